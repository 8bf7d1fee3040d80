/*
 * Click handler that sends the current phone number and area code to the page's callbacks,
 * ignoring rapid repeated clicks.
 */
package app.login.ui;

import android.view.View;

import com.evmerel.account.base.utils.FunctionUtils;

public final class SubmitClickListener implements View.OnClickListener {

    public final PhoneInputPage page;

    public SubmitClickListener(PhoneInputPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        PhoneInputPage targetPage = this.page;
        if (FunctionUtils.isNotRapidClick()) {
            String phoneNum = targetPage.inputView.getText();
            // The area code is taken from messageView in its shown form, such as "+86".
            String areaCode = targetPage.messageView.getText().toString();
            BaseAccountFragment.ActionCallbacks callbacks = (BaseAccountFragment.ActionCallbacks)targetPage.extra;
            // No validation is done here before onPhoneChanged.
            callbacks.onPhoneChanged(phoneNum, areaCode);
        }
    }
}
