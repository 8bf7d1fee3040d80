/*
 * Shows an image behind a square crop window, lets the user pan, pinch-zoom and double-tap-zoom
 * it, and can render the window's contents to a bitmap. Each gesture path updates drawMatrix,
 * passes it through keepInBounds and then hands it to setImageMatrix. On the first global layout
 * that finds a drawable, onGlobalLayout derives the vertical padding, picks the starting scale and
 * centers any focus region. setHorizontalPadding and setClipInfo therefore have to run before that
 * pass. onTouch sends events to the double-tap detector first, then to the pinch detector, then to
 * its own centroid-based dragging.
 */
package com.evmerel.account.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.evmerel.account.R;
import com.evmerel.account.avatar.clip.bean.AvatarLoadCallback;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.utils.MimeUtils;
import com.vivo.ic.VLog;

public class ClipZoomImageView extends ImageView
    implements ScaleGestureDetector.OnScaleGestureListener, View.OnTouchListener,
    ViewTreeObserver.OnGlobalLayoutListener {

  /**
   * Static, so every instance shares it; onGlobalLayout resets it to four times the initial scale.
   */
  public static float MAX_SCALE = 4f;
  /**
   * Static, and reset to twice the initial scale on first layout; a double tap below it zooms in
   * to it, and at or above it zooms back to initScale.
   */
  private static float DOUBLE_TAP_SCALE = 2.0f;
  private int touchSlop;
  /**
   * Cleared after the first layout pass that finds a drawable, so the starting matrix is built
   * only once.
   */
  private boolean isInitialLayout = true;
  private ScaleGestureDetector scaleDetector = null;
  private GestureDetector gestureDetector;
  /**
   * True while a DoubleTapZoomRunner is stepping, so further double taps are ignored until it
   * lands.
   */
  private boolean isAnimating;
  private final Matrix drawMatrix = new Matrix();
  private float lastCenterX;
  private float lastCenterY;
  private boolean isDragging;
  private final float[] matrixValues = new float[9];
  private int horizontalPadding;
  /**
   * Half of the height left over by the square crop box, whose side is getWidth() minus twice
   * horizontalPadding.
   */
  private int verticalPadding;
  // 初始缩放比例，双击缩小时还原到此比例
  private float initScale = 1f;
  private Pair<Integer, Integer> imageSize;
  // focus point and radius in image coordinates
  private float focusX;
  private float focusY;
  private float focusRadius;
  private float minScale;
  /**
   * Pointer count of the previous event; when it changes, the drag baseline is re-seeded so that
   * adding or lifting a finger does not make the image jump.
   */
  private int lastPointerCount;
  private int basePadding;

  public ClipZoomImageView(Context context) {
    this(context, null);
  }

  public ClipZoomImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setScaleType(ScaleType.MATRIX);
    gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
      @Override
      public boolean onDoubleTap(MotionEvent e) {
        if (isAnimating) {
          return true;
        }
        final float x = e.getX();
        final float y = e.getY();
        final float scale = getScale();
        if (scale < DOUBLE_TAP_SCALE) {
          postDelayed(new DoubleTapZoomRunner(DOUBLE_TAP_SCALE, x, y), 16);
          isAnimating = true;
        } else {
          postDelayed(new DoubleTapZoomRunner(initScale, x, y), 16);
          isAnimating = true;
        }
        return true;
      }
    });
    scaleDetector = new ScaleGestureDetector(context, this);
    touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    setOnTouchListener(this);
    basePadding = getResources().getDimensionPixelOffset(R.dimen.bbkaccount_avatar_clip_padding);
  }

  /**
   * On any axis where the image is at least as large as the crop box, shifts it so no gap opens
   * between an image edge and the box; the 0.01 absorbs float error when the sizes are equal.
   * Example: box from 50 to 1030, image from 80 to 1500, so dx becomes -30.
   */
  private void keepInBounds() {
    final RectF rect = this.getMatrixRectF();
    final int width = this.getWidth();
    final int height = this.getHeight();
    float dx = 0;
    float dy = 0;
    if (rect.width() + 0.01 >= width - horizontalPadding * 2) {
      // 图片不小于裁剪框时，限制图片边界不进入裁剪框
      if (rect.left > horizontalPadding) {
        dx = -rect.left + horizontalPadding;
      }
      if (rect.right < width - horizontalPadding) {
        dx = width - horizontalPadding - rect.right;
      }
    }

    if (rect.height() + 0.01 >= height - verticalPadding * 2) {
      if (rect.top > verticalPadding) {
        dy = -rect.top + verticalPadding;
      }
      if (rect.bottom < height - verticalPadding) {
        dy = height - verticalPadding - rect.bottom;
      }
    }
    drawMatrix.postTranslate(dx, dy);
  }

  /**
   * Maps the drawable's intrinsic bounds through drawMatrix; with no drawable the rectangle stays
   * empty.
   */
  private RectF getMatrixRectF() {
    Matrix matrix = this.drawMatrix;
    RectF rect = new RectF();
    Drawable d = getDrawable();
    if (d != null) {
      rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
      matrix.mapRect(rect);
    }
    return rect;
  }

  private boolean isBeyondSlop(float dx, float dy) {
    return Math.sqrt((double) (dx * dx + dy * dy)) >= (double) this.touchSlop;
  }

  /**
   * Rescales focus point and radius from file pixels to drawable pixels using the width ratio
   * only. Example: file width 2000, drawable width 1000, focus (800, 600) radius 200 becomes (400,
   * 300) radius 100.
   */
  private void updateFocusScale(int newWidth, int newHeight) {
    if (imageSize != null && imageSize.first != null && imageSize.second != null) {
      float newScale = (float) newWidth / imageSize.first;
      focusRadius *= newScale;
      focusX = newScale * focusX;
      focusY = newScale * focusY;
    }
  }

  /**
   * drawMatrix only receives uniform scales and translations, so its x scale entry is the current
   * zoom.
   */
  public final float getScale() {
    this.drawMatrix.getValues(this.matrixValues);
    return this.matrixValues[0];
  }

  /**
   * Draws the whole view into a bitmap and then cuts out the crop box; the cut is square, with
   * both sides equal to getWidth() minus twice horizontalPadding.
   */
  public Bitmap getClippedBitmap() {
    Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
    draw(new Canvas(bitmap));
    return Bitmap.createBitmap(bitmap, horizontalPadding, verticalPadding,
        getWidth() - horizontalPadding * 2, getWidth() - horizontalPadding * 2);
  }

  /**
   * Reads the four points as left, top, right and bottom in the callback's picture size and scales
   * them to the file width, writing the results back into the array from getPoints. Bad input
   * returns early and keeps the old focus. Example: points [100, 200, 300, 400], picture width
   * 500, file width 1000 give radius 200 and focus (400, 600).
   */
  public void setClipInfo(String filePath, AvatarLoadCallback callback) {
    if (callback == null) {
      return;
    }
    int[] point = callback.getPoints();
    if (point == null || point.length != 4) {
      VLog.e("ClipZoomImageView", "point is invalid");
      return;
    }
    imageSize = MimeUtils.getImageSize(filePath);
    if (imageSize == null) {
      VLog.e("ClipZoomImageView", "sizePair is null. " + filePath);
      return;
    }
    if (callback.getPicWidth() <= 0 || callback.getPicHeight() <= 0) {
      VLog.e("ClipZoomImageView", "invalid pic size");
      return;
    }
    float scale = imageSize.first / (float) callback.getPicWidth();
    for (int i = 0; i < point.length; i++) {
      point[i] = (int) (point[i] * scale);
    }
    focusRadius = (point[2] - point[0]) / 2f;
    focusX = point[0] + focusRadius;
    focusY = point[1] + focusRadius;
  }

  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    ViewTreeObserver vto = this.getViewTreeObserver();
    vto.addOnGlobalLayoutListener(this);
  }

  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    ViewTreeObserver vto = this.getViewTreeObserver();
    vto.removeGlobalOnLayoutListener(this);
  }

  public void setHorizontalPadding(int hPadding) {
    this.horizontalPadding = hPadding;
  }

  /**
   * Fits the drawable's shorter side to the view width, except in landscape on a tablet or
   * foldable, where the shorter side becomes twice minScreenLen. If the focus lies within
   * minScreenLen of a scaled edge and its scaled radius is smaller, the scale grows to
   * minScreenLen divided by the radius. Example: a 1000x1500 drawable in a 1080-wide view starts
   * at 1.08.
   */
  public void onGlobalLayout() {
    if (isInitialLayout) {
      final Drawable drawable = this.getDrawable();
      if (drawable == null) {
        return;
      }
      this.verticalPadding = (this.getHeight() - (this.getWidth() - this.horizontalPadding * 2)) / 2;
      int width = this.getWidth();
      int height = this.getHeight();
      final int dWidth = drawable.getIntrinsicWidth();
      final int dHeight = drawable.getIntrinsicHeight();
      float scale;
      if (dWidth >= dHeight) {
        scale = (float) getWidth() / (float) dHeight;
      } else {
        scale = (float) getWidth() / (float) dWidth;
      }
      float minScreenLen = getResources().getDimensionPixelOffset(R.dimen.bbkaccount_avatar_clip_padding);
      if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE &&
          (FunctionUtils.isTablet() || FunctionUtils.isFoldable())) {
        float worstWidthScale = 2 * minScreenLen / dWidth;
        float worstHeightScale = 2 * minScreenLen / dHeight;
        scale = Math.max(worstWidthScale, worstHeightScale);
      }
      initScale = scale;
      DOUBLE_TAP_SCALE = initScale * 2;
      MAX_SCALE = initScale * 4;
      drawMatrix.postTranslate((width - dWidth) / 2f, (height - dHeight) / 2f);
      updateFocusScale(dWidth, dHeight);
      // A focus coordinate of zero or less leaves the image centered on that axis.
      final float transX = focusX > 0 ? (dWidth / 2f) - focusX : 0;
      final float transY = focusY > 0 ? (dHeight / 2f) - focusY : 0;
      drawMatrix.postTranslate(transX, transY);
      if (focusX * scale < minScreenLen || focusY * scale < minScreenLen ||
          (dWidth - focusX) * scale < minScreenLen || (dHeight - focusY) * scale < minScreenLen) {
        if (minScreenLen > focusRadius * scale && focusRadius > 0 && minScreenLen / focusRadius > scale) {
          scale = minScreenLen / focusRadius;
        }
      }
      // Scaling about the view center, where the focus now sits, keeps the focus centered.
      drawMatrix.postScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
      setImageMatrix(drawMatrix);
      isInitialLayout = false;
    }
  }

  /**
   * minScale keeps the drawable's shorter side at least twice basePadding, and the factor is
   * clamped to [minScale, MAX_SCALE]. Example: scale 3.8, factor 1.1 gives 4.18 above a MAX_SCALE
   * of 4, so the factor becomes about 1.053.
   */
  public boolean onScale(ScaleGestureDetector detector) {
    if (this.getDrawable() == null) {
      return true;
    } else {
      float scale = getScale();
      float scaleFactor = detector.getScaleFactor();
      float initWidthScale = 2 * basePadding / ((float) getDrawable().getIntrinsicWidth());
      float initHeightScale = 2 * basePadding / ((float) getDrawable().getIntrinsicHeight());
      if (initWidthScale > initHeightScale) {
        this.minScale = initWidthScale;
      } else {
        this.minScale = initHeightScale;
      }

      if ((scale < MAX_SCALE && scaleFactor > 1.0f) || (scale > minScale && scaleFactor < 1.0f)) {
        if (scaleFactor * scale < minScale) {
          scaleFactor = minScale / scale;
        }
        if (scaleFactor * scale > MAX_SCALE) {
          scaleFactor = MAX_SCALE / scale;
        }
        this.drawMatrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
        this.keepInBounds();
        setImageMatrix(drawMatrix);
      }
      return true;
    }
  }

  public boolean onScaleBegin(ScaleGestureDetector detector) {
    return true;
  }

  public void onScaleEnd(ScaleGestureDetector detector) {
  }

  public boolean onTouch(View v, MotionEvent event) {
    // A consumed double tap stops here, so that event never reaches pinching or dragging.
    if (gestureDetector.onTouchEvent(event)) {
      return true;
    }
    scaleDetector.onTouchEvent(event);
    // Panning follows the centroid of all pointers, so a pinch also carries the image along with
    // the fingers' midpoint.
    int pointerCount = event.getPointerCount();
    float sumX = 0;
    float sumY = 0;
    for (int i = 0; i < pointerCount; i++) {
      sumX += event.getX(i);
      sumY += event.getY(i);
    }
    float centerX = sumX / pointerCount;
    float centerY = sumY / pointerCount;
    if (pointerCount != lastPointerCount) {
      this.isDragging = false;
      this.lastCenterX = centerX;
      this.lastCenterY = centerY;
    }
    this.lastPointerCount = pointerCount;
    switch (event.getAction()) {
      case MotionEvent.ACTION_MOVE:
        float deltaX = centerX - lastCenterX;
        float deltaY = centerY - lastCenterY;
        if (!this.isDragging) {
          this.isDragging = this.isBeyondSlop(deltaX, deltaY);
        }

        if (this.isDragging) {
          if (this.getDrawable() != null) {
            final RectF matrixRectF = this.getMatrixRectF();
            // An axis on which the image fits inside the crop box is locked.
            if (matrixRectF.width() <= getWidth() - horizontalPadding * 2) {
              deltaX = 0;
            }
            if (matrixRectF.height() <= getHeight() - verticalPadding * 2) {
              deltaY = 0;
            }
            drawMatrix.postTranslate(deltaX, deltaY);
            this.keepInBounds();
            setImageMatrix(drawMatrix);
          }
        }
        this.lastCenterX = centerX;
        this.lastCenterY = centerY;
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        // The next gesture's first event then re-seeds the drag baseline.
        this.lastPointerCount = 0;
    }
    return true;
  }

  /**
   * Scales by 1.07 or 0.93 about the tap point every 16 ms until the target is reached or passed,
   * then applies the exact ratio and clears isAnimating. Example: from 1.0 to 2.0, eleven steps
   * reach about 2.105, and a final factor of about 0.950 lands on 2.0.
   */
  private class DoubleTapZoomRunner implements Runnable {
    private float targetScale;
    private float stepFactor;
    private float pivotX;
    private float pivotY;

    public DoubleTapZoomRunner(float targetScale, float focusX, float focusY) {
      this.targetScale = targetScale;
      this.pivotX = focusX;
      this.pivotY = focusY;
      if (ClipZoomImageView.this.getScale() < this.targetScale) {
        this.stepFactor = 1.07F;
      } else {
        this.stepFactor = 0.93F;
      }
    }

    public void run() {
      ClipZoomImageView.this.drawMatrix.postScale(this.stepFactor, this.stepFactor, pivotX, pivotY);
      ClipZoomImageView.this.keepInBounds();
      ClipZoomImageView.this.setImageMatrix(ClipZoomImageView.this.drawMatrix);
      float currentScale = ClipZoomImageView.this.getScale();
      if (!((this.stepFactor > 1.0F && currentScale < this.targetScale)
          || (this.stepFactor < 1.0F && this.targetScale < currentScale))) {
        float scale = this.targetScale / currentScale;
        ClipZoomImageView.this.drawMatrix.postScale(scale, scale, this.pivotX, this.pivotY);
        ClipZoomImageView.this.keepInBounds();
        ClipZoomImageView.this.setImageMatrix(ClipZoomImageView.this.drawMatrix);
        ClipZoomImageView.this.isAnimating = false;
      } else {
        ClipZoomImageView.this.postDelayed(this, 16);
      }

    }
  }
}
