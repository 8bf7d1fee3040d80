/*
 * Sends a birthday update as a POST and reports the result to the BirthdayLunarDialog in view. The
 * request map always holds birthday and birthdayType, and holds chineseCalendarBirthday only when
 * a lunar value is given. The callback closes the dialog on code 0, or records the code and shows
 * an error message otherwise.
 */
package com.evmerel.account.base.widget.dialog;

import android.text.TextUtils;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.bean.PersonalInfoVO;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.vivo.ic.BaseLib;

import app.contract.BaseDialogHelper;
import account.dialog.BirthdayLunarDialog;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public final class BirthdayConvertedToLunarDialogPresenter extends BaseDialogHelper {

    /**
     * Must be set before the request's callback runs; while it is null, both failure and response
     * results are silently dropped.
     */
    public BirthdayLunarDialog view;

    public final void updateBirthday(String birthday, String chineseBirthday) {
        HashMap map = androidx.constraintlayout.motion.widget.TextMapLogHelpers.newMapWith("birthday", birthday);
        if (!TextUtils.isEmpty(chineseBirthday)) {
            map.put("chineseCalendarBirthday", chineseBirthday);
        }
        // Example: a null or empty chineseBirthday sends birthdayType "0" with no
        // chineseCalendarBirthday entry; "x" sends "1" plus that entry.
        map.put("birthdayType", !TextUtils.isEmpty(chineseBirthday) ? "1" : "0");
        OkHttpManager.getInstance().submitRequest(Method.POST, true, "https://accountinfo.example/userplatform/apk/update/userinfo", null, map, true, new CallBack<DataRsp<PersonalInfoVO>>() {
            @Override
            public void onFailure(Call call, Exception error) {
                // Transport failures show the generic network error text; the reason argument
                // passed is 0.
                BaseDialogFragment baseDialogFragment = view;
                if (baseDialogFragment != null) {
                    baseDialogFragment.notifyError(0, BaseLib.getContext().getString(R.string.net_error_abnormal_tip));
                }
            }

            @Override
            public void onResponse(Response response, String jsonResponse, DataRsp<PersonalInfoVO> result) {
                BaseDialogFragment baseDialogFragment = view;
                if (baseDialogFragment == null) {
                    return;
                }
                // A response that parsed to nothing is treated like a network failure, with the
                // same generic message.
                if (result == null) {
                    baseDialogFragment.notifyError(0, BaseLib.getContext().getString(R.string.net_error_abnormal_tip));
                    return;
                }
                BirthdayLunarDialog birthdayLunarDialog;
                // Code 0 counts as success: the success flag is set to true, the fail reason to 0,
                // and the dialog is then closed.
                if (result.getCode() == 0) {
                    birthdayLunarDialog = view;
                    birthdayLunarDialog.setSuccess(true);
                    birthdayLunarDialog.setFailReason(0);
                    birthdayLunarDialog.dismissDialog();
                } else {
                    // Any non-zero code keeps the dialog open, stores the server's code as the
                    // fail reason and shows the server's message.
                    birthdayLunarDialog = view;
                    int code = result.getCode();
                    birthdayLunarDialog.setSuccess(false);
                    birthdayLunarDialog.setFailReason(code);
                    view.notifyError(0, result.getMsg());
                }
            }
        });
    }
}
