/*
 * Hosts a web-based user-center page inside a toolbar activity and manages a native entry button
 * and a dismissible shortcut-install tips panel over it. Launch extras and saved state supply the
 * jump origin, an anchor parameter and a title choice, which shape the start URL, the toolbar
 * style and a delayed scroll after the page loads. UserCenterPresenter is created in
 * initWebViewLayout and used from then on for jumps and reporting, so later callbacks depend on
 * that step having run. The tips panel and the entry button are shown in turn, based on preference
 * flags, a daily counter and an asynchronous account-state check. JavaScript handlers let the page
 * ask for app versions, open other screens and dismiss the tips, and native code calls back into
 * the page by handler name.
 */
package com.evmerel.account.activity;

import com.evmerel.account.function.web.ImmBannerWebActivity;

import com.evmerel.account.function.web.BannerWebActivity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmerel.account.base.account.AccountManager2;
import com.evmerel.account.base.data.prefs.PreferenceUtils;
import com.evmerel.account.base.activity.BaseWebActivity;
import com.evmerel.account.base.navigation.findphone.FindPhoneHelper;
import com.evmerel.account.base.navigation.cloud.CloudNavigator;
import com.evmerel.account.base.net.UrlHelpers;
import com.evmerel.account.base.utils.JsonUtils;
import com.evmerel.account.base.utils.StatusBarCompatibilityHelper;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.helper.AccountStateChecker;
import com.evmerel.account.helper.ViewAnimatorFactory;
import com.evmerel.account.helper.WarrantyCardNavigator;
import com.evmerel.account.contract.UserCenterPresenter;
import com.evmerel.account.contract.UserCenterView;
import com.evmerel.account.presenter.UserCenterPresenterImpl;
import com.torviria.widget.button.VButton;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;
import com.vivo.warnsdk.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

public class AccountUserCenterImmActivity extends BaseWebActivity implements UserCenterView {

    private static final String TAG = "AccountUserCenterImmActivity";
    /**
     * Launch origin read from the intent; 1 hides the toolbar until the page scrolls, and any
     * non-zero value makes the tips close button switch views at once without animation.
     */
    private int jumpFrom;
    private RelativeLayout shortcutTipsLayout;
    private ImageView tipsCloseView;
    private VButton tipsConfirmButton;
    private TextView tipsTextView;
    /**
     * Anchor hash for the delayed scroll and also the type query value for the start URL; it is
     * cleared after the first scroll, so a saved and restored state will not scroll again.
     */
    private String urlParams = "";
    private static final String HOME_URL = "https://portal.example/#/home";
    private boolean useCustomTitle = false;
    /**
     * Set in onStart and read in onPause to report how long the page stayed visible.
     */
    private long startTime;
    UserCenterPresenter presenter;
    protected View entryView;
    private ImageView tipsIconView;

    /**
     * Passes an empty anchor and the default title, so getStartUrl adds no type parameter.
     */
    public static void launch(Activity activity, int jumpFrom) {
        Intent intent = new Intent(activity, AccountUserCenterImmActivity.class);
        intent.putExtra("jumpFrom", jumpFrom);
        intent.putExtra("urlTypeParams", "");
        intent.putExtra("useMyVivoTitle", false);
        activity.startActivity(intent);
    }

    /**
     * Extra keys must match those read back in initWebViewLayout.
     */
    public static void launchWithParams(Activity activity, int jumpFrom, String urlParams, boolean useCustomTitle) {
        Intent intent = new Intent(activity, AccountUserCenterImmActivity.class);
        intent.putExtra("jumpFrom", jumpFrom);
        intent.putExtra("urlTypeParams", urlParams);
        intent.putExtra("useMyVivoTitle", useCustomTitle);
        activity.startActivity(intent);
    }
    /**
     * Hides the entry when the feature is off or unsupported; otherwise it is visible only above
     * API 21 and while install tips are not due, so the button and the tips panel are not both
     * offered.
     */
    private void updateEntryVisibility() {
        if (entryView == null) {
            return;
        }

        if (FunctionUtils.isEntryDisabled() || !FunctionUtils.isMyVivoEntrySupported()) {
            entryView.setVisibility(View.GONE);
            return;
        }

        // shouldShowInstallTips also records the day's tips count, so this check alone counts as a
        // showing for today.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && !shouldShowInstallTips()) {
            entryView.setVisibility(View.VISIBLE);
            presenter.reportEntryShown();
        } else {
            entryView.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses between hiding the tips panel and showing it; when an install-state check is
     * required the decision arrives later in the checker's callback rather than before this method
     * returns.
     */
    private void updateShortcutTips() {

        VLog.d(TAG, "updateShortcutViewTips()");
        if (FunctionUtils.isEntryDisabled() || !FunctionUtils.isMyVivoEntrySupported()) {
            if (shortcutTipsLayout != null) {
                shortcutTipsLayout.setVisibility(View.GONE);
            }
            if (tipsCloseView != null) {
                tipsCloseView.setVisibility(View.GONE);
            }
            return;
        }
        if (shouldShowInstallTips()) {
            if (FunctionUtils.shouldCheckInstallState()) {
                AccountStateChecker.check(BaseLib.getContext(), new AccountStateChecker.ResultCallback() {
                    @Override
                    public void onResult(boolean isResultOk) {
                        // A successful check hides the tips; a failed one shows them.
                        if (isResultOk) {

                            if (null != shortcutTipsLayout) {
                                shortcutTipsLayout.setVisibility(View.GONE);
                            }
                            if (tipsCloseView != null) {
                                tipsCloseView.setVisibility(View.GONE);
                            }
                        } else {
                            showAppInstallTips();
                        }
                    }
                });
            } else {
                showAppInstallTips();
            }
        } else {
            VLog.d(TAG, "----- DIALOG GONE----");
            if (shortcutTipsLayout != null) {
                shortcutTipsLayout.setVisibility(View.GONE);
            }
            if (tipsCloseView != null) {
                tipsCloseView.setVisibility(View.GONE);
            }
        }
    }

    // Counts the tips at most once per day
    private void recordTipsShownCount() {
        // The count and the date it was last raised are stored together; a second call on the same
        // date finds the dates equal and leaves the count unchanged.
        int showCount = PreferenceUtils.getInt("show_my_vivo_tips_count");
        if (!getTodayDate().equals(PreferenceUtils.getString("show_my_vivo_tips_date"))) {
            PreferenceUtils.putInt("show_my_vivo_tips_count", ++showCount);
            PreferenceUtils.putString("show_my_vivo_tips_date", getTodayDate());
        }
    }

    private void notifyPresenter() {
        presenter.handleEntryJump();
    }

    /**
     * Blends between two colors by the scroll fraction and paints the entry background with the
     * result; drawables of any type other than GradientDrawable are left as they are.
     */
    private void updateViewBackground(float alpha) {
        ArgbEvaluator evaluator = new ArgbEvaluator();
        Resources resources = getResources();
        // With alpha 0 the evaluator returns the first color and with alpha 1 the second; 0.5
        // gives a channel-by-channel midpoint.
        Object color = evaluator.evaluate(alpha, resources.getColor(2131100345), resources.getColor(2131100344));
        Drawable drawable = resources.getDrawable(2131231637);
        if (drawable instanceof GradientDrawable) {
            GradientDrawable gradientDrawable = (GradientDrawable) drawable;
            gradientDrawable.setColor((int) color);
            if (entryView != null) {
                entryView.setBackground(gradientDrawable);
            }
        }
    }

    /**
     * Tips are due only while the feature is supported, the user has not closed them and the
     * installed flag is unset, and then only while the count is below 3. Example: count 2 on an
     * earlier day, first call today raises it to 3 and returns false.
     */
    private boolean shouldShowInstallTips() {
        if (FunctionUtils.isMyVivoEntrySupported() && (!PreferenceUtils.getBoolean("close_my_vivo_tips", false)) && (!PreferenceUtils.getBoolean("myVivoHashInstalled", false))) {
            recordTipsShownCount();
            return PreferenceUtils.getInt("show_my_vivo_tips_count") < 3;
        }
        return false;
    }

    /**
     * Assumes entryView was found in the layout; the click reports the tap before the presenter
     * performs the jump.
     */
    private void showEntryView() {
        entryView.setVisibility(View.VISIBLE);
        entryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.reportEntryClick();
                notifyPresenter();
            }
        });
    }

    /**
     * Shows the panel and close button, reports the showing, then fills in the text and icon and
     * wires the confirm button.
     */
    private void showAppInstallTips() {
        VLog.d(TAG, "showAppInstallTips");
        if (shortcutTipsLayout != null) {
            shortcutTipsLayout.setVisibility(View.VISIBLE);
        }
        if (tipsCloseView != null) {
            tipsCloseView.setVisibility(View.VISIBLE);
        }
        presenter.onInstallTipsShown();
        presenter.reportInstallTipsShown();

        // Text configured in preferences wins over the bundled string; an empty value keeps
        // whatever the text view already shows.
        String textShowSettings = PreferenceUtils.getString(BaseLib.getContext(), "textConfigMyVivoInstall", getResources().getString(2131822141));
        if (!TextUtils.isEmpty(textShowSettings)) {
            if (tipsTextView != null) {
                tipsTextView.setText(textShowSettings);
            }
        }
        FunctionUtils.updateIconStyle(tipsIconView, 0);
        // Repeats the daily count; when shouldShowInstallTips already ran today this is a no-op.
        recordTipsShownCount();
        // Confirm reports the click, runs the same jump as the entry button and hides the panel.
        tipsConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.reportInstallTipsClick();
                notifyPresenter();
                if (shortcutTipsLayout != null) {
                    shortcutTipsLayout.setVisibility(View.GONE);
                }
                if (tipsCloseView != null) {
                    tipsCloseView.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * Restores the anchor and title choice saved by onSaveInstanceState; without saved state the
     * field defaults stay.
     */
    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        VLog.d(TAG, "---------AccountUserCenterImmActivity  created-----------");
        if (savedInstanceState != null) {
            urlParams = savedInstanceState.getString("LOAD_URL_PARAM", "");
            useCustomTitle = savedInstanceState.getBoolean("current_title");
        }
    }

    /**
     * Calls presenter.onViewReady, so presenter must already exist; the title resource depends on
     * useCustomTitle, and JS handlers are registered once the view is set up.
     */
    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        if (toolbar != null) {
            StatusBarCompatibilityHelper.adaptToolbar(toolbar);
        }
        getActivity();
        StatusBarCompatibilityHelper.applyStatusBar(this);
        getActivity();
        StatusBarCompatibilityHelper.applyNavigationBar(this);

        presenter.onViewReady();
        if (useCustomTitle) {
            setTitleRes(2131821573);
        } else {
            setTitleRes(2131820584);
        }
        VLog.d(TAG, "load urlparams is:" + urlParams);
        registerJsCallbacks();
    }

    /**
     * Formats the current time with the device's default time zone as a ten-character
     * year-month-day string, used as the once-per-day key for the tips count.
     */
    public String getTodayDate() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date currentTime = new Date(System.currentTimeMillis());
        String format = formatter.format(currentTime);
        VLog.i(TAG, "current date is" + format);
        return format;
    }

    /**
     * Each handler name is the string the page calls; replies go back through callJsResult with
     * the page's callback id.
     */
    private void registerJsCallbacks() {
        registerJsHandler("queryAppVersion", new com.vivo.ic.webview.CallBack() {
            @Override
            public void onCallBack(String param, String callBackId) {
                queryAppVersion2(param, callBackId);
            }
        });

        registerJsHandler("showTokenVerifyActivity", new com.vivo.ic.webview.CallBack() {
            @Override
            public void onCallBack(String param, String callBackId) {
                VLog.d(TAG, "----- showTokenVerifyActivity ----- ");
                showTokenVerify();
            }
        });

        registerJsHandler("jumpToBBKCloud", new com.vivo.ic.webview.CallBack() {
            @Override
            public void onCallBack(String param, String callBackId) {
                CloudNavigator.jumpToCloud(AccountUserCenterImmActivity.this);
            }
        });

        registerJsHandler("jumpToFindPhonePage", new com.vivo.ic.webview.CallBack() {
            @Override
            public void onCallBack(String param, String callBackId) {
                FindPhoneHelper.jumpToFindPhone(AccountUserCenterImmActivity.this, 0, "");
            }
        });

        registerJsHandler("jumToWarrantyCardActivity", new com.vivo.ic.webview.CallBack() {
            @Override
            public void onCallBack(String param, String callBackId) {
                WarrantyCardNavigator.jumpToWarrantyCard(AccountUserCenterImmActivity.this, null, null);
            }
        });

        // Expects JSON with currentIndex: 0 opens the main account screen, 1 opens the privilege
        // screen, and in both cases this activity finishes; other values, empty input and parse
        // errors do nothing beyond logging.
        registerJsHandler("jumpToAccountTab", new com.vivo.ic.webview.CallBack() {
            @Override
            public void onCallBack(String param, String callBackId) {
                if (TextUtils.isEmpty(param)) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(param);
                    int index = JsonUtils.getInt(jsonObject, "currentIndex");
                    if (index == 0) {
                        AccountMainActivity.launch(AccountUserCenterImmActivity.this, "userCenterActivity");
                        finish();
                    } else if (index == 1) {
                        AccountUserPrivilegeImmActivity.launchUserCenter(AccountUserCenterImmActivity.this);
                        finish();
                    }
                } catch (Exception e) {
                    VLog.e(TAG, "", e);
                }
            }
        });

        // Only hides the panel; the close button and the stored close flag are left untouched.
        registerJsHandler("dismissShortcutTips", new com.vivo.ic.webview.CallBack() {
            @Override
            public void onCallBack(String param, String callBackId) {
                if (shortcutTipsLayout == null) {
                    return;
                }
                if (shortcutTipsLayout.getVisibility() == View.VISIBLE) {
                    shortcutTipsLayout.setVisibility(View.GONE);
                }
            }
        });

        // Replies with the hybrid version converted to a string.
        registerJsHandler("getHybrid", new com.vivo.ic.webview.CallBack() {
            @Override
            public void onCallBack(String param, String callBackId) {
                String val = String.valueOf(FunctionUtils.getHybridVersion());
                callJsResult(callBackId, null, val);
            }
        });

    }

    /**
     * Request code 2 here matches the code checked in onActivityResult, which tells the page to
     * refresh its token state.
     */
    public void showTokenVerify() {
        VLog.d(TAG, "------ showTokenVerifyActivity() -----");
        AccountVerifyActivity.showTokenInvalidActivity(this, 2);
    }

    /**
     * Does nothing when the web view is absent, so native-to-page calls made before it exists or
     * after it is gone are dropped.
     */
    public void callJs(String hashkey, com.vivo.ic.webview.CallBack callBack, String val) {
        if (webView != null) {
            webView.requestJs(hashkey, callBack, val);
        }
    }

    /**
     * Adds a type parameter only when urlParams is non-empty; an empty or null value yields the
     * plain home URL.
     */
    @Override
    public String getStartUrl() {
        HashMap<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(urlParams)) {
            map.put("type", urlParams);
        }
        String url = UrlHelpers.appendParams(HOME_URL, map);
        VLog.d(TAG, "url=" + url);
        return url;
    }

    /**
     * Asks the page to scroll to the given anchor through its scrollIntoView handler.
     */
    public void scrollToAnchor(String hash) {
        VLog.d(TAG, "---- scrollIntoView to " + hash);
        callJs("scrollIntoView", null, hash);
    }

    /**
     * Starts with a fully transparent toolbar background and divider; onWebviewScrollChanged
     * raises them as the page scrolls.
     */
    public void setTitleRes(int resId) {
        toolbar.getBackground().setAlpha(0);
        toolbar.setTitleDividerAlpha(0);
        toolbar.setTitle(getString(resId));
        // Origin 1 uses heading level 1, clears the navigation icon and hides the toolbar; other
        // origins use level 2 with a navigation icon.
        if (jumpFrom == 1) {
            toolbar.R(false);
            toolbar.setHeadingLevel(1);
            toolbar.Q(2, 22.0f);
            toolbar.setNavigationIcon(0);
            toolbar.setVisibility(View.GONE);
        } else {
            toolbar.setHeadingLevel(2);
            toolbar.Q(2, 15.0f);
            toolbar.setNavigationIcon(3859);
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return 2131493391;
    }

    /**
     * Reads the launch extras, creates the presenter and binds every view before wiring clicks, so
     * all later callbacks rely on this having run.
     */
    @Override
    protected void initWebViewLayout() {
        super.initWebViewLayout();
        try {
            if (getIntent() == null) {
                return;
            }
            // A missing intent returns before the presenter is created; the catch only logs, so
            // setup continues after a failed read.
            jumpFrom = getIntent().getIntExtra("jumpFrom", 0);
            urlParams = getIntent().getStringExtra("urlTypeParams");
            useCustomTitle = getIntent().getBooleanExtra("useMyVivoTitle", false);
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
        presenter = new UserCenterPresenterImpl(this);
        shortcutTipsLayout = findViewById(R.id.shortcut_tips_layout);
        tipsCloseView = findViewById(R.id.myvivo_tip_close);
        entryView = findViewById(R.id.my_account_home);
        tipsConfirmButton = findViewById(R.id.confirm_button);
        tipsTextView = findViewById(R.id.hint_text_id);
        tipsIconView = findViewById(R.id.icon);
        // Closing stores a flag that makes shouldShowInstallTips return false from then on.
        tipsCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceUtils.putBoolean("close_my_vivo_tips", true);
                // Non-zero origins swap the tips for the entry immediately; origin 0 animates the
                // change and reports the entry only when the animation ends.
                if (jumpFrom != 0) {
                    tipsCloseView.setVisibility(View.GONE);
                    shortcutTipsLayout.setVisibility(View.GONE);
                    entryView.setVisibility(View.VISIBLE);
                    presenter.reportEntryShown();
                    return;
                }
                AnimatorSet animatorSet = ViewAnimatorFactory.createDismissAnimator(shortcutTipsLayout,
                        tipsCloseView, tipsConfirmButton, tipsTextView, entryView);
                animatorSet.start();
                animatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        presenter.reportEntryShown();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            }
        });
        // The entry is shown when no check is required or when the check reports failure; a
        // successful check leaves it as it is.
        if (FunctionUtils.shouldCheckInstallState()) {
            AccountStateChecker.check(BaseLib.getContext(), new AccountStateChecker.ResultCallback() {
                @Override
                public void onResult(boolean isResultOk) {
                    if (!isResultOk) {
                        showEntryView();
                    }
                }
            });
        } else {
            showEntryView();
        }
    }

    /**
     * Only a successful result for request code 2 triggers a page refresh of token state.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2 && resultCode == RESULT_OK) {
            callJs("updateTokenVerify", null, null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches this view from the presenter once the activity is destroyed.
        presenter.detachView(this);
    }

    /**
     * With an anchor present, waits 1000 ms before scrolling, then clears urlParams so later page
     * loads do not scroll again.
     */
    @Override
    public void onPageFinished(String s) {
        super.onPageFinished(s);
        VLog.d(TAG, "onPageFinished   ------- scroll to " + urlParams);
        if (!TextUtils.isEmpty(urlParams)) {
            MainHandlerHolder.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollToAnchor(urlParams);
                    urlParams = "";
                }
            }, 1000L);
        }
    }

    /**
     * The stay time is onStart to now, reported only when all permissions are granted; handlePause
     * runs before the superclass pause.
     */
    @Override
    protected void onPause() {
        VLog.d(TAG, "---- onPause() ----");
        if (isAllPermissionGranted()) {
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            presenter.reportStayDuration(duration);
        }
        handlePause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        VLog.d(TAG, "----- onResume() -----");
        super.onResume();
        // A logged-out account is only logged; the page stays open.
        if (!AccountManager2.getInstance().isLogin()) {
            VLog.e(TAG, "onResume(),  account has login out !!!");
        }
    }

    /**
     * Saves urlParams after any clearing by the delayed scroll, so a recreated activity with a
     * cleared value does not scroll again.
     */
    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        VLog.d(TAG, "----- onSaveInstanceState mUrlParams is: ------" + urlParams);
        //存储字段
        bundle.putString("LOAD_URL_PARAM", urlParams);
        bundle.putBoolean("current_title", useCustomTitle);
        super.onSaveInstanceState(bundle);
    }

    /**
     * Each start resets the stay timer, asks the page to refresh achievement data and re-evaluates
     * the entry and the tips, which can raise the daily count.
     */
    @Override
    protected void onStart() {
        super.onStart();
        startTime = System.currentTimeMillis();

        callJs("updateUserAchievement", null, null);
        updateEntryVisibility();
        updateShortcutTips();
    }

    /**
     * URLs under the home page load in place; other non-empty URLs are sent to separate activities
     * by these rules.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView webview, String url) {
        VLog.d(TAG, "---- shouldOverrideUrlLoading()------ ");
        if (!TextUtils.isEmpty(url) && !url.startsWith(HOME_URL)) {
            Uri uri = Uri.parse(url);
            String sinkPar = uri.getQueryParameter("sink");
            // A query parameter sink equal to 1 opens the immersive banner page; a missing
            // parameter compares unequal.
            if (TextUtils.equals(sinkPar, "1")) {
                ImmBannerWebActivity.start(AccountUserCenterImmActivity.this, url);
                return true;
            }
            // Any other URL starting with http, including https, opens the plain banner page;
            // other schemes return false and stay in this web view.
            if (url.startsWith("http")) {
                BannerWebActivity.startWithUrl(AccountUserCenterImmActivity.this, url);
                return true;
            }
        }
        return false;
    }

    /**
     * Alpha is the scroll fraction from 0 to 1 and drives the entry background, the toolbar
     * background and divider.
     */
    @Override
    protected void onWebviewScrollChanged(float alpha) {
        VLog.d(TAG, "onWebviewScrollChanged,alpha: " + alpha);
        super.onWebviewScrollChanged(alpha);
        updateViewBackground(alpha);
        // Scales to the 0..255 drawable range, for example 0.5 becomes 127 after truncation.
        int iAlpha = (int) (alpha * 255);
        toolbar.getBackground().setAlpha(iAlpha);
        toolbar.setTitleDividerAlpha((int) (alpha * 255));
        // Any visible alpha brings back a toolbar hidden for origin 1.
        if (iAlpha > 0) {
            if (toolbar.getVisibility() == View.GONE) {
                toolbar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns the toolbar to transparent and the entry to the start color, hiding the toolbar
     * again for origin 1.
     */
    @Override
    protected void onWebviewScrollStart(float alpha) {
        VLog.d(TAG, "onWebviewScrollStart,alpha: " + alpha);
        super.onWebviewScrollStart(alpha);
        toolbar.getBackground().setAlpha(0);
        toolbar.setTitleDividerAlpha(0);
        updateViewBackground(0);
        if (jumpFrom == 1) {
            toolbar.setVisibility(View.GONE);
        }
    }

    /**
     * Expects JSON with pkgName and replies with that package's version code as a string; empty
     * input or a parse failure sends no reply.
     */
    @Override
    protected void queryAppVersion2(String param, String callBackId) {
        VLog.i(TAG, "-------queryAppVersion()------ json :" + param + " response " + callBackId);
        if (TextUtils.isEmpty(param)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(param);
            String pkgName = JsonUtils.getString(jsonObject, "pkgName");
            int appVersion = FunctionUtils.getVersionCode(BaseLib.getContext(), pkgName);
            VLog.d(TAG, "----- appVersion is: " + appVersion + " pgName is :" + pkgName);
            String val = String.valueOf(appVersion);
            callJsResult(callBackId, null, val);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
