/*
 * Groups three parts of a patrol's detail: a list of task route points, one summary of a
 * receiver's line (speed, mileage, time length) and a list of points recorded on that line. The
 * class only stores and returns these values and converts nothing. The nested point types keep
 * latitude, longitude and sequence as Strings, so callers must parse them before any numeric use.
 * Only the receiver-line point type implements Comparable, which lets a plain Collections.sort put
 * those points in numeric sequence order.
 */
package com.evdeza.rlqb.biz.task.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class PatrolDetailBean {

    /**
     * All three fields stay null until set, and the getters return the stored list itself, so
     * changes made through a returned list show up in this object too.
     */
    private List<TaskLinePointsBean> taskLinePoints;

    private TaskReceiverLineBean taskReceiverLine;

    private List<TaskReceiverLinePointsBean> taskReceiverLinePoints;

    public List<TaskLinePointsBean> getTaskLinePoints() {
        return taskLinePoints;
    }

    public TaskReceiverLineBean getTaskReceiverLine() {
        return taskReceiverLine;
    }

    public List<TaskReceiverLinePointsBean> getTaskReceiverLinePoints() {
        return taskReceiverLinePoints;
    }

    public void setTaskLinePoints(List<TaskLinePointsBean> taskLinePoints) {
        this.taskLinePoints = taskLinePoints;
    }

    public void setTaskReceiverLine(TaskReceiverLineBean taskReceiverLine) {
        this.taskReceiverLine = taskReceiverLine;
    }

    public void setTaskReceiverLinePoints(List<TaskReceiverLinePointsBean> taskReceiverLinePoints) {
        this.taskReceiverLinePoints = taskReceiverLinePoints;
    }

    /**
     * One planned route point; every value, coordinates and sequence included, is a String and
     * nothing here validates it. It is not Comparable, so ordering a list of these needs an
     * explicit Comparator.
     */
    public static class TaskLinePointsBean {
        private String createDate;
        private String id;
        private String latitude;
        private String lineId;
        private String longitude;
        private String sequence;
        private String taskId;

        public String getCreateDate() {
            return createDate;
        }

        public String getId() {
            return id;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLineId() {
            return lineId;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getSequence() {
            return sequence;
        }

        public String getTaskId() {
            return taskId;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public void setLineId(String lineId) {
            this.lineId = lineId;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public void setSequence(String sequence) {
            this.sequence = sequence;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }
    }

    /**
     * Summary of one line with speed and mileage as floats and timeLength as a long; unlike the
     * point types, these are numeric and need no parsing.
     */
    public static class TaskReceiverLineBean {
        private String id;
        private String taskId;
        private String userId;
        private float speed;
        private float mileage;
        private long timeLength;

        public String getId() {
            return id;
        }

        public float getMileage() {
            return mileage;
        }

        public float getSpeed() {
            return speed;
        }

        public String getTaskId() {
            return taskId;
        }

        public long getTimeLength() {
            return timeLength;
        }

        public String getUserId() {
            return userId;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMileage(float mileage) {
            this.mileage = mileage;
        }

        public void setSpeed(float speed) {
            this.speed = speed;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }

        public void setTimeLength(long timeLength) {
            this.timeLength = timeLength;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        /**
         * Wraps every value in single quotes, numbers included: a speed of 1.5f prints as
         * speed='1.5' and a null id prints as id='null'.
         */
        @Override
        public String toString() {
            return "TaskReceiverLineBean{" +
                    "id='" + id + '\'' +
                    ", taskId='" + taskId + '\'' +
                    ", userId='" + userId + '\'' +
                    ", speed='" + speed + '\'' +
                    ", mileage='" + mileage + '\'' +
                    ", timeLength='" + timeLength + '\'' +
                    '}';
        }
    }

    /**
     * Natural order is the sequence value read as a number, so Collections.sort on a list of these
     * yields ascending sequence.
     */
    public static class TaskReceiverLinePointsBean implements Comparable<TaskReceiverLinePointsBean> {
        private String id;
        private String lineId;
        private String longitude;
        private String latitude;
        private String sequence;

        /**
         * Parses both sequence strings with Integer.parseInt, so "2" sorts before "10", where a
         * plain String comparison would put "10" first. "7" and "07" compare as equal (result 0).
         * A null, non-numeric or out-of-int-range sequence on either side throws
         * NumberFormatException, which aborts any sort in progress.
         */
        @Override
        public int compareTo(TaskReceiverLinePointsBean o) {
            // 升序
            return Integer.valueOf(Integer.parseInt(sequence)).compareTo(Integer.parseInt(o.getSequence()));
        }

        public String getId() {
            return id;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLineId() {
            return lineId;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getSequence() {
            return sequence;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public void setLineId(String lineId) {
            this.lineId = lineId;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public void setSequence(String sequence) {
            this.sequence = sequence;
        }

        /**
         * Same quoting as the line summary: every field is wrapped in single quotes, and a null
         * sequence prints as sequence='null'.
         */
        @Override
        public String toString() {
            return "TaskReceiverLinePointsBean{" +
                    "id='" + id + '\'' +
                    ", lineId='" + lineId + '\'' +
                    ", longitude='" + longitude + '\'' +
                    ", latitude='" + latitude + '\'' +
                    ", sequence='" + sequence + '\'' +
                    '}';
        }
    }
}
