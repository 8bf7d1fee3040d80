/*
 * Recolors a TipsCard in response to VThemeIconUtils system-color callbacks. In day mode the
 * dynamic colors take neutral tones 10, 70 and 99 for the title, the content and the background.
 * setViewDefaultColor restores the card's stored title color, content color and background
 * resource. The three Rom callbacks are empty, so those paths leave the card as it is.
 */
package ui.theme;

import android.graphics.drawable.Drawable;

import com.torviria.core.utils.VRoundedCornerDrawable;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.tipscard.TipsCard;

public final class TipsCardThemer implements VThemeIconUtils.ISystemColorRom14 {
    public final TipsCard card;

    public TipsCardThemer(TipsCard tipsCard) {
        this.card = tipsCard;
    }

    /**
     * These Rom callbacks are left empty, so the card keeps its current colors when they are
     * called.
     */
    @Override
    public void setSystemColorByDayModeRom14(int[] iArr) {
    }

    @Override
    public void setSystemColorNightModeRom14(int[] iArr) {
    }

    @Override
    public void setSystemColorRom13AndLess(float f) {
    }

    @Override
    public void setMyDynamicColor() {
        int myDynamicColorByType = VThemeIconUtils.getMyDynamicColorByType(this.card.resMapContext, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_10);
        int myDynamicColorByType2 = VThemeIconUtils.getMyDynamicColorByType(this.card.resMapContext, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_70);
        int myDynamicColorByType3 = VThemeIconUtils.getMyDynamicColorByType(this.card.resMapContext, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_99);
        this.card.titleView.setTextColor(myDynamicColorByType);
        this.card.contentView.setTextColor(myDynamicColorByType2);
        // The background is recolored only when it is a VRoundedCornerDrawable, and the same
        // drawable is then set back on contentWrap; any other drawable keeps its color.
        Drawable background = this.card.contentWrap.getBackground();
        if (background instanceof VRoundedCornerDrawable) {
            ((VRoundedCornerDrawable) background).setColor(myDynamicColorByType3);
            this.card.contentWrap.setBackground(background);
        }
        // Every recolor path ends with card.updateCloseButtonColor().
        this.card.updateCloseButtonColor();
    }

    @Override
    public void setViewDefaultColor() {
        // Goes through the card's setters with its stored values, rather than setting titleView
        // and contentView directly as the dynamic paths do.
        this.card.setTitleTextColor(this.card.titleColor);
        this.card.setContentTextColor(this.card.contentColor);
        this.card.setCardBackgroundRes(this.card.cardBackgroundRes);
        this.card.updateCloseButtonColor();
    }

    @Override
    public void setMyDynamicColorNightMode() {
        // Night mode uses tones 90 and 50 for the text colors. The background goes back to
        // cardBackgroundRes, not to a dynamic tone.
        int myDynamicColorByType = VThemeIconUtils.getMyDynamicColorByType(this.card.resMapContext, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_90);
        int myDynamicColorByType2 = VThemeIconUtils.getMyDynamicColorByType(this.card.resMapContext, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_50);
        this.card.titleView.setTextColor(myDynamicColorByType);
        this.card.contentView.setTextColor(myDynamicColorByType2);
        this.card.setCardBackgroundRes(this.card.cardBackgroundRes);
        this.card.updateCloseButtonColor();
    }
}
