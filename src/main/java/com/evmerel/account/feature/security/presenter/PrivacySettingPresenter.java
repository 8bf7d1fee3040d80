/*
 * Asks the server for the account's security-center state and, when the reply says there is no
 * authorization, shows a notice in PrivacySettingActivity. requestPrivacySettings posts type 1,
 * and the callback acts only while view is attached. detachView nulls view, so any later reply
 * changes nothing on screen.
 */
package com.evmerel.account.feature.security.presenter;

import android.view.View;
import androidx.constraintlayout.motion.widget.TextMapLogHelpers;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.feature.security.bean.MoreSecuritySetRspBean;
import com.evmerel.account.feature.security.ui.PrivacySettingActivity;
import com.vivo.ic.VLog;

import java.util.HashMap;

import app.switchui.CommonUtils;
import okhttp3.Call;
import okhttp3.Response;
import app.report.ReportHelper;
import app.account.view.AccountView;

public final class PrivacySettingPresenter extends app.ui.listeners.BasePresenter {
    /**
     * Null after detachView; the response callback checks it before any use.
     */
    public PrivacySettingActivity view;
    public ReportHelper reporter;

    
    public final void detachView(AccountView accountView) {
        super.initViewIfPresent(accountView);
        this.view = null;
    }

    public final void requestPrivacySettings() {
        // The Future returned by submitAsync is not kept. A late reply is kept away from the
        // screen only by the view null check.
        HashMap params = TextMapLogHelpers.newMapWith("type", "1");
        OkHttpManager.getInstance().submitAsync(Method.POST, "https://api.example/usrprd/v5/securityCenter/tap/show", params, new CallBack<DataRsp<MoreSecuritySetRspBean>>() {
            @Override
            public void onFailure(Call call, Exception e) {
                VLog.e("PrivacySettingPresenter", "requestPrivacySetList failure", e);
            }

            @Override
            public void onResponse(Response response, String origin, DataRsp<MoreSecuritySetRspBean> rsp) {
                CommonUtils.logByMode("PrivacySettingPresenter", "requestPrivacySetList response");
                // All three conditions must hold. A null body or a nonzero code is ignored after
                // the log line.
                if (PrivacySettingPresenter.this.view != null && rsp != null && rsp.getCode() == 0) {
                    MoreSecuritySetRspBean bean = rsp.mData;
                    if (bean != null) {
                        // Only a value of 0 puts the have_no_oauth text into endText and makes it
                        // visible. Any other value leaves endText as it was.
                        if (bean.getHasAuthorization() == 0) {
                            PrivacySettingPresenter.this.view.endText.setText(PrivacySettingPresenter.this.view.getString(R.string.have_no_oauth));
                            PrivacySettingPresenter.this.view.endText.setVisibility(View.VISIBLE);
                        }
                    }
                }

            }
        }, false);
    }
}
