/*
 * A dialog fragment for choosing a gender from a single-choice list. newInstance stores the
 * current value and a source code in arguments and shows the fragment if no copy is already
 * showing. onCreateDialog reads those back and builds a SexDialogPresenter wired to this fragment,
 * the account manager and a new report helper. It then fills the list from the sex_choices array
 * with the current value preselected. Choosing an item passes its 1-based value to the presenter's
 * updateGender, and the cancel button does nothing more.
 */
package com.evmerel.account.feature.info.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.switchui.CommonUtils;

import app.report.ReportHelper;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.PersonalInfoVO;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.utils.AccessibilityUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.widget.dialog.BaseDialogFragment;
import com.evmerel.account.feature.info.presenter.SexDialogPresenter;
import com.torviria.widget.dialog.i_2;
import com.torviria.widget.dialog.k_2;
import com.vivo.ic.VLog;

public class SexDialog extends BaseDialogFragment {
    private static final String TAG = "SexDialog";

    /**
     * Gender in 1-based numbering: list index 0 stands for 1. It stays 0 when no arguments are
     * set, which makes the preselected index -1.
     */
    public int sex;

    /**
     * Set in onAttach only when the host context implements SexSelectListener, and cleared in
     * onDetach.
     */
    public SexSelectListener listener;

    /**
     * Created in each onCreateDialog; onDetach clears its fragment reference.
     */
    public SexDialogPresenter presenter;
    public i_2 dialog;

    public interface SexSelectListener {
        void onSexSelected(PersonalInfoVO info);
    }

    public int from;

    /**
     * Shows the fragment only if none tagged TAG is present, the activity is neither finishing nor
     * destroyed, and the manager has not saved its state. The instance is returned whether or not
     * it was shown, and any exception is only logged.
     */
    public static SexDialog newInstance(Activity activity, FragmentManager fragmentManager, int sex, int from) {
        SexDialog dialog = new SexDialog();
        Bundle args = new Bundle();
        args.putInt("sex", sex);
        args.putInt("from", from);

        dialog.setArguments(args);
        try {
            if (!dialog.isAdded()) {
                final Fragment tmpFragment = fragmentManager.findFragmentByTag(TAG);
                if (tmpFragment == null) {
                    if (!activity.isFinishing()
                            && !activity.isDestroyed()
                            && !fragmentManager.isStateSaved()) {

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
        if (context instanceof SexSelectListener) {
            listener = (SexSelectListener) context;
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
        Bundle args = getArguments();
        if (args != null) {
            this.sex = args.getInt("sex");
            this.from = args.getInt("from");
        }

        SexDialogPresenter presenter = new SexDialogPresenter();
        presenter.fragment = this;
        BBKAccountManager accountManger = BBKAccountManager.getInstance();
        presenter.accountManager = accountManger;
        presenter.reportManager = new ReportHelper();
        this.presenter = presenter;


        k_2 builder = new k_2(requireActivity(), -4);
        builder.H(R.string.account_vsb_sex_choose);
        // Turns the stored 1-based value into a 0-based list index: sex 2 preselects index 1.
        int checkedItem = this.sex - 1;
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the 0-based index tapped; adding 1 restores the stored numbering, so
                // tapping index 0 updates the gender to 1.
                int sex = which + 1;
                SexDialog.this.presenter.updateGender(sex);
            }
        };
        //设置选项，默认选中
        builder.a |= 0x40000;
        // The builder's parameter object is edited in place. Items come from the sex_choices
        // array, resolved through the params' own context, and the click listener and checked
        // index are set and v is set to true. The params are then written back to the builder.
        i_2.e_2 params = builder.x;
        com.torviria.widget.dialog.c_2.b_2 controllerParams = params.a;
        controllerParams.q = controllerParams.a.getResources().getTextArray(R.array.sex_choices);
        controllerParams.s = listener;
        controllerParams.w = checkedItem;
        controllerParams.v = true;
        builder.x = params;
        builder.D(R.string.cancle, new CancelClickListener());

        dialog = builder.a();
        // With TalkBack enabled, focus is requested only once the dialog is actually shown,
        // through an on-show listener.
        if (FunctionUtils.sMIsTalkbackEnable) {
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    AccessibilityUtils.requestDialogFocus(dialog);
                }
            });
        }

        dialog.setCanceledOnTouchOutside(true);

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

    @Override
    public final void onDetach() {
        super.onDetach();
        CommonUtils.logByMode(TAG, "onDetach");
        // Both links are cleared so that neither the host nor the presenter keeps this fragment
        // after detach.
        this.listener = null;
        presenter.fragment = null;
    }

}
