package account.login.view;

import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.feature.login.mvp.ExtendedLoginView;

/**
 * View contract for the verification screen. isChecked and hasPendingAction are its only queries
 * that return a value, and the other methods push results, dialogs, warnings and form errors to
 * the display.
 */
public interface VerifyView extends ExtendedLoginView {

    void onAccountResult(int requestCode, AccountInfoEx userinfo, String responseToken);

    boolean isChecked();

    void showCredentialsDialog(String string, String string2, String string3, String string4);

    void showWarning(String msg);

    void showFormError(String username, String password, String message);

    void showTip(String msg);

    void showMessage(String title, String message);

    void showAccountInfo(AccountInfoEx accountInfoEx);

    void hideProgress();

    void showSummary(String s);

    boolean hasPendingAction();
}
