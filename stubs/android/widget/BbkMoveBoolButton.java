/*
 * Stand-in for the vendor ROM framework widget android.widget.BbkMoveBoolButton (the ROM's
 * sliding on/off switch), which stock Android lacks: a CompoundButton that reports its checked
 * changes to its own listener type.
 */
package android.widget;

import android.content.Context;
import android.util.AttributeSet;

public class BbkMoveBoolButton extends CompoundButton {

    private OnCheckedChangeListener onBbkCheckedChangeListener;

    public BbkMoveBoolButton(Context context) {
        this(context, null);
    }

    public BbkMoveBoolButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnCheckedChangeListener((button, isChecked) -> {
            if (onBbkCheckedChangeListener != null) {
                onBbkCheckedChangeListener.onCheckedChanged(this, isChecked);
            }
        });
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
