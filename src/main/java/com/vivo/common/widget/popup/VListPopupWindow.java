/*
 * Shows a list popup with a custom background. Each time it is shown on Android P or later, it
 * replaces the list selector, sets the spot shadow color of the list's parent and clips that
 * parent to a rounded rectangle.
 */
package com.vivo.common.widget.popup;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ListPopupWindow;

import androidx.core.content.res.ResourcesCompat;

public class VListPopupWindow extends ListPopupWindow {

    /**
     * Kept so show() can read the radius, color and selector resources.
     */
    private Context context;

    public VListPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        setBackgroundDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.vigour_popup_background, null));
    }

    /**
     * The outline is recomputed from the view's current size, so the rounding follows later
     * resizes; clipping also trims children at the corners.
     */
    private void setRoundOutline(View view, final float radius) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            view.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
                }
            });

            view.setClipToOutline(true);
        }
    }

    @Override
    public void show() {
        // The list view and its parent exist only after super.show() has built the popup content,
        // so styling must come after it.
        super.show();

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            // If the list is not yet attached to a parent, the popup is shown without the extra
            // styling.
            if (getListView() == null || getListView().getParent() == null)
                return;

            float radius = context.getResources().getDimension(R.dimen.vigour_list_menu_list_radius);
            int color = context.getResources().getColor(R.color.vigour_list_popup_shadow_color);
            getListView().setSelector(ResourcesCompat.getDrawable(context.getResources(), R.drawable.vigour_list_selector, null));
            View listParent = (View) getListView().getParent();
            // setOutlineSpotShadowColor exists only from API 28, hence the P check around this
            // block.
            listParent.setOutlineSpotShadowColor(color);
            setRoundOutline(listParent, radius);
        }
    }

}
