// Stand-in for the vendor UI toolkit's VToolbarInternal (a toolbar class the vendor ships in the
// androidx.appcompat.widget package; not available here): the inner layout of a VToolbar holding
// its navigation buttons, logo, title and menu. Fields u, v and M0 carry the names their callers
// use.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import menu.BaseTextView;
import menu.MenuItemImpl;
import ui.grid.ResponsiveState;

public class VToolbarInternal extends FrameLayout {
    /** Listener of taps on the toolbar's menu items; returns whether it handled the tap. */
    public interface e_2 {
        boolean a(MenuItemImpl item);
    }

    /** Whether the title sizes its text automatically. */
    public boolean u = true;
    /** The title view, or null. */
    public BaseTextView v;
    /** The responsive layout state of the toolbar. */
    public ResponsiveState M0;
    /** Whether the title's text is auto-sized. */
    public boolean autoSizeTextEnabled = true;
    private View navButtonView;
    private View multiNavButtonView;
    private View logoView;
    private View customTitleLayout;
    private final o1_2 menuLayout;
    private float romVersion;

    public VToolbarInternal(Context context) {
        super(context);
        menuLayout = new o1_2(context);
    }

    public VToolbarInternal(Context context, AttributeSet attrs) {
        super(context, attrs);
        menuLayout = new o1_2(context);
    }

    public VToolbarInternal(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        menuLayout = new o1_2(context);
    }

    /** Returns the navigation button, or null. */
    public View getNavButtonView() {
        return navButtonView;
    }

    /** Returns the multi-function navigation button, or null. */
    public View getMultiNavButtonView() {
        return multiNavButtonView;
    }

    /** Returns the logo view, or null. */
    public View getLogoView() {
        return logoView;
    }

    /** Returns the custom title layout, or null. */
    public View getCustomTitleLayout() {
        return customTitleLayout;
    }

    /** Returns the layout of the menu items. */
    public o1_2 getMenuLayout() {
        return menuLayout;
    }

    /** Returns the toolkit's ROM version the toolbar styles itself for. */
    public float getRomVersion() {
        return romVersion;
    }
}
