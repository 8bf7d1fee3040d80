/*
 * Revalidates the phone number when the input loses focus, updating the error and region layout
 * through checkPhoneInput; gaining focus does nothing.
 */
package app.login.ui;

import android.view.View;

import com.evmerel.account.base.widget.CustomEditView;

public final class FocusChangeListener implements CustomEditView.FocusChangeListener {
    public final PhoneSetupFragment owner;

    public FocusChangeListener(PhoneSetupFragment fragment){
        this.owner = fragment;
    }

    // 处理视图的焦点变化事件
    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // 如果视图没有获得焦点，则调用 checkPhoneInput 方法
        if (!hasFocus) {
            this.owner.checkPhoneInput();
        }
    }
}
