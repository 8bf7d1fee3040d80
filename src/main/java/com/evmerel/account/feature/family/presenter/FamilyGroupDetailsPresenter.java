/*
 * Fetches one family member's details by openid and builds the details page that fits both the
 * viewer's role and the member's role. On code 0 it picks a FamilyDetailsBasePage subclass and
 * inflates that page's layout into the activity's content view. It then gives the page a new
 * FamilyGroupDetailsViewPresenter and binds the response to it. For a member whose account role is
 * 2, it also brings the locally stored child phone in line with the downloaded one. A failure
 * shows the view's retry prompt, which sends the same request again; other result codes lead to
 * account verification, closing the activity or a message.
 */
package com.evmerel.account.feature.family.presenter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.data.db.childaccount.ChildAccountOperator;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.utils.NetUtil;
import com.evmerel.account.feature.family.bean.FamilyMemDetailsRspBean;
import com.evmerel.account.feature.family.ui.FamilyMemberDetailsActivity;
import com.google.gson.Gson;
import com.vivo.ic.VLog;

import app.ui.listeners.BasePresenter;
import app.avatar2.ChildMemberDetailsPage;
import app.avatar2.ChildOtherDetailsView;
import app.avatar2.FamilyChildDetailsPage;
import app.avatar2.FamilyDetailsBasePage;
import app.avatar2.FamilyOtherDetailsPage;
import app.avatar2.FamilySelfDetailsHolder;
import app.avatar2.OrganizerFamilyView;
import app.avatar2.OrganizerSelfView;
import app.avatar2.SelfDetailsPage;
import app.account.view.AccountView;
import app.navigation.AccountVerifyNavigator;
import app.report.ReportHelper;
import app.switchui.CommonUtils;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public final class FamilyGroupDetailsPresenter extends BasePresenter {
    private static final String TAG = "FamilyGroupDetailsPresenter";
    /**
     * Activity that receives the results. Every callback checks it for null first and returns, so
     * once it is cleared, late responses touch no UI.
     */
    public FamilyMemberDetailsActivity view;

    /**
     * Data from the latest code-0 response. It is overwritten on each success, with null too when
     * the response carries no data.
     */
    public FamilyMemDetailsRspBean memberDetails;
    public ReportHelper reportHelper;

    /**
     * The activity argument is used to build the page and to retry, while the view field receives
     * the results; they are separate references.
     */
    public void startRequest(String openid, FamilyMemberDetailsActivity activity) {
        CommonUtils.logByMode(TAG, "----------startRequest------------");
        HashMap<String, String> params = new HashMap<>();
        params.put("queryOpenid", openid);
        params.put("msminv", "25012200");
        OkHttpManager.getInstance().submitAsync(Method.POST, "https://account-api.example/usrprd/v5/family/queryDetail",
                params, new CallBack<DataRsp<FamilyMemDetailsRspBean>>() {
            @Override
            public void onFailure(Call call, Exception exception) {
                if (view == null) {
                    return;
                }
                // The retry listener calls startRequest again with the same openid and activity,
                // so each retry is a new request with a new callback.
                view.onNetworkCheck(false, new NetUtil.OnRetryListener() {
                    @Override
                    public void onRetry() {
                        startRequest(openid, activity);
                    }
                });
                VLog.e(TAG, "startRequest failure", exception);
            }

            @Override
            public void onResponse(Response response, String s, DataRsp<FamilyMemDetailsRspBean> rsp) {
                if (view == null) {
                    return;
                }
                // A null response returns silently, with no message and no retry prompt.
                if (rsp == null) {
                    return;
                }
                view.showLoading();
                CommonUtils.logByMode(TAG, "startRequest response");
                switch (rsp.getCode()) {
                    case 0:
                        // This is stored even when mData is null; in that case no page is built
                        // and the phone check below is skipped.
                        memberDetails = rsp.mData;
                        FamilyDetailsBasePage detailsHelper = null;
                        if (memberDetails != null) {
                            // the page depends on the current user's role and on the shown member's role
                            int userRole = memberDetails.getCurrentUserRole();
                            int groupRole = memberDetails.getAccountRole();
                            // Example: userRole 1 and groupRole 1 with getCurrentUser() == 1 gives
                            // FamilySelfDetailsHolder, and any other getCurrentUser() value gives
                            // FamilyOtherDetailsPage. A role outside 0..2 on either side leaves
                            // detailsHelper null.
                            if (userRole == 0) {
                                if (groupRole == 0) {
                                    detailsHelper = new OrganizerSelfView(activity);
                                } else if (groupRole == 1) {
                                    detailsHelper = new OrganizerFamilyView(activity);
                                } else if (groupRole == 2) {
                                    detailsHelper = new ChildMemberDetailsPage(activity);
                                }
                            } else if (userRole == 1) {
                                if (groupRole == 0) {
                                    detailsHelper = new FamilyOtherDetailsPage(activity);
                                } else if (groupRole == 1) {
                                    if (memberDetails.getCurrentUser() == 1) {
                                        detailsHelper = new FamilySelfDetailsHolder(activity);
                                    } else {
                                        detailsHelper = new FamilyOtherDetailsPage(activity);
                                    }

                                } else if (groupRole == 2) {
                                    detailsHelper = new FamilyChildDetailsPage(activity);
                                }
                            } else if (userRole == 2) {
                                if (groupRole == 0 || groupRole == 1) {
                                    detailsHelper = new ChildOtherDetailsView(activity);
                                } else if (groupRole == 2) {
                                    if (memberDetails.getCurrentUser() == 1) {
                                        detailsHelper = new SelfDetailsPage(activity);
                                    } else {
                                        detailsHelper = new ChildOtherDetailsView(activity);
                                    }
                                }
                            }
                            if (view != null) {
                                // This is assigned even when detailsHelper is null, so the
                                // activity's earlier page reference is replaced either way.
                                view.detailsHelper = detailsHelper;
                                if (detailsHelper != null) {
                                    LinearLayout contentLayout = view.contentView;
                                    // The layout is inflated with contentLayout as parent but not
                                    // attached, and addView below attaches it. If the page's
                                    // activity is null, rootView keeps whatever it held before,
                                    // and nothing is added when that is null.
                                    if (detailsHelper.activity != null) {
                                        detailsHelper.rootView = LayoutInflater.from(detailsHelper.activity)
                                                .inflate(detailsHelper.getLayoutId(), contentLayout, false);
                                    }
                                    View rootView = detailsHelper.rootView;
                                    if (rootView != null) {
                                        view.contentView.addView(rootView);
                                        // The organizer account and nickname are copied from the
                                        // activity onto the page.
                                        String organizeAccount = view.organizeAccount;
                                        String organizeNickname = view.organizeNickname;
                                        if (detailsHelper.rootView != null) {
                                            // Every field of the page and its presenter is
                                            // assigned before initView() and bindDetails() run,
                                            // and bindDetails() comes last.
                                            FamilyGroupDetailsViewPresenter viewPresenter = new FamilyGroupDetailsViewPresenter();
                                            viewPresenter.page = detailsHelper;
                                            viewPresenter.reportHelper = new ReportHelper();
                                            viewPresenter.gson = new Gson();
                                            detailsHelper.presenter = viewPresenter;
                                            viewPresenter.memberDetails = memberDetails;
                                            detailsHelper.organizeAccount = organizeAccount;
                                            detailsHelper.organizeNickname = organizeNickname;
                                            detailsHelper.initView();
                                            detailsHelper.bindDetails(memberDetails);
                                        }
                                    }
                                }
                            }
                        }
                        if (memberDetails != null) {
                            ChildAccountOperator childAccountOperator = new ChildAccountOperator();
                            // The phone check applies only to role 2. The local phone is looked up
                            // by openid, and an update happens only when the downloaded phone is
                            // non-empty and differs from it. So an empty downloaded phone never
                            // overwrites the local value.
                            if (memberDetails.getAccountRole() == 2) {
                                String phone = childAccountOperator.getChildPhone(memberDetails.getOpenid());
                                String phoneDownloaded = memberDetails.getPhone();
                                if (!TextUtils.isEmpty(phoneDownloaded) && !TextUtils.equals(phoneDownloaded, phone)) {
                                    childAccountOperator.updateChildPhone(memberDetails.getOpenid(), phoneDownloaded, new ChildAccountUpdateListener());
                                }
                            }
                        }
                        break;
                    case 20002:
                        // Opens account verification with 12 as its second argument; no page is
                        // built.
                        AccountVerifyNavigator.openAccountVerify(view, 12);
                        break;
                    // Shows the server message if there is one, then finishes the activity with 1.
                    case 30036:
                        if (!TextUtils.isEmpty(rsp.getMsg())) {
                            view.showResultCode(0, rsp.getMsg());
                        }
                        view.finishActivity(1);
                        break;
                    // Any other code only shows the message, and the activity stays open.
                    default:
                        if (!TextUtils.isEmpty(rsp.getMsg())) {
                            view.showResultCode(0, rsp.getMsg());
                        }
                }
            }
        }, false);
    }

    /**
     * After the base call, view is null, so any callback still pending returns at its null check.
     */
    @Override
    public void initViewIfPresent(AccountView view) {
        super.initViewIfPresent(view);
        this.view = null;
    }

}
