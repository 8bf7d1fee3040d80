/*
 * View contract for the personal info screen. Implementers must show a PersonalInfoVO, submit the
 * edited fields, build request params and handle a NextOperatorBean; every other callback defaults
 * to doing nothing, so a screen overrides only the feedback it actually shows.
 */
package account.info.view;

import app.account.view.AccountView;

import com.evmerel.account.base.bean.PersonalInfoVO;
import com.evmerel.account.feature.info.bean.NextOperatorBean;

import java.util.HashMap;

public interface PersonalInfoView extends AccountView {

    void showPersonalInfo(PersonalInfoVO personalInfoVO);

    default void showLoading2() {
    }

    void submitUserInfo(String gender, String nickName, String signature, String birthday, String areaCode, boolean hideSelfName);

    default void showNickname(String message) {
    }

    default void showNextStep() {
    }

    default void showErrorMessage(String errorMessage) {
    }

    /**
     * Returns the parameters for a request; what forceShowFloat changes is left to the
     * implementer.
     */
    HashMap<String, String> getParamsMap(boolean forceShowFloat);

    default void showTips(String message) {
    }

    void handleNextOperator(NextOperatorBean nextOperatorBean);

    default void showDialog(String message) {
    }

    /**
     * Opens the clip step for the picked or captured image at the given uri.
     */
    default void startClipImage(String uri) {
    }

    /**
     * Opens account verification before a protected change.
     */
    default void startAccountVerify() {
    }

    default void onRequestFinished() {
    }

    default void onRequestFailed(String message) {
    }

    default void onUpdateResult(String message) {
    }

    default void onUpdateFailed(String message) {
    }

}
