/*
 * Implements MenuItem over a MenuItemView that initialize creates. Once that view exists, most
 * getters and setters read or write it, and before then they fall back to plain fields. The title
 * and icon setters can switch the view's UI mode through applyUiMode: a non-empty title requests
 * mode 4 and a usable icon requests mode 0. How ToolbarUtils classifies a mode decides whether the
 * icon id or the title is cleared. expandActionView and collapseActionView work with the hosting
 * layout and its MenuPresenter, binding the action view to this item's view through the
 * presenter's ChildViewInfo. Many MenuItem members are accepted but ignored, returning this or a
 * constant.
 */
package menu;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.ActionProvider;
import android.view.CollapsibleActionView;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.VToolbarInternal;
import androidx.appcompat.widget.o1_2;

import com.evmerel.account.R;
import com.torviria.core.utils.VCollectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VStringUtils;
import com.torviria.core.utils.VViewUtils;

import animation.AnimationCallback;
import presenter.ActionHandler;
import presenter.MenuPresenter;
import toolbar.DrawableHelper;
import toolbar.IconManager;
import toolbar.ToolbarUtils;
import ui.layout.ChildViewInfo;

/**
 * A MenuItem shown in the toolbar's menu layout.
 * Each item is displayed through its own MenuItemView.
 */
public final class MenuItemImpl implements MenuItem {
    /**
     * A MenuItemView correspond to a MenuItemImpl.
     * Every MenuItemImpl has a MenuItemView class which used to show to UI.
     */
    public MenuItemView menuItemView;

    /**
     * The menu layout that hosts the item view.
     */
    public o1_2 menuView;
    /**
     * Context used to create views and load resources.
     */
    public final Context context2;

    /**
     * Icon stuff.
     */
    public int iconResId = -1;
    /**
     * Stored from the changeable argument of setIconResource and setIconDrawable, and passed back
     * unchanged by both setIcon overloads.
     */
    public boolean forceIcon;
    public ColorStateList defaultIconTintList = null;
    public ColorStateList iconTintList = null;

    /**
     * Title stuff.
     */
    public CharSequence title;
    public Intent intent = null;
    /**
     * Set by initialize; a positive id also becomes the view's id when the view has none.
     */
    public int itemId;
    public int order;
    public CharSequence contentDescription;

    public int extraFlags = 0;

    /**
     * Some attr fields for android.view.MenuItem, used to save MenuItem numbers for future retrieving.
     */
    public boolean checkable;
    /**
     * Checkable and checked are only stored here; no method in this class applies them to the
     * view.
     */
    public boolean checked;
    /**
     * Consulted before both expanding and collapsing. A false result from its callback vetoes the
     * change, and a null listener lets it proceed.
     */
    public MenuItem.OnActionExpandListener expandListener;

    /**
     * Set true by expandActionView. While it is true a second expand is refused, and
     * collapseActionView only proceeds while it is true.
     */
    public boolean actionViewExpanded = false;
    /**
     * Menu item's showAsAction flags.
     */
    public int showAsAction = 2;
    /**
     * The active view when item triggered expansion.
     */
    public View actionView;
    /**
     * Visibility state.
     */
    public int visibility2 = View.VISIBLE;

    /**
     * Only stores the context; the view and host layout stay null until initialize runs. Members
     * that dereference menuView need initialize first: setShowAsAction with new flags,
     * setActionView, expandActionView and collapseActionView.
     */
    public MenuItemImpl(Context context) {
        this.context2 = context;
    }

    public int getIconResId() {
        return iconResId;
    }

    // ——————————————————————Business functions for MenuLayout——————————————————————
    @Override
    public boolean collapseActionView() {
        // With no action view there is nothing to collapse, so success is reported without calling
        // the listener or touching the layout.
        if (actionView == null) {
            return true;
        }
        if (!actionViewExpanded) {
            return true;
        }

        // The listener runs first and can veto. The collapse then applies only when the layout's t
        // field still refers to this item, as expandActionView leaves it; otherwise false is
        // returned.
        if (expandListener == null || expandListener.onMenuItemActionCollapse(this)) {
            if (menuView.t == this) {
                // Same guard as in expandActionView: u is set true, with v cleared, only when it
                // was false.
                if (!menuView.u) {
                    menuView.u = true;
                    menuView.v = false;
                }
                // The presenter undoes the expansion, then the layout's n() runs and its reference
                // to this item is cleared, mirroring the last steps of expandActionView.
                MenuPresenter presenter = menuView.getMenuPresenter();
                presenter.collapseItem(this);
                menuView.n();
                menuView.t = null;

                return true;
            }
        }
        return false;
    }

    /**
     * Returns the raw showAsAction flags unchanged; nothing is recomputed.
     */
    public int updateVisibilityState() {
        return showAsAction;
    }

    public MenuItemView getMenuItemView() {
        return menuItemView;
    }

    @Override
    public boolean expandActionView() {
        // Refuses when there is no action view, when already expanded, or when the listener
        // returns false; none of these paths changes any state.
        if (actionView == null || actionViewExpanded) {
            return false;
        } else if (expandListener != null && !expandListener.onMenuItemActionExpand(this)) {
            return false;
        }

        if (!menuView.u) {
            menuView.u = true;
            menuView.v = false;
        }
        MenuPresenter presenter = menuView.getMenuPresenter();
        // The presenter records this as its expanded item before the layout pass and callbacks
        // below.
        presenter.expandedItem = this;
        View actionView = this.actionView;
        actionViewExpanded = true;
        ViewGroup.LayoutParams itemViewLayoutParams = menuItemView.getLayoutParams();
        // Marks the item view's layout params only when they are the menu layout's own params
        // type, before the layout's i() call.
        if (itemViewLayoutParams instanceof o1_2.a_2) {
            ((o1_2.a_2) itemViewLayoutParams).c = true;
        }
        menuView.i();
        // Callbacks are notified twice, once before the action view is bound and once after,
        // skipping null entries.
        for (int i = 0; i < VCollectionUtils.size(presenter.listeners); i++) {
            AnimationCallback presenterTemp = VCollectionUtils.getItem(presenter.listeners, i);
            if (presenterTemp != null) {
                presenterTemp.onAnimate();
            }
        }

        // Bind the action view to the menu item view so both can be handled together.
        View footerView = actionView;
        View contentView = menuItemView;
        ChildViewInfo childViewInfo = presenter.childViewInfo;
        // Clears the tag on any previously bound action view and resets ChildViewInfo, so it
        // describes only this item. A position of -1 remains when the action view's parent is not
        // a ViewGroup.
        VViewUtils.setTag(childViewInfo.footerView, R.id.torviria_vcoordinatorbase_tag_menuitemview_rom16_0, null);
        childViewInfo.contentView = null;
        childViewInfo.footerView = null;
        childViewInfo.parent = null;
        childViewInfo.layoutParams = null;
        childViewInfo.position = -1;
        // Always true here, because expansion already returned on a null action view. The action
        // view's layout params, parent and index in that parent are recorded, and it is tagged
        // with the item view.
        if (footerView != null) {
            childViewInfo.contentView = contentView;
            childViewInfo.footerView = footerView;
            VViewUtils.setTag(childViewInfo.footerView, R.id.torviria_vcoordinatorbase_tag_menuitemview_rom16_0, contentView);
            childViewInfo.layoutParams = footerView.getLayoutParams();
            childViewInfo.parent = footerView.getParent();
            if (childViewInfo.parent instanceof ViewGroup) {
                childViewInfo.position = VViewUtils.indexOfChild((ViewGroup) childViewInfo.parent, footerView);
            }
        }

        // The action view is also tagged with the toolbar obtained from the main action handler.
        VViewUtils.setTag(footerView, R.id.torviria_vcoordinatorbase_tag_vtoolbar_rom16_0, presenter.actionHandler.getVToolbar());
        ActionHandler actionHandler = null;
        // Bit 8 is checked first, so a value carrying both bits binds to the main handler, and
        // neither bit means no binding. For example, the default 2 becomes 0x23 after
        // setActionView, which has bit 32 but not 8, so the overflow handler binds the item.
        if (VStringUtils.hasFlag(showAsAction, 8)) {
            actionHandler = presenter.actionHandler;
        } else if (VStringUtils.hasFlag(showAsAction, 32)) {
            actionHandler = presenter.overflowHandler;
        }
        if (actionHandler != null) {
            actionHandler.bindItem(this);
        }

        // The standard CollapsibleActionView callback runs after binding and before the second
        // round of callbacks.
        if (footerView instanceof CollapsibleActionView) {
            ((CollapsibleActionView) footerView).onActionViewExpanded();
        }
        for (int i = 0; i < VCollectionUtils.size(presenter.listeners); i++) {
            AnimationCallback presenterTemp = VCollectionUtils.getItem(presenter.listeners, i);
            if (presenterTemp != null) {
                presenterTemp.onAnimate();
            }
        }
        // The layout is refreshed last and records this item as expanded, which collapseActionView
        // checks before collapsing.
        menuView.n();
        menuView.t = this;
        return true;
    }

    /**
     * Called automatically when this MenuItem added to a MenuLayout.
     */
    public void initialize(int id, int order, String title, VToolbarInternal menuLayout) {
        // Guards against repeat calls: once a view exists, any id, order or title passed later is
        // ignored.
        if (this.menuItemView != null) {
            // Already called.
            return;
        }
        this.menuView = menuLayout.getMenuLayout();
        this.menuItemView = new MenuItemView(context2, menuLayout, this);
        this.order = order;
        this.itemId = id;
        // Tags the view with this item, so code holding only the view can reach its data.
        VViewUtils.setTag(menuItemView, R.id.torviria_vtoolbar_tagkey_vmenuItemview_itemdata_rom14_0, this);
        // Runs after the view is created, so the title reaches the view and may switch it to mode
        // 4.
        setTitle(title);
        // A positive id becomes the view id only when the view has none; ids of zero or below
        // leave it at NO_ID.
        if (menuItemView != null && menuItemView.getId() == View.NO_ID && this.itemId > 0) {
            menuItemView.setId(this.itemId);
        }
    }

    /**
     * Switches the item to UI mode 0 when the given icon value is usable.
     */
    public void applyIconValue(Object iconValue) {
        // With no view, mode -1 is tested instead of a real mode.
        int curUiMode = menuItemView == null ? -1 : menuItemView.getCurMenuViewUIMode();
        // If the current mode passes the true variant of the text-background check, the icon
        // leaves the mode unchanged.
        if (ToolbarUtils.isTextBackgroundType(curUiMode, true)) {
            return;
        }
        if (iconValue == null) {
            return;
        }
        // Strings must be non-empty, and Integers must be available resource ids after
        // safeUnboxInteger (which falls back to -1). Any other non-null type, such as a Drawable,
        // goes straight to mode 0.
        if (iconValue instanceof String) {
            String iconStr = (String) iconValue;
            if (VStringUtils.isEmpty(iconStr)) {
                return;
            }
        } else if (iconValue instanceof Integer) {
            int iconInt = VStringUtils.safeUnboxInteger(iconValue, -1);
            if (!VResUtils.isAvailableResId(iconInt)) {
                return;
            }
        }
        applyUiMode(0);
    }

    @Override
    public ActionProvider getActionProvider() {
        return null;
    }

    @Override
    public View getActionView() {
        return actionView;
    }

    @Override
    public char getAlphabeticShortcut() {
        return 0;
    }

    @Override
    public CharSequence getContentDescription() {
        return contentDescription;
    }

    @Override
    public int getGroupId() {
        return 1;
    }

    @Override
    public Drawable getIcon() {
        // Reads the drawable from the view. Before initialize there is no icon, even if a resource
        // id was stored.
        if (menuItemView != null) {
            return menuItemView.getIcon();
        }
        return null;
    }

    @Override
    public ColorStateList getIconTintList() {
        return iconTintList;
    }

    @Override
    public PorterDuff.Mode getIconTintMode() {
        // Null until set; setIconTintList defaults it to SRC_IN.
        return iconTintMode;
    }

    @Override
    public Intent getIntent() {
        return intent;
    }

    @Override
    public int getItemId() {
        return itemId;
    }

    @Override
    public ContextMenu.ContextMenuInfo getMenuInfo() {
        return null;
    }

    @Override
    public char getNumericShortcut() {
        return 0;
    }

    @Override
    public int getOrder() {
        return order;
    }

    @Override
    public SubMenu getSubMenu() {
        return null;
    }

    @Override
    public CharSequence getTitle() {
        // The view's text wins once the view exists; the field is only the fallback before
        // initialize.
        if (menuItemView != null) {
            return menuItemView.getText();
        }
        return title;
    }

    @Override
    public CharSequence getTitleCondensed() {
        return null;
    }

    @Override
    public CharSequence getTooltipText() {
        return null;
    }

    /**
     * Only affects the view, so a call before initialize has no effect.
     */
    public void centerTitle() {
        if (menuItemView != null) {
            menuItemView.setGravity(Gravity.CENTER);
        }
    }

    @Override
    public boolean hasSubMenu() {
        return false;
    }

    /**
     * Order matters: applyIconValue may call applyUiMode(0) first, and if that mode counts as text
     * mode it resets iconResId to -1. Assigning the id afterwards keeps the new value.
     */
    public void setIconResource(int drawableRes, boolean changeable) {
        forceIcon = changeable;
        applyIconValue(drawableRes);
        iconResId = drawableRes;
        if (menuItemView != null) {
            // Stop a running animated icon before replacing it.
            Drawable currentIcon = menuItemView.icon;
            if (currentIcon instanceof Animatable) {
                Animatable plusMyAnim = (Animatable) currentIcon;
                if (plusMyAnim.isRunning()) {
                    plusMyAnim.stop();
                }
            }
            IconManager.getInstance();
            // The drawable is loaded only when a view exists; otherwise only the id is kept.
            Drawable drawable = DrawableHelper.loadIconDrawable(context2, drawableRes);
            menuItemView.setIcon(drawable);
        }
    }

    @Override
    public boolean isActionViewExpanded() {
        return actionViewExpanded;
    }

    @Override
    public boolean isCheckable() {
        return checkable;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public boolean isEnabled() {
        if (menuItemView != null) {
            return VViewUtils.isViewEnableClick(menuItemView);
        } else {
            return VViewUtils.isViewEnableClick(null);
        }
    }

    @Override
    public boolean isVisible() {
        if (menuItemView != null) {
            return VViewUtils.isVisibility(menuItemView);
        } else {
            return VViewUtils.isVisibility((View) null);
        }
    }

    /**
     * Follows the same steps as setIconResource, but iconResId is reset to -1 because no resource
     * backs this icon.
     */
    public void setIconDrawable(Drawable iconDrawable, boolean changeable) {
        forceIcon = changeable;
        applyIconValue(iconDrawable);
        iconResId = -1;
        if (menuItemView != null) {
            // Stop a running animated icon before replacing it.
            Drawable currentIcon = menuItemView.icon;
            if (currentIcon instanceof Animatable) {
                Animatable plusMyAnim = (Animatable) currentIcon;
                if (plusMyAnim.isRunning()) {
                    plusMyAnim.stop();
                }
            }
            menuItemView.setIcon(iconDrawable);
        }
    }

    /**
     * Used by all the tint methods; null until setIconTintList or setIconTintMode assigns it.
     */
    public PorterDuff.Mode iconTintMode;

    /**
     * Stores both tint values and pushes them to the view if it exists; setIconTintList and
     * setIconTintMode both route here.
     */
    public void setIconTint2(ColorStateList colorStateList, PorterDuff.Mode iconTintModeTemp) {
        iconTintList = colorStateList;
        iconTintMode = iconTintModeTemp;
        if (menuItemView != null) {
            menuItemView.getIcon();
        }
        if (menuItemView != null) {
            menuItemView.setIconTint(iconTintList, iconTintMode);
        }
    }

    /**
     * The false and true variants of the ToolbarUtils check decide whether the icon id or the
     * title is cleared. The mode is then stored on the view whenever the view exists.
     */
    public void applyUiMode(int curUiMode) {
        if (ToolbarUtils.isTextBackgroundType(curUiMode, false)) {
            // 文字菜单模式，则清除图标
            iconResId = -1;
        } else if (ToolbarUtils.isTextBackgroundType(curUiMode, true)) {
            // 图标菜单模式，则清除文本
            title = null;
            if (menuItemView != null) {
                menuItemView.setText(null);
            }
        }
        if (menuItemView != null) {
            menuItemView.setCurMenuViewUIMode(curUiMode);
        }
    }

    public void bindClickListener(o1_2 menuLayout) {
        VViewUtils.setOnClickListener(menuItemView, menuLayout);
        VViewUtils.setOnClickListener(null, menuLayout);
    }

    // —————————————————————Functions implements android.view.MenuItem———————————————————————————
    @Override
    public MenuItem setActionProvider(ActionProvider actionProvider) {
        return this;
    }

    @Override
    public MenuItem setActionView(int actionViewRes) {
        Context context = context2;
        // Inflated against a throwaway LinearLayout with attachToRoot false, so the root supplies
        // layout params without the view being added to it.
        setActionView(LayoutInflater.from(context).inflate(actionViewRes, new LinearLayout(context), false));
        return this;
    }

    @Override
    public MenuItem setAlphabeticShortcut(char alphaChar) {
        return this;
    }

    @Override
    public MenuItem setCheckable(boolean checkable) {
        this.checkable = checkable;
        return this;
    }

    @Override
    public MenuItem setChecked(boolean checked) {
        this.checked = checked;
        return this;
    }

    @Override
    public MenuItem setContentDescription(CharSequence contentDescription) {
        this.contentDescription = contentDescription;
        VViewUtils.setContentDescription(menuItemView, contentDescription);
        VViewUtils.setContentDescription((View) null, contentDescription);
        return this;
    }

    @Override
    public MenuItem setEnabled(boolean enabled) {
        VViewUtils.setEnabled(menuItemView, enabled);
        VViewUtils.setEnabled((View) null, enabled);
        return this;
    }

    @Override
    public MenuItem setIcon(int iconResId) {
        // The same field is assigned again inside setIconResource, which also reuses the current
        // forceIcon.
        this.iconResId = iconResId;
        setIconResource(iconResId, forceIcon);
        return this;
    }

    @Override
    public MenuItem setIconTintList(ColorStateList colorStateList) {
        iconTintList = colorStateList;
        // SRC_IN is applied only when no mode was set; an existing mode is kept.
        if (this.iconTintMode == null) {
            iconTintMode = PorterDuff.Mode.SRC_IN;
        }
        setIconTint2(iconTintList, iconTintMode);
        return this;
    }

    @Override
    public MenuItem setIconTintMode(PorterDuff.Mode mode) {
        this.iconTintMode = mode;
        setIconTint2(iconTintList, iconTintMode);
        return this;
    }

    @Override
    public MenuItem setIntent(Intent intent) {
        this.intent = intent;
        return this;
    }

    @Override
    public MenuItem setNumericShortcut(char numericChar) {
        return this;
    }

    @Override
    public MenuItem setOnActionExpandListener(MenuItem.OnActionExpandListener listener) {
        expandListener = listener;
        return this;
    }

    @Override
    public MenuItem setOnMenuItemClickListener(MenuItem.OnMenuItemClickListener menuItemClickListener) {
        return this;
    }

    @Override
    public void setShowAsAction(int actionEnum) {
        // Unchanged flags skip the layout's i() call. Any change triggers it, which requires
        // menuView to exist.
        if (this.showAsAction == actionEnum) return;
        // Just set the showAsAction and state defined as flags will be updated in menu layout.
        showAsAction = actionEnum;
        menuView.i();
    }

    @Override
    public MenuItem setShowAsActionFlags(int actionEnum) {
        setShowAsAction(actionEnum);
        return this;
    }

    @Override
    public MenuItem setShortcut(char numericChar, char alphaChar) {
        return this;
    }

    @Override
    public MenuItem setTitle(int title) {
        return setTitle(VResUtils.getString(context2, title));
    }

    @Override
    public MenuItem setTitleCondensed(CharSequence newTitle) {
        return this;
    }

    @Override
    public MenuItem setTooltipText(CharSequence tooltipText) {
        return this;
    }

    @Override
    public MenuItem setVisible(boolean visible) {
        // Hidden items use GONE rather than INVISIBLE, so they take no space in the layout.
        int visibility = visible ? View.VISIBLE : View.GONE;
        VViewUtils.setVisibility(menuItemView, visibility);
        VViewUtils.setVisibility((View) null, visibility);
        if (menuItemView != null) {
            // Refresh the container layout.
            if (menuItemView.getParent() != null) {
                menuItemView.getParent().requestLayout();
            }
        }
        // visibility2 remembers the last applied value, so the layout's j() runs only on a real
        // change. For example, calling setVisible(false) twice from visible calls j() once.
        if (visibility2 != visibility) {
            visibility2 = visibility;
            if (menuView != null) {
                menuView.j(menuView.x.getCurrentMenuShowCount());
            }
        }
        return this;
    }

    @Override
    public MenuItem setActionView(View actionView) {
        this.actionView = actionView;
        // If SHOW_AS_ACTION_IF_ROOM (bit 1) is missing, 0x21 adds it together with bit 32, which
        // expandActionView later uses to choose the overflow handler. The default 2 becomes 0x23.
        if (!VStringUtils.hasFlag(showAsAction, SHOW_AS_ACTION_IF_ROOM)) {
            this.showAsAction |= 0x21;
        }
        menuView.i();
        return this;
    }

    @Override
    public MenuItem setTitle(CharSequence newTitle) {
        // Before initialize the mode is -1, and that alone decides whether mode 4 applies.
        int curUiMode = menuItemView == null ? -1 : menuItemView.getCurMenuViewUIMode();
        // A null title counts as empty and does not switch to mode 4.
        if (!ToolbarUtils.isTextBackgroundType(curUiMode, false) && newTitle != null && !VStringUtils.isEmpty(newTitle.toString())) {
            applyUiMode(4);
        }
        // Stored after the mode switch, because entering an icon mode in applyUiMode sets the
        // title to null; assigning afterwards keeps the new title.
        title = newTitle;
        if (menuItemView != null) {
            menuItemView.setText(newTitle);
        }
        return this;
    }

    @Override
    public MenuItem setIcon(Drawable iconDrawable) {
        // Keeps the previous forceIcon, as setIcon(int) does.
        setIconDrawable(iconDrawable, forceIcon);
        return this;
    }

}
