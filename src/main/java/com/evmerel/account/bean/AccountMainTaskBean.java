/*
 * Models one list item that holds a group of tasks. The outer bean wraps a list of TaskDataBean
 * entries, takes its item type from its runtime class, always maps to one layout resource, and
 * compares by the contents of its list. TaskDataBean is a mutable value holder, filled either from
 * a response task bean or from explicit values, with equals and hashCode over all six of its
 * fields.
 */
package com.evmerel.account.bean;

import com.evmerel.account.R;
import com.evmerel.account.adapter.viewholder.AdapterViewHolder;

import java.util.List;
import java.util.Objects;
import com.evmerel.account.feature.home.bean.TaskDataRspBean;

public class AccountMainTaskBean extends Visitable {
    /**
     * Holds the caller's list reference itself, so later changes to that list show here; null is
     * allowed, and equals and hashCode handle it.
     */
    private List<TaskDataBean> mTaskDataBeanList;

    public AccountMainTaskBean(List<TaskDataBean> taskDataBeanList) {
        this.mTaskDataBeanList = taskDataBeanList;
    }

    @Override
    public String getItemType() {
        // Uses the runtime class, so this returns "AccountMainTaskBean" here, but a subclass would
        // report its own simple name.
        return this.getClass().getSimpleName();
    }

    public List<TaskDataBean> getTaskDataBeanList() {
        return mTaskDataBeanList;
    }

    public void setTaskDataBeanList(List<TaskDataBean> taskDataBeanList) {
        this.mTaskDataBeanList = taskDataBeanList;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Matches the exact class rather than using instanceof, so a subclass instance never
        // equals a base instance.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        AccountMainTaskBean that = (AccountMainTaskBean) o;
        return Objects.equals(mTaskDataBeanList, that.mTaskDataBeanList);
    }

    @Override
    public int hashCode() {
        // Objects.hash of one value is 31 plus that value's hash, so a null list hashes to 31.
        return Objects.hash(mTaskDataBeanList);
    }

    @Override
    public int type(AdapterViewHolder factory) {
        // Ignores the factory argument; every instance maps to the same layout.
        return R.layout.account_main_list_task;
    }

    public static class TaskDataBean {
        int mTaskId;
        String mTaskName;
        int mTaskPoints;
        int mTaskState;
        String mTaskStateName;
        int mTaskType;

        /**
         * The response's task status becomes mTaskState; a null rspTaskBean throws
         * NullPointerException.
         */
        public TaskDataBean(TaskDataRspBean.AccountTaskBean rspTaskBean) {
            this.mTaskId = rspTaskBean.getTaskId();
            this.mTaskName = rspTaskBean.getTaskName();
            this.mTaskPoints = rspTaskBean.getTaskPoints();
            this.mTaskState = rspTaskBean.getTaskStatus();
            this.mTaskStateName = rspTaskBean.getTaskStatusName();
            this.mTaskType = rspTaskBean.getTaskType();
        }

        /**
         * Leaves mTaskType unset, so it keeps its default of 0.
         */
        public TaskDataBean(int taskId, String taskName, int taskPoints, int taskState, String taskStateName) {
            this.mTaskId = taskId;
            this.mTaskName = taskName;
            this.mTaskPoints = taskPoints;
            this.mTaskState = taskState;
            this.mTaskStateName = taskStateName;
        }

        public int getTaskId() {
            return mTaskId;
        }

        public void setTaskId(int taskId) {
            this.mTaskId = taskId;
        }

        public String getTaskName() {
            return mTaskName;
        }

        public void setTaskName(String taskName) {
            this.mTaskName = taskName;
        }

        public int getTaskPoints() {
            return mTaskPoints;
        }

        public void setTaskPoints(int taskPoints) {
            this.mTaskPoints = taskPoints;
        }

        public int getTaskState() {
            return mTaskState;
        }

        public void setTaskState(int taskState) {
            this.mTaskState = taskState;
        }

        public String getTaskStateName() {
            return mTaskStateName;
        }

        public void setTaskStateName(String taskStateName) {
            this.mTaskStateName = taskStateName;
        }

        public int getTaskType() {
            return mTaskType;
        }

        public void setTaskType(int taskType) {
            this.mTaskType = taskType;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            TaskDataBean that = (TaskDataBean) o;
            // Two task beans match only when all six fields match, so one built from a response
            // with a nonzero type never equals one built by the five-argument constructor.
            return mTaskId == that.mTaskId && mTaskPoints == that.mTaskPoints && mTaskState == that.mTaskState && mTaskType == that.mTaskType && Objects.equals(mTaskName, that.mTaskName) && Objects.equals(mTaskStateName, that.mTaskStateName);
        }

        @Override
        public int hashCode() {
            return Objects.hash(mTaskId, mTaskName, mTaskPoints, mTaskState, mTaskStateName, mTaskType);
        }
    }
}
