/*
 * Intent-driven password dialog with its own scene code and a delete-labelled button; its verify
 * request can also carry a device id.
 */
package app.verify.dialog2;

import com.evmerel.account.R;
import com.evmerel.account.feature.verify.presenter.AccountVerifyPresenter;

import app.verify.view.AbstractVerifyView;

import java.util.HashMap;

public final class DeleteVerifyDialog extends IntentVerifyDialog {

    /**
     * Zero means no device id; any other value is sent as a decimal string, so 42 becomes "42".
     */
    public int deviceId;

    public DeleteVerifyDialog(AbstractVerifyView view, AccountVerifyPresenter presenter) {
        super(view, presenter);
    }

    @Override
    public int getSceneCode() {
        return -3;
    }

    @Override
    public String getPositiveText() {
        return getStringSafe(R.string.oauth_delete_btn);
    }

    @Override
    public void onPositiveClick() {
        HashMap<String, String> map = new HashMap<>();
        map.put("password", password);
        if (deviceId != 0) {
            map.put("deviceId", String.valueOf(deviceId));
        }
        presenter.verify2(map);
    }
}
