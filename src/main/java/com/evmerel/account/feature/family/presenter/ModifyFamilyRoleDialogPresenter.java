/*
 * Runs the two-step code check behind the family role dialog: getVerifyCode asks the server to
 * send a code for targetOpenid and keeps the randomNum from its reply, and verifyCode sends the
 * entered code with that randomNum. Both requests use getHost to add the activity's common request
 * fields when it is a BaseDialogActivity. Failure callbacks and verifyCode's response skip the
 * dialog when it is null or not added, while getVerifyCode's response checks only for null. Until
 * a getVerifyCode reply with code 0 arrives, verifyCode sends a null randomNum.
 */
package com.evmerel.account.feature.family.presenter;

import android.text.TextUtils;

import app.account.ui.BaseDialogActivity;

import app.contract.BaseDialogHelper;

import app.factory.AccountVerifyDialogFactory;

import family.dialog.ModifyFamilyRoleDialog;

import com.evmerel.account.R;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public final class ModifyFamilyRoleDialogPresenter extends BaseDialogHelper {
    /**
     * Set from the data object of a code 0 reply to either request; verifyCode sends whichever
     * value was stored last.
     */
    public String randomNum;
    public ModifyFamilyRoleDialog view;
    public String targetOpenid;

    /**
     * Null when no dialog is set; a dialog not attached to an activity also yields null through
     * getActivity.
     */
    public final androidx.fragment.app.FragmentActivity getHost() {
        ModifyFamilyRoleDialog modifyFamilyRoleDialog = this.view;
        if (modifyFamilyRoleDialog != null) {
            return modifyFamilyRoleDialog.getActivity();
        }
        return null;
    }

    public final void getVerifyCode() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("targetOpenid", this.targetOpenid);
        hashMap.put("sendType", "1");
        hashMap.put("bizCode", "BC0087");
        // Common fields are added only when the host is a BaseDialogActivity; otherwise the three
        // fields above are sent alone.
        if (getHost() != null && (getHost() instanceof BaseDialogActivity)) {
            ((BaseDialogActivity) getHost()).buildRequest(hashMap);
        }
        OkHttpManager.getInstance().submitAsync(Method.POST, "https://account.example/usrprd/v5/family/common/getCode", hashMap, new CallBack<String>() {
            @Override // com.evmerel.account.base.net.CallBack
            public final void onFailure(Call call, Exception exc) {
                ModifyFamilyRoleDialogPresenter modifyFamilyRoleDialogPresenter = ModifyFamilyRoleDialogPresenter.this;
                ModifyFamilyRoleDialog modifyFamilyRoleDialog = modifyFamilyRoleDialogPresenter.view;
                // A network failure shows the error tip only while the dialog is added.
                if (modifyFamilyRoleDialog == null || !modifyFamilyRoleDialog.isAdded()) {
                    return;
                }
                modifyFamilyRoleDialogPresenter.view.notifyResult(R.string.account_vsb_network_error_tips, 0);
            }

            @Override // com.evmerel.account.base.net.CallBack
            public final void onResponse(Response response, String result, String data) {
                VLog.d("ModifyFamilyRoleDialogPresenter", "getVerifyCode() ,onResponse() , data=" + data);
                try {
                    JSONObject jSONObject = new JSONObject(data);
                    int jsonInt = AccountVerifyDialogFactory.getJsonInt("code", jSONObject);
                    String jsonString = AccountVerifyDialogFactory.getJsonString("msg", jSONObject);
                    ModifyFamilyRoleDialogPresenter modifyFamilyRoleDialogPresenter = ModifyFamilyRoleDialogPresenter.this;
                    // randomNum changes only on code 0; a failing code keeps the earlier value.
                    if (jsonInt == 0) {
                        modifyFamilyRoleDialogPresenter.randomNum = AccountVerifyDialogFactory.getJsonString("randomNum", AccountVerifyDialogFactory.getJsonObject("data", jSONObject));
                    }
                    ModifyFamilyRoleDialog modifyFamilyRoleDialog = modifyFamilyRoleDialogPresenter.view;
                    // The countdown starts and the message is shown for any code, including a
                    // failure, as long as view is set.
                    if (modifyFamilyRoleDialog != null) {
                        modifyFamilyRoleDialog.codeTimerView.startCountdown();
                        modifyFamilyRoleDialogPresenter.view.notifyError(0, jsonString);
                    }
                } catch (JSONException e) {
                    VLog.e("ModifyFamilyRoleDialogPresenter", "getIdentifyCode error", e);
                }
            }
        }, false);
    }

    /**
     * Sends the entered code and stored randomNum along with the same target, send type and
     * business code as getVerifyCode, plus msminv.
     */
    public final void verifyCode(String code) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("targetOpenid", this.targetOpenid);
        hashMap.put("sendType", "1");
        hashMap.put("bizCode", "BC0087");
        hashMap.put("verifyCode", code);
        hashMap.put("randomNum", this.randomNum);
        hashMap.put("msminv", "25012200");
        if (getHost() != null && (getHost() instanceof BaseDialogActivity)) {
            ((BaseDialogActivity) getHost()).buildRequest(hashMap);
        }
        OkHttpManager.getInstance().submitAsync(Method.POST, "https://account.example/usrprd/v5/family/common/verifyCode", hashMap, new CallBack<String>() {
            @Override // com.evmerel.account.base.net.CallBack
            public final void onFailure(Call call, Exception exc) {
                ModifyFamilyRoleDialogPresenter modifyFamilyRoleDialogPresenter = ModifyFamilyRoleDialogPresenter.this;
                ModifyFamilyRoleDialog modifyFamilyRoleDialog = modifyFamilyRoleDialogPresenter.view;
                if (modifyFamilyRoleDialog == null || !modifyFamilyRoleDialog.isAdded()) {
                    return;
                }
                modifyFamilyRoleDialogPresenter.view.notifyResult(R.string.account_vsb_network_error_tips, 0);
            }

            @Override // com.evmerel.account.base.net.CallBack
            public final void onResponse(Response response, String result, String data) {
                VLog.d("ModifyFamilyRoleDialogPresenter", "getVerifyCode() ,onResponse() , data=" + data);
                try {
                    JSONObject jSONObject = new JSONObject(data);
                    int jsonInt = AccountVerifyDialogFactory.getJsonInt("code", jSONObject);
                    String jsonString = AccountVerifyDialogFactory.getJsonString("msg", jSONObject);
                    ModifyFamilyRoleDialogPresenter modifyFamilyRoleDialogPresenter = ModifyFamilyRoleDialogPresenter.this;
                    if (jsonInt == 0) {
                        modifyFamilyRoleDialogPresenter.randomNum = AccountVerifyDialogFactory.getJsonString("randomNum", AccountVerifyDialogFactory.getJsonObject("data", jSONObject));
                        // An empty randomNum in a code 0 reply shows the success text, a non-empty
                        // one clears the message; either way the dialog is dismissed and
                        // handleBirthdayResult gets the value.
                        if (TextUtils.isEmpty(modifyFamilyRoleDialogPresenter.randomNum)) {
                            jsonString = BaseLib.getContext().getString(R.string.vivo_id_change_success);
                        } else {
                            jsonString = "";
                        }
                        ModifyFamilyRoleDialog modifyFamilyRoleDialog = modifyFamilyRoleDialogPresenter.view;
                        if (modifyFamilyRoleDialog != null && modifyFamilyRoleDialog.isAdded()) {
                            modifyFamilyRoleDialogPresenter.view.dismissDialog();
                            modifyFamilyRoleDialogPresenter.view.handleBirthdayResult(modifyFamilyRoleDialogPresenter.randomNum);
                        }
                    }
                    // Checked again after the dismiss, so the message and the report of the code
                    // go out only while the dialog is still added; on a failing code they carry
                    // the server message and that code.
                    ModifyFamilyRoleDialog roleDialog = modifyFamilyRoleDialogPresenter.view;
                    if (roleDialog != null && roleDialog.isAdded()) {
                        modifyFamilyRoleDialogPresenter.view.notifyError(0, jsonString);
                        modifyFamilyRoleDialogPresenter.view.reportVerifyResult(jsonInt);
                    }
                } catch (JSONException e) {
                    VLog.e("ModifyFamilyRoleDialogPresenter", "verifyCode error", e);
                }
            }
        }, false);
    }
}
