/*
 * Holds one leak record (GC path, instance counts, leak reason, signature) and renders it with
 * fixed keys either as a JSONObject or as a string map. Both forms add the same constant monitor
 * id, and both turn the counts into decimal strings, so 3 becomes "3". The nested ReportPath pairs
 * a GC root with its path items under Gson names.
 */
package com.vivo.warnsdk.task.memory;

import com.google.gson.annotations.SerializedName;
import com.vivo.warnsdk.task.memory.memdump.report.HeapReport;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportBean {

    public static final String KEY_INSTANCE_COUNT = "instanceCount";
    public static final String KEY_LEAK_INSTANCE_COUNT = "leakInstanceCount";
    public static final String KEY_LEAK_REASON = "leakReason";
    public static final String KEY_GC_PATH = "gcPath";
    public static final String KEY_MONITOR_ID = "mid";


    public static final String KEY_SIGNATURE = "signature";

    private String mGcPath;
    private int mInstanceCount;
    private int mLeakInstanceCount;
    private String mLeakReason;
    private String mSignature;

    public ReportBean() {
    }

    /**
     * JSONObject.put with a null value removes the key, so a null GC path or leak reason is left
     * out here, while toMap() keeps it as a null entry.
     */
    public JSONObject toJson() throws JSONException {
        return new JSONObject()
                .put(KEY_MONITOR_ID, "00000007")
                .put(KEY_GC_PATH, mGcPath)
                .put(KEY_INSTANCE_COUNT, String.valueOf(mInstanceCount))
                .put(KEY_LEAK_REASON, mLeakReason)
                .put(KEY_LEAK_INSTANCE_COUNT, String.valueOf(mLeakInstanceCount))
                .put(KEY_SIGNATURE, String.valueOf(mSignature));
    }

    /**
     * Same keys and conversions as toJson(), but null strings are stored as null values rather
     * than dropped.
     */
    public HashMap<String, String> toMap() {
        HashMap<String, String> map = new HashMap<>();
        map.put(KEY_MONITOR_ID, "00000007");
        map.put(KEY_GC_PATH, mGcPath);
        map.put(KEY_INSTANCE_COUNT, String.valueOf(mInstanceCount));
        map.put(KEY_LEAK_REASON, mLeakReason);
        map.put(KEY_LEAK_INSTANCE_COUNT, String.valueOf(mLeakInstanceCount));
        map.put(KEY_SIGNATURE, String.valueOf(mSignature));

        return map;
    }

    public String getGcPath() {
        return mGcPath;
    }

    public int getInstanceCount() {
        return mInstanceCount;
    }

    public int getLeakInstanceCount() {
        return mLeakInstanceCount;
    }

    public String getLeakReason() {
        return mLeakReason;
    }

    public String getSignature() {
        return mSignature;
    }

    public void setGcPath(String gcPath) {
        this.mGcPath = gcPath;
    }

    public void setInstanceCount(int instanceCount) {
        this.mInstanceCount = instanceCount;
    }

    public void setLeakInstanceCount(int leakInstanceCount) {
        this.mLeakInstanceCount = leakInstanceCount;
    }

    public void setLeakReason(String leakReason) {
        this.mLeakReason = leakReason;
    }

    public void setSignature(String signature) {
        this.mSignature = signature;
    }

    /**
     * Gson reads and writes these fields under "gcRoot" and "path" because of the annotations, not
     * the field names.
     */
    public static class ReportPath {

        @SerializedName("gcRoot")
        private String mGcRoot;

        @SerializedName("path")
        private List<HeapReport.GCPath.PathItem> mPath;

        public ReportPath() {
        }

        public String getGcRoot() {
            return mGcRoot;
        }

        public List<HeapReport.GCPath.PathItem> getPath() {
            return mPath;
        }

        public void setGcRoot(String gcRoot) {
            this.mGcRoot = gcRoot;
        }

        public void setPath(List<HeapReport.GCPath.PathItem> path) {
            this.mPath = path;
        }
    }
}
