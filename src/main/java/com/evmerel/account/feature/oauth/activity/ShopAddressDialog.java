/*
 * Bottom-sheet dialog that shows saved delivery addresses, parsed from a JSON argument. It reports
 * the outcome as a fragment result under requestKey, with an int "code": 1 plus the address fields
 * when one is picked, 2 when a new address is saved in the web page, and 0 on cancel.
 * onCreateDialog builds everything, including the list adapter, the add-address button and the
 * sheet's close callback. cancelOnDismiss starts true and is cleared by a pick or by the add
 * button, so onDestroy sends a cancel only when neither happened. Show and click events are
 * reported only when the host is a BaseDialogActivity.
 */
package com.evmerel.account.feature.oauth.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import address.list.ui.AddressListAdapter;
import app.fastscroll.FastScrollerBuilder;
import app.report.ReportHelper;
import app.account.ui.BaseDialogActivity;

import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.libwrapper.ARouterWrapper;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.widget.dialog.BaseBottomSheetDialogFragment;
import com.evmerel.account.feature.oauth.bean.AddressListItemBean;
import com.evmerel.account.feature.oauth.bean.AddressRspBean;
import com.evmerel.account.function.captcha.devicecode.DeviceCodeLogUtils;
import com.google.gson.Gson;
import com.torviria.widget.button.VButton;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.torviria.widget.sheet.VBottomSheetBehavior;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShopAddressDialog extends BaseBottomSheetDialogFragment {

    /**
     * The dialog built and returned by onCreateDialog.
     */
    public com.torviria.widget.sheet.a_2 bottomSheet;

    /**
     * Raw JSON from the "addressListString" argument; if it is null or empty, addressList stays
     * null.
     */
    public String addressListJson;
    /**
     * Key used for every setFragmentResult call in this dialog.
     */
    public String requestKey;

    /**
     * From the "appid" argument; passed to the address web page and added to each report.
     */
    public String appId;

    /**
     * Parsed addresses; null when no JSON was passed.
     */
    public List<AddressRspBean> addressList;
    public AddressListAdapter adapter;

    /**
     * True until the user picks an address or taps the add button; while it is true, onDestroy
     * reports a cancel.
     */
    public boolean cancelOnDismiss = true;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Arguments are optional; without them all three strings stay null and the empty-address
        // view is shown.
        if (getArguments() != null) {
            addressListJson = getArguments().getString("addressListString");
            requestKey = getArguments().getString("requestKey");
            appId = getArguments().getString("appid");
        }
        if (!TextUtils.isEmpty(addressListJson)) {
            // The TypeToken subclass keeps the element type, so Gson builds AddressRspBean objects
            // rather than generic maps.
            Type addressListType = new AddressListTypeToken().getType();
            Gson gson = new Gson();
            addressList = gson.fromJson(addressListJson, addressListType);
        }
        adapter = new AddressListAdapter();

        FragmentActivity context = requireActivity();
        bottomSheet = new com.torviria.widget.sheet.a_2(context);
        bottomSheet.setTitle(R.string.shop_address_dialog_title);

        View parentView = LayoutInflater.from(requireContext()).inflate(com.evmerel.account.R.layout.shop_address_dialog, null);

        VRecyclerView recyclerView = parentView.findViewById(R.id.recycle_view_address);
        NestedScrollLayout mainCtrl = parentView.findViewById(R.id.nested_layout_main);
        View emptyAddressView = parentView.findViewById(R.id.no_address_view);
        VButton createAddressBtn = parentView.findViewById(R.id.create_address_btn);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        // Reported as delivery_address_num; it stays "0" for a null or empty list, and three
        // addresses give "3".
        String report = "0";
        // Exactly one of the list container and the empty-address view is visible.
        if (addressList != null && !addressList.isEmpty()) {
            report = String.valueOf(addressList.size());
            mainCtrl.setVisibility(View.VISIBLE);
            emptyAddressView.setVisibility(View.GONE);
        } else {
            mainCtrl.setVisibility(View.GONE);
            emptyAddressView.setVisibility(View.VISIBLE);
        }

        // 设置地址列表
        List<AddressListItemBean> addressBeanList = new ArrayList<>();
        // Each response bean is wrapped in a list-item bean for the adapter; a null list leaves
        // the adapter empty.
        if (addressList != null) {
            for (AddressRspBean rspBean : addressList) {
                AddressListItemBean bean = new AddressListItemBean(rspBean);
                addressBeanList.add(bean);
            }
        }

        // Replaces the adapter's items rather than appending to them, then redraws all rows.
        adapter.items.clear();
        adapter.items.addAll(addressBeanList);
        adapter.notifyDataSetChanged();

        // On a pick, clears cancelOnDismiss so that onDestroy does not also send code 0, then
        // builds a code-1 bundle from the item's fields and hands it to ShopAddressResultTask on
        // the main handler after 300 ms.
        adapter.selectListener = addressListItemBean -> {
            cancelOnDismiss = false;
            Bundle bundle = new Bundle();
            bundle.putInt("code", 1);
            bundle.putString("province", addressListItemBean.getProvince());
            bundle.putString("city", addressListItemBean.getCity());
            bundle.putString("district", addressListItemBean.getDistrict());
            bundle.putString("detailAddress", addressListItemBean.getAddress());
            bundle.putString("receiverName", addressListItemBean.getReceiverName());
            bundle.putString("mobilePhone", addressListItemBean.getMobilePhone());
            MainHandlerHolder.getMainHandler().postDelayed(new ShopAddressResultTask(this, bundle), 300);
            // Click type "1" marks a pick; "2" marks the add button.
            reportClick(this, "1");
        };

        // 设置新增地址按钮
        createAddressBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared before leaving for the web page, so destroying this fragment meanwhile
                // does not report a cancel; the receiver below reports the outcome instead.
                cancelOnDismiss = false;
                // With a null Handler, onReceiveResult runs on whichever thread delivers the
                // result instead of being posted to a looper.
                ResultReceiver resultReceiver = new ResultReceiver(null) {
                    @Override
                    public final void onReceiveResult(int resultCode, Bundle resultData) {
                        super.onReceiveResult(resultCode, resultData);
                        DeviceCodeLogUtils.logInfo(resultCode, "onReceiveResult resultCode = ", "ShopAddressDialog");
                        // RESULT_OK posts code 2 and closes the dialog; any other result code goes
                        // through sendCancelResult.
                        if (resultCode == Activity.RESULT_OK) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("code", 2);
                            getParentFragmentManager().setFragmentResult(requestKey, bundle);
                            dismiss();
                        } else {
                            sendCancelResult();
                        }
                    }
                };

                FragmentActivity context = requireActivity();

                // The receiver is sent as a Parcelable extra so that the address page can report
                // back to this dialog.
                ARouterWrapper.buildPostcard(context, "/feature_info/DeliveryAddressWebActivity")
                    .withString("appId", appId)
                    .withParcelable("result_receiver", resultReceiver)
                    .navigation(context);
                reportClick(ShopAddressDialog.this, "2");
            }
        });
        bottomSheet.setContentView(parentView);
        bottomSheet.c();

        bottomSheet.setCanceledOnTouchOutside(false);
        VBottomSheetBehavior behavior = bottomSheet.f();
        // Two or fewer addresses set e0 to 1; three or more also attach a fast scroller and set 2,
        // as does an empty list. For example, size 2 gives 1 and size 5 gives 2.
        if (addressList != null && !addressList.isEmpty()) {
            if (addressList.size() <= 2) {
                behavior.e0 = 1;
            } else {
                FastScrollerBuilder builder = new FastScrollerBuilder(recyclerView);
                builder.setPadding(-20);
                builder.loadResources();
                builder.build();
                behavior.e0 = 2;
            }
        } else {
            behavior.e0 = 2;
        }
        // Up to API level 35 the navigation bar is adjusted and the system UI flags are reset when
        // the sheet shows; higher levels only set D.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            BaseBottomSheetDialogFragment.adjustNavigationBar(bottomSheet);
            bottomSheet.Z = true;

            bottomSheet.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    // The window or its decor view may be absent, so the flags are changed only
                    // when both exist.
                    if (bottomSheet.getWindow() != null && bottomSheet.getWindow().getDecorView() != null) {
                        // Keep only the light status bar flag
                        int flags = bottomSheet.getWindow().getDecorView().getSystemUiVisibility()
                            & 0x2000;

                        // Writing back only that bit clears every other system UI visibility flag
                        // on the decor view.
                        bottomSheet.getWindow().getDecorView().setSystemUiVisibility(flags);
                    }

                }
            });
        } else {
            bottomSheet.D = true;
        }

        // Callback the sheet calls with itself; it reports a cancel and dismisses.
        bottomSheet.Q = new com.torviria.widget.sheet.a_2.e_2() {
            @Override
            public void a(com.torviria.widget.sheet.a_2 sheet) {
                sendCancelResult();
            }
        };
        // The host's common parameters are extended with app_id and the address count before the
        // show event is reported.
        if (requireActivity() instanceof BaseDialogActivity) {
            HashMap<String, String> params = ((BaseDialogActivity) requireActivity()).getCommonParams();
            params.put("app_id", appId);
            params.put("delivery_address_num", report);
            ReportHelper.getInstance().reportTraceEvent(true, ReportConstants.OAUTH_ADDRESS_DIALOG_SHOW, params);
        }

        return bottomSheet;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // A cancel is reported only if neither a pick nor the add button cleared the flag.
        if (cancelOnDismiss) {
            sendCancelResult();
        }
    }

    /**
     * Sends code 0 to requestKey, then dismisses.
     */
    public final void sendCancelResult() {
        Bundle bundle = new Bundle();
        bundle.putInt("code", 0);
        // getParentFragmentManager throws if the fragment is no longer attached to a fragment
        // manager.
        getParentFragmentManager().setFragmentResult(requestKey, bundle);
        dismiss();
    }

    /**
     * Reports a click of the given type along with the host's common parameters and app_id; it
     * does nothing when the host is not a BaseDialogActivity.
     */
    public static void reportClick(ShopAddressDialog dialog, String clickType) {
        if (dialog.requireActivity() instanceof BaseDialogActivity) {
            HashMap<String, String> params = ((BaseDialogActivity) dialog.requireActivity()).getCommonParams();
            params.put("app_id", dialog.appId);
            params.put("click_type", clickType);
            ReportHelper.getInstance().reportTraceEvent(true, ReportConstants.OAUTH_ADDRESS_DIALOG_CLICK, params);
        }
    }

    /** Told which address of the list was picked. */
    public interface AddressSelectListener {
        void onAddressSelected(AddressListItemBean item);
    }
}
