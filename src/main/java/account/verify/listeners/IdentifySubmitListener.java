/*
 * Commits the typed verification code on the identity screen once the network check passes; empty
 * input shows the register_account_verify_input prompt instead.
 */
package account.verify.listeners;

import android.text.TextUtils;
import android.view.View;

import com.evmerel.account.R;
import com.evmerel.account.feature.verify.ui.IdentifyVerifyActivity;

public final class IdentifySubmitListener implements View.OnClickListener{

    private final IdentifyVerifyActivity activity;

    public IdentifySubmitListener(IdentifyVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        IdentifyVerifyActivity activity = this.activity;
        // A failed check returns before the input is read.
        if(!activity.checkNetworkShowDialog()){
            return;
        }
        if(TextUtils.isEmpty(activity.verifyInputView.getText())){
            activity.setLayoutMode(R.string.register_account_verify_input, 0);
        } else{
            String text = activity.verifyInputView.getText();
            // codeType "111" commits through commitVerifyCodeEcContact; every other type uses
            // commitVerifyCode2.
            if("111".equals(activity.codeType)){
                activity.presenter.commitVerifyCodeEcContact(text);
            } else{
                activity.presenter.commitVerifyCode2(text);
            }
        }
    }
}
