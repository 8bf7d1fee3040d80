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

/**
 * List item that can show a drawable badge in place of the default widget.
 */
public class RedNumBadgeList extends VListContent {

    public Drawable redNumDrawable;

    public RedNumBadgeList(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    /**
     * Without a drawable, the default behaviour runs. With one, a 16dp square ImageView is created
     * once, and later calls only swap its drawable.
     */
    @Override
    public final void c() {
        if (redNumDrawable == null) {
            super.c();
        } else {
            if (x == null) {
                x = new ImageView(r);
                x.setId(View.generateViewId());
                // Starts hidden, and this method never makes it visible.
                x.setVisibility(View.GONE);
                if (!isEnabled()) {
                    p(x, false);
                }
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                        FunctionUtils.dp2px(r, 16.0F), FunctionUtils.dp2px(r, 16.0F));
                x.setImageDrawable(redNumDrawable);
                addView(x, layoutParams);

                // Translation is in pixels, so the 3px downward shift does not scale with density.
                x.setTranslationY(3f);
            } else {
                x.setImageDrawable(redNumDrawable);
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
     * Only stores the drawable; it appears the next time c() runs.
     */
    public void setRedNumDrawable(Drawable redNumDrawable) {
        this.redNumDrawable = redNumDrawable;
    }
}
