/*
 * Dialog fragment that asks for a verification code before a family member's role is changed.
 * onCreateDialog reads the phone number and target openid from its arguments. It then creates a
 * ModifyFamilyRoleDialogPresenter that points back at this fragment and builds a dialog whose tip
 * text shows the phone number and clickable links. Last, it wires ResendCodeClickListener and
 * ModifyRoleConfirmListener, and both of them call into the presenter. reportVerifyResult and
 * handleBirthdayResult act on the page reached through parentHolder. onDetach clears the
 * presenter's reference back to this fragment.
 */
package family.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import account.dialog.LunarBirthdayDialogHelper;

import app.avatar2.FamilyDetailsBasePage;
import app.avatar2.FamilyDetailsBasePage.VerifyCallback;

import com.evmerel.account.base.listener.LinkClickListener;

import app.switchui.CommonUtils;

import app.report.ReportHelper;

import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.MapUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.widget.VerifyCodeTimerTextView;
import com.evmerel.account.base.widget.dialog.BaseDialogFragment;
import com.evmerel.account.feature.family.presenter.FamilyGroupDetailsViewPresenter;
import com.evmerel.account.feature.family.presenter.ModifyFamilyRoleDialogPresenter;
import com.evmerel.account.function.web.BannerWebActivity;
import com.torviria.widget.dialog.VDialog;
import com.torviria.widget.dialog.VDialogBuilder;
import com.vivo.ic.BaseLib;

import java.util.HashMap;
import java.util.Locale;

public class ModifyFamilyRoleDialog extends BaseDialogFragment {

    private static final String TAG = "ModifyFamilyRoleDialog";
    /**
     * Tip text view. It gets the formatted Html text with clickable links and a separately built
     * screen-reader description.
     */
    public TextView contentView;
    public EditText codeInput;
    /**
     * Tapping it runs ResendCodeClickListener, which asks the presenter for a new code.
     */
    public VerifyCodeTimerTextView codeTimerView;
    public VDialog dialog;
    /**
     * Created anew on each onCreateDialog call, with view set to this fragment. The confirm and
     * resend listeners reach the presenter through this field, so they rely on onCreateDialog
     * having run.
     */
    public ModifyFamilyRoleDialogPresenter presenter;
    /**
     * Read from the "phone" argument and placed inside the code tip text.
     */
    public String phone;
    /**
     * Set by ModifyRoleConfirmListener on each confirm tap, and null when the input was empty.
     */
    public String verifyCode;
    /**
     * Supplies the details page and action used by reportVerifyResult and handleBirthdayResult.
     * Both methods do nothing while it is null.
     */
    public VerifyCallback parentHolder;
    /**
     * 目标账户的openId
     */
    public String targetOpenId;

    @Override
    public void onAttach(Context context) {
        CommonUtils.logByMode(TAG, "onAttach");
        super.onAttach(context);
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The argument keys are "phone" and "targetOpenid". Without arguments both fields stay
        // null, so the presenter also gets a null target openid.
        Bundle arguments = getArguments();
        if (arguments != null) {
            phone = arguments.getString("phone");
            targetOpenId = arguments.getString("targetOpenid");
        }
        // The presenter keeps a back reference to this fragment plus the openid of the account it
        // acts on.
        ModifyFamilyRoleDialogPresenter dialogPresenter = new ModifyFamilyRoleDialogPresenter();
        dialogPresenter.view = this;
        dialogPresenter.targetOpenid = targetOpenId;
        presenter = dialogPresenter;
        Context context = requireContext();
        VDialogBuilder builder = new VDialogBuilder(context, -2);
        builder.setTitle(R.string.modify_role_child_tips);
        View view = getLayoutInflater().inflate(R.layout.modify_family_role_dialog_layout_os2, null);
        contentView = view.findViewById(R.id.account_dialog_content);
        codeInput = view.findViewById(R.id.account_dialog_code);
        if (FunctionUtils.isIqooRom11()) {
            codeInput.setBackground(getResources().getDrawable(R.drawable.dialog_edit_bg_iqoo));
        }
        codeTimerView = view.findViewById(R.id.tv_get_verification_code);
        codeInput.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        String ppsUrl = "https://account.example/usrprd/v5/pro/regpro";
        String privateUrl = "https://account.example/protocal/v5/privacy/agree";
        String finalUrl = "https://account.example/protocal/v5/privacy";

        String phoneNum = FunctionUtils.wrapBidiText(codeTimerView.getContext(), phone);
        // The format string takes four arguments in order: the phone, then the three link targets
        // above. Html.fromHtml turns its markup into spans, which are later handed to setLinkText
        // together with a click listener.
        Spanned contentTxt = Html.fromHtml(String.format(getString(R.string.modify_role_child_code_tips),
                phoneNum, ppsUrl, privateUrl, finalUrl));
        // Screen-reader text comes from the plain string of the spanned text, so markup and link
        // spans are dropped.
        String description = contentTxt.toString();
        if (!TextUtils.isEmpty(description)) {
            // 为读屏文本中的英文单词和数字添加标记
            String numberTag = Locale.ENGLISH.getLanguage().equals(androidx.recyclerview.widget.ConfigLogHelpers.systemConfiguration().locale.getLanguage())
                    ? "[n3]" : "[n1]";
            // Runs of two or more ASCII letters get the "[h1]" prefix, and runs of two or more
            // digits get the locale-dependent tag. With an English system locale "ab 12" becomes
            // "[h1]ab [n3]12", otherwise "[h1]ab [n1]12". Single characters are left alone. If
            // either replacement throws, the untagged text is kept, because the assignment happens
            // only after both succeed.
            try {
                description = description.replaceAll("([a-zA-Z]{2,})", "[h1]$1").replaceAll("([0-9]{2,})", numberTag.concat("$1"));
            } catch (Exception e) {
            }
        }
        contentView.setContentDescription(description);
        // A link tap opens its URL in BannerWebActivity, but taps that FunctionUtils judges too
        // rapid are ignored.
        FunctionUtils.setLinkText(contentTxt, contentView, requireActivity(), new LinkClickListener() {
            @Override
            public void onLinkClick(String url) {
                if (FunctionUtils.isNotRapidClick()) {
                    BannerWebActivity.startWithUrl(requireContext(), url);
                }
            }
        });
        // 点击超链接背景透明
        contentView.setHighlightColor(getResources().getColor(android.R.color.transparent));
        builder.setView(view);
        // No listener here: ModifyRoleConfirmListener is set directly on the button view further
        // down, after the dialog is built.
        builder.setPositiveButton(R.string.confirm_modify, null);
        builder.setNegativeButton(R.string.cancle, new ModifyRoleCancelListener());
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.initDialog();
        // Focus goes to the code field, and the window below is told to keep the soft keyboard
        // visible so the code can be typed at once.
        codeInput.requestFocus();
        dialog.create();

        CommonUtils.logByMode(TAG, "setVerDialogListener() enter");
        codeTimerView.setOnClickListener(new ResendCodeClickListener(this));
        // Buttons are looked up only after dialog.create() has built the dialog. If getButton
        // returns null, confirm gets no handler.
        View btn = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (btn != null) {
            btn.setOnClickListener(new ModifyRoleConfirmListener(this));
        }
        Window window = dialog.getWindow();
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        return dialog;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        CommonUtils.logByMode(TAG, "onDetach");
        // Drops the presenter's reference so it no longer holds this detached fragment.
        presenter.view = null;

    }

    /**
     * 转换身份取消Listener
     */
    public static final class ModifyRoleCancelListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Cancelling closes the dialog without calling the presenter.
            dialog.cancel();
        }
    }

    /**
     * 上报转换身份状态
     */
    public final void reportVerifyResult(int resCode) {
        // A resCode of 0 reports issuc "1" with reason "null". Any other code reports issuc "2"
        // with the code as reason, e.g. 4001 gives issuc "2" and reason "4001". Nothing is
        // reported when parentHolder or the presenter's page is null.
        VerifyCallback callback = parentHolder;
        if (callback != null) {
            FamilyGroupDetailsViewPresenter detailsPresenter = callback.page.presenter;
            int success;
            if (resCode == 0) {
                success = 1;
            } else {
                success = 0;
            }
            FamilyDetailsBasePage page = detailsPresenter.page;
            if (page != null) {
                // The report starts from the page's own report parameters, and the result keys are
                // added on top.
                HashMap<String, String> map = page.getReportParams();
                map.put("issuc", success != 0 ? "1" : "2");
                MapUtils.putValue("reason", success != 0 ? "null" : String.valueOf(resCode), map);
                ReportConstants constants = ReportConstants.FAMILY_PHONE_VERIFY_DIALOG_BTN_CILCK;
                ReportHelper.reportTraceEvent(true, constants, map);
            }
        }
    }

    /**
     * Routes a verified result by callback.action. 1001 stores the result and opens the birthday
     * picker. 1002 asks the details presenter to make the child a family member. Any other
     * value reloads the page. A null parentHolder does nothing.
     */
    public final void handleBirthdayResult(String result) {
        VerifyCallback callback = parentHolder;
        if (callback != null) {
            FamilyDetailsBasePage page = callback.page;
            int action = callback.action;
            if (1001 == action) {
                // The result is stored on the page before the birthday picker opens.
                page.verifyResult = result;
                LunarBirthdayDialogHelper.showDialog(page.activity, "LunarBirthdayDialog", page.memberDetails.getBirthday(),
                        BaseLib.getContext().getString(R.string.role_change_birthday_info_title), false,
                        true, 18, page.activity.getString(R.string.account_birthday_illegal), page.getBirthdayParams(false));
            } else if (1002 == action) {
                // A child who becomes a family member loses the kid space: the callback asks for that.
                page.presenter.modifyMemberRole("1", new FamilyDetailsBasePage.RoleModifyListener.ReloadCallback() {
                });
            } else {
                page.refreshPage();
            }
        }
    }
}
