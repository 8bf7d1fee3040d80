/*
 * Produces one object for its host activity, chosen by switchingField each time invoke runs: a new
 * presenter, a view lookup or an intent extra. Nothing is stored, so each call builds a new
 * presenter or repeats the lookup.
 */
package app.account.glue;

import android.content.Intent;

import app.account.ui.BaseActivity;
import com.evmerel.account.R;
import com.evmerel.account.feature.home.presenter.EmergencyScheduleListPresenter;
import com.evmerel.account.feature.home.ui.EmergencyScheduleListActivity;
import com.evmerel.account.feature.info.ui.WechatInfoConfirmActivity;
import com.evmerel.account.feature.login.presenter.AccountLoginReportPresenter;
import com.evmerel.account.feature.login.setup.AccountIntroduceActivity;

import kotlin.jvm.functions.Function0;

public final class ActivityObjectProvider implements Function0 {

    public final int   switchingField;

    public final BaseActivity host;

    public ActivityObjectProvider(BaseActivity accountIntroduceActivity, int i) {
        this.switchingField = i;
        this.host = accountIntroduceActivity;
    }

    @Override
    public final Object invoke() {
        // Values 0 and 2 create presenters bound to the host.
        if (this.switchingField == 0) {
            return new AccountLoginReportPresenter((AccountIntroduceActivity) this.host);
        } else if (this.switchingField == 1) {
            return this.host.findViewById(R.id.tv_next);
        } else {
            if (this.switchingField == 2) {
                final EmergencyScheduleListPresenter emergencyScheduleListPresenter = new EmergencyScheduleListPresenter();

                // Value 2 sets the view on the presenter before returning it, so the caller
                // receives it with the view already attached.
                emergencyScheduleListPresenter.setView((EmergencyScheduleListActivity)this.host);
                return emergencyScheduleListPresenter;
            }
            // Value 3 reads the randomNum string extra. It returns null when the activity has no
            // intent or the extra is absent.
            if (this.switchingField == 3) {
                final Intent intent = ((WechatInfoConfirmActivity) this.host).getIntent();
                if (intent != null) {
                    return intent.getStringExtra("randomNum");
                }
                return null;
            } else {
                return this.host.findViewById(R.id.loading_view);
            }
        }
    }
}
