// Stand-in for the tips SDK's new-features page (com.vivo.tipssdk.data.bean.FeatureInfo).
package com.vivo.tipssdk.data.bean;

public class FeatureInfo {

    private int id;
    private String appPackageName;
    private String version;
    private long versionCode;
    private int type;
    private int typeId;
    private java.util.List<Function> functions;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public long getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(long versionCode) {
        this.versionCode = versionCode;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public java.util.List<Function> getFunctions() {
        return functions;
    }

    public void setFunctions(java.util.List<Function> functions) {
        this.functions = functions;
    }
}
