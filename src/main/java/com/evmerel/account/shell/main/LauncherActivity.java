/*
 * Acts as a pass-through page between an add-account or login request and the real login page.
 * onCreate applies popup-window display settings, asks BBKLoginService.buildLoginIntent for the
 * target and adjusts it for split-screen mode and the find-phone prompt. It then starts the target
 * and finishes itself. The target class name is kept so that onDestroy, when ActivityStack is
 * flagged as closing, can finish every tracked activity except that target.
 */
package com.evmerel.account.shell.main;

import app.report.ReportHelper;

import app.switchui.CommonUtils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.ActivityStack;
import com.evmerel.account.feature.login.helper.NotificationHelper;
import com.vivo.ic.VLog;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Iterator;

import notification.AccountNotificationManager;

/**
 * 中转页，接收添加账号及登录请求
 */
@Route(path = "/app/LauncherActivity")
public class LauncherActivity extends Activity {
    private static final String TAG = "LauncherActivity";

    /**
     * Set in onCreate from the built intent's component and read in onDestroy. If the intent had
     * no component it stays null, and every tracked activity is then finished.
     */
    public String targetClassName;

    /**
     * Acts only when the intent carries customControlConfig and isPopupWinLogin is true; any
     * missing piece returns early with no change. It hides this task from recents by matching the
     * task id, then applies the configured orientation. The orientation is applied only if it is
     * in a fixed allow-list; the default -1 or any other value leaves it unchanged.
     */
    public void applyCustomConfig(Intent intent) {
        if (intent == null) {
            return;
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        Bundle customControlConfig = extras.getBundle("customControlConfig");
        if (customControlConfig == null) {
            return;
        }
        boolean isPopupWinLogin = extras.getBoolean("isPopupWinLogin");
        if (!isPopupWinLogin) {
            return;
        }
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        if (activityManager != null) {
            for (ActivityManager.AppTask appTask : activityManager.getAppTasks()) {
                if (appTask.getTaskInfo().id == getTaskId()) {
                    appTask.setExcludeFromRecents(true);
                    break;
                }
            }
        }
        int customOrietation = customControlConfig.getInt("orientation", -1);
        if (Arrays.asList(1, 7, 12, 0, 6, 11).contains(customOrietation)) {
            VLog.i(TAG, "set orientation by config");
            setRequestedOrientation(customOrietation);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VLog.i(TAG, "onCreate");
        FunctionUtils.updateTalkBackState();
        try {
            applyCustomConfig(getIntent());
            //获取需要调起的Activity
            Intent intent = BBKLoginService
                    .buildLoginIntent(this, getIntent().getExtras(), null, false);
            String action = getIntent().getAction();
            CommonUtils.logByMode(TAG, "action : " + action);
            // The launcher action overrides the package and detail only after routing is done, so
            // these values reach the target page but never affected getTargetActivity.
            if ("com.evmerel.account.launcher".equals(action)) {
                intent.putExtra("fromDetail", "com.evmerel.account.launcher");
                intent.putExtra("loginpkgName", "com.evmerel.account.launcher");
            }
            // Forwards the chain id under which addAccount cached the authenticator response.
            String id = getIntent().getStringExtra("loginChainId");
            if (!TextUtils.isEmpty(id)) {
                intent.putExtra("loginChainId", id);
            }
            ComponentName componentName = intent.getComponent();
            if (componentName != null) {
                targetClassName = componentName.getClassName();

                boolean isInSplitMode = FunctionUtils.isInSplitMode(this);
                String pkgName = intent.getStringExtra("loginpkgName");
                // This applies in split mode, except for settings and setup-wizard callers and
                // popup logins. On Android 13 and later, setFlags replaces the flags from
                // buildLoginIntent with NEW_TASK plus CLEAR_TOP and uses the platform open
                // animations. Older releases call cancelBreak on a platform splitter class by
                // reflection, and any failure there is only logged.
                if (isInSplitMode && !"com.android.settings".equals(pkgName) && !FunctionUtils.isInSetupWizard(pkgName)) {
                    Intent launcherIntent = getIntent();
                    boolean isPopupWinLogin = false;
                    if (launcherIntent != null) {
                        Bundle extras = launcherIntent.getExtras();
                        if (extras != null) {
                            isPopupWinLogin = extras.getBoolean("isPopupWinLogin");
                        }
                    }
                    if (!isPopupWinLogin) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            overridePendingTransition(getResources().
                                            getIdentifier("activity_open_enter", "anim", "android"),
                                    getResources().
                                            getIdentifier("activity_open_exit", "anim", "android"));
                        } else {
                            try {
                                Class<?> cls = Class.forName("android.app.VivoActivitySplitterImpl");
                                Method method = cls.getMethod("cancelBreak", Intent.class);
                                Object obj = FunctionUtils.getVivoPerfInstance(cls, this);
                                method.invoke(obj, intent);
                            } catch (Exception e) {
                                VLog.e("FunctionUtils", "cancelBreak error", e);
                            }
                        }
                    }
                }
            }

            // 引导跳转弹toast提醒处理
            try {
                // The find-phone extra reports the click immediately and shows a toast only when
                // no account is logged in. Errors here are logged so the launch still proceeds.
                if (getIntent().getBooleanExtra("needShowFindPhoneToast", false)) {
                    ReportHelper.reportImmediateNow(ReportConstants.FIND_PHONE_NOTIFY_CLICK, NotificationHelper.buildReportParams());
                    if (!BBKAccountManager.getInstance().isLogin()) {
                        Toast.makeText(this, R.string.no_login_find_phone_notify_tips, Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                VLog.e(TAG, "onCreate exception: " + e);
            }

            AccountNotificationManager.getInstance().cancelNotification(10006);
            startActivity(intent);
            Bundle bundle = intent.getExtras();
            // Popup logins launch with no transition animation.
            if(bundle != null && bundle.getBoolean("isPopupWinLogin")){
                overridePendingTransition(0,0);
            }
            // finish runs in both the success and failure paths, so this page never stays on the
            // stack.
            finish();
        } catch (Exception e) {
            VLog.e(TAG, "", e);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs only while ActivityStack.isClosing is set, and resets the flag afterwards so the
        // sweep happens once per setting.
        if (ActivityStack.getInstance().isClosing) {
            ActivityStack activityStack = ActivityStack.getInstance();
            String className = targetClassName;
            // 关闭除目标页以外的所有Activity
            try {
                // Finished activities are removed through the iterator during the walk. Null
                // entries and activities without a component are kept, and an exception is logged
                // without skipping the flag reset.
                Iterator<Activity> iterator = activityStack.activities.iterator();
                while (iterator.hasNext()) {
                    Activity activity = iterator.next();
                    if (activity != null && activity.getComponentName() != null
                            && !activity.getComponentName().getClassName().equals(className)) {
                        activity.finish();
                        iterator.remove();
                    }
                }
            } catch (Exception e) {
                VLog.e("ActivityStack", "", e);
            }
            ActivityStack.getInstance().isClosing = false;
        }
    }
}
