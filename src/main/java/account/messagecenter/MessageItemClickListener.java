/*
 * Opens the target of a tapped account message. readStatus picks the kind: 1 opens an in-app page
 * chosen by position, 2 opens the web page in extra, and 3 follows a deep link into another app,
 * falling back to the app store. Any other readStatus or position leaves the tap without effect.
 */
package account.messagecenter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.emoji2.text.InflateTextHelpers;

import app.navigation.BindPhoneNavigator;
import app.report.ReportHelper;
import app.report.ReportSingleton;

import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.libwrapper.ARouterWrapper;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.TimeManageUtils;
import com.evmerel.account.feature.home.bean.DeepLinkRspBean;
import com.evmerel.account.feature.home.presenter.AccountMessageCenterPresenter;
import com.evmerel.account.feature.home.ui.AccountMessageCenterActivity;
import com.evmerel.account.feature.home.ui.SettingActivity;
import com.evmerel.account.feature.home.web.AccountFaqActivity;
import com.evmerel.account.function.web.BannerWebActivity;

import feature.message.model.DeepLinkMessageItem;

import java.util.HashMap;

public final class MessageItemClickListener implements View.OnClickListener {
    public final AccountMessageAdapter.MessageItemViewHolder holder;
    public final DeepLinkMessageItem item;

    public MessageItemClickListener(AccountMessageAdapter.MessageItemViewHolder holder, DeepLinkMessageItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        AccountMessageCenterActivity activity = holder.activity;
        // The adapter hands the holder its activity before binding; without one the tap is
        // ignored.
        if(activity == null) return;
        if (item.readStatus == 1) {
            switch (item.position) {
                case 1:
                    ARouterWrapper.buildPostcard(activity,"/feature_security/SecurityCenterActivity")
                            .navigation(activity);
                    break;
                case 2:
                    ARouterWrapper.buildPostcard(activity,"/feature_security/AccountInfoActivity")
                            .withInt("from_type", 4)
                            .navigation(activity);
                    break;
                case 3:
                    String regionCode = BBKAccountManager.getInstance().getUserData("regionCode");
                    // Only a region code of exactly CN, which the logging helper also reports as
                    // non-empty, opens the new personal info page; an empty or other code opens
                    // the old one.
                    if (!InflateTextHelpers.logValueAndIsEmpty("regionCode= ", regionCode, "AccountMessageCenterActivity", regionCode)
                            && "CN".equals(regionCode)) {
                        ARouterWrapper.buildPostcard(activity,"/feature_info/PersonalInfoActivity")
                                .navigation(activity);
                    } else {
                        ARouterWrapper.buildPostcard(activity,"/feature_info/PersonalInfoActivityOld")
                                .navigation(activity);
                    }
                    break;
                case 4:
                    Intent intent = new Intent(activity, SettingActivity.class);
                    activity.startActivity(intent);
                    break;
                case 5:
                    Intent faqIntent = new Intent(activity, AccountFaqActivity.class);
                    activity.startActivity(faqIntent);
                    break;
                case 6:
                    // Time-manage accounts go straight to the real-name page, with no phone lookup
                    // and no lookup report.
                    if (TimeManageUtils.isTimeManageRole()) {
                        ARouterWrapper.buildPostcard(activity,"/feature_info/RealNameNewWebActivity")
                                .navigation(activity);
                    } else {
                        String phone = BBKAccountManager.getInstance().getUserData("encryptPhone");
                        AccountMessageCenterPresenter presenter = activity.presenter;
                        boolean empty = TextUtils.isEmpty(phone);
                        // The lookup report is sent only while the presenter still has its
                        // activity; issuc is 1 when an encrypted phone is stored and 2 when not.
                        if (presenter.activity != null) {
                            HashMap<String, String> params = presenter.activity.getCommonParams();
                            params.put("issuc", !empty ? "1" : "2");
                            params.put("encryptphonenum", phone);
                            params.put("reason", "null");
                            ReportHelper.reportImmediateNow(ReportConstants.GET_DB_PHONE_NUM_SUC, params);
                        }
                        // Without a stored phone, phone binding opens first with the not-bound
                        // tip; otherwise the real-name page opens directly.
                        if (TextUtils.isEmpty(phone)) {
                            BindPhoneNavigator.openBindPhoneWithType(activity,
                                    activity.getString(R.string.not_bind_phone_tips),
                                    2, "6");
                        } else {
                            ARouterWrapper.buildPostcard(activity,"/feature_info/RealNameNewWebActivity")
                                    .navigation(activity);
                        }
                    }
                    // The click report is sent on every case-6 path, including time-manage
                    // accounts.
                    HashMap<String, String> clickParams = activity.presenter.activity.getCommonParams();
                    ReportSingleton.getInstance();
                    ReportHelper.reportTraceEvent(true, ReportConstants.REAL_NAME_MESSAGE_CLICK, clickParams);
                    break;
            }
        } else if (item.readStatus == 2) {
            String url = item.extra;
            // An empty URL makes the tap do nothing.
            if (!TextUtils.isEmpty(url)) {
                BannerWebActivity.startWithUrl(activity, url);
            }
        } else if (item.readStatus == 3) {
            DeepLinkRspBean bean = item.deepLink;
            // Beans are tried in list order; the first whose start version is at or below the
            // installed version and that has a URL is used. Example: version 120 with beans
            // starting at 100 and 200 uses the first.
            int versionCode = FunctionUtils.getInstalledAppVersionCode(activity, bean.getPackageName());
            for (DeepLinkRspBean.DeepLinkBean deepLinkBean : bean.getDeepLinkBeans()) {
                if (versionCode >= deepLinkBean.getStartVersion() && !TextUtils.isEmpty(deepLinkBean.getDeepLinkUrl())) {
                    boolean suc = FunctionUtils.jumpToUri(activity, deepLinkBean.getDeepLinkUrl(), bean.getPackageName(), false);
                    // A failed jump falls back to the app store page for the package; either way
                    // the loop ends at the first bean that fits.
                    if (!suc) {
                        FunctionUtils.jumpToAppStoreByPackage(activity, bean.getPackageName());
                    }
                    return;
                }
            }
            // Reached when no bean fits, for example when the installed version is below every
            // start version.
            FunctionUtils.jumpToAppStoreByPackage(activity, bean.getPackageName());
        }
    }
}
