/*
 * Maps the scroll top alpha onto a toolbar's background alpha and ignores the bottom alpha.
 * createToolbarBackgroundTarget builds one after zeroing that alpha, so the background fades in as
 * content scrolls under it.
 */
package com.evmerel.account.base.utils;

import com.torviria.widget.toolbar.VToolbar;

import scrollblur.ScrollAlphaListener;

/**
 * ToolbarBackgroundBlurTarget类用于在[VToolbar]控件上实现背景透明度模糊效果。<br>
 * 该类实现[ScrollAlphaListener]接口，根据滚动计算出的透明度调整toolbar背景。<br>
 *
 * @property toolbar 需要添加模糊效果的[VToolbar]控件
 */
public final class ToolbarBackgroundBlurTarget implements ScrollAlphaListener {
    public final VToolbar toolbar;

    public ToolbarBackgroundBlurTarget(VToolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void setTopAlpha(float alpha) {
        // The top alpha goes unchanged to the background alpha, so 0 gives a transparent
        // background and 1 gives a full one.
        toolbar.setVToolBarBackgroundAlpha(alpha);
    }

    @Override
    public void setBottomAlpha(float alpha) {
    }
}
