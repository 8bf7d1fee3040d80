/*
 * Places a VTabLayout across the full width and overlays up to two clickable icons at its end
 * edge, with a fading mask View just before the icons so the tab strip fades out under them.
 * initViews builds the children and their ConstraintLayout constraints, and a Barrier on the start
 * of both icons keeps the mask next to whichever icons are showing. Changing an icon's visibility
 * through the setters recomputes the tab layout's end padding to match the number of visible
 * icons. All getters and setters rely on initViews having run first.
 */
package com.torviria.widget.tabs;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VResUtils;

public class VTabLayoutWithIcon extends ConstraintLayout {
    private VTabLayout tabLayout;
    private ImageView firstIcon;
    private ImageView secondIcon;
    private View maskView;
    private Barrier barrier;
    /**
     * Read once in the constructor; when true, the icon color comes from the global theme lookup
     * and the mask gradient is recolored to match it.
     */
    private boolean applyGlobalTheme = false;
    private Context context;

    public VTabLayoutWithIcon(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VTabLayoutWithIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        applyGlobalTheme = VGlobalThemeUtils.isApplyGlobalTheme(context);
        // Children are built only when attrs are present, so a view created with null attrs has
        // null children until initViews is called explicitly.
        if (attrs != null) {
            // Reads the XML style attribute as the tab layout's style, falling back to the title
            // style when none is set.
            int style = attrs.getAttributeResourceValue(null, "style", R.style.Vigour_Widget_VTabLayout_Title);
            initViews(style);
        }
    }

    private void updateTabLayoutPadding() {
        // INVISIBLE and GONE both count as hidden here: two visible icons pick the two-icon end
        // padding, none picks the no-icon padding, and exactly one picks the one-icon padding.
        boolean isFirstIconVisible = firstIcon.getVisibility() == VISIBLE;
        boolean isSecondIconVisible = secondIcon.getVisibility() == VISIBLE;
        if (isFirstIconVisible && isSecondIconVisible) {
            tabLayout.setTabLayoutPaddingEnd(VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtablayout_padding_end_two_icon));
        } else if (!isFirstIconVisible && !isSecondIconVisible) {
            tabLayout.setTabLayoutPaddingEnd(VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtablayout_padding_no_icon));
        } else {
            tabLayout.setTabLayoutPaddingEnd(VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtablayout_padding_one_icon));
        }
    }

    public void initViews(int tabLayoutStyleId) {
        // Ids are set before later children refer to them in constraints (second icon to first
        // icon, mask to barrier), and the tab layout is added first so the icons and mask draw
        // over its end.
        tabLayout = new VTabLayout(context, null, 0, tabLayoutStyleId);
        tabLayout.setId(R.id.vigour_tabLayout);
        LayoutParams tabLayoutLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tabLayoutLayoutParams.topToTop = LayoutParams.PARENT_ID;
        tabLayoutLayoutParams.startToStart = LayoutParams.PARENT_ID;
        addView(tabLayout, tabLayoutLayoutParams);

        int iconPadding = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtablayout_icon_padding);
        int firstIconPaddingEnd = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtablayout_first_icon_padding_end);
        // 第一个 icon
        firstIcon = new ImageView(context);
        firstIcon.setId(R.id.vigour_first_icon);
        // Resolves the background color resource from the local default and the global-theme flag;
        // the resulting bgColor is shared by both icons and the mask gradient so their colors line
        // up.
        int globalIdentifier = VGlobalThemeUtils.getGlobalIdentifier(context, R.color.torviria_vtablayout_icon_bg_color_rom13_0, applyGlobalTheme, "vivo_window_statusbar_bg_color");
        int bgColor = VResUtils.getColor(context, globalIdentifier);
        firstIcon.setBackgroundColor(bgColor);
        firstIcon.setPaddingRelative(iconPadding, iconPadding, firstIconPaddingEnd, iconPadding);
        // Both icons start GONE; end padding is adjusted only later, when a visibility setter
        // changes an icon.
        firstIcon.setVisibility(GONE);

        LayoutParams iconLayoutParams = new LayoutParams(VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtablayout_first_icon_width),
                VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtablayout_mask_view_height));
        iconLayoutParams.topToTop = LayoutParams.PARENT_ID;
        iconLayoutParams.bottomToBottom = LayoutParams.PARENT_ID;
        // Pinned to the parent's end and centered vertically.
        iconLayoutParams.endToEnd = LayoutParams.PARENT_ID;
        addView(firstIcon, iconLayoutParams);

        // 第二个 icon
        secondIcon = new ImageView(context);
        secondIcon.setId(R.id.vigour_second_icon);
        secondIcon.setBackgroundColor(bgColor);
        secondIcon.setPaddingRelative(iconPadding, iconPadding, iconPadding, iconPadding);
        secondIcon.setVisibility(GONE);
        LayoutParams iconLayoutParams2 = new LayoutParams(VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtablayout_second_icon_width),
                VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtablayout_mask_view_height));
        iconLayoutParams2.topToTop = LayoutParams.PARENT_ID;
        iconLayoutParams2.bottomToBottom = LayoutParams.PARENT_ID;
        // Chained to the first icon's start; when the first icon is GONE, ConstraintLayout
        // collapses it, so the second icon moves to the parent's end.
        iconLayoutParams2.endToStart = R.id.vigour_first_icon;
        addView(secondIcon, iconLayoutParams2);

        // 渐变背景, 盖在 tablayout 的末尾
        maskView = new View(context);
        maskView.setId(R.id.vigour_icon_mask);
        if (applyGlobalTheme) {
            Drawable drawable = VResUtils.getDrawable(context, R.drawable.torviria_tab_layout_icon_mask_bg_rom13_0);
            // mutate() keeps the recoloring from reaching other users of the same drawable; the
            // colors run from bgColor to a fully transparent copy of it.
            GradientDrawable gradientDrawable = (GradientDrawable) drawable.mutate();
            gradientDrawable.setColors(new int[]{bgColor, VResUtils.setAlphaComponent(bgColor, 0)});
            maskView.setBackground(gradientDrawable);
        } else {
            maskView.setBackgroundResource(R.drawable.torviria_tab_layout_icon_mask_bg_rom13_0);
        }
        LayoutParams maskLayoutParams = new LayoutParams(
                VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtablayout_mask_view_width),
                VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtablayout_mask_view_height));
        maskLayoutParams.topToTop = LayoutParams.PARENT_ID;
        maskLayoutParams.bottomToBottom = LayoutParams.PARENT_ID;
        // Ending at the barrier keeps the mask just before the start edge of the visible icons.
        maskLayoutParams.endToStart = R.id.vigour_barrier;
        addView(maskView, maskLayoutParams);

        // 使用Barrier来确定当某一个或两个 icon 不可见时，执行响应的跟随布局
        barrier = new Barrier(context);
        barrier.setId(R.id.vigour_barrier);
        LayoutParams barrierParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // A START barrier follows the furthest-start edge of the referenced icons and moves as
        // their visibility changes.
        barrier.setType(Barrier.START);
        barrier.setReferencedIds(new int[]{R.id.vigour_first_icon, R.id.vigour_second_icon});
        addView(barrier, barrierParams);
    }

    public ImageView getFirstIconView() {
        return firstIcon;
    }

    public View getMaskView() {
        return maskView;
    }

    public ImageView getSecondIconView() {
        return secondIcon;
    }

    public VTabLayout getVTabLayout() {
        return tabLayout;
    }

    public void setFirstIconListener(OnClickListener listener) {
        firstIcon.setOnClickListener(listener);
    }

    /**
     * @param visible {@link View#GONE, View#INVISIBLE, View#VISIBLE}
     */
    public void setFirstIconVisible(int visible) {
        // Padding is recomputed only on an actual change; passing the current visibility does
        // nothing.
        if (firstIcon.getVisibility() != visible) {
            firstIcon.setVisibility(visible);
            updateTabLayoutPadding();
        }
    }

    public void setSecondIconListener(OnClickListener listener) {
        secondIcon.setOnClickListener(listener);
    }

    /**
     * @param visible {@link View#GONE, View#INVISIBLE, View#VISIBLE}
     */
    public void setSecondIconVisible(int visible) {
        // Same rule as the first icon: an unchanged value skips the padding update.
        if (secondIcon.getVisibility() != visible) {
            secondIcon.setVisibility(visible);
            updateTabLayoutPadding();
        }
    }
}
