package view;

import android.app.Activity;

import com.evmerel.account.feature.oauth.bean.NewAppInfoBean;

import java.util.List;

/**
 * The authorization page as NativeOauthPresenter drives it: app information, the steps the
 * server asks for before authorizing (bind phone or email, real-name check, shipping address)
 * and the outcome.
 */
public interface OauthView {

    Activity getActivity();

    void showOauthLoading();

    void showAppInfoDialog(String appName, String appLogoUrl, List<NewAppInfoBean.ScopeListBean> scopeList, String maskPhone);

    void showAppInfoFailDialog(int code);

    /** The app asks for a shipping address; pages without the address step ignore it. */
    default void showShopAddressDialog(String addressListString, String appName) {
    }

    /** Shows the app asking for authorization and the account it would be given; pages without it ignore it. */
    default void showOauthInfo(String appLogoUrl, String appName, String accountIconUrl, String accountName,
            String accountSwitch, boolean hasOpenidScope) {
    }

    void onOauthFailed(int errorCode, String reason);

    /** The app needs a bound email; pages without that step ignore it. */
    default void startBindEmail() {
    }

    /** The app needs a bound phone; pages without that step ignore it. */
    default void startBindPhone(String scope, String clientId) {
    }

    /** The app needs a real-name check; pages without that step ignore it. */
    default void startRealNameVerify() {
    }

    void onAuthSuccess();

    /** The authorization dialog was closed. */
    default void onDialogClosed() {
    }

    /** The authorization dialog was dismissed without an answer. */
    default void onDialogIgnored() {
    }
}
