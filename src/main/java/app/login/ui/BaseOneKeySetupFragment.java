/*
 * Fragment base holding two LoginOneKeySetupActivity references and a tip TextView as public
 * fields, with no behaviour.
 */
package app.login.ui;

import android.widget.TextView;

import com.evmerel.account.feature.login.setup.LoginOneKeySetupActivity;

public abstract class BaseOneKeySetupFragment extends androidx.fragment.app.Fragment {
    public LoginOneKeySetupActivity activity;
    public TextView tipView;
    public LoginOneKeySetupActivity hostActivity;
}
