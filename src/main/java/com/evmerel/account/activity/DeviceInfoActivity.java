/*
 * Shows the details of one account-linked device and lets the user rename the current device,
 * remove another device, or open find-phone and cloud-backup settings. The device identity comes
 * from Intent extras written by launch(), which a deep-link URI can override. Those values go to
 * DeviceInfoPresenter, which calls back through the DeviceInfoView methods to fill the rows.
 * Find-phone state changes arrive through a ContentObserver or a ResultReceiver and are forwarded
 * as messages to a main-looper Handler that updates the row. Whether the rename dialog is open,
 * and its unsaved text, survive recreation through the instance-state bundle.
 */
package com.evmerel.account.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.ResultReceiver;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.base.account.AccountManager2;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.base.service.findphone.FindPhoneHelper;
import com.evmerel.account.base.utils.DateUtils;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.utils.SafeRunnable;
import com.evmerel.account.base.utils.ToolbarUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.bean.BluetoothDeviceInfo;
import com.evmerel.account.bean.DeviceManageInfoBean;
import com.evmerel.account.bean.IdentifyEvent;
import com.evmerel.account.device.DeviceNameProvider;
import com.evmerel.account.view.DeviceInfoView;
import com.evmerel.account.presenter.DeviceInfoPresenter;
import com.evmerel.account.utils.AreaCodeUtils;
import com.evmerel.account.widget.CustomEditView;
import com.bumptech.glide.Glide;
import com.torviria.widget.button.VButton;
import com.torviria.widget.components.divider.VDivider;
import com.torviria.widget.dialog.h;
import com.torviria.widget.dialog.i;
import com.torviria.widget.listitem.VListContent;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;
import com.vivo.widget.common.AnimLinearLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceInfoActivity extends BaseWhiteActivity implements DeviceInfoView, View.OnClickListener {
    private static final String TAG = "DeviceInfoActivity";
    /**
     * Bundle keys used by onSaveInstanceState and initContent to restore the rename dialog and its
     * unsaved text.
     */
    private static final String SHOW_RENAME_DIALOG = "SHOW_RENAME_DIALOG";
    private static final String RENAME_DIALOG_CONTENT = "RENAME_DIALOG_CONTENT";
    /**
     * Message "what" value for findPhoneHandler; the message obj carries the boxed int state.
     */
    private static final int HANDLER_LISTEN_FIND_PHONE_STATE = 0;
    private AnimLinearLayout renameContainer;
    private View nameRowView;
    private h renameDialog;
    private CustomEditView nameEditView = null;
    private TextView wordCountText;
    private VButton deleteButton;
    private ImageView deviceIcon;
    private ImageView deviceIconSecondary;
    private TextView statusText;

    private VListContent modelItem;
    private VListContent bondingTimeItem;

    private VListContent findPhoneItem;
    private VListContent cloudBackupItem;
    private DeviceInfoPresenter presenter;
    /**
     * Read in nearly every branch: it gates renaming, hides the delete button, and picks which
     * report codes (1 or 2) the presenter gets.
     */
    private boolean isCurrentDevice = false;
    private boolean hasBluetoothInfo = false;
    /**
     * Defaults to 0 when the extra is absent; -1 makes refreshViews clear the detail rows and
     * stops onResume from loading device info.
     */
    private int deviceId;
    private TextView deviceNameText;
    private String deviceName;
    private boolean isTrustedDevice;
    private String deviceType;
    private VDivider divider;
    private LinearLayout bluetoothInfoLayout;
    /**
     * When non-null, refreshViews shows this Bluetooth data and returns before any account-device
     * setup.
     */
    private BluetoothDeviceInfo bluetoothInfo;
    // 是否显示更改设备名称弹窗
    private boolean showRenameDialog = false;
    // 设备名称编辑记录
    private String renameDialogContent = "";

    /**
     * Both find-phone listeners post here, so showFindPhone always runs on the main thread; a
     * state of 1 means opened and any other value means closed.
     */
    private final Handler findPhoneHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == HANDLER_LISTEN_FIND_PHONE_STATE) {
                int state = (int) msg.obj;
                showFindPhone(state == 1);
            }
        }
    };

    /**
     * On a settings change, re-reads the integer setting named isFindPhoneOpened; if the read
     * throws, the error is logged and the row keeps its old summary.
     */
    private final ContentObserver findPhoneObserver = new ContentObserver(MainHandlerHolder.getMainHandler()) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            try {
                int state = Settings.System.getInt(BaseLib.getContext().getContentResolver(), "isFindPhoneOpened");
                findPhoneHandler.obtainMessage(HANDLER_LISTEN_FIND_PHONE_STATE, state).sendToTarget();
            } catch (Exception e) {
                VLog.e("DeviceInfoActivity", "onChange", e);
            }
        }
    };

    /**
     * Only result code 0 with a non-null bundle is forwarded; the state is read from its
     * findPhoneState key, which yields 0 if the key is missing.
     */
    private final ResultReceiver findPhoneReceiver = new ResultReceiver(MainHandlerHolder.getMainHandler()) {
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            VLog.d("DeviceInfoActivity", "findPhone switch change");
            if (resultCode == 0) {
                if (resultData != null) {
                    int state = resultData.getInt("findPhoneState");
                    findPhoneHandler.obtainMessage(HANDLER_LISTEN_FIND_PHONE_STATE, state).sendToTarget();
                }
            }
        }
    };

    /**
     * A null bean starts nothing. The extra keys written here must match those read in initViews.
     */
    public static void launch(Activity activity, DeviceManageInfoBean deviceManageInfoBean) {
        VLog.i(TAG, "deviceManageInfoBean=" + deviceManageInfoBean);
        if (deviceManageInfoBean != null) {
            Intent intent = new Intent(activity, DeviceInfoActivity.class);
            intent.putExtra("IsCurrentDevice", deviceManageInfoBean.isCurrentDevice());
            intent.putExtra("DeviceID", deviceManageInfoBean.getDeviceID());
            intent.putExtra("DeviceName", deviceManageInfoBean.getDeviceName());
            intent.putExtra("IsTrustedDevice", deviceManageInfoBean.isTrustedDevice());
            intent.putExtra("IsOnlineDevice", deviceManageInfoBean.isOnline());
            intent.putExtra("deviceType", deviceManageInfoBean.getDeviceType());
            intent.putExtra("bluetoothInfo", deviceManageInfoBean.getBluetoothDeviceInfo());
            activity.startActivity(intent);
        }
    }

    /**
     * Binds the views and creates the presenter, then reads the device identity. It runs from
     * initContent after setContentView, so every findViewById has a layout to search.
     */
    private void initViews() {
        presenter = new DeviceInfoPresenter(this);
        deviceNameText = findViewById(R.id.device_info_name);
        renameContainer = findViewById(R.id.name_container);
        nameRowView = findViewById(R.id.device_info_name_container);
        deleteButton = findViewById(R.id.device_info_delete_device);
        statusText = findViewById(R.id.device_info_name_status);
        modelItem = findViewById(R.id.model);
        bondingTimeItem = findViewById(R.id.bonding_time);
        deviceIcon = findViewById(R.id.device_info_icon);
        FunctionUtils.setNightMode(deviceIcon, 0);
        deviceIconSecondary = findViewById(R.id.device_info_icon_secondary);
        FunctionUtils.setNightMode(deviceIconSecondary, 0);
        // Starts on the secondary icon; updateDeviceIcon later picks which of the two icons is
        // visible.
        deviceIcon.setVisibility(View.GONE);
        deviceIconSecondary.setVisibility(View.VISIBLE);

        findPhoneItem = findViewById(R.id.auto_sync_item);
        cloudBackupItem = findViewById(R.id.cloud_backup_item);
        divider = findViewById(R.id.div_1);
        bluetoothInfoLayout = findViewById(R.id.bluetooth_info);
        // With TalkBack on, the delete button is made focusable and both rows get spoken
        // descriptions.
        if (FunctionUtils.sMIsTalkbackEnable) {
            deleteButton.setFocusable(true);
            ToolbarUtils.getInstance().setAccessibilityDescription(nameRowView, getString(R.string.global_device_name));
            ToolbarUtils.getInstance().setAccessibilityDescription(deleteButton, getString(R.string.account_info_delete_desc));
        }
        try {
            Intent intent = getIntent();
            if (intent != null) {
                isCurrentDevice = intent.getBooleanExtra("IsCurrentDevice", false);
                deviceId = intent.getIntExtra("DeviceID", 0);
                deviceName = intent.getStringExtra("DeviceName");
                isTrustedDevice = intent.getBooleanExtra("IsTrustedDevice", false);
                deviceType = intent.getStringExtra("deviceType");
                bluetoothInfo = (BluetoothDeviceInfo) intent.getSerializableExtra("bluetoothInfo");
                hasBluetoothInfo = bluetoothInfo != null;
                // Deep-link parameters override the extras. modelName and dt are assigned even
                // when absent, so a URI without them leaves deviceName and deviceType null.
                Uri uri = intent.getData();
                if (uri != null) {
                    VLog.d("DeviceInfoActivity", "dplink get paras");
                    if (!TextUtils.isEmpty(uri.getQueryParameter("id"))) {
                        // 设备ID
                        deviceId = Integer.parseInt(uri.getQueryParameter("id"));
                    }
                    // 当前设备或可信设备的名称
                    deviceName = uri.getQueryParameter("modelName");
                    // 是否是当前设备
                    isCurrentDevice = "1".equals(uri.getQueryParameter("currentDevice"));
                    // 设备类型
                    deviceType = uri.getQueryParameter("dt");
                }
            }
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
        // Only the current device's name container is enabled; onClick checks isCurrentDevice
        // again before renaming.
        renameContainer.setEnabled(isCurrentDevice);
    }


    @Override
    public void setBondingInfo(String bondingTime) {
        // A null or empty time clears the summary instead of keeping an old value.
        if (!TextUtils.isEmpty(bondingTime)) {
            bondingTimeItem.setSummary(bondingTime);
        } else {
            bondingTimeItem.setSummary("");
        }
    }

    /**
     * 返回宽字符的个数
     */
    public int countWideChars(String s) {
        // Counts the characters for which AreaCodeUtils.isWideChar is true; getNameLength adds
        // this count to its weighted length.
        if (s == null) return 0;
        int length = s.length(), count = 0;
        for (int i = 0; i < length; ++i) {
            if (AreaCodeUtils.isWideChar(s.charAt(i))) {
                count++;
            }
        }
        return count;
    }

    /**
     * 获取设备型号
     */
    public String getDeviceModel() {
        // Both getters read the text currently on screen, so they return "" before the presenter
        // or refreshViews has filled the rows.
        return modelItem.getSummaryView().getText().toString();
    }

    /**
     * 获取设备名称
     */
    public String getDeviceName() {
        return deviceNameText.getText().toString();
    }

    /**
     * 获取文本的实际长度（中文占两位）
     */
    public int getNameLength(String value) {
        // Null or empty input gives 0.
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        int valueLength = 0;
        // 汉字及,\s正则
        String chinese = "[\u4E00-\u9FA5,\\s]+";
        // 创建Pattern对象
        final Pattern pattern = Pattern.compile(chinese);
        // 创建Matcher检测输入字符串
        final Matcher matcher = pattern.matcher(value);
        String temp;
        // 使用find()方法查找第一个匹配的对象
        while (matcher.find()) {
            // 使用group()方法返回捕获的子字符串
            temp = matcher.group(0);
            valueLength = valueLength + temp.length();
        }

        int widthNum = countWideChars(value);
        // The halved sum is rounded up: (length + matched chars + wide chars + 1) / 2. For
        // example, five characters with no regex match and no wide character give (5 + 0 + 0 + 1)
        // / 2 = 3. Both the dialog check and the counter compare this result with a limit of 15.
        valueLength = (value.length() + valueLength + widthNum + 1) / 2;
        return valueLength;
    }

    /**
     * 更新输入框字数
     *
     * @param currentNum 当前字数
     * @param totalCount 字数上限
     */
    public void updateWordCount(int currentNum, int totalCount) {
        try {
            wordCountText.setText(String.valueOf(currentNum) + "/" + String.valueOf(totalCount));
            // Reaching or passing the limit turns the counter opaque red; below it, the counter
            // uses the dark_gray resource. Because of the try block, a call made before the dialog
            // has set wordCountText is only logged.
            if (currentNum >= totalCount) {
                wordCountText.setTextColor(0xffff0000);
            } else {
                wordCountText.setTextColor(getResources().getColor(R.color.dark_gray));
            }
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
    }

    /**
     * 显示/隐藏解绑按钮逻辑
     *
     * @param isShowDeleteDeviceButton 是否显示解绑按钮
     */
    @Override
    public void setDeleteButtonVisible(boolean isShowDeleteDeviceButton) {
        VLog.i(TAG, "show--" + isShowDeleteDeviceButton);
        // Whatever the presenter asks for, the delete button stays hidden for the current device.
        if (!isCurrentDevice && isShowDeleteDeviceButton) {
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            deleteButton.setVisibility(View.GONE);
        }
    }

    /**
     * 更新设备昵称
     *
     * @param deviceName 设备昵称
     */
    @Override
    public void updateDeviceName(String deviceName) {
        //昵称显示逻辑
        if (DeviceNameProvider.isDeviceNameSupported(DeviceInfoActivity.this) && isCurrentDevice) {
            String newName = DeviceNameProvider.getCustomDeviceName(DeviceInfoActivity.this);
            if (!TextUtils.isEmpty(newName) && !newName.equals(deviceName)) {
                deviceNameText.setText(newName);
                presenter.modifyDeviceName(newName, String.valueOf(deviceId), isCurrentDevice);
                return;
            } else if (TextUtils.isEmpty(newName)) {
                String sysName = DeviceNameProvider.getSystemDeviceName();
                if (!TextUtils.isEmpty(sysName) && TextUtils.isEmpty(deviceName)) {
                    deviceNameText.setText(sysName);
                    presenter.modifyDeviceName(sysName, String.valueOf(deviceId), isCurrentDevice);
                    return;
                }
            }
        }
        if (!TextUtils.isEmpty(deviceName)) {
            deviceNameText.setText(deviceName);
        }

    }

    /**
     * 显示设备型号
     *
     * @param modelFullNamme 设备型号
     */
    @Override
    public void setModelSummary(String modelFullNamme) {
        // An empty or null model clears the summary.
        if (!TextUtils.isEmpty(modelFullNamme)) {
            modelItem.setSummary(modelFullNamme);
        } else {
            modelItem.setSummary("");
        }
    }

    @Override
    public void hideDivider() {
        if (divider != null) {
            divider.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideBluetoothInfo() {
        if (bluetoothInfoLayout != null) {
            bluetoothInfoLayout.setVisibility(View.GONE);
        }
    }
    /**
     * 显示更改设备名称弹窗
     */
    public void showRenameDialog() {
        // Returns early while finishing or while the dialog is already open, so repeated triggers
        // never stack dialogs.
        if (isFinishing()) return;
        if ((null != renameDialog) && (renameDialog.isShowing())) {
            return;
        }
        // The dialog and its views are built once and reused. Later calls only refill the text and
        // show the dialog again.
        if (renameDialog == null) {
            @SuppressLint("InflateParams") View dialogView = getLayoutInflater().inflate(R.layout.vivo_rename_dialog_layout, null);
            i builder = new i(this, -2);
            builder.C(R.string.global_device_name);
            builder.E(dialogView);
            builder.x(R.string.common_cancel, null);
            builder.s(R.string.global_ok, null);
            renameDialog = builder.m();

            nameEditView = dialogView.findViewById(R.id.et_device_name);
            wordCountText = dialogView.findViewById(R.id.tv_word_num);
            nameEditView.requestFocus();
            // 自定义的监听文字变化的监听
            nameEditView.setTextChangeListener(new NameTextWatcher());
            renameDialog.setCanceledOnTouchOutside(false);
            // Any dismissal clears the flag and the unsaved text, so a later recreation does not
            // reopen the dialog.
            renameDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    VLog.i(TAG, "---DevicenameDialog--onDismiss()----");
                    showRenameDialog = false;
                    renameDialogContent = "";
                }
            });

            Window window = renameDialog.getWindow();
            if (window != null) {
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        }
        String text;
        // Unsaved text from before a recreation takes priority over the displayed name.
        if (!TextUtils.isEmpty(renameDialogContent)) {
            text = renameDialogContent;
        } else {
            text = getDeviceName();
        }
        if (!TextUtils.isEmpty(text)) {
            nameEditView.setText(text);
            String finalStr = text;
            // The cursor move is posted so it runs after setText has been applied, placing the
            // caret at the end of the text.
            nameEditView.post(new SafeRunnable() {
                @Override
                public void safeRun() {
                    nameEditView.setSelection(finalStr.length());
                }
            });
        }
        try {
            renameDialog.show();
            presenter.reportRenameDialogShow();
            // The flag is set only after show() succeeds; onSaveInstanceState saves it so
            // applyNavigationIcon can reopen the editor.
            showRenameDialog = true;
            // The positive-button handler is set again on every show. presenter.isClickValid()
            // gates each click.
            renameDialog.d(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
                if (!presenter.isClickValid()) {
                    return;
                }
                String devicename = nameEditView.getText().toString().trim();
                // The name is trimmed first, so input made only of spaces counts as empty. A
                // weighted length above 15 is rejected before anything is sent to the presenter.
                if (TextUtils.isEmpty(devicename)) {
                    showToast(R.string.account_phone_number_empty, 0);
                } else {
                    int length = getNameLength(devicename);
                    if (length > 15) {
                        showToast(R.string.common_add_device_room_error_failure, 0);
                        return;
                    }

                    presenter.modifyDeviceName(devicename, String.valueOf(deviceId), isCurrentDevice);
                }
            });

        } catch (Exception e) {
            VLog.e(TAG, "showChangeDeviceNameDialog exception: ", e);
        }
    }

    /**
     * 更新云备份二级文案
     *
     * @param status 备份状态
     */
    @Override
    public void updateCloudBackupSubtitle(int status) {
        // Posted to the UI thread, so the presenter may call this from any thread.
        this.runOnUiThread(new SafeRunnable() {
            @Override
            public void safeRun() {
                // Status 0 gives a subtitle that depends on isCurrentDevice, plus the backup
                // summary. Status 1 gives the open summary. Any other status changes only the
                // subtitle and leaves the summary unchanged.
                switch (status) {
                    case 0:
                        cloudBackupItem.setSubtitle(isCurrentDevice ? getString(R.string.account_info_backing_up) : getString(R.string.account_info_backing_up2));
                        cloudBackupItem.setSummary(getString(R.string.find_phone_backup_summary));
                        break;
                    case 1:
                        cloudBackupItem.setSubtitle(getString(R.string.account_info_backing_up2));
                        cloudBackupItem.setSummary(getString(R.string.find_phone_open_summary));
                        break;
                    default:
                        cloudBackupItem.setSubtitle(getString(R.string.account_info_backing_up2));
                        break;
                }
            }
        });
    }

    /**
     * 展示找回手机逻辑
     *
     * @param isFindPhoneOpened 找回手机是否已开启
     */
    @Override
    public void showFindPhone(boolean isFindPhoneOpened) {
        // Each call, including every state change from the find-phone listeners, makes the row
        // visible and sends a new report.
        if (null != findPhoneItem) {
            findPhoneItem.setVisibility(View.VISIBLE);
            String summary = getString(isFindPhoneOpened ? R.string.find_phone_open_summary : R.string.find_phone_backup_summary);
            findPhoneItem.setSummary(summary);

            // 上报找回手机状态
            presenter.reportFindPhoneShow(isCurrentDevice);
        }
    }

    public void jumpToAccountVerify() {
        try {
            Intent afterGetLocationIntent = new Intent(this, AccountVerifyActivity.class);
            afterGetLocationIntent.putExtra("verifytips", getResources().getString(R.string.account_info_device_verify_message));
            afterGetLocationIntent.putExtra("verifyContent", String.format(getResources().getString(R.string.verify_description), FunctionUtils.formatAccountDisplay(this, AccountManager2.getInstance().getAccountName())));
            afterGetLocationIntent.putExtra("verifyContentDescription", String.format(getResources().getString(R.string.verify_description),
                    ToolbarUtils.getInstance().toSpeakableText(AccountManager2.getInstance().getAccountName())));
            // Verify type 4 is the value deleteDeviceResult checks, so the verification result for
            // this removal comes back as an IdentifyEvent, not through onActivityResult.
            afterGetLocationIntent.putExtra("verifyType", 4);
            afterGetLocationIntent.putExtra("deviceID", deviceId);
            startActivityForResult(afterGetLocationIntent, 1);
            // 屏蔽过渡动画
            overridePendingTransition(0, 0);
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
    }

    @Override
    public void reloadDeviceInfo() {
        // Does nothing once finishing or before initViews has created the presenter. This path
        // passes null as the Bluetooth info, whereas onResume passes the stored value.
        if (isFinishing() || presenter == null) {
            return;
        }
        presenter.loadDeviceInfo(deviceId, isCurrentDevice, null);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        VLog.d(TAG, "DeviceInfoActivity onCreate");
        // Runs before the saved state is read and before the layout is set.
        handleSchemeLaunch();

        if (savedInstanceState != null) {
            showRenameDialog = savedInstanceState.getBoolean(SHOW_RENAME_DIALOG);
            renameDialogContent = savedInstanceState.getString(RENAME_DIALOG_CONTENT, "");
        }

        setContentView(R.layout.device_info_layout);
        // Must follow setContentView, since initViews looks up views in that layout.
        initViews();
        // Registers for IdentifyEvent; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        // The rows are filled here, after initViews has read the device identity. This method also
        // registers the find-phone listeners, which onDestroy unregisters.
        refreshViews();
        FindPhoneHelper.registerFindPhoneListener(BaseLib.getContext(), findPhoneObserver, findPhoneReceiver);
        if (isAllPermissionGranted()) {
            onAllPermissionGranted2();
        }
        // Reopens the name editor if the rename dialog was open when the activity was recreated.
        if (showRenameDialog) {
            jumpToDeviceNameEditor();
        }
    }

    /**
     * 根据设备信息刷新页面各项的显示
     */
    private void refreshViews() {
        // The Bluetooth branch fills the rows from bluetoothInfo, hides the name row, the delete
        // button and the Bluetooth layout, and returns before any other setup.
        if (hasBluetoothInfo && bluetoothInfo != null) {
            divider.setVisibility(View.GONE);
            deviceNameText.setText(bluetoothInfo.getDeviceName());
            modelItem.setSummary(bluetoothInfo.getDeviceModelName());
            bondingTimeItem.setTitle(getString(2131820987));
            bondingTimeItem.setSummary(DateUtils.formatDate(bluetoothInfo.getBondingTime(), "yyyy-MM-dd HH:mm"));
            nameRowView.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
            hideBluetoothInfo();
            return;
        }
        // Only the current device gets click handlers on the find-phone and backup rows; other
        // devices get widget type 1 on those rows and no name row.
        if (isCurrentDevice) {
            findPhoneItem.setOnClickListener(this);
            cloudBackupItem.setOnClickListener(this);
            deleteButton.setVisibility(View.GONE);
            findPhoneItem.U();
            cloudBackupItem.U();
        } else {
            cloudBackupItem.setWidgetType(1);
            findPhoneItem.setWidgetType(1);
            nameRowView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(deviceName)) {
            deviceNameText.setText(deviceName);
        }
        // The status text is shown for the current device and hidden for every other device. For
        // the current device it holds the same string resource whether trusted or not, and the
        // delete button is hidden.
        if (isCurrentDevice && isTrustedDevice) {
            deleteButton.setVisibility(View.GONE);
            String status = getResources().getString(2131820964);
            statusText.setText(status);
        } else if (isTrustedDevice) {
            statusText.setText("");
            statusText.setVisibility(View.GONE);
        } else if (isCurrentDevice) {
            statusText.setText(getResources().getString(2131820964));
        } else {
            statusText.setText("");
            statusText.setVisibility(View.GONE);
        }
        // A deviceId of -1 clears the detail summaries and registers no click handlers, so the
        // name and delete views do nothing when tapped.
        if (deviceId == -1) {
            modelItem.setSummary("");
            bondingTimeItem.setSummary("");
            nameRowView.setVisibility(View.GONE);
        } else {
            renameContainer.setOnClickListener(this);
            nameRowView.setOnClickListener(this);
            deleteButton.setOnClickListener(this);
        }
    }

    /**
     * 跳转到编辑设备名称页面
     */
    private void jumpToDeviceNameEditor() {
        // Prefers the system settings screen for editing the device name, passing the displayed
        // name as its initial value.
        Intent intent = new Intent("com.vivo.settings.action.DEVICE_NAME_MODIFY");
        intent.setPackage("com.android.settings");
        intent.putExtra("vivo_initial_device_name", getDeviceName());
        intent.putExtra("come_from", 3);
        // 校验组件是否存在
        ResolveInfo resolveInfo = getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // If no activity resolves for the intent, the in-app rename dialog is used instead.
        if (resolveInfo == null) {
            //未查到匹配的组件
            VLog.i(TAG, "jumpToEditDeviceNameDialog 未查到匹配的组件");
            showRenameDialog();
        } else {
            presenter.reportRenameDialogShow();
            startActivity(intent);
        }
    }

    @Override
    public void dismissRenameDialog() {
        // Skips the dismiss while finishing; onDestroy dismisses the dialog itself.
        if (isFinishing()) return;
        if (renameDialog != null && renameDialog.isShowing()) {
            renameDialog.dismiss();
        }
    }

    @Override
    public void showCloudBackupItem() {
        if (null != cloudBackupItem) {
            cloudBackupItem.setVisibility(View.VISIBLE);
            presenter.reportCloudBackupShow(isCurrentDevice);
        }
    }

    @Override
    public void updateDeviceIcon(int deviceType, int deviceManufacturer, String iconUrl) {
        // Types 0 to 4 each get a spoken description; any other type keeps the descriptions it
        // had.
        if (deviceType == 4) {
            deviceIcon.setContentDescription(this.getString(R.string.account_desc_icon));
            deviceIconSecondary.setContentDescription(this.getString(R.string.account_desc_icon));
        } else if (deviceType == 3) {
            deviceIcon.setContentDescription(this.getString(R.string.account_watch_icon));
            deviceIconSecondary.setContentDescription(this.getString(R.string.account_watch_icon));
        } else if (deviceType == 2) {
            deviceIcon.setContentDescription(this.getString(R.string.account_pad_icon));
            deviceIconSecondary.setContentDescription(this.getString(R.string.account_pad_icon));
        } else if (deviceType == 1) {
            deviceIcon.setContentDescription(this.getString(R.string.account_phone_icon));
            deviceIconSecondary.setContentDescription(this.getString(R.string.account_phone_icon));
        } else if (deviceType == 0) {
            deviceIcon.setContentDescription(this.getString(R.string.account_bluetooth_device_icon));
            deviceIconSecondary.setContentDescription(this.getString(R.string.account_bluetooth_device_icon));
        }
        // Without an icon URL, the default resource for manufacturer 0 goes into the secondary
        // icon.
        int deviceInt = AreaCodeUtils.getDeviceIconRes(0, deviceType);
        if (TextUtils.isEmpty(iconUrl)) {
            deviceIconSecondary.setImageResource(deviceInt);
            deviceIcon.setVisibility(View.GONE);
            deviceIconSecondary.setVisibility(View.VISIBLE);
        }  else {
            ImageView targetImageView;
            // With a URL, manufacturer 1 loads into the primary icon and any other value into the
            // secondary icon; the other view is hidden. The placeholder is the default icon for
            // that manufacturer.
            if (deviceManufacturer == 1) {
                targetImageView = deviceIcon;
                deviceIcon.setVisibility(View.VISIBLE);
                deviceIconSecondary.setVisibility(View.GONE);
            } else {
                targetImageView = deviceIconSecondary;
                deviceIcon.setVisibility(View.GONE);
                deviceIconSecondary.setVisibility(View.VISIBLE);
            }
            int defalutInt = AreaCodeUtils.getDeviceIconRes(deviceManufacturer, deviceType);
            // 使用Glide加载
            Glide.with(this)
                    .load(iconUrl)
                    .dontAnimate()
                    .placeholder(getDrawable(defalutInt))
                    .into(targetImageView);
        }
    }

    @Override
    public void onVerifyRequested() {
        AccountVerifyActivity.showTokenInvalidActivity(this, 2);
    }

    @Override
    public void onAllPermissionGranted2() {
        super.onAllPermissionGranted2();
        // The last argument is 1 for the current device and 2 for any other.
        presenter.reportPageShow(isTrustedDevice, deviceType, isCurrentDevice ? 1 : 2);
    }

    @Subscribe
    public void deleteDeviceResult(IdentifyEvent identifyEvent) {
        VLog.i(TAG, "identifyVerifyResult(), identifyEvent: " + identifyEvent);
        // Only events with verify type 4, the type sent by jumpToAccountVerify, are handled. Each
        // one is reported; the page closes only on success.
        if (identifyEvent != null && identifyEvent.getVerifyType() == 4) {
            presenter.reportDeleteDeviceResult(getDeviceModel(), getDeviceName(),
                    isTrustedDevice ? 1 : 2,
                    isCurrentDevice ? 1 : 2,
                    identifyEvent.isIssuc(), String.valueOf(identifyEvent.getCode()));
            if (identifyEvent.isIssuc()) {
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        VLog.d(TAG, "requestCode" + requestCode + "resultCode" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2 is handled: RESULT_OK reloads the device info and RESULT_CANCELED
        // closes the page.
        if (resultCode == Activity.RESULT_OK) {
            if (2 == requestCode) {
                presenter.loadDeviceInfo(deviceId, isCurrentDevice,null);
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            if (2 == requestCode) {
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.device_info_name_container:
            // Both the row and its container start renaming, but only for the current device with
            // a network connection; otherwise the tap is ignored.
            case R.id.name_container:
                // 只在线或者在可信设备里
                if (isCurrentDevice && FunctionUtils.isNetworkConnected()) {
                    VLog.i(TAG, "click change device name");
                    presenter.reportRenameClick(deviceType, isCurrentDevice ? 1 : 2);
                    jumpToDeviceNameEditor();
                }
                break;
            case R.id.device_info_delete_device:
                VLog.i(TAG, "click delete device");
                // The removal is reported when clicked, before verification; the outcome is
                // reported later in deleteDeviceResult.
                presenter.reportDeleteDeviceClick(getDeviceModel(), getDeviceName(),
                        isTrustedDevice ? 1 : 2,
                        isCurrentDevice ? 1 : 2);
                jumpToAccountVerify();
                break;
            case R.id.auto_sync_item: // 找回手机设置
				presenter.reportFindPhoneClick();
                FindPhoneHelper.jumpToFindPhone(this, 109, "account_device");
                break;
            case R.id.cloud_backup_item: // 跳转云备份设置
				presenter.reportCloudBackupClick();
                Intent intent = new Intent();
                intent.setPackage("com.evmerel.cloud");
                intent.setData(Uri.parse("vivocloud://dl/cloudbackup?fid=account_device"));
                // NEW_TASK with CLEAR_TASK opens the backup screen in a fresh task of its own.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog window does not outlive the activity.
        if (renameDialog != null && renameDialog.isShowing()) {
            renameDialog.dismiss();
        }
        super.onDestroy();
        // Clears queued find-phone messages so showFindPhone does not run after destruction; the
        // listeners are then unregistered.
        findPhoneHandler.removeCallbacksAndMessages(null);
        FindPhoneHelper.unregisterFindPhoneListener(BaseLib.getContext(), findPhoneObserver, findPhoneReceiver);
        presenter.detachView(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume once permissions are granted, except for deviceId -1.
        if (isAllPermissionGranted()) {
			if (deviceId != -1){
				presenter.loadDeviceInfo(deviceId, isCurrentDevice, bluetoothInfo);
			}
		}
    }

    /**
     * Receives the rename field's text changes.
     */
    public class NameTextWatcher implements CustomEditView.TextChangeListener {
        @Override
        public void onAfterText(String editable) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Keeps the in-progress text so it can be saved and restored, and refreshes the
            // counter against the same limit of 15 that the positive button enforces.
            renameDialogContent = s.toString();
            updateWordCount(getNameLength(s.toString()), 15);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Written before super so the values are part of the saved state.
        outState.putBoolean(SHOW_RENAME_DIALOG, showRenameDialog);
        outState.putString(RENAME_DIALOG_CONTENT, renameDialogContent);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void updateDeviceSubtitle(String name) {
        // Posted to the UI thread. A null row or an empty name leaves the subtitle unchanged.
        this.runOnUiThread(new SafeRunnable() {
            @Override
            public void safeRun() {
                if (cloudBackupItem == null || TextUtils.isEmpty(name)) {
                    return;
                }
                String subtitle = BaseLib.getContext().getString(R.string.backup_phone_number_template) + "：" + name;
                cloudBackupItem.setSubtitle(subtitle);
                // Only an 11-character name gets a spoken description, in which "-" and " " are
                // replaced by the separator and space string resources.
                if (name.length() == 11) {
                    String desc = BaseLib.getContext().getString(R.string.backup_phone_number_template) + "：" + name.replace("-", BaseLib.getContext().getString(R.string.vivo_spec_font_number_separate))
                            .replace(" ", BaseLib.getContext().getString(R.string.vivo_spec_font_number_space));
                    cloudBackupItem.getSubtitleView().setContentDescription(desc);
                }
            }
        });
    }

}
