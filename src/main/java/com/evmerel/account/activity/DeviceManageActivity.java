/*
 * Shows the account's devices in a list that a presenter fills through updateDeviceList, and sends
 * a tapped device either to its detail screen or to an identity check first. Verification screens
 * report back through onActivityResult, where the request code picks the next step: reload the
 * list, open the remembered device, start phone binding, or close this screen. onResume sends
 * users who are not logged in back to the launcher. On Android S and later, Bluetooth connect
 * permission is asked for on its own after the other permissions are granted.
 */
package com.evmerel.account.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evmerel.account.R;
import com.evmerel.account.adapter.DeviceManageAdapter;
import com.evmerel.account.base.account.AccountManager2;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.base.permission.PermissionManager;
import com.evmerel.account.base.utils.AppManager;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.utils.SafeRunnable;
import com.evmerel.account.base.utils.ScrollHelper;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.widget.dialog.common.listener.CommonDialogListener;
import com.evmerel.account.bean.DeviceManageInfoBean;
import com.evmerel.account.bean.Visitable;
import com.evmerel.account.contract.DeviceManagePresenter;
import com.evmerel.account.contract.DeviceManageView;
import com.evmerel.account.presenter.DeviceManagePresenterImpl;
import com.evmerel.account.utils.AccountUtils;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.List;

public class DeviceManageActivity extends BaseWhiteActivity implements DeviceManageView, DeviceManageAdapter.OnDeviceClickListener, CommonDialogListener {
    private static final String TAG = "DeviceManageActivity";

    private DeviceManagePresenter presenter;
    private DeviceManageAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Set from the last tap so that OK results for request codes 2 and 3 can open that device's
     * details after verification.
     */
    private DeviceManageInfoBean selectedDevice;

    /**
     * 未保存手机号时跳转绑定手机号页面
     */
    private void checkEncryptPhone() {
        String encryptPhone = AccountManager2.getInstance().getString("encryptPhone");
        if (!AccountUtils.isLogin() && TextUtils.isEmpty(encryptPhone)) {
            String title = getString(R.string.open_accountandpassword_modify_bind_phone_title);
            BindPhoneActivity.launch(this, title, 2, "6");
        }
    }

    private void onScrollOffsetChanged(int offset) {
        // Offset zero means the list sits at its top, so the title divider is hidden; any other
        // position shows it.
        if (offset == 0) {
            hideTitleDivider();
        } else {
            showTitleDivider();
        }
    }

    private void refreshDevices() {
        presenter.loadDevices();
    }

    private void initViews() {
        // The presenter must exist before refreshDevices, the dialog callbacks and onResume use
        // it.
        presenter = new DeviceManagePresenterImpl(this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new DeviceManageAdapter();
        adapter.setOnDeviceClickListener(this);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
                // Uses the total scrolled distance rather than dy, so the divider follows the
                // list's absolute position even after many small scrolls.
                int scrollOffset = view.computeVerticalScrollOffset();
                onScrollOffsetChanged(scrollOffset);
            }

        });
        FunctionUtils.setupScroll(recyclerView);
        checkEncryptPhone();
    }

    /**
     * android S 动态申请蓝牙权限
     */
    public void requestBluetoothPermission(PermissionManager.PermissionCallback callback) {
        // Passes request code 15 to the permission manager; callers may pass a null callback, as
        // onAllPermissionGranted2 does.
        permissionManager.requestPermission(PermissionManager.PERMISSION_BLUETOOTH, 15, callback);
    }

    @Override
    public void onDeviceClick(DeviceManageInfoBean bean) {
        // The current device always opens its details directly.
        if (bean.isCurrentDevice()) {
            DeviceInfoActivity.launch(this, bean);
        } else {
            // Any one of these opens the details directly: an empty list, a removable device, a
            // logged-in user, or attached Bluetooth info; otherwise the identity check screen
            // opens first.
            if (presenter.isDeviceListEmpty() || bean.isEnableRemove() || AccountUtils.isLogin() || bean.getBluetoothDeviceInfo() != null) {
                DeviceInfoActivity.launch(this, bean);
            } else {
                AccountIdentifyVerifyActivity.startForResult(this, 3, 1);
            }
        }
        // Recorded in both branches, so selectedDevice is already set when a verification result
        // comes back later.
        presenter.selectDevice(bean);
        selectedDevice = bean;
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        // Extras are read before initViews, which builds the presenter and may launch phone
        // binding.
        handleSchemeLaunch();
        setContentView(R.layout.device_manage_activity);
        readIntentExtras();
        initViews();
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        // Needs the presenter from initViews; loads the device list.
        refreshDevices();
        // The title tap handler is set only when a toolbar exists and the device is not a tablet.
        if (this.toolbar != null && !FunctionUtils.isTablet()) {
            this.toolbar.setOnTitleClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VLog.d(TAG, "scrollToBackWithRv");
                    ScrollHelper.getInstance().scrollToBackWithRv(recyclerView);
                }
            });
        }
        // If permissions were already granted, runs the delayed Bluetooth check right away.
        if (isAllPermissionGranted()) {
            onAllPermissionGranted2();
        }
    }

    @Override
    public void onVerifyRequested() {
        // On an OK result the list is reloaded; on cancel this screen finishes.
        AccountVerifyActivity.showTokenInvalidActivity(this, DEVICE_AUTH_REQUEST);
    }

    @Override
    public void onDialogPositiveClick(String s) {
        VLog.d(TAG, "onPositiveClick,tag" + s);
        Intent intent = new Intent(this, AccountVerifyActivity.class);
        // Uses request code 1: an OK result whose accountIsRemoved extra is false starts phone
        // binding.
        intent.putExtra("verifyType", 5);
        startActivityForResult(intent, 1);
        // Passing 0 and 0 turns off the transition animation.
        overridePendingTransition(0, 0);
        if (presenter != null) {
            // The presenter is told only after the verification screen has been started.
            presenter.onVerifyStarted();
        }
    }

    @Override
    public void onDialogNegativeClick(String s) {
        if (presenter != null) {
            // A negative click informs the presenter, while a plain dialog cancel does nothing.
            presenter.onVerifyCancelled();
        }
    }

    @Override
    public void onDialogCancel(String s) {
    }

    private static final int DEVICE_AUTH_REQUEST = 4;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 获取返回成功的操作
        VLog.d(TAG, "onActivityResult");
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // An OK result with null data, or with accountIsRemoved true, does nothing.
                case 1:
                    if (data != null) {
                        boolean removed = data.getBooleanExtra("accountIsRemoved", false);
                        if (!removed) {
                            BindPhoneActivity.launch(this, "", 2, "1");
                        }
                    }
                    break;
                case 2:
                case 3:
                    if (selectedDevice != null) {
                        DeviceInfoActivity.launch(this, selectedDevice);
                    }
                    break;
                case DEVICE_AUTH_REQUEST:
                    presenter.refreshDeviceList();
                    break;
            }
        } else if (resultCode == RESULT_CANCELED && (requestCode == DEVICE_AUTH_REQUEST || requestCode == 2)) {
            this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        VLog.i(TAG, "onResume");
        try {
            // An exception here is logged and falls through to the permission check and reload
            // below.
            if (!AccountManager2.getInstance().isLogin()) {
                AppManager.getInstance().finishAll();
                Intent intent = new Intent(this, LauncherActivity.class);
                startActivity(intent);
                // Returning skips the list reload for a user who has been logged out.
                return;
            }
        } catch (Exception e) {
            VLog.e(TAG, "exception", e);
        }
        if (isAllPermissionGranted()) {
            presenter.refreshDeviceList();
        }
    }

    @Override
    public void updateDeviceList(List<Visitable> deviceList) {
        // deviceList must not be null, since its size is logged before it reaches the adapter.
        VLog.i(TAG, "do update list, size is " + deviceList.size());
        adapter.setData(deviceList);
    }

    @Override
    public void onAllPermissionGranted2() {
        super.onAllPermissionGranted2();
        // Runs 500 ms later on the main handler, so the Bluetooth request comes after the grant
        // handling has finished.
        MainHandlerHolder.getMainHandler().postDelayed(new SafeRunnable() {
            @Override
            public void safeRun() {
                // S版本蓝牙权限请求，单独请求
                if (FunctionUtils.isSupportBluetooth() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(BaseLib.getContext(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                    // Reached only with Bluetooth support, on API level S or later, and while
                    // BLUETOOTH_CONNECT is still missing; the null callback means the result is
                    // not handled here.
                    requestBluetoothPermission(null);
                }
            }
        }, 500);
    }
}
