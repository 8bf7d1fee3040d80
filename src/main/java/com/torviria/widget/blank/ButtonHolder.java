/*
 * Creates the blank view's button from a style number, picks the VButton style resource, and
 * stores the result in both button and button2. Style 0 selects an oval stroke style by ROM
 * version and a pad check. Styles 1 to 5 map to fixed style resources, and any other value uses
 * the L style, with draw type 2 when isOverSeas is true. The returned holder is always a
 * ButtonColorHelper marked styled, with the given bridge.
 */
package com.torviria.widget.blank;

import com.evmerel.account.R;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.resmap.bridge.ContextBridge;
import com.torviria.widget.button.VButton;

public class ButtonHolder {
    public ContextBridge bridge;
    public VButton button;
    /**
     * createButton sets this to true. ButtonColorHelper.applyColor uses the dynamic or theme
     * fallback for a zero colour only when it is true.
     */
    public boolean styled;

    public static ButtonColorHelper createButton(final ContextBridge bridge, final int mStyle) {
        ButtonColorHelper buttonHolder = new ButtonColorHelper();
        buttonHolder.styled = true;
        buttonHolder.bridge = bridge;
        switch (mStyle) {
            case 0:
                float mergedRomVersion = VRomVersionUtils.getMergedRomVersion(bridge);
                int defStyle;
                // The checks go from high to low. For example, version 6.5 fails the 7.0 check and
                // gets the plain oval style, and 5.9 gets the vos5_0 style.
                if (mergedRomVersion >= 7.0f) {
                    if (VDeviceUtils.isPad()) {
                        defStyle = R.style.VBlank_Button_Stroke_Oval_pad_vos7_0;
                    } else {
                        defStyle = R.style.VBlank_Button_Stroke_Oval_vos7_0;
                    }
                } else if (mergedRomVersion >= 6.0f) {
                    defStyle = R.style.VBlank_Button_Stroke_Oval;
                } else {
                    defStyle = R.style.VBlank_Button_Stroke_Oval_vos5_0;
                }
                buttonHolder.button2 = new VButton(bridge, null, 0, defStyle);
                break;
            case 1:
                buttonHolder.button2 = new VButton(bridge, null, 0, R.style.VButton_S);
                break;
            case 2:
                buttonHolder.button2 = new VButton(bridge, null, 0, R.style.VButton_M);
                break;
            case 3:
                buttonHolder.button2 = new VButton(bridge, null, 0, R.style.VButton_L);
                break;
            case 4:
                buttonHolder.button2 = new VButton(bridge, null, 0, R.style.VButton_XL);
                break;
            case 5:
                buttonHolder.button2 = new VButton(bridge, null, 0, R.style.VButton_PAD);
                break;
            default:
                buttonHolder.button2 = new VButton(bridge, null, 0, R.style.VButton_L);
                if (VReflectionUtils.isOverSeas()){
                    buttonHolder.button2.setDrawType(2);
                }
                break;
        }
        // Both fields refer to the same VButton, so code using either one changes the same view.
        buttonHolder.button = buttonHolder.button2;
        return buttonHolder;
    }
}
