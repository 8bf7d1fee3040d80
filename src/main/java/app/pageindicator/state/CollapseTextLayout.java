/*
 * Wraps an existing text Layout of a BaseTextView so the view can draw its text scaled, shifted
 * and re-clipped while keeping the Layout API. Nearly every Layout query is forwarded to
 * getOrCreateLayout. That method reuses the wrapped layout when it is a StaticLayout or
 * DynamicLayout, and otherwise builds and caches a StaticLayout from the view's current text.
 * updateLayout fills the state that draw reads: it drops the cache, picks the scale pivot in
 * drawOffset and the canvas shift in translateOffset from the PointerState, and resets
 * textSizeScale. draw then widens the clip, shifts, scales and paints the cached layout, following
 * the view's marquee scroll and ghost copy, which it reads through reflection.
 */
package app.pageindicator.state;

import android.annotation.NonNull;
import android.annotation.Nullable;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.AutoSizeableTextView;

import com.torviria.core.utils.VCollectionUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VStringUtils;
import com.torviria.core.utils.VViewUtils;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import menu.BaseTextView;

public final class CollapseTextLayout extends StaticLayout
{
    private static final String TAG = "VCollapseTextViewLayout";
    /**
     * Factor draw scales the canvas by around drawOffset; at 1 or below it also changes how the
     * clip is widened. updateLayout puts it back to 1.
     */
    public float textSizeScale = 1.0f;
    /**
     * Scale pivot as x then y; it stays (0,0) until updateLayout finds an anchor view with a
     * handled pointerCount.
     */
    public float[] drawOffset = new float[2];
    /**
     * Canvas shift as x then y, applied before scaling: compound left padding, and extended top
     * padding plus the vertical gravity gap.
     */
    public int[] translateOffset = new int[2];
    // 保存原始 Layout 对象
    public final Layout sourceLayout;
    /**
     * Layout that all forwarded queries read; null until getOrCreateLayout fills it, and cleared
     * again by updateLayout.
     */
    public Layout cachedLayout;
    public final BaseTextView textView;
    /**
     * Cached value of the view's mMarquee field; it is only kept once non-null, so a null field is
     * read again on the next call.
     */
    public Object marquee;
    /**
     * Supplies the anchor view, the pivot type in pointerCount, the dirty flag and the replacement
     * text that updateLayout and draw read.
     */
    public final PointerState config;
    /**
     * Read from the wrapped layout's mTextLayoutHelper field and reused by getLineWidth.
     */
    public Object textLayoutHelper;
    /**
     * Same object the wrapped layout returns from getPaint, so the flag, alpha and letter-spacing
     * changes made here act on that paint.
     */
    public final TextPaint paint;

    /**
     * Reflected methods are looked up on first use and kept; a lookup that yields null leaves the
     * field null, so it is tried again next time.
     */
    public Method isRunningMethod;
    public Method getGhostOffsetMethod;
    public Method shouldDrawGhostMethod;
    public Method canMarqueeMethod;

    public CollapseTextLayout(Layout delegate, BaseTextView textView, PointerState config)
    {
        // The superclass gets the wrapped layout's text, paint, width and alignment, with the
        // view's line spacing and includePad false. Almost every query is still answered by
        // getOrCreateLayout instead.
        super(delegate.getText(), delegate.getPaint(), delegate.getWidth(),
                delegate.getAlignment(), textView.getLineSpacingMultiplier(), textView.getLineSpacingExtra(), false);
        sourceLayout = delegate;
        // Turns off font padding on the wrapped layout by reflection, matching the false passed to
        // super and to the builder in getOrCreateLayout.
        VReflectionUtils.setFieldValue(delegate, "mIncludePad", false);
        this.config = config;
        this.textView = textView;
        paint = delegate.getPaint();
        // Adds subpixel and anti-alias rendering while keeping the paint's other flags.
        paint.setFlags(paint.getFlags() | Paint.SUBPIXEL_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void draw(@NonNull Canvas canvas)
    {
        // Goes through the four-argument overload to the full draw, with no selection path and no
        // cursor offset.
        draw(canvas, null, null, 0);
    }

    public final void drawDelegate(@NonNull Canvas canvas, @Nullable List<Path> highlightPaths, @Nullable List<Paint> highlightPaints,
                              @Nullable Path selectionPath, @Nullable Paint selectionPaint, int cursorOffsetVertical)
    {
        // The list-taking Layout.draw exists only from API 34; older releases use the single
        // selection path and drop the highlight lists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            getOrCreateLayout().draw(canvas, highlightPaths, highlightPaints, selectionPath, selectionPaint, cursorOffsetVertical);
        } else {
            getOrCreateLayout().draw(canvas, selectionPath, selectionPaint, cursorOffsetVertical);
        }
    }

    public final boolean canMarquee()
    {
        TextView textView = this.textView;
        // Only a view whose ellipsize is MARQUEE can scroll; any other mode answers false without
        // reflection.
        if (textView.getEllipsize() != TextUtils.TruncateAt.MARQUEE) {
            return false;
        }

        Method canMarqueeMethod = null;
        Object marquee = getMarquee();
        // When the view has no mMarquee object yet, no method is looked up and the result is
        // false.
        if (marquee != null) {
            if (this.canMarqueeMethod == null) {
                this.canMarqueeMethod = VReflectionUtils.getDeclaredMethod(textView, "canMarquee", new Class[0]);
            }
            canMarqueeMethod = this.canMarqueeMethod;
        }
        if (canMarqueeMethod == null) {
            return false;
        }
        // Calls the view's canMarquee by reflection; a non-Boolean result or a failed call reads
        // as false.
        return VStringUtils.safeUnboxBoolean(VReflectionUtils.invokeMethod(textView, canMarqueeMethod, new Object[0]), false);
    }

    public final Object getMarquee()
    {
        TextView textView = this.textView;
        // 非跑马灯模式时返回非空占位对象
        if (textView.getEllipsize() != TextUtils.TruncateAt.MARQUEE) {
            // Callers only test this value for null; canMarquee still returns false first, because
            // it checks ellipsize itself.
            return true;
        }

        Object marquee = this.marquee;
        if (marquee == null) {
            marquee = VReflectionUtils.getDeclaredFieldValue(textView, "mMarquee");

            this.marquee = marquee;
        }
        return marquee;
    }

    @Override
    public RectF computeDrawingBoundingBox()
    {
        return getOrCreateLayout().computeDrawingBoundingBox();
    }

    // 重建布局缓存，并重新计算缩放中心点与画布偏移量
    public final void updateLayout()
    {
        // Clearing first makes getOrCreateLayout choose or build the layout again from the view's
        // current state.
        cachedLayout = null;
        getOrCreateLayout();
        PointerState config = this.config;
        // getPaint returns the paint given to super, which is the wrapped layout's paint; each
        // flag is set only when it is missing.
        if (config.dirty) {
            Paint layoutPaint = getPaint();
            if (!layoutPaint.isAntiAlias()) {
                layoutPaint.setAntiAlias(true);
            }
            if (!layoutPaint.isSubpixelText()) {
                layoutPaint.setSubpixelText(true);
            }
            if (!layoutPaint.isLinearText()) {
                layoutPaint.setLinearText(true);
            }
            if (!layoutPaint.isFilterBitmap()) {
                layoutPaint.setFilterBitmap(true);
            }
        }
        float[] center = new float[2];
        // Without an anchor view the pivot stays (0,0).
        View anchor = config.anchorView;
        if (anchor != null) {
            int type = config.pointerCount;
            int[] viewWidthHeight = VViewUtils.getViewWidthHeight(anchor);
            float lineLeft;
            float lineRight;
            float centerY;
            // Text anchors measure the extent of their first line; other views use their padded
            // box.
            if (anchor instanceof TextView && VStringUtils.isNotEmpty("" + ((TextView) anchor).getText())
                    && ((TextView) anchor).getLayout() != null) {
                TextView anchorText = (TextView) anchor;
                Layout anchorLayout = anchorText.getLayout();
                lineLeft = anchorLayout.getLineLeft(0);
                lineRight = anchorLayout.getLineRight(0);
                Paint.FontMetricsInt fontMetricsInt = anchorText.getPaint().getFontMetricsInt();
                if (fontMetricsInt != null) {
                    // Half the font's top-to-bottom height in int arithmetic, so odd heights round
                    // down: top -28 and bottom 9 give 37 / 2 = 18.
                    centerY = (fontMetricsInt.bottom - fontMetricsInt.top) / 2;
                } else {
                    centerY = viewWidthHeight[1] * 1.0f / 2.0f;
                }
            } else {
                lineLeft = anchor.getPaddingLeft();
                lineRight = viewWidthHeight[0] - anchor.getPaddingRight();
                centerY = viewWidthHeight[1] * 1.0f / 2.0f;
            }
            // pointerCount picks the pivot. 0 is the line start (left in LTR, right in RTL), 1 to
            // 3 are the view's horizontal centre, and 4 is the line end. Other values leave (0,0);
            // every handled type uses centerY vertically.
            if (type == 0) {
                center[0] = anchor.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR ? lineLeft : lineRight;
                center[1] = centerY;
            } else if (type == 1) {
                center[0] = viewWidthHeight[0] * 1.0f / 2.0f;
                center[1] = centerY;
            } else if (type == 2) {
                center[0] = viewWidthHeight[0] * 1.0f / 2.0f;
                center[1] = centerY;
            } else if (type == 3) {
                center[0] = viewWidthHeight[0] * 1.0f / 2.0f;
                center[1] = centerY;
            } else if (type == 4) {
                center[0] = anchor.getLayoutDirection() != View.LAYOUT_DIRECTION_LTR ? lineLeft : lineRight;
                center[1] = centerY;
            }
        }
        drawOffset = center;
        BaseTextView textView = this.textView;
        int compoundPaddingLeft = textView.getCompoundPaddingLeft();
        textView.getCompoundPaddingRight();
        textView.getCompoundPaddingTop();
        textView.getCompoundPaddingBottom();
        int extendedPaddingTop = textView.getExtendedPaddingTop();
        textView.getExtendedPaddingBottom();
        textView.getScrollX();
        textView.getScrollY();
        // Any vertical gravity except TOP can push the text down inside the padded height.
        int verticalGravity = textView.getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
        int gravityOffsetY;
        if (verticalGravity != Gravity.TOP) {
            int paddingTop = textView.getExtendedPaddingTop();
            int verticalPadding = textView.getExtendedPaddingBottom() + paddingTop;
            int availableHeight = textView.getMeasuredHeight() - verticalPadding;
            int layoutHeight = getOrCreateLayout().getHeight();
            if (layoutHeight < availableHeight) {
                // Subtraction binds tighter than the shift, so non-bottom gravity takes half the
                // gap. With 100 px available and a 60 px layout this gives 20, or 40 for BOTTOM. A
                // layout at least as tall as the space gets 0.
                gravityOffsetY = verticalGravity == Gravity.BOTTOM
                        ? availableHeight - layoutHeight
                        : availableHeight - layoutHeight >> 1;
            } else {
                gravityOffsetY = 0;
            }
        } else {
            gravityOffsetY = 0;
        }
        // draw translates by these values before scaling, for single-line text.
        translateOffset = new int[]{compoundPaddingLeft, extendedPaddingTop + gravityOffsetY};
        View autoSizeView = config.anchorView;
        if (autoSizeView instanceof AutoSizeableTextView && autoSizeView instanceof TextView
                && VCollectionUtils.size(config.offsetsX) > 0
                && VCollectionUtils.size(config.offsetsY) > 0) {
            View view = config.anchorView;
            TextView anchorText = (TextView) view;
            int[] autoSizeTextAvailableSizes = ((AutoSizeableTextView) view).getAutoSizeTextAvailableSizes();
            int currentTextSize = (int) anchorText.getPaint().getTextSize();
            int sizeIndex = 0;
            while (true) {
                if (sizeIndex >= autoSizeTextAvailableSizes.length) {
                    sizeIndex = 0;
                    break;
                }
                float availableSize = autoSizeTextAvailableSizes[sizeIndex];
                boolean debugEnabled = CollapseDebug.debugEnabled;
                if (Math.abs(currentTextSize - availableSize) < 0.001f) {
                    break;
                }
                sizeIndex++;
            }
            float[] startValues = config.offsetsX;
            VCollectionUtils.getItem(startValues, sizeIndex, VCollectionUtils.getItem(startValues, 0, -9999.0f));
            float[] endValues = config.offsetsY;
            VCollectionUtils.getItem(endValues, sizeIndex, VCollectionUtils.getItem(endValues, 0, -9999.0f));
        }
        // The next draw is at full size until a caller sets textSizeScale again.
        this.textSizeScale = 1.0f;
    }

    /**
     * Returns the cached layout, or caches the wrapped one when it is a StaticLayout or
     * DynamicLayout. Otherwise it builds a StaticLayout from the view's current text, using the
     * wrapped layout's width, alignment, spacing and ellipsized width plus the view's ellipsize
     * and max lines.
     */
    public final Layout getOrCreateLayout()
    {
        BaseTextView textView = this.textView;
        CharSequence text = textView.getText();
        TextPaint paint = this.paint;
        // Runs on every call before the cache check, so each forwarded getter also resets letter
        // spacing on the shared paint.
        paint.setLetterSpacing(0);
        Layout cache = this.cachedLayout;
        if (cache != null) {
            return cache;
        }
        Layout sourceLayout = this.sourceLayout;
        if (sourceLayout instanceof DynamicLayout || sourceLayout instanceof StaticLayout) {
            return this.cachedLayout = sourceLayout;
        }

        return this.cachedLayout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, sourceLayout.getWidth())
                .setIncludePad(false)
                .setAlignment(sourceLayout.getAlignment())
                .setLineSpacing(sourceLayout.getSpacingAdd(), sourceLayout.getSpacingMultiplier())
                .setHyphenationFrequency(HYPHENATION_FREQUENCY_NORMAL)
                .setEllipsize(textView.getEllipsize())
                .setEllipsizedWidth(sourceLayout.getEllipsizedWidth())
                .setMaxLines(textView.getMaxLines())
                .build();
    }

    /**
     * This and the overrides that follow answer from getOrCreateLayout, not from the layout built
     * by the super constructor.
     */
    @Override
    public int getBottomPadding()
    {
        return getOrCreateLayout().getBottomPadding();
    }

    @Override
    public int getEllipsisCount(int line)
    {
        return getOrCreateLayout().getEllipsisCount(line);
    }

    @Override
    public int getEllipsisStart(int line)
    {
        return getOrCreateLayout().getEllipsisStart(line);
    }

    @Override
    public int getEllipsizedWidth()
    {
        return getOrCreateLayout().getEllipsizedWidth();
    }

    @Override
    public int getEndHyphenEdit(int line)
    {
        return getOrCreateLayout().getEndHyphenEdit(line);
    }

    @Override
    public int getHeight()
    {
        return getOrCreateLayout().getHeight();
    }

    @Override
    public int getIndentAdjust(int line, Alignment alignment)
    {
        return getOrCreateLayout().getIndentAdjust(line, alignment);
    }

    @Override
    public int getLineBounds(int line, Rect bounds)
    {
        return getOrCreateLayout().getLineBounds(line, bounds);
    }

    @Override
    public boolean getLineContainsTab(int line)
    {
        return getOrCreateLayout().getLineContainsTab(line);
    }

    @Override
    public int getLineCount()
    {
        return getOrCreateLayout().getLineCount();
    }

    @Override
    public int getLineDescent(int line)
    {
        return getOrCreateLayout().getLineDescent(line);
    }

    @Override
    public int getLineExtra(int line)
    {
        return getOrCreateLayout().getLineExtra(line);
    }

    @Override
    public int getLineForVertical(int vertical)
    {
        return getOrCreateLayout().getLineForVertical(vertical);
    }

    @Override
    public float getLineLeft(int line)
    {
        return getOrCreateLayout().getLineLeft(line);
    }

    @Override
    public float getLineRight(int line)
    {
        return getOrCreateLayout().getLineRight(line);
    }

    @Override
    public int getLineStart(int line)
    {
        return getOrCreateLayout().getLineStart(line);
    }

    @Override
    public int getLineTop(int line)
    {
        return getOrCreateLayout().getLineTop(line);
    }

    @Override
    public int getLineVisibleEnd(int line)
    {
        return getOrCreateLayout().getLineVisibleEnd(line);
    }

    @Override
    public float getLineWidth(int line)
    {
        // Both bounds come through the forwarded getters, so the range matches the cached layout.
        int size = this.getLineStart(line);
        int lineVisibleEnd = this.getLineVisibleEnd(line);

        Object helper = this.textLayoutHelper;
        if (helper == null) {
            helper = VReflectionUtils.getDeclaredFieldValue(this.sourceLayout, "mTextLayoutHelper");
            this.textLayoutHelper = helper;
        }
        // 减去原始布局的 TextLayoutHelper 额外添加的宽度
        float runAdvanceAddWidth = VStringUtils.safeUnboxFloat(VReflectionUtils.invokeMethod(helper, "getRunAdvanceAddWidth", new Class<?>[]{int.class, int.class}, new Object[]{size, lineVisibleEnd - size}), 0.0f);
        // Line start 5 and visible end 12 pass (5, 7) to the helper. If it returns 3.5 and the
        // line is 100 wide, the result is 96.5. A missing helper or a failed call subtracts 0.
        float width = getOrCreateLayout().getLineWidth(line);

        return width - runAdvanceAddWidth;
    }

    @Override
    public int getParagraphDirection(int line)
    {
        return getOrCreateLayout().getParagraphDirection(line);
    }

    @Override
    public int getStartHyphenEdit(int line)
    {
        return getOrCreateLayout().getStartHyphenEdit(line);
    }

    @Override
    public int getTopPadding()
    {
        return getOrCreateLayout().getTopPadding();
    }

    @Override
    public void draw(Canvas canvas, Path highlight, Paint highlightPaint, int cursorOffsetVertical)
    {
        // Forwards to the six-argument draw with no highlight lists.
        draw(canvas, null, null, highlight, highlightPaint, cursorOffsetVertical);
    }

    @Override
    public void draw(@NonNull Canvas canvas, @Nullable List<Path> highlightPaths,
                     @Nullable List<Paint> highlightPaints, @Nullable Path selectionPath,
                     @Nullable Paint selectionPaint, int cursorOffsetVertical)
    {
        // Logs the multiline state, translation and scale as one line when debug logging is on.
        if (VLogUtils.sIsDebugOn) {
            StringBuffer debugSb = new StringBuffer();
            StringBuffer sb = debugSb
                    .append("shouldTitleDrawMultiline  = " + (textView.getLineCount() > 1) + ";")
                    .append("canvasTranslateXY  = " + Arrays.toString(translateOffset) + ";")
                    .append("lerpTextSizeScaleValue  = " + textSizeScale + ";")
                    .append("getCollapsingPercent  = -9999.0;");

            VLogUtils.d(TAG, "draw: sb = " + sb);
        }

        // Above the base level, one save is popped so its clip and matrix do not apply while this
        // layout draws; a save at the end brings the count back.
        int saveCount0 = canvas.getSaveCount();
        if (saveCount0 > 1) {
            canvas.restore();
        }

        int layoutSaveCount = canvas.save();
        // Bounds of the clip that is left after that pop.
        Rect clipRect = canvas.getClipBounds();

        float lerpTextSizeScaleValue = textSizeScale;
        int clipRectWidth = clipRect.width();
        int clipRectHeight = clipRect.height();
        float increaseMultiple = 1.0f;
        // The widening factor never drops below 1, so scaling alone never narrows the clip.
        if (lerpTextSizeScaleValue < 1.0f) {
            lerpTextSizeScaleValue = 1.0f;
        }
        float textScale = lerpTextSizeScaleValue;
        // When the marquee can run, width and height get no margin beyond the text scale;
        // otherwise width gets 10% more and height 50% more.
        float transX = canMarquee() ? 1.0f : 1.1f;
        float transY = !canMarquee() ? 3f / 2f : increaseMultiple;
        float scaleX = Math.max(textScale, transX);
        float scaleY = Math.max(textScale, transY);

        int clipRectWidthFinal = Math.round(clipRectWidth * scaleX);
        int clipRectHeightFinal = Math.round(clipRectHeight * scaleY);
        int[] deleteOffsetXY = new int[]{0, 0};

        BaseTextView textView = this.textView;

        // 按未限制下限的缩放值判断
        boolean isTextMeasuredHasLeft = textSizeScale <= 1.0f;
        // At a scale of 1 or below the factors apply twice and the compound paddings are cut from
        // the sides. A 200 x 50 clip without a running marquee becomes 242 x 113.
        if (isTextMeasuredHasLeft) {
            clipRectWidthFinal = Math.round(clipRectWidthFinal * scaleX);
            clipRectHeightFinal = Math.round(clipRectHeightFinal * scaleY);

            deleteOffsetXY[0] = textView.getCompoundPaddingLeft();
            deleteOffsetXY[1] = textView.getCompoundPaddingRight();
        }

        // textView.getLineCount() > 1 ： 表示当前文本实际需要渲染的行数是否大于1行
        boolean shouldTitleDrawMultiline = textView.getLineCount() > 1;

        // Multiline text doubles the target height, for example 113 to 226.
        if (shouldTitleDrawMultiline) {
            clipRectHeightFinal *= 2;
        }

        // Half the growth goes to each side, plus 0.4 before rounding: 242 from 200 gives 21, and
        // 226 from 50 gives 88.
        int offsetX = Math.round(((clipRectWidthFinal - clipRectWidth) * 1f / 2f) + 0.4f);
        int offsetY = Math.round(((clipRectHeightFinal - clipRectHeight) * 1f / 2f) + 0.4f);

        // Both layout directions move the edges the same way.
        if (textView.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR) {
            clipRect.left = clipRect.left + deleteOffsetXY[0] - offsetX;
            clipRect.right = clipRect.right - deleteOffsetXY[1] + offsetX;
        } else {
            clipRect.left = clipRect.left + deleteOffsetXY[0] - offsetX;
            clipRect.right = clipRect.right - deleteOffsetXY[1] + offsetX;
        }
        clipRect.top = clipRect.top - offsetY;
        clipRect.bottom = clipRect.bottom + offsetY;

        int[] clipOffsetFinal = new int[]{0, 0};
        // Every pointerCount branch sets a zero correction. The widened rect is then intersected
        // with the clip already on the canvas.
        int type = config.pointerCount;
        if (type == 0) {
            clipOffsetFinal[0] = 0;
            clipOffsetFinal[1] = 0;
        } else if (type == 1) {
            clipOffsetFinal[0] = 0;
            clipOffsetFinal[1] = 0;
        } else if (type == 2) {
            clipOffsetFinal[0] = 0;
            clipOffsetFinal[1] = 0;
        } else if (type == 3) {
            clipOffsetFinal[0] = 0;
            clipOffsetFinal[1] = 0;
        } else if (type == 4) {
            clipOffsetFinal[0] = 0;
            clipOffsetFinal[1] = 0;
        }
        // 补偿矫正坐标
        clipRect.offset(clipOffsetFinal[0], clipOffsetFinal[1]);

        // 再次裁剪出画布
        canvas.clipRect(clipRect);

        // 折叠进度（固定值）
        float collapsingPercent = -9999.0f;
        // collapsingPercent is fixed at -9999, so the clamp gives 1. Multiline text is moved down
        // by the full gap between its first line's centre and the view's centre, and
        // translateOffset[1] is not used.
        if (shouldTitleDrawMultiline) {
            // 计算第一行中心与控件中心的差值
            int line1StartY = getLineTop(0);
            // Line top 0 and bottom 40 give a centre of 20. In a 100 px tall view the gap is -30,
            // so the canvas moves down 30.
            int line1centerY = (getLineBottom(0) - line1StartY) / 2 + line1StartY;
            int line1TitleViewCenterY = textView.getHeight() / 2;
            int intervalDistance = line1centerY - line1TitleViewCenterY;

            float lerpValue = Math.abs(Math.max(-1f, Math.min(collapsingPercent, 0f))) * Math.abs(intervalDistance);
            canvas.translate(translateOffset[0], lerpValue);
        } else {
            canvas.translate(translateOffset[0], translateOffset[1]);
        }

        // isRunning is looked up on the getMarquee object and cached; a failed call counts as not
        // running.
        Object runningMarquee = getMarquee();
        boolean isRunning = false;
        if (runningMarquee != null) {
            Object marquee = getMarquee();
            Method isRunningMethod = null;
            if (marquee == null) {
                isRunningMethod = null;
            } else {
                if (this.isRunningMethod == null) {
                    this.isRunningMethod = VReflectionUtils.getDeclaredMethod(marquee, "isRunning", new Class[0]);
                }
                isRunningMethod = this.isRunningMethod;
            }
            if (isRunningMethod != null) {
                isRunning = VStringUtils.safeUnboxBoolean(VReflectionUtils.invokeMethod(runningMarquee, isRunningMethod, new Object[0]), false);
            }
        }

        if (isRunning) {
            // The scroll is negated and multiplied by paragraph direction (1 LTR, -1 RTL): a
            // scroll of 40 shifts left-to-right text 40 px left, and right-to-left text 40 px
            // right.
            float distance = -VStringUtils.safeUnboxFloat(VReflectionUtils.invokeMethod(getMarquee(), "getScroll", new Class[0], new Object[0]), 0.0f);
            canvas.translate(distance * getParagraphDirection(0), 0.0f);
        }

        // 以缩放中心点进行缩放
        float setScale = textSizeScale;
        // Uses the raw textSizeScale, not the clamped one, around the pivot from updateLayout.
        // Because it follows the translations, the pivot is in translated coordinates.
        canvas.scale(setScale, setScale, drawOffset[0], drawOffset[1]);

        // Replacement text is drawn only for multiline layouts that have a non-empty
        // contentDescription.
        if (shouldTitleDrawMultiline && !TextUtils.isEmpty(config.contentDescription)) {
            float mRelayoutFade = Math.abs(Math.max(-1f, Math.min(collapsingPercent, 0f)));
            float alpha = 255 * mRelayoutFade;
            // With alpha 255, the delegate is drawn at alpha 0 and config.contentDescription at full alpha. The
            // paint keeps the last alpha after draw returns.
            paint.setAlpha((int) (255 - alpha));
            drawDelegate(canvas, highlightPaths, highlightPaints, selectionPath, selectionPaint, cursorOffsetVertical);
            paint.setAlpha((int) alpha);

            CharSequence drawText = config.contentDescription;
            if (!TextUtils.isEmpty(drawText)) {
                float horizontal;
                // The replacement sits on the first line's left edge and baseline of the cached
                // layout, drawn as one run without wrapping.
                horizontal = getOrCreateLayout().getLineLeft(0);
                float baseLine = getOrCreateLayout().getLineBaseline(0);
                canvas.drawText(drawText, 0, drawText.length(), horizontal, baseLine, paint);
            }
        } else {
            // Without replacement text the layout is drawn as is, then possibly a second time for
            // the marquee ghost.
            drawDelegate(canvas, highlightPaths, highlightPaints, selectionPath, selectionPaint, cursorOffsetVertical);

            // 跑马灯滚动时，绘制衔接在后面的重影文字
            boolean shouldDrawGhost = false;
            Object marqueeObj = getMarquee();
            // shouldDrawGhost is asked only through reflection; a missing method or a failed call
            // means no ghost.
            if (marqueeObj != null) {
                Object marquee = getMarquee();
                Method shouldDrawGhostMethod = null;
                if (marquee == null) {
                    shouldDrawGhostMethod = null;
                } else {
                    if (this.shouldDrawGhostMethod == null) {
                        this.shouldDrawGhostMethod = VReflectionUtils.getDeclaredMethod(marquee, "shouldDrawGhost", new Class[0]);
                    }
                    shouldDrawGhostMethod = this.shouldDrawGhostMethod;
                }
                if (shouldDrawGhostMethod != null) {
                    shouldDrawGhost = VStringUtils.safeUnboxBoolean(VReflectionUtils.invokeMethod(marqueeObj, shouldDrawGhostMethod, new Object[0]), false);
                }
            }

            if (shouldDrawGhost) {
                Object marqueeObj2 = getMarquee();
                Method getGhostOffsetMethod = null;
                if (marqueeObj2 == null) {
                    getGhostOffsetMethod = null;
                } else {
                    if (this.getGhostOffsetMethod == null) {
                        this.getGhostOffsetMethod = VReflectionUtils.getDeclaredMethod(marqueeObj2, "getGhostOffset", new Class[0]);
                    }
                    getGhostOffsetMethod = this.getGhostOffsetMethod;
                }
                // Even when the marquee asks for a ghost, it is skipped unless getGhostOffset can
                // be found.
                shouldDrawGhost = getGhostOffsetMethod != null;
                if (shouldDrawGhost) {
                    final float ghostOffset = VStringUtils.safeUnboxFloat(VReflectionUtils.invokeMethod(marqueeObj, getGhostOffsetMethod, new Object[0]), 0.0f);
                    // The ghost shift adds to the scroll translation already on the canvas and is
                    // mirrored by paragraph direction the same way.
                    canvas.translate(ghostOffset * getParagraphDirection(0), 0.0f);
                }
            }

            if (shouldDrawGhost) {
                // A second pass with the same arguments paints the ghost copy at the shifted
                // position.
                drawDelegate(canvas, highlightPaths, highlightPaints, selectionPath, selectionPaint, cursorOffsetVertical);
            }
        }

        // 将 Canvas 恢复到之前保存的状态
        canvas.restoreToCount(layoutSaveCount);

        // Matches the save popped at the start, so the caller's own restore still finds a level to
        // pop.
        if (saveCount0 > 1) {
            canvas.save();
        }
    }
}
