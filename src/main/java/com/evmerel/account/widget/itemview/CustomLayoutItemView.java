package com.evmerel.account.widget.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.evmerel.account.R;
import com.evmerel.account.widget.itemview.extension.CustomLayoutProvider;

/**
 * Deprecated row that inflates its own layout and, during initContent, adds a layout supplied by a
 * provider into a LinearLayout container found in that layout.
 */
@Deprecated
public class CustomLayoutItemView extends CommonItemView {


    private LinearLayout customLayoutContainer;

    private CustomLayoutProvider customLayoutProvider;

    public CustomLayoutItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public int getLayout() {
        return 2131493091;
    }

    @Override
    public void initViews(Context context, AttributeSet attrs) {
        super.initViews(context, attrs);
    }

    /**
     * Runs inside the base constructor after initViews, so the provider is consulted only once.
     * Inflating with attachToRoot false and then calling addView attaches the child using layout
     * params from the container, and onLayoutInflated is called only after the child is attached.
     */
    @Override
    public void initContent(Context context, AttributeSet attrs) {
        customLayoutContainer = (LinearLayout) findViewById(R.id.custom_layout_container);
        getRightView();
        if (customLayoutProvider != null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            customLayoutContainer.addView(inflater.inflate(customLayoutProvider.getLayoutId(), customLayoutContainer, false));
            customLayoutProvider.onLayoutInflated();
        }
    }

    private void getRightView() {

    }

    public CustomLayoutItemView(Context context, AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);
    }
}
