/*
 * Declares what an account screen offers to the code that drives it: progress and dialog display,
 * profile fields it shows or returns, result reporting, and a connectivity callback that carries a
 * retry listener. There is no behaviour here; each implementing class supplies it.
 */
package app.account.view;

import com.evmerel.account.base.utils.NetUtil;

import java.util.HashMap;
import java.util.Map;

public interface AccountView {
    void dismissLoading();

    Map buildRequest(HashMap params);

    void finish();

    String getNickname();

    String getOpenId();

    HashMap<String, String> getCommonParams();

    void onNetworkCheck(boolean connected, NetUtil.OnRetryListener onRetryListener);

    void refreshData();

    void setAccountName(String accountName);

    void setAvatarUrl(String url);

    void setLayoutMode(int mode, int value);

    void setNickname(String nickname);

    void showDialog();

    void showLoading();

    void showResultCode(int code, String message);
}
