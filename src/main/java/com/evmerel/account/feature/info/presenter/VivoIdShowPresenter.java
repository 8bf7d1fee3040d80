/*
 * Fetches the ID change limit (limitDays, couldModify and a date text) and fills the
 * VivoIDShowActivity with it. On code 0 with data, it stores limitDays in preferences, formats it
 * into vivoIdTips, and copies the day count, the flag and the date text into activity fields. Code
 * 20002 opens account verification with request code 3. A failure only dismisses loading, and
 * initViewIfPresent clears the activity so later replies do nothing.
 */
package com.evmerel.account.feature.info.presenter;

import app.account.view.AccountView;
import app.navigation.AccountVerifyNavigator;
import app.report.ReportHelper;
import com.evmerel.account.R;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.feature.info.bean.ChangeVivoIdBean;
import com.evmerel.account.feature.info.ui.VivoIDShowActivity;
import com.evmerel.account.feature.verify.mvp.AccountVerifyBasePresenter;
import com.vivo.ic.VLog;

import okhttp3.Call;
import okhttp3.Response;

public final class VivoIdShowPresenter extends AccountVerifyBasePresenter {
    public VivoIDShowActivity activity;
    public ReportHelper reportManager;

    @Override
    public final void initViewIfPresent(AccountView v) {
        super.initViewIfPresent(v);
        this.activity = null;
    }

    public final void queryLimitDays() {
        // The request carries no parameters; everything the screen needs comes from the reply.
        OkHttpManager.getInstance().submitAsync(Method.POST, "https://usrsys.example/usrprd/v5/idno/limitquery",
            null, new CallBack<DataRsp<ChangeVivoIdBean>>() {
                @Override
                public void onFailure(Call call, Exception e) {
                    if (activity != null) {
                        activity.dismissLoading();
                    }
                }

                @Override
                public void onResponse(Response response, String s, DataRsp<ChangeVivoIdBean> bean) {
                    // A null reply or a cleared activity is ignored, and codes other than 0 and
                    // 20002 change nothing.
                    if (bean != null && activity != null) {
                        if (bean.getCode() == 0) {
                            ChangeVivoIdBean vivoIdBean = bean.mData;
                            if (vivoIdBean != null) {
                                VivoIDShowActivity showActivity = activity;
                                // The day count is kept as text for both storage and display; for
                                // example, 30 becomes "30" and is passed to String.format with the
                                // vivo_id_show_tips_new string.
                                String limitDays = String.valueOf(vivoIdBean.getLimitDays());
                                androidx.viewpager2.adapter.LogHelpers.logValue("limitDays= ", limitDays, "VivoIdExplainActivity");
                                // Saved under the key limitDays through AccountPreferencesHelper,
                                // with the activity as context.
                                AccountPreferencesHelper.putString(showActivity, "limitDays", limitDays);
                                showActivity.vivoIdTips.setText(
                                        String.format(showActivity.getString(R.string.vivo_id_show_tips_new), limitDays));
                                int days = vivoIdBean.getLimitDays();
                                boolean couldModify = vivoIdBean.isCouldModify();
                                String date = vivoIdBean.getCouldModifyDateText();
                                VLog.i("VivoIdExplainActivity",
                                        "limitDays= " + days + ",couldModify=" + couldModify + ",date=" + date);
                                // These fields are set only when mData is present; with null data
                                // on code 0, the activity keeps its earlier values.
                                activity.initialCode = days;
                                activity.isDescriptionApplied = couldModify;
                                activity.accountName = date;
                            }
                        } else if (bean.getCode() == 20002) {
                            AccountVerifyNavigator.openAccountVerify(activity, 3);
                        }
                    }
                }
            }, false);
    }
}
