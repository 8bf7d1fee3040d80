package app.dorrelor;

import android.app.Dialog;

import com.vivo.unionsdk.ui.UnionActivity;

/**
 * The prompt shown on the union host screen when the union service app must be installed or
 * updated: the screen, its dialog, and what the button listeners report.
 */
public final class UnionDialog {
    public UnionActivity activity;
    public Dialog dialog;
    /** Whether the prompt came up with an account signed in. */
    public boolean withAccount;
    public int reportType;
    public String sessionId;
    /** The lowest version of this app that needs no install. */
    public int minVersion;
    /** The path of the union service app package to install. */
    public String apkPath;

    /**
     * Ends the prompt: the host screen returns the result code and closes. What the second
     * flag changed is not known; the screen closes either way.
     */
    public void closeWithResult(int resultCode, boolean installed) {
        activity.setResult(resultCode);
        activity.finish();
    }
}
