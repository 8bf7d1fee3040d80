/*
 * Toast content that shows a bitmap tinted with the color from setCurrentIndex and sized to the
 * largest square inside its padding; title, radius, text color and size calls do nothing.
 * setCurrentIndex must come before setIcon for the tint to apply.
 */
package indexbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.InsetDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviria.core.utils.VLogUtils;

public final class ToastImageView extends ImageView implements IndexBarListener {
    /**
     * 0 means the bitmap is drawn untinted.
     */
    public int tintColor;

    public ToastImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ImageView getIconView() {
        return this;
    }

    public TextView getTextView() {
        return null;
    }

    @Override
    public void setTitle(CharSequence title) {
    }

    @Override
    public void setCornerRadius(float radius) {
    }

    @Override
    public void setCurrentIndex(int color) {
        this.tintColor = color;
    }

    @Override
    public void setTextColor2(int color) {
    }

    @Override
    public void setTextSize(float size) {
    }

    @Override
    public void setIcon(Bitmap drawable, boolean isTitle, int iconPadding) {
        // Null or recycled bitmaps are ignored, leaving the previous image in place.
        if (drawable == null || drawable.isRecycled()) {
            return;
        }
        if (getMeasuredWidth() == 0 && getMeasuredHeight() == 0) {
            // A view that has not been measured is measured with unspecified specs so the sizes
            // below are not zero.
            measure(0, 0);
        }
        BitmapDrawable drawable2 = new BitmapDrawable(getResources(), drawable);
        int tintColorLocal = this.tintColor;
        if (tintColorLocal != 0) {
            // SRC_IN replaces the bitmap's colors with the tint while keeping its alpha.
            drawable2.setColorFilter(new PorterDuffColorFilter(tintColorLocal, PorterDuff.Mode.SRC_IN));
        }
        if (VLogUtils.sIsDebugOn) {
            StringBuilder sb = new StringBuilder();
            sb.append("showBitmapContent MeasuredWidth=");
            sb.append(getMeasuredWidth());
            sb.append(",MeasuredHeight=");
            sb.append(getMeasuredHeight());
            VLogUtils.d("vindexbar_6.1.0.2_VToastImageView", sb.toString());
        }
        int width = (getMeasuredWidth() - getPaddingLeft()) - getPaddingRight();
        int height = (getMeasuredHeight() - getPaddingTop()) - getPaddingBottom();
        // Example: a 48x40 view with 4 px padding on every side gives 40x32, so the icon is 32x32.
        int iconShow = Math.min(width, height);
        drawable2.setBounds(0, 0, iconShow, iconShow);
        // The overrides report the square size as the intrinsic size, so the ImageView lays the
        // icon out at that size; a size of 0 or less falls back to the bitmap's own size.
        setImageDrawable(new InsetDrawable(drawable2, 0) {
            @Override
            public int getIntrinsicWidth() {
                return iconShow > 0 ? iconShow : super.getIntrinsicWidth();
            }

            @Override
            public int getIntrinsicHeight() {
                return iconShow > 0 ? iconShow : super.getIntrinsicHeight();
            }
        });
    }
}
