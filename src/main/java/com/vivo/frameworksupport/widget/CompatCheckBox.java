/*
 * Styles a CheckBox at construction with the button drawable and text color that
 * AddressTabsFragment supplies for the context. A resource id of 0 means none is supplied, so the
 * value from the layout attributes is kept.
 */
package com.vivo.frameworksupport.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import themes.AddressTabsFragment;

public class CompatCheckBox extends CheckBox {
    public CompatCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        int drawableId = AddressTabsFragment.getInstance(context).getCheckBoxButtonDrawable();
        if (drawableId != 0) {
            setButtonDrawable(drawableId);
        }
        int colorId = AddressTabsFragment.getInstance(context).getCheckBoxTextColor();
        if (colorId != 0) {
            setTextColor(context.getResources().getColor(colorId));
        }
    }
}
