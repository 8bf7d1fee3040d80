package mediaplayer;

import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;

/**
 * The media player of a video controller: the framework player, its data path, the metadata
 * reader the controller fills, and the listeners the controller hands it.
 */
public class MediaPlayerWrapper extends PlayerBase {
    public MediaPlayer mediaPlayer;
    public String dataPath = "";
    public MediaMetadataRetriever metadataRetriever;
    /** The controller's info, error, action and state listeners (kept for the controller). */
    public Object infoListener;
    public Object errorListener;
    public Object actionHandler;
    public Object callback;

    /** Creates the framework player (the controller calls it on its worker thread). */
    public void initPlayer() {
        mediaPlayer = new MediaPlayer();
    }
}
