package com.evmerel.account.widget.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

public abstract class BaseItemView extends RelativeLayout {

    public BaseItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initViews always runs before initContent, so content setup can use the views it found.
     */
    public void init(Context context, AttributeSet attrs) {
        initViews(context, attrs);
        initContent(context, attrs);
    }

    /**
     * 获取布局ID
     *
     * @return 布局ID
     */
    public abstract int getLayout();

    /**
     * 初始化 View
     *
     * @param context {@link Context}
     * @param attrs   {@link AttributeSet}
     */
    public abstract void initViews(Context context, AttributeSet attrs);

    /**
     * 初始化相应内容
     *
     * @param context {@link Context}
     * @param attrs   {@link AttributeSet}
     */
    public abstract void initContent(Context context, AttributeSet attrs);

    /**
     * Inflates getLayout() into this view and then runs init, all inside the super constructor.
     * Subclass hooks therefore run before subclass field initializers and constructor bodies, so
     * they must not depend on them.
     */
    public BaseItemView(Context context, AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);
        LayoutInflater.from(getContext()).inflate(getLayout(), this, true);
        init(context, attrs);
    }


}
