/*
 * A Runnable that cancel posts to release the refresh-rate request taken for the sheet's exit
 * animation.
 */
package com.torviria.widget.sheet;

import com.torviria.core.utils.RefreshRateRequester;

public final class ExitRefreshRateReleaser implements Runnable {
    public final long requestId;

    public ExitRefreshRateReleaser(long requestId) {
        this.requestId = requestId;
    }

    @Override
    public final void run() {
        RefreshRateRequester.release(requestId);
    }
}
