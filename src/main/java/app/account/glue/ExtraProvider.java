/*
 * Returns one of two view lookups for values 0 and 1. For any other value it reads the avatarState
 * flag from a WeChat info confirm page's intent.
 */
package app.account.glue;

import android.content.Intent;

import app.account.ui.BaseActivity;
import com.evmerel.account.R;
import com.evmerel.account.feature.info.ui.WechatInfoConfirmActivity;

import kotlin.jvm.functions.Function0;

public final class ExtraProvider implements Function0 {
    public final int switchingField;
    public final BaseActivity host;

    public ExtraProvider(BaseActivity subuserSetupActivity, int i) {
        this.switchingField = i;
        this.host = subuserSetupActivity;
    }

    @Override
    public final Object invoke() {
        if (this.switchingField == 0) {
            return host.findViewById(R.id.subuser_setup_tips2);
        }
        if (this.switchingField == 1) {
            return this.host.findViewById(R.id.nested_layout_main);
        }
        // The flag defaults to true both when the extra is missing and when there is no intent, so
        // this branch never returns null.
        final Intent intent = ((WechatInfoConfirmActivity) this.host).getIntent();
        if (intent != null) {
            return Boolean.valueOf(intent.getBooleanExtra("avatarState", true));
        } else {
            return true;
        }
    }
}
