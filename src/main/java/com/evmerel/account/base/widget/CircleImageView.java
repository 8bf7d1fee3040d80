/*
 * Draws its drawable clipped to a circle. onMeasure squares the view to its smaller side, and each
 * onDraw turns the current drawable into a bitmap, wraps it in a clamped BitmapShader scaled to
 * the view width, and fills a circle of that radius. A GifDrawableWrapper is set to loop once, and
 * an AnimationRefresher restarts it every 60 seconds while it is shown. The pending restart is
 * cancelled when a new drawable is set and on detach.
 */
package com.evmerel.account.base.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.evmerel.account.base.utils.FunctionUtils;
import gif.GifDrawableWrapper;

public class CircleImageView extends ImageView {

    public static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

    public final Matrix shaderMatrix;

    public float radius;

    public final Paint paint = new Paint();

    public Bitmap bitmap;

    public BitmapShader shader;

    public final AnimationRefresher refreshTask = new AnimationRefresher();

    public CircleImageView(Context context) {
        super(context);
        shaderMatrix = new Matrix();
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shaderMatrix = new Matrix();
        init();
    }

    private void init() {
        paint.setAntiAlias(true);
        Paint mBorderPaint = new Paint();
        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setColor(Color.WHITE);
        FunctionUtils.setNightMode(0, this);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (getDrawable() == null) {
            return;
        }
        // The bitmap and shader are rebuilt on every draw, so a drawable whose content changes is
        // shown as it looks now.
        initBitmap();
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }

    private void initBitmap() {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            Bitmap bitmap;
            if (drawable instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) drawable).getBitmap();
            } else {
                try {
                    // A ColorDrawable has no intrinsic size, so a 2x2 bitmap is enough to hold its
                    // colour; other drawables render at their intrinsic size, and a failing
                    // createBitmap leaves bitmap null.
                    bitmap = (drawable instanceof ColorDrawable)
                            ? Bitmap.createBitmap(2, 2, BITMAP_CONFIG)
                            : Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), BITMAP_CONFIG);
                    Canvas canvas = new Canvas(bitmap);
                    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    drawable.draw(canvas);
                } catch (Throwable t) {
                    bitmap = null;
                }
            }

            this.bitmap = bitmap;
            // Without a usable bitmap, the method returns before the shader is touched.
            if (this.bitmap == null || this.bitmap.isRecycled()) {
                return;
            }
            paint.setShader(shader = new BitmapShader(this.bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            int mBitmapWidth = this.bitmap.getWidth();
            int mBitmapHeight = this.bitmap.getHeight();
            int bitmapSize = Math.min(mBitmapWidth, mBitmapHeight);
            // Scaling maps the bitmap's shorter side onto the view width. A 200x300 bitmap in a
            // 100 px view gets scale 0.5, so 200 px become 100; the longer side overflows and is
            // cut off by the circle.
            float scale = getWidth() * 1.0F / bitmapSize;
            shaderMatrix.setScale(scale, scale);
            shader.setLocalMatrix(shaderMatrix);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measureSize = Math.min(getMeasuredWidth(), getMeasuredHeight());
        radius = (measureSize / 2f);
        // For example, a 120x80 measurement becomes 80x80 with radius 40, so the circle drawn at
        // the centre fills the view.
        setMeasuredDimension(measureSize, measureSize);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Any refresh scheduled for the previous drawable is dropped before the new one is
        // handled.
        removeCallbacks(refreshTask);
        if (drawable instanceof GifDrawableWrapper) {
            ((GifDrawableWrapper) drawable).loopCount = 1;
            // The GIF plays one loop per start; the first replay is scheduled a minute later.
            postDelayed(refreshTask, 60000L);
        }
        super.setImageDrawable(drawable);
    }

    /**
     * 每隔 60 秒重新启动已停止的 GIF 动画
     */
    final class AnimationRefresher implements Runnable {

        /**
         * Reschedules itself only while the shown drawable is still a GifDrawableWrapper, so
         * replacing the image ends the cycle.
         */
        public void run() {
            Drawable drawable = getDrawable();
            if (drawable instanceof GifDrawableWrapper) {
                GifDrawableWrapper gifDrawableWrapper = (GifDrawableWrapper) drawable;
                if (!gifDrawableWrapper.running) {
                    gifDrawableWrapper.start();
                }
                postDelayed(refreshTask, 60000L);
            }
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the 60-second cycle so that no runnable stays queued for a detached view.
        removeCallbacks(refreshTask);
    }

}
