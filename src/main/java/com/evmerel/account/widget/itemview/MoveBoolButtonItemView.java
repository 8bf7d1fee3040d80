package com.evmerel.account.widget.itemview;

import android.content.Context;
import android.util.AttributeSet;

import com.evmerel.account.R;
import com.torviria.widget.components.switches.VMoveBoolButton;

/**
 * Deprecated row whose layout holds a VMoveBoolButton switch. initContent finds the switch during
 * base construction, and the two public methods pass the checked state and the change listener
 * straight to it.
 */
@Deprecated
public class MoveBoolButtonItemView extends CommonItemView {

    VMoveBoolButton boolButton;

    public MoveBoolButtonItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public int getLayout() {
        return 2131493206;
    }

    @Override
    public void initViews(Context context, AttributeSet attrs) {
        super.initViews(context, attrs);
    }

    @Override
    public void initContent(Context context, AttributeSet attrs) {
        boolButton = (VMoveBoolButton) findViewById(R.id.move_bool_button);
    }

    /**
     * There is no null check, so the layout must contain move_bool_button or this throws a
     * NullPointerException.
     */
    public void setMoveBoolButtonChecked(boolean checked) {
        boolButton.setChecked(checked);
    }

    public void setOnBBKCheckedChangeListener(VMoveBoolButton.i listener) {
        boolButton.setOnBBKCheckedChangeListener(listener);
    }

    public MoveBoolButtonItemView(Context context, AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);
    }
}
