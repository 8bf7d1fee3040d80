/*
 * A toolbar title text view that can also draw a centered icon drawable and that feeds collapse
 * sizing data into a shared PointerState. updateCollapsingSizes fills collapsingItem with expanded
 * and collapsed font size arrays chosen by region and device state, and createCollapsingLayout
 * hands that same object to each CollapseTextLayout. onMeasure does several things: it sizes the
 * view to the icon when one is set, recomputes iconRect, updates the collapsing layout and, for
 * titles that may wrap, caches an ellipsized collapsed-size copy of the text in collapsingItem.
 * setIcon, the drawable state overrides and draw keep the icon's callback, state, direction and
 * position in step with the view. The max height and width setters only store their value, while
 * setMaxLines also forwards changes to the base class, and all three getters return the stored
 * fields.
 */
package menu;

import android.compat.annotation.UnsupportedAppUsage;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.VToolbarInternal;
import androidx.appcompat.widget.RequestTextHelpers;

import com.evmerel.account.R;
import com.torviria.core.utils.VCollectionUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VStringUtils;
import com.torviria.widget.toolbar.VToolbar;

import java.util.ArrayList;

import app.pageindicator.state.CollapseDebug;
import app.pageindicator.state.CollapseTextLayout;
import app.pageindicator.state.PointerState;
import toolbar.ToolbarUtils;

public final class ToolbarTitleView extends ToolbarTextView {

    @UnsupportedAppUsage
    public int iconWidth;  //原始图片尺寸
    @UnsupportedAppUsage
    public int iconHeight; //原始图片尺寸
    public Rect iconRect;                   // icon 在canvas上的位置
    /**
     * Drawable: at iconRect
     */
    public Drawable icon;
    /**
     * Shared with every CollapseTextLayout created here. After updateCollapsingSizes runs,
     * offsetsX holds the expanded font sizes and offsetsY the collapsed ones.
     */
    public PointerState collapsingItem;
    /**
     * Scratch paint used to ellipsize the text at the collapsed size. onMeasure copies the view
     * paint into it, so it must be non-null before a collapsing measure of a wrapping title.
     */
    public TextPaint textPaint;
    /**
     * The measured width at the last ellipsis computation; a change in it is one trigger for
     * recomputing.
     */
    public int lastMeasuredWidth;
    /**
     * These three fields are written by the overridden setters and returned by the matching
     * getters.
     */
    public int maxHeight;
    public int maxWidth;
    public int maxLines;

    public ToolbarTitleView(Context context, int defStyleAttr) {
        super(context, defStyleAttr);
    }

    public static boolean canLayoutTitle(VToolbar toolbar) {
        // title 的可显示：1.toolbar已初始化
        //  2.logo视图显示了，或3.多导航区域显示了；且4.副标题的textView显示了
        if (toolbar == null) return false;
        VToolbarInternal v = toolbar.getVToolbarInternal();
        if (v == null) return false;

        boolean canLayoutTitle = ToolbarUtils.isChildVisible(v, toolbar.getLogoView());
        if (!canLayoutTitle) {
            // 多导航区域显示了
            canLayoutTitle = toolbar.getMultiNavButtonView() != null
                    && toolbar.getMultiNavButtonView().getParent() == v
                    && ((MultiNavigationButton) toolbar.getMultiNavButtonView()).getMultiViewUiMode() == 0;
        }
        // The non-short-circuit & still evaluates subtitle visibility. The result is true only
        // when the subtitle is visible and either the logo or the multi-nav condition held. For
        // example, a hidden logo, a multi-nav view parented to v in mode 0, and a visible subtitle
        // give true.
        canLayoutTitle = canLayoutTitle
                & ToolbarUtils.isChildVisible(v, toolbar.getSubtitleTextView());
        return canLayoutTitle;
    }

    public void setOnRightIconClickListener(OnRightIconClickListener listener) {
    }

    private void getIcon_canvasRect() {
        // With no icon the rect becomes empty.
        if (icon == null) {
            iconRect.set(0, 0, 0, 0);
        } else {
            final int measuredWidth = getMeasuredWidth();
            final int measuredHeight = getMeasuredHeight();
            final int width = iconWidth;
            final int height = iconHeight;
            // Centers the icon in the measured box. For a 100 by 40 view and a 24 by 24 icon, this
            // gives left 38, top 8, right 62 and bottom 32.
            final int left = (measuredWidth - width) / 2;
            final int top = (measuredHeight - height) / 2;
            iconRect.set(left, top, left + width, top + height);
        }
    }

    @Override
    public void setSingleLine(boolean singleLine) {
        super.setSingleLine(singleLine);
    }

    @Override
    public final void setTextAppearance(Context context, int resId) {
        // A zero resource id is ignored instead of reaching the base class.
        if (resId == 0) return;
        super.setTextAppearance(context, resId);
    }

    @Override
    public final CollapseTextLayout createCollapsingLayout(Layout l, BoringLayout.Metrics metrics, BoringLayout.Metrics desiredMetrics) {
        // Each new layout receives the current collapsingItem, so the sizes from
        // updateCollapsingSizes reach it through that shared object.
        return new CollapseTextLayout(l, this, collapsingItem);
    }

    public final void updateCollapsingSizes() {
        // collapsingItem must be non-null. It is pointed back at this view before its arrays are
        // replaced.
        collapsingItem.anchorView = this;
        //1.准备expandedFontSizes
        ArrayList<Float> expandedFontSizes = new ArrayList<>();
        ArrayList<Float> collapsedFontSizes = new ArrayList<>();
        Context context = toolbar.getContext();
        boolean doubleSize = toolbar.o();
        // Overseas builds pick the vos7_0 dimensions, using the padtablet set when
        // getResponsiveState().b is 2. All other builds use the rom16 set.
        if (VRomVersionUtils.isOverSeas()) {
            int hDeviceResponsiveStateOverseas = toolbar.getResponsiveState().b;
            if (hDeviceResponsiveStateOverseas == 2) {
                expandedFontSizes.add(1f * VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_padtablet_expanded_title_text_size_min_vos7_0));
                // When toolbar.o() is true, a middle size is inserted, so expandedFontSizes holds
                // two or three entries in min, middle, max resource order.
                if (doubleSize) {
                    expandedFontSizes.add(1f * VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_expanded_title_text_size_middle_vos7_0));
                }
                expandedFontSizes.add(1f * VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_padtablet_expanded_title_text_size_max_vos7_0));
                // Each branch adds exactly one collapsed size.
                collapsedFontSizes.add(1f * VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_padtablet_collapsed_title_text_size_vos7_0));
            } else {
                expandedFontSizes.add(1f * VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_expanded_title_text_size_min_vos7_0));
                if (doubleSize) {
                    expandedFontSizes.add(1f * VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_expanded_title_text_size_middle_vos7_0));
                }
                expandedFontSizes.add(1f * VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_expanded_title_text_size_max_vos7_0));
                collapsedFontSizes.add(1f * VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_collapsed_title_text_size_vos7_0));
            }
        } else {
            expandedFontSizes.add(1f * VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_expanded_title_text_size_min_rom16_10));
            if (doubleSize) {
                expandedFontSizes.add(1f * VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_expanded_title_text_size_middle_rom16_10));
            }
            expandedFontSizes.add(1f * VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_expanded_title_text_size_max_rom16_10));
            collapsedFontSizes.add(1f * VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_collapsed_title_text_size_rom16_0));
        }
        // For example, with a min of 20, a max of 28 and a collapsed size of 16, the expanded list
        // [20, 28] becomes [16].
        if (toolbar.Y0) {
            // 展开、收起状态一样的大小
            expandedFontSizes.clear();
            expandedFontSizes.addAll(collapsedFontSizes);
        }
        float[] expandedFontSizesArr = ToolbarUtils.toFloatArray(expandedFontSizes);
        float[] collapsedFontSizesArr = ToolbarUtils.toFloatArray(collapsedFontSizes);
        // onMeasure and getCollapsedTitleTextSize read offsetsY[0] as the collapsed text size.
        collapsingItem.offsetsX = expandedFontSizesArr;
        collapsingItem.offsetsY = collapsedFontSizesArr;

        //2.准备initialTokens
        final float DefaultThreshold2 = 300f;
        final float DefaultThreshold1 = 285f;
        final float[] tokenVals = new float[]{DefaultThreshold2, DefaultThreshold1};
        // Builds two-element arrays: 300 twice for setSecondIfUnset and 285 twice for
        // setFirstIfUnset.
        collapsingItem.setSecondIfUnset(new float[]{tokenVals[0], tokenVals[0]});
        collapsingItem.setFirstIfUnset(new float[]{tokenVals[1], tokenVals[1]});

        collapsingItem.pointerCount = 0;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable newIcon) {
        // The old and new icons' sizes and bounds are compared, so the work below runs only when
        // the drawable, its reported size or its bounds changed.
        int[] iconImageSize = ToolbarUtils.getDrawableSize(newIcon);
        int[] newIconSize = ToolbarUtils.getDrawableSize(newIcon);
        Rect expectedBounds = new Rect();
        expectedBounds.set(0, 0, newIconSize[0], newIconSize[1]);
        int[] oldIconSize = ToolbarUtils.getDrawableSize(icon);
        Rect oldIconBounds = ToolbarUtils.getDrawableBounds(icon);
        if (newIcon != icon || iconImageSize[0] != oldIconSize[0] || iconImageSize[1] != oldIconSize[1] || !expectedBounds.equals(oldIconBounds)) {
            // Removing the icon detaches the old drawable's callback so it can no longer
            // invalidate this view, then relays out and redraws.
            if (newIcon == null) {
                if (icon != null) {
                    icon.setCallback(null);
                    icon = null;
                }
                requestLayout();
                invalidate();
            } else {
                // The new icon's bounds are forced to start at 0,0 with its reported size.
                // iconWidth and iconHeight cache that size for measuring and drawing.
                newIcon.setBounds(expectedBounds);
                iconWidth = expectedBounds.width();
                iconHeight = expectedBounds.height();

                if (icon != null) {
                    icon.setCallback(null);
                    icon = null;
                }

                icon = newIcon;
                // Registering this view as the callback lets invalidateDrawable below react to the
                // icon.
                newIcon.setCallback(this);
                newIcon.setLayoutDirection(getLayoutDirection());
                // The icon is marked visible only when the view is attached, its window is visible
                // and the view is shown. The true argument restarts any animation.
                boolean isAttachedToWindow = isAttachedToWindow() && getWindowVisibility() == View.VISIBLE && isShown();
                newIcon.setVisible(isAttachedToWindow, true);
                if (icon != null) {
                    // mutate gives this icon its own state, so setting drawable state here does
                    // not affect other drawables loaded from the same resource.
                    icon = icon.mutate();
                    if (icon.isStateful()) {
                        icon.setState(getDrawableState());
                    }
                }
                requestLayout();
                invalidate();
            }
        }
    }

    @Override
    public final void drawableStateChanged() {
        super.drawableStateChanged();
        final Drawable d = icon;
        // Invalidates only when the icon is stateful and setState reports a change.
        if (d != null && d.isStateful() && d.setState(getDrawableState())) {
            invalidateDrawable(d);
        }
    }

    @Override
    public final void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);
        final Drawable icon = this.icon;
        if (icon != null) {
            // The touch hotspot is forwarded so the icon can position hotspot-based effects.
            icon.setHotspot(x, y);
        }
    }

    @Override
    public final int[] onCreateDrawableState(int extraSpace) {
        return super.onCreateDrawableState(extraSpace);
    }

    @Override
    public final void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        final Drawable icon = this.icon;
        if (icon != null) {
            // Skips the icon's state transition animations along with the base drawables.
            icon.jumpToCurrentState();
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The base measure runs first. When an icon is set, the measured size is then overwritten
        // by the icon's size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (CollapseDebug.debugEnabled)
            VLogUtils.d("VToolbarTitleView", "onMeasure:  widthMeasureSpec = " + View.MeasureSpec.getSize(widthMeasureSpec) + " ; ");

        if (icon != null) {
            int iconMode = MeasureSpec.getMode(widthMeasureSpec);
            int iconSize = MeasureSpec.getSize(widthMeasureSpec);
            int iconSize1 = MeasureSpec.getSize(heightMeasureSpec);
            int iconMode1 = MeasureSpec.getMode(heightMeasureSpec);
            // 可用宽度放不下图标时，宽高都按 0 处理
            int width = iconSize < iconWidth ? 0 : iconWidth;
            int height = iconSize < iconWidth ? 0 : iconHeight;
            // Width is resolved against an AT_MOST spec of itself, so it ends up as the icon width
            // or 0, while height is resolved against the caller's spec. For example, an available
            // width of 200, a 24 by 24 icon and an exact height of 56 measure to 24 by 56.
            setMeasuredDimension(resolveSizeAndState(width, MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST), 0), resolveSizeAndState(height, heightMeasureSpec, 0));
            // 注意：在这个位置刷新Icon的位置信息
            getIcon_canvasRect();
        }

        // This runs after any icon sizing, so the layout update sees the final measured size.
        final Layout l = getLayout();
        if (l instanceof CollapseTextLayout) {
            CollapseTextLayout collapsingLayout = (CollapseTextLayout) l;
            collapsingLayout.updateLayout();
        }

        // The ellipsis cache is refreshed only when dirty is set and the title may wrap, meaning
        // maxLines is at least 2 or negative.
        if (collapsingItem != null && collapsingItem.dirty && (getMaxLines() >= 2 || getMaxLines() < 0)) {
            // offsetsY[0] is read without a size check, so updateCollapsingSizes must have run
            // first.
            float offsetY = collapsingItem.offsetsY[0];
            TextPaint originTextPaint = textPaint;
            // Recomputes only when the collapsed size, the text, the measured width or the
            // typeface changed since the last pass. The text is compared after converting both
            // sides to strings.
            if (originTextPaint.getTextSize() != offsetY
                    || !VStringUtils.equals("" + getText(), "" + collapsingItem.stateDescription)
                    || lastMeasuredWidth != getMeasuredWidth()
                    || originTextPaint.getTypeface() != getPaint().getTypeface()
            ) {
                lastMeasuredWidth = getMeasuredWidth();
                // The scratch paint copies the view paint before the collapsed size is applied, so
                // the ellipsis is measured at the collapsed size rather than the current one.
                originTextPaint.set(getPaint());
                originTextPaint.setTextSize(offsetY);
                originTextPaint.setTypeface(getPaint().getTypeface());
                collapsingItem.stateDescription = getText();
                // For example, a title too wide for 300 px at the collapsed size becomes the
                // longest prefix that fits, followed by an ellipsis.
                CharSequence s = TextUtils.ellipsize(getText(), originTextPaint, getMeasuredWidth(), TextUtils.TruncateAt.END);
                int lineCount = getLineCount();
                // contentDescription is written only when the ellipsized string differs from the
                // stored one.
                if (!VStringUtils.equals("" + collapsingItem.contentDescription, "" + s)) {
                    collapsingItem.contentDescription = s;
                }
            }
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            Drawable[] drawables = getCompoundDrawables();
            boolean isRtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
            // drawables[0] is the left compound drawable and drawables[2] the right one, so in RTL
            // the end side is on the left.
            Drawable compoundDrawable = isRtl ? drawables[0] : drawables[2];
            // 按下落在末端的复合图标区域时直接消费事件
            if (compoundDrawable != null) {
                int drawableWidth = compoundDrawable.getBounds().width();
                int width = getWidth();
                // For example, with a width of 400 and a 48 px end drawable, an LTR press is
                // consumed at x 352 or more and an RTL press at x 48 or less. All other events go
                // to super.
                if (isRtl && event.getX() <= drawableWidth) {
                    return true;
                } else if (!isRtl && event.getX() >= width - drawableWidth) {
                    return true;
                }
            }
        }
        return super.onTouchEvent(event);
    }

    //collapsingItem逻辑
    public float getCollapsedTitleTextSize() {
        // The collapsed size comes from offsetsY only when dirty is set and both arrays are
        // non-empty. Otherwise the current text size is returned.
        if (collapsingItem.dirty && VCollectionUtils.size(collapsingItem.offsetsX) > 0 && VCollectionUtils.size(collapsingItem.offsetsY) > 0) {
            return VCollectionUtils.getItem(collapsingItem.offsetsY, 0, getPaint().getTextSize());
        }
        return getTextSize();
    }

    public PointerState getCollapsingItem() {
        return collapsingItem;
    }

    public boolean getIsCollapsingEnable() {
        // Returns the same dirty flag that gates the collapsed size and the ellipsis work, so
        // collapsingItem must be non-null.
        return collapsingItem.dirty;
    }

    @Override
    public final boolean isDefaultFocusHighlightNeeded(Drawable background, Drawable target) {
        // A stateful icon suppresses the default focus highlight. Before Android S any stateful
        // icon counts; from S on, only one that specifies a focus state does.
        final boolean hasIconToStateSet = icon != null && icon.isStateful()
                && (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || icon.hasFocusStateSpecified());

        return super.isDefaultFocusHighlightNeeded(background, target) && !hasIconToStateSet;
    }

    @Override
    public int getMaxHeight() {
        return maxHeight;
    }

    @Override
    public void setMaxHeight(int maxPixels) {
        // The value is stored and, when debugging, logged with the caller's stack frame. The base
        // setter is not called.
        maxHeight = maxPixels;
        if (CollapseDebug.debugEnabled) {
            VLogUtils.d("VToolbarTitleView",
                    RequestTextHelpers.builderOf3(maxPixels, "setMaxHeight:  maxPixels = ", " ; ").append(new Exception().getStackTrace()[1]).toString());
        }
    }

    @Override
    public int getMaxLines() {
        return maxLines;
    }

    @Override
    public void setMaxLines(int newMaxLine) {
        // An equal value returns early, so the base class is not asked to change its line limit
        // again. The field is updated before forwarding.
        if (maxLines == newMaxLine) return;
        maxLines = newMaxLine;
        super.setMaxLines(newMaxLine);
    }

    @Override
    public int getMaxWidth() {
        return maxWidth;
    }

    @Override
    public void setMaxWidth(int maxPixels) {
        // As with setMaxHeight, the base setter is not called.
        maxWidth = maxPixels;
        if (CollapseDebug.debugEnabled) {
            VLogUtils.d("VToolbarTitleView",
                    RequestTextHelpers.builderOf3(maxPixels, "setMaxWidth:  maxPixels = ", " ; ").append(new Exception().getStackTrace()[1]).toString());
        }
    }

    @Override
    public final void onRtlPropertiesChanged(int layoutDirection) {
        super.onRtlPropertiesChanged(layoutDirection);
        if (icon != null) {
            // Keeps the icon's layout direction in step with the view's.
            icon.setLayoutDirection(layoutDirection);
        }
    }

    @Override
    public final void invalidateDrawable(Drawable drawable) {
        super.invalidateDrawable(drawable);
        if (drawable == icon) {
            final Drawable d = icon;
            if (d != null) {
                icon = d.mutate();
                if (icon.isStateful()) {
                    icon.setState(getDrawableState());
                }
            }
            invalidate();
        }
    }

    @Override
    public final boolean verifyDrawable(Drawable who) {
        final boolean verified = super.verifyDrawable(who);
        // Accepting the icon lets its own invalidation callbacks reach this view.
        return verified || (icon != null && who == icon);
    }

    @Override
    public final void draw(Canvas canvas) {
        // The icon is skipped when it is missing, has a zero width or height, or the view's
        // measured width is 0.
        final boolean cannotDrawIcon = icon == null || iconWidth == 0 || iconHeight == 0 || getMeasuredWidth() == 0;
        if (!cannotDrawIcon) {
            int scrollX = getScrollX();
            int canvasCount = canvas.getSaveCount();
            // iconRect: 相对于Text的offset
            canvas.translate(scrollX + iconRect.left, iconRect.top);
            icon.draw(canvas);
            canvas.translate(-(scrollX + iconRect.left), -iconRect.top);
            canvas.restoreToCount(canvasCount);
        }
        // 省略号不在最后一行开头时才绘制文本
        Layout l = getLayout();
        if (l == null || l.getLineCount() == 0) {
            return;
        }
        final int lineIndex = l.getLineCount() - 1;
        final int start = l.getEllipsisStart(lineIndex);
        final int count = l.getEllipsisCount(lineIndex);
        // For example, a last line with 5 ellipsized characters starting at offset 12 is drawn,
        // while one whose ellipsis starts at 0 skips super.draw entirely. A view with no layout or
        // no lines returns before the base drawing as well.
        if (count > 0 && start != 0 || count == 0) {
            super.draw(canvas);
        }
    }

    /**
     * The type accepted by setOnRightIconClickListener.
     */
    public interface OnRightIconClickListener {
    }
}
