/*
 * Drives the create-child guide screen: it sends the family create-child and send-code requests,
 * interprets each numeric result code, and routes the outcome to the guide activity or to one of
 * its two view managers. Responses can lead to a success path, to account verification, to a
 * graphic verification popup, or to a dialog. Some response branches use phoneNumViewManager or
 * vivoNumViewManager, so those fields must be set before such responses arrive. The role is filled
 * in by requestFamilyGroup3 and then written into every tracking report. createFromInvite is fixed
 * at construction and shapes both the request parameters and the reports.
 */
package com.evmerel.account.feature.family.presenter;

import static json.JsonUtils.getJsonBoolean;
import static json.JsonUtils.getJsonInt;
import static json.JsonUtils.getJsonObject;
import static json.JsonUtils.getJsonString;

import android.text.TextUtils;

import androidx.appcompat.widget.RequestParamTextHelpers;
import androidx.appcompat.widget.RequestTextHelpers;
import androidx.constraintlayout.core.parser.AuthInfoTextHelpers;
import androidx.constraintlayout.motion.widget.TextMapLogHelpers;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.bean.HasFamilyGroup;
import com.evmerel.account.base.bean.VerificationCode;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.MapUtils;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.utils.CommonParamsPassWordImpl;
import com.evmerel.account.base.widget.dialog.DialogHelper;
import com.evmerel.account.feature.family.ui.CreateChildGuideActivity;
import com.evmerel.account.feature.family.ui.CreateChildGuideDismissListener;
import com.evmerel.account.feature.family.ui.DialogNoopClickListener;
import com.evmerel.account.function.captcha.VerifyPopupActivity;
import com.torviria.widget.dialog.i_2;
import com.torviria.widget.dialog.k_2;
import com.vivo.ic.VLog;

import app.switchui.CommonUtils;
import app.ui.listeners.BasePresenter;
import app.navigation.AccountVerifyNavigator;
import app.report.ReportHelper;
import app.account.ui.BaseDialogActivity;

import java.util.HashMap;
import java.util.concurrent.Future;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 创建子女的向导界面
 */
public final class CreateChildGuidePresenter extends BasePresenter {
    private static final String TAG = "CreateChildByVivoNumPresenter";
    public final CreateChildGuideActivity activity;
    public CreateAccountIdViewManager vivoNumViewManager; //输入vivoID的界面
    public CreateChildGuideViewManager phoneNumViewManager; // 输入手机号码的界面
    /**
     * Holds the in-flight request from createChildByCode. It is non-null only while that request
     * runs, and both of its callbacks clear it.
     */
    public Future<Call> createRequest;
    public boolean submitting;
    public final ReportHelper reporter;

    /**
     * Account role taken from the family-group response in requestFamilyGroup3. Until that
     * response arrives it stays 0, and reports sent before then carry "0".
     */
    public int role;
    /**
     * Counts calls to requestNicknameAndVivoId. The retry on code 30047 depends on it.
     */
    public int retryCount;
    /**
     * Set once from the constructor. It selects createFromType "2" (invite) or "1", and the
     * reports' page_type "0" (invite) or "1".
     */
    public final boolean createFromInvite;

    public CreateChildGuidePresenter(CreateChildGuideActivity activity, boolean b) {
        this.activity = activity;
        this.reporter = new ReportHelper();
        this.createFromInvite = b;
    }


    //创建子女调用的接口
    public final void createChildByCode(String code, String randomNum,
                                        String userName, String areaCode,
                                        String birthday,
                                        String chineseCalendarBirthday, boolean lunar) {
        // A second call while a request is still pending is dropped, so repeated taps send only
        // one code-based create request.
        if (createRequest != null) {
            return;
        }
        final HashMap<String, String> params = MapUtils.newHashMap(
                "code", code,
                "randomNum", randomNum);
        params.put("account", userName);
        params.put("areaCode", areaCode);
        // The request carries "2" when the flow started from an invite and "1" otherwise.
        // createChildWithTicket sends the same field.
        params.put("createFromType", createFromInvite ? "2" : "1");
        params.put("birthday", birthday);
        params.put("chineseCalendarBirthday", chineseCalendarBirthday);
        // The helper is given params together with birthdayType ("1" for a lunar birthday, "0"
        // otherwise) and the fixed msminv pair. The value it returns issues the POST. Its Future
        // is kept in createRequest so the guard above can see the request is still pending.
        createRequest = RequestTextHelpers.putTwoAndGetHttp(params, "birthdayType", lunar ? "1" : "0", "msminv", "25012200")
                .request(Method.POST,
                "https://accounts.example/usrprd/v5/family/createChild", params,
                new CallBack<String>() {
            @Override
            public void onFailure(final Call call, final Exception e) {
                // The field is cleared before the activity check, so a later call can send again
                // even when the screen is gone.
                createRequest = null;
                if (activity == null) {
                    return;
                }
                activity.showDialog();
                activity.dismissLoading();
                VLog.e(TAG, "", e);
            }

            @Override
            public void onResponse(final Response originResponse,
                                   final String originString,
                                   final String data) {
                // As in onFailure, the field is cleared first so the guard reopens whatever this
                // response turns out to be.
                createRequest = null;
                if (activity == null) {
                    return;
                }
                try {
                    final JSONObject dataJO = new JSONObject(data);
                    final int st = getJsonInt("code", dataJO);
                    // Every parsed response is reported with createType 2 and its numeric code.
                    // Success is reported exactly when the code is 0.
                    reportCommitButtonClick(2, String.valueOf(st), st == 0);
                    final String msg = getJsonString("msg",
                            dataJO);
                    final JSONObject ext =
                            getJsonObject("data", dataJO);
                    if (st == 0) {
                        String account =
                                getJsonString("randomNum", ext);
                        final boolean satisfied =
                                getJsonBoolean("birthdaySatisfyUnify", ext);
                        // When the server flags birthdaySatisfyUnify, the tips dialog is shown
                        // first. The dismiss listener, given the activity and the returned
                        // randomNum, continues the flow. Otherwise createChildSuccess runs
                        // immediately.
                        if (satisfied) {
                            //提示合并生日信息，弹框关闭后继续
                            k_2 builder = new k_2(activity, -1);
                            builder.H(R.string.merge_birthday_info_tips);
                            builder.F(R.string.verify_btn_known, new DialogNoopClickListener());
                            i_2 dialog = builder.a();
                            dialog.setOnDismissListener(new CreateChildGuideDismissListener(activity, account));
                            dialog.show();
                        } else {
                            activity.createChildSuccess(account);
                        }
                        // This runs in both success branches, while the tips dialog may still be
                        // open.
                        activity.showResultCode(0, msg);

                    } else if (st == 20002) {
                        //token失效
                        VLog.i("CreateChildGuideActivity", "showTokenInvalid() enter");
                        AccountVerifyNavigator.openAccountVerify(activity, 3);
                    } else if (st == 30030) {
                        // For code 30030 the returned randomNum goes to the phone view manager's
                        // already-registered dialog. A null phoneNumViewManager would throw inside
                        // the try and would only be logged.
                        String account = getJsonString("randomNum",
                                ext);
                        phoneNumViewManager.showHasRegisteredDialog(account);
                    } else if (st == 30007 || st == 30019 || st == 30001
                            || st == 30002 || st == 30029) {
                        // Each of these five codes shows the server's msg in a one-button dialog
                        // tagged "InviteFailDialog". That dialog is built on the phone view
                        // manager's activity, and that activity receives the callback.
                        CommonUtils.logByMode("CreatePhoneNumViewManager", "showInviteFailDialog");
                        CreateChildGuideActivity dialogActivity = phoneNumViewManager.activity;
                        String ok = dialogActivity.getResources().getString(R.string.oauth_ok);
                        DialogHelper.showAlertDialogWithStyle(dialogActivity, dialogActivity.getDialogFragmentManager(),
                                "InviteFailDialog", "", msg, ok, "", 1).callback = dialogActivity;
                    } else {
                        // Any other code, including 20002-style failures not listed above, only
                        // shows the server message.
                        activity.showResultCode(0, msg);
                    }
                } catch (Exception e) {
                    // A malformed body or a missing view manager ends here. It is logged, and no
                    // dialog or loading change follows.
                    VLog.e(TAG, "", e);
                }
            }
        }, false);
    }

    //创建子女调用的接口
    public final void createChildWithTicket(String childAccountName, String account_name,
                                            String randomNum, String ticket,
                                            String constId, String nickName, boolean changeNickName,
                                            String birthday,
                                            String chineseCalendarBirthday, boolean lunar) {
        // The activity's account name is cleared before sending. The ticket-based request has no
        // pending-request guard, so each call sends a new request.
        if (activity != null) {
            activity.setAccountName("");
        }
        final HashMap<String, String> params = TextMapLogHelpers.newMapWith(
                "vivoName", childAccountName);
        // Common parameters for account_name are merged into the same map that already holds
        // vivoName. The fields added after this override any key with the same name.
        CommonParamsPassWordImpl.getInstance().addCommonParams(account_name,
                params);
        params.put("randomNum", randomNum);
        params.put("constID", constId);
        params.put("ticket", ticket);
        params.put("nickname", nickName);
        params.put("nicknameChange",
                changeNickName ? "1" : "0");
        params.put("createFromType", createFromInvite ? "2" : "1");
        params.put("birthday", birthday);
        params.put("chineseCalendarBirthday", chineseCalendarBirthday);
        // Same create endpoint and birthday handling as createChildByCode. Here the returned
        // Future is not stored, so nothing tracks or cancels this request.
        RequestTextHelpers.putTwoAndGetHttp(params, "birthdayType", lunar ? "1" : "0", "msminv", "25012200")
                .request(Method.POST,
                "https://accounts.example/usrprd/v5/family/createChild", params,
                new CallBack<String>() {
            @Override
            public void onFailure(final Call call, final Exception e) {
                if (activity != null) {
                    activity.showDialog();
                    activity.dismissLoading();
                }
            }

            @Override
            public void onResponse(final Response originResponse,
                                   final String originString,
                                   final String data) {
                CommonUtils.logByMode(TAG, "responeBean");
                if (activity == null) {
                    return;
                }
                try {
                    // showDialog runs before parsing, so a body that fails to parse still reaches
                    // this call.
                    activity.showDialog();
                    final JSONObject dataJO = new JSONObject(data);
                    final int st = getJsonInt("code", dataJO);
                    // Reported with createType 1, which separates this path from the code-based
                    // path (2) in the same report.
                    reportCommitButtonClick(1, String.valueOf(st), st == 0);
                    final String msg = getJsonString("msg",
                            dataJO);
                    final JSONObject ext =
                            getJsonObject("data", dataJO);
                    if (st == 0) {
                        String account =
                                getJsonString("randomNum", ext);

                        activity.createChildSuccess(account);

                        // For an invite flow, only createChildSuccess runs. The result message is
                        // shown only for non-invite creation.
                        if (!createFromInvite) {
                            activity.showResultCode(0, msg);
                        }
                    } else if (st == 20002) {
                        //token失效
                        VLog.i("CreateChildGuideActivity", "showTokenInvalid() enter");
                        AccountVerifyNavigator.openAccountVerify(activity, 3);
                    } else if (st == 10110) {
                        //创建子女调起图形验证码
                        final String picUrl =
                                getJsonString("picUrl",
                                        ext);
                        // Code 10110 means a graphic check is needed. picUrl is itself a JSON
                        // string, and it is parsed twice to read sdkUrl and sdkParams.
                        final String account = getJsonString("randomNum", ext);
                        final String sdkUrl = getJsonString("sdkUrl",
                                new JSONObject(picUrl));
                        final String sdkParams =
                                getJsonString("sdkParams",
                                        new JSONObject(picUrl));
                        CommonUtils.logByMode(TAG, "sdkUrl=" + sdkUrl);
                        CommonUtils.logByMode(TAG, "sdkParams=" + sdkParams);
                        CommonUtils.logByMode("CreateChildGuideActivity", "showPicVerifyView(), sdkUrl=" + sdkUrl);
                        // randomNum is saved on the activity before the popup opens, so it is
                        // still there when the verification result comes back. If the activity is
                        // finishing, nothing is launched.
                        if (!activity.isFinishing()) {
                            activity.mRandomNum = account;
                            VerifyPopupActivity.startPopup(activity, 7, sdkUrl, sdkParams, 1);
                        }

                    } else if (st == 30039) {
                        // Code 30039 shows a two-button dialog on the vivo-number view manager's
                        // activity. The buttons offer another creation way and cancel, and the
                        // activity handles the callback.
                        CommonUtils.logByMode("CreateAccountIdViewManager", "showCreateChildFailDialog");
                        CreateChildGuideActivity dialogActivity = vivoNumViewManager.activity;
                        String otherWay = dialogActivity.getResources().getString(R.string.change_other_create_way);
                        String cancel = dialogActivity.getResources().getString(R.string.cancel_create);
                        DialogHelper.showAlertDialog(dialogActivity, dialogActivity.getDialogFragmentManager(),
                                "CreateChildFailDialog", "", msg, otherWay, cancel, true).callback = dialogActivity;
                    } else if (st == 30001 || st == 30007 || st == 30019) {
                        // This uses a smaller code set than the phone path (30001, 30007, 30019).
                        // It shows the same one-button "InviteFailDialog", but on the vivo-number
                        // view manager's activity.
                        CommonUtils.logByMode("CreateAccountIdViewManager", "showInviteFailDialog");
                        CreateChildGuideActivity dialogActivity = vivoNumViewManager.activity;
                        String ok = dialogActivity.getResources().getString(R.string.oauth_ok);
                        DialogHelper.showAlertDialogWithStyle(dialogActivity, dialogActivity.getDialogFragmentManager(),
                                "InviteFailDialog", "", msg, ok, "", 1).callback = dialogActivity;
                    } else {
                        // Every other code falls back to the server message.
                        activity.showResultCode(0, msg);
                    }
                } catch (Exception e) {
                    VLog.e(TAG, "", e);
                }
            }
        }, false);
    }

    //发送验证码，需要时调起图形验证码
    public final void sendVerificationCode(final String areaCode,
                                           final String account,
                                           final String randomNum,
                                           final String ticket,
                                           final String constId) {

        // Builds the send-code request from area code, account, randomNum and constID. ticket and
        // a sliderVersionType of "2" are added by the helper below.
        final HashMap<String, String> params =
                MapUtils.newHashMap("areaCode", areaCode,
                        "account", account);
        params.put("randomNum", randomNum);
        params.put("constID", constId);
        RequestTextHelpers.putTwoAndGetHttp(params, "ticket", ticket, "sliderVersionType", "2")
                .request(Method.POST,
                "https://accounts.example/usrprd/v5/family/sendcode", params,
                new CallBack<DataRsp<VerificationCode>>() {
            @Override
            public void onFailure(final Call call, final Exception e) {
                if (activity == null) {
                    return;
                }
                activity.showDialog();
                activity.dismissLoading();
            }

            @Override
            public void onResponse(final Response originResponse,
                                   final String originString,
                                   final DataRsp<VerificationCode> data) {
                // A null parsed body is ignored completely: no dialog appears and loading is not
                // dismissed.
                if (data == null) {
                    return;
                }
                if (activity == null) {
                    return;
                }
                try {
                    activity.showDialog();
                    final int st = data.getCode();
                    final VerificationCode ext = data.mData;
                    // On success, the returned randomNum is stored on the phone view manager as
                    // registeredPhone before the message is shown. When ext is null, nothing
                    // happens at all.
                    if (st == 0) {
                        if (ext != null) {
                            final String account = ext.getRandomNum();
                            phoneNumViewManager.registeredPhone = account;
                            activity.showResultCode(0, data.getMsg());
                        }
                    } else if (st == 10110) {
                        if (ext != null) {
                            final String account = ext.getRandomNum();
                            final String picUrl = ext.getPicUrl();
                            // An empty picUrl skips the popup without any message. Otherwise
                            // picUrl is parsed as JSON for sdkUrl and sdkParams, as in
                            // createChildWithTicket.
                            if (!TextUtils.isEmpty(picUrl)) {
                                final String sdkUrl = getJsonString("sdkUrl",
                                        new JSONObject(
                                                picUrl));
                                final String sdkParams =
                                        getJsonString("sdkParams",
                                                new JSONObject(
                                                        picUrl));
                                // The popup arguments differ from the create path (3 and 2 here, 7
                                // and 1 there), which tells the two flows apart when the popup is
                                // launched. randomNum is stored first.
                                if (!activity.isFinishing()) {
                                    activity.mRandomNum = account;
                                    VerifyPopupActivity.startPopup(activity, 3, sdkUrl, sdkParams, 2);
                                }
                            }
                        }
                    } else {
                        // Any nonzero code other than 10110 shows the server message.
                        activity.showResultCode(0, data.getMsg());
                    }
                } catch (Exception e) {
                    VLog.e(TAG, "", e);
                }
            }
        }, false);
    }

    //进入页面
    public final void reportPageIn(int createType) {
        // Each report method returns silently when the activity is null. Otherwise it starts from
        // the activity's common parameters and adds child_account, role and page_type.
        BaseDialogActivity activity = this.activity;
        if (activity == null) {
            return;
        }
        final HashMap<String, String> params = activity.getCommonParams();
        params.put("child_account", String.valueOf(createType));
        params.put("role", String.valueOf(role));
        // page_type is "0" for an invite flow and "1" otherwise, which is the reverse order of
        // createFromType's "2"/"1".
        final String formInviteString = createFromInvite ? "0" : "1";
        MapUtils.putToMap("page_type", formInviteString, params);
        ReportHelper.reportTraceEvent(true, ReportConstants.CREATE_CHILD_PAGE_IN, params);
    }

    //勾选协议
    public final void reportPrivacyCheckbox(int createType, boolean on) {
        BaseDialogActivity activity = this.activity;
        if (activity == null) {
            return;
        }
        final HashMap<String, String> params = activity.getCommonParams();
        params.put("child_account", String.valueOf(createType));
        params.put("role", String.valueOf(role));
        // A checked box reports "1" and an unchecked one "2".
        params.put("check", on ? "1" : "2");
        final String pageType = createFromInvite ? "0" : "1";
        MapUtils.putToMap("page_type", pageType, params);
        ReportHelper.reportTraceEvent(true, ReportConstants.CREATE_CHILD_PRIVACY_CHECKBOX, params);
    }

    //手机号或vivo ID方式点击
    public final void reportCreateByPhoneOrVivoIdClick(int createType) {
        // Same parameter set as reportPageIn, sent under the phone-or-vivoID click event.
        BaseDialogActivity activity = this.activity;
        if (activity == null) {
            return;
        }
        final HashMap<String, String> params = activity.getCommonParams();
        params.put("child_account", String.valueOf(createType));
        params.put("role", String.valueOf(role));
        final String formInviteString = createFromInvite ? "0" : "1";
        MapUtils.putToMap("page_type", formInviteString, params);
        ReportHelper.reportTraceEvent(true, ReportConstants.CREATE_CHILD_BY_PHONE_OR_VIVOID_CLICK, params);
    }

    //创建子女账号按钮点击
    public final void reportCommitButtonClick(int createType,
                                              final String st,
                                              boolean issuc) {
        BaseDialogActivity activity = this.activity;
        if (activity == null) {
            return;
        }
        final HashMap<String, String> params = activity.getCommonParams();
        // Success maps to "1" and failure to "2", matching the checkbox encoding.
        params.put("issuc", (issuc) ? "1" : "2");
        // reason is the literal string "null" when the call succeeded or no code was given.
        // Example: issuc false with st "30039" reports reason "30039", while issuc true with st
        // "0" reports "null".
        if (TextUtils.isEmpty(st) || issuc) {
            params.put("reason", "null");
        } else {
            params.put("reason", st);
        }
        params.put("child_account", String.valueOf(createType));
        params.put("role", String.valueOf(role));
        final String formInviteString = createFromInvite ? "0" : "1";
        MapUtils.putToMap("page_type", formInviteString, params);
        ReportHelper.reportTraceEvent(true, ReportConstants.CREATE_CHILD_COMMIT_BUTTON_CLICK, params);
    }

    public final void requestFamilyGroup3() {
        // Asks the server for the current family group. The response sets role and passes the
        // group to the activity's support check.
        final HashMap<String, String> params = RequestParamTextHelpers.logAndNewParams(TAG, " requestFamilyGroup() ");
        OkHttpManager.getInstance().request(Method.POST,
                "https://accounts.example/usrprd/v5/family/hasFamilyGroup", params,
                new CallBack<DataRsp<HasFamilyGroup>>() {
            @Override
            public void onFailure(final Call call, final Exception e) {
                VLog.e(TAG, "onFailure() ,e=", e);
                if (activity != null) {
                    activity.sendDismissMessage();
                    // On a network failure, the activity gets a reference to this same method, so
                    // it can send the query again.
                    activity.onNetworkCheck(false, CreateChildGuidePresenter.this::requestFamilyGroup3);
                }
            }

            @Override
            public void onResponse(final Response originResponse,
                                   final String originString,
                                   final DataRsp<HasFamilyGroup> data) {
                AuthInfoTextHelpers.logValue("onResponse() ,origin=", originString, TAG);
                if (data == null) {
                    return;
                }
                if (activity == null) {
                    return;
                }
                // Loading is shown and a dismiss message is sent before the code is checked.
                activity.showLoading();
                activity.sendDismissMessage();
                try {
                    final int st = data.getCode();
                    final String msg = data.getMsg();
                    if (st == 0) {
                        // role is stored before checkSupportCreateResult2 runs, so any report
                        // triggered from that check already carries the new role.
                        role = data.mData.getAccountRole();
                        activity.checkSupportCreateResult2(data.mData);
                    } else if (st == 20002) {
                        //token失效
                        VLog.i("CreateChildGuideActivity", "showTokenInvalid() enter");
                        AccountVerifyNavigator.openAccountVerify(activity, 3);
                    } else {
                        activity.showResultCode(0, msg);
                    }
                } catch (Exception e) {
                    // A failure while handling the result, such as a null mData on code 0, is only
                    // logged with the parsed body.
                    TextMapLogHelpers.logValue("onResponse() ,responeBean=", data, TAG);
                }
            }


        }, false);
    }

    public final void requestNicknameAndVivoId() {
        // The counter is raised before each send, so the first call makes it 1 and the retry makes
        // it 2.
        retryCount++;
        HashMap<String, String> params = new HashMap<>();
        OkHttpManager.getInstance().request(Method.POST,
                "https://accounts.example/usrprd/v5/family/generateNicknameAndVivoId", params,
                new CallBack<String>() {
                    @Override
                    public void onFailure(final Call call, final Exception e) {
                        VLog.e(TAG, "onFailure():", e);
                    }

                    @Override
                    public void onResponse(final Response originResponse,
                                           final String originString,
                                           final String data) {
                        AuthInfoTextHelpers.logValue("requestVivoIdAndNickName responeBean=", data, TAG);
                        if (activity == null) {
                            return;
                        }
                        // Empty bodies and a missing activity are dropped without touching the
                        // form.
                        if (TextUtils.isEmpty(data)) {
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            int code = getJsonInt("code", jsonObject);
                            CommonUtils.logByMode(TAG, "requestVivoIdAndNickName state:" + code);
                            if (code == 0) {
                                JSONObject jsonData = getJsonObject("data",
                                        jsonObject);
                                String vivoId = getJsonString("vivoNo", jsonData);
                                String nickName = getJsonString("nickname", jsonData);
                                // On success the generated values are written into the vivo-number
                                // view manager's fields without taking focus. Empty values leave
                                // the existing text unchanged.
                                CreateAccountIdViewManager viewManager = activity.mCreateVivoNumViewManager;
                                // The nickname is stored in firstPassword and shown in
                                // confirmPasswordEdit.
                                if (!TextUtils.isEmpty(nickName)) {
                                    viewManager.firstPassword = nickName;
                                    viewManager.confirmPasswordEdit.setTextWithOutFocus(nickName);
                                }
                                if (!TextUtils.isEmpty(vivoId)) {
                                    viewManager.accountEdit.setTextWithOutFocus(vivoId);
                                }
                            } else if (code == 30047) {
                                //生成失败  再尝试下
                                if (retryCount <= 1) {
                                    // Only one retry happens. The retry raises retryCount to 2,
                                    // and this method only ever increments it, so any further
                                    // 30047 result in this presenter stops here unless retryCount
                                    // is reset.
                                    requestNicknameAndVivoId();
                                }
                            }
                        } catch (Exception e) {
                            VLog.e(TAG, "", e);
                        }

                    }


                }, false);
    }

}
