/*
 * Shows its drawable cropped to a circle. onMeasure makes the view square from its smaller
 * measured side and keeps half of that side as the radius. On every pass, onDraw turns the current
 * drawable into a bitmap and wraps it in a clamping BitmapShader. The shader is scaled so that the
 * bitmap's shorter side spans the view width, and a circle of the stored radius is filled with it.
 * The shared anti-aliased paint is created by the one- and two-argument constructors.
 */
package com.evmerel.account.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.evmerel.account.base.utils.FunctionUtils;

public class CircleImageView extends ImageView {
    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

    private Paint paint;
    private Matrix shaderMatrix = new Matrix();
    private BitmapShader shader;
    private Bitmap bitmap;
    /**
     * Set in onMeasure; it stays 0 until the view is measured.
     */
    private float radius;

    public CircleImageView(Context context) {
        super(context);

        paint = new Paint();
        paint.setAntiAlias(true);
        FunctionUtils.setNightMode(this, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        paint = new Paint();
        paint.setAntiAlias(true);
        FunctionUtils.setNightMode(this, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A BitmapDrawable hands back its own bitmap. Any other drawable is rendered into a new bitmap
     * at its intrinsic size. Returns null when memory runs out.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else {
            try {
                Bitmap bitmap;
                if (drawable instanceof ColorDrawable || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
                    // A ColorDrawable, like any drawable without an intrinsic size, gets a 2x2
                    // bitmap. The CLAMP shader stretches it over the circle.
                    bitmap = Bitmap.createBitmap(2, 2, BITMAP_CONFIG);
                } else {
                    bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), BITMAP_CONFIG);
                }
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
                return bitmap;
            } catch (OutOfMemoryError e) {
                // Returning null makes updateShader leave the previous shader and paint as they
                // were.
                return null;
            }
        }
    }

    private void updateShader() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        bitmap = drawableToBitmap(drawable);
        if (bitmap == null) {
            return;
        }
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        updateShaderMatrix();
    }

    private void updateShaderMatrix() {
        int minSide = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // Example: a 200x100 bitmap in a view 50 wide gives minSide 100 and scale 0.5. The bitmap
        // is drawn at 100x50 from the top-left, so the circle shows its left half.
        float scale = 1f * getWidth() / minSide;
        shaderMatrix.setScale(scale, scale);
        shader.setLocalMatrix(shaderMatrix);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() == null) {
            return;
        }
        // The shader is rebuilt on every draw, so a new drawable shows up without any separate
        // hook.
        updateShader();
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: a measured size of 120x80 becomes 80x80 with a radius of 40.
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        radius = size / 2f;
        setMeasuredDimension(size, size);
    }
}
