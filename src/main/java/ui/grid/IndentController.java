/*
 * Contract for a container that lays out indents on a grid. It extends GridRuleProvider with
 * paired setters and getters for its indent settings. It receives the ResponsiveState that drives
 * those settings and offers reset, refresh and listener hooks.
 */
package ui.grid;

import android.view.View;

import com.torviria.widget.recyclerview.GridRuleProvider;

public interface IndentController extends GridRuleProvider {


    boolean isLeftSplitScreen();

    void setOffset(int i);

    int getOffset();

    void setUseDisplayCutout(boolean z);

    boolean getIsDisplayCutout();

    boolean isFormattingEnabled();
    boolean isSystemIndentSupport();

    void setIndentType(int type);
    int getIndentType();

    void setForbidPadSplitIndent(boolean state);

    void setFoldPageMargin(int foldPageMargin);
    int getFoldPageMargin();


    void setLeftSplitScreen(boolean leftSplitScreen);

    boolean isFullColumnMode();
    void setFullColumn(boolean fullColumn);

    void setCardStyle(boolean cardStyleOpen);
    boolean isCardStyle();

    void setCustomDefaultIndent(int defaultIndent);
    int getCustomDefaultIndent();

    void setGridIndent(boolean gridIndent);
    int getGridIndent();
    boolean isGridIndent();
    boolean isSplitScreen();
    void setSplitScreen(boolean splitScreen);

    void setCustomResponsiveState(ResponsiveState responsiveState);
    //添加网格化缩进全局监听
    void setGridIndentListener(GridIndentListener gridIndentListener);
    void setGridIndentListener(GridIndentListener gridIndentListener, boolean firstTrigger);
    /**
     * ResponsiveState carries the windowStatus and deviceType that
     * GridSystemFactory.getGridMargins reads to choose margins.
     */
    ResponsiveState getResponsiveState();
    /**
     * The returned manager keeps the current state and the previous window status and device type.
     */
    ResponsiveStateManager getBaseStateManager();

    void setIndentStyle(int indentStyle);

    void resetIndent();
    int getCalculateBarHeight();

    void refreshViewIndent();
    void refreshViewIndent(View rootView);

    void setUseViewIntent(boolean useViewIntent, int forResponsiveIndentType);

    /** Binds a grid rule to the container. */
    void bindGridRule(Object rule);

    /** Handles a breakpoint change of the container; returns whether it was used. */
    boolean filterBreakPoint(int type, android.content.res.Configuration configuration, ResponsiveState state, Object extra);
}
