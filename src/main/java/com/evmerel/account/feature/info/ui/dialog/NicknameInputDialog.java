/*
 * A dialog fragment for editing the account nickname. newInstance packs the current nickname and a
 * type into arguments and shows the fragment if no copy is already showing. onCreateDialog reads
 * those arguments back, builds a NicknameInputDialogPresenter that points at this fragment,
 * inflates the input layout and builds a dialog with confirm and cancel buttons. Input is capped
 * at 30 characters by restoring the last accepted text, and the confirm button stays enabled only
 * while the input is non-empty. Confirm sends the trimmed nickname to the presenter for upload,
 * and the type chooses which random-nickname fetch is used and whether clicks are reported.
 */
package com.evmerel.account.feature.info.ui.dialog;


import com.evmerel.account.base.data.DataLog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import account.login.helper.MiscUtils;

import app.switchui.CommonUtils;

import app.report.ReportHelper;
import app.report.ReportSingleton;

import app.account.ui.BaseLoginActivity;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.PersonalInfoVO;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.utils.AccessibilityUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.widget.CustomEditView;
import com.evmerel.account.base.widget.dialog.BaseDialogFragment;
import com.evmerel.account.base.widget.dialog.DialogHelper;
import com.evmerel.account.feature.info.presenter.NicknameInputDialogPresenter;
import com.evmerel.account.feature.info.ui.PersonalInfoActivity;
import com.torviria.widget.button.VButton;
import com.torviria.widget.dialog.VCustomScrollView;
import com.torviria.widget.dialog.i_2;
import com.torviria.widget.dialog.k_2;
import com.vivo.ic.VLog;

import java.util.HashMap;

public class NicknameInputDialog extends BaseDialogFragment {
    public static final String TAG = "NicknameInputDialog";

    /**
     * Nickname taken from the arguments; it pre-fills the input and sets where the cursor starts.
     */
    public String formalNickname;
    /**
     * Last text that passed the 30-character check; it is written back into the input when a later
     * edit goes past 30.
     */
    public String previousNickname;
    /**
     * Time in milliseconds when the last over-length toast was shown, used to show that toast at
     * most once per 2000 ms.
     */
    public long lastToastTime = 0;
    /**
     * 是否是从气泡进入dialog流程
     */
    public boolean isFromBubble = false;

    public TextView errorTipsView;
    public CustomEditView nicknameInput;
    public VCustomScrollView scrollView;
    public View divider;

    /**
     * Read from the arguments. Type 0 fetches with fetchRandomNicknameOld and reports change and
     * cancel clicks, type 1 uses fetchRandomNickname, and any other value makes the change button
     * do nothing.
     */
    public int type;


    /**
     * Set in onAttach only when the host context implements NicknameChangeListener, and cleared in
     * onDetach.
     */
    public NicknameChangeListener listener;
    /**
     * Created fresh in each onCreateDialog; onDetach clears its dialogFragment back reference.
     */
    public NicknameInputDialogPresenter presenter;
    public i_2 dialog;
    public VButton confirmButton;
    /** The inflated content of the dialog. */
    public View contentView;

    public interface NicknameChangeListener {
        void onPersonalInfoSelected(PersonalInfoVO info);
    }

    /**
     * Shows the fragment only if no fragment tagged TAG is in the manager, the activity is neither
     * finishing nor destroyed, and the manager has not saved its state. A second call while one
     * dialog is showing therefore returns a new instance that is never shown. The instance is
     * returned either way, and any exception thrown while showing is logged, not rethrown.
     */
    public static NicknameInputDialog newInstance(BaseLoginActivity activity, FragmentManager fragmentManager,
                                                  String formalNickname, int type) {
        NicknameInputDialog dialog = new NicknameInputDialog();
        Bundle args = new Bundle();
        args.putString("formalNickname", formalNickname);
        // This factory always passes false for isFromBubble.
        args.putBoolean("isFromBubble", false);
        args.putInt("type", type);

        dialog.setArguments(args);
        try {
            if (!dialog.isAdded()) {
                final Fragment tmpFragment = fragmentManager.findFragmentByTag(TAG);
                if (tmpFragment == null) {
                    if (!activity.isFinishing() && !activity.isDestroyed() && !fragmentManager.isStateSaved()) {
                        dialog.showDialog(fragmentManager, TAG);
                    }

                }
            }
        } catch (Exception e) {
            VLog.e(TAG, "Exception :", e);
        }
        return dialog;
    }

    @Override
    public final void onStart() {
        CommonUtils.logByMode(TAG, "onStart");
        super.onStart();
    }

    @Override
    public final void onAttach(Context context) {
        CommonUtils.logByMode(TAG, "onAttach");
        super.onAttach(context);
        if (context instanceof NicknameChangeListener) {
            listener = (NicknameChangeListener) context;
        }
    }

    /**
     * A single toast is reused, so a new message replaces the text of the current toast rather
     * than stacking another one.
     */
    public Toast toast;

    /**
     * show toast to notify nickname edit result
     *
     * @param resId    resource id
     * @param duration not used, the toast is always short
     */
    @Override
    public final void notifyResult(int resId, int duration) {
        CommonUtils.logByMode(TAG, "showToast,mToast:"
                + toast + "getActivity():" + getActivity());
        // An existing toast only has its text changed. A new toast is made only while the fragment
        // is added to an activity, so a call after detach with no earlier toast shows nothing.
        if (toast != null) {
            toast.setText(resId);
        } else if (isAdded() && getActivity() != null) {
            toast = Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT);
        }
        if (toast != null) {
            toast.show();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        CommonUtils.logByMode(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setCancelable(true);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        CommonUtils.logByMode(TAG, "onCreateDialog");

        // Arguments are read here, so with no arguments the fields keep their defaults: a null
        // nickname and type 0, which takes the fetchRandomNicknameOld path.
        Bundle args = getArguments();
        if (args != null) {
            this.formalNickname = args.getString("formalNickname");
            this.isFromBubble = args.getBoolean("isFromBubble");
            this.type = args.getInt("type");

        }

        // 初始化presenter
        NicknameInputDialogPresenter presenter = new NicknameInputDialogPresenter();
        // The presenter reaches this fragment, and through it the activity, via dialogFragment,
        // which onDetach sets to null.
        presenter.dialogFragment = this;
        presenter.reporter = new ReportHelper();
        this.presenter = presenter;

        // 加载自定义布局
        View customView = getLayoutInflater().inflate(R.layout.account_nickname_input_layout_os2_df, null);
        contentView = customView;
        LinearLayout switchNicknameLayout = (LinearLayout) customView.findViewById(R.id.switch_nickname_layout);
        MiscUtils.applyTouchFeedback(switchNicknameLayout);
        switchNicknameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataLog.logWithIndex(type, TAG, new StringBuilder("type is:"));
                if (type == 0) {
                    NicknameInputDialog.this.presenter.fetchRandomNicknameOld();

                    // Reporting needs the fragment to be still added and its activity to be a
                    // PersonalInfoActivity, whose report parameters go into the trace event. From
                    // any other activity the fetch still runs but nothing is reported.
                    NicknameInputDialogPresenter presenter = NicknameInputDialog.this.presenter;
                    Fragment fragment = presenter.dialogFragment;
                    if (fragment != null && fragment.isAdded() && presenter.getActivity() != null && presenter.getActivity() instanceof PersonalInfoActivity) {
                        PersonalInfoActivity activity = (PersonalInfoActivity) presenter.getActivity();
                        HashMap<String, String> reportParams = activity.getReportParams();
                        ReportSingleton.getInstance();
                        presenter.reporter.reportTraceEvent(true, ReportConstants.PERSONAL_TAB_NICKNAME_DIALOG_CHANGE_CLICK, reportParams);
                    }
                } else if (type == 1) {
                    NicknameInputDialog.this.presenter.fetchRandomNickname();
                }
            }
        });


        divider = customView.findViewById(R.id.nickname_line);
        errorTipsView = (TextView) customView.findViewById(R.id.nickname_error_tips);
        nicknameInput = (CustomEditView) customView.findViewById(R.id.nickname_input);
        nicknameInput.setHintText(getString(R.string.nicknamedialog_input_hint_text));
        // ANY_RTL makes the text right-to-left as soon as any strong RTL character appears in it.
        nicknameInput.getEditText().setTextDirection(View.TEXT_DIRECTION_ANY_RTL);
        nicknameInput.getEditText().setSingleLine(true);
        //输入内容按视图起始方向对齐
        nicknameInput.getEditText().setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        nicknameInput.textChangeListener = new CustomEditView.TextChangeListener() {
            @Override
            public void onTextSecret(String text) {
                // Null and empty text both count as length 0.
                int nickNameLen = TextUtils.isEmpty(text) ? 0 : text.length();
                // For example, pasting text that reaches 31 characters shows the over-length toast
                // only if more than 2000 ms have passed since the last one. It then puts back the
                // previous accepted text with the cursor at its end, so the 31-character text is
                // not kept.
                if (nickNameLen > 30) {
                    long currentToastTime = System.currentTimeMillis();
                    if (currentToastTime - lastToastTime > 2000) {//2秒内不重复显示Toast
                        notifyResult(R.string.nickname_over_length_tips, Toast.LENGTH_SHORT);

                        lastToastTime = currentToastTime;
                    }
                    nicknameInput.setText(previousNickname);
                    nicknameInput.setSelection(previousNickname.length());
                } else {
                    previousNickname = text;
                }

                // Every text change hides the clean button and the divider; only the pre-fill in
                // onCreateDialog shows them.
                updateCleanButton(false);
                // The button follows the raw text, so input made only of spaces still enables it;
                // the confirm handler catches that case after trimming.
                if (TextUtils.isEmpty(text)) {//非空监听，更新按钮展示
                    if (confirmButton != null) {
                        confirmButton.setEnabled(false);
                    }
                } else {
                    if (confirmButton != null) {
                        confirmButton.setEnabled(true);
                    }
                }

            }

            @Override
            public void onTextChanged(CharSequence text, int startIndex, int beforeLen, int afterLen) {
                // Any edit hides the error tip view.
                errorTipsView.setVisibility(View.GONE);
            }
        };
        if (!TextUtils.isEmpty(formalNickname)) {
            nicknameInput.setText(formalNickname);
            // This runs after setText, so the clean button and divider show for the pre-filled
            // name even if the text callback hid them.
            updateCleanButton(true);
            // The selection is set in a posted runnable, after the view has handled setText. The
            // try/catch logs the error instead of crashing if the nickname length is out of range
            // for the text the view holds.
            nicknameInput.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        nicknameInput.setSelection(formalNickname.length());
                    } catch (Exception e) {
                        VLog.e(TAG, "", e);
                    }
                }
            });
        } else {
            updateCleanButton(false);
        }


        nicknameInput.setOnCleanListener(new CustomEditView.OnCleanListener() {
            @Override
            public void onClean() {
                // After a clean, the input gets focus back and the soft keyboard opens so the user
                // can type again at once.
                updateCleanButton(false);
                nicknameInput.requestFocus();
                FunctionUtils.showSoftKeyboard(nicknameInput.getEditText());
            }
        });


        k_2 builder = new k_2(requireActivity(), -2);
        builder.H(R.string.vivo_nikename);
        builder.J(customView);
        // The positive button gets a null listener here; its click handler is attached to the
        // button itself after the dialog is built.
        builder.F(com.evmerel.account.R.string.ok_label, null);
        builder.D(com.evmerel.account.R.string.cancel_btn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CommonUtils.logByMode(TAG, "onNegClick");
                // Only type 0 reports a cancel to the presenter, through reportNicknameCommit with
                // a false flag.
                if (type == 0) {
                    NicknameInputDialog.this.presenter.reportNicknameCommit("user cancel", false);
                }
            }
        });

        dialog = builder.a();
        dialog.create();
        dialog.k();
        scrollView = dialog.r.H;
        confirmButton = dialog.g(DialogInterface.BUTTON_POSITIVE);
        // If no positive button is found, the enable logic and the confirm handling are both
        // skipped.
        if (confirmButton != null) {
            // The starting enabled state matches whether the pre-filled input holds any text.
            confirmButton.setEnabled(!TextUtils.isEmpty(nicknameInput.getText()));
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.logByMode(TAG, "onPosClick");
                    // A click that FunctionUtils.isNotRapidClick rejects does nothing at all.
                    if (FunctionUtils.isNotRapidClick()) {
                        // The text is trimmed before the check: input of "  " shows the edit hint
                        // toast, and " Ann " uploads "Ann".
                        String nickname = nicknameInput.getText().trim();
                        if (TextUtils.isEmpty(nickname)) {//昵称为空时提示输入昵称
                            notifyResult(R.string.edit_vivo_nikename_hint, Toast.LENGTH_SHORT);
                        } else {
                            NicknameInputDialog.this.presenter.uploadNickname(nickname);
                        }
                    }
                }
            });
        }

        Window window = dialog.getWindow();
        if (window != null) {
            DialogHelper.adjustSoftInputMode(window);
        }

        dialog.setCanceledOnTouchOutside(true);
        // When TalkBack is enabled, accessibility focus is requested on the new dialog.
        if (FunctionUtils.sMIsTalkbackEnable) {
            AccessibilityUtils.requestDialogFocus(dialog);
        }

        nicknameInput.requestFocus();
        return dialog;
    }


    @Override
    public final void onDestroy() {
        CommonUtils.logByMode(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        CommonUtils.logByMode(TAG, "onDismiss");
        super.onDismiss(dialogInterface);
    }

    /**
     * Shows or hides the clean button and the divider together. It returns without doing anything
     * until onCreateDialog has found both views.
     */
    public final void updateCleanButton(boolean hasCleanButtonShow) {
        if (nicknameInput == null || divider == null) {
            return;
        }
        if (hasCleanButtonShow) {
            nicknameInput.setCleanBtnVisibility(true);
            divider.setVisibility(View.VISIBLE);
        } else {
            nicknameInput.setCleanBtnVisibility(false);
            divider.setVisibility(View.GONE);
        }
    }


    @Override
    public final void onDetach() {
        super.onDetach();
        CommonUtils.logByMode(TAG, "onDetach");
        // With dialogFragment set to null, the presenter's attached checks, such as the one in the
        // change-click handler, fail after detach.
        presenter.dialogFragment = null;
        listener = null;
    }

    public final void setNickname(String nickname) {
        nicknameInput.requestFocus();
        nicknameInput.setText(nickname);
        // A null or empty nickname still clears the input but leaves the cursor where it is; the
        // try/catch logs if the length is out of range.
        if (!TextUtils.isEmpty(nickname)) {
            try {
                nicknameInput.setSelection(nickname.length());
            } catch (Exception e) {
                VLog.e(TAG, "", e);
            }
        }
    }

}
