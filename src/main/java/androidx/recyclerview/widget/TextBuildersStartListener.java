package androidx.recyclerview.widget;

import app.lighteffect.animation.LightAnimation;

/**
 * Outlined string helpers of the app that sit in this package; an instance is the start listener
 * of a light animation that has nothing to do when it starts.
 */
public final class TextBuildersStartListener implements LightAnimation.StartListener {

    /** Returns a builder holding text1, value1, text2, value2 and text3. */
    public static StringBuilder builderOf5(Object value1, Object value2, String text1, String text2, String text3) {
        return new StringBuilder(text1).append(value1).append(text2).append(value2).append(text3);
    }

    /** Prints the throwable's stack trace and returns a builder that starts with text. */
    public static StringBuilder printAndNewBuilder(String text, Throwable throwable) {
        throwable.printStackTrace();
        return new StringBuilder(text);
    }

    @Override
    public void onStart() {
        // Nothing to do when this step starts.
    }
}
