package app.bottomsheet;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import l0.ViewAction;

/**
 * Moves the behavior to the state fixed at construction each time the action runs.
 */
public final class StateClickListener implements ViewAction {
    public final BottomSheetBehavior behavior;
    public final int state;

    public StateClickListener(BottomSheetBehavior bottomSheetBehavior, int i) {
        this.behavior = bottomSheetBehavior;
        this.state = i;
    }

    @Override // l0.ViewAction
    public final boolean perform(View view) {
        this.behavior.A(this.state);
        // Always reports success, whatever A does with the state.
        return true;
    }
}
