/*
 * Runs a nickname-entry dialog built with k_2 into an i_2 under the NicknameView contract.
 * showDialog inflates the layout, binds the view fields and shows the dialog. setupViews then
 * prefills the name, falling back to the account's stored realTimeNickName, wires the confirm and
 * cancel buttons taken from the dialog and attaches listeners. Edits reach validateLength through
 * NicknameInputChangeListener, and confirm clicks reach host.presenter.commitNickname through
 * host.dialogDelegate.submitInput. setCleanVisible always shows or hides the clear control and the
 * divider together.
 */
package app.nickname;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evmerel.account.R;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.base.widget.CustomEditView;
import com.evmerel.account.base.widget.dialog.DialogHelper;
import com.torviria.widget.button.VButton;
import com.torviria.widget.dialog.i_2;
import com.torviria.widget.dialog.k_2;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import app.switchui.CommonUtils;
import account.login.helper.MiscUtils;

/**
 * Dialog built with the torviria builder. setupViews reads its buttons from the dialog, so
 * showDialog must have created it first.
 */
public final class NicknameOs20View extends NicknameView {
    /**
     * Input with a clear control and an inner EditText, bound by showDialog; setupViews,
     * setCleanVisible and both submit paths read it.
     */
    public CustomEditView nicknameEditView;
    /**
     * Latest dialog from showDialog. The dismiss listener finishes the activity only while this is
     * non-null as it runs, and dismissDialog sets it to null.
     */
    public com.torviria.widget.dialog.i_2 dialog;
    public TextView errorTips;
    public RelativeLayout rootLayout;
    public LinearLayout switchNicknameLayout;
    public TextView tipsView;
    /**
     * Line kept in step with the clear control by setCleanVisible.
     */
    public View divider;

    /**
     * Last text of at most 30 characters accepted by validateLength; null is treated as empty when
     * reverting.
     */
    public String lastValidNickname;

    @Override
    public void setupViews() {
        if (!TextUtils.isEmpty(this.tips)) {
            this.tipsView.setText(this.tips);
            this.tipsView.setVisibility(View.VISIBLE);
        }
        // With no initial nickname given, it falls back to the account's stored realTimeNickName
        // value.
        if (TextUtils.isEmpty(this.initialNickname)) {
            this.initialNickname =
                BBKAccountManager.getInstance().getUserData("realTimeNickName");
        }
        if (!TextUtils.isEmpty(this.initialNickname)) {
            fillNickname(this.initialNickname);
            // The clear control starts visible only when the prefilled name equals the stored
            // realTimeNickName, so a different caller-supplied name starts without it.
            if (this.initialNickname.equals(
                BBKAccountManager.getInstance()
                    .getUserData("realTimeNickName"))) {
                setCleanVisible(true);
            } else {
                setCleanVisible(false);
            }
            this.selectAllPending = true;
        }
        i_2 dialog = this.dialog;
        // The VButton from g(-1) becomes the confirm control. It gets ConfirmButtonListener and
        // starts enabled only when the field is non-empty.
        VButton button = dialog.g(-1);
        if (button != null) {
            button.setEnabled(
                !TextUtils.isEmpty(this.nicknameEditView.getText()));
            button.setOnClickListener(
                new ConfirmButtonListener(this));
        }
        // The view from g(-2) gets CancelClickListener, which dismisses dialog.
        View button2 = dialog.g(-2);
        if (button2 != null) {
            button2.setOnClickListener(new CancelClickListener(this));
        }
        this.switchNicknameLayout.setOnClickListener(
            new SwitchNicknameOs20ClickListener(this));
        this.nicknameEditView.setOnClickListener(
            new NicknameOs20InputClickListener(this));
        // Assigned as a field, so it replaces any earlier listener; button may be null, and the
        // listener checks for that before toggling it.
        this.nicknameEditView.textChangeListener =
            new NicknameInputChangeListener(this, button);
        this.nicknameEditView.setOnCleanListener(
            new CleanTextListener(this));
    }

    @Override
    public void submitInput() {
        String trim = nicknameEditView.getText().toString().trim();
        if (TextUtils.isEmpty(trim)) {
            showError(activity.getString(R.string.nickname_input_hint));
        } else {
            // Example: "  " trims to empty and shows the hint, while " Kit " commits "Kit", with
            // the last argument true only if host.randomNickname is "Kit".
            host.presenter.commitNickname(
                trim, host.originFrom,
                host.src, trim.equals(host.randomNickname));
        }
    }

    /** limit text to 30 chars, toast and revert if over limit */
    @Override
    public void validateLength(CharSequence s) {
        // Clearing here on every check removes a submit error on the next edit.
        errorTips.setText("");
        errorTips.setVisibility(View.GONE);
        // Example: after lastValidNickname "abc", 31 characters toast, put "abc" back and leave
        // the cursor at 3. 30 characters pass and become lastValidNickname.
        if (s.length() > 30) {
            Toast.makeText(BaseLib.getContext(), R.string.nickname_over_length_tips,
                    Toast.LENGTH_SHORT).show();
            if (lastValidNickname == null) {
                lastValidNickname = "";
            }
            nicknameEditView.setText(lastValidNickname);
            nicknameEditView.setSelection(lastValidNickname.length());
        } else {
            lastValidNickname = s.toString();
        }
    }

    /** select all text when pending */
    @Override
    public void selectAllIfPending() {
        if (selectAllPending) {
            nicknameEditView
                .getEditText().selectAll();
        }
        // Cleared on every call, so only the first tap after setupViews armed it selects
        // everything.
        selectAllPending = false;
    }

    @Override
    public void submitNickname() {
        // Same trim, empty check and commit as submitInput.
        String trim = nicknameEditView.getText().toString().trim();
        if (TextUtils.isEmpty(trim)) {
            showError(activity.getString(R.string.nickname_input_hint));
        } else {
            host.presenter.commitNickname(
                trim, host.originFrom,
                host.src, trim.equals(host.randomNickname));
        }
    }

    @Override
    public void dismissDialog() {
        i_2 dismissDialog = dialog;
        if (dismissDialog != null && dismissDialog.isShowing()) {
            dialog.dismiss();
            // A null or already hidden dialog is kept. Clearing it after dismiss decides whether
            // the dismiss listener also finishes the activity.
            dialog = null;
        }
    }

    @Override
    public void showError(String errorTips1) {
        // Null or empty text only logs an error and leaves errorTips unchanged.
        if (!TextUtils.isEmpty(errorTips1)) {
            androidx.viewpager2.adapter.LogHelpers.logValue("nickname error tips =", errorTips1, "NickNameOs20View");
            errorTips.setVisibility(View.VISIBLE);
            errorTips.setText(errorTips1);
        } else {
            VLog.e("NickNameOs20View", "nickname error tips is empty");
        }
    }

    @Override
    public void setLayoutHidden(boolean hidden) {
        // Does nothing until showDialog has bound rootLayout.
        if (rootLayout != null) {
            View v = rootLayout;
            int visibility;
            if (hidden) {
                visibility = View.GONE;
            } else {
                visibility = View.VISIBLE;
            }
            v.setVisibility(visibility);
        }
    }

    @Override
    public void fillNickname(String nickName) {
        // nickname is always updated, but focus, text, cursor and initialNickname change only for
        // non-empty input; "abcde" leaves the cursor at 5.
        this.nickname = nickName;
        if (!TextUtils.isEmpty(nickName)) {
            nicknameEditView.requestFocus();
            nicknameEditView.setText(nickname);
            nicknameEditView.setSelection(nickname.length());
            initialNickname = nickname;
        }
    }

    @Override
    public void showDialog() {
        VLog.i("NickNameOs20View", "showNicknameDialog() enter");
        // A finishing activity gets no dialog, and every field stays as it was.
        if (activity.isFinishing()) {
            VLog.e("NickNameOs20View", "show nickname dialog, but activity is finished");
            return;
        }
        // A showing dialog is left alone; otherwise every view field below is rebound from a new
        // inflation.
        if (dialog == null || !dialog.isShowing()) {
            k_2 originMessageDialogBuilder = new k_2(
                activity,
                -2
            );
            View dialogView = activity.getLayoutInflater().inflate(
                R.layout.account_nickname_input_layout_os2_df, null
            );
            MiscUtils.applyTouchFeedback((LinearLayout) dialogView.findViewById(
                    R.id.switch_nickname_layout));
            // Title order: an explicit title, else the from-SDK string formatted with
            // DeviceInfo.brand when fromSdk, else the default nickname title.
            if (!TextUtils.isEmpty(title)) {
                originMessageDialogBuilder.I(title);
            } else {
                if (fromSdk) {
                    originMessageDialogBuilder.I(String.format(
                        activity.getString(R.string.vivo_nickname_from_sdk),
                        DeviceInfo.brand));
                } else {
                    originMessageDialogBuilder.I(
                        activity.getString(R.string.vivo_nikename)
                    );
                }
            }
            rootLayout = dialogView.findViewById(R.id.nickname_activity_layout);
            tipsView = dialogView.findViewById(R.id.tips_layout);
            nicknameEditView = dialogView.findViewById(R.id.nickname_input);
            nicknameEditView.setHintText(
                activity.getString(R.string.nickname_input_hint)
            );
            switchNicknameLayout = dialogView.findViewById(R.id.switch_nickname_layout);
            errorTips = dialogView.findViewById(R.id.nickname_error_tips);
            LinearLayout nicknameInputLayout = dialogView.findViewById(R.id.nickname_input_layout);
            divider = dialogView.findViewById(R.id.nickname_line);
            originMessageDialogBuilder.J(dialogView);
            originMessageDialogBuilder.F(
                R.string.ok_label, null);
            originMessageDialogBuilder.D(
                R.string.cancel_btn, null);
            dialog = originMessageDialogBuilder.a();
            // Touching outside cancels the dialog, which dismisses it and reaches the listener
            // below.
            dialog.setCanceledOnTouchOutside(true);
            dialog.setOnDismissListener(
                (DialogInterface.OnDismissListener)
                    dismissed -> {
                        CommonUtils.logByMode("NickNameOs20View",   "onDismiss,mNicknameDialog:" + dialog + "mActivity:"
                                        + activity);
                        // The field is read when the listener runs, so once dismissDialog has
                        // cleared dialog the activity is not finished.
                        if (dialog != null) {
                            activity.finish();
                        }
                    });
            try {
                if (!activity.isFinishing()) {
                    dialog.show();
                    // The soft-input mode is adjusted only after show, and only when getWindow
                    // returns a window.
                    Window window = dialog.getWindow();
                    if (window != null) {
                        DialogHelper.adjustSoftInputMode(window);
                    }
                }
            } catch (Exception dialogException) {
            }
        } else {
            CommonUtils.logByMode("NickNameOs20View", "dialog is showing");
        }
    }

    public void setCleanVisible(boolean visible) {
        // Does nothing until showDialog has bound both views; the clear control and divider always
        // get the same visibility here.
        if (nicknameEditView != null && divider != null) {
            nicknameEditView.setCleanBtnVisibility(visible);
            divider.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
