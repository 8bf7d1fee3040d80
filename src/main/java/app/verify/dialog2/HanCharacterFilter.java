/*
 * Input filter that rejects a whole insertion if any of its characters belongs to the Han script.
 */
package app.verify.dialog2;

import android.text.InputFilter;
import android.text.Spanned;

public final class HanCharacterFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned spanned, int dstart, int dend) {
        for (int i = start; i < end; i++) {
            if (source != null && Character.UnicodeScript.of(source.charAt(i)) == Character.UnicodeScript.HAN) {
                // Returning an empty string drops the entire inserted chunk; returning null below
                // keeps the input unchanged.
                return "";
            }
        }
        return null;
    }
}
