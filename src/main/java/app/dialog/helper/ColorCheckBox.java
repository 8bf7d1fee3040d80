/*
 * A check box that keeps a text color resource id and puts that color back after a text appearance
 * change or, when DialogThemeUtils.followNightMode is on, after a configuration change such as a
 * night-mode switch.
 */
package app.dialog.helper;

import android.content.Context;
import android.content.res.Configuration;

import com.torviria.core.utils.VTextUtils;
import com.torviria.resmap.attr.BaseViewAttr;
import com.torviria.resmap.attr.ParserUtil;
import com.torviria.resmap.attr.TextViewAttr;
import com.torviria.widget.selection.VCheckBox;

public final class ColorCheckBox extends VCheckBox {
    /**
     * 0 means no stored color, so none of the methods below override the text color.
     */
    public int textColorResId;
    public boolean colorLocked;

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (DialogThemeUtils.followNightMode && this.textColorResId != 0) {
            setTextColor(getContext().getResources().getColor(this.textColorResId));
        }
    }

    @Override
    public final void setTextAppearance(Context context, int i) {
        // super may apply the appearance's own text color, so the stored resource is applied again
        // afterwards to take precedence.
        super.setTextAppearance(context, i);
        if (this.textColorResId != 0) {
            setTextColor(context.getResources().getColor(this.textColorResId));
        }
        VTextUtils.adjustLineSpace(getContext(), this, 4.5f);
    }

    public void setTextColorResId(int i) {
        // A locked color only accepts a reset to 0.
        if (this.colorLocked && i != 0) {
            return;
        }
        this.textColorResId = i;
        // The id is also passed on when this view's attr object is a TextViewAttr.
        BaseViewAttr baseViewAttr = ParserUtil.getOrCreateViewAttr(this);
        if (baseViewAttr instanceof TextViewAttr) {
            ((TextViewAttr) baseViewAttr).setTextColor(this.textColorResId);
        }
    }

    public ColorCheckBox(Context context, int i) {
        super(context, i);
    }
}
