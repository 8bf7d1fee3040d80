/*
 * View contract for account screens. The empty-state callbacks have do-nothing defaults, so only
 * the loading, detail, message and name methods must be implemented.
 */
package account.login.view;

import com.evmerel.account.base.bean.AccountInfoEx;

public interface AccountView extends app.account.view.AccountView {

    default void onShowEmpty() {
    }

    default void onHideEmpty() {
    }

    void hideLoading();

    void showAccountDetail(AccountInfoEx info);

    void showTipMessage(String msg);

    void showPair(String key, String value);

    String getAccountName();
}
