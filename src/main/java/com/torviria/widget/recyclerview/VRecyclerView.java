/*
 * Extends RecyclerView with responsive grid spacing, an optional fast-scroll bar, click-through
 * while a scroll is still moving, animated item highlighting and a scroll-to-top action. Grid
 * settings live in a GridContainerImpl delegate that the grid accessors forward to. Breakpoint
 * changes arrive in onBreakPointChange, which replaces the item decorations with a
 * GridSpacingItemDecoration whenever the column count changes. Touch handling records the down
 * point; on an up that ends a still-moving scroll, it may click the view under the finger, using
 * the internal fling scroller read through reflection. onScrolled keeps a running offset that
 * scrollTopBack later reverses, and highlighting resolves an adapter position to a child,
 * scrolling it into view first if needed, before fading a translucent layer over that child's
 * background.
 */
package com.torviria.widget.recyclerview;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.OverScroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.evmerel.account.R;
import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VCollectionUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VStringUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;

import grid.layout.BreakPointListener;
import grid.layout.GridOp;
import app.channel.CodeEncoder;
import datamatrix.DataMatrixEncoder;
import app.fastscroll.FastScrollHelper;
import app.fastscroll.FastScrollerBuilder;
import app.fastscroll.RecyclerFastScrollHost;
import grid.GridContainer;
import ui.grid.GridContainerImpl;
import ui.grid.GridHost;
import ui.grid.GridIndentListener;
import ui.grid.ResponsiveState;
import ui.grid.ResponsiveStateManager;
import gridrule.GridRule;
import anim.vanimation.SpringUtils;
import app.selector.ListSelectorDrawable;
import app.spring.SpringFormulaInterpolator;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Acts as the GridHost by returning the delegate from getGridContainer. It is also the
 * BreakPointListener handed to every GridRule bound through bindGridRule, so breakpoint changes
 * from that rule call onBreakPointChange here.
 */
public class VRecyclerView extends RecyclerView implements GridHost, BreakPointListener {

    private static final String TAG = "VRecyclerView";
    /**
     * Default duration in milliseconds that the scrollTopBack overloads without a duration
     * argument pass down the chain.
     */
    private static final int SCROLL_DURATION = 1000; //ms

    /**
     * Evaluated once at class initialisation as 24dp converted to pixels through VPixelUtils.
     */
    public static final int SCROLL_TOP_EXPAND_LIMITED = VPixelUtils.dp2Px(24f);

    /**
     * Layer ids used in the LayerDrawable that hidlightBackgroundInternal builds. The colour
     * overlay is always found by HIGHLIGHT_DRAWABLE. SRC_DRAWABLE is assigned only when the
     * original background is kept as the bottom layer.
     */
    private static final int SRC_DRAWABLE = 0;
    private static final int HIGHLIGHT_DRAWABLE = 1;

    /**
     * 监听的X轴
     */
    private static final int TRANSLATION_TYPE_X = 1;
    /**
     * 监听的Y轴
     */
    private static final int TRANSLATION_TYPE_Y = 2;
    /**
     * 监听的Z轴
     */
    private static final int TRANSLATION_TYPE_Z = 3;

    /**
     * Upper bound on the fling OverScroller's getCurrVelocity at which performExClickIfNeed still
     * treats an up event as a tap. A faster settling fling suppresses the click, so a flick is not
     * mistaken for a tap.
     */
    private static final int VELOCITY_THRESHOLD = 160;

    private static final String ANIMATION_ON_VALUE = "1";

    /**
     * 上次应用的栅格列数
     */
    private int spanSum;
    private int spanCount;

    private int lastPosition;
    /**
     * Running scroll offset in pixels, maintained by onScrolled and reversed by scrollTopBack.
     * isFirstScroll makes the first onScrolled after each attach seed the totals from the layout's
     * computed offset, so scrolling that happened before tracking began is still counted.
     */
    private int mScrolledDx = 0;
    private int mScrolledDy = 0;
    private boolean isFirstScroll = true;

    private ScrollTopExpandListener scrollTopExpandListener;
    private ColumnChangeListener spacingListener;//监听列数变化
    private SpeedListener listener;//滚动速度监听

    //前景高亮颜色
    private int defaultHightColor;

    /**
     * Wait before the one-argument highlightBackground runs, followed by the fade-in and fade-out
     * durations. With animations off, the flat highlight stays for fade-in plus fade-out, which is
     * 700 ms with these values.
     */
    private long mHighlightDelay = 600; //ms
    private long mHighlightInDuration = 350;//ms
    private long mHighlightOutDuration = 350;//ms
    /**
     * State of the highlight in progress, kept in fields so the animator callbacks can restore
     * mPreHightlightBackground onto mChildView. A new highlight cancels hidlightInOut before
     * overwriting any of these fields.
     */
    private Drawable mPreHightlightBackground = null;
    private int mHighlightColorStart = 0;
    private int mHighlightColorEnd = 0;
    private ColorDrawable mColorDrawale = null;
    private View mChildView = null;
    private AnimatorSet hidlightInOut;

    /**
     * Backing set for the add, remove and clear translation-listener methods. Because it is a
     * HashSet, adding the same instance twice keeps one entry, and iteration order is unspecified.
     */
    private Set<TranslationListener> mVViewTranslationListeners = new HashSet<TranslationListener>();

    /**
     * When one of these flags is false, the matching setTranslation override skips the superclass,
     * so the view does not move on that axis. Listeners are still called with the value, and for Y
     * the fast scroller is too.
     */
    private boolean translationXEnable = true;
    private boolean translationYEnable = true;
    private boolean translationZEnable = true;

    /**
     * Gate checked each time a posted or retried highlight runs. Every highlightBackground
     * overload sets it to true, and cancelHighlightBackground clears it.
     */
    private boolean highlightBackground = true;
    /**
     * When true, a highlight request for an item outside the visible range scrolls to that item
     * and retries once scrolling goes idle. When false, such a request is dropped.
     */
    private boolean mNeedScroll = true;

    /** 是否正在滑动置顶 */
    private boolean scrollTopBack = false;
    /**
     * Spring choice reused by onKeyScrollTopBack. It is overwritten by every call to the
     * four-argument scrollTopBack.
     */
    private boolean mIsSpringEffect;

    /**
     * Curve assigned to every GridSmoothScroller built by smoothScrollToPositionWithOffset.
     */
    private Interpolator bezierinterpolator = new PathInterpolator(0.2f, 0.9f, 0.1f, 1f);
    /**
     * Widens the range in which an item can be highlighted without scrolling, from completely
     * visible items to partly visible ones.
     */
    private boolean mNeedHighLightNotCompletelyVisible;

    /**
     * Says whether mTagVFastScroll should hold a FastScrollHelper. loadAttr can set this flag
     * before any helper exists; onAttachedToWindow then creates the helper through
     * initVFasterScroller.
     */
    private boolean isVFastScrollerEnable = false;

    /**
     * Enables click-through while a scroll is moving. loadAttr turns it on from the attribute only
     * on devices that pass the style check and run an SDK above TIRAMISU.
     */
    private boolean isScrollClickable = false;

    /**
     * When false, onKeyScrollTopBack moves nothing but still reports the key as handled.
     */
    private boolean isStatusBarScrollTopBack = true;

    /**
     * Typed as Object and checked with instanceof at every use, so null or any value that is not a
     * FastScrollHelper reads as no fast scroller.
     */
    private Object mTagVFastScroll;
    private FastScrollerBuilder mVFastScrollerBuilder;
    /**
     * Fast-scroll padding. This field is never reassigned, so it is never null. Its values are
     * copied into each new FastScrollerBuilder, and setVFastSCrollerPadding pushes top and bottom
     * to an existing helper.
     */
    private Rect mRectFFasterScrollPadding = new Rect();

    /**
     * Raw down coordinates, pointer id and adapter position captured on ACTION_DOWN and read on
     * ACTION_UP by performExClickIfNeed. The position is -1 when the down touched no child.
     */
    private float mLastDownRawX;
    private float mLastDownRawY;
    private int mActivePointerId = -1;
    private int mScrollingClickPostion;

    private long lastScrollTime;
    /**
     * Set by bindGridRule when the rule's scope is "component" and this view has no id. While it
     * is true, each layout posts a breakpoint re-filter.
     */
    private boolean isReferenceSelf;
    /**
     * Read once at construction; getDefaultHightColor uses it to try the theme's highlight colour
     * resource first.
     */
    private final boolean isApplyGlobalTheme;

    protected GridOp curGridOp;
    /**
     * Cached reflection handles for RecyclerView's private mViewFlinger and its mOverScroller
     * field. Both are looked up lazily on first use and reused afterwards.
     */
    private Object viewFlinger;
    private Field overScrollerFiled;
    private GridContainerImpl mVGridDelegate;


    public VRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public VRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The grid delegate must be created before loadAttr and before any measure, because onMeasure
     * and every grid accessor dereference it. loadAttr only reads attributes; the fast-scroll
     * helper itself is built later, on attach.
     */
    public VRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TorviRiaDebugUtils.setTorviRiaDebugUtils(this, "6.1.0.3");
        isApplyGlobalTheme = VGlobalThemeUtils.isApplyGlobalTheme(context);
        mVGridDelegate = new GridContainerImpl(this, context, attrs, defStyleAttr,
            R.style.GridLayout);
        loadAttr(attrs, defStyleAttr);
    }

    /**
     * Null is treated as an empty Rect. The padding is stored, and its top and bottom copied into
     * the helper, only while a FastScrollHelper exists. Without one, the method returns before
     * storing anything.
     */
    public void setVFastSCrollerPadding(Rect rect) {
        if (rect == null) {
            rect = new Rect();
        }

        if (!(mTagVFastScroll instanceof FastScrollHelper)) {
            return;
        }

        FastScrollHelper fastScrollHelper = (FastScrollHelper) mTagVFastScroll;
        mRectFFasterScrollPadding.set(rect);
        fastScrollHelper.paddingTop = mRectFFasterScrollPadding.top;
        fastScrollHelper.paddingBottom = mRectFFasterScrollPadding.bottom;
    }

    public Rect getVFastSCrollerPadding() {
        return mRectFFasterScrollPadding;
    }

    /**
     * Calls that match the current flag return immediately, so enabling twice does not build a
     * second helper.
     */
    public void setVFastScrollerEnable(boolean enable) {
        if (enable == isVFastScrollerEnable) {
            return;
        }

        setVFastScrollerEnableInternal(enable);
    }

    /**
     * Enabling creates a helper only if none is held. Disabling switches the held helper off and
     * drops the reference. Either way the platform vertical scroll bar is shown only while the
     * fast scroller is off, so the two bars never appear together.
     */
    private void setVFastScrollerEnableInternal(boolean enable) {
        isVFastScrollerEnable = enable;
        FastScrollHelper fastScrollHelper = mTagVFastScroll instanceof FastScrollHelper ? (FastScrollHelper) mTagVFastScroll : null;
        if (enable) {
            if (fastScrollHelper == null) {
                mTagVFastScroll = createVFastScrollBar();
            }
        } else {
            if (fastScrollHelper != null) {
                fastScrollHelper.setEnabled(enable);
            }

            mTagVFastScroll = null;
        }

        setVerticalScrollBarEnabled(!enable);
    }

    public FastScrollHelper getVFastScroller() {
        if (!(mTagVFastScroll instanceof FastScrollHelper)) {
            return null;
        }
        return (FastScrollHelper) mTagVFastScroll;
    }

    /**
     * Builds a fresh builder bound to this view, copies the current padding into it and loads
     * resources before build. The builder is kept so onConfigurationChanged can later reach its
     * delegate. The else branch runs only if the padding field were null.
     */
    public FastScrollHelper createVFastScrollBar() {
        FastScrollerBuilder fastScrollerBuilder = new FastScrollerBuilder(this);

        if (mRectFFasterScrollPadding != null) {
            if (fastScrollerBuilder.padding == null) {
                fastScrollerBuilder.padding = new Rect();
            }
            fastScrollerBuilder.padding.set(mRectFFasterScrollPadding);
        } else {
            fastScrollerBuilder.padding = null;
        }
        fastScrollerBuilder.loadResources();
        mVFastScrollerBuilder = fastScrollerBuilder;
        return fastScrollerBuilder.build();
    }

    /**
     * @param builder builder
     * @return 传入的builder
     */
    public FastScrollerBuilder getVFastScrollerBuilder(FastScrollerBuilder builder) {
        return builder;
    }

    public boolean isVFastScrollerEnable() {
        return isVFastScrollerEnable;
    }

    /**
     * Runs on ACTION_UP while the list is not idle. The up counts as a tap only when the finger
     * moved at most touch slop on each axis from the down point and the fling velocity is at most
     * VELOCITY_THRESHOLD. For example, a 5 px drift at velocity 100 qualifies, while the same
     * drift at 200 does not. The click goes to the deepest clickable view found by
     * findOnClickedView. Any exception is logged and swallowed.
     */
    private void performExClickIfNeed(MotionEvent e) {
        try {
            int motionPosition = mScrollingClickPostion;
            VLogUtils.d(TAG, "performExClickIfNeed, motionPosition=" + motionPosition);
            // Looks up the row for the position saved on down. If that row is no longer laid out,
            // the null check below returns before any click.
            View childView = getLayoutManager().findViewByPosition(motionPosition);
            int touchSlop = ViewConfiguration.getTouchSlop();
            float dx = Math.abs(e.getRawX() - mLastDownRawX);
            float dy = Math.abs(e.getRawY() - mLastDownRawY);
            // A -1 result from findPointerIndex falls back to pointer 0, so the coordinate reads
            // below do not receive an invalid index.
            int pointerIndex = e.findPointerIndex(e.getActionIndex());
            if (pointerIndex == -1) {
                pointerIndex = 0;
            }
            // On Android 14 and later the dispatch-location getters supply the coordinates used to
            // hit-test inside the row; earlier versions use getX and getY.
            boolean hasDispatchLocation = Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE;
            float xD = hasDispatchLocation ? e.getXDispatchLocation(pointerIndex) : e.getX(pointerIndex);
            float yD = hasDispatchLocation ? e.getYDispatchLocation(pointerIndex) : e.getY(pointerIndex);
            OverScroller overScroller = (OverScroller) getViewFlingerScroller();
            if (childView == null || overScroller == null) {
                return;
            }
            float mCurrentVelocity = overScroller.getCurrVelocity();
            VLogUtils.d(TAG, "mCurrentVelocity:" + mCurrentVelocity);
            if (dx <= touchSlop && dy <= touchSlop && mCurrentVelocity <= VELOCITY_THRESHOLD) {
                float x = e.getX();
                // Rejects taps that land in the horizontal padding. The click also needs API 26
                // for hasExplicitFocusable, and a row that holds an explicitly focusable view is
                // left to its own handling.
                boolean inList = x > getPaddingLeft() && x < getWidth() - getPaddingRight();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (!inList || childView.hasExplicitFocusable()) {
                        return;
                    }
                    View childUnder = findChildViewUnder((int) e.getX(), (int) e.getY());
                    childUnder = findOnClickedView(childUnder, new float[] {xD, yD});
                    VLogUtils.d(TAG, "performExClickIfNeed click inList:" + inList + ", childView:" + childUnder);
                    if (childUnder != null) {
                        // Pressed is set around the synchronous performClick, so code inside the
                        // click listener sees the view as pressed.
                        childUnder.setPressed(true);
                        childUnder.performClick();
                        childUnder.setPressed(false);
                    }
                }
            }
        } catch (Exception ex) {
            VLogUtils.d(TAG, "performExClickIfNeed failed.");
        }
    }

    /**
     * Reads the fling runner and its OverScroller through reflection and caches both the runner
     * and the Field. Returns null if either lookup or the final read fails; performExClickIfNeed
     * then skips the click.
     */
    private Object getViewFlingerScroller() {
        if (viewFlinger == null) {
            viewFlinger = VReflectionUtils.getDeclaredFieldValue(this, "mViewFlinger");
        }
        if (viewFlinger != null) {
            if (overScrollerFiled == null) {
                overScrollerFiled = VReflectionUtils.getDeclaredField(viewFlinger, "mOverScroller");
            }
            if (overScrollerFiled != null) {
                overScrollerFiled.setAccessible(true);
                try {
                    return overScrollerFiled.get(viewFlinger);
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Descends from the touched row. At each ViewGroup it takes the first visible, enabled child
     * that contains the point, converts the point into that child's coordinates and continues from
     * the child. It remembers the deepest view on the path that has click listeners and returns
     * it. If no view on the path has one, it returns the deepest view reached. The float array is
     * modified in place.
     */
    private View findOnClickedView(View currentView, float[] dispatchLocation) {
        if (currentView == null) {
            return null;
        }

        View onClickedView = null;
        // Moves the point from this list's coordinate space into currentView's, so the child tests
        // below work in that group's local space.
        transformPointToViewLocal(dispatchLocation, currentView);
        while (currentView instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) currentView;
            boolean findDispatchView = false;
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childView = viewGroup.getChildAt(i);
                // Children are scanned in index order and the first match wins. Where children
                // overlap, the lower-index child is chosen.
                if (childView != null && childView.getVisibility() == VISIBLE && childView.isEnabled() && isTransformedTouchPointInView(dispatchLocation[0], dispatchLocation[1], childView, null)) {
                    transformPointToViewLocal(dispatchLocation, childView);
                    findDispatchView = true;
                    currentView = childView;
                    break;
                }
            }
            if (!findDispatchView) {
                break;
            }
            if (currentView.hasOnClickListeners()) {
                onClickedView = currentView;
            }
        }
        if (onClickedView != null && onClickedView.hasOnClickListeners()) {
            return onClickedView;
        }
        return currentView;
    }

    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
    }

    @Override
    public void scrollBy(int offsetX, int offsetY) {
        super.scrollBy(offsetX, offsetY);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
    }

    /**
     * Returns -1 for layout managers other than LinearLayoutManager, its subclasses such as
     * GridLayoutManager, and StaggeredGridLayoutManager. For a staggered grid it fills one entry
     * per Span index below sglm.p, scanning that span's views from the end chosen by sglm.w. It
     * then passes the array, index 0 and the -1 default to VCollectionUtils.getItem, so only the
     * first span's result is used.
     */
    public int findFirstVisibleItemPosition() {
        RecyclerView.LayoutManager layoutManager = this.getLayoutManager();
        int firstPos = -1;
        if (layoutManager instanceof LinearLayoutManager) {
            firstPos = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager sglm = (StaggeredGridLayoutManager) layoutManager;
            int[] lastPositions = new int[sglm.p];
            for (int i = 0; i < sglm.p; i++) {
                StaggeredGridLayoutManager.Span span = sglm.q[i];
                boolean reverseLayout = sglm.w;
                final ArrayList<View> views = span.a;
                lastPositions[i] = reverseLayout ? span.findOnePartiallyOrCompletelyVisibleChild(views.size() - 1, -1, false, true, false) : span.findOnePartiallyOrCompletelyVisibleChild(0, views.size(), false, true, false);
            }
            firstPos = VCollectionUtils.getItem(lastPositions, 0, firstPos);
        }
        return firstPos;
    }

    /**
     * Runs the same per-span scan with the ends swapped. Unlike the first-visible lookup, it takes
     * the maximum over all spans: spans reporting 12, 14 and 13 give 14. With no spans the result
     * stays -1.
     */
    public int findLastVisibleItemPosition() {
        RecyclerView.LayoutManager layoutManager = this.getLayoutManager();
        int lastPos = -1;
        if (layoutManager instanceof LinearLayoutManager) {
            lastPos = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager sglm = (StaggeredGridLayoutManager) layoutManager;
            int[] lastPositions = new int[sglm.p];
            for (int i = 0; i < sglm.p; i++) {
                StaggeredGridLayoutManager.Span span = sglm.q[i];
                boolean reverseLayout = sglm.w;
                final ArrayList<View> views = span.a;
                lastPositions[i] = reverseLayout ? span.findOnePartiallyOrCompletelyVisibleChild(0, views.size(), false, true, false) : span.findOnePartiallyOrCompletelyVisibleChild(views.size() - 1, -1, false, true, false);
            }
            for (int position : lastPositions) {
                lastPos = Math.max(lastPos, position);
            }
        }
        return lastPos;
    }


    /**
     * For linear layouts, findOneVisibleChild with completelyVisible set scans child indexes
     * upward from 0. The view found is mapped to its adapter position, giving -1 when no child is
     * fully shown. Staggered grids run the per-span scan with completelyVisible set and take only
     * the first span's entry.
     */
    public int findFirstCompletelyVisibleItemPosition() {
        RecyclerView.LayoutManager layoutManager = this.getLayoutManager();
        int firstCompletePos = -1;
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager llm = (LinearLayoutManager) layoutManager;
            View view = llm.findOneVisibleChild(0, llm.getChildCount(), true, false);
            if (view != null) {
                firstCompletePos = llm.getPosition(view);
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager sglm = (StaggeredGridLayoutManager) layoutManager;
            int[] lastPositions = new int[sglm.p];
            for (int i = 0; i < sglm.p; i++) {
                StaggeredGridLayoutManager.Span span = sglm.q[i];
                boolean reverseLayout = sglm.w;
                final ArrayList<View> views = span.a;
                lastPositions[i] = reverseLayout ? span.findOnePartiallyOrCompletelyVisibleChild(views.size() - 1, -1, true, true, false) : span.findOnePartiallyOrCompletelyVisibleChild(0, views.size(), true, true, false);
            }
            firstCompletePos = VCollectionUtils.getItem(lastPositions, 0, firstCompletePos);
        }
        return firstCompletePos;
    }

    /**
     * Mirror of the first-completely-visible lookup, scanning child indexes downward from the last
     * child.
     */
    public int findLastCompletelyVisibleItemPosition() {
        RecyclerView.LayoutManager layoutManager = this.getLayoutManager();
        int lastCompletePose = -1;
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager llm = (LinearLayoutManager) layoutManager;
            View view = llm.findOneVisibleChild(llm.getChildCount() - 1, -1, true, false);
            if (view != null) {
                lastCompletePose = llm.getPosition(view);
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager sglm = (StaggeredGridLayoutManager) layoutManager;
            int[] lastPositions = new int[sglm.p];
            for (int i = 0; i < sglm.p; i++) {
                StaggeredGridLayoutManager.Span span = sglm.q[i];
                boolean reverseLayout = sglm.w;
                final ArrayList<View> views = span.a;
                lastPositions[i] = reverseLayout ? span.findOnePartiallyOrCompletelyVisibleChild(0, views.size(), true, true, false) : span.findOnePartiallyOrCompletelyVisibleChild(views.size() - 1, -1, true, true, false);
            }
            lastCompletePose = VCollectionUtils.getItem(lastPositions, 0, lastCompletePose);
        }
        return lastCompletePose;
    }

    /**
     * Reads the styled attributes by index from GridAttrs.gridAttrs. Index 2 sets the fast-scroll
     * flag, indexes 3 to 6 set bottom, right, left and top padding in that order, and indexes 0
     * and 1 set the two touch flags. With no AttributeSet, every field keeps its initialiser.
     */
    private void loadAttr(AttributeSet attrs, int defStyleAttr) {
        if (attrs == null) {
            return;
        }
        TypedArray a = getContext().obtainStyledAttributes(attrs, GridAttrs.gridAttrs, defStyleAttr, 0);

        isVFastScrollerEnable = a.getBoolean(2, false);

        mRectFFasterScrollPadding.left = a.getDimensionPixelSize(5, 0);
        mRectFFasterScrollPadding.top = a.getDimensionPixelSize(6, 0);
        mRectFFasterScrollPadding.right = a.getDimensionPixelSize(4, 0);
        mRectFFasterScrollPadding.bottom = a.getDimensionPixelSize(3, 0);

        // The scroll-click attribute is read only when VRomVersionUtils.isDomesticStyle16 holds
        // and the SDK is above TIRAMISU; otherwise the flag is false. setScrollClickable can still
        // change it later.
        boolean third3 = VRomVersionUtils.isDomesticStyle16(getContext()) && Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU;
        isScrollClickable = third3 ? a.getBoolean(0, true) : false;

        // 状态栏滑动回顶部
        isStatusBarScrollTopBack = a.getBoolean(1, true);

        a.recycle();
    }

    private void initVFasterScroller() {
        if (!isVFastScrollerEnable) {
            return;
        }

        setVFastScrollerEnableInternal(true);
    }

    /**
     * Creates the fast scroller if the flag is on. It also re-arms isFirstScroll, so the next
     * onScrolled reseeds the tracked offset from the layout's computed value.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        initVFasterScroller();
        isFirstScroll = true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mVGridDelegate.onConfigurationChanged(newConfig);
        if (mVFastScrollerBuilder != null) {
            FastScrollHelper.ScrollHost viewHelper = mVFastScrollerBuilder.delegate;
            if (viewHelper instanceof RecyclerFastScrollHost) {
                RecyclerFastScrollHost recyclerViewHelper = (RecyclerFastScrollHost) viewHelper;
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d("onRecyclerviewConfigurationChanged isDarkMode = "
                        + ((newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES));
                }
                recyclerViewHelper.pendingRefresh = true;
                FastScrollHelper fastScroller = recyclerViewHelper.fastScroll;
                if (fastScroller != null) {
                    fastScroller.updateResources();
                    recyclerViewHelper.fastScroll.refresh();
                }
            } else {
                VLogUtils.i("VFastScrollerBuilder", "onConfigurationChanged mFastViewHelper !instanceof RecyclerViewHelper");
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return super.onInterceptTouchEvent(e);
    }

    /**
     * Only records state and always returns what RecyclerView's own handling returns. DOWN saves
     * the hit position and raw point. UP may click through. MOVE re-picks the first pointer if the
     * tracked one is gone, and POINTER_DOWN tracks the pointer that just went down.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                View childView = findChildViewUnder((int) e.getX(), (int) e.getY());
                if (childView != null) {
                    mScrollingClickPostion = getChildAdapterPosition(childView);
                } else {
                    mScrollingClickPostion = -1;
                }
                mLastDownRawX = e.getRawX();
                mLastDownRawY = e.getRawY();
                mActivePointerId = e.getPointerId(0);
                break;
            case MotionEvent.ACTION_UP:
                // The scroll state is read before super handles the up, so a fling still settling
                // from an earlier gesture counts as scrolling here.
                if (isScrollClickable && getScrollState() != SCROLL_STATE_IDLE) {
                    performExClickIfNeed(e);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (e.findPointerIndex(mActivePointerId) == -1) {
                    mActivePointerId = e.getPointerId(0);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mActivePointerId = e.getPointerId(e.getActionIndex());
                break;
            default:
                break;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (isReferenceSelf) {
            post(new Runnable() {
                @Override
                public void run() {
                    VLogUtils.d(TAG, "onLayout filterBreakPoint");
                    filterBreakPoint(-2, null, null, null);
                }
            });
        }
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        if (mVGridDelegate.useViewIntent) {
            return;
        }
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
        int width = getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin;
        mVGridDelegate.setUseViewIntent(true, width);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (mScrolledDy == 0 && mScrolledDx == 0 && isFirstScroll) {
            mScrolledDx = computeHorizontalScrollOffset() - dx;
            mScrolledDy = computeVerticalScrollOffset() - dy;
            isFirstScroll = false;
            VLogUtils.d(TAG, "onScrolled isFirstScroll mScrolledDx:" + mScrolledDx + ", mScrolledDy:" + mScrolledDy);
        }
        mScrolledDx += dx;
        mScrolledDy += dy;
        // 偏移在±1像素以内时视为0
        if (mScrolledDx >= -1 && mScrolledDx <= 1) {
            mScrolledDx = 0;
        }
        if (mScrolledDy >= -1 && mScrolledDy <= 1) {
            mScrolledDy = 0;
        }
    }

    public int getScrolledDx() {
        return mScrolledDx;
    }

    public int getScrolledDy() {
        return mScrolledDy;
    }

    /**
     * This method and the accessors that follow, up to setCustomDefaultIndent, forward to the grid
     * delegate with no logic of their own.
     */
    public boolean isFormattingEnabled() {
        return getGridContainer().isFormattingEnabled();
    }

    public void setUseViewIntent(boolean useViewIntent, int level) {
        getGridContainer().setUseViewIntent(useViewIntent, level);
    }

    public boolean isSplitScreen() {
        return getGridContainer().isSplitScreen();
    }

    public void setSplitScreen(boolean isSplitScreen) {
        getGridContainer().setSplitScreen(isSplitScreen);
    }

    /**
     * 设置为卡片风格
     */
    public void setCardStyle(boolean isCardStyle) {
        getGridContainer().setCardStyle(isCardStyle);
    }

    public boolean isCardStyle() {
        return getGridContainer().isCardStyle();
    }

    public void setIndentType(int indentType) {
        getGridContainer().setIndentType(indentType);
    }

    public int getIndentType() {
        return getGridContainer().getIndentType();
    }

    public void setFullColumn(boolean fullColumn) {
        getGridContainer().setFullColumn(fullColumn);
    }

    /**
     * 列表缩进
     *
     * @param enabled 是否缩进
     */
    public void setGridIndent(boolean enabled) {
        getGridContainer().setGridIndent(enabled);
    }

    public boolean isGridIndent() {
        return getGridContainer().isGridIndent();
    }

    public int getGridIndent() {
        return getGridContainer().getGridIndent();
    }

    public boolean isSystemIndentSupport() {
        return getGridContainer().isSystemIndentSupport();
    }

    public void setOffset(int offset) {
        getGridContainer().setOffset(offset);
    }

    public int getOffset() {
        return getGridContainer().getOffset();
    }

    public void setFoldPageMargin(int leftRight) {
        getGridContainer().setFoldPageMargin(leftRight);
    }

    public int getFoldPageMargin() {
        return getGridContainer().getFoldPageMargin();
    }

    public int getCustomDefaultIndent() {
        return getGridContainer().getCustomDefaultIndent();
    }

    public void setCustomDefaultIndent(int indentRes) {
        getGridContainer().setCustomDefaultIndent(indentRes);
    }

    @Override
    public GridContainer getGridContainer() {
        return mVGridDelegate;
    }

    /**
     * getGridContainer returns the delegate built in the constructor, so the null check only
     * matters if a subclass overrides it.
     */
    @Nullable
    public GridRule getGridRule() {
        if (getGridContainer() == null) {
            return null;
        }
        return getGridContainer().getGridRule();
    }

    /**
     * A rule that differs from the bound one resets spanSum, so the next breakpoint callback
     * reapplies spacing even when the column count is unchanged. The rule is then set to report
     * breakpoints to this view, and isReferenceSelf is recomputed on every bind.
     */
    public void bindGridRule(@NonNull GridRule gridRule) {
        if (getGridContainer() == null || gridRule == null) {
            return;
        }
        GridRule rule = getGridRule();
        if (rule != gridRule) {
            spanSum = 0;
        }
        gridRule.setBreakPointChangeListener(getBreakPointChangeListener());
        getGridContainer().bindGridRule(gridRule);
        isReferenceSelf = TextUtils.equals(gridRule.scope, "component") && getId() == 0;
    }

    /**
     * 获取布局管理器
     *
     * @return 布局管理器
     */
    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return super.getLayoutManager();
    }

    /**
     * For staggered grids it returns sglm field w; layouts that are neither linear nor staggered
     * report false. smoothScrollToPositionWithOffset copies the result into the scroller's rtl
     * flag.
     */
    public boolean getReverseLayout() {
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).getReverseLayout();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) layoutManager).w;
        }
        return false;
    }

    /**
     * 刷新缩进;
     */
    public void refreshViewIndent() {
        getGridContainer().refreshViewIndent();
    }

    /**
     * 刷新指定View的缩进;
     *
     * @param view 待缩进的View;
     */
    public void refreshViewIndent(View view) {
        getGridContainer().refreshViewIndent(view);
    }

    public void resetIndent() {
        getGridContainer().resetIndent();
    }

    /**
     * @param gridIndentListener 缩进监听器
     */
    public void setGridIndentListener(GridIndentListener gridIndentListener) {
        getGridContainer().setGridIndentListener(gridIndentListener);
    }

    /**
     * 可以控制是否由当前view控制缩进
     *
     * @param gridIndentListener  缩进监听器
     * @param useSelfIndentProcess 是否由当前view控制缩进
     */
    public void setGridIndentListener(GridIndentListener gridIndentListener, boolean useSelfIndentProcess) {
        getGridContainer().setGridIndentListener(gridIndentListener, useSelfIndentProcess);
    }

    /**
     * 设置是否为双联分屏的左侧区域；
     *
     * @param splitScreen 是否为左侧区域
     */
    public void setLeftSplitScreen(boolean splitScreen) {
        getGridContainer().setLeftSplitScreen(splitScreen);
    }

    /**
     * 是否是双联的左侧区域
     *
     * @return true:左侧区域; false:右侧区域;
     */
    public boolean isLeftSplitScreen() {
        return getGridContainer().isLeftSplitScreen();
    }

    @Override
    public BreakPointListener getBreakPointChangeListener() {
        return VRecyclerView.this;
    }

    public ResponsiveState getResponsiveState() {
        return getGridContainer().getResponsiveState();
    }

    public ResponsiveStateManager getBaseStateManager() {
        return getGridContainer().getBaseStateManager();
    }

    /**
     * 设置屏幕断点状态
     *
     * @param state 状态
     */
    public void setCustomResponsiveState(ResponsiveState state) {
        getGridContainer().setCustomResponsiveState(state);
    }

    /**
     * 断点变化回调，列数变化时按新的列数和间距重新设置栅格化规则;
     *
     * @param curGridOp 当前状态;
     */
    @Override
    public void onBreakPointChange(GridOp curGridOp) {
        VLogUtils.d(TAG, "onBreakPointChange : " + curGridOp.toString());
        this.curGridOp = curGridOp;
        int gridSpace = VPixelUtils.dp2Px(getContext(), curGridOp.breakPoint.gutter);
        int gridMargins = VPixelUtils.dp2Px(getContext(), curGridOp.breakPoint.margin);
        int spanCount = curGridOp.breakPoint.column;
        int span = (int) curGridOp.gridPair.span;
        int childTotalSpan = (int) curGridOp.gridChild.span;
        final String logMsg = "onBreakPointChange gridSpace:" + gridSpace + ", gridMargins:" + gridMargins
            + ", span:" + span + ", spanSum:" + spanCount + ", childSpan:" + childTotalSpan;
        VLogUtils.d(TAG, logMsg);
        if (spanSum != spanCount) {
            if (getLayoutManager() instanceof GridLayoutManager) {
                if (span <= 0) {
                    span = ((GridLayoutManager) getLayoutManager()).getSpanCount();
                }
                setGridRules(span, gridSpace);
                if (spacingListener != null) {
                    spacingListener.onColumnChanged(span);
                }
                spanSum = spanCount;
            } else if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
                if (childTotalSpan > 0) {
                    span = span / childTotalSpan;
                } else {
                    span = ((StaggeredGridLayoutManager) getLayoutManager()).p;
                }
                setGridRules(span, gridSpace);
                if (spacingListener != null) {
                    spacingListener.onColumnChanged(span);
                }
                spanSum = spanCount;
            }
            // The count is recorded only when a grid layout manager was present and the rules were
            // applied, so a later callback with the same count still applies them once one is set.
        }
    }

    /**
     * 设置RecyclerView的栅格化规则
     *
     * @param spanCount   列数
     * @param horizontalSpacing 水平间距
     */
    public void setGridRules(int spanCount, int horizontalSpacing) {
        while (getItemDecorationCount() > 0) {
            removeItemDecorationAt(0);
        }
        GridSpacingItemDecoration spacingItemDecoration = new GridSpacingItemDecoration(spanCount, horizontalSpacing);
        addItemDecoration(spacingItemDecoration);
    }

    /**
     * 列数变化监听
     */
    public void setGridSpanListener(ColumnChangeListener columnChangeListener) {
        this.spacingListener = columnChangeListener;
    }

    public void addSpeedListener(SpeedListener listener) {
    }

    /**
     * 获取当前属性设置
     */
    public GridOp getCurGridOp() {
        return curGridOp;
    }

    /**
     * Re-enables highlighting and posts the work after the given delay. The position is captured
     * now but resolved to a child only when the runnable runs. A colour of 0 makes
     * hidlightBackgroundInternal use the default colour.
     */
    public void highlightBackground(int itemPosition, long delay) {
        highlightBackground = true;
        postDelayed(new Runnable() {

            @Override
            public void run() {
                hidlightBackgroundInternal(itemPosition, 0);
            }
        }, delay);
    }

    /**
     * Like the two-argument overload, but passes the given colour. A value of 0 still selects the
     * default colour.
     */
    public void highlightBackground(int itemPosition, long delay, final int highLightColor) {
        highlightBackground = true;
        postDelayed(new Runnable() {

            @Override
            public void run() {
                hidlightBackgroundInternal(itemPosition, highLightColor);
            }
        }, delay);
    }

    /**
     * Uses mHighlightDelay, 600 ms by default, as the wait.
     */
    public void highlightBackground(int itemPosition) {
        highlightBackground = true;
        postDelayed(new Runnable() {

            @Override
            public void run() {
                hidlightBackgroundInternal(itemPosition, 0);
            }
        }, mHighlightDelay);
    }

    /**
     * Only clears the gate. Highlights not yet started, including those waiting for a scroll to
     * settle, then return early; an animation already running is left to finish.
     */
    public void cancelHighlightBackground() {
        VLogUtils.i(TAG, "cancelHighlightBackground: highlightBackground : " + highlightBackground);
        highlightBackground = false;
    }

    /**
     * 自定义PosItemView高亮显示方法
     *
     * @param itemPosition:需要高亮的位置
     * @param highLightColor:高亮显示背景色
     */
    public void hidlightBackgroundInternal(final int itemPosition, int highLightColor) {
        if (!highlightBackground) {
            VLogUtils.i(TAG, "hidlightBackgroundInternal: itemPosition : " + itemPosition + " , highlightBackground : " + highlightBackground);
            return;
        }
        // Cancelling reaches the previous run's cancel callbacks, which restore the old child's
        // background while the fields still refer to that earlier highlight.
        if (hidlightInOut != null) {
            hidlightInOut.cancel();
        }
        int childIndex = getChildIndexOfLightItemPos(itemPosition, highLightColor);
        if (childIndex < 0) {
            VLogUtils.w(TAG, "hidlightBackgroundInternal: cur posItemView is not " + " visiable，" + " and scroll To  this position;");
            return;
        }

        // For linear layouts the child comes from findViewByPosition, whatever index was computed.
        // Other layouts take the child at the computed index, so they rely on children being
        // ordered by position from the first visible item.
        if (getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) getLayoutManager();
            int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            VLogUtils.d(TAG, "hidlightBackgroundInternal: firstVisibleItemPosition : " + firstVisibleItemPosition);
            mChildView = getLayoutManager().findViewByPosition(itemPosition);
        } else {
            mChildView = getChildAt(childIndex);
        }
        VLogUtils.i(TAG, "hidlightBackgroundInternal: childIndex : " + childIndex + " , mChildView : " + mChildView);
        if (mChildView == null) {
            VLogUtils.d(TAG, "hidlightBackgroundInternal can't get child, pls check childIndex.");
            return;
        }

        if (highLightColor == 0) {
            highLightColor = getDefaultHightColor();
        }
        // Both ends keep the colour's RGB and differ only in alpha: 0 and 38 of 255, since 0.15 ×
        // 255 = 38.25 truncates to 38.
        mHighlightColorStart = getColorWithAlpha(0f, highLightColor);
        mHighlightColorEnd = getColorWithAlpha(0.15f, highLightColor);
        mPreHightlightBackground = mChildView.getBackground();
        // Backgrounds the checker recognises as highlighted are left alone, so highlights do not
        // stack. A ListSelectorDrawable gets a CodeEncoder checker and any other background a
        // DataMatrixEncoder. Both checkers are created on first use and cached in static fields.
        // Any Throwable while choosing falls back to the default checker.
        if (mPreHightlightBackground != null) {
            HighlightBackgroundChecker checker;
            try {
                if (mPreHightlightBackground instanceof ListSelectorDrawable) {
                    if (DataMatrixEncoder.selectorChecker == null) {
                        DataMatrixEncoder.selectorChecker = new CodeEncoder();
                    }
                    checker = DataMatrixEncoder.selectorChecker;
                } else {
                    if (DataMatrixEncoder.defaultChecker == null) {
                        DataMatrixEncoder.defaultChecker = new DataMatrixEncoder();
                    }
                    checker = DataMatrixEncoder.defaultChecker;
                }
            } catch (Throwable e) {
                if (DataMatrixEncoder.defaultChecker == null) {
                    DataMatrixEncoder.defaultChecker = new DataMatrixEncoder();
                }
                checker = DataMatrixEncoder.defaultChecker;
            }
            if (checker.isHighlightBackground(mPreHightlightBackground)) {
                return;
            }
        }
        boolean animatorDurationScaleDisable = isAnimatorDurationScaleDisable();
        VLogUtils.i(TAG, "hidlightBackgroundInternal: animatorDurationScaleDisable = " + animatorDurationScaleDisable + ";mHighlightColorStart = " + mHighlightColorStart + ";mHighlightColorEnd = " + mHighlightColorEnd + ";mPreHightlightBackground = " + mPreHightlightBackground);
        // With the animator duration scale at 0, animators jump to their end value, so a flat
        // end-colour background is shown and restored after in plus out duration, 700 ms by
        // default. The view and the old background are copied to locals because a later highlight
        // overwrites the fields.
        if (animatorDurationScaleDisable) {
            mColorDrawale = new ColorDrawable(mHighlightColorEnd);
            VViewUtils.setBackground(mChildView, mColorDrawale);
            final View highlightedView = mChildView;
            final Drawable preBackground = mPreHightlightBackground;
            mChildView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    VViewUtils.setBackground(highlightedView, preBackground);
                }
            }, mHighlightInDuration + mHighlightOutDuration);
        } else {
            final LayerDrawable layers;
            // Below API 29 with no original background, the layer list holds only the overlay.
            // Otherwise the original background sits under the overlay.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && mPreHightlightBackground == null) {
                layers = new LayerDrawable(new Drawable[] { new ColorDrawable(mHighlightColorStart)});
                layers.setId(0, HIGHLIGHT_DRAWABLE);
            } else {
                layers = new LayerDrawable(new Drawable[] { mPreHightlightBackground, new ColorDrawable(mHighlightColorStart)});
                layers.setId(0, SRC_DRAWABLE);
                layers.setId(1, HIGHLIGHT_DRAWABLE);
            }
            Interpolator interpolatorStart = new PathInterpolator(0.25f, 0.1f, 0.25f, 0.1f);
            // ofArgb interpolates each ARGB channel; since both ends share the same RGB, only
            // alpha changes.
            ValueAnimator hidlightInAnimator = ValueAnimator.ofArgb(mHighlightColorStart, mHighlightColorEnd);
            hidlightInAnimator.setInterpolator(interpolatorStart);
            hidlightInAnimator.setDuration(mHighlightInDuration);
            hidlightInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // A single ColorDrawable is reused across frames and across both animators.
                    // Each frame it is put back into the overlay layer by id and the layer list is
                    // reapplied to the child.
                    if (mColorDrawale == null) {
                        mColorDrawale = new ColorDrawable((Integer) animation.getAnimatedValue());
                    } else {
                        mColorDrawale.setColor((Integer) animation.getAnimatedValue());
                    }
                    layers.setDrawableByLayerId(HIGHLIGHT_DRAWABLE, mColorDrawale);
                    mChildView.setBackground(layers);
                }
            });
            hidlightInAnimator.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                }

                // Restores the original background if the fade-in is cancelled, for example by the
                // next highlight calling cancel on the set.
                @Override
                public void onAnimationCancel(Animator animation) {
                    mChildView.setBackground(mPreHightlightBackground);
                }
            });

            Interpolator interpolatorEnd = new PathInterpolator(0.33f, 0.0f, 0.67f, 1);
            ValueAnimator hidlightOutAnimator = ValueAnimator.ofArgb(mHighlightColorEnd, mHighlightColorStart);
            hidlightOutAnimator.setInterpolator(interpolatorEnd);
            hidlightOutAnimator.setDuration(mHighlightOutDuration);
            hidlightOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (mColorDrawale == null) {
                        mColorDrawale = new ColorDrawable((Integer) animation.getAnimatedValue());
                    } else {
                        mColorDrawale.setColor((Integer) animation.getAnimatedValue());
                    }
                    layers.setDrawableByLayerId(HIGHLIGHT_DRAWABLE, mColorDrawale);
                    mChildView.setBackground(layers);
                }
            });
            hidlightOutAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Restores the saved background when the fade-out completes, ending the
                    // highlight.
                    mChildView.setBackground(mPreHightlightBackground);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    mChildView.setBackground(mPreHightlightBackground);
                }
            });
            // playSequentially runs fade-in then fade-out, 700 ms in total by default. The set is
            // kept in hidlightInOut so the next highlight can cancel it.
            hidlightInOut = new AnimatorSet();
            hidlightInOut.playSequentially(hidlightInAnimator, hidlightOutAnimator);
            hidlightInOut.start();
        }
    }

    /**
     * The listeners are called even when the axis is disabled and the view did not move.
     */
    @Override
    public void setTranslationX(float translationX) {
        if (translationXEnable) {
            super.setTranslationX(translationX);
        }
        invokeTranslationListener(translationX, TRANSLATION_TYPE_X);
    }

    @Override
    public void setTranslationY(float translationY) {
        if (translationYEnable) {
            super.setTranslationY(translationY);
        }
        // The Y value also goes to the fast scroller, whether or not the view moved, before the
        // listeners run.
        invokeVFastScroller_onScrollChanged(translationY);
        invokeTranslationListener(translationY, TRANSLATION_TYPE_Y);
    }

    @Override
    public void setTranslationZ(float translationZ) {
        if (translationZEnable) {
            super.setTranslationZ(translationZ);
        }
        invokeTranslationListener(translationZ, TRANSLATION_TYPE_Z);
    }

    /**
     * 是否允许设置X轴平移
     *
     * @param translationXEnabled:布尔值
     */
    public void setTranslationXEnable(boolean translationXEnabled) {
        translationXEnable = translationXEnabled;
    }

    /**
     * 是否允许设置Y轴平移
     *
     * @param translationYEnabled:布尔值
     */
    public void setTranslationYEnable(boolean translationYEnabled) {
        translationYEnable = translationYEnabled;
    }

    /**
     * 是否允许设置Z轴平移
     *
     * @param translationZEnabled:布尔值
     */
    public void setTranslationZEnable(boolean translationZEnabled) {
        translationZEnable = translationZEnabled;
    }

    /**
     * 添加自定义Translation监听器;
     *
     * @param translationListener:自定义TranslationListener接口的对象
     */
    public void addCustomTransLationListener(TranslationListener translationListener) {
        mVViewTranslationListeners.add(translationListener);
    }

    /**
     * 清理所有自定义Translation监听器;
     */
    public void clearCustomTranslationListener() {
        mVViewTranslationListeners.clear();
    }

    /**
     * 移除指定Translation监听器;
     *
     * @param translationListener:移除指定translationListener;
     */
    public void removeCustomTranslationListener(TranslationListener translationListener) {
        mVViewTranslationListeners.remove(translationListener);
    }

    public void needScroll(boolean needScroll) {
        mNeedScroll = needScroll;
        VLogUtils.i(TAG, "cancelScroll: needScroll : " + mNeedScroll);
    }

    public void needHighLightNotCompletelyVisible(boolean needHighLightNotCompletelyVisible) {
        mNeedHighLightNotCompletelyVisible = needHighLightNotCompletelyVisible;
    }

    /**
     * 判断Translation类型是否不属于X、Y、Z轴
     *
     * @param transLationType:当前是那个轴的Translation;
     * @return true:非X/Y/Z轴; false:X/Y/Z轴;
     */
    private static boolean isAvaliableTransType(int transLationType) {
        if (TRANSLATION_TYPE_X == transLationType || TRANSLATION_TYPE_Y == transLationType || TRANSLATION_TYPE_Z == transLationType) {
            return false;
        }
        return true;
    }

    /**
     * 遍历监听了Translation事件的listener
     *
     * @param translation:当前Translation;
     * @param type:当前Translation类型;
     */
    private void invokeTranslationListener(float translation, int type) {
        if (isAvaliableTransType(type)) {
            return;
        }
        if (mVViewTranslationListeners != null && !mVViewTranslationListeners.isEmpty()) {
            for (TranslationListener mVViewTranslationListener : mVViewTranslationListeners) {
                // TranslationListener 未声明回调方法，无需分发
            }
        }
    }

    /**
     * Returns without doing anything unless the fast-scroll flag is on and a helper is held.
     */
    private void invokeVFastScroller_onScrollChanged(float translation) {
        if (!isVFastScrollerEnable) {
            return;
        }

        FastScrollHelper fastScrollHelper = getVFastScroller();
        if (fastScrollHelper == null) {
            return;
        }
        fastScrollHelper.onTranslationYChanged(translation);
    }

    /**
     * 判断动画时长缩放是否为0（动画关闭）
     *
     * @return true：动画关闭 false：动画开启
     */
    private boolean isAnimatorDurationScaleDisable() {
        // Any value that parses to zero counts as off. An unset value (null) or an unparsable one
        // is treated as animations on.
        String animatorDurationScale = Settings.Global.getString(getContext().getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE);
        try {
            return animatorDurationScale != null && Float.parseFloat(animatorDurationScale) == 0f;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * 获取PosItemView在RecycleView中的index值
     *
     * @param itemPosition:position值
     * @param highLightColor:高亮背景颜色
     * @return :返回index值
     */
    private int getChildIndexOfLightItemPos(int itemPosition, int highLightColor) {
        if (getAdapter() == null || getAdapter().getItemCount() <= 0) {
            VLogUtils.w(TAG, "hidlightBackgroundInternal: your adapter itemCount is zero; or your adapter is null");
            return -1;
        }
        if (itemPosition < 0 || getAdapter().getItemCount() <= itemPosition) {
            VLogUtils.w(TAG, "hidlightBackgroundInternal: itemPosition is not avaliable; itemPosition = " + itemPosition);
            return -1;
        }
        int childIndex = itemPosition;
        // These two values bound the range check only. The index below is always offset from the
        // first partly visible position.
        int firstCompletelyVisibleItemPosition = mNeedHighLightNotCompletelyVisible ? findFirstVisibleItemPosition() : findFirstCompletelyVisibleItemPosition();
        int lastCompletelyVisibleItemPosition = mNeedHighLightNotCompletelyVisible ? findLastVisibleItemPosition() : findLastCompletelyVisibleItemPosition();
        if (firstCompletelyVisibleItemPosition < 0 || lastCompletelyVisibleItemPosition < 0) {
            VLogUtils.w(TAG, "hidlightBackgroundInternal: your layoutMananger【" + VStringUtils.getObjectSimpleName(getLayoutManager()) + "】 is not support;please Rewrite Method 【VRecyclerView#getFirstVisiblePosition】");
            return -1;
        }
        if (itemPosition < firstCompletelyVisibleItemPosition || itemPosition > lastCompletelyVisibleItemPosition) {
            // The smooth scroll aligns the target to the start. A listener then retries the
            // highlight once the list goes idle, while this call returns -1 so the current attempt
            // stops.
            if (mNeedScroll) {
                smoothScrollToPositionWithOffset(itemPosition, 0);
                addOnScrollListener(new RecyclerView.OnScrollListener() {

                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        VLogUtils.i(TAG, "onScrollStateChanged: newState = " + newState);
                        if (newState != SCROLL_STATE_IDLE) {
                            return;
                        }
                        // The listener removes itself before retrying, so it fires once. The retry
                        // checks the gate again and may scroll and wait again if the item is still
                        // outside the range.
                        removeOnScrollListener(this);
                        hidlightBackgroundInternal(itemPosition, highLightColor);
                    }
                });
            }
            return -1;
        } else {
            int firstVisiableItemPosition = findFirstVisibleItemPosition();
            VLogUtils.d(TAG, "getChildIndexOfLightItemPos: itemPosition : " + itemPosition + " , firstVisiableItemPosition : " + firstVisiableItemPosition);
            childIndex = itemPosition - firstVisiableItemPosition;
        }
        return childIndex;
    }

    /**
     * 按透明度生成颜色
     *
     * @param alpha:透明度(0~1);
     * @param baseColor:颜色值;
     * @return 带指定透明度的颜色值
     */
    public int getColorWithAlpha(float alpha, int baseColor) {
        int a = Math.min(255, Math.max(0, (int) (alpha * 255))) << 24;
        int rgb = 0x00ffffff & baseColor;
        return a + rgb;
    }

    /**
     * 获取默认的高亮显示颜色
     *
     * @return color值
     */
    public int getDefaultHightColor() {
        if (VReflectionUtils.isOverSeas()) {
            VThemeIconUtils.setSystemColorOS4(getContext(), true, new VThemeIconUtils.ISystemColorRom14() {
                @Override
                public void setMyDynamicColor() {
                    int primaryColor40 = VThemeIconUtils.getMyDynamicColorByType(getContext(), VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_40);
                    // Shifts take precedence over & and |, so this is the scaled alpha in the top
                    // byte OR the tone's RGB. An alpha of 255 gives 38 here and 51 in night mode.
                    defaultHightColor = (int) (Color.alpha(primaryColor40) * 0.15F) << 24 | 0x00ffffff & primaryColor40;
                }

                @Override
                public void setMyDynamicColorNightMode() {
                    int primaryColor80 = VThemeIconUtils.getMyDynamicColorByType(getContext(), VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_80);
                    defaultHightColor = (int) (Color.alpha(primaryColor80) * 0.2F) << 24 | 0x00ffffff & primaryColor80;
                }

                @Override
                public void setViewDefaultColor() {
                    defaultHightColor = VResUtils.getColor(getContext(), R.color.torviria_vrecyclerview_item_high_light_background_rom13_5);
                }
            });
            return defaultHightColor;
        } else {
            int resId = 0;
            if (isApplyGlobalTheme) {
                resId = VResUtils.getIdentifier(getContext(), "color_list_item_background_highlight", "color", "vivo");
            }
            if (!VResUtils.isAvailableResId(resId)) {
                if (VRomVersionUtils.getMergedRomVersion(getContext()) >= 15.0f) {
                    resId = R.color.torviria_vrecyclerview_item_high_light_background_rom15_0;
                } else {
                    resId = R.color.torviria_vrecyclerview_item_high_light_background_rom13_5;
                }
            }
            return VResUtils.getColor(getContext(), resId);
        }
    }

    /**
     * Builds a new GridSmoothScroller on each call, carrying the shared curve, the offset and the
     * reverse flag, and hands it to the layout manager. A layout manager must be set, or the call
     * throws NullPointerException.
     */
    public void smoothScrollToPositionWithOffset(int position, int offSet) {
        GridSmoothScroller linearSmoothScroller = new GridSmoothScroller(getContext());
        linearSmoothScroller.interpolator = bezierinterpolator;
        linearSmoothScroller.dtOffset = offSet;
        linearSmoothScroller.rtl = getReverseLayout();
        linearSmoothScroller.setTargetPosition(position);
        getLayoutManager().startSmoothScroll(linearSmoothScroller);
    }

    public interface SpeedListener {

    }

    public interface TranslationListener {

    }

    /**
     * Replaces the attribute-derived value, including on devices where loadAttr forced it to
     * false.
     */
    public void setScrollClickable(boolean isScrollClickable) {
        this.isScrollClickable = isScrollClickable;
    }

    public void setIsSpringEffect(boolean mIsSpringEffect) {
        this.mIsSpringEffect = mIsSpringEffect;
    }

    public void setScrollTopBack(boolean scrollTopBack) {
        this.scrollTopBack = scrollTopBack;
    }

    /**
     * scrollTopBack stays true from the start of a scroll-to-top until the list next reaches
     * SCROLL_STATE_IDLE.
     */
    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            scrollTopBack = false;
        }
    }

    public void setScrollTopExpandListener(ScrollTopExpandListener listener) {

    }

    public ScrollTopExpandListener getScrollTopExpandListener() {
        return null;
    }

    /**
     * Always reports the event as handled, even when status-bar scroll-to-top is off and nothing
     * moves, and reuses the last spring choice.
     */
    public boolean onKeyScrollTopBack() {
        if (isStatusBarScrollTopBack) {
            scrollTopBack(mIsSpringEffect);
        }
        return true;
    }

    public void scrollTopBack(boolean isSpringEffect) {
        scrollTopBack(isSpringEffect, SCROLL_DURATION);
    }

    /**
     * Returns early only when the tracked vertical offset plus top padding is 0. Otherwise it adds
     * the start padding and top padding to the tracked offsets and scrolls back by those totals.
     * For example, a 500 px offset with 24 px top padding requests a scroll of -524 vertically.
     */
    public void scrollTopBack(boolean isSpringEffect, int duration) {
        int scrollY = getScrolledDy();
        int top = getPaddingTop();
        if (scrollY + top == 0) {
            return;
        }
        scrollTopBack = true;
        final int scrolledDx = mScrolledDx + getPaddingStart();
        scrollY = getScrolledDy();
        final int scrolledDy = scrollY + getPaddingTop();
        scrollTopBack(isSpringEffect, scrolledDx, scrolledDy, duration);
    }

    public void scrollTopBack(boolean isSpringEffect, final int scrolledDx, final int scrolledDy) {
        scrollTopBack(isSpringEffect, scrolledDx, scrolledDy, SCROLL_DURATION);
    }

    /**
     * The spring branch configures a SpringFormulaInterpolator and derives the scroll time from
     * estimateDuration rather than from the duration argument. It then scrolls by the negated
     * offsets with smoothScrollBy, so it relies on the offsets onScrolled tracked. The other
     * branch works by position instead: when the first visible item is past 50 it jumps to 50
     * first, so the smooth scroll to position 0 crosses at most about 50 items.
     */
    public void scrollTopBack(boolean isSpringEffect, final int scrolledDx, final int scrolledDy, int duration) {
        mIsSpringEffect = isSpringEffect;
        if (isSpringEffect) {
            SpringFormulaInterpolator springInterpolator = new SpringFormulaInterpolator(0);
            springInterpolator.threshold = 0.001f;
            springInterpolator.naturalFrequency = (float) Math.sqrt(1500);
            springInterpolator.dampingRatio = 0.5f;
            Math.sqrt(1500);
            springInterpolator.displacementThreshold = springInterpolator.threshold * 0.75f;
            springInterpolator.velocityThreshold = springInterpolator.displacementThreshold * 62.5f;
            springInterpolator.targetValue = 1.0f;
            springInterpolator.displacement = Float.MAX_VALUE;
            springInterpolator.initialVelocity = 0.0f;
            springInterpolator.velocityNormalized = true;
            springInterpolator.position = Float.MAX_VALUE;
            springInterpolator.velocity = Float.MAX_VALUE;
            springInterpolator.initialized = false;
            springInterpolator.duration = 0.0f;
            springInterpolator.settleTimeConstant = 9.232803f;
            springInterpolator.valueCache = new HashMap<>();
            float baseFactor = SpringUtils.TWO_PI_OVER_LN2;
            // These assignments replace the damping ratio of 0.5 and the frequency of sqrt(1500)
            // set above, so the spring runs with damping 1 and the SpringUtils frequency.
            springInterpolator.dampingRatio = 1.0f;
            springInterpolator.naturalFrequency = SpringUtils.calculateNaturalFrequency(1.0f, 1.0f);
            springInterpolator.targetValue = 1.0f;
            springInterpolator.initialized = false;
            springInterpolator.duration = 0.0f;
            // The spring interpolator is used only for this scroll; smoothScrollToPositionWithOffset
            // keeps the path curve set at construction.
            if (SpringFormulaInterpolator.nearlyEqual(0.0f, 0.0f)) {
                springInterpolator.duration = springInterpolator.estimateDuration();
            }
            // The estimate is treated as seconds and truncated to whole milliseconds, so 0.6
            // becomes 600.
            int springDuration = (int) (springInterpolator.duration * 1000 + 0.0f);
            Interpolator interpolator = springInterpolator;
            SpringFormulaInterpolator scrollInterpolator = (SpringFormulaInterpolator) interpolator;
            // The stop thresholds are tightened after the duration is estimated, so they affect
            // the scroll's settling but not its length.
            scrollInterpolator.threshold = 0.0001f;
            scrollInterpolator.displacementThreshold = 7.4999996e-05f;
            scrollInterpolator.velocityThreshold = 0.0046874997f;
            smoothScrollBy(-scrolledDx, -scrolledDy, interpolator, springDuration);
        } else {
            if (findFirstVisibleItemPosition() > 50) {
                scrollToPosition(50);
            }
            smoothScrollToPositionWithOffset(0, 0);
        }
    }

}
