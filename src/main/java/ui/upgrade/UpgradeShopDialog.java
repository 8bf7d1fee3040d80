/*
 * Dialog fragment that asks the user to upgrade. It builds a dialog with a title, message, confirm
 * button and cancel button from its arguments. It reports a show event when the dialog is created
 * and a click event on confirm, then forwards the confirm to the host. The host is kept in
 * onAttach only if the context implements UpgradeClickListener and is dropped in onDetach, so only
 * confirm clicks between those two calls reach it. The scene argument is attached to both reports
 * as pop_page_from.
 */
package ui.upgrade;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import app.report.ReportHelper;
import app.switchui.CommonUtils;

import com.evmerel.account.R;
import com.evmerel.account.base.activity.BaseActivity;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.widget.dialog.BaseDialogFragment;
import com.torviria.widget.dialog.i_2;
import com.torviria.widget.dialog.k_2;
import com.vivo.ic.VLog;

import java.util.HashMap;

public class UpgradeShopDialog extends BaseDialogFragment {
    /**
     * One reporter per dialog instance sends both trace events.
     */
    public final ReportHelper reporter = new ReportHelper();
    public UpgradeClickListener listener;
    public i_2 dialog;
    /**
     * Set from the "scene" argument in onCreateDialog, and it stays null when there are no
     * arguments or the key is absent.
     */
    public String scene;

    @Override
    public final void onStart() {
        CommonUtils.logByMode("UpgradeShopDialog", "onStart");
        super.onStart();
    }

    @Override
    public final void onAttach(Context context) {
        VLog.i("UpgradeShopDialog", "onAttach");
        super.onAttach(context);
        if (context instanceof UpgradeClickListener) {
            VLog.i("UpgradeShopDialog", "onAttach");
            listener = (UpgradeClickListener) context;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        CommonUtils.logByMode("UpgradeShopDialog", "onCreate");
        super.onCreate(savedInstanceState);
        // Back press may cancel the dialog, while outside touches are disabled separately on the
        // built dialog.
        setCancelable(true);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        CommonUtils.logByMode("UpgradeShopDialog", "onCreateDialog");
        // These empty defaults apply only when there are no arguments; with arguments, a missing
        // key gives null instead.
        String title = "";
        String msg = "";
        String posLabel = "";

        Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString("title");
            msg = bundle.getString("msg");
            posLabel = bundle.getString("poslabel");
            scene = bundle.getString("scene");
        }
        // requireActivity() throws IllegalStateException if the fragment has no activity at this
        // point.
        k_2 mBuilder = new k_2(requireActivity(), -2);
        mBuilder.I(title);
        mBuilder.C(msg);
        mBuilder.G(posLabel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Without a listener, the confirm click is neither reported nor forwarded.
                        if (listener != null) {
                            // The click is reported only when the dialog is added and its activity is a
                            // BaseActivity; onUpgradeClick runs either way.
                            if (isAdded() && (getActivity() != null) && (getActivity() instanceof BaseActivity)) {
                                // The same steps run for the show event below and differ only in
                                // the event constant.
                                HashMap<String, String> reportMap = ((BaseActivity) getActivity()).getCommonParams();
                                com.evmerel.account.base.data.CommonUtils.putToMap("pop_page_from", scene, reportMap);
                                reporter.reportTraceEvent(true, ReportConstants.WALLET_TO_UPGRADE_CLICK, reportMap);
                            }
                            listener.onUpgradeClick();
                        }
                    }
                });
        // Cancel runs no code of its own here.
        mBuilder.D(R.string.cancle, new EmptyClickListener());

        // The built dialog is kept in a field as well as returned.
        dialog = mBuilder.a();
        dialog.setCanceledOnTouchOutside(false);

        // The show event is reported when the dialog is created, under the same conditions as the
        // click report.
        if (isAdded() && (getActivity() != null) && (getActivity() instanceof BaseActivity)) {
            HashMap<String, String> reportMap = ((BaseActivity) getActivity()).getCommonParams();
            com.evmerel.account.base.data.CommonUtils.putToMap("pop_page_from", scene, reportMap);
            reporter.reportTraceEvent(true, ReportConstants.WALLET_TO_UPGRADE_SHOW, reportMap);
        }
        return dialog;
    }

    @Override
    public final void onDestroy() {
        CommonUtils.logByMode("UpgradeShopDialog", "onDestroy");
        super.onDestroy();
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        CommonUtils.logByMode("UpgradeShopDialog", "onDismiss");
        super.onDismiss(dialogInterface);
    }

    @Override
    public final void onDetach() {
        CommonUtils.logByMode("UpgradeShopDialog", "onDetach");
        super.onDetach();
        // Cleared after super.onDetach, so a click arriving after detach finds no host and does
        // nothing.
        listener = null;
    }

    public interface UpgradeClickListener {
        void onUpgradeClick();
    }
}
