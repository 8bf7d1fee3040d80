/*
 * Shows an earphone's details and offers a delete button. Arguments supply the Bluetooth info,
 * device type, source and serial, and without the Bluetooth info the screen closes at once. A
 * DeviceInfoPresenter built in onViewCreated loads data and answers through the DeviceManagerView
 * callbacks, mainly showDeviceInfo, which fans out to the name, model, icon, time and warranty
 * setters. Source "1" shows the delete button and waits for presenter data; other sources fill the
 * rows straight from the Bluetooth info. Loading runs only while the host reports all permissions
 * granted.
 */
package com.evmerel.account.feature.device.ui;

import android.content.Context;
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
import com.evmerel.account.base.bean.DeviceManagerNormalDeviceInfoRspBean;
import com.evmerel.account.base.helper.VivoSpaceHelper;
import com.evmerel.account.base.utils.AccessibilityUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.LayoutUtils;
import com.evmerel.account.feature.device.presenter.DeviceInfoPresenter;
import com.evmerel.account.feature.device.presenter.DeviceItem;
import com.evmerel.account.feature.device.presenter.DeviceListItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.torviria.widget.button.VButton;
import com.torviria.widget.dividerline.VDivider;
import com.torviria.widget.listitem.VListContent;
import com.torviria.widget.responsive.VGridLinearLayout;
import com.vivo.health.ixreTroSdk.IxreTroManager;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;
import com.vivo.widget.common.AnimLinearLayout;

import app.account.ui.BaseActivity;
import app.switchui.CommonUtils;
import app.contract2.DeviceManagerView;
import brinorex.SpringEffectHelper;

/**
 * <p>耳机设备信息 UI层
 *
 */
public class EarDeviceInfoFragment extends BaseDeviceInfoFragment implements DeviceManagerView {
    private static final String TAG = "EarDeviceInfoFragment";

    /**
     * Set in onAttach; the cast requires a BaseActivity host, and the permission checks in
     * onViewCreated and onResume use it without a null check.
     */
    public BaseActivity hostCallback = null;
    public DeviceInfoPresenter presenter;
    public TextView deviceNameView;
    public AnimLinearLayout deviceNameLayout;
    public VListContent deviceModelItem, loginTimeItem;
    public ImageView deviceIcon;
    public VButton deleteButton;
    public VGridLinearLayout itemLayout = null;
    public LinearLayout whiteLayout;
    /**
     * Required argument: when null, onViewCreated finishes before building the presenter, which is
     * why onResume and onDestroy test presenter for null.
     */
    public BluetoothDeviceInfo bluetoothDeviceInfo;
    public String deviceType;
    /**
     * Only the value "1" is special: it enables the delete button, the bind-time title, the MAC
     * summary and the exit for untrusted devices.
     */
    public String bluetoothFrom;
    public DeviceListItem bluetoothPresenter;
    public VDivider dividerLine;
    public VListContent warrantyCardLayout;
    public String deviceSn;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostCallback = (BaseActivity) context;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The SDK manager is initialised with the application context on every fragment creation,
        // before any view exists.
        IxreTroManager.getInstance().init(BaseLib.getContext(), "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the watch info layout, so every id looked up in onViewCreated must exist there.
        return inflater.inflate(R.layout.watch_device_info_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            bluetoothDeviceInfo = (BluetoothDeviceInfo)bundle.getSerializable("bluetoothInfo");
            deviceType = bundle.getString("deviceType");
            bluetoothFrom = bundle.getString("bluetoothFrom");
            deviceSn = bundle.getString("deviceSn");
        }
        // Returning right after finish leaves presenter and all view fields unset.
        if (null == bluetoothDeviceInfo) {
            VLog.e(TAG, "mBluetoothDeviceInfo null");
            finish();
            return;
        }
        presenter = new DeviceInfoPresenter(this, deviceType);

        ScrollView scrollView = view.findViewById(R.id.scroll_layout);
        SpringEffectHelper.setSpringEffect(hostCallback, true, scrollView);
        deviceNameView = view.findViewById(R.id.device_name);
        deviceNameLayout = view.findViewById(R.id.device_name_al);
        deleteButton = view.findViewById(R.id.delete_device);
        deviceModelItem = view.findViewById(R.id.device_model_tag);
        deviceModelItem.setSelectable(false);
        loginTimeItem = view.findViewById(R.id.device_login_time_tag);
        loginTimeItem.setSelectable(false);
        deviceIcon = view.findViewById(R.id.device_icon_vivocom);
        FunctionUtils.setNightMode(0, deviceIcon);
        deviceIcon.setVisibility(View.VISIBLE);
        dividerLine = view.findViewById(R.id.func_line);
        whiteLayout = view.findViewById(R.id.device_white);
        warrantyCardLayout = view.findViewById(R.id.device_warranty_card_layout);
        itemLayout = view.findViewById(R.id.item_layout);

        AccessibilityUtils.setButtonAccessibility(deleteButton, getString(R.string.delete_device));
        deviceModelItem.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        loginTimeItem.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        if (FunctionUtils.sMIsTalkbackEnable) {
            deleteButton.setFocusable(true);
        }
        deviceNameLayout.setEnabled(false);
        FunctionUtils.setTopMargin(getContext(), itemLayout, R.dimen.dp_28);
        FunctionUtils.setupButtonLayout(getActivity(), deleteButton);
        deleteButton.setOnClickListener(new DeleteEarDeviceClickListener(this));
        // Starts hidden; showWarrantyCard shows it only when a warranty status text exists.
        dividerLine.setVisibility(View.GONE);

        // Source "1" only retitles the time row and shows the delete button, leaving name, model
        // and time summary to showDeviceInfo; other sources fill them at once, with the bonding
        // time formatted to minute precision.
        if("1".equals(bluetoothFrom)) {
            loginTimeItem.setTitle(getString(R.string.device_detail_latest_bind_time));
            CommonUtils.logByMode(TAG, "refreshRemoveLayout");
            if (!"1".equals(bluetoothFrom)) {
                CommonUtils.logByMode(TAG, "from reason return");
            } else {
                deleteButton.setVisibility(View.VISIBLE);
            }
        }else {
            setDeviceName(bluetoothDeviceInfo.getDeviceName());
            setDeviceModel(bluetoothDeviceInfo.getDeviceModelName());
            loginTimeItem.setTitle(getString(R.string.recently_device_connection_time));
            String lastTime = LoginStateHelpers.formatTimeWith(bluetoothDeviceInfo.getBondingTime(), "yyyy-MM-dd HH:mm");
            loginTimeItem.setSummary(lastTime);
        }
        // Without all permissions no load starts and the rows keep what was set above.
        if(hostCallback.isAllPermissionGranted()) {
            refreshDeviceInfo();
        }
        // Blur failures are only logged so they never abort view creation; with no host toolbar
        // the blur binding is skipped.
        try {
            if (this.hostCallback != null && this.hostCallback.toolbar != null) {
                LayoutUtils.CompositeBlurTarget compositeTarget = new LayoutUtils.CompositeBlurTarget();
                compositeTarget.addTopTarget(this.hostCallback.toolbar,LayoutUtils.createToolbarTitleTarget(this.hostCallback.toolbar));
                ScrollView scrollStatusBarView = view.findViewById(R.id.scroll_layout);
                LayoutUtils.bindScrollViewBlur(scrollStatusBarView, compositeTarget);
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
    public void setDeviceName(String name) {
        // An empty name keeps the previous text, whereas setDeviceModel clears the summary.
        if (!TextUtils.isEmpty(name)) {
            deviceNameView.setText(name);
        }
    }

    @Override
    public void setDeviceModel(String name) {
        if (!TextUtils.isEmpty(name)) {
            deviceModelItem.setSummary(name);
        } else {
            deviceModelItem.setSummary("");
        }
    }

    @Override
    public void setDeviceIcon(int model, int device_category, String url) {
        deviceIcon.setContentDescription(getString(R.string.img_type_ear));
        int iconRes = apk.zip.CommonUtils.getDeviceIconRes(model);

        // The local icon for the model is shown directly when there is no URL, and serves as
        // Glide's placeholder while a URL loads, with animation off.
        if(!TextUtils.isEmpty(url)) {
            ((RequestBuilder)((RequestBuilder) Glide.with(this).load(
                    url).dontAnimate()).placeholder(getResources().getDrawable(iconRes))).into(deviceIcon);
        }else {
            deviceIcon.setImageResource(iconRes);
            deviceIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setLoginTimeSummary(String maOrSn) {
        // Only source "1" writes here, and showDeviceInfo passes the MAC address; other sources
        // keep the bonding time set in onViewCreated, and an empty value clears the summary.
        if ("1".equals(bluetoothFrom)) {
            if (!TextUtils.isEmpty(maOrSn)) {
                loginTimeItem.setSummary(maOrSn);
            } else {
                loginTimeItem.setSummary("");
            }
        }
    }

    public void onDeviceStateChanged(String name, String msg) {

    }

    public void onDeviceRemoved() {
    }

    public void onMessageShown(String message) {
    }

    public void onDismissed() {
    }

    public void onLoadingChanged(boolean isLoading) {
    }

    public void onRefreshChanged(boolean isRefreshing) {
    }

    public void onCancel() {
    }

    public void onRetry() {
    }

    public void onNameChanged(String name) {

    }

    public void onProgressChanged(int progress) {

    }

    @Override
    public void showWarrantyCard(DeviceManagerNormalDeviceInfoRspBean.DeviceCareInfo careInfo){
        // The card shows only with a non-empty status description, which also reveals the divider
        // and reports an exposure for the source; otherwise card and divider are hidden.
        if (careInfo != null && !TextUtils.isEmpty(careInfo.getStatusDesc())) {
            warrantyCardLayout.setVisibility(View.VISIBLE);
            dividerLine.setVisibility(View.VISIBLE);
            String showTime = careInfo.getStatusDesc();
            warrantyCardLayout.setSubtitle(showTime);
            presenter.reportWarrantyCardShow(bluetoothFrom);
        } else {
            warrantyCardLayout.setVisibility(View.GONE);
            hideFuncLine();
        }
    }

    @Override
    public void showDeviceInfo(DeviceItem presenter) {
        if (presenter instanceof DeviceListItem){
            bluetoothPresenter = (DeviceListItem)presenter;
            // Other DeviceItem types are ignored. Name and model use the item's fields and fall
            // back to the attached Bluetooth device only when empty and a device exists.
            String name = bluetoothPresenter.deviceName;
            if (TextUtils.isEmpty(name)&&bluetoothPresenter.bluetoothDevice!=null){
                name = bluetoothPresenter.bluetoothDevice.getDeviceName();
            }
            String model = bluetoothPresenter.deviceModel;
            if (TextUtils.isEmpty(model)&&bluetoothPresenter.bluetoothDevice!=null){
                model = bluetoothPresenter.bluetoothDevice.getDeviceModelName();
            }
            // The icon model stays 4 unless a Bluetooth device is attached, whose type then
            // replaces it; the item's subtitle is passed as the icon URL.
            int deviceType = 4;
            if (bluetoothPresenter.bluetoothDevice != null) {
                deviceType = bluetoothPresenter.bluetoothDevice.getNewDeviceType();
            }
            setDeviceName(name);
            setDeviceModel(model);
            setDeviceIcon(deviceType, bluetoothPresenter.deviceCategory, bluetoothPresenter.subtitle);
            setLoginTimeSummary(bluetoothPresenter.macAddress);
            showWarrantyCard(bluetoothPresenter.careInfo);
            // The card is tappable only when the helper's version check passes; otherwise clicks
            // are turned off.
            if (VivoSpaceHelper.isSupportSpaceVersionSupported()) {
                warrantyCardLayout.setWidgetType(2);
                warrantyCardLayout.setOnClickListener(new EarDeviceActionClickListener(this, bluetoothPresenter));
            } else {
                warrantyCardLayout.setClickable(false);
            }
            // An untrusted device from source "1" closes the screen after its rows were filled.
            if("1".equals(bluetoothFrom) && !bluetoothPresenter.trusted) {
                finish();
            }
        }
    }

    public void hideFuncLine() {
        if (dividerLine != null) {
            dividerLine.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideDeviceWhite() {
        if (whiteLayout != null) {
            whiteLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Phones keep the layout's padding; tablets re-apply the list margin on every
        // configuration change, such as rotation.
        if (!FunctionUtils.isTablet()) {
            return;
        }
        int listMargin = getResources().getDimensionPixelSize(R.dimen.list_content_margin_OS5);
        itemLayout.setPadding(listMargin, 0, listMargin, 0);
    }

    @Override
    public void refreshDeviceInfo() {
        // In onViewCreated this runs only with permissions granted; it loads by device type and
        // source, then updates the parent view.
        presenter.initDeviceInfo(
                2, false, deviceType, bluetoothFrom);
        updateParentView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads from the Bluetooth info and serial, skipped when the presenter was
        // never built or permissions are missing.
        if (presenter != null && hostCallback.isAllPermissionGranted()) {
            presenter.initBluetoothDeviceInfo(
                    deviceType, bluetoothDeviceInfo, deviceSn);
        }
    }
}
