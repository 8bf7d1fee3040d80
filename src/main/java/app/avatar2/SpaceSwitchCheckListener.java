/*
 * Switch listener that forwards each new checked state to the presenter as the space permission.
 * It keeps no state of its own.
 */
package app.avatar2;

import com.torviria.widget.components.switches.VLoadingMoveBoolButton;

public final class SpaceSwitchCheckListener implements VLoadingMoveBoolButton.d_2 {

    public final OrganizerFamilyView spaceController;

    public SpaceSwitchCheckListener(OrganizerFamilyView spaceController) {
        this.spaceController = spaceController;
    }

    @Override
    public final void a(boolean isEnabled) {
        // Called with the switch's new value. The presenter receives it unchanged.
        spaceController.presenter.setSpacePermission(isEnabled);
    }
}
