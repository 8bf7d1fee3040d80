/*
 * Password dialog whose texts come from the launching intent's extras, each falling back to a
 * built-in string when missing. verifytips sets the title, verifyContent the prompt, verifyHint
 * the hint and verifyContentDescription the accessibility text. The scene supplies the caller
 * package and an account; when that account differs from the current one, it replaces accountName
 * and a TokenEvent is posted on the EventBus. Calls from the package installer get no prompt line,
 * the brand prompt as the hint, and inline error tips.
 */
package app.verify.dialog2;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.evmerel.account.R;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.TimeManageUtils;
import com.evmerel.account.feature.verify.presenter.AccountVerifyPresenter;
import com.evmerel.account.feature.verify.presenter.scene.BaseVerifyScene;
import com.vivo.ic.BaseLib;

import account.identify.TokenEvent;
import app.account.ui.BaseDialogActivity;
import app.verify.view.AbstractVerifyView;
import org.greenrobot.eventbus.EventBus;

import java.util.Locale;

public class IntentVerifyDialog extends BaseAccountVerifyDialog {

    /**
     * Caller package from the scene; compared with the package installer to choose the prompt and
     * hint.
     */
    public String callingPackage = "";
    /**
     * Account supplied by the scene; an empty value or the literal "null" means none.
     */
    public final String sceneAccount;
    /**
     * Flag from the scene, sent along with the TokenEvent.
     */
    public final boolean sceneFlag;
    public String verifyTips;
    public String verifyContent;
    public String verifyHint;
    public String verifyContentDescription;

    /**
     * The extras are read once here; with no activity or intent, the four texts stay null and each
     * use falls back to its default.
     */
    public IntentVerifyDialog(AbstractVerifyView view, AccountVerifyPresenter presenter) {
        super(view, presenter);
        BaseVerifyScene scene = presenter.scene;
        callingPackage = scene.getCallerPackage();
        sceneAccount = scene.callerPackage;
        sceneFlag = scene.findPhoneTimeout;
        BaseDialogActivity activity = view.activity;
        Intent intent = null;
        if (activity != null) {
            intent = activity.getIntent();
        }
        if (intent != null) {
            verifyTips = intent.getStringExtra("verifytips");
            verifyContent = intent.getStringExtra("verifyContent");
            verifyHint = intent.getStringExtra("verifyHint");
            verifyContentDescription = intent.getStringExtra("verifyContentDescription");
        }
    }

    @Override
    public void findView(View layout) {
        super.findView(layout);
        passwordEdit.setSwitchPwdBtnLayoutVisibility(!TimeManageUtils.isTimeManageRole());
    }

    /**
     * Returns the scene account when present, else accountName. A present account that differs
     * also replaces accountName and posts a TokenEvent, so the event goes out once per account:
     * scene "bob" with accountName "amy" returns "bob" and posts, and later calls find the two
     * equal.
     */
    public final String resolveAccountName() {
        TokenEvent tokenEvent;
        String account = sceneAccount;
        String result = !TextUtils.isEmpty(account) && !"null".equals(account) ? account : accountName;
        if (!TextUtils.isEmpty(account) && !"null".equals(account) && !account.equals(accountName)) {
            accountName = account;
            tokenEvent = new TokenEvent(account, sceneFlag);
            EventBus.getDefault().post(tokenEvent);
        }
        return result;
    }

    @Override
    public final String getPromptText() {
        // 包安装仅显示输入框
        if ("com.android.packageinstaller".equals(callingPackage)) {
            return "";
        }
        // Without verifyContent, the prompt is built from the resolved account, which may post a
        // TokenEvent as a side effect.
        if (TextUtils.isEmpty(verifyContent)) {
            String account = resolveAccountName();
            return String.format(getStringSafe(R.string.pwd_base_dialog_content),
                    FunctionUtils.wrapBidiText(BaseLib.getContext(), account));
        }
        return verifyContent;
    }

    @Override
    public final String getContentDescription() {
        // Prefers the explicit description, then verifyContent, then the base string filled with
        // the marked-up account name.
        if (TextUtils.isEmpty(verifyContentDescription)) {
            if (TextUtils.isEmpty(verifyContent)) {
                String base = getStringSafe(R.string.pwd_base_dialog_content);
                String account = resolveAccountName();
                account = prefixAccountName(BaseLib.getContext(), account);
                return String.format(base, account);
            }
            return verifyContent;
        }
        return verifyContentDescription;
    }

    /**
     * Marks up the name for the content description. Each run of two or more letters gets "[h1]"
     * before it, and each run of two or more digits gets "[n1]", or "[n3]" under an English
     * locale. For example, "tom99" becomes "[h1]tom[n1]99". Single letters or digits are left
     * alone, and an empty name is only wrapped.
     */
    private String prefixAccountName(Context mContext, String accountName) {
        String insert = "[n1]";
        if (!TextUtils.isEmpty(accountName)) {
            if (Locale.ENGLISH.getLanguage().equals(mContext.getResources().getConfiguration().locale.getLanguage())) {
                insert = "[n3]";
            }
            try {
                accountName = accountName.replaceAll("([a-zA-Z]{2,})", "[h1]$1");
                accountName = accountName.replaceAll("([0-9]{2,})", insert + "$1");
            } catch (Exception e) {
                //ignore
            }
        }
        return FunctionUtils.wrapBidiText(mContext, accountName);
    }

    @Override
    public final String getHint() {
        // 包安装仅显示输入框
        if ("com.android.packageinstaller".equals(callingPackage)) {
            // For the package installer the hint carries the brand-and-account prompt, because
            // getPromptText returns empty there and the prompt line is hidden.
            return String.format(getStringSafe(
                    R.string.account_verify_dialog_prompt),
                    DeviceInfo.brand, BBKAccountManager.getInstance().getDisplayAccount());
        }
        if (TextUtils.isEmpty(verifyHint)) {
            return getStringSafe(R.string.account_password_hint);
        }
        return verifyHint;
    }

    /**
     * May return null; createDialog then uses the default title.
     */
    @Override
    public String getTitle() {
        return verifyTips;
    }

    /**
     * The package installer, read from the presenter's scene, gets the error inline under the
     * field; other callers use the view's result display.
     */
    @Override
    public final void showError(String errMsg) {
        if (TextUtils.isEmpty(errMsg)) {
            return;
        }
        if ("com.android.packageinstaller".equals(((AccountVerifyPresenter) verifyPresenter).scene.getCallerPackage())) {
            updateVerifyErrorTips(errMsg);
        } else {
            super.showError(errMsg);
        }

    }

}
