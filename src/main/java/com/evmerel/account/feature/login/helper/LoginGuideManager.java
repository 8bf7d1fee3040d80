/*
 * Collects intents for the guide screens that should follow a login and starts them together once
 * login completes. A lazily created shared instance looks up an ILoginGuidInterface through
 * ARouter. From that interface it reads the guide activity classes, which set the launch order,
 * and the names of activities to keep alive. maybeStartLoginGuide and launchAccountGuide build
 * intents through the interface and queue them with addPendingIntent. startActivitiesAfterLogin2
 * then filters and orders the queue, starts it from the top activity, clears it and finishes the
 * other activities.
 */
package com.evmerel.account.feature.login.helper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;

import com.evmerel.account.base.bean.AccountInfoGuideBean;
import com.evmerel.account.base.login.ILoginGuidInterface;
import com.evmerel.account.base.utils.ActivityStack;
import com.vivo.ic.VLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;

import collection.CollectionUtils;
import app.switchui.CommonUtils;
import com.alibaba.android.arouter.launcher.ARouter;
import app.account.ui.BaseDialogActivity;
import account.login.BaseLoginActivity;

/**
 * 登录后的引导页管理类
 */
public final class LoginGuideManager {

    /**
     * Volatile, so that the double-checked locking in getInstance publishes a fully built manager
     * to other threads.
     */
    public static volatile LoginGuideManager instance;

    /**
     * The queue of guide intents. It is set to null when no top activity exists at launch time,
     * and addPendingIntent recreates it on the next call.
     */
    public ArrayList<Intent> pendingIntents = new ArrayList<Intent>();

    public final ILoginGuidInterface guideInterface;
    /**
     * Class names added here are kept alive by finishOtherActivities, in addition to the names
     * from the interface.
     */
    public final ArrayList extraKeepNames = new ArrayList();
    /**
     * Sets the launch order. It is never null after construction, and it is empty when the
     * interface is missing or returns null.
     */
    public Class<?>[] guideActivityClasses;

    public LoginGuideManager() {
        ARouter.getInstance();
        guideInterface = ARouter.getInstance().navigation(ILoginGuidInterface.class);
        if (guideInterface != null) {
            guideActivityClasses = guideInterface.getGuideActivities();
        }
        if (guideActivityClasses == null) {
            guideActivityClasses = new Class[0];
        }
    }

    /**
     * Returns without locking once the instance exists; the second null check inside the lock
     * stops two threads from both constructing one.
     */
    public static LoginGuideManager getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (LoginGuideManager.class) {
            if (instance == null) {
                instance = new LoginGuideManager();
            }
            return instance;
        }
    }

    /**
     * 非OAuth登录及家庭组启动时，加入设置引导页intent
     */
    public void maybeStartLoginGuide(Activity activity, int errorCode, int requestCode,
                                     int resultCode) {
        // Activities that are not a BaseDialogActivity count as having an empty fromDetail, so the
        // check below never excludes them.
        String fromDetail = "";
        if (activity instanceof BaseDialogActivity) {
            fromDetail = ((BaseDialogActivity) activity).fromDetail;
        }
        // OAuth logins and launches from the family group get no settings guide.
        if (!"Oauth_login".equals(fromDetail) && !"com.evmerel.account.familygroup.launcher".equals(fromDetail)) {
            if (guideInterface != null) {
                Intent createSettingsGuideIntent =
                        guideInterface.createSettingsGuideIntent(activity, errorCode, requestCode,
                        resultCode);
                addPendingIntent(createSettingsGuideIntent);
            }
        }
    }

    /**
     * 增加待启动的跳转引导页intent
     */
    public void addPendingIntent(Intent intent) {
        if (pendingIntents == null) {
            pendingIntents = new ArrayList<>();
        }
        // Common extras are copied from whichever activity is on top when the intent is queued,
        // not when it is launched.
        BaseDialogActivity baseActivity =
                (BaseDialogActivity) ActivityStack.getInstance().getTopActivity();
        if (baseActivity != null) {
            baseActivity.putCommonExtras(intent);
        }
        // Duplicates are not filtered; the same intent added twice stays in the queue twice.
        pendingIntents.add(intent);
    }

    /**
     * 创建账号引导页intent并加入待启动列表
     */
    public void launchAccountGuide(BaseLoginActivity baseLoginActivity,
                                           AccountInfoGuideBean accountInfoGuideBean, String fromDetail,
                                           String userFrom) {
        // OAuth logins get no account guide, and a null intent from the interface is not queued.
        if ("Oauth_login".equals(fromDetail)) {
            return;
        }
        if (guideInterface != null) {
            Intent createGuideIntent = guideInterface.createGuideIntent(baseLoginActivity,
                    accountInfoGuideBean, fromDetail, userFrom);
            if (createGuideIntent != null) {
                addPendingIntent(createGuideIntent);
            }
        }
    }

    /**
     * currentActivityName is a full class name to keep alongside the interface's list and
     * extraKeepNames; null or empty adds nothing.
     */
    public void finishOtherActivities(String currentActivityName) {
        if (guideInterface != null) {
            // Names returned by getBlacklist are the activities that are kept, not the ones
            // finished.
            HashSet keepNames = new HashSet(guideInterface.getBlacklist());
            if (!TextUtils.isEmpty(currentActivityName)) {
                keepNames.add(currentActivityName);
            }

            // Add extra keep names
            ArrayList<String> extraNames = extraKeepNames;
            if (CollectionUtils.isNotEmpty(extraNames)) {
                keepNames.addAll(extraNames);
            }

            ActivityStack instance = ActivityStack.getInstance();
            try {
                if (CollectionUtils.isEmpty(keepNames)) {
                    keepNames = new HashSet();
                }
                // Activities are finished and removed directly from the ActivityStack list through
                // the iterator, so the stack stops tracking them. Matching uses full class names.
                java.util.List activities = instance.activities;
                Iterator it = activities.iterator();
                while (it.hasNext()) {
                    Activity activity = (Activity) it.next();
                    if (activity != null && activity.getComponentName() != null && !keepNames.contains(activity.getComponentName().getClassName())) {
                        activity.finish();
                        it.remove();
                    }
                }
            } catch (Exception e) {
                // An exception stops the sweep part-way through; activities already finished stay
                // finished.
                VLog.e("ActivityStack", "", e);
            }
        }
    }

    /**
     * 在登录后使用跳转跳转页面
     */
    public void startActivitiesAfterLogin2() {
        // With no top activity there is nothing to start the queue from, so the queue is discarded
        // and no activities are finished.
        Activity topActivity = ActivityStack.getInstance().getTopActivity();
        if (topActivity == null) {
            pendingIntents = null;
            return;
        }
        // An empty queue skips the launch but still reaches finishOtherActivities below.
        if (pendingIntents != null && pendingIntents.size() > 0) {
            CommonUtils.logByMode("LoginSuccessHelper", "-------initNewIntent()-------");
            CommonUtils.logByMode("LoginSuccessHelper", "----origin mIntents" + pendingIntents);
            ArrayList intentArrayList = new ArrayList();
            try {
                // The output follows the order of guideActivityClasses, not the queue order.
                // Queued intents with no component, or whose class is not listed, are dropped. For
                // example, classes [A, B] and a queue [B, X, A] start A then B.
                for (int i = 0; i < guideActivityClasses.length; i++) {
                    String simpleName = guideActivityClasses[i].getSimpleName();
                    CommonUtils.logByMode("LoginSuccessHelper",
                            "---i=" + i + ",className= " + simpleName);
                    Intent it;
                    String className;
                    Iterator<Intent> ib = pendingIntents.iterator();
                    while (ib.hasNext()) {
                        it = ib.next();
                        ComponentName componentName = it.getComponent();
                        if (componentName == null) {
                            continue;
                        }

                        // For example, "com.x.ui.GuideActivity" becomes "GuideActivity". A name
                        // with no dot stays whole, because lastIndexOf returns -1 and the
                        // substring starts at 0.
                        className = componentName.getClassName();
                        CommonUtils.logByMode("LoginSuccessHelper",
                                "-------before intentClass= " + className);
                        if (!TextUtils.isEmpty(className)) {
                            // Compare only the simple class name
                            className =
                                    className.substring(className.lastIndexOf(".") + 1);
                            CommonUtils.logByMode("LoginSuccessHelper",
                                    "-----------after intentClass= " + className);
                            if (simpleName.equals(className)) {
                                CommonUtils.logByMode("LoginSuccessHelper",
                                        "--------add this class...--------");
                                intentArrayList.add(it);
                            }
                        }
                    }
                }

                // If the fixed push activity is queued, it replaces the ordered list. The result
                // is that intent followed by any queued one-key register intents, in queue order,
                // even if the ordering loop dropped them.
                for (Intent intent : pendingIntents) {
                    ComponentName componentName = intent.getComponent();
                    if (componentName == null
                            || !"com.vivo.findphone.PushActivity".equals(
                            componentName.getClassName())) {
                        continue;
                    }
                    intentArrayList.clear();
                    intentArrayList.add(intent);
                    for (Intent registerIntent : pendingIntents) {
                        ComponentName registerComponent = registerIntent.getComponent();
                        if (registerComponent == null
                                || !"com.evmerel.account.feature.login.ui.SetPwdLoginOneKeyRegisterActivity".equals(
                                registerComponent.getClassName())) {
                            continue;
                        }
                        intentArrayList.add(registerIntent);
                    }
                }
            } catch (Exception e) {
                // After an exception, the intents gathered so far are still started.
                VLog.e("LoginSuccessHelper", "", e);
            }
            CommonUtils.logByMode("LoginSuccessHelper", "-after intentArrayList=" + intentArrayList);
            Intent[] intentsArray = new Intent[intentArrayList.size()];
            intentArrayList.toArray(intentsArray);
            VLog.i("LoginSuccessHelper", "startActivitiesAfterLogin() enter, intents=" + Arrays.toString(intentsArray));
            // startActivities stacks the intents in array order, so the last one ends up on top.
            topActivity.startActivities(intentsArray);
            // Clearing the queue after launch stops the same guides from starting again on a later
            // call.
            pendingIntents.clear();
        }
        // With no current name passed, only the interface's names and extraKeepNames survive.
        finishOtherActivities(null);
    }
}
