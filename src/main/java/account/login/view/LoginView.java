/*
 * View contract for the login screen. It receives account results and pushes titles, tips,
 * messages, confirmations, progress and a full set of screen texts to the display.
 */
package account.login.view;

import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.feature.login.mvp.ExtendedLoginView;

public interface LoginView extends ExtendedLoginView {
    void onAccountResult(int requestCode, AccountInfoEx userinfo, String responseToken);

    void showTip3(String msg);

    void showTitle(String s);

    void showMessage(String title, String message);

    void showConfirm(String msg, String phone);

    void showProgress(int taskType);

    /**
     * Sets the mode, username, hint, submit button visibility and every button label in a single
     * call.
     */
    void showDetailedResult(int loginWay, String username, String hintText, boolean isBtSubmitVisible, String btnGetCodeTextleft, String btnGetCodeTextRight, String cancelBtnText, String submitBtnText,String imageBtnTvText);

    void showTip(String msg);

    void showAccountInfo(AccountInfoEx accountInfoEx);

    void setInputEnabled(String input, boolean enabled);
}
