/*
 * SMS-code login fragment: it persists the timer total and suppresses send results, and on resend
 * it shows the result and empties the code input.
 */
package app.login.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.widget.VerificationCodeInputEditView;
import com.vivo.ic.BaseLib;

public final class MsgLoginFragment extends BaseAccountFragment {
    public RelativeLayout contentContainer;
    public TextView tipsView;
    public VerificationCodeInputEditView codeInput;
    public View contentContainerBottom;
    public TextView phoneView;
    public TextView titleLeftView;
    public TextView msgNotGetView;

    static {
        // Runs once at class load; the return value is discarded.
        FunctionUtils.getRomVersion();
    }

    @Override
    public final void setTimerTotalTime(long j) {
        super.setTimerTotalTime(j);
        // Saved under msg_login_total_time even when the base class had no timer view to update.
        AccountPreferencesHelper.putLong(BaseLib.getContext(), "msg_login_total_time", j);
    }

    // 此页面不显示发送结果
    @Override
    public final void sendMessage(String str) {
    }

    @Override
    public final void resendMessage(String str) {
        super.resendMessage(str);
        // codeInput must be set by now, or this throws NullPointerException.
        codeInput.clearText();
    }

    // 设置输入框的内容
    public final void setCode(String str) {
        codeInput.setText(str);
    }
}
