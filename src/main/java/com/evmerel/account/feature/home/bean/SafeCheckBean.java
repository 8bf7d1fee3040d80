/*
 * Holds a safety check result read from JSON by Gson: a total score, a count of items to optimise
 * and the list of checked modules, with plain getters and setters and a toString that prints all
 * three.
 */
package com.evmerel.account.feature.home.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 安全诊断数据bean
 */
public class SafeCheckBean implements Serializable {
    /**
     * Fixed so Java serialization accepts stored instances as long as the field layout stays
     * compatible.
     */
    public static final long serialVersionUID = 1L;

    @SerializedName("totalScore")
    public int mTotalScore;//总分

    @SerializedName("optimizeTypeTotal")
    public int mOptimizeTypeTotal;//优化项总个数

    /**
     * Stays null when the JSON has no modulesList key, and the getter returns it as it is, without
     * a null check.
     */
    @SerializedName("modulesList")
    public List<SafeCheckModule> mModulesList;//list诊断模块


    public List<SafeCheckModule> getModulesList() {
        return mModulesList;
    }

    public int getOptimizeTypeTotal() {
        return mOptimizeTypeTotal;
    }

    public int getTotalScore() {
        return mTotalScore;
    }

    public void setModulesList(List<SafeCheckModule> modulesList) {
        mModulesList = modulesList;
    }

    public void setOptimizeTypeTotal(int optimizeTypeTotal) {
        mOptimizeTypeTotal = optimizeTypeTotal;
    }

    public void setTotalScore(int totalScore) {
        mTotalScore = totalScore;
    }

    @Override
    public String toString() {
        return "SafeCheckBean{" + "mTtotalScore=" + mTotalScore + ", mOptimizeTypeTotal=" + mOptimizeTypeTotal + ", mModulesList=" + mModulesList + '}';
    }
}
