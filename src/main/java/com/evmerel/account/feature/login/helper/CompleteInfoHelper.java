/*
 * Asks the server whether the user should be guided to fill in birthday, location or gender, and
 * reports the answer through one ResultCallback. getCompleteInfoConfig2 adds bizType=1 to the
 * caller's parameters and submits an asynchronous POST through OkHttpManager. The response handler
 * checks, in order, for a missing response, a missing payload, a disabled switch or missing guide
 * content, and a non-zero code. Each failure path reports (0, 0, 0, false). Only a successful
 * response with at least one flag equal to 1 reports the three flags with true.
 */
package com.evmerel.account.feature.login.helper;

import android.text.TextUtils;

import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.feature.login.bean.CompleteInfoGuideBase;
import com.evmerel.account.feature.login.bean.CompleteInfoGuideBean;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.HashMap;

import app.switchui.CommonUtils;
import okhttp3.Response;

public final class CompleteInfoHelper {
    /**
     * Each handler path below ends in a single onResult call on this callback.
     */
    public final ResultCallback callback;

    public CompleteInfoHelper(ResultCallback callback) {
        this.callback = callback;
    }

    /**
     * The caller's map is changed in place, and any existing bizType is overwritten with 1; a null
     * map is replaced by a new one.
     */
    public final void getCompleteInfoConfig2(HashMap<String, String> hashMap) {
        VLog.i("CompleteInfoHelper", "-------getCompleteInfoConfig()-----");
        if (hashMap == null) {
            hashMap = new HashMap<>();
        }
        hashMap.put("bizType", "1");
        // The response body is parsed into DataRsp<CompleteInfoGuideBase> and passed to the
        // anonymous CallBack below; transport errors go to onFailure instead.
        OkHttpManager.getInstance().submitAsync(Method.POST, "https://accountinfo.example/userplatform/getBizConfig",
                hashMap, new CallBack<DataRsp<CompleteInfoGuideBase>>() {
                    @Override
                    public void onFailure(okhttp3.Call call, Exception exc) {
                        CommonUtils.logByMode("CompleteInfoHelper", "-------onFailure()-----");
                        if (CompleteInfoHelper.this.callback != null) {
                            CompleteInfoHelper.this.callback.onResult(0, 0, 0, false);
                        }
                    }

                    @Override
                    public void onResponse(Response response, String str,
                                           DataRsp<CompleteInfoGuideBase> dataRsp) {
                        CommonUtils.logByMode("CompleteInfoHelper", "-------onResponse()-----");
                        if (dataRsp == null) {
                            CompleteInfoHelper.this.callback.onResult(0, 0, 0, false);
                            return;
                        }
                        // The code is read here but tested only after the payload, switch and
                        // content checks. A null payload or a disabled switch is therefore
                        // reported the same way whatever the code is.
                        int code = dataRsp.getCode();
                        CompleteInfoGuideBase completeInfoGuideBase = dataRsp.mData;
                        VLog.i("CompleteInfoHelper", "code" + code);
                        CommonUtils.logByMode("CompleteInfoHelper",
                                "completeInfoGuideBase" + completeInfoGuideBase);
                        if (completeInfoGuideBase == null) {
                            VLog.i("CompleteInfoHelper", "completeInfoGuideBase is null  !!!");
                            CompleteInfoHelper.this.callback.onResult(0, 0, 0, false);
                            return;
                        }
                        boolean isBizSwitch = completeInfoGuideBase.getBizSwitch();
                        CompleteInfoGuideBean guideContent = completeInfoGuideBase.getGuideContent();
                        // The business switch must be on and the guide content must be present; if
                        // either fails, control goes to the else branch.
                        if (guideContent != null && isBizSwitch) {
                            if (code != 0) {
                                CompleteInfoHelper.this.callback.onResult(0, 0, 0, false);
                                return;
                            }
                            int showBirth = guideContent.getShowBirth();
                            int showLocation = guideContent.getShowLocation();
                            int showGender = guideContent.getShowGender();
                            String nickName = guideContent.getNickName();
                            // The nickname is saved to preferences before the flags are tested, so
                            // it is stored even when the result turns out false.
                            if (!TextUtils.isEmpty(nickName)) {
                                AccountPreferencesHelper.putString(BaseLib.getContext(),
                                        "nickname", nickName);
                            }
                            // Any flag equal to 1 is enough, and the raw values are passed on. For
                            // example, showBirth=1, showLocation=0 and showGender=2 report (1, 0,
                            // 2, true). Values other than 1 never trigger guidance on their own.
                            if (showBirth == 1 || showLocation == 1 || showGender == 1) {
                                CompleteInfoHelper.this.callback.onResult(showBirth, showLocation,
                                        showGender, true);
                            } else {
                                CompleteInfoHelper.this.callback.onResult(0, 0, 0, false);
                            }
                        } else {
                            VLog.i("CompleteInfoHelper", "completeInfoGuideBean is null  !!!");
                            CompleteInfoHelper.this.callback.onResult(0, 0, 0, false);
                        }
                    }
                }, false);
    }

    /**
     * On every failure path all three flags are 0 and success is false.
     */
    public interface ResultCallback {
        void onResult(int showBirth, int showLocation, int showGender, boolean success);
    }
}
