package ui.grid;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.torviria.core.utils.VPixelUtils;

import grid.GridContainer;
import gridrule.GridRule;

/**
 * Keeps a view's content on the grid: on each configuration change it works out the grid margin
 * of the window's width band (GridSystemFactory) and sets it as the view's start and end padding,
 * on top of the padding the view had, and tells its GridIndentListener the indent. It also keeps
 * the indent settings of its view (type, card style, split screen ...).
 */
public class GridContainerImpl implements GridContainer {
    /** The view laid out on the grid. */
    public View insetsView;
    public Context context;
    /** Whether the tablet layout applies to a phone too. */
    public boolean padLayout;
    /** Whether the host may skip its own measure pass. */
    public boolean skipMeasure;
    public boolean enabled = true;
    public boolean attached;
    public boolean animating;
    public boolean useViewIntent;
    public int breakPointMode;
    public int lastWidth;
    public int offsetX;
    public int offsetY;
    /** The view's own padding, the grid margins and the content area. */
    public Rect paddingRect = new Rect();
    public Rect marginRect = new Rect();
    public Rect contentRect = new Rect();
    public ResponsiveStateManager stateManager = new ResponsiveStateManager();
    /** The grid rule bound to the container. */
    public Object gridRule;
    private GridIndentListener indentListener;
    private ResponsiveState customState;
    private boolean leftSplitScreen;
    private boolean splitScreen;
    private boolean displayCutout;
    private boolean forbidPadSplitIndent;
    private boolean fullColumn;
    private boolean cardStyle;
    private boolean gridIndent = true;
    private int offset;
    private int indentType;
    private int indentStyle;
    private int foldPageMargin;
    private int customDefaultIndent;
    private int indent;

    public GridContainerImpl() {
    }

    public GridContainerImpl(View view, Context context, AttributeSet attrs, int defStyleAttr) {
        this(view, context, attrs, defStyleAttr, 0);
    }

    public GridContainerImpl(View view, Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        init(view, context, attrs, defStyleAttr, defStyleRes);
    }

    /** Binds the container to its view and remembers the view's own padding. */
    public void init(View view, Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this.insetsView = view;
        this.context = context;
        if (view != null) {
            paddingRect.set(view.getPaddingStart(), view.getPaddingTop(), view.getPaddingEnd(), view.getPaddingBottom());
        }
    }

    /** Binds a grid rule. */
    public void bindGridRule(Object rule) {
        this.gridRule = rule;
    }

    /** Sets whether the view's own intent (padding) is kept as it is. */
    public void setUseViewIntent(boolean use) {
        this.useViewIntent = use;
    }

    /** Re-applies the grid margins for the new configuration. */
    public void updateConfiguration(Configuration newConfig) {
        onConfigurationChanged(newConfig);
    }

    /** Re-applies the grid margins for the new configuration. */
    public void onConfigurationChanged(Configuration newConfig) {
        if (!enabled || useViewIntent || insetsView == null || context == null) {
            return;
        }
        ResponsiveState state = ActionConfigs.stateOfContext(context);
        int[] margins = GridSystemFactory.getGridMargins(state, context, 0);
        if (margins == null) {
            return;
        }
        int margin = VPixelUtils.dp2Px(context, margins[0]);
        marginRect.set(margin, 0, margin, 0);
        indent = gridIndent ? margin + offset : 0;
        insetsView.setPaddingRelative(paddingRect.left + indent, paddingRect.top, paddingRect.right + indent, paddingRect.bottom);
        lastWidth = newConfig != null ? newConfig.screenWidthDp : lastWidth;
        if (indentListener != null) {
            indentListener.onIndentChanged(indent, indent);
        }
    }

    /** Sets whether the view's own intent is kept, for the given level. */
    public void setUseViewIntent(boolean use, int level) {
        setUseViewIntent(use);
    }

    @Override
    public GridRule getGridRule() {
        return gridRule instanceof GridRule ? (GridRule) gridRule : null;
    }

    @Override
    public boolean isLeftSplitScreen() {
        return leftSplitScreen;
    }

    @Override
    public void setOffset(int i) {
        offset = i;
    }

    @Override
    public int getOffset() {
        return offset;
    }

    @Override
    public void setUseDisplayCutout(boolean z) {
        displayCutout = z;
    }

    @Override
    public boolean getIsDisplayCutout() {
        return displayCutout;
    }

    @Override
    public boolean isFormattingEnabled() {
        return enabled;
    }

    @Override
    public boolean isSystemIndentSupport() {
        return false;
    }

    @Override
    public void setIndentType(int type) {
        indentType = type;
    }

    @Override
    public int getIndentType() {
        return indentType;
    }

    @Override
    public void setForbidPadSplitIndent(boolean state) {
        forbidPadSplitIndent = state;
    }

    @Override
    public void setFoldPageMargin(int margin) {
        foldPageMargin = margin;
    }

    @Override
    public int getFoldPageMargin() {
        return foldPageMargin;
    }

    @Override
    public void setLeftSplitScreen(boolean left) {
        leftSplitScreen = left;
    }

    @Override
    public boolean isFullColumnMode() {
        return fullColumn;
    }

    @Override
    public void setFullColumn(boolean full) {
        fullColumn = full;
    }

    @Override
    public void setCardStyle(boolean open) {
        cardStyle = open;
    }

    @Override
    public boolean isCardStyle() {
        return cardStyle;
    }

    @Override
    public void setCustomDefaultIndent(int defaultIndent) {
        customDefaultIndent = defaultIndent;
    }

    @Override
    public int getCustomDefaultIndent() {
        return customDefaultIndent;
    }

    @Override
    public void setGridIndent(boolean on) {
        gridIndent = on;
        refreshViewIndent();
    }

    @Override
    public int getGridIndent() {
        return indent;
    }

    @Override
    public boolean isGridIndent() {
        return gridIndent;
    }

    @Override
    public boolean isSplitScreen() {
        return splitScreen;
    }

    @Override
    public void setSplitScreen(boolean split) {
        splitScreen = split;
    }

    @Override
    public void setCustomResponsiveState(ResponsiveState state) {
        customState = state;
    }

    @Override
    public void setGridIndentListener(GridIndentListener listener) {
        indentListener = listener;
    }

    @Override
    public void setGridIndentListener(GridIndentListener listener, boolean firstTrigger) {
        indentListener = listener;
        if (firstTrigger && listener != null) {
            listener.onIndentChanged(indent, indent);
        }
    }

    @Override
    public ResponsiveState getResponsiveState() {
        if (customState != null) {
            return customState;
        }
        return context != null ? ActionConfigs.stateOfContext(context) : null;
    }

    @Override
    public ResponsiveStateManager getBaseStateManager() {
        return stateManager;
    }

    @Override
    public void setIndentStyle(int style) {
        indentStyle = style;
    }

    @Override
    public void resetIndent() {
        indent = 0;
        if (insetsView != null) {
            insetsView.setPaddingRelative(paddingRect.left, paddingRect.top, paddingRect.right, paddingRect.bottom);
        }
    }

    @Override
    public int getCalculateBarHeight() {
        return 0;
    }

    @Override
    public void refreshViewIndent() {
        onConfigurationChanged(context != null ? context.getResources().getConfiguration() : null);
    }

    @Override
    public void refreshViewIndent(View rootView) {
        refreshViewIndent();
    }

    /** Handles a break point change of the grid; re-applies the margins. Returns whether it was handled. */
    public boolean filterBreakPoint(int type, Configuration configuration, ResponsiveState state, Object extra) {
        onConfigurationChanged(configuration);
        return true;
    }
}
