/*
 * Shows a dialog, supplied by a subclass through getDialog, as this activity's own window content.
 * onCreate creates a DialogSlideHelper, lets the dialog build its window by calling its onCreate
 * and blurDialog reflectively, copies the dialog's window style and animations, then sets the
 * dialog's decor view as content. Because the activity implements DialogInterface, cancel and
 * dismiss finish it. Lifecycle callbacks keep the helper's layout flag and saved window attributes
 * current, and touches go to the helper for dragging before an outside tap may dismiss.
 */
package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.dialog.helper.DialogSlideHelper;

import com.evmerel.account.feature.logout.ui.VerifyOrganizerDialogActivity;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.dialog.i_2;

public abstract class DialogHostActivity extends Activity implements DialogInterface {
    public DialogSlideHelper dialogController;
    /**
     * onCreate sets this and dismissOnTouch to the same value; outside-tap dismissal needs both
     * true.
     */
    public boolean dismissOnBack = true;
    public boolean dismissOnTouch = true;
    /**
     * Animation resource ids read by applyDialogWindowStyle; 0 means none.
     */
    public int enterAnimation = 0;
    public int exitAnimation = 0;
    public DialogHostActivity host;
    public boolean touchEnabled = true;
    public Window window;

    /**
     * Needs window set first. Besides styling, it reads the dialog window's animation style and
     * stores its enter and exit animation ids, falling back to 0 when the style lacks one.
     */
    public final void applyDialogWindowStyle(Dialog dialog) {
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setDimAmount(VThemeIconUtils.isNightMode(DialogHostActivity.this.host) ? 0.6f : 0.3f);
        window.setGravity(dialog.getWindow().getAttributes().gravity);
        window.setWindowAnimations(dialog.getWindow().getAttributes().windowAnimations);
        // obtainStyledAttributes with a style resource reads that style's values; the array is
        // recycled in finally even if reading fails.
        TypedArray obtainStyledAttributes = obtainStyledAttributes(dialog.getWindow().getAttributes().windowAnimations, new int[]{android.R.attr.windowEnterAnimation});
        try {
            this.enterAnimation = obtainStyledAttributes.getResourceId(0, 0);
        } finally {
            obtainStyledAttributes.recycle();
        }
        TypedArray obtainStyledAttributes2 = obtainStyledAttributes(dialog.getWindow().getAttributes().windowAnimations, new int[]{android.R.attr.windowExitAnimation});
        try {
            this.exitAnimation = obtainStyledAttributes2.getResourceId(0, 0);
        } finally {
            obtainStyledAttributes2.recycle();
        }
    }

    @Override
    public final void cancel() {
        // Unlike dismiss, cancel finishes without overriding the transition.
        finish();
    }

    @Override 
    public final void dismiss() {
        finish();
        // Plays the dialog's exit animation for this activity and none for the activity shown
        // beneath.
        overridePendingTransition(0, this.exitAnimation);
    }

    @Override 
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The helper's layout flag is true only while the activity is attached to its window.
        this.dialogController.layoutEnabled = true;
    }

    @Override 
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        VLogUtils.d("VDialogActivity", "onCreate");
        this.host = this;
        // host and window must be set before applyDialogWindowStyle, which reads both.
        this.window = getWindow();
        Dialog dialog = getDialog();
        // Without a dialog the activity closes before the helper is built.
        if (dialog == null) {
            finish();
            return;
        }
        this.dialogController = new DialogSlideHelper(this, this.window, this);
        this.dialogController.initSlide();
        DialogSlideHelper dialogSlideHelper = this.dialogController;
        dialogSlideHelper.cancelable = false;
        this.touchEnabled = true;
        // The VerifyOrganizerDialogActivity subclass cannot be dismissed by an outside tap, and
        // the helper's settled, dismissable and atTop flags follow the same value.
        this.dismissOnTouch = !(this instanceof VerifyOrganizerDialogActivity);
        boolean z = this.dismissOnTouch;
        this.dismissOnBack = z;
        dialogSlideHelper.settled = z;
        dialogSlideHelper.dismissable = z;
        dialogSlideHelper.atTop = z;
        try {
            // Let the dialog build its own window content, then host its decor view here
            VReflectionUtils.invokeMethod(dialog, "onCreate", new Class[]{Bundle.class}, new Object[]{new Bundle()});
            VReflectionUtils.invokeMethod(dialog, "blurDialog", new Class[0], new Object[0]);
            View decorView = dialog.getWindow().getDecorView();
            // Must run before overridePendingTransition, because it fills enterAnimation.
            applyDialogWindowStyle(dialog);
            overridePendingTransition(this.enterAnimation, 0);
            decorView.setVisibility(View.VISIBLE);
            setContentView(decorView);
        } catch (Exception e) {
            finish();
        }
    }

    @Override 
    public void onDestroy() {
        super.onDestroy();
        VLogUtils.d("VDialogActivity", "onDestroy");
    }

    @Override 
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.dialogController.layoutEnabled = false;
    }

    @Override 
    public final void onPause() {
        super.onPause();
        VLogUtils.d("VDialogActivity", "onPause");
    }

    @Override 
    public final void onResume() {
        super.onResume();
        VLogUtils.d("VDialogActivity", "onResume");
        DialogSlideHelper dialogSlideHelper = this.dialogController;
        if (dialogSlideHelper.window != null) {
            // Snapshots the window's current y and dim amount as the helper's originals each time
            // the activity resumes.
            dialogSlideHelper.layoutParams = dialogSlideHelper.window.getAttributes();
            dialogSlideHelper.originalY = dialogSlideHelper.layoutParams.y;
            dialogSlideHelper.originalDimAmount = dialogSlideHelper.layoutParams.dimAmount;
        }
        dialogSlideHelper.lastTouchTime = System.currentTimeMillis();
    }

    @Override 
    public final void onStart() {
        super.onStart();
        VLogUtils.d("VDialogActivity", "onStart");
    }

    @Override 
    public final void onStop() {
        super.onStop();
        VLogUtils.d("VDialogActivity", "onStop");
    }

    @Override 
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        boolean moved;
        // Touch tracking by the helper is only used above API 30
        if (this.touchEnabled && Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            this.dialogController.handleTouch(motionEvent);
            DialogSlideHelper dialogSlideHelper = this.dialogController;
            moved = dialogSlideHelper.dragging;
            // dragging is read before being cleared, so the up or cancel that ends a drag is still
            // consumed while the next gesture starts from false.
            if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                dialogSlideHelper.dragging = false;
            }
        } else {
            moved = false;
        }
        if (moved) {
            return true;
        }
        if (this.dismissOnTouch && this.dismissOnBack && this.dialogController.isOutsideWindow(this, motionEvent)) {
            dismiss();
            return true;
        }
        return false;
    }

    /**
     * Subclasses supply the dialog to host; returning null closes the activity in onCreate.
     */
    public abstract i_2 getDialog();
}
