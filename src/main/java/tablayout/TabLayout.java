package tablayout;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviria.core.utils.VPixelUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.resmap.bridge.ContextBridge;

import java.util.ArrayList;

/**
 * A horizontal row of text tabs with an indicator under the selected one. Clicking a tab selects
 * it and tells the listeners; a pager can move the selection with setScrollPosition.
 */
public class TabLayout extends HorizontalScrollView {
    /** Tab mode: tabs keep their width and scroll. */
    public static final int MODE_SCROLLABLE = 0;
    /** Tab mode: tabs share the width. */
    public static final int MODE_FIXED = 1;

    /** Listener of tab selection. */
    public interface DeprecatedOnTabSelectedListener {
        default void onTabSelected(Tab tab) {
        }

        default void onTabUnselected(Tab tab) {
        }

        default void onTabReselected(Tab tab) {
        }
    }

    /** One tab: its text, position and view (also read as f and h). */
    public static class Tab {
        public TabLayout parent;
        public TabView view;
        public TabView f;
        public TabView h;
        public CharSequence text;
        public int mPosition = -1;
        public int position = -1;

        /** Sets the text. */
        public Tab setText(CharSequence text) {
            this.text = text;
            if (view != null) {
                view.textView.setText(text);
            }
            return this;
        }

        /** Sets the text (short name i). */
        public Tab i(CharSequence text) {
            return setText(text);
        }

        public CharSequence getText() {
            return text;
        }

        public int getPosition() {
            return mPosition;
        }

        /** Selects this tab. */
        public void select() {
            if (parent != null) {
                parent.selectTab(this, true);
            }
        }

        void setPosition(int p) {
            mPosition = p;
            position = p;
        }
    }

    /** The view of a tab: its text view. */
    public static class TabView extends LinearLayout {
        public final TextView textView;
        public Tab tab;
        /** The tab's custom view, or null. */
        public View mCustomView;

        public TabView(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            textView.setSingleLine(true);
            int pad = VPixelUtils.dp2Px(context, 12f);
            setPadding(pad, 0, pad, 0);
            addView(textView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        public TextView getTextView() {
            return textView;
        }

        /** Returns the width of the tab's content: its custom view, else its text. */
        public int getContentWidth() {
            return (mCustomView != null ? mCustomView : textView).getWidth();
        }

        /** Returns the height of the tab's content: its custom view, else its text. */
        public int getContentHeight() {
            return (mCustomView != null ? mCustomView : textView).getHeight();
        }
    }

    /** The row holding the tab views, with the layout it belongs to. */
    public static class SlidingTabIndicator extends LinearLayout {
        public final TabLayout tabLayout;
        /** Offsets and scale of the indicator's halo, set by its spring animations. */
        public float mHaloOffsetX;
        public float mHaloOffsetY;
        public float mIndicatorScale = 1f;
        /** Edges of the indicator as last placed (-1 before it is placed). */
        public int mIndicatorLeft = -1;
        public int mIndicatorRight = -1;
        /** Whether the indicator is sliding to another tab. */
        public boolean mIsAnimating;
        /** Position of the tab the indicator stands under. */
        public int mSelectedPosition = -1;

        public SlidingTabIndicator(Context context, TabLayout tabLayout) {
            super(context);
            this.tabLayout = tabLayout;
            setOrientation(HORIZONTAL);
        }

        /** Places the indicator under the selected tab and keeps its edges. */
        public void updateCurrentIndicator() {
            TabLayout.updateIndicatorBounds(tabLayout);
            Rect bounds = tabLayout.mSelectedIndicator.getBounds();
            mIndicatorLeft = bounds.left;
            mIndicatorRight = bounds.right;
        }
    }

    /** The tab row. */
    public static class TabStrip extends SlidingTabIndicator {
        public TabStrip(Context context, TabLayout tabLayout) {
            super(context, tabLayout);
        }
    }

    public final TabStrip tabStrip;
    public final ArrayList<Tab> tabs = new ArrayList<>();
    public final ArrayList<DeprecatedOnTabSelectedListener> listeners = new ArrayList<>();
    public final ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    public final ContextBridge mBridge;
    /** Text colours of normal and selected tabs. */
    public int mNormalTextColor = 0x99000000;
    public int mSelectedTextColor = 0xFF000000;
    /** Indicator drawable (also read as selectionIndicator). */
    public Drawable mSelectedIndicator = new ColorDrawable(0xFF456FFF);
    public Drawable selectionIndicator = mSelectedIndicator;
    public TabBoundsHelper mIndicatorStrategy;
    public float mSegmentRadius;
    public float mHaloScale = 1f;
    public boolean mTabClickPending = true;
    public boolean mIndicatorFullWidth;
    private final Rect segmentBounds = new Rect();
    private Tab selected;
    private int tabMode = MODE_SCROLLABLE;
    private int indicatorHeight;
    private int scrollState;
    /** Position and offset of the pager's scroll, read when placing the indicator. */
    private int scrollPosition = -1;
    private float scrollOffset;
    /** Distance of the indicator above the bottom edge. */
    protected int indicatorOffsetY;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mBridge = ResMapManager.byRomVer(context);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        tabStrip = new TabStrip(context, this);
        addView(tabStrip, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicatorHeight = VPixelUtils.dp2Px(context, 3f);
    }

    /** Makes a tab of this layout. */
    public Tab createTab() {
        Tab tab = new Tab();
        tab.parent = this;
        TabView view = new TabView(getContext());
        view.tab = tab;
        view.textView.setTextColor(mNormalTextColor);
        view.setOnClickListener(v -> selectTab(tab, true));
        tab.view = view;
        tab.f = view;
        tab.h = view;
        return tab;
    }

    /** Makes a tab of this layout. */
    public Tab newTab() {
        return createTab();
    }

    /** Adds the tab at the end; selects it when it is the first or when asked. */
    public void addTab(Tab tab) {
        addTabInternal(tab, tabs.isEmpty());
    }

    /** Adds the tab at the end; selects it when asked or when it is the first. */
    public void addTabInternal(Tab tab, boolean setSelected) {
        tab.setPosition(tabs.size());
        tabs.add(tab);
        LinearLayout.LayoutParams lp = tabMode == MODE_FIXED
                ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tabStrip.addView(tab.view, lp);
        if (setSelected || selected == null) {
            selectTab(tab, false);
        }
    }

    /** Removes all tabs. */
    public void removeAllTabs() {
        tabStrip.removeAllViews();
        tabs.clear();
        selected = null;
    }

    public int getTabCount() {
        return tabs.size();
    }

    /** Returns the tab at the position, null when there is none. */
    public Tab getTabAt(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    /** Returns the tab at the position, null when there is none. */
    public Tab tabAt(int index) {
        return getTabAt(index);
    }

    public int getSelectedTabPosition() {
        return selected != null ? selected.mPosition : -1;
    }

    /** Adds a listener of tab selection. */
    public void addOnTabSelectedListener(DeprecatedOnTabSelectedListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Selects the tab and tells the listeners (reselected when it already is). */
    public void selectTab(Tab tab, boolean updateIndicator) {
        Tab old = selected;
        if (old == tab) {
            if (tab != null) {
                for (DeprecatedOnTabSelectedListener l : new ArrayList<>(listeners)) {
                    l.onTabReselected(tab);
                }
            }
            return;
        }
        selected = tab;
        for (Tab t : tabs) {
            t.view.setSelected(t == tab);
            t.view.textView.setTextColor(t == tab ? mSelectedTextColor : mNormalTextColor);
        }
        if (old != null) {
            for (DeprecatedOnTabSelectedListener l : new ArrayList<>(listeners)) {
                l.onTabUnselected(old);
            }
        }
        if (tab != null) {
            for (DeprecatedOnTabSelectedListener l : new ArrayList<>(listeners)) {
                l.onTabSelected(tab);
            }
            tab.view.post(() -> smoothScrollTo(Math.max(0, tab.view.getLeft() - (getWidth() - tab.view.getWidth()) / 2), 0));
        }
        invalidate();
    }

    /** Moves the indicator toward the position (a pager's scroll); selects the tab when asked. */
    public void setScrollPosition(int position, float offset, boolean updateSelectedText, boolean updateIndicator) {
        if (Math.round(position + offset) >= 0 && updateSelectedText && offset == 0f) {
            Tab tab = getTabAt(position);
            if (tab != null && tab != selected) {
                selected = tab;
                for (Tab t : tabs) {
                    t.view.setSelected(t == tab);
                    t.view.textView.setTextColor(t == tab ? mSelectedTextColor : mNormalTextColor);
                }
            }
        }
        if (updateIndicator) {
            scrollPosition = position;
            scrollOffset = offset;
        }
        invalidate();
    }

    /** Records the pager's scroll state. */
    public void setScrollState(int state) {
        this.scrollState = state;
    }

    public int getTabMode() {
        return tabMode;
    }

    /** Sets the tab mode (1 fills the width). */
    public void setTabMode(int mode) {
        this.tabMode = mode;
        setFillViewport(mode == MODE_FIXED);
        for (Tab t : tabs) {
            t.view.setLayoutParams(mode == MODE_FIXED
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /** Sets the text colours of normal and selected tabs. */
    public void setTabTextColors(ColorStateList colors) {
        if (colors == null) {
            return;
        }
        mNormalTextColor = colors.getDefaultColor();
        mSelectedTextColor = colors.getColorForState(new int[]{android.R.attr.state_selected}, mSelectedTextColor);
        for (Tab t : tabs) {
            t.view.textView.setTextColor(t == selected ? mSelectedTextColor : mNormalTextColor);
        }
    }

    /** Sets the indicator colour. */
    public void setSelectedTabIndicatorColor(int color) {
        mSelectedIndicator = new ColorDrawable(color);
        selectionIndicator = mSelectedIndicator;
        invalidate();
    }

    /** Sets the indicator height. */
    public void setSelectedTabIndicatorHeight(int height) {
        indicatorHeight = height;
        invalidate();
    }

    /** Ends the tab texts with an ellipsis when they do not fit. */
    public void setTextViewEllipsize(View tabView) {
        if (tabView instanceof TabView) {
            ((TabView) tabView).textView.setEllipsize(android.text.TextUtils.TruncateAt.END);
        }
    }

    /** Re-applies the ellipsis of the tab's text. */
    public void refreshTabEllipsize(Tab tab) {
        if (tab != null) {
            setTextViewEllipsize(tab.view);
        }
    }

    /** Sets the scale and colour of a tab view's text. */
    public static void tweenTextColor(TabLayout layout, View tabView, float scale, int color) {
        if (tabView instanceof TabView) {
            TextView tv = ((TabView) tabView).textView;
            tv.setScaleX(scale);
            tv.setScaleY(scale);
            tv.setTextColor(color);
        }
    }

    /** Sets the text colour of a tab's text for its selected state. */
    public static void animateTextColor(TabLayout layout, TextView textView, boolean selected) {
        textView.setTextColor(selected ? layout.mSelectedTextColor : layout.mNormalTextColor);
    }

    /** Shows or hides the indicator effect. */
    public static void applyEffectShowHide(TabLayout layout, boolean show) {
        layout.mHaloScale = show ? 1f : 0f;
        layout.invalidate();
    }

    /** Places the indicator under the selected tab. */
    public static void updateIndicatorBounds(TabLayout layout) {
        Tab tab = layout.selected;
        if (tab != null) {
            int bottom = layout.getHeight();
            layout.mSelectedIndicator.setBounds(tab.view.getLeft(), bottom - layout.indicatorHeight, tab.view.getRight(), bottom);
        }
        layout.invalidate();
    }

    /** Sets the bounds of the segment indicator. */
    public void setSegmentIndicatorBounds(Rect bounds) {
        segmentBounds.set(bounds);
        selectionIndicator.setBounds(bounds);
        invalidate();
    }

    /** Returns the bounds of the segment indicator. */
    public Rect getSegmentIndicatorBounds() {
        return segmentBounds;
    }

    /** Scales the segment indicator of the selected tab. */
    public void applySegmentScale(float scale, int position) {
        mHaloScale = scale;
        invalidate();
    }

    /** Scales a tab's text between the two percentages by the fraction. */
    public void applyTextScalePercent(TextView view, float from, float to, float fraction, boolean reverse) {
        float f = reverse ? 1f - fraction : fraction;
        float scale = (from + (to - from) * f) / 100f;
        if (scale > 0) {
            view.setScaleX(scale);
            view.setScaleY(scale);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        updateIndicatorBoundsQuietly();
        if (selected != null && indicatorHeight > 0 && mHaloScale > 0f) {
            Rect b = mSelectedIndicator.getBounds();
            canvas.save();
            canvas.scale(mHaloScale, mHaloScale, b.exactCenterX(), b.exactCenterY());
            mSelectedIndicator.draw(canvas);
            canvas.restore();
        }
    }

    private void updateIndicatorBoundsQuietly() {
        Tab tab = selected;
        if (tab != null) {
            int bottom = getHeight() - indicatorOffsetY;
            int left = tab.view.getLeft();
            int right = tab.view.getRight();
            Tab from = getTabAt(scrollPosition);
            Tab next = getTabAt(scrollPosition + 1);
            if (scrollOffset > 0f && from != null && next != null) {
                left = Math.round(from.view.getLeft() + (next.view.getLeft() - from.view.getLeft()) * scrollOffset);
                right = Math.round(from.view.getRight() + (next.view.getRight() - from.view.getRight()) * scrollOffset);
            }
            mSelectedIndicator.setBounds(left, bottom - indicatorHeight, right, bottom);
        }
    }
}
