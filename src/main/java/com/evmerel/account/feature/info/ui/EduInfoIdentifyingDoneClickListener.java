/*
 * Closes the identifying page from its done button.
 */
package com.evmerel.account.feature.info.ui;

import android.app.Activity;
import android.view.View;

/** EduInfoIdentifyingActivity：点击后返回 RESULT_OK 并关闭页面。 */
public final class EduInfoIdentifyingDoneClickListener implements View.OnClickListener {
    public final EduInfoIdentifyingActivity activity;

    public EduInfoIdentifyingDoneClickListener(EduInfoIdentifyingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        EduInfoIdentifyingActivity at = this.activity;
        // The result must be set before finish(), because it is handed back to the caller when the
        // activity finishes; if it were set afterwards, the caller would not see RESULT_OK.
        at.setResult(Activity.RESULT_OK);
        at.finish();
    }
}
