/*
 * Serializable, Gson-mapped security check module with an id, a name, two integer counters and the
 * list of SafeCheckItem entries it contains. Each value has a getter and a setter. Java
 * serialization of a module also writes the items in its list, so those elements must be
 * Serializable, as SafeCheckItem is.
 */
package com.evmerel.account.feature.home.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SafeCheckModule implements Serializable {
    /**
     * The fixed version id keeps serialized modules readable as long as the fields stay unchanged.
     */
    private static final long serialVersionUID = 1L;
    @SerializedName("safeModuleId")
    public int mSafeModuleId;
    @SerializedName("safeModuleName")
    public String mSafeModuleName;
    @SerializedName("optimizeTotalCore")
    public int mOptimizeTotalCore;
    @SerializedName("optimizeNum")
    public int mOptimizeNum;
    /**
     * Null when itemsList is absent from the JSON. The setter stores the caller's own list, so
     * later changes to that list show through getItemsList.
     */
    @SerializedName("itemsList")
    public List<SafeCheckItem> mItemsList;

    public SafeCheckModule() {
    }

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
        // Embeds the item list's own toString, which calls SafeCheckItem.toString on each element;
        // it prints null when the list is unset.
        return "SafeCheckModule{mSafeModuleId=" + this.mSafeModuleId + ", mSafeModuleName='" + this.mSafeModuleName + '\'' + ", mOptimizeTotalCore=" + this.mOptimizeTotalCore + ", mOptimizeNum=" + this.mOptimizeNum + ", mItemsList=" + this.mItemsList + '}';
    }
}
