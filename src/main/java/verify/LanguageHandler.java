package verify;

import com.evmerel.account.function.captcha.VerifyPopupActivity;
import com.vivo.ic.webview.CallBack;

import java.util.Locale;

/**
 * Answers the captcha page's "setCustomLanguage" call with the language the popup shows, the
 * device language tag (e.g. zh-CN).
 */
public final class LanguageHandler implements CallBack {

    public final VerifyPopupActivity activity;

    public LanguageHandler(VerifyPopupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCallBack(String data, String callbackId) {
        if (activity.webView != null) {
            activity.webView.callJs(callbackId, null, Locale.getDefault().toLanguageTag());
        }
    }
}
