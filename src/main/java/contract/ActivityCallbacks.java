package contract;

import android.os.Bundle;

import com.evmerel.account.base.utils.NetUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * What a dialog-style page offers its helpers: the login extras it carries, its loading, toast and
 * network-error views.
 */
public interface ActivityCallbacks {

    /** Shows (or refreshes) the network-error view; retryListener is told when the user retries. */
    void showNetErrorView(boolean show, NetUtil.OnRetryListener retryListener);

    /** The login extras the page passes on to the pages it starts. */
    Bundle getExtrasBundle();

    void hideNetErrorView();

    /** Adds the caller's package and detail to a request's parameters. */
    Map addCommonParams(HashMap paramsMap);

    void showTipDialog(String title);

    /** The common parameters of the page's reports. */
    HashMap<String, String> getReportParams();

    void dismissLoadingDialog();

    void showNetErrorDialog();

    void showToastByResId(int resId, int duration);

    void showToast(int duration, String str);

    void showLoadingDialog(String content);

    void showLoadingDefault(String content);

    String getLoginPkgName();

    String getAuthRandomNum();
}
