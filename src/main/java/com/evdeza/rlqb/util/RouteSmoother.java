/*
 * Cleans a recorded map route in three passes run by smooth. filterNoise drops points far from the
 * line through their neighbours. smoothPath then pulls each point toward the previous smoothed one
 * with a Kalman-style gain. A final pass drops points lying almost on that line. Both distance
 * filters measure with perpendicularDistance, and the gain and covariance fields carry state from
 * one point to the next until the next smoothPath resets them.
 */
package com.evdeza.rlqb.util;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class RouteSmoother {
    private double errorLng;
    private double errorLat;
    private double errorBias = 0;
    private double gainLng;
    private double gainLat;
    private double gainBias = 0;
    private double covarianceLng;
    private double covarianceLat;
    private double processNoiseLng;
    private double processNoiseLat;
    private double startLng;
    private double startLat;
    private double endLng;
    private double endLat;
    private double resultLng;
    private double resultLat;
    
    /**
     * Passes per point, clamped to 1 to 5 in smoothPoint.
     */
    private int iterationCount = 3;
    /**
     * Limit for the final pass: a smoothed point within this distance of its neighbours' line is
     * dropped.
     */
    private float filterRatio = 0.3f;
    /**
     * Limit for filterNoise: an input point farther than this from its neighbours' line is
     * dropped.
     */
    private float distanceThreshold = 10f;

    private static double perpendicularDistance(LatLng firstPoint, LatLng lineFirstPoint,
                                                LatLng lineSecondPoint) {
        double dx = firstPoint.longitude - lineFirstPoint.longitude;
        double dy = firstPoint.latitude - lineFirstPoint.latitude;

        double diffX = lineSecondPoint.longitude - lineFirstPoint.longitude;
        double diffY = lineSecondPoint.latitude - lineFirstPoint.latitude;

        // t is where the point projects onto the segment, as a fraction of its length, using raw
        // degrees. Equal line points make the denominator zero, and the next test catches that
        // before t is used.
        double t = (dx * diffX + dy * diffY) / (diffX * diffX + diffY * diffY);

        double longitude, latitude;
        // Clamping t to 0 or 1 measures to the nearer end when the projection falls outside the
        // segment; for example, t = 1.4 measures to lineSecondPoint.
        if (t < 0 || (lineFirstPoint.longitude == lineSecondPoint.longitude && lineFirstPoint.latitude == lineSecondPoint.latitude)) {
            longitude = lineFirstPoint.longitude;
            latitude = lineFirstPoint.latitude;
        } else if (t > 1) {
            longitude = lineSecondPoint.longitude;
            latitude = lineSecondPoint.latitude;
        } else {
            longitude = lineFirstPoint.longitude + t * diffX;
            latitude = lineFirstPoint.latitude + t * diffY;
        }

        // The AMap straight-line distance in metres from the point to the chosen foot.
        return AMapUtils.calculateLineDistance(firstPoint, new LatLng(latitude, longitude));
    }

    private LatLng applyKalman(double dataLng, double lastDataLng, double dataLat, double lastDataLat) {
        startLng = dataLng;
        startLat = lastDataLng;
        // Each axis moves from the last value toward the current one by gain times the difference.
        // From the initial values, error comes to about 1.151e-3, gain to about 0.755, and
        // covariance returns to about 5.698e-4, so the gain stays near 0.755. A move from 117.0 to
        // 117.0001 therefore lands near 117.0000755.
        errorLng = Math.sqrt(covarianceLng * covarianceLng + processNoiseLng * processNoiseLng) + errorBias;
        gainLng = gainBias + Math.sqrt(errorLng * errorLng / (errorLng * errorLng + processNoiseLng * processNoiseLng));
        resultLng = startLat + gainLng * (startLng - startLat);
        covarianceLng = Math.sqrt((1 - gainLng) * errorLng * errorLng);

        endLng = dataLat;
        endLat = lastDataLat;
        errorLat = Math.sqrt(covarianceLat * covarianceLat + processNoiseLat * processNoiseLat) + errorBias;
        gainLat = gainBias + Math.sqrt(errorLat * errorLat / (errorLat * errorLat + processNoiseLat * processNoiseLat));
        resultLat = endLat + gainLat * (endLng - endLat);
        covarianceLat = Math.sqrt((1 - gainLat) * errorLat * errorLat);

        // LatLng takes latitude first.
        return new LatLng(resultLat, resultLng);
    }

    private LatLng smoothPoint(LatLng currentPoint, LatLng lastPoint, int count) {
        LatLng point = null;
        // With the fields still zero, the gain formula would be 0/0 and give NaN, so the
        // parameters are set first.
        if (processNoiseLng == 0 || processNoiseLat == 0) {
            initKalmanParams();
        }
        if (currentPoint != null && lastPoint != null) {
            if (count < 1) {
                count = 1;
            } else if (count > 5) {
                count = 5;
            }
            // Each pass starts from the previous pass's output, so the remaining gap shrinks to
            // about 0.245 per pass. After three passes the point sits about 98.5% of the way to
            // currentPoint.
            for (int i = 0; i < count; i++) {
                point = applyKalman(currentPoint.longitude, lastPoint.longitude, currentPoint.latitude, lastPoint.latitude);
                lastPoint = point;
            }
        }
        return point;
    }

    private List<LatLng> filterByDistanceAbove(List<LatLng> pointList, float distance) {
        if (pointList == null) {
            return null;
        }
        // Lists of two or fewer points come back as the same instance, unfiltered.
        if (pointList.size() <= 2) {
            return pointList;
        }
        List<LatLng> filterPoint = new ArrayList<>();
        for (int i = 0; i < pointList.size(); i++) {
            LatLng lastLatLng = lastPoint(filterPoint);
            LatLng currentLatLng = pointList.get(i);
            // The first point is always kept, and so is the last because it has no next point;
            // this also keeps i + 1 in range.
            if (lastLatLng == null || i == pointList.size() - 1) {
                filterPoint.add(currentLatLng);
                continue;
            }
            LatLng nextLatLng = pointList.get(i + 1);
            // The segment starts at the last kept point, not the previous input point, so dropped
            // points never act as anchors.
            double currentDistance = perpendicularDistance(currentLatLng, lastLatLng, nextLatLng);
            if (currentDistance > distance) {
                filterPoint.add(currentLatLng);
            }
        }
        return filterPoint;
    }

    private List<LatLng> smoothPath(List<LatLng> pointList, int count) {
        List<LatLng> smoothPoint = new ArrayList<>();
        // Null or two-or-fewer-point input yields an empty list, which the final pass returns
        // unchanged.
        if (pointList != null && pointList.size() > 2) {
            initKalmanParams();
            LatLng lastPoint = pointList.get(0);
            smoothPoint.add(lastPoint);
            for (int i = 1; i < pointList.size(); i++) {
                LatLng currentLatLng = pointList.get(i);
                LatLng point = smoothPoint(currentLatLng, lastPoint, count);
                if (point != null) {
                    smoothPoint.add(point);
                    // The next point is smoothed against this output rather than the raw input
                    // point.
                    lastPoint = point;
                }
            }
        }
        return smoothPoint;
    }

    private void initKalmanParams() {
        processNoiseLng = 0.001;
        processNoiseLat = 0.001;
        covarianceLng = 5.698402909980532E-4;
        covarianceLat = 5.698402909980532E-4;
    }

    private List<LatLng> filterByDistanceBelow(List<LatLng> pointList, float distance) {
        if (pointList == null) {
            return null;
        }
        if (pointList.size() <= 2) {
            return pointList;
        }
        List<LatLng> filterPoint = new ArrayList<>();
        for (int i = 0; i < pointList.size(); i++) {
            LatLng lastLatLng = lastPoint(filterPoint);
            LatLng currentLatLng = pointList.get(i);
            if (lastLatLng == null || i == pointList.size() - 1) {
                filterPoint.add(currentLatLng);
                continue;
            }
            LatLng nextLatLng = pointList.get(i + 1);
            double currentDistance = perpendicularDistance(currentLatLng, lastLatLng, nextLatLng);
            // Here a middle point survives only when it is close to its neighbours' line, which
            // removes isolated spikes.
            if (currentDistance < distance) {
                filterPoint.add(currentLatLng);
            }
        }
        return filterPoint;
    }

    private static LatLng lastPoint(List<LatLng> pointList) {
        if (pointList == null || pointList.size() == 0) {
            return null;
        }
        return pointList.get(pointList.size() - 1);
    }

    public List<LatLng> smooth(List<LatLng> pathList) {
        // A null path gives an empty list, never null.
        return filterByDistanceAbove(smoothPath(filterNoise(pathList), iterationCount), filterRatio);
    }

    public void setIterationCount(int iterationCount){
        this.iterationCount = iterationCount;
    }

    public List<LatLng> filterNoise(List<LatLng> pathList) {
        return filterByDistanceBelow(pathList, distanceThreshold);
    }
}
