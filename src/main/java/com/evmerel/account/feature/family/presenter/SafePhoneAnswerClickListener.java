package com.evmerel.account.feature.family.presenter;

import android.view.View;

import com.evmerel.account.R;
import com.evmerel.account.base.widget.dialog.DialogHelper;
import com.evmerel.account.feature.family.ui.CreateChildGuideActivity;

/**
 * The question mark beside the safe phone on the account-name page of the create-child screen:
 * explains in a dialog what the safe phone is for.
 */
public final class SafePhoneAnswerClickListener implements View.OnClickListener {
    public final CreateAccountIdViewManager manager;

    public SafePhoneAnswerClickListener(CreateAccountIdViewManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View v) {
        CreateChildGuideActivity activity = manager.activity;
        DialogHelper.showAlertDialog(activity, activity.getSupportFragmentManager(), "safePhoneAnswerDialog", "",
                activity.getString(R.string.create_kid_safe_phone_answer),
                activity.getString(R.string.globalization_dialog_button_text), null, true);
    }
}
