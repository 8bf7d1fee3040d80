package view;

import app.account.view.AccountView;

import com.evmerel.account.base.bean.AccountInfoEx;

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
}
