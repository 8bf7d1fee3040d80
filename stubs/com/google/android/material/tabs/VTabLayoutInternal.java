// Stand-in for the vendor UI toolkit's VTabLayoutInternal (a tab layout the vendor ships in the
// material package; not available here): a horizontally scrolling row of tabs. I() carries the
// name its callers use.
package com.google.android.material.tabs;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class VTabLayoutInternal extends HorizontalScrollView {
    private final LinearLayout tabStrip;
    private final List<j> tabs = new ArrayList<>();
    private final Paint indicatorPaint = new Paint();
    private int indicatorHeight;
    private j selectedTab;

    /** Selected and normal tab text colours. */
    public int l0;
    public int m0;
    /** Duration of the indicator's move, in milliseconds. */
    public int K = 300;
    /** Vertical offset of the indicator from the bottom. */
    public int i0;

    /** One tab: its text, or a custom view shown in its place. */
    public static class j {
        final TextView view;
        CharSequence text;
        View customView;

        j(Context context) {
            view = new TextView(context);
        }

        /** The tab's text. */
        public CharSequence i() {
            return text;
        }

        /** The tab's custom view, null when it shows its text. */
        public View e() {
            return customView;
        }

        /** Shows the given view in place of the text (null: the text again). */
        public j o(View customView) {
            this.customView = customView;
            return this;
        }

        /** Sets the tab's text. */
        public j r(CharSequence text) {
            this.text = text;
            view.setText(text);
            return this;
        }
    }

    public VTabLayoutInternal(Context context) {
        this(context, null);
    }

    public VTabLayoutInternal(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VTabLayoutInternal(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        tabStrip = new LinearLayout(context);
        tabStrip.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabStrip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /** Removes every tab (removeAllTabs). */
    public void I() {
        tabStrip.removeAllViews();
        tabs.clear();
        selectedTab = null;
    }

    /** Number of tabs. */
    public int getTabCount() {
        return tabs.size();
    }

    /** The tab at index, null outside the range (getTabAt). */
    public j D(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    /** Makes the tab the selected one (selectTab). */
    public void L(j tab) {
        selectedTab = tab;
        for (j t : tabs) {
            t.view.setSelected(t == tab);
        }
        invalidate();
    }

    public void setSelectedTabIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    public void setSelectedTabIndicatorHeight(int height) {
        indicatorHeight = height;
        invalidate();
    }

    public void setTabTextColors(ColorStateList colors) {
        for (j t : tabs) {
            if (colors != null) {
                t.view.setTextColor(colors);
            }
        }
    }

    /** Draws the indicator under the selected tab. */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (selectedTab != null && indicatorHeight > 0) {
            View v = selectedTab.customView != null ? selectedTab.customView : selectedTab.view;
            int bottom = getHeight() - i0;
            canvas.drawRect(v.getLeft(), bottom - indicatorHeight, v.getRight(), bottom, indicatorPaint);
        }
    }
}
