/*
 * Handles the jumpToEduInfoIdentifyPage callback by parsing a JSON string into
 * DataRsp<StudentInfoBean> and opening a student verification page based on the verify status.
 * Each failure (missing activity, empty input, bad JSON, missing data) logs an error and returns
 * without navigating.
 */
package j5;

import android.content.Intent;
import android.text.TextUtils;

import com.evmerel.account.base.activity.BaseActivity;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.feature.info.bean.StudentInfoBean;
import com.evmerel.account.feature.info.ui.AmendEduInfoActivity;
import com.evmerel.account.feature.info.ui.ConfirmEduInfoActivity;
import com.evmerel.account.feature.info.ui.EduInfoIdentifyingActivity;
import com.google.gson.Gson;
import com.vivo.ic.VLog;

import callback.ActivityCallBack;

/**
 * 学生验证落地页跳转
 */
public final class EduInfoIdentifyPageDispatcher extends ActivityCallBack {

    /**
     * Not assigned in the constructor; it must be set before onCallBack runs.
     */
    public Gson gson;


    public EduInfoIdentifyPageDispatcher(BaseActivity activity) {
        super(activity);

    }

    @Override
    public final void onCallBack(String method, String data) {
        BaseActivity activity = getActivity();
        if (activity == null) {
            VLog.e("EduInfoIdentifyPageDispatcherJsBridge", "onCallBack activity is null");
            return;
        }
        // The JSON payload is read from the method argument, not from data.
        if (TextUtils.isEmpty(method)) {
            VLog.e("EduInfoIdentifyPageDispatcherJsBridge", "onCallBack dataJson is empty");
            return;
        }
        VLog.i("EduInfoIdentifyPageDispatcherJsBridge", "start page dispatcher");
        // 将JSON字符串转换为DataRsp对象
        DataRsp<StudentInfoBean> dataRsp = null;
        try {
            // Any exception here, including one from a null gson, is caught and logged, leaving
            // dataRsp null so the next check returns.
            dataRsp = gson.fromJson(method, new DataRspTypeToken().getType());
        } catch (Exception e) {
            VLog.e("EduInfoIdentifyPageDispatcherJsBridge", "parse data error", e);
        }
        if (dataRsp == null || dataRsp.mData == null) {
            VLog.e("EduInfoIdentifyPageDispatcherJsBridge", "dataRsp is empty");
            return;
        }
        StudentInfoBean bean = dataRsp.mData;
        // Status 8 opens the identifying page with request code 3 and no extras.
        if (8 == bean.getVerifyStatus()) {
            activity.startActivityForResult(new Intent(activity, EduInfoIdentifyingActivity.class), 3);
        } else if (9 == bean.getVerifyStatus()) {
            if (bean.getOcrComplete()) {
                Intent intent = new Intent(activity, ConfirmEduInfoActivity.class);
                intent.putExtra("studentInfo", bean);
                activity.startActivityForResult(intent, 2);
            } else {
                Intent intent = new Intent(activity, AmendEduInfoActivity.class);
                intent.putExtra("studentInfo", bean);
                activity.startActivityForResult(intent, 2);
            }
        }
    }

    @Override
    public final String getLabel() {
        return "jumpToEduInfoIdentifyPage";
    }
}
