/*
 * Handles a toggle of the second birthday reminder switch: it calls the button's g() and then
 * passes the new checked state to the presenter's setBirthdaySwitch as switch 2, where
 * BirthdayReminderSwitchListener uses switch 1.
 */
package com.evmerel.account.feature.family.ui;

import com.evmerel.account.feature.family.presenter.BirthdayReminderPresenter;
import com.torviria.widget.components.switches.VLoadingMoveBoolButton;

public final class BirthdayReminderAltSwitchListener implements VLoadingMoveBoolButton.d_2 {
    public final VLoadingMoveBoolButton button;
    public final BirthdayReminderActivity activity;

    public BirthdayReminderAltSwitchListener(VLoadingMoveBoolButton button, BirthdayReminderActivity activity) {
        this.button = button;
        this.activity = activity;
    }

    @Override
    public final void a(boolean checked) {
        BirthdayReminderActivity activity = this.activity;
        button.g();
        activity.getPresenter().setBirthdaySwitch(2, checked);
    }
}
