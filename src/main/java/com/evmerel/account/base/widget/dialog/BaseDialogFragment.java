package com.evmerel.account.base.widget.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.account.ui.BaseDialogActivity;
import app.switchui.CommonUtils;

/**
 * Logs every lifecycle callback. stateSaved is true only from B1 until the next T0, E1, y1 or P1
 * call.
 */
public class BaseDialogFragment extends DialogFragment {
    public boolean stateSaved = false;

    /**
     * reason is not forwarded; the host always receives 0 with msg. If L() is not a
     * BaseDialogActivity, nothing is shown.
     */
    public final void notifyError(int reason, String msg) {
        FragmentActivity activity = L();
        if (activity instanceof BaseDialogActivity) {
            ((BaseDialogActivity) activity).showResultCode(0, msg);
        }
    }

    @Override
    public void T0(Bundle savedInstanceState) {
        CommonUtils.logByMode("BaseDialogFragment", "onCreate: " + this);
        super.T0(savedInstanceState);
        stateSaved = false;
    }

    @Override
    public View Y0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CommonUtils.logByMode("BaseDialogFragment", "onCreateView: " + this);
        return null;
    }

    @Override
    public void J1(View view, Bundle savedInstanceState) {
        CommonUtils.logByMode("BaseDialogFragment", "onViewCreated: " + this);
    }

    @Override
    public void E1() {
        CommonUtils.logByMode("BaseDialogFragment", "onStart: " + this);
        super.E1();
        stateSaved = false;
    }

    @Override
    public void y1() {
        CommonUtils.logByMode("BaseDialogFragment", "onResume: " + this);
        U = true;
        stateSaved = false;
    }

    @Override
    public void w1() {
        CommonUtils.logByMode("BaseDialogFragment", "onPause: " + this);
        U = true;
    }

    @Override
    public void I1() {
        CommonUtils.logByMode("BaseDialogFragment", "onStop: " + this);
        super.I1();
    }

    @Override
    public void o1() {
        CommonUtils.logByMode("BaseDialogFragment", "onDestroyView: " + this);
        super.o1();
    }

    @Override
    public void Z0() {
        CommonUtils.logByMode("BaseDialogFragment", "onDestroy: " + this);
        U = true;
    }

    @Override
    public void B1(Bundle outState) {
        CommonUtils.logByMode("BaseDialogFragment", "onSaveInstanceState: " + this);
        super.B1(outState);
        // Set after super, and it stays true until one of the callbacks listed on the class clears
        // it.
        stateSaved = true;
    }

    @Override
    public void P1(Bundle savedInstanceState) {
        CommonUtils.logByMode("BaseDialogFragment", "onViewStateRestored: " + this);
        super.P1(savedInstanceState);
        stateSaved = false;
    }

    /**
     * code is unused; the host receives result with 0 as its second argument.
     */
    public void notifyResult(int result, int code) {
        FragmentActivity activity = L();
        if (activity instanceof BaseDialogActivity) {
            ((BaseDialogActivity) activity).setLayoutMode(result, 0);
        }
    }

    //调用dismiss可能会抛出异常，所以可以调用到此方法
    public void dismissDialog() {
        // Exceptions thrown by V2 are logged and never rethrown, so callers of dismissDialog never
        // see them.
        try {
            V2();
        } catch (Exception e) {
            androidx.constraintlayout.core.parser.b_2.e("Exception,", "BaseDialogFragment", e);
        }
    }

    /**
     * retain is always stored in R. With a manager present, manager.H gets c (retain) or d
     * (release) at once; with none, only S is set.
     */
    public final void setRetainInstanceState(boolean retain) {
        R = retain;
        FragmentManager manager = I;
        if (manager != null) {
            if (retain) {
                manager.H.c(this);
            } else {
                manager.H.d(this);
            }
        } else {
            S = true;
        }
    }

    public final void showDialog(FragmentManager manager, String dialogTag) {
        Dialog dialog = B0;
        // Only proceeds when there is no dialog or it is not showing, so a repeated call while
        // visible does nothing.
        if (dialog == null || (dialog != null && !dialog.isShowing())) {
            D0 = false;
            E0 = true;
            androidx.fragment.app.BackStackRecord transaction;
            transaction = new androidx.fragment.app.BackStackRecord(manager);


            transaction.g(0, this, dialogTag, 1);
            transaction.e(false);
        }
    }
}
