/*
 * Loads the personal-data page by sending the decoration query and the user-info query as one
 * batch on a background pool. The handler's parse step merges every response into one PersonalData
 * and records a status code in it. onResponse branches on that status: on success it fills the
 * activity's list, one code opens account verification, and other failures show a network-check
 * view. Each of the three retry listeners calls loadData again, so every retry sends both requests
 * anew.
 */
package com.evmerel.account.feature.info.presenter;

import android.text.TextUtils;
import android.view.View;

import app.switchui.CommonUtils;
import app.navigation.AccountVerifyNavigator;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import app.account.ui.BaseDialogActivity;
import app.profile.item.DetailItem;
import app.profile.item.SummaryItem;

import com.evmerel.account.base.bean.CurrentUserDecorationRspListBean;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.bean.PersonalInfoVO;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.net.BatchRequestTask;
import com.evmerel.account.base.net.RequestConfig;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.utils.ThreadPools;
import com.evmerel.account.feature.info.data.PersonalData;
import com.evmerel.account.feature.info.ui.PersonalDataActivity;
import com.evmerel.account.feature.verify.mvp.AccountVerifyBasePresenter;

import java.util.HashMap;
import java.util.List;

public final class PersonalDataPresenter extends AccountVerifyBasePresenter {

    /**
     * loadData uses this without a check, but the handler callbacks check it for null before use.
     */
    public PersonalDataActivity activity;
    /**
     * Written only after a load with status 0; the posted runnable reads it through the activity's
     * presenter when it runs.
     */
    public PersonalData personalData;

    public ReportHelper reporter;

    public final void loadData() {
        OkHttpManager okHttpManager = OkHttpManager.getInstance();

        OkHttpManager.ResponseHandler responseHandler = new OkHttpManager.ResponseHandler() {
            @Override
            public void onStart() {
                // Before the requests go out, the network-check view is shown with the reload
                // listener.
                if (activity != null) {
                    activity.onNetworkCheck(false, new PersonalDataReloadListener(PersonalDataPresenter.this));
                }
            }

            @Override
            public Object parse(Object[] data) {
                // One object collects the data from both responses; its stat keeps its default
                // unless a response changes it.
                PersonalData personalData = new PersonalData();
                for (Object obj : data) {
                    if (obj == null) {
                        // A null response marks -88888, but the loop goes on, so a later response
                        // with a nonzero code replaces the mark; for [null, code 5] the stat ends
                        // as 5 and onResponse takes the refresh path, not the retry path.
                        personalData.setStat(-88888);
                    }
                    if (obj instanceof DataRsp) {
                        DataRsp dataRsp = (DataRsp) obj;
                        Object body = dataRsp.mData;
                        int code = dataRsp.getCode();
                        // Code 20002 returns at once and skips any responses not yet read.
                        if (code == 20002) {
                            personalData.setStat(20002);
                            return personalData;
                        }
                        // A nonzero code is recorded, yet the body is still applied; when both
                        // responses fail, the later code wins.
                        if (code != 0) {
                            personalData.setStat(code);
                        }
                        if (body instanceof CurrentUserDecorationRspListBean) {
                            CurrentUserDecorationRspListBean currentUserDecorationRspList = (CurrentUserDecorationRspListBean) body;
                            List<CurrentUserDecorationRspListBean.CurrentUserDecRspBean> currentUserDecRspList = currentUserDecorationRspList.getCurrentUserDecRspBeanList();
                            if (currentUserDecRspList != null && currentUserDecRspList.size() > 0) {
                                for (CurrentUserDecorationRspListBean.CurrentUserDecRspBean currentUserDecRspBean : currentUserDecRspList) {
                                    int decType = currentUserDecRspBean.getDecType();
                                    // Only decoration types 1, 4 and 5 are taken over
                                    if ((decType == 1) || (decType == 4) || (decType == 5)) {
                                        // Later matching entries overwrite earlier ones, but only
                                        // with non-empty URLs; for type 1 with big URL A, then
                                        // type 4 with big URL B, the summary ends as B.
                                        DetailItem item = personalData.getPersonalDataBaseInfoItem();

                                        String decBigUrl = currentUserDecRspBean.getDecBigUrl();
                                        if (!TextUtils.isEmpty(decBigUrl)) {
                                            item.summary = decBigUrl;
                                        }
                                        String decSmallUrl = currentUserDecRspBean.getDecSmallUrl();
                                        if (!TextUtils.isEmpty(decSmallUrl)) {
                                            item.name = decSmallUrl;
                                        }
                                    }
                                }
                            }
                        } else if (body instanceof PersonalInfoVO) {
                            PersonalInfoVO personalInfoBean = (PersonalInfoVO) body;
                            // The decoration data sets summary and name on this same item, while
                            // the profile sets hint and detail, so the order of the two responses
                            // does not matter.
                            DetailItem baseInfoItem = personalData.getPersonalDataBaseInfoItem();
                            baseInfoItem.hint = personalInfoBean.getNickname();
                            baseInfoItem.detail = personalInfoBean.getBirthday();

                            SummaryItem safeInfoItem = personalData.getPersonalDataSafeInfoItem();
                            safeInfoItem.name = personalInfoBean.getUserName();
                            safeInfoItem.summary = personalInfoBean.getEncryptPhone();
                            safeInfoItem.hint = personalInfoBean.getEncryptEmail();
                            safeInfoItem.detail = personalInfoBean.getMaskRealName();
                        }
                        // This is called once for each DataRsp, so twice for a full batch.
                        personalData.initDeviceInfoItem();
                    }
                }
                return personalData;
            }

            @Override
            public void onResponse(Object response) {
                PersonalData personalData = (PersonalData) response;
                if (activity != null) {
                    int stat = personalData.getStat();
                    // -88888 leads to the retry listener, 0 to showing the data, 20002 to
                    // verification, and any other code to the refresh listener.
                    if (stat != -88888) {
                        if (stat == 0) {
                            PersonalDataPresenter.this.personalData = personalData;
                            activity.showLoading();
                            PersonalDataActivity personalDataActivity = activity;
                            personalDataActivity.loadingGroup.setVisibility(View.GONE);
                            personalDataActivity.recyclerView.setVisibility(View.VISIBLE);
                            // The flag lets only the first successful load while it is true send
                            // the load-complete report.
                            if (personalDataActivity.isLoading) {
                                personalDataActivity.isLoading = false;
                                PersonalDataPresenter presenter = personalDataActivity.presenter;
                                CommonUtils.logByMode("PersonalDataPresenter", "reportPersonalDataLoadComplete");
                                // PersonalDataActivity is stored as a BaseDialogActivity here to
                                // read the common report params.
                                BaseDialogActivity dialogActivity = presenter.activity;
                                if (dialogActivity != null) {
                                    HashMap<String, String> params = dialogActivity.getCommonParams();
                                    ReportSingleton.getInstance();
                                    ReportHelper.reportTraceEvent(true, ReportConstants.PERSONAL_DATA_PAGE_LOAD_COMPLETE, params);
                                }
                            }
                            // The loaded items replace the list's placeholder items on the main thread.
                            MainHandlerHolder.getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    // The runnable reads presenter.personalData when it runs, not
                                    // when it is posted, and replaces all items in the adapter.
                                    personalDataActivity.adapter.items.clear();
                                    personalDataActivity.adapter.items.addAll(personalDataActivity.presenter.personalData.buildItemList());
                                    personalDataActivity.adapter.notifyDataSetChanged();
                                }
                            });
                        } else if (stat == 20002) {
                            // The activity starts account verification with request code 2006.
                            AccountVerifyNavigator.openAccountVerify(activity, 2006);
                        } else {
                            // Any other failure code shows the network check with the refresh
                            // listener and true.
                            activity.onNetworkCheck(true, new PersonalDataRefreshListener(PersonalDataPresenter.this));
                        }
                    } else {
                        // A null response shows the network check with the retry listener and
                        // false.
                        activity.onNetworkCheck(false, new PersonalDataRetryListener(PersonalDataPresenter.this));
                    }
                }
            }
        };

        RequestConfig[] requestConfigs = new RequestConfig[2];
        HashMap<String, String> decHeaderParams = new HashMap<>();
        // The decoration query sends no body params.
        requestConfigs[0] = new RequestConfig<>(Method.POST, "https://accountinfo.example/userplatform/apk/query/user/decorate", null, new PersonalDataPresenter$2(this));
        HashMap<String, String> params = new HashMap<>();
        String openid = BBKAccountManager.getInstance().getUserData("openid");
        params.put("openid", openid);
        // buildRequest is called on activity without a null check, so loadData needs an attached
        // activity.
        activity.buildRequest(params);
        requestConfigs[1] = new RequestConfig<>(Method.POST, "https://accountinfo.example/userplatform/apk/query/userinfo", params, new PersonalDataPresenter$3(this));

        // loadData returns at once; the batch runs on the cached pool and reports back through
        // responseHandler.
        ThreadPools.getCachedExecutor().execute(new BatchRequestTask(okHttpManager, requestConfigs, responseHandler));
    }
}
