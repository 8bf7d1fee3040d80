package com.evmerel.account.widget.itemview.extension;

/**
 * Supplies the layout that CustomLayoutItemView inflates into its container.
 */
public interface CustomLayoutProvider {

    /** Returns the id of the layout to inflate. */
    int getLayoutId();

    /** Called once the layout has been inflated and added. */
    void onLayoutInflated();
}
