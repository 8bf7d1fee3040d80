/*
 * Immutable font record of a name, an ascent and a size.
 */
package app.anim;

@SuppressWarnings({"unused", "WeakerAccess"})
public final class FontData {
    public final String name;
    public final float ascent;
    public final float size;

    public FontData(String name, float ascent, float size) {
        this.name = name;
        this.ascent = ascent;
        this.size = size;
    }
}
