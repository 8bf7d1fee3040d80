/*
 * Lets the user set a profile location, either from a device location lookup or by choosing it in
 * an address picker dialog, and then submits it. onCreate builds the AddressPresenter.
 * onViewCreated binds the views and starts a location request. Results arrive through
 * onLocationLoaded2 (lookup) or getAddressSelectResult (picker); both switch to the manual layout
 * and update addressText, originName, addressRight and the commit button. Commit sends originName
 * through the presenter, and the showToast callback moves the host activity to its next fragment.
 * The flags and texts are saved in onSaveInstanceState and rebuilt in onViewStateRestored, so the
 * same screen comes back after recreation.
 */
package com.evmerel.account.feature.info.ui.fragment;


import com.evmerel.account.base.data.MapUtils;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.report.ReportHelper;

import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.hardware.AccountLocationManager;
import com.evmerel.account.base.helper.PermissionsHelper;
import com.evmerel.account.base.utils.FontSizeUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.LayoutUtils;
import com.evmerel.account.feature.info.presenter.AddressPresenter;
import com.evmerel.account.feature.info.ui.CompleteUserInfoActivity;
import com.evmerel.account.function.captcha.devicecode.DeviceCodeLogUtils;
import com.torviria.widget.address.VAddressManager;
import com.torviria.widget.button.VButton;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import account.info.view.CompleteInfoCallback;

import address.picker.AddressDialog;

import app.account.ui.BaseDialogActivity;

import app.base.fragment.BaseFragment;

import app.switchui.CommonUtils;

import java.util.HashMap;

/**
 * showToast comes from CompleteInfoCallback and onCancel2 from PermissionsHelper.DismissCallback;
 * the fragment is also the click listener for every clickable view it binds.
 */
public class AddressSelectFragment extends BaseFragment implements View.OnClickListener, CompleteInfoCallback, PermissionsHelper.DismissCallback {
    private static final String TAG = "AddressSelectFragment";
    /**
     * 切换布局
     */
    public LinearLayout autoLocationLayout;
    /**
     * 当前位置信息
     */
    public RelativeLayout locationLayout;

    /**
     * 地址信息
     */
    public TextView addressText;
    /**
     * 展开地址选择
     */
    public TextView selectAddressView;

    /**
     * One of three views (with selectAddressView and locationLayout) whose click opens the address
     * picker.
     */
    public RelativeLayout selectLocationLayout;
    public VButton commitButton;
    /**
     * Built on the first showPickAddressDialog call and reused after that, so the cancel listener
     * is attached only once.
     */
    public VAddressManager addressManager;
    /**
     * Created in onCreate, so it exists before onViewCreated calls requestLocation on it.
     */
    public AddressPresenter presenter;
    //原始名称
    public String originName;
    //标记位置是否正确
    public boolean addressRight;
    /**
     * Set true by showManualLayout and never set back to false here; it is saved so a restore
     * knows to rebuild the manual layout instead of the auto-location one.
     */
    public boolean hideAutoLayout = false;
    /**
     * True while the picker is considered open; it is cleared on cancel or on selection and saved
     * so the dialog is reopened after recreation.
     */
    public boolean isShowAddressDialog = false;

    /**
     * Bundle keys shared by onSaveInstanceState and onViewStateRestored; both must keep using the
     * same strings.
     */
    private static final String AREA_TEXT = "areaText";
    private static final String ORIGIN_NAME = "originName";
    private static final String ADDRESS_RIGHT = "addressRight";
    private static final String HIDE_AUTO_LAYOUT = "hideAutoLayout";
    private static final String KEY_SHOW_ADDRESS_DIALOG = "isShowAddressDialog";

    /**
     * Empty strings are not written, so on restore those keys read back as null; the three flags
     * are always written.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        VLog.i(TAG, "onSaveInstanceState");
        String areaText = addressText.getText().toString();
        if (!TextUtils.isEmpty(areaText)) {
            outState.putString(AREA_TEXT, areaText);
        }
        if (!TextUtils.isEmpty(originName)) {
            outState.putString(ORIGIN_NAME, originName);
        }
        outState.putBoolean(ADDRESS_RIGHT, addressRight);
        outState.putBoolean(HIDE_AUTO_LAYOUT, hideAutoLayout);
        outState.putBoolean(KEY_SHOW_ADDRESS_DIALOG, isShowAddressDialog);
    }

    /**
     * Inflates with attachToRoot false because the fragment manager adds the returned view to the
     * container itself.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_complete_area, container, false);
        return contentView;
    }

    @Override
    public final void onViewCreated(View rootView, Bundle savedInstanceState) {
        CommonUtils.logByMode(TAG, "onViewCreated");
        super.onViewCreated(rootView, savedInstanceState);
        autoLocationLayout = rootView.findViewById(R.id.ll_auto_get_location);
        VButton getLocationButton = rootView.findViewById(R.id.btn_auto_get_location);
        selectAddressView = rootView.findViewById(R.id.tv_select_addreass);

        locationLayout = rootView.findViewById(R.id.ll_location_layout);
        addressText = rootView.findViewById(R.id.tv_address);
        FontSizeUtils.limitFontSize(getActivity(), addressText, 6);
        selectLocationLayout = rootView.findViewById(R.id.rl_select_location);
        // The location row and the commit button stay hidden until a location result or a picker
        // selection calls showManualLayout.
        locationLayout.setVisibility(View.GONE);
        commitButton = rootView.findViewById(R.id.btn_commit_area);
        commitButton.setVisibility(View.GONE);

        getLocationButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        selectAddressView.setOnClickListener(this);
        selectLocationLayout.setOnClickListener(this);
        // After the listeners are set, a location request is started with false; the auto-location
        // button in onClick passes true instead.
        locationLayout.setOnClickListener(this);
        //开始识别定位
        presenter.requestLocation(false, this);
        // 设置自动定位按钮布局
        FunctionUtils.setupButtonLayout(getActivity(), getLocationButton);
        // 设置布局间距
        updateLayoutMargins();
    }

    /**
     * Runs after onViewCreated, so the restored state overrides the default layout set there.
     * addressRight falls back to true when its key is missing. For example, hideAutoLayout true
     * and addressRight false restores the manual layout with the error text and a disabled commit
     * button.
     */
    @Override
    public final void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        VLog.i(TAG, "onViewStateRestored");
        if (savedInstanceState == null) {
            return;
        }
        originName = savedInstanceState.getString(ORIGIN_NAME);
        addressRight = savedInstanceState.getBoolean(ADDRESS_RIGHT, true);
        String areaText = savedInstanceState.getString(AREA_TEXT);
        hideAutoLayout = savedInstanceState.getBoolean(HIDE_AUTO_LAYOUT, false);
        isShowAddressDialog = savedInstanceState.getBoolean(KEY_SHOW_ADDRESS_DIALOG, false);
        // showPickAddressDialog still checks isAdded and that the activity is not finishing, so
        // the reopen can return without showing anything.
        if (isShowAddressDialog) {
            showPickAddressDialog();
        }
        DeviceCodeLogUtils.logFlag(new StringBuilder("mHideAutoLayout="), hideAutoLayout, TAG);
        if (hideAutoLayout) {
            // If no area text was saved, areaText is null and the label is left empty while commit
            // stays enabled.
            if (addressRight) {
                addressText.setText(areaText);
                showManualLayout();
                addressRight = true;
            } else {
                showManualLayout();
                addressText.setText(R.string.account_location_error);
                addressRight = false;
            }
            commitButton.setEnabled(addressRight);
        }
    }

    /**
     * Sets up the presenter before any view exists: request count reset to 0, a back reference to
     * this fragment, and a new report helper.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        CommonUtils.logByMode(TAG, "onCreate");
        super.onCreate(savedInstanceState);

        AddressPresenter addressPresenter = new AddressPresenter(this);
        addressPresenter.locationRequestTimes = 0;
        addressPresenter.fragment = this;
        addressPresenter.reportManager = new ReportHelper();
        presenter = addressPresenter;

        // The page-show event, tagged with page "3", is reported only when the host is a
        // BaseDialogActivity.
        if (getActivity() != null && getActivity() instanceof BaseDialogActivity) {
            HashMap<String, String> params = ((BaseDialogActivity) getActivity()).getCommonParams();
            MapUtils.put("page", "3", params);
            ReportHelper.reportTraceEvent(true, ReportConstants.COMPLETE_INFO_PAGE_SHOW, params);
        }
        //预加载地址信息
        AccountLocationManager.getInstance().loadCityListWithIndex();
    }

    /**
     * 展示手动选择布局
     */
    public final void showManualLayout() {
        // Only shows and hides views and sets the flag, so calling it again has no further effect.
        hideAutoLayout = true;
        autoLocationLayout.setVisibility(View.GONE);
        locationLayout.setVisibility(View.VISIBLE);
        commitButton.setVisibility(View.VISIBLE);
    }

    /**
     * 定位结果回调，更新UI
     *
     * @param state       状态
     * @param currentAddr 地址信息
     * @param oAddress    地址信息组成的原始字符串
     */
    public final void onLocationLoaded2(LOCATIONSTATE state, final String currentAddr, final String oAddress) {
        // Every state switches to the manual layout and reports a page show. Success also needs a
        // non-empty address; for example, STATE_SUCCESS with an empty currentAddr falls through to
        // the error branch and commit is disabled. STATE_REFUSE_MORE opens the picker at once so
        // the user can still pick a place by hand.
        CommonUtils.logByMode(TAG, "onLocationLoaded(), state=" + state);
        showManualLayout();
        presenter.reportPageShow();
        if (state == LOCATIONSTATE.STATE_SUCCESS && !TextUtils.isEmpty(currentAddr)) {
            addressRight = true;
            addressText.setText(currentAddr);
            // The raw string is kept apart from the display text because commit sends it and the
            // picker splits it to preselect entries.
            originName = oAddress;
        } else if (state == LOCATIONSTATE.STATE_REFUSE_MORE) {
            // 拒绝且不再提示,选择展示地址对话框
            showPickAddressDialog();
            addressText.setText(R.string.account_location_error);
            setLayoutMode(R.string.com_address_perm_error_tips, 0);
            addressRight = false;
        } else {
            addressText.setText(R.string.account_location_error);
            addressRight = false;
        }
        // The commit button is enabled only when the current location is valid.
        commitButton.setEnabled(addressRight);
    }

    /**
     * 更新布局左右间距
     */
    public final void updateLayoutMargins() {
        // Landscape (width greater than height) uses dp_20 for both views; portrait uses dp_68 for
        // the location block and dp_60 for the commit button. onConfigurationChanged calls it
        // again after rotation.
        if (getActivity() == null) {
            return;
        }
        if (FunctionUtils.isWidthGreaterThanHeight(getActivity())) {
            // 横屏
            LayoutUtils.setMarginHorizontal(autoLocationLayout, getResources().getDimensionPixelSize(R.dimen.dp_20));
            LayoutUtils.setMarginHorizontal(commitButton, getResources().getDimensionPixelSize(R.dimen.dp_20));
        } else {
            // 竖屏
            LayoutUtils.setMarginHorizontal(autoLocationLayout, getResources().getDimensionPixelSize(R.dimen.dp_68));
            LayoutUtils.setMarginHorizontal(commitButton, getResources().getDimensionPixelSize(R.dimen.dp_60));
        }
    }

    /**
     * Address data comes from the cached preference first and the bundled asset JSON second. If
     * both are empty it returns before setting isShowAddressDialog. When the current location is
     * valid, originName is split on single spaces to preselect entries; for example "X Y Z"
     * becomes {"X","Y","Z"}.
     */
    public final void showPickAddressDialog() {
        CommonUtils.logByMode(TAG, "showPickAddressDialog");
        // When the fragment is detached or the activity is finishing, nothing is shown and the
        // flag keeps its previous value.
        if (!isAdded()) {
            return;
        }
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // This local String shadows the addressText TextView field for the rest of the method.
        String addressText = AccountPreferencesHelper.getString2(BaseLib.getContext(), "cache_city_list_with_index");
        if (TextUtils.isEmpty(addressText)) {
            addressText = FunctionUtils.readAssetString(BaseLib.getContext(), "address_full_with_index.json");
        }
        if (TextUtils.isEmpty(addressText)) {
            return;
        }
        if (addressManager == null) {
            VAddressManager.Builder builder = new VAddressManager.Builder(getActivity(), VAddressManager.AddressType.DIALOG, new VAddressManager.OnAddressSelectedListener() {
                @Override
                public final void onSelected(String[] strings) {
                    getAddressSelectResult(strings);
                }
            });
            builder.contentDescription = getString(R.string.close_btn_des);
            addressManager = builder.build();
            // The cancel listener is attached only when the manager has a sheet; otherwise the
            // flag is cleared only by a selection.
            Dialog dialog = addressManager.sheet;
            if (dialog != null) {
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public final void onCancel(DialogInterface dialogInterface) {
                        isShowAddressDialog = false;
                    }
                });
            }
        }
        VLog.i(TAG, "getSelectedAddress");
        String[] selectedAddress = null;
        if (addressRight && !TextUtils.isEmpty(originName)) {
            selectedAddress = originName.split(" ");
        }
        if (TextUtils.isEmpty(addressText)) {
            com.vivo.ic.VLog.i("VAddressManager", "data is empty");
        } else {
            AddressDialog addressDialog = addressManager.sheet;
            if (addressDialog != null) {
                addressDialog.bindAddressData(addressText, selectedAddress);
            }
        }
        // Set even if the sheet is null and no data was bound.
        isShowAddressDialog = true;
    }

    /**
     * 获取到选取地址信息结果
     */
    private void getAddressSelectResult(String[] addressInfo) {
        // Clears the dialog flag, then builds two forms from the picked parts: originName through
        // the location manager for commit and preselection, and a space-joined text for display. A
        // selection always counts as valid, so commit is enabled.
        CommonUtils.logByMode(TAG, "getAddressSelectResult");
        isShowAddressDialog = false;
        // 拼接获取结果展示数据和后台数据
        showManualLayout();
        presenter.reportPageShow();
        originName = AccountLocationManager.getInstance().toOriginalAddress(addressInfo);
        String currentAddr = AccountLocationManager.joinAddressParts(" ", addressInfo);
        addressText.setText(currentAddr);
        addressRight = true;
        commitButton.setEnabled(true);
    }

    /**
     * Each branch first does its action and then reports a trace event only when the presenter's
     * fragment is hosted by a BaseDialogActivity. Only the commit event adds page "3". Commit
     * sends originName under the key "location" even if it is null or empty.
     */
    @Override
    public final void onClick(View v) {
        if (null == v) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_auto_get_location) {
            presenter.requestLocation(true, this);
            Fragment fragment = presenter.fragment;
            if (fragment != null && fragment.getActivity() != null && fragment.getActivity() instanceof BaseDialogActivity) {
                HashMap<String, String> params = ((BaseDialogActivity) fragment.getActivity()).getCommonParams();
                ReportHelper.reportTraceEvent(true, ReportConstants.COMPLETE_INFO_GET_LOCATION_BTN, params);
            }
        } else if (id == R.id.btn_commit_area) {
            presenter.updateUserInfo2("location", originName);
            Fragment fragment = presenter.fragment;
            if (fragment != null && fragment.getActivity() != null && fragment.getActivity() instanceof BaseDialogActivity) {
                HashMap<String, String> params = ((BaseDialogActivity) fragment.getActivity()).getCommonParams();
                MapUtils.put("page", "3", params);
                ReportHelper.reportTraceEvent(true, ReportConstants.COMPLETE_INFO_COMMIT_BTN, params);
            }
        } else if (id == R.id.tv_select_addreass || id == R.id.rl_select_location || id == R.id.ll_location_layout) {
            showPickAddressDialog();
            Fragment fragment = presenter.fragment;
            if (fragment != null && fragment.getActivity() != null && fragment.getActivity() instanceof BaseDialogActivity) {
                HashMap<String, String> params = ((BaseDialogActivity) fragment.getActivity()).getCommonParams();
                ReportHelper.reportTraceEvent(true, ReportConstants.COMPLETE_INFO_SELECT_LOCATION_BTN, params);
            }
        }
    }

    /**
     * Reapplies the landscape or portrait margins after a rotation or resize.
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        VLog.i(TAG, "onConfigurationChanged()");
        updateLayoutMargins();
    }

    /**
     * Only logs; the permission dismissal changes no state.
     */
    @Override
    public final void onCancel2() {
        VLog.i(TAG, "onAllPermissionGranted()");
    }

    /**
     * Shows no toast; it only logs the message and asks a CompleteUserInfoActivity host to show
     * its next fragment.
     */
    @Override
    public final void showToast(String msg) {
        VLog.i(TAG, "updateUserInfoResult(), success=true,msg=" + msg);
        if (getActivity() != null && getActivity() instanceof CompleteUserInfoActivity) {
            ((CompleteUserInfoActivity) getActivity()).showNextFragment();
        }
    }

    /**
     * Location outcomes handled in onLocationLoaded2; STATE_ERROR and any other value take the
     * error branch.
     */
    public enum LOCATIONSTATE {
        STATE_ERROR, STATE_SUCCESS, STATE_REFUSE_MORE
    }
}
