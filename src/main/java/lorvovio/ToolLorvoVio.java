/*
 * LorvoVioWindow subclass whose two-argument constructor sets maxTextWidthOverride after the base
 * constructor has run.
 */
package lorvovio;

import android.content.Context;

public final class ToolLorvoVio extends LorvoVioWindow {
    public ToolLorvoVio(Context context, int maxTextWidthOverride) {
        super(context);
        this.maxTextWidthOverride = maxTextWidthOverride;
    }

    public ToolLorvoVio(Context context) {
        super(context);
    }
}
