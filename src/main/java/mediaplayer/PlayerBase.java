package mediaplayer;

/** Base of the video players: whether playback waits for an explicit start once prepared. */
public abstract class PlayerBase {
    public boolean needControlStart;

    public void setNeedControlStart(boolean needControlStart) {
        this.needControlStart = needControlStart;
    }
}
