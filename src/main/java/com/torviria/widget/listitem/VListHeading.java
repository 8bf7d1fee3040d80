/*
 * Builds a list heading row from constraint-laid-out children: a title on the start side, an
 * optional summary, a loading spinner, an arrow and a trailing head widget. Every child is
 * vertically centred on one guideline, and barriers around the arrow and widget keep the summary
 * and spinner clear of them. The constructor reads XML attributes for title, summary, loading and
 * widget type, and createHeadWidget builds the arrow or text widgets for some types while other
 * types go to the base class. onMeasure measures twice, splitting leftover width between title and
 * summary through their max widths. The blue arrow is re-tinted from the system primary colour
 * whenever system colour is re-applied or the row becomes visible.
 */
package com.torviria.widget.listitem;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;

public class VListHeading extends VListBase {
    /**
     * Fallback tint for the blue arrow; only setArrowBlueWidgetColor assigns it, so it stays null
     * until that is called.
     */
    private ColorStateList defaultTextColor;
    /**
     * Set only when createHeadWidget builds type 16; tintArrowIcon and setArrowBlueWidgetColor do
     * nothing while it is null.
     */
    private ImageView arrowBlueWidget;
    private View textWidgetView;

    public VListHeading(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public VListHeading(Context context, AttributeSet attributeSet, int defStyleAttr) {
        this(context, attributeSet, defStyleAttr, 0);
    }

    public VListHeading(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        // Keeps the row at least 40dp high even when the title and summary are both gone.
        setMinHeight(VPixelUtils.dp2Px(40.0f));
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.VListHeading, defStyleAttr, 0);
        if (obtainStyledAttributes.hasValue(R.styleable.VListHeading_title)) {
            setTitle(obtainStyledAttributes.getString(R.styleable.VListHeading_title));
        }
        if (obtainStyledAttributes.hasValue(R.styleable.VListHeading_showLoading)) {
            setLoadingVisible(obtainStyledAttributes.getBoolean(R.styleable.VListHeading_showLoading, false));
        }
        if (obtainStyledAttributes.hasValue(R.styleable.VListHeading_summary)) {
            setSummary(obtainStyledAttributes.getString(R.styleable.VListHeading_summary));
        }
        // The head widget is chosen once here. A type that createHeadWidget can build is
        // registered as type 4 with that view. Any other type except 4 goes straight to the base
        // class. Type 4 is applied only when a widgetLayout resource is also given, and otherwise
        // nothing is set.
        if (obtainStyledAttributes.hasValue(R.styleable.VListHeading_headWidgetType)) {
            int headWidgetType = obtainStyledAttributes.getInt(R.styleable.VListHeading_headWidgetType, 1);
            View createHeadWidget = createHeadWidget(headWidgetType, obtainStyledAttributes);
            if (createHeadWidget != null) {
                super.setWidgetTypeAndView(4, createHeadWidget);
            } else if (headWidgetType != 4) {
                super.setWidgetType(headWidgetType);
            } else if (obtainStyledAttributes.hasValue(R.styleable.VListHeading_widgetLayout)) {
                super.setWidgetTypeWithLayout(headWidgetType, obtainStyledAttributes.getResourceId(R.styleable.VListHeading_widgetLayout, 0));
            }
        }
        obtainStyledAttributes.recycle();
    }

    @Override // com.torviria.widget.listitem.VListBase
    protected void initViews() {
        // customFlag is read first because the add methods that follow pass it to
        // getGlobalIdentifier to pick title, summary and arrow resources.
        customFlag = VGlobalThemeUtils.isApplyGlobalTheme(context);
        addGuideline();
        addTitleView();
        addArrowView();
        addRightBarrier();
        addSummaryView();
        addLeftBarrier();
    }

    @Override // com.torviria.widget.listitem.VListBase
    public void setWidgetTypeAndView(int i, View view) {
        super.setWidgetTypeAndView(i, view);
    }

    @Override // com.torviria.widget.listitem.VListBase
    protected boolean isGuidelineEnabled() {
        return false;
    }

    @Override // com.torviria.widget.listitem.VListBase
    protected void onSystemColorChanged() {
        // All four callbacks tint only the blue arrow. Three of them use getSystemColorStateList,
        // which itself falls back to defaultTextColor, and the default-colour callback uses
        // defaultTextColor directly.
        VThemeIconUtils.setSystemColorOS4(context, followSystemColor, new VThemeIconUtils.ISystemColorRom14() {
            @Override // com.torviria.core.utils.VThemeIconUtils.ISystemColorRom14
            public void setSystemColorByDayModeRom14(int[] iArr) {
                VListHeading vListHeading = VListHeading.this;
                vListHeading.tintArrowIcon(vListHeading.getSystemColorStateList());
            }

            @Override // com.torviria.core.utils.VThemeIconUtils.ISystemColorRom14
            public void setSystemColorNightModeRom14(int[] iArr) {
                VListHeading vListHeading = VListHeading.this;
                vListHeading.tintArrowIcon(vListHeading.getSystemColorStateList());
            }

            @Override // com.torviria.core.utils.VThemeIconUtils.ISystemColorRom14
            public void setSystemColorRom13AndLess(float f) {
                VListHeading vListHeading = VListHeading.this;
                vListHeading.tintArrowIcon(vListHeading.getSystemColorStateList());
            }

            @Override // com.torviria.core.utils.VThemeIconUtils.ISystemColorRom14
            public void setViewDefaultColor() {
                VListHeading vListHeading = VListHeading.this;
                vListHeading.tintArrowIcon(vListHeading.defaultTextColor);
            }
        });
    }

    @Override // com.torviria.widget.listitem.VListBase
    protected void onTitleChanged() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // measure(0, 0) passes an unspecified spec, so each text view reports its natural
        // single-line width regardless of any max width from an earlier pass. Views that are gone
        // count as zero width.
        this.titleView.measure(0, 0);
        this.summaryView.measure(0, 0);
        int titleWidth = this.titleView.getVisibility() == 8 ? 0 : this.titleView.getMeasuredWidth();
        int summaryWidth = this.summaryView.getVisibility() == 8 ? 0 : this.summaryView.getMeasuredWidth();
        ProgressBar loadingBar = this.progressBar;
        int loadingWidth = 0;
        // The spinner's width counts only when it exists and is visible. The margin added matches
        // the side it is anchored on in addLoadingView: start margin below ROM 14, end margin from
        // 14 on.
        if (loadingBar != null && loadingBar.getVisibility() == 0) {
            ConstraintLayout.LayoutParams loadingParams = (ConstraintLayout.LayoutParams) this.progressBar.getLayoutParams();
            if (VRomVersionUtils.getMergedRomVersion(this.context) < 14.0f) {
                loadingWidth = this.progressBar.getMeasuredWidth() + loadingParams.getMarginStart();
            } else {
                loadingWidth = this.progressBar.getMeasuredWidth() + loadingParams.getMarginEnd();
            }
        }
        // usedWidth collects everything on the row that is not title or summary text: spinner,
        // title start margin, widget width, the summary's end spacing and a fixed 20dp. The first
        // super.onMeasure supplies getMeasuredWidth for this subtraction.
        int usedWidth = loadingWidth + ((ConstraintLayout.LayoutParams) this.titleView.getLayoutParams()).getMarginStart() + getWidgetWidth();
        if (this.summaryView.getVisibility() == 0) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) this.summaryView.getLayoutParams();
            // With widget type 1 the summary's end gap is its goneEndMargin (24dp) rather than its
            // normal 10dp end margin.
            usedWidth += this.widgetType == 1 ? layoutParams.goneEndMargin : layoutParams.getMarginEnd();
        }
        usedWidth += VPixelUtils.dp2Px(20.0f);
        int availableWidth = getMeasuredWidth() - usedWidth;
        float available = availableWidth;
        // minShare is the smallest width a squeezed view is cut down to. Example: available 300
        // gives round(105.0) = 105.
        int minShare = Math.round(0.35f * available);
        // Split the remaining width between title and summary
        if (titleWidth + summaryWidth > availableWidth && (titleWidth >= availableWidth || summaryWidth >= availableWidth)) {
            if (titleWidth >= availableWidth && summaryWidth >= availableWidth) {
                int halfWidth = Math.round(available * 0.5f);
                this.titleView.setMaxWidth(halfWidth);
                this.summaryView.setMaxWidth(halfWidth);
            } else if (titleWidth >= availableWidth) {
                // The title gets whatever the summary leaves, but if that would wrap it past two
                // full lines the summary is cut to minShare. Example: available 300, title 500,
                // summary 120 gives 180; 500 / 180 = 2 remainder 140, so the summary drops to 105
                // and the title gets 195.
                int titleMaxWidth = availableWidth - summaryWidth;
                int lines = titleWidth / titleMaxWidth;
                int rest = titleWidth % titleMaxWidth;
                if ((lines > 2 || (lines == 2 && rest != 0)) && summaryWidth > minShare) {
                    this.summaryView.setMaxWidth(minShare);
                    titleMaxWidth = availableWidth - minShare;
                }
                this.titleView.setMaxWidth(titleMaxWidth);
            } else {
                // Mirror of the title case with the roles swapped. The title is cut to minShare
                // only if it is wider than minShare, and the summary's max width is left untouched
                // there.
                int summaryMaxWidth = availableWidth - titleWidth;
                int lines = summaryWidth / summaryMaxWidth;
                int rest = summaryWidth % summaryMaxWidth;
                if ((lines > 2 || (lines == 2 && rest != 0)) && titleWidth > minShare) {
                    this.titleView.setMaxWidth(minShare);
                    summaryMaxWidth = availableWidth - minShare;
                }
                this.summaryView.setMaxWidth(summaryMaxWidth);
            }
        } else {
            // No single text fills the space here. The wider text gets what the narrower leaves,
            // and the narrower is capped at half when it exceeds half. Example: available 300,
            // title 200, summary 90 gives half 150, so the summary is left alone and the title
            // gets 210.
            boolean titleWider = titleWidth >= summaryWidth;
            int halfWidth = Math.round(available * 0.5f);
            if (titleWider) {
                int titleMaxWidth;
                if (summaryWidth > halfWidth) {
                    this.summaryView.setMaxWidth(halfWidth);
                    titleMaxWidth = availableWidth - halfWidth;
                } else {
                    titleMaxWidth = availableWidth - summaryWidth;
                }
                this.titleView.setMaxWidth(titleMaxWidth);
            } else {
                int summaryMaxWidth;
                if (titleWidth > halfWidth) {
                    this.titleView.setMaxWidth(halfWidth);
                    summaryMaxWidth = availableWidth - halfWidth;
                } else {
                    summaryMaxWidth = availableWidth - titleWidth;
                }
                this.summaryView.setMaxWidth(summaryMaxWidth);
            }
        }
        // Measures again so the max widths set above take effect in the final size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onVisibilityChanged(View view, int i) {
        super.onVisibilityChanged(view, i);
        // Re-applies system colour each time the row turns visible (0 is View.VISIBLE), so the
        // blue arrow picks up colour changes made while it was hidden.
        if (i == 0) {
            onSystemColorChanged();
        }
    }

    /**
     * Only acts once a type-16 blue arrow exists. A null list falls back to the library's text
     * colour resource, and the stored colour is applied at once through onSystemColorChanged.
     */
    public void setArrowBlueWidgetColor(ColorStateList colorStateList) {
        if (this.arrowBlueWidget != null) {
            if (colorStateList == null) {
                colorStateList = VResUtils.getColorStateList(this.context, R.color.torviria_vlist_text_type_color_rom13_0);
            }
            this.defaultTextColor = colorStateList;
            onSystemColorChanged();
        }
    }

    public void setLoadingVisible(boolean z) {
        // The spinner is created lazily, so this can be called at any time, including from the
        // constructor; later calls only toggle visibility between visible and gone.
        addLoadingView();
        this.progressBar.setVisibility(z ? 0 : 8);
    }

    public void setTextWidgetColor(ColorStateList colorStateList) {
        // Works on the base class's custom widget. With no custom widget set, the call does
        // nothing.
        View view = this.customWidget;
        if (view != null) {
            ListItemWidgets.setWidgetTextColor(view, colorStateList);
        }
    }

    public void setTextWidgetStr(String str) {
        View view = this.customWidget;
        if (view != null) {
            ListItemWidgets.setWidgetText(view, str);
        }
    }

    @Override
    public void setWidgetType(int i) {
        // Same choice as the constructor but without attributes, so a type-19 text widget starts
        // with no text until setTextWidgetStr is called.
        View createHeadWidget = createHeadWidget(i, null);
        if (createHeadWidget != null) {
            super.setWidgetTypeAndView(4, createHeadWidget);
        } else {
            super.setWidgetType(i);
        }
    }

    /**
     * Builds a fresh view and fresh layout params on every call and returns null for any type
     * other than 16 to 19. Each built widget is 40dp high and clickable. The arrows are 46dp wide
     * with centred icons, and their drawable depends on isRom14OrLater.
     */
    private View createHeadWidget(int i, TypedArray typedArray) {
        ViewGroup.MarginLayoutParams generateDefaultLayoutParams = generateDefaultLayoutParams();
        View view = null;
        if (i == 16) {
            ImageView imageView = new ImageView(this.context);
            // Stored so later colour updates can re-tint this arrow. A second type-16 call
            // replaces the reference with the new view.
            this.arrowBlueWidget = imageView;
            imageView.setImageResource(isRom14OrLater() ? R.drawable.torviria_vlistitem_icon_arrow_right_blue_rom14_0 : R.drawable.torviria_vlistitem_icon_arrow_right_blue_rom13_5);
            this.arrowBlueWidget.setClickable(true);
            this.arrowBlueWidget.setScaleType(ImageView.ScaleType.CENTER);
            generateDefaultLayoutParams.height = VPixelUtils.dp2Px(40.0f);
            generateDefaultLayoutParams.width = VPixelUtils.dp2Px(46.0f);
            // The blue right arrow gets a 10dp end margin, while the up and down arrows get 6dp.
            generateDefaultLayoutParams.setMarginEnd(VPixelUtils.dp2Px(10.0f));
            this.arrowBlueWidget.setLayoutParams(generateDefaultLayoutParams);
            view = this.arrowBlueWidget;
        } else if (i == 17) {
            ImageView arrowUp = new ImageView(this.context);
            arrowUp.setImageResource(isRom14OrLater() ? R.drawable.torviria_vlistitem_icon_arrow_up_rom14_0 : R.drawable.torviria_vlistitem_icon_arrow_up_rom13_5);
            arrowUp.setClickable(true);
            arrowUp.setScaleType(ImageView.ScaleType.CENTER);
            generateDefaultLayoutParams.height = VPixelUtils.dp2Px(40.0f);
            generateDefaultLayoutParams.width = VPixelUtils.dp2Px(46.0f);
            generateDefaultLayoutParams.setMarginEnd(VPixelUtils.dp2Px(6.0f));
            arrowUp.setLayoutParams(generateDefaultLayoutParams);
            view = arrowUp;
        } else if (i == 18) {
            ImageView arrowDown = new ImageView(this.context);
            arrowDown.setClickable(true);
            arrowDown.setScaleType(ImageView.ScaleType.CENTER);
            arrowDown.setImageResource(isRom14OrLater() ? R.drawable.torviria_vlistitem_icon_arrow_down_rom14_0 : R.drawable.torviria_vlistitem_icon_arrow_down_rom13_5);
            generateDefaultLayoutParams.height = VPixelUtils.dp2Px(40.0f);
            generateDefaultLayoutParams.width = VPixelUtils.dp2Px(46.0f);
            generateDefaultLayoutParams.setMarginEnd(VPixelUtils.dp2Px(6.0f));
            arrowDown.setLayoutParams(generateDefaultLayoutParams);
            return arrowDown;
        } else if (i == 19) {
            this.textWidgetView = ListItemWidgets.createTextWidget(this.context);
            this.textWidgetView.setClickable(true);
            // Initial text comes from attributes only on the constructor path, because
            // setWidgetType passes a null TypedArray.
            if (typedArray != null && typedArray.hasValue(R.styleable.VListHeading_textWidgetStr)) {
                ListItemWidgets.setWidgetText(this.textWidgetView, typedArray.getString(R.styleable.VListHeading_textWidgetStr));
            }
            generateDefaultLayoutParams.height = VPixelUtils.dp2Px(40.0f);
            this.textWidgetView.setLayoutParams(generateDefaultLayoutParams);
            view = this.textWidgetView;
        }
        return view;
    }

    private void addSummaryView() {
        if (this.summaryView == null) {
            TextView textView = new TextView(this.context);
            this.summaryView = textView;
            textView.setId(R.id.summary);
            // Hidden until a summary is set. The 90dp max width is only a starting cap that
            // onMeasure replaces.
            this.summaryView.setVisibility(View.GONE);
            this.summaryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
            // The colour resource is resolved through the global-theme lookup, which takes the
            // named themed colour when customFlag allows and otherwise the library's own summary
            // colour.
            this.summaryView.setTextColor(VResUtils.getColor(this.context, VGlobalThemeUtils.getGlobalIdentifier(this.context, R.color.torviria_vlistitem_summary_color_rom13_0, this.customFlag, "preference_summary_text_color", "color", "vivo")));
            VTextWeightUtils.setTextWeight55(this.summaryView);
            this.summaryView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            this.summaryView.setMaxWidth(VPixelUtils.dp2Px(90.0f));
            ConstraintLayout.LayoutParams generateDefaultLayoutParams = generateDefaultLayoutParams();
            generateDefaultLayoutParams.topToTop = R.id.guideline;
            generateDefaultLayoutParams.bottomToBottom = R.id.guideline;
            // The summary ends at the right barrier, leaving 10dp before the arrow or widget. The
            // 24dp goneEndMargin takes over when its end target is gone, and onMeasure uses it for
            // widget type 1.
            generateDefaultLayoutParams.endToStart = R.id.right_barrier;
            generateDefaultLayoutParams.setMarginEnd(VPixelUtils.dp2Px(10.0f));
            generateDefaultLayoutParams.goneEndMargin = VPixelUtils.dp2Px(24.0f);
            addView(this.summaryView, generateDefaultLayoutParams);
        }
    }

    private void addGuideline() {
        Guideline guideline = new Guideline(this.context);
        guideline.setId(R.id.guideline);
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.orientation = 0;
        // Every child constrains top and bottom to this guideline, so the row's content is centred
        // on the line at 0.55 of the height rather than at the exact middle.
        layoutParams.guidePercent = 0.55f;
        addView(guideline, layoutParams);
    }

    private void addTitleView() {
        TextView textView = this.titleView;
        if (textView == null) {
            TextView newTitle = new TextView(this.context);
            this.titleView = newTitle;
            newTitle.setId(R.id.title);
            this.titleView.setVisibility(View.GONE);
            this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0f);
            this.titleView.setTextColor(VResUtils.getColor(this.context, VGlobalThemeUtils.getGlobalIdentifier(this.context, R.color.torviria_vlistitem_heading_title_color_rom13_0, this.customFlag, "vigour_text_color_primary_light", "color", "vivo")));
            VTextWeightUtils.setTextWeight65(this.titleView);
            this.titleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            ConstraintLayout.LayoutParams generateDefaultLayoutParams = generateDefaultLayoutParams();
            // Zero width lets constraints decide the title's width, bounded by the max width
            // onMeasure sets. Its start is anchored to the parent (id 0) with a 24dp start margin.
            generateDefaultLayoutParams.width = 0;
            generateDefaultLayoutParams.bottomToBottom = R.id.guideline;
            generateDefaultLayoutParams.topToTop = R.id.guideline;
            generateDefaultLayoutParams.goneEndMargin = VPixelUtils.dp2Px(20.0f);
            generateDefaultLayoutParams.startToStart = 0;
            generateDefaultLayoutParams.setMarginStart(VPixelUtils.dp2Px(24.0f));
            addView(this.titleView, generateDefaultLayoutParams);
            return;
        }
        // An existing title is only re-anchored to the parent's start, and this is skipped when it
        // has no layout params yet.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) textView.getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        layoutParams.startToStart = 0;
    }

    private void addArrowView() {
        ImageView imageView = this.arrowView;
        if (imageView == null) {
            ImageView newArrow = new ImageView(this.context);
            this.arrowView = newArrow;
            newArrow.setId(R.id.arrow);
            this.arrowView.setVisibility(View.GONE);
            // The arrow drawable goes through the global-theme lookup when customFlag is set or
            // the ROM version is below 13; otherwise the library drawable chosen by isRom14OrLater
            // is used.
            this.arrowView.setImageResource(VGlobalThemeUtils.getGlobalIdentifier(this.context, isRom14OrLater() ? R.drawable.torviria_vlistitem_heading_icon_arrow_right_rom14_0 : R.drawable.torviria_vlistitem_icon_arrow_rom13_0, this.customFlag || VRomVersionUtils.getMergedRomVersion(this.context) < 13.0f, "vigour_ic_btn_arrow_light", "drawable", "vivo"));
            ConstraintLayout.LayoutParams generateDefaultLayoutParams = generateDefaultLayoutParams();
            generateDefaultLayoutParams.endToEnd = 0;
            generateDefaultLayoutParams.bottomToBottom = R.id.guideline;
            generateDefaultLayoutParams.topToTop = R.id.guideline;
            generateDefaultLayoutParams.setMarginEnd(VPixelUtils.dp2Px(24.0f));
            addView(this.arrowView, generateDefaultLayoutParams);
            return;
        }
        // An existing arrow is only re-anchored to the parent's end.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.endToEnd = 0;
    }

    private void addLeftBarrier() {
        if (this.barrier == null) {
            Barrier barrier = new Barrier(this.context);
            this.barrier = barrier;
            barrier.setId(R.id.left_barrier);
            ConstraintLayout.LayoutParams generateDefaultLayoutParams = generateDefaultLayoutParams();
            // Unlike the right barrier, this one also covers the summary, so on older ROMs the
            // spinner's end constraint stays clear of the summary as well as the arrow and widget.
            this.barrier.setReferencedIds(new int[]{R.id.arrow, R.id.widget, R.id.summary});
            this.barrier.setType(5);
            addView(this.barrier, generateDefaultLayoutParams);
        }
    }

    private void addLoadingView() {
        if (this.progressBar == null) {
            ProgressBar loading = ListItemWidgets.createLoadingView(this.context);
            this.progressBar = loading;
            loading.setId(R.id.loading);
            this.progressBar.setVisibility(View.GONE);
            // The spinner is a fixed 24dp square, centred on the guideline like the other
            // children.
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(VPixelUtils.dp2Px(24.0f), VPixelUtils.dp2Px(24.0f));
            layoutParams.bottomToBottom = R.id.guideline;
            layoutParams.topToTop = R.id.guideline;
            if (VRomVersionUtils.getMergedRomVersion(this.context) < 14.0f) {
                // Placed right after the title on older ROMs
                layoutParams.startToEnd = R.id.title;
                // Bias 0 pushes the spinner against the title inside the gap before the left
                // barrier instead of centring it there.
                layoutParams.endToStart = R.id.left_barrier;
                layoutParams.horizontalBias = 0.0f;
                layoutParams.setMarginStart(VPixelUtils.dp2Px(10.0f));
                layoutParams.setMarginEnd(VPixelUtils.dp2Px(20.0f));
            } else {
                // From ROM 14 the spinner sits at the parent's end with a 24dp margin, so
                // onMeasure counts its end margin rather than its start margin.
                layoutParams.endToEnd = 0;
                layoutParams.setMarginEnd(VPixelUtils.dp2Px(24.0f));
            }
            addView(this.progressBar, layoutParams);
        }
    }

    private void addRightBarrier() {
        if (this.widgetBarrier == null) {
            Barrier barrier = new Barrier(this.context);
            this.widgetBarrier = barrier;
            barrier.setId(R.id.right_barrier);
            ConstraintLayout.LayoutParams generateDefaultLayoutParams = generateDefaultLayoutParams();
            // Covers only the arrow and widget, giving the summary a single end edge to attach to
            // whichever of them is present.
            this.widgetBarrier.setReferencedIds(new int[]{R.id.arrow, R.id.widget});
            this.widgetBarrier.setType(5);
            addView(this.widgetBarrier, generateDefaultLayoutParams);
        }
    }

    private void tintArrowIcon(ColorStateList colorStateList) {
        ImageView imageView = this.arrowBlueWidget;
        if (imageView != null) {
            // Tints the existing drawable in SRC_IN mode and sets the result back on the arrow. It
            // has no effect before a type-16 arrow is created.
            imageView.setImageDrawable(VViewUtils.tintDrawableColor(imageView.getDrawable(), colorStateList, PorterDuff.Mode.SRC_IN));
        }
    }

    private ColorStateList getSystemColorStateList() {
        int systemColor;
        // Falls back to defaultTextColor when the system colour mode is below 1 or no primary
        // colour is reported (-1).
        if (VThemeIconUtils.getSystemColorMode() < 1 || (systemColor = VThemeIconUtils.getSystemPrimaryColor()) == -1) {
            return this.defaultTextColor;
        }
        // The first state set gets the primary colour passed through setAlphaComponent with 77.
        // The empty state set matches every other state and gets the plain primary colour.
        return new ColorStateList(new int[][]{new int[]{16842910, 16842919}, new int[0]}, new int[]{VResUtils.setAlphaComponent(systemColor, 77), systemColor});
    }
}
