/*
 * Plays a check animation loaded from an app asset, then shows a result message and closes with
 * RESULT_OK about a second later. The message depends on the caller type and on whether the
 * no-verify condition was met. start() packs three extras, readIntentExtras reads them back into
 * fields, and initView wires the Lottie load listeners and the animation end listener. On a
 * successful load the animation plays and its end sets the text and posts message 2. On a failed
 * load the view is hidden and message 1 is posted, which shows the icon, sets the text and then
 * posts message 2. ActivityHandler drives both delayed steps, and releaseAnimation clears
 * listeners and pending messages when the user presses back or the activity is destroyed.
 */
package com.evmerel.account.activity;

import android.animation.Animator;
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
import com.airbnb.lottie.LottieListener;
import com.airbnb.lottie.LottieTask;
import com.evmerel.account.R;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.base.report.EventReporter;
import com.evmerel.account.base.report.ReportKeys;
import com.vivo.ic.VLog;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 免验证校验动画界面：动画结束后展示校验结果，随后关闭并返回RESULT_OK
 */
public class AccountNoVerifyCheckActivity extends BaseWhiteActivity {
    private static final String TAG = "AccountNoVerifyCheckActivity";

    private static final int DEFAULT_LOTTIE_SPEED = 1;
    /**
     * 1 * 1.4f gives 1.4, so the animation runs 1.4 times faster than its normal speed.
     */
    private static final float ADJUST_LOTTIE_SPEED = DEFAULT_LOTTIE_SPEED * 1.4f; //动画加速1.4
    /**
     * start() writes these three extras and readIntentExtras reads them, so a key must stay the
     * same in both places or the value silently falls back to its default.
     */
    private static final String NO_VERIFY_CONDITION = "noVerifyCondition"; //免验证条件
    private static final String KEY_SATISFY_NO_VERIFY = "satisfyNoVerify"; //是否满足免验证
    private static final String KEY_NO_VERIFY_FROM_TYPE = "from"; //启动此Activity的调用方对应的类型

    // intent extra
    private boolean mSatisfyNoVerify;//是否满足免验证
    private int mNoVerifyCondition; //免验证条件
    /**
     * Only the values 1, 2 and 3 select a toolbar title and a result text. Any other value leaves
     * the toolbar title empty and keeps the checking title on screen.
     */
    private int mFromType; //发起此界面的类型
    public EventReporter statsPresenter;
    private LottieAnimationView lottieView;
    private ImageView iconView;
    private TextView titleView;
    private Handler handler;
    /**
     * Written by the two load listeners. onBackPressed cancels the animation only when this is
     * true.
     */
    private boolean mAnimationLoadSuccess = false;

    /**
     * The weak reference lets the activity be collected while a delayed message is still queued.
     * Each case checks for null and for finishing before touching the activity.
     */
    private static class ActivityHandler extends Handler {
        private final WeakReference<AccountNoVerifyCheckActivity> activityRef;

        public ActivityHandler(AccountNoVerifyCheckActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            AccountNoVerifyCheckActivity activity = activityRef.get();
            super.handleMessage(msg);
            switch (msg.what) {
                // Message 1 is posted only by the load failure listener. It stands in for the
                // animation end: it shows the icon, sets the result text and queues message 2.
                case 1:
                    if (null != activity && !activity.isFinishing()) {
                        activity.showIcon();
                        activity.updateResultText();
                        // Posted on this same handler, so the page closes about one second after
                        // the result text appears.
                        sendEmptyMessageDelayed(2, 1000);
                    }
                    break;
                // Message 2 ends both paths, the animation end and message 1. It hands RESULT_OK
                // back to the caller of start().
                case 2:
                    if (null != activity && !activity.isFinishing()) {
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The result arrives in the caller's onActivityResult with the given requestCode. criteria is
     * stored under the condition key and reported as the "state" value.
     */
    public static void start(Activity activity, boolean satisfyNoVerify, int criteria, int fromType, int requestCode) {
        Intent intent = new Intent(activity, AccountNoVerifyCheckActivity.class);
        intent.putExtra(KEY_SATISFY_NO_VERIFY, satisfyNoVerify);
        intent.putExtra(NO_VERIFY_CONDITION, criteria);
        intent.putExtra(KEY_NO_VERIFY_FROM_TYPE, fromType);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        VLog.d(TAG, "AccountNoVerifyCheckActivity onCreate");
        super.initContent(savedInstanceState);
        // The layout must be set before initView, because initView looks up its views with
        // findViewById.
        setContentView(R.layout.activity_account_noverify_check);
        readIntentExtras();
        initView();
        // The exposure report is sent only when permissions are already granted at creation.
        if (isAllPermissionGranted()) {
            onAllPermissionGranted2();
        }
    }

    @Override
    protected void applyNavigationIcon(){
        super.applyNavigationIcon();
        // updateTitle checks toolbar for null, so this is harmless when the base class creates no
        // toolbar.
        updateToolbarTitle();
    }

    private void readIntentExtras() {
        try {
            // With no intent the three fields keep their Java defaults: false, 0 and 0. These are
            // the same values as the extra defaults below.
            if (null == getIntent()) {
                return;
            }
            mSatisfyNoVerify = getIntent().getBooleanExtra(KEY_SATISFY_NO_VERIFY, false);
            mNoVerifyCondition = getIntent().getIntExtra(NO_VERIFY_CONDITION, 0);
            mFromType = getIntent().getIntExtra(KEY_NO_VERIFY_FROM_TYPE, 0);
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
    }

    private void initView() {
        VLog.d(TAG, "---- initView ----");
        lottieView = findViewById(R.id.lottie_view);
        iconView = findViewById(R.id.result_icon);
        titleView = findViewById(R.id.title_view);

        // The handler must exist before the load task's listeners are added, because the failure
        // listener posts to it.
        handler = new ActivityHandler(this);
        statsPresenter = new EventReporter();

        // The composition loads asynchronously. Its outcome is delivered either to the success
        // listener or to the failure listener below.
        LottieTask<LottieComposition> compositionN = LottieCompositionFactory.fromAsset(this, "noVerifyCheckAnim.json");
        compositionN.addListener(new LottieListener<LottieComposition>() {
            @Override
            public void onResult(LottieComposition compositionResult) {
                VLog.d(TAG, "---- load success ----");
                mAnimationLoadSuccess = true;
                if (lottieView != null) {
                    lottieView.setComposition(compositionResult);
                    // Rewinding to 0 means playback always starts from the first frame.
                    lottieView.setProgress(0);
                    lottieView.setSpeed(ADJUST_LOTTIE_SPEED);
                    lottieView.playAnimation();
                }
                // While the animation plays, the title shows the generic checking text. The
                // outcome text replaces it when the animation ends.
                titleView.setText(R.string.check_result_title);
            }
        });

        compositionN.addFailureListener(new LottieListener<Throwable>() {
            @Override
            public void onResult(Throwable throwable) {
                mAnimationLoadSuccess = false;
                // With no animation, the page shows the title, and one second later the icon and
                // the result text.
                lottieView.setVisibility(View.GONE);
                titleView.setText(R.string.check_result_title);
                handler.sendEmptyMessageDelayed(1,1000);
                VLog.e(TAG, "lottieCompositionLottieTask onResult error:", throwable);
            }
        });

        lottieView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                VLog.d(TAG, "---- onAnimationStart ----");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                VLog.d(TAG, "---- onAnimationEnd ----");
                // showIcon is not called on this path; only the text changes before the delayed
                // close.
                updateResultText();
                handler.sendEmptyMessageDelayed(2, 1000);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                VLog.d(TAG, "---- onAnimationCancel ----");
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                VLog.d(TAG, "---- onAnimationRepeat ----");
            }
        });
    }

    /**
     * removeCallbacksAndMessages(null) drops every queued message 1 and 2. This stops setResult
     * and finish from running after the user has already left.
     */
    private void releaseAnimation() {
        if (lottieView != null) {
            VLog.d(TAG, "---- removeAllAnimatorListeners ----");
            lottieView.removeAllAnimatorListeners();
        }
        if (handler != null) {
            VLog.d(TAG, "---- removeCallbacksAndMessages ----");
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onAllPermissionGranted2() {
        super.onAllPermissionGranted2();
        reportPageExposure();
    }

    private void reportPageExposure() {
        HashMap<String, String> reportParams = getPageReportParams();
        reportParams.put("page_type", mSatisfyNoVerify ? "1" : "2"); //pageType埋点值: 1表示满足免验证；2表示不满足免验证
        reportParams.put("state", String.valueOf(mNoVerifyCondition)); //state埋点值: 免验证条件
        reportParams.put("type", String.valueOf(mFromType)); //type埋点值: 发起此界面的类型
        // The event id comes from the ReportKeys singleton. The parameters start from the base
        // page parameters plus the three keys above.
        statsPresenter.reportEvent(ReportKeys.getInstance().getNoVerifyCheckPageEvent(), reportParams);
    }

    @Override
    protected void onDestroy() {
        VLog.d(TAG, "---- onDestroy ----");
        super.onDestroy();
        releaseAnimation();
    }

    @Override
    public void onBackPressed() {
        VLog.d(TAG, "---- onBackPressed ----");
        super.onBackPressed();
        // The animation is cancelled only when it loaded and is still running. releaseAnimation
        // then removes the listeners and pending messages, so the delayed result is not delivered.
        if (lottieView != null && mAnimationLoadSuccess && lottieView.isAnimating()) {
            lottieView.cancelAnimation();
        }
        releaseAnimation();
    }

    private void showIcon() {
        iconView.setVisibility(View.VISIBLE);
    }

    private void updateToolbarTitle() {
        // An unknown caller type sets an empty title rather than leaving the previous title.
        String title = "";
        switch (mFromType) {
            case 1:
                title = getString(R.string.account_no_verify_open_app_title);
                break;
            case 2:
                title = getString(R.string.account_no_verify_recover_user_title);
                break;
            case 3:
                title = getString(R.string.account_no_verify_auth_device_title);
                break;
            default:
                break;
        }
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }

    private void updateResultText() {
        // Each known type picks its accept or deny string from mSatisfyNoVerify. For example, type
        // 2 with false shows the recover deny text.
        switch (mFromType) {
            case 1:
                if (mSatisfyNoVerify) {
                    titleView.setText(R.string.account_no_verify_app_text_accept);
                } else {
                    titleView.setText(R.string.account_no_verify_app_text_deny);
                }
                break;
            case 2:
                if (mSatisfyNoVerify) {
                    titleView.setText(R.string.account_no_verify_recover_text_accept);
                } else {
                    titleView.setText(R.string.account_no_verify_recover_text_deny);
                }
                break;
            case 3:
                if (mSatisfyNoVerify) {
                    titleView.setText(R.string.account_no_verify_auth_device_text_accept);
                } else {
                    titleView.setText(R.string.account_no_verify_auth_device_text_deny);
                }
                break;
            default:
                break;
        }
    }

}
