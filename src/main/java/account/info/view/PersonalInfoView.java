package account.info.view;

import app.account.view.AccountView;

import com.evmerel.account.base.bean.PersonalInfoVO;
import com.evmerel.account.feature.info.bean.NextOperatorBean;

import java.util.HashMap;

/**
 * View contract for the personal info screen, driven only through these methods.
 */
public interface PersonalInfoView extends AccountView {

    void showPersonalInfo(PersonalInfoVO personalInfoVO);

    void showLoading2();

    /**
     * All editable fields arrive in one call; hideSelfName is a flag, not text.
     */
    void submitUserInfo(String gender, String nickName, String signature, String birthday, String areaCode, boolean hideSelfName);

    void showNickname(String message);

    void showNextStep();

    void showErrorMessage(String errorMessage);

    HashMap<String, String> getParamsMap(boolean forceShowFloat);

    void showTips(String message);

    void handleNextOperator(NextOperatorBean nextOperatorBean);

    void showDialog(String message);

}
