/*
 * Shows an alert that the account is frozen, with a button that opens the unfreeze screen through
 * the router. showFreezeDialog builds the arguments bundle and shows the dialog only when none
 * with the same tag exists and the activity can still commit fragments. onBuildDialog then puts in
 * a custom title view whose text carries tappable links that open in BannerWebActivity.
 */
package account.ui.dialog;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.evmerel.account.R;
import com.evmerel.account.base.libwrapper.ARouterWrapper;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.function.web.BannerWebActivity;
import com.torviria.widget.dialog.i_2;
import com.torviria.widget.dialog.k_2;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import dialog.ContentTextLayoutDialog;
import com.evmerel.account.base.listener.LinkClickListener;

public class AccountFreezeDialog extends ContentTextLayoutDialog {
    public static void showFreezeDialog(FragmentActivity fragment) {
        String content;
        String posLabel;
        String negLabel;
        content = fragment.getResources().getString(R.string.account_freeze_content);
        posLabel =fragment.getResources().getString(R.string.account_unfrozen);
        negLabel=  "";
        FragmentManager fm = fragment.getSupportFragmentManager();
        AccountFreezeDialog dialog = new AccountFreezeDialog();
        Bundle bundle = new Bundle();
        bundle.putString("msg",content);
        bundle.putString("poslabel",posLabel);
        bundle.putString("neglabel",negLabel);
        bundle.putInt("style",1);
        // Same string as the fragment tag used for the lookup and for show; the lookup is what
        // keeps a second copy from appearing.
        bundle.putString("tag", "account_freeze_dialog");
        dialog.setArguments(bundle);
        try {
            if (!dialog.isAdded()) {
                if (fm.findFragmentByTag("account_freeze_dialog") == null && !fragment.isFinishing() && !fragment.isDestroyed() ) {
                    // Committing a fragment after the state is saved throws IllegalStateException,
                    // so the dialog is quietly skipped instead.
                    if (fm.isStateSaved()) {
                        return;
                    }
                    dialog.show(fm, "account_freeze_dialog");
                }
            }
        } catch (Exception e) {
            VLog.e("ContentTextLayoutDialog", "Exception :", e);
        }
    }


    @Override
    public final void onPositiveClick(String alertDailogTag) {
        super.onPositiveClick(alertDailogTag);
        // Navigates only while attached to a live activity; the parent's click handling runs
        // first.
        if(getActivity() !=null && !getActivity().isFinishing()){
            ARouterWrapper.buildPostcard(getActivity(),"/feature_security/AccountUnfreezeActivity")
                    .navigation(getActivity());
        }
    }

    @Override
    public final void onBuildDialog(k_2 builder, String message) {
        View view = View.inflate(getContext(), R.layout.accout_freeze_dialog_title, null);
        TextView messageTv = view.findViewById(R.id.tv_title);
        messageTv.setText(message);
        String text = getString(R.string.account_freeze_content);
        // The link text comes from the resource string parsed as HTML, not from the message
        // argument; a tapped link opens its URL only if the dialog still has an activity.
        FunctionUtils.setLinkText(Html.fromHtml(text),
               messageTv, BaseLib.getContext(), new LinkClickListener() {
                    @Override
                    public void onLinkClick(String s) {
                        FragmentActivity activity = getActivity();
                        if (activity != null) {
                            BannerWebActivity.startWithUrl(activity, s);
                        }

                    }
                });
        // use the inflated view as the dialog's custom title
        builder.a |= 8;
        i_2.e_2 params = builder.x;
        params.a.e = view;
        builder.x = params;
    }

}
