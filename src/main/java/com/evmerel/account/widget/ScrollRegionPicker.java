package com.evmerel.account.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * One scrolling column of text items (a province, city or area list), built on the framework's
 * NumberPicker. A changed selection is reported at once; the item the column settles on is
 * reported when scrolling stops.
 */
public class ScrollRegionPicker extends NumberPicker {
    private String[] mItems = new String[0];
    private SelectChangedListener mSelectChangedListener;
    private ScrollingChangedListener mScrollingChangedListener;

    /** Told when the selected item changes: the previous and the new item. */
    public interface SelectChangedListener {
        void onSelectChanged(String text, String currentText);
    }

    /** Told with the selected item when the column stops scrolling. */
    public interface ScrollingChangedListener {
        void onScrollingChanged(String text);
    }

    public ScrollRegionPicker(Context context) {
        this(context, null);
    }

    public ScrollRegionPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (mSelectChangedListener != null && newVal < mItems.length) {
                    String old = oldVal < mItems.length ? mItems[oldVal] : null;
                    mSelectChangedListener.onSelectChanged(old, mItems[newVal]);
                }
            }
        });
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChange(NumberPicker view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && mScrollingChangedListener != null
                        && getValue() < mItems.length) {
                    mScrollingChangedListener.onScrollingChanged(mItems[getValue()]);
                }
            }
        });
    }

    /**
     * Shows the items; null or empty leaves the column blank. The framework picker always shows
     * three rows, so visibleCount is not used.
     */
    public void setItems(String[] items, int visibleCount) {
        mItems = items == null ? new String[0] : items;
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(mItems.length - 1, 0));
        setDisplayedValues(mItems.length == 0 ? new String[]{""} : mItems);
        setValue(0);
    }

    /** Shows the items and selects the one at selectedIndex. */
    public void setData(String[] items, int selectedIndex) {
        setItems(items, 0);
        setScrollItemPositionByIndex(selectedIndex);
    }

    /** Selects the item at the index; an index outside the list is ignored. */
    public void setScrollItemPositionByIndex(int index) {
        if (index >= 0 && index < mItems.length) {
            setValue(index);
        }
    }

    /** Selects the item with that text; a text not in the list is ignored. */
    public void setScrollItemPositionByRange(String text) {
        for (int i = 0; i < mItems.length; i++) {
            if (mItems[i].equals(text)) {
                setValue(i);
                return;
            }
        }
    }

    public void setOnSelectChangedListener(SelectChangedListener listener) {
        mSelectChangedListener = listener;
    }

    public void setScrollingChangedListener(ScrollingChangedListener listener) {
        mScrollingChangedListener = listener;
    }
}
