/*
 * A FrameLayout that stacks a ToastTextView and a ToastImageView, each sized to fill it, and shows
 * one at a time: setTitle shows the text and hides the icon, and setIcon does the reverse. The
 * IndexBarListener calls send colors to both children and shape changes to the background
 * drawable, but only when that drawable is a VRoundedCornerDrawable; any other background is left
 * as it is.
 */
package indexbar;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmerel.account.R;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VRoundedCornerDrawable;
import com.torviria.resmap.bridge.ContextBridge;

public final class ToastLayout extends FrameLayout implements IndexBarListener {
    public final ToastImageView iconView;
    public final ToastTextView textView;

    public ToastLayout(ContextBridge contextBridge) {
        super(contextBridge, null, R.attr.toastTextStyle);
        // Both children are added with no visibility set, so both show until setTitle or setIcon
        // runs; the icon is added second and draws above the text.
        ToastTextView toastTextView = new ToastTextView(contextBridge, null, R.attr.toastTextStyle);
        // The text view has no scrollbars, is hidden from accessibility services and drops the
        // extra font padding.
        toastTextView.setHorizontalScrollBarEnabled(false);
        toastTextView.setVerticalScrollBarEnabled(false);
        toastTextView.setScrollBarStyle(0);
        toastTextView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        toastTextView.setIncludeFontPadding(false);
        VReflectionUtils.setNightMode(toastTextView, 0);
        this.textView = toastTextView;
        addView(toastTextView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        ToastImageView toastImageView = new ToastImageView(contextBridge, null, R.attr.toastTextStyle);
        // tintColor starts at 0 and is replaced by setCurrentIndex or through setIcon.
        toastImageView.tintColor = 0;
        VReflectionUtils.setNightMode(toastImageView, 0);
        this.iconView = toastImageView;
        addView(toastImageView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        VReflectionUtils.setNightMode(this, 0);
    }

    public ImageView getIconView() {
        return this.iconView;
    }

    public TextView getTextView() {
        return this.textView;
    }

    @Override
    public void setCurrentIndex(int color) {
        TextView textView = this.textView;
        if (textView != null) {
            textView.setTextColor(color);
        }
        ToastImageView toastImageView = this.iconView;
        if (toastImageView != null) {
            toastImageView.tintColor = color;
        }
    }

    @Override
    public void setCornerRadius(float radius) {
        if (getBackground() instanceof VRoundedCornerDrawable) {
            ((VRoundedCornerDrawable) getBackground()).setCornerRadius(radius);
        }
    }

    @Override
    public void setTextColor2(int color) {
        if (getBackground() instanceof VRoundedCornerDrawable) {
            ((VRoundedCornerDrawable) getBackground()).setColor(color);
        }
    }

    @Override
    public void setTextSize(float size) {
        if (getBackground() instanceof VRoundedCornerDrawable) {
            ((VRoundedCornerDrawable) getBackground()).setRadius(size);
        }
    }

    @Override
    public void setIcon(Bitmap bitmap, boolean needDrawColor, int tintColor) {
        ToastImageView toastImageView = this.iconView;
        if (toastImageView != null) {
            toastImageView.setIcon(bitmap, needDrawColor, tintColor);
        }
        TextView textView = this.textView;
        if (textView != null) {
            textView.setVisibility(View.GONE);
        }
        if (toastImageView != null) {
            toastImageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setTitle(CharSequence charSequence) {
        TextView textView = this.textView;
        if (textView != null) {
            textView.setText(charSequence);
        }
        if (textView != null) {
            textView.setVisibility(View.VISIBLE);
        }
        View view = this.iconView;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
