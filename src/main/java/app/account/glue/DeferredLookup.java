/*
 * Returns one object per branch when invoked: an avatar image view, the loading view inside the
 * verification dialog, a string extra, or face-verify parameters parsed from JSON. The host is an
 * Object because the default branch takes a TencentFaceVerifyImpl rather than an activity. Nothing
 * is cached, so the JSON branch parses again on each invoke.
 */
package app.account.glue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.evmerel.account.R;
import com.evmerel.account.base.widget.LoadingViewOS2;
import com.evmerel.account.feature.login.setup.AccountIntroduceActivity;
import com.evmerel.account.feature.logout.ui.VerifyOrganizerDialogActivity;
import com.evmerel.account.feature.security.ui.BindWeChatGuideActivity;
import com.evmerel.account.function.faceverify.tencentfaceverify.TencentFaceParam;
import com.evmerel.account.function.faceverify.tencentfaceverify.TencentFaceVerifyImpl;
import com.google.gson.Gson;

import kotlin.jvm.functions.Function0;

public final class DeferredLookup implements Function0 {
    public final int branch;
    public final Object host;

    public DeferredLookup(int branch, Object host) {
        this.branch = branch;
        this.host = host;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.branch) {
            case 0:
                AccountIntroduceActivity accountIntroduceActivity = (AccountIntroduceActivity) this.host;
                // Null until the activity's layout contains iv_login_avatar_above_os10_5.
                return (ImageView) accountIntroduceActivity.findViewById(R.id.iv_login_avatar_above_os10_5);
            case 1:
                Dialog dialog = ((VerifyOrganizerDialogActivity) this.host).getVerifyDialog();
                LoadingViewOS2 loadingViewOS2 = null;
                if (dialog != null) {
                    Window window = dialog.getWindow();
                    if (window != null) {
                        View decorView = window.getDecorView();
                        if (decorView != null) {
                            // Looked up in the dialog's decor view, so this returns null until the
                            // dialog and its window exist.
                            loadingViewOS2 = (LoadingViewOS2) decorView.findViewById(R.id.loadding);
                        }
                    }
                }
                return loadingViewOS2;
            case 2:
                BindWeChatGuideActivity bindWeChatGuideActivity = (BindWeChatGuideActivity) this.host;
                Intent intent = bindWeChatGuideActivity.getIntent();
                if (intent != null) {
                    // Null when either the intent or the completeRandomNum extra is missing.
                    return intent.getStringExtra("completeRandomNum");
                }
                return null;
            default:
                // Gson returns null when originParams is null and throws JsonSyntaxException when
                // it is not valid JSON; a new Gson instance is created on each call.
                return new Gson().fromJson(((TencentFaceVerifyImpl) this.host).originParams, TencentFaceParam.class);
        }
    }
}
