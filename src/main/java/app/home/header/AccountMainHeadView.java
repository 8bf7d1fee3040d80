/*
 * Drives the header of the account main page: it routes header clicks to the personal-info,
 * real-name and security pages, reports those clicks, and loads the header wallpaper. Navigation
 * passes a token check first: onRegionCode and openPhoneInfo store in regionState the action to
 * resume, then handleMainCallback asks an AccountMainActivity host to verify when
 * tokenVerifyPending is set, and the callback's onVerified replays that action. The view fields,
 * presenter and mainInfoBean are public and no method here assigns them, so they must be set
 * before the methods that read them run.
 */
package app.home.header;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import callback.TokenVerifyCallback;
import app.switchui.CommonUtils;
import view.contract.DeviceInfoView;
import app.navigation.RealNameNavigator;
import app.navigation.SecurityNavigator;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import cache.MainDataCache;
import datamatrix.VerifyHelper;

import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.libwrapper.ARouterWrapper;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.TimeManageUtils;
import com.evmerel.account.base.widget.AccountVideoAvatarView;
import com.evmerel.account.base.widget.CircleImageView;
import com.evmerel.account.feature.home.bean.AccountMainInfoBean;
import com.evmerel.account.feature.home.data.AccountMainData;
import com.evmerel.account.feature.home.presenter.AccountMainPresenter;
import com.evmerel.account.feature.home.ui.AccountMainActivity;
import com.evmerel.account.feature.home.ui.AvatarClickListener;
import com.bumptech.glide.load.DecodeFormat;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public final class AccountMainHeadView {
    /**
     * get() returns null once the activity has been collected, so any read of it may see null.
     */
    public WeakReference<Activity> activityRef;
    public View emptyView;
    public CircleImageView avatarView;
    public AvatarClickListener avatarClickListener;
    public TextView nicknameView;
    public TextView accountInfoView;
    public TextView bubbleView;
    public View phoneView;
    public CircleImageView smallAvatarView;
    public CircleImageView vipAvatarView;
    public AccountVideoAvatarView videoAvatarView;
    public View infoContainer;
    public ImageView infoBgView;
    public RelativeLayout topLayout;
    public ImageView wallView;
    public ReportHelper reportHelper;
    public RequestManager requestManager;
    // Action to resume once the pending token verification has finished.
    public int regionState;
    /**
     * Compared with "CN" in setWallBackground to choose the stored or bundled wallpaper, and
     * handed to onRegionCode by the region click listeners at click time.
     */
    public String regionCode;
    public AccountMainInfoBean mainInfoBean;
    public AccountMainPresenter presenter;
    public boolean isLoaded;
    /**
     * Last value given to setTopOffset; the two layouts carry its negation as top margin.
     */
    public int topOffset;
    public View listInfoView;
    public View headerView;
    public View topView;
    public ImageView avatarCaseView;
    public CircleImageView gifAvatarView;
    public CircleImageView officialCaseView;
    public RelativeLayout wallpaperLayout;
    public int bgIndex;
    public boolean isDynamicAvatar;
    public int wallpaperScrollY;

    public static void openOldPersonalInfo(AccountMainHeadView accountMainHeadView) {
        // The demo-device check runs first; when it forbids the action nothing opens, otherwise
        // the old personal-info route opens with the activity as context.
        if (!VerifyHelper.checkDemoDeviceForbidden((Context) accountMainHeadView.activityRef.get())) {
            ARouterWrapper.buildPostcard(accountMainHeadView.activityRef.get(), "/feature_info/PersonalInfoActivityOld").navigation((Context) accountMainHeadView.activityRef.get());
        }
    }

    public static void reportInfoClick(AccountMainHeadView accountMainHeadView) {
        // Reports only while presenter is set and the activity is present and not finishing.
        // mainInfoBean is read without a check, so it must be set whenever presenter is.
        if (accountMainHeadView.presenter != null && accountMainHeadView.activityRef != null && accountMainHeadView.activityRef.get() != null && !accountMainHeadView.activityRef.get().isFinishing()) {
            // widget_bs becomes 3 when the first check on mainInfoBean holds, else 1 when
            // isNicknameBubbleShow holds, else 2; the first check wins when both hold.
            int nicknameState = 2;
            if (accountMainHeadView.mainInfoBean.isNicknameUnderReview()) {
                nicknameState = 3;
            } else if (accountMainHeadView.mainInfoBean.isNicknameBubbleShow()) {
                nicknameState = 1;
            }
            // Only an AccountMainActivity host reports; widget_bs is added to the map its
            // getCommonParams returns and sent with the person-info click event.
            if (accountMainHeadView.activityRef.get() instanceof AccountMainActivity) {
                HashMap<String, String> map = ((AccountMainActivity) accountMainHeadView.activityRef.get()).getCommonParams();
                map.put("widget_bs", String.valueOf(nicknameState));
                ReportSingleton.getInstance();
                ReportHelper.reportTraceEvent(true, ReportConstants.ACCOUNT_MAIN_PERSON_INFO_CLICK, map);
            }
        }
    }

    /**
     * Returns true when token verification was started and the caller must stop; the recorded
     * action resumes in onVerified according to regionState. Returns false when the activity
     * is missing, is not an AccountMainActivity, or no verification is pending.
     */
    public final boolean handleMainCallback() {
        WeakReference<Activity> weakReference = this.activityRef;
        if (weakReference == null || weakReference.get() == null || !(this.activityRef.get() instanceof AccountMainActivity)) {
            return false;
        }
        AccountMainActivity accountMainActivity = (AccountMainActivity) this.activityRef.get();
        // No pending verification leaves regionState as it is and returns false, telling the
        // caller to go on at once.
        if (accountMainActivity.tokenVerifyPending) {
            // onVerified reads regionState when it fires, not when the callback is made, so a
            // later onRegionCode or openPhoneInfo call before verification ends changes which
            // action resumes.
            accountMainActivity.showTokenVerify(new TokenVerifyCallback() {
                @Override
                public final void onVerified() {
                    // The region comes from the account's stored regionCode user data, not from
                    // the regionCode field, and only the state-1 branch uses it.
                    String userData = BBKAccountManager.getInstance().getUserData("regionCode");
                    AccountMainHeadView accountMainHeadView = AccountMainHeadView.this;
                    int state = accountMainHeadView.regionState;
                    if (state != 1) {
                        if (state != 3) {
                            // State 4 resumes openPhoneInfo; any state other than 1, 3 or 4 ends
                            // here with nothing resumed.
                            if (state == 4) {
                                accountMainHeadView.openPhoneInfo();
                                return;
                            }
                            return;
                        } else {
                            if (accountMainHeadView.activityRef == null || accountMainHeadView.activityRef.get() == null) {
                                return;
                            }
                            // Storing 3 again before the nested handleMainCallback means a still
                            // pending verification prompts once more and later resumes this same
                            // branch.
                            accountMainHeadView.regionState = 3;
                            if (accountMainHeadView.handleMainCallback()) {
                                return;
                            }
                            // With presenter set, needBindPhone true and a DeviceInfoView host,
                            // only showMessage("") runs; in every other case the security item
                            // opens first.
                            if (accountMainHeadView.presenter == null || !AccountMainPresenter.needBindPhone() || !(accountMainHeadView.activityRef.get() instanceof DeviceInfoView)) {
                                SecurityNavigator.openAccountSecurityItem(2, accountMainHeadView.activityRef.get(), "11");
                                if (accountMainHeadView.presenter == null) {
                                    return;
                                }
                                // For a time-manage role the bind-phone tips are hidden and, when
                                // both data and dataStore exist, data is saved through dataStore.
                                if (TimeManageUtils.isTimeManageRole()) {
                                    accountMainHeadView.mainInfoBean.hideBindPhoneTips();
                                    AccountMainPresenter accountMainPresenter = accountMainHeadView.presenter;
                                    AccountMainData mainData = accountMainPresenter.data;
                                    if (mainData != null) {
                                        MainDataCache dataStore = accountMainPresenter.dataStore;
                                        if (dataStore != null) {
                                            dataStore.save(mainData);
                                        }
                                    }
                                }
                                AccountMainPresenter reportPresenter = accountMainHeadView.presenter;
                                // The complete-phone click is reported only when the presenter's
                                // activity is set, with that activity's common params.
                                if (reportPresenter.activity != null) {
                                    ReportSingleton.getInstance();
                                    HashMap<String, String> map = reportPresenter.activity.getCommonParams();
                                    ReportHelper.reportTraceEvent(true, ReportConstants.ACCOUNT_COMPLETE_PHONE_CLICK, map);
                                }
                                AccountMainPresenter accountMainPresenter2 = accountMainHeadView.presenter;
                                CommonUtils.logByMode("AccountMainPresenter", "----- updateView() ------ ");
                                // Last, the view is rebuilt from presenter.data through
                                // createAccountMainInfoBean; with no data the view keeps its
                                // state.
                                AccountMainData accountMainData = accountMainPresenter2.data;
                                if (accountMainData != null) {
                                    accountMainPresenter2.updateView(accountMainData.createAccountMainInfoBean());
                                    return;
                                }
                                return;
                            }
                            ((DeviceInfoView) accountMainHeadView.activityRef.get()).showMessage("");
                            return;
                        }
                    }
                    // Only state 1 reaches this call, resuming the region check with the stored
                    // region.
                    accountMainHeadView.onRegionCode(userData);
                }
            });
            return true;
        }
        return false;
    }

    public final void onRegionCode(String code) {
        // The demo-device check comes first and reads activityRef.get() before any null test, so
        // activityRef itself must be set.
        if (VerifyHelper.checkDemoDeviceForbidden((Context) this.activityRef.get())) {
            return;
        }
        // Only code "CN" with a live activity goes on; any other code, null included, returns
        // without effect.
        if ("CN".equals(code) && this.activityRef.get() != null) {
            // Recorded as 1 so that onVerified resumes this method, with the stored region, after
            // verification.
            this.regionState = 1;
            if (handleMainCallback()) {
                return;
            }
            // A DeviceInfoView host with presenter set and needBindPhone true gets showMessage("")
            // instead of PersonalInfoActivity.
            if (this.presenter != null && AccountMainPresenter.needBindPhone() && (this.activityRef.get() instanceof DeviceInfoView)) {
                ((DeviceInfoView) this.activityRef.get()).showMessage("");
                return;
            } else {
                ARouterWrapper.buildPostcard(this.activityRef.get(), "/feature_info/PersonalInfoActivity").navigation((Context) this.activityRef.get());
                return;
            }
        }
    }

    public final void openPhoneInfo() {
        if (this.activityRef != null && this.activityRef.get() != null) {
            // Recorded as 4 so that onVerified resumes openPhoneInfo after verification.
            this.regionState = 4;
            if (handleMainCallback()) {
                return;
            }
            // The same bind-phone rule as in onRegionCode applies; otherwise the real-name web
            // page opens with "20".
            if (this.presenter != null && AccountMainPresenter.needBindPhone() && (this.activityRef.get() instanceof DeviceInfoView)) {
                ((DeviceInfoView) this.activityRef.get()).showMessage("");
            } else {
                RealNameNavigator.openRealNameWeb(this.activityRef.get(), "20");
            }
        }
    }

    public final void setTopOffset(int offset) {
        this.topOffset = offset;
        View topLayoutView = this.topLayout;
        if (topLayoutView != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topLayoutView.getLayoutParams();
            // Both views get the same negative top margin: an offset of 40 makes topMargin -40,
            // pulling each up by 40 px, and 0 restores a zero margin. A null view is skipped, and
            // each must sit in a RelativeLayout for the cast to hold.
            layoutParams.topMargin = offset * (-1);
            this.topLayout.setLayoutParams(layoutParams);
            this.topLayout.requestLayout();
        }
        View infoContainerView = this.infoContainer;
        if (infoContainerView != null) {
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) infoContainerView.getLayoutParams();
            layoutParams2.topMargin = offset * (-1);
            this.infoContainer.setLayoutParams(layoutParams2);
            this.infoContainer.requestLayout();
        }
    }

    public final void setWallBackground(String url, String sku, boolean useDefault) {
        if (this.infoBgView == null) {
            return;
        }
        WeakReference<Activity> weakReference = this.activityRef;
        // Once the activity is gone, finishing or destroyed, only a warning is logged. A null
        // infoBgView returns earlier, without the log.
        if (weakReference != null && weakReference.get() != null && !this.activityRef.get().isFinishing() && !this.activityRef.get().isDestroyed()) {
            // Clearing first stops any earlier load still running into infoBgView from later
            // replacing the image chosen below.
            RequestManager loader = this.requestManager;
            if (loader != null) {
                // Called on infoBgView before any new image is set.
                loader.clear(this.infoBgView);
            }
            // Outside region "CN", regionCode null included, the bundled drawable is used whatever
            // url, sku and useDefault say.
            boolean isCn = "CN".equals(this.regionCode);
            ImageView imageView = this.infoBgView;
            if (!isCn) {
                imageView.setImageResource(R.drawable.account_info_bg_new);
                return;
            }
            if (useDefault) {
                imageView.setImageResource(R.drawable.account_info_bg_new);
                return;
            }
            // An empty url falls back to the stored backgroundbigurl and backgroundsku: with the
            // stored url set and its sku not accepted by isNightModeExempt the stored url loads;
            // with it empty the bundled drawable is set.
            if (TextUtils.isEmpty(url)) {
                String userData = BBKAccountManager.getInstance().getUserData("backgroundbigurl");
                String savedSku = BBKAccountManager.getInstance().getUserData("backgroundsku");
                if (!TextUtils.isEmpty(userData)) {
                    // When FunctionUtils.isNightModeExempt accepts the sku, stored here or passed
                    // in below, the bundled drawable wins even though a url exists.
                    if (FunctionUtils.isNightModeExempt(savedSku)) {
                        this.infoBgView.setImageResource(R.drawable.account_info_bg_new);
                        return;
                    }
                    RequestManager loader2 = this.requestManager;
                    // Without requestManager the url paths leave the current image unchanged.
                    if (loader2 != null) {
                        // Loaded as an ARGB_8888 bitmap, center-cropped, with the current drawable
                        // as placeholder so the old picture stays until the new one arrives; the
                        // direct url path below does the same.
                        RequestBuilder builder = loader2.asBitmap();
                        builder.load(userData);
                        ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) builder.format(DecodeFormat.PREFER_ARGB_8888)).placeholder(this.infoBgView.getDrawable())).apply(RequestOptions.centerCropTransform())).into(this.infoBgView);
                        return;
                    }
                    return;
                }
                imageView.setImageResource(R.drawable.account_info_bg_new);
                return;
            }
            if (FunctionUtils.isNightModeExempt(sku)) {
                imageView.setImageResource(R.drawable.account_info_bg_new);
                return;
            }
            RequestManager loader3 = this.requestManager;
            if (loader3 != null) {
                RequestBuilder builder2 = loader3.asBitmap();
                builder2.load(url);
                ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) builder2.format(DecodeFormat.PREFER_ARGB_8888)).placeholder(this.infoBgView.getDrawable())).apply(RequestOptions.centerCropTransform())).into(this.infoBgView);
                return;
            }
            return;
        }
        VLog.w("AccountMainHeadView", "Activity is invalid, skipping realSetWallBackground");
    }

    /**
     * Stores isNicknameBubbleHasShown as 1 before showing the bubble. The bubble replaces the
     * summary line, which becomes GONE (8). bubbleView and accountInfoView must be set before this
     * runs.
     */
    public final void showNicknameBubble(int backgroundRes, int colorRes) {
        AccountPreferencesHelper.putUserInt(1, "isNicknameBubbleHasShown");
        // The bubble takes the background passed in and a text colour resolved through BaseLib's
        // context rather than the activity.
        this.bubbleView.setVisibility(View.VISIBLE);
        this.bubbleView.setBackgroundResource(backgroundRes);
        this.bubbleView.setTextColor(ContextCompat.getColor(BaseLib.getContext(), colorRes));
        this.accountInfoView.setVisibility(View.GONE);
    }

    /**
     * Redraws the header wallpaper from the stored background. Dynamic avatars and calls without
     * colours keep the stored or bundled picture; colours are not used for it.
     */
    public final void updateWallpaper(String mainColor, String subColor, boolean isDynamic) {
        // With url null and useDefault false, a "CN" header falls back to the stored background
        // url and sku; other regions get the bundled drawable.
        setWallBackground(null, null, false);
    }

    /**
     * Records the scroll position of the page so the activity can save and restore it.
     */
    public final void scrollWallpaper(int scrollY) {
        this.wallpaperScrollY = scrollY;
    }

    /**
     * Called when an edit page opened from the header returns OK: reloads the account info.
     */
    public final void onEditResult() {
        // Without a presenter nothing reloads.
        if (this.presenter != null) {
            this.presenter.requestAccountInfo2();
        }
    }
}
