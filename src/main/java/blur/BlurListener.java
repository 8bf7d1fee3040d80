package blur;

/** Receives whether a background blur could be applied. */
public interface BlurListener {
    void onBlurResult(boolean blurSuccess);
}
