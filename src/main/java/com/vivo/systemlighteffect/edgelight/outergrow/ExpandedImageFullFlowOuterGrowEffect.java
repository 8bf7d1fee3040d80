/*
 * Full-flow outer glow with a larger flow margin and blur width, and a flow-shader HDR brightness
 * of 1.54.
 */
package com.vivo.systemlighteffect.edgelight.outergrow;

import android.content.Context;

/**
 * 描述：拉伸图片-全流动外部发光效果
 */
public class ExpandedImageFullFlowOuterGrowEffect extends FullFlowOuterGrowEffect {
    public ExpandedImageFullFlowOuterGrowEffect(Context context) {
        super(context);
        androidx.appcompat.widget.SecurityWrapHelpers.setShaderHdrBrightness(flowShader, 1.54f);
    }
    @Override
    public final void initParams() {
        // Runs inside the parent constructor before flowShader exists, so it may only set plain
        // fields.
        flowOffset = 200;
        blurWidth = 10;
    }
}
