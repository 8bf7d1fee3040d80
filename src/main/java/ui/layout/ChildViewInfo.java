/*
 * Plain holder for a content view, a footer view, their layout params, a position and a parent,
 * with no behaviour of its own.
 */
package ui.layout;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public final class ChildViewInfo {
    public View contentView;
    public View footerView;
    public ViewGroup.LayoutParams layoutParams;
    public int position;
    public ViewParent parent;
}
