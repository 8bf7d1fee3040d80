/*
 * Handles the server reply to the phone-swap request sent by RebindPhoneJsBridge. A failure only
 * dismisses the bridge's loading indicator. A success stores the new plain and encrypted phone
 * number in the account manager, asks it to check and update the account name, and closes the
 * activity once that rename callback fires. Every step first checks that the bridge still has an
 * activity and does nothing if it is gone.
 */
package com.evmerel.account.feature.verify.web.jsbridge;

import android.app.Activity;
import android.text.TextUtils;

import com.evmerel.account.base.activity.BaseActivity;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.data.CommonUtils;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.feature.verify.bean.BindPhoneBean;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

class RebindPhoneJsBridge$1 extends CallBack<DataRsp<BindPhoneBean>> {
    /**
     * Owning bridge, read on each callback to reach its current activity instead of holding the
     * activity directly.
     */
    public final RebindPhoneJsBridge bridge;

    public RebindPhoneJsBridge$1(RebindPhoneJsBridge bridge) {
        super();
        this.bridge = bridge;
    }

    @Override
    public void onFailure(Call call, Exception e) {
        RebindPhoneJsBridge rebindPhoneJsBridge = this.bridge;
        BaseActivity baseActivity = rebindPhoneJsBridge.getActivity();
        // The activity can be gone by the time the request fails, so there may be no loading
        // indicator left to dismiss.
        if (baseActivity == null) {
            return;
        }
        baseActivity.dismissLoading();
    }

    @Override
    public void onResponse(Response response, String str, DataRsp<BindPhoneBean> dataRsp) {
        Activity activity;

        activity = this.bridge.getActivity();
        if (activity == null) {
            return;
        }

        // Nothing happens for a null reply, a reply without data or a non-zero code, so the
        // activity stays open in those cases.
        if (dataRsp != null && dataRsp.mData != null) {
            int resultCode = dataRsp.getCode();
            if (resultCode == 0) {
                String phoneNum = dataRsp.mData.getAccount();
                String phoneNumEnc = dataRsp.mData.getEncryptAccount();
                // Both values must be non-empty; if either is missing, the account info is not
                // updated and the activity is not closed.
                if (!TextUtils.isEmpty(phoneNum) && !TextUtils.isEmpty(phoneNumEnc)) {
                    HashMap map = CommonUtils.newHashMap("phonenum", phoneNum,
                            "encryptPhone", phoneNumEnc);
                    BBKAccountManager.getInstance().updateAccountInfos(map);
                    // Closing is delayed until the rename callback, so the activity only finishes
                    // after the account name has been checked.
                    BBKAccountManager.getInstance().checkAndUpdateAccountName2(new BBKAccountManager.OnRenameAccountListener() {
                        @Override
                        public final void onRenamed() {
                            Activity activity = RebindPhoneJsBridge$1.this.bridge.getActivity();

                            if (activity == null) {
                                return;
                            }

                            activity.finish();
                        }
                    });
                }
            }
        }
    }
}
