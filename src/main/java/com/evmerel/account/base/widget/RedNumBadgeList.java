/*
 * A VListContent whose badge can be replaced by a 16dp image showing a caller-supplied drawable.
 * When redNumDrawable is set, ensureBadgeView builds that image once and afterwards only swaps its
 * drawable. When it is null, the parent's badge logic runs instead. The loading, text-widget and
 * arrow-colour setters do nothing in this class.
 */
package com.evmerel.account.base.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evmerel.account.base.utils.FunctionUtils;
import com.torviria.widget.listitem.VListContent;

public class RedNumBadgeList extends VListContent {

    public Drawable redNumDrawable;

    public RedNumBadgeList(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    public void ensureBadgeView() {
        if (redNumDrawable == null) {
            super.ensureBadgeView();
        } else {
            // The image is built only on the first call; later calls just swap the drawable.
            if (badgeView == null) {
                badgeView = new ImageView(contextBridge);
                badgeView.setId(View.generateViewId());
                // The badge starts hidden, and this method never shows it.
                badgeView.setVisibility(View.GONE);
                // A badge added to a disabled item is disabled as well, so the two match.
                if (!isEnabled()) {
                    setChildEnabled(badgeView, false);
                }
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                        FunctionUtils.dp2px(contextBridge, 16.0F), FunctionUtils.dp2px(contextBridge, 16.0F));
                badgeView.setImageDrawable(redNumDrawable);
                addView(badgeView, layoutParams);

                // This is 3 raw pixels, not dp, so the downward shift looks smaller on denser
                // screens.
                badgeView.setTranslationY(3f);
            } else {
                badgeView.setImageDrawable(redNumDrawable);
            }
        }
    }

    @Override
    public void setLoadingVisible(boolean visible) {
        // 红点样式不支持
    }

    @Override
    public void setTextWidgetStr(String textWidgetStr) {
        // 红点样式不支持
    }

    @Override
    public void setTextWidgetColor(ColorStateList textColorList) {
        // 红点样式不支持
    }

    @Override
    public void setArrowBlueWidgetColor(ColorStateList colorList) {
        // 红点样式不支持
    }

    /**
     * Only stores the drawable; it appears the next time ensureBadgeView() runs.
     */
    public void setRedNumDrawable(Drawable redNumDrawable) {
        this.redNumDrawable = redNumDrawable;
    }
}
