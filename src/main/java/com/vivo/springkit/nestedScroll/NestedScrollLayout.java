/*
 * Gives the first child a rubber-band edge effect: when the child's nested scroll or fling runs
 * past its edge along the layout's orientation, the child is translated and later animated back to
 * rest. Unconsumed nested scroll deltas push the offset out at half rate through moveContent,
 * while onNestedPreScroll takes scroll in the opposite direction back out of the offset through
 * consumePreScroll. Touch up or cancel starts springBack. A fling is mirrored in a private
 * OverScroller read in computeScroll; once the child can no longer scroll that way,
 * animateOverScroll drives the offset with a short linear animation and then springs back. Every
 * offset change goes through setMoveDistance, which applies the enable flags and the
 * one-third-screen limit, sets the child's translation and tells the listener.
 */
package com.vivo.springkit.nestedScroll;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingParent;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.ic.VLog;

import brinorex.BrinoRexCallback;

/**
 * Lays out and translates only its first child, and acts as the nested-scrolling parent of a child
 * that scrolls along this layout's orientation.
 */
public class NestedScrollLayout extends LinearLayout implements NestedScrollingParent {

    /**
     * Records the accepted axes on API 21 and up only, the same gate every nested-scroll callback
     * here uses.
     */
    private final NestedScrollingParentHelper nestedScrollHelper;

    /**
     * Ease-out quint curve (t-1)^5+1: t=0 gives 0, t=0.5 gives 0.96875, t=1 gives 1, so nearly all
     * motion happens early; used only for the scroller of a RecyclerView child.
     */
    private static final Interpolator overScrollInterpolator = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            t -= 1.0f;
            return t * t * t * t * t + 1;
        }
    };

    /**
     * Set once in onFinishInflate; onLayout and the scroll checks dereference it without a null
     * test.
     */
    private View childView;
    private PagerSnapHelper pagerSnapHelper;
    // OverScroller处理Fling
    private OverScroller scroller;
    /**
     * Floor in milliseconds for the over-scroll animation length returned by calculateDuration.
     */
    private int minDuration = 65;

    /**
     * Current translation of the child along the layout axis: positive means pulled past the top
     * or left edge, negative past the bottom or right edge; written only by setMoveDistance.
     */
    private float moveDistance;
    /**
     * A third of the screen height or width, set in onFinishInflate; setMoveDistance drops any
     * offset beyond it.
     */
    private int verticalMoveLimit;
    private int horizontalMoveLimit;
    /**
     * Both animators are created lazily on first use and then reused with new start values.
     */
    private ValueAnimator springBackAnimator = null;
    private ValueAnimator overScrollAnimator = null;

    // 当前是否处于越界滚动状态
    private boolean isOverScrolling = false;

    // 是否允许顶部越界
    private boolean topOverScrollEnable = true;
    // 是否允许底部越界
    private boolean bottomOverScrollEnable = true;
    // 是否允许左部越界
    private boolean leftOverScrollEnable = true;
    // 是否允许右部越界
    private boolean rightOverScrollEnable = true;

    private float touchDownX = 0;
    private float touchDownY = 0;

    // 判定否允许横竖向滑动
    private boolean isDirectionLocked = false;
    /**
     * Counts MOVE events since the last DOWN; after the third the direction lock is set.
     */
    private int moveCount = 0;

    /**
     * When false, dispatchTouchEvent swallows every event without passing it to the children.
     */
    private boolean touchEnable = true;

    // 是否根据滑动方向请求父view不拦截触摸事件
    private boolean disallowInterceptEnable = false;

    /**
     * True from DOWN until the first MOVE, so resetScrollState runs once per gesture.
     */
    private boolean isTouchDown = false;

    // 偏移监听，收到子view的平移量与回弹结束
    private BrinoRexCallback nestedListener;

    // 触摸点在子view之外时是否也通知监听
    private boolean allowedListenOutOfChild = false;

    // 本次触摸是否落在子view内
    private boolean touchDownInChild = true;

    /**
     * Only attribute-taking constructors exist, so the child and scroller setup relies on XML
     * inflation reaching onFinishInflate.
     */
    public NestedScrollLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestedScrollLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        VLog.i("NestedScrollLayout","AnimationHelper version code : 1.0.0.7");

        nestedScrollHelper = new NestedScrollingParentHelper(this);

        // setNestedScrollingEnabled is a View method from API 21, matching the version gate on the
        // nested callbacks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setNestedScrollingEnabled(true);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Must run before initScroller, which picks the scroller type from the child's class.
        initChildView();

        initScroller();

        // For a screen height of 2400 this gives a vertical limit of 800.
        verticalMoveLimit = ScrollHelper.getScreenHeight(getContext()) / 3;
        horizontalMoveLimit = ScrollHelper.getScreenWidth(getContext()) / 3;

    }

    /**
     * Throws when the layout has no child, because every later step assumes a first child.
     */
    private void initChildView() {
        childView = getChildAt(0);
        if (childView == null) {
            throw new RuntimeException("NestedScrollLayout must have at least one child!");
        }

        if (childView instanceof RecyclerView) {
            RecyclerOverScrollHelper.setupRecyclerView(getContext(), childView, true);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The children are then measured again with zero used space, so each one's size comes from
        // the full spec minus padding and its own margins; this layout's own size stays as
        // LinearLayout measured it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChildWithMargins(child, widthMeasureSpec, width, heightMeasureSpec, height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // 只对第一个子view布局
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) childView.getLayoutParams();
        // Only the first child is placed, at the top-left corner inside padding and margins; any
        // other child is measured but not laid out.
        childView.layout(getPaddingLeft() + lp.leftMargin, getPaddingTop() + lp.topMargin, getPaddingLeft() + lp.leftMargin + childView.getMeasuredWidth(), getPaddingTop() + lp.topMargin + childView.getMeasuredHeight());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Stops the animators and the fling so no update keeps translating the child after detach.
        cancelAnimations();
        stopFling();
    }

    public void setDisallowInterceptEnable(boolean enable) {
        VLog.d("NestedScrollLayout","setDisalowInterceptEnable, enable = " + enable);
        disallowInterceptEnable = enable;
    }

    public void setTouchEnable(boolean touchEnable) {
        this.touchEnable = touchEnable;
    }

    /** Sets the listener of the child's offset and of the end of the spring-back. */
    public void setNestedListener(BrinoRexCallback listener) {
        nestedListener = listener;
    }

    /** Lets the listener hear offsets of gestures that start outside the child. */
    public void setAllowedListenOutOfChild(boolean allowed) {
        allowedListenOutOfChild = allowed;
    }

    /**
     * Gesture bookkeeping happens here before the event reaches the children, so it sees every
     * event even when a child consumes it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!touchEnable) {
            return true;
        }

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                isTouchDown = true;

                moveCount = 0;
                isDirectionLocked = false;

                // Raw screen coordinates, so the displacement is unaffected by the child's own
                // translation.
                touchDownX = ev.getRawX();
                touchDownY = ev.getRawY();
                // Tested in this layout's coordinates against the child's layout bounds;
                // setMoveDistance reports offsets to the listener only for touches in the child
                // unless listening outside is allowed.
                touchDownInChild = childView == null || (ev.getX() >= childView.getLeft() && ev.getX() < childView.getRight()
                        && ev.getY() >= childView.getTop() && ev.getY() < childView.getBottom());
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Starts the return to rest from the current offset; springBack returns at once
                // when the offset is zero.
                springBack(moveDistance);
                if (disallowInterceptEnable) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isTouchDown) {
                    // The first move of a gesture stops a running fling and cancels both
                    // animators, so the finger takes over the offset; a bare tap without movement
                    // leaves them running.
                    resetScrollState();
                }
                float downDx = ev.getRawX() - touchDownX;
                float downDy = ev.getRawY() - touchDownY;
                // The parent is asked to keep or release the events by comparing total
                // displacement since DOWN on the two axes, e.g. dx 30 and dy 10 in a horizontal
                // layout keeps them.
                if (!isDirectionLocked && disallowInterceptEnable) {
                    ViewParent parent = getParent();
                    if (getOrientation() == LinearLayout.HORIZONTAL) {
                        if (Math.abs(downDx) >= Math.abs(downDy)) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        } else {
                            parent.requestDisallowInterceptTouchEvent(false);
                        }
                    } else {
                        if (Math.abs(downDx) < Math.abs(downDy)) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        } else {
                            parent.requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                ++moveCount;
                // The check above runs on the first three moves only; from the fourth the parent's
                // last decision stands.
                if (moveCount > 2) {
                    isDirectionLocked = true;
                }
                break;

            default:
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int nestedScrollAxes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            nestedScrollHelper.onNestedScrollAccepted(child, target, nestedScrollAxes);
        }
    }

    /**
     * 嵌套滚动开始
     * target开始滚动时，这个方法会被调用，child是target的父view，
     * nestedScrollAxes是嵌套滚动轴
     */
    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // Accepts only when the offered axes include the one matching this layout's orientation;
        // below API 21 nested scrolling is always refused.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (getOrientation() == VERTICAL) {
                return (nestedScrollAxes & SCROLL_AXIS_VERTICAL) != 0;
            } else {
                return (nestedScrollAxes & SCROLL_AXIS_HORIZONTAL) != 0;
            }
        } else {
            return false;
        }
    }

    /**
     * Only the part the child could not consume moves the offset, which happens when the child is
     * already at its edge.
     */
    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            VLog.d("NestedScrollLayout", "onNestedScroll, dyConsumed = " + dyConsumed + ", dyUnconsumed = " + dyUnconsumed);
            if (getOrientation() == VERTICAL) {
                moveContent(dyUnconsumed);
            } else {
                moveContent(dxUnconsumed);
            }
        }
    }

    @Override
    public void onStopNestedScroll(View target) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            VLog.d("NestedScrollLayout", "onStopNestedScroll");
            nestedScrollHelper.onStopNestedScroll(target);
        }
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            VLog.d("NestedScrollLayout","onNestedPreScroll, dx = " + dx + ", dy = " + dy);
            consumePreScroll(dx, dy, consumed);
        }
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            VLog.d("NestedScrollLayout", "onNestedPreFling, velocityY = " + velocityY + ", moveDistance = " + moveDistance);
            // The scroller fling is started for every pre-fling on API 21 and up, whatever is
            // returned below.
            fling(velocityX, velocityY);

            // Claims the fling, so the child does not fling, only when its velocity has the same
            // sign as the offset, e.g. velocityY 3000 with moveDistance 40, a fling back toward
            // rest.
            if (getOrientation() == VERTICAL) {
                if ((velocityY > 0 && moveDistance > 0) || (velocityY < 0 && moveDistance < 0)) {
                    return true;
                }
            } else {
                if ((velocityX > 0 && moveDistance > 0) || (velocityX < 0 && moveDistance < 0)) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Below API 21 the fling is reported as consumed; otherwise the ViewGroup handling
            // decides.
            return super.onNestedFling(target, velocityX, velocityY, consumed);
        } else {
            return true;
        }
    }

    @Override
    public void computeScroll() {
        // Called on each draw while the fling runs; computeScrollOffset advances the scroller to
        // the current time.
        if (scroller != null && !scroller.isFinished() && scroller.computeScrollOffset()) {
            if (getOrientation() == VERTICAL) {
                int currY = scroller.getCurrY();
                // The fling starts at position 0, so the step is the distance travelled since the
                // previous frame.
                int dy = currY - lastScrollY;
                lastScrollY = currY;

                // At most one over-scroll starts per fling: the flag blocks a second one, and
                // overScroll stops the fling anyway. The offset test stops a fling that moves away
                // from an existing edge pull from starting one.
                if (!isOverScrolling && dy < 0 && moveDistance >= 0 && !ScrollHelper.canScrollUp(childView)) {
                    overScroll(1, dy);
                } else if (!isOverScrolling && dy > 0 && moveDistance <= 0 && !ScrollHelper.canScrollDown(childView)) {
                    overScroll(0, dy);
                }
            } else {
                int currX = scroller.getCurrX();
                int dx = currX - lastScrollX;
                lastScrollX = currX;

                if (!isOverScrolling && dx < 0 && moveDistance >= 0 && !ScrollHelper.canScrollLeft(childView)) {
                    overScroll(3, dx);
                } else if (!isOverScrolling && dx > 0 && moveDistance <= 0 && !ScrollHelper.canScrollRight(childView)) {
                    overScroll(2, dx);
                }
            }

            // Schedules another draw, and so another computeScroll, until the scroller finishes.
            invalidate();
        }
    }

    private int lastScrollX;
    private int lastScrollY;

    /** The last scroll step of the content list, recorded by brinorex.ContentScrollListener. */
    public int lastScrollDx;
    public int lastScrollDy;

    /**
     * Clears isTouchDown so it runs only on the first MOVE of a gesture.
     */
    private void resetScrollState() {
        stopFling();
        cancelAnimations();
        isTouchDown = false;
    }

    /**
     * Takes back the offset one to one as the child scrolls toward rest, and never pushes it past
     * zero; scroll away from the offset, or with no offset, is left for the child.
     */
    private void consumePreScroll(int dx, int dy, int[] consumed) {
        if (getOrientation() == VERTICAL) {
            if (dy > 0 && moveDistance > 0) {
                // With moveDistance 30 and dy 50, 30 is consumed and the offset becomes 0; with dy
                // 10, 10 is consumed and the offset becomes 20.
                if (dy > moveDistance) {
                    consumed[1] += moveDistance;
                    setMoveDistance(0);

                    return;
                }
                consumed[1] += dy;
                setMoveDistance(moveDistance - dy);
            } else if (dy < 0 && moveDistance < 0) {
                //Math.abs(dy) > Math.abs(moveDistance) 即dy < moveDistance
                if (dy < moveDistance) {
                    // With moveDistance -30 and dy -50, -30 is consumed and the offset becomes 0.
                    consumed[1] += moveDistance;
                    setMoveDistance(0);

                    return;
                }
                consumed[1] += dy;
                setMoveDistance(moveDistance - dy);
            }
        } else {
            // Same rules as above on the x axis, writing the first consumed slot.
            if (dx > 0 && moveDistance > 0) {
                if (dx > moveDistance) {
                    consumed[0] += moveDistance;
                    setMoveDistance(0);

                    return;
                }
                consumed[0] += dx;
                setMoveDistance(moveDistance - dx);
            } else if (dx < 0 && moveDistance < 0) {
                if (dx < moveDistance) {
                    consumed[0] += moveDistance;
                    setMoveDistance(0);

                    return;
                }
                consumed[0] += dx;
                setMoveDistance(moveDistance - dx);
            }
        }
    }

    /**
     * Serves both axes despite the parameter name; a zero step is skipped so the listener is not
     * called for no change.
     */
    private void moveContent(float yUnconsumed) {
        if (yUnconsumed == 0) {
            return;
        }

        // Half-rate pull with the sign flipped: unconsumed 40 toward the bottom gives an offset
        // change of -20, so the child moves up.
        float weight = -0.5f;
        setMoveDistance(moveDistance + yUnconsumed * weight);
    }

    private void initScroller() {
        // Keeps the first scroller, so calling this again does not replace a running one.
        if (scroller != null) {
            return;
        }

        if (childView instanceof RecyclerView) {
            scroller = new OverScroller(getContext(), overScrollInterpolator);
            RecyclerOverScrollHelper.setupScroller(getContext(), scroller);
        } else {
            scroller = new OverScroller(getContext());
        }
    }

    /** Sets the snap helper of a paging RecyclerView child; after a spring-back the child settles on a page. */
    public void setVivoPagerSnapHelper(PagerSnapHelper snapHelper) {
        this.pagerSnapHelper = snapHelper;
    }

    /** Scrolls a paging RecyclerView child so its page nearest the centre is centred. */
    private void snapToPage() {
        if (pagerSnapHelper == null || !(childView instanceof RecyclerView)) {
            return;
        }
        RecyclerView recyclerView = (RecyclerView) childView;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        View snapView = layoutManager == null ? null : pagerSnapHelper.findSnapView(layoutManager);
        if (snapView == null) {
            return;
        }
        // Distance from the snap view's centre to the list centre, e.g. a view from 100 to 1180 in
        // a list 1080 wide gives 640 - 540 = 100, scrolled by smoothScrollBy.
        int dx = layoutManager.canScrollHorizontally()
                ? (snapView.getLeft() + snapView.getRight()) / 2 - layoutManager.getWidth() / 2 : 0;
        int dy = layoutManager.canScrollVertically()
                ? (snapView.getTop() + snapView.getBottom()) / 2 - layoutManager.getHeight() / 2 : 0;
        if (dx != 0 || dy != 0) {
            recyclerView.smoothScrollBy(dx, dy);
        }
    }

    public void setTopOverScrollEnable(boolean enable) {
        this.topOverScrollEnable = enable;
    }

    public void setBottomOverScrollEnable(boolean enable) {
        this.bottomOverScrollEnable = enable;
    }

    public void setLeftOverScrollEnable(boolean enable) {
        leftOverScrollEnable = enable;
    }

    public void setRightOverScrollEnable(boolean enable) {
        rightOverScrollEnable = enable;
    }

    /**
     * The fling only tracks where the child's content would travel; its position starts at 0 and
     * is unbounded on the layout axis, so it runs until it stops or is aborted.
     */
    private void fling(float velocityX, float velocityY) {
        if (getOrientation() == VERTICAL) {
            lastScrollY = 0;
            scroller.fling(0, 0, 0, (int) velocityY, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
        } else {
            lastScrollX = 0;
            scroller.fling(0, 0, (int) velocityX, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
        }

        // Makes the next draw call computeScroll, which reads the fling.
        invalidate();
    }

    /**
     * 越界滚动，当内部容器到达顶部或底部时，再下滑或上滑将进入越界滚动。本方法功能就是实现惯性滑动达到边界后的越界滑动，自动触发越界回弹。
     * kind: 1 顶部, 0 底部, 3 左部, 2 右部
     */
    private void overScroll(int kind, int offset) {
        VLog.d("NestedScrollLayout","overScroll, orientation = " + kind + ", offset = " + offset);

        isOverScrolling = true;
        animateOverScroll(kind, offset);
    }

    /**
     * Silently drops a distance that the flags or the limit forbid, leaving the previous offset in
     * place rather than clamping it.
     */
    private void setMoveDistance(float distance) {
        // Positive offsets need both the top and left flags on and negative ones need both the
        // bottom and right flags on, whatever the orientation; zero always passes.
        if (!(leftOverScrollEnable && topOverScrollEnable) && distance > 0) {
            return;
        }

        if (!(rightOverScrollEnable && bottomOverScrollEnable) && distance < 0) {
            return;
        }

        if (getOrientation() == VERTICAL) {
            // Compared with the limit of the current axis, e.g. with a limit of 800 a request of
            // 801 is ignored.
            if (Math.abs(distance) > verticalMoveLimit) {
                return;
            }
        } else {
            if (Math.abs(distance) > horizontalMoveLimit) {
                return;
            }
        }

        moveDistance = distance;
        if (childView != null) {
            if (getOrientation() == VERTICAL) {
                childView.setTranslationY(moveDistance);
            } else {
                childView.setTranslationX(moveDistance);
            }
        }
        // The listener hears the new offset only for gestures that started in the child, unless
        // listening outside it is allowed.
        if (nestedListener != null && (touchDownInChild || allowedListenOutOfChild)) {
            nestedListener.onOffset(moveDistance);
        }

    }

    private void springBack(final float fromDistance) {
        // Nothing to animate at rest, and the end callbacks do not fire.
        if (fromDistance == 0) {
            return;
        }

        // A spring-back already running keeps its own start value; a new request during it is
        // ignored.
        if (springBackAnimator != null && springBackAnimator.isRunning()) {
            return;
        }

        if (springBackAnimator == null) {
            springBackAnimator = ValueAnimator.ofFloat(fromDistance, 0);
            springBackAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float val = (float) animation.getAnimatedValue();
                    setMoveDistance(val);
                }
            });
            springBackAnimator.addListener(new AnimatorListenerAdapter() {
                // Android calls onAnimationEnd after onAnimationCancel, so this flag keeps a
                // cancelled spring-back from reporting finish or snapping.
                boolean isCancelled = false;

                @Override
                public void onAnimationStart(Animator animation) {
                    isCancelled = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    isCancelled = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (isCancelled) {
                        return;
                    }
                    if (nestedListener != null) {
                        nestedListener.onFinish();
                    }
                    // The listener hears the finish first, then a paging RecyclerView child
                    // settles on its nearest page.
                    snapToPage();
                }
            });
            springBackAnimator.setInterpolator(new EaseOutQuintInterpolator());
            springBackAnimator.setDuration(300);

        } else {
            // Reuses the animator with the new start value and its listeners already attached.
            springBackAnimator.setFloatValues(fromDistance, 0);
        }

        springBackAnimator.start();
    }

    /**
     * 惯性滑动到达边界后，按越界速度平移自身，动画结束后回弹。
     */
    private void animateOverScroll(int kind, float overScrollVelocity) {
        // stopFling runs after the remaining distance is read below, so that value is taken before
        // the fling is aborted.
        cancelAnimations();
        if (getOrientation() == VERTICAL) {
            // Top and left keep values of at least -160 / -120. Bottom and right keep values of at
            // most 160 / 120.
            if (kind == 1) {//顶部越界滑动限制
                // A step of -300 toward the top becomes -160; a step of -50 stays -50.
                overScrollVelocity = Math.max(-160f, overScrollVelocity);
            } else {//底部越界滑动限制
                overScrollVelocity = Math.min(160f, overScrollVelocity);
            }
        } else if (getOrientation() == HORIZONTAL) {
            if (kind == 3) {//左部越界滑动限制
                overScrollVelocity = Math.max(-120f, overScrollVelocity);
            } else {//右部越界滑动限制
                overScrollVelocity = Math.min(120f, overScrollVelocity);
            }
        }

        int remainScrollDistance;
        if (getOrientation() == VERTICAL) {
            remainScrollDistance = scroller.getFinalY() - scroller.getCurrY();
        } else {
            remainScrollDistance = scroller.getFinalX() - scroller.getCurrX();
        }
        // Aborting the fling also ends the computeScroll reads, so no further over-scroll starts
        // from it.
        stopFling();

        if (overScrollAnimator == null) {
            overScrollAnimator = ValueAnimator.ofFloat(overScrollVelocity, 0);
            overScrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float val = (float) animation.getAnimatedValue();
                    // Each frame adds val * 0.5 * -0.5 to the offset, so the changes add up frame
                    // by frame: a first value of -160 adds 40 and the step shrinks linearly to 0.
                    float dy = val * 0.5f;
                    moveContent(dy);
                }
            });
            overScrollAnimator.setInterpolator(new LinearInterpolator());
            overScrollAnimator.addListener(new AnimatorListenerAdapter() {
                boolean isCancelled = false;

                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    // A cancelled over-scroll does not spring back, because the new gesture or
                    // animation has taken over the offset.
                    if (!isCancelled) {
                        springBack(moveDistance);
                    }

                    onStopNestedScroll(null);
                    // Cleared on both the cancelled and finished paths, so a later fling can start
                    // a new over-scroll.
                    isOverScrolling = false;
                }

                @Override
                public void onAnimationStart(Animator animator) {
                    super.onAnimationStart(animator);
                    isCancelled = false;
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    isCancelled = true;
                }
            });
        } else {
            overScrollAnimator.setFloatValues(overScrollVelocity, 0);
        }

        long duration = calculateDuration(remainScrollDistance);
        overScrollAnimator.setDuration(duration);
        overScrollAnimator.start();
    }

    private void stopFling() {
        // Abort is skipped when the scroller is finished or not yet created.
        if (scroller != null && !scroller.isFinished()) {
            scroller.abortAnimation();
        }
    }

    private void cancelAnimations() {
        cancelAnimator(springBackAnimator);
        cancelAnimator(overScrollAnimator);
    }

    /**
     * Only running animators are cancelled, so their cancel and end callbacks fire only when an
     * animation was in progress.
     */
    private void cancelAnimator(ValueAnimator animator) {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    /**
     * Turns the distance the fling still had left into an animation length that grows slowly with
     * it.
     */
    private long calculateDuration(int remainScrollDistance) {
        float rate = 0f;
        if (getOrientation() == VERTICAL) {
            rate = Math.abs((float) remainScrollDistance / ScrollHelper.getScreenHeight(getContext()));
        } else {
            rate = Math.abs((float) remainScrollDistance / ScrollHelper.getScreenWidth(getContext()));
        }

        // Remaining 1200 on a 2400 screen gives rate 0.5, 1000^0.44 ≈ 20, so the 65 floor wins;
        // remaining 24000 gives rate 10, 20000^0.44 ≈ 78 ms. The floor applies below about 6.6
        // screens.
        return Math.max(minDuration, (long) Math.pow(rate * 2000f, 0.44));
    }
}
