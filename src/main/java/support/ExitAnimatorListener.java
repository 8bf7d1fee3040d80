package support;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.torviria.widget.sheet.VBottomSheetDialog;

/**
 * Ends a closing bottom sheet once its dim has faded: the dialog is dismissed if it still shows.
 */
public final class ExitAnimatorListener extends AnimatorListenerAdapter {
    public final VBottomSheetDialog dialog;

    public ExitAnimatorListener(VBottomSheetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
