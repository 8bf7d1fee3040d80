/*
 * Base for account fragments. It holds the input, message and timer views, the login activity and
 * an untyped extra, with null-safe text getters and result helpers.
 */
package app.login.ui;

import android.widget.TextView;

import com.evmerel.account.base.widget.CustomEditView;
import com.evmerel.account.base.widget.VerifyCodeTimerTextView;

import app.account.ui.BaseDialogActivity;
import account.login.BaseLoginActivity;

public abstract class BaseAccountFragment extends androidx.fragment.app.Fragment {
    /**
     * The skip and next listeners cast this to ActionCallbacks; null throws NullPointerException
     * and any other type throws ClassCastException.
     */
    public Object extra;
    public CustomEditView inputView;
    public TextView messageView;
    public BaseLoginActivity presenter;
    public VerifyCodeTimerTextView timerView;

    /**
     * The last two methods default to no-ops.
     */
    public interface ActionCallbacks {
        void onSkipClicked();

        void onNextClicked();

        void onNextStep();

        void onAgreementClicked();

        void onFinishRequested();

        void onBackClicked();

        default void onTimerFinished() { }

        default void onPhoneChanged(String phoneNum, String areaCode) { }
    }

    // 获取输入框的文本内容，如果输入框为null，则返回空字符串
    public final String getInputText() {
        CustomEditView customEditView = this.inputView;
        return customEditView != null ? customEditView.getText() : "";
    }

    // 获取消息视图的文本内容，如果消息视图为null，则返回空字符串
    public final String getMessageText() {
        TextView textView = this.messageView;
        return textView != null ? textView.getText().toString() : "";
    }

    // 设置定时器的总时间
    public void setTimerTotalTime(long totalTime) {
        // No-op without a timer view; MsgLoginFragment still persists the value.
        VerifyCodeTimerTextView verifyCodeTimerTextView = this.timerView;
        if (verifyCodeTimerTextView != null) {
            verifyCodeTimerTextView.setTotalTime(totalTime);
        }
    }

    public void sendMessage(String message) {
        // Passes result code 0 with the message; nothing happens when no activity is attached.
        BaseDialogActivity activity = presenter;
        if (activity != null) {
            activity.showResultCode(0, message);
        }
    }

    public void resendMessage(String message) {
        // Same as sendMessage here; subclasses override the two separately.
        BaseDialogActivity activity = presenter;
        if (activity != null) {
            activity.showResultCode(0, message);
        }
    }
}
