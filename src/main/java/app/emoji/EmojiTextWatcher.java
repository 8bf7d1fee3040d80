/*
 * Runs newly typed text of an EditText through EmojiCompat. onTextChanged processes only the
 * changed range when the load state is 1. For load states 0 and 3 it registers one lazily created
 * callback, and that callback calls reprocessText on the whole text once initialization completes.
 * The callback holds the view only weakly.
 */
package app.emoji;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.emoji2.text.EmojiCompat;

import java.lang.ref.WeakReference;

/**
 * TextWatcher that processes the text of an {@link EditText} with {@link EmojiCompat}.
 */
public final class EmojiTextWatcher implements TextWatcher {
    public final EditText mEditText;
    public EmojiInitCallback mInitCallback;
    public boolean mEnabled;

    public EmojiTextWatcher(EditText editText) {
        mEditText = editText;
        mEnabled = true;
    }

    /**
     * Does nothing unless processingMode is 1 and the view exists and is attached. The whole text
     * is processed, and the selection read beforehand is then restored, or only whichever end was
     * valid.
     */
    public static void reprocessText(EditText editText, int processingMode) {
        if (processingMode == 1
                && editText != null && editText.isAttachedToWindow()) {
            Editable out = editText.getEditableText();
            int selectionStart = Selection.getSelectionStart(out);
            int selectionEnd = Selection.getSelectionEnd(out);

            EmojiCompat emojiCompat = EmojiCompat.get();
            emojiCompat.process(out, 0, out == null ? 0 : out.length());

            if (selectionStart >= 0 && selectionEnd >= 0) {
                Selection.setSelection(out, selectionStart, selectionEnd);
            } else if (selectionStart >= 0) {
                Selection.setSelection(out, selectionStart);
            } else if (selectionEnd >= 0) {
                Selection.setSelection(out, selectionEnd);
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start,
            int count, int after) {
        // NOP
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int after) {
        // Edit mode, a disabled watcher, or EmojiCompat not yet created all skip processing.
        if (mEditText.isInEditMode() || !mEnabled || EmojiCompat.sInstance == null) {
            return;
        }
        // Pure shrinking edits are skipped. For example, replacing 3 characters with 1 gives
        // before=3 and after=1, so nothing is processed.
        if (before > after) {
            return;
        }

        if (charSequence instanceof Spannable) {
            switch (EmojiCompat.get().getLoadState()) {
                case 1:
                    // Only the inserted span is processed. For example, start=5 and after=2 covers
                    // positions 5 to 7.
                    EmojiCompat.get()
                            .process(((Spannable) charSequence), start,
                                    start + after);
                    return;
                case 0:
                case 3:
                    final EmojiCompat emojiCompat = EmojiCompat.get();
                    // One callback per watcher is created and reused, so repeated edits before
                    // loading finishes register the same object.
                    if (mInitCallback == null) {
                        mInitCallback = new EmojiInitCallback(mEditText);
                    }
                    // reprocess the text once initialization completes
                    emojiCompat.registerInitCallback(mInitCallback);
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // NOP
    }

    /**
     * {@link EmojiCompat.InitCallback} used in {@link EmojiTextWatcher}. Holds
     * on to a weak reference to {@link EditText}.
     *
     */
    public static final class EmojiInitCallback extends EmojiCompat.InitCallback {
        /**
         * The weak reference keeps a pending EmojiCompat callback from holding the EditText in
         * memory.
         */
        public final WeakReference<EditText> mViewRef;

        public EmojiInitCallback(EditText editText) {
            mViewRef = new WeakReference<>(editText);
        }

        @Override
        public final void onInitialized() {
            // If the view has been collected, get returns null and reprocessText does nothing.
            reprocessText(mViewRef.get(), 1);
        }
    }
}
