/*
 * Password dialog whose prompt uses the clear-data tips text, naming the account and the
 * find-phone app's label, when the find-phone feature can be turned off; otherwise it uses the
 * brand-and-account prompt.
 */
package app.verify.dialog2;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.verify.presenter.AccountVerifyPresenter;
import com.vivo.ic.BaseLib;

import app.verify.view.AbstractVerifyView;
import findphone.FindPhoneHelper;

public final class ClearDataVerifyDialog extends BaseAccountVerifyDialog {

    public ClearDataVerifyDialog(AbstractVerifyView view, AccountVerifyPresenter presenter) {
        super(view, presenter);
    }

    @Override
    public String getPromptText() {
        if (FunctionUtils.isFindPhoneSupportClose(BaseLib.getContext())) {
            return String.format(getStringSafe(
                    R.string.clear_data_tips),
                    accountName, FindPhoneHelper.getFindPhoneAppLabel(BaseLib.getContext()));
        } else {
            // Unlike the base prompt, this one does not bidi-wrap the account name.
            return String.format(getStringSafe(R.string.account_verify_dialog_prompt), DeviceInfo.brand, accountName);
        }
    }
}
