/*
 * Device-management screen opened by route. On creation it reads the launching intent and builds a
 * DeviceManagerPresenter by direct field assignment. It registers the presenter's Bluetooth
 * listener with the shared BluetoothWrapper and binds a DeviceManageAdapter to the list. It may
 * prompt phone binding and reports whether an encrypted phone is stored. Toolbar setup adds
 * reporting, a title-tap scroll, blur and, once permissions are granted, a delayed
 * Bluetooth-connect check. onResume sends logged-out users to the launcher and refreshes the list;
 * onActivityResult routes verify and bind results by request code.
 */
package com.evmerel.account.feature.device.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.helper.PermissionsHelper;
import com.evmerel.account.base.libwrapper.ARouterWrapper;
import com.evmerel.account.base.task.UploadDeviceNameTask;
import com.evmerel.account.base.utils.ActivityStack;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.utils.DeviceProperties;
import com.evmerel.account.base.utils.SafeRunnable;
import com.evmerel.account.base.utils.LayoutUtils;
import com.evmerel.account.base.utils.LayoutUtils.CompositeBlurTarget;
import com.evmerel.account.base.utils.ScrollToTopHelper;
import com.evmerel.account.base.utils.SecureIntent;
import com.evmerel.account.base.utils.TimeManageUtils;
import com.evmerel.account.feature.device.presenter.DeviceInfoPresenter;
import com.evmerel.account.feature.device.presenter.DeviceManagerPresenter;
import com.evmerel.account.feature.device.presenter.BluetoothListener;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

import app.account.ui.BaseDialogActivity;
import app.account.ui.BaseLoginActivity;
import app.device.DeviceManageAdapter;
import app.fastscroll.FastScrollHelper;
import app.navigation.BindPhoneNavigator;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import app.switchui.CommonUtils;
import account.device.DeviceItem;
import bluetooth.BluetoothWrapper;
import datamatrix.VerifyHelper;
import compat.PermissionChecker;

import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONObject;

@Route(path = "/feature_device/DeviceManageActivity")
public class DeviceManageActivity extends BaseLoginActivity {

    private static final String TAG = "DeviceManageActivity";

    /**
     * Set in onBeforeToolbarSetup. applyStatusBarStyle, onResume and onDestroy use it without a
     * null check, so they rely on that setup having run first.
     */
    public DeviceManagerPresenter presenter;
    public DeviceManageAdapter adapter;
    public VRecyclerView recyclerView;
    public NestedScrollLayout scrollLayout;
    /**
     * Taken from the "page_from" extra and may be null; it is copied into the presenter.
     */
    public String pageFrom;
    /**
     * Passed to DeviceInfoActivity when request code 2 or 3 returns RESULT_OK.
     */
    public DeviceItem deviceInfo;

    @Override
    public final void onBeforeToolbarSetup(Bundle savedInstanceState) {

        Intent intent = getIntent();
        SecureIntent secureIntent = new SecureIntent(intent);
        // Must be read before the presenter is built below, because the presenter copies pageFrom
        // when it is created.
        pageFrom = secureIntent.getStringExtra("page_from");

        handleBbkAccountScheme();

        // The layout has to be set before the findViewById calls below, or they would return null.
        setContentView(R.layout.activity_device_manage);

        readIntentExtras();
        // The presenter's fields are filled in here rather than by a constructor, and its
        // Bluetooth listener joins the shared BluetoothWrapper; onDestroy hands this activity to
        // presenter.initViewIfPresent (its teardown).
        DeviceManagerPresenter managerPresenter = new DeviceManagerPresenter();
        managerPresenter.bluetoothMacs = new HashSet<>();
        managerPresenter.bluetoothListener = new BluetoothListener(managerPresenter);
        managerPresenter.activity = this;
        managerPresenter.pageFrom = pageFrom;
        managerPresenter.reporter = new ReportHelper();
        managerPresenter.deviceInfoJson = new JSONObject();
        BluetoothWrapper bluetoothWrapper = BluetoothWrapper.getInstance();
        BluetoothListener bluetoothListener = managerPresenter.bluetoothListener;
        if (bluetoothListener != null) {
            // Adds the listener straight to the singleton's listener collection, so Bluetooth
            // events from the shared wrapper reach this presenter.
            bluetoothWrapper.listeners.add(bluetoothListener);
        }
        presenter = managerPresenter;
        recyclerView = findViewById(R.id.recycle_view_device_info);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Grid indent needs a foldable device and support from the RecyclerView itself.
        if (FunctionUtils.isFoldable() && recyclerView.isSystemIndentSupport()) {
            recyclerView.setGridIndent(true);
        }

        // The adapter gets its activity and tips click listener through fields before it is
        // attached to the list.
        adapter = new DeviceManageAdapter();
        adapter.activity = this;
        adapter.listener = new BluetoothTipsClickListener(this);
        recyclerView.setAdapter(adapter);
        scrollLayout = findViewById(R.id.nested_layout_main);

        recyclerView.setVerticalScrollBarEnabled(false);
        Intent theIntent = getIntent();
        // Only a launch through the bbkaccount scheme fetches the user nickname.
        if (!TextUtils.isEmpty(theIntent.getScheme()) && "bbkaccount".equals(theIntent.getScheme())) {
            UploadDeviceNameTask.fetchUserNickName(this);
        }
        // The bound-phone check and its report are skipped on forbidden demo devices and for the
        // time-manage role.
        if (!VerifyHelper.checkDemoDeviceForbidden(null) && !TimeManageUtils.isTimeManageRole()) {
            String encryptPhone = BBKAccountManager.getInstance().getUserData("encryptPhone");
            if (TextUtils.isEmpty(encryptPhone)) {
                // With no encrypted phone stored, this opens the bind-phone flow with type 2 and
                // source "6". The report below still runs in both cases.
                BindPhoneNavigator.openBindPhoneWithType(this, getString(R.string.not_bind_phone_tips), 2, "6");
            }
            boolean isEmptyPhone = TextUtils.isEmpty(encryptPhone);
            BaseDialogActivity reportActivity = presenter.activity;
            if (reportActivity != null) {
                HashMap<String, String> params = reportActivity.getCommonParams();
                // issuc is "1" when a phone is stored and "2" when none is. reason is always the
                // literal string "null".
                params.put("issuc", !isEmptyPhone ? "1" : "2");
                params.put("encryptphonenum", encryptPhone);
                params.put("reason", "null");
                app.report.ReportHelper.reportImmediateNow(ReportConstants.GET_DB_PHONE_NUM_SUC, params);
            }
        }
    }

    @Override
    public final void applyStatusBarStyle() {
        super.applyStatusBarStyle();
        setTitleWithColor(R.color.textColorPrimary, getString(R.string.device_manage));

        // Relies on presenter.activity having been set to this activity. Brand, device type and
        // ROM version are added to the common params before the tips-show event is sent.
        HashMap<String, String> reportParams = presenter.activity.getCommonParams();
        reportParams.put("brand", Build.BRAND);
        reportParams.put("deviceType", DeviceInfoPresenter.getDeviceTypeValue());
        reportParams.put("romVersion", DeviceProperties.getInstance().getRomVersion());
        ReportSingleton.getInstance();
        presenter.reporter.reportTraceEvent(true, ReportConstants.DEVICE_MANAGE_TIPS_SHOW, reportParams);

        // Tapping the title scrolls the list back to the top unless TalkBack is on.
        if (toolbar != null && !FunctionUtils.sMIsTalkbackEnable) {
            toolbar.setOnTitleClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    CommonUtils.logByMode(TAG, "scrollToBackWithRv");
                    ScrollToTopHelper.getInstance().scrollToTop(DeviceManageActivity.this.recyclerView);
                }
            });
        }

        // The page top padding, in pixels, is passed as the offset when the blur is bound to the
        // list and scroll layout.
        int paddingTopPx = getResources().getDimensionPixelOffset(R.dimen.page_padding_top);
        LayoutUtils.adjustRecyclerViewForToolbar(recyclerView, scrollLayout, toolbar, null, true);

        // Toolbar background and title are both added as top targets of one composite, which is
        // then bound to the list's scrolling.
        CompositeBlurTarget compositeTarget = new CompositeBlurTarget();

        compositeTarget.addTopTarget(toolbar, LayoutUtils.createToolbarBackgroundTarget(toolbar));
        compositeTarget.addTopTarget(toolbar, LayoutUtils.createToolbarTitleTarget(toolbar));
        LayoutUtils.bindRecyclerViewBlurWithOffset(recyclerView, scrollLayout, compositeTarget, paddingTopPx);

        // When every permission is already granted, onCancel2 runs at once to schedule the
        // Bluetooth check and show loading.
        if (isAllPermissionGranted()) {
            onCancel2();
        }
    }

    @Override
    public final void onCancel2() {
        super.onCancel2();
        // The check runs 500 ms later on the main handler, inside a SafeRunnable.
        MainHandlerHolder.getMainHandler().postDelayed(new SafeRunnable() {
            @Override
            public final void safeRun() {
                // The request is made only on ROM 14 or above and Android 12 (API 31) or newer,
                // and only while BLUETOOTH_CONNECT is not yet granted; it uses request code 15.
                if (FunctionUtils.isRom14OrAbove() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                        && PermissionChecker.checkSelfPermission(BaseLib.getContext(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                    permissionHelper.requestPermissions(PermissionsHelper.bluetoothPermissions, 15, null);
                }
            }
        }, 500);

        // The loading state is shown at once, not after the 500 ms delay.
        showLoadingDelayed();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CommonUtils.logByMode(TAG, "onActivityResult");
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    // Request 1 is the account verification started in onCommonPositiveClick.
                    // Unless the result marks the account as removed, the bind-phone flow opens
                    // with type 2 and source "1".
                    case 1:
                        if (data != null && !data.getBooleanExtra("accountIsRemoved", false)) {
                            BindPhoneNavigator.openBindPhoneWithType(this, "", 2, "1");
                        }
                        break;
                    case 2:
                    case 3:
                        //验证成功，跳转到详情页
                        DeviceInfoActivity.openDeviceInfo(this, deviceInfo);
                        break;
                    // Request 4 reloads the device list.
                    case 4:
                        presenter.refreshDeviceList();
                        break;
                    default:
                        break;
                }
                break;
            case Activity.RESULT_CANCELED:
                // Cancelling request 4 or 2 closes this screen. Cancelling any other request falls
                // through to default and does nothing.
                if (requestCode == 4 || requestCode == 2) {
                    finish();
                    break;
                }
            default:
                break;
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies list content padding with the current top padding, so the toolbar offset
        // survives rotation or resizing.
        FunctionUtils.setListContentPadding(this, recyclerView, recyclerView.getPaddingTop());
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        presenter.initViewIfPresent(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        VLog.i(TAG, "onResume");
        try {
            // A logged-out account clears the whole activity stack, opens the launcher and returns
            // early with no refresh. If the login check throws, the error is only logged and the
            // refresh check below still runs.
            if (!BBKAccountManager.getInstance().isLogin()) {
                ActivityStack.getInstance().finishAll();
                ARouterWrapper.buildPostcard(this, "/app/LauncherActivity").navigation(this);
                return;
            }
        } catch (Exception e) {
            VLog.e(TAG, "exception", e);
        }

        // The list refreshes on every resume, but only while all permissions are granted.
        if (isAllPermissionGranted()) {
            presenter.refreshDeviceList();
        }
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // A fast scroller is created each time focus is gained with a toolbar present. Its top
        // padding is the toolbar's measured height, so it starts below the toolbar.
        if (hasFocus && toolbar != null) {
            FastScrollHelper helper = FunctionUtils.createFastScroller(recyclerView);
            helper.setEnabled(true);
            helper.paddingTop = toolbar.getHeight();
            helper.paddingBottom = 0;
        }
    }


    @Override
    public final void onCommonPositiveClick(String tag) {
        CommonUtils.logByMode(TAG, "onPositiveClick,tag" + tag);
        // Opens account verification with verify type 5, no transition animation and request code
        // 1; its OK result is handled in onActivityResult.
        ARouterWrapper.buildPostcard(this, "/feature_verify/AccountVerifyActivity")
                .withInt("verifyType", 5).withTransition(0, 0).navigation(this, 1);
        // Reporting here checks for a null presenter or presenter activity before use.
        if (presenter != null) {
            BaseDialogActivity reportActivity = presenter.activity;
            if (reportActivity != null) {
                HashMap<String, String> params = reportActivity.getCommonParams();
                ReportSingleton.getInstance();
                presenter.reporter.reportTraceEvent(true, ReportConstants.ACCOUNT_BIND_PHONE_TIP_DIALOG_CLICK_OK, params);
            }
        }
    }

    @Override
    public final void onCommonNegativeClick(String tag) {
        // The negative button only reports the cancel event and does not navigate anywhere.
        if (presenter != null) {
            BaseDialogActivity reportActivity = presenter.activity;
            if (reportActivity != null) {
                HashMap<String, String> params = reportActivity.getCommonParams();
                ReportSingleton.getInstance();
                presenter.reporter.reportTraceEvent(true, ReportConstants.ACCOUNT_BIND_PHONE_TIP_DIALOG_CLICK_CANCEL, params);
            }
        }
    }

}
