/*
 * Builds one list row as a ConstraintLayout whose children are all created in code: an optional
 * header icon, a title and subtitle, a badge, an end-aligned summary and one trailing widget
 * picked by an integer type (none, arrow, VMoveBoolButton or an inflated custom view). The
 * constructor creates every child hidden, then applies the styled attributes through the public
 * setters, so initViews must run before any setter. Two barriers tie things together: the badge
 * follows the wider of title and subtitle, and the summary stops before whichever trailing widget
 * is showing. onMeasure measures the texts unconstrained, picks padding and minimum height, caps
 * text widths when they cannot share one row, then measures again.
 */
package com.vivo.common.widget.components.list;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.vivo.common.core.utils.DisplayUtils;
import com.vivo.common.core.utils.TypefaceUtils;
import com.vivo.common.widget.components.R;
import com.torviria.widget.components.switches.VMoveBoolButton;

/**
 * Content view for vigour list.
 */
public class VListContent extends ConstraintLayout {

    /**
     * Vertical padding used when the texts wrap or cannot share one row; the minimum height is
     * then set to zero so padding alone sets the height.
     */
    private static final int paddingMultiline = DisplayUtils.dp2px(12.0F);
    /**
     * Vertical padding for a single-line row that shows a subtitle.
     */
    private static final int paddingWithSubtitle = DisplayUtils.dp2px(19.0F);
    /**
     * Minimum height only for rows with no header icon and widget type 1 or 2.
     */
    private static final int minHeightWithoutIcon = DisplayUtils.dp2px(46.0F);
    /**
     * Minimum height for every other single-line row without a subtitle.
     */
    private static final int minHeightWithIcon = DisplayUtils.dp2px(50.0F);
    /**
     * Single-line vertical padding for the same compact case as minHeightWithoutIcon.
     */
    private static final int paddingWithoutIcon = DisplayUtils.dp2px(12.0F);
    /**
     * Single-line vertical padding for all other rows.
     */
    private static final int paddingWithIcon = DisplayUtils.dp2px(7.0F);
    private final Context context;
    private ImageView arrowIcon;
    private Barrier widgetBarrier;
    private VMoveBoolButton checkButton;
    private View customWidget;
    private ImageView badgeIcon;
    /**
     * Id of this layout, used as the parent target when child constraints are created; setId keeps
     * it current.
     */
    private int itemId;
    private ImageView headerIcon;
    private TextView titleView;
    private TextView subtitleView;
    private Barrier titleBarrier;
    private TextView summaryView;
    /**
     * Trailing widget kind: 2 arrow, 3 check button, 4 custom view, anything else none. Starting
     * at 1 means applying type 1 first changes nothing.
     */
    private int widgetType = 1;

    public VListContent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VListContent(Context context, AttributeSet attrs, int defStyles) {
        super(context, attrs, defStyles);
        this.context = context;
        // The id is set before the children exist because each child's constraints copy itemId
        // when it is created.
        setId(R.id.listItem);
        itemId = getId();
        // Children must exist before the attributes below are applied, since every setter
        // dereferences them.
        initViews();
        TypedArray ta = context.obtainStyledAttributes(
                attrs, R.styleable.VListContent, defStyles, 0);
        if (ta.hasValue(R.styleable.VListContent_icon)) {
            setIcon(ContextCompat.getDrawable(this.context, ta.getResourceId(
                    R.styleable.VListContent_icon, 0)));
        }
        if (ta.hasValue(R.styleable.VListContent_contentTitle)) {
            setTitle(ta.getString(R.styleable.VListContent_contentTitle));
        }
        if (ta.hasValue(R.styleable.VListContent_contentSubtitle)) {
            setSubtitle(ta.getString(R.styleable.VListContent_contentSubtitle));
        }
        setBadgeVisible(ta.getBoolean(R.styleable.VListContent_showBadge, false));
        if (ta.hasValue(R.styleable.VListContent_contentSummary)) {
            setSummary(ta.getString(R.styleable.VListContent_contentSummary));
        }
        if (ta.hasValue(R.styleable.VListContent_contentWidgetType)) {
            int type = ta.getInt(R.styleable.VListContent_contentWidgetType, 1);
            // Type 4 needs a layout attribute as well; without one the widget type stays
            // unchanged. The inflated view receives the id R.id.widgetIcon.
            if (type == 4) {
                if (ta.hasValue(R.styleable.VListContent_contentWidgetLayout)) {
                    setWidgetLayout(type, ta.getResourceId(R.styleable
                            .VListContent_contentWidgetLayout, 0), R.id.widgetIcon);
                }
            } else {
                // setWidgetType rejects 4, which is why the custom case is handled separately
                // above.
                setWidgetType(type);
            }
        }
        ta.recycle();
    }

    /**
     * Creates the arrow once, hidden, vertically centred and 24dp from the end edge;
     * applyWidgetType shows it for type 2.
     */
    private void ensureArrowIcon() {
        if (this.arrowIcon == null) {
            this.arrowIcon = new ImageView(this.context);
            this.arrowIcon.setId(R.id.arrowIcon);
            this.arrowIcon.setVisibility(View.GONE);
            this.arrowIcon.setImageResource(R.drawable.vigour_list_icon_arrow);
            LayoutParams lp = generateDefaultLayoutParams();
            lp.endToEnd = this.itemId;
            lp.topToTop = this.itemId;
            lp.bottomToBottom = this.itemId;
            lp.setMarginEnd(DisplayUtils.dp2px(24.0F));
            addView(this.arrowIcon, lp);
        }
    }

    /**
     * An 8dp square placed 10dp after barrier1, so it follows whichever of title or subtitle ends
     * further out.
     */
    private void ensureBadgeIcon() {
        if (this.badgeIcon == null) {
            this.badgeIcon = new ImageView(this.context);
            this.badgeIcon.setId(R.id.badgeIcon);
            this.badgeIcon.setVisibility(View.GONE);
            this.badgeIcon.setImageResource(R.drawable.vigour_list_item_badge_background);
            LayoutParams lp = new LayoutParams(DisplayUtils.dp2px(8.0F), DisplayUtils.dp2px(8.0F));
            lp.startToEnd = R.id.barrier1;
            lp.topToTop = this.itemId;
            lp.bottomToBottom = this.itemId;
            lp.setMarginStart(DisplayUtils.dp2px(10.0F));
            addView(this.badgeIcon, lp);
        }
    }

    /**
     * Barrier type 6 is Barrier.END, so the barrier sits at the end edge of the wider of title and
     * subtitle.
     */
    private void ensureTitleBarrier() {
        if (this.titleBarrier == null) {
            this.titleBarrier = new Barrier(this.context);
            this.titleBarrier.setId(R.id.barrier1);
            LayoutParams lp = generateDefaultLayoutParams();
            int[] referencedIds = new int[2];
            referencedIds[0] = R.id.title;
            referencedIds[1] = R.id.subtitle;
            this.titleBarrier.setReferencedIds(referencedIds);
            this.titleBarrier.setType(6);
            addView(this.titleBarrier, lp);
        }
    }

    /**
     * Barrier type 5 is Barrier.START: it tracks the start edge of the check button, the arrow
     * and, once attached, the custom widget, and the summary ends 10dp before it. It starts GONE,
     * so until a widget type is applied the summary takes its 24dp gone end margin.
     */
    private void ensureWidgetBarrier() {
        if (this.widgetBarrier == null) {
            this.widgetBarrier = new Barrier(this.context);
            this.widgetBarrier.setId(R.id.barrier2);
            LayoutParams lp = generateDefaultLayoutParams();
            int[] referencedIds = new int[2];
            referencedIds[0] = R.id.checkIcon;
            referencedIds[1] = R.id.arrowIcon;
            this.widgetBarrier.setReferencedIds(referencedIds);
            this.widgetBarrier.setType(5);
            this.widgetBarrier.setVisibility(View.GONE);
            addView(this.widgetBarrier, lp);
        }
    }

    /**
     * Same placement as the arrow but 20dp from the end; shown for type 3.
     */
    private void ensureCheckButton() {
        if (this.checkButton == null) {
            this.checkButton = new VMoveBoolButton(this.context);
            this.checkButton.setId(R.id.checkIcon);
            this.checkButton.setVisibility(View.GONE);
            LayoutParams lp = generateDefaultLayoutParams();
            lp.endToEnd = this.itemId;
            lp.topToTop = this.itemId;
            lp.bottomToBottom = this.itemId;
            lp.setMarginEnd(DisplayUtils.dp2px(20.0F));
            addView(this.checkButton, lp);
        }
    }

    /**
     * Moves customWidget into this layout under the given id, pinned to the end like the arrow. A
     * view can have only one parent, so it is first removed from any previous one. The widget
     * barrier is then re-pointed to include the new id so the summary stops before it. Does
     * nothing while no custom view is held.
     */
    private void attachCustomWidget(int id) {
        if (this.customWidget == null) {
            return;
        }
        if (this.customWidget.getParent() instanceof ViewGroup) {
            ((ViewGroup) this.customWidget.getParent()).removeView(this.customWidget);
        }
        this.customWidget.setId(id);
        LayoutParams lp = generateDefaultLayoutParams();
        lp.endToEnd = this.itemId;
        lp.topToTop = this.itemId;
        lp.bottomToBottom = this.itemId;
        lp.setMarginEnd(DisplayUtils.dp2px(24.0F));
        addView(this.customWidget, lp);
        this.widgetBarrier.setReferencedIds(new int[]{R.id.checkIcon, R.id.arrowIcon, id});
    }

    /**
     * Title and subtitle start from this icon's end; when it is GONE they use their 24dp gone
     * start margin instead of 12dp.
     */
    private void ensureHeaderIcon() {
        if (this.headerIcon == null) {
            this.headerIcon = new ImageView(this.context);
            this.headerIcon.setId(R.id.headerIcon);
            this.headerIcon.setVisibility(View.GONE);
            LayoutParams lp = generateDefaultLayoutParams();
            lp.startToStart = this.itemId;
            lp.topToTop = this.itemId;
            lp.bottomToBottom = this.itemId;
            lp.setMarginStart(DisplayUtils.dp2px(24.0F));
            addView(this.headerIcon, lp);
        }
    }

    /**
     * Horizontal constraints match the title; its vertical constraints are rewritten by
     * updateTitleLayout whenever title or subtitle visibility changes.
     */
    private void ensureSubtitleView() {
        if (this.subtitleView == null) {
            this.subtitleView = new TextView(this.context);
            this.subtitleView.setId(R.id.subtitle);
            this.subtitleView.setVisibility(View.GONE);
            this.subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0F);
            this.subtitleView.setTextColor(
                    ContextCompat.getColor(this.context, R.color.vigour_list_item_subtitle_text_color));
            this.subtitleView.setTypeface(TypefaceUtils.getTypeface(55, true));
            this.subtitleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            LayoutParams lp = generateDefaultLayoutParams();
            lp.startToEnd = R.id.headerIcon;
            lp.topToTop = this.itemId;
            lp.bottomToBottom = this.itemId;
            lp.setMarginStart(DisplayUtils.dp2px(12.0F));
            lp.goneStartMargin = DisplayUtils.dp2px(24.0F);
            addView(this.subtitleView, lp);
        }
    }

    /**
     * Right-aligned text ending 10dp before barrier2, or 24dp from the edge while that barrier is
     * GONE.
     */
    private void ensureSummaryView() {
        if (this.summaryView == null) {
            this.summaryView = new TextView(this.context);
            this.summaryView.setId(R.id.summary);
            this.summaryView.setVisibility(View.GONE);
            this.summaryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0F);
            this.summaryView.setTextColor(
                    ContextCompat.getColor(this.context, R.color.vigour_list_item_summary_text_color));
            this.summaryView.setTypeface(TypefaceUtils.getTypeface(55, true));
            this.summaryView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            LayoutParams lp = generateDefaultLayoutParams();
            lp.endToStart = R.id.barrier2;
            lp.topToTop = this.itemId;
            lp.bottomToBottom = this.itemId;
            lp.setMarginEnd(DisplayUtils.dp2px(10.0F));
            lp.goneEndMargin = DisplayUtils.dp2px(24.0F);
            addView(this.summaryView, lp);
        }
    }

    /**
     * Shares the subtitle's horizontal constraints so both start at the same edge.
     */
    private void ensureTitleView() {
        if (this.titleView == null) {
            this.titleView = new TextView(this.context);
            this.titleView.setId(R.id.title);
            this.titleView.setVisibility(View.GONE);
            this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
            this.titleView.setTextColor(
                    ContextCompat.getColor(this.context, R.color.vigour_list_item_title_text_color));
            this.titleView.setTypeface(TypefaceUtils.getTypeface(60, true));
            this.titleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            LayoutParams lp = generateDefaultLayoutParams();
            lp.startToEnd = R.id.headerIcon;
            lp.topToTop = this.itemId;
            lp.bottomToBottom = this.itemId;
            lp.setMarginStart(DisplayUtils.dp2px(12.0F));
            lp.goneStartMargin = DisplayUtils.dp2px(24.0F);
            addView(this.titleView, lp);
        }
    }

    /**
     * With both texts visible, the title's bottom is linked to the subtitle's top and the
     * subtitle's top to the title's bottom, forming a vertical chain; chain style 2 is packed, so
     * the pair stays centred together with 3dp between them. Otherwise each is centred on the
     * parent alone, and -1 clears the unused constraints. It reads current visibility, so callers
     * must set visibility first.
     */
    private void updateTitleLayout() {
        LayoutParams titleLP = (LayoutParams) this.titleView.getLayoutParams();
        LayoutParams subtitleLP = (LayoutParams) this.subtitleView.getLayoutParams();
        boolean hasTitleGroup = this.titleView.getVisibility() == View.VISIBLE
                && this.subtitleView.getVisibility() == View.VISIBLE;
        titleLP.bottomToBottom = hasTitleGroup ? -1 : this.itemId;
        titleLP.bottomToTop = hasTitleGroup ? R.id.subtitle : -1;
        titleLP.verticalChainStyle = hasTitleGroup ? 2 : -1;
        subtitleLP.topToTop = hasTitleGroup ? -1 : this.itemId;
        subtitleLP.topToBottom = hasTitleGroup ? R.id.title : -1;
        subtitleLP.topMargin = hasTitleGroup ? DisplayUtils.dp2px(3.0F) : 0;
        this.titleView.setLayoutParams(titleLP);
        this.subtitleView.setLayoutParams(subtitleLP);
    }

    /**
     * Every child is created once here, hidden; later calls only change visibility, text, images
     * and constraints.
     */
    private void initViews() {
        ensureHeaderIcon();
        ensureTitleView();
        ensureSubtitleView();
        ensureTitleBarrier();
        ensureBadgeIcon();
        ensureSummaryView();
        ensureCheckButton();
        ensureArrowIcon();
        ensureWidgetBarrier();
    }

    /**
     * Horizontal space of the visible trailing widget: its measured width plus end margin, for
     * example 30px wide with a 24px margin gives 54. Returns 0 for types other than 2, 3 and 4 or
     * when that widget is GONE. Needs children already measured, so it is only meaningful after
     * super.onMeasure.
     */
    private int getWidgetWidth() {
        int width;
        int margin;
        switch (this.widgetType) {
            case 2: {
                if (this.arrowIcon.getVisibility() == View.GONE) {
                    return 0;
                }
                LayoutParams lp = (LayoutParams) this.arrowIcon.getLayoutParams();
                width = this.arrowIcon.getMeasuredWidth();
                margin = lp.getMarginEnd();
                break;
            }
            case 3: {
                if (this.checkButton.getVisibility() == View.GONE) {
                    return 0;
                }
                LayoutParams lp = (LayoutParams) this.checkButton.getLayoutParams();
                width = this.checkButton.getMeasuredWidth();
                margin = lp.getMarginEnd();
                break;
            }
            case 4: {
                if (this.customWidget == null || this.customWidget.getVisibility() == View.GONE) {
                    return 0;
                }
                LayoutParams lp = (LayoutParams) this.customWidget.getLayoutParams();
                width = this.customWidget.getMeasuredWidth();
                margin = lp.getMarginEnd();
                break;
            }
            default: {
                return 0;
            }
        }
        return width + margin;
    }

    /**
     * Inflated without a parent, so the layout's root layout params are ignored;
     * attachCustomWidget supplies its own.
     */
    public void setWidgetLayout(int type, int layoutResId, int id) {
        View layout = LayoutInflater.from(this.context).inflate(layoutResId, null);
        if (layout == null) {
            return;
        }
        applyWidgetType(type, layout, id);
    }

    /**
     * Type 4 must come with a view, checked before the same-type shortcut. A repeated type returns
     * at once, so passing another custom view while type 4 is active does not attach it. Switching
     * away from 4 leaves the old custom view attached but GONE.
     */
    public void applyWidgetType(int type, View widget, int id) {
        int checkIconVisibility = View.GONE;
        int arrowVisibility = View.GONE;
        int customWidgetVisibility = View.GONE;
        int widgetBarrierVisibility = View.GONE;
        if (type == 4 && widget == null) {
            throw new IllegalArgumentException("custom view can't be null");
        }
        if (this.widgetType == type) {
            return;
        }
        this.widgetType = type;
        switch (type) {
            case 2: {
                checkIconVisibility = View.GONE;
                arrowVisibility = View.VISIBLE;
                customWidgetVisibility = View.GONE;
                widgetBarrierVisibility = View.VISIBLE;
                break;
            }
            case 3: {
                checkIconVisibility = View.VISIBLE;
                arrowVisibility = View.GONE;
                customWidgetVisibility = View.GONE;
                widgetBarrierVisibility = View.VISIBLE;
                break;
            }
            case 4: {
                arrowVisibility = View.GONE;
                widgetBarrierVisibility = View.VISIBLE;
                customWidgetVisibility = View.VISIBLE;
                this.customWidget = widget;
                // Attaching also re-points the widget barrier to the new id.
                attachCustomWidget(id);
                checkIconVisibility = View.GONE;
                break;
            }
        }
        this.checkButton.setVisibility(checkIconVisibility);
        this.arrowIcon.setVisibility(arrowVisibility);
        // Still null when no custom view has ever been applied.
        if (this.customWidget != null) {
            this.customWidget.setVisibility(customWidgetVisibility);
        }
        this.widgetBarrier.setVisibility(widgetBarrierVisibility);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // First pass supplies this view's own measured width and the icon and widget sizes read
        // below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Caps from a previous pass are lifted so the next measure reports each text's full
        // single-line width.
        this.titleView.setMaxWidth(Integer.MAX_VALUE);
        this.subtitleView.setMaxWidth(Integer.MAX_VALUE);
        this.summaryView.setMaxWidth(Integer.MAX_VALUE);
        // measure(0, 0) passes MeasureSpec UNSPECIFIED, so each text reports the width it wants
        // with no parent limit.
        this.titleView.measure(0, 0);
        this.subtitleView.measure(0, 0);
        this.summaryView.measure(0, 0);
        int titleWidth = this.titleView.getVisibility() == View.GONE ? 0
                : this.titleView.getMeasuredWidth();
        int subtitleWidth = this.subtitleView.getVisibility() == View.GONE ?
                0 : this.subtitleView.getMeasuredWidth();
        int summaryWidth = this.summaryView.getVisibility() == View.GONE ?
                0 : this.summaryView.getMeasuredWidth();
        // Title and subtitle stack, so the wider one sets the group width.
        int titleGroupWidth = Math.max(titleWidth, subtitleWidth);
        int iconWidth = 0;
        if (this.headerIcon.getVisibility() == View.VISIBLE) {
            LayoutParams headerIconLP = (LayoutParams) this.headerIcon.getLayoutParams();
            iconWidth = headerIconLP.getMarginStart() + this.headerIcon.getMeasuredWidth();
        }
        LayoutParams titleLP = (LayoutParams) this.titleView.getLayoutParams();
        // Fixed horizontal cost: icon width plus margin, the title's start margin, the trailing
        // widget, the summary's end margin (24dp gone margin for type 1, else 10dp) and 20dp more.
        // Example at 1dp = 1px, no icon, arrow costing 54, summary shown: 24 + 54 + 10 + 20 = 108,
        // so a 360px row leaves 252.
        int analyzeWidth = iconWidth + (this.headerIcon.getVisibility() == View.GONE
                ? titleLP.goneStartMargin : titleLP.getMarginStart()) + getWidgetWidth();
        if (this.summaryView.getVisibility() == View.VISIBLE) {
            LayoutParams summaryLP = (LayoutParams) this.summaryView.getLayoutParams();
            analyzeWidth += this.widgetType == 1 ? summaryLP.goneEndMargin : summaryLP.getMarginEnd();
        }
        analyzeWidth += DisplayUtils.dp2px(20.0F);
        int availableWidth = this.getMeasuredWidth() - analyzeWidth;
        // Compact sizing applies only without header icon and with no widget or the arrow.
        int paddingToMeasure = 0;
        switch (this.widgetType) {
            case 1:
            case 2:
                paddingToMeasure = this.headerIcon.getVisibility() == View.GONE ? 1 : 0;
                break;
        }
        // Minimum height is 46dp for the compact case and 50dp otherwise; the wrapping and
        // subtitle branches reset it to 0.
        int measureHeightPadding = paddingToMeasure != 0 ? minHeightWithoutIcon : minHeightWithIcon;
        int measureVerticalPadding;
        // Checks run in order: texts that cannot share one row, then any text already spanning
        // several lines, then a visible subtitle, else the plain single-line padding (12dp
        // compact, 7dp otherwise).
        if (titleGroupWidth + summaryWidth > availableWidth) {
            measureVerticalPadding = paddingMultiline;
            measureHeightPadding = 0;
        } else if ((this.titleView.getVisibility() == View.VISIBLE
                && this.titleView.getLineCount() > 1)
                || (this.subtitleView.getVisibility() == View.VISIBLE
                && this.subtitleView.getLineCount() > 1)
                || (this.summaryView.getVisibility() == View.VISIBLE
                && this.summaryView.getLineCount() > 1)) {
            // Line counts come from the unconstrained measure above, so more than one line here
            // means the text itself contains line breaks.
            measureVerticalPadding = paddingMultiline;
            measureHeightPadding = 0;
        } else if (this.subtitleView.getVisibility() == View.VISIBLE) {
            measureVerticalPadding = paddingWithSubtitle;
            measureHeightPadding = 0;
        } else {
            measureVerticalPadding = paddingToMeasure != 0 ? paddingWithoutIcon : paddingWithIcon;
        }
        // Padding and minimum height are set before the second pass so it uses them.
        setMinHeight(measureHeightPadding);
        setPaddingRelative(
                getPaddingStart(), measureVerticalPadding, getPaddingEnd(), measureVerticalPadding);
        // Texts do not fit on one row: split the available width between title group and summary.
        if ((titleGroupWidth + summaryWidth) > availableWidth) {
            // 35% of the row; the shorter side is capped at this when the longer side would
            // otherwise need more than two lines.
            int maxStartWidth = Math.round(availableWidth * 0.35F);
            // Each side is wider than the row on its own, so all three texts get half. Example:
            // available 252, title 300, summary 280 gives each a cap of 126.
            if (titleGroupWidth >= availableWidth && summaryWidth >= availableWidth) {
                int maxFullWidth = Math.round(availableWidth * 0.5F);
                this.titleView.setMaxWidth(maxFullWidth);
                this.subtitleView.setMaxWidth(maxFullWidth);
                this.summaryView.setMaxWidth(maxFullWidth);
            } else if (titleGroupWidth >= availableWidth) {
                // Positive here because the summary alone fits. Example: available 300, summary
                // 150, title 400: 400 / 150 is 2 remainder 100, so more than two lines, and 150
                // exceeds the 105 cap, so the summary gets 105 and title and subtitle 195.
                int summaryAndAnalyzeWidth = availableWidth - summaryWidth;
                int integralMultiple = titleGroupWidth / summaryAndAnalyzeWidth;
                int remainder = titleGroupWidth % summaryAndAnalyzeWidth;
                if ((integralMultiple > 2 || (integralMultiple == 2 && remainder != 0))
                        && summaryWidth > maxStartWidth) {
                    this.summaryView.setMaxWidth(maxStartWidth);
                    summaryAndAnalyzeWidth = availableWidth - maxStartWidth;
                }
                this.titleView.setMaxWidth(summaryAndAnalyzeWidth);
                this.subtitleView.setMaxWidth(summaryAndAnalyzeWidth);
            } else if (summaryWidth >= availableWidth) {
                // Mirror of the case above: the title group takes the 35% cap when the summary
                // would need more than two lines, and the summary gets the rest.
                int titleGroupAndAnalyzeWidth = availableWidth - titleGroupWidth;
                int integralMultiple = summaryWidth / titleGroupAndAnalyzeWidth;
                int remainder = summaryWidth % titleGroupAndAnalyzeWidth;
                if ((integralMultiple > 2 || (integralMultiple == 2 && remainder != 0))
                        && titleGroupWidth > maxStartWidth) {
                    this.titleView.setMaxWidth(maxStartWidth);
                    this.subtitleView.setMaxWidth(maxStartWidth);
                    titleGroupAndAnalyzeWidth = availableWidth - maxStartWidth;
                }
                this.summaryView.setMaxWidth(titleGroupAndAnalyzeWidth);
            } else {
                // Neither side overflows alone. When the narrower side is above half the row it is
                // capped at half and the wider gets the other half; otherwise the wider gets what
                // the narrower leaves. Example: available 300, title 200, summary 150: 150 is not
                // above 150, so title and subtitle are capped at 150.
                boolean summaryLayoutStart = titleGroupWidth >= summaryWidth;
                int maxFullWidth = Math.round(availableWidth * 0.5F);
                if (summaryLayoutStart) {
                    int summaryMaxWidth;
                    if (summaryWidth > maxFullWidth) {
                        this.summaryView.setMaxWidth(maxFullWidth);
                        summaryMaxWidth = availableWidth - maxFullWidth;
                    } else {
                        summaryMaxWidth = availableWidth - summaryWidth;
                    }
                    this.titleView.setMaxWidth(summaryMaxWidth);
                    this.subtitleView.setMaxWidth(summaryMaxWidth);
                } else {
                    int titleAndAnalyzeMaxWidth;
                    if (titleGroupWidth > maxFullWidth) {
                        this.titleView.setMaxWidth(maxFullWidth);
                        this.subtitleView.setMaxWidth(maxFullWidth);
                        titleAndAnalyzeMaxWidth = availableWidth - maxFullWidth;
                    } else {
                        titleAndAnalyzeMaxWidth = availableWidth - titleGroupWidth;
                    }
                    this.summaryView.setMaxWidth(titleAndAnalyzeMaxWidth);
                }
            }
        }
        // Second pass lays the children out with the new caps, padding and minimum height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setBadgeVisible(boolean visible) {
        this.badgeIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * A null drawable hides the icon, which moves title and subtitle to their 24dp gone start
     * margin.
     */
    public void setIcon(Drawable icon) {
        this.headerIcon.setVisibility(icon == null ? View.GONE : View.VISIBLE);
        this.headerIcon.setImageDrawable(icon);
    }

    @Override
    public void setId(int id) {
        super.setId(id);
        // Children created after this call are constrained to the new id through itemId.
        this.itemId = id;
    }

    public void setSubtitle(String subtitle) {
        // Null or empty text hides the subtitle; the chain with the title is then rebuilt.
        this.subtitleView.setVisibility(TextUtils.isEmpty(subtitle) ? View.GONE : View.VISIBLE);
        this.subtitleView.setText(subtitle);
        updateTitleLayout();
    }

    public void setSummary(String summary) {
        this.summaryView.setVisibility(TextUtils.isEmpty(summary) ? View.GONE : View.VISIBLE);
        // Null or empty text hides the summary.
        this.summaryView.setText(summary);
    }

    public void setTitle(String title) {
        // Null or empty text hides the title; updateTitleLayout then re-centres or re-chains it
        // with the subtitle.
        this.titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        this.titleView.setText(title);
        updateTitleLayout();
    }

    /**
     * Only types that need no custom view are accepted; it passes a null view and id -1.
     */
    public void setWidgetType(int type) {
        if (type == 4) {
            throw new IllegalArgumentException("this interface can only pass default types");
        }
        applyWidgetType(type, null, -1);
    }
}
