package com.torviria.widget.vlinearmenu;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

/** Stand-in for one item of the widget library's linear menu: icon, title, id, type (1 "more") and its bound views. */
public class VTalraLinItem {
    private final Drawable icon;
    private final String title;
    private final int id;
    private int type;
    private boolean selected;
    private boolean enabled = true;
    private boolean visible = true;
    private View itemView;
    private TextView titleView;

    public VTalraLinItem(Drawable icon, String title, int id) {
        this.icon = icon;
        this.title = title;
        this.id = id;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSelected() {
        return selected;
    }

    /** Sets the selected state and shows it on the bound view. */
    public void setSelected(boolean selected) {
        this.selected = selected;
        if (itemView != null) {
            itemView.setSelected(selected);
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isVisible() {
        return visible;
    }

    public View getItemView() {
        return itemView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    /** Binds the item to its views: icon, title, selected and enabled state. */
    public void bindViews(int position, View container, View itemRoot, ImageButton iconView, TextView titleView) {
        this.itemView = itemRoot;
        this.titleView = titleView;
        if (iconView != null) {
            iconView.setImageDrawable(icon);
        }
        if (titleView != null) {
            titleView.setText(title);
        }
        if (itemRoot != null) {
            itemRoot.setSelected(selected);
            itemRoot.setEnabled(enabled);
        }
    }
}
