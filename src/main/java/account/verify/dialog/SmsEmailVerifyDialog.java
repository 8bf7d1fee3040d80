/*
 * A variant of the SMS verify dialog for a combined phone and email code; setting the public
 * fields replaces its title, hint and content. getContent builds both the visible message and an
 * accessibility description with reading tags, and it stores the description in
 * contentDescription. createDialog must therefore call getContent before getContentDescription,
 * and it does.
 */
package account.verify.dialog;

import android.content.Context;
import android.text.TextUtils;

import androidx.recyclerview.widget.ConfigLogHelpers;

import com.evmerel.account.R;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.verify.presenter.AccountVerifyPresenter;
import com.vivo.ic.BaseLib;

import java.util.Locale;

import app.verify.view.AbstractVerifyView;

/**
 * 手机号邮箱发一视图Dialog
 */
public final class SmsEmailVerifyDialog extends SmsVerifyDialog {
    public String content;
    public String title;
    public String hint;
    public String contentDescription;


    public SmsEmailVerifyDialog(AbstractVerifyView view, AccountVerifyPresenter accountVerifyPresenter) {
        super(view, accountVerifyPresenter);
    }

    @Override
    public String getContent() {
        Context context = BaseLib.getContext();
        String account;
        // A non-empty callerPackage from the scene is shown in place of the signed-in display
        // account.
        if (verifyPresenter != null
                && !TextUtils.isEmpty(((AccountVerifyPresenter) verifyPresenter).scene.callerPackage)) {
            account = ((AccountVerifyPresenter) verifyPresenter).scene.callerPackage;
        } else {
            account = BBKAccountManager.getInstance().getDisplayAccount();
        }
        String callerOrAccount = FunctionUtils.wrapBidiText(context, account);
        String dialogMsg = String.format(BaseLib.getContext().getString(R.string.sms_and_email_base_dialog_content), callerOrAccount);
        String contentStr = BaseLib.getContext().getString(R.string.sms_and_email_base_dialog_content);
        if (!TextUtils.isEmpty(callerOrAccount)) {
            // 为字母串和数字串加上朗读标记
            String numberTag = Locale.ENGLISH.getLanguage().equals(ConfigLogHelpers.systemConfiguration().locale.getLanguage())
                    ? "[n3]" : "[n1]";
            try {
                // Runs of two or more letters get the h1 tag, and runs of two or more digits get
                // the locale's number tag. For example, ab12 becomes [h1]ab[n1]12 outside English.
                // Single characters stay untagged, and the lone digit inside the h1 tag is not
                // tagged again.
                callerOrAccount = callerOrAccount.replaceAll("([a-zA-Z]{2,})", "[h1]$1")
                        .replaceAll("([0-9]{2,})", numberTag.concat("$1"));
            } catch (Exception ignored) {
            }
        }
        contentDescription = String.format(contentStr, callerOrAccount);
        // A non-empty content field overrides the built message, but contentDescription is still
        // rebuilt.
        return !TextUtils.isEmpty(content) ? content : dialogMsg;
    }

    @Override
    public String getHint() {
        return TextUtils.isEmpty(hint) ? super.getHint() : hint;
    }

    @Override
    public String getTitle() {
        return TextUtils.isEmpty(title) ? super.getTitle() : title;
    }

    @Override
    public String getContentDescription() {
        return contentDescription;
    }
}
