/*
 * Handles the server reply to a privacy-URL config request on behalf of PrivacyCenterPresenter. A
 * failure is only logged. A reply with code 0 and data hands the config value to the main handler.
 * There, if the presenter's activity still exists, it shows the more-privacy-info view and makes
 * it open that URL on click.
 */
package com.evmerel.account.feature.security.presenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.ConfigInfoBean;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.feature.security.ui.PrivacyCenterActivity;
import com.evmerel.account.feature.security.ui.PrivacyUrlClickListener;
import com.vivo.ic.VLog;

import app.switchui.CommonUtils;

import okhttp3.Call;
import okhttp3.Response;

class PrivacyCenterPresenter$2 extends CallBack<DataRsp<ConfigInfoBean>> {
    /**
     * The owning presenter. It is read inside each posted run, so the activity is looked up when
     * the UI work runs rather than when the reply arrives.
     */
    public final PrivacyCenterPresenter presenter;

    public PrivacyCenterPresenter$2(PrivacyCenterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(Call call, Exception e) {
        VLog.e("PrivacyCenterPresenter", "requestPrivacyUrl onFailure : " + e.toString());
    }

    @Override
    public void onResponse(Response response, String origin, DataRsp<ConfigInfoBean> rsp) {
        CommonUtils.logByMode("PrivacyCenterPresenter", "requestPrivacyUrl onResponse code : " + response.code() + ", origin : " + origin);
        // Both a body and data are required. A nonzero code or missing data leaves the view
        // untouched.
        if (rsp != null) {
            // Any exception raised while reading the reply is caught and logged, so it does not
            // escape the callback.
            try {
                if (rsp.mData != null) {
                    int code = rsp.getCode();
                    final ConfigInfoBean bean = rsp.mData;
                    if (code == 0) {
                        // Captured as final so the posted Runnable can still use it after this
                        // method returns.
                        final String privacyUrl = bean.getCongifValue();
                        MainHandlerHolder.getMainHandler().post(new Runnable() {
                            @Override
                            public final void run() {
                                PrivacyCenterActivity activity = PrivacyCenterPresenter$2.this.presenter.activity;
                                // Skips the update when the activity is gone or the URL is empty.
                                if (activity != null && !TextUtils.isEmpty(privacyUrl)) {
                                    activity.titleView = (TextView) activity.findViewById(R.id.more_privacy_info);
                                    // On tablets the entry is shown only when the presenter's
                                    // learnMoreEnabled is true. Otherwise it is set to 4
                                    // (View.INVISIBLE), which keeps its layout space. On phones it
                                    // is always shown.
                                    if (FunctionUtils.isTablet()) {
                                        activity.titleView.setVisibility(!activity.presenter.learnMoreEnabled ? 4 : 0);
                                    } else {
                                        activity.titleView.setVisibility(View.VISIBLE);
                                    }

                                    activity.titleView.setOnClickListener(new PrivacyUrlClickListener(activity, privacyUrl));
                                }

                            }
                        });
                    }
                }
            } catch (Exception e) {
                VLog.e("PrivacyCenterPresenter", "requestConfigInfo", e);
            }
        }

    }
}
