package com.torviria.widget.toolbar;

import android.content.Context;
import android.widget.FrameLayout;

/** Stand-in for a view of the widget library's toolbar that limits the font scale of its title and buttons. */
public class ToolbarView extends FrameLayout {
    public int centerTitleLevel;
    public int centerSubTitleLevel;
    public int leftButtonLevel;
    public int rightButtonLevel;

    public ToolbarView(Context context) {
        super(context);
    }

    public void setFontScaleLevel_CenterTitle(int level) {
        centerTitleLevel = level;
    }

    public void setFontScaleLevel_CenterSubTitle(int level) {
        centerSubTitleLevel = level;
    }

    public void setFontScaleLevel_LeftButton(int level) {
        leftButtonLevel = level;
    }

    public void setFontScaleLevel_RightButton(int level) {
        rightButtonLevel = level;
    }
}
