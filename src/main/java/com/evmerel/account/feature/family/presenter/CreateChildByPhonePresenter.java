/*
 * Runs the create-child-by-phone flow against the family endpoints. sendVerifyCode requests an SMS
 * code and may open a slider verification popup. createChild submits that code with the birthday
 * data from arguments and maps each result code to a dialog, a navigation or a success callback.
 * requestFamilyGroup fetches the account role and then reports page entry. sendCodeCall and
 * createChildCall hold the pending request, so a second call is dropped until the callback clears
 * them; accountRole and isChildAccountPage feed the report parameters.
 */
package com.evmerel.account.feature.family.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.widget.RequestParamTextHelpers;

import app.ui.listeners.BasePresenter;
import app.factory.AccountVerifyDialogFactory;
import app.navigation.AccountVerifyNavigator;
import app.report.ReportHelper;
import sms.SmsBroadcastHelper;
import app.switchui.CommonUtils;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.bean.HasFamilyGroup;
import com.evmerel.account.base.bean.VerificationCode;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.MapUtils;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.widget.dialog.DialogHelper;
import com.evmerel.account.feature.family.ui.CreateChildByPhoneActivity;
import com.evmerel.account.feature.family.ui.CreateChildDismissListener;
import com.evmerel.account.feature.family.ui.NoopDialogClickListener;
import com.evmerel.account.function.captcha.VerifyPopupActivity;
import com.torviria.widget.dialog.i_2;
import com.torviria.widget.dialog.k_2;
import com.vivo.ic.VLog;

import java.util.HashMap;
import java.util.concurrent.Future;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public final class CreateChildByPhonePresenter extends BasePresenter {
    /**
     * Sends the page-in and commit trace events.
     */
    public ReportHelper reportHelper;

    private static final String TAG = "CreateChildByPhonePresenter";
    public CreateChildByPhoneActivity view;
    /**
     * Stays 0 until requestFamilyGroup gets a code-0 reply; both report methods send it as role.
     */
    public int accountRole;
    /**
     * True sends createFromType 2 and page_type 0; false sends 1 and 1.
     */
    public boolean isChildAccountPage;
    /**
     * Non-null while a send-code request is pending; both callbacks reset it to null first.
     */
    public Future<Call> sendCodeCall;
    public Future<Call> createChildCall;
    /**
     * Page arguments; createChild reads birthday, birthdayLunar and isLunar from it and does
     * nothing while it is null.
     */
    public Bundle arguments;

    /**
     * Posts the phone number with the captcha ticket, constID and previous randomNum; returns at
     * once if a request is already pending.
     */
    public final void sendVerifyCode(String areaCode, String account, String randomNum, String ticket, String constId) {
        if (sendCodeCall != null) {
            return;
        }
        HashMap<String, String> params = MapUtils.newHashMap("areaCode", areaCode, "account", account);
        params.put("randomNum", randomNum);
        params.put("constID", constId);
        params.put("ticket", ticket);
        params.put("sliderVersionType", "2");

        final String url = "https://account.example/usrprd/v5/family/sendcode";
        sendCodeCall = OkHttpManager.getInstance().submitAsync(Method.POST, url, params, new CallBack<DataRsp<VerificationCode>>() {
            @Override
            public void onFailure(Call call, Exception e) {
                // Clearing the guard first lets the user retry after a failure.
                sendCodeCall = null;
                if (view != null) {
                    view.showDialog();
                    view.dismissLoading();
                }
            }

            @Override
            public void onResponse(Response response, String responseStr, DataRsp<VerificationCode> rspBean) {
                // Cleared before the null check so a null body still allows a retry.
                sendCodeCall = null;
                if (rspBean == null) {
                    return;
                }
                if (view != null) {
                    view.showDialog();
                }
                int code = rspBean.getCode();
                VerificationCode verificationCode = rspBean.mData;

                // Code 0 with data stores the new randomNum on the view, shows the message and
                // broadcasts the received-SMS event for this account; code 0 without data does
                // nothing more.
                if (code == 0) {
                    if (verificationCode != null) {
                        String randomNum = verificationCode.getRandomNum();
                        if (view != null) {
                            view.randomNum = randomNum;
                            view.showResultCode(0, rspBean.getMsg());
                        }
                        SmsBroadcastHelper.sendReceivedSmsBroadcast(account);
                    }
                } else if (code == 10110) {
                    // Code 10110 carries a JSON string in picUrl whose sdkUrl and sdkParams open
                    // the verification popup; an empty picUrl or a parse error shows nothing, and
                    // the error is only logged.
                    if (verificationCode != null) {
                        String randomNum = verificationCode.getRandomNum();
                        String picUrl = verificationCode.getPicUrl();
                        if (!TextUtils.isEmpty(picUrl)) {
                            try {
                                JSONObject picObj = new JSONObject(picUrl);
                                String sdkUrl = AccountVerifyDialogFactory.getJsonString("sdkUrl", picObj);
                                String sdkParams = AccountVerifyDialogFactory.getJsonString("sdkParams", new JSONObject(picUrl));

                                if (view != null) {
                                    view.randomNum = randomNum;
                                    VerifyPopupActivity.startPopup(view, 3, sdkUrl, sdkParams, 11);
                                }
                            } catch (Exception e) {
                                VLog.e(TAG, "", e);
                            }
                        }
                    }
                } else {
                    // Any other code just shows the server message.
                    if (view != null) {
                        view.showResultCode(0, rspBean.getMsg());
                    }
                }

            }
        }, false);
    }

    /**
     * Submits the code with account, area code and birthday; returns without sending while a
     * create request is pending or arguments is null.
     */
    public final void createChild(String verifyCode, String randomNum, String account, String areaCode) {
        if (createChildCall != null) {
            return;
        }
        if (arguments == null) {
            return;
        }
        HashMap<String, String> params = MapUtils.newHashMap("code", verifyCode, "randomNum", randomNum);
        params.put("account", account);
        params.put("areaCode", areaCode);
        params.put("createFromType", isChildAccountPage ? "2" : "1");

        String birthdayDate = arguments.getString("birthday");
        String birthdayLunar = arguments.getString("birthdayLunar");
        boolean isLunar = arguments.getBoolean("isLunar");
        params.put("birthday", birthdayDate);
        params.put("chineseCalendarBirthday", birthdayLunar);
        // isLunar true sends birthdayType 1, otherwise 0; the lunar birthday is sent in both
        // cases.
        params.put("birthdayType", isLunar ? "1" : "0");
        params.put("msminv", "25012200");

        final String url = "https://account.example/usrprd/v5/family/createChild";
        createChildCall = OkHttpManager.getInstance().submitAsync(Method.POST, url, params, new CallBack<String>() {
            @Override
            public void onFailure(Call call, Exception e) {
                // Clearing the guard allows another submit after a failed request.
                createChildCall = null;
                if (view != null) {
                    view.showDialog();
                    view.dismissLoading();
                    VLog.e(TAG, "", e);
                }
            }

            @Override
            public void onResponse(Response response, String responseStr, String result) {
                createChildCall = null;
                try {
                    // The body arrives as a raw string; a non-JSON body throws to the catch and
                    // neither reports nor shows anything.
                    JSONObject obj = new JSONObject(result);
                    int code = AccountVerifyDialogFactory.getJsonInt("code", obj);

                    // Every parsed reply is reported before branching, e.g. code 30019 sends issuc
                    // 2 with reason 30019, and code 0 sends issuc 1 with reason null.
                    reportCommit(String.valueOf(code), code == 0);
                    String msg = AccountVerifyDialogFactory.getJsonString("msg", obj);
                    JSONObject data = AccountVerifyDialogFactory.getJsonObject("data", obj);

                    switch (code) {
                        case 0:
                            // The new child's id comes from data.randomNum.
                            String uniSFId = AccountVerifyDialogFactory.getJsonString("randomNum", data);
                            if (view != null) {
                                boolean birthdaySatisfyUnify = AccountVerifyDialogFactory.getJsonBoolean("birthdaySatisfyUnify", data);
                                // With birthdaySatisfyUnify the id goes to the dismiss listener of
                                // a tips dialog instead of straight to onCreateChildSuccess; the
                                // result message is shown in both branches.
                                if (birthdaySatisfyUnify) {
                                    // 弹框提示
                                    CreateChildByPhoneActivity activity = view;
                                    k_2 builder = new k_2(activity, -1);
                                    builder.H(R.string.merge_birthday_info_tips);
                                    builder.F(R.string.verify_btn_known, new NoopDialogClickListener());
                                    i_2 dialog = builder.a();
                                    dialog.setOnDismissListener(new CreateChildDismissListener(activity, uniSFId));
                                    dialog.show();
                                } else {
                                    view.onCreateChildSuccess(uniSFId);
                                }
                                view.showResultCode(0, msg);
                            }
                            break;
                        case 20002:
                            if (view != null) {
                                // Code 20002 opens account verification, passing 12.
                                AccountVerifyNavigator.openAccountVerify(view, 12);
                            }
                            break;

                        // Codes answered with the invite-failure dialog
                        case 30007:
                        case 30019:
                        case 30001:
                        case 30002:
                        case 30029:
                            if (view != null) {
                                CreateChildByPhoneActivity activity = view;
                                CommonUtils.logByMode("CreateChildByPhoneActivity", "showInviteFailDialog");
                                String buttonText = activity.getResources().getString(R.string.oauth_ok);
                                DialogHelper.showAlertDialogWithStyle(activity, activity.getDialogFragmentManager(), "InviteFailDialog", "",
                                        msg, buttonText, "", 1).callback = activity;
                            }
                            break;

                        case 30030:
                            // Code 30030 passes data.randomNum to showHasRegisteredDialog.
                            String registedUniSFId = AccountVerifyDialogFactory.getJsonString("randomNum", data);
                            if (view != null) {
                                view.showHasRegisteredDialog(registedUniSFId);
                            }
                            break;

                        default:
                            if (view != null) {
                                view.showResultCode(0, msg);
                            }
                            break;
                    }
                } catch (Exception e) {
                    VLog.e(TAG, "", e);
                }
            }
        }, false);
    }

    /**
     * Builds params via RequestParamTextHelpers.logAndNewParams and asks whether a family group
     * exists; only a code-0 reply with a live view changes state, and failures are only logged.
     */
    public final void requestFamilyGroup() {
        String TAG = "CreateChildByPhonePresenter";
        String message = " requestFamilyGroup() ";
        HashMap<String, String> header = RequestParamTextHelpers.logAndNewParams(TAG, message);
        OkHttpManager.getInstance().submitAsync(Method.POST, "https://account.example/usrprd/v5/family/hasFamilyGroup", header, new CallBack<DataRsp<HasFamilyGroup>>() {
            @Override
            public void onFailure(Call call, Exception e) {
                VLog.e(TAG, "onFailure() ,e=", e);
            }

            @Override
            public void onResponse(Response response, String responseStr, DataRsp<HasFamilyGroup> rspBean) {
                CommonUtils.logByMode(TAG, "onResponse");
                if (rspBean != null && CreateChildByPhonePresenter.this.view != null) {
                    try {
                        if (rspBean.getCode() == 0) {
                            HasFamilyGroup rspData = rspBean.mData;
                            // accountRole is set before reportPageIn because that report reads it;
                            // a null data body throws here and is only logged, skipping both the
                            // report and showFamilyGroupError.
                            accountRole = rspData.getAccountRole();
                            VLog.i(TAG, "role is:" + accountRole);
                            reportPageIn();
                            view.showFamilyGroupError(rspData);
                        }
                    } catch (Exception e) {
                        VLog.e(TAG, "", e);
                    }

                }

            }
        }, false);
    }

    /**
     * Page-in event: common params plus child_account 2, the current role and page_type from
     * isChildAccountPage; skipped when view is null.
     */
    public final void reportPageIn() {
        if (view != null) {
            HashMap<String, String> params = view.getCommonParams();
            params.put("child_account", "2");
            params.put("role", String.valueOf(accountRole));
            String page_type = isChildAccountPage ? "0" : "1";
            MapUtils.putToMap("page_type", page_type, params);
            ReportConstants reportType = ReportConstants.CREATE_CHILD_PAGE_IN;
            reportHelper.reportTraceEvent(true, reportType, params);
        }
    }

    /**
     * Commit event with the same fields as page-in plus issuc and reason; reason is fail_reason
     * only for a failure with non-empty text, otherwise the literal string null.
     */
    public final void reportCommit(String fail_reason, boolean isSuc) {
        if (view != null) {
            HashMap<String, String> params = view.getCommonParams();
            params.put("issuc", isSuc ? "1" : "2");
            if (!isSuc && !TextUtils.isEmpty(fail_reason)) {
                params.put("reason", fail_reason);
            } else {
                params.put("reason", "null");
            }
            params.put("child_account", "2");
            params.put("role", String.valueOf(accountRole));
            String page_type = isChildAccountPage ? "0" : "1";
            MapUtils.putToMap("page_type", page_type, params);
            ReportConstants reportType = ReportConstants.CREATE_CHILD_COMMIT_BUTTON_CLICK;
            reportHelper.reportTraceEvent(true, reportType, params);
        }
    }
}
