/*
 * Shows the details of one account device, either the phone in use or another device, and lets the
 * user rename, delete, locate or back it up. Launch arguments set the mode in onViewCreated, and
 * DeviceInfoPresenter is then asked to load data, which comes back through the DeviceManagerView
 * setters below. Find-phone switch changes arrive from a settings observer or a ResultReceiver and
 * pass through a main-looper handler into updateFindPhoneState, whose stored flag later shapes the
 * delete prompt and the find-device jump. Deletion goes through account verification and ends when
 * a matching IdentifyEvent arrives over EventBus, while rename dialog state is kept across
 * recreation through the saved instance state.
 */
package com.evmerel.account.feature.device.ui;

import com.bumptech.glide.Glide;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.ResultReceiver;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.DeviceManagerNormalDeviceInfoRspBean;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.AccountDialogUtils;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.helper.VivoSettingsHelper;
import com.evmerel.account.base.helper.VivoSpaceHelper;
import com.evmerel.account.base.libwrapper.ARouterWrapper;
import com.evmerel.account.base.utils.AccessibilityUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.utils.DeviceProperties;
import com.evmerel.account.base.utils.SafeRunnable;
import com.evmerel.account.base.utils.LayoutUtils;
import com.evmerel.account.base.widget.ClickableTextView;
import com.evmerel.account.base.widget.CustomEditView;
import com.evmerel.account.feature.device.presenter.DeviceInfoPresenter;
import com.torviria.widget.button.VButton;
import com.torviria.widget.dividerline.VDivider;
import com.torviria.widget.listitem.VListContent;
import com.torviria.widget.responsive.VGridLinearLayout;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;
import com.vivo.widget.common.AnimLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.account.ui.BaseActivity;
import app.contract2.DeviceManagerView;
import findphone.FindPhoneHelper;
import account.identify.IdentifyEvent;
import logging.LogUtils;
import account.login.helper.LoginUtils;
import mvp.BaseView;
import app.navigation.AccountVerifyNavigator;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import brinorex.SpringEffectHelper;
import app.switchui.CommonUtils;

/**
 * Fragment that serves as the presenter's view and handles its own clicks, with onClick
 * dispatching on the id of the clicked view.
 */
public class OldDeviceInfoFragment extends BaseDeviceInfoFragment implements DeviceManagerView, View.OnClickListener {
    /**
     * Edit control beside the device name; it is hidden for other devices and when deviceId is -1.
     */
    public View editNameView;
    //设备图标
    public ImageView deviceIcon;
    //删除设备按钮
    public VButton deleteButton;
    //设备名称、信任设备提示
    public TextView deviceNameView, trustDeviceView;
    //设备名称控件
    public AnimLinearLayout deviceNameLayout;
    /**
     * Stays in its layout state until setPcOnlineText receives non-empty text, which makes it
     * visible.
     */
    public ClickableTextView pcOnlinePlatformView;
    //设备型号
    public VListContent deviceModelItem;
    //登录时间
    public VListContent loginTimeItem;
    //是否当前登录设备
    public boolean isCurrentDevice;
    //设备id
    public int deviceId;
    /**
     * Name passed in the arguments, shown at once so the header is filled before the presenter's
     * data arrives.
     */
    public String deviceNameArg;
    /**
     * Trust flag from the arguments, read only when onViewCreated picks the header tip and the
     * delete button state.
     */
    public boolean isTrustedDevice;
    public DeviceInfoPresenter presenter;
    //设备类型
    public String deviceType;
    /**
     * Backup item: clickable for the current device, and set to widget type 1 and not selectable
     * for any other device.
     */
    public VListContent cloudBackupItem;
    public VListContent findDeviceItem;
    public VListContent warrantyCardItem;
    public VDivider funcLine;
    public LinearLayout deviceWhiteLayout;
    /**
     * Last state given to updateFindPhoneState; it picks the delete prompt text, the reported
     * find_device value and the page the find app opens on.
     */
    public boolean isFindPhoneOpened;
    //修改设备名称弹框
    public com.torviria.widget.dialog.i_2 changeNameDialog;
    /**
     * Counter label inside the fallback rename dialog; it is null until that dialog is first
     * built.
     */
    public TextView inputCountView;
    /**
     * Input of the fallback rename dialog; it stays null when the system settings rename screen is
     * used, so onRenameSuccess then leaves the header alone.
     */
    public CustomEditView deviceNameInput = null;
    /**
     * Saved under SHOW_RENAME_DIALOG so that a recreated fragment reopens the rename flow at the
     * end of onViewCreated.
     */
    public boolean isRenameDialogShowing = false;
    /**
     * Latest text typed in the rename dialog; it is kept across recreation and preferred over the
     * current name when the dialog is filled again.
     */
    public String renameDialogContent = "";
    /**
     * Serial number from the arguments, passed to every initDeviceInfo call along with deviceId,
     * isCurrentDevice and deviceType.
     */
    public String deviceSn;
    /**
     * Identifiers received in setFindPhoneInfo and sent as extras to the find-phone app when
     * another device is located.
     */
    public String emmcId;
    public String imeiOrSn;
    /**
     * Set in onAttach; the cast there throws unless the host is a BaseActivity. Its toolbar and
     * permission check are read in onViewCreated and onResume.
     */
    public BaseActivity hostActivity = null;
    /**
     * Holds the item cards; it gets a top margin when the view is created and its padding reset on
     * each configuration change.
     */
    public VGridLinearLayout itemLayout = null;
    public ScrollView scrollView = null;

    /**
     * Main-looper handler that turns what-0 messages into updateFindPhoneState calls. obj is
     * unboxed as an Integer, where 1 means the switch is on and any other value means off. The
     * observer and the receiver both post here, so the view update always runs on the main thread.
     */
    public final Handler findPhoneHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                boolean isOpened = (int) msg.obj == 1;
                updateFindPhoneState(isOpened);
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.hostActivity = (BaseActivity) context;
    }

    /**
     * 查找手机开关 监听器
     */
    public final ContentObserver findPhoneObserver = new ContentObserver(MainHandlerHolder.getMainHandler()) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            try {
                // Reads the switch from system settings; getInt throws when the key is absent,
                // which is caught and logged, so no state update is sent in that case.
                int val = Settings.System.getInt(BaseLib.getContext().getContentResolver(), "isFindPhoneOpened");
                findPhoneHandler.obtainMessage(0, val).sendToTarget();
            } catch (Exception e) {
                VLog.e("DeviceInfoActivity", "onChange", e);
            }
        }
    };

    public final ResultReceiver findPhoneReceiver = new ResultReceiver(MainHandlerHolder.getMainHandler()) {
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            LogUtils.logByMode("DeviceInfoActivity", "findPhone switch change");
            // Only resultCode 0 with a non-null bundle is forwarded; a missing findPhoneState key
            // reads as 0 and is handled as off.
            if (resultCode != 0 || resultData == null) {
                return;
            }
            int val = resultData.getInt("findPhoneState");
            findPhoneHandler.obtainMessage(0, val).sendToTarget();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.old_device_info_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Dialog state is restored before the arguments are read so that the last step of this
        // method can reopen the rename dialog.
        if (savedInstanceState != null) {
            isRenameDialogShowing = savedInstanceState.getBoolean("SHOW_RENAME_DIALOG");
            renameDialogContent = savedInstanceState.getString("RENAME_DIALOG_CONTENT", "");
        }
        try {
            final Bundle bundle = getArguments();
            if (bundle != null) {
                isCurrentDevice = bundle.getBoolean("IsCurrentDevice", false);
                // Defaults to 0 when absent; a value of -1 is treated further down as a device
                // without detail data.
                deviceId = bundle.getInt("DeviceID", 0);
                deviceNameArg = bundle.getString("DeviceName");
                isTrustedDevice = bundle.getBoolean("IsTrustedDevice", false);
                deviceType = bundle.getString("deviceType");
                deviceSn = bundle.getString("deviceSn");
            }
        } catch (Exception e) {
            VLog.e("DeviceInfoActivity", "", e);
        }
        // A new presenter is created each time the view is created, using the device type read
        // just above; a missing argument leaves deviceType null.
        presenter = new DeviceInfoPresenter(this, deviceType);
        scrollView = view.findViewById(R.id.scroll_layout);

        SpringEffectHelper.setSpringEffect(hostActivity, true, scrollView);
        deviceNameView = view.findViewById(R.id.device_name);
        deviceNameLayout = view.findViewById(R.id.device_name_al);
        editNameView = view.findViewById(R.id.edit_device_name);
        deleteButton = view.findViewById(R.id.delete_device);
        trustDeviceView = view.findViewById(R.id.trust_device);
        deviceModelItem = view.findViewById(R.id.device_model_tag);
        loginTimeItem = view.findViewById(R.id.device_login_time_tag);
        pcOnlinePlatformView = view.findViewById(R.id.pc_online_platform);
        deviceIcon = view.findViewById(R.id.device_icon_vivocom);
        ConstraintLayout deviceMain = view.findViewById(R.id.device_main);
        VDivider bottomLine = view.findViewById(R.id.bottom_line);
        FunctionUtils.setNightMode(0, deviceIcon);
        deviceIcon.setVisibility(View.VISIBLE);

        FunctionUtils.setupButtonLayout(getActivity(), deleteButton);

        findDeviceItem = view.findViewById(R.id.find_device_layout);
        cloudBackupItem = view.findViewById(R.id.device_cloud_backup_layout);
        funcLine = view.findViewById(R.id.func_line);
        deviceWhiteLayout = view.findViewById(R.id.device_white);
        warrantyCardItem = view.findViewById(R.id.device_warranty_card_layout);
        itemLayout = view.findViewById(R.id.item_layout);

        AccessibilityUtils.setButtonAccessibility(editNameView, getString(R.string.change_device_name));
        AccessibilityUtils.setButtonAccessibility(deleteButton, getString(R.string.delete_device));
        deviceModelItem.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        loginTimeItem.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);

        // When the talkback flag is set, the delete button is made focusable so it can be reached
        // by accessibility focus.
        if (FunctionUtils.sMIsTalkbackEnable) {
            deleteButton.setFocusable(true);
        }

        // Only the current device's name row is enabled for renaming; onClick checks
        // isCurrentDevice again before opening the rename flow.
        deviceNameLayout.setEnabled(isCurrentDevice);
        FunctionUtils.setTopMargin(getContext(), itemLayout, R.dimen.dp_28);
        // 适配模糊
        try {
            // Blur binding needs the host toolbar. Any failure is logged and the rest of the setup
            // continues.
            if (hostActivity != null && hostActivity.toolbar != null) {
                LayoutUtils.CompositeBlurTarget blurTarget = new LayoutUtils.CompositeBlurTarget();

                VToolbar toolbar = hostActivity.toolbar;
                blurTarget.addTopTarget(toolbar, LayoutUtils.createToolbarTitleTarget(toolbar));

                blurTarget.addBottomTarget(bottomLine, LayoutUtils.createViewBlurTarget(bottomLine));

                LayoutUtils.bindScrollViewBlur(scrollView, blurTarget);
            }
        } catch (Exception e) {
            VLog.e("DeviceInfoActivity", "handle blur error, e = ", e);
        }

        // The current device has no delete button, and its backup item opens the cloud app. Other
        // devices get a non-selectable backup item and no edit icon.
        if (isCurrentDevice) {
            deleteButton.setVisibility(View.GONE);
            cloudBackupItem.setOnClickListener(this);
        } else {
            cloudBackupItem.setWidgetType(1);
            cloudBackupItem.setSelectable(false);
            editNameView.setVisibility(View.GONE);
        }

        // Find-device is tappable for the current device. For another device it is tappable only
        // when remote locating is supported and the user is the main user; otherwise it gets
        // widget type 1 and is not clickable.
        if (!isCurrentDevice && (!FindPhoneHelper.isSupportFindPhoneForNotCurrentDevice(getContext()) || !FunctionUtils.isMainUser())) {
            findDeviceItem.setWidgetType(1);
            findDeviceItem.setClickable(false);
        } else {
            findDeviceItem.setClickable(true);
            findDeviceItem.setOnClickListener(this);
        }

        if (!TextUtils.isEmpty(deviceNameArg)) {
            deviceNameView.setText(deviceNameArg);
        }
        // The tip line appears only for the current device and is cleared and hidden in every
        // other combination. A trusted current device also has its delete button hidden here.
        if (isCurrentDevice && isTrustedDevice) {
            deleteButton.setVisibility(View.GONE);
            String currentDeviceTips = getResources().getString(R.string.current_device_tips);
            trustDeviceView.setText(currentDeviceTips);
        } else if (isTrustedDevice) {
            trustDeviceView.setText("");
            trustDeviceView.setVisibility(View.GONE);
        } else if (isCurrentDevice) {
            String currentDeviceTips = getResources().getString(R.string.current_device_tips);
            trustDeviceView.setText(currentDeviceTips);
        } else {
            trustDeviceView.setText("");
            trustDeviceView.setVisibility(View.GONE);
        }


        // For deviceId -1, model and login time are cleared and no click listeners are set, so the
        // name, edit and delete controls do nothing.
        if (deviceId == -1) {
            deviceModelItem.setSummary("");
            loginTimeItem.setSummary("");
            editNameView.setVisibility(View.GONE);
        } else {
            deviceNameLayout.setOnClickListener(this);
            editNameView.setOnClickListener(this);
            deleteButton.setOnClickListener(this);
        }

        // The current device's warranty card gets its click listener here; showWarrantyCard sets
        // one only for other devices.
        if (isCurrentDevice && VivoSpaceHelper.isWarrantySpaceVersionSupported()) {
            warrantyCardItem.setVisibility(View.VISIBLE);
            warrantyCardItem.setOnClickListener(new OldDeviceConfirmClickListener(this));
        }
        // Card styles are applied now and again each time an optional item may have changed
        // visibility.
        refreshCardStyles();
        // Data is requested only when all permissions are granted; onResume repeats the request on
        // each resume.
        if (hostActivity.isAllPermissionGranted()) {
            refreshDeviceInfo();
        }
        if (isRenameDialogShowing) {
            showChangeDeviceNameDialog();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and released in onDestroy, so delete results can still arrive
        // while the view is being recreated.
        EventBus.getDefault().register(this);

        // The observer and receiver are registered before any view exists; updateFindPhoneState
        // checks findDeviceItem for null, so an early change is dropped without error.
        FindPhoneHelper.registerFindPhoneObserver(BaseLib.getContext(), findPhoneObserver, findPhoneReceiver);
    }
    @Override
    public void onDestroy() {
        // A rename dialog that is still showing is dismissed before the fragment is torn down.
        if (changeNameDialog != null && changeNameDialog.isShowing()) {
            changeNameDialog.dismiss();
        }
        super.onDestroy();
        // Pending switch messages are removed so none reach updateFindPhoneState after
        // destruction, and the observer and receiver are then unregistered.
        findPhoneHandler.removeCallbacksAndMessages(null);
        FindPhoneHelper.unregisterFindPhoneObserver(BaseLib.getContext(), findPhoneObserver, findPhoneReceiver);
        if (presenter != null) {
            presenter.initViewIfPresent(this);
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Item padding is reset after every configuration change, for example a rotation.
        FunctionUtils.setListContentPadding(getActivity(), itemLayout, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.logByMode("DeviceInfoActivity", "requestCode" + requestCode + "resultCode" + resultCode);
        if (resultCode == Activity.RESULT_OK) {
            // Request code 2 is the value openAccountVerifyPage passes to the navigator. Success
            // reloads the device data, and cancelling closes the page.
            if (requestCode == 2) {
                presenter.initDeviceInfo(deviceId, isCurrentDevice, deviceType, deviceSn);
            }
        } else if (resultCode == Activity.RESULT_CANCELED && requestCode == 2) {
            finish();
        }
    }


    @Override
    public void refreshDeviceInfo() {
        // Reloads through the presenter; for other devices updateParentView is also called.
        presenter.initDeviceInfo(deviceId, isCurrentDevice, deviceType, deviceSn);

        if (!isCurrentDevice) {
            updateParentView();
        }

        // 处理质保卡信息
        if (isCurrentDevice && VivoSpaceHelper.isWarrantySpaceVersionSupported()) {
            // The current device reports the warranty card display here; other devices report it
            // in showWarrantyCard once data arrives.
            presenter.reportWarrantyCardShow("");
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.edit_device_name || vId == R.id.device_name_al) {
            // Renaming is limited to the current device and ignores rapid repeated taps; the click
            // is reported before the rename flow opens.
            if (isCurrentDevice && FunctionUtils.isNotRapidClick()) {
                VLog.i("DeviceInfoActivity", "click change device name");
                // isCurrentDevice is always true inside this branch, so stateval is reported as 1.
                int stateVal = isCurrentDevice ? 1 : 2;
                DeviceManagerView reportView = presenter.view;
                if (reportView != null) {
                    HashMap<String, String> params = reportView.getCommonParams();
                    params.put("brand", Build.BRAND);
                    params.put("deviceType", DeviceInfoPresenter.getDeviceTypeValue());
                    params.put("quantum_login", String.valueOf(presenter.deviceCode));
                    params.put("romVersion", DeviceProperties.getInstance().getRomVersion());
                    params.put("stateval", String.valueOf(stateVal));
                    // trust_device is 2 for a PC; otherwise it is 1 when the presenter marks the
                    // device untrusted and 0 when trusted.
                    if ("pc".equals(deviceType)) {
                        params.put("trust_device", String.valueOf(2));
                    } else {
                        params.put("trust_device", String.valueOf(!presenter.trustDevice ? 1 : 0));
                    }
                    ReportSingleton.getInstance();
                    ReportHelper.reportTraceEvent(true, ReportConstants.DEVICE_NAME_CHANGE_CLICK, params);
                }
                showChangeDeviceNameDialog();
            }
        } else if (vId == R.id.delete_device) {
            VLog.i("DeviceInfoActivity", "click delete device");
            deviceModelItem.getSummaryView().getText().toString();
            getDeviceNameText();
            presenter.reportDeleteClick("");
            // Prompt text depends on isFindPhoneOpened and embeds the display account, wrapped for
            // bidirectional text.
            String verifyContent = String.format(getResources().getString(isFindPhoneOpened ? R.string.device_delete_dialog_find_open_content_new : R.string.device_delete_dialog_content_new),
                    FunctionUtils.wrapBidiText(requireContext(), BBKAccountManager.getInstance().getDisplayAccount()));
            String verifyContentDescription = getResources().getString(isFindPhoneOpened ? R.string.device_delete_dialog_find_open_content_new : R.string.device_delete_dialog_content_new);
            // For the content description, a marker string is inserted before each run of two or
            // more letters ("[h1]") and before each run of two or more digits ("[n3]" for an
            // English system language, otherwise "[n1]"). With a non-English system, "ab12"
            // becomes "[h1]ab[n1]12".
            String countryAccount = BBKAccountManager.getInstance().getDisplayAccount();
            if (!TextUtils.isEmpty(countryAccount)) {
                String replaceIndex = Locale.ENGLISH.getLanguage().equals(androidx.recyclerview.widget.ConfigLogHelpers.systemConfiguration().locale.getLanguage()) ? "[n3]" : "[n1]";
                try {
                    countryAccount = countryAccount.replaceAll("([a-zA-Z]{2,})", "[h1]" + "$1");
                    countryAccount = countryAccount.replaceAll("([0-9]{2,})", replaceIndex + "$1");
                } catch (Exception ignored) {
                }
            }
            // The description format receives the marked account; an empty or null account is
            // passed through unchanged.
            verifyContentDescription = String.format(verifyContentDescription, countryAccount);
            Activity activity = getActivity();
            String tipsMsg = getResources().getString(R.string.identify_title);
            if (activity != null) {
                // Opens verification with verifyType 4 and request code 1. deleteDeviceResult acts
                // on IdentifyEvents of type 4, while onActivityResult handles only request code 2.
                ARouterWrapper.buildPostcard(activity, "/feature_verify/AccountVerifyActivity")
                        .withInt("verifyType", 4).withString("verifytips", tipsMsg).withString("verifyContent", verifyContent)
                        .withString("verifyContentDescription", verifyContentDescription).withInt("deviceID", deviceId).withTransition(0, 0)
                        .navigation(activity, 1);
            }
        } else if (vId == R.id.find_device_layout) {
            DeviceManagerView reportView = presenter.view;
            if (reportView != null) {
                HashMap<String, String> params = reportView.getCommonParams();
                params.put("brand", Build.BRAND);
                params.put("deviceType", DeviceInfoPresenter.getDeviceTypeValue());
                params.put("romVersion", DeviceProperties.getInstance().getRomVersion());
                // find_device is reported as 1 when the switch is on and as 2 when it is off.
                params.put("find_device", isFindPhoneOpened ? "1" : "2");
                ReportHelper.reportTraceEvent(true, ReportConstants.DEVICE_FIND_DEVICE_ITEM_CLICK, params);
            }
            // Another device opens the find-phone app directly; the current device goes through
            // FindPhoneHelper.jumpToFindPage2 instead.
            if (!isCurrentDevice && FindPhoneHelper.isSupportFindPhoneForNotCurrentDevice(getContext())) {
                Activity activity = getActivity();
                String sourceValue = emmcId;
                String pValue = FunctionUtils.isTablet() ? "" : imeiOrSn;
                // The find app opens page 1 when the switch is on and page 0 otherwise.
                int jumpPage = isFindPhoneOpened ? 1 : 0;
                try {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName("com.vivo.findphone", "com.vivo.findphone.PushActivity"));
                    intent.putExtra("pkg", BaseLib.getContext().getPackageName());
                    intent.setAction("com.vivo.findphone.action.WEB_VIEW_PAGE");
                    // Identifier extras are added only when setFindPhoneInfo stored a non-empty
                    // emmcId; source 109 is also the value used for the current-device jump below.
                    if (!TextUtils.isEmpty(sourceValue)) {
                        intent.putExtra("source_id", 109);
                        intent.putExtra("emmcid", sourceValue);
                        if (FunctionUtils.isTablet()) {
                            intent.putExtra("sn", pValue);
                        } else {
                            intent.putExtra("imei", pValue);
                        }
                    }
                    intent.putExtra("jumpPage", jumpPage);
                    // Without an activity the app context is used, which needs
                    // FLAG_ACTIVITY_NEW_TASK to start an activity.
                    if (activity != null) {
                        activity.startActivity(intent);
                    } else {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        BaseLib.getContext().startActivity(intent);
                    }
                } catch (Exception e) {
                    // Any failure while starting the activity, such as the find app being absent,
                    // shows a toast and is logged, so the fragment does not crash.
                    Toast.makeText(BaseLib.getContext(),
                            BaseLib.getContext().getResources().getString(R.string.app_not_exists),
                            Toast.LENGTH_SHORT).show();
                    VLog.e("FindPhoneHelper", "jumpToFindPage()", e);
                }
            } else if (isCurrentDevice) {
                FindPhoneHelper.jumpToFindPage2(109, getActivity(), "account_device");
            }
        } else if (vId == R.id.device_cloud_backup_layout) {
            //云备份 页面跳转
            DeviceManagerView reportView = presenter.view;
            if (reportView != null) {
                HashMap<String, String> params = reportView.getCommonParams();
                params.put("brand", Build.BRAND);
                params.put("deviceType", DeviceInfoPresenter.getDeviceTypeValue());
                params.put("romVersion", DeviceProperties.getInstance().getRomVersion());
                ReportSingleton.getInstance();
                ReportHelper.reportTraceEvent(true, ReportConstants.DEVICE_CLOUD_BACKUP_ITEM_CLICK, params);
            }
            // Deep link into the cloud backup app; NEW_TASK together with CLEAR_TASK starts it in
            // a fresh task.
            Intent intent = new Intent();
            intent.setPackage("com.evmerel.cloud");
            intent.setData(Uri.parse("vivocloud://dl/cloudbackup?fid=account_device"));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    public void onVerifySuccess() {
        // The reload is skipped once the host is gone or finishing, so late callbacks do nothing.
        if (getActivity() == null) {
            return;
        }
        if (getActivity().isFinishing()) {
            return;
        }
        if (presenter != null) {
            presenter.initDeviceInfo(deviceId, isCurrentDevice, deviceType, deviceSn);
        }
    }

    @Override
    public void dismissChangeNameDialog() {
        if (getActivity() == null) {
            return;
        }
        if (getActivity().isFinishing()) {
            return;
        }
        // Only a dialog that has been built and is showing is dismissed; the fallback dialog
        // exists only when the settings rename screen was not available.
        if (changeNameDialog != null && changeNameDialog.isShowing()) {
            changeNameDialog.dismiss();
        }
    }

    /** The rename typed in the dialog reached the server: the page shows the new name. */
    @Override
    public void onRenameSuccess() {
        // Only the fallback dialog sets deviceNameInput, so a rename done in the system settings
        // screen does not change the header through this path.
        if (deviceNameInput != null) {
            deviceNameView.setText(deviceNameInput.getText().trim());
        }
    }

    /**
     * 设备昵称修改后更新UI及账号中心服务器
     *
     * @param deviceName 设备昵称
     */
    @Override
    public void setDeviceName(String deviceName) {
        // 以系统设置中的设备名为准更新UI并同步服务器；
        // 系统设置中的设备名为空且当前昵称也为空时，使用设备型号
        if (VivoSettingsHelper.isDeviceNameSettingAvailable(requireContext()) && isCurrentDevice) {
            // The settings name takes priority for the current device: if it is set and differs
            // from the server value, it is shown and sent to the server. With settings name "Phone
            // A" and server name "Phone B", "Phone A" is shown and renameDevice is called. Equal
            // names fall through and show the server value.
            String deviceNameT0 = VivoSettingsHelper.getDeviceName(getContext());
            if (!TextUtils.isEmpty(deviceNameT0) && !deviceNameT0.equals(deviceName)) {
                deviceNameView.setText(deviceNameT0);
                presenter.renameDevice(deviceNameT0, String.valueOf(deviceId), isCurrentDevice);
                return;
            } else if (TextUtils.isEmpty(deviceNameT0)) {
                // When both the settings name and the server name are empty, the device model is
                // shown and sent instead; if the model is also empty, nothing changes here.
                String deviceNameT1 = VivoSettingsHelper.getDeviceModel();
                if (!TextUtils.isEmpty(deviceNameT1) && TextUtils.isEmpty(deviceName)) {
                    deviceNameView.setText(deviceNameT1);
                    presenter.renameDevice(deviceNameT1, String.valueOf(deviceId), isCurrentDevice);
                    return;
                }
            }
        }
        // An empty name keeps the current header text, for example the one from the arguments.
        if (!TextUtils.isEmpty(deviceName)) {
            deviceNameView.setText(deviceName);
        }
    }


    /**
     * 设置设备型号
     *
     * @param deviceModel 型号
     */
    @Override
    public void setDeviceModel(String deviceModel) {
        // An empty or null model clears the summary rather than keeping an older value.
        if (!TextUtils.isEmpty(deviceModel)) {
            deviceModelItem.setSummary(deviceModel);
        } else {
            deviceModelItem.setSummary("");
        }
    }

    /**
     * 设备的登陆时间
     *
     * @param lastTime 登陆时间
     */
    @Override
    public void setLoginTimeSummary(String lastTime) {
        // 设置设备登录时间
        if (!TextUtils.isEmpty(lastTime)) {
            loginTimeItem.setSummary(lastTime);
        } else {
            loginTimeItem.setSummary("");
        }
    }

    @Override
    public void setFindPhoneInfo(String emmcId, String imeiOrSn) {
        // Another device without an emmcId cannot be located, so the item is disabled and the
        // previously stored identifiers are kept. The current device stores the values even when
        // they are empty.
        if (TextUtils.isEmpty(emmcId) && !isCurrentDevice) {
            findDeviceItem.setWidgetType(1);
            findDeviceItem.setClickable(false);
            return;
        }
        this.emmcId = emmcId;
        this.imeiOrSn = imeiOrSn;
    }

    @Override
    public void updateFindPhoneState(boolean isOpened) {
        if (findDeviceItem != null) {
            // Each call shows the item, stores the state and sends a show report, so every switch
            // change from the observer or receiver is reported again.
            findDeviceItem.setVisibility(View.VISIBLE);
            isFindPhoneOpened = isOpened;
            String openTitleStr = isOpened ? getString(R.string.account_opened) : getString(R.string.account_not_open);
            findDeviceItem.setSummary(openTitleStr);
            DeviceManagerView reportView = presenter.view;
            if (reportView != null) {
                HashMap<String, String> params = reportView.getCommonParams();
                params.put("brand", Build.BRAND);
                params.put("deviceType", DeviceInfoPresenter.getDeviceTypeValue());
                params.put("romVersion", DeviceProperties.getInstance().getRomVersion());
                params.put("stateval", isCurrentDevice ? "1" : "2");
                params.put("find_device", isFindPhoneOpened ? "1" : "2");
                ReportHelper.reportTraceEvent(true, ReportConstants.DEVICE_FIND_DEVICE_ITEM_SHOW, params);
            }
            // Styles are refreshed because the item may have just become visible.
            refreshCardStyles();
        }
    }

    @Override
    public void showCloudBackupItem() {
        if (cloudBackupItem != null) {
            // Shows the backup item and reports its display, with stateval 1 for the current
            // device and 2 otherwise, then refreshes the card styles.
            cloudBackupItem.setVisibility(View.VISIBLE);
            DeviceManagerView reportView = presenter.view;
            if (reportView != null) {
                HashMap<String, String> params = reportView.getCommonParams();
                params.put("brand", Build.BRAND);
                params.put("deviceType", DeviceInfoPresenter.getDeviceTypeValue());
                params.put("romVersion", DeviceProperties.getInstance().getRomVersion());
                params.put("stateval", isCurrentDevice ? "1" : "2");
                ReportHelper.reportTraceEvent(true, ReportConstants.DEVICE_CLOUD_BACKUP_ITEM_SHOW, params);
            }
            refreshCardStyles();
        }
    }

    /**
     * 上次备份时间
     *
     * @param time 时间
     */
    @Override
    public void setLastBackupTime(String time) {
        // The update is posted to the main handler, so the view is changed on the main thread
        // whichever thread calls this. An empty time leaves the subtitle unchanged.
        MainHandlerHolder.getMainHandler().post(new SafeRunnable() {
            @Override
            public void safeRun() {
                if (cloudBackupItem != null && !TextUtils.isEmpty(time)) {
                    String lastBackupTreatTime = BaseLib.getContext().getString(R.string.last_backup_new, time);
                    cloudBackupItem.setSubtitle(lastBackupTreatTime);
                    String timeDescription;
                    // An 11-character time such as "03-15 10:30" gets a spoken description in
                    // which the dash becomes the per_month string and the space becomes the
                    // per_day string. Other lengths keep the default description.
                    if (time.length() == 11) {
                        timeDescription = BaseLib.getContext().getString(R.string.last_backup) + "：" + time.replace("-", BaseLib.getContext().getString(R.string.per_month)).replace(" ", BaseLib.getContext().getString(R.string.per_day));
                        cloudBackupItem.getSubtitleView().setContentDescription(timeDescription);
                    }
                }
            }
        });
    }

    @Override
    public void updateCloudBackupState(int state) {
        MainHandlerHolder.getMainHandler().post(new SafeRunnable() {
            @Override
            public void safeRun() {
                // States 0 and 2 both show the not-opened summary, with a tip that differs for the
                // current device. State 1 shows opened, and any other value leaves the item
                // unchanged.
                switch (state) {
                    case 0:
                    case 2:
                        int tipsMsgId = isCurrentDevice ? R.string.backup_switch_open_tips : R.string.backup_switch_open_second_tips;
                        cloudBackupItem.setSubtitle(getString(tipsMsgId));
                        cloudBackupItem.setSummary(getString(R.string.account_not_open));
                        break;
                    case 1:
                        //标题
                        cloudBackupItem.setSummary(getString(R.string.account_opened));
                        break;
                }
            }
        });
    }

    /**
     * 设备勾选后显示删除按钮
     *
     * @param isCheck 是否勾选
     */
    @Override
    public void setDeleteButtonVisible(boolean isCheck) {
        AccountDialogUtils.logInfoWithFlag("show--", "DeviceInfoActivity", isCheck);
        // The delete button appears only for another device that is checked; the current device
        // never shows it through this method.
        if (!isCurrentDevice && isCheck) {
            deleteButton.setVisibility(View.VISIBLE);
            presenter.reportDeleteShow("");
        } else {
            deleteButton.setVisibility(View.GONE);
        }
    }

    public void setLogHelper(LogUtils logHelper) {
    }

    /**
     * 隐藏功能区分割线
     */
    public void hideFuncLine() {
        // Null-checked because funcLine is bound only in onViewCreated.
        if (funcLine != null) {
            funcLine.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideDeviceWhite() {
        if (deviceWhiteLayout != null) {
            deviceWhiteLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 设置PC在线平台文案
     *
     * @param text 数据
     */
    @Override
    public void setPcOnlineText(String text) {
        // Empty text leaves the view's visibility and text as they were.
        if (pcOnlinePlatformView != null && !TextUtils.isEmpty(text)) {
            pcOnlinePlatformView.setText(text);
            pcOnlinePlatformView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置设备icon
     *
     * @param deviceType 类型
     * @param imageSize  图片尺寸
     * @param imageUrl   图片链接
     */
    @Override
    public void setDeviceIcon(int deviceType, int imageSize, String imageUrl) {
        // Types 0, 1 and 2 get a spoken label for phone, tablet and PC; other types keep the
        // existing content description.
        switch (deviceType) {
            case 0:
                deviceIcon.setContentDescription(getString(R.string.img_type_phone));
                break;
            case 1:
                deviceIcon.setContentDescription(getString(R.string.img_type_tablet));
                break;
            case 2:
                deviceIcon.setContentDescription(getString(R.string.img_type_pc));
                break;
            default:
        }
        // The bundled icon for the type serves as the fallback and as the placeholder while a
        // remote image loads. A remote load is tried only with a non-empty URL and a non-zero
        // size.
        int deviceIconRes = apk.zip.CommonUtils.getDeviceIconRes(deviceType);
        if (!TextUtils.isEmpty(imageUrl) && imageSize != 0) {
            Glide.with(this).load(imageUrl).dontAnimate().placeholder(getResources().getDrawable(deviceIconRes)).into(deviceIcon);
        } else {
            deviceIcon.setImageResource(deviceIconRes);
            deviceIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void openAccountVerifyPage() {
        // Passes 2; for request code 2, onActivityResult reloads on RESULT_OK and closes the page
        // on RESULT_CANCELED.
        AccountVerifyNavigator.openAccountVerify(getActivity(), 2);
    }


    /**
     * 设置质保卡信息
     *
     * @param careInfo 设备信息
     */
    @Override
    public void showWarrantyCard(final DeviceManagerNormalDeviceInfoRspBean.DeviceCareInfo careInfo) {
        warrantyCardItem.setVisibility(View.VISIBLE);
        String maintainState = careInfo.getMaintainState();
        // maintainState "0" means unactivated, "1" or "2" means under warranty, and any other
        // value, null included, means expired. The due-date subtitle is set only when
        // formatDeviceDate returns non-empty text.
        if ("0".equals(maintainState)) {
            warrantyCardItem.setSummary(getString(R.string.warranty_card_state_unactivated));
            warrantyCardItem.setSubtitle(getString(R.string.warranty_card_msg_unactivated));
        } else if (!"1".equals(maintainState) && !"2".equals(maintainState)) {
            warrantyCardItem.setSummary(getString(R.string.warranty_card_state_expired));
            String expiredEndDate = formatDeviceDate(careInfo.getMaintainDueTime());
            if (!TextUtils.isEmpty(expiredEndDate)) {
                warrantyCardItem.setSubtitle(getString(R.string.warranty_card_msg_expired, expiredEndDate));
            }
        } else {
            warrantyCardItem.setSummary(getString(R.string.warranty_card_state_maintaining));
            String maintainingEndDate = formatDeviceDate(careInfo.getMaintainDueTime());
            if (!TextUtils.isEmpty(maintainingEndDate)) {
                warrantyCardItem.setSubtitle(getString(R.string.warranty_card_msg_maintaining, maintainingEndDate));
            }
        }
        //非当前设备才查询质保卡信息并设置点击跳转
        if (isCurrentDevice) {
            // The current device's card is reported in refreshDeviceInfo and clicked through the
            // listener set in onViewCreated, so the method stops here for it.
            return;
        }
        presenter.reportWarrantyCardShow("");
        // A tap reports the click and opens the warranty deep link with the device uid, type, the
        // model and name currently shown, and the verify code.
        warrantyCardItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.reportWarrantyCardClick();
                VivoSpaceHelper.openWarrantyDeeplink(getActivity(), false,
                        careInfo.getDeviceUid(),
                        deviceType,
                        deviceModelItem.getSummaryView().getText().toString(),
                        careInfo.getVerifyCode(),
                        getDeviceNameText());
            }
        });
        refreshCardStyles();
    }

    public String getDeviceNameText() {
        // Reads the name currently displayed, so it reflects whichever value the arguments,
        // setDeviceName or onRenameSuccess set last.
        return deviceNameView.getText().toString();
    }


    /**
     * 设备删除结果
     *
     * @param identifyEvent 验证状态信息
     *
     */
    @Subscribe
    public void deleteDeviceResult(IdentifyEvent identifyEvent) {
        VLog.i("DeviceInfoActivity", "identifyVerifyResult(), identifyEvent: " + identifyEvent);
        // Only events of verify type 4, the type the delete verification is launched with, are
        // handled.
        if (identifyEvent != null && identifyEvent.mVerifyType == 4) {
            String deviceModel = deviceModelItem.getSummaryView().getText().toString();
            String deviceNameText = getDeviceNameText();
            int stateVal = isCurrentDevice ? 1 : 2;
            String reason = String.valueOf(identifyEvent.mCode);
            DeviceManagerView reportView = presenter.view;
            boolean isSuccess = identifyEvent.mIssuc;
            if (reportView != null) {
                HashMap<String, String> params = reportView.getCommonParams();
                params.put("issuc", isSuccess ? "1" : "2");
                // reason carries the event code only on failure with a non-empty code; otherwise
                // the literal "null" is sent, as it is for an empty name or model.
                if (!isSuccess && !TextUtils.isEmpty(reason)) {
                    params.put("reason", reason);
                } else {
                    params.put("reason", "null");
                }
                if (!TextUtils.isEmpty(deviceNameText)) {
                    params.put("widget_bsnm", deviceNameText);
                } else {
                    params.put("widget_bsnm", "null");
                }
                if (!TextUtils.isEmpty(deviceModel)) {
                    params.put("widget_bsid", deviceModel);
                } else {
                    params.put("widget_bsid", "null");
                }
                params.put("deviceType", DeviceInfoPresenter.getDeviceTypeValue());
                params.put("stateval", String.valueOf(stateVal));
                androidx.fragment.app.BuilderParamLogHelpers.putString(presenter.deviceCode, "quantum_login", params);
                ReportHelper.reportTraceEvent(true, ReportConstants.DEVICE_DELETE_RESULT, params);
            }
            // A successful deletion closes the page; a failure only sends the report.
            if (isSuccess) {
                finish();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume unless permissions are missing or deviceId is -1.
        if (hostActivity.isAllPermissionGranted()) {
            if (deviceId != -1) {
                presenter.initDeviceInfo(deviceId, isCurrentDevice, deviceType, deviceSn);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys match the ones read at the start of onViewCreated.
        outState.putBoolean("SHOW_RENAME_DIALOG", isRenameDialogShowing);
        outState.putString("RENAME_DIALOG_CONTENT", renameDialogContent);
        super.onSaveInstanceState(outState);
    }

    /**
     * Returns half-units rounded up: (length + CJK/comma/whitespace chars + countExtraLength + 1) /
     * 2, so each matched char counts twice. If countExtraLength returned 0, "手机a" would give (3 + 2
     * + 0 + 1) / 2 = 3. Empty or null input gives 0.
     */
    public int getNameCharCount(String pName) {
        if (TextUtils.isEmpty(pName)) {
            return 0;
        }
        int count = 0;
        String regEx = "[\u4e00-\u9fa5,\\s]+";
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(pName);
        // Lengths of all matched runs are added together: "手机 a" has one run, "手机 ", of 3
        // characters.
        while (matcher.find()) {
            count += matcher.group().length();
        }
        int validCount = textlength.TextLengthHelper.countExtraLength(pName);
        return (pName.length() + count + validCount + 1) / 2;
    }

    public void showChangeDeviceNameDialog() {
        // The system settings rename screen is preferred. The in-app dialog is used only when no
        // activity resolves this intent.
        Intent intent = new Intent("com.vivo.settings.action.DEVICE_NAME_MODIFY");
        intent.setPackage("com.android.settings");
        // The settings screen receives the displayed name as its starting text, together with
        // come_from 3.
        intent.putExtra("vivo_initial_device_name", getDeviceNameText());
        int deviceNameModifyComeFrom = 3;
        intent.putExtra("come_from", deviceNameModifyComeFrom);
        PackageManager packageManager = requireContext().getPackageManager();
        final int PACKAGE_MANAGER_FLAG = 65536;
        if (packageManager.resolveActivity(intent, PACKAGE_MANAGER_FLAG) == null) {
            VLog.i("DeviceInfoActivity", "jumpToEditDeviceNameDialog 未查到匹配的组件");
            // The fallback returns quietly when the host is gone or finishing, or when the dialog
            // is already visible.
            if (getActivity() == null) {
                return;
            }
            if (getActivity().isFinishing()) {
                return;
            }
            if (changeNameDialog != null && changeNameDialog.isShowing()) {
                return;
            }
            // The dialog and its input are built once and reused on later calls; the watcher keeps
            // the counter and the saved text current.
            if (changeNameDialog == null) {
                View inflate = getLayoutInflater().inflate(R.layout.account_device_change_dialog_layout, null);
                com.torviria.widget.dialog.k_2 builder = new com.torviria.widget.dialog.k_2(getContext(), -2);
                builder.H(R.string.change_device_name);
                builder.J(inflate);
                builder.F(R.string.ok_label, null);
                builder.D(R.string.cancel_btn, null);
                changeNameDialog = builder.a();
                deviceNameInput = inflate.findViewById(R.id.device_name_input);
                inputCountView = inflate.findViewById(R.id.tv_input_count);
                deviceNameInput.requestFocus();
                DeviceNameTextWatcher deviceNameTextWatcher = new DeviceNameTextWatcher();
                deviceNameInput.textChangeListener = deviceNameTextWatcher;

                // Touches outside do not cancel it; DeviceNameDialogDismissListener receives its
                // dismissal.
                changeNameDialog.setCanceledOnTouchOutside(false);
                changeNameDialog.setOnDismissListener(new DeviceNameDialogDismissListener(this));

                Window window = changeNameDialog.getWindow();
                if (window != null) {
                    // Asks for the soft keyboard to be shown whenever the dialog window gets
                    // focus.
                    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
            String deviceName;
            // Text saved from an earlier dialog takes priority over the displayed name, so unsaved
            // edits survive recreation.
            if (!TextUtils.isEmpty(renameDialogContent)) {
                deviceName = renameDialogContent;
            } else {
                deviceName = getDeviceNameText();
            }
            if (!TextUtils.isEmpty(deviceName)) {
                deviceNameInput.setText(deviceName);
                // Cursor placement is posted so that it runs after the input has taken the new
                // text.
                deviceNameInput.post(new CursorToEndTask(this, deviceName));
            }
            try {
                changeNameDialog.show();
                LogUtils.logByMode("DeviceInfoPresenter", "reportChangeDeviceNameActivityPageIn");
                DeviceManagerView reportView = presenter.view;
                if (reportView != null) {
                    HashMap<String, String> params = reportView.getCommonParams();
                    ReportSingleton.getInstance();
                    ReportHelper.reportTraceEvent(true, ReportConstants.CHANGE_DEVICE_NAME_PAGE_IN, params);
                }
                // The flag is set only after show succeeds; an exception leaves it unchanged and
                // is logged.
                isRenameDialogShowing = true;

                changeNameDialog.g(-1).setOnClickListener(new DeviceActionClickListener(0, this));
            } catch (Exception e) {
                VLog.e("DeviceInfoActivity", "showChangeDeviceNameDialog exception: ", e);
            }
        } else {
            // The same page-in event is reported before the settings screen is opened.
            LogUtils.logByMode("DeviceInfoPresenter", "reportChangeDeviceNameActivityPageIn");
            DeviceManagerView reportView = presenter.view;
            if (reportView != null) {
                HashMap<String, String> params = reportView.getCommonParams();
                ReportSingleton.getInstance();
                ReportHelper.reportTraceEvent(true, ReportConstants.CHANGE_DEVICE_NAME_PAGE_IN, params);
            }
            startActivity(intent);
        }
    }

    /**
     * Watches the fallback dialog's input and keeps the saved text and the length counter in step
     * with it.
     */
    public final class DeviceNameTextWatcher implements CustomEditView.TextChangeListener {
        @Override
        public void onTextSecret(String s) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The text is saved on every change so that onSaveInstanceState stores the latest
            // edit.
            renameDialogContent = s.toString();
            int currentCharCount = getNameCharCount(s.toString());
            try {
                // The counter shows getNameCharCount against 15, for example "3/15". A count of 15
                // or more turns it red; lower counts use the summary color.
                inputCountView.setText(String.valueOf(currentCharCount).concat("/").concat(String.valueOf(15)));
                if (currentCharCount >= 15) {
                    inputCountView.setTextColor(Color.RED);
                } else {
                    inputCountView.setTextColor(getResources().getColor(R.color.textColorSummary));
                }
            } catch (Exception e) {
                VLog.e("DeviceInfoActivity", "", e);
            }
        }
    }

    /**
     * The order is fixed as find device, cloud backup, warranty card, and all three are passed
     * each time whether or not they are visible.
     */
    public void refreshCardStyles() {
        ArrayList<View> visibleViews = new ArrayList<>();
        visibleViews.add(findDeviceItem);     // 查找手机
        visibleViews.add(cloudBackupItem);    // 云备份
        visibleViews.add(warrantyCardItem);   // 质保卡
        LoginUtils.applyVisibleCardStyles(visibleViews);
    }
}
