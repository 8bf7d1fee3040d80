/*
 * Returns a view lookup, an intent string or an inflated layout for its host by switchingField on
 * each invoke. Values 0 to 2 and every value outside 0 to 4 look up ids. Value 3 reads the appId
 * extra, and value 4 inflates a new layout.
 */
package app.account.glue;

import android.content.Intent;

import app.account.ui.BaseActivity;
import com.evmerel.account.R;
import com.evmerel.account.feature.info.ui.DeliveryAddressWebActivity;
import com.evmerel.account.feature.logout.ui.AccountExitInResetPhoneActivity;

import kotlin.jvm.functions.Function0;

public final class StringOrViewProvider implements Function0 {
    public final int switchingField;

    public final BaseActivity host;

    public StringOrViewProvider(BaseActivity accountIntroduceActivity, int i) {
        this.switchingField = i;
        this.host = accountIntroduceActivity;
    }

    @Override
    public final Object invoke() {
        if (this.switchingField == 0) {
            return this.host.findViewById(R.id.vl_skip);
        }
        if (this.switchingField == 1) {
            return this.host.findViewById(R.id.btn_refresh);
        }
        if (this.switchingField == 2) {
            return this.host.findViewById(R.id.next_bbk_btn);
        }
        if (this.switchingField == 3) {
            // Value 3 yields null when there is no intent or no appId extra.
            final Intent intent = ((DeliveryAddressWebActivity) this.host).getIntent();
            if (intent != null) {
                return intent.getStringExtra("appId");
            }
            return null;
        } else if (this.switchingField == 4) {
            // The layout is inflated with no parent, so it is attached nowhere and a new instance
            // comes back on each call. DialogProvider value 5 uses it as dialog content.
            return ((AccountExitInResetPhoneActivity) this.host).getLayoutInflater().inflate(R.layout.account_exit_in_reset_phone_layout, null);
        } else {
            return this.host.findViewById(R.id.wechat_info_view);
        }
    }
}
