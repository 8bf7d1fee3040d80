package toolbar;

import android.util.SparseArray;

import com.torviria.vbaseres.token.ColorType;
import com.torviria.vbaseres.token.SymbolType;

/** Registry of the toolbar's symbol icons: each symbol code with its colour, size token and the drawable that shows it without the symbol font. */
public final class IconManager {
    private static final IconManager INSTANCE = new IconManager();

    /** One registered icon. */
    public static final class Icon {
        public final int symbolCode;
        public final ColorType colorType;
        public final SymbolType symbolType;
        public final int drawableRes;

        Icon(int symbolCode, ColorType colorType, SymbolType symbolType, int drawableRes) {
            this.symbolCode = symbolCode;
            this.colorType = colorType;
            this.symbolType = symbolType;
            this.drawableRes = drawableRes;
        }
    }

    private final SparseArray<Icon> icons = new SparseArray<>();
    private final SparseArray<Icon> iconsByDrawable = new SparseArray<>();

    private IconManager() {
    }

    /** Returns the registry. */
    public static IconManager getInstance() {
        return INSTANCE;
    }

    /** Registers a symbol icon and its drawable. */
    public void registerIcon(int symbolCode, ColorType colorType, SymbolType symbolType, int drawableRes) {
        Icon icon = new Icon(symbolCode, colorType, symbolType, drawableRes);
        icons.put(symbolCode, icon);
        iconsByDrawable.put(drawableRes, icon);
    }

    /** Returns the icon registered for the symbol code, null when there is none. */
    public Icon getIcon(int symbolCode) {
        return icons.get(symbolCode);
    }

    /** Returns the icon registered for the drawable, null when there is none. */
    public Icon getIconForDrawable(int drawableRes) {
        return iconsByDrawable.get(drawableRes);
    }
}
