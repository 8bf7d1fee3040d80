/*
 * Row layout that acts as a Checkable by passing its check state to a child VRadioButtonTextView
 * with id android.R.id.text1, which it picks up as children are added. Without such a child,
 * setChecked and toggle do nothing and isChecked returns false.
 */
package com.torviria.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.RelativeLayout;

/**
 * 实现Checkable接口并绑定一个id为android.R.id.text1的VRadioButtonTextView，选中状态转发给该radioText<p>
 */
public class CheckableRelativeLayout extends RelativeLayout implements Checkable{
    public VRadioButtonTextView radioText;
    public CheckableRelativeLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // The id and the type must both match. A later matching child replaces the earlier
        // reference.
        if(child.getId() == android.R.id.text1 && child instanceof VRadioButtonTextView){
            radioText = (VRadioButtonTextView)child;
        }
    }

    @Override
    public void setChecked(boolean checked) {
        if(radioText != null) {
            radioText.setChecked(checked);
        }
    }

    @Override
    public boolean isChecked() {
        return radioText != null && radioText.isChecked();
    }

    @Override
    public void toggle() {
        if(radioText != null) {
            setChecked(!radioText.isChecked());
        }
    }
}
