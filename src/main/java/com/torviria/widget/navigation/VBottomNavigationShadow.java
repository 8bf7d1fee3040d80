/*
 * Paints a soft rectangular shadow as the view's background. On each non-zero size change it draws
 * a quarter-scale bitmap holding a blurred rectangle and sets it as a BitmapDrawable, which
 * stretches it back to the view's size. The constructor must create the shared Paint before any
 * size change, because createShadowBitmap reuses it, and it pads the top by the shadow radius.
 */
package com.torviria.widget.navigation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class VBottomNavigationShadow extends FrameLayout {
    private Paint shadowPaint;
    private int shadowColor;
    private float shadowRadius; // 阴影大小

    /**
     * Drawing at quarter scale keeps the bitmap small, and the cornerRadius argument only sets the
     * inset and blur. For a 1080x200 view with radius 20 this gives a 270x50 bitmap, inset 5, a
     * rectangle from (5,5) to (265,45), blurred by 5 px.
     */
    private Bitmap createShadowBitmap(int shadowWidth, int shadowHeight, float cornerRadius, int shadowColor,
                              int fillColor) {

        int mOriginWidth = shadowWidth / 4;
        int mOriginHeight = shadowHeight / 4;
        float mShadowRadius = cornerRadius / 4.0F;

        Bitmap output = Bitmap.createBitmap(mOriginWidth, mOriginHeight,
                Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(output);

        RectF shadowRect = new RectF(
                mShadowRadius,
                mShadowRadius,
                mOriginWidth - mShadowRadius,
                mOriginHeight - mShadowRadius);

        // applyShadowBackground passes 0 as the fill color; edit mode skips the shadow layer.
        shadowPaint.setColor(fillColor);
        if (!isInEditMode()) {
            shadowPaint.setShadowLayer(mShadowRadius, 0, 0, shadowColor);
        }

        // Corner radii of 0 give a square-cornered rectangle.
        canvas.drawRoundRect(shadowRect, 0, 0, shadowPaint);

        return output;
    }

    private void initShadowValues(AttributeSet attrs){
        // A fixed 20 px, also used as the top padding and, divided by 4, as the bitmap inset and
        // blur.
        shadowRadius = 20.0F;
        shadowColor = getResources().getColor(R.color.torviria_bottomnavigationview_divider_shadow_color_rom13_5);
    }

    public VBottomNavigationShadow (Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initShadowView(Context context, AttributeSet attrs) {
        initShadowValues(attrs);
        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setStyle(Paint.Style.FILL);
        // Top padding equal to the radius keeps children below the band where the shadow is drawn.
        setPadding(0, (int) shadowRadius, 0, 0);
    }

    private void applyShadowBackground(int width, int height) {
        Bitmap bitmap = createShadowBitmap(width, height, shadowRadius, shadowColor, 0);
        BitmapDrawable drawable = new BitmapDrawable(bitmap);

        int sdkVersion = Build.VERSION.SDK_INT;
        // setBackground is used above API 16, the older setBackgroundDrawable otherwise.
        if (sdkVersion <= 16) {
            setBackgroundDrawable(drawable);
        } else {
            setBackground(drawable);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The bitmap is rebuilt on every size change; zero sizes, as before layout, are skipped.
        if (w > 0 && h > 0) {
            applyShadowBackground(w, h);
        }
    }

    public VBottomNavigationShadow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initShadowView(context, attrs);
    }

}
