/*
 * Builds Bundles that name an operation under the "methodName" key and carry its arguments under
 * fixed keys. Each static factory chains calls on the nested fluent Builder. The Builder wraps one
 * Bundle that every put mutates and that build returns as is. A put made after build therefore
 * still changes the Bundle already handed out.
 */
package com.evmerel.cloud.coresdk.util;

import android.os.Binder;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONObject;

public class BundleFactory {

    public static Bundle getCloudModuleList() {
        return new Builder()
                .putString("methodName", "getCloudModuleList")
                .build();
    }

    public static Bundle getCloudSwitchStatus(int module) {
        return new Builder()
                .putString("methodName", "getCloudSwitchState")
                .putInt("module", module)
                .build();
    }

    /**
     * syncAtOnce is stored under the key "needSync", not under its own name.
     */
    public static Bundle setCloudSwitchStatus(int module, boolean status, boolean syncAtOnce) {
        return new Builder()
                .putString("methodName", "setCloudSwitchState")
                .putInt("module", module)
                .putBoolean("status", status)
                .putBoolean("needSync", syncAtOnce)
                .build();
    }

    /**
     * The methodName value here is "setGuidePageConfig", and the config string goes under "data".
     */
    public static Bundle getGuidePageConfigBundle(String config) {
        return new Builder()
                .putString("methodName", "setGuidePageConfig")
                .putString("data", config)
                .build();
    }

    public static Bundle getSwitchStatusWithoutSyncSDKBundle(int module, boolean status) {
        return new Builder()
                .putString("methodName", "setSwitchStatusWithoutSyncSDK")
                .putInt("module", module)
                .putBoolean("status", status)
                .build();
    }

    public static Bundle getWlanAndBluetoothAuthorizeBundle(boolean wlanAndBluetoothAuthorized) {
        return new Builder()
                .putString("methodName", "setWlanAndBluetoothAuthorize")
                .putBoolean("wlanAndBluetoothAuthorized", wlanAndBluetoothAuthorized)
                .build();
    }

    /**
     * The operation is always "queryCloudInfo"; the specific query travels separately under
     * "queryMethodName".
     */
    public static Bundle getQueryInfoBundle(int module, String queryMethodName) {
        return new Builder()
                .putString("methodName", "queryCloudInfo")
                .putString("queryMethodName", queryMethodName)
                .putInt("module", module)
                .build();
    }

    public static Bundle getBeginSyncBundle(int module) {
        return new Builder()
                .putString("methodName", "beginOldSync")
                .putInt("module", module)
                .build();
    }

    /**
     * Each put returns this so calls can chain. Keys and values are handed straight to the Bundle
     * with no checks, except in putJsonObject.
     */
    public static class Builder {
        private final Bundle mBundle;

        public Builder() {
            mBundle = new Bundle();
        }

        public Builder putBinder(String key, Binder binder) {
            mBundle.putBinder(key, binder);
            return this;
        }

        public Builder putBoolean(String key, boolean value) {
            mBundle.putBoolean(key, value);
            return this;
        }

        public Builder putInt(String key, int value) {
            mBundle.putInt(key, value);
            return this;
        }

        /**
         * Stores the JSON as its string form. A null object, or one whose string form is empty, is
         * skipped and leaves any earlier value under the key in place.
         */
        public Builder putJsonObject(String key, JSONObject value) {
            if (value == null) {
                return this;
            }
            if (TextUtils.isEmpty(value.toString())) {
                return this;
            }
            mBundle.putString(key, value.toString());
            return this;
        }

        /**
         * value must be non-null, because it is unboxed for Bundle.putLong and a null throws
         * NullPointerException.
         */
        public Builder putLong(String key, Long value) {
            mBundle.putLong(key, value);
            return this;
        }

        public Builder putParcelable(String key, Parcelable value) {
            mBundle.putParcelable(key, value);
            return this;
        }

        public Builder putString(String key, String value) {
            mBundle.putString(key, value);
            return this;
        }

        /**
         * Returns the live Bundle, not a copy, so later puts on this Builder change it.
         */
        public Bundle build() {
            return mBundle;
        }
    }
}
