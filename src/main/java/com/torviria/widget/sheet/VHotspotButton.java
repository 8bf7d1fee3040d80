/*
 * A RelativeLayout that inflates a single icon layout into itself and sends every background
 * change to that icon. The icon is sized to 30dp square, the view gets a touch-driven click
 * animation, and the icon is kept out of forced dark rendering. Accessibility reports the view as
 * a Button.
 */
package com.torviria.widget.sheet;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.ForceDarkOffCalls;

import com.evmerel.account.R;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VViewUtils;

public class VHotspotButton extends RelativeLayout {
    public final ImageView buttonIcon;

    public VHotspotButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Inflating with this view as root attaches the layout and returns this view, so the
        // lookup and the click animation below act on the button itself.
        View inflate = LayoutInflater.from(context).inflate(R.layout.torviria_sheet_hotspot_button_rom14_0, this);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.button_icon);
        this.buttonIcon = imageView;
        // 30dp is converted to pixels using the display density, then truncated to int.
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        imageView.setLayoutParams(layoutParams);
        VViewUtils.setClickAnimByTouchListener(inflate);
        VReflectionUtils.setNightMode(imageView, 0);
        // disallowForceDark is called only on Android 10 (API 29) and later, where forced dark
        // rendering exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ForceDarkOffCalls.disallowForceDark(imageView);
        }
    }

    public ImageView getButtonIcon() {
        return this.buttonIcon;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo accessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(accessibilityNodeInfo);
        String name = Button.class.getName();
        accessibilityNodeInfo.setClassName(name);
    }

    @Override
    public void setBackground(Drawable drawable) {
        ImageView imageView = this.buttonIcon;
        if (imageView != null) {
            imageView.setBackground(drawable);
        }
    }

    @Override
    public void setBackgroundDrawable(Drawable drawable) {
        ImageView imageView = this.buttonIcon;
        if (imageView != null) {
            imageView.setBackgroundDrawable(drawable);
        }
    }

    @Override
    public void setBackgroundResource(int resId) {
        ImageView imageView = this.buttonIcon;
        if (imageView != null) {
            imageView.setBackgroundResource(resId);
        }
    }
}
