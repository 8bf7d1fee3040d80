/*
 * Asks a user who is about to skip login during setup whether to continue or skip, and reports the
 * choice to the host activity through SkipHoldCallback. The ROM version picks the look: 13 and
 * above gets the newer layout and labels, older ROMs the service layout, with rom-12 icons on four
 * entries at version 12 or lower. onCreateDialog must run before onStart, which styles the
 * positive button of the dialog it stored. onAttach sets the listener and onDetach clears it.
 */
package account.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.torviria.widget.button.VButton;

import androidx.fragment.app.FragmentManager;

import app.switchui.CommonUtils;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.AccessibilityUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.GeneralUtils;
import com.evmerel.account.base.widget.dialog.BaseDialogFragment;
import com.torviria.widget.dialog.i_2;
import com.torviria.widget.dialog.k_2;
import com.vivo.ic.VLog;

public class SetupLoginSkipHoldDialog extends BaseDialogFragment {

    private final static String TAG = "SetupLoginSkipHoldDialog";
    /**
     * Set in onAttach only when the host Context implements SkipHoldCallback; both button handlers
     * check for null, so a host without the interface gets no callback.
     */
    public SkipHoldCallback listener;
    /**
     * Read once at class load; the layout and negative-label choices use it, while the rom-12 icon
     * and overlay checks ask FunctionUtils again.
     */
    public static final float ROM_VERSION = FunctionUtils.getRomVersion();
    /**
     * Assigned in onCreateDialog and read in onStart; null until onCreateDialog has run.
     */
    public i_2 dialog;

    public static void showSkipHoldDialog(Activity activity, FragmentManager fm, String tag) {
        CommonUtils.logByMode(TAG, "newInstance");
        SetupLoginSkipHoldDialog fragment = new SetupLoginSkipHoldDialog();
        try {
            // A fresh fragment is never added yet; the tag lookup is what stops a second copy when
            // one with this tag is showing.
            if (!fragment.isAdded()) {
                if (fm.findFragmentByTag(tag) == null && !activity.isFinishing() && !activity.isDestroyed()) {
                    // Showing after state is saved would throw IllegalStateException on commit, so
                    // the dialog is skipped.
                    if (fm.isStateSaved()) {
                        return;
                    }
                    fragment.show(fm, tag);
                }
            }
        } catch (Exception e) {
            androidx.constraintlayout.core.parser.AuthInfoTextHelpers.logError("Exception :", TAG, e);
        }
    }

    @Override
    public void onStart() {
        CommonUtils.logByMode(TAG, "onStart");
        super.onStart();
        // Relies on dialog having been assigned in onCreateDialog; the positive button is looked up on it.
        VButton button = dialog.g(DialogInterface.BUTTON_POSITIVE);
        GeneralUtils.applyButtonStyle(button);
    }

    @Override
    public void onAttach(Context context) {
        CommonUtils.logByMode(TAG, "onAttach");
        super.onAttach(context);
        if (context instanceof SkipHoldCallback) {
            listener = (SkipHoldCallback)context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        CommonUtils.logByMode(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // Cancelable at the fragment level, but outside touches and the back key are blocked on
        // the dialog itself further down.
        setCancelable(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        CommonUtils.logByMode(TAG, "onCreateDialog");
        k_2 builder;

        Context context = requireActivity();

        builder = new k_2(context, -2);

        // Version 13.0 or higher gets the v2 layout and retain title; below that the older layout
        // is used, e.g. 12.5 without the rom-12 icons and 12.0 with them.
        if (ROM_VERSION >= 13.0f) {
            View messageView = View.inflate(requireActivity(), R.layout.setuplogin_skiphold_layout_v2, null);
            builder.H(R.string.setup_retain_dialog_title);
            builder.J(messageView);
        } else {
            View messageView = View.inflate(requireActivity(), R.layout.setuplogin_skiphold_layout, null);
            builder.H(R.string.account_serive_title);

            if (FunctionUtils.getRomVersion() <= 12.0f) {
                Drawable cloudDrawable = context.getDrawable(R.drawable.ic_cloud_rom12);
                if (cloudDrawable != null) {
                    TextView cloudTv = messageView.findViewById(R.id.cloud_tv);
                    // setCompoundDrawables needs bounds set first, here the drawable's minimum
                    // size, and places the icon above the text; a missing drawable leaves that
                    // entry without one.
                    cloudDrawable.setBounds(0, 0, cloudDrawable.getMinimumWidth(), cloudDrawable.getMinimumHeight());
                    cloudTv.setCompoundDrawables(null, cloudDrawable, null, null);
                }
                Drawable findPhoneDrawable = context.getDrawable(R.drawable.ic_findphone_rom12);
                if (findPhoneDrawable != null) {
                    TextView findPhoneTv = messageView.findViewById(R.id.findphone_tv);
                    findPhoneDrawable.setBounds(0, 0, findPhoneDrawable.getMinimumWidth(), findPhoneDrawable.getMinimumHeight());
                    findPhoneTv.setCompoundDrawables(null, findPhoneDrawable, null, null);
                }
                Drawable welfareDrawable = context.getDrawable(R.drawable.ic_welfare_rom12);
                if (welfareDrawable != null) {
                    TextView welfareTv = messageView.findViewById(R.id.welfare_tv);
                    welfareDrawable.setBounds(0, 0, welfareDrawable.getMinimumWidth(), welfareDrawable.getMinimumHeight());
                    welfareTv.setCompoundDrawables(null, welfareDrawable, null, null);
                }
                Drawable memberDrawable = context.getDrawable(R.drawable.ic_member_rom12);
                if (memberDrawable != null) {
                    TextView memberTv = messageView.findViewById(R.id.member_tv);
                    memberDrawable.setBounds(0, 0, memberDrawable.getMinimumWidth(), memberDrawable.getMinimumHeight());
                    memberTv.setCompoundDrawables(null, memberDrawable, null, null);
                }
            }

            builder.J(messageView);
        }
        builder.F(R.string.continue_login, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onContinueLogin();
                }
            }
        });
        // Negative label: no_login on 13 and above, skip_login below.
        builder.D(ROM_VERSION >= 13.0f ? R.string.no_login : R.string.skip_login, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onSkipLogin();
                        }
                    }
                });
        dialog = builder.a();
        dialog.setCanceledOnTouchOutside(false);
        // BackKeyListener consumes back, so together with the line above, neither back nor outside
        // taps close the dialog.
        dialog.setOnKeyListener(new BackKeyListener());
        Window window = dialog.getWindow();
        if (FunctionUtils.isRom13OrAbove() && window != null) {
            // Android shows a window of this type only when the app holds the overlay permission.
            window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            // When the TalkBack flag is set, focus is requested on the dialog.
            if (FunctionUtils.sMIsTalkbackEnable) {
                AccessibilityUtils.requestDialogFocus(dialog);
            }
        }

        try {
            // getIdentifier returns 0 when no such style exists, so the animation is set only if
            // the platform defines it; a lookup failure is just logged.
            int animations = getResources().getIdentifier("vivo:style/Animation.Vigour.Menu", null, null);
            if (window != null && animations > 0) {
                window.setWindowAnimations(animations);
            }
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
        return dialog;
    }

    @Override
    public void onDestroy() {
        CommonUtils.logByMode(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        CommonUtils.logByMode(TAG, "onDismiss");
        super.onDismiss(dialog);
    }

    @Override
    public void onDetach() {
        CommonUtils.logByMode(TAG, "onDetach");
        super.onDetach();
        // Dropped here so the button handlers never call a detached activity.
        listener = null;
    }

    /**
     * Implemented by the host activity to receive the button choices.
     */
    public interface SkipHoldCallback {
        void onContinueLogin();

        void onSkipLogin();
    }
}
