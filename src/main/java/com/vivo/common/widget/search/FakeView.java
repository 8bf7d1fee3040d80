/*
 * A view that draws another view's current content onto its own canvas and sizes itself exactly to
 * that view's last measured size, so it can stand in for it on screen.
 */
package com.vivo.common.widget.search;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class FakeView extends View {
    private View fakedView;

    public FakeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View getFakeView() {
        return this.fakedView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (this.fakedView != null) {
            this.fakedView.draw(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // setFakedView must have been called, and the faked view measured, before this view is
        // measured, because both exact dimensions are read from it.
        super.onMeasure(MeasureSpec.makeMeasureSpec(this.fakedView.getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(this.fakedView.getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    public void setFakedView(View fakedView) {
        this.fakedView = fakedView;
    }
}
