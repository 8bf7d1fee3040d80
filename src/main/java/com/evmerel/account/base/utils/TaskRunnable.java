/*
 * Runs one of three jobs chosen by type on whatever thread executes it. Type 0 records a URL in a
 * BaseDiskCache, type 1 parses an OAuth response and delivers it to the request's callback, and
 * any other value shows a date-format error on a text input layout. target and data are read
 * according to type, so the constructor's arguments must match the chosen type.
 */
package com.evmerel.account.base.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.R;
import com.evmerel.account.aidl.IOauthCallBack;
import com.evmerel.account.feature.oauth.OauthRequest;
import com.evmerel.account.oauth.OauthResult;
import com.google.android.material.textfield.TextInputLayout;
import com.vivo.ic.VLog;

import java.text.DateFormat;
import java.util.Date;

import org.json.JSONObject;

public final class TaskRunnable implements Runnable {
    public final int type;
    public final Object target;
    public final String data;

    public TaskRunnable(Object target, int type, String data) {
        this.type = type;
        this.target = target;
        this.data = data;
    }

    @Override
    public final void run() {
        int type = this.type;
        if (type != 0) {
            if (type != 1) {
                com.google.android.material.datepicker.d_2 watcher = (com.google.android.material.datepicker.d_2) this.target;
                TextInputLayout textInputLayout = watcher.r;
                DateFormat dateFormat = watcher.s;
                Context context = textInputLayout.getContext();
                // Builds a three-line error: the invalid-format text, the expected format taken
                // from data, and an example showing today's date in the target's DateFormat.
                String invalidFormat = context.getString(R.string.mtrl_picker_invalid_format);
                String useFormat = String.format(context.getString(R.string.mtrl_picker_invalid_format_use), this.data);
                String example = context.getString(R.string.mtrl_picker_invalid_format_example);
                String today = dateFormat.format(new Date(com.google.android.material.datepicker.d0_2.e().getTimeInMillis()));
                textInputLayout.setError(invalidFormat + "\n" + useFormat + "\n" + String.format(example, new Object[]{today}));
                watcher.a();
                return;
            }
            try {
                VLog.i("OauthStatusRequest", "new oauth already begin");
                IOauthCallBack callBack = OauthRequest.findCallBack((OauthRequest) this.target);
                OauthResult oauthResult = new OauthResult();
                // A missing data object or malformed JSON is logged. The result is still
                // delivered, with whatever fields were set before the failure.
                try {
                    // Expects a body shaped like {"data": {"access_token": ..., "code": ...}}.
                    // optString yields "" for missing keys, so {"data":{"code":"abc"}} gives
                    // result code 200 with an empty token.
                    JSONObject json = new JSONObject(this.data);
                    JSONObject dataJson = json.getJSONObject("data");
                    String accessToken = dataJson.optString("access_token");
                    String code = dataJson.optString("code");
                    oauthResult.accessToken = accessToken;
                    oauthResult.code = code;
                    boolean tokenEmpty = TextUtils.isEmpty(accessToken);
                    boolean codeEmpty = TextUtils.isEmpty(code);
                    // Result code 14 is used only when both values are empty, and its message
                    // comes from the top-level error field.
                    if (tokenEmpty && codeEmpty) {
                        oauthResult.resultCode = 14;
                        oauthResult.resultMsg = json.optString("error");
                    } else {
                        oauthResult.resultCode = 200;
                    }
                } catch (Exception e) {
                    VLog.e("OauthStatusRequest", "parse oauth result error, e = ", e);
                }
                Bundle bundle = new Bundle();
                bundle.putParcelable("oauth_result", oauthResult);
                // With no registered callback, the parsed result is dropped.
                if (callBack != null) {
                    callBack.onResult(4, bundle);
                }
            } catch (Exception e) {
                VLog.e("OauthStatusRequest", "", e);
            }
            VLog.i("OauthStatusRequest", "new oauth already end");
            return;
        }
        // Holding the cache's monitor makes the existence check, the count update and the trim
        // request act as one step with respect to trimCache.
        synchronized ((BaseDiskCache) this.target) {
            if (((BaseDiskCache) this.target).isAvatarExists2(this.data)) {
                BaseDiskCache.touchFile((BaseDiskCache) this.target, this.data);
            } else {
                // Eviction runs on a new thread that must wait for this monitor, so the count
                // first rises past the limit. At 30 it becomes 31, and trimCache then brings it
                // back to 30.
                if (((BaseDiskCache) this.target).fileCount.get() >= 30) {
                    new Thread(new MainThreadRunnable(0, (BaseDiskCache) this.target)).start();
                }
                ((BaseDiskCache) this.target).fileCount.addAndGet(1);
            }
            ((BaseDiskCache) this.target).printFileList();
        }
    }
}
