/*
 * Shows one level of a province, city and district picker in a RecyclerView and hands the chosen
 * address back to the caller. startForResult packs the level's ordinal, the parent region and the
 * previously chosen codes into the Intent. onBeforeToolbarSetup reads them back, builds the list
 * through an AddressSelectionPresenter, and at province level starts a location lookup once
 * permissions are granted. Province rows come from the location manager's regions, else a stored
 * preference string, else a bundled asset; lower levels use the parent region's children. When a
 * deeper level returns RESULT_OK, onActivityResult joins its address onto currentAddress, sets it
 * as this page's result and finishes.
 */
package com.evmerel.account.feature.info.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import avatar.picker.AddressSelectionAdapter;
import app.account.ui.BaseLoginActivity;
import app.switchui.CommonUtils;
import personalinfo.AddressTypeFactory;
import footer.AddressFooterVisitable;
import listitem.ListItem;
import app.report.ReportHelper;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.Regions;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.hardware.AccountLocationManager;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.RegionParser;
import com.evmerel.account.base.utils.LayoutUtils;
import com.evmerel.account.base.utils.ScrollToTopHelper;
import com.evmerel.account.base.widget.dialog.DialogHelper;
import com.evmerel.account.feature.info.adapter.visitable.AddressSelectionItemVisitable;
import com.evmerel.account.feature.info.presenter.AddressSelectionPresenter;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 地址选择页面
 */
public class AddressSelectionActivity extends BaseLoginActivity {
    private static final String TAG = "AddressSelectionActivity";

    /**
     * Created in loadAddressData. getToolbarTitle and onDestroy dereference it, so it must exist
     * before the title is set.
     */
    public AddressSelectionPresenter presenter;
    public RecyclerView addressList;

    // 地址类型
    public AccountLocationManager.AddressType addressType;
    // 传递的地区数据（用于获取下级列表）
    public Regions.RegionEntity selectedRegion;
    public String currentAddress;

    /**
     * Codes of the earlier selection, read from the "last_address" extra and handed to
     * presenter.selectedCodes. The value is null when the extra is absent.
     */
    public String[] lastAddress;

    /**
     * onActivityResult only handles results that carry this request code.
     */
    public static final int REQUEST_CODE_ADDRESS = 0;

    /**
     * 简化启动方法
     *
     * @param activity      启动页面
     * @param type          地址类型
     * @param region        传递的地区数据
     * @param requestCode   请求码
     */
    public static void startForResult(Activity activity, AccountLocationManager.AddressType type,
                                           String[] lastAddress,
                                           Regions.RegionEntity region, int requestCode) {
        Intent intent = new Intent(activity, AddressSelectionActivity.class);
        // The enum travels as its ordinal and getDataFromIntent maps it back with values(), so
        // both sides rely on the same AddressType order.
        intent.putExtra("address_type_index", type.ordinal());
        // May be null at province level; loadAddressData then loads the full region tree instead
        // of a parent's children.
        intent.putExtra("address_data", region);
        intent.putExtra("last_address", lastAddress);
        activity.startActivityForResult(intent, requestCode);
    }

    public AddressSelectionAdapter adapter;

    @Override
    public final void onAccountNameChanged(String s) {

    }

    @Override
    public final void onBeforeToolbarSetup(Bundle savedInstanceState) {
        CommonUtils.logByMode(TAG, "onActivityCreate");
        // The layout must be set before initView, whose findViewById needs recycle_address. Intent
        // data must be read before initView, because loadAddressData branches on addressType and
        // selectedRegion.
        setContentView(R.layout.activity_address_selection);

        // 获取传递的数据
        getDataFromIntent();

        // 初始化视图
        initView();

        // onCancel2 is also reached here directly when permissions are already granted, so the
        // province-level location request starts without a prompt.
        if (isAllPermissionGranted()) {
            onCancel2();
        }
    }

    @Override
    public final void applyStatusBarStyle() {
        super.applyStatusBarStyle();
        VLog.i(TAG, "settingPageTitle");
        // 设置Toolbar标题
        final String title = getToolbarTitle();
        // When addressType is unknown or the parent region is missing, the title is the empty
        // string.
        if (toolbar != null) {
            toolbar.setTitle(title);
        }

        if (null != toolbar) {
            toolbar.setMaxLines(1);
            // The tap-title-to-scroll-top shortcut is registered only while the TalkBack flag is
            // off.
            if (!FunctionUtils.sMIsTalkbackEnable) {
                toolbar.setOnTitleClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonUtils.logByMode(TAG, "scrollToBackWithRv");
                        ScrollToTopHelper.getInstance().scrollRecyclerToTop(addressList);
                    }
                });
            }
            // Passed as the scroll offset to the blur binding below, so fading starts relative to
            // the page's top padding.
            int paddingTop = getResources().getDimensionPixelOffset(R.dimen.page_padding_top);

            // 绑定 RecyclerView 以实现 Toolbar Title 与内容同步模糊变淡
            NestedScrollLayout mNestedSpringBackLayout = findViewById(R.id.nested_layout_main);
            LayoutUtils.adjustRecyclerViewForToolbar(addressList, mNestedSpringBackLayout, toolbar, null, true);

            // 设置 Blur 模糊/变淡逻辑
            LayoutUtils.CompositeBlurTarget blurTarget = new LayoutUtils.CompositeBlurTarget();
            // Both the toolbar background and its title are registered as top targets, so the two
            // fade together as the list scrolls under them.
            blurTarget.addTopTarget(toolbar, LayoutUtils.createToolbarBackgroundTarget(toolbar));
            blurTarget.addTopTarget(toolbar, LayoutUtils.createToolbarTitleTarget(toolbar));
            LayoutUtils.bindRecyclerViewBlurWithOffset(addressList, mNestedSpringBackLayout, blurTarget, paddingTop);
        }
    }

    @Override
    public final void onCancel2() {
        super.onCancel2();
        // Only the province level requests the current location and preloads the city list; city
        // and district levels do nothing extra.
        if (addressType == AccountLocationManager.AddressType.PROVINCE) {
            presenter.requestLocation(false);
            AccountLocationManager.getInstance().loadCityList();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AddressSelectionActivity.REQUEST_CODE_ADDRESS) {
            // A cancelled child level, or one with no data, leaves this page open so the user can
            // pick again.
            if (resultCode == RESULT_OK && data != null) {
                String address = data.getStringExtra("address");
                if (!TextUtils.isEmpty(address)) {
                    // This level's currentAddress is combined with the child's address through
                    // joinAddress. The joined text becomes this page's own result, so it climbs
                    // one level each time a page finishes.
                    address = AccountLocationManager.getInstance().joinAddress(currentAddress, address);
                    // 回传给上级
                    Intent result = new Intent();
                    result.putExtra("address", address);
                    setResult(RESULT_OK, result);
                    finish();
                }
            }
        }
    }

    @Override
    public final void onDestroy() {
        CommonUtils.logByMode(TAG, "onDestroy");
        super.onDestroy();

        presenter.initViewIfPresent(this);
    }

    /**
     * 获取Intent传递的数据
     */
    private void getDataFromIntent() {
        try {
            VLog.i(TAG, "getDataFromIntent");

            // 获取地址数据
            selectedRegion = getIntent().getParcelableExtra("address_data");

            // The default of -1 when the extra is missing fails the range check below, just as an
            // ordinal past the end does.
            int addressTypeIndex = getIntent().getIntExtra("address_type_index", -1);
            if (addressTypeIndex < 0 || addressTypeIndex >= AccountLocationManager.AddressType.values().length) {
                // finish() only schedules closing. onBeforeToolbarSetup still continues into
                // initView with addressType left null.
                finish();
            } else {
                addressType = AccountLocationManager.AddressType.values()[addressTypeIndex];
                // Read only when the type index is valid.
                lastAddress = getIntent().getStringArrayExtra("last_address");
            }
        } catch (Exception e) {
            VLog.e(TAG, "getDataFromIntent error", e);
            finish();
        }
    }

    /**
     * 获取标题文本
     */
    private String getToolbarTitle() {
        String title = "";
        if (addressType == AccountLocationManager.AddressType.PROVINCE) {
            title = getString(R.string.account_address_page_title);
            // 上报地址页面曝光
            CommonUtils.logByMode("AddressSelectionPresenter", "reportScanPicClick");
            // presenter.activity is set to this in loadAddressData, so the page-show report runs
            // only after the presenter exists.
            AddressSelectionActivity pageView = presenter.activity;
            if (pageView != null) {
                HashMap<String, String> params = pageView.getReportParams();
                ReportHelper.reportTraceEvent(true, ReportConstants.PERSONAL_ADDRESS_PAGE_SHOW, params);
            }
        } else if (addressType == AccountLocationManager.AddressType.CITY) {
            if (selectedRegion != null) {
                // A city-level page is titled with its parent province's name as matched by the
                // location manager.
                title = AccountLocationManager.getInstance().matchProvince(selectedRegion.getRegionName());
            }
        } else if (addressType == AccountLocationManager.AddressType.DISTRICT) {
            if (selectedRegion != null) {
                // A district-level page is titled with the parent city's name after
                // stripCitySuffix.
                title = AccountLocationManager.getInstance().stripCitySuffix(selectedRegion.getRegionName());
            }
        }
        return title;
    }

    /**
     * 初始化RecyclerView
     */
    private void initView() {
        addressList = findViewById(R.id.recycle_address);

        // 创建RecyclerView助手
        FunctionUtils.createFastScroller(addressList);

        // 设置布局管理器
        addressList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        // 加载数据
        loadAddressData();
    }

    private void loadAddressData() {
        // Each call builds a fresh presenter and wires its back-reference and selected codes
        // before any items are built.
        presenter = new AddressSelectionPresenter();
        presenter.activity = this;
        presenter.selectedCodes = lastAddress;

        ArrayList<ListItem> items = null;
        // The top province level has no parent region and lists the whole tree. Any other level
        // with a parent region lists that region's children.
        if (addressType == AccountLocationManager.AddressType.PROVINCE && selectedRegion == null) {
            Regions regions = AccountLocationManager.getInstance().regions;
            if (regions == null) {
                // Fallback order: the manager's in-memory regions, then the "cache_city_list"
                // preference string, then the bundled address_full.json asset.
                String cityListStr = AccountPreferencesHelper.getString2(BaseLib.getContext(), "cache_city_list");
                if (TextUtils.isEmpty(cityListStr) ) {
                    cityListStr = FunctionUtils.readAssetString(BaseLib.getContext(), "address_full.json");
                }

                if (!TextUtils.isEmpty(cityListStr)) {
                    try {
                        // A parse failure is only logged and leaves regions null, so the page
                        // shows an empty list.
                        regions = RegionParser.parseRegions(new JSONObject(cityListStr));
                    } catch (Exception ex) {
                        VLog.e("AccountLocationManager", "", ex);
                    }
                }
            }

            if (regions != null) {
                items = presenter.buildAddressItems(addressType, regions.getRegionList());
            }
        } else if (selectedRegion != null) {
            items = presenter.buildAddressItems(addressType, selectedRegion.getChildRegions());
        }

        // 设置适配器
        AddressSelectionAdapter addressAdapter = new AddressSelectionAdapter();
        // With no items, the adapter gets an empty list and no footer.
        if (items == null) {
            addressAdapter.items = new ArrayList<>();
        } else {
            addressAdapter.items = items;
            // The footer is appended after buildAddressItems returns, so it is always the last row
            // of a non-empty list.
            items.add(new AddressFooterVisitable());
        }
        addressAdapter.typeFactory = new AddressTypeFactory();
        addressAdapter.presenter = presenter;
        adapter = addressAdapter;
        addressList.setAdapter(addressAdapter);
    }

    /**
     * 显示GPS设置对话框
     */
    public final void showGpsDialog() {
        CommonUtils.logByMode(TAG, "showGpsOpenDialog");

        final String title = getResources().getString(R.string.gps_service_tip_title);
        final String message = getResources().getString(R.string.gps_service_tip_message);
        final String positiveText = getResources().getString(R.string.gps_service_open);
        final String negativeText = getResources().getString(R.string.cancle);

        // With this as the callback, the button taps return to onCommonPositiveClick and
        // onCommonNegativeClick with the tag "GpsDialog".
        DialogHelper.showAlertDialog(this, getSupportFragmentManager(), "GpsDialog",
                title, message, positiveText, negativeText, true).callback = this;
    }

    /**
     * Updates the location row in place: the state, the shown region name and the raw located city
     * name. The adapter is then refreshed.
     */
    public final void updateLocation(AddressSelectionItemVisitable.LocationState locationState, String city, String locationCity) {
        List<ListItem> items = adapter.items;
        if (items == null || items.size() <= 0) {
            return;
        }
        for (ListItem listItem : items) {
            // The location row is the first item of this type with kind 0. Only that row is
            // changed, because the loop breaks after the first match.
            if (listItem instanceof AddressSelectionItemVisitable && ((AddressSelectionItemVisitable) listItem).kind == 0) {
                AddressSelectionItemVisitable addressItem = ((AddressSelectionItemVisitable) listItem);
                addressItem.locationState = locationState;
                addressItem.regionName = city;
                addressItem.originalName = locationCity;
                // 刷新适配器数据
                if (adapter.items == null) {
                    adapter.items = new ArrayList<>();
                }
                List<ListItem> currentItems = adapter.items;
                if (currentItems != items) {
                    currentItems.clear();
                    if (items.size() > 0) {
                        adapter.items.addAll(items);
                        adapter.items.add(new AddressFooterVisitable());
                    }
                }
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public final void onCommonPositiveClick(String tag) {
        VLog.d(TAG, "onPositiveClick,tag," + tag);
        // Only the GPS dialog's positive button opens the system location source settings; other
        // tags are ignored.
        if ("GpsDialog".equals(tag)) {
            // 打开系统设置 - 定位设置
            Intent intent = new Intent();
            intent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
            startActivity(intent);
        }
    }

    @Override
    public final void onCommonNegativeClick(String tag) {
    }
}
