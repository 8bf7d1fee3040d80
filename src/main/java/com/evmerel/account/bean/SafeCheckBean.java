/*
 * Serializable Gson-mapped result with a total score, a count of items to optimize and a list of
 * SafeCheckModule entries. Each module holds a SafeCheckItem list, so one JSON object deserializes
 * into a three-level tree. The fields are public and also have accessors.
 */
package com.evmerel.account.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SafeCheckBean implements Serializable {

    /**
     * Java serialization checks this value, so changing it makes copies serialized earlier
     * unreadable.
     */
    private static final long serialVersionUID = 1L;
    // 总分
    @SerializedName("totalScore")
    public int mTotalScore;
    // 优化项
    @SerializedName("optimizeTypeTotal")
    public int mOptimizeTypeTotal;
    /**
     * A comment line between an annotation and a field does not separate them, so "modulesList"
     * still maps onto mModulesList.
     */
    @SerializedName("modulesList")
    // 各安全中心详情
    public List<SafeCheckModule> mModulesList;

    public List<SafeCheckModule> getModulesList() {
        return mModulesList;
    }

    public int getOptimizeTypeTotal() {
        return mOptimizeTypeTotal;
    }

    public int getTotalScore() {
        return mTotalScore;
    }

    public void setModulesList(List<SafeCheckModule> moduleList) {
        mModulesList = moduleList;
    }

    public void setOptimizeTypeTotal(int optimizeTypeTotal) {
        mOptimizeTypeTotal = optimizeTypeTotal;
    }

    public void setTotalScore(int totalScore) {
        mTotalScore = totalScore;
    }

    @Override
    public String toString() {
        // The module list's own toString prints each module with its items, so this output covers
        // the whole tree.
        return "SafeCheckBean{" +
                "mTtotalScore=" + mTotalScore +
                ", mOptimizeTypeTotal=" + mOptimizeTypeTotal +
                ", mModulesList=" + mModulesList +
                '}';
    }
}
