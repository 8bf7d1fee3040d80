/*
 * Sets one VRecommendView's theme colors through the VThemeIconUtils system-color callbacks, and
 * each callback chooses its own source for the text color. The day and night dynamic paths read
 * palette entries, the two ROM 14 paths take entry 2 of a supplied array, the older-ROM path uses
 * the system primary color, and the default path uses the view's themeMainColor. The dynamic and
 * default paths also reapply the container background and a title color. The array and older-ROM
 * paths change only the text color.
 */
package app.recolor;

import android.view.View;

import com.evmerel.account.base.utils.GeneralUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.recommend.VRecommendView;

/**
 * recommendTextColor is static, so a color set here applies to every VRecommendView. Each path calls
 * updateTextColor only when it actually changes, which avoids repeated work on the same color.
 */
public final class RecommendColorUpdater implements VThemeIconUtils.ISystemColorRom14 {
    /**
     * View that every callback updates; its bridge goes to each palette lookup and to the
     * background helper.
     */
    public final VRecommendView recommendView;

    public RecommendColorUpdater(VRecommendView vRecommendView) {
        this.recommendView = vRecommendView;
    }

    @Override // com.torviria.core.utils.VThemeIconUtils.ISystemColorRom14
    public final void setMyDynamicColor() {
        VRecommendView vRecommendView = this.recommendView;
        // Day mode takes the text color from primary palette index 40, while the night path uses
        // index 80.
        int myDynamicColorByType = VThemeIconUtils.getMyDynamicColorByType(vRecommendView.bridge, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_40);
        if (VRecommendView.recommendTextColor != myDynamicColorByType) {
            VRecommendView.recommendTextColor = myDynamicColorByType;
            VRecommendView.updateTextColor(vRecommendView);
        }
        int neutralColor = VThemeIconUtils.getMyDynamicColorByType(vRecommendView.bridge, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_10);
        View view = vRecommendView.recommendContainer;
        // the computed color is not used further
        VViewUtils.colorReplaceAlpha(neutralColor, 0.03f);
        // The background is reapplied on every call, even when the text color is unchanged.
        GeneralUtils.applyRecommendBackground(vRecommendView.bridge, view);
        // The title gets neutral index 70 here, while night mode uses neutral index 50.
        VRecommendView.applyRecommendTitleStyle(vRecommendView, VThemeIconUtils.getMyDynamicColorByType(vRecommendView.bridge, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_70));
    }

    @Override // com.torviria.core.utils.VThemeIconUtils.ISystemColorRom14
    public final void setMyDynamicColorNightMode() {
        VRecommendView vRecommendView = this.recommendView;
        int myDynamicColorByType = VThemeIconUtils.getMyDynamicColorByType(vRecommendView.bridge, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_80);
        if (VRecommendView.recommendTextColor != myDynamicColorByType) {
            VRecommendView.recommendTextColor = myDynamicColorByType;
            VRecommendView.updateTextColor(vRecommendView);
        }
        View view = vRecommendView.recommendContainer;
        GeneralUtils.applyRecommendBackground(vRecommendView.bridge, view);
        VRecommendView.applyRecommendTitleStyle(vRecommendView, VThemeIconUtils.getMyDynamicColorByType(vRecommendView.bridge, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_50));
    }

    @Override // com.torviria.core.utils.VThemeIconUtils.ISystemColorRom14
    public final void setSystemColorByDayModeRom14(int[] iArr) {
        // The array must hold at least three colors, since a shorter array throws
        // ArrayIndexOutOfBoundsException.
        int i = iArr[2];
        VRecommendView vRecommendView = this.recommendView;
        if (VRecommendView.recommendTextColor != i) {
            VRecommendView.recommendTextColor = i;
            VRecommendView.updateTextColor(vRecommendView);
        }
    }

    @Override // com.torviria.core.utils.VThemeIconUtils.ISystemColorRom14
    public final void setSystemColorNightModeRom14(int[] iArr) {
        int i = iArr[2];
        VRecommendView vRecommendView = this.recommendView;
        if (VRecommendView.recommendTextColor != i) {
            VRecommendView.recommendTextColor = i;
            // In night mode the stored color is the array color after it passes through
            // overlayColorWhite.
            VRecommendView.recommendTextColor = VThemeIconUtils.overlayColorWhite(i);
            VRecommendView.updateTextColor(vRecommendView);
        }
    }

    @Override // com.torviria.core.utils.VThemeIconUtils.ISystemColorRom14
    public final void setSystemColorRom13AndLess(float f) {
        // Only the system primary color matters here; background and title stay untouched.
        int systemPrimaryColor = VThemeIconUtils.getSystemPrimaryColor();
        // A result of -1 leaves recommendTextColor and the view untouched.
        if (systemPrimaryColor != -1) {
            VRecommendView vRecommendView = this.recommendView;
            if (VRecommendView.recommendTextColor != systemPrimaryColor) {
                VRecommendView.recommendTextColor = systemPrimaryColor;
                VRecommendView.updateTextColor(vRecommendView);
            }
        }
    }

    @Override // com.torviria.core.utils.VThemeIconUtils.ISystemColorRom14
    public final void setViewDefaultColor() {
        VRecommendView vRecommendView = this.recommendView;
        // The default path uses this view's own themeMainColor instead of a theme color, and passes -1 to
        // applyRecommendTitleStyle.
        if (VRecommendView.recommendTextColor != vRecommendView.themeMainColor) {
            VRecommendView.recommendTextColor = vRecommendView.themeMainColor;
            VRecommendView.updateTextColor(vRecommendView);
        }
        GeneralUtils.applyRecommendBackground(vRecommendView.bridge, vRecommendView.recommendContainer);
        VRecommendView.applyRecommendTitleStyle(vRecommendView, -1);
    }
}
