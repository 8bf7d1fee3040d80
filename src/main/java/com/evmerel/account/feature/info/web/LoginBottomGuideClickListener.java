package com.evmerel.account.feature.info.web;

import android.view.View;

/**
 * Click listener that LoadCHSIActivity attaches to its login guide bar; its onClick does nothing.
 */
public final class LoginBottomGuideClickListener implements View.OnClickListener {
    public LoginBottomGuideClickListener() {}

    @Override public void onClick(View v) {
    }
}
