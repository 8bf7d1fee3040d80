/*
 * Handles a toggle of the first birthday reminder switch: after calling the button's g(), it hands
 * the checked state to the presenter's setBirthdaySwitch with id 1;
 * BirthdayReminderAltSwitchListener does the same with id 2.
 */
package com.evmerel.account.feature.family.ui;

import com.evmerel.account.feature.family.presenter.BirthdayReminderPresenter;
import com.torviria.widget.components.switches.VLoadingMoveBoolButton;

public final class BirthdayReminderSwitchListener implements VLoadingMoveBoolButton.d_2 {
    public final VLoadingMoveBoolButton button;
    public final BirthdayReminderActivity activity;

    public BirthdayReminderSwitchListener(VLoadingMoveBoolButton button, BirthdayReminderActivity activity) {
        this.button = button;
        this.activity = activity;
    }

    @Override
    public final void a(boolean checked) {
        BirthdayReminderActivity activity = this.activity;
        button.g();
        activity.getPresenter().setBirthdaySwitch(1, checked);
    }
}
