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

    void showShopAddressDialog(String addressListString, String appName);

    void onAddressSelected(String selectAddress, String inputDetailAddress, String md5Address, String name, String addressCode, boolean isSuccess);

    void onOauthFailed(int errorCode, String reason);

    void startBindEmail();

    void startBindPhone(String scope, String clientId);

    void startRealNameVerify();

    void onAuthSuccess();

    void onDialogClosed();

    void onDialogIgnored();
}
