/*
 * Visitable counterpart of SafeCheckBean, with the same total score and optimize count, but its
 * module list holds Visitable entries so it can mix row types. getItemType returns only the simple
 * class name, so every instance reports the same type string whatever it contains. The score field
 * and its accessors use the spelling Ttotal.
 */
package com.evmerel.account.bean;

import java.util.List;

public class SafeCheckBeanVisitable extends Visitable {
    //总分
    public int mTtotalScore;
    // 优化项
    public int mOptimizeTypeTotal;
    // 各安全中心详情
    public List<Visitable> mModulesList;

    @Override
    public String getItemType() {
        return SafeCheckBeanVisitable.class.getSimpleName();
    }

    public List<Visitable> getModulesList() {
        return mModulesList;
    }

    public int getOptimizeTypeTotal() {
        return mOptimizeTypeTotal;
    }

    public int getTtotalScore() {
        return mTtotalScore;
    }

    public void setModulesList(List<Visitable> moduleList) {
        mModulesList = moduleList;
    }

    public void setOptimizeTypeTotal(int optimizeTypeTotal) {
        mOptimizeTypeTotal = optimizeTypeTotal;
    }

    public void setTtotalScore(int totalScore) {
        mTtotalScore = totalScore;
    }

    @Override
    public String toString() {
        // The text starts with "SafeCheckBean{", the same prefix SafeCheckBean prints, so the two
        // classes look alike in logs.
        return "SafeCheckBean{" + "mTtotalScore=" + mTtotalScore + ", mOptimizeTypeTotal=" + mOptimizeTypeTotal + ", mModulesList=" + mModulesList + '}';
    }
}
