/*
 * Holds one glyph of a font: its shapes, character, size, family and style. Its hash is built only
 * from style, character and family.
 */
package app.anim;

import com.evmerel.account.feature.family.ui.FamilyLogger;

import java.util.ArrayList;

public final class FontCharacter {
    public final ArrayList shapes;
    public final char character;
    public final double size;
    public final String fontFamily;
    public final String style;


    public FontCharacter(ArrayList shapes,
                  char character,
                  double size,
                  String fontFamily,
                  String style) {
        this.shapes = shapes;
        this.character = character;
        this.size = size;
        this.fontFamily = fontFamily;
        this.style = style;
    }

    public static int hashOf(
            String style,
            char character,
            String fontFamily) {
        // The character value times 31, the number 31 and the style go into
        // FamilyLogger.computeHash, and fontFamily's hash is added to that result. fontFamily must
        // not be null here.
        int result = FamilyLogger.computeHash(character * 31, 31, style);
        return fontFamily.hashCode() + result;
    }

    @Override
    public final int hashCode() {
        // shapes and size do not affect the hash.
        return hashOf(style, character, fontFamily);
    }
}
