/*
 * Email form of the code-entry dialog. It keeps the SMS dialog's layout and flow and changes only
 * the title, hint and message. Each of these comes from its public field when non-empty and
 * otherwise falls back to a default.
 */
package app.verify.dialog;

import android.text.TextUtils;

import com.evmerel.account.R;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.verify.presenter.AccountVerifyPresenter;
import com.vivo.ic.BaseLib;

import app.verify.view.AbstractVerifyView;

/**
 * 邮件
 */
public final class EmailVerifyDialog extends SmsVerifyDialog {

    public String titleText;

    public String hintText;

    public String messageText;

    public EmailVerifyDialog(AbstractVerifyView activity,
                             AccountVerifyPresenter accountVerifyPresenter) {
        super(activity, accountVerifyPresenter);
    }

    @Override
    public String getContentMessage() {
        BBKAccountManager bbkAccountManager = BBKAccountManager.getInstance();
        final String target = ((AccountVerifyPresenter) verifyPresenter).scene.packageName;
        final String displayAccount = bbkAccountManager.getEmailForDisplay();
        // A non-empty messageText wins. Otherwise the text names the scene's package name, or the
        // displayed email when that is empty, wrapped for bidirectional display.
        String msg = messageText;
        return TextUtils.isEmpty(msg)
                ? String.format(BaseLib.getContext().getString(R.string.sms_and_email_base_dialog_content),
                FunctionUtils.wrapBidiText(BaseLib.getContext(), TextUtils.isEmpty(target) ? displayAccount : target)) : msg;
    }

    @Override
    public String getHintText() {
        String hint = hintText;
        return TextUtils.isEmpty(hint) ? super.getHintText() : hint;
    }

    @Override
    public String getTitle() {
        String title = titleText;
        return TextUtils.isEmpty(title) ? super.getTitle() : title;
    }
}
