/*
 * Opens the network panel from NetPanelUtils when an activity can handle it, and otherwise opens
 * the system Wi-Fi settings screen.
 */
package com.evmerel.account.base.utils;

import android.content.Context;
import android.content.Intent;
import android.view.View;

public final class NetSettingsClickListener implements View.OnClickListener {
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Context context = view.getContext();
        // A view without a context ignores the click.
        if (context != null) {
            if (NetPanelUtils.isNetPanelValid()) {
                if (NetPanelUtils.isNetPanelValid()) {
                    context.startActivity(NetPanelUtils.networkPanelIntent);
                    return;
                }
                return;
            }
            // The fallback uses the standard Android Wi-Fi settings action.
            Intent intent = new Intent();
            intent.setAction("android.settings.WIFI_SETTINGS");
            context.startActivity(intent);
        }
    }
}
