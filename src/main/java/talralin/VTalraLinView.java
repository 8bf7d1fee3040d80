/*
 * A LinearLayout-based menu bar that manages its rounded background, blur material, stroke colors,
 * bottom padding and grid breakpoint widths from a layout type field, where type 0 rounds all four
 * corners and type 1 only the top two. Setters for corner radii, stroke flag, blur flags, content
 * type and UI mode store their value and then rebuild the rounded drawable or re-request blur
 * through refreshBlurBackground. The blur callback either applies the given background or makes
 * the rounded drawable's fill transparent while tuning its stroke alpha. Theme color hooks compute
 * fill and stroke colors and pass them to tintDefaultBgColor, which also ends in a blur refresh.
 * Breakpoint changes arrive through onBreakPointChange, which derives the float width, the
 * horizontal margin and the per-item width. Shared state includes talraLinType, both corner radii,
 * the lazily created blurParams and the last blur result.
 */
package talralin;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Choreographer;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evmerel.account.R;
import com.torviria.core.utils.G2CornerUtil;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VCollectionUtils;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VFeatureUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VNavigationBarUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VRoundedCornerDrawable;
import com.torviria.core.utils.VStringUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import blur.BlurListener;
import blur.BlurMaterial;
import blur.BlurParams;

import grid.layout.BreakPoint;
import grid.layout.BreakPointListener;
import grid.layout.GridOp;

import gridrule.GridRule;
import gridrule.GridRuleBinder;

import com.torviria.widget.popup.VListPopupWindow;
import com.torviria.widget.vlinearmenu.VTalraLinItem;
import com.torviria.widget.vlinearmenu.ViewAnimationManager;

import menu.MenuItemImpl;
import menu.ViewColorListener;


import ui.grid.IndentController;
import ui.grid.ResponsiveState;

/**
 * Acts as its own breakpoint listener (getBreakPointChangeListener returns this) and its own frame
 * callback, which onGlobalLayout schedules.
 */
public final class VTalraLinView extends LinearLayout implements VThemeIconUtils.ISystemColorRom14, Choreographer.FrameCallback, ViewTreeObserver.OnGlobalLayoutListener, GridRuleBinder, BreakPointListener, ViewColorListener {

    private static final String TAG = "VTalraLinView";

    static {
        VRomVersionUtils.isOverSeas();
    }

    /**
     * Appears in the insets log as avoidanceBar; changing it requests a new layout.
     */
    public boolean adapterSystemNavigationBar;
    /**
     * When true, refreshBlurBackground treats a custom background as blur-capable, so blur is
     * requested as for the default background.
     */
    public boolean suportCustomBackgroundBlur;
    public boolean viewBlurEnabled;
    public int materialUIMode;
    public BlurParams blurParams;
    /**
     * Result of the most recent blur callback; setVTalraLinViewBlureAlpha writes the new alpha
     * into blurParams only while this is true.
     */
    public boolean blurSuccess;
    /**
     * 0 selects floatCornerRadius with all corners rounded and a stroke flag default of 0; 1
     * selects imersiveCornerRadius with square bottom corners and a default of 11.
     */
    public int talraLinType;
    public int dimLayerEndColor;
    public boolean fitSystemBarHeight;

    public boolean useLandStyleWhenLandscape;
    public Drawable popupMenuBackground;

    public boolean cardStyle;
    public int backgroundResId;

    /**
     * Visibility passed to the latest onVisibilityChanged call, which can differ from
     * getVisibility when the change came from an ancestor.
     */
    public int dispatchVisibility;

    public Drawable customBackground;

    public int floatCornerRadius;
    public int imersiveCornerRadius;
    /**
     * -1 means no flag was chosen, per its getter's comment; initRoundRect and tintDefaultBgColor
     * then pick a default from talraLinType.
     */
    public int hideStrokeFlag;

    public int mItemTextMaxDisplayWidth;
    public int maxItemCount;
    public int itemLayoutUIMode;
    public int maxFontLevel;
    public int menuSelectedChoiceMode;
    public int mItemMinWidth;
    public int mImmersiveWidth;
    public boolean mSupportAutoAdjustItemWidth;
    public int mFloatWidth;
    /**
     * Level from the last non-null breakpoint; onBreakPointChange handles levels 1, 2, 4 and 8.
     */
    public int mCurBreakPointLevel;

    @Override
    public final void bindGridRule(GridRule rule) {
        // The listener is set on the rule before the rule is handed to the grid container, so
        // breakpoint callbacks from that binding reach this view.
        rule.setBreakPointListener(getBreakPointChangeListener());
        getGridContainer().bindGridRule(rule);
        TextUtils.equals(rule.scope, "component");
    }

    public ResponsiveState getResponsiveState() {
        return null;
    }

    private int getAdaptiveGridWidth() {
        throw null;
    }

    public void setHoverEffect(final Object object) {
        throw null;
    }

    public void setHoverEffectEnable(boolean enable) {
        throw null;
    }

    protected VTalraLinView() {
        super(null);
    }

    private Rect getScreenWidhtHeight() {
        throw null;
    }

    private void setMoreBtnWidth(int moreBtnWidth) {
    }

    private void setFloatMarginHorizontal(int marginHorizontal) {
    }

    @Deprecated
    public void setMode(int mode) {
        setItemLayoutUIMode(mode);
    }

    /**
     * 文字最大显示宽度
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setItemTextMaxDisplayWidth(int itemTextMaxDisplayWidth) {
        // Equal values return early so an unchanged width causes no rework.
        if (mItemTextMaxDisplayWidth == itemTextMaxDisplayWidth) {
            return;
        }
        // The new width is stored only when isDomesticStyle16 reports true; otherwise the field
        // keeps its old value.
        if (VRomVersionUtils.isDomesticStyle16(getContext())) {
            mItemTextMaxDisplayWidth = itemTextMaxDisplayWidth;
            throw null;
        }
    }

    public int getItemTextMaxDisplayWidth() {
        return mItemTextMaxDisplayWidth;
    }

    public void setShowAnimationListener(ViewAnimationManager.ShowAnimationListener listener) {
    }

    /**
     * 是否开启自动调整菜单项的宽度。
     */
    public void setSupportAutoAdjustItemWidth(boolean supportAutoAdjustItemWidth) {
        // Same guard pattern as the text width setter: an equal value returns early, and the flag
        // is stored only under the style-16 check.
        if (mSupportAutoAdjustItemWidth == supportAutoAdjustItemWidth) {
            return;
        }
        if (VRomVersionUtils.isDomesticStyle16(getContext())) {
            mSupportAutoAdjustItemWidth = supportAutoAdjustItemWidth;
            throw null;
        }
    }

    public void setShowPopItemIcon(boolean enable) {
    }

    public void setUpdateShadowByAnimationUpdate(boolean updateShadowByAnimationUpdate) {
    }

    public long getRefreshShadowDelay() {
        return 0L;
    }

    public void setNightModeFollowConfigurationChange(boolean followConfigurationChange) {
    }

    public void setMoreBtnClickListener(View.OnClickListener listener) {
        VLogUtils.e(TAG, "setMoreBtnClickListener mMoreBtnContainer is null. ");
    }

    public void setMoreBtnSelected(boolean selected) {
        VLogUtils.e(TAG, "setMoreBtnEnabled mMoreBtnContainer is null. ");
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setMenuItemMinWidth(int minWidth) {
        if (mItemMinWidth != minWidth) {
            mItemMinWidth = minWidth;
            throw null;
        }
    }

    public int getCurBreakPointLevel() {
        return mCurBreakPointLevel;
    }

    public int getDispatchVisibility() {
        return dispatchVisibility;
    }

    public int getContentLayoutContainerVisibility() {
        throw null;
    }

    public int getContentLayoutVisibility() {
        throw null;
    }

    public void setContentLayoutContainerVisibility(int visibility) {
        VViewUtils.setVisibility(null, visibility);
    }

    public void setContentLayoutVisibility(int visibility) {
        VViewUtils.setVisibility(null, visibility);
    }

    public RecyclerView getRecyclerView() {
        return null;
    }

    public ViewGroup getRecyclerViewContainer() {
        return null;
    }

    @Deprecated
    public List<VTalraLinItem> getListMenu() {
        return null;
    }

    public List<VTalraLinItem> getListMenuNew() {
        return new ArrayList<>();
    }

    public final void initRoundRect() {
        // Only the default background is reshaped: its resource id must match the rom13_5 drawable
        // and no custom background may be set, so custom backgrounds keep their own shape.
        if (!isDefaultBackground()) {
            return;
        }
        Drawable background = VViewUtils.getRoundDrawable(getBackground());
        VRoundedCornerDrawable roundDrawable;
        // The background is unwrapped with getRoundDrawable; anything that is not a
        // VRoundedCornerDrawable leaves the background untouched.
        if (!(background instanceof VRoundedCornerDrawable)) {
            roundDrawable = null;
        } else {
            roundDrawable = (VRoundedCornerDrawable) background;
        }
        if (roundDrawable == null) {
            return;
        }
        int radius;
        float topRadius;
        float bottomRadius;
        // Example: type 0 with floatCornerRadius 24 rounds all four corners by 24; type 1 with
        // imersiveCornerRadius 16 gives top corners 16 and bottom corners 0.
        if (talraLinType == 0) {
            radius = floatCornerRadius;
            topRadius = radius;
            bottomRadius = topRadius;
        } else {
            radius = imersiveCornerRadius;
            topRadius = radius;
            bottomRadius = 0.0f;
        }
        VViewUtils.setCornerRadii(roundDrawable, topRadius, topRadius, bottomRadius, bottomRadius);
        VLogUtils.d(TAG, "initRoundRect, getHideStrokeFlag() = " + getHideStrokeFlag());
        // An unset flag (-1) falls back to 0 for type 0 and 11 otherwise; any explicitly set flag
        // is used as is.
        if (getHideStrokeFlag() == -1) {
            roundDrawable.setHideStrokeFlag(talraLinType == 0 ? 0 : 11);
        } else {
            roundDrawable.setHideStrokeFlag(getHideStrokeFlag());
        }
        setBackgroundFinal(roundDrawable);
        // Each corner's G2 flag is derived from its radius being above 0, so the square bottom
        // corners of type 1 get no G2 curve.
        G2CornerUtil.setViewG2Corner(null, radius, topRadius > 0,
                topRadius > 0, bottomRadius > 0, bottomRadius > 0);
        // Blur is requested again so the blur material picks up the radii just applied.
        refreshBlurBackground(getBackground());
    }

    @Deprecated
    public void setCornerRadius(int cornerRadius) {
        setFloatCornerRadius(cornerRadius);
    }

    public void setFloatCornerRadius(int floatCornerRadius) {
        // An equal radius returns early, avoiding a drawable rebuild and a new blur request.
        if (this.floatCornerRadius == floatCornerRadius) {
            return;
        }
        this.floatCornerRadius = floatCornerRadius;
        initRoundRect();
    }

    public void setImersiveCornerRadius(int imersiveCornerRadius) {
        if (this.imersiveCornerRadius == imersiveCornerRadius) {
            return;
        }
        this.imersiveCornerRadius = imersiveCornerRadius;
        initRoundRect();
    }

    /**
     * 设置边线所显示的模式 {@link VRoundedCornerDrawable.StrokeHideFlag}
     *
     */
    public void setHideStrokeFlag(@VRoundedCornerDrawable.StrokeHideFlag int hideStrokeFlag) {
        this.hideStrokeFlag = hideStrokeFlag;
        VLogUtils.d(TAG, "setHideStrokeFlag:" + hideStrokeFlag);
    }

    /**
     * 返回设置的边线flag值。-1为不设置
     *
     */
    public int getHideStrokeFlag() {
        return hideStrokeFlag;
    }

    public View getView() {
        return this;
    }

    @Override
    public void setBackgroundResource(int resid) {
        // The id is recorded before the super call so isDefaultBackground can compare it with the
        // default drawable.
        backgroundResId = resid;
        super.setBackgroundResource(resid);
    }

    @Override
    public Drawable getBackground() {
        return null;
    }

    @Override
    public void setBackground(Drawable background) {
        // The drawable goes through the blur request; it is applied only from the blur callback,
        // when blur fails.
        refreshBlurBackground(background);
    }

    public void setCustomTalraLinViewBackground(Drawable drawable) {
        // A non-null custom drawable makes isDefaultBackground false, so initRoundRect,
        // updateStrokeColor and tintDefaultBgColor stop changing the background.
        customBackground = drawable;
        refreshBlurBackground(drawable);
    }

    private void setBackgroundFinal(Drawable background) {
        super.setBackground(null);
    }

    public final boolean isDefaultBackground() {
        // Both conditions must hold: the last resource id set is the rom13_5 menu background, and
        // no custom drawable is stored.
        return backgroundResId == R.drawable.torviria_vlinearmenu_background_rom13_5 && customBackground == null;
    }

    /**
     *
     * @param background 设置的背景
     */
    public final void refreshBlurBackground(Drawable background) {
        // Type 0 passes 1 to setBlurEffect and any other type passes 0.
        int blurNum = talraLinType == 0 ? 1 : 0;
        BlurMaterial blurMaterial;
        if (talraLinType == 0) {
            // The floating form builds its material from one radius; the other form passes
            // imersiveCornerRadius twice.
            blurMaterial = new BlurMaterial(floatCornerRadius);
        } else {
            blurMaterial = new BlurMaterial(imersiveCornerRadius, imersiveCornerRadius);
        }
        // The material is stored in the shared params before the request, so the callback reads
        // the alpha from the same object.
        getBlurParams().material = blurMaterial;
        // Blur counts as backed by a background when the default one is in use or custom blur is
        // enabled; its negation is passed to setBlurEffect.
        boolean hasBlurBackground = isDefaultBackground() || suportCustomBackgroundBlur;
        // The previous material is cleared before the new effect is set, so successive refreshes
        // do not stack materials.
        VBlurUtils.clearMaterial(null);
        VBlurUtils.setBlurEffect(null, blurNum, getBlurParams(),
                false, viewBlurEnabled, false, !hasBlurBackground, getMaterialUIMode(), 1, new BlurListener() {
                    @Override
                    public void onBlurResult(boolean blurSuccess) {
                        logBlurState(background, "refreshBlurBackground");
                        VTalraLinView.this.blurSuccess = blurSuccess;
                        // On failure, the drawable passed to refreshBlurBackground is applied
                        // unchanged, so the bar keeps an opaque background.
                        if (!blurSuccess) {
                            setBackgroundFinal(background);
                        } else {
                            float alpha = getBlurParams().alpha;
                            float strokeAlpha = 1.0f;
                            // A negative alpha in the params is treated as fully opaque (1.0).
                            if (alpha < 0) {
                                alpha = 1.0f;
                            }
                            // Only type 1 ties the stroke to the blur alpha; for example, alpha
                            // 0.6 gives a stroke alpha of 0.6, while type 0 keeps 1.0.
                            if (getTalraLinType() == 1) {
                                strokeAlpha = Math.min(1, alpha);
                            }
                            boolean hasDrawStroke = false;
                            Drawable roundDrawable = VViewUtils.getRoundDrawable(getBackground());
                            if (roundDrawable instanceof VRoundedCornerDrawable) {
                                hasDrawStroke = true;
                                ((VRoundedCornerDrawable) roundDrawable).setSolidAlphaPlus(0);
                                // The drawable is fetched again after the fill change; if it is no
                                // longer a rounded drawable, hasDrawStroke is reset to false.
                                roundDrawable = VViewUtils.getRoundDrawable(getBackground());
                                if (roundDrawable instanceof VRoundedCornerDrawable) {
                                    if (strokeAlpha >= 0) {
                                        ((VRoundedCornerDrawable) roundDrawable).setStrokeAlphaPlus(strokeAlpha);
                                    }
                                } else {
                                    hasDrawStroke = false;
                                }
                            }
                            VLogUtils.d(TAG, "refreshBlurBackground, isSuccess =" + hasDrawStroke);
                            // With no rounded drawable to keep, a transparent ColorDrawable is
                            // applied so that nothing opaque covers the blur.
                            if (!hasDrawStroke) {
                                setBackgroundFinal(new ColorDrawable(Color.TRANSPARENT));
                            }
                        }
                    }
                });
    }

    public final void logBlurState(Drawable background, String method) {
        // Returns before building the string when debug logging is off, so normal runs pay no
        // cost.
        if (!VLogUtils.sIsDebugOn) {
            return;
        }
        StringBuffer sb = new StringBuffer();
        sb.append("isBlurSuccess  = " + blurSuccess + ";");
        sb.append("isViewBlurEnabled  = " + viewBlurEnabled + ";");
        sb.append("isApplyGlobalTheme  = false;");
        sb.append("isSuportCustomBackgroundBlur  = " + suportCustomBackgroundBlur + ";");
        sb.append("background  = " + VStringUtils.getObjectSimpleName(background) + ";");
        sb.append("blurAlpha  = " + getBlurParams().alpha + ";");
        if (background instanceof VRoundedCornerDrawable) {
            VRoundedCornerDrawable drawable = (VRoundedCornerDrawable) background;
            sb.append("strokeAlpha  = " + drawable.getStrokeAlphaPlus() + ";");
            sb.append("strokeHideFlag  = " + drawable.getHideStrokeFlag() + ";");
            sb.append("strokeWidth  = " + drawable.getStrokeWidth() + ";");
            // Only the default state colors of the stroke and fill lists are logged, in hex.
            sb.append("strokeColor  = " + Integer.toHexString(drawable.getStrokeColor().getDefaultColor()) + ";");
            sb.append("solidColor  = " + Integer.toHexString(drawable.getSolidColor().getDefaultColor()) + ";");
        }
        VLogUtils.d(TAG, method + ": sb = " + sb);
    }

    public void setVTalraLinViewBlureAlpha(float alpha) {
        // The floating type ignores the requested value and always uses alpha 1.0.
        if (getTalraLinType() == 0) {
            alpha = 1.0f;
        }
        // The equality check runs after that coercion, so repeated calls for type 0 return here
        // once alpha is already 1.0.
        if (getBlurParams().alpha == alpha) {
            return;
        }
        // The params and material alpha change only after a successful blur; the stroke alpha
        // below is updated either way.
        if (blurSuccess) {
            getBlurParams().alpha = alpha;
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d("VBlurUtils", "setBlurAlpha:" + alpha);
            }
            VBlurUtils.setMaterialAlpha(null, alpha);
        }
        logBlurState(getBackground(), "setVTalraLinViewBlureAlpha");
        Drawable roundDrawable = VViewUtils.getRoundDrawable(getBackground());
        if (roundDrawable instanceof VRoundedCornerDrawable) {
            // A negative alpha leaves the stroke alpha unchanged.
            if (alpha >= 0) {
                ((VRoundedCornerDrawable) roundDrawable).setStrokeAlphaPlus(alpha);
            }
        }
    }

    /**
     * 设置模糊类型
     *
     */
    public void setVTalraLinViewBlureContentType(int contentType) {
        // The content type is stored before the refresh so the new blur request uses it.
        getBlurParams().setContentType(contentType);
        refreshBlurBackground(getBackground());
    }

    public BlurParams getBlurParams() {
        // Created on first use; the blur code here reads the params through this getter, so it
        // never sees null.
        if (blurParams == null) {
            blurParams = new BlurParams();
        }
        return blurParams;
    }

    public void setViewBlurEnabled(boolean viewBlurEnabled) {
        this.viewBlurEnabled = viewBlurEnabled;
        // Disabling blur restores full fill alpha so the background is opaque again; enabling it
        // changes nothing until the next blur result.
        if (!viewBlurEnabled) {
            Drawable roundDrawable = VViewUtils.getRoundDrawable(getBackground());
            if (roundDrawable instanceof VRoundedCornerDrawable) {
                ((VRoundedCornerDrawable) roundDrawable).setSolidAlphaPlus(1);
                VViewUtils.getRoundDrawable(getBackground());
            }
        }
        // Stroke colors are recomputed after the fill alpha change; that method returns early
        // unless the default background is in use.
        updateStrokeColor();
    }

    public void setCardStyle(boolean cardStyle) {
        // Only the flag is stored; it affects colors on the next setMyDynamicColor call.
        if (this.cardStyle == cardStyle) {
            return;
        }
        this.cardStyle = cardStyle;
    }

    public ViewAnimationManager getViewAnimationMananger() {
        return null;
    }

    /**
     * 设置是否支持自定义背景模糊。
     *
     *  这里的自定义背景模糊，是指{@link #setCustomTalraLinViewBackground(Drawable)}设置的背景<br/>
     *  <p/>
     */
    public void setSuportCustomBackgroundBlur(boolean suportCustomBackgroundBlur) {
        // An unchanged flag returns early; a change re-requests blur because it alters the
        // hasBlurBackground decision.
        if (suportCustomBackgroundBlur == this.suportCustomBackgroundBlur) {
            return;
        }
        this.suportCustomBackgroundBlur = suportCustomBackgroundBlur;
        refreshBlurBackground(getBackground());
    }

    /**
     * Gets the popup window.
     *
     */
    public VListPopupWindow getPopupWindow() {
        return null;
    }

    public void setPopupMenuBackground(Drawable drawable) {
        popupMenuBackground = drawable;
    }

    public float getRomVersion() {
        return 0.0f;
    }

    public void setCustomBottomPadding(int customBottomPadding) {
        this.customBottomPadding = customBottomPadding;
    }

    /**
     * 额外增加的底部内边距。
     *
     */
    public int customBottomPadding;


    public void setAdapterSystemBavigationBar(boolean adapterSystemBavigationBar) {
        // A new layout is requested so that the new value is used on the next pass.
        this.adapterSystemNavigationBar = adapterSystemBavigationBar;
        requestLayout();

    }

    public void setFitSystemBarHeight(boolean enable) {
        this.fitSystemBarHeight = enable;
        // Disabling only needs a relayout; enabling re-dispatches the root's current insets so
        // that onApplyWindowInsets runs again with them.
        if (!enable) {
            requestLayout();
        } else {
            View parentView = getRootView();
            if (parentView != null) {
                WindowInsetsCompat rootWindowInsetsCompat = ViewCompat.getRootWindowInsets(parentView);
                // The root insets are null when the view is not attached, and then nothing is
                // dispatched.
                if (rootWindowInsetsCompat != null) {
                    ViewCompat.dispatchApplyWindowInsets(parentView, rootWindowInsetsCompat);
                }
            }
        }
    }

    public void setTalraLinType(int type) {
        // When isGreaterThanVos6_0 reports true, a requested type 0 is stored as type 1.
        if (VRomVersionUtils.isGreaterThanVos6_0(getContext()) && type == 0) {
            type = 1;
        }
        this.talraLinType = type;
        throw null;
    }

    public int getTalraLinType() {
        return talraLinType;
    }

    public void setItemSpace(int spaceSize) {
        requestLayout();
    }

    public void setDimLayerEndColor(int dimLayerEndColor) {
        this.dimLayerEndColor = dimLayerEndColor;
        VResUtils.getColor(null, dimLayerEndColor);
    }

    public void setMenuIconTint(ColorStateList list) {
        VCollectionUtils.isEmpty((Collection) null);
    }

    public void setMenuTitleTint(ColorStateList list) {
        VCollectionUtils.isEmpty((Collection) null);
    }

    public void setMaxFontLevel(int maxFontLevel) {
        this.maxFontLevel = maxFontLevel;
        VCollectionUtils.isEmpty((Collection) null);
    }

    public int getMaxItemCount() {
        return maxItemCount;
    }

    public void setMaxItems(int maxItemCount) {
        if (this.maxItemCount == maxItemCount) {
            return;
        }
        this.maxItemCount = maxItemCount;
        throw null;
    }

    @Override
    public IndentController getGridContainer() {
        return null;
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        initRoundRect();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        throw null;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        VViewUtils.setClipChildrenClipToPadding(getParent(), false);
        VViewUtils.setClipChildrenClipToPadding(this, false);
        VViewUtils.setClipChildrenClipToPadding(null, false);
        throw null;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(WindowInsets insets) {
        WindowInsets windowInsets = super.onApplyWindowInsets(insets);
        StringBuffer sb = new StringBuffer();
        sb.append("fitSystemBarHeight  = " + fitSystemBarHeight + ";");
        sb.append("avoidanceBar  = " + adapterSystemNavigationBar + ";");
        sb.append("talraLinType  = " + talraLinType + ";");
        int sdkInt = Build.VERSION.SDK_INT;
        sb.append("SDK_INT  = " + sdkInt + ";");
        sb.append("curRect  = null;");
        Rect toRect = new Rect();
        // Insets are read per API level: 30 and above use only navigation bar insets; 29 reads the
        // system window Insets object; below 29 reads the four per-side getters.
        if (sdkInt < 30) {
            if (sdkInt >= 29) {
                Insets systemWindowInsets = windowInsets.getSystemWindowInsets();
                toRect.set(systemWindowInsets.left, systemWindowInsets.top, systemWindowInsets.right,
                        systemWindowInsets.bottom);
            } else {
                toRect.set(windowInsets.getSystemWindowInsetLeft(), windowInsets.getSystemWindowInsetTop(),
                        windowInsets.getSystemWindowInsetRight(), windowInsets.getSystemWindowInsetBottom());
            }
        } else {
            Insets navigationBarInsets = windowInsets.getInsets(WindowInsets.Type.navigationBars());
            toRect.set(navigationBarInsets.left, navigationBarInsets.top, navigationBarInsets.right,
                    navigationBarInsets.bottom);
        }
        VLogUtils.i(TAG, "onApplyWindowInsets: sb = " + sb.append("toRect  = " + toRect + ";"));
        throw null;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int minHeight = getSuggestedMinimumHeight();
        VNavigationBarUtils.getGestureMode(null);
        if (fitSystemBarHeight) {
            throw null;
        }
        int btmPaddingAdd = customBottomPadding;
        // The minimum height grows by the extra padding; for example, a suggested minimum of 56
        // plus customBottomPadding 12 gives 68.
        int minHeightReal = minHeight + btmPaddingAdd;
        // Type 1 clears this view's own bottom padding; every other type puts customBottomPadding
        // on this view.
        if (talraLinType == 1) {
            VViewUtils.setPaddingRelative(this, getPaddingStart(), getPaddingTop(), getPaddingEnd(), 0);
            VViewUtils.setPaddingRelative(null, getPaddingStart(), getPaddingTop(), getPaddingEnd(), btmPaddingAdd);
        } else {
            VViewUtils.setPaddingRelative(this, getPaddingStart(), getPaddingTop(), getPaddingEnd(), btmPaddingAdd);
            VViewUtils.setPaddingRelative(null, getPaddingStart(), getPaddingTop(), getPaddingEnd(), 0);
        }

        // The parent's measure mode is kept and only the size is raised to the minimum; for
        // example, AT_MOST 40 with a minimum of 68 becomes AT_MOST 68.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Math.max(MeasureSpec.getSize(heightMeasureSpec), minHeightReal), MeasureSpec.getMode(heightMeasureSpec)));
        filterBreakPoint(ViewGroup.LayoutParams.WRAP_CONTENT, null, null, null);
        throw null;
    }

    @Override
    public final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The visibility is recorded for getDispatchVisibility before the debug log reads it.
        dispatchVisibility = visibility;
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.i(TAG, hashCode() + "-onVisibilityChanged: changedView = " + changedView
                    + "; dispatchVisibility = " + dispatchVisibility + ";curView = " + getVisibility());
        }
        logResetElevationShadow();
    }

    public void setUseLandStyleWhenOrientationLand(boolean use) {
        if (useLandStyleWhenLandscape != use) {
            this.useLandStyleWhenLandscape = use;
            throw null;
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
        throw null;
    }

    @Override
    public final void onGlobalLayout() {
        // Each global layout posts this view as a frame callback after getRefreshShadowDelay (0
        // here), so doFrame runs on a later frame.
        Choreographer.getInstance().postFrameCallbackDelayed(this, getRefreshShadowDelay());
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        logResetElevationShadow();
    }

    public final void logResetElevationShadow() {
        if (VLogUtils.sIsDebugOn) {
            // Index 1 of a fresh stack trace is this method's caller, so the log names the method
            // that triggered it.
            VLogUtils.d(TAG, this.hashCode() + "-" + "resetElevationShadow: mRecyclerViewContainer = "
                    + null + ";isAttachedToWindow = " + isAttachedToWindow() + ";getDispatchVisibility = "
                    + getDispatchVisibility() + ";" + new Exception().getStackTrace()[1].getMethodName());
        }
    }

    @Override
    public final void setMyDynamicColor() {
        int colorSurfaceContainerHigh = VThemeIconUtils.getMyDynamicColorByType(null, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_10);
        int textColorPrimary = VThemeIconUtils.getMyDynamicColorByType(null, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_99);
        int colorSurfaceContainer = VThemeIconUtils.getMyDynamicColorByType(null, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_95);
        // The stroke uses neutral index 10 at 15% alpha; the fill uses neutral index 99, switched
        // to index 95 when card style is on, no global theme applies and the domestic style-15
        // check passes.
        int subColor = VViewUtils.colorPlusAlpha(colorSurfaceContainerHigh, 0.15f);
        if ((cardStyle && !VGlobalThemeUtils.isApplyGlobalTheme(null) && VRomVersionUtils.isDomesticStyle15(getContext()))) {
            textColorPrimary = colorSurfaceContainer;
        }
        tintDefaultBgColor(textColorPrimary, subColor);
    }

    @Override
    public final void setMyDynamicColorNightMode() {
        VThemeIconUtils.getMyDynamicColorByType(null, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_90);
        int colorSurfaceDim = VResUtils.getColor(getContext(), MenuThemeColorUtils.getThemeColorKey(this));
        // In night mode the fill comes from the theme color key resource and the stroke from
        // neutral index 90 at 20% alpha.
        int themeColor = VViewUtils.colorPlusAlpha(VThemeIconUtils.getMyDynamicColorByType(null,
                VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_90), 0.2f);
        tintDefaultBgColor(colorSurfaceDim, themeColor);
        VResUtils.getColor(null, dimLayerEndColor);
    }

    /**
     * 主动调度，设置默认颜色
     */
    @Override
    public final void setViewDefaultColor() {
        // Reapplies the resource-based stroke colors and the stored dim color without a dynamic
        // palette.
        updateStrokeColor();
        setDimLayerEndColor(dimLayerEndColor);
    }

    public final void updateStrokeColor() {
        // Both guards must pass: the default background is in use and getBackground returns a
        // drawable.
        if (!isDefaultBackground()) {
            return;
        }
        if (getBackground() == null) {
            return;
        }
        ResponsiveState responsiveState = getResponsiveState();
        float currentVosVersion = getRomVersion();
        int defaultColor = R.color.torviria_vlinearmenu_background_stroke_color_rom13_5;
        boolean isApplyGlobalTheme = VGlobalThemeUtils.isApplyGlobalTheme(null);
        // The color is chosen by precedence: the overseas merge ROM check picks the vos6_0 or
        // vos5_0 color; otherwise responsive type 2 picks a tablet color; otherwise, with no
        // global theme or on overseas builds, style 16 picks rom16_0 and ROM 5.0 or later picks
        // rom15_0; if none of these applies, rom13_5 is kept.
        if (VDeviceUtils.isAarOverSeasMergeRom(currentVosVersion)) {
            defaultColor = VRomVersionUtils.isGreaterThanVos5_0(getContext()) ?
                    R.color.torviria_vlinearmenu_background_stroke_color_vos6_0 :
                    R.color.torviria_vlinearmenu_background_stroke_color_vos5_0;
        } else if (responsiveState != null && responsiveState.type == 2) {
            defaultColor = VRomVersionUtils.isRomLessThanOS5_0(currentVosVersion) ?
                    R.color.torviria_vlinearmenu_tabletpad_background_stroke_color_rom13_5 :
                    R.color.torviria_vlinearmenu_tabletpad_background_stroke_color_rom15_0;
        } else if (!isApplyGlobalTheme || VDeviceUtils.isAarOverSeas()) {
            if (VRomVersionUtils.isDomesticStyle16(null)) {
                defaultColor = R.color.torviria_vlinearmenu_background_stroke_color_rom16_0;
            } else if (!VRomVersionUtils.isRomLessThanOS5_0(currentVosVersion)) {
                defaultColor = R.color.torviria_vlinearmenu_background_stroke_color_rom15_0;
            }
        }
        // The fill color comes from the theme color key resource, and the stroke color from the
        // resource chosen above.
        tintDefaultBgColor(VResUtils.getColor(null, MenuThemeColorUtils.getThemeColorKey(this)),
                VResUtils.getColor(null, defaultColor));
    }

    public final void tintDefaultBgColor(int bgColor, int strokeColor) {
        if (!isDefaultBackground()) {
            return;
        }
        Drawable drawable = VViewUtils.getRoundDrawable(getBackground());
        VRoundedCornerDrawable roundDrawable;
        if (!(drawable instanceof VRoundedCornerDrawable)) {
            roundDrawable = null;
        } else {
            roundDrawable = (VRoundedCornerDrawable) drawable;
        }
        if (roundDrawable == null) {
            return;
        }
        // The drawable's current stroke width is kept; only the fill and stroke colors change.
        VViewUtils.setRoundDrawableColor(roundDrawable, bgColor, roundDrawable.getStrokeWidth(), strokeColor);
        VLogUtils.d(TAG, "tintDefaultBgColor, getHideStrokeFlag() = " + getHideStrokeFlag());
        // The stroke flag defaults follow the same rules as in initRoundRect.
        if (getHideStrokeFlag() == -1) {
            roundDrawable.setHideStrokeFlag(talraLinType == 0 ? 0 : 11);
        } else {
            roundDrawable.setHideStrokeFlag(getHideStrokeFlag());
        }
        setBackgroundFinal(roundDrawable);
        // Blur is requested again so that a successful result can set the retinted fill's alpha
        // back to 0.
        refreshBlurBackground(getBackground());
    }

    /**
     * Set the material UI mode.
     *
     * @param mode The mode to set.
     */
    public void setMaterialUIMode(int mode) {
        // An unchanged mode returns early; a new mode is passed to setBlurEffect on the refresh.
        if (materialUIMode == mode) {
            return;
        }
        materialUIMode = mode;
        refreshBlurBackground(getBackground());
    }

    public int getMaterialUIMode() {
        return materialUIMode;
    }


    @Override
    public final void onBreakPointChange(GridOp gridOp) {
        BreakPoint breakPoint = gridOp.breakPoint;
        // Ops without a breakpoint are ignored, and all width fields keep their old values.
        if (breakPoint == null) {
            return;
        }
        mCurBreakPointLevel = breakPoint.level;
        // The measured width is used, so it is 0 before the first measure pass, and the guards
        // below then skip the item width.
        int vTalraLinViewWidth = getMeasuredWidth();
        mImmersiveWidth = vTalraLinViewWidth;
        int marginHorizontal = 0;

        int mTempWidth = 0;

        // Levels 1 and 2 subtract the breakpoint margin on both sides; for example, width 1080 and
        // a 72px margin give a float width of 936 and a margin of 72.
        if (mCurBreakPointLevel == 1) {
            int columnWidthPx = VResUtils.dp2Px(gridOp.breakPoint.margin);
            mTempWidth = vTalraLinViewWidth - 2 * columnWidthPx;
            mFloatWidth = mTempWidth;
            marginHorizontal = columnWidthPx;
        } else if (mCurBreakPointLevel == 2) {
            int columnWidthPx = VResUtils.dp2Px(gridOp.breakPoint.margin);
            mTempWidth = vTalraLinViewWidth - 2 * columnWidthPx;
            mFloatWidth = mTempWidth;
            marginHorizontal = columnWidthPx;
        } else if (mCurBreakPointLevel == 4) {
            VResUtils.getDimensionPixelSize(getContext(), R.dimen.torviria_vlinearmenu_float_min_margin_horizontal_rom16_0);
            throw null;
        } else if (mCurBreakPointLevel == 8) {
            mTempWidth = VResUtils.getDimensionPixelSize(getContext(), R.dimen.torviria_large_vlinearmenu_width_rom16_0);
            mFloatWidth = mTempWidth;
            marginHorizontal = (vTalraLinViewWidth - mTempWidth) / 2;
        }
        // Levels not handled above pass a margin of 0 and keep the previous mFloatWidth.
        setFloatMarginHorizontal(marginHorizontal);

        if (talraLinType == 0) {
            // 浮起形态下，做相应的处理
            if (talraLinType == 0 && mFloatWidth > 0) {
                int maxItemCount = getMaxItemCount();
                if (maxItemCount > 0) {
                    // Integer division spreads the float width over the item count, so 936 over 5
                    // items gives 187; the count check avoids dividing by zero.
                    int moreBtnWidth = mFloatWidth / maxItemCount;
                    setMoreBtnWidth(moreBtnWidth);
                }
            }
        } else if (talraLinType == 1) {
            // 嵌入底部形态下
            if (mImmersiveWidth > 0) {
                int maxItemCount = getMaxItemCount();
                if (maxItemCount > 0) {
                    // The embedded form divides the full measured width instead of the float
                    // width.
                    int moreBtnWidth = mImmersiveWidth / maxItemCount;
                    setMoreBtnWidth(moreBtnWidth);
                }
            }
        }

        StringBuilder sb = new StringBuilder();
        sb.append("onBreakPointChange: mCurBreakPointLevel=" + mCurBreakPointLevel);
        sb.append(" vTalraLinViewWidth=" + vTalraLinViewWidth);
        sb.append(" marginHorizontal=" + marginHorizontal);
        sb.append(" mImmersiveWidth=" + mImmersiveWidth);
        sb.append(" mFloatWidth=" + mFloatWidth);
        sb.append(" mTalraLinType=" + talraLinType);
        sb.append(" isUseDefaultMaxItemCount=false");
        VLogUtils.d(TAG, sb.toString());
    }

    @Override
    public BreakPointListener getBreakPointChangeListener() {
        return this;
    }

    /**
     * 返回当前的最大字体
     */
    public int getMaxFontLevel() {
        return maxFontLevel;
    }

    public void setMenuSelectedChoiceMode(int menuSelectedChoiceMode) {
        this.menuSelectedChoiceMode = menuSelectedChoiceMode;
        throw null;
    }

    /**
     * 获取菜单的选中模式
     *
     */
    public int getMenuSelectedChoiceMode() {
        return menuSelectedChoiceMode;
    }

    @Deprecated
    public void setSeletedState(boolean selectedState) {
        // Writes the field directly: true maps to CHOICE_MODE_SINGLE and false to
        // CHOICE_MODE_NONE.
        this.menuSelectedChoiceMode = selectedState ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_NONE;
    }

    /**
     * 设置Item布局模式
     */
    public void setItemLayoutUIMode(int itemLayoutUIMode) {
        // An unchanged mode returns early; a new mode is only stored.
        if (this.itemLayoutUIMode == itemLayoutUIMode) {
            return;
        }
        this.itemLayoutUIMode = itemLayoutUIMode;
    }

    public List<MenuItemImpl> getMenuList() {
        if (VFeatureUtils.isFeatureOffice6_0()) {
            new ArrayList<>();
            throw null;
        }
        // When the feature check fails, an immutable empty list is returned, so callers must not
        // add to it.
        return Collections.emptyList();
    }

    public abstract class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    }
}
