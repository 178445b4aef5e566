/*
 * Holds one task's details together with its attached file records, and implements Serializable so
 * Java serialization can write it as a whole. Serialization walks every object reachable from
 * here, which is why the nested TaskBean and its TaskLinePointsBean also implement Serializable;
 * any field added later must be serializable as well, or writing fails with
 * NotSerializableException. TaskBean mixes typed and textual values: isPatroled, isReported and
 * isReceive are Strings, while surplusDate is a long.
 */
package com.evdeza.rlqb.biz.task.bean;

import androidx.annotation.Keep;

import com.evdeza.rlqb.biz.messagereport.bean.UploadFileBean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure; a stream written
 * before a field change will not read back after it.
 */
@Keep
public class TaskDetailBean implements Serializable {

    /**
     * Both fields stay null until set. TaskBean.hasFile is a separate int, and nothing here keeps
     * it consistent with this list.
     */
    private List<UploadFileBean> fileInfos;

    private TaskBean task;

    public List<UploadFileBean> getFileInfos() {
        return fileInfos;
    }

    public TaskBean getTask() {
        return task;
    }

    public void setFileInfos(List<UploadFileBean> fileInfos) {
        this.fileInfos = fileInfos;
    }

    public void setTask(TaskBean task) {
        this.task = task;
    }

    /**
     * The task itself. Its field names match TaskListBean.RecordsBean, but not always its types:
     * surplusDate is a long here and a String there, and the three state flags are Strings here
     * and booleans there. A list row therefore cannot be copied over without converting those
     * fields.
     */
    public static class TaskBean implements Serializable {
        private String attendFlag;
        private String content;
        private int delFlag;
        private String endTime;
        private int hasFile;
        private String id;
        private String isPatroled;
        private String isReceive;
        private String isReported;
        private String personSum;
        private String startTime;
        private long surplusDate;
        private String title;
        private String type;
        private String urgentLevel;

        private List<TaskLinePointsBean> taskLinePoints;
        private String receiverNames;

        public String getAttendFlag() {
            return attendFlag;
        }

        public String getContent() {
            return content;
        }

        public int getDelFlag() {
            return delFlag;
        }

        public String getEndTime() {
            return endTime;
        }

        public int getHasFile() {
            return hasFile;
        }

        public String getId() {
            return id;
        }

        public String getIsReceive() {
            return isReceive;
        }

        public String getPersonSum() {
            return personSum;
        }

        public String getReceiverNames() {
            return receiverNames;
        }

        public String getStartTime() {
            return startTime;
        }

        public long getSurplusDate() {
            return surplusDate;
        }

        public List<TaskLinePointsBean> getTaskLinePoints() {
            return taskLinePoints;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public String getUrgentLevel() {
            return urgentLevel;
        }

        /**
         * Named like a boolean getter but returns the raw String, which may be null, so callers
         * must compare its text rather than use it as a condition; isReported below behaves the
         * same way.
         */
        public String isPatroled() {
            return isPatroled;
        }

        public String isReported() {
            return isReported;
        }

        public void setAttendFlag(String attendFlag) {
            this.attendFlag = attendFlag;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setDelFlag(int delFlag) {
            this.delFlag = delFlag;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setHasFile(int hasFile) {
            this.hasFile = hasFile;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIsReceive(String isReceive) {
            this.isReceive = isReceive;
        }

        /**
         * The setter drops the "is" prefix while the field keeps it, so accessor-based property
         * names ("patroled", "reported") differ from the field names ("isPatroled", "isReported").
         */
        public void setPatroled(String patroled) {
            isPatroled = patroled;
        }

        public void setPersonSum(String personSum) {
            this.personSum = personSum;
        }

        public void setReceiverNames(String receiverNames) {
            this.receiverNames = receiverNames;
        }

        public void setReported(String reported) {
            isReported = reported;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setSurplusDate(long surplusDate) {
            this.surplusDate = surplusDate;
        }

        public void setTaskLinePoints(List<TaskLinePointsBean> taskLinePoints) {
            this.taskLinePoints = taskLinePoints;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUrgentLevel(String urgentLevel) {
            this.urgentLevel = urgentLevel;
        }

        /**
         * Has the same fields as PatrolDetailBean.TaskLinePointsBean, but it is a separate,
         * Serializable type. Coordinates and sequence are Strings that must be parsed before
         * numeric use, and nothing here orders the list by sequence.
         */
        public static class TaskLinePointsBean implements Serializable{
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
    }


}
