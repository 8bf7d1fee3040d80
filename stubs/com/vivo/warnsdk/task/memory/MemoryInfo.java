// Stand-in for the monitoring SDK's memory sample (com.vivo.warnsdk.task.memory.MemoryInfo), PSS in KB.
package com.vivo.warnsdk.task.memory;

public class MemoryInfo {

    public long mRecordTime;
    public int mTotalPss;
    public int mNativePss;
    public int mDalvikPss;
    public int mOtherPss;
    public String mActivityName;
}
