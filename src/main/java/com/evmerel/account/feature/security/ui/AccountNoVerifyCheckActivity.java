/*
 * Shows the outcome of a no-verification check and then closes itself. The launching page passes
 * three extras: whether the check passed, a condition code and a source type. These pick the
 * toolbar title, the tips text and the values sent with the page-show report. A Lottie animation
 * is loaded from assets with load and animator listeners attached. When message 1 reaches the
 * handler, a check mark and the tips text appear, and one second later message 2 finishes the page
 * with RESULT_OK. Pressing back or destroying the page removes the animator listeners and every
 * queued message, so a delayed close cannot act on a page that is already gone.
 */
package com.evmerel.account.feature.security.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieTask;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.utils.FunctionUtils;
import com.vivo.ic.VLog;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import app.switchui.CommonUtils;
import app.account.ui.BaseLoginActivity;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * ARouter path used to open this page by route.
 */
@Route(path = "/feature_security/AccountNoVerifyCheckActivity")
public class AccountNoVerifyCheckActivity extends BaseLoginActivity {

    /**
     * Created in onBeforeToolbarSetup and emptied in clearListenersAndMessages.
     */
    public ActivityHandler handler;
    public LottieAnimationView animationView;

    public ImageView checkImageView;
    public TextView tipsTextView;

    public ReportHelper reportHelper;

    /**
     * This class only reads the flag: onBackPressed cancels the animation only when it is true and
     * the view is still animating.
     */
    public boolean animationStarted = false;
    public boolean satisfyNoVerify;
    public int noVerifyCondition;
    /**
     * Source type from the "from" extra: 1, 2, 3 and 4 each select their own title, and 1 to 4
     * select tips text.
     */
    public int sourceType;

    /**
     * Static, and holding the page through a WeakReference, so queued messages do not keep a
     * finished page in memory.
     */
    public static final class ActivityHandler extends Handler {
        public final WeakReference<AccountNoVerifyCheckActivity> activityRef;

        public ActivityHandler(AccountNoVerifyCheckActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        // Message 1 shows the check result, message 2 closes the page with RESULT_OK
        @Override
        public final void handleMessage(Message message) {
            // The reference can be cleared once the page is collected, so both branches check for
            // null and for isFinishing.
            AccountNoVerifyCheckActivity activity = activityRef.get();
            super.handleMessage(message);
            int what = message.what;
            if (what != 1) {
                if (what == 2 && activity != null && !activity.isFinishing()) {
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                    return;
                }
                return;
            }
            if (activity != null && !activity.isFinishing()) {
                activity.checkImageView.setVisibility(View.VISIBLE);
                AccountNoVerifyCheckActivity.updateTipsText(activity);
                // Leaves the result on screen for 1000 ms before message 2 closes the page.
                sendEmptyMessageDelayed(2, 1000L);
            }
        }
    }

    /**
     * Launcher-based twin of start; both write the same three extra keys that onBeforeToolbarSetup
     * reads.
     */
    public static void startForResult(Activity activity, boolean flag, int condition, int from, androidx.activity.result.ActivityResultLauncher<Intent> launcher) {
        Intent intent = new Intent(activity, AccountNoVerifyCheckActivity.class);
        intent.putExtra("satisfyNoVerify", flag);
        intent.putExtra("noVerifyCondition", condition);
        intent.putExtra("from", from);
        launcher.launch(intent);
    }

    /**
     * Picks a success or failure string by source type: 1 uses the contact strings, 2 the WeChat
     * bind strings, 3 and 4 the password strings, and any other value leaves the text unchanged.
     * For example, sourceType 2 with satisfyNoVerify false shows wechat_bind_no_verify_fail.
     */
    public static void updateTipsText(AccountNoVerifyCheckActivity activity) {
        int type = activity.sourceType;
        if (type != 1) {
            if (type != 2) {
                if (type == 3 || type == 4) {
                    if (activity.satisfyNoVerify) {
                        activity.tipsTextView.setText(R.string.modify_pwd_no_verify_suc);
                        return;
                    } else {
                        activity.tipsTextView.setText(R.string.modify_pwd_no_verify_fail);
                        return;
                    }
                }
                return;
            }
            if (activity.satisfyNoVerify) {
                activity.tipsTextView.setText(R.string.wechat_bind_no_verify_suc);
                return;
            } else {
                activity.tipsTextView.setText(R.string.wechat_bind_no_verify_fail);
                return;
            }
        }
        if (activity.satisfyNoVerify) {
            activity.tipsTextView.setText(R.string.contact_no_verify_suc);
        } else {
            activity.tipsTextView.setText(R.string.contact_no_verify_fail);
        }
    }

    public static void start(Activity activity, boolean flag, int condition, int from, int requestCode) {
        Intent intent = new Intent(activity, AccountNoVerifyCheckActivity.class);
        intent.putExtra("satisfyNoVerify", flag);
        intent.putExtra("noVerifyCondition", condition);
        intent.putExtra("from", from);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Title by source type: 1 is verify identity, 2 is bound account, 3 is security password, 4 is
     * find password, and any other value gives an empty title.
     */
    @Override
    public final void applyStatusBarStyle() {
        super.applyStatusBarStyle();
        int type = this.sourceType;
        String title = "";
        if (type != 1) {
            if (type != 2) {
                if (type == 3) {
                    title = getString(R.string.account_security_password);
                } else if (type == 4) {
                    title = getString(R.string.account_findpassword);
                }
            } else {
                title = getString(R.string.has_bind_account);
            }
        } else {
            title = getString(R.string.verify_identify_num_label);
        }
        if (this.toolbar != null) {
            this.toolbar.setTitle(title);
        }
    }

    @Override
    public final void onBeforeToolbarSetup(Bundle savedInstanceState) {
        CommonUtils.logByMode("AccountNoVerifyCheckActivity", "AccountNoVerifyCheckActivity onCreate");
        setContentView(R.layout.no_verify_check_layout);
        try {
            // Missing extras fall back to false, 0 and 0; a source type of 0 gives an empty title
            // and no tips text.
            if (getIntent() != null) {
                this.satisfyNoVerify = getIntent().getBooleanExtra("satisfyNoVerify", false);
                this.noVerifyCondition = getIntent().getIntExtra("noVerifyCondition", 0);
                this.sourceType = getIntent().getIntExtra("from", 0);
            }
        } catch (Exception e) {
            VLog.e("AccountNoVerifyCheckActivity", "", e);
        }
        CommonUtils.logByMode("AccountNoVerifyCheckActivity", "---- initView ----");
        this.animationView = (LottieAnimationView) findViewById(R.id.iv_no_verify_check_anim);
        this.checkImageView = (ImageView) findViewById(R.id.iv_no_verify_check);
        this.tipsTextView = (TextView) findViewById(R.id.no_verify_check_tips);
        this.handler = new ActivityHandler(this);
        this.reportHelper = new ReportHelper();
        // The composition loads asynchronously from the assets file, and its success and failure
        // listeners each receive this page.
        FunctionUtils.setNightMode(0, this.animationView);
        LottieTask<LottieComposition> animationTask = LottieCompositionFactory.fromAsset(this, "noVerifyCheckAnim.json");
        animationTask.addListener(new AccountNoVerifyLoadSuccessListener(this));
        animationTask.addFailureListener(new AccountNoVerifyLoadErrorListener(this));
        LottieAnimationView lottieView = this.animationView;
        AccountNoVerifyAnimatorListener listener = new AccountNoVerifyAnimatorListener(this);
        lottieView.addAnimatorListener(listener);
        // The page-show report goes out here only when every permission is already granted.
        if (isAllPermissionGranted()) {
            onCancel2();
        }
    }

    @Override
    public final void onCancel2() {
        super.onCancel2();
        HashMap<String, String> params = getCommonParams();
        // For example, a passed check with condition 3 from source 4 reports page_type "1", state
        // "3" and type "4".
        params.put("page_type", this.satisfyNoVerify ? "1" : "2");
        params.put("state", String.valueOf(this.noVerifyCondition));
        params.put("type", String.valueOf(this.sourceType));
        ReportSingleton.getInstance().getClass();
        this.reportHelper.getClass();
        ReportHelper.reportTraceEvent(true, ReportConstants.ACCOUNT_NO_VERIFY_CHECK_PAGE_SHOW, params);
    }

    @Override
    public void onBackPressed() {
        CommonUtils.logByMode("AccountNoVerifyCheckActivity", "---- onBackPressed ----");
        super.onBackPressed();
        LottieAnimationView v = this.animationView;
        // Cancels only an animation that was started and is still running, then clears listeners
        // and messages in either case.
        if (v != null && this.animationStarted && v.isAnimating()) {
            this.animationView.cancelAnimation();
        }
        clearListenersAndMessages();
    }

    @Override
    public void onDestroy() {
        CommonUtils.logByMode("AccountNoVerifyCheckActivity", "---- onDestroy ----");
        super.onDestroy();
        clearListenersAndMessages();
    }

    public final void clearListenersAndMessages() {
        if (this.animationView != null) {
            CommonUtils.logByMode("AccountNoVerifyCheckActivity", "---- removeAllAnimatorListeners ----");
            this.animationView.removeAllAnimatorListeners();
        }
        if (this.handler != null) {
            CommonUtils.logByMode("AccountNoVerifyCheckActivity", "---- removeCallbacksAndMessages ----");
            // A null token removes every pending message, including a delayed message 2 that would
            // otherwise call finish.
            this.handler.removeCallbacksAndMessages(null);
        }
    }
}
