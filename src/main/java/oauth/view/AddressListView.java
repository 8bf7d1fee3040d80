/*
 * Account view callbacks for adding an address, dismissing the dialog and showing a message.
 */
package oauth.view;

import app.account.view.AccountView;

public interface AddressListView extends AccountView {

    void onAddAddress();

    void dismissDialog();

    void showMessage(String message);

}
