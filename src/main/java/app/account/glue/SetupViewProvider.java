/*
 * Supplies, on invoke, one object tied to the held activity: either a view looked up by id or a
 * new presenter built around the activity. The index decides both the activity type expected and
 * what is returned, so the caller must pair them, and a wrong pairing fails at the cast. Nothing
 * is cached, so each call repeats the lookup or builds a fresh presenter.
 */
package app.account.glue;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.account.ui.BaseActivity;
import com.evmerel.account.R;
import com.evmerel.account.feature.family.presenter.BirthdayReminderPresenter;
import com.evmerel.account.feature.family.ui.BirthdayReminderActivity;
import com.evmerel.account.feature.home.presenter.ScanResultPresenter;
import com.evmerel.account.feature.home.ui.ScanResultActivity;
import com.evmerel.account.feature.info.ui.WechatInfoGuideActivity;
import com.evmerel.account.feature.login.setup.AccountIntroduceActivity;
import com.evmerel.account.feature.login.setup.LoginScanSetupActivity;
import com.evmerel.account.feature.login.setup.SubuserSetupActivity;
import com.evmerel.account.feature.security.ui.WeChatOauthInfoActivity;
import com.torviria.widget.button.VButton;

import kotlin.jvm.functions.Function0;

// Lazily supplies a view or presenter of the given activity, chosen by index.
public final class SetupViewProvider implements Function0 {

    public final int index;
    public final BaseActivity activity;

    public SetupViewProvider(BaseActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    /**
     * The result is typed Object because Function0 is used raw; callers cast it to the type their
     * index implies.
     */
    @Override
    public final Object invoke() {
        int index = this.index;
        BaseActivity activity = this.activity;
        // Indices 0, 1, 2 and 5 return views from the activity's current layout, which are null
        // when the id is not in it; 3 and 4 build presenters; any other index, such as 6, is taken
        // as the authorization-info screen and returns its agree button.
        switch (index) {
            case 0:
                return (RelativeLayout) ((AccountIntroduceActivity) activity).findViewById(R.id.rl_introduce);
            case 1:
                int initialState = LoginScanSetupActivity.INITIAL_STATE;
                return (TextView) ((LoginScanSetupActivity) activity).findViewById(R.id.tv_scan_code_error);
            case 2:
                int noFlags = SubuserSetupActivity.NO_FLAGS;
                return (LinearLayout) ((SubuserSetupActivity) activity).findViewById(R.id.lin_subuser_middle);
            case 3:
                int defaultFlag = BirthdayReminderActivity.DEFAULT_FLAG;
                // A new presenter is created on every call, so repeated invokes give separate
                // instances.
                return new BirthdayReminderPresenter((BirthdayReminderActivity) activity);
            case 4:
                int scanDefaultFlag = ScanResultActivity.defaultFlag;
                return new ScanResultPresenter((ScanResultActivity) activity);
            case 5:
                int defaultValue = WechatInfoGuideActivity.DEFAULT_VALUE;
                return (VButton) ((WechatInfoGuideActivity) activity).findViewById(R.id.confirm_btn);
            default:
                int defaultRequestCode = WeChatOauthInfoActivity.DEFAULT_REQUEST_CODE;
                return (VButton) ((WeChatOauthInfoActivity) activity).findViewById(R.id.agree_btn);
        }
    }
}
