/*
 * Code-input listener for MsgLoginFragment: it logs each event's content and forwards completed
 * codes to the presenter activity.
 */
package app.login.ui;

import com.evmerel.account.base.widget.VerificationCodeInputEditView;
import com.evmerel.account.base.widget.VerificationCodeLineEditView;

import account.login.BaseLoginActivity;

public final class VerifyCodeListener implements VerificationCodeInputEditView.OnCodeFinishListener {
    public final MsgLoginFragment owner;

    public VerifyCodeListener(MsgLoginFragment fragment){
        this.owner = fragment;
    }

    @Override
    public final void onEditAfterError(String content) {
        androidx.constraintlayout.core.parser.AuthInfoTextHelpers.logValue("onClearText, content is :", content, "LoginMsgRom13SetupView");
        BaseLoginActivity activity = this.owner.presenter;
        // Only logs; the type check has an empty body, so edits after an error reach no one else.
        if (activity instanceof VerificationCodeLineEditView.OnCodeFinishListener) {
            // 清除内容时不通知监听者
        }
    }

    @Override
    public final void onCodeComplete(String content) {
        androidx.constraintlayout.core.parser.AuthInfoTextHelpers.logValue("onComplete, content is :", content, "LoginMsgRom13SetupView");
        BaseLoginActivity activity = this.owner.presenter;
        // Forwards only when the activity implements the line edit view's OnCodeFinishListener; a
        // null presenter fails instanceof and the code is only logged.
        if (activity instanceof VerificationCodeLineEditView.OnCodeFinishListener) {
            ((VerificationCodeLineEditView.OnCodeFinishListener) activity).onCodeComplete(content);
        }
    }
}
