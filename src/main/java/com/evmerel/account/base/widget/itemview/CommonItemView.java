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

    public void setLeftIconNightMode(int i) {
        FunctionUtils.setNightMode(i, null);
    }

    public void setLeftIconVisibility(int i) {
    }

    public void setMainText(String str) {
    }

    public void setRedDotVisibility(int i) {
    }

    public void setRightIconClickListener(RightIconClickListener rightIconClickListener) {
    }

    public void setRightIconVisibility(int i) {
    }

    public void setSubText(String str) {
    }

    public void setSubTextVisibility(int i) {
    }

    /**
     * Hiding is sticky. Once it is set, no later setVisibility call can show the view until
     * setHidden(false).
     */
    public void setHidden(boolean z) {
        this.mIsHidden = z;
        if (z) {
            setVisibility(View.GONE);
        }
    }

    /**
     * While mIsHidden is set, every request becomes GONE (8). Otherwise the requested value passes
     * through unchanged.
     */
    public void setVisibility(int i) {
        if (this.mIsHidden) {
            super.setVisibility(View.GONE);
        } else {
            super.setVisibility(i);
        }
    }
}
