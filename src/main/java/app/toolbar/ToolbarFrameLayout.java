/*
 * Hosts a responsive grid on a FrameLayout. The constructor builds a GridRule of five break points
 * (levels 1, 2, 4, 8 and 16) and passes it to initGridRule, which registers this view as the
 * rule's break point listener and hands the rule to its GridContainerImpl. When a change arrives,
 * onBreakPointChange stores it, can log sizes in dp, and forwards it to the toolbar title callback
 * and to each non-null entry in listeners. With collapsingEnable set and the view attached,
 * requestLayout calls are merged into one animation-frame task that re-measures with the specs
 * onMeasure last recorded. Grid queries go through gridContainer and give null or false before it
 * is assigned.
 */
package app.toolbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.torviria.core.utils.VCollectionUtils;
import com.torviria.core.utils.VFeatureUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.toolbar.VToolbar;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import app.pageindicator.state.CollapseDebug;
import camera.CameraTask;
import grid.layout.BreakPoint;
import grid.layout.BreakPointListener;
import grid.layout.GridChild;
import grid.layout.GridOp;
import grid.layout.GridPair;
import gridrule.GridRule;
import gridrule.GridRuleBinder;
import ui.grid.GridContainerImpl;
import ui.grid.GridSystemFactory;
import ui.grid.IndentController;
import ui.grid.ResponsiveState;

/**
 * Plays both roles of the grid wiring: as GridRuleBinder it binds a rule into the container, and
 * as BreakPointListener it receives that rule's changes.
 */
public class ToolbarFrameLayout extends FrameLayout implements GridRuleBinder, BreakPointListener {
    /**
     * Latest GridOp given to onBreakPointChange; null until the first change arrives.
     */
    public GridOp breakPointInfo;

    /**
     * Assigned in the four-argument constructor right after super returns; until then it is null,
     * which is why each grid method checks getGridContainer() for null first.
     */
    public final GridContainerImpl gridContainer ;

    /**
     * Inflation constructor; delegates with defStyleAttr and defStyleRes of 0, so views built from
     * XML get the same fixed grid rule.
     */
    public ToolbarFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 0);
    }

    /**
     * Registers this view on the rule before binding the rule to the container, so if binding
     * makes the rule report a change, this view is already listening. Does nothing while there is
     * no container.
     */
    @Override

    public final void bindGridRule(GridRule gridRule) {
        if (getGridContainer() == null) {
            return;
        }

        gridRule.registerBreakPointListener(getBreakPointChangeListener()); // 注册断点变化监听者
        getGridContainer().bindGridRule(gridRule);
    }

    /**
     * Ignores breakPoints. Returns false while gridContainer is still unassigned; otherwise
     * returns whatever the container's filter gives for the fixed arguments below.
     */
    @Override
    public final boolean filterBreakPoint(int[] breakPoints, Configuration configuration, ResponsiveState responsiveState, Object param) {
        if (getGridContainer() == null) {
            return false;
        }

        // The container takes a type, not the break point array: -2, as the other grid hosts pass;
        // the configuration, responsive state and param are always replaced with null.
        return getGridContainer().filterBreakPoint(-2, null, null, null);
    }

    /**
     * Returns this view, so bindGridRule registers it on the rule and onBreakPointChange below
     * receives the changes.
     */
    @Override

    public BreakPointListener getBreakPointChangeListener() {
        return this;
    }

    /**
     * Exposes the GridContainerImpl only through the IndentController type; null only during
     * construction, before gridContainer is assigned.
     */
    @Override
    public IndentController getGridContainer() {
        return this.gridContainer;
    }

    /**
     * Delegates to the container, so the result is whatever rule was last bound there; null while
     * there is no container.
     */
    @Override
    public GridRule getGridRule() {
        if (getGridContainer() == null) {
            return null;
        }

        return getGridContainer().getGridRule();
    }

    /**
     * Called once at the end of the constructor, after gridContainer is set, so the guard passes
     * there; the same guard repeats inside bindGridRule.
     */
    public final void initGridRule(GridRule gridRule) {
        if (getGridContainer() == null) {
            return;
        }

        bindGridRule(gridRule); // 绑定栅格规则
    }

    /**
     * Stores the op first, so breakPointInfo is current for the debug log and for any callback
     * that reads it. Then, under this view's monitor, passes gridOp to the title callback of this
     * view as a VToolbar and afterwards to each listener in list order.
     */
    @Override
    public void onBreakPointChange(GridOp gridOp) {
        this.breakPointInfo = gridOp;

        // Debug only: builds one log line with the view size, window size and max window size
        // converted from px to dp, plus the width and height levels and the feature flag. The
        // gridLayout read here is that of gridOp itself.
        if (CollapseDebug.debugEnabled) {
            int[] viewWidthHeight = VViewUtils.getViewWidthHeight(this);
            int viewWidth = viewWidthHeight[0];
            int viewHeight = viewWidthHeight[1];
            StringBuffer sb = new StringBuffer();
            sb.append("viewWHhDP  = " + VResUtils.px2Dp(getContext(), viewWidth) + "-" + VResUtils.px2Dp(getContext(), viewHeight) + ";");
            sb.append("windowWHDP  = " + VResUtils.px2Dp(getContext(), breakPointInfo.gridLayout.windowWidth) + "-" + VResUtils.px2Dp(getContext(), breakPointInfo.gridLayout.windowHeight) + ";");
            sb.append("windowMaxWHDP  = " + VResUtils.px2Dp(getContext(), breakPointInfo.gridLayout.maxWindowWidth) + "-" + VResUtils.px2Dp(getContext(), breakPointInfo.gridLayout.maxWindowHeight) + ";");
            sb.append("widthLevel  = " + gridOp.breakPoint.level + ";");
            sb.append("heightLevel  = " + gridOp.breakPoint.heightLevel + ";");
            sb.append("isFeatureOffice6_0  = " + VFeatureUtils.isFeatureOffice6_0() + ";");
            VLogUtils.d("VToolbarFrameLayout", "onBreakPointChange: sb = " + sb);
        }

        // Holding this view's monitor stops another thread entering the same block from
        // interleaving with this dispatch; the title callback always runs before any listener.
        synchronized (this) {
            ((VToolbar) (Object) this).getTitleCallBack().c(gridOp);

            // The size is re-read through VCollectionUtils on every pass, and each item is fetched
            // by index and cast to BreakPointListener.
            for (int i = 0; i < VCollectionUtils.size(listeners); i++) {
                BreakPointListener listener = (BreakPointListener) VCollectionUtils.getItem(listeners, i);
                // Null entries are skipped and do not end the loop.
                if (listener != null) {
                    listener.onBreakPointChange(gridOp);
                }
            }
        }
    }

    /**
     * Raw list of extra listeners notified after the title callback. Entries are cast on read, so
     * an entry that is not a BreakPointListener throws ClassCastException during dispatch.
     */
    public final ArrayList listeners = new ArrayList();
    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // After every layout pass, posts a CameraTask built with 3 and this view, to run on the
        // next animation frame rather than during layout.
        postOnAnimation(new CameraTask(3, this));
    }

    /**
     * Besides measuring, records both specs so the deferred task in requestLayout can replay them;
     * specsMeasured tells that task the recorded values come from a real pass.
     */
    @Override


    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.measuredWidthSpec = widthMeasureSpec;
        this.measuredHeightSpec = heightMeasureSpec;
        this.specsMeasured = true;
    }

    /**
     * Only forwards to super; final, so subclasses cannot override it.
     */
    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * With collapsingEnable false, or while detached, this behaves like View.requestLayout.
     * Otherwise the request is not sent up the hierarchy: the first call sets layoutPending and
     * posts one task for the next animation frame, and further calls before that frame are
     * dropped. Example: three calls in one frame lead to a single measure and layout of this view.
     */
    @SuppressLint("MissingSuperCall") // 忽略缺少调用的警告
    @Override
    public final void requestLayout() {
        if (!collapsingEnable) {
            super.requestLayout();
        } else {
            // Detached views take the normal path, so merging applies only while attached.
            if (!isAttachedToWindow()) {
                super.requestLayout();
            } else if (!layoutPending.get()) {
                // Set before posting, so calls that arrive before the task runs see true and
                // return without posting again.
                layoutPending.set(true);
                postOnAnimation(new Runnable() {
                    @Override

                    public final void run() {
                        // Clears the flag before doing the work, so a requestLayout made during
                        // this measure or layout posts a new task instead of being dropped.
                        if (!layoutPending.get()) return;
                        layoutPending.set(false);

                        // Marks this view as needing layout, so the measure and layout calls below
                        // do not skip work because the specs or bounds are unchanged.
                        forceLayout();

                        // If onMeasure has not run yet, the current size is replayed as EXACTLY.
                        // A stored AT_MOST spec of size 0 is replayed as it is.
                        int widthSpec = !specsMeasured ? MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY) : measuredWidthSpec;
                        int heightSpec = !specsMeasured ? MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY) : measuredHeightSpec;

                        // Re-measures only this view with the chosen specs; the parent is not
                        // asked to measure again.
                        measure(widthSpec, heightSpec);

                        // Lays out at the current left, top, right and bottom, so position and
                        // size in the parent stay as they were even if the new measure differs.
                        layout(getLeft(), getTop(), getRight(), getBottom());

                        // Requests a redraw; postInvalidate may be called from any thread.
                        postInvalidate();
                    }
                });
            }
        }
    }

    /**
     * Off by default, and while it is false requestLayout never touches layoutPending. Field
     * initializers run only after the FrameLayout constructor returns, so any requestLayout
     * reached from inside that constructor sees false and takes the plain path while layoutPending
     * is still null.
     */
    public boolean collapsingEnable = false;
    /**
     * True from the moment a deferred layout is posted until its task starts running.
     */
    public final AtomicBoolean layoutPending = new AtomicBoolean();
    public void setCollapsingEnable(boolean collapsingEnable) {
        this.collapsingEnable = collapsingEnable;
    }

    /**
     * Last specs seen by onMeasure; they start at Integer.MIN_VALUE and are replayed only once
     * specsMeasured is true.
     */
    public int measuredWidthSpec = Integer.MIN_VALUE;
    public int measuredHeightSpec = Integer.MIN_VALUE;
    private boolean specsMeasured = false;
    /**
     * Creates the container, then builds a fixed rule: five break points, one per level 1, 2, 4, 8
     * and 16, each wrapped in a GridOp with its own new GridPair and GridChild, and finally binds
     * it via initGridRule.
     */
    public ToolbarFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Must come before initGridRule at the end, since every grid method returns early while
        // gridContainer is null.
        this.gridContainer = new GridContainerImpl(this, context, attrs, defStyleAttr);

        GridRule gridRule19 = new GridRule();
        BreakPoint breakPoint61 = new BreakPoint();
        // Each break point starts at level 1 and heightLevel 2; the later level assignment is the
        // one the branch chain reads.
        breakPoint61.level = 1;
        breakPoint61.heightLevel = 2;
        breakPoint61.levels = new ArrayList<>();
        breakPoint61.widths = new ArrayList<>();
        breakPoint61.level = 1;

    // Every break point gets the same levels 2, 4, 8 and widths 480, 920, 2400, each in its own
    // list object.
    breakPoint61.levels.add(2);
    breakPoint61.levels.add(4);
    breakPoint61.levels.add(8);

    breakPoint61.widths.add(480);
    breakPoint61.widths.add(920);
    breakPoint61.widths.add(2400);

    // The chain sets value, column, columnValue, margin and gutter from the level. Level 1, as
    // here, gives value 200, column 2, columnValue 8, margin 8, gutter 8. Gutter is 8 on every
    // branch; a level outside 1, 2, 4, 8 and 16 would leave these fields unset.
    int tmpLevel = breakPoint61.level;
    if (tmpLevel == 1) {
        breakPoint61.value = 200;
        breakPoint61.column = 2;
        breakPoint61.columnValue = 8;
        breakPoint61.margin = 8;
        breakPoint61.gutter = 8;
    } else if (tmpLevel == 2) {
        breakPoint61.value = GridSystemFactory.DefaultGridMargins.widthThreshold;
        breakPoint61.column = 4;
        breakPoint61.columnValue = GridSystemFactory.DefaultGridMargins.cardMargin;
        breakPoint61.margin = GridSystemFactory.DefaultGridMargins.margin;
        breakPoint61.gutter = 8;
    } else if (tmpLevel == 4) {
        breakPoint61.value = 920;
        breakPoint61.column = 8;
        breakPoint61.columnValue = GridSystemFactory.MediumGridMargins.cardMargin;
        breakPoint61.margin = GridSystemFactory.MediumGridMargins.margin;
        breakPoint61.gutter = 8;
    } else if (tmpLevel == 8) {
        breakPoint61.value = 2400;
        breakPoint61.column = 12;
        breakPoint61.columnValue = GridSystemFactory.CompactGridMargins.cardMargin;
        breakPoint61.margin = GridSystemFactory.CompactGridMargins.margin;
        breakPoint61.gutter = 8;
    } else if (tmpLevel == 16) {
        breakPoint61.value = 2400;
        breakPoint61.column = 12;
        breakPoint61.columnValue = GridSystemFactory.CompactGridMargins.cardMargin;
        breakPoint61.margin = GridSystemFactory.CompactGridMargins.margin;
        breakPoint61.gutter = 8;
    }

        // New pair and child for the GridOp that will carry the level 1 break point.
        GridPair gridPair39 = new GridPair();
        GridChild gridChild39 = new GridChild();
        BreakPoint breakPoint62 = new BreakPoint();
        breakPoint62.level = 1;
        breakPoint62.heightLevel = 2;
        breakPoint62.levels = new ArrayList<>();
        breakPoint62.widths = new ArrayList<>();
        // Level 2, so the chain below takes the DefaultGridMargins branch with 4 columns.
        breakPoint62.level = 2;

    breakPoint62.levels.add(2);
    breakPoint62.levels.add(4);
    breakPoint62.levels.add(8);

    breakPoint62.widths.add(480);
    breakPoint62.widths.add(920);
    breakPoint62.widths.add(2400);

    tmpLevel = breakPoint62.level;
    if (tmpLevel == 1) {
        breakPoint62.value = 200;
        breakPoint62.column = 2;
        breakPoint62.columnValue = 8;
        breakPoint62.margin = 8;
        breakPoint62.gutter = 8;
    } else if (tmpLevel == 2) {
        breakPoint62.value = GridSystemFactory.DefaultGridMargins.widthThreshold;
        breakPoint62.column = 4;
        breakPoint62.columnValue = GridSystemFactory.DefaultGridMargins.cardMargin;
        breakPoint62.margin = GridSystemFactory.DefaultGridMargins.margin;
        breakPoint62.gutter = 8;
    } else if (tmpLevel == 4) {
        breakPoint62.value = 920;
        breakPoint62.column = 8;
        breakPoint62.columnValue = GridSystemFactory.MediumGridMargins.cardMargin;
        breakPoint62.margin = GridSystemFactory.MediumGridMargins.margin;
        breakPoint62.gutter = 8;
    } else if (tmpLevel == 8) {
        breakPoint62.value = 2400;
        breakPoint62.column = 12;
        breakPoint62.columnValue = GridSystemFactory.CompactGridMargins.cardMargin;
        breakPoint62.margin = GridSystemFactory.CompactGridMargins.margin;
        breakPoint62.gutter = 8;
    } else if (tmpLevel == 16) {
        breakPoint62.value = 2400;
        breakPoint62.column = 12;
        breakPoint62.columnValue = GridSystemFactory.CompactGridMargins.cardMargin;
        breakPoint62.margin = GridSystemFactory.CompactGridMargins.margin;
        breakPoint62.gutter = 8;
    }

        GridPair gridPair40 = new GridPair();
        GridChild gridChild40 = new GridChild();
        BreakPoint breakPoint63 = new BreakPoint();
        breakPoint63.level = 1;
        breakPoint63.heightLevel = 2;
        breakPoint63.levels = new ArrayList<>();
        breakPoint63.widths = new ArrayList<>();
        // Level 4, so this break point gets value 920, column 8 and the MediumGridMargins values.
        breakPoint63.level = 4;

    breakPoint63.levels.add(2);
    breakPoint63.levels.add(4);
    breakPoint63.levels.add(8);

    breakPoint63.widths.add(480);
    breakPoint63.widths.add(920);
    breakPoint63.widths.add(2400);

    tmpLevel = breakPoint63.level;
    if (tmpLevel == 1) {
        breakPoint63.value = 200;
        breakPoint63.column = 2;
        breakPoint63.columnValue = 8;
        breakPoint63.margin = 8;
        breakPoint63.gutter = 8;
    } else if (tmpLevel == 2) {
        breakPoint63.value = GridSystemFactory.DefaultGridMargins.widthThreshold;
        breakPoint63.column = 4;
        breakPoint63.columnValue = GridSystemFactory.DefaultGridMargins.cardMargin;
        breakPoint63.margin = GridSystemFactory.DefaultGridMargins.margin;
        breakPoint63.gutter = 8;
    } else if (tmpLevel == 4) {
        breakPoint63.value = 920;
        breakPoint63.column = 8;
        breakPoint63.columnValue = GridSystemFactory.MediumGridMargins.cardMargin;
        breakPoint63.margin = GridSystemFactory.MediumGridMargins.margin;
        breakPoint63.gutter = 8;
    } else if (tmpLevel == 8) {
        breakPoint63.value = 2400;
        breakPoint63.column = 12;
        breakPoint63.columnValue = GridSystemFactory.CompactGridMargins.cardMargin;
        breakPoint63.margin = GridSystemFactory.CompactGridMargins.margin;
        breakPoint63.gutter = 8;
    } else if (tmpLevel == 16) {
        breakPoint63.value = 2400;
        breakPoint63.column = 12;
        breakPoint63.columnValue = GridSystemFactory.CompactGridMargins.cardMargin;
        breakPoint63.margin = GridSystemFactory.CompactGridMargins.margin;
        breakPoint63.gutter = 8;
    }

        GridPair gridPair41 = new GridPair();
        GridChild gridChild41 = new GridChild();
        BreakPoint breakPoint64 = new BreakPoint();
        breakPoint64.level = 1;
        breakPoint64.heightLevel = 2;
        breakPoint64.levels = new ArrayList<>();
        breakPoint64.widths = new ArrayList<>();
        // Level 8, so this break point gets value 2400, column 12 and the CompactGridMargins
        // values.
        breakPoint64.level = 8;

    breakPoint64.levels.add(2);
    breakPoint64.levels.add(4);
    breakPoint64.levels.add(8);

    breakPoint64.widths.add(480);
    breakPoint64.widths.add(920);
    breakPoint64.widths.add(2400);

    tmpLevel = breakPoint64.level;
    if (tmpLevel == 1) {
        breakPoint64.value = 200;
        breakPoint64.column = 2;
        breakPoint64.columnValue = 8;
        breakPoint64.margin = 8;
        breakPoint64.gutter = 8;
    } else if (tmpLevel == 2) {
        breakPoint64.value = GridSystemFactory.DefaultGridMargins.widthThreshold;
        breakPoint64.column = 4;
        breakPoint64.columnValue = GridSystemFactory.DefaultGridMargins.cardMargin;
        breakPoint64.margin = GridSystemFactory.DefaultGridMargins.margin;
        breakPoint64.gutter = 8;
    } else if (tmpLevel == 4) {
        breakPoint64.value = 920;
        breakPoint64.column = 8;
        breakPoint64.columnValue = GridSystemFactory.MediumGridMargins.cardMargin;
        breakPoint64.margin = GridSystemFactory.MediumGridMargins.margin;
        breakPoint64.gutter = 8;
    } else if (tmpLevel == 8) {
        breakPoint64.value = 2400;
        breakPoint64.column = 12;
        breakPoint64.columnValue = GridSystemFactory.CompactGridMargins.cardMargin;
        breakPoint64.margin = GridSystemFactory.CompactGridMargins.margin;
        breakPoint64.gutter = 8;
    } else if (tmpLevel == 16) {
        breakPoint64.value = 2400;
        breakPoint64.column = 12;
        breakPoint64.columnValue = GridSystemFactory.CompactGridMargins.cardMargin;
        breakPoint64.margin = GridSystemFactory.CompactGridMargins.margin;
        breakPoint64.gutter = 8;
    }

        GridPair gridPair42 = new GridPair();
        GridChild gridChild42 = new GridChild();
        BreakPoint breakPoint65 = new BreakPoint();
        breakPoint65.level = 1;
        breakPoint65.heightLevel = 2;
        breakPoint65.levels = new ArrayList<>();
        breakPoint65.widths = new ArrayList<>();
        // Level 16 reaches the last branch, which gives the same values as level 8: value 2400,
        // column 12, CompactGridMargins.
        breakPoint65.level = 16;

    breakPoint65.levels.add(2);
    breakPoint65.levels.add(4);
    breakPoint65.levels.add(8);

    breakPoint65.widths.add(480);
    breakPoint65.widths.add(920);
    breakPoint65.widths.add(2400);

    tmpLevel = breakPoint65.level;
    if (tmpLevel == 1) {
        breakPoint65.value = 200;
        breakPoint65.column = 2;
        breakPoint65.columnValue = 8;
        breakPoint65.margin = 8;
        breakPoint65.gutter = 8;
    } else if (tmpLevel == 2) {
        breakPoint65.value = GridSystemFactory.DefaultGridMargins.widthThreshold;
        breakPoint65.column = 4;
        breakPoint65.columnValue = GridSystemFactory.DefaultGridMargins.cardMargin;
        breakPoint65.margin = GridSystemFactory.DefaultGridMargins.margin;
        breakPoint65.gutter = 8;
    } else if (tmpLevel == 4) {
        breakPoint65.value = 920;
        breakPoint65.column = 8;
        breakPoint65.columnValue = GridSystemFactory.MediumGridMargins.cardMargin;
        breakPoint65.margin = GridSystemFactory.MediumGridMargins.margin;
        breakPoint65.gutter = 8;
    } else if (tmpLevel == 8) {
        breakPoint65.value = 2400;
        breakPoint65.column = 12;
        breakPoint65.columnValue = GridSystemFactory.CompactGridMargins.cardMargin;
        breakPoint65.margin = GridSystemFactory.CompactGridMargins.margin;
        breakPoint65.gutter = 8;
    } else if (tmpLevel == 16) {
        breakPoint65.value = 2400;
        breakPoint65.column = 12;
        breakPoint65.columnValue = GridSystemFactory.CompactGridMargins.cardMargin;
        breakPoint65.margin = GridSystemFactory.CompactGridMargins.margin;
        breakPoint65.gutter = 8;
    }

        GridPair gridPair43 = new GridPair();
        GridChild gridChild43 = new GridChild();

        // All five break points and the rule share this one reference string.
        breakPoint61.reference = "none";
        breakPoint62.reference = breakPoint61.reference;
        breakPoint63.reference = breakPoint61.reference;
        breakPoint64.reference = breakPoint61.reference;
        breakPoint65.reference = breakPoint61.reference;

        gridRule19.reference = breakPoint61.reference;
        // Type 2 read as the third layout type of GridRule ("indent", "permut", "spring").
        gridRule19.type = "spring";

        // gridOp58 carries the level 1 break point. Each later op is the one returned by
        // addAndStartNext, called with the rule's gridOps list and the op just filled; it then
        // gets the next break point, pair and child.
        GridOp gridOp58 = new GridOp();
    gridOp58.breakPoint = breakPoint61;
    gridOp58.gridPair = gridPair39;
    gridOp58.gridChild = gridChild39;

    // This is the rule's own list, not a copy, so whatever the builder calls and the final add put
    // into it is what the rule holds.
    ArrayList<GridOp> gridOpList2 = gridRule19.gridOps;
    GridOp gridOp59 = com.umeng.commonsdk.GridOpBuilder.addAndStartNext(gridOpList2, gridOp58);
    gridOp59.breakPoint = breakPoint62;
    gridOp59.gridPair = gridPair40;
    gridOp59.gridChild = gridChild40;

    GridOp gridOp60 = com.umeng.commonsdk.GridOpBuilder.addAndStartNext(gridOpList2, gridOp59);
    gridOp60.breakPoint = breakPoint63;
    gridOp60.gridPair = gridPair41;
    gridOp60.gridChild = gridChild41;

    GridOp gridOp61 = com.umeng.commonsdk.GridOpBuilder.addAndStartNext(gridOpList2, gridOp60);
    gridOp61.breakPoint = breakPoint64;
    gridOp61.gridPair = gridPair42;
    gridOp61.gridChild = gridChild42;

    GridOp gridOp62 = com.umeng.commonsdk.GridOpBuilder.addAndStartNext(gridOpList2, gridOp61);
    gridOp62.breakPoint = breakPoint65;
    gridOp62.gridPair = gridPair43;
    gridOp62.gridChild = gridChild43;

    // The level 16 op goes into the list here by a direct add rather than through the builder.
    gridOpList2.add(gridOp62);

    // Binding comes last, after all ops are in place; it registers this view on the rule and hands
    // the rule to the container.
    this.initGridRule(gridRule19);
    }
}
