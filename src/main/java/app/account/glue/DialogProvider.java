/*
 * Supplies views, an intent extra or an assembled dialog for its host activity, chosen by
 * switchingField on each invoke. Values 0, 1, 2 and 4 return view lookups, as does any value above
 * 5 or below 0. Value 3 returns a parcelable extra, and value 5 assembles a dialog for the
 * reset-phone exit page.
 */
package app.account.glue;

import android.content.Intent;
import android.view.View;

import app.account.ui.BaseActivity;
import com.evmerel.account.R;
import com.evmerel.account.feature.info.ui.DeliveryAddressWebActivity;
import com.evmerel.account.feature.logout.ui.AccountExitInResetPhoneActivity;
import com.evmerel.account.feature.logout.ui.ExitCancelClickListener;
import com.evmerel.account.feature.logout.ui.ResetPhoneLogoutListener;
import com.torviria.widget.dialog.k_2;

import kotlin.jvm.functions.Function0;

public final class DialogProvider implements Function0 {
    public final int switchingField;
    public final BaseActivity host;

    public DialogProvider(BaseActivity accountIntroduceActivity, int i) {
        this.switchingField = i;
        this.host = accountIntroduceActivity;
    }

    @Override
    public final Object invoke() {
        if (this.switchingField == 0) {
            return this.host.findViewById(R.id.tv_benefit_title);
        }
        if (this.switchingField == 1) {
            return this.host.findViewById(R.id.scan_scroll);
        }
        if (this.switchingField == 2) {
            return this.host.findViewById(R.id.indicator_layout);
        }
        // Value 3 reads the result_receiver parcelable extra from the delivery-address page. It
        // gives null if there is no intent or no such extra.
        if (this.switchingField == 3) {
            final Intent intent = ((DeliveryAddressWebActivity) this.host).getIntent();
            if (intent != null) {
                return intent.getParcelableExtra("result_receiver");
            }
            return null;
        } else if (this.switchingField == 4) {
            return this.host.findViewById(R.id.tips_checkbox);
        } else if (this.switchingField == 5) {
            AccountExitInResetPhoneActivity activity = (AccountExitInResetPhoneActivity) this.host;
            // Value 5 builds the exit dialog with -3 and the page's inflated content view. It
            // pairs the cancel string with ExitCancelClickListener and the quit string with
            // ResetPhoneLogoutListener.
            k_2 builder = new k_2(activity, -3);
            builder.H(R.string.exit_account);
            // The content view comes from StringOrViewProvider value 4, which inflates a fresh
            // layout on every call. Each dialog assembled here therefore gets its own view
            // instance.
            builder.J((View) new StringOrViewProvider(activity, 4).invoke());
            builder.D(R.string.cancle, new ExitCancelClickListener(activity));
            builder.F(R.string.quit, new ResetPhoneLogoutListener(activity));
            // Nothing is cached. Every invoke with value 5 creates a new builder, content view and
            // pair of listeners.
            return builder.a();
        } else {
            // Every remaining value, negative ones included, looks up the WeChat info list.
            return this.host.findViewById(R.id.wechat_info_list);
        }
    }
}
