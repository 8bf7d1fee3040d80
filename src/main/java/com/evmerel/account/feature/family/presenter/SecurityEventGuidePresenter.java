/*
 * Fetches the members who may be asked for authorization and opens the follow-member dialog with
 * them. loadAuthList shows the confirm button's progress bar and posts the request without
 * parameters. The callback hides the progress bar again before handling the result. A list opens
 * FollowFamilyMemberDialog; code 0 without data or any other code shows a message; 20002 opens
 * account verification.
 */
package com.evmerel.account.feature.family.presenter;

import android.content.Context;
import android.view.View;

import app.account.view.AccountView;
import com.evmerel.account.R;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.feature.family.bean.FollowableListRspBean;
import com.evmerel.account.feature.family.ui.SecurityEventGuideActivity;
import app.ui.listeners.BasePresenter;
import family.dialog.FollowFamilyMemberDialog;
import app.navigation.AccountVerifyNavigator;
import app.report.ReportHelper;

import okhttp3.Call;
import okhttp3.Response;

import java.util.List;

/**
 * Presenter for the security-event guide. `activity` is nulled in initViewIfPresent, and each callback
 * re-checks it.
 */
public final class SecurityEventGuidePresenter extends BasePresenter {

    public SecurityEventGuideActivity activity;
    public ReportHelper reporter;

    public final void loadAuthList() {
        // The activity is read once here to set up the request. The callbacks read the field
        // again, because initViewIfPresent may clear it while the request is in flight.
        final SecurityEventGuideActivity eventGuideActivity = this.activity;
        if (eventGuideActivity != null) {
            // confirmButton may be null, and the progress bar is only touched when it exists.
            if (eventGuideActivity.confirmButton != null) {
                eventGuideActivity.confirmButton.progressBar.setVisibility(View.VISIBLE);
            }

            OkHttpManager okHttpManager = OkHttpManager.getInstance();
            CallBack<DataRsp<FollowableListRspBean>> callBack = new CallBack<DataRsp<FollowableListRspBean>>() {
                @Override
                public void onFailure(Call call, Exception exc) {
                    // On failure, the network-error message is shown only while the screen is
                    // attached.
                    if (SecurityEventGuidePresenter.this.activity != null) {
                        if (SecurityEventGuidePresenter.this.activity.confirmButton != null) {
                            SecurityEventGuidePresenter.this.activity.confirmButton.progressBar.setVisibility(View.GONE);
                        }
                        SecurityEventGuidePresenter.this.activity.setLayoutMode(R.string.net_error_abnormal_tip, 0);
                    }
                }

                @Override
                public void onResponse(Response response, String rspString, DataRsp<FollowableListRspBean> dataRsp) {
                    if (SecurityEventGuidePresenter.this.activity != null) {
                        if (SecurityEventGuidePresenter.this.activity.confirmButton != null) {
                            SecurityEventGuidePresenter.this.activity.confirmButton.progressBar.setVisibility(View.GONE);
                        }
                        // A null response still hides the progress bar but shows nothing else.
                        if (dataRsp != null) {
                            int res = dataRsp.getCode();
                            String rspMsg = dataRsp.getMsg();
                            if (res == 0) {
                                FollowableListRspBean list = dataRsp.mData;
                                if (list != null) {
                                    SecurityEventGuideActivity securityEventGuideActivity = SecurityEventGuidePresenter.this.activity;
                                    List<FollowableListRspBean.FollowableListItem> allowApplyAuthList = list.mAllowApplyAuthList;
                                    // The user counts as organizer when the family group has
                                    // account role 0; a missing family group counts as not
                                    // organizer.
                                    boolean isOrganizer = securityEventGuideActivity.familyGroup != null && securityEventGuideActivity.familyGroup.getAccountRole() == 0;
                                    FollowFamilyMemberDialog.newInstance(securityEventGuideActivity, securityEventGuideActivity.getSupportFragmentManager(), allowApplyAuthList, isOrganizer, "1");
                                    return;
                                }
                                // Code 0 without data is treated as an error and shows the general
                                // error message.
                                SecurityEventGuidePresenter.this.activity.showResultCode(0, SecurityEventGuidePresenter.this.activity.getString(R.string.general_error_message));
                                return;
                            } else if (res != 20002) {
                                // Any other code except 20002 shows the server's message text as
                                // received.
                                SecurityEventGuidePresenter.this.activity.showResultCode(0, rspMsg);
                                return;
                            } else {
                                SecurityEventGuideActivity guideActivity = SecurityEventGuidePresenter.this.activity;
                                // Verification opens with request code 2.
                                AccountVerifyNavigator.openAccountVerify(guideActivity, 2);
                                return;
                            }
                        } else {
                            return;
                        }
                    }
                }
            };
            okHttpManager.submitAsync(Method.POST, "https://usc.service.example/security/auth/allowApplyAuthList", null, callBack, false);
        }
    }

    @Override
    public final void initViewIfPresent(AccountView view) {
        super.initViewIfPresent(view);
        activity = null;
    }
}
