/*
 * Builds a search bar as a horizontal LinearLayout: an inner SearchContentLayout holds, in order,
 * the indicator icon, the EditText, the clear icon and the first icon, and a search Button follows
 * it in the outer layout. The constructor reads styled attributes and must create the content
 * container before the setup methods that add children to it. Clicks, editor actions and text
 * changes go through shared listeners into private handlers that manage focus, the soft keyboard
 * and icon visibility, then notify the optional SearchListener. System colors and the corner
 * radius are refreshed whenever the window becomes visible, and cached tint colors and radius let
 * repeated calls skip work.
 */
package com.torviria.widget.search;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviria.core.utils.VFontSizeLimitUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;

/**
 * Implements the ROM color callback interface so that VThemeIconUtils.setSystemColorOS4, which
 * receives this view in applySystemColor, can push colors into it.
 */
public class VSearchView2 extends LinearLayout implements VThemeIconUtils.ISystemColorRom14 {
    private static final String TAG = "VSearchView2";
    /**
     * Reused by SearchContentLayout.onDraw to hold its drawing bounds, so no Rect is allocated on
     * each draw.
     */
    private final Rect drawingRect;
    private Context context;
    private SearchContentLayout contentLayout;
    /**
     * Untinted background kept so setViewDefaultColor can restore it; applyContentTint only
     * replaces it when called with isPersistent true, and every call in this class passes false.
     */
    private Drawable contentBackground; // 容器背景
    /**
     * The last applied content margins; the margin setters compare against these to skip redundant
     * layout updates.
     */
    private int contentMarginEnd;
    private int contentMarginStart;
    private SearchListener searchListener;
    private ImageView indicatorImage; // 搜索指示图标
    private EditText searchEdit; // 编辑框
    private ImageView clearImage; // 清除图标
    private ImageView firstImage; // 第一个图标
    private Button searchButton; // 右边的搜索按钮
    /**
     * Level passed to setFontScaleLevel by the constructor to cap how far the edit field and
     * button text grow with the font scale.
     */
    private int fontScaleLevel = 6;
    /**
     * Gate for forwarding clicks to firstIconClickListener; only setSearchFirstImageVisible
     * changes it.
     */
    private boolean firstImageVisible = true; // 第一个图标是否实际可见
    /**
     * Width in pixels last measured by getSearchButtonWidth and written into the button's layout
     * params; 100 is only the starting value.
     */
    private int searchButtonWidth = 100; // 搜索按钮的宽度
    private boolean followSystemColor = VThemeIconUtils.getFollowSystemColor();
    /**
     * Only the edit field is registered with this listener; the SearchListener's return value
     * decides whether the long press is consumed, and without a listener it falls through to the
     * default EditText handling.
     */
    private final View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (searchListener != null && v == searchEdit) {
                return searchListener.onEditLongClick();
            }
            return false;
        }
    };

    private View.OnClickListener firstIconClickListener;
    /**
     * Default colors of the last cursor and content tints applied, or -1 after a null tint;
     * applyCursorTint and applyContentTint return early when asked for the same color again. Both
     * start at 0.
     */
    private int cursorTintColor;
    private int contentTintColor;
    /**
     * Cursor tint restored by setViewDefaultColor; it stays null when a global theme is applied
     * because setupSearchEdit only fills it in the other branch.
     */
    private ColorStateList defaultCursorTint;
    /**
     * Button colors from the style or from createButtonTextColors at setup; the system-color
     * callbacks compare against its default color but never reassign it, so setViewDefaultColor
     * can still restore it.
     */
    private ColorStateList buttonTextColors;
    /**
     * Radius last passed through setContentCornerRadius, starting at 0, used to skip re-applying
     * the same value.
     */
    private int appliedCornerRadius; // 当前已应用的内容背景圆角半径
    private int defaultCornerRadius; // 非跟随系统圆角时的默认圆角半径
    private boolean followSystemRadius = VThemeIconUtils.getFollowSystemFillet();
    /**
     * Button text size in pixels from before the split-screen cap, or -1 while no cap is in
     * effect.
     */
    private float savedButtonTextSize = -1; // 保存分屏前原始文字大小
    /**
     * Drawn over the content only while it is disabled; when null nothing extra is drawn.
     */
    private Drawable disableBackground;
    private boolean globalThemeApplied = false; // 是否被全局主题包应用

    public VSearchView2(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.searchViewStyle2);
    }

    public VSearchView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.drawingRect = new Rect();
        this.contentMarginStart = 0;
        this.contentMarginEnd = 0;
        this.context = context;
        // 获取属性值
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.VSearchView2, defStyleAttr, 0);
        // 是否应用了全局主题包
        this.globalThemeApplied = VGlobalThemeUtils.isApplyGlobalTheme(this.context);
        // 设置搜索控件的内部padding
        int paddingTop = attributes.getDimensionPixelSize(R.styleable.VSearchView2_android_paddingTop, 0);
        int paddingBottom = attributes.getDimensionPixelSize(R.styleable.VSearchView2_android_paddingBottom, 0);
        int paddingStart = attributes.getDimensionPixelSize(R.styleable.VSearchView2_android_paddingStart, 0);
        int paddingEnd = attributes.getDimensionPixelSize(R.styleable.VSearchView2_android_paddingEnd, 0);
        setPaddingRelative(paddingStart, paddingTop, paddingEnd, paddingBottom);
        // 设置搜索栏最小高度
        int minHeight = attributes.getDimensionPixelOffset(R.styleable.VSearchView2_android_minHeight, VResUtils.getDimensionPixelSize(this.context, R.dimen.torviria_search_view_min_height_rom13_0));
        // The minimum height falls back to a library dimen when the attribute is absent.
        setMinimumHeight(minHeight);
        // Setup order matters: setupSearchContent must run first because the following methods add
        // their views to contentLayout, and the order of the next four calls fixes the
        // start-to-end order of icon, edit field, clear icon and first icon inside it;
        // setupSearchButton runs last so the button lands after the content.
        setupSearchContent(attributes); // 设置内容控件，它包含了下面搜索输入框，清除按钮等控件
        setupSearchImage(attributes); // 设置可输入的editText左边的放大镜图标
        setupSearchEdit(attributes); // 设置可输入的editText
        setupSearchClearButton(attributes); // 设置clear清除图标
        setupSearchFirstImage(attributes); // 设置第一个左边可用的图标
        setupSearchButton(attributes); // 设置右边搜索按钮
        // Recycled only after every setup method has read its attributes.
        attributes.recycle();
        // 如果在全局主题包模式下，设置美化后的背景
        if (this.globalThemeApplied) {
            // With a global theme, the outer background comes from a drawable looked up by name in
            // the theme package instead of from styled attributes.
            setBackground(VResUtils.getDrawable(this.context, VGlobalThemeUtils.getGlobalIdentifier(this.context, "vigour_list_search_bar_bg_light", "drawable", "vivo")));
        }
        // 设置fontScale放大后文字高度限制
        setFontScaleLevel(fontScaleLevel);
        VReflectionUtils.setNightMode(this, 0);
    }

    /**
     * 根据跟随系统色标志给当前view设置系统色
     */
    private void applySystemColor() {
        // Global theme colors take precedence, so system colors are skipped entirely in that mode.
        if (!this.globalThemeApplied) {
            VThemeIconUtils.setSystemColorOS4(context, followSystemColor, this);
        }
    }

    /**
     * 设置搜索内容容器
     *
     * @param attributes TypedArray
     */
    private void setupSearchContent(TypedArray attributes) {
        // 创建搜索内容控件
        contentLayout = new SearchContentLayout(context);
        // The content minimum height is a fixed dimen, independent of the outer minHeight
        // attribute.
        int torviria_search2_content_minHeight = getResources().getDimensionPixelSize(R.dimen.torviria_search2_content_minHeight_rom13_0);
        contentLayout.setMinimumHeight(torviria_search2_content_minHeight);
        contentBackground = attributes.getDrawable(R.styleable.VSearchView2_searchContentBackground);
        contentLayout.setId(R.id.vigour_search_content);
        contentLayout.setBackground(contentBackground);
        // 记录默认圆角半径
        this.defaultCornerRadius = VResUtils.getDimensionPixelSize(this.context, R.dimen.torviria_search2_content_corner_radius_default_rom13_0);
        // 设置搜索内容控件布局参数
        LayoutParams contentLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Weight 1 lets the content take all the width the search button leaves over.
        contentLayoutParams.weight = 1.0f;
        contentLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        addView(contentLayout, contentLayoutParams);
    }

    /**
     * 设置可输入的editText
     *
     * @param attributes TypedArray
     */
    private void setupSearchEdit(TypedArray attributes) {
        searchEdit = new EditText(context, null, R.attr.searchViewEditStyle);
        // Caps input at 255 characters; longer pasted text is cut by the filter.
        searchEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(255)});
        // Background removed so the content container's background is the only visible field
        // shape.
        searchEdit.setBackground(null);
        searchEdit.setId(R.id.vigour_search_edit);
        // textWatcher is already set here even though it is declared further down, because
        // instance field initializers run before the constructor body.
        searchEdit.addTextChangedListener(textWatcher); // 文本内容变化监听
        // 根据是否应用全局主题包设置提示文字颜色
        if (this.globalThemeApplied) {
            searchEdit.setHintTextColor(VResUtils.getColor(this.context, VGlobalThemeUtils.getGlobalIdentifier(this.context, "edittext_hint_color_light", "color", "vivo")));
        } else {
            if (attributes.hasValue(R.styleable.VSearchView2_queryHint)) {
                setSearchHint(attributes.getText(R.styleable.VSearchView2_queryHint).toString()); // 设置searchEdit提示字符串
            }
            // Saved so setViewDefaultColor can put the theme-colored cursor back after system
            // colors are turned off.
            defaultCursorTint = ColorStateList.valueOf(VThemeIconUtils.getThemeMainColor(context));
        }
        // Clicking the field routes through iconClickListener to handleEditClick, which takes
        // focus and shows the keyboard.
        searchEdit.setOnClickListener(iconClickListener);
        searchEdit.setOnLongClickListener(longClickListener);
        // 设置搜索按钮回车点击事件响应
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false leaves the IME action to default handling after the search has
                // been submitted.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                }
                return false;
            }
        });
        // 设置搜索编辑框布局参数
        LayoutParams editLayoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        // Zero width with weight 1 makes the edit field fill the space left by the icons inside
        // contentLayout.
        editLayoutParams.weight = 1.0f;
        editLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        contentLayout.addView(searchEdit, editLayoutParams);
    }

    /**
     * 设置第一个左边可用的图标
     *
     * @param attributes TypedArray
     */
    private void setupSearchFirstImage(TypedArray attributes) {
        // 创建第一个图标控件
        firstImage = new ImageView(context);
        firstImage.setImageDrawable(attributes.getDrawable(R.styleable.VSearchView2_searchFirstImg));
        firstImage.setId(R.id.vigour_search_first_image);
        firstImage.getDrawable();
        int startPadding = attributes.getDimensionPixelOffset(R.styleable.VSearchView2_searchFirstImgPaddingStart, 0);
        int endPadding = attributes.getDimensionPixelOffset(R.styleable.VSearchView2_searchFirstImgPaddingEnd, 0);
        firstImage.setPaddingRelative(startPadding, 0, endPadding, 0);
        // Clicks are forwarded to firstIconClickListener only while firstImageVisible is true and
        // a listener has been set.
        firstImage.setOnClickListener(iconClickListener);
        // 设置第一个图标布局参数
        LayoutParams logoLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        logoLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        contentLayout.addView(firstImage, logoLayoutParams);
    }

    /**
     * 设置右边搜索按钮
     *
     * @param attributes TypedArray
     */
    private void setupSearchButton(TypedArray attributes) {
        searchButton = new Button(context, null, R.attr.searchView2SearchButtonStyle);
        searchButton.setId(R.id.vigour_search_btn);
        String searchText = attributes.getString(R.styleable.VSearchView2_searchBtnText); // 文字内容
        // Reads the colors given by the button style so they can be compared with the library
        // default below.
        buttonTextColors = searchButton.getTextColors();
        // 根据是否应用全局主题包设置搜索按钮
        if (this.globalThemeApplied) {
            searchButton.setTextColor(VResUtils.getColorStateList(this.context, VGlobalThemeUtils.getGlobalIdentifier(this.context, "vigour_title_btn_text_internet_dark", "color", "vivo")));
        } else {
            // 如果是默认文字颜色，则改用主题主色
            if (buttonTextColors.getDefaultColor() == VResUtils.getColor(context, R.color.torviria_vsearchview_2_right_button_color_rom13_0)) {
                buttonTextColors = createButtonTextColors(VThemeIconUtils.getThemeMainColor(this.context));
                searchButton.setTextColor(buttonTextColors);
            }
        }
        searchButton.setOnClickListener(iconClickListener);
        searchButton.setBackground(null);
        searchButton.setText(searchText);
        // 设置搜索按钮布局参数
        LayoutParams searchButtonLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        searchButtonLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        searchButtonLayoutParams.setMarginStart(VResUtils.getDimensionPixelSize(this.context, R.dimen.torviria_search2_search_btn_margin_start_rom13_0));
        addView(searchButton, searchButtonLayoutParams);
    }

    /**
     * 创建按钮文字颜色状态列表（按下态带透明度）
     */
    private ColorStateList createButtonTextColors(int systemColor) {
        // 77 out of 255 is about 30% opacity for the pressed text.
        int pressedAlpha = 77; // 30% 透明度
        // ColorStateList picks the first row that matches, so the empty catch-all row must come
        // last; the pressed row also requires enabled, so a disabled button falls through to the
        // full color.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed}, // 按下态
                new int[]{} // 默认态
        };
        int[] textColors = new int[]{
                // 按下态：30% 透明度
                VResUtils.setAlphaComponent(systemColor, pressedAlpha),
                // 默认态：原色
                systemColor
        };
        return new ColorStateList(states, textColors);
    }

    /**
     * 设置清除图标
     *
     * @param attributes TypedArray
     */
    private void setupSearchClearButton(TypedArray attributes) {
        Drawable clearImageDrawable;
        clearImage = new ImageView(context);
        if (this.globalThemeApplied) {
            clearImageDrawable = VResUtils.getDrawable(this.context, VGlobalThemeUtils.getGlobalIdentifier(this.context, "vigour_btn_list_search_delete_light", "drawable", "vivo"));
        } else {
            clearImageDrawable = attributes.getDrawable(R.styleable.VSearchView2_clearImg);
        }
        clearImage.setImageDrawable(clearImageDrawable);
        clearImage.setId(R.id.vigour_search_clear_image);
        clearImage.getDrawable();
        int clearIconPaddingStart = attributes.getDimensionPixelOffset(R.styleable.VSearchView2_clearIconPaddingStart, 0);
        int clearIconPaddingEnd = attributes.getDimensionPixelOffset(R.styleable.VSearchView2_clearIconPaddingEnd, 0);
        clearImage.setPaddingRelative(clearIconPaddingStart, 0, clearIconPaddingEnd, 0);
        clearImage.setOnClickListener(iconClickListener);
        // Hidden until the text watcher sees non-empty text.
        clearImage.setVisibility(GONE);
        clearImage.setContentDescription(context.getString(R.string.torviria_common_accessibility_empty_rom13_0));
        // 设置清除按钮布局参数
        LayoutParams clearLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        clearLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        contentLayout.addView(clearImage, clearLayoutParams);
    }

    private void setupSearchImage(TypedArray attributes) {
        Drawable searchImageDrawable;
        indicatorImage = new ImageView(this.context);
        if (this.globalThemeApplied) {
            searchImageDrawable = VResUtils.getDrawable(this.context, VGlobalThemeUtils.getGlobalIdentifier(this.context, "vigour_list_search_icon_light", "drawable", "vivo"));
        } else {
            searchImageDrawable = attributes.getDrawable(R.styleable.VSearchView2_searchImg);
        }
        indicatorImage.setImageDrawable(searchImageDrawable);
        indicatorImage.setId(R.id.vigour_search_indicator_image);
        indicatorImage.setOnClickListener(iconClickListener);
        // Uses the platform's search_go string as the accessibility label for the indicator.
        indicatorImage.setContentDescription(VResUtils.getString(this.context, android.R.string.search_go));
        indicatorImage.getDrawable();
        int searchIconPaddingStart = attributes.getDimensionPixelSize(R.styleable.VSearchView2_searchIconPaddingStart, 0);
        int searchIconPaddingEnd = attributes.getDimensionPixelSize(R.styleable.VSearchView2_searchIconPaddingEnd, 0);
        indicatorImage.setPaddingRelative(searchIconPaddingStart, 0, searchIconPaddingEnd, 0);
        // 设置搜索指示图标布局参数
        LayoutParams imageLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        imageLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        contentLayout.addView(indicatorImage, imageLayoutParams);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Any back key event, down or up, is consumed while the edit field has focus, so it leaves
        // search mode instead of reaching the activity.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (this.searchEdit.hasFocus()) {
                exitSearchMode();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public Button getSearchButton() {
        return this.searchButton;
    }

    public EditText getSearchEdit() {
        return this.searchEdit;
    }

    @Deprecated
    public EditText getSearchEditor() {
        return this.searchEdit;
    }

    public String getSearchText() {
        return this.searchEdit.getText().toString();
    }

    /**
     * Focusability is restored first because exitSearchMode turns it off; without this,
     * requestFocus would not take focus after leaving search mode.
     */
    public void requestEditFocus() {
        this.searchEdit.setFocusable(true);
        this.searchEdit.setFocusableInTouchMode(true);
        this.searchEdit.requestFocus();
        setImeVisibility(true);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            // Rotation of the default display decides landscape; 90 and 270 degrees count as
            // landscape.
            int rotation = ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
            boolean isLandscape = (rotation == Surface.ROTATION_90) || (rotation == Surface.ROTATION_270);
            // Level 7 is treated as the largest font level.
            boolean isLargestFont = VFontSizeLimitUtils.getCurFontLevel(this.context) == 7;
            boolean isLandscapeAndMaxFont = isLandscape && isLargestFont;
            // 在横屏和最大字体时，再分屏后，重新设置按钮字体大小，字体最大到5级别
            if (isLandscapeAndMaxFont && isSplitScreen()) {
                // The original size is saved only once, so repeated configuration changes in split
                // screen do not overwrite it with the already capped size.
                if (savedButtonTextSize == -1) {
                    savedButtonTextSize = searchButton.getTextSize();
                }
                // Caps the button text at font level 5.
                VFontSizeLimitUtils.resetFontsizeIfneeded(this.context, searchButton, 5);
            } else if (savedButtonTextSize != -1) {
                // Restored in pixels because getTextSize returned a pixel size.
                searchButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, savedButtonTextSize);
                savedButtonTextSize = -1;
            }
        } catch (Exception e) {
            // Failures are logged and swallowed so a configuration change does not fail because of
            // this adjustment.
            VLogUtils.e(TAG, "reset SearchBtn text size error:" + e.getMessage());
        }
    }

    /**
     * 窗口可见时刷新系统颜色和圆角
     *
     * @param visibility The new visibility of changedView: {@link #VISIBLE},
     *                   {@link #INVISIBLE} or {@link #GONE}.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Refreshing on each return to visible picks up system color or radius settings changed
        // while the window was hidden.
        if (visibility == VISIBLE) {
            applySystemColor(); // 刷新系统颜色，方法内部会处理跟随开关等
            updateCornerRadius(); // 刷新跟随圆角
        }
    }

    /**
     * 检测当前是否处于分屏模式
     *
     * @return 分屏模式为true，否则为false
     */
    private boolean isSplitScreen() {
        Display display = this.getDisplay();
        Rect realScreenRect = new Rect();
        Point screenSize = new Point();
        display.getRealSize(screenSize);
        realScreenRect.set(0, 0, screenSize.x, screenSize.y);
        Point availableSize = new Point();
        display.getSize(availableSize);
        Rect availableScreenRect = new Rect();
        availableScreenRect.set(0, 0, availableSize.x, availableSize.y);
        // Split screen is judged by the app width as a share of the real display width: 840 px out
        // of 2400 px gives 35% and counts as split; 1200 px gives 50% and full width gives 100%,
        // neither counts.
        int realWidth = realScreenRect.width();
        // 当前应用显示区域的宽度（单位是px）
        int widthPixels = this.context.getResources().getDisplayMetrics().widthPixels;
        // 获取当前应用宽度占整个屏幕宽度的百分比
        float widthPercent = ((widthPixels / (float) realWidth) * 100);
        // 分屏后宽度变小，百分比在此区间内视为分屏
        return widthPercent > 20 && widthPercent <= 40;
    }

    public void exitSearchMode() {
        // Making the field unfocusable drops its focus; requestEditFocus turns focusability back
        // on.
        this.searchEdit.setFocusable(false);
        this.firstImage.setVisibility(VISIBLE);
        // Clearing the text triggers the text watcher, which hides the clear icon, shows the first
        // icon and reports an empty query to the listener.
        this.searchEdit.setText("");
        setImeVisibility(false);
    }

    public void setClearIcon(Drawable icon) {
        this.clearImage.setImageDrawable(icon);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        this.searchEdit.setEnabled(enabled);
        // Disabling contentLayout makes its onDraw paint disableBackground over the field.
        this.contentLayout.setEnabled(enabled);
        this.searchButton.setEnabled(enabled);
        this.indicatorImage.setEnabled(enabled);
        if (this.firstImage != null) {
            this.firstImage.setEnabled(enabled);
        }
    }

    /**
     * 设置是否跟随系统颜色
     */
    public void setFollowSystemColor(boolean followSystemColor) {
        // Only a real change triggers a color refresh; the same holds for the radius setter below.
        if (this.followSystemColor != followSystemColor) {
            this.followSystemColor = followSystemColor;
            applySystemColor(); // 切换颜色状态
        }
    }

    public void setFollowSystemRadius(boolean followSystemRadius) {
        if (this.followSystemRadius != followSystemRadius) {
            this.followSystemRadius = followSystemRadius;
            updateCornerRadius(); // 切换圆角跟随状态
        }
    }

    public void setFontScaleLevel(int level) {
        // Applied to both the edit field and the button, so both must exist; the constructor calls
        // this after every setup method.
        VFontSizeLimitUtils.resetFontsizeIfneeded(context, searchEdit, level);
        VFontSizeLimitUtils.resetFontsizeIfneeded(context, searchButton, level);
    }

    public void setSearchButtonText(int resid) {
        setSearchButtonText(VResUtils.getString(this.context, resid));
    }

    public void setSearchButtonText(CharSequence text) {
        if (this.searchButton != null) {
            this.searchButton.setText(text);
            // Width is measured again because the new text may be longer or shorter than the old.
            updateSearchButtonWidth();
        }
    }

    public void setSearchButtonTextColor(ColorStateList color) {
        // Stored so the system-color comparisons and setViewDefaultColor use the new colors.
        this.buttonTextColors = color;
        this.searchButton.setTextColor(this.buttonTextColors);
    }

    public void setSearchButtonVisibility(boolean visible) {
        if (!visible && this.contentMarginEnd == 0) {
            ((LayoutParams) this.contentLayout.getLayoutParams()).setMarginStart(0);
        }
        this.searchButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setSearchContentBackground(Drawable drawable) {
        this.contentLayout.setBackground(drawable);
        this.contentBackground = drawable;
    }

    public void setSearchContentBackground(Bitmap bitmap) {
        Drawable useBackgoundDrawable = new BitmapDrawable(bitmap);
        this.contentBackground = useBackgoundDrawable;
        this.contentLayout.setBackground(useBackgoundDrawable);
    }

    public void setSearchContentBackground(int resid) {
        this.contentLayout.setBackgroundResource(resid);
        // Reads the drawable back from the container so the cached background is the one actually
        // loaded from the resource.
        this.contentBackground = this.contentLayout.getBackground();
    }

    public void setSearchContentDisableBackground(Drawable drawable) {
        // Used by SearchContentLayout only while the content is disabled.
        this.disableBackground = drawable;
    }

    public void setSearchContentDisableBackground(Bitmap bitmap) {
        this.disableBackground = new BitmapDrawable(bitmap);
    }

    public void setSearchContentMarginEnd(int margin) {
        // Skips layout when the margin is unchanged; otherwise setLayoutParams requests a new
        // layout with the new margin.
        if (this.contentMarginEnd == margin) {
            return;
        }
        this.contentMarginEnd = margin;
        LayoutParams layoutParams = (LayoutParams) this.contentLayout.getLayoutParams();
        layoutParams.setMarginEnd(margin);
        this.contentLayout.setLayoutParams(layoutParams);
    }

    public void setSearchContentMarginStart(int margin) {
        if (this.contentMarginStart == margin) {
            return;
        }
        this.contentMarginStart = margin;
        LayoutParams layoutParams = (LayoutParams) this.contentLayout.getLayoutParams();
        layoutParams.setMarginStart(margin);
        this.contentLayout.setLayoutParams(layoutParams);
    }

    public void setSearchFirstIcon(Drawable drawable) {
        this.firstImage.setImageDrawable(drawable);
    }

    public void setSearchFirstIconContentDescription(String description) {
        // Null or empty descriptions are ignored and the current description stays.
        if (description != null && !description.isEmpty()) {
            this.firstImage.setContentDescription(description);
        }
    }

    public void setSearchFirstIconOnClickListener(View.OnClickListener listener) {
        this.firstIconClickListener = listener;
    }

    public void setSearchFirstImageVisible(boolean visible) {
        this.firstImageVisible = visible;
        this.firstImage.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setSearchHint(String hint) {
        this.searchEdit.setHint(hint);
    }

    public void setSearchHintTextColor(int color) {
        this.searchEdit.setHintTextColor(color);
    }

    public void setSearchIndicatorIcon(Drawable drawable) {
        this.indicatorImage.setImageDrawable(drawable);
    }

    public void setSearchListener(SearchListener listener) {
        this.searchListener = listener;
    }

    public void setSearchText(CharSequence text) {
        this.searchEdit.setText(text);
        // Moves the cursor to the end of the new text.
        this.searchEdit.setSelection(this.searchEdit.length());
    }

    public void setSearchTextColor(int color) {
        this.searchEdit.setTextColor(color);
    }

    @Override
    public void setSystemColorByDayModeRom14(int[] color) {
        // Entry 13 of the color array tints the content background, and entry 2 colors the button
        // text and the cursor; isPersistent false keeps the untinted originals for
        // setViewDefaultColor.
        if (color[13] != contentTintColor) {
            applyContentTint(ColorStateList.valueOf(color[13]), PorterDuff.Mode.DST_IN, false);
        }
        // buttonTextColors is compared but not reassigned, so the original colors stay available
        // for restoring.
        if (color[2] != buttonTextColors.getDefaultColor()) {
            searchButton.setTextColor(createButtonTextColors(color[2]));
        }
        applyCursorTint(ColorStateList.valueOf(color[2]), PorterDuff.Mode.SRC_IN, false);
    }

    @Override
    public void setSystemColorNightModeRom14(int[] color) {
        // Night mode reads entry 5 for the background and entry 1 for the button and cursor.
        if (color[5] != contentTintColor) {
            applyContentTint(ColorStateList.valueOf(color[5]), PorterDuff.Mode.DST_IN, false);
        }
        if (color[1] != buttonTextColors.getDefaultColor()) {
            searchButton.setTextColor(createButtonTextColors(color[1]));
        }
        applyCursorTint(ColorStateList.valueOf(color[1]), PorterDuff.Mode.SRC_IN, false);
    }

    @Override
    public void setSystemColorRom13AndLess(float ratio) {
        // -1 from getSystemPrimaryColor means no color is available, and then neither the button
        // nor the cursor changes.
        int primaryColor = VThemeIconUtils.getSystemPrimaryColor();
        // 按钮文字颜色：有值且与当前颜色不同才更新
        if (primaryColor != -1 && primaryColor != buttonTextColors.getDefaultColor()) {
            searchButton.setTextColor(createButtonTextColors(primaryColor));
        }
        // 光标颜色：Android Q+ 有值才更新（内部有颜色对比检查）
        if (primaryColor != -1) {
            applyCursorTint(ColorStateList.valueOf(primaryColor), PorterDuff.Mode.SRC_IN, false);
        }
    }

    /**
     * 恢复默认的背景、按钮文字颜色和光标颜色
     */
    @Override
    public void setViewDefaultColor() {
        // Restores the cached originals; since every tint call passes isPersistent false, these
        // are the values from before any system color.
        contentLayout.setBackground(contentBackground);
        searchButton.setTextColor(buttonTextColors);
        applyCursorTint(defaultCursorTint, PorterDuff.Mode.SRC_IN, false);
    }

    /**
     * 更新圆角半径
     * 跟随系统圆角时：使用系统圆角 dimen（14.0以上）
     * 非跟随时：使用默认圆角 dimen（torviria_search2_content_corner_radius_default_rom13_0）
     * <p>
     * 通过 appliedCornerRadius 避免重复设置
     */
    private void updateCornerRadius() {
        if (followSystemRadius) {
            // Below version 14 a followed radius changes nothing and the current corners stay.
            if (VRomVersionUtils.getMergedRomVersion(this.context) >= 14) {
                // The resource depends on the system fillet level; only the first slot maps to the
                // small rom14 dimen, the other three to the default dimen.
                int radiusDimenResId = VThemeIconUtils.getSystemFilletRadiusResIdByLevel(
                        R.dimen.torviria_search2_content_corner_radius_small_rom14_0,
                        R.dimen.torviria_search2_content_corner_radius_default_rom13_0,
                        R.dimen.torviria_search2_content_corner_radius_default_rom13_0,
                        R.dimen.torviria_search2_content_corner_radius_default_rom13_0
                );
                setContentCornerRadius(VResUtils.getDimensionPixelSize(this.context, radiusDimenResId));
            }
        } else {
            setContentCornerRadius(defaultCornerRadius);
        }
    }

    /**
     * 设置内容背景圆角半径
     *
     * @param radiusPx 圆角半径（像素）
     */
    private void setContentCornerRadius(int radiusPx) {
        // Only a GradientDrawable background can take a radius; other drawables keep their shape.
        if (radiusPx != appliedCornerRadius) {
            Drawable background = contentLayout.getBackground();
            if (background instanceof GradientDrawable) {
                ((GradientDrawable) background).setCornerRadius(radiusPx);
            }
            appliedCornerRadius = radiusPx;
        }
    }

    /**
     * 为第一个图标等设置点击响应事件
     */
    private final View.OnClickListener iconClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The edit field and the indicator icon both start editing.
            if (view == searchEdit || view == indicatorImage) {
                handleEditClick();
            } else if (view == searchButton) {
                performSearch();
            } else if (view == clearImage) {
                clearSearchText();
            } else if (view == firstImage && firstImageVisible && firstIconClickListener != null) {
                firstIconClickListener.onClick(firstImage);
            }
        }
    };

    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Icons swap only on the empty/non-empty transition: typing the first character hides
            // firstImage and shows clearImage, deleting the last one does the reverse, and other
            // edits leave them alone.
            if (TextUtils.isEmpty(s) && clearImage.getVisibility() != GONE) {
                clearImage.setVisibility(GONE);
                firstImage.setVisibility(VISIBLE);
            } else if (!TextUtils.isEmpty(s) && clearImage.getVisibility() == GONE) {
                firstImage.setVisibility(GONE);
                clearImage.setVisibility(VISIBLE);
            }
            // The listener receives every change, including the empty text set by exitSearchMode
            // and clearSearchText.
            onQueryChanged(s.toString());
            if (searchListener != null) {
                searchListener.onQueryTextChanged(s.toString());
            }
        }
    };

    /**
     * 搜索内容发生变化时的回调
     *
     * @param query 新的查询内容
     */
    private void onQueryChanged(String query) {
    }

    private void clearSearchText() {
        // The text watcher already hides the clear icon and sends onQueryTextChanged with an empty
        // query before onSearchCleared below runs.
        this.searchEdit.setText("");
        // The keyboard is asked to show so a new query can be typed right away.
        setImeVisibility(true);
        this.clearImage.setVisibility(GONE);
        if (this.searchListener != null) {
            this.searchListener.onSearchCleared();
        }
    }

    /**
     * 提交搜索，关闭键盘，清除焦点
     */
    private void performSearch() {
        // Keyboard hidden and focus cleared before onSearchSubmit, so the listener sees the bar
        // out of editing state.
        setImeVisibility(false);
        this.searchEdit.clearFocus();
        if (this.searchListener != null) {
            this.searchListener.onSearchSubmit();
        }
    }

    /**
     * 处理编辑框点击，获取焦点并回调监听
     */
    private void handleEditClick() {
        requestEditFocus();
        if (this.searchListener != null) {
            this.searchListener.onEditClick();
        }
    }

    /**
     * Hiding uses the field's window token and works without focus; showing happens only when the
     * input method reports the field as active.
     */
    private void setImeVisibility(boolean visible) {
        InputMethodManager imm = (InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (!visible) {
            imm.hideSoftInputFromWindow(this.searchEdit.getWindowToken(), 0);
        } else if (imm.isActive(this.searchEdit)) {
            imm.showSoftInput(this.searchEdit, 0);
        }
    }

    /**
     * 更新搜索按钮宽度（调用时机：setSearchButtonText）
     */
    private void updateSearchButtonWidth() {
        this.searchButtonWidth = getSearchButtonWidth();
        // A fixed width from the measurement replaces WRAP_CONTENT, so later layout passes keep it
        // until the text changes again.
        this.searchButton.getLayoutParams().width = this.searchButtonWidth;
        this.searchButton.requestLayout();
    }

    /**
     * 应用内容背景着色（带缓存判断）
     */
    private void applyContentTint(ColorStateList tint, PorterDuff.Mode mode, boolean isPersistent) {
        // A null tint always goes ahead and records -1 as the cached color.
        if (tint != null && tint.getDefaultColor() == this.contentTintColor) {
            return;
        }
        Drawable result = VViewUtils.tintDrawableColor(this.contentLayout.getBackground(), tint, mode);
        contentLayout.setBackground(result);
        if (isPersistent) {
            this.contentBackground = result;
        }
        this.contentTintColor = tint != null ? tint.getDefaultColor() : -1;
    }

    /**
     * 应用光标着色（带缓存判断，Android Q+ 才生效）
     */
    private void applyCursorTint(ColorStateList tint, PorterDuff.Mode mode, boolean isPersistent) {
        // getTextCursorDrawable and setTextCursorDrawable exist only from API 29, so older
        // versions keep the default cursor.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return;
        }
        if (tint != null && tint.getDefaultColor() == this.cursorTintColor) {
            return;
        }
        Drawable cursor = this.searchEdit.getTextCursorDrawable();
        this.searchEdit.setTextCursorDrawable(VViewUtils.tintDrawableColor(cursor, tint, mode));
        if (isPersistent) {
            this.defaultCursorTint = tint;
        }
        this.cursorTintColor = tint != null ? tint.getDefaultColor() : -1;
    }

    /**
     * Inner container for the icons and edit field that also paints the disabled overlay.
     */
    private class SearchContentLayout extends LinearLayout {
        SearchContentLayout(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // The overlay is drawn after the normal draw, over the container's whole drawing rect.
            if (!isEnabled()) {
                getDrawingRect(drawingRect);
                if (disableBackground != null) {
                    disableBackground.setBounds(drawingRect);
                    disableBackground.draw(canvas);
                }
            }
        }
    }

    private int getSearchButtonWidth() {
        // A WRAP_CONTENT params object stands in when the button has no layout params yet.
        LayoutParams layoutParams = (LayoutParams) searchButton.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        searchButton.setLayoutParams(layoutParams);
        // UNSPECIFIED lets the button report its natural width from text and padding, with no
        // limit from the parent.
        searchButton.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return searchButton.getMeasuredWidth();
    }

    /**
     * Callbacks: onEditClick after a click on the field or indicator has taken focus,
     * onEditLongClick to decide consumption, onQueryTextChanged on every text change,
     * onSearchCleared after the clear icon, and onSearchSubmit from the button or the IME search
     * action.
     */
    public interface SearchListener {
        void onEditClick();

        boolean onEditLongClick();

        void onQueryTextChanged(String query);

        void onSearchCleared();

        void onSearchSubmit();
    }
}
