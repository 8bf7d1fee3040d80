/*
 * An ImageView that clips its drawn image to a rectangle whose four corners can each have their
 * own radius. The constructor reads the radii from XML once, onLayout caches the view size, and
 * onDraw combines both into a clip path before ImageView draws.
 */
package com.evmerel.account.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.evmerel.account.R;

/**
 * @Description 类的描述：可以设置四个圆角的ImageView
 */
public class CustomRoundAngleImageView extends ImageView {

    /**
     * Shared radius in pixels, used for any corner whose own attribute comes out as 0.
     */
    private int radius = 0;

    private int topLeftRadius = 0;
    private int topRightRadius = 0;
    private int bottomLeftRadius = 0;
    private int bottomRightRadius = 0;


    float viewWidth ;
    float viewHeight ;
    /**
     * Default for every attribute read; a corner still equal to it after reading falls back to
     * radius, so a corner set explicitly to 0 also gets the shared radius.
     */
    private int unset = 0;

    public CustomRoundAngleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * 获取自定义的属性
     */
    private void readStyledAttributes(Context context, AttributeSet attrs) {

        try {
            // Attributes are read by their index in the styleable array, so the indices below must
            // match the order in which that styleable declares its attributes.
            TypedArray localTypedArray = context.obtainStyledAttributes(attrs, R.styleable.Custom_Round_Angle_Image_View);
            radius = localTypedArray.getDimensionPixelOffset(2, unset);
            topLeftRadius = localTypedArray.getDimensionPixelOffset(1, unset);
            topRightRadius = localTypedArray.getDimensionPixelOffset(4, unset);
            bottomLeftRadius = localTypedArray.getDimensionPixelOffset(0, unset);
            bottomRightRadius = localTypedArray.getDimensionPixelOffset(3, unset);

            if(unset == topLeftRadius) {
                topLeftRadius = radius;
            }
            if(unset == topRightRadius) {
                topRightRadius = radius;
            }
            if(unset == bottomRightRadius) {
                bottomRightRadius = radius;
            }
            if(unset == bottomLeftRadius) {
                bottomLeftRadius = radius;
            }

            localTypedArray.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public CustomRoundAngleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readStyledAttributes(context ,attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: top-left 10, bottom-left 20, top-right 5 and bottom-right 15 give maxWidth 20 +
        // 15 = 35 and maxHeight 10 + 20 = 30 pixels.
        int maxWidth = Math.max(topLeftRadius, bottomLeftRadius) + Math.max(topRightRadius, bottomRightRadius);
        int maxHeight = Math.max(topLeftRadius, topRightRadius) + Math.max(bottomLeftRadius, bottomRightRadius);

        /**
         * View的宽必须不小于左侧和右侧最大圆角半径之和
         * View的高必须不小于上侧和下侧最大圆角半径之和
         * 才会绘制圆角，否则不绘制圆角
         */
        if(viewWidth >= maxWidth && viewHeight >= maxHeight) {
            Path path = new Path();
            /**
             * 从左上角圆角结束处开始
             */
            path.moveTo(topLeftRadius, 0);
            /**
             * 添加上边和右上角
             */
            path.lineTo(viewWidth - topRightRadius, 0);
            // Each corner is a quadratic curve whose control point is the rectangle's corner, so
            // it approximates a circular arc rather than drawing one exactly.
            path.quadTo(viewWidth, 0, viewWidth, topRightRadius);
            /**
             * 添加右边和右下角
             */
            path.lineTo(viewWidth, viewHeight - bottomRightRadius);
            path.quadTo(viewWidth, viewHeight, viewWidth - bottomRightRadius, viewHeight);
            /**
             * 添加下边和左下角
             */
            path.lineTo(bottomLeftRadius, viewHeight);
            path.quadTo(0, viewHeight, 0, viewHeight - bottomLeftRadius);
            /**
             * 添加左边和左上角
             */
            path.lineTo(0, topLeftRadius);
            path.quadTo(0, 0, topLeftRadius, 0);
            // Clipping before super.onDraw makes the image that ImageView draws take the rounded
            // shape; when the size check fails, the image is drawn with square corners.
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Cached for onDraw; both stay 0 until the first layout.
        viewWidth = getWidth();
        viewHeight = getHeight();
    }
}
