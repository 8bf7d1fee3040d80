/*
 * Shows one level of a province → city → district address picker, with one activity instance per
 * level. Picking a region starts another instance for the next AddressType with request code 0,
 * and remembers the picked region's name. When that child returns an address, this level joins its
 * region name in front and finishes with the result, so the full address climbs back up the chain
 * of activities. Only the province level starts locating, and the presenter reports location state
 * into the list's location item; a GPS dialog can send the user to system location settings. The
 * presenter is created in initRecyclerView, and updateTitle relies on it already existing.
 */
package com.evmerel.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evmerel.account.R;
import com.evmerel.account.adapter.AddressAdapter;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.base.bean.Regions;
import com.evmerel.account.base.hardware.AccountLocationManager;
import com.evmerel.account.base.hardware.AccountLocationManager.AddressType;
import com.evmerel.account.base.permission.PermissionManager;
import com.evmerel.account.base.utils.ScrollHelper;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.widget.dialog.DialogFactory;
import com.evmerel.account.base.widget.dialog.common.CommonDialog;
import com.evmerel.account.bean.AddressSelectionItemVisitable;
import com.evmerel.account.bean.Visitable;
import com.evmerel.account.contract.AddressSelectionPresenter;
import com.evmerel.account.contract.AddressSelectionView;
import com.evmerel.account.presenter.AddressSelectionPresenterImpl;
import com.vivo.ic.VLog;

import java.util.List;

/**
 * 地址选择的activity
 */
public class AddressSelectionActivity extends BaseWhiteActivity implements AddressSelectionView, CommonDialog.CommonDialogListener {
    private static final String TAG = "AddressSelectionActivity";
    private static final String GPS_DIALOG_TAG = "GpsDialog";
    RecyclerView recyclerView;
    private AddressAdapter adapter;

    private AddressType addressType;
    private AddressSelectionPresenter presenter;
    private Regions.RegionEntity region;
    private String[] lastAddress;
    private CommonDialog gpsDialog;

    private String regionName;

    @Override
    protected void initContent(Bundle savedInstanceState) {
        VLog.d(TAG, "onActivityCreate");
        super.initContent(savedInstanceState);
        setContentView(R.layout.activity_address_selection);

        getDataFromIntent();
        initRecyclerView();

        if (isAllPermissionGranted()) {
            onAllPermissionGranted2();
        }
    }

    private void getDataFromIntent() {
        VLog.i(TAG, "getDataFromIntent");
        try {
            Intent intent = getIntent();
            region = intent.getParcelableExtra("address_data");
            // An index outside AddressType's range or a failure while reading closes the screen,
            // since the level cannot be known.
            final int pos = intent.getIntExtra("address_type_index", -1);
            if (pos >= 0 && pos < AddressType.values().length) {
                addressType = AddressType.values()[pos];
                lastAddress = intent.getStringArrayExtra("last_address");
            } else {
                finish();
            }
        } catch (Exception e) {
            VLog.e(TAG, "getDataFromIntent error", e);
            finish();
        }
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        updateTitle();
        if (toolbar != null) {
            toolbar.setMaxLines(1);
            // The title tap scrolls the list to the top, unless FunctionUtils disables title
            // scrolling.
            if (!FunctionUtils.isTitleScrollDisabled()) {
                toolbar.setOnTitleClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 日志输入
                        VLog.d(TAG, "scrollToBackWithRv");
                        // 滚动置顶
                        ScrollHelper.getInstance().scrollToTop(recyclerView);
                    }
                });
            }
        }
    }

    private void updateTitle() {
        VLog.i(TAG, "settingPageTitle");
        String name = "";
        if (addressType == AddressType.PROVINCE) {
            name = getString(R.string.please_select_address);
            // Only the province screen reports a page show, so the page is reported once per
            // chain, not once per level.
            presenter.reportPageShow();
        } else if (addressType == AddressType.CITY) {
            if (region != null) {
                // City and district titles come from the parent region's name; with no region the
                // title stays empty.
                name = AccountLocationManager.getInstance().getCityPageTitle(region.getRegionName());
            }
        } else if (addressType == AddressType.DISTRICT) {
            if (region != null) {
                name = AccountLocationManager.getInstance().getDistrictPageTitle(region.getRegionName());
            }
        }

        if (toolbar != null) {
            toolbar.setTitle(name);
        }
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        FunctionUtils.setupRecyclerView(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The presenter gets lastAddress and must exist before the adapter, since the adapter's
        // items and item callbacks both come from it.
        presenter = new AddressSelectionPresenterImpl(this, this.lastAddress);
        adapter = new AddressAdapter(presenter.getItems(addressType, region), presenter);
        recyclerView.setAdapter(adapter);
        recyclerView.l(new RecyclerView.s() {
            @Override
            public void b(RecyclerView recyclerView, int dx, int dy) {
                super.b(recyclerView, dx, dy);
                // At scroll offset 0 the toolbar divider is hidden; any positive offset shows it.
                int range = recyclerView.computeVerticalScrollOffset();
                updateToolbarForScroll(range);
            }
        });
    }

    private void updateToolbarForScroll(int range) {
        // 设置标题栏的分割线
        if (range == 0) {
            hideTitleDivider();
        } else {
            showTitleDivider();
        }
    }

    /**
     * 刷新页面数据
     * @param items
     */
    public void refreshList(List<Visitable> items) {
        adapter.setData(items);
    }

    /**
     * 显示开启GPS弹窗
     */
    @Override
    public void showGpsDialog() {
        VLog.d(TAG, "showGpsOpenDialog");
        String title = getResources().getString(R.string.account_settings_open_gps_title);
        String info = getResources().getString(R.string.account_settings_open_gps_info);
        String btn1 = getResources().getString(R.string.account_settings_open_gps_btn1);
        String btn2 = getResources().getString(R.string.vivo_cancel);
        String tag = GPS_DIALOG_TAG;
        // The dialog is created with GPS_DIALOG_TAG, which onDialogPositiveClick checks before
        // opening location settings.
        gpsDialog = DialogFactory.createCommonDialog(this, getDialogFragmentManager(), tag, title, info, btn1, btn2);
        gpsDialog.setDialogListener(this);
    }

    @Override
    public void showMessage(PermissionManager.PermissionCallback callback) {
        // 请求定位权限
        permissionManager.requestPermissions(PermissionManager.LOCATION_PERMISSIONS, 14, callback);
    }

    @Override
    public void onLocationResult(AddressSelectionItemVisitable.LocationState state, String address, String originAddress) {
        List<Visitable> items = adapter.getData();
        if (items == null || items.size() <= 0) {
            return;
        }
        // Only the first item marked as the location item is updated, and the whole list is then
        // handed back to the adapter.
        for (Visitable vis : items) {
            if (vis instanceof AddressSelectionItemVisitable) {
                AddressSelectionItemVisitable v = (AddressSelectionItemVisitable) vis;
                if (v.isLocationItem()) {
                    v.setLocationState(state);
                    v.setAddress(address);
                    v.setOriginAddress(originAddress);
                    refreshList(items);
                    break;
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        final int requestCodeAddress = 0;
        // Request code 0 matches the child started in onRegionSelected; a missing or empty address
        // leaves this level open.
        if (requestCode == requestCodeAddress && resultCode == RESULT_OK && data != null) {
            String name = data.getStringExtra("address");
            if (!TextUtils.isEmpty(name)) {
                // Prefixes the region picked at this level, so each level adds its own part as the
                // result climbs up the chain.
                name = AccountLocationManager.getInstance().joinAddress(regionName, name);
                finishWithAddress(name);
            }
        }
    }

    @Override
    protected void onDestroy() {
        VLog.d(TAG, "onDestroy");
        super.onDestroy();
        presenter.detachView(this);
    }

    @Override
    public void finishWithAddress(String address) {
        Intent intent = new Intent();
        intent.putExtra("address", address);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onRegionSelected(Regions.RegionEntity entity) {
        regionName = entity.getRegionName();
        // The next level is the next constant in AddressType's declaration order; regionName is
        // stored first so onActivityResult can prefix it.
        start(this, AddressType.values()[addressType.ordinal() + 1], lastAddress, entity, 0);
    }

    public static void startForProvince(Activity activity, String[] lastAddress, int requestCode) {
        // The province level has no parent region, so the entity is null and the title comes from
        // a string resource.
        start(activity, AddressType.PROVINCE, lastAddress, null, requestCode);
    }

    public static void start(Activity activity, AddressType addressType, String[] lastAddress, Regions.RegionEntity entity, int requestCode) {
        Intent intent = new Intent(activity, AddressSelectionActivity.class);
        intent.putExtra("address_type_index", addressType.ordinal());
        intent.putExtra("address_data", entity);
        intent.putExtra("last_address", lastAddress);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onDialogPositiveClick(String tag) {
        VLog.d(TAG, "onPositiveClick,tag," + tag);
        if (GPS_DIALOG_TAG.equals(tag)) {
            Intent intent = new Intent();
            // Opens the system location-source settings screen so the user can turn on location.
            intent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
            startActivity(intent);
        }
    }

    @Override
    public void onDialogNegativeClick(String tag) {

    }

    @Override
    public void onDialogCancel(String tag) {

    }

    @Override
    public void onAllPermissionGranted2() {
        super.onAllPermissionGranted2();
        // Locating is started only on the province screen, as an automatic locate (manual flag
        // false).
        if (addressType == AddressType.PROVINCE) {
            presenter.setManualLocate(false);
            presenter.startLocate();
        }
    }
}
