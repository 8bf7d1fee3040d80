package app.emoji;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

import androidx.emoji2.text.EmojiCompat;

/**
 * {@link TransformationMethod} that supports emojis. It wraps another
 * {@link TransformationMethod} and processes its result with {@link EmojiCompat}.
 *
 */
public final class EmojiTransformationMethod implements TransformationMethod {

    public final TransformationMethod mTransformationMethod;

    public EmojiTransformationMethod(TransformationMethod transformationMethod) {
        mTransformationMethod = transformationMethod;
    }

    /**
     * Edit mode returns the input untouched. Otherwise the wrapped method runs first and its
     * result is processed.
     */
    @Override
    public final CharSequence getTransformation(CharSequence original, View view) {
        if (view.isInEditMode()) {
            return original;
        }
        if (mTransformationMethod != null) {
            // let the wrapped transformation method execute first
            original = mTransformationMethod.getTransformation(original, view);
        }

        // A null result, or any load state other than 1, is returned unprocessed.
        if (original != null && (EmojiCompat.get().getLoadState() == 1)) {
            final EmojiCompat emojiCompat = EmojiCompat.get();
            return emojiCompat.process(original, 0, original.length());
        }
        return original;
    }

    @Override
    public final void onFocusChanged(View view, CharSequence charSequence, boolean b, int i,
            Rect rect) {
        if (mTransformationMethod != null) {
            // let the wrapped transformation method execute first
            mTransformationMethod.onFocusChanged(view, charSequence, b, i, rect);
        }
    }
}
