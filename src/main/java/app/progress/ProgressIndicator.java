package app.progress;

import android.widget.ProgressBar;

/**
 * Controls the spinning bar of a loading dialog.
 */
public final class ProgressIndicator {
    public final ProgressBar progressBar;

    public ProgressIndicator(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    /**
     * Turns the bar's indeterminate (endless) mode on or off.
     */
    public void setIndeterminate(boolean indeterminate) {
        progressBar.setIndeterminate(indeterminate);
    }
}
