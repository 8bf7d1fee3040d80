/*
 * Adds grid spacing to VRecyclerView, and for horizontal GridLayoutManager grids it picks column
 * counts by breakpoint. Spacings are kept in dp and turned into pixels when setGridRules rebuilds
 * the single GridSpacingItemDecoration. The spacing setters only store values, and the decoration
 * picks them up in setGridRules. onBreakPointChange maps breakpoint levels 2, 4 and 8 to the three
 * entries of horizontalColumns, and calculateHorizontalColumnWidth divides the free width by the
 * chosen count.
 */
package com.torviria.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SearchItemTextHelpers;
import androidx.recyclerview.widget.GridLayoutManager;

import com.torviria.core.utils.VPixelUtils;

import grid.layout.GridOp;

public class VGridRecyclerView extends VRecyclerView {
    private static final String TAG = "VGridRecyclerView";
    public static final int SPACE_TYPE_M = 2;
    public static final int DEFAULT_STAGGERED_GRID_PADDING = 8;
    public static final int SPACE_TYPE_S = 1;
    public static final int SPACE_TYPE_L = 3;
    /**
     * In dp; passed as the first-row top spacing and also subtracted from the width in
     * calculateHorizontalColumnWidth.
     */
    public int topColumSpacing = 0;
    /**
     * In dp; becomes the last row's bottom (or trailing) spacing.
     */
    public int bottomColumSpacing = 0;
    /**
     * -1 means unset: column width then uses curGridOp.gridLayout.space, and setGridRules uses
     * marginStart when verticalSpacing is also -1.
     */
    private int horizontalSpacing = -1; // 列间横向间距
    private int verticalSpacing = -1; // 列间纵向间距
    private int[] horizontalColumns = new int[3]; // 水平方向列数档位
    /**
     * Starts at 1 and changes only in onBreakPointChange, for horizontal GridLayoutManager grids.
     */
    private int horizontalCurrentColumn = 1; // 当前列数

    public VGridRecyclerView(Context context) {
        super(context);
    }

    public VGridRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VGridRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 水平的时候，获取每列的宽度
     */
    public int calculateHorizontalColumnWidth() {
        int gridHorizontalSpacing = VPixelUtils.dp2Px(getContext(), horizontalSpacing);

        int useHorizontalSpacing;
        // 如果没有设置水平横向间距
        if (horizontalSpacing == -1) {
            // curGridOp comes from the superclass and must be non-null when no spacing was set.
            useHorizontalSpacing = VPixelUtils.dp2Px(getContext(), curGridOp.gridLayout.space);
        }else {
            // 如果设置了水平横向间距
            useHorizontalSpacing = gridHorizontalSpacing;
        }

        int availableSpace = getWidth() - getPaddingStart() - getPaddingEnd() - VPixelUtils.dp2Px(getContext(), topColumSpacing);
        // Width 1000 px, no padding, spacing 16 px and 3 columns give (1000 - 48) / 3.08 = 309.09,
        // cut to 309.
        int columnWidth = (int) ((availableSpace - useHorizontalSpacing * horizontalCurrentColumn) / (horizontalCurrentColumn + 0.08));
        return columnWidth;
    }

    public void gridAttrParse(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    }

    @Override
    public void onBreakPointChange(GridOp gridOp) {
        super.onBreakPointChange(gridOp);
        // 监听列数改变，仅处理水平方向（orientation == 0）的网格
        if (getLayoutManager() instanceof GridLayoutManager && ((GridLayoutManager)getLayoutManager()).getOrientation() == 0) {
            SearchItemTextHelpers.appendAndLog(gridOp.breakPoint.level, TAG, new StringBuilder("onBreakPointChange: level:"));
            // 按断点级别选取对应的列数档位
            switch (gridOp.breakPoint.level) {
                case 2:
                    horizontalCurrentColumn = horizontalColumns[0];
                    break;
                case 4:
                    horizontalCurrentColumn = horizontalColumns[1];
                    break;
                case 8:
                    horizontalCurrentColumn = horizontalColumns[2];
                    break;
            }
        }
    }

    /**
     * Values are dp and stored as given; nothing is converted or applied here.
     */
    public void setColumnSpacing(int horizontalSpacing, int verticalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    /**
     * 设置首尾行间距以及列间横纵向间距
     */
    public void setColumnSpacing(int topColumSpacing, int bottomColumSpacing, int horizontalSpacing, int verticalSpacing) {
        this.topColumSpacing = topColumSpacing;
        this.bottomColumSpacing = bottomColumSpacing;
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    /**
     * 列间距类型：1，小距离，取8；2，中距离，取12；3，大距离，取16。
     * @param spaceType 1，小距离；2，中距离；3，大距离。
     */
    public void setColumnSpacingType(int spaceType) {
        // Any other value leaves the current spacings unchanged.
        switch (spaceType) {
            case SPACE_TYPE_L:
                setColumnSpacing(16, 16);
                break;
            case SPACE_TYPE_M:
                setColumnSpacing(12, 12);
                break;
            case SPACE_TYPE_S:
                setColumnSpacing(8, 8);
                break;
        }
    }

    @Override
    public void setGridRules(int needGridCount, int marginStart) {
        // This also drops decorations added by any other code.
        while (getItemDecorationCount() > 0) { // 清除原来的拓展，不添加多个。
            removeItemDecorationAt(0);
        }
        // When both are unset, marginStart is used as both column spacing and row spacing, in
        // pixels as given, with no dp conversion.
        if (horizontalSpacing == -1 && verticalSpacing == -1) {
            addItemDecoration(new GridSpacingItemDecoration(needGridCount, VPixelUtils.dp2Px(getContext(), topColumSpacing),
                    VPixelUtils.dp2Px(getContext(), bottomColumSpacing), marginStart, marginStart));
        } else {
            // horizontalSpacing becomes the column gap and verticalSpacing the gap after each row.
            addItemDecoration(new GridSpacingItemDecoration(needGridCount, VPixelUtils.dp2Px(getContext(), topColumSpacing),
                    VPixelUtils.dp2Px(getContext(), bottomColumSpacing),
                    VPixelUtils.dp2Px(getContext(), horizontalSpacing), VPixelUtils.dp2Px(getContext(), verticalSpacing)));
        }
    }


    /**
     * 设置各断点级别下的水平列数
     *
     * @param level 依次对应各断点级别的列数
     */
    public void setHorizontalColumn(int[] level) {
        // Entries 0, 1 and 2 serve levels 2, 4 and 8; the array is kept by reference and not
        // copied.
        horizontalColumns = level;
    }

    /**
     * 瀑布流padding
     * @param padding dp
     */
    public void setStaggeredGridPadding(int padding) {
        // Negative left and right padding of half the size: 8 dp at density 2 is 16 px, so each
        // side becomes -8 px.
        setPadding(-VPixelUtils.dp2Px(getContext(), (float) padding) / 2, 0, -VPixelUtils.dp2Px(getContext(), (float) padding) / 2,0);
    }
}
