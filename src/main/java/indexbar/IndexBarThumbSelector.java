/*
 * Implements a vertical index bar that draws header icons, a list of text entries and footer
 * icons, and turns touch, hover and accessibility input into a selected entry. The shared
 * configuration object `state` holds the entry lists, sizes and colours. `onMeasure` sizes the
 * rows, picks between the full list and a shortened "simpled" list, and must run before drawing or
 * touch handling rely on `getItemHeight`. `onDraw` paints a rounded highlight behind the current
 * entry and reuses a cached bitmap of the text and icons. A selection is an int triple of bar row,
 * data-list position and in-section position. A changed selection triggers a spoken announcement,
 * haptic feedback and a call to the slide listener with the data-list position.
 */
package indexbar;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;
import android.widget.SeekBar;

import address.picker.AddressDialog;
import ui.grid.GridSystemFactory;

import com.evmerel.account.R;
import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VDisplayUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.resmap.bridge.ContextBridge;
import com.torviria.widget.components.indexbar.VIndexBarContent;
import com.torviria.widget.components.indexbar.VIndexBarHeaderFooterIcon;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Rows are laid out top to bottom: header icons, then entries from `state.displayList`, then
 * footer icons. Every row has the same height, so a y coordinate maps to a row by division. Most
 * setters write both a custom value and the live value into `state`. They then call
 * `requestLayout` when row or bar size can change, and only `invalidate` when the change is
 * visual.
 */
public class IndexBarThumbSelector extends ImageView {
    /**
     * Screen density from `getCurrentDensity`. It is used only for the default auto-switch height;
     * `state.scale` is kept separately.
     */
    public float density;
    /**
     * Source of resources, system services and display metrics. It is built from an isolated theme
     * colour resource map when the global theme applies and the build is not the overseas variant.
     */
    public final ContextBridge contextBridge;
    /**
     * The `1` flag is `Paint.ANTI_ALIAS_FLAG`. Text size, colour and typeface are pushed into this
     * paint in both `onMeasure` and the bitmap rebuild, because row heights come from its font
     * metrics.
     */
    public final Paint textPaint = new Paint(1);
    /**
     * Tinted with the text colour for every header and footer icon pass.
     */
    public final Paint iconPaint = new Paint(1);
    /**
     * Fills the highlight behind the selected entry when no hover is active.
     */
    public final Paint activePaint = new Paint(1);
    /**
     * Fills the highlight under the pointer while hovering; it takes precedence over the active
     * paint.
     */
    public final Paint hoverPaint = new Paint(1);
    /**
     * Custom accessibility role description; when empty, the default role string resource is used.
     */
    public String roleDescription;
    /**
     * Holds the entry lists, header and footer icons, sizes, colours and scale. It is created once
     * in the constructor and never reassigned, so the many null checks on it never fail after
     * construction.
     */
    public final AlphabetThumbConfiguration state;
    public boolean followSystemScaling;
    /**
     * Set after the first completed draw. The colour-refresh methods invalidate only once this is
     * true.
     */
    public boolean drawn;
    // [0] visual position on the bar, [1] position in the data list, [2] position inside its section
    public int[] currentPosition;
    /**
     * True while a hover pointer is over a valid row. With `hoverPosition`, it decides whether
     * `onDraw` highlights the hovered row or the active one.
     */
    public boolean hovering;
    /**
     * Row index under a hover pointer, or -1 when there is none.
     */
    public int hoverPosition;
    /**
     * Last known configuration orientation. It is compared in `onConfigurationChanged` to decide
     * whether the bitmap must be rebuilt.
     */
    public int orientation;
    /**
     * Portrait flag from display utils. It is tracked alongside `orientation` because either one
     * changing forces a rebuild.
     */
    public boolean portrait;
    /**
     * 0 aligns the rows to the top padding, 2 to the bottom padding, and any other value centres
     * them; see `calculateStartY`.
     */
    public int gravity;
    /**
     * Lazily computed auto-switch threshold in pixels; 0 means not yet computed.
     */
    public int autoSwitchHeight;
    /**
     * Cached image of all header icons, entry texts and footer icons. It is redrawn only when
     * missing, resized or flagged by `rebuildBitmap`, not on every `onDraw`.
     */
    public Bitmap alphabetBitmap;
    /**
     * Canvas bound to `alphabetBitmap`. `drawHeaderFooterIcons` draws into it, so it must exist
     * before that method runs.
     */
    public Canvas bitmapCanvas;
    public int bitmapWidth;
    public int bitmapHeight;
    /**
     * Forces the next `onDraw` to recreate the cached bitmap; set on orientation changes.
     */
    public boolean rebuildBitmap;
    /**
     * True from a DOWN or MOVE until UP or CANCEL. While it is set, touches outside the row area
     * are still handled, and `setActivePosition` calls from outside are ignored so they do not
     * fight the finger.
     */
    public boolean touching;
    /**
     * True when the bar shows the shortened list. It selects which row height `state` returns, and
     * how bar rows map to data positions.
     */
    public boolean simpledMode;
    /**
     * Allows `onMeasure` to switch into simpled mode on its own when the view is shorter than the
     * threshold or the full list.
     */
    public boolean enableAutoSwitchMode;
    /**
     * Forces simpled mode no matter the height.
     */
    public boolean forceSimpledMode;
    /**
     * Reflective `SystemProperties.get(String, String)`, looked up once and shared by every
     * instance.
     */
    public static Method systemPropertyGetter;
    /**
     * Cached result of the system property check: 0 means unchecked, 1 means supported, -1 means
     * not supported. It is read once per instance.
     */
    public int lraSupport;
    /**
     * Cached haptic setting: 0 means unread, 1 means enabled, -1 means disabled. A later change to
     * the system setting is not seen by this instance.
     */
    public int hapticEnabled;
    public Vibrator vibrator;
    /**
     * Threshold from attribute index 0 in pixels; 0 means use the density-based default in
     * `getAutoSwitchHeight`.
     */
    public int autoSwitchHeightConfig;
    /**
     * Receives the data-list position of a new selection through `scrollVisibleListTo`.
     */
    public SlideListener slideListener;
    /**
     * Whether colours follow the system dynamic colour; it is passed to the theme utility in
     * `applySystemColor`.
     */
    public boolean followColor;

    public IndexBarThumbSelector(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Uses reflection to get the window manager service and asks it for the initial density of
     * display 0. That dpi is divided by the 160 dpi baseline, so 480 gives 3.0. It returns 0 when
     * the call fails or reports 0, and the caller treats 0 as unavailable.
     */
    private float getDefaultDisplayDensity() {
        float density = 0f;
        try {
            Class windowManagerGlobal = Class.forName("android.view.WindowManagerGlobal");
            Method getWindowManagerServiceMethod = windowManagerGlobal.getMethod("getWindowManagerService");
            getWindowManagerServiceMethod.setAccessible(true);
            // `getWindowManagerService` is static, so the receiver passed to `invoke` is ignored.
            Object windowManagerService = getWindowManagerServiceMethod.invoke(windowManagerGlobal);
            Method getInitialDisplayDensityMethod = windowManagerService.getClass().getMethod("getInitialDisplayDensity", int.class);
            getInitialDisplayDensityMethod.setAccessible(true);
            int init_density = (int) getInitialDisplayDensityMethod.invoke(windowManagerService, 0);
            if (init_density != 0) {
                density = init_density / 160f;
            }
        } catch (Exception e) {
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.e("vindexbar_6.1.0.2_VThumbSelector", "getDefaultDisplayDensity," + e);
            }
        }

        return density;
    }

    /**
     * Fills `state` with empty lists and defaults, then resolves the bridge and density, which
     * attribute parsing needs. Next it reads the styled attributes in a fixed pattern: a resource
     * id if the attribute is a reference, else a raw dimension. If neither exists, a default
     * dimension resource is used. Finally it makes the view focusable and clickable.
     */
    public IndexBarThumbSelector(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, 0);
        // Row height and font height start at 0. They are filled by `state.updateHeights` during
        // measure, so touch and draw code skip work until a measure has run.
        AlphabetThumbConfiguration alphabetThumbConfiguration = new AlphabetThumbConfiguration();
        alphabetThumbConfiguration.itemHeight = 0.0F;
        alphabetThumbConfiguration.fontHeight = 0.0F;
        alphabetThumbConfiguration.fourthIconRes = -1;
        alphabetThumbConfiguration.headerIcons = new ArrayList<>();
        alphabetThumbConfiguration.footerIcons = new ArrayList<>();
        alphabetThumbConfiguration.displayList = new ArrayList<>();
        alphabetThumbConfiguration.contents = new ArrayList<>();
        this.state = alphabetThumbConfiguration;
        this.followSystemScaling = false;
        this.drawn = false;
        this.hovering = false;
        // -1 in every slot means nothing is selected. `updateCurrentPosition` treats negative
        // slots as "no change".
        this.currentPosition = new int[]{-1, -1, -1};
        this.hoverPosition = -1;
        this.touching = false;
        this.simpledMode = false;
        // 1 centres the rows vertically.
        this.gravity = 1;
        this.enableAutoSwitchMode = false;
        this.forceSimpledMode = false;
        this.slideListener = null;
        VLogUtils.i("vindexbar_6.1.0.2_VThumbSelector", "init ");

        VReflectionUtils.setNightMode(this, 0);
        if (VGlobalThemeUtils.isApplyGlobalTheme(context) && !VRomVersionUtils.isAarOverSeas()) {
            this.contextBridge = ResMapManager.byRomVer(context).loadIsolateResourceXml(R.xml.global_theme_color_index_bar);
        } else {
            this.contextBridge = ResMapManager.byRomVer(context);
        }

        // Saved at construction so the first `onConfigurationChanged` can tell whether orientation
        // really changed.
        this.orientation = this.getResources().getConfiguration().orientation;
        this.portrait = VDisplayUtils.isScreenOrientationPortrait(this.contextBridge);
        // Must come after `contextBridge` is assigned, because `getCurrentDensity` reads display
        // metrics from it.
        this.density = this.getCurrentDensity();

        TypedArray attributes = ResMapManager.obtainTypedArray(this.contextBridge, attrs, ThumbAttrs.attrIds, 0, R.style.Vigour_Widget_VThumbSelector);
        float scale = this.density;
        // The bridge and scale are handed to `state` so it can resolve the resource ids below and
        // scale sizes from dp.
        alphabetThumbConfiguration.contextBridge = this.contextBridge;
        alphabetThumbConfiguration.scale = scale;
        alphabetThumbConfiguration.baseScale = VRomVersionUtils.getMergedRomVersion(this.contextBridge);
        // Attribute 8 sets the text size, since `onMeasure` applies `getFourthIconSize` to the
        // text paint. A reference is stored as a resource id; a literal dimension is cached in
        // pixels; a missing value falls back to the default text-size dimension resource.
        alphabetThumbConfiguration.fourthIconRes = attributes.getResourceId(8, -1);
        if (!VResUtils.isAvailableResId(alphabetThumbConfiguration.fourthIconRes)) {
            alphabetThumbConfiguration.fourthIconCache = attributes.getDimension(8, 0.0F);
            if (0.0F == alphabetThumbConfiguration.fourthIconCache) {
                alphabetThumbConfiguration.fourthIconRes = R.dimen.vigour_tmbsel_new_text_size_rom16_0;
            }
        }

        // The default text colour resource depends on the ROM version check and the overseas flag;
        // an explicit attribute 7 overrides either default.
        if (!VRomVersionUtils.isAarOverSeas() && VRomVersionUtils.isRomLessThanOS5_0(alphabetThumbConfiguration.baseScale)) {
            alphabetThumbConfiguration.normalTextColorRes = attributes.getResourceId(7, R.color.torviria_vindexbar_text_color);
        } else {
            alphabetThumbConfiguration.normalTextColorRes = attributes.getResourceId(7, R.color.torviria_vindexbar_text_color_rom15_0);
        }

        // Attribute 4 sets the highlight width, the size that `setActiveWidth` writes. It uses the
        // same reference, literal or default-resource fallback as the text size.
        alphabetThumbConfiguration.firstIconRes = attributes.getResourceId(4, -1);
        if (!VResUtils.isAvailableResId(alphabetThumbConfiguration.firstIconRes)) {
            alphabetThumbConfiguration.firstIconCache = attributes.getDimension(4, 0.0F);
            if (0.0F == alphabetThumbConfiguration.firstIconCache) {
                alphabetThumbConfiguration.firstIconRes = R.dimen.vigour_tmbsel_active_width_rom16_0;
            }
        }

        // Attribute 2 sets the highlight height, the size `setActiveHeight` writes, with the same
        // fallback chain.
        alphabetThumbConfiguration.secondIconRes = attributes.getResourceId(2, -1);
        if (!VResUtils.isAvailableResId(alphabetThumbConfiguration.secondIconRes)) {
            alphabetThumbConfiguration.secondIconCache = attributes.getDimension(2, 0.0F);
            if (0.0F == alphabetThumbConfiguration.secondIconCache) {
                alphabetThumbConfiguration.secondIconRes = R.dimen.vigour_tmbsel_active_height_rom16_0;
            }
        }

        // Attribute 3 sets the highlight corner radius, the size `setActiveRadius` writes, with
        // the same fallback chain.
        alphabetThumbConfiguration.thirdIconRes = attributes.getResourceId(3, -1);
        if (!VResUtils.isAvailableResId(alphabetThumbConfiguration.thirdIconRes)) {
            alphabetThumbConfiguration.thirdIconCache = attributes.getDimension(3, 0.0F);
            if (0.0F == alphabetThumbConfiguration.thirdIconCache) {
                alphabetThumbConfiguration.thirdIconRes = R.dimen.vigour_tmbsel_active_radius_rom16_0;
            }
        }

        // The active highlight colour defaults to an older-ROM resource, or to a newer-ROM
        // resource that has its own tablet variant.
        if (VRomVersionUtils.isRomLessThanOS5_0(alphabetThumbConfiguration.baseScale) && !VRomVersionUtils.isAarOverSeas()) {
            alphabetThumbConfiguration.activeColorRes = attributes.getResourceId(1, R.color.torviria_vindexbar_active_color_rom14_0);
        } else {
            alphabetThumbConfiguration.activeColorRes = attributes.getResourceId(1, VDeviceUtils.isPad() ? R.color.torviria_vindexbar_active_color_pad_rom15_0 : R.color.torviria_vindexbar_active_color_rom15_0);
        }

        alphabetThumbConfiguration.highlightColorRes = attributes.getResourceId(1, R.color.torviria_vindexbar_hover_color_rom14_0);
        // Attribute 5 defaults to the system-wide follow-colour flag.
        this.followColor = attributes.getBoolean(5, VThemeIconUtils.getFollowSystemColor());
        this.autoSwitchHeightConfig = (int) attributes.getDimension(0, 0.0F);
        // Every attribute is read before `recycle`; the typed array cannot be used after this
        // call.
        attributes.recycle();
        // Focus and clickability let the view take touch streams and accessibility focus.
        this.setFocusableInTouchMode(true);
        this.setFocusable(true);
        this.setClickable(true);
        TorviRiaDebugUtils.setTorviRiaDebugUtils(this, "6.1.0.2");
    }

    // gravity 0 aligns to the top, 2 to the bottom, anything else centers vertically
    public final float calculateStartY() {
        // `startY` is the y coordinate of the top of the first row, in view coordinates. Touch,
        // hover and drawing all measure rows from it.
        float startY;
        if (this.gravity != 0) {
            if (this.gravity != 2) {
                // Centring uses the full measured height and ignores padding. For example, a 600
                // px view with 400 px of rows starts at 100.
                startY = ((float) this.getMeasuredHeight() - this.state.getTotalHeight(this.simpledMode)) / 2.0F;
            } else {
                // Bottom gravity places the last row against the bottom padding.
                startY = (float) (this.getMeasuredHeight() - this.getPaddingBottom()) - this.state.getTotalHeight(this.simpledMode);
            }
        } else {
            startY = (float) getPaddingTop();
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d("vindexbar_6.1.0.2_VThumbSelector", "calculateStartY GRAVITY_TOP startY=" + startY);
            }
        }

        // When the rows are taller than the space, a negative start is clamped to 0. For example,
        // (300 - 400) / 2 = -50 becomes 0, and the overflow runs past the bottom.
        return Math.max(0.0F, startY);
    }

    /**
     * Turns a data-list position (headers, then contents, then footers) into the selection triple.
     * With 2 headers and 26 contents in full mode, 5 gives {5, 5, 3}. With the same counts and a
     * 10-row simpled display list, 28 is the first footer and gives {12, 28, 0}.
     */
    public final int[] buildPositionArray(int touchPos) {
        int[] position = new int[3];
        position[1] = touchPos;
        // Headers are the same in every coordinate system, so all three slots equal the input.
        if (touchPos < this.state.getHeaderCount()) {
            position[0] = touchPos;
            position[2] = touchPos;
        } else if (touchPos >= this.state.getHeaderCount() + this.state.getContentCount()) {
            int realPos = touchPos - (this.state.getHeaderCount() + this.state.getContentCount());
            // Footer rows follow the displayed entries, which can be fewer than the contents in
            // simpled mode. That is why the row index adds the display-list size, not the content
            // count.
            position[0] = Math.max(realPos, 0) + (this.state.getHeaderCount() + this.state.getAlphabetListSize());
            position[2] = realPos;
        } else {
            if (this.simpledMode) {
                // In simpled mode, the row is either the entry itself or a "." placeholder whose
                // hidden entries contain it. If neither is found, the row stays -1.
                VIndexBarContent content = this.state.contents.get(touchPos - this.state.getHeaderCount());
                int pos = -1;
                for (int j = 0; j < this.state.getAlphabetListSize(); ++j) {
                    VIndexBarContent vIndexBarContent = (VIndexBarContent) this.state.displayList.get(j);
                    if (content.equals(vIndexBarContent) || ".".equals(vIndexBarContent.getContent()) && vIndexBarContent.getPlacedContent().contains(content)) {
                        pos = j;
                        break;
                    }
                }
                position[0] = pos;
            } else {
                position[0] = touchPos;
            }

            // The in-section position is the offset into `state.contents` and ignores the display
            // list.
            position[2] = touchPos - this.state.getHeaderCount();
        }

        return position;
    }

    /**
     * Converts a y coordinate into a row index by whole-row division, after removing top padding
     * and the row start. For example, y 130, padding 10, start 20 and rows of 20 give 5. The
     * result is clamped to [0, total rows - 1]. Callers check that rows exist and have a positive
     * height first.
     */
    public final int calculateTouchPosition(float eventY, float alphabetStartPos, float currentItemHeight) {
        int pos = (int) ((eventY - (float) getPaddingTop() - alphabetStartPos) / currentItemHeight);
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d("vindexbar_6.1.0.2_VThumbSelector", "calculateTouchPosition pos=" + pos + ",eventY=" + eventY + ",alphabetStartPos=" + alphabetStartPos + ",currentItemHeight=" + currentItemHeight);
        }

        pos = Math.max(0, Math.min(this.state.getTotalItemCount() - 1, pos));
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d("vindexbar_6.1.0.2_VThumbSelector", "calculateTouchPosition pos=" + pos);
        }

        return pos;
    }

    /**
     * Registers callbacks with the theme utility. It decides from `followColor` and the system
     * state which one runs: day dynamic colours, night dynamic colours, a reset to defaults, or
     * the per-ROM system colour hooks.
     */
    public final void applySystemColor() {
        VThemeIconUtils.setSystemColorOS4(this.getContext(), this.followColor, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setMyDynamicColor() {
                IndexBarThumbSelector.this.applyDayColors();
            }

            @Override
            public void setMyDynamicColorNightMode() {
                IndexBarThumbSelector.this.applyNightColors();
            }

            @Override
            public void setViewDefaultColor() {
                IndexBarThumbSelector.this.resetColors();
            }

            @Override
            public void setSystemColorByDayModeRom14(int[] systemColor) {
                IndexBarThumbSelector.this.setThumbSystemColorByDayModeRom14(systemColor);
            }

            @Override
            public void setSystemColorNightModeRom14(int[] systemColor) {
                IndexBarThumbSelector.this.setThumbSystemColorNightModeRom14(systemColor);
            }

            @Override
            public void setSystemColorRom13AndLess(float fadeFraction) {
                IndexBarThumbSelector.this.setThumbSystemColorRom13AndLess(fadeFraction);
            }
        });
    }

    public void setThumbSystemColorByDayModeRom14(int[] systemColor) {
    }

    public void setThumbSystemColorNightModeRom14(int[] systemColor) {
    }

    public void setThumbSystemColorRom13AndLess(float fadeFraction) {
    }

    /**
     * Night mode uses the same neutral shade for text as day mode, but a darker neutral shade for
     * the highlight. It invalidates only when a colour actually changed and the view has been
     * drawn.
     */
    public void applyNightColors() {
        if (this.state != null) {
            int textColor = VThemeIconUtils.getMyDynamicColorByType(this.contextBridge, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_70);
            int activeColor = VThemeIconUtils.getMyDynamicColorByType(this.contextBridge, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_20);
            boolean changedText = false;
            boolean changedActive = false;
            if (this.state.textColor != textColor) {
                this.state.textColor = textColor;
                changedText = true;
            }

            if (this.state.activeColor != activeColor) {
                this.state.activeColor = activeColor;
                changedActive = true;
            }

            if (this.drawn && (changedText || changedActive)) {
                this.invalidate();
            }
        }

    }

    /**
     * Day counterpart of `applyNightColors`, with a lighter neutral shade for the highlight.
     */
    public void applyDayColors() {
        if (this.state != null) {
            int textColor = VThemeIconUtils.getMyDynamicColorByType(this.contextBridge, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_70);
            int activeColor = VThemeIconUtils.getMyDynamicColorByType(this.contextBridge, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_90);
            boolean changedText = false;
            boolean changedActive = false;
            if (this.state.textColor != textColor) {
                this.state.textColor = textColor;
                changedText = true;
            }

            if (this.state.activeColor != activeColor) {
                this.state.activeColor = activeColor;
                changedActive = true;
            }

            if (this.drawn && (changedText || changedActive)) {
                this.invalidate();
            }
        }

    }

    /**
     * Zeroes every resolved, theme and cached text, active and highlight colour in `state`, then
     * invalidates only once the view has drawn.
     */
    public void resetColors() {
        if (this.state != null) {
            this.state.textColor = 0;
            this.state.themeTextColor = 0;
            this.state.cachedNormalTextColor = 0;
            this.state.activeColor = 0;
            this.state.themeActiveColor = 0;
            this.state.cachedActiveColor = 0;
            this.state.highlightColor = 0;
            this.state.cachedHighlightColor = 0;
            if (this.drawn) {
                this.invalidate();
            }
        }

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.applySystemColor();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Colours are re-applied on every configuration change, for example a switch between day
        // and night mode.
        this.applySystemColor();
        boolean isPortrait = VDisplayUtils.isScreenOrientationPortrait(this.contextBridge);
        // The cached bitmap bakes in row positions for the old size, so an orientation change
        // flags it for rebuild and asks for a new measure.
        if (this.orientation != newConfig.orientation || this.portrait != isPortrait) {
            this.orientation = newConfig.orientation;
            this.portrait = isPortrait;
            this.rebuildBitmap = true;
            this.requestLayout();
        }

    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setContentDescription(this.getAccessibilityText(null));
        info.getExtras().putCharSequence("AccessibilityNodeInfo.roleDescription", TextUtils.isEmpty(this.roleDescription) ? this.getResources().getString(R.string.torviria_vindex_role_description_rom13_5) : this.roleDescription);
        info.setScrollable(true);
        info.setClassName(SeekBar.class.getName());
        info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_BACKWARD);
        info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_FORWARD);
        info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_LONG_CLICK);
    }

    /**
     * Text for a selection: the content at its data-list position, read through
     * `state.getItemContent`. A "#" entry is replaced by the special-symbols string resource. A
     * null argument falls back to the current selection. It returns "" when the in-section slot is
     * negative, which covers headers and footers, or when the content is not text.
     */
    public final CharSequence getAccessibilityText(int[] touchPos) {
        touchPos = null == touchPos ? this.currentPosition : touchPos;
        if (null != touchPos && touchPos.length > 2) {
            int position = touchPos[2];
            if (position >= 0) {
                int pos = touchPos[1];
                Object content = this.state.getItemContent(pos)[0];
                if (null != content && content instanceof CharSequence) {
                    CharSequence c = (CharSequence) content;
                    if ("#".equals(content)) {
                        c = VResUtils.getString(this.contextBridge, R.string.torviria_vindex_selected_special_symbols);
                    }

                    return c;
                }
            }
        }

        return "";
    }

    /**
     * Applies a new selection when its row or data-list slot is non-negative and differs from the
     * current one. The array itself becomes `currentPosition`, so callers must not reuse it later.
     * It returns whether anything changed, and callers use that to send feedback once per change.
     */
    public final boolean updateCurrentPosition(int[] newPos) {
        boolean changed = false;
        int firstPos;
        int secondPos;
        if (newPos.length > 1) {
            firstPos = newPos[0];
            if (firstPos >= 0 && this.currentPosition[0] != firstPos) {
                changed = true;
            }

            secondPos = newPos[1];
            if (secondPos >= 0 && this.currentPosition[1] != secondPos) {
                changed = true;
            }
        }

        if (changed) {
            this.currentPosition = newPos;
            this.invalidate();
        }

        return changed;
    }

    @Override
    public final boolean performAccessibilityAction(int action, Bundle arguments) {
        if (!this.isEnabled()) {
            return false;
        } else {
            int pos;
            int[] cachedNewPos;
            if (action == AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD || action == AccessibilityNodeInfo.ACTION_SCROLL_FORWARD) {
                pos = this.currentPosition[0];
                pos = Math.min(Math.max(pos + (action == AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD ? 1 : -1), 0), this.state.getTotalItemCount() - 1);
                cachedNewPos = this.buildPositionArray(pos);
                this.notifyPositionChanged(cachedNewPos);
            }

            return super.performAccessibilityAction(action, arguments);
        }
    }

    /**
     * Sends feedback only if the selection really changed. It makes a spoken announcement when
     * touch exploration is on and the view is not excluded from accessibility. It then gives
     * haptic feedback and asks the slide listener to scroll to the data-list position.
     */
    public final void notifyPositionChanged(int[] newPos) {
        if (this.updateCurrentPosition(newPos)) {
            if (this.getImportantForAccessibility() != View.IMPORTANT_FOR_ACCESSIBILITY_NO) {
                AccessibilityManager manager = (AccessibilityManager) this.contextBridge.getSystemService("accessibility");
                // Speech is used only when touch exploration is on, and the current utterance is
                // interrupted first so a fast drag does not queue one announcement per row.
                if (null != manager && manager.isEnabled() && manager.isTouchExplorationEnabled()) {
                    Object[] arrayObj = new Object[]{this.getAccessibilityText(newPos)};

                    try {
                        ((AccessibilityManager) this.contextBridge.getSystemService("accessibility")).interrupt();
                        this.announceForAccessibility(VResUtils.getString(this.contextBridge, R.string.torviria_vindex_selected, arrayObj));
                    } catch (Exception e) {
                        if (VLogUtils.sIsDebugOn) {
                            VLogUtils.e("vindexbar_6.1.0.2_VThumbSelector", "accessibilityAction exception = " + e);
                        }
                    }
                }
            }

            this.vibrateFeedback();
            if (this.slideListener != null) {
                ((AddressDialog) this.slideListener).scrollVisibleListTo(newPos[1]);
            }
        }

    }

    /**
     * Gives haptic feedback only when three things hold: a vibrator service exists, the system
     * property check reads "1", and the haptic feedback setting is on. Both checks are computed
     * once and cached, and the vibrate call is made by reflection. Reflection failures are
     * swallowed or only logged, so feedback quietly does nothing on devices without that method.
     */
    public final void vibrateFeedback() {
        if (this.vibrator == null) {
            this.vibrator = (Vibrator) this.contextBridge.getSystemService(Context.VIBRATOR_SERVICE);
        }

        if (this.lraSupport == 0) {
            String lra = "0";

            try {
                if (systemPropertyGetter == null) {
                    Class clazz = Class.forName("android.os.SystemProperties");
                    systemPropertyGetter = clazz.getMethod("get", String.class, String.class);
                }

                // A missing property or a failed lookup leaves "0", which caches as not supported
                // (-1).
                lra = (String) systemPropertyGetter.invoke(null, "persist.vivo.support.lra", "0");
            } catch (Exception e) {
            }

            this.lraSupport = "1".equals(lra) ? 1 : -1;
        }

        if (this.hapticEnabled == 0) {
            // The setting is treated as enabled when it is absent (default 1).
            boolean isHapticEnabled = Settings.System.getInt(this.contextBridge.getContentResolver(), "haptic_feedback_enabled", 1) != 0;
            this.hapticEnabled = isHapticEnabled ? 1 : -1;
        }

        if (this.vibrator != null && 1 == this.lraSupport && 1 == this.hapticEnabled) {
            Class clazz = this.vibrator.getClass();

            try {
                Method method = clazz.getDeclaredMethod("vibratorPro", int.class, long.class, int.class);
                if (method != null) {
                    Long id = (Long) method.invoke(this.vibrator, 112, -1, -1);
                    id.getClass();
                }
            } catch (Exception e) {
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.e("vindexbar_6.1.0.2_VThumbSelector", "vibrate exception = " + e);
                }
            }
        }

    }

    /**
     * Bar row of the current selection, or -1 when nothing is selected.
     */
    public int getCurrentActiveViewPosition() {
        return this.currentPosition == null ? -1 : this.currentPosition[0];
    }

    @Override
    public final boolean dispatchHoverEvent(MotionEvent event) {
        AccessibilityManager manager = (AccessibilityManager) this.contextBridge.getSystemService("accessibility");
        if (manager != null && manager.isEnabled() && manager.isTouchExplorationEnabled()) {
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d("vindexbar_6.1.0.2_VThumbSelector", "In talkback mode, custom hover events are not executed");
            }

            return super.dispatchHoverEvent(event);
        } else {
            float startY = this.calculateStartY();
            // A hover above or below the rows clears the highlight, just like a hover exit.
            if (!(event.getY() < startY) && !(event.getY() > startY + this.state.getTotalHeight(this.simpledMode))) {
                float currentItemHeight = this.state.getItemHeight(this.simpledMode);
                if (!(currentItemHeight <= 0.0F) && this.state.getTotalItemCount() > 0) {
                    int pos = this.calculateTouchPosition(event.getY(), startY, currentItemHeight);
                    switch (event.getAction()) {
                        // 7 and 9 are HOVER_MOVE and HOVER_ENTER, which both move the hover
                        // highlight; 10 is HOVER_EXIT, which clears it; 8 is SCROLL and is
                        // ignored.
                        case 7:
                        case 9:
                            this.setHoverPosition(pos);
                            return super.dispatchHoverEvent(event);
                        case 8:
                        default:
                            return super.dispatchHoverEvent(event);
                        case 10:
                            this.setHoverPosition(-1);
                            return super.dispatchHoverEvent(event);
                    }
                } else {
                    this.setHoverPosition(-1);
                    return super.dispatchHoverEvent(event);
                }
            } else {
                this.setHoverPosition(-1);
                return super.dispatchHoverEvent(event);
            }
        }
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case 0:
                // On DOWN (0), parents are stopped from intercepting, so a scrolling parent cannot
                // take over the drag along the bar. UP (1) hands control back.
                this.getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case 1:
                this.getParent().requestDisallowInterceptTouchEvent(false);
        }

        return super.dispatchTouchEvent(event);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        float startY = this.calculateStartY();
        boolean isTouchInArea = !(event.getY() < startY) && !(event.getY() > this.state.getTotalHeight(this.simpledMode) + startY);
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d("vindexbar_6.1.0.2_VThumbSelector", "onTouchEvent mIsTouching=" + this.touching + ",isTouchInArea=" + isTouchInArea);
        }

        // A touch that starts outside the rows is refused, so the parent can handle it. Once
        // `touching` is set, a drag that leaves the rows keeps being tracked and clamps to the
        // first or last row.
        if (!this.touching && !isTouchInArea) {
            return false;
        } else {
            if (!this.isAccessibilityFocused()) {
                this.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
            }

            float currentItemHeight = this.state.getItemHeight(this.simpledMode);
            if (!(currentItemHeight <= 0.0F) && this.state.getTotalItemCount() > 0) {
                float eventY = event.getY();
                int[] newPos = new int[3];
                newPos[0] = this.calculateTouchPosition(eventY, startY, currentItemHeight);
                int dataPos;
                int placedPos;
                int realPos;
                int existIndex;
                // Header rows map one to one.
                if (newPos[0] < this.state.getHeaderCount()) {
                    newPos[1] = newPos[0];
                    newPos[2] = newPos[0];
                } else if (newPos[0] >= this.state.getHeaderCount() + this.state.getAlphabetListSize()) {
                    realPos = newPos[0] - (this.state.getHeaderCount() + this.state.getAlphabetListSize());
                    if (realPos < 0) {
                        placedPos = -1;
                    } else {
                        dataPos = this.state.getContentCount();
                        placedPos = this.state.getHeaderCount() + dataPos + realPos;
                    }

                    newPos[1] = placedPos;
                    newPos[2] = realPos;
                } else {
                    VIndexBarContent vIndexBarContent;
                    if (this.simpledMode) {
                        realPos = newPos[0] - this.state.getHeaderCount();
                        // The clamp keeps the index inside the display list, even though
                        // `calculateTouchPosition` clamps against the total row count, which
                        // includes the footers.
                        realPos = Math.max(0, Math.min(this.state.getAlphabetListSize() - 1, realPos));
                        vIndexBarContent = (VIndexBarContent) this.state.displayList.get(realPos);
                        // A placeholder row stands for several hidden entries, so the finger's
                        // offset inside the row picks one of them.
                        if (vIndexBarContent.isPlaceHolder()) {
                            if (vIndexBarContent.getPlacedContent() != null && !vIndexBarContent.getPlacedContent().isEmpty()) {
                                placedPos = vIndexBarContent.getPlacedContent().size();
                                float splitHeight = currentItemHeight / (float) placedPos;
                                if (VLogUtils.sIsDebugOn) {
                                    VLogUtils.d("vindexbar_6.1.0.2_VThumbSelector", "calculateTouchPosition currentItemHeight=" + currentItemHeight + ",placedSize=" + placedPos);
                                }

                                // The offset inside the current row. For example, a touch 74 px
                                // below the start with 30 px rows gives 74 % 30 = 14. With 3
                                // hidden entries, each split is 10 px.
                                float spaceHeight = (eventY - startY) % currentItemHeight;
                                if (VLogUtils.sIsDebugOn) {
                                    VLogUtils.d("vindexbar_6.1.0.2_VThumbSelector", "calculateTouchPosition eventY=" + eventY + ",alphabetStartPos=" + startY);
                                }

                                int placedContentPos = (int) (spaceHeight / splitHeight);
                                if (VLogUtils.sIsDebugOn) {
                                    VLogUtils.d("vindexbar_6.1.0.2_VThumbSelector", "calculateTouchPosition placedContentPos=" + placedContentPos + ",splitHeight=" + splitHeight + ",spaceHeight=" + spaceHeight);
                                }

                                // The touched entry is the whole number of splits in the offset.
                                // For example, 14 / 10 yields entry 1.
                                // Clamped to the range of hidden entries.
                                placedContentPos = Math.max(0, Math.min(placedPos - 1, placedContentPos));
                                vIndexBarContent = vIndexBarContent.getPlacedContent().get(placedContentPos);
                            } else {
                                // A placeholder with no hidden entries selects nothing, and the
                                // data-list slot becomes -1 below.
                                vIndexBarContent = null;
                            }
                        }

                        // An entry missing from `state.contents` also gives -1, so
                        // `updateCurrentPosition` sees no data-list change for it.
                        existIndex = this.state.contents.indexOf(vIndexBarContent);
                        newPos[1] = vIndexBarContent != null && existIndex >= 0 ? this.state.getHeaderCount() + existIndex : -1;
                        newPos[2] = existIndex;
                    } else {
                        // In full mode, rows and entries line up, so the row index is also the
                        // data-list position.
                        realPos = newPos[0];
                        newPos[1] = realPos;
                        newPos[2] = realPos - this.state.getHeaderCount();
                    }
                }

                realPos = newPos[0];
                // Vertical centre of the touched row, passed to the hook. For example, start 20,
                // rows of 30 and row 2 give 20 + 60 + 15 = 95.
                float autualVerticalPosition = currentItemHeight / 2.0F + ((float) realPos * currentItemHeight + startY);
                switch (event.getAction()) {
                    case 0:
                        if (VLogUtils.sIsDebugOn) {
                            VLogUtils.d("vindexbar_6.1.0.2_VThumbSelector", "onTouchEvent DOWN click.pos：" + newPos[0] + ",data.list.pos：" + newPos[1] + ",real.pos：" + newPos[2]);
                        }

                        // DOWN vibrates only when the selection changed. It calls the slide
                        // listener even when the selection did not change, so tapping the same
                        // entry scrolls the list again.
                        this.touching = true;
                        if (this.updateCurrentPosition(newPos)) {
                            this.vibrateFeedback();
                        }

                        if (this.slideListener != null) {
                            ((AddressDialog) this.slideListener).scrollVisibleListTo(newPos[1]);
                        }
                        break;
                    case 1:
                    case 3:
                        if (VLogUtils.sIsDebugOn) {
                            VLogUtils.d("vindexbar_6.1.0.2_VThumbSelector", "onTouchEvent UP|CANCEL");
                        }

                        // UP (1) and CANCEL (3) end the gesture and commit the last position
                        // without feedback.
                        this.touching = false;
                        this.updateCurrentPosition(newPos);
                        break;
                    case 2:
                        if (VLogUtils.sIsDebugOn) {
                            VLogUtils.d("vindexbar_6.1.0.2_VThumbSelector", "onTouchEvent MOVE click.pos：" + newPos[0] + ",data.list.pos：" + newPos[1] + ",real.pos：" + newPos[2]);
                        }

                        // MOVE (2) goes through `notifyPositionChanged`, so announcement,
                        // vibration and scrolling happen only when the row changes.
                        this.touching = true;
                        this.notifyPositionChanged(newPos);
                        break;
                    default:
                        break;
                }

                // Hook run after every handled touch, with whether the touch is inside the rows,
                // the triple and the row centre; it does nothing in this class.
                this.onTouchPositionChanged(event, isTouchInArea, newPos[0], newPos[1], newPos[2], autualVerticalPosition);
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Any value other than -1 counts as hovering. It redraws only when the row changes.
     */
    public final void setHoverPosition(int pos) {
        this.hovering = -1 != pos;
        if (this.hoverPosition != pos) {
            this.hoverPosition = pos;
            this.invalidate();
        }

    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        float width = this.getMeasuredWidth();
        float height = this.getMeasuredHeight();
        if (this.textPaint != null && this.state != null) {
            // The paint must carry the current text size and typeface before `updateHeights`,
            // because row heights come from its font metrics.
            this.textPaint.setTextSize(this.state.getFourthIconSize());
            this.textPaint.setColor(this.state.getTextColor());
            this.textPaint.setTypeface(this.state.getTypeface());
            this.state.updateHeights(this.textPaint, this.simpledMode);
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d("vindexbar_6.1.0.2_VThumbSelector", "onMeasure isForceSimpledMode=" + this.forceSimpledMode + ",enableAutoSwitch=" + this.enableAutoSwitchMode + ",autoSwitchHeight=" + this.getAutoSwitchHeight() + ",heightSize=" + height + ",内容高度=" + (this.state.calculateFullListHeight() + (float) this.getPaddingTop() + (float) this.getPaddingBottom()));
            }

            if (width > 0.0F && height > 0.0F) {
                boolean wantSimpledMode;
                // Simpled mode is used when forced, or when auto switching is enabled with a
                // positive threshold and the height is below the threshold or below the full list
                // plus padding. For example, a 2000 px view with a 3000 px threshold switches.
                if (!this.forceSimpledMode && (!this.enableAutoSwitchMode || this.getAutoSwitchHeight() <= 0 || !(height < (float) this.getAutoSwitchHeight()) && !(height < this.state.calculateFullListHeight() + (float) this.getPaddingTop() + (float) this.getPaddingBottom()))) {
                    wantSimpledMode = false;
                } else {
                    wantSimpledMode = true;
                }

                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d("vindexbar_6.1.0.2_VThumbSelector", "changeSimpledMode isSimpledMode=" + this.simpledMode + ",simpledMode=" + wantSimpledMode);
                }

                if (this.simpledMode != wantSimpledMode) {
                    // Heights are recomputed for the new mode before its row height is read below.
                    this.state.updateHeights(this.textPaint, wantSimpledMode);
                }

                if (wantSimpledMode) {
                    float availableHeight = Math.min(height, (float) this.getMaxHeight());
                    float simpledItemHeight = this.state.getItemHeight(true);
                    // The number of rows that fit, capped by the maximum height. For example, 900
                    // px with 60 px rows gives 15. A zero row height gives 0 instead of dividing
                    // by zero.
                    int maxShowNum = 0.0F == simpledItemHeight ? 0 : (int) (availableHeight / simpledItemHeight);
                    if (VLogUtils.sIsDebugOn) {
                        VLogUtils.d("vindexbar_6.1.0.2_VThumbSelector", "changeSimpledMode maxShowNum=" + maxShowNum + ",MIN_SIMPLE_NUM=" + 3);
                    }

                    this.state.changeAlphabetListModel(maxShowNum, true);
                    // With fewer than 4 rows the bar is hidden as INVISIBLE, so it keeps its
                    // layout space.
                    this.setVisibility(maxShowNum < 4 ? View.INVISIBLE : View.VISIBLE);
                } else {
                    this.state.changeAlphabetListModel(0, false);
                    this.setVisibility(View.VISIBLE);
                }

                if (this.simpledMode != wantSimpledMode) {
                    this.simpledMode = wantSimpledMode;
                }

                if (this.currentPosition != null && this.currentPosition.length > 1) {
                    int dataPos = this.currentPosition[1];
                    if (dataPos >= 0) {
                        // A mode change alters which row holds each entry, so the selection is
                        // rebuilt from its data-list position, which stays stable.
                        this.updateCurrentPosition(this.buildPositionArray(dataPos));
                    }
                }
            }

            // For wrap-content width, the widest entry text or the highlight width plus horizontal
            // padding is used. It only widens the measured width, never narrows it.
            if (widthMode != MeasureSpec.EXACTLY) {
                float maxWidth = 0.0F;

                for (VIndexBarContent vIndexBarContent : (List<VIndexBarContent>) this.state.displayList) {
                    String text = vIndexBarContent != null && !TextUtils.isEmpty(vIndexBarContent.getContent()) ? vIndexBarContent.getContent() : "";
                    maxWidth = Math.max(maxWidth, (int) this.textPaint.measureText(text));
                }

                maxWidth = Math.max(maxWidth, this.state.getFirstIconSize());
                width = Math.max(width, maxWidth + (float) (this.getPaddingRight() + this.getPaddingLeft()));
            }

            // For wrap-content height with nothing measured yet, all rows plus vertical padding
            // are used, clamped to the view's maximum and minimum heights.
            if (heightMode != MeasureSpec.EXACTLY && height == 0.0F) {
                height = this.state.getTotalHeight(this.simpledMode) + (float) this.getPaddingTop() + (float) this.getPaddingBottom();
                if (height > this.getMaxHeight()) {
                    height = this.getMaxHeight();
                } else if (height < this.getMinimumHeight()) {
                    height = this.getMinimumHeight();
                }
            }
        }

        super.onMeasure(MeasureSpec.makeMeasureSpec((int) width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec((int) height, MeasureSpec.EXACTLY));
    }

    @Override
    public final void onDraw(Canvas canvas) {
        VReflectionUtils.setCanvasNightMode(canvas, 0);
        super.onDraw(canvas);
        float width;
        float height;
        if (this.state != null && this.state.getTotalItemCount() > 0) {
            width = (float) (this.getMeasuredWidth() - this.getPaddingLeft() - this.getPaddingRight());
            height = (float) (this.getMeasuredHeight() - this.getPaddingTop() - this.getPaddingBottom());
            if (!(width <= 0.0F) && !(height <= 0.0F)) {
                float alphabetStartPos = this.calculateStartY();
                float centerX = width / 2.0F + (float) this.getPaddingLeft();
                float currentItemHeight = this.state.getItemHeight(this.simpledMode);
                Paint paint;
                int currentHoverPosition;
                // Hover takes precedence over the active selection, and each uses its own paint
                // and colour.
                if (this.hovering && -1 != this.hoverPosition) {
                    currentHoverPosition = this.hoverPosition;
                    paint = this.hoverPaint;
                    paint.setColor(this.state.getHighlightColor());
                } else {
                    currentHoverPosition = this.currentPosition[0];
                    paint = this.activePaint;
                    paint.setColor(this.state.getActiveColor());
                }

                float top;
                if (currentHoverPosition >= 0) {
                    float iconSizeWidth = Math.min(width, this.state.getFirstIconSize());
                    float iconSizeHeight = Math.min(currentItemHeight, this.state.getSecondIconSize());
                    float halfWidth = iconSizeWidth / 2.0F;
                    // The highlight is centred in its row, and its size is limited to the content
                    // width and the row height. For example, with 40 px rows, a 30 px highlight,
                    // start 20 and row 3, the top is 5 + 120 + 20 = 145.
                    top = (currentItemHeight - iconSizeHeight) / 2.0F + ((float) currentHoverPosition * currentItemHeight + alphabetStartPos);
                    RectF rect = new RectF(centerX - halfWidth, top, centerX + halfWidth, iconSizeHeight + top);
                    canvas.drawRoundRect(rect, this.state.getThirdIconSize(), this.state.getThirdIconSize(), paint);
                }

                // The bitmap covers only the content area and is drawn at y 0. Because of that,
                // the row positions computed from `startY`, which are in view coordinates, line
                // up. Only the left padding is offset, when the bitmap is drawn at the end.
                if (this.alphabetBitmap == null || this.bitmapWidth != width || this.bitmapHeight != height || this.rebuildBitmap) {
                    DisplayMetrics metrics = this.contextBridge.getResources().getDisplayMetrics();
                    this.alphabetBitmap = Bitmap.createBitmap(metrics, (int) width, (int) height, Bitmap.Config.ARGB_8888);
                    this.bitmapCanvas = new Canvas(this.alphabetBitmap);
                    VReflectionUtils.setCanvasNightMode(this.bitmapCanvas, 0);
                    this.bitmapWidth = (int) width;
                    this.bitmapHeight = (int) height;
                    this.rebuildBitmap = false;
                    Canvas alphabetCanvas = this.bitmapCanvas;
                    if (VLogUtils.sIsDebugOn) {
                        VLogUtils.d("vindexbar_6.1.0.2_VThumbSelector", "createAlphabetBitmap width=" + width + ",height=" + height + ",startY=" + alphabetStartPos);
                    }

                    // The reused bitmap is cleared to transparent before redrawing, so old text
                    // does not show through.
                    alphabetCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
                    // Headers take the first rows. The returned index is where the entries begin,
                    // and it keeps counting into the footers.
                    int newPos = this.drawHeaderFooterIcons(this.state.headerIcons, width, currentItemHeight, alphabetStartPos, 0);
                    if (this.textPaint != null) {
                        this.textPaint.setTextSize(this.state.getFourthIconSize());
                        this.textPaint.setColor(this.state.getTextColor());
                        this.textPaint.setTypeface(this.state.getTypeface());
                    }

                    float descent = this.textPaint.getFontMetrics().descent;
                    // Baseline that centres the font box in its row. For example, 40 px rows, a 20
                    // px font height and a descent of 5 give 10 + 20 - 5 = 25 px below the row
                    // top.
                    float fontOffset = (currentItemHeight - this.state.fontHeight) / 2.0F + this.state.fontHeight - Math.abs(descent);
                    Rect bounds = new Rect();

                    for (int i = 0; i < this.state.getAlphabetListSize(); ++i) {
                        VIndexBarContent e = (VIndexBarContent) this.state.displayList.get(i);
                        String text = e != null && !TextUtils.isEmpty(e.getContent()) ? e.getContent() : "";
                        float textWidth = this.textPaint.measureText(text);
                        // Text wider than the content area starts at 0 instead of a negative x.
                        float startX = width <= textWidth ? 0.0F : (width - textWidth) / 2.0F;
                        if (".".equals(text)) {
                            // "." placeholders are raised by a quarter of the font height, because
                            // the dot sits near the baseline.
                            top = (float) newPos * currentItemHeight + alphabetStartPos + fontOffset - this.state.fontHeight / 4.0F;
                        } else {
                            top = (float) newPos * currentItemHeight + alphabetStartPos + fontOffset;
                            // On newer ROMs, complex-script text takes its y position from the
                            // helper's centred offsets, replacing the font-metric baseline.
                            if (VRomVersionUtils.isGreaterThanVos6_0(this.contextBridge) && ScriptTextUtils.isComplexScript(text)) {
                                top = ScriptTextUtils.getCenteredOffsets(text, this.textPaint, startX, top, bounds)[1];
                            }
                        }

                        alphabetCanvas.drawText(text, startX, top, this.textPaint);
                        ++newPos;
                    }

                    this.drawHeaderFooterIcons(this.state.footerIcons, width, currentItemHeight, alphabetStartPos, newPos);
                }

                canvas.drawBitmap(this.alphabetBitmap, (float) this.getPaddingLeft(), 0.0F, null);
                this.drawn = true;
            }
        }

    }

    /**
     * Draws the listed icons into the cached bitmap, one per row starting at `startIndex`, centred
     * and tinted with the text colour through SRC_IN. It returns the next free row index. Null,
     * empty or recycled icons are skipped without using a row, so the rows after them move up.
     */
    public final int drawHeaderFooterIcons(ArrayList<VIndexBarHeaderFooterIcon> icons, float width, float itemHeight, float startY, int startIndex) {
        PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(this.state.getTextColor(), PorterDuff.Mode.SRC_IN);
        this.iconPaint.setColorFilter(colorFilter);
        float actualIconW = Math.min(width, this.state.getIconWidth());
        float actualIconH = Math.min(itemHeight, this.state.getIconHeight());
        float startX = (width - actualIconW) / 2.0F;
        float startYOffset = (itemHeight - actualIconH) / 2.0F;
        Iterator iterator = icons.iterator();

        while (iterator.hasNext()) {
            VIndexBarHeaderFooterIcon icon = (VIndexBarHeaderFooterIcon) iterator.next();
            if (icon != null && null != icon.getSmallIcon() && !icon.getSmallIcon().isRecycled()) {
                Bitmap bitmap = icon.getSmallIcon();
                Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                float top = startIndex * itemHeight + startY + startYOffset;
                Rect dst = new Rect((int) startX, (int) top, (int) (startX + actualIconW), (int) (top + actualIconH));
                this.bitmapCanvas.drawBitmap(bitmap, src, dst, this.iconPaint);
                ++startIndex;
            }
        }

        return startIndex;
    }

    public void onTouchPositionChanged(MotionEvent event, boolean isInArea, int startPos, int dataListPos, int dataContentPos, float dataContentAutualHeightFixed) {
    }

    /**
     * Wraps each string as a non-placeholder entry; a null list becomes an empty one. It asks for
     * layout only when `state` reports that the list changed.
     */
    public void setAlphabet(List<String> alphabet) {
        if (this.state != null) {
            List<String> tmpList = alphabet == null ? new ArrayList<>() : alphabet;
            ArrayList<VIndexBarContent> tmpContentList = new ArrayList<>();
            for (String str : tmpList) {
                tmpContentList.add(new VIndexBarContent(str, false));
            }

            if (this.state.setAlphabetList(tmpContentList)) {
                this.requestLayout();
            }
        }

    }

    public void setAlphabetContent(List<VIndexBarContent> contents) {
        if (this.state != null && this.state.setAlphabetList(contents)) {
            this.requestLayout();
        }

    }

    /**
     * Selects the entry at a data-list position from outside the view, for example while the host
     * list scrolls. It is ignored during a touch and for negative positions. No announcement or
     * vibration is sent.
     */
    public void setActivePosition(int position) {
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d("vindexbar_6.1.0.2_VThumbSelector", "setActivePosition=" + position + ", mIsTouching=" + this.touching);
        }

        if (!this.touching && position >= 0) {
            int[] newPos = this.buildPositionArray(position);
            this.updateCurrentPosition(newPos);
        }

    }

    @Deprecated
    public void setActivePostion(int position) {
        this.setActivePosition(position);
    }

    @Deprecated
    public void setNeedUpdate(boolean needUpdate) {
        if (needUpdate) {
            this.requestLayout();
        }

    }

    public int getActiveColor() {
        return this.state == null ? -1 : this.state.getActiveColor();
    }

    /**
     * Stores the colour both as the custom override and as the live value, and redraws only when
     * the live value changes.
     */
    public void setActiveColor(int color) {
        if (this.state != null) {
            if (this.state.customActiveColor != color) {
                this.state.customActiveColor = color;
            }

            if (this.state.activeColor != color) {
                this.state.activeColor = color;
                this.invalidate();
            }
        }

    }

    public float getActiveHeight() {
        return this.state == null ? -1.0F : this.state.getSecondIconSize();
    }

    /**
     * Sets the highlight height in pixels. Only a redraw is needed, because the row height does
     * not depend on it.
     */
    public void setActiveHeight(float activeHeight) {
        if (this.state != null) {
            if (this.state.secondIconCustom != activeHeight) {
                this.state.secondIconCustom = activeHeight;
            }

            if (this.state.secondIconSize != activeHeight) {
                this.state.secondIconSize = activeHeight;
                this.invalidate();
            }
        }

    }

    /**
     * The "Density" variants multiply by `state.scale` to turn dp into pixels; for example, 12
     * with scale 3 gives 36 px.
     */
    public void setActiveHeightDensity(float activeHeight) {
        if (this.state != null) {
            float aciveHeightDensity = activeHeight * this.state.scale;
            if (this.state.secondIconCustom != aciveHeightDensity) {
                this.state.secondIconCustom = aciveHeightDensity;
            }

            if (this.state.secondIconSize != aciveHeightDensity) {
                this.state.secondIconSize = aciveHeightDensity;
                this.invalidate();
            }
        }

    }

    public float getActiveRadius() {
        return this.state == null ? -1.0F : this.state.getThirdIconSize();
    }

    /**
     * Sets the highlight corner radius in pixels; only a redraw is needed.
     */
    public void setActiveRadius(float activeRadius) {
        if (this.state != null) {
            if (this.state.thirdIconCustom != activeRadius) {
                this.state.thirdIconCustom = activeRadius;
            }

            if (this.state.thirdIconSize != activeRadius) {
                this.state.thirdIconSize = activeRadius;
                this.invalidate();
            }
        }

    }

    public void setActiveRadiusDensity(float activeRadius) {
        if (this.state != null) {
            float aciveRadiusDensity = activeRadius * this.state.scale;
            if (this.state.thirdIconCustom != aciveRadiusDensity) {
                this.state.thirdIconCustom = aciveRadiusDensity;
            }

            if (this.state.thirdIconSize != aciveRadiusDensity) {
                this.state.thirdIconSize = aciveRadiusDensity;
                this.invalidate();
            }
        }

    }

    public float getActiveWidth() {
        return this.state == null ? -1.0F : this.state.getFirstIconSize();
    }

    /**
     * Sets the highlight width. It needs a layout pass because wrap-content width takes it into
     * account.
     */
    public void setActiveWidth(float activeWidth) {
        if (this.state != null) {
            if (this.state.firstIconCustom != activeWidth) {
                this.state.firstIconCustom = activeWidth;
            }

            if (this.state.firstIconSize != activeWidth) {
                this.state.firstIconSize = activeWidth;
                this.requestLayout();
            }
        }

    }

    public void setActiveWidthDensity(float activeWidth) {
        if (this.state != null) {
            float activeWidthDensity = activeWidth * this.state.scale;
            if (this.state.firstIconCustom != activeWidthDensity) {
                this.state.firstIconCustom = activeWidthDensity;
            }

            if (this.state.firstIconSize != activeWidthDensity) {
                this.state.firstIconSize = activeWidthDensity;
                this.requestLayout();
            }
        }

    }

    public float getItemHeight() {
        return this.state == null ? -1.0F : this.state.getItemHeight(this.simpledMode);
    }

    /**
     * Row height change; layout is requested on every call, even when the value is unchanged.
     */
    public void setItemHeight(float height) {
        if (this.state != null) {
            if (this.state.customTextHeight != height) {
                this.state.customTextHeight = height;
            }

            if (this.state.itemHeight != height) {
                this.state.itemHeight = height;
            }

            this.requestLayout();
        }

    }

    public void setItemHeightDensity(float height) {
        if (this.state != null) {
            float defaultHeight = height * this.state.scale;
            if (this.state.customTextHeight != defaultHeight) {
                this.state.customTextHeight = defaultHeight;
            }

            if (this.state.itemHeight != defaultHeight) {
                this.state.itemHeight = defaultHeight;
            }

            this.requestLayout();
        }

    }

    public float getHFIconHeight() {
        return this.state == null ? -1.0F : this.state.getIconHeight();
    }

    /**
     * Sets the header and footer icon height. It is clamped to the row height when drawn, so only
     * a redraw is requested.
     */
    public void setHFIconHeight(float height) {
        if (this.state != null) {
            if (this.state.customIconHeight != height) {
                this.state.customIconHeight = height;
            }

            if (this.state.iconHeight != height) {
                this.state.iconHeight = height;
                this.invalidate();
            }
        }

    }

    public void setHFIconHeightDensity(float height) {
        if (this.state != null) {
            float defaultHeight = height * this.state.scale;
            if (this.state.customIconHeight != defaultHeight) {
                this.state.customIconHeight = defaultHeight;
            }

            if (this.state.iconHeight != defaultHeight) {
                this.state.iconHeight = defaultHeight;
                this.invalidate();
            }
        }

    }

    public Typeface getTypeFace() {
        return this.state == null ? null : this.state.getTypeface();
    }

    /**
     * A typeface change alters font metrics and therefore row heights, so layout is requested.
     */
    public void setTypeface(Typeface typeface) {
        if (this.state != null) {
            if (this.state.customTypeface != typeface) {
                this.state.customTypeface = typeface;
            }

            if (this.state.typeface != typeface) {
                this.state.typeface = typeface;
                this.requestLayout();
            }
        }

    }

    public float getTextSize() {
        return this.state == null ? -1.0F : this.state.getFourthIconSize();
    }

    /**
     * Text size drives row height and wrap-content width, so a change requests layout.
     */
    public void setTextSize(float textSize) {
        if (this.state != null) {
            if (this.state.fourthIconCustom != textSize) {
                this.state.fourthIconCustom = textSize;
            }

            if (this.state.fourthIconSize != textSize) {
                this.state.fourthIconSize = textSize;
                this.requestLayout();
            }
        }

    }

    public void setTextSizeDensity(float textSize) {
        if (this.state != null) {
            float textSizeDensity = textSize * this.state.scale;
            if (this.state.fourthIconCustom != textSizeDensity) {
                this.state.fourthIconCustom = textSizeDensity;
            }

            if (this.state.fourthIconSize != textSizeDensity) {
                this.state.fourthIconSize = textSizeDensity;
                this.requestLayout();
            }
        }

    }

    public int getTextColor() {
        return this.state == null ? -1 : this.state.getTextColor();
    }

    /**
     * Changing the text colour also changes the icon tint, since `drawHeaderFooterIcons` tints
     * with it.
     */
    public void setTextColor(int color) {
        if (this.state != null) {
            if (this.state.customTextColor != color) {
                this.state.customTextColor = color;
            }

            if (this.state.textColor != color) {
                this.state.textColor = color;
                this.invalidate();
            }
        }

    }

    public int getHoverColor() {
        return this.state == null ? -1 : this.state.getHighlightColor();
    }

    public void setHoverColor(int color) {
        if (this.state != null) {
            if (this.state.customHighlightColor != color) {
                this.state.customHighlightColor = color;
            }

            if (this.state.highlightColor != color) {
                this.state.highlightColor = color;
                this.invalidate();
            }
        }

    }

    public float getHFIconWidth() {
        return this.state == null ? -1.0F : this.state.getIconWidth();
    }

    public void setHFIconWidth(float width) {
        if (this.state != null) {
            if (this.state.customIconWidth != width) {
                this.state.customIconWidth = width;
            }

            if (this.state.iconWidth != width) {
                this.state.iconWidth = width;
                this.invalidate();
            }
        }

    }

    public void setHFIconWidthDensity(float width) {
        if (this.state != null) {
            float defaultWidth = width * this.state.scale;
            if (this.state.customIconWidth != defaultWidth) {
                this.state.customIconWidth = defaultWidth;
            }

            if (this.state.iconWidth != defaultWidth) {
                this.state.iconWidth = defaultWidth;
                this.invalidate();
            }
        }

    }

    public void setHeaderFooterIconH(float height) {
    }

    @Deprecated
    public void setHeaderFooterIconW(float width) {
    }

    /**
     * Custom row height last set through `setItemHeight`, or 0 when there is no state.
     */
    public float getCustomHeight() {
        return this.state != null ? this.state.customTextHeight : 0.0F;
    }

    public List<VIndexBarHeaderFooterIcon> getHeaderList() {
        return this.state == null ? null : this.state.headerIcons;
    }

    public List<VIndexBarHeaderFooterIcon> getFooterList() {
        return this.state == null ? null : this.state.footerIcons;
    }

    @Deprecated
    public List<Bitmap> getHeader() {
        return null;
    }

    public List<Bitmap> getFooter() {
        return null;
    }

    @Deprecated
    public List<VIndexBarContent> getAlphabet() {
        return this.getShowAlphabetList();
    }

    public List<VIndexBarContent> getShowAlphabetList() {
        return this.state == null ? null : this.state.displayList;
    }

    @Deprecated
    public List<VIndexBarContent> getAlphabetBackup() {
        return this.getOriginAlphabetList();
    }

    public List<VIndexBarContent> getOriginAlphabetList() {
        return this.state == null ? null : this.state.contents;
    }

    /**
     * Number of data-list positions, headers plus contents plus footers. It is the range
     * `buildPositionArray` accepts.
     */
    public int getOriginDataListCount() {
        int count = 0;
        if (this.state != null) {
            count = this.state.getHeaderCount() + this.state.getContentCount();
            count += this.state.footerIcons == null ? 0 : this.state.footerIcons.size();
        }

        return count;
    }

    public void setOnSimpleChangedListener(SimpleChangedListener listener) {
    }

    /**
     * Starts from the bridge's current display-metrics density.
     */
    public float getCurrentDensity() {
        float currDensity = this.contextBridge.getResources().getDisplayMetrics().density;
        // The initial density, when it can be read, is used unless system scaling is followed or
        // custom desktop mode is on.
        if (!this.followSystemScaling && !GridSystemFactory.isCustomDesktopMode(this.contextBridge)) {
            float defaultDensity = this.getDefaultDisplayDensity();
            // Falls back to the current density when the initial density cannot be read.
            if (defaultDensity > 0.0F) {
                currDensity = defaultDensity;
            }
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d("vindexbar_6.1.0.2_VThumbSelector", "default density = " + currDensity);
            }
        }

        return currDensity;
    }

    /**
     * Changes only the scale used for sizes in `state`. `density`, which feeds the auto-switch
     * default, stays the same.
     */
    public void setCurrentDensity(float density) {
        if (this.state != null) {
            boolean needUpdate = this.state.setScale(density);
            if (needUpdate) {
                this.requestLayout();
            }
        }

    }

    /**
     * Recomputes `density` under the new rule. It clears the cached auto-switch threshold, so the
     * next `getAutoSwitchHeight` call recomputes it from the new density or the configured value.
     */
    public void setFollowSystemScaling(boolean followSystemScaling) {
        this.followSystemScaling = followSystemScaling;
        if (this.state != null) {
            this.density = this.getCurrentDensity();
            this.autoSwitchHeight = 0;
            boolean needUpdate = this.state.setScale(this.density);
            if (needUpdate) {
                this.requestLayout();
            }
        }

    }

    public void setGravity(int gravity) {
        if (this.gravity != gravity) {
            this.gravity = gravity;
            this.invalidate();
        }

    }

    public int getAutoSwitchHeight() {
        if (this.autoSwitchHeight == 0) {
            if (this.autoSwitchHeightConfig == 0) {
                // The default threshold is 1000 dp in pixels; for example, 3000 px at density 3.
                this.autoSwitchHeight = (int) (this.density * 1000.0F);
            } else {
                this.autoSwitchHeight = this.autoSwitchHeightConfig;
            }
        }

        return this.autoSwitchHeight;
    }

    /**
     * Also replaces the configured value, so passing 0 returns to the density default on the next
     * read.
     */
    public void setAutoSwitchHeight(int height) {
        this.autoSwitchHeightConfig = height;
        if (this.autoSwitchHeight != height) {
            this.autoSwitchHeight = height;
            this.requestLayout();
        }

    }

    public void setCusRolDes(String rol) {
        this.roleDescription = rol;
    }

    public void setEnableAutoSwitchMode(boolean enableAutoSwitch) {
        if (this.enableAutoSwitchMode != enableAutoSwitch) {
            this.enableAutoSwitchMode = enableAutoSwitch;
            this.requestLayout();
        }

    }

    /**
     * Height the rows need for the current mode, plus vertical padding.
     */
    public float getDrawHeight() {
        float drawHeight = 0.0F;
        if (this.state != null) {
            drawHeight = this.state.getTotalHeight(this.simpledMode);
        }

        float paddingTop = (float) this.getPaddingTop();
        float paddingBottom = (float) this.getPaddingBottom();
        return drawHeight + paddingTop + paddingBottom;
    }

    public void setForceSimpledMode(boolean forceSimpledMode) {
        if (this.forceSimpledMode != forceSimpledMode) {
            this.forceSimpledMode = forceSimpledMode;
            // Layout is requested only when the new flag differs from the current mode. Turning
            // the flag off while auto switching keeps the view simplified leaves the layout alone.
            if (this.forceSimpledMode != this.simpledMode) {
                this.requestLayout();
            }
        }

    }

    @Deprecated
    public void setSimpledMode(boolean simpledMode) {
        this.setForceSimpledMode(simpledMode);
    }

    public void setSlideListener(SlideListener slideListener) {
        this.slideListener = slideListener;
    }

    /**
     * Re-runs the colour selection only when the flag changes.
     */
    public void setFollowColor(boolean followColor) {
        if (this.followColor != followColor) {
            this.followColor = followColor;
            this.applySystemColor();
        }

    }

    public interface SlideListener {
    }

    public interface SimpleChangedListener {
    }
}
