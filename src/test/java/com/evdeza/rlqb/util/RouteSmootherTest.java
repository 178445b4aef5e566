/*
 * Feeds RouteSmoother small hand-built paths of AMap LatLng points. The tests check that
 * filterNoise drops one outlier and that smooth keeps a straight line straight and a path's end in
 * place. Nothing here asserts how many points smooth returns.
 */
package com.evdeza.rlqb.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class RouteSmootherTest {

    @Test
    public void filterNoiseDropsAPointFarOffTheLine() {
        // The spike lies 0.001° of latitude north of the line, about 111 m. The other points are
        // only 0.00001° of longitude apart, under a metre at this latitude.
        LatLng spike = new LatLng(39.1010, 117.20002);
        List<LatLng> path = Arrays.asList(new LatLng(39.1000, 117.20000), new LatLng(39.1000, 117.20001),
                spike, new LatLng(39.1000, 117.20003), new LatLng(39.1000, 117.20004));

        List<LatLng> kept = new RouteSmoother().filterNoise(path);

        // Five points go in and four come out, so only the spike is removed and its neighbours
        // stay.
        assertEquals(4, kept.size());
        assertEquals(false, kept.contains(spike));
    }

    @Test
    public void smoothKeepsAStraightWalkOnItsLine() {
        List<LatLng> path = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            path.add(new LatLng(39.1000, 117.2000 + i * 0.0001));
        }

        List<LatLng> smoothed = new RouteSmoother().smooth(path);

        // The first point comes back unchanged. Later ones stay on the same latitude within 1e-9
        // and keep moving east, so smoothing neither bends nor reverses a straight walk.
        assertEquals(path.get(0), smoothed.get(0));
        for (int i = 1; i < smoothed.size(); i++) {
            assertEquals(39.1000, smoothed.get(i).latitude, 1e-9);
            assertTrue(smoothed.get(i).longitude > smoothed.get(i - 1).longitude);
        }
    }

    @Test
    public void smoothFollowsAWalkRoundACornerToItsEnd() {
        // An L shape: three 0.0001° steps east to longitude 117.2003, then three steps north along
        // it. That gives seven points, with the corner at index 3.
        List<LatLng> path = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            path.add(new LatLng(39.1000, 117.2000 + i * 0.0001));
        }
        for (int i = 1; i < 4; i++) {
            path.add(new LatLng(39.1000 + i * 0.0001, 117.2003));
        }

        List<LatLng> smoothed = new RouteSmoother().smooth(path);

        LatLng end = smoothed.get(smoothed.size() - 1);
        // calculateLineDistance returns metres, so the smoothed route must end within 1 m of the
        // last input point. The corner itself is not checked.
        assertTrue(AMapUtils.calculateLineDistance(path.get(path.size() - 1), end) < 1f);
    }
}
