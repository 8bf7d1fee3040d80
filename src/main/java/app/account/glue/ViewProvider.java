/*
 * Looks up one of four views in its host by switchingField 0 to 3. For any other value it creates
 * a new exit-info presenter for the reset-phone exit page.
 */
package app.account.glue;

import app.account.ui.BaseActivity;
import com.evmerel.account.R;
import com.evmerel.account.feature.logout.presenter.AccountExitInfoPresenter;
import com.evmerel.account.feature.logout.ui.AccountExitInResetPhoneActivity;

import kotlin.jvm.functions.Function0;

public final class ViewProvider implements Function0 {

    public final int switchingField;

    public final BaseActivity host;

    public ViewProvider(BaseActivity accountIntroduceActivity, int i) {
        this.switchingField = i;
        this.host = accountIntroduceActivity;
    }

    @Override
    public final Object invoke() {
        if (this.switchingField == 0) {
            return host.findViewById(R.id.vl_register_account);
        }
        if (this.switchingField == 1) {
            return this.host.findViewById(R.id.indicator_layout);
        }
        if (this.switchingField == 2) {
            return host.findViewById(R.id.next_btn);
        }
        if (this.switchingField == 3) {
            return this.host.findViewById(R.id.avatar_item);
        }
        // This fallback covers every value outside 0 to 3, negatives included. It needs the host
        // to be an AccountExitInResetPhoneActivity or the cast throws ClassCastException, and it
        // makes a new presenter per invoke.
        return new AccountExitInfoPresenter((AccountExitInResetPhoneActivity) this.host);
    }
}
