/*
 * Lets the user set a location while completing their profile, either by automatic location or by
 * picking from an address dialog, and submits it through AddressPresenter. Locate results come in
 * through onLocationLoaded and manual picks through onAddressSelected. Both paths swap the
 * layouts, store originName and set addressValid, and addressValid alone decides whether submit is
 * enabled. Permission requests, the GPS dialog and moving on after submit need a
 * CompleteUserInfoActivity host. Selection state is saved to the Bundle and replayed in
 * onViewStateRestored.
 */
package com.evmerel.account.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evmerel.account.R;
import com.evmerel.account.activity.CompleteUserInfoActivity;
import com.evmerel.account.base.core.permission.PermissionCallback;
import com.evmerel.account.base.core.permission.PermissionCheckListener;
import com.evmerel.account.base.hardware.AccountLocationManager;
import com.evmerel.account.base.utils.ViewUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.widget.dialog.DialogFactory;
import com.evmerel.account.base.widget.dialog.common.CommonDialog;
import com.evmerel.account.contract.LocationCallback;
import com.evmerel.account.presenter.AddressPresenter;
import com.torviria.widget.address.VAddressManager;
import com.torviria.widget.button.VButton;
import com.vivo.ic.VLog;

public class AddressSelectFragment extends PageFragment implements View.OnClickListener,
        LocationCallback, PermissionCheckListener, AddressPresenter.AddressPresenterView {
    private static final String TAG = "AddressSelectFragment";
    RelativeLayout addressLayout;
    LinearLayout autoLayout;
    TextView areaText;
    TextView addressTitle;
    LinearLayout contentLayout;
    RelativeLayout areaRow;

    private VButton submitButton;
    private VAddressManager addressManager;
    private AddressPresenter addressPresenter;

    /**
     * Sole input to updateButtonState. It is true after a successful locate with a non-empty
     * address, after a manual pick, or when restored as true.
     */
    private boolean addressValid;
    /**
     * Value submitted under the key location: the province from a successful locate, or the name
     * AccountLocationManager derives from a manual pick. getSelectedAddress parses it back to
     * preselect the picker.
     */
    private String originName;

    /**
     * Set by hideAutoLayout and saved, so that a restored view repeats the layout swap.
     */
    private boolean autoLayoutHidden = false;
    /**
     * Saved so that a recreated fragment reopens the picker.
     */
    private boolean addressDialogShown = false;
    private CommonDialog gpsDialog;


    public static AddressSelectFragment newInstance() {
        AddressSelectFragment addressSelectFragment = new AddressSelectFragment();
        return addressSelectFragment;
    }


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View frament = inflater.inflate(R.layout.date_address_select_fragment, container, false);
        return frament;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        VLog.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // The presenter must exist before onViewCreated, which calls checkLocationPermission on
        // it.
        addressPresenter = new AddressPresenter(this);
        addressPresenter.init();
        AccountLocationManager.getInstance().refreshState();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        VLog.d(TAG, "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        contentLayout = view.findViewById(R.id.date_picker_layout);
        VButton autoSelectAddress = view.findViewById(R.id.auto_select_address);
        addressTitle = view.findViewById(R.id.address_title);
        autoLayout = view.findViewById(R.id.auto_layout);
        addressLayout = view.findViewById(R.id.address_layout);
        areaText = view.findViewById(R.id.area_text);
        ViewUtils.setFontWeight(getActivity(), areaText, 6);
        areaRow = view.findViewById(R.id.area_row);
        // autoLayout starts hidden; hideAutoLayout later swaps it in place of contentLayout.
        autoLayout.setVisibility(View.GONE);
        submitButton = view.findViewById(R.id.submit_button);
        autoSelectAddress.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        addressTitle.setOnClickListener(this);
        areaRow.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        // Called with false when the view is created; the auto-select button calls it with true
        // before starting location.
        addressPresenter.checkLocationPermission(false, this);
        Activity activity = getActivity();
        // Only landscape gets margins here. Portrait keeps the layout file's values until
        // onConfigurationChanged sets 68 and 60.
        if (activity != null && FunctionUtils.isLandscape(activity)) {
            FunctionUtils.setMargins(contentLayout, 0, 20, 0, 0);
            FunctionUtils.setMargins(submitButton, 0, 20, 0, 0);
        }
    }

    @Override
    public void requestAddressLocationPermission(PermissionCallback callback) {
        VLog.i(TAG, "requestAddressLocationPermission()");
        // With any other host activity the request does nothing, and the callback is not passed
        // on.
        if (getActivity() != null && getActivity() instanceof CompleteUserInfoActivity) {
            ((CompleteUserInfoActivity) getActivity()).requestAddressLocationPermission(callback);
        }
    }

    @Override
    public void onAllPermissionGranted() {
        VLog.i(TAG, "onAllPermissionGranted()");
    }

    @Override
    public void onLocationLoaded(LOCATION_STATE state, String addressString, String province) {
        VLog.d(TAG, "onLocationLoaded(), state=" + state);
        // Every outcome, failure included, swaps in autoLayout and tells the presenter the address
        // is resolved before the state is examined.
        hideAutoLayout();
        addressPresenter.onAddressResolved();
        // STATE_SUCCESS with an empty address falls through to the final branch and is treated as
        // a failure.
        if (state == LOCATION_STATE.STATE_SUCCESS && !TextUtils.isEmpty(addressString)) {
            addressValid = true;
            areaText.setText(addressString);
            originName = province;
        } else if (state == LOCATION_STATE.STATE_REFUSE_MORE) {
            // showPickAddressDialog opens nothing when no current province is known; the failure
            // text and the toast are shown either way.
            showPickAddressDialog();
            areaText.setText(R.string.location_failure);
            showToast(R.string.choice_address_msg, 0);
            addressValid = false;
        } else {
            areaText.setText(R.string.location_failure);
            addressValid = false;
        }
        updateButtonState();
    }


    private void updateButtonState() {
        submitButton.setEnabled(addressValid);
    }

    private void showPickAddressDialog() {
        VLog.d(TAG, "showPickAddressDialog");
        // A detached or finishing fragment opens no dialog and leaves addressDialogShown
        // unchanged.
        if (!isActive()) {
            return;
        }
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String provinceName = AccountLocationManager.getInstance().getCurrentProvince();
        // With no current province from AccountLocationManager there is nothing to seed the
        // dialog, so it is not opened.
        if (TextUtils.isEmpty(provinceName)) {
            return;
        }
        // The manager is built on first use and then reused; its callback forwards the picked
        // String[] to onAddressSelected.
        if (addressManager == null) {
            VAddressManager.a builder = new VAddressManager.a(getActivity(), VAddressManager.AddressType.DIALOG, new VAddressManager.b_2() {
                @Override
                public void a(String[] results) {
                    AddressSelectFragment.this.onAddressSelected(results);
                }
            });
            builder.n(getString(R.string.date_edit_tip));
            builder.o(false);
            addressManager = builder.m();
        }
        // getSelectedAddress returns null unless addressValid is true, so an unresolved location
        // passes no preselection.
        addressManager.f(null, provinceName, getSelectedAddress());
        // Recorded for onSaveInstanceState, so that recreation reopens the picker.
        addressDialogShown = true;
    }

    @Override
    public void onClick(View v) {
        if(v==null) return;
        switch (v.getId()) {
            case R.id.auto_select_address:
                addressPresenter.checkLocationPermission(true, this);
                // The permission check is requested with true before locating starts.
                addressPresenter.startLocate();
                break;
            case R.id.address_title:
            case R.id.address_layout:
            case R.id.area_row:
                showPickAddressDialog();
                // The click is reported even when showPickAddressDialog returned early without a
                // dialog.
                addressPresenter.reportAreaClick();
                break;
            case R.id.submit_button:
                // originName is stored under the key location before submitting; the button is
                // only enabled while addressValid is true.
                addressPresenter.putUserInfo("location", originName);
                addressPresenter.submitUserInfo();
                break;
        }
    }

    @Override
    public void onUserInfoUpdated(boolean success, String msg) {
        VLog.i(TAG, "updateUserInfoResult(), success="+success+",msg="+msg);
        // Moves to the next page whatever the value of success; msg is only logged.
        if (getActivity() != null && getActivity() instanceof CompleteUserInfoActivity) {
            ((CompleteUserInfoActivity) getActivity()).showNextFragment();

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        VLog.i(TAG, "onSaveInstanceState");
        // Only non-empty values are written, so on restore getString returns null for keys that
        // were never saved.
        String areaTextValue = areaText.getText().toString();
        if (!TextUtils.isEmpty(areaTextValue)) {
            outState.putString("areaText", areaTextValue);
        }

        if (!TextUtils.isEmpty(originName)) {
            outState.putString("originName", originName);
        }
        // The key names differ from the field names, so onViewStateRestored must read these exact
        // keys.
        outState.putBoolean("addressRight", addressValid);
        outState.putBoolean("hideAutoLayout", autoLayoutHidden);
        outState.putBoolean("isShowAddressDialog", addressDialogShown);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        VLog.i(TAG, "onViewStateRestored");
        if (savedInstanceState == null) {
            return;
        }
        originName = savedInstanceState.getString("originName");
        // A missing addressRight key restores as true, unlike the false defaults of the two flags
        // below.
        addressValid = savedInstanceState.getBoolean("addressRight", true);
        String areaText = savedInstanceState.getString("areaText");
        autoLayoutHidden = savedInstanceState.getBoolean("hideAutoLayout", false);

        addressDialogShown = savedInstanceState.getBoolean("isShowAddressDialog", false);
        // originName and addressValid are restored first, so the reopened picker gets the previous
        // selection through getSelectedAddress.
        if (addressDialogShown) {
            showPickAddressDialog();
        }
        VLog.d(TAG, "mHideAutoLayout=" + autoLayoutHidden);
        // Without the saved swap the view keeps its inflated state, and the submit button is not
        // updated here.
        if (!autoLayoutHidden) {
            return;
        }
        // A valid state restores the saved text, which is null if none was saved; otherwise the
        // failure text is shown. Both paths redo the layout swap.
        if (addressValid) {
            this.areaText.setText(areaText);
            hideAutoLayout();
            addressValid = true;
        } else {
            hideAutoLayout();
            this.areaText.setText(R.string.location_failure);
            addressValid = false;
        }
        updateButtonState();
    }

    public void onAddressSelected(String[] address) {
        VLog.d(TAG, "getAddressSelectResult");
        hideAutoLayout();
        addressPresenter.onAddressResolved();
        // originName is derived from the raw picked array, while the label joins the same array
        // with a single space; parts A and B display as "A B".
        originName = AccountLocationManager.getInstance().getOriginName(address);
        String locationName = AccountLocationManager.getInstance().joinAddress(address, " ");
        areaText.setText(locationName);
        addressValid = true;
        updateButtonState();
    }

    public String[] getSelectedAddress() {
        VLog.i(TAG, "getSelectedAddress");
        if (addressValid) {
            // Reverses the originName stored on pick or locate, to preselect the picker.
            return AccountLocationManager.getInstance().parseOriginName(originName);
        }
        return null;
    }

    private void hideAutoLayout() {
        // The flag is set with the view change, so onSaveInstanceState records the swap; repeated
        // calls leave the same state.
        autoLayoutHidden = true;
        contentLayout.setVisibility(View.GONE);
        autoLayout.setVisibility(View.VISIBLE);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        VLog.i(TAG, "onConfigurationChanged()");
        if(newConfig != null && getActivity() != null) {
            VLog.d(TAG, "newConfig.orientation=" + newConfig.orientation);
            // Only landscape and portrait change the margins; other orientation values keep the
            // current ones. The landscape values match those in onViewCreated.
            switch (newConfig.orientation) {
                case Configuration.ORIENTATION_LANDSCAPE:
                    FunctionUtils.setMargins(contentLayout, 0, 20, 0, 0);
                    FunctionUtils.setMargins(submitButton, 0, 20, 0, 0);
                    break;
                case Configuration.ORIENTATION_PORTRAIT:
                    FunctionUtils.setMargins(contentLayout, 0, 68, 0, 0);
                    FunctionUtils.setMargins(submitButton, 0, 60, 0, 0);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void showGpsOpenDialog() {
        VLog.d(TAG, "showGpsOpenDialog");
        // Outside CompleteUserInfoActivity no dialog is built. Inside it, the activity supplies
        // the fragment manager for the tag GpsDialog and receives the dialog's callbacks.
        if (getActivity() == null || !(getActivity() instanceof CompleteUserInfoActivity)) {
            return;
        }
        String title = getResources().getString(R.string.permession_alert_gps_title);
        String message = getResources().getString(R.string.permession_alert_gps_message);
        String posText = getResources().getString(R.string.permession_alert_setting);
        String negText = getResources().getString(R.string.permession_alert_cancel);
        gpsDialog = DialogFactory.createDialog((CompleteUserInfoActivity)getActivity(), ((CompleteUserInfoActivity)getActivity()).getDialogFragmentManager(), "GpsDialog", title, message, posText, negText);
        gpsDialog.setDialogListener((CompleteUserInfoActivity)getActivity());
    }

    public enum LOCATION_STATE {
        // 获取地址错误
        STATE_ERROR,
        STATE_SUCCESS,
        /**
         * onLocationLoaded handles this state by also opening the picker and showing a toast;
         * STATE_ERROR and other unsuccessful results only show the failure text.
         */
        STATE_REFUSE_MORE
    }
}
