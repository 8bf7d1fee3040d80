/*
 * View callback for completing user info that adds a toast to AccountView.
 */
package account.info.view;

import app.account.view.AccountView;

public interface CompleteInfoCallback extends AccountView {
    void showToast(String toastText);
}
