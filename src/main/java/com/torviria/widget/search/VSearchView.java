/*
 * A search bar that either wraps a system SearchView or builds its own row: a content strip
 * holding an indicator icon, the text field, a clear button and two optional icons, followed by a
 * cancel button. The choice is made once in init and stored in useSystemSearch. Almost every
 * public setter checks that flag first and then either forwards to the system view or does
 * nothing. In its own mode, switchToSearch and switchToNormalSearch move between collapsed and
 * expanded states. They can animate two underlines drawn in onDraw, the content width, the button
 * alpha, an optional toolbar title scale, a fake toolbar copy and a result list, or they can apply
 * the end state at once through runSwitchAnimation. A SearchListener can veto a search and is told
 * when each state change starts and ends and when the text changes.
 */
package com.torviria.widget.search;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VFontSizeLimitUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.vivo.common.animation.SearchView;
import com.vivo.common.animation.a;

import java.lang.reflect.Method;
import com.vivo.common.widget.search.FakeView;

public class VSearchView extends LinearLayout implements VThemeIconUtils.ISystemColorRom14 {

    /**
     * Child views built in init when the view runs in its own mode. In system mode they stay null,
     * and the public setters return early so they are never touched.
     */
    private ImageView indicatorIcon,clearButton,firstIcon,secondIcon;
    private EditText searchEdit;
    private SearchContentLayout contentLayout;
    private Button rightButton;
    private com.vivo.common.animation.SearchView sysSearchView;
    private View searchListView,toolbarView,overlayView;
    private FakeView fakeView;
    private int collapseOffset;
    /**
     * Underline geometry in this view's coordinates. updateLineLayout recomputes the start, target
     * and end values on each layout. The animators move only lineRightStart and lineLeftEnd
     * between their end and target values, and onDraw reads all of them.
     */
    private float lineRightStart,lineRightTarget,lineRightEnd,lineLeftStart,lineLeftTarget,lineLeftEnd,lineY;
    private Paint linePaint;
    private View.OnClickListener rightButtonClickListener;
    private View.OnClickListener firstIconClickListener,secondIconClickListener;
    private Context context;
    private Drawable firstIconDrawable,secondIconDrawable,searchResultBackground = null;
    private SearchListener searchListener;
    private ColorStateList cursorTintList;
    /**
     * searching flips as soon as a switch is requested, while expanded flips only when the switch
     * finishes. suppressTextCallback mutes the text watcher during clearText.
     */
    private boolean searching = false,firstIconVisible = false,secondIconVisible = false,suppressTextCallback = false,useSystemSearch = false,followSystemColor = VThemeIconUtils.getFollowSystemColor(),customResultBackground = false;
    public static int COMPAT_DEFAULT = -1,COMPAT_LATEST = 10,COMPAT_TO_ROM11 = 20;
    /**
     * The saved line colors are the values that setViewDefaultColor restores after theme callbacks
     * have applied colors without saving them.
     */
    private int leftLineColor,rightLineColor,savedLeftLineColor,savedRightLineColor,cursorColor,stateMarginTop = 0;
    private int rightButtonWidth = 100;

    private boolean switchWithAnimator = true;
    private int savedRightButtonWidth,savedContentWidth;
    private ValueAnimator expandLeftLineAnimator,collapseLeftLineAnimator,expandRightLineAnimator,collapseRightLineAnimator;
    private ValueAnimator expandContentAlphaAnimator,collapseContentAlphaAnimator,fadeOutFakeAnimator,fadeInFakeAnimator;
    private ValueAnimator scaleDownAnimator,scaleUpAnimator,expandButtonAlphaAnimator,collapseButtonAlphaAnimator,expandContentAnimator,collapseContentAnimator;

    private static final Interpolator standardInterpolator = new PathInterpolator(0.28f, 0.4f, 0.2f, 1f);
    private static final Interpolator emphasizedInterpolator = new PathInterpolator(0.28f, 0.21f, 0.2f, 1f);
    private static final Interpolator easeInterpolator = new PathInterpolator(0.25f, 0.1f, 0.25f, 1f);
    private static final Interpolator easeInInterpolator = new PathInterpolator(0.33f, 0f, 0.67f, 1f);
    private static final Interpolator decelerateInterpolator = new PathInterpolator(0.28f, 0.13f, 0f, 1f);
    private static final Interpolator swiftInterpolator = new PathInterpolator(0.28f, 0.4f, 0f, 1f);
    private static final Interpolator springInterpolator = new PathInterpolator(0.18f, 0.15f, 0.36f, 0.95f);

    private int resultShadowAlpha = 35;
    /**
     * firstLayout makes updateLineLayout reset the content weight only once, on the first layout
     * pass.
     */
    private boolean expanded = false,firstLayout = true;
    private int fontScaleLevel = 6;
    private int compatType = COMPAT_DEFAULT;
    private boolean isPad = VDeviceUtils.isPad(), globalThemeApplied = false,pendingPositionUpdate = false;

    /**
     * One listener shared by every clickable child; it checks which view was clicked by equality.
     * The cancel button collapses only while searching and not animating, but its client listener
     * runs every time. The text field and the indicator icon can open the search only if the
     * SearchListener allows it. The clear button raises the keyboard before emptying the text, and
     * that empty text then reaches the text watcher as a normal edit.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (rightButton.equals(v)) {
                if (searching && !isAnimating()) {
                    switchToNormalSearch();
                }
                if (rightButtonClickListener != null) {
                    rightButtonClickListener.onClick(rightButton);
                }
            } else if (searchEdit.equals(v) || indicatorIcon.equals(v)) {
                if (searchListener != null && !searchListener.canStartSearch()) {
                    return;
                }
                if (!searching && !isAnimating()) {
                    switchToSearch();
                }
            } else if (clearButton.equals(v)) {
                showSoftInput();
                searchEdit.setText("");
            } else if (firstIcon.equals(v)) {
                if (firstIconVisible && !isAnimating() && firstIconClickListener != null) {
                    firstIconClickListener.onClick(firstIcon);
                }
            } else if (secondIcon.equals(v)) {
                if (secondIconVisible && !isAnimating() && secondIconClickListener != null) {
                    secondIconClickListener.onClick(secondIcon);
                }
            }
        }
    };

    // Decides whether the system SearchView is shown instead of this widget's own layout.
    private boolean isSystemSearchCompat(){
        // COMPAT_LATEST always keeps this view's own layout. COMPAT_TO_ROM11 picks the system view
        // only when the current ROM version is below 14. Any other value, the default included,
        // picks the system view when the merged ROM version is below 14. For example,
        // COMPAT_TO_ROM11 on version 15 falls through and returns false.
        if (compatType == COMPAT_TO_ROM11 || compatType == COMPAT_LATEST) {
            if (compatType == COMPAT_LATEST) {
                VLogUtils.d("VSearchView", "user set COMPAT_LATEST");
                return false;
            } else {
                if (VRomVersionUtils.getCurrentRomVersion() < 14.0f) {
                    VLogUtils.d("VSearchView", "user set COMPAT_TO_ROM11");
                    return true;
                }
            }
        } else if (VRomVersionUtils.getMergedRomVersion(context) < 14.0f) {
            VLogUtils.d("VSearchView", "compat to mergedRom");
            return true;
        }
        return false;
    }

    /**
     * All setup happens in init, so this is the only entry point, and it is the two-argument form
     * used for XML inflation.
     */
    public VSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (useSystemSearch){
            return;
        }
        // Reapplying the system colors each time the window becomes visible picks up theme changes
        // made while the view was hidden.
        if (visibility == VISIBLE){
            applySystemColor();
        }
    }

    private void applySystemColor(){
        VThemeIconUtils.setSystemColorOS4(this.context, this.followSystemColor, this);
    }

    @Override
    public void setSystemColorNightModeRom14(int[] colors) {
        setContentLineColor(colors[6], false);
        setRightLineColor(colors[9], false);
        applyCursorTint(ColorStateList.valueOf(colors[1]), PorterDuff.Mode.SRC_IN, false);
    }

    @Override
    public void setSystemColorByDayModeRom14(int[] colors) {
        setContentLineColor(colors[12], false);
        setRightLineColor(colors[7], false);
        applyCursorTint(ColorStateList.valueOf(colors[2]), PorterDuff.Mode.SRC_IN, false);
    }

    @Override
    public void setSystemColorRom13AndLess(float v) {
        int mainColor = VThemeIconUtils.getSystemPrimaryColor();
        if( mainColor != -1){
            applyCursorTint(ColorStateList.valueOf(mainColor), PorterDuff.Mode.SRC_IN,false);
        }
    }

    @Override
    public void setViewDefaultColor() {
        setContentLineColor(savedLeftLineColor, false);
        setRightLineColor(savedRightLineColor, false);
        applyCursorTint(cursorTintList, PorterDuff.Mode.SRC_IN,false);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is consumed on both press and release while expanded, so the host never sees it.
        // Only the release clicks the cancel button, which collapses the view and notifies the
        // client's listener.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && expanded) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                rightButton.performClick();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * In system mode the typed array is recycled straight away and only the system view is added.
     * In its own mode the steps run in a fixed order. The content strip must exist before the
     * icons, the text field and the clear button are added to it. The cancel button is added to
     * this layout after the strip, so it sits at the end of the row.
     */
    private void init(Context ctx, AttributeSet attrs){
        context = ctx;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.VSearchView, R.attr.searchViewStyle, R.style.VSearchView_Widget);
        if (ta.hasValue(R.styleable.VSearchView_searchCompatType)){
            compatType = ta.getInt(R.styleable.VSearchView_searchCompatType, COMPAT_DEFAULT);
        }

        // The assignment inside the condition records the mode that every later method checks.
        if (useSystemSearch = isSystemSearchCompat()){
            VLogUtils.d("VSearchView", "show System Search");
            ta.recycle();
            sysSearchView = new com.vivo.common.animation.SearchView(ctx);
            LayoutParams systemSearchViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            addView(sysSearchView, systemSearchViewParams);
        } else {
            VLogUtils.d("VSearchView", "show VSearchView");
            globalThemeApplied = VGlobalThemeUtils.isApplyGlobalTheme(context);
            this.setOrientation(LinearLayout.HORIZONTAL);
            int paddingStart = ta.getDimensionPixelOffset(R.styleable.VSearchView_android_paddingStart, 0);
            int paddingEnd = ta.getDimensionPixelOffset(R.styleable.VSearchView_android_paddingEnd, 0);
            int paddingTop = ta.getDimensionPixelOffset(R.styleable.VSearchView_android_paddingTop, 0);
            int paddingBottom = ta.getDimensionPixelOffset(R.styleable.VSearchView_android_paddingBottom, 0);
            setPadding(paddingStart,paddingTop,paddingEnd,paddingBottom);
            setupSearchContent(ta);
            setupSearchIndicatorImage(ta);
            setupSearchEdit();
            setupSearchClear(ta);
            setupRightButton(ta);
            initLineColors(ta);
            setupSearchFirstImage(ta);
            setupSearchSecondImage(ta);
            // With a global theme, the bar background comes from a resource looked up by name, not
            // from the styled attributes.
            if (globalThemeApplied) {
                this.setBackground(VResUtils.getDrawable(context
                        , VGlobalThemeUtils.getGlobalIdentifier(context, "vigour_list_search_bar_bg_light", "drawable", "vivo")));
            }
            searchResultBackground = ta.getDrawable(R.styleable.VSearchView_searchResultBg);
            int minHeight = ta.getDimensionPixelOffset(R.styleable.VSearchView_android_minHeight
                    , VResUtils.getDimensionPixelSize(context, R.dimen.torviria_search_view_min_height_rom13_0));
            setMinimumHeight(minHeight);
            ta.recycle();

            // Night mode uses a much darker result shadow: 220 instead of 35 out of 255.
            if (isNightMode()) {
                resultShadowAlpha = 220;
            }
            // A LinearLayout skips onDraw by default, and the underlines are drawn there.
            setWillNotDraw(false);
            setFontScaleLevel(fontScaleLevel);
        }
    }

    /**
     * Recomputes where the two underlines may sit, mirrored for right-to-left layouts. On phones
     * with left-to-right layout, width 1080, end padding 40 and a 150 pixel button,
     * lineRightTarget is 1080-40-150 = 890 and lineRightEnd is 1040. The left line always begins
     * at the content edge.
     */
    private void updateLineLayout(boolean changed) {
        int layoutDirection = getLayoutDirection();
        boolean isRtl = layoutDirection == LAYOUT_DIRECTION_RTL;
        // On tablets the lines are inset by the content padding, and the right line spans only the
        // button's text. Its ends are pulled in by half of the leftover space inside the button,
        // so the line sits under the label instead of under the whole button.
        if (isPad) {
            lineLeftStart = isRtl ? contentLayout.getRight() - contentLayout.getPaddingRight() : contentLayout.getLeft() + contentLayout.getPaddingLeft();
            lineLeftTarget = isRtl ? contentLayout.getLeft() + contentLayout.getPaddingLeft() : contentLayout.getRight() - contentLayout.getPaddingRight();
            float targetStartToButtonSpacing = rightButton.getPaint().measureText(rightButton.getText().toString()); // 按钮文字宽度
            float buttonPadding = (Math.abs(rightButton.getLeft() - rightButton.getRight()) - rightButton.getPaddingLeft() - rightButton.getPaddingRight() - targetStartToButtonSpacing) / 2f; // 按钮边距
            lineRightTarget = isRtl ? getPaddingLeft() + rightButton.getPaddingLeft() + targetStartToButtonSpacing + buttonPadding : getWidth() - getPaddingRight() - rightButton.getPaddingRight() - targetStartToButtonSpacing - buttonPadding;
            lineRightEnd = isRtl ? getPaddingLeft() + rightButton.getPaddingLeft() + buttonPadding : getWidth() - getPaddingRight() - rightButton.getPaddingRight() - buttonPadding;
        } else {
            lineLeftStart = isRtl ? contentLayout.getRight() : contentLayout.getLeft();
            lineLeftTarget = isRtl ? contentLayout.getLeft() : contentLayout.getRight();
            lineRightTarget = isRtl ? getPaddingEnd() + rightButton.getWidth() : getWidth() - getPaddingEnd() - rightButton.getWidth();
            lineRightEnd = isRtl ? getPaddingEnd() : getWidth() - getPaddingEnd();
        }
        // The live ends are reset only when the layout changed or a refresh is pending, so layouts
        // during an animation do not undo it. Collapsed, both live ends sit at lineRightEnd: the
        // left line runs to the far edge and the right line has zero length. Expanded, each line
        // stops at its target.
        if (changed || pendingPositionUpdate){
            if (expanded) {
                lineLeftEnd = lineLeftTarget;
                lineRightStart = lineRightTarget;
            }
            else {
                lineLeftEnd = lineRightEnd;
                lineRightStart = lineRightEnd;
            }
            // The lines sit 5 dp below the bottom of the content strip.
            lineY = contentLayout.getBottom() + VPixelUtils.dp2Px(5.0f);
            pendingPositionUpdate = false;
        }
        // The strip starts with weight 1. After the first pass its weight drops to 0, and later
        // width changes come from the explicit widths set by the switch code.
        if (firstLayout){
            LayoutParams params = (LayoutParams) contentLayout.getLayoutParams();
            params.weight = 0;
            contentLayout.setLayoutParams(params);
            firstLayout = false;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!useSystemSearch) {
            updateLineLayout(changed);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (useSystemSearch){
            return;
        }
        // Both lines share one paint, so the color is set again before each line is drawn.
        VReflectionUtils.setCanvasNightMode(canvas, 0);
        linePaint.setColor(leftLineColor);
        canvas.drawLine(lineLeftStart,lineY,lineLeftEnd,lineY,linePaint);
        linePaint.setColor(rightLineColor);
        canvas.drawLine(lineRightStart,lineY,lineRightEnd,lineY,linePaint);
    }

    /**
     * The line color resources are resolved through the global theme lookup when a theme is
     * applied, and the results are also stored as the saved defaults.
     */
    private void initLineColors(TypedArray ta) {
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStrokeWidth(context.getResources().getDimensionPixelOffset(R.dimen.torviria_search_line_stroke_width_rom13_0));
        linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        leftLineColor = VResUtils.getColor(context
                ,VGlobalThemeUtils.getGlobalIdentifier(context, ta.getResourceId(R.styleable.VSearchView_searchContentLineColor, 0)
                        , globalThemeApplied, "vigour_searchview_search_line"));
        rightLineColor = VResUtils.getColor(context
                , VGlobalThemeUtils.getGlobalIdentifier(context, ta.getResourceId(R.styleable.VSearchView_rightButtonLineColor, 0), globalThemeApplied, "text_menu_color"));
        this.savedLeftLineColor = leftLineColor;
        savedRightLineColor = rightLineColor;
    }
    /**
     * Does nothing when the color is unchanged. With save set to false, the color is temporary and
     * setViewDefaultColor can revert it.
     */
    public void setRightLineColor(int rightLineColor,boolean save) {
        if (useSystemSearch) {
            return;
        }
        if (this.rightLineColor == rightLineColor) {
            return;
        }
        this.rightLineColor = rightLineColor;
        if (save) {
            savedRightLineColor = rightLineColor;
        }
        invalidate();
    }

    public void setContentLineColor(int contentLineColor,boolean save) {
        if (useSystemSearch) {
            return;
        }
        if (this.leftLineColor == contentLineColor) {
            return;
        }
        this.leftLineColor = contentLineColor;
        if (save) {
            savedLeftLineColor = contentLineColor;
        }
        invalidate();
    }

    /**
     * In its own mode the flag chooses between the animated set and the instant runSwitchAnimation
     * path on the next switch.
     */
    public void setSwitchWithAnimator(boolean value) {
        if (useSystemSearch) {
            sysSearchView.getSearchControl().f(value);
        } else {
            switchWithAnimator = value;
        }
    }

    /**
     * Only the content-width animators are checked. They run for 500 ms in both the expand and
     * collapse sets, which matches the longest member of each set, so this covers the whole
     * transition.
     */
    private boolean isAnimating() {
        return (expandContentAnimator != null && expandContentAnimator.isStarted()) || (collapseContentAnimator != null && collapseContentAnimator.isStarted());
    }

    /**
     * Runs only while searching and not mid-transition. The text is cleared with the watcher
     * muted, so the listener does not receive an empty-text callback on the way out.
     */
    public void switchToNormalSearch() {
        if (useSystemSearch) {
            sysSearchView.getSearchControl().g();
            return;
        }
        if (!searching || isAnimating()) {
            return;
        }
        searching = false;
        clearText();
        if (switchWithAnimator) {
            startCollapseAnimation();
        } else {
            runSwitchAnimation(false);
        }
    }

    /**
     * In system mode the system view's showSearch method is called by reflection. Any failure is
     * logged, and the view stays as it is.
     */
    public void switchToSearch() {
        if (useSystemSearch) {
            try {
                Method showSearchMethod = sysSearchView.getClass().getDeclaredMethod("showSearch");
                showSearchMethod.setAccessible(true);
                showSearchMethod.invoke(sysSearchView);
            } catch (Exception e) {
                VLogUtils.e("VSearchView", "System SearchView switchToSearch error, Exception: " + e.getMessage());
            }
            return;
        }
        if (searching || isAnimating()) {
            return;
        }
        searching = true;
        // Icons stay hidden for the whole search. The end of the collapse, animated or not,
        // restores them from firstIconVisible and secondIconVisible.
        firstIcon.setVisibility(GONE);
        secondIcon.setVisibility(GONE);
        // A FakeView copying toolbarView is created once, the first time it is needed, and added
        // to the FrameLayout that holds overlayView. Without such a parent no copy is made, and
        // the fake-view steps are skipped.
        if (fakeView == null && overlayView != null && overlayView.getParent() instanceof FrameLayout) {
            FrameLayout toolbarParent = (FrameLayout) overlayView.getParent();
            FakeView newFakeView = new FakeView(context, null);
            newFakeView.setFakedView(toolbarView);
            toolbarParent.addView(newFakeView);
            fakeView = newFakeView;
        }
        if (switchWithAnimator) {
            startExpandAnimation();
        } else {
            runSwitchAnimation(true);
        }
    }

    /**
     * The clear button is hidden by hand here, because clearText mutes the watcher that would
     * normally hide it. The toolbar scale and fake-view fade animators join the set only when a
     * toolbar is attached.
     */
    private void startCollapseAnimation() {
        if (clearButton.getVisibility() == VISIBLE) {
            clearButton.setVisibility(GONE);
        }
        AnimatorSet animatorSet = new AnimatorSet();
        if (toolbarView != null) {
            animatorSet.playTogether(toolbarScaleAnimator(false),
                    fakeViewAlphaAnimator(false),
                    leftLineAnimator(false),
                    buttonAlphaAnimator(false),
                    rightLineAnimator(false),
                    contentAlphaAnimator(false),
                    contentWidthAnimator(false)
            );
        } else {
            animatorSet.playTogether(
                    leftLineAnimator(false),
                    buttonAlphaAnimator(false),
                    rightLineAnimator(false),
                    contentAlphaAnimator(false),
                    contentWidthAnimator(false)
            );
        }
        animatorSet.start();
    }

    /**
     * The widths are captured before the set starts. The collapse reuses these same values to grow
     * the strip back, so they must reflect the collapsed layout.
     */
    private void startExpandAnimation() {
        savedRightButtonWidth = rightButtonWidth;
        savedContentWidth = contentLayout.getWidth();

        AnimatorSet animatorSet = new AnimatorSet();
        if (toolbarView != null) {
            animatorSet.playTogether(toolbarScaleAnimator(true),
                    fakeViewAlphaAnimator(true),
                    leftLineAnimator(true),
                    buttonAlphaAnimator(true),
                    rightLineAnimator(true),
                    contentAlphaAnimator(true),
                    contentWidthAnimator(true)
            );
        }else {
            animatorSet.playTogether(
                    leftLineAnimator(true),
                    buttonAlphaAnimator(true),
                    rightLineAnimator(true),
                    contentAlphaAnimator(true),
                    contentWidthAnimator(true)
            );
        }
        animatorSet.start();
    }
    
    /**
     * The no-animation path applies the same end states that the animators reach. Expanding defers
     * its work with post, so the strip width it reads reflects the weight-1 layout requested just
     * above.
     */
    private void runSwitchAnimation(boolean toSearch) {
        if (toSearch) {
            LayoutParams contentParams = (LayoutParams) contentLayout.getLayoutParams();
            contentParams.weight = 1;
            contentLayout.setLayoutParams(contentParams);
            post(new Runnable() {
                @Override
                public void run() {
                    showSoftInput();
                    LayoutParams contentParams = (LayoutParams) contentLayout.getLayoutParams();
                    contentParams.weight = 1;
                    savedRightButtonWidth = rightButtonWidth;
                    savedContentWidth = contentLayout.getWidth();
                    rightButton.setAlpha(1.0f);
                    // Expanded width equals the measured strip width minus the button width, the
                    // same value updateContentWidth gives at a fraction of 1.
                    contentParams.width = savedContentWidth - savedRightButtonWidth;
                    contentLayout.setLayoutParams(contentParams);
                    onExpandStart();
                    if (fakeView != null) {
                        fakeView.setVisibility(INVISIBLE);
                    }
                    updateResultBackgroundAlpha(1.0f);
                    onExpandEnd();
                    // The line targets are read one message later, after the layout change above
                    // has had a chance to run and recompute them in updateLineLayout.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            lineLeftEnd = lineLeftTarget;
                            lineRightStart = lineRightTarget;
                            invalidate();
                        }
                    });
                }
            });
        } else {
            // Collapsing happens at once: the button is hidden, the strip is restored to its saved
            // width, both lines snap to the collapsed state, and the listener gets both the start
            // and end callbacks in the same call.
            updateInputFocus(true);
            LayoutParams contentParams = (LayoutParams) contentLayout.getLayoutParams();
            contentParams.weight = 0;
            savedContentWidth = contentLayout.getWidth();
            rightButton.setAlpha(0.0f);
            contentParams.width = savedContentWidth;
            contentLayout.setLayoutParams(contentParams);
            if (clearButton.getVisibility() == VISIBLE) {
                clearButton.setVisibility(GONE);
            }
            lineRightStart = lineRightEnd;
            lineLeftEnd = lineRightEnd;
            invalidate();
            onCollapseStart();
            updateCollapseBackground(0);
            resetCollapsedState();
            firstIcon.setVisibility(firstIconVisible ? VISIBLE : GONE);
            secondIcon.setVisibility(secondIconVisible ? VISIBLE : GONE);
        }
    }

    /**
     * Each animator getter builds its animator lazily and keeps it in a field, so later switches
     * reuse the same instance and its listeners. Here the toolbar title scales to 0.8 over 500 ms
     * when expanding and back to 1.0 when collapsing.
     */
    private ValueAnimator toolbarScaleAnimator(boolean toSearch) {
        if (toSearch) {
            if (scaleDownAnimator == null) {
                scaleDownAnimator = ValueAnimator.ofFloat(1.0f, 0.8f).setDuration(500);
                scaleDownAnimator.setInterpolator(standardInterpolator);
                scaleDownAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        if (toolbarView != null) {
                            scaleToolbarTitle(value);
                        }
                    }
                });
            }
            return scaleDownAnimator;
        }
        if (scaleUpAnimator == null) {
            scaleUpAnimator = ValueAnimator.ofFloat(0.8f, 1.0f).setDuration(500);
            scaleUpAnimator.setInterpolator(easeInterpolator);
            scaleUpAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    if (toolbarView != null) {
                        scaleToolbarTitle(value);
                    }
                }
            });
        }
        return scaleUpAnimator;
    }

    // VToolbar is looked up reflectively; failures are ignored.
    private void scaleToolbarTitle(float scale) {
        // The class and method are looked up again on every frame. Any exception, including a
        // toolbarView that is not of that class, is swallowed, and the title keeps its scale.
        try {
            Class<?> vToolbarClass = Class.forName("com.torviria.widget.toolbar.VToolbar");
            Method scaleTitleMethod = vToolbarClass.getDeclaredMethod("scaleTitle", float.class);
            scaleTitleMethod.setAccessible(true);
            scaleTitleMethod.invoke(toolbarView, scale);
        } catch (Exception e) {
        }
    }

    /**
     * When expanding, the fake toolbar fades out in 183 ms, faster than the rest of the set. When
     * collapsing, it fades back in over 500 ms.
     */
    private ValueAnimator fakeViewAlphaAnimator(boolean toSearch) {
        if (toSearch) {
            if (fadeOutFakeAnimator == null) {
                fadeOutFakeAnimator = ValueAnimator.ofFloat(1.0f, 0.0f).setDuration(183);
                fadeOutFakeAnimator.setInterpolator(emphasizedInterpolator);
                fadeOutFakeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float)animation.getAnimatedValue();
                        if (fakeView != null) {
                            fakeView.setAlpha(value);
                        }
                    }
                });
            }
            return fadeOutFakeAnimator;
        }
        if (fadeInFakeAnimator == null) {
            fadeInFakeAnimator = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(500);
            fadeInFakeAnimator.setInterpolator(easeInterpolator);
            fadeInFakeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float)animation.getAnimatedValue();
                    if (fakeView != null) {
                        fakeView.setAlpha(value);
                    }
                }
            });
        }
        return fadeInFakeAnimator;
    }

    /**
     * Despite its name, this animator moves lineRightStart, which makes the line under the button
     * grow or shrink. Expanding takes 500 ms and collapsing takes 300 ms.
     */
    private ValueAnimator leftLineAnimator(boolean toSearch) {
        if (toSearch) {
            if (expandLeftLineAnimator == null) {
                expandLeftLineAnimator = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(500);
                expandLeftLineAnimator.setInterpolator(swiftInterpolator);
                expandLeftLineAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float fraction = (float)animation.getAnimatedValue();
                        // This interpolates from lineRightEnd toward lineRightTarget. With the
                        // values 1040 and 890, a fraction of 0.5 gives 1040 - 150*0.5 = 965.
                        lineRightStart = lineRightEnd - ((lineRightEnd - lineRightTarget) * fraction);
                        invalidate();
                    }
                });
            }
            return expandLeftLineAnimator;
        }
        if (collapseLeftLineAnimator == null) {
            collapseLeftLineAnimator = ValueAnimator.ofFloat(1.0f, 0.0f).setDuration(300);
            collapseLeftLineAnimator.setInterpolator(springInterpolator);
            collapseLeftLineAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    float fraction = (float)animation.getAnimatedValue();
                    lineRightStart = lineRightEnd - ((lineRightEnd - lineRightTarget) * fraction);
                    invalidate();
                }
            });
        }
        return collapseLeftLineAnimator;
    }

    /**
     * The cancel button fades in over 250 ms, and fades out faster, over 150 ms.
     */
    private ValueAnimator buttonAlphaAnimator(boolean toSearch) {
        if (toSearch) {
            if (expandButtonAlphaAnimator == null) {
                expandButtonAlphaAnimator = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(250);
                expandButtonAlphaAnimator.setInterpolator(standardInterpolator);
                expandButtonAlphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float fraction = (float)animation.getAnimatedValue();
                        rightButton.setAlpha(fraction);
                    }
                });
            }
            return expandButtonAlphaAnimator;
        }
        if (collapseButtonAlphaAnimator == null) {
            collapseButtonAlphaAnimator = ValueAnimator.ofFloat(1.0f, 0.0f).setDuration(150);
            collapseButtonAlphaAnimator.setInterpolator(easeInInterpolator);
            collapseButtonAlphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    float fraction = (float)animation.getAnimatedValue();
                    rightButton.setAlpha(fraction);
                }
            });
        }
        return collapseButtonAlphaAnimator;
    }

    /**
     * Despite its name, this animator moves lineLeftEnd, which is the end of the line under the
     * content strip. With lineRightEnd 1040 and lineLeftTarget 880, a fraction of 1 stops the line
     * at 880 and a fraction of 0 stretches it to 1040.
     */
    private ValueAnimator rightLineAnimator(boolean toSearch) {
        if (toSearch) {
            if (expandRightLineAnimator == null) {
                expandRightLineAnimator = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(500);
                expandRightLineAnimator.setInterpolator(decelerateInterpolator);
                expandRightLineAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float fraction = (float)animation.getAnimatedValue();
                        lineLeftEnd = lineRightEnd - ((lineRightEnd - lineLeftTarget) * fraction);
                        invalidate();
                    }
                });
            }
            return expandRightLineAnimator;
        }
        if (collapseRightLineAnimator == null) {
            collapseRightLineAnimator = ValueAnimator.ofFloat(1.0f, 0.0f).setDuration(500);
            collapseRightLineAnimator.setInterpolator(standardInterpolator);
            collapseRightLineAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    float fraction = (float)animation.getAnimatedValue();
                    lineLeftEnd = lineRightEnd - ((lineRightEnd - lineLeftTarget) * fraction);
                    invalidate();
                }
            });
            // Brings the icons back at the end of the animated collapse. This animator belongs
            // only to the collapse set.
            collapseRightLineAnimator.addListener(new Animator.AnimatorListener() {
                public void onAnimationStart(Animator animation) {
                }
                public void onAnimationEnd(Animator animation) {
                    firstIcon.setVisibility(firstIconVisible ? VISIBLE : GONE);
                    secondIcon.setVisibility(secondIconVisible ? VISIBLE : GONE);
                }
                public void onAnimationCancel(Animator animation) {
                }
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }
        return collapseRightLineAnimator;
    }

    /**
     * Fades the result list in or out. It does nothing until setSearchList has supplied a list.
     */
    private ValueAnimator contentAlphaAnimator(boolean toSearch) {
        if (toSearch) {
            if (expandContentAlphaAnimator == null) {
                expandContentAlphaAnimator = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(250);
                expandContentAlphaAnimator.setInterpolator(standardInterpolator);
                expandContentAlphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float fraction = (float)animation.getAnimatedValue();
                        if (searchListView != null) {
                            searchListView.setAlpha(fraction);
                        }
                    }
                });
            }
            return expandContentAlphaAnimator;
        }
        if (collapseContentAlphaAnimator == null) {
            collapseContentAlphaAnimator = ValueAnimator.ofFloat(1.0f, 0.0f).setDuration(500);
            collapseContentAlphaAnimator.setInterpolator(standardInterpolator);
            collapseContentAlphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    float fraction = (float)animation.getAnimatedValue();
                    if (searchListView != null) {
                        searchListView.setAlpha(fraction);
                    }
                }
            });
        }
        return collapseContentAlphaAnimator;
    }

    /**
     * Drives the strip width and the result background with the same fraction. Its start and end
     * listeners send the listener callbacks and change the layout weight. isAnimating checks this
     * animator's started state.
     */
    private ValueAnimator contentWidthAnimator(boolean toSearch) {
        if (toSearch) {
            if (expandContentAnimator == null) {
                expandContentAnimator = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(500);
                expandContentAnimator.setInterpolator(standardInterpolator);
                expandContentAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float fraction = (float)animation.getAnimatedValue();
                        updateContentWidth(fraction);
                        updateResultBackgroundAlpha(fraction);
                    }
                });
                // At the start of the expansion the keyboard is raised and listeners are told. The
                // strip goes back to weight 1 so it fills the row while its width shrinks.
                expandContentAnimator.addListener(new Animator.AnimatorListener() {
                    public void onAnimationStart(Animator animation) {
                        showSoftInput();
                        onExpandStart();
                        LayoutParams contentParams = (LayoutParams) contentLayout.getLayoutParams();
                        contentParams.weight = 1;
                        contentLayout.setLayoutParams(contentParams);
                    }
                    public void onAnimationEnd(Animator animation) {
                        onExpandEnd();
                    }
                    public void onAnimationCancel(Animator animation) {
                    }
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
            }
            return expandContentAnimator;
        }
        if (collapseContentAnimator == null) {
            collapseContentAnimator = ValueAnimator.ofFloat(1.0f, 0.0f).setDuration(500);
            collapseContentAnimator.setInterpolator(standardInterpolator);
            collapseContentAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    float fraction = (float)animation.getAnimatedValue();
                    updateContentWidth(fraction);
                    updateCollapseBackground(fraction);
                }
            });
            // The collapse start tells the listener first. Its end listener restores toolbar,
            // overlay and list, then returns the strip to full width with weight 0.
            collapseContentAnimator.addListener(new Animator.AnimatorListener() {
                public void onAnimationStart(Animator animation) {
                    onCollapseStart();
                    if (globalThemeApplied) {
                        LayoutParams contentParams = (LayoutParams) contentLayout.getLayoutParams();
                        contentParams.weight = 0;
                    }
                }
                public void onAnimationEnd(Animator animation) {
                    resetCollapsedState();
                    LayoutParams contentParams = (LayoutParams) contentLayout.getLayoutParams();
                    contentParams.width = LayoutParams.MATCH_PARENT;
                    contentParams.weight = 0;
                    contentLayout.setLayoutParams(contentParams);
                }
                // A cancelled collapse still resets the strip layout. It skips
                // resetCollapsedState, so expanded stays true.
                public void onAnimationCancel(Animator animation) {
                    LayoutParams contentParams = (LayoutParams) contentLayout.getLayoutParams();
                    contentParams.width = LayoutParams.MATCH_PARENT;
                    contentParams.weight = 0;
                    contentLayout.setLayoutParams(contentParams);
                }
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }
        // This runs every time the collapse animator is fetched, not only when it is first built.
        // It makes the text field non-focusable and hides the keyboard before the collapse starts.
        updateInputFocus(true);
        return collapseContentAnimator;
    }

    /**
     * Shrinks the strip by the fraction of the button width. With a saved width of 900 and a
     * button of 150, a fraction of 0.5 gives 900 - 75 = 825.
     */
    private void updateContentWidth(float fraction) {
        LayoutParams contentParams = (LayoutParams) contentLayout.getLayoutParams();
        contentParams.width = (int) (savedContentWidth - (fraction * savedRightButtonWidth));
        contentLayout.setLayoutParams(contentParams);
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (useSystemSearch) {
            sysSearchView.setEnabled(enabled);
        } else {
            super.setEnabled(enabled);
            searchEdit.setEnabled(enabled);
            indicatorIcon.setEnabled(enabled);
            contentLayout.setEnabled(enabled);
            if (firstIcon != null) {
                firstIcon.setEnabled(enabled);
            }
            if (secondIcon != null) {
                secondIcon.setEnabled(enabled);
            }
            applyIconAlpha(contentLayout, enabled);
        }
    }

    /**
     * Dims the view while disabled; night mode uses a lighter dim.
     */
    private void applyIconAlpha(View view,boolean enabled) {
        if (VThemeIconUtils.isNightMode(context)) {
            view.setAlpha(enabled ? 1.0f : 0.4f);
        } else {
            view.setAlpha(enabled ? 1.0f : 0.3f);
        }
    }

    /**
     * Re-measures the button after its text or background changes, so the next expansion and the
     * next line layout use the new width.
     */
    private void updateRightButtonWidth() {
        rightButtonWidth = getRightButtonWidth();
        LayoutParams rightBtnLayoutParams = (LayoutParams) rightButton.getLayoutParams();
        rightBtnLayoutParams.width = rightButtonWidth;
        rightButton.requestLayout();
    }

    public void setSearchHint(String hint) {
        if (useSystemSearch) {
            sysSearchView.setSearchHint(hint);
            return;
        }
        searchEdit.setHint(hint);
    }

    public void setSearchInputType(int type) {
        if (useSystemSearch) {
            sysSearchView.setSoftInputType(type);
            return;
        }
        searchEdit.setInputType(type);
    }

    public void setSearchEditTextCursor(Drawable drawable) {
        if (useSystemSearch) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            searchEdit.setTextCursorDrawable(drawable);
        }
    }

    /**
     * In system mode the first EditText found inside the system view is returned, which may be
     * null.
     */
    public EditText getSearchEdit() {
        if (useSystemSearch) {
            return findEditText(sysSearchView);
        }
        return searchEdit;
    }

    public void setSearchContentBackground(Drawable drawable) {
        if (useSystemSearch) {
            sysSearchView.setSearchContentBackground(drawable);
            return;
        }
        contentLayout.setBackground(drawable);
    }

    public void setSearchResultBackground(Drawable background) {
        if (useSystemSearch) {
            sysSearchView.setSearchResoultBackground(background);
        } else {
            searchResultBackground = background;
        }
    }

    public void setSearchResultShadowAlpha(int alpha) {
        if (useSystemSearch) {
            getSysSearchControl().e(alpha);
        } else {
            resultShadowAlpha = alpha;
        }
    }

    public void setSearchFirstIconContentDescription(String contentDescription) {
        if (useSystemSearch) {
            return;
        }
        if (contentDescription != null && !contentDescription.isEmpty()) {
            firstIcon.setContentDescription(contentDescription);
        }
    }

    public void setSearchSecondIconContentDescription(String contentDescription) {
        if (useSystemSearch) {
            return;
        }
        if (contentDescription != null && !contentDescription.isEmpty()) {
            secondIcon.setContentDescription(contentDescription);
        }
    }

    public void setSearchFirstIconVisible(boolean visible) {
        if (useSystemSearch) {
            return;
        }
        firstIconVisible = visible;
        firstIcon.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setSearchSecondIconVisible(boolean visible) {
        if (useSystemSearch) {
            return;
        }
        secondIconVisible = visible;
        secondIcon.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setSearchFirstIconOnClickListener(View.OnClickListener listener) {
        if (useSystemSearch) {
            return;
        }
        firstIconClickListener = listener;
    }

    public void setSearchSecondIconOnClickListener(View.OnClickListener listener) {
        if (useSystemSearch) {
            return;
        }
        secondIconClickListener = listener;
    }

    /**
     * Returns null in its own mode. Callers that dereference it, such as getSysSearchState, do so
     * only after checking useSystemSearch.
     */
    public com.vivo.common.animation.a getSysSearchControl() {
        if (useSystemSearch) {
            return sysSearchView.getSearchControl();
        }
        return null;
    }

    /**
     * Returns -1 when this view's own layout is in use.
     */
    public int getSysSearchState() {
        if (useSystemSearch) {
            return getSysSearchControl().a();
        }
        return -1;
    }

    public SearchView getSysSearchView() {
        return sysSearchView;
    }

    /**
     * In system mode the text is converted to a String before forwarding. In its own mode the
     * button width is re-measured to fit the new label.
     */
    public void setRightButtonText(CharSequence text) {
        if (useSystemSearch) {
            sysSearchView.setButtonText(text.toString());
            return;
        }
        rightButton.setText(text);
        updateRightButtonWidth();
    }

    public void setRightButtonTextColor(ColorStateList textColor) {
        if (useSystemSearch) {
            sysSearchView.setButtonTextColor(textColor);
        } else {
            rightButton.setTextColor(textColor);
        }
    }

    public void setRightButtonTextColor(int textColor) {
        if (useSystemSearch) {
            sysSearchView.setButtonTextColor(textColor);
        } else {
            rightButton.setTextColor(textColor);
        }
    }

    public void setRightButtonBackground(Drawable background) {
        if (useSystemSearch) {
            sysSearchView.setButtonBackground(background);
            return;
        }
        rightButton.setBackground(background);
        updateRightButtonWidth();
    }

    public Button getRightButton() {
        return rightButton;
    }

    public void setSearchList(View searchView) {
        if (useSystemSearch) {
            getSysSearchControl().d((ListView) searchView);
            return;
        }
        searchListView = searchView;
    }

    /**
     * The margin is stored in both modes. It is read only by onExpandStart, when it works out how
     * far the toolbar is pushed up.
     */
    public void setSearchStateMarginTop(int marginTop) {
        stateMarginTop = marginTop;
    }

    public String getSearchText() {
        if (useSystemSearch) {
            return sysSearchView.getSearchText();
        }
        return searchEdit.getText().toString();
    }

    public void setRightButtonLineColor(int color) {
        if (useSystemSearch) {
            return;
        }
        setRightLineColor(color, true);
    }

    public void setRightButtonOnClickListener(View.OnClickListener listener) {
        if (useSystemSearch) {
            sysSearchView.setOnButtonClickLinster(listener);
        } else {
            rightButtonClickListener = listener;
        }
    }

    public void setSearchHintTextColor(int color) {
        if (useSystemSearch) {
            sysSearchView.setSearchHintTextColor(color);
        } else {
            searchEdit.setHintTextColor(color);
        }
    }

    public void setSearchContentBackgroundColor(int color) {
        if (useSystemSearch) {
            return;
        }
        contentLayout.setBackgroundColor(color);
    }

    public void setSearchContentLineColor(int color) {
        if (useSystemSearch) {
            return;
        }
        setContentLineColor(color, true);
    }

    public void setFollowSystemColor(boolean followSystemColor) {
        if (useSystemSearch) {
            return;
        }
        if (this.followSystemColor == followSystemColor) {
            return;
        }
        this.followSystemColor = followSystemColor;
        applySystemColor();
    }

    /**
     * Both the text field and the cancel button have their font size limited to the given level.
     * init applies level 6.
     */
    public void setFontScaleLevel(int fontSizeLevel) {
        if (useSystemSearch) {
            return;
        }
        VFontSizeLimitUtils.resetFontsizeIfneeded(context, searchEdit, fontSizeLevel);
        VFontSizeLimitUtils.resetFontsizeIfneeded(context, rightButton, fontSizeLevel);
    }

    public void setSearchText(CharSequence text) {
        if (useSystemSearch) {
            sysSearchView.setQuery(text);
        } else {
            // Moving the selection to the end leaves the cursor after the inserted text.
            searchEdit.setText(text);
            searchEdit.setSelection(searchEdit.length());
        }
    }

    public void setSearchTextColor(int color) {
        if (useSystemSearch) {
            sysSearchView.setTextColor(color);
        } else {
            searchEdit.setTextColor(color);
        }
    }

    public void setSysAnimationListener(a.a_2 animationListener) {
        if (useSystemSearch) {
            getSysSearchControl().b(animationListener);
        }
    }

    public void setSysScrollLockImp(SearchView.a scrollLock) {
        if (useSystemSearch) {
            sysSearchView.setScrollLockImp(scrollLock);
        }
    }

    public void setSysDisableShadowProgess(float progress) {
        if (useSystemSearch) {
            sysSearchView.setDisableShadowProgess(progress);
        }
    }

    public void setSysEnableInnerButtonClickProcess(boolean enable) {
        if (useSystemSearch) {
            sysSearchView.setEnableInnerButtonClickProcess(enable);
        }
    }

    public void setSysSearchAnimatorDuration(int duration) {
        if (useSystemSearch) {
            sysSearchView.setAnimatorDuration(duration);
        }
    }

    public void setSysSearchDivider(boolean isFirstDivider) {
        if (useSystemSearch) {
            sysSearchView.a(isFirstDivider);
        }
    }

    public void setSysSearchDisableShadow(Drawable drawable) {
        if (useSystemSearch) {
            sysSearchView.setDisableShadow(drawable);
        }
    }

    public void setSysSearchType(int searchType) {
        if (useSystemSearch) {
            getSysSearchControl().c(searchType);
        }
    }

    public void setSysSearchListener(SearchView.b_2 searchListener) {
        if (useSystemSearch) {
            sysSearchView.setSearchLinstener(searchListener);
        }
    }

    public void setSysSearchMarginLeft(int leftMargin) {
        if (useSystemSearch) {
            sysSearchView.setSearchMarginLeft(leftMargin);
        }
    }

    public void setSysSearchMarginRight(int rightMargin) {
        if (useSystemSearch) {
            sysSearchView.setSearchMarginRight(rightMargin);
        }
    }

    public void setSearchListener(SearchListener listener) {
        if (useSystemSearch) {
            return;
        }
        searchListener = listener;
    }

    /**
     * Depth-first search in child order. It returns the first EditText it meets, or null when the
     * tree holds none.
     */
    private EditText findEditText(ViewGroup parent) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (child instanceof EditText) {
                return (EditText) child;
            }
            if (child instanceof ViewGroup) {
                EditText found = findEditText((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * With edit set to true, the field is also made non-focusable before focus is requested. The
     * keyboard is hidden in every case.
     */
    private void updateInputFocus(boolean edit) {
        if (edit){
            searchEdit.setFocusable(false);
            searchEdit.setFocusableInTouchMode(false);
            searchEdit.requestFocus();
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        }
    }

    /**
     * Only works on Android Q and later, where the cursor drawable can be read and replaced.
     */
    private void applyCursorTint(ColorStateList tint, PorterDuff.Mode tintMode,boolean isSave) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Skips the work when the tint's default color equals the color applied last time.
            if (tint != null && tint.getDefaultColor() == cursorColor){
                return;
            }
            Drawable drawable = searchEdit.getTextCursorDrawable();
            drawable = VViewUtils.tintDrawableColor(drawable, tint, tintMode);
            searchEdit.setTextCursorDrawable(drawable);
            // The saved tint is what setViewDefaultColor reapplies. Theme callbacks pass false so
            // that it stays untouched.
            if (isSave){
                cursorTintList = tint;
            }
            // A null tint is recorded as -1.
            cursorColor = tint == null ? -1 : tint.getDefaultColor();
        }
    }

    /**
     * Reads the night bit of the current configuration. init uses it to choose the shadow alpha.
     */
    private boolean isNightMode() {
        Configuration config = context.getResources().getConfiguration();
        return ((config.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES);
    }

    private void onCollapseStart() {
        if (searchListener != null) {
            searchListener.onSearchStateStart(false);
        }
    }

    /**
     * Prepares the result list for expansion with a transparent background, visible and fully
     * opaque. When a toolbar is attached, it is pushed up by its height minus stateMarginTop. For
     * example, a height of 168 and a margin of 0 give collapseOffset 168 and topMargin -168.
     */
    private void onExpandStart() {
        if (searchListView == null) {
            return;
        }
        searchListView.setBackgroundColor(0);
        searchListView.setVisibility(VISIBLE);
        searchListView.setAlpha(1.0f);
        if (toolbarView != null) {
            collapseOffset = this.toolbarView.getHeight() - stateMarginTop;
            ((MarginLayoutParams) toolbarView.getLayoutParams()).topMargin = -collapseOffset;
        }
        if (fakeView != null) {
            fakeView.setVisibility(VISIBLE);
        }
        if (searchListener != null) {
            searchListener.onSearchStateStart(true);
        }
    }

    /**
     * Empty text without a custom background shows the plain black shadow. Otherwise
     * searchResultBackground is used: a ColorDrawable supplies its color, and any other drawable,
     * null included, is set as the background.
     */
    private void updateResultBackground(String text) {
        if (searchListView == null) {
            return;
        }
        if (text.equals("") && !customResultBackground) {
            // Shifting the alpha into the top byte gives black with that opacity. For example, 35
            // gives 0x23000000.
            searchListView.setBackgroundColor(resultShadowAlpha << 24);
            return;
        }
        Drawable drawable = searchResultBackground;
        if (drawable instanceof ColorDrawable) {
            searchListView.setBackgroundColor(((ColorDrawable)drawable).getColor());
        } else {
            searchListView.setBackground(drawable);
        }
    }

    /**
     * When collapsing, the fraction goes from 1 to 0, so the overlay slides from 0 down to
     * collapseOffset while the list fades out.
     */
    private void updateCollapseBackground(float fraction) {
        if (overlayView != null) {
            overlayView.setY(collapseOffset * (1.0f - fraction));
        }
        if (searchListView != null) {
            searchListView.setAlpha(fraction);
        }
    }

    /**
     * Drives the expand-side background. The overlay moves from collapseOffset at a fraction of 0
     * to 0 at a fraction of 1.
     */
    private void updateResultBackgroundAlpha(float fraction) {
        if (searchListView == null) {
            return;
        }
        if (overlayView != null) {
            overlayView.setY(collapseOffset * (1.0f - fraction));
        }
        if (!customResultBackground) {
            // The product is cast to int before the shift. With a fraction of 0.5 and an alpha of
            // 35, (int)17.5 is 17, giving 0x11000000.
            int alpha = (int) (fraction * resultShadowAlpha) << 24;
            searchListView.setBackgroundColor(alpha);
        } else {
            Drawable drawable = this.searchResultBackground;
            if (drawable instanceof ColorDrawable) {
                searchListView.setBackgroundColor(((ColorDrawable)drawable).getColor());
            } else {
                searchListView.setBackground(drawable);
            }
        }
    }

    /**
     * Measures the button's natural width with unbounded specs. When the button has no layout
     * params yet, as in setupRightButton before addView, WRAP_CONTENT params are attached first.
     */
    private int getRightButtonWidth() {
        LayoutParams params = (LayoutParams) rightButton.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        rightButton.setLayoutParams(params);
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        rightButton.measure(widthSpec, heightSpec);
        return rightButton.getMeasuredWidth();
    }

    /**
     * Both optional icons start hidden and are added to the strip after the clear button. Their
     * start margin reuses the indicator icon's end-margin attribute.
     */
    private void setupSearchSecondImage(TypedArray array) {
        secondIcon = new ImageView(context);
        secondIcon.setId(R.id.vigour_search_second_image);
        setSearchSecondIcon(array.getDrawable(R.styleable.VSearchView_searchSecondIcon));
        secondIcon.setOnClickListener(clickListener);
        secondIcon.setVisibility(GONE);
        LayoutParams secondParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        secondParams.setMarginStart(array.getDimensionPixelOffset(R.styleable.VSearchView_searchIconMarginEnd,0));
        secondParams.gravity = Gravity.CENTER_VERTICAL;
        contentLayout.addView(secondIcon, secondParams);
    }

    private void setupSearchFirstImage(TypedArray array) {
        firstIcon = new ImageView(context);
        firstIcon.setId(R.id.vigour_search_first_image);
        setSearchFirstIcon(array.getDrawable(R.styleable.VSearchView_searchFirstIcon));
        firstIcon.setOnClickListener(clickListener);
        firstIcon.setVisibility(GONE);
        LayoutParams firstParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        firstParams.setMarginStart(array.getDimensionPixelOffset(R.styleable.VSearchView_searchIconMarginEnd,0));
        firstParams.gravity = Gravity.CENTER_VERTICAL;
        contentLayout.addView(firstIcon, firstParams);
    }

    /**
     * The strip starts at full width with weight 1. updateLineLayout drops that weight to 0 after
     * the first layout.
     */
    private void setupSearchContent(TypedArray array) {
        contentLayout = new SearchContentLayout(context);
        contentLayout.setMinimumHeight(array.getDimensionPixelOffset(R.styleable.VSearchView_searchContentMinHeight, 0));
        contentLayout.setId(R.id.vigour_search_content);
        if (globalThemeApplied){
            contentLayout.setBackground(VResUtils.getDrawable(context
                    , VGlobalThemeUtils.getGlobalIdentifier(context, "vigour_list_search_bg_normal_light", "drawable", "vivo")));
        }
        LayoutParams contentLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentLayoutParams.weight = 1.0f;
        addView(contentLayout, contentLayoutParams);
    }

    private void setupSearchClear(TypedArray array) {
        clearButton = new ImageView(context);
        clearButton.setId(R.id.vigour_search_clear_image);
        Drawable clearIcon;
        if (globalThemeApplied) {
            clearIcon = VResUtils.getDrawable(context
                    , VGlobalThemeUtils.getGlobalIdentifier(context, "vigour_btn_list_search_delete_light", "drawable", "vivo"));
        } else {
            clearIcon = array.getDrawable(R.styleable.VSearchView_clearIcon);
        }
        setClearIcon(clearIcon);
        clearButton.setOnClickListener(clickListener);
        clearButton.setVisibility(GONE);
        clearButton.setContentDescription(context.getString(R.string.torviria_common_accessibility_empty_rom13_0));
        LayoutParams clearButtonParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        clearButtonParams.gravity = Gravity.CENTER_VERTICAL;
        contentLayout.addView(clearButton, clearButtonParams);
    }

    public void setClearIcon(Drawable clearIcon) {
        if (useSystemSearch) {
            sysSearchView.setClearMarkImage(clearIcon);
            return;
        }
        clearButton.setImageDrawable(clearIcon);
    }

    /**
     * The button is measured before it is added, so its layout width can be fixed to that size. It
     * starts fully transparent and only becomes visible when an expansion fades it in.
     */
    private void setupRightButton(TypedArray array) {
        rightButton = new Button(context, null, R.attr.searchViewRightButtonStyle);
        rightButton.setId(R.id.vigour_search_right_btn);
        VTextWeightUtils.setTextWeight70(rightButton);
        rightButton.setText(android.R.string.cancel);
        if (globalThemeApplied){
            rightButton.setTextColor(VResUtils.getColorStateList(context
                    , VGlobalThemeUtils.getGlobalIdentifier(context,"vigour_title_btn_text_internet_dark", "color", "vivo")));
        }
        rightButtonWidth = getRightButtonWidth();
        rightButton.setOnClickListener(clickListener);
        rightButton.setAlpha(0.0f);
        LayoutParams rightButtonParams = new LayoutParams(rightButtonWidth, LayoutParams.MATCH_PARENT);
        rightButtonParams.gravity = Gravity.CENTER_VERTICAL;
        rightButtonParams.setMarginStart(array.getDimensionPixelOffset(R.styleable.VSearchView_rightButtonMarginStart,0));
        addView(rightButton, rightButtonParams);
    }
    /**
     * The text field takes the leftover space in the strip, with width 0 and weight 1. Input is
     * capped at 255 characters.
     */
    private void setupSearchEdit() {
        searchEdit = new EditText(context, null, R.attr.searchViewEditStyle);
        searchEdit.setId(R.id.vigour_search_edit);
        searchEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(255)});
        // Saved-state restore is turned off, so the query is not brought back when the view is
        // recreated.
        searchEdit.setSaveEnabled(false);
        searchEdit.addTextChangedListener(textWatcher);
        searchEdit.setOnClickListener(clickListener);
        searchEdit.setOnLongClickListener(longClickListener);
        if (globalThemeApplied){
            searchEdit.setHintTextColor(VResUtils.getColor(context
                    , VGlobalThemeUtils.getGlobalIdentifier(context,"edittext_hint_color_light", "color", "vivo")));
            cursorTintList = ColorStateList.valueOf(VResUtils.getColor(context
                    , VGlobalThemeUtils.getGlobalIdentifier(context, R.color.torviria_vsearchview_text_cursor_color_rom13_0
                            , globalThemeApplied, "vigour_tmbtoast_bground_color_light")));
        } else {
            cursorTintList = ColorStateList.valueOf(VThemeIconUtils.getThemeMainColor(context));
        }
        // The search action drops focus and hides the keyboard. Returning false still lets the
        // default handling of the action run.
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchEdit.clearFocus();
                    updateInputFocus(false);
                }
                return false;
            }
        });
        LayoutParams searchEditParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        searchEditParams.weight = 1.0f;
        searchEditParams.gravity = Gravity.CENTER_VERTICAL;
        contentLayout.addView(searchEdit, searchEditParams);
    }

    public void setSearchSecondIcon(Drawable graviMarkImg) {
        if (useSystemSearch) {
            return;
        }
        secondIconDrawable = graviMarkImg;
        secondIcon.setImageDrawable(graviMarkImg);
    }

    public void setSearchFirstIcon(Drawable graviMarkImg) {
        if (useSystemSearch) {
            return;
        }
        firstIconDrawable = graviMarkImg;
        firstIcon.setImageDrawable(graviMarkImg);
    }

    private void setupSearchIndicatorImage(TypedArray array) {
        indicatorIcon = new ImageView(context);
        indicatorIcon.setId(R.id.vigour_search_indicator_image);
        indicatorIcon.setOnClickListener(clickListener);
        indicatorIcon.setContentDescription(VResUtils.getString(context,android.R.string.search_go));
        Drawable icon;
        if (globalThemeApplied) {
            icon = VResUtils.getDrawable(context
                    , VGlobalThemeUtils.getGlobalIdentifier(context, "vigour_list_search_icon_light", "drawable", "vivo"));
        } else {
            icon = array.getDrawable(R.styleable.VSearchView_searchIndicatorIcon);
        }
        setSearchIcon(icon);
        LayoutParams searchIndicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        searchIndicatorParams.gravity = Gravity.CENTER_VERTICAL;
        searchIndicatorParams.setMarginEnd(array.getDimensionPixelOffset(R.styleable.VSearchView_searchIconMarginEnd,0));
        contentLayout.addView(indicatorIcon, searchIndicatorParams);
    }

    public void setSearchIcon(Drawable searchIcon) {
        if (useSystemSearch) {
            sysSearchView.setFindMarkImage(searchIcon);
            return;
        }
        indicatorIcon.setImageDrawable(searchIcon);
    }

    /**
     * Restores the focusability removed by updateInputFocus before asking for focus and showing
     * the keyboard.
     */
    private void showSoftInput() {
        searchEdit.setFocusable(true);
        searchEdit.setFocusableInTouchMode(true);
        searchEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(searchEdit, 0);
        }
    }

    /**
     * The listener hears that the expansion has ended before expanded becomes true, and
     * dispatchKeyEvent starts consuming Back from that point.
     */
    private void onExpandEnd() {
        if (searchListener != null) {
            searchListener.onSearchStateEnd(true);
        }
        expanded = true;
    }

    /**
     * Undoes the layout changes made for expansion on every optional view that is attached, then
     * reports the end of the collapse.
     */
    private void resetCollapsedState() {
        if (toolbarView != null) {
            ((MarginLayoutParams) toolbarView.getLayoutParams()).topMargin = 0;
        }
        if (overlayView != null) {
            overlayView.setY(0.0f);
        }
        if (fakeView != null) {
            fakeView.setVisibility(INVISIBLE);
        }
        if (searchListView != null) {
            searchListView.setVisibility(INVISIBLE);
        }
        if (searchListener != null) {
            searchListener.onSearchStateEnd(false);
        }
        expanded = false;
    }

    /**
     * The flag is set only during setText, so the watcher ignores exactly this one change.
     */
    private void clearText() {
        suppressTextCallback = true;
        searchEdit.setText("");
        suppressTextCallback = false;
    }

    /**
     * Only afterTextChanged does any work. The clear button is visible exactly when the text is
     * non-empty, and the result background and the listener follow each change.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {
            if (suppressTextCallback) {
                return;
            }
            if (s.toString().equals("")) {
                if (clearButton.getVisibility() != GONE) {
                    clearButton.setVisibility(GONE);
                }
            } else if (clearButton.getVisibility() == GONE) {
                clearButton.setVisibility(VISIBLE);
            }
            updateResultBackground(s.toString());
            if (searchListener != null) {
                searchListener.onSearchTextChanged(s.toString());
            }
        }
    };

    /**
     * While not searching, a long press on the text field is consumed, which blocks the normal
     * selection menu. It opens the search only when a listener is set and allows it. Once
     * searching, returning false lets long press behave normally.
     */
    private final View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (searching) {
                return false;
            }
            if (searchEdit.equals(v) && searchListener != null) {
                if (!searchListener.canStartSearch()) {
                    return true;
                }
                if (searching || isAnimating()) {
                    return true;
                }
                switchToSearch();
            }
            return true;
        }
    };

    /**
     * A plain LinearLayout subclass that holds the indicator icon, the text field, the clear
     * button and the two optional icons.
     */
    private class SearchContentLayout extends LinearLayout {

        SearchContentLayout(Context context) {
            super(context);
        }
    }

    /**
     * canStartSearch is a gate that is checked before every user-started expansion. The boolean
     * passed to onSearchStateStart and onSearchStateEnd is true for expanding and false for
     * collapsing.
     */
    public interface SearchListener {
        boolean canStartSearch();
        void onSearchStateStart(boolean z);
        void onSearchStateEnd(boolean z);
        void onSearchTextChanged(String z);
    }
}
