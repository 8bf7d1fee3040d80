package com.torviria.widget.popup;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** Stand-in for one item of the widget library's popup list: title, icon and flags. */
public class PopupItem {
    private String title;
    private Drawable icon;
    private boolean enabled = true;
    private boolean checked;
    private boolean showDot;
    private boolean showDivider;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /** Marks the item selected (shown as checked). */
    public void setSelected(boolean selected) {
        this.checked = selected;
    }

    public boolean isShowDot() {
        return showDot;
    }

    public void setShowDot(boolean showDot) {
        this.showDot = showDot;
    }

    public boolean isShowDivider() {
        return showDivider;
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }

    /** Called after the item's views are bound; subclasses may change them. */
    public void onBindView(ImageView icon, TextView title, View content, View item, int position) {
    }
}
