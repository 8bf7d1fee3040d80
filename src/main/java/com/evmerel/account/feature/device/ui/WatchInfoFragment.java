/*
 * Shows the details of one paired watch: onViewCreated reads the device record and three string
 * flags from the fragment arguments, binds the layout views, and fills name, model and time either
 * straight from the record or, when bluetoothFrom is "1", by asking the health app over RPC. A
 * DeviceInfoPresenter built with this fragment as its DeviceManagerView later pushes results back
 * through showDeviceInfo, which fans out to setDeviceName, setDeviceModel, setDeviceIcon,
 * setLoginTimeSummary and showWarrantyCard. The view fields stay null until onViewCreated binds
 * them, so those callbacks depend on it having run first. The initial presenter load and the
 * onResume reload both run only while the host reports every permission granted.
 */
package com.evmerel.account.feature.device.ui;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.lifecycle.LoginStateHelpers;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.BluetoothDeviceInfo;
import com.evmerel.account.base.bean.DeviceManagerNormalDeviceInfoRspBean.DeviceCareInfo;
import com.evmerel.account.base.data.config.ByteArrayUtilsKt;
import com.evmerel.account.base.helper.VivoSpaceHelper;
import com.evmerel.account.base.utils.AccessibilityUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.LayoutUtils;
import com.evmerel.account.feature.device.presenter.DeviceCardItem;
import com.evmerel.account.feature.device.presenter.DeviceInfoPresenter;
import com.evmerel.account.feature.device.presenter.DeviceItem;
import com.torviria.widget.button.VButton;
import com.torviria.widget.dividerline.VDivider;
import com.torviria.widget.listitem.VListContent;
import com.torviria.widget.responsive.VGridLinearLayout;
import com.vivo.health.ixreTroSdk.IxreTroManager;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;
import com.vivo.widget.common.AnimLinearLayout;

import app.switchui.CommonUtils;
import app.contract2.DeviceManagerView;
import brarenix.RpcClient;
import app.account.ui.BaseActivity;
import rpcmessage.RpcRequest;
import brinorex.SpringEffectHelper;

/**
 * Several callback methods below have empty bodies, so those events leave this screen unchanged;
 * only the setters, hideDeviceWhite, showWarrantyCard and showDeviceInfo change what is shown.
 */
public class WatchInfoFragment extends BaseDeviceInfoFragment implements DeviceManagerView {
    protected static final String TAG = "WatchDeviceInfoFragment";
    /**
     * Assigned in onAttach and null before it; onViewCreated and onResume read toolbar and
     * permission state through it.
     */
    public BaseActivity hostActivity = null;
    public String deviceType;
    /**
     * Source flag from the arguments; the value "1" selects the health-app path with the RPC
     * lookup, the bind-time title, presenter-fed time summary and closing on an untrusted device.
     */
    public String bluetoothFrom;
    public ImageView deviceIcon;
    public VButton deleteButton;
    public TextView deviceNameView;
    public VListContent deviceModelItem;
    public VListContent loginTimeItem;
    public VDivider funcDivider;
    public VListContent warrantyCardItem;
    public LinearLayout whiteLayout;
    /**
     * Kept only to pass unchanged to presenter.initBluetoothDeviceInfo in onResume.
     */
    public String deviceSn;
    public VGridLinearLayout itemLayout = null;

    public BluetoothDeviceInfo deviceInfo;
    public AnimLinearLayout deviceNameLayout;
    public DeviceInfoPresenter presenter;
    public ScrollView scrollView = null;

    public void onRefresh() {
    }

    public void onRetry() {

    }

    public void onCancel() {
    }

    public void onLoadingChanged(final boolean b) {
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // The host must be a BaseActivity, or this cast throws. The rest of the fragment reads
        // toolbar and isAllPermissionGranted() from it.
        hostActivity = (BaseActivity) context;
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-runs the list padding setup for itemLayout on each configuration change, as
        // onViewCreated does not run again for it.
        FunctionUtils.setListContentPadding(getActivity(), itemLayout, 0);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        // The container is passed only for layout parameters; attachToRoot is false because the
        // fragment system adds the returned view itself.
        return inflater.inflate(R.layout.watch_device_info_layout, container, false);
    }

    @Override
    public void onViewCreated(final View containerView, final Bundle savedInstanceState) {
        super.onViewCreated(containerView, savedInstanceState);
        // Missing arguments leave deviceInfo null, which closes the screen just below before any
        // view is bound.
        final Bundle arguments = getArguments();
        if (arguments != null) {
            deviceInfo = (BluetoothDeviceInfo) arguments.getSerializable("bluetoothInfo");
            deviceType = arguments.getString("deviceType");
            bluetoothFrom = arguments.getString("bluetoothFrom");
            deviceSn = arguments.getString("deviceSn");
        }
        // Returning right after finish keeps all later code, including the presenter, from running
        // with a null device record.
        if (deviceInfo == null) {
            finish();
            return;
        }
        // The presenter is created only after a device record exists, so every later presenter
        // call sees a valid record.
        presenter = new DeviceInfoPresenter(this, deviceType);
        scrollView = containerView.findViewById(R.id.scroll_layout);
        SpringEffectHelper.setSpringEffect(hostActivity, true, scrollView);
        deviceNameView = containerView.findViewById(R.id.device_name);
        deviceNameLayout = containerView.findViewById(R.id.device_name_al);
        deleteButton = containerView.findViewById(R.id.delete_device);
        deviceModelItem = containerView.findViewById(R.id.device_model_tag);
        VDivider bottomLine = containerView.findViewById(R.id.bottom_line);
        // The model and time rows only display values, so they are made non-selectable while still
        // exposed to accessibility below.
        deviceModelItem.setSelectable(false);
        loginTimeItem = containerView.findViewById(R.id.device_login_time_tag);
        loginTimeItem.setSelectable(false);
        deviceIcon = containerView.findViewById(R.id.device_icon_vivocom);
        FunctionUtils.setNightMode(0, deviceIcon);
        deviceIcon.setVisibility(View.VISIBLE);
        funcDivider = containerView.findViewById(R.id.func_line);
        whiteLayout = containerView.findViewById(R.id.device_white);
        warrantyCardItem = containerView.findViewById(R.id.device_warranty_card_layout);
        itemLayout = containerView.findViewById(R.id.item_layout);
        AccessibilityUtils.setButtonAccessibility(deleteButton, getString(R.string.delete_device));
        deviceModelItem.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        loginTimeItem.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        // With TalkBack on, the delete button is made focusable so it can be reached by the screen
        // reader.
        if (FunctionUtils.sMIsTalkbackEnable) {
            deleteButton.setFocusable(true);
        }
        deviceNameLayout.setEnabled(false);
        FunctionUtils.setTopMargin(getContext(), itemLayout, R.dimen.dp_28);
        FunctionUtils.setupButtonLayout(getActivity(), deleteButton);
        // The listener is given this fragment so the delete handling can reach its state.
        deleteButton.setOnClickListener(new DeleteWatchDeviceClickListener(this));
        // Links the toolbar background (top) and bottom divider (bottom) blur to the scroll view;
        // any failure is only logged, so a blur error cannot stop the screen from opening.
        try {
            if (hostActivity != null && hostActivity.toolbar != null) {
                LayoutUtils.CompositeBlurTarget target = new LayoutUtils.CompositeBlurTarget();
                target.addTopTarget(hostActivity.toolbar, LayoutUtils.createToolbarBackgroundTarget(hostActivity.toolbar));
                target.addBottomTarget(bottomLine, LayoutUtils.createViewBlurTarget(bottomLine));
                LayoutUtils.bindScrollViewBlur(scrollView, target);
            }
        } catch (Exception e) {
            VLog.e(TAG, "handle blur error, e = ", e);
        }
        // The divider starts hidden and showWarrantyCard shows it only when a warranty card is
        // present.
        funcDivider.setVisibility(View.GONE);
        // On the "1" path name, model and time are not filled here; they arrive later from the
        // presenter, and the time row is titled as the latest bind time.
        if ("1".equals(bluetoothFrom)) {
            loginTimeItem.setTitle(getString(R.string.device_detail_latest_bind_time));
            CommonUtils.logByMode(TAG, "refreshRemoveLayout");
            if ("1".equals(bluetoothFrom)) {
                int metaDataInt = 0;
                try {
                    // Reads an int meta-data flag from the health app's manifest; if the app is
                    // missing or has no meta-data bundle the exception is caught and the flag
                    // stays 0, which skips the RPC.
                    ApplicationInfo applicationInfo = BaseLib.getContext().getPackageManager()
                            .getApplicationInfo("com.vivo.health",
                                    PackageManager.GET_META_DATA);
                    metaDataInt = applicationInfo.metaData.getInt("vivo_watch_unbind_dialog_show", 0);
                } catch (Exception e) {
                    VLog.e(TAG, "getAccountMetaInt err");
                }
                ByteArrayUtilsKt.logPrefixedInt(metaDataInt, "isSupportJumpHealthFeature:", TAG);
                // Only ask the health app for its device list when its meta-data enables it
                if (metaDataInt == 1) {
                    // The reply is handled by MacAddressListCallback, which holds this fragment so
                    // it can act on the screen once the device list arrives.
                    RpcRequest request = new RpcRequest();
                    request.action = "ACTION_DEVICE_LIST";
                    request.type = 1;
                    request.data = "";
                    request.packageName = "com.vivo.health";
                    request.seqId = 0L;
                    request.originPkgName = null;
                    RpcClient.instance.callAsync(request,
                            new MacAddressListCallback(this));
                } else {
                    CommonUtils.logByMode(TAG, "not support return");
                }
            } else {
                CommonUtils.logByMode(TAG, "forom reason return");
            }
        } else {
            // For other sources everything comes from the passed record, with the bonding time
            // formatted as year-month-day and 24-hour hour:minute.
            setDeviceName(deviceInfo.getDeviceName());
            setDeviceModel(deviceInfo.getDeviceModelName());
            loginTimeItem.setTitle(getString(R.string.recently_device_connection_time));
            loginTimeItem.setSummary(LoginStateHelpers.formatTimeWith(deviceInfo.getBondingTime(),
                    "yyyy-MM-dd HH:mm"));
        }
        // Without full permissions nothing is loaded here; onResume checks the same condition
        // before asking the presenter for the Bluetooth record.
        if (hostActivity.isAllPermissionGranted()) {
            refreshDeviceInfo();
        }
        try {
            if (hostActivity != null && hostActivity.toolbar != null) {
                LayoutUtils.CompositeBlurTarget target = new LayoutUtils.CompositeBlurTarget();
                target.addTopTarget(hostActivity.toolbar, LayoutUtils.createToolbarBackgroundTarget(hostActivity.toolbar));
                ScrollView scrollView = containerView.findViewById(R.id.scroll_layout);
                LayoutUtils.bindScrollViewBlur(scrollView, target);
            }
        } catch (Exception e) {
            VLog.e(TAG, "handle blur error, e = ", e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.initViewIfPresent(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the Bluetooth record on every resume, so details refresh after returning from
        // another screen or a permission grant.
        if (presenter != null && hostActivity.isAllPermissionGranted()) {
            presenter.initBluetoothDeviceInfo(deviceType, deviceInfo, deviceSn);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initializes the IxreTroManager singleton with the application context before any view is
        // created.
        IxreTroManager.getInstance().init(BaseLib.getContext(), "");
    }

    public void onProgressChanged(final int b) {
    }

    @Override
    public void refreshDeviceInfo() {
        // Asks the presenter for the device info using the current type and source, then lets the
        // base class update its parent view.
        presenter.initDeviceInfo(2, false,
                deviceType, bluetoothFrom);
        updateParentView();
    }

    public void onVisibilityChanged(final boolean visibility) {
    }

    @Override
    public void setLoginTimeSummary(String time) {
        // showDeviceInfo passes the card's macAddress here, so on the "1" path that value fills
        // the time row and an empty or null value clears it; other sources keep the bonding time
        // set in onViewCreated.
        if ("1".equals(bluetoothFrom)) {
            if (!TextUtils.isEmpty(time)) {
                loginTimeItem.setSummary(time);
            } else {
                loginTimeItem.setSummary("");
            }
        }
    }

    @Override
    public void setDeviceName(String name) {
        // An empty or null name leaves the previous text in place, unlike setDeviceModel, which
        // clears its row.
        if (!TextUtils.isEmpty(name)) {
            deviceNameView.setText(name);
        }
    }

    @Override
    public void setDeviceModel(String model) {
        // An empty or null model clears the summary so a stale value is not left behind.
        if (!TextUtils.isEmpty(model)) {
            deviceModelItem.setSummary(model);
        } else {
            deviceModelItem.setSummary("");
        }
    }

    @Override
    public void setDeviceIcon(int newDeviceType, int deivceCategory, String deviceIconPath) {
        deviceIcon.setContentDescription(getString(R.string.img_type_watch));
        final int deviceIconRes = apk.zip.CommonUtils.getDeviceIconRes(
                newDeviceType);
        if (TextUtils.isEmpty(deviceIconPath)) {
            deviceIcon.setImageResource(deviceIconRes);
            deviceIcon.setVisibility(View.VISIBLE);
        } else {
            com.bumptech.glide.Glide
                    .with(this).load(deviceIconPath).dontAnimate()
                    .placeholder(getResources()
                            .getDrawable(deviceIconRes))
                    .into(deviceIcon);
        }
    }

    public void onSubtitleChanged(final String s) {
    }

    public void onNameChanged(final String s) {
    }

    public void onTipsUpdated(String title, String desc) {
    }

    public void hideFuncDivider() {
        if (funcDivider != null) {
            funcDivider.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideDeviceWhite() {
        if (whiteLayout != null) {
            whiteLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showWarrantyCard(DeviceCareInfo outerCareInfo) {
        // A null care info hides both the card and its divider, and no show event is reported.
        if (outerCareInfo == null) {
            warrantyCardItem.setVisibility(View.GONE);
            hideFuncDivider();
        } else {
            warrantyCardItem.setVisibility(View.VISIBLE);
            funcDivider.setVisibility(View.VISIBLE);
            String maintainState = outerCareInfo.getMaintainState();
            // maintainState "0" means not activated, "1" or "2" in warranty, and any other value,
            // null included, is shown as expired.
            if ("0".equals(maintainState)) {
                warrantyCardItem.setSummary(getString(R.string.warranty_card_state_unactivated));
                warrantyCardItem.setSubtitle(getString(R.string.warranty_card_msg_unactivated));
            } else if ("1".equals(maintainState) || "2".equals(maintainState)) {
                warrantyCardItem.setSummary(getString(R.string.warranty_card_state_maintaining));
                String maintainDueTime = formatDeviceDate(outerCareInfo.getMaintainDueTime());
                // The subtitle is set only when the due date formats to non-empty text, so an
                // earlier subtitle can remain otherwise.
                if (!TextUtils.isEmpty(maintainDueTime)) {
                    warrantyCardItem.setSubtitle(getString(R.string.warranty_card_msg_maintaining,
                            maintainDueTime));
                }
            } else {
                warrantyCardItem.setSummary(getString(R.string.warranty_card_state_expired));
                String maintainDueTime = formatDeviceDate(outerCareInfo.getMaintainDueTime());
                if (!TextUtils.isEmpty(maintainDueTime)) {
                    warrantyCardItem.setSubtitle(getString(R.string.warranty_card_msg_expired,
                            maintainDueTime));
                }
            }
            // The show event is reported only when the card is visible, tagged with the source
            // flag.
            presenter.reportWarrantyCardShow(bluetoothFrom);
        }
    }

    public void onDeviceRemoved() {
    }

    @Override
    public void showDeviceInfo(DeviceItem commonUtils) {
        // Items that are not a DeviceCardItem are ignored and the screen keeps its current values.
        if (commonUtils instanceof DeviceCardItem) {
            DeviceCardItem deviceCardItem = (DeviceCardItem) commonUtils;
            String deviceName = deviceCardItem.deviceName;
            // Name and model each fall back to the card's Bluetooth record when the card's own
            // value is empty.
            if (TextUtils.isEmpty(deviceName)
                    && deviceCardItem.bluetoothDevice != null) {
                deviceName = deviceCardItem.bluetoothDevice.getDeviceName();
            }
            setDeviceName(deviceName);

            String deviceModel = deviceCardItem.deviceModel;
            if (TextUtils.isEmpty(deviceModel)
                    && deviceCardItem.bluetoothDevice != null) {
                deviceModel = deviceCardItem.bluetoothDevice.getDeviceModelName();
            }
            setDeviceModel(deviceModel);
            // Falls back to type 4 for the icon when the card carries no Bluetooth record.
            int newDeviceType = 4;
            if (deviceCardItem.bluetoothDevice != null) {
                newDeviceType = deviceCardItem.bluetoothDevice.getNewDeviceType();
            }
            // The card's subtitle is passed as the icon path, so an empty subtitle shows the
            // built-in icon.
            setDeviceIcon(newDeviceType, deviceCardItem.deviceCategory,
                    deviceCardItem.subtitle);
            String macAddress = deviceCardItem.macAddress;
            setLoginTimeSummary(macAddress);

            DeviceCareInfo outerCareInfo = deviceCardItem.careInfo;
            showWarrantyCard(outerCareInfo);

            // The warranty row only becomes clickable when the space version check passes;
            // otherwise clicks are turned off.
            if (VivoSpaceHelper.isSupportSpaceVersionSupported()) {
                warrantyCardItem.setWidgetType(2);
                warrantyCardItem.setOnClickListener(
                        new DeviceInfoClickListener(this, deviceCardItem));
            } else {
                warrantyCardItem.setClickable(false);
            }

            // On the "1" path an untrusted card closes the screen, after the views above have
            // already been filled.
            if ("1".equals(bluetoothFrom) && !deviceCardItem.trusted) {
                finish();
            }
        }
    }
}
