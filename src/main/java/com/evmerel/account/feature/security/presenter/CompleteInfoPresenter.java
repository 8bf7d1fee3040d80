/*
 * Asks the server which security items the account is missing and lists prompts for completing
 * them. The request parameters are built by the activity, and the response flags decide which of
 * three prompts to add: emergency contact, email, or password question (indexes 1, 2 and 3). A
 * page-in event is reported with the missing indexes joined into a string. The activity is then
 * finished when nothing is missing; otherwise the new list is diffed into its adapter.
 */
package com.evmerel.account.feature.security.presenter;

import android.text.TextUtils;

import androidx.recyclerview.widget.DiffUtil;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.feature.security.bean.CompleteInfoRspBean;
import com.evmerel.account.feature.security.ui.CompleteInfoActivity;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.ArrayList;
import java.util.HashMap;

import account.security.list.CompleteInfoAdapter;
import account.list.item.IndexedListItem;
import logging.LogUtils;
import listitem.ListItem;
import app.ui.listeners.BasePresenter;
import okhttp3.Call;
import okhttp3.Response;
import ui.recycler.MessageDiffCallback;
import app.report.ReportHelper;
import app.report.ReportSingleton;

public final class CompleteInfoPresenter extends BasePresenter {
    public CompleteInfoActivity activity;
    public ReportHelper reportHelper;

    /**
     * Reads the string resource through BaseLib's context and returns "" on any exception, so a
     * failed lookup leaves an empty label instead of throwing.
     */
    public static String getStringSafe(CompleteInfoPresenter completeInfoPresenter, int id) {
        String str = "";

        try {
            str = BaseLib.getContext().getString(id);
        } catch (Exception e) {
            // Fall back to an empty string
        }

        return str;
    }

    /**
     * Does nothing without an attached activity, and clears the displayed account name before the
     * request goes out.
     */
    public final void requestCompleteInfo() {
        if (this.activity == null) {
            return;
        }
        this.activity.setAccountName("");
        HashMap hashMap = (HashMap) this.activity.buildRequest(new HashMap());
        String url = "https://api.account.example/usrprd/v5/tfa/complete/info";
        OkHttpManager.getInstance().submitAsync(Method.POST, url, hashMap, new CallBack<DataRsp<CompleteInfoRspBean>>() {
            public void onFailure(Call call, Exception e) {
                if (activity != null) {
                    activity.showDialog();
                    activity.dismissLoading();
                }

            }

            public void onResponse(Response response, String body, DataRsp<CompleteInfoRspBean> completeInfoRspBeanDataRsp) {
                LogUtils.logByMode("CompleteInfoPresenter", "responeBean");
                if (activity != null) {
                    // A null body returns before showDialog, so no dialog call happens in that
                    // case.
                    if (completeInfoRspBeanDataRsp == null) {
                        return;
                    }

                    activity.showDialog();
                    int code = completeInfoRspBeanDataRsp.getCode();
                    String msg = completeInfoRspBeanDataRsp.getMsg();
                    VLog.i("CompleteInfoPresenter", "code=" + code + ",msg=" + msg);
                    // A non-zero code shows the server message and builds no list.
                    if (code != 0) {
                        activity.showResultCode(0, msg);
                    } else {
                        CompleteInfoRspBean completeInfoRspBeanData = completeInfoRspBeanDataRsp.mData;
                        LogUtils.logByMode("CompleteInfoPresenter", "completeInfoRspBean=" + completeInfoRspBeanData);
                        if (completeInfoRspBeanData == null) {
                            return;
                        }

                        ArrayList<ListItem> arrayList = new ArrayList<>();
                        StringBuffer stringBuffer = new StringBuffer();
                        // Any flag value other than 1 counts as missing. For example, with contact
                        // 1, email 0 and password question 0, two items are added (indexes 2 and
                        // 3) and the string becomes "23".
                        if (completeInfoRspBeanData.getHasEmergencyContact() != 1) {
                            arrayList.add(new IndexedListItem(getStringSafe(CompleteInfoPresenter.this, R.string.add_ec_contact_view), 1, R.drawable.dc_ec_bg, getStringSafe(CompleteInfoPresenter.this, R.string.ec_contact_tips_sub)));
                            stringBuffer.append("1");
                        }

                        if (completeInfoRspBeanData.getHasEmail() != 1) {
                            arrayList.add(new IndexedListItem(getStringSafe(CompleteInfoPresenter.this, R.string.bind_email_title), 2, R.drawable.dc_email_bg, getStringSafe(CompleteInfoPresenter.this, R.string.bind_email_title_sub)));
                            stringBuffer.append("2");
                        }

                        if (completeInfoRspBeanData.getHasPwdPro() != 1) {
                            arrayList.add(new IndexedListItem(getStringSafe(CompleteInfoPresenter.this, R.string.bind_pwd_que_title), 3, R.drawable.dc_pwd_que_bg, getStringSafe(CompleteInfoPresenter.this, R.string.bind_pwd_que_title_sub)));
                            stringBuffer.append("3");
                        }

                        String s = stringBuffer.toString();
                        LogUtils.logByMode("CompleteInfoPresenter", "reportChangePwdPageIn");
                        if (activity != null) {
                            HashMap<String, String> hashMap = activity.getCommonParams();
                            // widget_bs is left out of the report when nothing is missing.
                            if (!TextUtils.isEmpty(s)) {
                                hashMap.put("widget_bs", s);
                            }

                            ReportSingleton.getInstance();
                            reportHelper.reportTraceEvent(true, ReportConstants.DC_COMPLETE_INFO_PAGE_IN, hashMap);
                        }

                        CompleteInfoActivity completeInfoActivity = activity;
                        // With nothing left to complete, the page closes itself.
                        if (arrayList.size() == 0) {
                            completeInfoActivity.finish();
                        } else {
                            // Apply the new list to the adapter through a diff
                            CompleteInfoAdapter adapter = completeInfoActivity.infoAdapter;
                            // dataList is the adapter's own list, so clearing and refilling it
                            // changes the adapter's data in place.
                            ArrayList dataList = adapter.items;
                            // The diff has to be calculated against the old contents, which is why
                            // dataList is cleared only after calculateDiff has run.
                            DiffUtil.calculateDiff(new MessageDiffCallback(dataList, arrayList)).dispatchUpdatesTo(adapter);
                            dataList.clear();
                            dataList.addAll(arrayList);
                        }
                    }

                }
            }
        }, false);
    }
}
