package com.torviria.widget.toolbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toolbar;

import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;
import ui.grid.ResponsiveState;

/**
 * Stand-in for the widget library's toolbar: a framework Toolbar that shows its title, its
 * navigation icon and its own row of menu items (text or icon buttons, keyed by item id) at the
 * end, with a divider line under it. Clicks on an item go to the item's listener and to the
 * toolbar's menu item listener. The short method and field names are the ones its callers use.
 */
public class VToolbar extends Toolbar {
    /** Whether the title text may shrink to fit. */
    public boolean textAutoSizeEnabled;
    /** Whether a global theme colours the toolbar. */
    public boolean globalThemeEnabled;
    /** Whether the toolbar has the dark style. */
    public boolean darkToolbar;
    /** Whether the toolbar follows the system UI mode. */
    public boolean followSystemUiMode = true;
    /** Whether the toolbar follows the system colour. */
    public boolean followSystemColor;
    /** Whether the home-market style of ROM 15 applies. */
    public boolean domesticStyle15Enabled;
    /** Whether menu items refresh their colours on a theme change. */
    public boolean d0 = true;
    /** Whether the global theme of the title colour applies. */
    public boolean C0;
    /** Whether the title divider shows. */
    public boolean l0;
    /** Whether the title is laid out in the large (double) size. */
    public boolean Y0;
    /** Whether the toolbar is in edit mode (text items on both sides). */
    public boolean U;
    /** Whether the title is laid out with a vertical offset. */
    public boolean y;
    /** The navigation button view. */
    public View w0;
    /** The inner layout of the toolbar (long and short names). */
    public final androidx.appcompat.widget.VToolbarInternal internalToolbar;
    public final androidx.appcompat.widget.VToolbarInternal Q;

    private final LinearLayout itemRow;
    private final SparseArray<View> items = new SparseArray<>();
    private final SparseArray<menu.MenuItemImpl> menuItems = new SparseArray<>();
    private final SparseArray<View.OnClickListener> itemListeners = new SparseArray<>();
    private final Paint dividerPaint = new Paint();
    private View.OnClickListener titleClickListener;
    private View.OnClickListener rightButtonListener;
    private OnMenuItemClickListener menuItemListener;
    private ResponsiveState responsiveState;
    private int headingLevel = 2;
    private int themeResId;
    private boolean titleCenter;
    private boolean navigationEnabled = true;
    private int nextItemId = 1;
    private int backgroundAlpha = 255;
    private android.app.Activity activity;

    public VToolbar(Context context) {
        this(context, null);
    }

    public VToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VToolbar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.themeResId = defStyleRes;
        this.internalToolbar = new androidx.appcompat.widget.VToolbarInternal(context);
        this.Q = internalToolbar;
        this.responsiveState = ui.grid.ActionConfigs.stateOfContext(context);
        internalToolbar.getMenuLayout().getMenuPresenter().actionHandler.vToolbar = this;
        internalToolbar.getMenuLayout().getMenuPresenter().overflowHandler.vToolbar = this;
        itemRow = internalToolbar.getMenuLayout();
        itemRow.setGravity(Gravity.CENTER_VERTICAL);
        // The inner toolbar holds the item row, so the menu item views find this toolbar as its parent.
        internalToolbar.addView(itemRow, new android.widget.FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(internalToolbar, new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));
        dividerPaint.setColor(0x1F000000);
        dividerPaint.setStrokeWidth(Math.max(1, VPixelUtils.dp2Px(context, 0.5f)));
        setWillNotDraw(false);
    }

    /** Measures the bar at a toolbar's height (its minimum height, at least 56 dp, and its padding), whatever it holds. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int bar = Math.max(getMinimumHeight(), VPixelUtils.dp2Px(getContext(), 56f));
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(bar + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (l0) {
            float y = getHeight() - dividerPaint.getStrokeWidth() / 2f;
            canvas.drawLine(0, y, getWidth(), y, dividerPaint);
        }
    }

    @Override
    public void setNavigationIcon(Drawable icon) {
        super.setNavigationIcon(icon);
        w0 = findNavigationButton();
        if (w0 != null) {
            // The arrow stands in the middle of the bar's height, as its items do.
            ((LayoutParams) w0.getLayoutParams()).gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        }
    }

    /** Sets the navigation icon from a drawable resource, or by icon type (a small number such as 3859; 0 for none). */
    @Override
    public void setNavigationIcon(int resId) {
        if ((resId >>> 24) != 0) {
            super.setNavigationIcon(resId);
        } else if (resId != 0) {
            setNavigationIcon(getContext().getDrawable(android.R.drawable.ic_menu_revert));
            setNavigationContentDescription(com.evmerel.account.R.string.back);
        } else {
            setNavigationIcon((Drawable) null);
        }
    }

    private View findNavigationButton() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ImageButton && child.getParent() == this && child != itemRow) {
                return child;
            }
        }
        return null;
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        applyTitleClick();
        showEditMode();
    }

    /** Whether the child is the framework's title or subtitle, not one of edit mode's views. */
    private boolean isTitle(View child) {
        return child instanceof TextView && child != leftButton && child != rightButton && child != centerTitle;
    }

    private void applyTitleClick() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isTitle(child)) {
                child.setOnClickListener(titleClickListener);
                child.setClickable(titleClickListener != null);
            }
        }
    }

    /** Sets the listener of clicks on the title. */
    public void setOnTitleClickListener(View.OnClickListener listener) {
        this.titleClickListener = listener;
        applyTitleClick();
    }

    @Override
    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemListener = listener;
        super.setOnMenuItemClickListener(listener);
    }

    /** Sets the title (short name d). */
    public void d(String title) {
        setTitle(title);
    }

    private View addItem(int id, View view) {
        View old = items.get(id);
        if (old != null) {
            itemRow.removeView(old);
        }
        view.setId(id);
        view.setOnClickListener(v -> {
            View.OnClickListener l = itemListeners.get(id);
            if (l != null) {
                l.onClick(v);
            }
            if (id == 0 && rightButtonListener != null) {
                rightButtonListener.onClick(v);
            }
            if (menuItemListener != null) {
                android.view.MenuItem item = getMenu().findItem(id);
                if (item == null) {
                    item = getMenu().add(0, id, 0, view instanceof TextView ? ((TextView) view).getText() : null);
                }
                menuItemListener.onMenuItemClick(item);
            }
        });
        int pad = VPixelUtils.dp2Px(getContext(), 8f);
        view.setPadding(pad, 0, pad, 0);
        itemRow.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        items.put(id, view);
        return view;
    }

    /** Adds a text item with the given id, a menu item as f(...) adds, so ToolbarUtils.findToolbarItem finds it; returns the id. */
    public int l(String text, int id) {
        menu.MenuItemImpl item = new menu.MenuItemImpl(getContext());
        item.initialize(id, menuItems.size(), text, internalToolbar);
        item.centerTitle();
        addItem(id, item.menuItemView);
        menuItems.put(id, item);
        return id;
    }

    /** Adds the text item of id 0 (the right text button). */
    public void g(String text) {
        l(text, 0);
    }

    /** Sets the text of edit mode's right button; outside edit mode, of the text item 0, as g does. */
    public void setRightButtonText(String text) {
        if (!U) {
            l(text, 0);
            return;
        }
        rightButton = editView(rightButton, Gravity.END);
        rightButton.setText(text);
        showEditMode();
    }

    /** Sets the text colour of edit mode's right button; outside edit mode, of item 0. */
    public void setRightButtonTextColor(int color) {
        if (U && rightButton != null) {
            rightButton.setTextColor(color);
        } else {
            N(0, color);
        }
    }

    /** Sets edit mode's centre title, shown in place of the title while edit mode is on. */
    public void setCenterTitleText(String title) {
        centerTitle = editView(centerTitle, Gravity.CENTER_HORIZONTAL);
        centerTitle.setText(title);
        showEditMode();
    }

    /** Sets the listener of the right button (edit mode's, and item 0). */
    public void setRightButtonClickListener(View.OnClickListener listener) {
        this.rightButtonListener = listener;
    }

    /** Adds an icon item with the given id; returns the id. */
    public int j(int iconRes, int id) {
        ImageButton button = new ImageButton(getContext());
        button.setBackground(null);
        button.setImageResource(iconRes);
        addItem(id, button);
        return id;
    }

    /** Adds an icon item with a new id; returns the id. */
    public int i(int iconRes) {
        return j(iconRes, nextItemId++);
    }

    /** Returns the view of the item, null when there is none. */
    public View u(int id) {
        return items.get(id);
    }

    /** Removes the item. */
    public void F(int id) {
        View v = items.get(id);
        if (v != null) {
            itemRow.removeView(v);
            items.remove(id);
        }
        menuItems.remove(id);
    }

    /**
     * Adds a menu item with the given icon (a drawable, or a symbol code registered with
     * IconManager or IconResolver) to the item row, under a new id; returns the id. A tap on it
     * goes to the listener set with setMenuItemClickListener(VToolbarInternal.e_2).
     */
    public int e(int icon) {
        return f(icon, nextItemId++, 0);
    }

    /**
     * Adds a menu item with the given icon under the given id, as e(int) does; returns the id. The
     * third argument (0 in every caller) is not used.
     */
    public int f(int icon, int id, int unused) {
        menu.MenuItemImpl item = new menu.MenuItemImpl(getContext());
        item.initialize(id, menuItems.size(), null, internalToolbar);
        toolbar.IconManager.Icon symbol = toolbar.IconManager.getInstance().getIcon(icon);
        int iconRes = symbol != null ? symbol.drawableRes : icon;
        // A resource id carries its package in the top byte; a bare symbol code with no
        // registered drawable shows the toolkit's drawable of that symbol.
        if ((iconRes >>> 24) == 0) {
            iconRes = toolbar.IconResolver.resolveIconRes(getContext(), getRomVersion(), icon);
        }
        if ((iconRes >>> 24) != 0) {
            item.setIcon(iconRes);
        }
        item.bindClickListener(internalToolbar.getMenuLayout());
        itemRow.addView(item.menuItemView, new androidx.appcompat.widget.o1_2.a_2(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        items.put(id, item.menuItemView);
        menuItems.put(id, item);
        return id;
    }

    /** Returns the menu item of the id, null when there is none. */
    public menu.MenuItemImpl l(int id) {
        return menuItems.get(id);
    }

    /** Sets the listener of taps on the menu items added with e(int). */
    public void setMenuItemClickListener(androidx.appcompat.widget.VToolbarInternal.e_2 listener) {
        internalToolbar.getMenuLayout().itemClickListener = listener;
    }

    /** Sets the listener of one item. */
    public void setItemClickListener(int id, View.OnClickListener listener) {
        itemListeners.put(id, listener);
    }

    /** Sets the text colours of the item. */
    public void B(int id, ColorStateList colors) {
        View v = items.get(id);
        if (v instanceof TextView && colors != null) {
            ((TextView) v).setTextColor(colors);
        } else if (v instanceof ImageButton) {
            ((ImageButton) v).setImageTintList(colors);
        }
    }

    /** Sets the text colour of the item. */
    public void N(int id, int color) {
        B(id, ColorStateList.valueOf(color));
    }

    /** Sets the content description of the item. */
    public void K(int id, String description) {
        View v = items.get(id);
        if (v != null) {
            v.setContentDescription(description);
        }
    }

    /** Enables or disables the item. */
    public void L(int id, boolean enabled) {
        View v = items.get(id);
        if (v != null) {
            v.setEnabled(enabled);
            v.setAlpha(enabled ? 1f : 0.3f);
        }
    }

    /** Shows the red dot of the item. */
    public void n(int id) {
        View v = items.get(id);
        if (v != null) {
            v.setActivated(true);
        }
    }

    /** Hides the red dot of the item. */
    public void r(int id) {
        View v = items.get(id);
        if (v != null) {
            v.setActivated(false);
        }
    }

    /** Sets the type of the navigation icon shown (0 removes it); a page that shows none gets none. */
    public void y(int type) {
        if (type == 0 || getNavigationIcon() != null) {
            setNavigationIcon(type);
        }
    }

    /** Sets the navigation icon type, animated or not. */
    public void H(int type, boolean animate) {
        y(type);
    }

    /** Shows or hides the navigation button (a View visibility constant). */
    public void setNavigationViewVisiable(int visibility) {
        if (w0 == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child instanceof ImageButton && getNavigationIcon() != null
                        && ((ImageButton) child).getDrawable() == getNavigationIcon()) {
                    w0 = child;
                }
            }
        }
        if (w0 != null) {
            w0.setVisibility(visibility);
        }
    }

    /** Sets the style the toolbar is drawn with. */
    public void setVToolbarCustomThemeResId(int resId) {
        this.themeResId = resId;
    }

    /** Keeps the activity the toolbar belongs to. */
    public void setActivity(android.app.Activity activity) {
        this.activity = activity;
    }

    /** Enables or disables the navigation button. */
    public void setNavigationEnabled(boolean enabled) {
        this.navigationEnabled = enabled;
        if (w0 != null) {
            w0.setEnabled(enabled);
        }
    }

    /** Sets the title text size (unit, size). */
    public void Q(int unit, float size) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView && child.getParent() == this) {
                ((TextView) child).setTextSize(unit, size);
            }
        }
    }

    /** Sets whether the title may shrink to fit. */
    public void R(boolean enabled) {
        this.textAutoSizeEnabled = enabled;
    }

    /** Sets the maximum lines of the title. */
    public void setMaxLines(int lines) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView && child.getParent() == this) {
                ((TextView) child).setMaxLines(lines);
            }
        }
    }

    /** Sets whether the title is centred. */
    public void setTitleCenter(boolean center) {
        this.titleCenter = center;
    }

    /** Shows or hides the title divider. */
    public void setTitleDividerVisibility(boolean visible) {
        this.l0 = visible;
        invalidate();
    }

    /** Sets the title divider alpha (0-255). */
    public void setTitleDividerAlpha(int alpha) {
        dividerPaint.setAlpha(Math.max(0, Math.min(255, alpha)));
        invalidate();
    }

    /** Sets the title divider alpha (0-1). */
    public void setTitleDividerAlpha(float alpha) {
        setTitleDividerAlpha(Math.round(alpha * 255));
    }

    /** Sets the divider visibility and colour. */
    public void I(boolean visible, int color) {
        l0 = visible;
        dividerPaint.setColor(color);
        invalidate();
    }

    /** Sets the divider visibility and colour (second form). */
    public void m(boolean visible, int color) {
        I(visible, color);
    }

    /** Sets the divider visibility and colour (third form). */
    public void p(boolean visible, int color) {
        I(visible, color);
    }

    /** Hides the divider. */
    public void p() {
        setTitleDividerVisibility(false);
    }

    /** Shows the highlight (the divider) or hides it. */
    public void setHighlightVisibility(boolean visible) {
        setTitleDividerVisibility(visible);
    }

    /** Sets the background alpha (0-1), kept for a background that is set later. */
    public void setVToolBarBackgroundAlpha(float alpha) {
        backgroundAlpha = Math.round(Math.max(0f, Math.min(1f, alpha)) * 255);
        if (getBackground() != null) {
            getBackground().mutate().setAlpha(backgroundAlpha);
        }
    }

    /** Sets the background alpha (0-255). */
    public void setVToolBarBackgroundAlpha(int alpha) {
        setVToolBarBackgroundAlpha(alpha / 255f);
    }

    /** Sets the alpha of the blurred background (no blur here: the background alpha). */
    public void setVToolbarBlureAlpha(float alpha) {
        setVToolBarBackgroundAlpha(alpha);
    }

    /** Uses the system toolbar background colour (the theme's window background). */
    public void setUseVToolbarOSBackground(boolean use) {
        if (use && getBackground() == null) {
            TypedValue value = new TypedValue();
            if (getContext().getTheme().resolveAttribute(android.R.attr.colorBackground, value, true)) {
                setBackgroundColor(value.data);
                getBackground().mutate().setAlpha(backgroundAlpha);
            }
        }
    }

    /** Sets the toolbar's background colour (the colour under its blur). */
    public void z(int color) {
        setBackgroundColor(color);
    }

    /**
     * Turns edit mode on or off. While it is on, its left button, centre title and right button
     * stand in place of the arrow, the title and the items, each only where the page set it; off,
     * the bar shows the arrow, the title and the items again.
     */
    public void setEditMode(boolean edit) {
        this.U = edit;
        showEditMode();
    }

    /** Turns edit mode on or off, animated or not (no animation here), as setEditMode does. */
    public void w(boolean edit, boolean animate) {
        setEditMode(edit);
    }

    /** Shows edit mode's views set so far in place of the arrow, the title and the items while it is on, and those again off. */
    private void showEditMode() {
        showInPlace(leftButton, findNavigationButton());
        showInPlace(centerTitle, null);
        for (int i = 0; i < getChildCount(); i++) {
            if (isTitle(getChildAt(i))) {
                showInPlace(centerTitle, getChildAt(i));
            }
        }
        showInPlace(rightButton, internalToolbar);
    }

    /** Shows the edit view in edit mode and the view it stands for otherwise; nothing while the page set no edit view. */
    private void showInPlace(View edit, View normal) {
        if (edit == null) {
            return;
        }
        edit.setVisibility(U ? VISIBLE : GONE);
        if (normal != null) {
            normal.setVisibility(U ? GONE : VISIBLE);
        }
    }

    /** Returns the heading level of the title. */
    public int getHeadingLevel() {
        return headingLevel;
    }

    /** Sets the heading level of the title. */
    public void setHeadingLevel(int level) {
        this.headingLevel = level;
    }

    /** Returns the style resource the toolbar was made with. */
    public int getVToolbarCurThemeResId() {
        return themeResId;
    }

    /** Returns the ROM version the toolbar styles itself for. */
    public float getRomVersion() {
        return VRomVersionUtils.getMergedRomVersion(getContext());
    }

    /** Returns the responsive state (device type and window size). */
    public ResponsiveState getResponsiveState() {
        return responsiveState;
    }

    /** Whether the toolbar uses the landscape style. */
    public boolean isLandStyle() {
        return getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
    }

    /** Returns the UI mode the toolbar follows. */
    public int getMaterialUIMode() {
        return VThemeIconUtils.isNightMode(getContext()) ? 2 : 1;
    }

    /** Returns the measured height. */
    public int getVToolbarMeasureHeight() {
        if (getMeasuredHeight() == 0) {
            measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        }
        return getMeasuredHeight();
    }

    /** Whether the navigation button shows its alternate icon; not here. */
    public boolean j() {
        return false;
    }

    /** Whether the right text goes to an edit button; only in edit mode. */
    public boolean x() {
        return U;
    }

    /** Whether the title is shown in the large size. */
    public boolean o() {
        return Y0;
    }

    /** Whether the title may scroll as a marquee. */
    public boolean isMarqueeEnabled() {
        return false;
    }

    /** Returns the inner layout of the toolbar. */
    public androidx.appcompat.widget.VToolbarInternal getVToolbarInternal() {
        return internalToolbar;
    }

    /** Returns the multi-navigation button view; none here. */
    public View getMultiNavButtonView() {
        return null;
    }

    /** Returns the logo view; none here. */
    public View getLogoView() {
        return null;
    }

    /** Returns the subtitle view; none here. */
    public TextView getSubtitleTextView() {
        return null;
    }

    /** Scrolls the title back (nothing to undo here). */
    public void E() {
    }

    /** Lays the title out again after it changed (the framework toolbar already shows it). */
    public void D() {
    }

    /** Lets the toolbar pad itself below the status bar from the window insets. */
    public void setFitSystemHeightByWindowInsets(boolean fit) {
        setFitsSystemWindows(fit);
        requestApplyInsets();
    }

    /** Lets the toolbar's height include the status bar (same as fitting the window insets). */
    public void setVToolbarFitSystemBarHeight(boolean fit) {
        setFitSystemHeightByWindowInsets(fit);
    }

    /** Edit mode's views, made by setLeftButtonText, setRightButtonText and setCenterTitleText. */
    private TextView leftButton;
    private TextView rightButton;
    private TextView centerTitle;
    private View.OnClickListener leftButtonListener;

    /** Returns the edit view, made at the gravity when there is none yet; a tap on a button goes to its listener. */
    private TextView editView(TextView view, int gravity) {
        if (view == null) {
            view = new TextView(getContext());
            view.setGravity(Gravity.CENTER);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            int pad = VPixelUtils.dp2Px(getContext(), 16f);
            view.setPadding(pad, 0, pad, 0);
            if (gravity != Gravity.CENTER_HORIZONTAL) {
                view.setOnClickListener(v -> {
                    View.OnClickListener l = v == leftButton ? leftButtonListener : rightButtonListener;
                    if (l != null) {
                        l.onClick(v);
                    }
                });
            }
            addView(view, new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, gravity));
        }
        return view;
    }

    /** Sets the text of edit mode's left button (its cancel), shown in place of the arrow while edit mode is on. */
    public void setLeftButtonText(String text) {
        leftButton = editView(leftButton, Gravity.START);
        leftButton.setText(text);
        showEditMode();
    }

    /** Sets the listener of the button at the start of the toolbar. */
    public void setLeftButtonClickListener(View.OnClickListener listener) {
        this.leftButtonListener = listener;
    }

    /** The callback told of grid break point changes. */
    public final TitleCallBack getTitleCallBack() {
        return new TitleCallBack();
    }

    /** Lays the title out again when the grid break point changes. */
    public final class TitleCallBack {
        /** Takes the new break point and requests a new layout of the toolbar. */
        public void c(grid.layout.GridOp gridOp) {
            requestLayout();
        }
    }
}
