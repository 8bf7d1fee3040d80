/*
 * Stand-in for the vendor ROM framework widget android.widget.BbkMoveBoolButton (the ROM's
 * sliding on/off switch), which stock Android lacks: a CompoundButton that reports its checked
 * changes to its own listener type, drawn as a plain track of a switch's size whose colour shows
 * its state, inset by the room the list item leaves the switch at its end.
 */
package android.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

public class BbkMoveBoolButton extends CompoundButton {

    private OnCheckedChangeListener onBbkCheckedChangeListener;

    public BbkMoveBoolButton(Context context) {
        this(context, null);
    }

    public BbkMoveBoolButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        StateListDrawable track = new StateListDrawable();
        track.addState(new int[] {android.R.attr.state_checked}, track(0xFF3F7BF6));
        track.addState(new int[0], track(0xFFBDBDBD));
        float density = getResources().getDisplayMetrics().density;
        int side = Math.round(12 * density);
        int top = Math.round(2 * density);
        setButtonDrawable(new InsetDrawable(track, side, top, side, top));
        super.setOnCheckedChangeListener((button, isChecked) -> {
            if (onBbkCheckedChangeListener != null) {
                onBbkCheckedChangeListener.onCheckedChanged(this, isChecked);
            }
        });
    }

    /** Makes a rounded track 40 by 20 dp in the given colour. */
    private GradientDrawable track(int color) {
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setCornerRadius(10 * density);
        shape.setSize(Math.round(40 * density), Math.round(20 * density));
        return shape;
    }

    /** Sets the listener told of every checked change. */
    public void setOnBBKCheckedChangeListener(OnCheckedChangeListener listener) {
        onBbkCheckedChangeListener = listener;
    }

    /** Listener of the switch's checked changes. */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(BbkMoveBoolButton buttonView, boolean isChecked);
    }
}
