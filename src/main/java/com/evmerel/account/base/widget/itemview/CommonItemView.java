/*
 * Row view built on AbstractItemView that uses the common item layout and keeps a hidden flag that
 * takes priority over visibility: after setHidden(true), each setVisibility call forces GONE
 * whatever value is passed. setLeftIconBackground only stores its drawable in mLeftIcon.
 */
package com.evmerel.account.base.widget.itemview;

import android.graphics.drawable.Drawable;

import android.view.View;
import com.evmerel.account.R;
import com.evmerel.account.base.utils.FunctionUtils;

public class CommonItemView extends AbstractItemView {
    public boolean mIsHidden;
    public Drawable mLeftIcon;

    public interface RightIconClickListener {
    }

    @Override // com.evmerel.account.base.widget.itemview.AbstractItemView
    public int getLayout() {
        return R.layout.common_item_view;
    }

    public void setLeftIconBackground(Drawable drawable) {
        this.mLeftIcon = drawable;
    }

    public void setLeftIconNightMode(int mode) {
        FunctionUtils.setNightMode(mode, null);
    }

    public void setLeftIconVisibility(int visibility) {
    }

    public void setMainText(String text) {
    }

    public void setRedDotVisibility(int visibility) {
    }

    public void setRightIconClickListener(RightIconClickListener rightIconClickListener) {
    }

    public void setRightIconVisibility(int visibility) {
    }

    public void setSubText(String text) {
    }

    public void setSubTextVisibility(int visibility) {
    }

    public void setHidden(boolean hidden) {
        this.mIsHidden = hidden;
        // Passing false does not show the row again, because only the true case calls
        // setVisibility; a later setVisibility call is needed to make it visible.
        if (hidden) {
            setVisibility(View.GONE);
        }
    }

    public void setVisibility(int visibility) {
        // While hidden, any requested visibility, VISIBLE included, becomes GONE.
        if (this.mIsHidden) {
            super.setVisibility(View.GONE);
        } else {
            super.setVisibility(visibility);
        }
    }
}
