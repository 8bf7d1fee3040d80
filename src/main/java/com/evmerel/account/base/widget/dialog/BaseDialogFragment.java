package com.evmerel.account.base.widget.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.account.ui.BaseDialogActivity;
import app.switchui.CommonUtils;

import com.vivo.ic.VLog;

/**
 * Logs every lifecycle callback. stateSaved is true only from onSaveInstanceState until the next
 * onCreate, onStart, onResume or onViewStateRestored call.
 */
public class BaseDialogFragment extends DialogFragment {
    public boolean stateSaved = false;

    /**
     * reason is not forwarded; the host always receives 0 with msg. If the host activity is not a
     * BaseDialogActivity, nothing is shown.
     */
    public final void notifyError(int reason, String msg) {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseDialogActivity) {
            ((BaseDialogActivity) activity).showResultCode(0, msg);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        CommonUtils.logByMode("BaseDialogFragment", "onCreate: " + this);
        super.onCreate(savedInstanceState);
        stateSaved = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CommonUtils.logByMode("BaseDialogFragment", "onCreateView: " + this);
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        CommonUtils.logByMode("BaseDialogFragment", "onViewCreated: " + this);
    }

    @Override
    public void onStart() {
        CommonUtils.logByMode("BaseDialogFragment", "onStart: " + this);
        super.onStart();
        stateSaved = false;
    }

    @Override
    public void onResume() {
        CommonUtils.logByMode("BaseDialogFragment", "onResume: " + this);
        super.onResume();
        stateSaved = false;
    }

    @Override
    public void onPause() {
        CommonUtils.logByMode("BaseDialogFragment", "onPause: " + this);
        super.onPause();
    }

    @Override
    public void onStop() {
        CommonUtils.logByMode("BaseDialogFragment", "onStop: " + this);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        CommonUtils.logByMode("BaseDialogFragment", "onDestroyView: " + this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        CommonUtils.logByMode("BaseDialogFragment", "onDestroy: " + this);
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        CommonUtils.logByMode("BaseDialogFragment", "onSaveInstanceState: " + this);
        super.onSaveInstanceState(outState);
        // Set after super, and it stays true until one of the callbacks listed on the class clears
        // it.
        stateSaved = true;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        CommonUtils.logByMode("BaseDialogFragment", "onViewStateRestored: " + this);
        super.onViewStateRestored(savedInstanceState);
        stateSaved = false;
    }

    /**
     * code is unused; the host receives result with 0 as its second argument.
     */
    public void notifyResult(int result, int code) {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseDialogActivity) {
            ((BaseDialogActivity) activity).setLayoutMode(result, 0);
        }
    }

    //调用dismiss可能会抛出异常，所以可以调用到此方法
    public void dismissDialog() {
        // Exceptions thrown by dismiss are logged and never rethrown, so callers of dismissDialog
        // never see them.
        try {
            dismiss();
        } catch (Exception e) {
            VLog.e("BaseDialogFragment", "Exception,", e);
        }
    }

    /**
     * Shows this dialog fragment under dialogTag unless its dialog is already showing, so a
     * repeated call while visible does nothing.
     */
    public final void showDialog(FragmentManager manager, String dialogTag) {
        Dialog dialog = getDialog();
        if (dialog == null || !dialog.isShowing()) {
            show(manager, dialogTag);
        }
    }
}
