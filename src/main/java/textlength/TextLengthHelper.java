package textlength;

import android.icu.lang.UCharacter;
import android.icu.lang.UProperty;

/**
 * Length rules of the profile text inputs, where an ASCII character counts half and a wide one
 * counts whole.
 */
public final class TextLengthHelper {

    private TextLengthHelper() {
    }

    /**
     * Counts the wide (East Asian wide or full-width) characters of text that the input screens'
     * pattern [\u4e00-\u9fa5,\s] does not already count, e.g. full-width punctuation and kana.
     */
    public static int countExtraLength(String text) {
        if (text == null) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= '\u4e00' && c <= '\u9fa5') || c == ',' || Character.isWhitespace(c)) {
                continue;
            }
            int width = UCharacter.getIntPropertyValue(c, UProperty.EAST_ASIAN_WIDTH);
            if (width == UCharacter.EastAsianWidth.WIDE || width == UCharacter.EastAsianWidth.FULLWIDTH) {
                count++;
            }
        }
        return count;
    }
}
