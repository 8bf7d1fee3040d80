/*
 * Draws a vertical wheel of strings that the user can drag or fling. It snaps the wheel to whole
 * rows and reports the row that comes to rest at the center. While a finger drags, onTouchEvent
 * changes mScrollOffsetY directly. On release it starts a Scroller, and run(), posted on mHandler
 * every 16 ms, copies the scroller's Y into mScrollOffsetY until it stops, then works out the
 * settled index and calls the listeners. onDraw turns mScrollOffsetY and mSelectedItemPosition
 * into the rows to paint, with optional curve, fading, size scaling and a two-color center band.
 * onSizeChanged derives the item height and scroll limits that the touch, scroll and draw code all
 * rely on, and a separate HandlerThread plays haptic ticks that onDraw requests.
 */
package com.evmerel.account.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.ContentObserver;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.evmerel.account.R;
import com.vivo.ic.SystemUtils;
import com.vivo.ic.VLog;

import java.lang.reflect.Method;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The view is itself the Runnable that mHandler posts, so scroll animation and settling are driven
 * by run() rather than by computeScroll().
 */
public class ScrollNumberPickerJos extends View implements Runnable {

    private static String TAG = "ScrollNumberPickerJos";
    /**
     * Read once per process. Boolean.parseBoolean is true only for the text "true" in any case, so
     * the default "N" leaves it off. When it is on, the constructor replaces the curved and
     * size-change attributes with sDefaultCurved and sDefaultChangeTextSize.
     */
    private static boolean sNumberPickerEnabled = Boolean.parseBoolean(SystemUtils.getSystemProperties("scroll.number.picker", "N"));

    private static boolean sLogEnabled = false;
    /**
     * Static, so setDebug on any instance turns the per-row logs and the red and blue layout
     * overlay on or off for every picker.
     */
    private static boolean sDebug = false;
    private static boolean sDefaultCurved = false;
    private static boolean sDefaultChangeTextSize = false;

    /**
     * onDraw requests haptic ticks only when this system property parses to 1. A value that is not
     * an integer makes Integer.parseInt throw while the class initializes.
     */
    private static final boolean sLraSupported = Integer.parseInt(SystemUtils.getSystemProperties("persist.vivo.support.lra", "0")) == 1;
    private boolean mHapticEnabled = false;
    /**
     * Text of the last row that triggered a tick. onDraw compares against it so each row crossing
     * the center ticks at most once per pass, and ACTION_DOWN seeds it with the current row so the
     * starting row does not tick.
     */
    private String mLastVibrateText = "";

    /**
     * Bound to the looper of the constructing thread, so run() and every scroll step execute on
     * that thread, normally the UI thread.
     */
    private final Handler mHandler = new Handler();
    private HandlerThread mVibrateThread;
    private Handler mVibrateHandler;
    private Vibrator mVibrator;
    /**
     * Cached result of the reflective lookup in vibrate(), so the lookup happens only on the first
     * tick.
     */
    private Method mVibrateMethod;
    private Context mContext;

    /**
     * Rows shown by the wheel. The constructor fills it from the year string array until setData
     * or setRangeItems replaces it. Several methods read index 0 or use size() as a divisor, so
     * they expect it to be non-empty.
     */
    private List<String> mData;
    /**
     * Always mVisibleItemCount + 2. The extra rows cover the partly visible rows entering at the
     * top and bottom while scrolling. The half value is integer division, e.g. 7 / 2 = 3.
     */
    private int mDrawnItemCount;
    private int mHalfDrawnItemCount;
    /**
     * Line height of the item font at mItemTextSize. Only onMeasure uses it, to size the view.
     */
    private int mTextMaxHeight;
    /**
     * Baseline y that places text vertically centered in the content area, set in
     * updateDrawnCenterX.
     */
    private int mDrawnCenterY;
    /**
     * Content height divided by the visible count. It is zero until the first onSizeChanged, and
     * run() returns early while it is zero.
     */
    private int mItemHeight;
    private int mHalfItemHeight;

    /**
     * Anchor row, shown at the center when mScrollOffsetY is 0. Scrolling does not change it; only
     * setters and setData do.
     */
    private int mSelectedItemPosition;
    /**
     * Row that last came to rest at the center, written by run() after each scroll settles.
     */
    private int mCurrentItemPosition;

    private Scroller mScroller;
    /**
     * Limits passed to Scroller.fling and used to clamp the final Y when the wheel is not cyclic.
     * In cyclic mode they span the whole int range.
     */
    private int mMinFlingY;
    private int mMaxFlingY;
    /**
     * Velocities in pixels per second, as computed over 1000 ms in ACTION_UP. Below the minimum, a
     * release snaps instead of flinging.
     */
    private int mMinFlingVelocity = 150;
    private int mMaxFlingVelocity = 6000;

    private int mCenterX;
    private int mCenterY;

    private VelocityTracker mVelocityTracker;

    private Paint mPaint;
    private int mMaxTextWidth;

    private Rect mContentRect;

    private Rect mTopIndicatorRect;
    private Rect mBottomIndicatorRect;
    /**
     * Passed as the first argument of the reflective vibrate call. While it is 0, onDraw never
     * posts a tick.
     */
    private int mVibrateNumber = 0;

    /**
     * mIsMoving turns true on the first ACTION_MOVE and false when run() settles. mIsFlinging
     * widens the tick window in onDraw from 20 to 60 pixels during a fling.
     */
    private boolean mIsMoving = false;
    private boolean mIsFlinging = false;

    /**
     * Original ASCII numbers given to setRangeItems, index for index with mData.
     * notifySelectChanged maps localized rows back to these.
     */
    private List<String> mStorageNumberList = new ArrayList<>();
    private boolean mNumeric;
    private float mItemTextSizeRatio = 0.65f;  // ratio of the smallest item text size to the item text size
    /**
     * Smallest text size used by the size-scaling draw mode, e.g. 36 * 0.65 = 23.4, stored as 23.
     */
    private int mItemTextSizeMin ;
    private Locale mLocale;

    private int mIndicatorColor;
    private int mIndicatorSize;
    private boolean mIndicator;

    /**
     * Band one row tall centered on mCenterY. The two-pass draw clips against it, and the curtain
     * fill paints it.
     */
    private Rect mCurtainRect;
    private boolean mCurtain;
    private int mCurtainColor;

    private boolean mAtmospheric;
    private boolean mCurved;
    private boolean mChangeTextSize;
    private boolean mCyclic;
    /**
     * 1 aligns text left, 2 right, any other value centers it. The same codes pick the x pivot in
     * onDraw's curve math.
     */
    private int mItemAlign;
    private int mDrawnCenterX;
    /**
     * Half the content height. Used as the radius of the imaginary drum in the curve math.
     */
    private int mRadius;

    private Camera mCamera;
    private Matrix mRotateMatrix;
    private Matrix mTranslateMatrix;

    private int mSelectedItemTextColor;
    private int mItemTextColor;
    private int mItemTextSize;
    private int mItemSelectedTextSize;

    private int mItemSpace;
    private OnItemSelectedListener mOnItemSelectedListener;
    private OnSelectChangedListener mSelectChangedListener;
    private OnWheelChangeListener mOnWheelChangeListener;
    private boolean mSameWidth;
    private int mMaximumWidthTextPosition;
    private String mMaximumWidthText;
    /**
     * Pixel offset of the wheel from the anchor row. Dragging down raises it, and each mItemHeight
     * of positive offset moves the centered row one index earlier: -offset / mItemHeight +
     * mSelectedItemPosition.
     */
    private int mScrollOffsetY;
    private int mVisibleItemCount;
    /**
     * Cleared on every move. ACTION_UP only starts the snap or fling scroll while it is false.
     */
    private boolean mFlingDisabled;
    /**
     * Set when a touch-down stops a running scroll, so run() skips the settle and selection
     * callbacks for the interrupted position. ACTION_UP clears it.
     */
    private boolean mIsFlingAborted;
    /**
     * Row that was settled before the latest settle. run() hands it to notifySelectChanged as the
     * previous value.
     */
    private int mPreviousPosition;
    /**
     * Y of the last move that was applied. Moves under one pixel do not update it, so small
     * motions add up instead of being lost.
     */
    private int mLastTouchY;
    /**
     * Text size and row gap applied by setRangeItems when the list is not numeric.
     */
    private int mStringTextSize;
    private int mStringTextGap;

    /**
     * Runs on a Handler of the constructing thread and re-reads the system haptic setting whenever
     * it changes, so a tick honors the current setting.
     */
    private ContentObserver mHapticObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            // The default of 1 treats a missing setting as enabled.
            mHapticEnabled = Settings.System.getInt(mContext.getContentResolver(), "haptic_feedback_enabled", 1) != 0;
        }
    };

    /**
     * Uses the NumberPickerStyle theme attribute as the default style, so a theme can supply
     * values the layout leaves out.
     */
    public ScrollNumberPickerJos(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.NumberPickerStyle);
    }

    /**
     * Reads every attribute before checkVisibleItemCount, which may throw for counts below 2 or
     * bump even counts. The Paint must exist before updateTextAlign and updateTextSizes, which
     * measure with it. updateTextSizes may read mData.get(0), so the year array must not be empty.
     * Haptic watching starts here, before the view is attached.
     */
    public ScrollNumberPickerJos(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        mContext = context;
        // The array is recycled right after the reads below, so every attribute must be read
        // before that point.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ScrollNumberPickerJos, defStyleAttr, 0);
        mData = Arrays.asList(getResources().getStringArray(R.array.year));
        mItemTextSize = typedArray.getDimensionPixelSize(R.styleable.ScrollNumberPickerJos_itemTextSize, 36);
        mItemTextSizeMin = (int) (mItemTextSize * mItemTextSizeRatio);
        mVisibleItemCount = typedArray.getInt(R.styleable.ScrollNumberPickerJos_visibleItemCount, 5);
        mSelectedItemPosition = typedArray.getInt(R.styleable.ScrollNumberPickerJos_selectedItemPosition, 0);
        mSameWidth = typedArray.getBoolean(R.styleable.ScrollNumberPickerJos_sameWidth, false);
        mMaximumWidthTextPosition = typedArray.getInt(R.styleable.ScrollNumberPickerJos_maximumWidthTextPosition, -1);
        mMaximumWidthText = typedArray.getString(R.styleable.ScrollNumberPickerJos_maximumWidthText);
        mSelectedItemTextColor = typedArray.getColor(R.styleable.ScrollNumberPickerJos_selectedItemTextColor, 0xFF0000FF);
        mItemTextColor = typedArray.getColor(R.styleable.ScrollNumberPickerJos_itemTextColor, 0xFF888888);
        // Default spacing comes from a dimension resource, while text size and string size default
        // to raw pixel values.
        mItemSpace = typedArray.getDimensionPixelSize(R.styleable.ScrollNumberPickerJos_itemSpace, getResources().getDimensionPixelSize(R.dimen.ScrollNumberPickerJos_paddingcenter));
        mCyclic = typedArray.getBoolean(R.styleable.ScrollNumberPickerJos_cyclic, true);
        mIndicator = typedArray.getBoolean(R.styleable.ScrollNumberPickerJos_indicator, false);
        mIndicatorColor = typedArray.getColor(R.styleable.ScrollNumberPickerJos_indicatorColor, 0xFFEE3333);
        mIndicatorSize = typedArray.getDimensionPixelSize(R.styleable.ScrollNumberPickerJos_indicatorSize,
                getResources().getDimensionPixelSize(R.dimen.ScrollNumberPickerJos_indicator_size));
        mCurtain = typedArray.getBoolean(R.styleable.ScrollNumberPickerJos_curtain, false);
        mCurtainColor = typedArray.getColor(R.styleable.ScrollNumberPickerJos_curtainColor, 0x88FFFFFF);
        mAtmospheric = typedArray.getBoolean(R.styleable.ScrollNumberPickerJos_atmospheric, false);
        mCurved = typedArray.getBoolean(R.styleable.ScrollNumberPickerJos_curved, false);
        mChangeTextSize = typedArray.getBoolean(R.styleable.ScrollNumberPickerJos_itemSelectedTextSizeChanged, false);
        mItemAlign = typedArray.getInt(R.styleable.ScrollNumberPickerJos_itemTextAlign, 0);
        mStringTextGap = typedArray.getDimensionPixelSize(R.styleable.ScrollNumberPickerJos_stringTextGap,
                getResources().getDimensionPixelSize(R.dimen.ScrollNumberPickerJos_stringTextGap));
        mStringTextSize = typedArray.getDimensionPixelSize(R.styleable.ScrollNumberPickerJos_stringTextSize, 18);
        typedArray.recycle();

        // Must run before anything reads mDrawnItemCount or mHalfDrawnItemCount.
        checkVisibleItemCount();

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.LINEAR_TEXT_FLAG);
        mPaint.setTextSize(mItemTextSize);

        updateTextAlign();
        updateTextSizes();

        // When the system flag is on, these two override whatever the attributes set.
        if (sNumberPickerEnabled) {
            mCurved = sDefaultCurved;
            mChangeTextSize = sDefaultChangeTextSize;
        }

        // A decelerate factor of 3 makes snap and fling scrolls slow down sharply near their end.
        mScroller = new Scroller(context, new DecelerateInterpolator(3.f));

        mContentRect = new Rect();
        mTopIndicatorRect = new Rect();
        mBottomIndicatorRect = new Rect();
        mCurtainRect = new Rect();

        mCamera = new Camera();
        mRotateMatrix = new Matrix();
        mTranslateMatrix = new Matrix();
        // mCurrentItemPosition is still 0 here, so the first settle compares against row 0.
        mPreviousPosition = getCurrentItemPosition();

        mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        startVibrateWatch();
    }

    /** Starts the vibrate looper, reads the haptic feedback setting and follows its changes. */
    private void startVibrateWatch() {
        // HandlerThread.getLooper waits until the thread is running, so the thread must start
        // before initVibrateHandler builds a Handler on its looper.
        mVibrateThread = new HandlerThread("vibrate");
        mVibrateThread.start();
        initVibrateHandler();
        mHapticEnabled = Settings.System.getInt(mContext.getContentResolver(), "haptic_feedback_enabled", 1) != 0;
        mContext.getContentResolver().registerContentObserver(Settings.System.getUriFor("haptic_feedback_enabled"), false, mHapticObserver);
    }

    /**
     * Places two bars, each mIndicatorSize tall, on the row boundaries at mCenterY plus and minus
     * half a row. With center 150, half row 25 and size 4, they cover y 173 to 177 and 123 to 127.
     * When indicators are off, the rects keep their old values until setIndicator calls this
     * again.
     */
    private void updateIndicatorRects() {
        if (!mIndicator) {
            return;
        }

        int offset = mIndicatorSize / 2;
        int topLineY = mCenterY + mHalfItemHeight;
        int bottomLineY = mCenterY - mHalfItemHeight;

        mTopIndicatorRect.set(mContentRect.left, topLineY - offset, mContentRect.right, topLineY + offset);
        mBottomIndicatorRect.set(mContentRect.left, bottomLineY - offset, mContentRect.right, bottomLineY + offset);
    }

    /**
     * Skipped only when both the curtain is off and the selected color is -1. onDraw takes its
     * single-pass path under that color condition and then does not clip to the band.
     */
    private void updateCurtainRect() {
        if (!mCurtain && mSelectedItemTextColor == -1) {
            return;
        }
        mCurtainRect.set(mContentRect.left, mCenterY - mHalfItemHeight, mContentRect.right, mCenterY + mHalfItemHeight);
    }

    /**
     * Returns the pixel delta that moves an offset onto a row boundary, given the remainder of the
     * offset modulo mItemHeight. With a row of 100: a remainder of -30 gives +30 (back to the
     * nearer row), while -70 exceeds half a row and gives -100 + 70 = -30 (on to the next row).
     * The direction of the full-row step follows the sign of mScrollOffsetY.
     */
    private int computeScrollCorrection(int flingIncorrect) {
        if (Math.abs(flingIncorrect) > mHalfItemHeight) {
            return (mScrollOffsetY < 0 ? -mItemHeight : mItemHeight) - flingIncorrect;
        }

        return -flingIncorrect;
    }

    /**
     * The x anchor follows the align code so it matches the Paint alignment set in
     * updateTextAlign.
     */
    private void updateDrawnCenterX() {
        switch (mItemAlign) {
            case 1:
                mDrawnCenterX = mContentRect.left;
                break;
            case 2:
                mDrawnCenterX = mContentRect.right;
                break;
            default:
                mDrawnCenterX = mCenterX;
        }

        // ascent is negative, so with ascent -30 and descent 8 the baseline sits 11 px below
        // mCenterY, centering the glyphs.
        mDrawnCenterY = (int) (mCenterY - ((mPaint.ascent() + mPaint.descent()) / 2.f));
    }

    /**
     * In non-cyclic mode, offsets run from the first row down to the last. With 10 rows, row
     * height 100 and anchor 3, min is -600 (index 6 + 3 = 9) and max is 300 (index -3 + 3 = 0).
     */
    private void updateScrollBounds() {
        int scrollOffset = mSelectedItemPosition * mItemHeight;
        mMinFlingY = mCyclic ? Integer.MIN_VALUE : -mItemHeight * (mData.size() - 1) + scrollOffset; // if cycle, any value is allowed
        mMaxFlingY = mCyclic ? Integer.MAX_VALUE : scrollOffset; // if cycle, any value is allowed
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters the observer and stops the vibrate looper when detached. onAttachedToWindow
        // restores both because mVibrateThread is nulled here.
        if (mHapticObserver != null) {
            mContext.getContentResolver().unregisterContentObserver(mHapticObserver);
        }
        if (mVibrateThread != null) {
            mVibrateThread.quit();
            mVibrateThread = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the vibrate looper and the observer when the view is attached again after a detach.
        if (mVibrateThread == null) {
            startVibrateWatch();
        }
    }

    /**
     * How far a row at this angle sits behind the front of the drum. With radius 200 and 45
     * degrees: 200 - 141 = 59.
     */
    private float computeCurveDepth(float angle) {
        return (float) (mRadius - Math.cos(Math.toRadians(angle)) * mRadius);
    }

    /**
     * Vertical distance from the drum center for this angle. Negative angles give negative
     * heights, e.g. -45 degrees at radius 200 gives about -141.
     */
    private float computeCurveHeight(float angle) {
        return (float) (Math.sin(Math.toRadians(angle)) * mRadius);
    }

    /**
     * Paints mDrawnItemCount rows around the center for the current offset, then the curtain, the
     * indicators and the debug padding. Paint state is shared across rows, so each pass sets
     * color, size and weight before drawing, and the text size is reset at the end for measurement
     * code.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (mOnWheelChangeListener != null) {
            mOnWheelChangeListener.onScrollOffsetChanged(mScrollOffsetY);
        }

        // First row index relative to the anchor. With offset -250, row height 100 and half count
        // 3: 250 / 100 - 3 = -1, so with anchor 3 the loop draws indices 2 to 8, and index 5 lands
        // on the center, matching run().
        int drawnDataStartPos = -mScrollOffsetY / mItemHeight - mHalfDrawnItemCount;
        for (int drawnDataPos = drawnDataStartPos + mSelectedItemPosition, drawnOffsetPos = -mHalfDrawnItemCount;
             drawnDataPos < drawnDataStartPos + mSelectedItemPosition + mDrawnItemCount;
             drawnDataPos++, drawnOffsetPos++) {
            String data = "";
            if (mCyclic) {
                int actualSize = mData.size();
                // Double modulo keeps negative indices in range. With 10 rows, index -2 gives (-2
                // + 10) % 10 = 8.
                int itemIndex = ((drawnDataPos % actualSize) + actualSize) % actualSize;
                data = String.valueOf(mData.get(itemIndex));
            } else if (isValidPosition(drawnDataPos)) {
                data = String.valueOf(mData.get(drawnDataPos));
            }
            mPaint.setColor(mItemTextColor);
            mPaint.setStyle(Paint.Style.FILL);

            if (sDebug) {
                Log.d(TAG, "data:" + data + "  drawnDataStartPos:" + drawnDataStartPos + "  mScrollOffsetY:" + mScrollOffsetY +
                        "   mItemHeight:" + mItemHeight + "  mHalfDrawnItemCount:" + mHalfDrawnItemCount + "  drawnDataPos+" + drawnDataPos + "   mSelectedItemPosition:" + mSelectedItemPosition + "   drawnOffsetPos:" + drawnOffsetPos + "   mDrawnItemCount:" + mDrawnItemCount);
            }

            // The remainder shifts every row by the partial scroll. An offset of -250 adds -50, so
            // rows sit half a row above their slots.
            int mDrawnItemCenterY = mDrawnCenterY + (drawnOffsetPos * mItemHeight) + (mScrollOffsetY % mItemHeight);

            float distanceToCenter = 0;
            if (mCurved) {
                // Correct ratio of item's drawn center to wheel's center:
                float ratio = (mDrawnCenterY - Math.abs(mDrawnCenterY - mDrawnItemCenterY) - mContentRect.top) * 1.0f
                        / (mDrawnCenterY - mContentRect.top);

                // Correct unit:
                int unit = 0;
                // The sign makes rows below the center tilt one way and rows above tilt the other.
                if (mDrawnItemCenterY > mDrawnCenterY) {
                    unit = 1;
                } else if (mDrawnItemCenterY < mDrawnCenterY) {
                    unit = -1;
                }

                // The ratio is 1 at the center and falls toward 0 at the content top's distance,
                // so the angle grows to 90 degrees at the edge. With center 200, top 0 and a row
                // at 300: the ratio is 0.5 and the unit is 1, giving -45 degrees.
                float degree = -(1.0f - ratio) * 90 * unit;
                if (degree < -90) {
                    degree = -90;
                }

                if (degree > 90) {
                    degree = 90;
                }

                distanceToCenter = computeCurveHeight(degree);
                // The rotation pivot follows the text alignment, so left or right aligned text
                // turns about its own anchor edge.
                int transX = mCenterX;
                switch (mItemAlign) {
                    case 1:
                        transX = mContentRect.left;
                        break;
                    case 2:
                        transX = mContentRect.right;
                        break;
                }

                    // With center 200, radius 200 and -45 degrees, the pivot sits at about 341,
                    // where the curved row is drawn.
                    float transY = mCenterY - distanceToCenter;

                    // Camera transforms act about the origin, so both matrices are wrapped in a
                    // translate to the pivot and back, and save and restore keep the shared Camera
                    // unchanged for the next row.
                    mCamera.save();
                    mCamera.rotateX(degree);
                    mCamera.getMatrix(mRotateMatrix);
                    mCamera.restore();
                    mRotateMatrix.preTranslate(-transX, -transY);
                    mRotateMatrix.postTranslate(transX, transY);

                    mCamera.save();
                    // Pushes the row back by the curve depth so that rows farther from the center
                    // look smaller.
                    mCamera.translate(0, 0, computeCurveDepth(degree));
                    mCamera.getMatrix(mTranslateMatrix);
                    mCamera.restore();
                    mTranslateMatrix.preTranslate(-transX, -transY);
                    mTranslateMatrix.postTranslate(transX, transY);
                    // The rotation and depth matrices are combined here, and the draw passes below
                    // apply the result through canvas.concat.
                    mRotateMatrix.postConcat(mTranslateMatrix);
            }

            if (mAtmospheric) {
                // Alpha is 255 at the center and falls linearly to 0 at a distance of
                // mDrawnCenterY. With center 200, a row 50 px away gets 150 / 200 * 255 = 191, and
                // farther rows are clamped to 0.
                int alpha = (int) ((mDrawnCenterY - Math.abs(mDrawnCenterY - mDrawnItemCenterY)) * 1.0f / mDrawnCenterY * 255);
                alpha = alpha < 0 ? 0 : alpha;
                mPaint.setAlpha(alpha);
            }

            // Correct item's drawn centerY base on curved state:
            int drawnCenterY = (int) (mCurved ? mDrawnCenterY - distanceToCenter : mDrawnItemCenterY);
            if (sDebug) {
                Log.d(TAG, "data:" + data + "   =====drawnCenterY:" + drawnCenterY + "   mDrawnCenterY:" + mDrawnCenterY + "  distanceToCenter:" + distanceToCenter + "   mDrawnItemCenterY:" + mDrawnItemCenterY);
            }
            // A tick needs device support, an active gesture, a row not ticked yet, a row within
            // 20 px of the center (60 while flinging) and a nonzero vibrate number. The work goes
            // to the vibrate thread so drawing is not held up.
            if (sLraSupported && mIsMoving && !data.equals(mLastVibrateText)) {
                int checkYOffset = (mIsFlinging) ? 60 : 20;
                if (Math.abs(drawnCenterY - mDrawnCenterY) < checkYOffset && mVibrateNumber != 0) {
                    // The text is recorded even when haptics are off, so turning them on
                    // mid-scroll does not tick the row already passed.
                    mLastVibrateText = data;
                    if (mHapticEnabled) {
                        mVibrateHandler.sendEmptyMessage(0);
                    }
                }
            }

            // Judges need to draw different color for items based on visible region and curtain area
            // and draw text for items
            if (mSelectedItemTextColor == -1 && mItemSelectedTextSize == 0) {
                // Single pass in the unselected color, clipped only to the content area.
                canvas.save();
                canvas.clipRect(mContentRect);
                if (mCurved) {
                    canvas.concat(mRotateMatrix);
                }
                canvas.drawText(data, mDrawnCenterX, drawnCenterY, mPaint);
                canvas.restore();
            } else {
                // Two passes: the first paints the text outside the center band in the item color,
                // the second paints it inside the band in the selected color. A row crossing the
                // band edge therefore shows both colors.
                canvas.save();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Font variation settings exist only from API 26. They set the weight axis,
                    // 600 here and 700 in the selected pass.
                    mPaint.setFontVariationSettings("'wght' 600");
                }
                mPaint.setTextSize(mItemTextSize);
                if (mCurved) {
                    canvas.concat(mRotateMatrix);
                }

                // DIFFERENCE removes the band from the clip, so this pass cannot paint over the
                // selected area.
                canvas.clipRect(mCurtainRect, Region.Op.DIFFERENCE);
                // scale item's text size by its distance to the center
                if (mChangeTextSize) {
                    // Size grows from the minimum at y 0 to full size at the center, then shrinks
                    // back to the minimum at twice the center. With sizes 36 and 23 and a row at
                    // half the center height: 23 + 13 * 0.5 = 29.5, drawn at 29.
                    float textSize;
                    if (drawnCenterY <= mDrawnCenterY) {
                        textSize = (mItemTextSizeMin + (mItemTextSize - mItemTextSizeMin) * (Math.abs(Math.max(drawnCenterY, 0)) / (float) mDrawnCenterY));
                    } else {
                        textSize = (mItemTextSize - (mItemTextSize - mItemTextSizeMin) * ((float) (drawnCenterY - mDrawnCenterY) / (float) (mDrawnCenterY)));
                    }
                    mPaint.setTextSize((int) textSize);

                    if (sDebug) {
                        Log.d(TAG, "dataA:" + data + "  mDrawnCenterX:" + mDrawnCenterX + "  drawnCenterY:" + drawnCenterY + "   textSize:" + textSize + "  mHalfItemHeight:" + mHalfItemHeight + "  mItemTextSizeMin:" + mItemTextSizeMin + "  mItemTextSize:" + mItemTextSize);
                    }
                }
                canvas.drawText(data, mDrawnCenterX, drawnCenterY, mPaint);
                canvas.restore();

                // The selected pass uses mItemSelectedTextSize only when it is nonzero; otherwise
                // it keeps the size left by the first pass.
                canvas.save();
                if (mItemSelectedTextSize != 0) {
                    mPaint.setTextSize(mItemSelectedTextSize);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    mPaint.setFontVariationSettings("'wght' 700");
                }
                mPaint.setColor(mSelectedItemTextColor);
                if (mCurved) {
                    canvas.concat(mRotateMatrix);
                }
                // Clipping to the band limits the selected color to the center row's area, however
                // far the text extends.
                canvas.clipRect(mCurtainRect);

                if (sDebug) {
                    Log.d(TAG, "dataB:" + data + "  mDrawnCenterX:" + mDrawnCenterX + "  drawnCenterY:" + drawnCenterY);
                }
                
                canvas.drawText(data, mDrawnCenterX, drawnCenterY, mPaint);
                canvas.restore();
            }

            if (sDebug) {
                // The debug overlay draws each row's slot line and box from mCenterY, without the
                // scroll remainder, so they stay fixed while text moves.
                canvas.save();
                canvas.clipRect(mContentRect);
                mPaint.setColor(0xFFEE3333);

                // draw horizontal line through the item's center
                int lineStartY = mCenterY + (drawnOffsetPos * mItemHeight);
                if (sDebug) {
                    Log.d(TAG, "lineCenterY:" + lineStartY + "   ");
                }
                canvas.drawLine(mContentRect.left, lineStartY, mContentRect.right, lineStartY, mPaint);

                // draw rectangle for items
                mPaint.setColor(0xFF3333EE);
                mPaint.setStyle(Paint.Style.STROKE);
                final int startX = mContentRect.left;
                int startY = lineStartY - mHalfItemHeight;
                int endX = mContentRect.right;
                int endY = startY + mItemHeight;
                canvas.drawRect(startX, startY, endX, endY, mPaint);
                canvas.restore();
            }
        }

        // Drawn after the rows, so a translucent curtain color tints the selected text.
        if (mCurtain) {
            mPaint.setColor(mCurtainColor);
            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawRect(mCurtainRect, mPaint);
        }

        if (mIndicator) {
            mPaint.setColor(mIndicatorColor);
            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawRect(mTopIndicatorRect, mPaint);
            canvas.drawRect(mBottomIndicatorRect, mPaint);
        }

        // draw padding areas for debugging
        if (sDebug) {
            mPaint.setColor(0x4433EE33);
            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawRect(0, 0, getPaddingLeft(), getHeight(), mPaint);
            canvas.drawRect(0, 0, getWidth(), getPaddingTop(), mPaint);
            canvas.drawRect(getWidth() - getPaddingRight(), 0, getWidth(), getHeight(), mPaint);
            canvas.drawRect(0, getHeight() - getPaddingBottom(), getWidth(), getHeight(), mPaint);
        }
        // Leaves the Paint at the base size for updateTextSizes and later draws.
        mPaint.setTextSize(mItemTextSize);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Correct sizes of wheel
        int resultWidth = mMaxTextWidth;
        int resultHeight = mTextMaxHeight * mVisibleItemCount + mItemSpace * (mVisibleItemCount - 1);

        // shrink the height when curved
        if (mCurved) {
            // In curved mode the height shrinks by 1.3, so 290 becomes 223, because tilted rows
            // take less space.
            resultHeight = (int) (resultHeight / 1.3f);
        }

        if (sDebug) {
            Log.i(TAG, "Wheel's content size is (" + resultWidth + ":" + resultHeight + ")");
        }

        resultWidth += getPaddingLeft() + getPaddingRight();
        resultHeight += getPaddingTop() + getPaddingBottom();
        if (sDebug) {
            Log.i(TAG, "Wheel's size is (" + resultWidth + ":" + resultHeight + ")");
        }

        // The spec then caps or replaces these sizes through resolveSize below.
        resultWidth = resolveSize(widthMode, widthSize, resultWidth);
        resultHeight = resolveSize(heightMode, heightSize, resultHeight);
        setMeasuredDimension(resultWidth, resultHeight);
    }

    /**
     * Resolve the size from the measure spec.
     *
     * @param specMode The measured spec mode.
     * @param specSize The measured size.
     * @param desired  The preferred size of the view.
     * @return The final size of the view.
     */
    private int resolveSize(int specMode, int specSize, int desired) {
        // With AT_MOST 200 and a desired 290, the result is 200. EXACTLY ignores the desired
        // value.
        int resultSize;
        switch (specMode) {
            case MeasureSpec.EXACTLY:
                // No choice. Do what we are told.
                resultSize = specSize;
                break;
            case MeasureSpec.AT_MOST:
                // Don't be larger than specSize.
                resultSize = Math.min(desired, specSize);
                break;
            case MeasureSpec.UNSPECIFIED:
            default:
                resultSize = desired;
                break;
        }
        return resultSize;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mContentRect.set(getPaddingLeft(), getPaddingTop(),
                getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        mCenterX = mContentRect.centerX();
        mCenterY = mContentRect.centerY();
        updateDrawnCenterX();
        mRadius = mContentRect.height() / 2;
        // Row height comes from the view height, not the text, so a view taller than measured
        // spreads the rows out. For example, 300 / 5 gives 60.
        mItemHeight = mContentRect.height() / mVisibleItemCount;
        mHalfItemHeight = mItemHeight / 2;
        updateScrollBounds();
        updateIndicatorRects();
        updateCurtainRect();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mIsFlinging = false;
                // Reads mData at mCurrentItemPosition, which must be a valid index when a gesture
                // starts.
                mLastVibrateText = mData.get(mCurrentItemPosition);
                mLastTouchY = (int) event.getY();
                if (getParent() != null) {
                    // Keeps scrolling parents from taking over the vertical drag. Up and cancel
                    // release this.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mVelocityTracker == null) {
                    mVelocityTracker = VelocityTracker.obtain();
                } else {
                    mVelocityTracker.clear();
                }
                mVelocityTracker.addMovement(event);
                // Stopping mid-fling leaves the offset where it is. mIsFlingAborted keeps the
                // pending run() from settling and reporting that spot.
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                    mIsFlingAborted = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                mIsMoving = true;
                mFlingDisabled = false;
                // Relies on ACTION_DOWN having created the tracker.
                mVelocityTracker.addMovement(event);
                // Handle Scrolling
                if (mOnWheelChangeListener != null) {
                    // 1: dragging
                    mOnWheelChangeListener.onScrollStateChanged(1);
                }
                float dy = event.getY() - (float) mLastTouchY;
                // Returning early keeps mLastTouchY unchanged, so sub-pixel motions add up until
                // they reach a full pixel.
                if (Math.abs(dy) < 1.0F) {
                    return true;
                }
                mScrollOffsetY += dy;
                mLastTouchY = (int) event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                if (!mFlingDisabled) {
                    mVelocityTracker.addMovement(event);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.DONUT) {
                        // Units of 1000 give pixels per second. From API 4, the result is capped
                        // at mMaxFlingVelocity.
                        mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                    } else {
                        mVelocityTracker.computeCurrentVelocity(1000);
                    }
                    mIsFlingAborted = false;
                    int velocity = (int) mVelocityTracker.getYVelocity();
                    // A release faster than 150 px/s flings; slower ones snap.
                    if (Math.abs(velocity) > mMinFlingVelocity) {
                        // Fling
                        mIsFlinging = true;
                        mScroller.fling(0, mScrollOffsetY, 0, velocity, 0, 0, mMinFlingY, mMaxFlingY);
                        // The fling end point is shifted onto a row boundary, so the wheel always
                        // stops on a whole row.
                        mScroller.setFinalY(mScroller.getFinalY() + computeScrollCorrection(mScroller.getFinalY() % mItemHeight));
                    } else {
                        // Drag
                        mScroller.startScroll(0, mScrollOffsetY, 0, computeScrollCorrection(mScrollOffsetY % mItemHeight));
                    }

                    // Without cycling, the snapped end point is pulled back inside the first and
                    // last rows, since the correction can step past a fling bound.
                    if (!mCyclic) {
                        int finalY = mScroller.getFinalY();
                        if (finalY > mMaxFlingY) {
                            mScroller.setFinalY(mMaxFlingY);
                        } else {
                            if (finalY < mMinFlingY) {
                                mScroller.setFinalY(mMinFlingY);
                            }
                        }
                    }
                    // Starts the run() loop, which advances the scroller every 16 ms and settles
                    // once it finishes.
                    mHandler.post(this);
                    if (mVelocityTracker != null) {
                        mVelocityTracker.recycle();
                        mVelocityTracker = null;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // Releases the parent lock and the tracker without starting any scroll.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }

                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Tells the select-change listener when the settled row differs from the previous one. For
     * numeric lists in the five special languages, it maps localized rows back to their stored
     * ASCII numbers. It also updates the content description and sends an accessibility selection
     * event. Nothing happens without a listener.
     */
    protected void notifySelectChanged(int position, String curStr, String selectItem) {
        // Equal strings mean the wheel settled back on the same row, so nothing is reported.
        if (curStr != null && selectItem != null && curStr.equals(selectItem)) {
            return;
        }
        String resultStr = curStr;
        String resultItem = selectItem;
        if (mSelectChangedListener != null) {
            try {
                // The locale is re-read here only to keep mLocale current; the mapping uses the
                // shared index between mData and mStorageNumberList.
                if (mNumeric && isLocalNumChanged2()) {
                    Configuration config = Resources.getSystem().getConfiguration();
                    mLocale = config.locale;

                    // map the localized digits back to the stored numbers
                    int curIndex = mData.indexOf(curStr);
                    // If mData holds the localized form of "7" at index 2, the stored list yields
                    // "7" at index 2.
                    resultStr = mStorageNumberList.get(curIndex);
                    int selectIndex = mData.indexOf(selectItem);
                    resultItem = mStorageNumberList.get(selectIndex);
                }
            } catch (Exception exception) {
                logDebug("onSelectChanged, curStr:" + resultStr + " mStorageNumberListSize:"
                        + mStorageNumberList.size() + " mSelectListSize:" + mData.size());
            }

            logDebug("onSelectChanged, mIsNumFlag:" + mNumeric
                    + " isLocalNumChanged:" + isLocalNumChanged2()
                    + " curStr:" + resultStr + "  selectItem:" + resultItem
                    + "   mItemTextSize:" + mItemTextSize
                    + "  mItemSpace:" + mItemSpace
                    + "  mItemHeight:" + mItemHeight
                    + "  mStringTextSize:" + mStringTextSize
                    + "  mItemTextSizeMin:" + mItemTextSizeMin
                    + "  mTextMaxHeight:" + mTextMaxHeight
                    + "  mStringTextGap:" + mStringTextGap
            );
            // The current row's text becomes the spoken description before the selection event, so
            // accessibility services read the new value.
            this.setContentDescription(resultStr);
            sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
            // The previous row comes first and the current row second, matching the argument order
            // used by run().
            mSelectChangedListener.onSelectChanged(resultItem, resultStr);
        }
    }

    @Override
    public void run() {
        // No rows means no index to settle on, and mData.size() is used as a divisor below.
        if (mData == null || mData.size() == 0) {
            return;
        }
        if (mScroller.isFinished() && !mIsFlingAborted) {
            mIsMoving = false;
            if (mItemHeight == 0) {
                return;
            }

            // With 10 rows and anchor 3: offset -250 gives 2 + 3 = 5; offset 450 with anchor 0
            // gives -4, which the next line turns into 6.
            int position = (-mScrollOffsetY / mItemHeight + mSelectedItemPosition) % mData.size();
            position = position < 0 ? position + mData.size() : position;
            if (sDebug) {
                logDebug(position + " :" + this.mData.get(position) + " : " + mScrollOffsetY);
            }
            mCurrentItemPosition = position;
            if (mOnItemSelectedListener != null) {
                mOnItemSelectedListener.onItemSelected(this, mData.get(position), position);
            }

            if (mOnWheelChangeListener != null) {
                mOnWheelChangeListener.onWheelItemChanged(position);
                // 0: idle
                mOnWheelChangeListener.onScrollStateChanged(0);
            }

            // After setData shrinks the list, an old previous index could be out of range, so it
            // is pulled to the last row.
            if (mPreviousPosition >= mData.size()) {
                mPreviousPosition = mData.size() - 1;
            }
            // The settled position becomes the new previous one only after the listener has seen
            // both values.
            this.notifySelectChanged(position, mData.get(position), mData.get(mPreviousPosition));
            mPreviousPosition = position;
        }

        // computeScrollOffset is false once the scroller has finished, so after settling no
        // further run() is posted.
        if (mScroller.computeScrollOffset()) {
            if (mOnWheelChangeListener != null) {
                // 2: scrolling
                mOnWheelChangeListener.onScrollStateChanged(2);
            }
            mScrollOffsetY = mScroller.getCurrY();
            postInvalidate();
            // Reposts about once per 60 Hz frame. postInvalidate redraws with the new offset.
            mHandler.postDelayed(this, 16);
        }
    }

    /**
     * Get current position of item which is in the middle of the wheel picker
     *
     * @return The position of current item position
     */
    public int getCurrentItemPosition() {
        return mCurrentItemPosition;
    }

    /**
     * Get the curtain color.
     *
     * @return The curtain color
     */
    public int getCurtainColor() {
        return mCurtainColor;
    }

    /**
     * Get data in wheel picker
     *
     * @return The list of data
     */
    public List getData() {
        return mData;
    }

    /**
     * Get current indicator color
     *
     * @return The indicator color
     */
    public int getIndicatorColor() {
        return mIndicatorColor;
    }

    /**
     * Get current indicator size
     *
     * @return The indicator size
     */
    public int getIndicatorSize() {
        return mIndicatorSize;
    }

    /**
     * Get align of item in wheel picker
     *
     * @return The item align
     */
    public int getItemAlign() {
        return mItemAlign;
    }

    /**
     * Get selected item text size
     *
     * @return The selected item text size
     */
    public int getItemSelectedTextSize() {
        return mItemSelectedTextSize;
    }


    /**
     * Get item space.
     * Unit: px
     *
     * @return The space between last item and next item
     */
    public int getItemSpace() {
        return mItemSpace;
    }

    /**
     * Get item text color.
     *
     * @return The item text color
     */
    public int getItemTextColor() {
        return mItemTextColor;
    }

    /**
     * Get item text size
     *
     * @return The item text size
     */
    public int getItemTextSize() {
        return mItemTextSize;
    }

    /**
     * Get the maximum width text
     *
     * @return The maximum width text
     */
    public String getMaximumWidthText() {
        return mMaximumWidthText;
    }

    /**
     * Get the maximum width text position in list
     *
     * @return The maximum width text position
     */
    public int getMaximumWidthTextPosition() {
        return mMaximumWidthTextPosition;
    }

    /**
     * Get the text of the item which is in the middle of the wheel picker.
     *
     * @return The text of the current item
     */
    @Deprecated
    public String getSelectItemText() {
        logDebug("object:" + this + "   getSelectItemText:" + this.mData.get(getCurrentItemPosition()).toString());
        return this.mData.get(getCurrentItemPosition()).toString();
    }

    /**
     * Current Position of item which is in the middle of the wheel picker
     */
    @Deprecated
    public int getSelectPosition() {
        logDebug("object:" + this + "   getSelectPosition:" + this.getCurrentItemPosition());
        return getCurrentItemPosition();
    }


    /**
     * Get current item position
     */
    public int getSelectedItemPosition() {
        return mSelectedItemPosition;
    }

    /**
     * Get selected item text color
     */
    public int getSelectedItemTextColor() {
        return mSelectedItemTextColor;
    }

    /**
     * Get current {@link Typeface}
     *
     * @return The typeface instance
     */
    public Typeface getTypeface() {
        // Null only if the Paint is missing, which the constructor prevents.
        if (mPaint != null) {
            return mPaint.getTypeface();
        }
        return null;
    }

    /**
     * Get current visible item's count
     */
    public int getVisibleItemCount() {
        return mVisibleItemCount;
    }

    /**
     * Check whether the position is inside the data
     *
     * @param position position in mData
     * @return true if the position is valid, else false
     */
    private boolean isValidPosition(int position) {
        return (position >= 0 && position < mData.size());
    }

    /**
     * Set the listener which listens to the wheel-change states.
     *
     * @param listener The listener
     */
    public void setOnWheelChangeListener(OnWheelChangeListener listener) {
        this.mOnWheelChangeListener = listener;
    }

    /**
     * Set the listener which listens to the wheel-item-selected event.
     *
     * @param listener The listener
     */

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.mOnItemSelectedListener = listener;
    }

    /**
     * Set the listener which listens to the wheel-item-select event.
     *
     * @param listener The listener
     */
    public void setOnSelectChangedListener(OnSelectChangedListener listener) {
        mSelectChangedListener = listener;
    }

    /**
     * Atmospheric for the current wheel picker or not
     *
     * @param atmospheric <code>true</code> or <code>false</code>
     */
    public void setAtmospheric(boolean atmospheric) {
        this.mAtmospheric = atmospheric;
        invalidate();
    }

    /**
     * Set the alignment of item
     *
     * @param align 1 for left, 2 for right, any other value for center
     */
    public void setItemAlign(int align) {
        // The Paint alignment must change before the x anchor is recomputed, so both agree on
        // which edge the text hangs from.
        this.mItemAlign = align;

        updateTextAlign();
        updateDrawnCenterX();
        invalidate();
    }

    /**
     * Set whether the wheel scrolling cycled
     *
     * @param isCyclic <code>true</code> or <code>false</code>
     */
    public void setCyclic(boolean isCyclic) {
        // Cyclic mode opens the fling bounds to the whole int range, and non-cyclic mode restores
        // the first-to-last row limits.
        this.mCyclic = isCyclic;

        updateScrollBounds();
        invalidate();
    }

    /**
     * Set the data source for wheel picker
     *
     * @param data The new data source
     */
    public void setData(List data) {
        // Re-anchors the wheel on the current row, or on the last row when the list shrank below
        // it. The offset resets to 0 and widths and bounds are recomputed. Throws on null.
        if (data == null) {
            throw new NullPointerException("ScrollNumberPicker's data can not be null!");
        }

        mData = data;

        // With a new list of 4 rows and current row 6, both positions become 3. An empty list sets
        // both to -1.
        if (mSelectedItemPosition > data.size() - 1 || mCurrentItemPosition > data.size() - 1) {
            mSelectedItemPosition = mCurrentItemPosition = data.size() - 1;
        } else {
            mSelectedItemPosition = mCurrentItemPosition;
        }

        // The anchor now holds the settled row, so a zero offset keeps the same row centered.
        mScrollOffsetY = 0;
        updateTextSizes();
        updateScrollBounds();

        requestLayout();
        invalidate();
    }

    /**
     * Showing indicator line or not for the current wheel picker
     *
     * @param indicator <code>true</code> or <code>false</code>
     */
    public void setIndicator(boolean indicator) {
        this.mIndicator = indicator;

        updateIndicatorRects();
        invalidate();
    }

    /**
     * Set the indicator color
     *
     * @param indicatorColor The indicator color
     */
    public void setIndicatorColor(int indicatorColor) {
        this.mIndicatorColor = indicatorColor;
        invalidate();
    }

    /**
     * Set the indicatorSize of indicator
     *
     * @param indicatorSize The indicatorSize to show
     */
    public void setIndicatorSize(int indicatorSize) {
        this.mIndicatorSize = indicatorSize;
        updateIndicatorRects();

        invalidate();
    }

    /**
     * The item text color when the item is not be selected
     *
     * @param itemTextColor The item text color
     */
    public void setItemTextColor(int itemTextColor) {
        this.mItemTextColor = itemTextColor;
        invalidate();
    }

    /**
     * The item text size
     *
     * @param itemTextSize The item text size
     */
    public void setItemTextSize(int itemTextSize) {
        // The minimum scaled size is recomputed together with the base size, so size scaling keeps
        // the 0.65 ratio.
        mItemTextSize = itemTextSize;
        mItemTextSizeMin = (int) (itemTextSize * mItemTextSizeRatio);
        mPaint.setTextSize(itemTextSize);

        updateTextSizes();
        requestLayout();
        invalidate();
    }

    /**
     * item space
     *
     * @param space The space between last item and the next item.
     */
    public void setItemSpace(int space) {
        this.mItemSpace = space;
        requestLayout();
        invalidate();
    }

    /**
     * Measure the maximum text width from the first item only.
     *
     * @param sameWidth <code>true</code> or <code>false</code>
     */
    public void setSameWidth(boolean sameWidth) {
        // When on, only the first row is measured for width, which ignores any maximum-width text
        // or position.
        this.mSameWidth = sameWidth;

        updateTextSizes();
        requestLayout();
        invalidate();
    }

    /**
     * Set selected item position in the list
     *
     * @param selectedItemPosition The position of item which would be selected
     */
    public void setSelectedItemPosition(int selectedItemPosition) {
        // Clamps into the list. With 10 rows, 15 becomes 9 and -2 becomes 0. An empty list gives
        // max(-1, 0) = 0.
        mSelectedItemPosition = Math.max(Math.min(selectedItemPosition, mData.size() - 1), 0);
        mCurrentItemPosition = mSelectedItemPosition;

        // The offset must reset to 0 because the anchor itself moved; bounds are then rebuilt
        // around it.
        mScrollOffsetY = 0;
        updateScrollBounds();
        requestLayout();
        invalidate();
    }

    /**
     * Set the color of selected item text
     *
     * @param selectedItemTextColor The color of selected item text
     */
    public void setSelectedItemTextColor(int selectedItemTextColor) {
        // The curtain rect may now be needed by the two-pass draw, so it is refreshed.
        mSelectedItemTextColor = selectedItemTextColor;
        updateCurtainRect();
        invalidate();
    }

    /**
     * Set selected item text size
     *
     * @param selectedItemTextSize The size of selected item text will be set
     */
    public void setItemSelectedTextSize(int selectedItemTextSize) {
        // The larger of this and the base size is used to measure width, and onDraw's selected
        // pass draws at it when nonzero.
        this.mItemSelectedTextSize = selectedItemTextSize;
        updateTextSizes();
    }

    /**
     * Set selected item position by its index
     *
     * @param index the target item position
     */
    @Deprecated
    public void setScrollItemPositionByIndex(int index) {
        // Records the index as the previous row, so the next settle on the same row is not
        // reported as a change. run() clamps it if it is past the end.
        setSelectedItemPosition(index);
        mPreviousPosition = index;
        logDebug("object:" + this + "   setScrollItemPositionByIndex:" + index);
    }


    /**
     * Ignored while a scroll is running. Searches for an exact text match. With no match the
     * position ends at mData.size(), which setSelectedItemPosition clamps to the last row.
     */
    public void setScrollItemPositionByRange(String name) {
        int position = 0;
        if (!mScroller.isFinished()) {
            return;
        }
        while (position < this.mData.size() && !this.mData.get(position).equals(name)) {
            position++;
        }
        logDebug("object:" + this + "   name:" + name + "  position:" + position);
        setScrollItemPositionByIndex(position);
    }

    /**
     * Set selected item position according to the item's values
     *
     * @param position the target item value
     */
    public void setScrollItemPositionByRange(int position) {
        // Ignored while a scroll is running. In the five special languages, the number is
        // formatted with the system locale and matched as text, falling back to the last row when
        // absent. Otherwise each row before the match is parsed with Integer.parseInt, which
        // throws on non-numeric rows.
        logDebug("object:" + this + "  setScrollItemPositionByRange:" + position);
        if (!mScroller.isFinished()) {
            return;
        }
        int index = 0;
        // The format uses the system configuration's locale, while isLocalNumChanged2 checks the
        // default locale.
        String tmpPosition = NumberFormat.getInstance(mLocale = Resources.getSystem().getConfiguration().locale).format(position);
        boolean useString = isLocalNumChanged2();
        if (useString) {
            if (!mData.contains(tmpPosition)) {
                tmpPosition = mData.get(this.mData.size() - 1);
            }
        }
        if (useString) {
            while (index < this.mData.size() && !tmpPosition.equals(this.mData.get(index))) {
                index++;
            }
        } else {
            while (index < this.mData.size() && position != Integer.parseInt(this.mData.get(index))) {
                index++;
            }
        }
        setScrollItemPositionByIndex(index);
    }

    /**
     * Set the item text color
     *
     * @param textColor color int
     */
    @Deprecated
    public void setScrollItemTextColor(int textColor) {
        setItemTextColor(textColor);
    }

    /**
     * Set the item text size
     *
     * @param textSize text size in pixels
     */
    @Deprecated
    public void setScrollItemTextSize(float textSize) {
        setItemTextSize((int) textSize);
    }

    /**
     * The text used to measure the maximum width
     *
     * @param maximumWidthText the text of maximum width
     */
    public void setMaximumWidthText(String maximumWidthText) {
        if (maximumWidthText == null) {
            throw new NullPointerException("Maximum width text can not be null!");
        }

        this.mMaximumWidthText = maximumWidthText;
        updateTextSizes();
        requestLayout();
        invalidate();
    }

    /**
     * Set the position of the item whose text has the maximum width
     *
     * @param position of the item with the maximum width text
     */
    public void setMaximumWidthTextPosition(int position) {
        if (!isValidPosition(position)) {
            throw new ArrayIndexOutOfBoundsException("Maximum width text Position must in [0, " + mData.size() + "), but current is " + position);
        }

        this.mMaximumWidthTextPosition = position;
        updateTextSizes();
        requestLayout();
        invalidate();
    }

    /**
     * Set the checked typeface
     *
     * @param typeface given typeface
     */
    public void setTypeface(Typeface typeface) {
        if (mPaint != null) {
            mPaint.setTypeface(typeface);
            updateTextSizes();
        }
        requestLayout();
        invalidate();
    }

    /**
     * Left empty because run() on mHandler drives the Scroller instead of the framework's scroll
     * callback.
     */
    @Override
    public void computeScroll() {
        // Do nothing
    }

    /**
     * set visible item count of current wheel picker
     *
     * @param count item count.
     */
    public void setVisibleItemCount(int count) {
        // Recomputes row height from the current content rect. Before the first layout that rect
        // is empty, so the height is 0 until onSizeChanged.
        mVisibleItemCount = count;
        checkVisibleItemCount();

        mItemHeight = mContentRect.height() / mVisibleItemCount;
        mHalfItemHeight = mItemHeight / 2;
        updateScrollBounds();
        updateIndicatorRects();
        updateCurtainRect();
        requestLayout();
        invalidate();
    }

    /**
     * The visible item count is made odd, and the drawn item count
     * is more than the visible item count by 2.
     */
    private void checkVisibleItemCount() {
        // visible item count must be an odd number
        if (mVisibleItemCount < 2) {
            throw new ArithmeticException("Wheel's visible item count can not be less than 2!");
        }

        if (mVisibleItemCount % 2 == 0) {
            mVisibleItemCount += 1;
        }

        mDrawnItemCount = mVisibleItemCount + 2;
        mHalfDrawnItemCount = mDrawnItemCount / 2;
    }

    /**
     * Measures width at the larger of the selected and base sizes, so the selected row is never
     * clipped. Width comes from, in priority order: the first row, the row at the max-width
     * position, the max-width text, or every row. Height comes from the base-size font metrics.
     */
    private void updateTextSizes() {
        mTextMaxHeight = 0;
        mMaxTextWidth = 0;

        int textHeightSize = Math.max(mItemSelectedTextSize, mItemTextSize);

        mPaint.setTextSize(textHeightSize);
        if (mSameWidth) {
            mMaxTextWidth = (int) mPaint.measureText(String.valueOf(mData.get(0)));
        } else if (isValidPosition(mMaximumWidthTextPosition)) {
            mMaxTextWidth = (int) mPaint.measureText(String.valueOf(mData.get(mMaximumWidthTextPosition)));
        } else if (!TextUtils.isEmpty(mMaximumWidthText)) {
            mMaxTextWidth = (int) mPaint.measureText(mMaximumWidthText);
        } else {
            for (Object obj : mData) {
                String textWidthText = String.valueOf(obj);
                int textWidth = (int) mPaint.measureText(textWidthText);
                mMaxTextWidth = Math.max(mMaxTextWidth, textWidth);
            }

            // A numeric list is at least as wide as two zeros, so one-digit ranges still leave
            // room for two digits.
            if (isNumeric(mData.get(0))) {
                mMaxTextWidth = Math.max(mMaxTextWidth, (int) mPaint.measureText(String.valueOf(0)) * 2);
            }
        }

        // Height uses the base size, and the Paint is left at it for drawing.
        mPaint.setTextSize(mItemTextSize);
        Paint.FontMetrics metrics = mPaint.getFontMetrics();
        mTextMaxHeight = (int) (metrics.bottom - metrics.top);
    }

    private void updateTextAlign() {
        switch (mItemAlign) {
            case 1:
                mPaint.setTextAlign(Paint.Align.LEFT);
                break;
            case 2:
                mPaint.setTextAlign(Paint.Align.RIGHT);
                break;
            default:
                mPaint.setTextAlign(Paint.Align.CENTER);
                break;
        }
    }

    /**
     * Runs on the vibrate thread's looper; message 0 is the only action, posted by onDraw.
     */
    private void initVibrateHandler() {
        mVibrateHandler = new Handler(mVibrateThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0: {
                        vibrate();
                        break;
                    }

                    default:
                        break;
                }
            }
        };
    }

    /**
     * Runs on the vibrate thread. It exits when there is no Vibrator or haptics are off. It looks
     * up a method named vibratorPro on the Vibrator's runtime class by reflection, taking (int,
     * long, int), and calls it with mVibrateNumber and two -1 values. Any failure, including a
     * missing method, is only printed.
     */
    private void vibrate() {
        if (mVibrator == null) {
            return;
        }

        if (!mHapticEnabled) {
            return;
        }

        try {
            if (mVibrateMethod == null) {
                mVibrateMethod = mVibrator.getClass().getDeclaredMethod("vibratorPro", int.class, long.class, int.class);
                mVibrateMethod.invoke(mVibrator, mVibrateNumber, -1, -1);
            } else {
                mVibrateMethod.invoke(mVibrator, mVibrateNumber, -1, -1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only ASCII digits count: "12" is true, while "-5", "1.5" and an empty string are false.
     */
    private boolean isNumeric(String str) {
        if (str == null) {
            return false;
        }
        return str.matches("[0-9]+");
    }

    /**
     * Only these five default-locale languages make the code swap digits for their localized forms
     * and map them back when reporting.
     */
    private boolean isLocalNumChanged2() {
        if ("ar".equals(Locale.getDefault().getLanguage()) ||
                "bn".equals(Locale.getDefault().getLanguage()) ||
                "ne".equals(Locale.getDefault().getLanguage()) ||
                "as".equals(Locale.getDefault().getLanguage()) ||
                "mr".equals(Locale.getDefault().getLanguage() )) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Takes the rows and the visible count. A numeric first row keeps the originals in
     * mStorageNumberList and, for the five special languages, rewrites the array in place with
     * localized digits. Other lists switch to the string size and gap. A null or empty array is
     * ignored.
     */
    public void setRangeItems(String[] list, int visible) {
        if (list == null || list.length < 1) {
            return;
        }
        logDebug("object:" + this + "   setRange  isNum:" + isNumeric(list[0]) + "  list0:"
                + list[0] + "   isLocalNumChanged()" + isLocalNumChanged2()
                + "  Locale.getDefault().getLanguage():" + Locale.getDefault().getLanguage() + " listSize:" + list.length);
        // Only the first row is checked, so a list is treated as numeric or not as a whole.
        if (isNumeric(list[0])) {
            mStorageNumberList.clear();
            for (int i = 0; i < list.length; i++) {
                mStorageNumberList.add(list[i]);
            }
            mNumeric = true;
            try {
                if (isLocalNumChanged2()) {
                    Configuration config = Resources.getSystem().getConfiguration();
                    mLocale = config.locale;
                    for (int i = 0; i < list.length; i++) {
                        // Parsing failures stop the conversion partway, and the exception is only
                        // logged, leaving some rows localized and the rest as given.
                        list[i] = NumberFormat.getInstance(mLocale).format(Integer.parseInt(list[i]));
                    }
                }
            } catch (Exception e) {
                logDebug("setRange: change language exception:" + e);
            }

        } else {
            setItemTextSize(mStringTextSize);
            setItemSpace(mStringTextGap);
        }
        // With fewer rows than visible slots, cycling would show rows more than once, so it is
        // switched off.
        if (list.length < visible) {
            setCyclic(false);
        }
        // The data must be set before the visible count, since setVisibleItemCount recomputes the
        // scroll bounds from the new list.
        setData(Arrays.asList(list));
        setVisibleItemCount(visible);
    }

    /**
     * Builds an inclusive range in either direction. min 5 and max 2 give d = 4, step -1, and rows
     * "5", "4", "3", "2".
     */
    public void setRange(int min, int max, int visible) {
        int d = Math.abs(max - min) + 1;

        int step = min < max ? 1 : -1;
        String[] list = new String[d];

        for (int index = 0; index < d; index++) {
            list[index] = String.valueOf(min + (index * step));
        }

        logDebug("object:" + this + "   setRange  start:" + min + "   end:" + max + "   maxLines:" + visible);
        setRangeItems(list, visible);
    }

    public void setCurtain(boolean curtain) {
        this.mCurtain = curtain;

        updateCurtainRect();
        invalidate();
    }

    /**
     * Zero disables haptic ticks; any other value is passed to the vibrate call.
     */
    public void setVibrateNumber(int number) {
        this.mVibrateNumber = number;
    }

    /**
     * Set the curtain color for picker
     *
     * @param curtainColor The curtain color
     */
    public void setCurtainColor(int curtainColor) {
        mCurtainColor = curtainColor;
        invalidate();
    }

    /**
     * Changes the measured height (the 1.3 shrink) as well as drawing, so layout is requested.
     */
    public void setCurved(boolean curved) {
        this.mCurved = curved;

        requestLayout();
        invalidate();
    }

    public void setChangeTextSize(boolean isChangeSelectedTextSize) {
        this.mChangeTextSize = isChangeSelectedTextSize;
        invalidate();
    }

    /**
     * Writes the static flag, which affects every picker in the process.
     */
    public void setDebug(boolean isShow) {
        sDebug = isShow;
    }

    @Deprecated
    public void setLeftPadding(int leftPadding) {
        logDebug("object:" + this + "   setLeftPadding:" + leftPadding);
        setPadding(leftPadding, getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    @Deprecated
    public void setPickText(String pickText) {
        logDebug("object:" + this + "   setPickText:" + pickText);

    }

    @Deprecated
    public void setListItemTextRightPadding(int paddingRight) {
        logDebug("object:" + this + "   setListItemTextRightPadding:" + paddingRight);
    }

    @Deprecated
    public void setItemWidth(int itemWidth) {
        // Overrides the measured width for the next onMeasure, until updateTextSizes recomputes
        // it.
        this.mMaxTextWidth = itemWidth;
        invalidate();
    }

    /**
     * Has no effect.
     */
    @Deprecated
    public void setScrollItemBackground(int drawableRes) {

    }

    /**
     * Set the item text size
     */
    @Deprecated
    public void setSelectedItemTextSize(float selectedItemTextSize) {
        setItemTextSize((int) selectedItemTextSize);
    }

    /**
     * Has no effect.
     *
     * @param isWrap ignored
     */
    @Deprecated
    public void setWrapWheel(boolean isWrap) {

    }

    /**
     * Set the selected item text color
     */
    @Deprecated
    public void setPickerTextColor(int textColor) {
        setSelectedItemTextColor(textColor);
        logDebug("object:" + this + "   setSelectedItemTextColor:" + textColor);
    }

    /**
     * Set the item space
     *
     * @param padding the item space
     */
    @Deprecated
    public void setPickerTextLeftPadding(int padding) {
        setItemSpace(padding);
        logDebug("object:" + this + "   setPickerTextLeftPadding:" + padding);
    }

    /**
     * Set the item text size
     *
     * @param size text size
     */
    @Deprecated
    public void setPickerTextSize(int size) {
        setItemTextSize(size);
        logDebug("object:" + this + "   setPickerTextSize:" + size);
    }

    /**
     * Only logs the given text.
     *
     * @param number string number
     */
    @Deprecated
    public void setNumberText(String number) {
        logDebug("object:" + this + "   setNumberText:" + number);
    }

    /**
     * Only logs the given offset.
     */
    @Deprecated
    public void setInitialOffset(int offset) {
        logDebug("object:" + this + "   setInitialOffset:" + offset);
    }

    /**
     * Set the height of every item
     */
    @Deprecated
    public void setItemHeight(int height) {
        logDebug("object:" + this + "   setItemHeight:" + height);
        // Only the full row height changes; the half height and scroll bounds keep their old
        // values until onSizeChanged or setVisibleItemCount recomputes them.
        mItemHeight = height;
        invalidate();
    }

    /**
     * onScrollOffsetChanged fires at the start of every draw, onScrollStateChanged on each move
     * and scroll step, and onWheelItemChanged once per settle.
     */
    public interface OnWheelChangeListener {
        /**
         * The wheel has been scrolled, this will return the scroll offset of the wheel
         *
         * @param distance The scroll offset of the wheel
         */
        void onScrollOffsetChanged(int distance);

        /**
         * The wheel scroll state has been changed
         * 0 idle, 1 dragging, 2 scrolling
         *
         * @param state The current scroll state
         */
        void onScrollStateChanged(int state);

        /**
         * The wheel has been selected, this will return selected wheel position
         *
         * @param position The new selected position
         */
        void onWheelItemChanged(int position);

    }

    /**
     * Called from run() on mHandler's thread each time a scroll settles, even when the row is
     * unchanged.
     */
    public interface OnItemSelectedListener {
        /**
         * This method will be invoked when wheel picker scroll stopped(after fling or scroll)
         *
         * @param picker   The wheel picker
         * @param data     The data of selected item position
         * @param position The position of selected item
         */
        void onItemSelected(ScrollNumberPickerJos picker, Object data, int position);
    }

    @Deprecated
    public interface OnSelectChangedListener {
        void onSelectChanged(String selectItem, String curStr);
    }

    /**
     * Writes only when sLogEnabled is true, with the class TAG.
     */
    private void logDebug(String log) {
        if (sLogEnabled) VLog.d(TAG, log);
    }
}
