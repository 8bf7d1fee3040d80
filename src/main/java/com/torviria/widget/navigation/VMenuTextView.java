/*
 * Menu item label that shrinks its text to fit the navigation item width. Each non-empty setText
 * posts a task that settles baseTextSize, builds a fresh AutoTextChangeRule capped at
 * navItemWidth, and runs VTextUtils.adjustMultiLineTextSize. The task reads navItemWidth only when
 * it runs, so setNavMenuItemWidth must be called before then. Configuration changes post a
 * MenuTextSizeTask instead.
 */
package com.torviria.widget.navigation;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evmerel.account.R;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VTextUtils;

import app.textsize.MenuTextSizeTask;

/**
 * @hide
 */
public class VMenuTextView extends TextView {

    public float baseTextSize;
    public VTextUtils.AutoTextChangeRule autoTextRule;
    public int navItemWidth;

    public VMenuTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        post(new MenuTextSizeTask(this));
    }

    /**
     * 更新MenuItem的宽度
     * @param menuItemWidth MenuItem的宽度
     */
    public void setNavMenuItemWidth(int menuItemWidth) {
        this.navItemWidth = menuItemWidth;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // Null or empty text skips the adjustment. Posting defers it to a later turn of the UI
        // thread's message queue.
        if (text != null && text.length() != 0) {
            this.post(new Runnable() {
                public void run() {
                    // Computed once, with 0 meaning not yet known. A pad with domestic style 16
                    // uses the pad dimension, overseas converts a pixel size to sp, and all other
                    // cases use the rom14 dimension.
                    if (baseTextSize == 0.0F) {
                        if (VDeviceUtils.isPad() && VRomVersionUtils.isDomesticStyle16(mContext)) {
                            baseTextSize = VResUtils.getDimensionNoMetrics(
                                    mContext, R.dimen.origin_navigation_item_inactive_text_size_pad_rom16
                            );
                        } else {
                            baseTextSize = VReflectionUtils.isOverSeas()
                                    ? VPixelUtils.px2sp(mContext, mContext.getResources()
                                    .getDimensionPixelSize(R.dimen.origin_navigation_item_inactive_text_size_vos5_0)) :
                                    VResUtils.getDimensionNoMetrics(mContext,
                                            R.dimen.origin_navigation_item_inactive_text_size_rom14);
                        }
                    }

                    autoTextRule = new VTextUtils.AutoTextChangeRule(1.0F, baseTextSize, 1.0F, true);
                    // A width of 0, as when setNavMenuItemWidth was never called, is passed on
                    // unchanged.
                    autoTextRule.setMaxWidth(navItemWidth);
                    if (!VReflectionUtils.isOverSeas()) {
                        autoTextRule.setFontLimit(4);
                    } else {
                        // The overseas step is scaled by density over scaledDensity. For example,
                        // 3.0 and 3.3 give about 0.91 times the step, so a larger user font scale
                        // takes smaller steps.
                        float density = Resources.getSystem().getDisplayMetrics().density;
                        float scaledDensity = Resources.getSystem().getDisplayMetrics().scaledDensity;
                        autoTextRule.setStep(autoTextRule.getStep() * density / scaledDensity);
                    }

                    VTextUtils.adjustMultiLineTextSize(VMenuTextView.this, autoTextRule);
                }
            });
        }
    }

}
