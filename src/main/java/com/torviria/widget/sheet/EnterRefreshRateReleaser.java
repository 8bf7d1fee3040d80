/*
 * A Runnable that releases one refresh-rate request by its id; the enter listener posts it once
 * the entry animation window has passed.
 */
package com.torviria.widget.sheet;

import com.torviria.core.utils.RefreshRateRequester;

public final class EnterRefreshRateReleaser implements Runnable {
    public final long requestId;

    public EnterRefreshRateReleaser(long requestId) {
        this.requestId = requestId;
    }

    @Override
    public final void run() {
        RefreshRateRequester.release(requestId);
    }
}
