/*
 * View contract that receives error messages and integer status changes.
 */
package app.logout;

import app.account.view.AccountView;

public interface LogoutStatusView extends AccountView {
    void showError(String msg);

    void onStatusChanged(int status);
}
