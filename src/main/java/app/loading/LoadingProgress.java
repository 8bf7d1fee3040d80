package app.loading;

import android.content.Context;
import android.view.View;

import com.torviria.widget.components.progress.VProgressBar;

import app.progress.ProgressIndicator;

/**
 * The progress bar of a loading dialog and its indicator.
 */
public final class LoadingProgress {
    public final View progressBar;
    public final ProgressIndicator indicator;

    private LoadingProgress(VProgressBar progressBar) {
        this.progressBar = progressBar;
        this.indicator = new ProgressIndicator(progressBar);
    }

    /**
     * Creates the progress bar for the dialog context; style 0 is the default loading style.
     */
    public static LoadingProgress create(Context context, int style) {
        return new LoadingProgress(new VProgressBar(context));
    }
}
