// Stand-in for the tips SDK's answer envelope fields (com.vivo.tipssdk.data.bean.BaseBody).
package com.vivo.tipssdk.data.bean;

public class BaseBody {

    private String stat;
    private String msg;
    private String baseUrl;

    public String getStat() {
        return stat;
    }

    public void setStat(String stat) {
        this.stat = stat;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }
}
