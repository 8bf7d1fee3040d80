/*
 * On click, opens the region chooser for a result from the message-verify login page, passing the
 * fixed request arguments 1 and 6.
 */
package account.login;

import android.view.View;

import androidx.annotation.NonNull;

import com.evmerel.account.function.web.ChoseRegionActivity;

public final class ChooseRegionClickListener implements View.OnClickListener {
    public final LoginMsgVerifyBaseActivity host;

    public ChooseRegionClickListener(@NonNull LoginMsgVerifyBaseActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        ChoseRegionActivity.startForResult(host, 1, 6);
    }
}
