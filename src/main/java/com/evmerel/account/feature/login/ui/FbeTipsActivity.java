/*
 * Shows a login prompt with a loading view and polls once per second on a Timer thread until the
 * FbeUtils.isInFbeState check turns false or ten ticks pass. Whichever happens first runs on the
 * main handler: a false check opens the launcher route and finishes; a timeout closes every
 * activity on the stack. callbackState records which exit ran. onDestroy uses it so that the
 * fallback login event 0 is posted only when no other path has already set it. Login events are
 * posted only when no login_type extra was passed in.
 */
package com.evmerel.account.feature.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import account.fbe.FbeUtils;
import account.login2.LoginStateManager;
import account.ui.dialog.SetupLoginSkipHoldDialog;

import app.account.ui.BaseLoginActivity;
import app.switchui.CommonUtils;
import app.ui.listeners.FbeBackClickListener;
import app.ui.listeners.FbeSkipDialogListener;

import com.evmerel.account.R;
import com.evmerel.account.base.libwrapper.ARouterWrapper;
import com.evmerel.account.base.utils.AccessibilityUtils;
import com.evmerel.account.base.utils.AccountIconUtils;
import com.evmerel.account.base.utils.ActivityStack;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.base.utils.FontFamilyUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.utils.SafeRunnable;
import com.evmerel.account.base.widget.ClickableTextView;
import com.evmerel.account.base.widget.LoadingViewOS2;
import com.vivo.ic.VLog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * fbe 引导登陆页面
 */
public class FbeTipsActivity extends BaseLoginActivity implements SetupLoginSkipHoldDialog.SkipHoldCallback {
    private static final String TAG = "FbeTipsActivity";

    public TextView loginTitle;

    public TextView leftButton;

    public TextView nextText;

    public ImageView setupImage;

    public ClickableTextView rightButton;

    /**
     * Created in initTimer; onDestroy cancels the timer, while back and skip cancel only the task.
     */
    public Timer timer;
    public CountdownTask countdownTask;
    public LoadingViewOS2 loadingView;
    // 启动时传入的登录类型
    public String loginType18 = "";
    // 0 表示没有回调，2 用户取消登录或超时，3 返回键，5 跳转到启动页
    public int callbackState = 0;
    /**
     * The layout must be set before initView, because every findViewById there depends on it.
     */
    @Override
    public final void onBeforeToolbarSetup(Bundle savedInstanceState) {
        VLog.i(TAG, "onCreate FbeTipsActivity");
        setContentView(R.layout.fbe_tips_activity);
        getDataFromIntent();
        initView();
    }

    /**
     * If the extra is absent, loginType18 becomes null; TextUtils.isEmpty treats null and ""
     * alike, so both mean the event-posting mode.
     */
    private void getDataFromIntent() {
        try {
            Intent intent = getIntent();
            if (intent != null) {
                loginType18 = intent.getStringExtra("login_type");
            }
        }catch (Exception e) {
            VLog.e(TAG, "getDataFromIntent()",e);
        }
    }

    private void initView() {
        CommonUtils.logByMode(TAG,"------ initView() ------");
        ViewGroup titleContentLayout = findViewById(R.id.titleLayout);

        loginTitle = findViewById(R.id.login_title);
        // The login string is a format pattern whose placeholder is filled with DeviceInfo.brand.
        loginTitle.setText(String.format(getResources()
                .getString(R.string.vivo_account_login) , DeviceInfo.brand));
        FontFamilyUtils.applyVivoFont(loginTitle, 60);

        leftButton = findViewById(R.id.titleLeftBtntextview);
        nextText = findViewById(R.id.tv_next);
        setupImage = findViewById(R.id.iv_setup);

        rightButton = findViewById(R.id.titleRightBtntextview);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setFollowOriginColor(false);

        if (rightButton != null) {
            AccessibilityUtils.setButtonRole(rightButton);
        }

        loadingView = findViewById(R.id.loading_view);
        // The loading animation starts at once and stays for the life of the screen.
        loadingView.showLoading();

        FontFamilyUtils.applyVivoFont(nextText, 80);
        AccountIconUtils.setAccountIcon(this, (ImageView) findViewById(R.id.iv_setup));

        rightButton.setOnClickListener(new FbeSkipDialogListener(this));
        leftButton.setOnClickListener(new FbeBackClickListener(this));

        if (FunctionUtils.sMIsTalkbackEnable) {
            if (null != leftButton) {
                AccessibilityUtils.setButtonRole(leftButton);
            }
        }

        // Only the existing params object is changed, setting its top margin to 114dp converted to
        // pixels, on newer ROMs.
        if (FunctionUtils.isRom14OrAbove()) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) setupImage.getLayoutParams();
            layoutParams.topMargin = FunctionUtils.dp2px(114.0F);
        }
        // The timer starts last, so every view the tick callbacks touch is already bound.
        initTimer();
    }

    private void initTimer() {
        timer = new Timer();
        countdownTask = new CountdownTask();
        // With a delay of 0 and a period of 1000 ms, the first tick runs immediately. secondsLeft
        // goes 10→9 on it and reaches 0 on the tenth tick, about 9 s later.
        timer.schedule(countdownTask, 0, 1000);
    }

    public final class CountdownTask extends TimerTask {
        public int secondsLeft = 10;

        @Override
        public final void run() {
            // Runs on the Timer thread, so all UI work below is posted to the main handler.
            secondsLeft--;
            if(!FbeUtils.isInFbeState()) { //跳转到秒开界面，到桌面后finishActivity
                MainHandlerHolder.getMainHandler().post(new SafeRunnable() {

                    @Override
                    public final void safeRun() {
                        loadingView.showLoading();
                        ARouterWrapper.buildPostcard(FbeTipsActivity.this,"/app/LauncherActivity")
                                .navigation(FbeTipsActivity.this);
                        FbeTipsActivity.this.overridePendingTransition(
                                getResources().getIdentifier("activity_open_enter", "anim", "android"),
                                getResources().getIdentifier("activity_open_exit", "anim", "android"));
                        // State 5 keeps onDestroy from posting its fallback event after this
                        // finish.
                        callbackState = 5;
                        // Stops further ticks once the launcher route has been opened.
                        CountdownTask.this.cancel();
                        FbeTipsActivity.this.finish();
                    }
                });
            }else {
                // Reached only while the check still holds. Ten consecutive true ticks trigger the
                // timeout.
                if(secondsLeft == 0) {
                    callbackState = 2;
                    // Cancels this TimerTask immediately on the Timer thread, before the UI work
                    // is posted.
                    super.cancel();
                    MainHandlerHolder.getMainHandler().post(new SafeRunnable() {
                        @Override
                        public final void safeRun() {
                            if (TextUtils.isEmpty(loginType18)) {
                                // Posts -3, the same event as onSkipLogin, and only when no login
                                // type was passed in.
                                LoginStateManager.getInstance().postLoginEvent(-3, fromContext);
                            }
                            // Closes every activity on the stack, not just this one, so onDestroy
                            // here sees state 2 and posts nothing.
                            ActivityStack.getInstance().finishAll();
                            FunctionUtils.overrideOpenTransition(FbeTipsActivity.this);
                        }
                    });
                }
            }
        }
    }

    /**
     * Required by SkipHoldCallback. Continuing leaves the screen and countdown untouched.
     */
    @Override
    public final void onContinueLogin() {
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        VLog.i(TAG, "------------onBackPressed---------");
        // State 3 stops onDestroy from posting a second event 0 after this one.
        callbackState = 3;
        if (countdownTask != null) {
            countdownTask.cancel();
        }
        VLog.i(TAG, "mLoginJumpType=" + loginType18);
        if (TextUtils.isEmpty(loginType18)) {
            LoginStateManager.getInstance().postLoginEvent(0, fromContext);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        VLog.i(TAG, "---------onDestroy()---------");
        if (timer != null) {
            timer.cancel();
        }
        VLog.i(TAG, "mCallbackState=" + callbackState);
        // Zero means no back, skip, timeout or launcher path ran, so the fallback event is posted
        // here.
        if(callbackState == 0) {
            if (TextUtils.isEmpty(loginType18)) {
                LoginStateManager.getInstance().postLoginEvent(0, fromContext);
            }
        }
    }

    /**
     * Posts -3 and sets state 2 before finishing, so onDestroy adds no second event.
     */
    @Override
    public final void onSkipLogin() {
        callbackState = 2;
        if (TextUtils.isEmpty(loginType18)) {
            LoginStateManager.getInstance().postLoginEvent(-3, fromContext);
        }
        if(countdownTask != null) {
            countdownTask.cancel();
        }
        finish();
    }
}
