package itemtype;

import android.view.View;

import listitem.ListItem;
import viewholder.BaseViewHolder;

/**
 * Maps list items to view types (their layout ids) and creates the holder for a view type.
 * The lookups stand under several names in the mappers (getItemLayout/getLayoutId/layoutFor,
 * getLayoutByViewType/getViewType, createViewHolder/createHolder); a mapper overrides one of each.
 */
public abstract class ItemTypeMapper {

    /** Returns the layout id the item is shown with. */
    public int getItemLayout(ListItem item) {
        return getLayoutId(item);
    }

    /** Returns the layout id the item is shown with. */
    public int getLayoutId(ListItem item) {
        return layoutFor(item);
    }

    /** Returns the layout id the item is shown with; 0 unless the mapper overrides it. */
    public int layoutFor(ListItem item) {
        return 0;
    }

    /** Returns how many grid columns a row of the view type spans; 1 unless the mapper says. */
    public int spanSize(int viewType) {
        return 1;
    }

    /** Returns the layout id for a view type. */
    public int getLayoutByViewType(int viewType) {
        return getViewType(viewType);
    }

    /** Returns the layout id for a view type; the view type itself is the layout id by default. */
    public int getViewType(int viewType) {
        return viewType;
    }

    /** Returns the view type (the layout id) of the item. */
    public int getViewType(ListItem item) {
        return getItemLayout(item);
    }

    /** Returns the layout id to inflate for a view type. */
    public int getLayoutId(int viewType) {
        return getLayoutByViewType(viewType);
    }

    /** Creates the holder for a view type around its inflated view. */
    public BaseViewHolder createViewHolder(int viewType, View view) {
        return createHolder(viewType, view);
    }

    /** Creates the holder for a view type around its inflated view; none unless overridden. */
    public BaseViewHolder createHolder(int viewType, View view) {
        return null;
    }
}
