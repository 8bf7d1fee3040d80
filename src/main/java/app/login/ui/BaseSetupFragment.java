/*
 * Base for the setup fragments. It holds the setup activity references, the phone, password and
 * region views, and the phoneEmpty flag. PhoneSetupFragment and its listeners recompute that flag
 * from the phone text.
 */
package app.login.ui;

import android.widget.TextView;

import com.evmerel.account.base.widget.CustomEditView;
import com.evmerel.account.feature.login.setup.LoginSetupActivity;

public abstract class BaseSetupFragment extends androidx.fragment.app.Fragment {
    public LoginSetupActivity setupActivity;
    public LoginSetupActivity activity;
    public boolean phoneEmpty;
    public CustomEditView phoneInput;
    public TextView regionText;
    public CustomEditView passwordInput;

    // 获取用户输入的手机号码
    public final String getInputText() {
        // 如果 phoneInput 不为 null，则返回其文本；否则返回空字符串
        return phoneInput != null ? phoneInput.getText() : "";
    }
}
