/*
 * Models a task list reply: Gson fills the total points and a list of AccountTaskBean entries from
 * the JSON keys in the SerializedName annotations. Each task carries its id, type, key, name,
 * points, and a status code with its description. The tasks are Comparable, so a caller can sort
 * the list by status with Collections.sort or List.sort.
 */
package com.evmerel.account.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TaskDataRspBean {
    @SerializedName("totalPoints")
    int mTotalPoints;
    @SerializedName("taskList")
    List<AccountTaskBean> mTaskList;

    public List<AccountTaskBean> getTaskList() {
        return mTaskList;
    }

    public int getTotalPoints() {
        return mTotalPoints;
    }

    public void setTaskList(List<AccountTaskBean> taskList) {
        mTaskList = taskList;
    }

    public void setTotalPoints(int totalPoints) {
        mTotalPoints = totalPoints;
    }
    public static class AccountTaskBean implements Comparable<AccountTaskBean> {
        @SerializedName("taskId")
        int mTaskId;
        @SerializedName("taskType")
        int mTaskType;
        @SerializedName("taskKey")
        String mTaskKey;
        @SerializedName("taskName")
        String mTaskName;
        @SerializedName("taskPoints")
        int mTaskPoints;
        @SerializedName("taskStatus")
        int mTaskStatus;
        /**
         * Filled from the JSON key taskStatusDesc, the text that goes with the mTaskStatus code.
         */
        @SerializedName("taskStatusDesc")
        String mTaskStatusName;

        public int getTaskId() {
            return mTaskId;
        }

        public String getTaskKey() {
            return mTaskKey;
        }

        public String getTaskName() {
            return mTaskName;
        }

        public int getTaskPoints() {
            return mTaskPoints;
        }

        public int getTaskStatus() {
            return mTaskStatus;
        }

        public String getTaskStatusName() {
            return mTaskStatusName;
        }

        public int getTaskType() {
            return mTaskType;
        }

        public void setTaskId(int taskId) {
            mTaskId = taskId;
        }

        public void setTaskKey(String taskKey) {
            mTaskKey = taskKey;
        }

        public void setTaskName(String taskName) {
            mTaskName = taskName;
        }

        public void setTaskPoints(int taskPoints) {
            mTaskPoints = taskPoints;
        }

        public void setTaskStatus(int taskStatus) {
            mTaskStatus = taskStatus;
        }

        public void setTaskStatusName(String taskStatusName) {
            mTaskStatusName = taskStatusName;
        }

        public void setTaskType(int taskType) {
            mTaskType = taskType;
        }

        /**
         * Subtracts the other status from this one. With statuses 0 and 2 the result is -2, so the
         * status-0 task sorts first; equal statuses give 0, and those tasks keep their order under
         * a stable sort.
         */
        @Override
        public int compareTo(AccountTaskBean item) {
            // 按 taskStatus 升序排列
            return mTaskStatus - item.mTaskStatus;
        }
    }

}
