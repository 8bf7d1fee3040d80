/*
 * Done button of the find-password success page. It sets RESULT_OK before finishing, so a caller
 * that started it for a result sees success.
 */
package com.evmerel.account.feature.security.ui;

import android.app.Activity;
import android.view.View;

public final class FindPwdSuccessDoneListener implements View.OnClickListener {
    public final FindPassWordSuccessActivity activity;
    public FindPwdSuccessDoneListener(FindPassWordSuccessActivity activity){ this.activity=activity; }
    @Override public void onClick(View v){ activity.setResult(Activity.RESULT_OK); activity.finish(); }
}
