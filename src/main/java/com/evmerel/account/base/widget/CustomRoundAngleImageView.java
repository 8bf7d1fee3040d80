/*
 * An image view that clips its drawing to a rectangle whose four corner radii can differ. The
 * radii come from styleable attributes, and any corner left at 0 takes the default radius;
 * setImageViewRadius can later set all four at once. onLayout caches the view size, and onDraw
 * uses it to build the clip path, which is applied only when the corners fit the size.
 */
package com.evmerel.account.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.torviria.core.utils.G2CornerUtil;
import com.vivo.ic.VLog;
import styleable.StyleableAttrs;

public class CustomRoundAngleImageView extends ImageView {
    public int defaultRadius;
    public int topRightRadius;
    public int topLeftRadius ;
    public int bottomLeftRadius;
    public int bottomRightRadius ;

    public float viewHeight;
    public float viewWidth;

    public CustomRoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs,0);
        try {
            TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttrs.CUSTOM_ROUND_ANGLE_IMAGE_VIEW);
            // Styleable indices: 2 is the default, 1 top-left, 4 top-right, 0 bottom-left and 3
            // bottom-right. If reading fails, the exception is logged and every radius not yet
            // read stays 0.
            defaultRadius = ta.getDimensionPixelOffset(2, 0);
            topLeftRadius = ta.getDimensionPixelOffset(1, 0);
            topRightRadius = ta.getDimensionPixelOffset(4, 0);
            bottomLeftRadius = ta.getDimensionPixelOffset(0, 0);
            bottomRightRadius = ta.getDimensionPixelOffset(3, 0);
            // A corner read as 0 takes the default radius, so a single corner cannot be left
            // square while a default is set.
            if(topLeftRadius==0){
                topLeftRadius = defaultRadius;
            }
            if(topRightRadius==0){
                topRightRadius = defaultRadius;
            }
            if(bottomLeftRadius==0){
                bottomLeftRadius = defaultRadius;
            }
            if(bottomRightRadius==0){
                bottomRightRadius = defaultRadius;
            }

            ta.recycle();
        } catch (Exception e) {
            VLog.e("CustomRoundAngleImageView", "init error ", e);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // topRadius and bottomRadius are the largest left-side and right-side corners, so their
        // sum is the width the curves need. The height check pairs the top and bottom corners the
        // same way. Example: top-left 20, bottom-left 10, top-right 30 and bottom-right 5 need a
        // width of 50 and a height of 40.
        int topRadius = Math.max(topLeftRadius, bottomLeftRadius);
        int bottomRadius = Math.max(topRightRadius, bottomRightRadius);
        int viewApplicableWidth = topRadius + bottomRadius;

        int leftRadius = Math.max(topLeftRadius, topRightRadius);
        int rightRadius = Math.max(bottomLeftRadius, bottomRightRadius);
        int viewApplicableHeight = leftRadius + rightRadius;
        // Before the first layout the cached size is 0, so any positive radius skips the clip and
        // the image draws unclipped.
        if (viewWidth >= viewApplicableWidth && viewHeight >= viewApplicableHeight) {
            Path path = new Path();
            // Traces the outline clockwise with a quadratic curve at each corner. A round rect
            // with the same radii is then added, and both contours go to
            // G2CornerUtil.canvasClipG2Path.
            path.moveTo(topLeftRadius, 0);
            path.lineTo(viewWidth - topRightRadius, 0);
            path.quadTo(viewWidth, 0, viewWidth, topRightRadius);
            path.lineTo(viewWidth, viewHeight - bottomRightRadius);
            path.quadTo(viewWidth, viewHeight, viewWidth - bottomRightRadius, viewHeight);
            path.lineTo(bottomLeftRadius, viewHeight);
            path.quadTo(0, viewHeight, 0, viewHeight - bottomLeftRadius);
            path.lineTo(0, topLeftRadius);
            path.quadTo(0, 0, topLeftRadius, 0);
            RectF rectF = new RectF(0.0F, 0.0F, viewWidth, viewHeight);
            // The radii array holds an x,y pair for each corner in the order top-left, top-right,
            // bottom-right, bottom-left.
            path.addRoundRect(rectF, new float[]{(float)topLeftRadius, (float)topLeftRadius, (float)topRightRadius, (float)topRightRadius, (float)bottomRightRadius, (float)bottomRightRadius, (float)bottomLeftRadius, (float)bottomLeftRadius}, Path.Direction.CW);
            G2CornerUtil.canvasClipG2Path(canvas, path, this);
        }

        super.onDraw(canvas);
    }


    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The size is cached here because onDraw reads these fields rather than calling getWidth
        // and getHeight.
        viewWidth = (float)this.getWidth();
        viewHeight = (float)this.getHeight();
    }
    public void setImageViewRadius(int radius){
        // defaultRadius is left unchanged; invalidate triggers a redraw with the new radius.
        topLeftRadius = topRightRadius = bottomRightRadius= bottomLeftRadius = radius;
        invalidate();
    }

}
