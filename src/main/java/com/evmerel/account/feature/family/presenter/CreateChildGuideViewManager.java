/*
 * Holds the create-child screen's views and state as public fields that the click listeners and
 * text watchers in this package read and write directly. The text watchers call
 * updateNextButtonState on every edit, and the send-code listener reads the phone and country
 * code. The submit listener reads the birthday fields together with registeredPhone, which
 * showHasRegisteredDialog sets.
 */
package com.evmerel.account.feature.family.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.widget.ClickableSpanTextView;
import com.evmerel.account.base.widget.CustomEditView;
import com.evmerel.account.base.widget.VerifyCodeTimerTextView;
import com.evmerel.account.base.widget.dialog.DialogHelper;
import com.evmerel.account.feature.family.ui.CreateChildGuideActivity;
import com.torviria.widget.button.VButton;
import com.torviria.widget.selection.VCheckBox;

import app.switchui.CommonUtils;

public final class CreateChildGuideViewManager {
    public long lastSendTime;
    public CreateChildGuideActivity activity;
    public TextView birthdayText;
    public ViewGroup animContainer;
    public ViewGroup birthdayContainer;
    public VCheckBox agreementCheckBox;
    public VButton nextButton;
    public CreateChildGuidePresenter presenter;
    public CustomEditView phoneEdit;
    public CustomEditView verifyCodeEdit;
    public VerifyCodeTimerTextView verifyCodeTimer;
    public Bundle birthdayBundle;
    public ClickableSpanTextView privacyPolicyView;
    public ClickableSpanTextView serviceAgreementView;
    public TextView errorText;
    public String sessionId;
    public String token;
    public String registeredPhone;
    public boolean hasBirthdaySelected;
    public ImageView avatarImage;
    public boolean verifyPending;
    public TextView countryCodeText;
    public TextView hintText;

    /**
     * Hides the soft keyboard, then drops focus from whichever view holds it; with no focused view
     * only the keyboard call runs.
     */
    public final void hideKeyboard() {
        Activity context = this.activity;
        FunctionUtils.hideKeyboard(context);
        if (context.getCurrentFocus() != null) {
            context.getCurrentFocus().clearFocus();
        }
    }

    public final void showHasRegisteredDialog(String phone) {
        CommonUtils.logByMode("CreatePhoneNumViewManager", "showHasRegistedDialog");
        CreateChildGuideActivity activity = this.activity;
        // Kept so that later send-code and create-child requests pass this number to the
        // presenter.
        this.registeredPhone = phone;
        String string = activity.getResources().getString(R.string.create_kid_has_registed);
        String string2 = activity.getResources().getString(R.string.ok_label);
        String string3 = activity.getResources().getString(R.string.cancle);
        // The activity is set as the dialog's callback, so its button choices are handled there
        // rather than here.
        DialogHelper.showAlertDialog(activity, activity.getDialogFragmentManager(), "HasRegistedDialog", string, "", string2, string3, true).callback = activity;
    }

    /**
     * Enables the next button only when the phone has exactly 11 characters and the code exactly
     * 6, for example "13800138000" with "123456"; empty or null text leaves it disabled.
     */
    public final void updateNextButtonState(String phone, String verifyCode) {
        // Only for the +86 code is overlong input cut back in the fields; the enable check below
        // still uses the passed-in strings, so a 12-character phone keeps the button disabled on
        // this call.
        if ("+86".equals(this.countryCodeText.getText().toString())) {
            if (!TextUtils.isEmpty(phone) && phone.length() > 11) {
                this.phoneEdit.setText(phone.substring(0, 11));
            }
            if (!TextUtils.isEmpty(verifyCode) && verifyCode.length() > 6) {
                this.verifyCodeEdit.setText(verifyCode.substring(0, 6));
            }
        }
        if (!TextUtils.isEmpty(phone) && phone.length() == 11 && !TextUtils.isEmpty(verifyCode) && verifyCode.length() == 6) {
            this.nextButton.setEnabled(true);
        } else {
            this.nextButton.setEnabled(false);
        }
    }
}
