/*
 * Serializable Gson-mapped module within the safety-check result: a module id, a name, a total
 * score, a count of items to optimize and a list of SafeCheckItem. SafeCheckBean holds a list of
 * these modules, and toString nests each item's own toString output. The count arrives from the
 * JSON on its own and is not derived from the list, so the two can differ.
 */
package com.evmerel.account.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SafeCheckModule implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Each annotation here sits above a comment line and still binds to the field declaration that
     * follows.
     */
    @SerializedName("safeModuleId")
    //安全模块ID
    public int mSafeModuleId;
    @SerializedName("safeModuleName")
    //安全模块名称
    public String mSafeModuleName;
    /**
     * The key text must stay exactly "optimizeTotalCore" to match the JSON; the Java field name
     * can change freely, because the annotation fixes the key.
     */
    @SerializedName("optimizeTotalCore")
    //模块总分
    public int mOptimizeTotalCore;
    @SerializedName("optimizeNum")
    //模块优化项的数量
    public int mOptimizeNum;
    @SerializedName("itemsList")
    //模块优化项的详情(功能项)
    public List<SafeCheckItem> mItemsList;

    public List<SafeCheckItem> getItemsList() {
        return mItemsList;
    }

    public int getOptimizeNum() {
        return mOptimizeNum;
    }

    public int getOptimizeTotalCore() {
        return mOptimizeTotalCore;
    }

    public int getSafeModuleId() {
        return mSafeModuleId;
    }

    public String getSafeModuleName() {
        return mSafeModuleName;
    }

    public void setItemsList(List<SafeCheckItem> itemsList) {
        mItemsList = itemsList;
    }

    public void setOptimizeNum(int optimizeNum) {
        mOptimizeNum = optimizeNum;
    }

    public void setOptimizeTotalCore(int optimizeTotalCore) {
        mOptimizeTotalCore = optimizeTotalCore;
    }

    public void setSafeModuleId(int safeModuleId) {
        mSafeModuleId = safeModuleId;
    }

    public void setSafeModuleName(String safeModuleName) {
        mSafeModuleName = safeModuleName;
    }

    @Override
    public String toString() {
        return "SafeCheckModule{" +
                "mSafeModuleId=" + mSafeModuleId +
                ", mSafeModuleName='" + mSafeModuleName + '\'' +
                ", mOptimizeTotalCore=" + mOptimizeTotalCore +
                ", mOptimizeNum=" + mOptimizeNum +
                ", mItemsList=" + mItemsList +
                '}';
    }
}
