/*
 * Visitable form of SafeCheckModule, carrying the same module data plus an extra int status, with
 * the item list widened to Visitable so it can hold mixed rows. The module id field and its
 * accessors are spelled Sade. The item type is the simple class name directly followed by that id,
 * for example "SafeCheckModuleVisitable3" for module 3, so modules with different ids get distinct
 * types.
 */
package com.evmerel.account.bean;

import java.util.List;

public class SafeCheckModuleVisitable extends Visitable {
    //安全模块ID
    public int mSadeModuleId;
    //安全模块名称
    public String mSafeModuleName;
    //模块总分
    public int mOptimizeTotalCore;
    //模块优化项的数量
    public int mOptimizeNum;
    /**
     * Starts at 0 and changes only through setStatus or by direct assignment, since the field is
     * public.
     */
    public int mStatus;
    //模块优化项的详情(功能项)
    public List<Visitable> mItemsList;

    @Override
    public String getItemType() {
        return SafeCheckModuleVisitable.class.getSimpleName() + mSadeModuleId;
    }

    public List<Visitable> getItemsList() {
        return mItemsList;
    }

    public int getOptimizeNum() {
        return mOptimizeNum;
    }

    public int getOptimizeTotalCore() {
        return mOptimizeTotalCore;
    }

    public int getSadeModuleId() {
        return mSadeModuleId;
    }

    public String getSafeModuleName() {
        return mSafeModuleName;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setItemsList(List<Visitable> itemsList) {
        mItemsList = itemsList;
    }

    public void setOptimizeNum(int optimizeNum) {
        mOptimizeNum = optimizeNum;
    }

    public void setOptimizeTotalCore(int optimizeTotalCore) {
        mOptimizeTotalCore = optimizeTotalCore;
    }

    public void setSadeModuleId(int safeModuleId) {
        mSadeModuleId = safeModuleId;
    }

    public void setSafeModuleName(String safeModuleName) {
        mSafeModuleName = safeModuleName;
    }

    public void setStatus(int status) {
        this.mStatus = status;
    }

    @Override
    public String toString() {
        // Leaves out mStatus and starts with "SafeCheckModule{", matching the text SafeCheckModule
        // prints.
        return "SafeCheckModule{" +
                "mSafeModuleId=" + mSadeModuleId +
                ", mSafeModuleName='" + mSafeModuleName + '\'' +
                ", mOptimizeTotalCore=" + mOptimizeTotalCore +
                ", mOptimizeNum=" + mOptimizeNum +
                ", mItemsList=" + mItemsList +
                '}';
    }
}
