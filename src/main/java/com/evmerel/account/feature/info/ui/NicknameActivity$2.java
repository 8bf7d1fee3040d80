/*
 * Handles the server reply to a nickname submission from NicknameActivity, turning a network
 * failure, an empty body or each return code into a message, an account verification step, or a
 * finished activity that carries the new nickname.
 */
package com.evmerel.account.feature.info.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.bean.PersonalInfoVO;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.net.CallBack;

import app.navigation.AccountVerifyNavigator;
import app.report.ReportHelper;
import app.report.ReportSingleton;

import java.util.HashMap;

class NicknameActivity$2 extends CallBack<DataRsp<PersonalInfoVO>> {

    public NicknameActivity$2(NicknameActivity nicknameActivity) {
        super();
        this.activity = nicknameActivity;
    }

    public final NicknameActivity activity;

    /**
     * 请求失败，回调此函数
     *
     * @param call 请求句柄
     * @param e    异常
     */
    @Override
    public void onFailure(okhttp3.Call call, Exception e) {
        // Any transport failure shows the network error tip, whatever the exception.
        activity.setLayoutMode(R.string.account_vsb_network_error_tips, 0);
    }

    @Override
    public void onResponse(okhttp3.Response response, String json, DataRsp<PersonalInfoVO> dataRsp) {
        NicknameActivity activity = this.activity;
        // A null parsed body is handled like an unknown return code.
        if (dataRsp == null) {
            activity.setLayoutMode(R.string.commit_error, 0);
            return;
        }
        switch (dataRsp.getRetCode()) {
            // Success reports the commit event with dataname 2, hands the server's nickname back
            // as the nickname extra with RESULT_OK, and closes the screen.
            case 0: {
                HashMap<String, String> params = activity.getCommonParams();
                params.put("dataname", "2");
                new ReportHelper();
                ReportSingleton.getInstance();
                ReportHelper.reportTraceEvent(true, ReportConstants.PERSONAL_INFO_COMMIT_SUCCESS, params);
                Intent intent = new Intent();
                intent.putExtra("nickname", dataRsp.mData.getNickname());
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                break;
            }
            // Code 20001 opens account verification with argument 5 instead of showing a message.
            case 20001:
                AccountVerifyNavigator.openAccountVerify(activity, 5);
                break;
            case 20003:
                activity.setLayoutMode(R.string.nikename_contain_illegal_word, 0);
                break;
            case 10000:
                // Code 10000 prefers the server's own message and falls back to the generic server
                // error string when it is empty.
                if (!TextUtils.isEmpty(dataRsp.getMsg())) {
                    activity.showResultCode(0, dataRsp.getMsg());
                } else {
                    activity.setLayoutMode(R.string.server_error, 0);
                }
                break;
            case 20005:
                //提示信息
                activity.setLayoutMode(R.string.account_info_check, 0);
                // Code 20005 shows the hint and then finishes, while the other error codes keep
                // the screen open.
                activity.finish();
                break;
            default:
                activity.setLayoutMode(R.string.commit_error, 0);
                break;
        }
    }
}
