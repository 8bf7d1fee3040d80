package view;

import android.os.SystemClock;

import app.account.view.AccountView;

import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.utils.MainHandlerHolder;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The QR-code (scan) login page as ScanLoginSetupPresenter and its request callbacks drive it.
 */
public interface ScanLoginView extends AccountView {

    /** The QR-code scene sent with the code request; the tablet pages answer "padLogin". */
    String getAccountName();

    /** Shows the QR code made from this text. */
    void showTipMessage(String tips);

    /** Shows the scanned state with the phone account's avatar and nickname. */
    void showPair(String avatar, String nickName);

    /** Shows the expired-code state. */
    void hideLoading();

    /** Finishes the login with the confirmed account. */
    void showAccountDetail(AccountInfoEx accountInfo);

    /** Shows the empty state of a "phoneLogin" scene; the tablet pages have none. */
    default void onShowEmpty() {
    }

    /** Hides the empty state of a "phoneLogin" scene; the tablet pages have none. */
    default void onHideEmpty() {
    }

    /** Whether the user agreed to the terms, so the page may watch its code for a scan. */
    boolean isOpenSwitchPG();

    /** Shows the terms to agree to again; agreeing requests a new code. */
    void startCheckRelogin();

    /**
     * Shows the expired-code state once the code's lifetime (seconds) has run out; a newer code,
     * a scan or a sign-in starts the count again or stops it.
     */
    default void setExpireTime(int seconds) {
        MainHandlerHolder.getMainHandler().removeCallbacksAndMessages(this);
        MainHandlerHolder.getMainHandler().postAtTime(this::hideLoading, this, SystemClock.uptimeMillis() + seconds * 1000L);
    }

    /** Shows the QR code drawn from the code's URL. */
    default void onLoadQrCode(String url) {
        showTipMessage(url);
    }

    /** Shows the state of a code that could not be had: the expired-code state with its refresh. */
    default void onLoadFailed() {
        hideLoading();
    }

    /** Shows the state of a code whose check failed: the expired-code state with its refresh. */
    default void onQrCodeFailed() {
        hideLoading();
    }

    /** Shows the scanned state; the phone's confirmation is awaited. */
    default void onScaned() {
        MainHandlerHolder.getMainHandler().removeCallbacksAndMessages(this);
        showPair(null, null);
    }

    /**
     * Signs in with the auth code the phone confirmed and finishes the login with its account; a
     * null code, or one the server refuses, shows the expired-code state.
     */
    default void onAutActive(String authCode) {
        MainHandlerHolder.getMainHandler().removeCallbacksAndMessages(this);
        if (authCode == null) {
            hideLoading();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("authCode", authCode);
        OkHttpManager.getInstance().submitAsync(Method.POST, "https://account-service.example/usrlg/v5/login/authCodeLogin", params,
                new CallBack<DataRsp<AccountInfoEx>>() {
                    @Override
                    public void onResponse(Response response, String rspString, DataRsp<AccountInfoEx> rsp) {
                        if (rsp != null && rsp.getCode() == 0 && rsp.mData != null) {
                            showAccountDetail(rsp.mData);
                        } else {
                            hideLoading();
                        }
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        hideLoading();
                    }
                }, false);
    }
}
