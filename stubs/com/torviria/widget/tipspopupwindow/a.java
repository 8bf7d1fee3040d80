package com.torviria.widget.tipspopupwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torviria.core.utils.VPixelUtils;

/** Stand-in for the widget library's tips popup window (short name a): a PopupWindow showing a text in a VTipsLayout bubble. */
public class a extends PopupWindow {
    private final VTipsLayout bubble;
    private final TextView text;

    public a(Context context, int width) {
        super(context);
        bubble = new VTipsLayout(context);
        text = new TextView(context);
        text.setTextColor(0xFFFFFFFF);
        bubble.addView(text, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(bubble);
        setWidth(width > 0 ? width : ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);
        setElevation(VPixelUtils.dp2Px(context, 4f));
    }

    /** Sets the text of the tip. */
    public void G(String message) {
        text.setText(message);
    }

    /** Sets the side of the arrow (Gravity flags). */
    public void F(int gravity) {
        bubble.setArrowGravity((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP ? Gravity.TOP : Gravity.BOTTOM);
    }
}
