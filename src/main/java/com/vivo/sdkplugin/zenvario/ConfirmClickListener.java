package com.vivo.sdkplugin.zenvario;

import android.view.View;

import util.VersionUtils;

/**
 * Confirm button handler; each click reports anti-addiction confirmation to VersionUtils.
 */
public final class ConfirmClickListener implements View.OnClickListener {

    public ConfirmClickListener() {
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        VersionUtils.onZenvaRioConfirm();
    }
}
