package com.evmerel.account.contract;

import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.bean.AccountInfoGuideBean;

/**
 * The register code-and-password step and its presenter.
 */
public class RegisterSetContract {

    /** The screen, as its presenter sees it. */
    public interface IView {
        /** Puts a code read from an SMS into the code field. */
        void fillVerifyCode(String verifyCode);

        /** Opens the guide the server asks for (null: none) and closes the page. */
        void navigateToGuide(AccountInfoGuideBean accountInfoGuideBean);

        /** The number has an account that may sign in with this code. */
        void openFastLogin(String randomNum, String photoUrl, String accountShowName);

        /** The number has an account that signs in with its password. */
        void openPwdLogin(String randomNum, String photoUrl, String accountShowName);

        /** The number has an old account that may be joined to the new one. */
        void openReplayAccount(String randomNum, String photoUrl, String accountShowName,
                               String nickName, String realName, String registerDate);

        /** The account is registered and signed in. */
        void onLoginSuccess(AccountInfoEx accountInfo);

        /** The account must bind a phone or email before it may be used. */
        void openBindPhone(String randNumber, String openId);

        /** Signed in; a phone or email may still be bound. */
        void onLoginSuccAndBind(int resultCode, String unusual, AccountInfoEx accountInfo);

        /** Closes the loading dialog. */
        void dismissLoadingDialog();

        /** Shows the message as a toast. */
        void showToast(int duration, String message);
    }

    /** The presenter of the register code-and-password step. */
    public interface Presenter {
        void requestVerifyCode(String account, String phoneCode, String regionCode);

        /** Reads the code from the SMS that brings it. */
        void listenVerifyCodeSms();

        void register(String account, String regionCode, String phoneCode, String code, String password);

        /** Asks the server which guide follows registration. */
        void requestGuideInfo();

        void detachView(IView view);
    }
}
