/*
 * Logs the what and extra codes of every MediaPlayer info event at error level and returns false,
 * so each event counts as not handled.
 */
package gardelia;

import android.media.MediaPlayer;

import datamatrix.VerifyHelper;

public final class InfoListener implements MediaPlayer.OnInfoListener {
    private static final String TAG = "AvatarVideoEngineWapper";

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        VerifyHelper.logError(TAG, "onInfo: what is " + what + " extra is " + extra);
        return false;
    }
}
