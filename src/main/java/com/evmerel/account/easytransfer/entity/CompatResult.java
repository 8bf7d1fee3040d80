/*
 * Holds a compatibility answer: a support flag, a result code, a data status, a permission list
 * and an extra value. Callers fill it in through the setters and then turn it into a JSON object
 * string with toJson, built with org.json.
 */
package com.evmerel.account.easytransfer.entity;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompatResult implements Serializable {

    public static final int SUPPORT_DISABLE = 0;
    public static final int SUPPORT_ENABLED = 1;

    /**
     * Disabled codes are negative, and the old and new variants never share a value (-1, -4, -16
     * against -2, -8, -32), while 1 means enabled and 0 is the default.
     */
    public static final int CODE_DISABLE_VERSION_COMPAT_OLD = -1;
    public static final int CODE_DISABLE_DATA_COMPAT_OLD = -4;
    public static final int CODE_DISABLE_DEVICE_COMPAT_OLD = -16;
    public static final int CODE_ENABLED = 1;
    public static final int CODE_DEFAULT = 0;
    public static final int CODE_DISABLE_VERSION_COMPAT_NEW = -2;
    public static final int CODE_DISABLE_DATA_COMPAT_NEW = -8;
    public static final int CODE_DISABLE_DEVICE_COMPAT_NEW = -32;

    public static final int DATA_CONTAINS = 1;
    public static final int DATA_EMPTY = 0;
    public static final int DATA_OTHERS = -1;

    /**
     * Support starts as enabled, while code and data start at 0, which equals CODE_DEFAULT and
     * DATA_EMPTY.
     */
    private int support = SUPPORT_ENABLED;
    private int code;
    private int data;
    private String[] permissions;
    private Object extra;

    public CompatResult() {
    }

    public int getSupport() {
        return support;
    }

    public void setSupport(int support) {
        this.support = support;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }

    public String[] getPermissions() {
        return permissions;
    }

    public void setPermissions(String[] permissions) {
        this.permissions = permissions;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    /**
     * Always writes support, code and data. Permissions become an array only when non-empty, and
     * extra is put last, which org.json leaves out when it is null. A JSONException is printed,
     * and the result then holds only the keys added before it.
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("support", support);
            json.put("code", code);
            json.put("data", data);
            if (permissions != null && permissions.length > 0) {
                JSONArray array = new JSONArray();
                for (String permission : permissions) {
                    array.put(permission);
                }
                json.put("permissions", array);
            }
            json.put("extra", extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
