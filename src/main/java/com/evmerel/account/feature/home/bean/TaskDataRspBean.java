/*
 * Gson target for a task list response: the total points and a list of tasks. Each task carries an
 * id, key, name, points, status, status text and type. Tasks order by status through compareTo, so
 * sorting the list puts lower status values first.
 */
package com.evmerel.account.feature.home.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TaskDataRspBean {
    @SerializedName("taskList")
    List<AccountTaskBean> mTaskList;
    @SerializedName("totalPoints")
    int mTotalPoints;

    public static class AccountTaskBean implements Comparable{
        @SerializedName("taskId")
        int mTaskId;
        @SerializedName("taskKey")
        String mTaskKey;
        @SerializedName("taskName")
        String mTaskName;
        @SerializedName("taskPoints")
        int mTaskPoints;
        @SerializedName("taskStatus")
        int mTaskStatus;
        @SerializedName("taskStatusDesc")
        String mTaskStatusName;
        @SerializedName("taskType")
        int mTaskType;

        /** Returns the task id. */
        public int getTaskId() {
            return mTaskId;
        }

        /** Returns the task name. */
        public String getTaskName() {
            return mTaskName;
        }

        /** Returns the task points. */
        public int getTaskPoints() {
            return mTaskPoints;
        }

        /** Returns the task status. */
        public int getTaskStatus() {
            return mTaskStatus;
        }

        /** Returns the task status name. */
        public String getTaskStatusName() {
            return mTaskStatusName;
        }

        /** Returns the task type. */
        public int getTaskType() {
            return mTaskType;
        }

        @Override
        public final int compareTo(Object o) {
            AccountTaskBean task = (AccountTaskBean) o;
            return this.mTaskStatus - task.mTaskStatus;
        }
    }
}
