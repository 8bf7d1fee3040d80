/*
 * Scene for exit verification. It sends a fixed business code and its own loading text, and tells
 * the flow to dismiss on finish, skip the result dialog and hide the success message. Because of
 * the dismiss flag, AccountVerifyActivity posts no result event for it. The class is not final, so
 * LogoutVerifyScene extends it.
 */
package com.evmerel.account.feature.verify.presenter.scene;

import com.evmerel.account.R;
import com.vivo.ic.BaseLib;

public class ExitVerifyScene extends BaseVerifyScene {

    @Override
    public String getVerifyUrl() {
        return "https://account-api.example/usrprd/v5/common/verifyPwdForSafeNotLogin";
    }

    public ExitVerifyScene(int verifyType) {
        super(verifyType);
    }

    @Override
    public final String getLoadingText() {
        return BaseLib.getContext().getString(R.string.exit_loading_string);
    }

    @Override
    public final String getBizCode() {
        return "BC0090";
    }

    @Override
    public final boolean shouldDismissOnFinish() {
        return true;
    }

    @Override
    public final boolean shouldSkipResultDialog() {
        return true;
    }

    @Override
    public final boolean shouldShowSuccessMsg() {
        return false;
    }
}
