package app.fastscroll;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;
import android.widget.TextView;

import com.torviria.core.utils.VPixelUtils;

/**
 * Fast scroller of a scrolling view: a thumb drawn in the view's overlay at the place of the
 * current scroll position, shown while the view scrolls and faded out after; dragging the thumb
 * scrolls the view. The scrolling view is reached through its ScrollHost.
 */
public class FastScrollHelper {
    /** Style used when the builder sets none. */
    public static final Object defaultStyle = new Object();

    /** Access to the scrolling view. */
    public interface ScrollHost {
        int getVerticalScrollExtent();

        int getVerticalScrollOffset();

        int getVerticalScrollRange();

        int getHorizontalScrollExtent();

        int getHorizontalScrollOffset();

        int getHorizontalScrollRange();

        int getItemCount();

        ViewGroupOverlay getOverlay();

        CharSequence getSectionText();

        void scrollToOffset(int offset);

        void fling(int velocity);

        void addTouchListener(ScrollHelperHolder holder);

        void addScrollListener(ScrollerTask task);
    }

    public final String tag = "FastScrollHelper";
    public final ViewGroup view;
    public final Context context;
    public final ScrollHost host;
    public final FabAnimator fabAnimator;
    public final View thumbView;
    public final View scrollBarView;
    public final TextView popupView;
    public View anchorView;
    public Drawable scrollBarDrawable;
    public final Vibrator vibrator;
    public final AttachStateListener attachListener;
    public boolean vibrateEnabled;
    public boolean textPopupEnabled;
    public boolean scrollBarShown;
    public boolean fastScrollShown = true;
    public boolean shouldFadeOut = true;
    public boolean editingMode;
    public boolean attached;
    public int scrollBarColor;
    public int popupColor;
    public int popupAnimationDelta;
    public int minTouchTargetSize;
    public int scrollOffset;
    public float paddingTop;
    public float paddingBottom;
    /** Whether the thumb follows the offset of nested scrolling. */
    public boolean nestedScrollEnabled;
    /** Whether the thumb follows over-scrolling. */
    public boolean overScrollEnabled;
    private final Rect padding = new Rect();
    private final Rect track = new Rect();
    private final UpdateRunnable hideRunnable;
    private final int thumbWidth;
    private final int thumbHeight;
    private boolean enabled = true;
    private boolean dragging;
    private boolean dragEnabled = true;
    private float dragOffsetY;
    private float offsetY;

    public FastScrollHelper(ViewGroup view, ScrollHost host, Rect padding, Drawable thumbDrawable, Object style, FabAnimator fabAnimator) {
        this.view = view;
        this.context = view.getContext();
        this.host = host;
        this.fabAnimator = fabAnimator;
        if (padding != null) {
            this.padding.set(padding);
        }
        thumbWidth = VPixelUtils.dp2Px(context, 4f);
        thumbHeight = VPixelUtils.dp2Px(context, 48f);
        minTouchTargetSize = VPixelUtils.dp2Px(context, 48f);
        thumbView = new View(context);
        if (thumbDrawable == null) {
            GradientDrawable d = new GradientDrawable();
            d.setColor(0x66000000);
            d.setCornerRadius(thumbWidth);
            thumbDrawable = d;
        }
        thumbView.setBackground(thumbDrawable);
        thumbView.setAlpha(0f);
        scrollBarView = new View(context);
        popupView = new TextView(context);
        popupView.setAlpha(0f);
        anchorView = thumbView;
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        hideRunnable = new UpdateRunnable(this);
        attachListener = new AttachStateListener(this);
        view.addOnAttachStateChangeListener(attachListener);
        if (host != null) {
            ViewGroupOverlay overlay = host.getOverlay();
            if (overlay != null) {
                overlay.add(thumbView);
                attached = true;
            }
            host.addScrollListener(new ScrollerTask(this));
            host.addTouchListener(new ScrollHelperHolder(this));
        }
        refresh();
    }

    /** Turns the fast scroller on or off. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!enabled) {
            hide();
        }
    }

    /** Sets whether the thumb can be dragged to scroll. */
    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    /** Turns the fast scroll thumb on or off. */
    public void setFastScrollEnabled(boolean enabled) {
        this.fastScrollShown = enabled;
        refresh();
    }

    /** Turns the scroll bar on or off. */
    public void setScrollBarEnabled(boolean enabled) {
        this.scrollBarShown = enabled;
        refresh();
    }

    /** Widens the thumb while the dialog it belongs to is expanded. */
    public void setExpanded(boolean expanded) {
        thumbView.setScaleX(expanded ? 1.5f : 1f);
    }

    /** Re-reads sizes and colours (after a configuration change). */
    public void updateResources() {
        refresh();
    }

    /** Recomputes the track and the thumb position. */
    public void refresh() {
        updateLayout();
        updateBounds();
        updatePosition();
    }

    /** Forgets the scroll offset of nested scrolling. */
    public void reset() {
        offsetY = 0f;
        scrollOffset = 0;
    }

    /** Lays the thumb out at its size. */
    public void updateLayout() {
        thumbView.measure(View.MeasureSpec.makeMeasureSpec(thumbWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(thumbHeight, View.MeasureSpec.EXACTLY));
    }

    /** Works out the track: the view's height less the paddings, at its end edge. */
    public void updateBounds() {
        int right = view.getWidth() - padding.right;
        track.set(right - thumbWidth, padding.top + Math.round(paddingTop), right,
                view.getHeight() - padding.bottom - Math.round(paddingBottom));
    }

    /** Places the thumb on the track at the scroll position. */
    public void updatePosition() {
        if (host == null || track.height() <= 0) {
            return;
        }
        int range = host.getVerticalScrollRange() - host.getVerticalScrollExtent();
        int travel = Math.max(0, track.height() - thumbHeight);
        int top = track.top + (range > 0 ? Math.round((float) host.getVerticalScrollOffset() / range * travel) : 0);
        top += Math.round(offsetY);
        thumbView.layout(track.left, top, track.right, top + thumbHeight);
    }

    /** Shows the thumb at the new scroll position and fades it out a while later. */
    public void updateScroll() {
        if (!enabled || !fastScrollShown || host == null) {
            return;
        }
        int range = host.getVerticalScrollRange() - host.getVerticalScrollExtent();
        if (range <= 0) {
            return;
        }
        updateBounds();
        updatePosition();
        fabAnimator.fadeIn(thumbView);
        view.removeCallbacks(hideRunnable);
        if (!dragging) {
            view.postDelayed(hideRunnable, 1500);
        }
    }

    /** Moves the thumb by a nested-scroll offset. */
    public void updateOffset(float offset) {
        this.offsetY = offset;
        updatePosition();
    }

    /** Moves the thumb with the view's translation. */
    public void onTranslationYChanged(float translationY) {
        thumbView.setTranslationY(translationY);
    }

    /** Hides the thumb. */
    public void hide() {
        view.removeCallbacks(hideRunnable);
        fabAnimator.fadeOut(thumbView);
    }

    /** Handles a touch: a press on the thumb starts a drag that scrolls the view. Returns whether it is used. */
    public boolean onTouch(MotionEvent event) {
        return handleTouch(event);
    }

    /** Handles a touch: a press on the thumb starts a drag that scrolls the view. Returns whether it is used. */
    public boolean handleTouch(MotionEvent event) {
        if (!enabled || host == null || editingMode) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!dragEnabled) {
                    return false;
                }
                int extra = Math.max(0, (minTouchTargetSize - thumbWidth) / 2);
                if (thumbView.getAlpha() > 0f && x >= thumbView.getLeft() - extra && x <= thumbView.getRight() + extra
                        && y >= thumbView.getTop() && y <= thumbView.getBottom()) {
                    dragging = true;
                    dragOffsetY = y - thumbView.getTop();
                    view.removeCallbacks(hideRunnable);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    return false;
                }
                int travel = Math.max(1, track.height() - thumbHeight);
                float fraction = Math.max(0f, Math.min(1f, (y - dragOffsetY - track.top) / travel));
                int range = host.getVerticalScrollRange() - host.getVerticalScrollExtent();
                host.scrollToOffset(Math.round(fraction * range));
                updatePosition();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return false;
                }
                dragging = false;
                view.postDelayed(hideRunnable, 1500);
                return true;
            default:
                return dragging;
        }
    }

    /** Removes the thumb and stops pending work. */
    public void release() {
        view.removeCallbacks(hideRunnable);
        if (host != null && attached) {
            ViewGroupOverlay overlay = host.getOverlay();
            if (overlay != null) {
                overlay.remove(thumbView);
            }
        }
        attached = false;
    }
}
