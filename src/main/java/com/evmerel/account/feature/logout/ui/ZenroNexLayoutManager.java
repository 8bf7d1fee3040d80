/*
 * Creates a LinearLayoutManager with the given orientation, items not reversed, and a null
 * Context.
 */
package com.evmerel.account.feature.logout.ui;

import androidx.recyclerview.widget.LinearLayoutManager;

public final class ZenroNexLayoutManager extends LinearLayoutManager {
    public ZenroNexLayoutManager(int orientation) {
        super(null, orientation, false);
    }
}
