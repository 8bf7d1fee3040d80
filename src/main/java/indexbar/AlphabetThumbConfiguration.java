/*
 * Holds the sizing, color, font and entry-list state for an alphabet index bar and derives what
 * the bar draws. setAlphabetList stores the entries and records which positions are special.
 * changeAlphabetListModel then either copies every entry into displayList or, in simple mode, has
 * changeSimpleAlphabetList fold runs of entries into a first entry plus a "." placeholder. Sizes,
 * colors and the typeface are resolved lazily: a getter treats 0 or null as not yet computed,
 * prefers a custom value, otherwise loads a theme or resource value (dimensions multiplied by
 * scale), and keeps the result. updateHeights must run with the drawing Paint before heights are
 * used, since it sets fontHeight, itemHeight and fullItemHeight.
 */
package indexbar;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.view.Surface;
import android.view.WindowManager;

import com.evmerel.account.R;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.widget.components.indexbar.VIndexBarContent;
import com.torviria.widget.components.indexbar.VIndexBarHeaderFooterIcon;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class AlphabetThumbConfiguration extends BaseThumbConfiguration {

    private static final String TAG = "vindexbar_6.1.0.2_VThumbConfiguration";

    /**
     * Size fields follow one rule: 0 means unresolved, custom* values win when non-zero, and
     * *Cache fields hold the scaled resource value.
     */
    public float iconWidth = 0;
    public float iconHeight = 0;
    public float fullItemHeight = 0;
    public float itemHeight = 0;
    /**
     * Despite its name, this caches the scaled icon width read by getIconWidth.
     */
    public float thirdTextWidthCache = 0;
    public float iconHeightCache = 0;
    public float customIconWidth = 0;
    public float customIconHeight = 0;

    // display icon
    public float firstIconSize = 0;
    public float secondIconSize = 0;
    public float thirdIconSize = 0;
    public float fourthIconSize = 0;
    public float firstIconCache = 0;
    public float secondIconCache = 0;
    public float thirdIconCache = 0;
    public float fourthIconCache = 0;
    public float firstIconCustom = 0;
    public float secondIconCustom = 0;
    public float thirdIconCustom = 0;
    public float fourthIconCustom = 0;
    /**
     * Resource ids for the four icon sizes. A value of -1 makes the size getters leave the cache
     * at 0 and makes setScale skip clearing that icon.
     */
    public int firstIconRes;
    public int secondIconRes;
    public int thirdIconRes;
    public int fourthIconRes;

    // simple mode textheight
    public float textHeight = 0;
    public float landscapeTextHeight = 0;
    public float simpledTextHeight = 0;
    /**
     * When non-zero, this replaces both the drawn and the full item height in updateHeights and
     * getItemHeight, whatever the rotation or mode.
     */
    public float customTextHeight = 0;


    // header and footer icons
    public ArrayList headerIcons;
    /**
     * A null header or footer list counts as zero items everywhere. getItemContent casts their
     * elements to VIndexBarHeaderFooterIcon.
     */
    public ArrayList footerIcons;


    // text color
    public int textColor = 0;
    public int themeTextColor = 0;
    public int customTextColor = 0;
    public int cachedNormalTextColor = 0;
    public int normalTextColorRes;

    // active text color
    public int activeColor = 0;
    public int themeActiveColor = 0;
    public int customActiveColor = 0;
    public int cachedActiveColor = 0;
    public int activeColorRes;


    // highlight color
    public int highlightColor = 0;
    public int customHighlightColor = 0;
    public int cachedHighlightColor = 0;
    public int highlightColorRes;

    // font typeface
    public Typeface typeface = null;
    public Typeface customTypeface = null;
    public Typeface robotoTypeface = null;


    /**
     * Holds the entries actually shown. It is either a full copy of contents or the simple-mode
     * list of specials, group heads and placeholders. getTotalItemCount counts this list, while
     * calculateFullListHeight counts contents.
     */
    public ArrayList displayList;
    /**
     * Set only by updateHeights, truncated to a whole number. getItemHeight uses it as a lower
     * bound, so it is 0 until updateHeights runs.
     */
    public float fontHeight;

    public List<VIndexBarContent> contents;
    /**
     * setAlphabetList always marks entries with these labels as special. The repeated "#" has no
     * effect on contains.
     */
    public static final List<String> specialLabels = Arrays.asList("#", "#","A", "a", "Z", "z");


    /**
     * Returns true only when scale differs. It then zeroes the text-height caches and the caches
     * of icons whose resource is not -1, so the next getter reloads them with the new factor.
     * iconWidth, iconHeight, itemHeight and fullItemHeight are not cleared here.
     */
    public final boolean setScale(float scale) {
        boolean changed = false;
        if (this.scale != scale) {
            changed = true;
            this.scale = scale;
        }

        if (changed) {
            textHeight = 0;
            landscapeTextHeight = 0;
            simpledTextHeight = 0;
            if (-1 != fourthIconRes ) {
                fourthIconCache = 0;
                fourthIconSize = 0;
            }
            if (-1 != firstIconRes ) {
                firstIconCache = 0;
                firstIconSize = 0;
            }
            if (-1 != secondIconRes ) {
                secondIconCache = 0;
                secondIconSize = 0;
            }
            if (-1 != thirdIconRes ) {
                thirdIconCache = 0;
                thirdIconSize = 0;
            }
            thirdTextWidthCache = 0;
            iconHeightCache = 0;
        }
        return changed;
    }

    public final void updateHeights(Paint paint, boolean isSimpleModel) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Adds descent to the absolute value of ascent plus leading. For example, ascent -30,
        // leading 2 and descent 8 give 28 + 8 = 36.
        fontHeight = (int) (fontMetrics.descent + Math.abs(fontMetrics.ascent + fontMetrics.leading));

        // Current draw Height
        float curDrawHeight = 0;
        // full item height
        float singleItemHeight = 0;
        Context applicationContext = contextBridge.getApplicationContext();
        // Uses the application context when there is one; otherwise it asks the bridge itself for
        // the window service.
        WindowManager windowManager = (WindowManager) (applicationContext == null ? contextBridge : applicationContext).getSystemService(Context.WINDOW_SERVICE);

        // 检测是否需要自定义tmb item高度
        if (0 != customTextHeight) {
            curDrawHeight = customTextHeight;
            singleItemHeight = customTextHeight;
        } else {
            // 默认tmb item高度
            int rotation = windowManager.getDefaultDisplay().getRotation();
            // In portrait, simple mode draws at the simple-mode height, but the full item height
            // always uses the normal text height.
            curDrawHeight = isSimpleModel ? getSimpledTextHeight() : getTextHeight();
            singleItemHeight = getTextHeight();
            // At 90 or 270 degrees of rotation, non-simple drawing and the full item height switch
            // to the landscape height.
            if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) { //横屏
                curDrawHeight = isSimpleModel ? getSimpledTextHeight() : getLandscapeTextHeight();
                singleItemHeight = getLandscapeTextHeight();
            }
        }
        // 当前绘制的文本高度和字体高度，取最大值
        itemHeight = Math.max(curDrawHeight, fontHeight);
        // full item height
        singleItemHeight = Math.max(singleItemHeight, fontHeight);
        // full item height
        fullItemHeight = singleItemHeight;
    }

    /**
     * Measures the height of the list with nothing folded: fullItemHeight times headers plus all
     * contents plus footers. For example, 40 × (1 + 26 + 1) = 1120. The log line prints
     * getTotalItemCount, which counts displayList instead.
     */
    public final float calculateFullListHeight() {
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, "calculateFullListHeight mFullItemHeight="+fullItemHeight + ",DataListCount="+ getTotalItemCount());
        }
        return fullItemHeight * (getHeaderCount() + getContentCount() + (footerIcons==null ? 0 :footerIcons.size()));
    }


    /**
     * Multiplies by the number of displayed items, so a folded list gives a smaller total than
     * calculateFullListHeight.
     */
    public final float getTotalHeight(boolean isSimpleModel) {
        return getItemHeight(isSimpleModel) * getTotalItemCount();
    }

    /**
     * Chooses between the full list and the folded simple-mode list. With simple mode off, or with
     * 3 or fewer contents, displayList becomes a full copy. With simple mode on but fewer than two
     * special positions, displayList is left as it is. The row budget is tmbContentCountCanShow
     * minus headers and footers, raised to at least 3.
     */
    public final void changeAlphabetListModel(int tmbContentCountCanShow, boolean isSimpleModel) {
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, "changeAlphabetListModel isSimpleModel=" + isSimpleModel + ",maxShowNum=" + tmbContentCountCanShow);
        }
        if (isSimpleModel && getContentCount() > 3) {
            // 减去tmb上下icon数量，剩下的tmb的内容可展示的最大数量
            int maxShowItemCount = tmbContentCountCanShow - getHeaderCount() - (footerIcons==null ?0 : footerIcons.size());
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d(TAG, "changeAlphabetListModel alphabetMaxShowNum=" + maxShowItemCount + ",specialPosList=" + specialPositions.toString());
            }
            maxShowItemCount = Math.max(maxShowItemCount, 3);
            //简易模式
            if(specialPositions!=null && specialPositions.size()>=2){
                // Two indexes walk specialPositions from both ends. Each step counts a special
                // position when it sits next to the one before it (left side) or the one after it
                // (right side). The walk stops when neither side extends or the indexes cross.
                int left = 0;
                int right = specialPositions.size() -1;
                boolean findLeft = true, findRight = true;
                int specialNum = 0;
                while (left <= right) {
                    findLeft = (left == 0 || Math.abs(specialPositions.get(left) - specialPositions.get(left - 1)) == 1);
                    if (findLeft) {
                        specialNum++;
                        left++;
                    }
                    findRight = (right == specialPositions.size()-1 || Math.abs(specialPositions.get(right) - specialPositions.get(right + 1)) == 1);
                    if (findRight) {
                        specialNum++;
                        right--;
                    }
                    if (VLogUtils.sIsDebugOn) {
                        VLogUtils.d(TAG, "changeAlphabetListModel left=" + left + ",right=" + right + ",findLeft=" + findLeft + ",findRight=" + findRight);
                    }
                    if (!findLeft && !findRight) {
                        break;
                    }
                }
                // Trace for 27 contents "#", "A".."Z" with specials [0, 1, 26]: left counts 0 and
                // then 1, right counts 26, so headSpecialNum is 3. left ends at 2 and right at 1.
                int headSpecialNum = specialNum;
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d(TAG, "changeAlphabetListModel left=" + left + ",right=" + right + ",headSpecialNum=" + headSpecialNum + ",footerSpecialNum=0");
                }
                int remainShowCount = maxShowItemCount - headSpecialNum;

                // Continuing with a budget of 20: remainShowCount 17, second 25, distribution 8,
                // headNum 7, remain 17, tailNum 8. headAndTailNum becomes min(17, 15) = 15, and
                // the else branch folds between positions 1 and 26.
                int second = getContentCount() - headSpecialNum + 1;
                int distribution = second / 3;
                int headNum = distribution - 1;
                int remain = second - distribution;
                int tailNum = remain / 2;

                int headAndTailNum = Math.min(remainShowCount, headNum + tailNum);
                // When no group budget remains, it folds the whole list with maxShowItemCount − 2
                // rows if fewer than 2 rows are left after the specials. Otherwise it folds from
                // the last leading special to the last index.
                if (headAndTailNum < 1) {
                    if (remainShowCount < 2) {
                        changeSimpleAlphabetList(maxShowItemCount - 2, 0, getContentCount() - 1);
                    } else {
                        changeSimpleAlphabetList(remainShowCount, specialPositions.get(left - 1) , getContentCount() - 1);
                    }
                } else {
                    changeSimpleAlphabetList(headAndTailNum,  specialPositions.get(left - 1), specialPositions.get(right + 1));
                }
                return;
            }
        } else {
            displayList = new ArrayList(contents);
        }
    }

    /**
     * Folds contents[startPos, endPos) into about showNum/2 groups. Each group becomes its first
     * entry, followed by a "." placeholder carrying the rest. Entries before startPos and from
     * endPos on are copied unchanged. With showNum 15, startPos 1 and endPos 26 over 27 entries: 8
     * groups of 3 from 25 items, the last widened to 4, giving 1 + 16 + 1 = 18 rows. displayList
     * must already exist, since it is cleared in place.
     */
    public final void changeSimpleAlphabetList(int showNum, int startPos, int endPos) {
        if(VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, "changeSimpleAlphabetList showNum="+showNum+",startPos="+startPos+",endPos="+endPos);
        }
        int groupNum = Math.max(1, Math.round(showNum / 2f));
        List<VIndexBarContent> sourceData = contents.subList(startPos, endPos);
        List<List> list = new ArrayList<>();
        int size = sourceData.size();
        // If size is smaller than groupNum, segmentSize is 0 and every group starts empty. The
        // remainder step below then puts all items into the last group. For example, 3 items in 5
        // groups give a single head and one placeholder.
        int segmentSize = size / groupNum; // 整除
        if(VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, "splitList size="+size+",numberOfSegments="+groupNum+",segmentSize="+segmentSize);
        }
        int num = 0;
        for (int i = 0; i < groupNum; i++) {
            int startPos2 = i * segmentSize;
            int endPos2 = Math.min(i * segmentSize + segmentSize, size);
            list.add(sourceData.subList(startPos2, endPos2));
            num += segmentSize;
        }
        if (num < size) {
            // When the division leaves a remainder, the last group is widened from its own start
            // to the end. In the example, 24 of 25 items are covered, so the last group [21, 24)
            // becomes [21, 25).
            List remainingElements = sourceData.subList(num - segmentSize, size);
            list.set(list.size() - 1, remainingElements);
        }
        if(VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, "changeSimpleAlphabetList groupNum="+groupNum+",list="+list.toString());
        }


        displayList.clear();
        if (startPos > 0) {
            for (int i = 0; i < startPos; i++) {
                displayList.add(contents.get(i));
            }
        }

        for (List result:list) {
            // Empty groups, which occur when segmentSize is 0, add nothing.
            if (result.isEmpty()) {
                continue;
            }
            displayList.add((VIndexBarContent)result.get(0));
            if (result.size() > 1) {
                // The placeholder holds the hidden entries of its group as a subList view of
                // contents.
                VIndexBarContent pointContent = new VIndexBarContent(".",false);
                pointContent.setPlaceHolder(true);
                pointContent.setPlacedContent(result.subList(1, result.size()));
                displayList.add(pointContent);
            }
        }

        if (endPos < getContentCount()) {
            for (int i = endPos; i < getContentCount(); i++) {
                displayList.add(contents.get(i));
            }
        }
        if(VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, "changeSimpleAlphabetList mAlphabetList="+displayList);
        }
    }


    public final int getAlphabetListSize(){
        return displayList == null ? 0 :displayList.size();
    }

    /**
     * Resolution order: the global-theme resource when a global theme applies, else
     * customActiveColor, else the color loaded from activeColorRes. The result stays in
     * activeColor, so later changes to the custom value have no effect until activeColor is reset
     * to 0. A resolved color of 0 is looked up again on every call.
     */
    public final int getActiveColor() {
        if(activeColor == 0) {
            if (VGlobalThemeUtils.isApplyGlobalTheme(contextBridge)) {
                if (themeActiveColor == 0) {
                    themeActiveColor = VResUtils.getColor(contextBridge, R.color.torviria_vindexbar_active_color_rom14_0);
                }
                activeColor = themeActiveColor;
            } else {
                if (0 != customActiveColor) {
                    activeColor = customActiveColor;
                } else {
                    if (0 == cachedActiveColor) {
                        cachedActiveColor = VResUtils.getColor(contextBridge, activeColorRes);
                    }
                    activeColor = cachedActiveColor;
                }
            }
        }
        return activeColor;
    }

    /**
     * Same pattern for all four icon sizes: a non-zero custom value wins. Otherwise the dimension
     * from the resource is multiplied by scale and cached. A resource of -1 leaves the size at 0,
     * so it is retried on each call.
     */
    public final float getSecondIconSize() {
        if(0== secondIconSize) {
            if (0 != secondIconCustom) {
                secondIconSize = secondIconCustom;
            } else {
                if (0 == secondIconCache && -1 != secondIconRes) {
                    secondIconCache = getScaledDimension(secondIconRes);
                }
                secondIconSize = secondIconCache;
            }
        }
        return secondIconSize;
    }

    /**
     * Same resolution as getSecondIconSize, using the third icon's fields.
     */
    public final float getThirdIconSize() {
        if(0== thirdIconSize) {
            if (0 != thirdIconCustom) {
                thirdIconSize = thirdIconCustom;
            } else {
                if (0 == thirdIconCache && -1 != thirdIconRes) {
                    thirdIconCache = getScaledDimension(thirdIconRes);
                }
                thirdIconSize = thirdIconCache;
            }
        }
        return thirdIconSize;
    }

    /**
     * Same resolution as getSecondIconSize, using the first icon's fields.
     */
    public final float getFirstIconSize() {
        if(0== firstIconSize) {
            if (0 != firstIconCustom) {
                firstIconSize = firstIconCustom;
            } else {
                if (0 == firstIconCache && -1 != firstIconRes) {
                    firstIconCache = getScaledDimension(firstIconRes);
                }
                firstIconSize = firstIconCache;
            }
        }
        return firstIconSize;
    }

    /**
     * Uses customIconHeight, else a fixed top-and-bottom icon height resource times scale.
     */
    public final float getIconHeight() {
        if(0== iconHeight) {
            if (0 != customIconHeight) {
                iconHeight = customIconHeight;
            } else {
                if (0 == iconHeightCache ) {
                    iconHeightCache = getScaledDimension(R.dimen.vigour_tmbsel_top_and_bottom_icon_height_rom16_0);
                }
                iconHeight = iconHeightCache;
            }
        }
        return iconHeight;
    }

    /**
     * Uses customIconWidth, else a fixed top-and-bottom icon width resource times scale, cached in
     * thirdTextWidthCache.
     */
    public final float getIconWidth() {
        if(0== iconWidth) {
            if (0 != customIconWidth) {
                iconWidth = customIconWidth;
            } else {
                if (0 == thirdTextWidthCache ) {
                    thirdTextWidthCache = getScaledDimension(R.dimen.vigour_tmbsel_top_and_bottom_icon_width_rom16_0);
                }
                iconWidth = thirdTextWidthCache;
            }
        }
        return iconWidth;
    }


    /**
     * Unlike the text and active colors, this has no global-theme branch: it uses the custom
     * color, else highlightColorRes.
     */
    public final int getHighlightColor() {
        if(highlightColor == 0) {
            if (0 != customHighlightColor) {
                highlightColor = customHighlightColor;
            } else {
                if (0 == cachedHighlightColor ) {
                    cachedHighlightColor = VResUtils.getColor(contextBridge, highlightColorRes);
                }
                highlightColor = cachedHighlightColor;
            }
        }
        return highlightColor;
    }

    /**
     * Computes only while itemHeight is 0. Once updateHeights or an earlier call has set it, the
     * isSimpleModel argument is ignored and the stored value is returned. Unlike updateHeights,
     * this does not compute fullItemHeight.
     */
    public final float getItemHeight(boolean isSimpleModel) {
        if (0 == itemHeight) {
            // Current draw Height
            float curDrawHeight = 0;

            // 检测是否需要自定义tmb item高度
            if (0 != customTextHeight) {
                curDrawHeight = customTextHeight;
            } else {
                // 默认tmb item高度
                Context applicationContext = contextBridge.getApplicationContext();
                WindowManager windowManager = (WindowManager) (applicationContext == null ? contextBridge : applicationContext).getSystemService(Context.WINDOW_SERVICE);
                int rotation = windowManager.getDefaultDisplay().getRotation();

                curDrawHeight = isSimpleModel ? getSimpledTextHeight() : getTextHeight();

                if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {//横屏
                    curDrawHeight = isSimpleModel ? getSimpledTextHeight() : getLandscapeTextHeight();
                }
            }

            // 当前绘制的文本高度和字体高度，取最大值
            itemHeight = Math.max(curDrawHeight, fontHeight);
        }
        return itemHeight;
    }


    /**
     * Same three-level resolution as getActiveColor: the global-theme text color, then
     * customTextColor, then normalTextColorRes.
     */
    public final int getTextColor() {
        if(textColor == 0) {
            if (VGlobalThemeUtils.isApplyGlobalTheme(contextBridge)) {
                if (themeTextColor == 0) {
                    themeTextColor = VResUtils.getColor(contextBridge, R.color.torviria_vindexbar_text_color);
                }
                textColor = themeTextColor;
            } else {
                if (0 != customTextColor) {
                    textColor = customTextColor;
                } else {
                    if (0 == cachedNormalTextColor) {
                        cachedNormalTextColor = VResUtils.getColor(contextBridge, normalTextColorRes);
                    }
                    textColor = cachedNormalTextColor;
                }
            }
        }
        return textColor;
    }

    /**
     * Same resolution as getSecondIconSize, using the fourth icon's fields.
     */
    public final float getFourthIconSize() {
        if(0== fourthIconSize) {
            if (0 != fourthIconCustom) {
                fourthIconSize = fourthIconCustom;
            } else {
                if (0 == fourthIconCache && -1 != fourthIconRes) {
                    fourthIconCache = getScaledDimension(fourthIconRes);
                }
                fourthIconSize = fourthIconCache;
            }
        }
        return fourthIconSize;
    }

    /**
     * customTypeface wins. Otherwise a Roboto weight is picked: 700 when the system font-weight
     * adjustment is positive (read only on Android 12 and later), 500 when isOverSeas is false or
     * the merged ROM version is above 6.0, else 400. Both robotoTypeface and typeface keep the
     * result.
     */
    public final Typeface getTypeface() {
        if (typeface == null) {
            Typeface resolvedTypeface = customTypeface;
            if(resolvedTypeface == null) {
                if (robotoTypeface == null) {
                    int weight;
                    int fontWeight = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                            ? contextBridge.getResources().getConfiguration().fontWeightAdjustment : 0;
                    //检测加粗
                    if (fontWeight > 0) {
                        weight = 700;
                    } else if (!VReflectionUtils.isOverSeas()
                            || (VReflectionUtils.isOverSeas() && VRomVersionUtils.getMergedRomVersion(contextBridge) > 6.0f)) {
                        //检测字重
                        weight = 500;
                    } else {
                        weight = 400;
                    }
                    robotoTypeface = VTextWeightUtils.getRobotoTypeface(weight);
                }
                resolvedTypeface = robotoTypeface;
            }
            typeface = resolvedTypeface;
        }
        return typeface;
    }

    /**
     * Counts displayed rows, so it changes when simple mode folds the list.
     */
    public final int getTotalItemCount() {
        return getHeaderCount() + getAlphabetListSize() + (footerIcons==null ? 0 :footerIcons.size());
    }

    /**
     * The three text heights are loaded lazily as scaled dimensions. setScale zeroes them so they
     * are reloaded with the new factor.
     */
    public final float getTextHeight() {
        if(0==textHeight){
            textHeight = getScaledDimension(R.dimen.vigour_tmbsel_text_height_rom16_0);
        }
        return textHeight;
    }

    public final float getLandscapeTextHeight() {
        if(0==landscapeTextHeight){
            landscapeTextHeight = getScaledDimension(R.dimen.vigour_tmbsel_landscape_text_height_rom16_0);
        }
        return landscapeTextHeight;
    }

    public final float getSimpledTextHeight() {
        if(0==simpledTextHeight){
            simpledTextHeight = getScaledDimension(R.dimen.vigour_tmbsel_simpled_mode_text_height_rom16_0);
        }
        return simpledTextHeight;
    }

    public final int getHeaderCount(){
        return  headerIcons == null ? 0 : headerIcons.size();
    }

    /**
     * Maps a flat position over headers, contents and footers to a 4-slot array. Slot 0 holds the
     * content text, slot 1 a header big icon, slot 2 a footer big icon and slot 3 the index within
     * that section. Positions follow contents, not displayList. With 2 headers and 26 contents,
     * position 29 becomes footer index 1. An out-of-range position leaves every slot null.
     */
    public final Object[] getItemContent(int position) {
        // 记录要返回的参数
        Object[] result = new Object[4];
        // HeaderView item
        if (position >= 0 && position < getHeaderCount()) {
            result[1] = ((VIndexBarHeaderFooterIcon) headerIcons.get(position)).getBigIcon();
            result[3] = position;
            //FooterView item
        } else if (position >= getHeaderCount() + getContentCount()) {
            position -= getHeaderCount() + getContentCount();
            if (position >= 0 && position < (footerIcons != null ? footerIcons.size() : 0)) {
                result[2] = ((VIndexBarHeaderFooterIcon) footerIcons.get(position)).getBigIcon();
                result[3] = position;
            }
            // content item
        } else {
            position -= getHeaderCount();
            if (position >= 0 && position < getContentCount()) {
                result[0] = contents.get(position).getContent();
                result[3] = position;
            }
        }
        return result;
    }

    public final int getContentCount() {
        return contents == null ? 0 : contents.size();
    }

    /**
     * Returns false and changes nothing when given the same list or an equal one. Otherwise null
     * becomes an empty list, specials are re-marked, and displayList is reset to a full copy. That
     * discards any simplified view until changeAlphabetListModel runs again. A null contents
     * differs from any non-null list.
     */
    public final boolean setAlphabetList(List<VIndexBarContent> newContents) {
        if (newContents != contents && (contents == null || !contents.equals(newContents))) {
            if (newContents == null) {
                newContents = new ArrayList();
            }
            int size = newContents.size();
            specialPositions = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                VIndexBarContent vIndexBarContent = newContents.get(i);
                if (null == vIndexBarContent) {
                    continue;
                }
                boolean special = false;
                if (null != vIndexBarContent && !TextUtils.isEmpty(vIndexBarContent.getContent())) {
                    // The first entry, the last entry and any label in specialLabels are forced
                    // special; any other entry keeps its own flag. Null entries are skipped, and
                    // entries with empty text are marked not special.
                    if (!(i == 0 || i == size - 1 || specialLabels.contains(vIndexBarContent.getContent()))) {
                        special = vIndexBarContent.isSpecial();
                    } else {
                        special = true;
                    }
                }
                vIndexBarContent.setSpecial(special);
                if(vIndexBarContent.isSpecial()) {
                    // Indexes are added in ascending order, which the adjacency walk in
                    // changeAlphabetListModel relies on.
                    specialPositions.add(i);
                }
            }
            contents = (List) newContents;
            displayList = new ArrayList(newContents);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Positions in contents of the special entries, rebuilt by each setAlphabetList that changes
     * the list.
     */
    public ArrayList<Integer> specialPositions;

}
