/*
 * Closes the no-change page from its finish button.
 */
package com.evmerel.account.feature.info.ui;

import android.app.Activity;
import android.view.View;

/** VivoIdNoChangeActivity：点击后返回 RESULT_OK 并关闭页面。 */
public final class VivoIdNoChangeFinishClickListener implements View.OnClickListener {
    public final VivoIdNoChangeActivity activity;

    public VivoIdNoChangeFinishClickListener(VivoIdNoChangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        VivoIdNoChangeActivity at = this.activity;
        // setResult comes before finish(), so the caller receives RESULT_OK when this activity
        // finishes.
        at.setResult(Activity.RESULT_OK);
        at.finish();
    }
}
