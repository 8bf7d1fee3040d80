/*
 * Builds and runs a nickname-entry dialog on the platform AlertDialog under the NicknameView
 * contract. showDialog inflates the layout, binds every view field and shows the dialog.
 * setupViews then fills tips and the initial name, styles the buttons by caller package and
 * attaches listeners, so it must run after showDialog. Those listeners mostly call back through
 * host.dialogDelegate into validateLength, selectAllIfPending and submitInput or submitNickname,
 * which pass a trimmed name to host.presenter.commitNickname.
 */
package app.nickname;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.widget.BBKAccountButton;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import dialogs.DialogHolder;
import themes.ThemeUtils;

public final class NicknameNoOs20View extends NicknameView {
    public EditText nicknameInput;
    public LinearLayout switchNicknameLayout;
    public TextView errorTips;
    public RelativeLayout rootLayout;
    public TextView tipsView;
    public BBKAccountButton confirmButton, cancelButton;
    public TextView healthButton;
    /**
     * Holds the builder, content view and dialog from the latest showDialog. The dismiss listener
     * finishes the activity only if this is still non-null when it runs.
     */
    public DialogHolder dialogWrapper;

    /**
     * Last text of at most 30 characters accepted by validateLength, used to revert an over-long
     * edit; it is null before the first check and then treated as empty.
     */
    public String lastValidNickname;

    /**
     * Read only in the caller branch that sets layout style 1. When false,
     * FunctionUtils.setNightMode(0, rootLayout) runs; when true, FunctionUtils.isNightModeUsed
     * decides whether night colours apply.
     */
    public boolean keyboardShownOnStart;
    /**
     * In that same branch this applies the night colours first, whatever keyboardShownOnStart
     * says.
     */
    public boolean nightModeEnabled;
    public LinearLayout nicknameInputLayout;
    /**
     * Only exact matches against a few package names restyle the buttons in setupViews; null,
     * empty or any other value keeps the layout defaults.
     */
    public String callerPackage;

    @Override
    public void setupViews() {
        // init tips
        if (!TextUtils.isEmpty(tips)) {
            this.tipsView.setText(tips);
        }
        // init nick name
        if (!TextUtils.isEmpty(initialNickname)) {
            fillNickname(initialNickname);
            selectAllPending = true;
        }
        /** per-package button/layout styling */
        String callerPkg = callerPackage;
        if (!TextUtils.isEmpty(callerPkg)) {
            // Depending on the match, a case sets a button type or ROM style value, shows the
            // cancel button, or swaps the confirm button for healthButton.
            switch (callerPkg) {
                case "com.kaixinkan.ugc.video":
                    confirmButton.setButtonTypeValue(4);
                    break;
                case "com.android.VideoPlayer":
                    confirmButton.setButtonTypeValue(6);
                    break;
                case "com.vivo.game":
                    confirmButton.setRomStyleValue(5);
                    cancelButton.setVisibility(View.VISIBLE);
                    cancelButton.setRomStyleValue(5);
                    break;
                case "com.vivo.browser":
                    confirmButton.setLayoutStyle(1);
                    cancelButton.setVisibility(View.VISIBLE);
                    confirmButton.setRomStyleValue(4);
                    cancelButton.setRomStyleValue(4);
                    if (nightModeEnabled) {
                        applyNightStyle();
                    }
                    if (!keyboardShownOnStart) {
                        FunctionUtils.setNightMode(0, rootLayout);
                    } else if (FunctionUtils.isNightModeUsed()) {
                        applyNightStyle();
                    }
                    break;
                case "com.vivo.health":
                    // This case hides confirm and shows healthButton, whose HealthClickListener
                    // calls submitNickname rather than submitInput.
                    confirmButton.setVisibility(View.GONE);
                    healthButton.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
        // Listeners are attached after styling. The switch row goes to host.onSwitchClicked and
        // the cancel button to dialogWrapper, while the others go through host.dialogDelegate.
        switchNicknameLayout.setOnClickListener(new SwitchNicknameClickListener(this));
        nicknameInput.setOnClickListener(new NicknameInputClickListener(this));
        nicknameInput.addTextChangedListener(new NicknameTextWatcher(this));
        confirmButton.setOnClickListener(new ConfirmClickListener(this));
        healthButton.setOnClickListener(new HealthClickListener(this));
        cancelButton.setOnClickListener(new DismissClickListener(this));
    }

    @Override
    public void submitInput() {
        // Input is trimmed, so whitespace-only counts as empty and shows the hint as an error. The
        // last argument tells the presenter whether the name equals host.randomNickname.
        String nickname = nicknameInput.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            showError(activity.getString(R.string.nickname_input_hint));
        } else {
            // Example: with host.randomNickname "Blue Fox", input " Blue Fox " trims to "Blue
            // Fox", so the last argument is true.
            host.presenter.commitNickname(
                nickname, host.originFrom,
                host.src, nickname.equals(host.randomNickname));
        }
    }

    /** limit to 30 chars by reverting and toasting */
    @Override
    public void validateLength(CharSequence s) {
        // Clearing here on every check removes an error from submitInput as soon as the user edits
        // again.
        errorTips.setText("");
        errorTips.setVisibility(View.GONE);
        // Example: after lastValidNickname "abcd", a paste making 31 characters toasts, restores
        // "abcd" and puts the cursor at 4. Exactly 30 characters is accepted and stored.
        if (s.length() > 30) {
            Toast.makeText(BaseLib.getContext(), R.string.nickname_over_length_tips,
                Toast.LENGTH_SHORT).show();
            if (lastValidNickname == null) {
                lastValidNickname = "";
            }
            // setText fires NicknameTextWatcher again, so validateLength reruns with the restored
            // text and stores it as valid.
            nicknameInput.setText(lastValidNickname);
            nicknameInput.setSelection(lastValidNickname.length());
        } else {
            lastValidNickname = s.toString();
        }
    }

    /** select all text once, on the first tap after a nickname was filled in */
    @Override
    public void selectAllIfPending() {
        if (selectAllPending) {
            nicknameInput.selectAll();
        }
        // Cleared even when not pending, so only the first tap after setupViews arms it selects
        // everything.
        selectAllPending = false;
    }

    // =========================================================================

    @Override
    public void submitNickname() {
        String nickname = nicknameInput.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            showError(activity.getString(R.string.nickname_input_hint));
        } else {
            host.presenter.commitNickname(
                nickname, host.originFrom,
                host.src, nickname.equals(host.randomNickname));
        }
    }

    @Override
    public void dismissDialog() {
        if (dialogWrapper != null && dialogWrapper.dialog != null
            && dialogWrapper.dialog.isShowing()) {
            dialogWrapper.dialog.dismiss();
            // The dismiss listener checks this field when it runs, so clearing it here decides
            // whether this dismissal also finishes the activity.
            dialogWrapper = null;
        }
    }

    @Override
    public void showError(String errorTips1) {
        // Null or empty text only logs an error and leaves errorTips as it was.
        if (!TextUtils.isEmpty(errorTips1)) {
            androidx.viewpager2.adapter.LogHelpers.logValue("nickname error tips =", errorTips1, "NickNameNoOs20View");
            errorTips.setVisibility(View.VISIBLE);
            errorTips.setText(errorTips1);
        } else {
            VLog.e("NickNameNoOs20View", "nickname error tips is empty");
        }
    }

    @Override
    public void setLayoutHidden(boolean hidden) {
        if (rootLayout != null) {
            View v = rootLayout;
            int visibility;
            if (hidden) {
                // 8 and 0 are View.GONE and View.VISIBLE; nothing happens until showDialog has
                // bound rootLayout.
                visibility = 8;
            } else {
                visibility = 0;
            }
            v.setVisibility(visibility);
        }
    }

    @Override
    public void fillNickname(String nickName) {
        // nickname is stored even when empty, but focus, text, cursor and initialNickname change
        // only for non-empty input; "abcde" leaves the cursor at 5.
        this.nickname = nickName;
        if (!TextUtils.isEmpty(nickName)) {
            nicknameInput.requestFocus();
            nicknameInput.setText(nickname);
            nicknameInput.setSelection(nickname.length());
            initialNickname = nickname;
        }
    }

    // =========================================================================

    @Override
    public void showDialog() {
        VLog.i("NickNameNoOs20View", "showNicknameDialog() enter");
        if (activity.isFinishing()) {
            VLog.e("NickNameNoOs20View", "show nickname dialog, but activity is finished");
            return;
        }
        // A dialog already on screen is kept; any other call builds a fresh holder and rebinds
        // every view field from a new inflation.
        if (dialogWrapper != null && dialogWrapper.dialog != null
            && dialogWrapper.dialog.isShowing()) {
            return;
        }
        DialogHolder holder = new DialogHolder();
        holder.builder = new AlertDialog.Builder(
            activity,
            ThemeUtils.get(activity).getDialogThemeResId()
        );
        activity.getResources();
        dialogWrapper = holder;
        View dialogView = activity.getLayoutInflater()
            .inflate(R.layout.account_nickname_dialog_layout, null);
        rootLayout = dialogView.findViewById(R.id.nickname_activity_layout);
        tipsView = dialogView.findViewById(R.id.tips_layout);
        nicknameInput = dialogView.findViewById(R.id.nickname_input);
        switchNicknameLayout = dialogView.findViewById(R.id.switch_nickname_layout);
        errorTips = dialogView.findViewById(R.id.nickname_error_tips);
        confirmButton = dialogView.findViewById(R.id.confirm_btn);
        cancelButton = dialogView.findViewById(R.id.cancel_btn);
        healthButton = dialogView.findViewById(R.id.health_btn);
        nicknameInputLayout = dialogView.findViewById(R.id.nickname_input_layout);
        // A null or empty title falls back to the default title string.
        String dialogTitle = TextUtils.isEmpty(title)
            ? activity.getString(R.string.nickname_dialog_default_title)
            : title;
        dialogWrapper.builder.setTitle(dialogTitle);
        dialogWrapper.contentView = dialogView;
        dialogWrapper.builder.setView(dialogView);
        dialogWrapper.dialog = dialogWrapper.builder.create();
        if (dialogWrapper.dialog != null) {
            // Touching outside cancels the dialog, which dismisses it and so reaches the listener
            // below that finishes the activity.
            dialogWrapper.dialog.setCanceledOnTouchOutside(true);
        }
        if (dialogWrapper.dialog != null) {
            dialogWrapper.dialog.setOnDismissListener((DialogInterface.OnDismissListener) dialog -> {
                    if (dialogWrapper != null) {
                        activity.finish();
                    }
            });
        }
        try {
            if (!activity.isFinishing() && dialogWrapper.dialog != null
                && !dialogWrapper.dialog.isShowing()) {
                dialogWrapper.dialog.show();
            }
        } catch (Exception dialogException) {
        }
    }

    /** apply night-mode color overrides to views */
    public void applyNightStyle() {
        // Uses rootLayout, cancelButton, tipsView, nicknameInputLayout and nicknameInput, all
        // bound by showDialog, so it may only run after that.
        rootLayout.setBackgroundResource(R.color.browser_night_bg);
        cancelButton.setTextColor(compat.ContextHelper.ColorResolver.resolveColor(BaseLib.getContext(), R.color.browser_night_cancel_text));
        tipsView.setTextColor(compat.ContextHelper.ColorResolver.resolveColor(BaseLib.getContext(), R.color.browser_night_tips));
        nicknameInputLayout.setBackgroundResource(R.drawable.nickname_input_bg_browser_night);
        nicknameInput.setBackgroundColor(compat.ContextHelper.ColorResolver.resolveColor(BaseLib.getContext(), R.color.browser_night_edit_bg));
        nicknameInput.setTextColor(compat.ContextHelper.ColorResolver.resolveColor(BaseLib.getContext(), R.color.browser_night_edit_text));
    }
}
