/*
 * Builds a list section heading as a ConstraintLayout with a title, a VProgressBar after it, an
 * end-aligned summary and one trailing widget chosen by an integer type (none, arrow or inflated
 * custom view). Each of these is centred vertically on a horizontal guideline at 53.75% of the
 * height rather than on the parent. The constructor creates all children hidden, sets a 40dp
 * minimum height, then applies styled attributes through the public setters. A START barrier over
 * the arrow and custom widget keeps the summary before whichever widget shows.
 */
package com.vivo.common.widget.components.list;

import android.content.Context;
import android.content.res.TypedArray;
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
import androidx.constraintlayout.widget.Guideline;
import androidx.core.content.ContextCompat;

import com.vivo.common.core.utils.DisplayUtils;
import com.vivo.common.core.utils.TypefaceUtils;
import com.vivo.common.widget.components.R;
import com.torviria.widget.components.progress.VProgressBar;

/**
 * Heading view for vigour list.
 */
public class VListHeading extends ConstraintLayout {

    private final Context context;
    private ImageView arrowIcon;
    private Barrier widgetBarrier;
    private VProgressBar loadingView;
    private View customWidget;
    private int itemId;
    private TextView titleView;
    private TextView summaryView;
    /**
     * Trailing widget kind: 2 arrow, 3 custom view, anything else none; starting at 1 means
     * applying type 1 first changes nothing.
     */
    private int widgetType = 1;

    public VListHeading(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VListHeading(Context context, AttributeSet attrs, int defStyles) {
        super(context, attrs, defStyles);
        this.context = context;
        // The id is set before the children exist because their constraints copy itemId when
        // created.
        setId(R.id.listItem);
        itemId = getId();
        // Children must exist before the attributes are applied, since every setter dereferences
        // them.
        initViews();
        setMinHeight(DisplayUtils.dp2px(40.0F));
        TypedArray ta = context.obtainStyledAttributes(
                attrs, R.styleable.VListHeading, defStyles, 0);
        if (ta.hasValue(R.styleable.VListHeading_headingTitle)) {
            setTitle(ta.getString(R.styleable.VListHeading_headingTitle));
        }
        setLoadingVisible(ta.getBoolean(R.styleable.VListHeading_showLoading, false));
        if (ta.hasValue(R.styleable.VListHeading_headingSummary)) {
            setSummary(ta.getString(R.styleable.VListHeading_headingSummary));
        }
        if (ta.hasValue(R.styleable.VListHeading_headingWidgetType)) {
            int type = ta.getInt(R.styleable.VListHeading_headingWidgetType, 1);
            // Type 3 also needs a layout attribute; without one the widget type stays unchanged.
            // The inflated view gets R.id.widgetIcon.
            if (type == 3) {
                if (ta.hasValue(R.styleable.VListHeading_headingWidgetLayout)) {
                    setWidgetLayout(type, ta.getResourceId(R.styleable.VListHeading_headingWidgetLayout, 0),
                            R.id.widgetIcon);
                }
            } else {
                setWidgetType(type);
            }
        }
        ta.recycle();
    }

    /**
     * Top and bottom both tied to the guideline centre the arrow on that line, 24dp from the end;
     * shown for type 2.
     */
    private void ensureArrowIcon() {
        if (this.arrowIcon == null) {
            this.arrowIcon = new ImageView(this.context);
            this.arrowIcon.setId(R.id.arrowIcon);
            this.arrowIcon.setVisibility(View.GONE);
            this.arrowIcon.setImageResource(R.drawable.vigour_list_icon_arrow);
            LayoutParams lp = generateDefaultLayoutParams();
            lp.bottomToBottom = R.id.guideline;
            lp.topToTop = R.id.guideline;
            lp.endToEnd = this.itemId;
            lp.setMarginEnd(DisplayUtils.dp2px(24.0F));
            addView(this.arrowIcon, lp);
        }
    }

    /**
     * Barrier type 5 is Barrier.START; the summary ends 10dp before the start edge of the arrow
     * and, once attached, the custom widget.
     */
    private void ensureWidgetBarrier() {
        if (widgetBarrier == null) {
            widgetBarrier = new Barrier(context);
            widgetBarrier.setId(R.id.barrier1);
            LayoutParams lp = generateDefaultLayoutParams();
            int referencedId = R.id.arrowIcon;
            widgetBarrier.setReferencedIds(new int[]{referencedId});
            widgetBarrier.setType(5);
            addView(widgetBarrier, lp);
        }
    }

    /**
     * A view can have only one parent, so the widget is first removed from any previous one, then
     * pinned to the end and centred on the guideline. The barrier is re-pointed to include the new
     * id. Does nothing while no custom view is held.
     */
    private void attachCustomWidget(int id) {
        if (customWidget == null) {
            return;
        }
        if (customWidget.getParent() instanceof ViewGroup) {
            ((ViewGroup) customWidget.getParent()).removeView(customWidget);
        }
        customWidget.setId(id);
        LayoutParams lp = generateDefaultLayoutParams();
        lp.endToEnd = itemId;
        lp.bottomToBottom = R.id.guideline;
        lp.topToTop = R.id.guideline;
        lp.setMarginEnd(DisplayUtils.dp2px(24.0F));
        addView(customWidget, lp);
        widgetBarrier.setReferencedIds(new int[]{R.id.arrowIcon, id});
    }

    /**
     * Orientation 0 makes the guideline horizontal, and guidePercent 0.5375 places it 53.75% of
     * the height from the top. It has no null guard, so it must be created exactly once, from
     * initViews.
     */
    private void ensureGuideline() {
        Guideline guideline = new Guideline(this.context);
        guideline.setId(R.id.guideline);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.orientation = 0;
        lp.guidePercent = 0.5375F;
        addView(guideline, lp);
    }

    /**
     * A 24dp square placed 10dp after the title's end and centred on the guideline.
     */
    private void ensureLoadingView() {
        if (this.loadingView == null) {
            loadingView = new VProgressBar(this.context);
            loadingView.setId(R.id.loadingIcon);
            loadingView.setVisibility(View.GONE);
            LayoutParams lp = new LayoutParams(DisplayUtils.dp2px(24.0F), DisplayUtils.dp2px(24.0F));
            lp.bottomToBottom = R.id.guideline;
            lp.topToTop = R.id.guideline;
            lp.startToEnd = R.id.title;
            lp.setMarginStart(DisplayUtils.dp2px(10.0F));
            addView(loadingView, lp);
        }
    }

    /**
     * Ends 10dp before barrier1, or 24dp from the edge while that barrier is GONE.
     */
    private void ensureSummaryView() {
        if (this.summaryView == null) {
            this.summaryView = new TextView(this.context);
            this.summaryView.setId(R.id.summary);
            this.summaryView.setVisibility(View.GONE);
            this.summaryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
            this.summaryView.setTextColor(
                    ContextCompat.getColor(this.context,
                            R.color.vigour_list_item_head_summary_text_color));
            this.summaryView.setTypeface(TypefaceUtils.getTypeface(55, true));
            this.summaryView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            LayoutParams lp = generateDefaultLayoutParams();
            lp.bottomToBottom = R.id.guideline;
            lp.topToTop = R.id.guideline;
            lp.endToStart = R.id.barrier1;
            lp.setMarginEnd(DisplayUtils.dp2px(10.0F));
            lp.goneEndMargin = DisplayUtils.dp2px(24.0F);
            addView(this.summaryView, lp);
        }
    }

    /**
     * Anchored 24dp from the start edge; the loading view follows its end.
     */
    private void ensureTitleView() {
        if (this.titleView == null) {
            this.titleView = new TextView(this.context);
            this.titleView.setId(R.id.title);
            this.titleView.setVisibility(View.GONE);
            this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0F);
            this.titleView.setTextColor(
                    ContextCompat.getColor(this.context,
                            R.color.vigour_list_item_head_title_text_color));
            this.titleView.setTypeface(TypefaceUtils.getTypeface(65, true));
            this.titleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            LayoutParams lp = generateDefaultLayoutParams();
            lp.bottomToBottom = R.id.guideline;
            lp.topToTop = R.id.guideline;
            lp.startToStart = this.itemId;
            lp.setMarginStart(DisplayUtils.dp2px(24.0F));
            addView(this.titleView, lp);
        }
    }

    private void initViews() {
        ensureGuideline();
        ensureTitleView();
        ensureLoadingView();
        ensureSummaryView();
        ensureWidgetBarrier();
        ensureArrowIcon();
    }

    public void setWidgetLayout(int type, int layoutResId, int id) {
        View layout = LayoutInflater.from(this.context).inflate(layoutResId, null);
        if (layout == null) {
            return;
        }
        applyWidgetType(type, layout, id);
    }

    /**
     * Type 3 must come with a view, checked before the same-type shortcut. A repeated type returns
     * at once, so a second custom view passed while type 3 is active is not attached. Switching
     * away from 3 leaves the custom view attached but GONE, and any type other than 2 or 3 hides
     * the barrier as well.
     */
    public void applyWidgetType(int type, View widget, int id) {
        int arrowVisibility = View.GONE;
        int customWidgetVisibility = View.GONE;
        int widgetBarrierVisibility = View.GONE;
        if (type == 3 && widget == null) {
            throw new IllegalArgumentException("custom view can't be null");
        }
        if (widgetType == type) {
            return;
        }
        widgetType = type;
        switch (type) {
            case 2: {
                arrowVisibility = View.VISIBLE;
                widgetBarrierVisibility = View.VISIBLE;
                break;
            }
            case 3: {
                widgetBarrierVisibility = View.VISIBLE;
                customWidgetVisibility = View.VISIBLE;
                customWidget = widget;
                attachCustomWidget(id);
                break;
            }
        }
        arrowIcon.setVisibility(arrowVisibility);
        // Still null when no custom view has ever been applied.
        if (customWidget != null) {
            customWidget.setVisibility(customWidgetVisibility);
        }
        widgetBarrier.setVisibility(widgetBarrierVisibility);
    }

    @Override
    public void setId(int id) {
        super.setId(id);
        this.itemId = id;
    }

    public void setLoadingVisible(boolean visible) {
        this.loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setSummary(String summary) {
        // Null or empty text hides the summary.
        this.summaryView.setVisibility(TextUtils.isEmpty(summary) ? View.GONE : View.VISIBLE);
        this.summaryView.setText(summary);
    }

    public void setTitle(String title) {
        // Null or empty text hides the title; the loading view keeps its constraint to the title's
        // end.
        this.titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        this.titleView.setText(title);
    }

    /**
     * Only types that need no custom view are accepted; it passes a null view and id -1.
     */
    public void setWidgetType(int type) {
        if (type == 3) {
            throw new IllegalArgumentException("this interface can only pass default types");
        }
        applyWidgetType(type, null, -1);
    }
}
