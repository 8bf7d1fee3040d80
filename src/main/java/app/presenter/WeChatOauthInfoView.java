package app.presenter;

import app.account.view.AccountView;

/**
 * The WeChat oauth info screen as WeChatOauthInfoPresenter drives it.
 */
public interface WeChatOauthInfoView extends AccountView {
    /** Shows the WeChat avatar and nickname read with the oauth code. */
    void showWechatInfo(String avatarUrl, String nickname);

    /** Gives the result of syncing the WeChat info: the server code, its message and the data text. */
    void onSyncResult(int code, String msg, String data);
}
