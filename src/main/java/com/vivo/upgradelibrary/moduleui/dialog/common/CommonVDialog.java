/*
 * Builds and drives the upgrade dialog as a concrete VDialogBase on top of the
 * DialogBuilderSelector widget builder. initDialog has to run first: it creates and shows the
 * dialog, then copies the title, message, tips, custom view, checkbox, buttons and scroll view
 * into the base-class fields that every other method reads. onValueChanged reacts to keyed updates
 * by creating the description and progress sections on first use and revealing their container
 * groups, then hands the value to the base class. updateProgress and announceDownload feed
 * download progress to the progress bar and to the screen-reader announcement view, while
 * updateDialog consumes a pending DialogInfo from the shared UiBridge to refresh a dialog already
 * on screen.
 */
package com.vivo.upgradelibrary.moduleui.dialog.common;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.dialog.helper.DialogBuilderSelector;

import com.torviria.widget.button.VButton;
import com.torviria.widget.components.progress.VProgressBar;
import com.torviria.widget.dialog.VCustomRoundRectLayout;
import com.torviria.widget.dialog.VCustomScrollView;
import com.torviria.widget.selection.VCheckBox;
import com.vivo.upgradelibrary.R;
import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.common.bean.DialogInfo;
import com.vivo.upgradelibrary.common.log.AppLog;
import com.vivo.upgradelibrary.common.modulebridge.UiBridge;
import com.vivo.upgradelibrary.common.modulebridge.UiBridgeHolder;
import com.vivo.upgradelibrary.common.modulebridge.UpgradeBridge;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeMode;
import com.vivo.upgradelibrary.common.utils.DeviceUtils;
import com.vivo.upgradelibrary.common.utils.FormatUtils;
import com.vivo.upgradelibrary.common.utils.SystemUtils2;
import com.vivo.upgradelibrary.common.utils.TalkbackUtils;
import com.vivo.upgradelibrary.moduleui.res.UiResources;
import com.vivo.upgradelibrary.upmode.appdialog.VivoUpgradeActivityDialog;
import com.vivo.upgradelibrary.vivostyledialog.widget.ButtonHolder;
import com.vivo.upgradelibrary.vivostyledialog.widget.ProgressBarHolder;

import java.util.HashMap;

public abstract class CommonVDialog extends VDialogBase {
    private static final String TAG = "CommonVDialog";

    /**
     * Passed to the builder in initDialog as the callback of the 确定 button; its body is empty.
     */
    public static void onPositiveClick(final DialogInterface dialog, final int which) {

    }

    /**
     * Passed in initDialog as the callback of the 取消 button; its body is empty.
     */
    public static void onNegativeClick(final DialogInterface dialog, final int which) {

    }

    /**
     * Passed in initDialog as the callback of the 忽略 button; its body is empty.
     */
    public static void onNeutralClick(final DialogInterface dialog, final int which) {

    }

    public DialogBuilderSelector dialogBuilder;
    /**
     * Stays null until initDialog gets an activity, and getWindow, showDialog, dismissDialog and
     * updateDialog all check for that.
     */
    public com.torviria.widget.dialog.i_2 dialog;
    public VCustomScrollView scrollView;
    // 进度播报使用的View
    public TextView announceView;
    /**
     * Cleared after the first key-6 value so the progress bar and its text and announce views are
     * looked up only once.
     */
    public boolean needsInit = true;
    /**
     * Cleared after the first key-2 value so the description view is created only once.
     */
    public boolean needsBind = true;


    @Override
    public final void updateAccessibility() {
        super.updateAccessibility();
        if (TalkbackUtils.supportTalkback) {
            if (titleTextView != null) {
                titleTextView.setContentDescription(((titleTextView.getVisibility() == View.VISIBLE) ? titleTextView.getText().toString() : "")
                        + messageTextView.getText().toString());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    com.evmerel.account.base.utils.Api28AccessibilityCalls.setScreenReaderFocusable(titleTextView);
                }
            }
            if (descriptionView != null) {
                descriptionView.setContentDescription(descriptionContent);
            }
            if (announceView != null) {
                announceView.setAccessibilityDelegate(new ContentDescriptionDelegate(this));
            }
        } else {
            AppLog.d(TAG, "not support talkback!!!!");
        }
    }


    @Override
    public final Window getWindow() {
        // Null before initDialog has built the dialog, or when initDialog returned early for lack
        // of an activity.
        if (dialog == null) {
            return null;
        }
        return dialog.getWindow();
    }

    @Override
    public final void postAnnounce() {
        if (announceView == null) {
            return;
        }
        // The announcement runs 100 ms later on the view's own message queue rather than right
        // away.
        announceView.postDelayed(new AnnounceRunnable(this), 100L);
    }

    @Override
    public final void announceDownload() {
        AppLog.d(TAG, "recycleAnnounceDownload：" + currentProgress);
        // Nothing happens unless TalkBack is both on and supported. The first call only seeds the
        // announce view's description, using string 73 at 0% progress and otherwise the text
        // updateProgress last built, and stamps the time.
        if (DeviceUtils.isTalkbackOn() && TalkbackUtils.supportTalkback) {
            if (firstAnnounce) {
                if (currentProgress == 0) {
                    announceText = FormatUtils.getString(73);
                }
                announceView.setContentDescription(announceText);
                lastAnnounceTime = SystemClock.elapsedRealtime();
                firstAnnounce = false;
            }
            // The handler and the recycling task are created on first use and kept, so later calls
            // post the same task instance again.
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            if (announceTask == null) {
                announceTask = new RecycleAnnounceRunnable(this);
            }
            handler.post(announceTask);
        }
    }

    @Override
    public final void hideViews() {
        // Hides every section, including the title and tips parents and the progress and checkbox
        // grandparent groups, so that onValueChanged can reveal only the sections a value arrives
        // for.
        VDialogBase.setViewVisibility(headerView, View.GONE);
        VDialogBase.setViewVisibility(descriptionView, View.GONE);
        VDialogBase.setViewVisibility(titleTextView, View.GONE);
        if (titleTextView != null && titleTextView.getParent() != null) {
            VDialogBase.setViewVisibility((View) titleTextView.getParent(), View.GONE);
        }
        VDialogBase.setViewVisibility(messageTextView, View.GONE);
        if (progressHolder != null) {
            VDialogBase.setViewVisibility(progressHolder.getView(), View.GONE);
            setParentGroupVisibility(progressHolder.getView(), View.GONE);
        }
        VDialogBase.setViewVisibility(announceView, View.GONE);
        VDialogBase.setViewVisibility(checkBox, View.GONE);
        setParentGroupVisibility(checkBox, View.GONE);
        VDialogBase.setViewVisibility(tipsView, View.GONE);
        if (tipsView != null && tipsView.getParent() != null) {
            VDialogBase.setViewVisibility((View) tipsView.getParent(), View.GONE);
        }
        VDialogBase.setViewVisibility(customView, View.GONE);
        VDialogBase.setViewVisibility(positiveButtonHolder.getView(), View.GONE);
        VDialogBase.setViewVisibility(neutralButtonHolder.getView(), View.GONE);
        VDialogBase.setViewVisibility(negativeButtonHolder.getView(), View.GONE);
        VDialogBase.setViewVisibility(progressTextView, View.GONE);
    }


    /**
     * 是否使用默认颜色
     */
    public final boolean isUseDefaultTheme2() {
        // Returns true when there is no activity, when the style lookup throws, or when the theme
        // leaves the colour attribute unset. -1 marks "unset", so a theme colour of opaque white,
        // whose int value is also -1, counts as default too.
        boolean isUseDefaultTheme = true;
        Context context = VivoUpgradeActivityDialog.getActivity();
        if (context == null) {
            return true;
        }
        TypedArray array = null;
        int customThemeColor = -1;
        try {
            array = context.getTheme().obtainStyledAttributes(R.styleable.upgrade_color);
            customThemeColor = array.getColor(
                    R.styleable.upgrade_color_vivo_upgrade_theme_color, -1);
        } catch (Exception e) {
            AppLog.d(TAG, "getCustomThemeColor fail");
        } finally {
            if (array != null) {
                // Recycled in finally so the TypedArray is released even when getColor throws.
                array.recycle();
            }
        }
        AppLog.d(TAG, "isUseDefaultTheme() customThemeColor=" + customThemeColor);
        if (customThemeColor != -1) {
            isUseDefaultTheme = false;
        }
        return isUseDefaultTheme;
    }

    @Override
    public final void updateDialog() {
        AppLog.i(TAG, "updateDialog");
        UiBridge bridge = UiBridgeHolder.INSTANCE;
        // The pending info is taken and cleared on the bridge so that each DialogInfo is applied
        // once. dialogInfo is overwritten even when nothing was pending.
        DialogInfo info = bridge.pendingDialogInfo;
        if (info != null) {
            bridge.pendingDialogInfo = null;
        }
        dialogInfo = info;
        if (dialogInfo != null && dialog != null && dialog.isShowing()) {
            // The cancelable field is updated whenever the dialog is showing. The dialog itself
            // gets it only when both the platform check and the device check allow it.
            cancelable = dialogInfo.cancelable;
            if (SystemUtils2.supportsCancelableUpdate() && DeviceUtils.allowsCancelableUpdate()
                    && dialog != null) {
                AppLog.i(TAG, "setCancelable");
                dialog.setCancelable(cancelable);
            }
            refreshContent();
            updateAccessibility();
        }
    }

    @Override
    public final void showDialog() {
        AppLog.i(TAG, "showDialog");
        // Does nothing without an activity, so a dialog whose host activity is gone is not shown.
        if (dialog != null && VivoUpgradeActivityDialog.getActivity() != null) {
            showing = true;
            dialog.show();
        }
    }

    @Override
    public final void dismissDialog() {
        AppLog.i(TAG, "dismissDialog");
        if (dialog != null) {
            showing = false;
            dialog.dismiss();
        }
    }

    /**
     * 初始化Vivo风格Dialog
     */
    @Override
    public final void initDialog() {
        AppLog.i(TAG, "initDialog");
        // prepareDialog runs even when there is no activity; in that case the method returns
        // afterwards and leaves dialog null.
        prepareDialog();

        VivoUpgradeActivityDialog activity = VivoUpgradeActivityDialog.getActivity();
        if (activity == null) {
            AppLog.e(TAG, "activityDialog is null!");
            return;
        }

        dialogBuilder = new DialogBuilderSelector(activity, -2);
        // The value the resource provider gives for index 3 is passed straight to the builder.
        int themeColor = ((UiResources) UiBridgeHolder.INSTANCE.resourceProvider).getInt(3);
        dialogBuilder.builder.o(themeColor);
        dialogBuilder.builder.u("");
        dialogBuilder.builder.v();
        dialogBuilder.builder.t();
        dialogBuilder.builder.r();
        dialogBuilder.builder.x();
        dialogBuilder.builder.e();


        dialogBuilder.builder.k(new DialogShowListener(this));
        dialogBuilder.builder.m("确定", CommonVDialog::onPositiveClick);
        dialogBuilder.builder.h("取消", CommonVDialog::onNegativeClick);
        dialogBuilder.builder.j("忽略", CommonVDialog::onNeutralClick);

        // The cast ties this class to the widget type i_2; the header, scroll view and layout
        // fields are read from its r member below.
        dialog = (com.torviria.widget.dialog.i_2) dialogBuilder.builder.a();

        // Touches outside the dialog never close it, and DialogDismissListener is told whenever it
        // does close.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(new DialogDismissListener(this));

        // The dialog is shown here, before its buttons and child views are read below; showDialog
        // later calls show again.
        dialog.show();

        headerView = dialog.r.u;
        // -1, -2 and -3 are the same values as DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE
        // and BUTTON_NEUTRAL.
        VButton positiveButton = dialog.g(-1);
        VButton negativeButton = dialog.g(-2);
        VButton neutralButton = dialog.g(-3);
        // All three holders are created only when the positive button exists; otherwise they keep
        // whatever they held before.
        if (positiveButton != null) {
            positiveButtonHolder = new ButtonHolder(positiveButton);
            negativeButtonHolder = new ButtonHolder(negativeButton);
            neutralButtonHolder = new ButtonHolder(neutralButton);
        }


        titleTextView = dialogBuilder.builder.m;
        messageTextView = dialogBuilder.builder.n;
        tipsView = dialogBuilder.builder.o;
        customView = dialogBuilder.builder.k;
        checkBox = (VCheckBox) dialogBuilder.builder.p.a;

        scrollView = dialog.r.H;
        if (scrollView != null) {
            scrollView.setSpringEffectEnable(false);
        }

        VCustomRoundRectLayout view =
                dialog.r.F;


        dialogListener = UpgradeModleBuilder.getsDialogListener();
        if (dialogListener != null) {
            // An app-registered listener gets the chance to adjust upgradeDialog once the widgets
            // have been captured.
            dialogListener.initDialog(upgradeDialog);
        }

        // Runs last, because it reads the title and message views captured above.
        updateAccessibility();

    }

    @Override
    public final void bindData(HashMap map) {
        // Does nothing until key 2 has created the description view in onValueChanged.
        if (descriptionView == null) {
            return;
        }

        // Map values must be Integer or the cast throws. Keys 2 and 21 are required for any
        // output, while key 22 is optional and falls back to "".
        String packageType = formatValue(Integer.valueOf(2), (Integer) map.get(Integer.valueOf(2)));
        String versionName = formatValue(Integer.valueOf(21), (Integer) map.get(Integer.valueOf(21)));
        String versionCodeDiff = "";
        if (map.containsKey(Integer.valueOf(22))) {
            versionCodeDiff = formatValue(Integer.valueOf(22), (Integer) map.get(Integer.valueOf(22)));
        }

        if (!TextUtils.isEmpty(packageType) && !TextUtils.isEmpty(versionName)) {
            showVersionInfo(map, packageType,
                    versionName, versionCodeDiff, false);
        }
    }

    @Override
    public final String getValueText(Integer value) {
        // Key 5 yields the update description from the current UpgradeMode, or "" when there is no
        // mode or update info. Any other key goes through FormatUtils. Every key except 52 makes
        // the description visible; getValueText(52) returns string 52 and hides it.
        String text = "";
        boolean showDescription = true;
        if (5 == value) {
            UpgradeMode upgradeMode = UpgradeBridge.INSTANCE.upgradeMode;
            text = (upgradeMode == null || upgradeMode.getAppupdateInfo() == null) ? "" : upgradeMode.getAppupdateInfo().description;
        } else {
            text = FormatUtils.getString(value.intValue());
            if (52 == value.intValue()) {
                showDescription = false;
            }
        }

        if (descriptionView != null) {
            descriptionView.setVisibility(showDescription ? View.VISIBLE : View.GONE);
        }
        return text;
    }

    @Override
    public final void onValueChanged(Integer key, String value) {
        // Keys not listed fall through to the base class unchanged.
        switch (key) {
            case 2:
                if (needsBind) {
                    dialogBuilder.builder.n();
                    descriptionView = dialog.r.v;
                    needsBind = false;
                }
                break;
            case 71: {
                // Keys 71 and 7 both reveal the group that holds the checkbox.
                setParentGroupVisibility(checkBox, View.VISIBLE);
            }
            break;
            case 7: {
                setParentGroupVisibility(checkBox, View.VISIBLE);
            }
            break;
            case 9: {
                if (tipsView != null && tipsView.getParent() != null) {
                    VDialogBase.setViewVisibility((View) tipsView.getParent(), View.VISIBLE);
                }
            }
            break;
            case 4:
                if (titleTextView != null && titleTextView.getParent() != null) {
                    VDialogBase.setViewVisibility((View) titleTextView.getParent(), View.VISIBLE);
                }
                break;
            case 6:
                if (needsInit) {
                    dialogBuilder.builder.w();
                    VProgressBar progressBar = (VProgressBar) dialogBuilder.builder.e.r;
                    if (progressBar != null) {
                        progressHolder = new ProgressBarHolder(progressBar);
                    }
                    progressTextView = dialogBuilder.builder.f;
                    announceView = dialogBuilder.builder.h;
                    needsInit = false;
                }
                // Every key-6 value scrolls back to the top and posts a new ProgressPoller, so
                // repeated values queue one poller each.
                scrollView.post(new ScrollToTopRunnable(this));
                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper());
                }
                handler.post(new ProgressPoller(this));
                setParentGroupVisibility(progressHolder.getView(), View.VISIBLE);
                break;
        }
        // Called after the switch, so a view created above for key 2 or 6 already exists when the
        // base class handles the value.
        super.onValueChanged(key, value);
        AppLog.i(TAG, key + "--" + value);
    }

    /**
     * Acts on the grandparent, the group that wraps a widget's direct container. It returns
     * silently when the view or either ancestor is missing.
     */
    public static void setParentGroupVisibility(View view, int visibility) {
        if (view == null) {
            return;
        }
        if (view.getParent() == null) {
            return;
        }
        if (view.getParent().getParent() == null) {
            return;
        }
        VDialogBase.setViewVisibility((View) view.getParent().getParent(), visibility);
    }

    @Override
    public final void updateProgress(ProgressBar progressBar, TextView textView, String value) {
        if (progressBar == null) {
            AppLog.e(TAG, "ProgressBar " + value + " is null");
            return;
        }
        if (textView == null) {
            AppLog.e(TAG, "textView " + value + " is null");
            return;
        }
        // An empty value counts as 0, and a non-numeric one makes parseInt throw. For "42" the
        // text shows "42", the bar is set to 42, and announceText becomes string 75 followed by
        // "42%", which the next announceDownload reads.
        int progress = TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value);
        String message = "" + progress;
        currentProgress = progress;
        announceText = FormatUtils.getString(75) + currentProgress + "%";
        textView.setText(message);
        progressBar.setProgress(progress);
        if (announceView != null) {
            announceView.setVisibility(View.VISIBLE);
        }
    }
}
