package com.vivo.sdkplugin.zenvario;

import android.view.View;

import util.VersionUtils;

/**
 * Confirm button of the anti-addiction prompt: the day's play time is used up, so it ends the game process.
 */
public final class ConfirmClickListener implements View.OnClickListener {

    public ConfirmClickListener() {
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        VersionUtils.killGameProcess();
    }
}
