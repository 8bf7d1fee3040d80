/*
 * Shows a non-cancelable alert over a transparent, title-less host activity that explains why
 * storage access is needed. Each button goes to a listener that dismisses the alert and moves the
 * flow on. The STATE_DIALOG parameter chooses between a request pair (request or cancel) and a
 * settings pair (go to settings or cancel). When a permission request started from the alert
 * returns, onRequestPermissionsResult ends the flow.
 */
package app.permission.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

import com.vivo.unionsdk.ui.UnionActivity;

import java.util.HashMap;
import java.util.Map;

public final class PermissionDialog extends BaseActivity {

    public PermissionDialog(UnionActivity activity, HashMap params) {
        super(activity, params);
    }

    public AlertDialog dialog;

    @Override
    public final void dismissDialog() {
        // The field is null until showDialog has run. Any cancel listener is cleared before
        // dismissing.
        Dialog dialog = this.dialog;
        if (dialog != null) {
            dialog.setOnCancelListener(null);
            dialog.dismiss();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        // 0x2537 is 9527, the request code that RequestClickListener passes to requestPermissions.
        // Results with any other code are ignored.
        if (requestCode != 0x2537) return;
        finishFlow();
    }

    @Override
    public final void showDialog() {
        Activity activity = this.activity;
        // Feature 1 is Window.FEATURE_NO_TITLE. Window features must be requested before the
        // content is set.
        activity.getWindow().requestFeature(1);
        activity.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, android.R.style.Theme_Material_Light_Dialog_Alert);

        builder = builder.setTitle("权限提示").setMessage("我们需要获取存储权限，方便您在切换游戏时，记录上一次登录的账号，无需重复输入账号即可一键登录。");

        Map params = this.params;

        // Only the exact string "true" selects the request buttons. A null map or a missing key
        // falls through to the settings buttons.
        if (params != null && "true".equals(params.get("STATE_DIALOG"))) {
            this.dialog = builder.setPositiveButton("权限申请", new RequestClickListener(this))
                .setNegativeButton("取消", new DenyClickListener(this)).create();
        }
        else {
            this.dialog = builder.setPositiveButton("去设置", new SettingsClickListener(this))
                .setNegativeButton("取消", new SkipClickListener(this)).create();
        }

        AlertDialog dialog = this.dialog;
        // Blocking back presses and outside touches means the alert can close only through a
        // button listener, and each listener dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }
}
