/*
 * Builds the address picker's list for one level (province, city or district) and starts location
 * lookup for it. buildAddressItems turns region entities into title rows and selectable rows, and
 * flags rows that match the earlier choice held in selectedCodes. requestLocation starts a
 * location request at once, or asks for permission through the activity's PermissionsHelper and
 * lets LocationPermissionCallback continue. Results reach the view only while activity is
 * non-null, and the callbacks read it at the moment they fire.
 */
package com.evmerel.account.feature.info.presenter;


import com.evmerel.account.base.data.DataLog;
import android.text.TextUtils;

import androidx.appcompat.widget.RequestTextHelpers;

import listitem.ListItem;
import app.profile.item.TitleItem;
import model.ProfileEditModel;
import account.info.view.PersonalInfoBase;
import app.account.view.AccountView;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.Regions;
import com.evmerel.account.base.helper.PermissionsHelper;
import com.evmerel.account.base.hardware.AccountLocationManager;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.info.adapter.visitable.AddressSelectionItemVisitable;
import com.evmerel.account.feature.info.ui.AddressSelectionActivity;

import java.util.ArrayList;

/**
 * @Desc: 选择地址页面Presenter
 */
public class AddressSelectionPresenter extends PersonalInfoBase {

    /**
     * Receives location states, dialogs and permission requests; every use is null-checked, so
     * while it is null, results and permission prompts are dropped.
     */
    public AddressSelectionActivity activity;
    public ProfileEditModel profileEditModel;
    /**
     * Earlier selection read by position: index 0 is the province, 1 the city, 2 the district.
     * Each entry is tested against region names by substring, so a shorter array leaves the deeper
     * levels unmatched.
     */
    public String[] selectedCodes;

    @Override
    public void initViewIfPresent(AccountView view) {
        super.initViewIfPresent(view);
        activity = null;
    }

    /**
     * 按地址级别构建列表项，并标记与已选地址匹配的项
     */
    public ArrayList<ListItem> buildAddressItems(AccountLocationManager.AddressType addressType, ArrayList<Regions.RegionEntity> regionList) {
        // A null or empty regionList, or a level other than the three handled, returns this list
        // empty, with no title row.
        ArrayList<ListItem> mAddressModels = new ArrayList<>();
        if (null != regionList && regionList.size() > 0) {
            String region = "";
            // 未重新比较的项沿用上一次的匹配结果
            boolean isMatch = false;
            // Only the province level gets the location title and location row, and only on
            // phones. Its address title gets !isTablet as the third argument, while the other
            // levels pass false.
            if (addressType == AccountLocationManager.AddressType.PROVINCE) {
                if (!FunctionUtils.isTablet()) {
                    // 定位标题
                    mAddressModels.add(new TitleItem(0, RequestTextHelpers.appString(R.string.account_location_title), false));
                    // 实际定位项数据
                    mAddressModels.add(new AddressSelectionItemVisitable());
                }
                // 标题-选择地址
                mAddressModels.add(new TitleItem(1, RequestTextHelpers.appString(R.string.account_address_title), !FunctionUtils.isTablet()));
                // 已选省份
                if (null != selectedCodes && selectedCodes.length >= 1) {
                    // The saved province is normalised with matchProvince, but each entity's raw
                    // name is what contains is run on.
                    region = AccountLocationManager.getInstance().matchProvince(selectedCodes[0]);
                }
                // 保存数据
                for (Regions.RegionEntity regionData : regionList) {
                    // Example: with region "X" and names "AX", "" and "B", the rows get true, then
                    // true (kept, because the empty name skips the check), then false.
                    if (!TextUtils.isEmpty(region) && !TextUtils.isEmpty(regionData.getRegionName())) {
                        isMatch = regionData.getRegionName().contains(region);
                    }
                    AddressSelectionItemVisitable regionModel = new AddressSelectionItemVisitable(regionData, isMatch);
                    // Sets regionName to the matchProvince form of the entity name for display.
                    regionModel.regionName = AccountLocationManager.getInstance().matchProvince(regionData.getRegionName());
                    mAddressModels.add(regionModel);
                }
            } else if (addressType == AccountLocationManager.AddressType.CITY) {
                mAddressModels.add(new TitleItem(1, RequestTextHelpers.appString(R.string.account_address_title), false));
                // 已选城市
                if (null != selectedCodes && selectedCodes.length >= 2) {
                    region = AccountLocationManager.getInstance().stripCitySuffix(selectedCodes[1]);
                }
                for (Regions.RegionEntity regionData : regionList) {
                    if (!TextUtils.isEmpty(region) && !TextUtils.isEmpty(regionData.getRegionName())) {
                        isMatch = regionData.getRegionName().contains(region);
                    }
                    AddressSelectionItemVisitable regionModel = new AddressSelectionItemVisitable(regionData, isMatch);
                    regionModel.regionName = AccountLocationManager.getInstance().stripCitySuffix(regionData.getRegionName());
                    mAddressModels.add(regionModel);
                }
            } else if (addressType == AccountLocationManager.AddressType.DISTRICT) {
                mAddressModels.add(new TitleItem(1, RequestTextHelpers.appString(R.string.account_address_title), false));
                if (null != selectedCodes && selectedCodes.length >= 3) {
                    // District names are compared and shown as they are, with no normalising and
                    // no separate display name.
                    region = selectedCodes[2];
                }
                for (Regions.RegionEntity regionData : regionList) {
                    if (!TextUtils.isEmpty(region) && !TextUtils.isEmpty(regionData.getRegionName())) {
                        isMatch = regionData.getRegionName().contains(region);
                    }
                    mAddressModels.add(new AddressSelectionItemVisitable(regionData, isMatch));
                }
            }
        }
        return mAddressModels;
    }

    /**
     * 请求定位，无定位权限时按需申请定位权限
     * @param isRequestPermission 无定位权限时是否申请权限，无可用定位时是否弹框提示
     */
    public void requestLocation(boolean isRequestPermission) {
        // hasProvider tells whether a location source was available, and it decides between the
        // loading state and the GPS dialog.
        if (AccountLocationManager.checkAccessLocationPermission()) {
            // 已获取定位权限，直接开始获取当前位置
            boolean hasProvider = AccountLocationManager.getInstance().requestLocation(new AccountLocationManager.LocationCallback() {
                @Override
                public void onResult(String provinceName, String cityName, String errDes, boolean isSuccess) {
                    // Failure shows errDes through showResultCode only when the text is non-empty.
                    if (null != activity) {
                        if (isSuccess) {
                            activity.updateLocation(AddressSelectionItemVisitable.LocationState.LOCATION_STATE_COMPLETED, provinceName, cityName);
                        } else {
                            activity.updateLocation(AddressSelectionItemVisitable.LocationState.LOCATION_STATE_ERROR, null, null);
                            if (!TextUtils.isEmpty(errDes)) {
                                activity.showResultCode(0, errDes);
                            }
                        }
                    }
                }
            });
            DataLog.logBoolean("hasProvider :", "AddressSelectionPresenter", hasProvider);
            if (null != activity) {
                if (hasProvider) {
                    activity.updateLocation(AddressSelectionItemVisitable.LocationState.LOCATION_STATE_LOADING, null, null);
                } else if (isRequestPermission) {
                    activity.showGpsDialog();
                }
            }
        } else {
            // 未获取到定位权限，申请定位权限
            if (isRequestPermission && null != activity) {
                // Request code 14 is used here, and the outcome goes to
                // LocationPermissionCallback; a passive call without permission does nothing.
                activity.permissionHelper.requestPermissions(PermissionsHelper.LOCATION_PERMISSIONS, 14, new LocationPermissionCallback(this));
            }
        }
    }
}
