/*
 * Decides between launching the game center and offering to install it, using two checks on the
 * installed package. Only the install branch shows any UI from this class.
 */
package com.evmerel.account.feature.home.ui;

import android.content.Intent;
import android.view.View;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.widget.dialog.DialogHelper;
import com.evmerel.cloud.coresdk.util.SystemUtil;

/**
 * Game row of the balance page: launches the game center when it is installed, otherwise offers
 * to install it (dialog tag "InstallGameDialog", handled in onCommonPositiveClick).
 */
public final class GameClickListener implements View.OnClickListener {
    public final VBalanceActivity activity;

    public GameClickListener(VBalanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage("com.vivo.game");
        // Both checks must pass. An installed app with no launcher entry, or a negative version
        // code, falls through to the install dialog.
        if (FunctionUtils.getVersionCode(activity, "com.vivo.game") >= 0 && launch != null) {
            activity.startActivity(launch);
            return;
        }
        // The message is formatted with the device's product name, as the charge listener's title
        // is.
        String content = String.format(activity.getString(R.string.game_install_msg), SystemUtil.getProductName());
        DialogHelper.showAlertDialog(activity, activity.getSupportFragmentManager(), "InstallGameDialog",
                activity.getString(R.string.game_install_title), content,
                activity.getString(R.string.vivose_install_btn), activity.getString(R.string.vivose_cancel_btn), false);
    }
}
