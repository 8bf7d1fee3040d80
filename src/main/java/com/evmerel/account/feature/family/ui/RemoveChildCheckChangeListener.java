/*
 * Keeps the remove-child screen's choice to also delete the child's space in step with a checkbox.
 * It updates the activity's isDeleteSpace flag and switches the remove button label to match.
 */
package com.evmerel.account.feature.family.ui;

import android.widget.CompoundButton;

import com.evmerel.account.R;

public final class RemoveChildCheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    public final /* synthetic */ RemoveChildStateActivity activity;

    public RemoveChildCheckChangeListener(RemoveChildStateActivity removeChildStateActivity) {
        this.activity = removeChildStateActivity;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        RemoveChildStateActivity removeChildStateActivity = this.activity;
        if (z) {
            // The flag and the label are set together, so the button text always reflects what
            // removal will do.
            removeChildStateActivity.isDeleteSpace = true;
            removeChildStateActivity.removeButton.setText(removeChildStateActivity.getString(R.string.remove_kid_sapce_btn));
        } else {
            removeChildStateActivity.isDeleteSpace = false;
            removeChildStateActivity.removeButton.setText(removeChildStateActivity.getString(R.string.remove_kid_btn));
        }
    }
}
