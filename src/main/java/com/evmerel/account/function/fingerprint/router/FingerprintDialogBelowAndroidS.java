/*
 * Launches a fingerprint verification activity through the Activity Result API and turns its
 * result code into a JSON string for a FingerDialogResultHandler. bindCallback must run first: it
 * creates the shared FingerprintResultCallback and registers the launcher on the host activity.
 * showDialog then stores the request id on that callback and starts the activity. When the
 * activity returns, onActivityResult maps the code through buildResultJson and hands the JSON,
 * tagged with the stored id, to the listener.
 */
package com.evmerel.account.function.fingerprint.router;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;

import com.evmerel.account.base.abs.IFingerprintDialogInterface;
import com.evmerel.account.base.activity.BaseActivity;
import com.evmerel.account.base.activity.FingerDialogResultHandler;
import com.evmerel.account.base.bean.FingerprintInfoBean;
import com.evmerel.account.base.helper.FingerprintHelper;
import com.evmerel.account.function.fingerprint.FingerprintDialogActivity;
import com.vivo.ic.VLog;

import androidx.activity.result.contract.ActivityResultContracts;

import org.json.JSONObject;

import app.account.ui.BaseDialogActivity;

public class FingerprintDialogBelowAndroidS implements IFingerprintDialogInterface {

    /**
     * Stays null until bindCallback runs, and showDialog calls launch on it directly, so
     * bindCallback must come first.
     */
    public ActivityResultLauncher<Intent> launcher = null;
    /**
     * Holds the request id of the latest showDialog call, so each result is reported under that
     * id.
     */
    public FingerprintResultCallback callback = null;

    @Override
    public final IFingerprintDialogInterface getDialogInstance() {
        return null;
    }

    @Override
    public final void bindCallback(BaseActivity activity, FingerDialogResultHandler listener) {
        callback = new FingerprintResultCallback();
        callback.listener = listener;
        launcher = activity.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), callback);
    }

    @Override
    public final void showDialog(Activity activity, String fromType, String reqId) {
        if (callback != null) {
            callback.requestId = reqId;
        }
        String title = IFingerprintDialogInterface.getVerifyTitle(fromType);
        String desc = IFingerprintDialogInterface.getVerifyTip(fromType);
        Intent intent = new Intent(activity, FingerprintDialogActivity.class);
        // The fromType extra is always "7"; the fromType argument only chooses the title and tip
        // text.
        intent.putExtra("fromType", "7");
        intent.putExtra("dialog_title", title);
        intent.putExtra("dialog_msg", desc);
        //由当前页面补充启动参数
        if (activity instanceof BaseDialogActivity) {
            ((BaseDialogActivity) activity).putCommonExtras(intent);
        }
        launcher.launch(intent);
    }

    @Override
    public final void dismiss() {
        if (launcher != null) {
            launcher.unregister();
        }
        callback = null;
    }

    public static final class FingerprintResultCallback implements ActivityResultCallback<ActivityResult> {
        public FingerDialogResultHandler listener;
        public String requestId;

        public final void notifyResult(String requestId, String resultJson) {
            VLog.d("IFingerprintDialogInterface", "onFingerDialogResult response:" + requestId);
            listener.handleFingerDialogResult(requestId, resultJson);
        }

        @Override
        public void onActivityResult(ActivityResult result) {
            final int resultCode = result.getResultCode();
            switch (resultCode) {
                case Activity.RESULT_OK:
                    Intent data = result.getData();
                    // With RESULT_OK and no data the bioId is 0, and with data lacking the extra
                    // it is -1. For example, data holding bioId 5 gives
                    // {"code":"100","msg":"","bioId":"5"} plus bioKey when one exists.
                    int bioId = data != null ? data.getIntExtra("bioId", -1) : 0;
                    notifyResult(requestId, buildResultJson(100, bioId));
                    break;
                case Activity.RESULT_CANCELED:
                    notifyResult(requestId, buildResultJson(102, -1));
                    break;
                // Codes 1002 and 1004 both become 103. Any other code passes through unchanged, so
                // 7 becomes "7".
                case 1002:
                case 1004:
                    notifyResult(requestId, buildResultJson(103, -1));
                    break;
                default:
                    notifyResult(requestId, buildResultJson(resultCode, -1));
                    break;
            }
        }
    }

    /**
     * Only code 100 adds bioId and, when the current account has fingerprint info, its bioKey. A
     * JSON error is logged and whatever was already put is still returned.
     */
    public static String buildResultJson(int code, int bioId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", String.valueOf(code));
            jsonObject.put("msg", "");
            if (code == 100) {
                jsonObject.put("bioId", String.valueOf(bioId));
                //获取当前指纹所属账户
                FingerprintInfoBean fingerprintInfoBean = FingerprintHelper.getCurAccountFingerprintInfo();
                if (fingerprintInfoBean != null) {
                    jsonObject.put("bioKey", fingerprintInfoBean.getBioKey());
                }
            }
        } catch (Exception e) {
            VLog.e("IFingerprintDialogCompatInterface", "toJson error ", e);
        }
        return jsonObject.toString();
    }
}
