/*
 * Shared click listener whose mode picks both the holder's type and the action. Mode 0 opens
 * password recovery on AccountIntroduceActivity, mode 1 moves PopupLoginOneKeyFragment to message
 * login, and any other mode closes the AlbumActivity folder list. The holder is an Object because
 * one mode uses a fragment and the others use activities. It is cast on each click, so a wrong
 * pairing throws ClassCastException only at that point.
 */
package app.account.glue;

import android.os.Bundle;
import android.view.View;

import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.PrivacyUtils;
import com.evmerel.account.feature.info.album.AlbumActivity;
import com.evmerel.account.feature.login.popuplogin.methods.onekey.PopupLoginOneKeyFragment;
import com.evmerel.account.feature.login.setup.AccountIntroduceActivity;


public final class MultiClickListener implements View.OnClickListener {

    public final Object holder;
    public final int mode;
    public MultiClickListener(int mode, Object holder) {
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        Object activity = this.holder;
        switch (this.mode) {
            case 0:
                AccountIntroduceActivity accountIntroduceActivity = (AccountIntroduceActivity) activity;
                if (FunctionUtils.isNotRapidClick()) {
                    boolean show = accountIntroduceActivity.getShowRecoverPwd();
                    if (PrivacyUtils.isPrivacyAgreed()) {
                        // navigateToFindPassword checks the network first and shows the
                        // no-network dialog itself.
                        accountIntroduceActivity.navigateToFindPassword(show);
                    } else {
                        // Stored before the dialog opens, marking password recovery as the page
                        // that asked for consent.
                        accountIntroduceActivity.setFromPage("recoverPwd");
                        accountIntroduceActivity.showPrivacyPolicyDialog(true);
                    }
                }
                break;
            case 1:
                PopupLoginOneKeyFragment p1 = (PopupLoginOneKeyFragment) activity;
                // No rapid-click guard in this mode. The host is asked for the SMS login page
                // even when presenter is null; the report needs the presenter.
                p1.sendToHost(2, new Bundle());
                if (p1.presenter != null) {
                p1.presenter.reportOtherWayByMsg();
            }
                break;
            default:
                AlbumActivity a2 = (AlbumActivity) activity;
                // Closes the list only while it is shown; a tap with the list hidden does nothing.
                if (a2.folderListShown) {
                    a2.hideFolderList();
                }
                break;
        }
    }
}
