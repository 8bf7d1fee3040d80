/*
 * View contract for device info, adding one message display to AccountView.
 */
package view.contract;

import app.account.view.AccountView;

public interface DeviceInfoView extends AccountView {

    void showMessage(String message);
}
