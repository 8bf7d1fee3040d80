package thirdparty;

import com.evmerel.account.base.bean.ThirdPartyLoginSwitchRspBean;

/**
 * Hears the answer to the third-party login state query (AccountConfig.updateThirdPartyLoginState2).
 */
public interface ThirdPartyLoginStateListener {
    /** The switches the server returned (code 0). */
    void onSwitchResult(ThirdPartyLoginSwitchRspBean bean);

    /** The server answered code 20002: the login must be verified again. Ignored by default. */
    default void onNotSupported() {
    }
}
