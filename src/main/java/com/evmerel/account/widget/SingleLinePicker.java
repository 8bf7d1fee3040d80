/*
 * Wraps one ScrollRegionPicker column in a layout and tracks the chosen item name. setItems loads
 * the list and scrolls to a value, and the picker's select callback replaces the name as the user
 * scrolls.
 */
package com.evmerel.account.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.evmerel.account.R;

public class SingleLinePicker extends RelativeLayout {

    private ScrollRegionPicker picker;
    private String itemName;

    public SingleLinePicker(Context context) {
        this(context, null);
    }

    public SingleLinePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleLinePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setItems(String[] items,String selectedValue,int selectedIndex){
        // A null or empty array keeps the picker's current data, but the selected value is still
        // stored and scrolled to.
        if (items != null && items.length >0){
            picker.setData(items, selectedIndex);
        }
        itemName = selectedValue;
        picker.setScrollItemPositionByRange(selectedValue);
    }

    private void initView(Context context){
        LayoutInflater.from(context).inflate(R.layout.single_line_picker,this,true);
        picker = (ScrollRegionPicker) findViewById(R.id.scroll_single_picker);
        picker.setOnSelectChangedListener(new ScrollRegionPicker.SelectChangedListener() {
            @Override
            public void onSelectChanged(String selectedValue, String selectedValue2) {
                // The second value of the callback is stored; the first is ignored.
                itemName = selectedValue2;
            }
        });
        picker.setScrollingChangedListener(new ScrollRegionPicker.ScrollingChangedListener() {
            @Override
            public void onScrollingChanged(String scrollingSelectedValue) {

            }
        });
    }

    /**
     * Returns the last value from setItems or the picker, or null before either.
     */
    public String getItemName() {
        return itemName;
    }
}
