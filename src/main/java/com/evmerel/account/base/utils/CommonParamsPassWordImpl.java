/*
 * Adds an RSA-encrypted password, made by SecurityUtil.encodePwdByRsa2, and the entry "e"="3" to a
 * request parameter map. A null or empty password only logs and leaves the map untouched. The
 * static helpers need no instance, though getInstance lazily creates one shared instance with
 * double-checked locking.
 */
package com.evmerel.account.base.utils;

import android.text.TextUtils;

import app.store.SecurityUtil;
import com.vivo.ic.VLog;

import java.util.HashMap;

/**
 * 添加加密过的口令和其他公共的参数实现类
 */
public final class CommonParamsPassWordImpl {
    public static volatile CommonParamsPassWordImpl instance;

    public static CommonParamsPassWordImpl getInstance() {
        if (instance == null) {
            synchronized (CommonParamsPassWordImpl.class) {
                if (instance == null) {
                    instance = new CommonParamsPassWordImpl();
                }
            }
        }
        return instance;
    }

    public static void addCommonParams(String rawPwd, HashMap<String, String> params) {
        if (!TextUtils.isEmpty(rawPwd)) {
            params.put("e", "3");
            params.put("pwd", SecurityUtil.encodePwdByRsa2(rawPwd));
        } else {
            VLog.i("CommonParamsPassWordImpl", "addCommonParams  null");
        }
    }

    public static void addOrganizerPwd(String rawPwd, HashMap<String, String> params) {
        if (CommonUtils.isNotEmpty(rawPwd)) {
            params.put("organizerPwd", SecurityUtil.encodePwdByRsa2(rawPwd));
            // Both helpers write the same "e" key, so calling both leaves a single "e"="3" beside
            // "pwd" and "organizerPwd".
            params.put("e", "3");
        } else {
            VLog.i("CommonParamsPassWordImpl", "addOrganizerPwd  null");
        }
    }
}
