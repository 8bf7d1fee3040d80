/*
 * Drives a family-member details screen by sending family API requests through OkHttpManager. Each
 * asynchronous callback either stores its result in a presenter field or calls the page to show
 * details, messages or dialogs, or to close the screen. memberDetails is filled by
 * requestMemberDetails, and many other methods read the target openid, roles and space id from it,
 * so it must be loaded before they run. Callbacks that touch the view check page first, and
 * initViewIfPresent clears page. The report methods add member fields to the page's common
 * parameters and send them as tracking events.
 */
package com.evmerel.account.feature.family.presenter;

import android.text.TextUtils;

import app.avatar2.DetailsRefreshListener;
import app.avatar2.FamilyDetailsBasePage;
import avatar2.KnownClickListener;
import app.contract.BaseModelPresenter;
import app.contract.FamilyMemberView;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import app.switchui.CommonUtils;
import app.account.view.AccountView;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.BirthdayMergeRspBean;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.helper.UserManagerHelper;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.widget.dialog.DialogHelper;
import com.evmerel.account.feature.family.bean.FamilyMemDetailsRspBean;
import com.evmerel.account.feature.family.bean.FamilyMemStatusBean;
import com.evmerel.account.feature.family.bean.FamilyRelationRspBean;
import com.evmerel.account.feature.family.ui.RemoveChildStateActivity;
import com.evmerel.account.feature.family.web.ChildBindPhoneActivity;
import com.google.gson.Gson;
import com.vivo.ic.VLog;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public final class FamilyGroupDetailsViewPresenter extends BaseModelPresenter {
    /**
     * Set from the details reply on code 0, and set to null when that reply carries no data. Many
     * methods dereference it without a check, so they throw NullPointerException until a details
     * request has succeeded.
     */
    public FamilyMemDetailsRspBean memberDetails;
    /**
     * Written only by the business-status reply on code 0; nothing is redrawn when it changes.
     */
    public FamilyMemStatusBean memberStatus;
    /**
     * This list and the next one are replaced together by the relation-list callback, which also
     * keeps a JSON copy in preferences.
     */
    public List<FamilyRelationRspBean.FamilyRoleBean> familyRoleBeans;
    public List<FamilyRelationRspBean.FamilyRelation> familyRelations;
    /**
     * The view this presenter drives. Callbacks return early while it is null, and
     * initViewIfPresent sets it to null.
     */
    public FamilyDetailsBasePage page;
    /**
     * Used by the relation-list callback to serialize the reply before it is stored.
     */
    public Gson gson;
    /**
     * Sends every tracking event except the birthday result, which goes through
     * ReportHelper.getInstance() instead.
     */
    public ReportHelper reportHelper;

    /**
     * Fetches a member's details by openid and routes the reply by code. Code 0 stores the details
     * and shows them. 20002 shows login expiry. 30036 shows any message and then closes the page
     * with RESULT_OK. Any other code shows a non-empty message.
     */
    public void requestMemberDetails(final String openid) {
        CommonUtils.logByMode("FamilyMemberDetailsPresenter",
            "----------requestVideData------------");
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("queryOpenid", openid);
        paramsMap.put("msminv", "25012200");

        OkHttpManager.getInstance()
            .submitAsync(Method.POST,
                "https://usrsys.example/usrprd/v5/family/queryDetail",
                paramsMap,
                new CallBack<DataRsp<FamilyMemDetailsRspBean>>() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        if (page == null) {
                            return;
                        }

                        VLog.e("FamilyMemberDetailsPresenter",
                            "startRequest failure", e);
                    }

                    @Override
                    public void onResponse(Response response,
                        String resp,
                        final DataRsp<FamilyMemDetailsRspBean> rspBean) {
                        if (page == null || rspBean == null) {
                            return;
                        }
                        CommonUtils.logByMode("FamilyMemberDetailsPresenter",
                            "startRequest response");
                        int code = rspBean.getCode();
                        // memberDetails is overwritten even when mData is null, which drops the
                        // previous details, but the page is updated only for non-null data.
                        if (0 == code) { // success
                            memberDetails = rspBean.mData;
                            if (memberDetails != null) {
                                page.showMemberDetails(memberDetails);
                            }
                        } else if (20002 == code) {
                            page.showLoginExpired();
                        } else if (30036 == code) {
                            // For 30036 the message is shown only when non-empty, but the page is
                            // always closed.
                            if (!TextUtils.isEmpty(rspBean.getMsg())) {
                                page.showResultCode(0, rspBean.getMsg());
                            }
                            // setResult comes before finish so the caller receives RESULT_OK when
                            // this screen closes. It is skipped when the page has no activity, but
                            // finish still runs.
                            if (page.activity != null) {
                                page.activity.setResult(
                                    androidx.appcompat.app.AppCompatActivity.RESULT_OK);
                            }
                            page.finish();
                        } else if (!TextUtils.isEmpty(rspBean.getMsg())) {
                            page.showResultCode(0, rspBean.getMsg());
                        }
                    }
                }, false);
    }

    /**
     * Fetches a target member's business status within a group, with fromType sent as type. A
     * code-0 reply only updates memberStatus and does not redraw the page; any other code shows a
     * non-empty message.
     */
    public void requestBusinessStatus(String fromType, String groupId, String openid) {
        CommonUtils.logByMode("FamilyMemberDetailsPresenter",
            "----------requestVideData------------");
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("targetOpenid", openid);
        paramsMap.put("groupId", groupId);
        paramsMap.put("type", fromType);

        OkHttpManager.getInstance()
            .submitAsync(Method.POST,
                "https://usrsys.example/usrprd/v5/family/business/status",
                paramsMap,
                new CallBack<DataRsp<FamilyMemStatusBean>>() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        if (page == null) {
                            return;
                        }
                        VLog.e("FamilyMemberDetailsPresenter",
                            "startRequest failure", e);
                    }

                    @Override
                    public void onResponse(Response response,
                        String resp,
                        final DataRsp<FamilyMemStatusBean> rspBean) {
                        if (page == null || rspBean == null) {
                            return;
                        }
                        // This log line includes the whole response body, unlike the other
                        // response logs here.
                        CommonUtils.logByMode("FamilyMemberDetailsPresenter",
                            "startRequest response=" + resp);
                        if (0 == rspBean.getCode()) {
                            memberStatus = rspBean.mData;
                        } else if (!TextUtils.isEmpty(rspBean.getMsg())) {
                            page.showResultCode(0, rspBean.getMsg());
                        }
                    }
                }, false);
    }

    /**
     * Changes the member's account role and needs memberDetails to be loaded. accountRole is
     * compared as a string with the current role, so "2" against a current role of 2 returns
     * without sending anything. The reply is reported first, and then the code decides what the
     * page does: 0 refreshes, 20002 shows login expiry, and other codes show a non-empty message.
     */
    public void modifyMemberRole(String accountRole,
        FamilyDetailsBasePage.RoleModifyListener.ReloadCallback callback) {
        VLog.i("FamilyMemberDetailsPresenter",
            "----------modifyMemRoleOrRelation------------");
        String currentAccountRole = String.valueOf(memberDetails.getAccountRole());
        if (accountRole.equals(currentAccountRole)) {
            return;
        }

        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("targetOpenid", memberDetails.getOpenid());
        paramsMap.put("modifyType", String.valueOf(0));
        paramsMap.put("role", accountRole);

        OkHttpManager.getInstance()
            .submitAsync(Method.POST,
                "https://usrsys.example/usrprd/v5/family/"
                    + "modifyRoleOrRelation",
                paramsMap, new CallBack<DataRsp<Object>>() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        if (page == null) {
                            return;
                        }
                        VLog.e("FamilyMemberDetailsPresenter",
                            "modifyMemRoleOrRelation failure", e);
                    }

                    @Override
                    public void onResponse(Response response,
                        String resp, DataRsp<Object> rspBean) {
                        if (page == null || rspBean == null) {
                            return;
                        }
                        CommonUtils.logByMode("FamilyMemberDetailsPresenter",
                            "modifyMemRoleOrRelation response");
                        boolean successCode = rspBean.getCode() == 0;
                        String reasonCode = String.valueOf(rspBean.getCode());
                        if (page != null) {
                            HashMap<String, String> paramsMap = page.getCommonParams();
                            // reasonCode comes from an int, so it is never empty. For example,
                            // code 1001 gives issuc "2" and reason "1001", while code 0 gives
                            // issuc "1" and the literal reason "null".
                            paramsMap.put("issuc", successCode ? "1" : "2");
                            if (!successCode && !TextUtils.isEmpty(
                                reasonCode)) {
                                paramsMap.put("reason", reasonCode);
                            } else {
                                paramsMap.put("reason", "null");
                            }
                            ReportSingleton.getInstance();
                            reportHelper.reportTraceEvent(true,
                                    ReportConstants.UPDATE_FAMILY_ROLE_CLICK,
                                    paramsMap);
                        }

                        // The callback is only tested for null to decide whether the child's
                        // space is removed (without a confirm dialog or a refresh); it is never
                        // called. The removal parses spaceId with Integer.parseInt, so it needs a
                        // numeric spaceId. Otherwise NumberFormatException is thrown inside this
                        // callback.
                        int code = rspBean.getCode();
                        if (0 == code) { // success
                            if (callback != null) {
                                page.deleteKidSpace(Integer.parseInt
                                                (page.presenter.
                                                    memberDetails.
                                                    getSpaceId()),
                                        false, false);
                            }
                            // The page is refreshed after code 0 whether or not the space deletion
                            // above ran.
                            if (page != null) {
                                page.refreshPage();
                            }
                        } else if (20002 == code) {
                            page.showLoginExpired();
                        } else if (!TextUtils.isEmpty(rspBean.getMsg())) {
                            page.showResultCode(0, rspBean.getMsg());
                        }
                    }
                }, false);
    }

    /**
     * Removes the target member from the family. Code 0 reports success, shows any message, closes
     * the page and reports a kid-removal confirm with reason 0. 14123 only offers a retry dialog,
     * with no reports. 20002 and any other code report failure with the code as reason, then show
     * login expiry or a non-empty message.
     */
    public void removeFamilyMember() {
        VLog.i("FamilyMemberDetailsPresenter",
            "----------removeFamilyMem------------");
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("targetOpenid", memberDetails.getOpenid());

        OkHttpManager.getInstance().
            submitAsync(Method.POST,
                "https://usrsys.example/usrprd/v5/family/remove",
                paramsMap, new CallBack<DataRsp<Object>>() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        if (page == null) {
                            return;
                        }
                        VLog.e("FamilyMemberDetailsPresenter",
                                "removeFamilyMem failure", e);
                    }

                    @Override
                    public void onResponse(Response response,
                            String resp, DataRsp<Object> rspBean) {
                        if (page == null || rspBean == null) {
                            return;
                        }
                        CommonUtils.logByMode("FamilyMemberDetailsPresenter",
                                "removeFamilyMem response");
                        int code = rspBean.getCode();
                        if (0 == code) { // success
                            // Passing null with success true records the reason as the string
                            // "null".
                            reportRemoveMemberDialogOk(null, true);
                            if (!TextUtils.isEmpty(rspBean.getMsg())) {
                                page.showResultCode(0, rspBean.getMsg());
                            }
                            page.finish();
                            reportRemoveKidConfirm(0, true);
                        } else if (14123 == code) {
                            // This branch sends neither report and leaves the page open behind the
                            // retry dialog.
                            page.showRetryDialog();
                        } else if (20002 == code) {
                            reportRemoveMemberDialogOk(
                                String.valueOf(rspBean.getCode()), false);
                            page.showLoginExpired();
                            reportRemoveKidConfirm(rspBean.getCode(), false);
                        } else {
                            reportRemoveMemberDialogOk(
                                String.valueOf(rspBean.getCode()), false);
                            if (!TextUtils.isEmpty(rspBean.getMsg())) {
                                page.showResultCode(0, rspBean.getMsg());
                            }
                            reportRemoveKidConfirm(rspBean.getCode(), false);
                        }
                    }
                }, false);
    }

    /**
     * Starts child removal. If the member's space id matches a user that UserManagerHelper reports
     * as existing, and the current user is the main user, it opens RemoveChildStateActivity with
     * request code 102. Otherwise it shows a confirmation dialog whose callback is a
     * DetailsRefreshListener for the page, and reports that the dialog was shown.
     */
    public void removeChild() {
        if (page == null) {
            return;
        }
        String spaceId = memberDetails.getSpaceId();
        // An empty spaceId skips parseInt and takes the dialog path, but a non-empty, non-numeric
        // one throws NumberFormatException here before either branch runs.
        if (!TextUtils.isEmpty(spaceId)
                && UserManagerHelper.getInstance().
                isUserExist(Integer.parseInt(spaceId))
                && FunctionUtils.isMainUser()) {
            RemoveChildStateActivity.startRemoveChildState(
                    102,
                    memberDetails.getCurrentUserRole(),
                    page.activity, memberDetails.getOpenid(),
                    memberDetails.getSpaceId(),
                    memberDetails.getNickname());
        } else {
            // The dialog and its report are skipped when the activity is missing or finishing, so
            // nothing is shown on a closing screen.
            if (page.activity != null && !page.activity.isFinishing()) {
                String titleContent = page.activity.getString(
                        R.string.remove_child_dialog_msg);
                String okText = page.activity.getString(
                        R.string.family_remove_member_dialog_ok);
                String cancelText = page.activity.getString(
                        R.string.cancel_btn);
                DialogHelper.showCustomDialog(page.activity,
                        page.activity.getSupportFragmentManager(), "RemoveChildDialog",
                        titleContent, null,
                        "", okText, cancelText,
                        2)
                        .callback = new DetailsRefreshListener(page);
                // The report reads the presenter and page through page.presenter rather than
                // through this object's own fields.
                FamilyGroupDetailsViewPresenter detailsPresenter = page.presenter;
                FamilyDetailsBasePage detailsPage = detailsPresenter.page;
                if (detailsPage != null) {
                    HashMap<String, String> params = detailsPage.getCommonParams();
                    params.put("role", String.valueOf(
                            detailsPresenter.memberDetails.getCurrentUserRole()));
                    Integer spaceUserId;
                    // A null or non-numeric space id falls back to -1, so child_space still gets
                    // "1" or "0" from isUserExist(-1).
                    try {
                        spaceUserId = Integer.valueOf(detailsPresenter.memberDetails.getSpaceId());
                    } catch (NumberFormatException e) {
                        spaceUserId = -1;
                    }
                    if (spaceUserId != null) {
                        params.put("child_space", UserManagerHelper.getInstance().
                                isUserExist(spaceUserId) ? "1" : "0");
                    }
                    ReportSingleton.getInstance();
                    detailsPresenter.reportHelper.reportTraceEvent(true,
                            ReportConstants.REMOVE_KID_CONFIRM_DIALOG_SHOW,
                            params);
                }
            }
        }
    }

    /**
     * Changes the member's gender. The new value is compared as a string with the current one, and
     * an unchanged value sends nothing. After code 0, the details are fetched again with the
     * loaded member's openid so the page shows the stored gender.
     */
    public void modifyUserInfo(String gender) {
        VLog.i("FamilyMemberDetailsPresenter",
            "----------modifyUserInfo------------");
        String currentGender = String.valueOf(memberDetails.getGender());
        if (gender.equals(currentGender)) {
            return;
        }

        HashMap<String, String> paramsMap
            = new HashMap<String, String>();
        paramsMap.put("targetOpenid", memberDetails.getOpenid());
        paramsMap.put("gender", gender);

        OkHttpManager.getInstance()
            .submitAsync(Method.POST,
                "https://usrsys.example/usrprd/v5/family/modifyUserinfo",
                paramsMap, new CallBack<DataRsp<Object>>() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        // This failure handler only logs, so it does not look at page.
                        VLog.e("FamilyMemberDetailsPresenter",
                            "modifyUserInfo failure", e);
                    }

                    @Override
                    public void onResponse(Response response,
                        String resp, DataRsp<Object> rspBean) {
                        if (page == null || rspBean == null) {
                            return;
                        }
                        CommonUtils.
                        logByMode("FamilyMemberDetailsPresenter",
                            "modifyUserInfo response");
                        int code = rspBean.getCode();
                        if (0 == code) {
                            requestMemberDetails(memberDetails.getOpenid());
                        } else if (20002 == code) {
                            page.showLoginExpired();
                        } else if (!TextUtils.isEmpty(rspBean.getMsg())) {
                            page.showResultCode(0, rspBean.getMsg());
                        }
                    }
                }, false);
    }

    /**
     * Deletes a kid space by sending operateType "0" for the given spaceId. refresh decides
     * whether the member's details are fetched again after code 0.
     */
    public void requestDeleteKidSpace(final String spaceId, final boolean refresh) {
        VLog.i("FamilyMemberDetailsPresenter",
                "requestDeleteKidSpace start");
        requestKidSpace(spaceId, "0", refresh);
    }

    /**
     * Sends the kid-space request with the given operateType for the member's space; details are
     * fetched again on code 0. The callback only marks the page's click that asked (it has no
     * methods).
     */
    public void requestChildSpaceOperation(String operateType, FamilyDetailsBasePage.ResultCallback callback) {
        requestKidSpace(memberDetails.getSpaceId(), operateType, true);
    }

    /** Sends the kid-space request; with refresh, the member's details are fetched again on code 0. */
    private void requestKidSpace(final String spaceId, String operateType, final boolean refresh) {
        HashMap<String, String> paramsMap
            = new HashMap<String, String>();
        // targetOpenid always comes from memberDetails, even when requestDeleteKidSpace passes
        // spaceId in separately.
        paramsMap.put("targetOpenid", memberDetails.getOpenid());
        paramsMap.put("spaceId", spaceId);
        paramsMap.put("operateType", operateType);

        OkHttpManager.getInstance().
            submitAsync(Method.POST,
                "https://usrsys.example/usrprd/v5/family/space",
                paramsMap, new CallBack<String>() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        VLog.e("FamilyMemberDetailsPresenter", "", e);
                    }

                    @Override
                    public void onResponse(Response response, String resp,
                            String result) {
                        // TextUtils.isEmpty covers both a null and an empty reply, and either one
                        // is ignored.
                        if (TextUtils.isEmpty(result)) {
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // The raw string is parsed here. getInt throws JSONException when code
                            // is missing or not a number, and the catch below logs it.
                            int code = jsonObject.getInt("code");
                            if (0 == code) {
                                // The re-fetch does not look at page; the callback in
                                // requestMemberDetails checks it when that reply arrives.
                                if (refresh) {
                                    requestMemberDetails(
                                            memberDetails.getOpenid());
                                }
                            }
                        } catch (Exception e) {
                            VLog.e("FamilyMemberDetailsPresenter", "", e);
                        }
                    }
                }, false);
    }

    /**
     * Asks the server to merge the member's birthday, with the member sent as targetUnifyOpenid. A
     * network failure switches the page to the net-error layout. Code 0 refreshes the page and
     * then shows a dialog carrying the merge-birthday tip and a KnownClickListener. Any other code
     * shows the server message without the empty check used elsewhere.
     */
    public void requestBirthdayMerge() {
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("targetUnifyOpenid", memberDetails.getOpenid());

        OkHttpManager.getInstance().
            submitAsync(Method.POST,
                "https://usrsys.example/usrprd/v5/family/birthday/unify",
                paramsMap, new CallBack<DataRsp<BirthdayMergeRspBean>>() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        if (page != null) {
                            page.setLayoutMode(R.string.net_error_abnormal_tip,
                                0);
                        }
                    }

                    @Override
                    public void onResponse(Response response, String resp,
                            DataRsp<BirthdayMergeRspBean> rspBean) {
                        if (rspBean == null || page == null) {
                            return;
                        }
                        if (0 == rspBean.getCode()) { // success
                            page.refreshPage();
                            com.torviria.widget.dialog.k_2 dialogBuilder =
                                new com.torviria.widget.dialog.k_2(page.activity, -1);
                            dialogBuilder.H(R.string.role_merge_birthday_info_tips);
                            dialogBuilder.F(R.string.verify_btn_known,
                                        new KnownClickListener());
                            dialogBuilder.a().show();
                        } else {
                            page.showResultCode(0,
                                rspBean.getMsg());
                        }
                    }
                }, false);
    }

    /**
     * Updates the role child's birthday, sending pwdToken as the birthday field and a fixed
     * bizCode with randomNum and the calendar fields. Every parsed reply is reported through
     * reportBirthdayClickResult with isConfirm false before the page reacts. Code 0 refreshes the
     * page and shows the change-success layout; any other code shows the server message.
     */
    public void updateRoleChildBirthday(String randomNum, String pwdToken,
            String chineseCalendarBirthday,
            String birthdayType) {
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("randomNum", randomNum);
        paramsMap.put("bizCode", "BC0087");
        paramsMap.put("birthday", pwdToken);
        paramsMap.put("chineseCalendarBirthday", chineseCalendarBirthday);
        paramsMap.put("birthdayType", birthdayType);

        OkHttpManager.getInstance().
            submitAsync(Method.POST,
                "https://usrsys.example/usrprd/v5/family/updateRoleChild",
                paramsMap, new CallBack<DataRsp<String>>() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        // A network failure is not reported, only shown as the net-error layout.
                        if (page != null) {
                            page.setLayoutMode(R.string.net_error_abnormal_tip,
                                0);
                        }
                    }

                    @Override
                    public void onResponse(Response response, String resp,
                            DataRsp<String> rspBean) {
                        if (rspBean == null || page == null) {
                            return;
                        }
                        int code = rspBean.getCode();
                        reportBirthdayClickResult(code, false);
                        if (0 == code) { // success
                            page.refreshPage();
                            page.setLayoutMode(R.string.vivo_id_change_success,
                                    0);
                        } else {
                            page.showResultCode(0,
                                rspBean.getMsg());
                        }
                    }
                }, false);
    }

    /**
     * After the base class handles the view, page is set to null. Until page is assigned again,
     * the page-guarded callbacks and report methods return without effect.
     */
    @Override
    public void initViewIfPresent(AccountView view) {
        super.initViewIfPresent(view);
        this.page = null;
    }

    /**
     * Returns true for a null or empty spaceId, and otherwise only when no user exists for that
     * id; for example, "10" with no user 10 gives true. A non-numeric id throws
     * NumberFormatException.
     */
    public boolean isNotChildSpace(String spaceId) {
        if (TextUtils.isEmpty(spaceId)) {
            return true;
        }

        return !UserManagerHelper.getInstance().
                isUserExist(Integer.parseInt(spaceId));
    }

    /**
     * 申请开启儿童保护
     */
    public void applyChildControl() {
        VLog.i("FamilyMemberDetailsPresenter",
                "----------applyChildControl------------");
        // The click is reported before the request is sent, whatever the outcome.
        if (page != null) {
            HashMap<String, String> paramsMap = page.getCommonParams();
            ReportSingleton.getInstance();
            reportHelper.reportTraceEvent(true,
                    ReportConstants.APPLY_FOR_CHILD_GUARD_DIALOG_OK_CLICK,
                    paramsMap);
        }

        // This request sends an empty parameter map.
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        OkHttpManager.getInstance()
                .submitAsync(Method.POST,
                        "https://usrsys.example/usrprd/v5/family/"
                                + "applyChildControl",
                        paramsMap, new CallBack<DataRsp<Object>>() {
                            @Override
                            public void onFailure(Call call, Exception e) {
                                if (page == null) {
                                    return;
                                }

                                VLog.e("FamilyMemberDetailsPresenter",
                                        "applyChildControl failure", e);
                            }

                            @Override
                            public void onResponse(Response response,
                                                   String resp,
                                                   final DataRsp<Object> rspBean) {
                                if (page == null || rspBean == null) {
                                    return;
                                }
                                CommonUtils.
                                        logByMode("FamilyMemberDetailsPresenter",
                                                "applyChildControl response");
                                int code = rspBean.getCode();
                                // Code 0 gets no branch of its own; like every code other than
                                // 20002, it only shows a non-empty message.
                                if (20002 == code) {
                                    page.showLoginExpired();
                                } else if (!TextUtils.isEmpty(rspBean.getMsg())) {
                                    page.showResultCode(0, rspBean.getMsg());
                                }
                            }
                        }, false);
    }

    /**
     * 设置儿童保护开关
     */
    public void setSpacePermission(final boolean isGuard) {
        // As in applyChildControl, the click is reported before and apart from the request.
        if (page != null) {
            HashMap<String, String> paramsMap = page.getCommonParams();
            ReportSingleton.getInstance();
            reportHelper.reportTraceEvent(true,
                    ReportConstants.TURN_ON_GUARD_PERMISSION_CLICK,
                    paramsMap);
        }

        VLog.i("FamilyMemberDetailsPresenter",
                "----------setSpacePermission------------");
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("targetOpenid", memberDetails.getOpenid());
        // isGuard is sent as "1" or "0". When the change does not go through,
        // updateGuardSwitch(!isGuard) puts the switch back; for example, a failed turn-on with
        // isGuard true calls updateGuardSwitch(false).
        paramsMap.put("isGuard", isGuard ? "1":"0");
        OkHttpManager.getInstance()
                .submitAsync(Method.POST,
                        "https://usrsys.example/usrprd/v5/family/"
                                + "modifyChildControl",
                        paramsMap, new CallBack<DataRsp<Object>>() {
                            @Override
                            public void onFailure(Call call, Exception e) {
                                if (page == null) {
                                    return;
                                }
                                // restore the switch to its previous state
                                VLog.i("FamilyMemberDetailsPresenter",
                                        "----------setSwitchOnAndLoading------------");
                                FamilyDetailsBasePage memberView = page;
                                if (memberView != null) {
                                    memberView.updateGuardSwitch(!isGuard);
                                }
                                VLog.e("FamilyMemberDetailsPresenter",
                                        "setSpacePermission failure", e);
                            }

                            @Override
                            public void onResponse(Response response,
                                                   String resp,
                                                   final DataRsp<Object> rspBean) {
                                if (page == null) {
                                    return;
                                }

                                // A null reply is handled like a network failure and also puts the
                                // switch back.
                                if (rspBean == null) {
                                    VLog.i("FamilyMemberDetailsPresenter",
                                            "----------setSwitchOnAndLoading------------");
                                    FamilyDetailsBasePage memberView = page;
                                    if (memberView != null) {
                                        memberView.updateGuardSwitch(!isGuard);
                                    }
                                    return;
                                }
                                CommonUtils.
                                        logByMode("FamilyMemberDetailsPresenter",
                                                "setSpacePermission response");
                                int code = rspBean.getCode();
                                // Code 0 leaves the switch as it is. 20002 shows login expiry
                                // without reverting it. Other codes show any message and revert
                                // the switch.
                                if (0 == code) { // success
                                } else if (20002 == code) {
                                    page.showLoginExpired();
                                } else {
                                    if (!TextUtils.isEmpty(rspBean.getMsg())) {
                                        page.showResultCode(0, rspBean.getMsg());
                                    }
                                    VLog.i("FamilyMemberDetailsPresenter",
                                            "----------setSwitchOnAndLoading------------");
                                    FamilyDetailsBasePage memberView = page;
                                    if (memberView != null) {
                                        memberView.updateGuardSwitch(!isGuard);
                                    }
                                }
                            }
                        }, false);
    }

    /**
     * Opens the child phone-binding screen for the loaded member. requestCode 13 selects bind type
     * "2", and any other code selects "1"; for example, 12 gives "1".
     */
    public void openChildBindPhone(int requestCode) {
        if (page == null) {
            return;
        }
        String bindPhoneType = requestCode == 13 ?
                "2" : "1";
        ChildBindPhoneActivity.startChildBindPhone(requestCode,
                memberDetails.getCurrentUserRole(),
                page.activity, bindPhoneType, memberDetails.getOpenid(),
                memberDetails.getNickname());
    }

    /**
     * Leaves the family group, sending an empty parameter map. Code 0 reports success, shows any
     * message, sets RESULT_OK on the activity and finishes. 20002 shows login expiry and any other
     * code shows a non-empty message, and both then report failure with the code as reason.
     */
    public void leaveGroup() {
        VLog.i("FamilyMemberDetailsPresenter",
                "----------leaveGroupRequest------------");
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        OkHttpManager.getInstance()
                .submitAsync(Method.POST,
                        "https://usrsys.example/usrprd/v5/family/exit",
                        paramsMap, new CallBack<DataRsp<Object>>() {
                            @Override
                            public void onFailure(Call call, Exception e) {
                                if (page == null) {
                                    return;
                                }

                                VLog.e("FamilyMemberDetailsPresenter",
                                        "leaveGroupRequest failure", e);
                            }

                            @Override
                            public void onResponse(Response response,
                                                   String resp,
                                                   final DataRsp<Object> rspBean) {
                                if (page == null || rspBean == null) {
                                    return;
                                }
                                CommonUtils.
                                        logByMode("FamilyMemberDetailsPresenter",
                                                "leaveGroupRequest response");
                                int code = rspBean.getCode();
                                if (0 == code) { // success
                                    reportExitAndDisbandDialogOk(null, true);
                                    if (!TextUtils.isEmpty(rspBean.getMsg())) {
                                        page.showResultCode(0, rspBean.getMsg());
                                    }
                                    if (page.activity != null) {
                                        page.activity.setResult(
                                            androidx.appcompat.app.AppCompatActivity.RESULT_OK);
                                    }
                                    page.finish();
                                } else if (20002 == code) {
                                    page.showLoginExpired();
                                    reportExitAndDisbandDialogOk(
                                            String.valueOf(rspBean.getCode()), false);
                                } else {
                                    if (!TextUtils.isEmpty(rspBean.getMsg())) {
                                        page.showResultCode(0, rspBean.getMsg());
                                    }
                                    reportExitAndDisbandDialogOk(
                                            String.valueOf(rspBean.getCode()), false);
                                }
                            }
                        }, false);
    }

    /**
     * Reports the kid-removal confirm with the current user's role, whether a user exists for the
     * member's space id, and the outcome. Success gives issuc "1" and failure gives "2", and the
     * numeric reason is always added; for example, reason 0 with success gives issuc "1" and
     * reason "0".
     */
    public void reportRemoveKidConfirm(int reason, boolean isSuccess) {
        if (page != null) {
            HashMap<String, String> paramsMap = page.getCommonParams();
            paramsMap.put("role", String.valueOf(memberDetails.getCurrentUserRole()));
            Integer spaceId;
            try {
                // A null or non-numeric space id becomes -1, which still yields a child_space of
                // "1" or "0".
                spaceId = Integer.valueOf(memberDetails.getSpaceId());
            } catch (NumberFormatException e) {
                spaceId = -1;
            }
            if (spaceId != null) {
                paramsMap.put("child_space", UserManagerHelper.getInstance().
                        isUserExist(spaceId) ? "1" : "0");
            }
            paramsMap.put("issuc", isSuccess ? "1" : "2");
            paramsMap.put("reason", String.valueOf(reason));
            ReportSingleton.getInstance();
            reportHelper.reportTraceEvent(true,
                    ReportConstants.REMOVE_KID_CONFIRM_CLICK,
                    paramsMap);
        }
    }

    /**
     * Uses the member's account role as widget_state, like the remove-member confirm report below.
     */
    public void reportRemoveMemberClick() {
        if (page != null) {
            HashMap<String, String> paramsMap = page.getCommonParams();
            paramsMap.put("widget_state", String.valueOf(memberDetails.getAccountRole()));
            ReportSingleton.getInstance();
            reportHelper.reportTraceEvent(true,
                    ReportConstants.REMOVE_MEMBER_BTN_CLICK,
                    paramsMap);
        }
    }

    /**
     * Reports the remove-member confirm outcome. A reason is kept only on failure with a non-empty
     * options string; otherwise reason is the string "null". For example, ("20002", false) gives
     * issuc "2" and reason "20002".
     */
    public void reportRemoveMemberDialogOk(String options, boolean isSuccess) {
        if (page != null) {
            HashMap<String, String> paramsMap = page.getCommonParams();
            paramsMap.put("widget_state", String.valueOf(memberDetails.getAccountRole()));
            paramsMap.put("issuc", isSuccess ? "1" : "2");
            if (!isSuccess && !TextUtils.isEmpty(options)) {
                paramsMap.put("reason", options);
            } else {
                paramsMap.put("reason", "null");
            }

            ReportSingleton.getInstance();
            reportHelper.reportTraceEvent(true,
                    ReportConstants.REMOVE_MEMBER_DIALOG_OK_CLICK,
                    paramsMap);
        }
    }

    /**
     * Uses the current user's role as widget_state, not the member's account role.
     */
    public void reportExitAndDisbandClick() {
        if (page != null) {
            HashMap<String, String> paramsMap = page.getCommonParams();
            paramsMap.put("widget_state", String.valueOf(memberDetails.getCurrentUserRole()));
            ReportSingleton.getInstance();
            reportHelper.reportTraceEvent(true,
                    ReportConstants.EXIT_AND_DISBAND_FAMILY_CLICK,
                    paramsMap);
        }
    }

    /**
     * Always sends the current user's role as widget_state.
     */
    public void reportExitAndDisbandDialogOk(String options, boolean isSuccess) {
        if (page != null) {
            HashMap<String, String> paramsMap = page.getCommonParams();
            paramsMap.put("widget_state", String.valueOf(memberDetails.getCurrentUserRole()));
            // issuc and reason are added only when the current user's role is 1. For any other
            // role, only widget_state is reported; for example, role 2 with a failure sends no
            // issuc.
            if (memberDetails.getCurrentUserRole() == 1) {
                paramsMap.put("issuc", isSuccess ? "1":"2");
                if (!isSuccess && !TextUtils.isEmpty(options)) {
                    paramsMap.put("reason", options);
                } else {
                    paramsMap.put("reason", "null");
                }
            }

            ReportSingleton.getInstance();
            reportHelper.reportTraceEvent(true,
                    ReportConstants.EXIT_AND_DISBAND_DIALOG_OK_CLICK,
                    paramsMap);
        }
    }

    public void reportKidAvatarClick() {
        if (page != null) {
            HashMap<String, String> paramsMap = page.getCommonParams();
            paramsMap.put("widget_state", String.valueOf(memberDetails.getCurrentUserRole()));
            ReportSingleton.getInstance();
            reportHelper.reportTraceEvent(true,
                    ReportConstants.KID_AVATAR_CLICK,
                    paramsMap);
        }
    }

    /**
     * Sends the current user's role under the key role instead of widget_state.
     */
    public void reportDeleteKidSpaceClick() {
        if (page != null) {
            HashMap<String, String> paramsMap = page.getCommonParams();
            paramsMap.put("role", String.valueOf(memberDetails.getCurrentUserRole()));
            ReportSingleton.getInstance();
            reportHelper.reportTraceEvent(true,
                    ReportConstants.DETAIL_DELETE_KID_SPACE_CLICK,
                    paramsMap);
        }
    }

    /**
     * Builds on the page's birthday parameters instead of the common ones. reason 0 means success
     * and sends issuc "1" with no reason key. Any other value sends issuc "2" and that value; for
     * example, 7 gives reason "7". widget_group is always "1".
     */
    public void reportBirthdayClickResult(int reason, Boolean isConfirm) {
        if (page != null) {
            HashMap<String, String> paramsMap = page.getBirthdayParams(isConfirm);
            if (reason == 0) {
                paramsMap.put("issuc", "1");
            } else {
                paramsMap.put("issuc", "2");
                paramsMap.put("reason", String.valueOf(reason));
            }
            paramsMap.put("widget_group", "1");
            ReportHelper.getInstance().reportTraceEvent(true,
                    ReportConstants.PERSONAL_INFO_BIRTHDAY_CLICK_RESULT,
                    paramsMap);
        }
    }

    /**
     * Both bind-phone reports send the caller's widgetState together with the current user's role.
     */
    public void reportRemoveBindPhoneDialogShow(String widgetState) {
        if (page != null) {
            HashMap<String, String> paramsMap = page.getCommonParams();
            paramsMap.put("widget_state", widgetState);
            paramsMap.put("role", String.valueOf(memberDetails.getCurrentUserRole()));
            ReportSingleton.getInstance();
            reportHelper.reportTraceEvent(true,
                    ReportConstants.MEMBER_REMOVE_BIND_PHONE_DIALOG_SHOW,
                    paramsMap);
        }
    }

    public void reportRemoveBindPhoneBindClick(String widgetState) {
        if (page != null) {
            HashMap<String, String> paramsMap = page.getCommonParams();
            paramsMap.put("widget_state", widgetState);
            paramsMap.put("role", String.valueOf(memberDetails.getCurrentUserRole()));
            ReportSingleton.getInstance();
            reportHelper.reportTraceEvent(true,
                    ReportConstants.MEMBER_REMOVE_BIND_PHONE_DIALOG_BIND_CLICK,
                    paramsMap);
        }
    }

    /**
     * Sends only the page's common parameters, with no member fields added.
     */
    public void reportMemberNickRemarkAreaClick() {
        if (page != null) {
            HashMap<String, String> paramsMap = page.getCommonParams();
            ReportSingleton.getInstance();
            reportHelper.reportTraceEvent(true,
                    ReportConstants.MEMBER_DETAIL_NICK_REMARK_AREA_CLICK,
                    paramsMap);
        }
    }

    /**
     * Uses the same common parameters as the nick-remark report, under the remark-item event.
     */
    public void reportMemberRemarkItemClick() {
        if (page != null) {
            HashMap<String, String> paramsMap = page.getCommonParams();
            ReportSingleton.getInstance();
            reportHelper.reportTraceEvent(true,
                    ReportConstants.MEMBER_DETAIL_REMARK_ITEM_CLICK,
                    paramsMap);
        }
    }
}
