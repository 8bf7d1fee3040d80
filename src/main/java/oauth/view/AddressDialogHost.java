/*
 * Account view that also exposes its Activity and shows a result code, token and bundle key.
 */
package oauth.view;

import android.app.Activity;

import app.account.view.AccountView;

public interface AddressDialogHost extends AccountView {

    Activity getActivity();

    void showResult(Integer resultCode, String token, String bundleKey);

}
