package app.recolor;

import android.view.View;

import com.evmerel.account.base.utils.b0_2;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.recommend.VRecommendView;

/**
 * z is static, so a color set here applies to every VRecommendView. Each path calls a only when z
 * actually changes, which avoids repeated work on the same color.
 */
public final class RecommendColorUpdater implements VThemeIconUtils.ISystemColorRom14 {
    public final VRecommendView recommendView;

    public RecommendColorUpdater(VRecommendView vRecommendView) {
        this.recommendView = vRecommendView;
    }

    @Override // com.torviria.core.utils.VThemeIconUtils.ISystemColorRom14
    public final void setMyDynamicColor() {
        VRecommendView vRecommendView = this.recommendView;
        // Day and night differ only in tones: primary 40 by day and 80 at night, neutral 70 by day
        // and 50 at night.
        int myDynamicColorByType = VThemeIconUtils.getMyDynamicColorByType(vRecommendView.r, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_40);
        if (VRecommendView.z != myDynamicColorByType) {
            VRecommendView.z = myDynamicColorByType;
            VRecommendView.a(vRecommendView);
        }
        int neutralColor = VThemeIconUtils.getMyDynamicColorByType(vRecommendView.r, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_10);
        View view = vRecommendView.w;
        // the computed color is not used further
        VViewUtils.colorReplaceAlpha(neutralColor, 0.03f);
        b0_2.o(vRecommendView.r, view);
        VRecommendView.b(vRecommendView, VThemeIconUtils.getMyDynamicColorByType(vRecommendView.r, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_70));
    }

    @Override // com.torviria.core.utils.VThemeIconUtils.ISystemColorRom14
    public final void setMyDynamicColorNightMode() {
        VRecommendView vRecommendView = this.recommendView;
        int myDynamicColorByType = VThemeIconUtils.getMyDynamicColorByType(vRecommendView.r, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_80);
        if (VRecommendView.z != myDynamicColorByType) {
            VRecommendView.z = myDynamicColorByType;
            VRecommendView.a(vRecommendView);
        }
        View view = vRecommendView.w;
        b0_2.o(vRecommendView.r, view);
        VRecommendView.b(vRecommendView, VThemeIconUtils.getMyDynamicColorByType(vRecommendView.r, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_50));
    }

    @Override // com.torviria.core.utils.VThemeIconUtils.ISystemColorRom14
    public final void setSystemColorByDayModeRom14(int[] iArr) {
        // The array needs at least three entries because index 2 is taken as the color; a shorter
        // array throws ArrayIndexOutOfBoundsException.
        int i = iArr[2];
        VRecommendView vRecommendView = this.recommendView;
        if (VRecommendView.z != i) {
            VRecommendView.z = i;
            VRecommendView.a(vRecommendView);
        }
    }

    @Override // com.torviria.core.utils.VThemeIconUtils.ISystemColorRom14
    public final void setSystemColorNightModeRom14(int[] iArr) {
        int i = iArr[2];
        VRecommendView vRecommendView = this.recommendView;
        if (VRecommendView.z != i) {
            VRecommendView.z = i;
            VRecommendView.z = VThemeIconUtils.overlayColorWhite(i);
            VRecommendView.a(vRecommendView);
        }
    }

    @Override // com.torviria.core.utils.VThemeIconUtils.ISystemColorRom14
    public final void setSystemColorRom13AndLess(float f) {
        int systemPrimaryColor = VThemeIconUtils.getSystemPrimaryColor();
        // A result of -1 leaves z and the view untouched.
        if (systemPrimaryColor != -1) {
            VRecommendView vRecommendView = this.recommendView;
            if (VRecommendView.z != systemPrimaryColor) {
                VRecommendView.z = systemPrimaryColor;
                VRecommendView.a(vRecommendView);
            }
        }
    }

    @Override // com.torviria.core.utils.VThemeIconUtils.ISystemColorRom14
    public final void setViewDefaultColor() {
        VRecommendView vRecommendView = this.recommendView;
        // The default path uses this view's own u instead of a theme color, and passes -1 to b.
        if (VRecommendView.z != vRecommendView.u) {
            VRecommendView.z = vRecommendView.u;
            VRecommendView.a(vRecommendView);
        }
        b0_2.o(vRecommendView.r, vRecommendView.w);
        VRecommendView.b(vRecommendView, -1);
    }
}
