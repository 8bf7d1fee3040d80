/*
 * Draws a plain line as a View whose background is the line color and whose short-axis size is
 * mDividerHeight. Default color and height come from ROM version, region and device form, and XML
 * attributes then override them. refreshColor settles the final color through VThemeIconUtils
 * callbacks, applying either the explicit or default color or a dynamic neutral tone. The color is
 * refreshed again when the view becomes visible or uiMode changes, and GridManager receives the
 * attributes and supplies the grid rule.
 */
package com.torviria.widget.dividerline;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.evmerel.account.R;
import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;

import attrs.DividerStyleable;

import grid.GridManager;

import gridrule.GridRule;
import com.torviria.widget.recyclerview.GridRuleProvider;

/**
 * VDivider是一条分割线
 */
public class VDivider extends View implements GridRuleProvider {

    public final Context context;
    public final float mRomVersion;
    /**
     * Thickness in px on the short axis. It starts at mDefaultHeight, and afterwards only the XML
     * height attribute or setDividerHeight changes it; applyDefaults leaves it alone.
     */
    public int mDividerHeight;
    /**
     * Explicit color, where 0 means none and setViewDefaultColor falls back to mDefaultColor. A
     * fully transparent color of 0 therefore cannot be set through this field.
     */
    public int mDividerColor;
    public int mOrientation;
    /**
     * Color resource id from setDividerColors. When nonzero, it is reloaded on every refresh, so
     * the color follows the current resources.
     */
    public int mColorResId;
    public boolean mIsOverSeas = false;
    public int mDefaultColor;
    public int mDefaultHeight;
    public boolean mIsFollowColor = true;
    public int mCurrentColor;
    public int mUiMode;

    //全局主题
    public int mGlobalDrawable = 0;
    /**
     * Read once at construction. With domestic mode, it decides whether mGlobalDrawable replaces
     * the plain color.
     */
    public final boolean mApplyGlobalTheme;

    public VDivider(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters: defaults are computed first so that XML attributes can override them, and
     * refreshColor runs only after the attributes are read. defStyleAttr is not passed to super or
     * to obtainStyledAttributes.
     */
    public VDivider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        VReflectionUtils.setNightMode(this, 0);
        this.context = context;
        mIsOverSeas = VReflectionUtils.isOverSeas();
        mRomVersion = VRomVersionUtils.getMergedRomVersion(this.context);
        mUiMode = getResources().getConfiguration().uiMode;
        mApplyGlobalTheme = VGlobalThemeUtils.isApplyGlobalTheme(context);
        mGlobalDrawable = VGlobalThemeUtils.getGlobalIdentifier(context, 0, mApplyGlobalTheme, "vigour_linear_view_divider_light","drawable","vivo");

        applyDefaults();
        mDividerHeight = mDefaultHeight;
        mOrientation = LinearLayout.HORIZONTAL;

        // 属性下标：0 方向，1 颜色，2 高度
        TypedArray typedArray = context.obtainStyledAttributes(attrs, DividerStyleable.VDIVIDER, 0, 0);
        if (typedArray.hasValue(1)) {
            // The XML color replaces the default color rather than mDividerColor, so any explicit
            // color set later still wins over it.
            mDefaultColor = typedArray.getColor(1, mDefaultColor);
        }
        if (typedArray.hasValue(2)) {
            mDefaultHeight = typedArray.getDimensionPixelSize(2, mDefaultHeight);
            mDividerHeight = mDefaultHeight;
        }
        if (typedArray.hasValue(0)) {
            mOrientation = typedArray.getInt(0, LinearLayout.HORIZONTAL);
        }
        typedArray.recycle();
        refreshColor();
        VLogUtils.d("VDivider", "6.0.0.2mIsVOS=" + mIsOverSeas + " mRomVersion=" + mRomVersion);
        TorviRiaDebugUtils.setTorviRiaDebugUtils(this, "6.0.0.2");
        // Gives the same AttributeSet to GridManager, which getGridRule later queries with this
        // view.
        GridManager.getInstance().applyAttributes(this.getView(), attrs, 0, 0);
    }

    /**
     * Domestic builds split at ROM 15.0: 15.0 uses the rom15 color and height, while 14.5 uses the
     * rom13 ones. In either branch a fold device takes the fold height before the pad check is
     * tried. Overseas builds choose among three tiers, checking isGreaterThanVos6_0 and then
     * isGreaterThanVos5_0.
     */
    public void applyDefaults() {
        if (!mIsOverSeas) {
            if (mRomVersion >= 15.0f) {
                mDefaultColor = context.getResources().getColor(R.color.torviria_divider_default_rom15_0);
                mDefaultHeight = context.getResources().getDimensionPixelSize(R.dimen.torviria_divider_default_height_rom15_0);
                if (VDeviceUtils.isFold()) {
                    mDefaultHeight = context.getResources().getDimensionPixelSize(R.dimen.torviria_vdividerline_height_fold_rom15_0);
                } else if (VDeviceUtils.isPad()) {
                    mDefaultHeight = context.getResources().getDimensionPixelSize(R.dimen.torviria_vdividerline_height_pad_rom15_0);
                }
            }else {
                mDefaultColor = context.getResources().getColor(R.color.torviria_divider_default_rom13_0);
                mDefaultHeight = context.getResources().getDimensionPixelSize(R.dimen.torviria_divider_default_height_rom13_0);

                if (VDeviceUtils.isFold()) {
                    mDefaultHeight = context.getResources().getDimensionPixelSize(R.dimen.torviria_vdividerline_height_fold_rom13_0);
                } else if (VDeviceUtils.isPad()) {
                    mDefaultHeight = context.getResources().getDimensionPixelSize(R.dimen.torviria_vdividerline_height_pad_rom13_0);
                }
            }
        } else {
            if (VRomVersionUtils.isGreaterThanVos6_0(context)) {
                mDefaultColor = context.getResources().getColor(R.color.torviria_divider_default_rom15_0);
                mDefaultHeight = context.getResources().getDimensionPixelSize(R.dimen.torviria_divider_default_height_vos7_0);
            }    else if (VRomVersionUtils.isGreaterThanVos5_0(context)) {
                mDefaultColor = context.getResources().getColor(R.color.torviria_divider_default_vos6_0);
                mDefaultHeight = context.getResources().getDimensionPixelSize(R.dimen.torviria_divider_default_height_vos6_0);
            } else {
                mDefaultColor = context.getResources().getColor(R.color.torviria_divider_default_vos5_0);
                mDefaultHeight = context.getResources().getDimensionPixelSize(R.dimen.torviria_divider_default_height_vos5_0);
            }
        }
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Refreshing when the view becomes visible picks up color changes made while it was
        // hidden.
        if (visibility == VISIBLE) {
            refreshColor();
        }
    }

    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a uiMode change re-runs the defaults; other configuration changes are ignored here.
        // Because applyDefaults rewrites mDefaultColor, a color from the XML attribute gives way
        // to the resource default from this point on.
        if (mUiMode != newConfig.uiMode) {
            mUiMode = newConfig.uiMode;
            applyDefaults();
            refreshColor();
        }
    }

    /**
     * 设置Y分割线的颜色
     *
     * @param dividerColor DividerColor
     */
    @Deprecated
    public void setDividerColor(int dividerColor) {
        // mColorResId is left as it is. If setDividerColors set a resource earlier,
        // setViewDefaultColor reloads mDividerColor from that resource and this raw color is
        // replaced.
        if (mDividerColor != dividerColor) {
            mDividerColor = dividerColor;
            mCurrentColor = dividerColor;
            refreshColor();
        }
    }

    /**
     * 设置分割线颜色资源
     *
     * @param dividerColor 颜色资源id，仅使用第一个
     */
    public void setDividerColors(int... dividerColor) {
        // An empty call is ignored. Only the first id is used, and passing the current id again
        // does nothing.
        if(dividerColor.length < 1){
            return;
        }
        if (mColorResId != dividerColor[0]) {
            mColorResId = dividerColor[0];
            mDividerColor = context.getResources().getColor(dividerColor[0]);
            mCurrentColor = mDividerColor;
            refreshColor();
        }
    }

    /**
     * 分割线的高度值，单位px
     *
     * @param dividerlineHeight px值，不支持match_parent，wrap_content
     */
    public void setDividerHeight(int dividerlineHeight) {
        if (mDividerHeight != dividerlineHeight) {
            mDividerHeight = dividerlineHeight;
            requestLayout();
        }
    }

    /**
     * Orientation
     *
     * @param orientation  的方向，左右或上下
     */
    public void setOrientation(int orientation) {
        if (mOrientation != orientation) {
            mOrientation = orientation;
            requestLayout();
        }
    }

    /**
     * 设置是否启用动态取色。
     *
     * @param followColor true 启用动态取色, false 禁用动态取色
     */
    public void setFollowColor(boolean followColor) {
        // Refreshes even when the flag is unchanged, because the flag is passed to
        // setSystemColorOS4 on each refresh.
        mIsFollowColor = followColor;
        refreshColor();
    }

    /**
     * 刷新颜色状态的公共方法
     */
    public void refreshColor() {
        // Three of the callbacks below end in setViewDefaultColor. The two dynamic ones apply a
        // MY_NEUTRAL tone through VResUtils.setAlphaComponent: index 10 with 38, or index 90 with
        // 51 in the night-mode variant.
        VThemeIconUtils.setSystemColorOS4(context, mIsFollowColor, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setSystemColorByDayModeRom14(int[] colorArr) {
                setViewDefaultColor();
            }

            @Override
            public void setSystemColorNightModeRom14(int[] colorArr) {
                setViewDefaultColor();
            }

            @Override
            public void setSystemColorRom13AndLess(float version) {
                setViewDefaultColor();
            }

            @Override
            public void setViewDefaultColor() {
                // Reloading from the resource id keeps a resource-based color in step with the
                // resources for the current uiMode.
                if (mColorResId != 0) {
                    mDividerColor = context.getResources().getColor(mColorResId);
                }
                // For example, with mDividerColor still 0 on ROM 15, the rom15 default color is
                // applied.
                int toColor = mDividerColor == 0 ? mDefaultColor : mDividerColor;
                mCurrentColor = toColor;
                setBackgroundColor(toColor);
                // With a domestic build and the global theme on, the global drawable then replaces
                // the color just set, while mCurrentColor still holds that color.
                if (!mIsOverSeas && mApplyGlobalTheme){
                    setBackground(VResUtils.getDrawable(context, mGlobalDrawable));
                }
            }

            @Override
            public void setMyDynamicColor() {
                mCurrentColor = VResUtils.setAlphaComponent(VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_10),38);
                setBackgroundColor(mCurrentColor);
            }

            @Override
            public void setMyDynamicColorNightMode() {
                mCurrentColor = VResUtils.setAlphaComponent(VThemeIconUtils.getMyDynamicColorByType(getContext(), VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_90),51);
                setBackgroundColor(mCurrentColor);
            }
        });
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Horizontal: width is the size from the parent's spec and height is mDividerHeight, so a
        // 1080 px offer with height 2 gives 1080x2. Vertical swaps the two axes. The spec mode is
        // ignored, so an unspecified spec can yield a size of 0.
        if (mOrientation == LinearLayout.HORIZONTAL) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), mDividerHeight);
        } else {
            setMeasuredDimension(mDividerHeight, MeasureSpec.getSize(heightMeasureSpec));
        }
    }

    @Override
    public GridRule getGridRule() {
        return GridManager.getInstance().getRule(getView());
    }

    /**
     * Returns this view, which serves as the key for GridManager attribute and rule lookups.
     */
    public View getView() {
        return this;
    }
}
