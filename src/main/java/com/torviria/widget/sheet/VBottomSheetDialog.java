/*
 * A bottom-sheet dialog built around an inflated container, whose CoordinatorLayout hosts a
 * rounded sheet layout driven by VBottomSheetBehavior. Callers set the title, content and flags,
 * and setupContent assembles the header, content and touch handlers before handing the container
 * to the Dialog. onCreate configures the window and makes a scrim drawable its background. onStart
 * either shows the sheet at once, when the animator duration scale is zero, or hooks
 * EnterLayoutListener to animate it in after layout. Behaviour state changes come back through
 * stateCallback, which tracks states for back handling, fades the scrim out and cancels the
 * dialog.
 */
package com.torviria.widget.sheet;

import androidx.core.view.ViewCompat;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.AndroidRuntimeException;
import android.util.SizeF;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import animation.PhysicsAnimation;
import animation.ViewSpringAnimation;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.WindowCompatUtils;
import com.torviria.core.utils.RefreshRateRequester;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VFeatureUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VStringUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.vbaseres.token.ColorType;
import com.torviria.vbaseres.token.SymbolType;
import com.torviria.widget.components.divider.VDivider;
import com.vivo.widget.hover.base.HoverEventHelper;
import com.vivo.widget.hover.base.Scene;

import app.ui.listeners.MultiTypeCallback;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import ui.grid.ResponsiveState;
import ui.grid.ResponsiveStateManager;
import ui.grid.ResponsiveHost;

import support.CloseClickListener;
import support.ConsumeTouchListener;
import support.DragHandleClickListener;
import support.ExitAlphaUpdateListener;
import support.ExitAnimatorListener;
import support.InsetsListener;
import support.MainClickListener;
import support.SecondaryClickListener;
import support.SheetConfig;
import support.TouchOutsideClickListener;

import tint.ColorTintUtils;

@SuppressWarnings("ALL")
public class VBottomSheetDialog extends Dialog implements ResponsiveHost, ComponentCallbacks {

    static final String TAG = "VBottomSheetDialog";
    public final Context context;
    public final SheetConfig sheetConfig;
    /** 为true时内容延伸到系统栏下（edge-to-edge），不再适配系统边衬  */
    public boolean edgeToEdge;
    /**
     * Delivers responsive state to this dialog through onResponsiveStateBound and
     * onResponsiveConfigurationChanged; it is bound in the constructor.
     */
    public final ResponsiveStateManager responsiveManager;
    /**
     * Holds the latest responsive state. It is pushed into the behaviour when one exists, and
     * initContainer copies it in if the state arrived first.
     */
    public ResponsiveState responsiveObserver;
    // 遮罩层支持
    public final boolean enableOutsideDim = true;
    // 自动跟随系统日夜间模式
    public final boolean followNightMode = true;
    /** 是否设置不可关闭。默认为true表示可以关闭  */
    public boolean cancelable = true;
    /** 是否点击外部关闭  */
    public boolean canceledOnTouchOutside = true;
    /** 为true时额外设置浅色导航栏标志  */
    public final boolean drawNavBarFlags = true;
    /** 拖拽时自动扩展 - 默认开启 */
    public final boolean expandOnDrag = true;
    /** 注册系统回调，默认为true，即注册  */
    public final boolean registerCallbacks = true;
    /** 是否隐藏顶部分割线 - 默认不隐藏  */
    public boolean hideDivider = false;
    /** 为true时窗口布局到整个屏幕范围  */
    public boolean layoutInScreen = false;
    public View touchOutsideView;
    public FrameLayout containerFrame;
    public View customView;
    /**
     * Set only in setupContent's default-header branch, so it stays null when a custom header view
     * is supplied; later uses check for null.
     */
    public VSheetHandleBar dragHandle;
    public VDivider divider;
    // Title 内容
    public TextView titleView;
    public VHotspotButton closeButton;
    public VHotspotButton mainButton;
    public VHotspotButton secondaryButton;
    /**
     * The sheet itself: created by initContainer, moved by the enter spring, and the view that
     * receives all header, content and visibility changes.
     */
    public VCustomRoundRectLayout roundRectLayout;
    public CoordinatorLayout coordinatorLayout;
    public ViewGroup titleContainer;
    /**
     * Taken from the sheet's CoordinatorLayout params in initContainer; getBehavior creates it on
     * demand.
     */
    public VBottomSheetBehavior<LinearLayout> behavior;
    public final int peekHeightOverride = -1; // 支持外部peekHeight
    /**
     * When true, applyTheme applies the uncolored close icon with a zero tint instead of choosing
     * the ROM-dependent icon.
     */
    public boolean hasThemeDrawable = false;

    /**
     * A black drawable that onCreate installs as the window background; only its alpha changes,
     * which produces the dimming scrim.
     */
    public final ColorDrawable scrimDrawable = new ColorDrawable(Color.BLACK);

    /**
     * The current scrim alpha on the drawable's integer scale. The enter and exit animators,
     * onStart, dismiss and onConfigurationChanged all share it, so each new fade starts from the
     * last value.
     */
    public int scrimAlpha = 0;

    public final float scrimMaxAlpha = 0.3f;

    /**
     * 添加动画相关字段
     * ValueAnimator，用于控制背景遮罩(scrim)的渐变效果
     * 便于状态切换时调整透明度
     */
    public ValueAnimator enterAnimator;
    public ValueAnimator exitAnimator;
    /**
     * Set when the sheet moves to another state that back should undo; the next back press then
     * restores previousState instead of closing.
     */
    public boolean hasPendingBack = false;
    /**
     * stateCallback.updateState maintains currentState and previousState, while lastState holds
     * the last state value the callback recorded.
     */
    public int currentState = 0;
    public int lastState = 0;
    public int previousState = 0;
    /**
     * A value of -1 reaches Window.setLayout unchanged, where it equals MATCH_PARENT.
     */
    public final int windowWidth = -1;
    public final int windowHeight = -1;
    /**
     * Passed unchanged to Window.setSoftInputMode in onCreate.
     */
    public int softInputMode = 32;
    /**
     * -1 makes onCreate skip its first setGravity call.
     */
    public final int windowGravity = -1;
    /**
     * While true, cancel skips its final super.cancel call.
     */
    public boolean dismissing = false;
    /**
     * Tracks window attachment; cancel and dismiss return at once while it is false.
     */
    public boolean attached = false;
    /**
     * Its target field holds the reflectively created hover effect. That field is null on
     * non-tablets or when creation fails, and every use checks it.
     */
    public final MultiTypeCallback hoverHelper = new MultiTypeCallback(6);
    /**
     * Set in onCreate from the tablet check; it gates hover forwarding and position refreshes.
     */
    public boolean hoverEnabled;
    /**
     * The last seen configuration uiMode, which onConfigurationChanged compares to decide whether
     * to reapply the theme.
     */
    public int uiMode;
    public final boolean blurEnabled = true;
    /**
     * Passed as the blur type each time blur is enabled on the sheet.
     */
    public final int blurType = -1;

    //require context is Activity
    public VBottomSheetDialog(Activity context) {
        // The Activity goes to Dialog with the sheet style. The context field may instead be a
        // ROM-mapped wrapper when no global theme applies, and theming reads resources from that
        // field.
        super(context, R.style.BottomSheetDialog);
        // 首先确认主题
        this.context = VGlobalThemeUtils.isApplyGlobalTheme(context) ? context : ResMapManager.byRomVer(context);
        VGlobalThemeUtils.isApplyGlobalTheme(context);
        SheetConfig config = new SheetConfig();
        // Zero means no main button background, so setupContent leaves the main button as the
        // layout defines it.
        config.mainButtonBackground = 0;
        sheetConfig = config;
        // Window features must be requested before the Dialog's content is set, so this happens in
        // the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        edgeToEdge = false;
        responsiveManager = new ResponsiveStateManager();
        // Responsive callbacks may run before initContainer creates the behaviour, so both
        // callbacks null-check it, and initContainer copies the stored state later.
        responsiveManager.bindSubject(this);
        Configuration configuration = context.getResources().getConfiguration();
        // Recording the starting uiMode lets onConfigurationChanged react only when it actually
        // changes.
        uiMode = configuration.uiMode;
    }


    public static void forceNightModeOff(View view) {
        /**
         * 强制View的夜间模式为关闭状态
         * 通过反射调用View类的隐藏API来实现
         */
        try {
            Class<?> viewClass = Class.forName("android.view.View");
            Method setNightMode = viewClass.getDeclaredMethod("setNightMode", int.class);
            setNightMode.setAccessible(true);
            setNightMode.invoke(view, 0);
        } catch (Exception e) {
            // 静默处理反射异常，确保API变更不会崩溃
            // 如果系统API变更，此方法将不再生效，但不会影响正常功能
        }
    }

    /**
     * Stores the new state and pushes it into the behaviour when one exists. When both a header
     * view and a title view are present, it also forces the title visible.
     */
    @Override
    public final void onResponsiveConfigurationChanged(Configuration configuration, ResponsiveState state) {
        responsiveObserver = state;
        VLogUtils.d(TAG, "onResponsiveLayout");
        if (behavior != null) {
            behavior.responsiveState = state;
        }

        if (customView != null && titleView != null) {
            titleView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The same state hand-off as above, for the initial binding.
     */
    @Override
    public final void onResponsiveStateBound(ResponsiveState state) {
        responsiveObserver = state;
        if (behavior != null) {
            this.behavior.responsiveState = state;
        }
    }

    /**
     * Builds the sheet contents and must run before the container is shown. It creates the
     * container if needed, chooses the header, applies the theme, fills the sheet with the header
     * and then the content, wires the outside-touch, inset and touch listeners, and installs the
     * container as the dialog's content. Because the sheet is emptied first, a second call re-adds
     * the same header and content rather than adding them twice.
     */
    public final void setupContent() {
        // The overridden setContentView methods only store the content and params; this method is
        // where they get used.
        View content = sheetConfig.contentView;
        ViewGroup.LayoutParams params = sheetConfig.contentLayoutParams;
        initContainer();

        CoordinatorLayout coordinator = containerFrame.findViewById(R.id.coordinator);

        //视觉自定义
        if (sheetConfig.customHeaderView != null) {
            // A caller-supplied header replaces the default one completely, so the button, handle,
            // divider and title fields are not looked up in that case.
            if (customView == null) {
                customView = sheetConfig.customHeaderView;
            }
        } else {
            // The default header is inflated only once; later calls reuse it and just look up its
            // parts again.
            if (customView == null) {
                customView = getLayoutInflater().inflate(R.layout.torviria_sheet_title_center_rom14_0, null, false);
            }
            titleContainer = customView.findViewById(R.id.sheet_dialog_title_container);
            // 默认构建 - 确保按钮区域被正确初始化
            ViewGroup btn = customView.findViewById(R.id.sheet_btn);
            dragHandle = customView.findViewById(R.id.drag_hot);
            // Default setting
            dragHandle.setOnClickListener(new DragHandleClickListener(this));
            dragHandle.setBehavior(getBehavior());
            divider = customView.findViewById(R.id.divider);
            divider.setFollowColor(false);
            VRomVersionUtils.getMergedRomVersion(context);
            mainButton = customView.findViewById(R.id.sheet_dialog_main_button);
            secondaryButton = customView.findViewById(R.id.sheet_dialog_secondary_button);
            closeButton = customView.findViewById(R.id.sheet_dialog_close_button);
            titleView = customView.findViewById(R.id.sheet_dialog_title);
            if (VReflectionUtils.isOverSeas()) {
                VTextWeightUtils.setTextWeightCustom(titleView, 500);
            } else {
                VTextWeightUtils.setTextWeight75(titleView);
            }

            if (VDeviceUtils.isPad()) {
                titleView.setTextSize(18.0f);
            } else {
                titleView.setTextSize(18.0f);
            }

            VReflectionUtils.setNightMode(titleView, 0);
            forceNightModeOff(closeButton);//取消夜间模式刷色
            closeButton.setOnClickListener(new CloseClickListener(this));
            // The close button's description reuses the platform's dismiss-action string, looked
            // up by name. An id of 0 or below means the lookup found nothing, and the description
            // is left as it was.
            int dismissActionId = VGlobalThemeUtils.getGlobalIdentifier(context, "dismiss_action", "string", "android");
            if (dismissActionId > 0) {
                String contentDescription = getContext().getString(dismissActionId);
                closeButton.setContentDescription(contentDescription);
            }
            // The title doubles as the drag handle's accessibility description.
            if (dragHandle != null && sheetConfig.title != null) {
                dragHandle.setContentDescription(sheetConfig.title);
            }
            String title = sheetConfig.title;
            if (title != null && titleView != null) {
                titleView.setText(title);
            }

            // A non-zero background resource both reveals the main button and styles it, and
            // applyTheme sets the same resource again.
            if (sheetConfig.mainButtonBackground != 0) {
                mainButton.setVisibility(View.VISIBLE);
                mainButton.setBackgroundResource(sheetConfig.mainButtonBackground);
            }
            if (mainButton != null) {
                mainButton.setOnClickListener(new MainClickListener(this));
            }
            if (secondaryButton != null) {
                secondaryButton.setOnClickListener(new SecondaryClickListener(this));
            }
        }
        // The theme is applied after the header fields are found, because applyTheme only touches
        // views that are non-null.
        applyTheme(context.getResources());

        roundRectLayout.setBackgroundCardStyle(false);
        roundRectLayout.refreshBackground();

        // 重置容器
        roundRectLayout.removeAllViews();

        // 添加新内容（标题在前，内容在后）
        if (customView != null) {
            roundRectLayout.addView(customView);
        }
        // Without stored params, addView gives the content the sheet layout's default params.
        if (params == null) {
            roundRectLayout.addView(content);
        } else {
            roundRectLayout.addView(content, params);
        }

        // The outside view lies in the coordinator behind the sheet, and clicks on it go to
        // TouchOutsideClickListener.
        touchOutsideView = coordinator.findViewById(R.id.touch_outside);
        touchOutsideView.setOnClickListener(new TouchOutsideClickListener(this));
        ViewCompat.setOnApplyWindowInsetsListener(roundRectLayout, new InsetsListener(this));
        roundRectLayout.setOnTouchListener(new ConsumeTouchListener());

        // Calls super because this class overrides setContentView to only store the caller's
        // content; the container is what the window actually shows.
        super.setContentView(containerFrame);
    }

    /**
     * Registers for configuration callbacks, moves a sheet left at state 5 back to state 4, and
     * applies blur. It then either shows everything at once when the animator duration scale is 0,
     * or defers to EnterLayoutListener, which runs after the next layout.
     */
    @Override
    public final void onStart() {
        super.onStart();
        VLogUtils.i(TAG, "bottomsheetdialog onStart");

        // Paired with the unregister call in onStop.
        if (registerCallbacks) {
            Context applicationContext;
            applicationContext = context;
            if (applicationContext != null && applicationContext.getApplicationContext() != null) {
                context.registerComponentCallbacks(this);
            }
        }

        if (behavior != null) {
            // A sheet still at state 5 from an earlier showing is moved back to 4, along with its
            // last stable state, before it is shown again.
            if (behavior.state == 5) {
                behavior.state = 4;
                behavior.lastStableState = 4;
            }
        }
        if (roundRectLayout != null) {
            if (blurEnabled) {
                roundRectLayout.setBlurWindow(true);
                roundRectLayout.setBlurType(blurType);
                roundRectLayout.setBlurAutoClipToOutline(behavior.shouldClipBlur());
                roundRectLayout.setBlurEnable(blurEnabled);
            }
            // The global animator duration scale arrives as a string that may be null or
            // malformed; any parsing failure, including null, counts as animations on.
            String animationScale = Settings.Global.getString(context.getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE);
            boolean animationsOff = false;
            try {
                animationsOff = Float.parseFloat(animationScale) == 0;
            } catch (Exception e) {
                // 无法解析时按有动画处理
            }
            // With animations off, the sheet skips the spring and the scrim fade. The behaviour is
            // told it has settled, and the scrim jumps straight to its final alpha, for example
            // 0.3 × 256 = 76 by day.
            if (animationsOff) {
                getBehavior().notifySettled();
                roundRectLayout.setVisibility(View.VISIBLE);
                getBehavior().setSheetVisibility(View.VISIBLE);
                float alphaValue = followNightMode ? VThemeIconUtils.isNightMode(context) ? 0.6f : 0.3f : scrimMaxAlpha;
                scrimAlpha = (int) (alphaValue * 256);
                scrimDrawable.setAlpha(scrimAlpha);
                return;
            }
            // The listener removes itself on its first callback, and requestLayout forces a layout
            // pass, so that callback happens even if the sheet is already laid out.
            roundRectLayout.getViewTreeObserver().addOnGlobalLayoutListener(new EnterLayoutListener(this));

            // 触发重新测量以确保尺寸准确
            roundRectLayout.requestLayout();
        }
    }

    /**
     * Closes in two steps. The first call asks the behaviour to move to state 5; once state 5 is
     * reported, stateCallback calls cancel again. The second call finds state 5, hides the sheet
     * and cancels the Dialog. Nothing happens while the dialog is not attached.
     */
    @Override
    public void cancel() {
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, "cancel" + attached + "false");
        }

        // 如果 attached 为 false，则直接返回
        if (!attached) {
            return;
        }

        // On newer ROMs a higher refresh rate is requested for the exit and released after 650 ms,
        // which is the 300 ms scrim fade plus 350 ms.
        if (VRomVersionUtils.getCurrentRomVersion() >= 15.0f && Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            long requestId = RefreshRateRequester.acquire("Animation",
                    "VSheetDialogExit for SystemAnimation", -1, 0, 500, 0, 0, 0, 0,
                    600, android.os.Process.myPid(), 0, 0, 0);
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d(TAG, "RefreshRateRequester result =" + requestId);
            }
            if (requestId != -1) {
                ExitRefreshRateReleaser releaser = new ExitRefreshRateReleaser(requestId);
                handler.postDelayed(releaser, 300 + 350);
            }
        }

        VBottomSheetBehavior behavior = getBehavior();
        VLogUtils.i(TAG, "cancel state =" + behavior.state);
        if (behavior.state != 5) {
            behavior.setState(5);
        } else if (!dismissing) {
            roundRectLayout.setVisibility(View.INVISIBLE);
            getBehavior().setSheetVisibility(View.INVISIBLE);

            super.cancel();
        }
        // Any pending back step is dropped because the sheet is closing.
        hasPendingBack = false;
    }

    /**
     * Sizes the button's icon view from the symbol's measured size, using a reflective
     * measureSymbolSize(code, size, weight) call. The larger side plus 6 dp gives a square, so a
     * symbol of 24 × 20 dp becomes 30 × 30 dp, converted to pixels. If the method is missing or
     * throws, size stays null and the layout is left alone.
     */
    public final void applyIconSize(VHotspotButton button, SymbolType symbolType) {
        int symbolSize = symbolType.getSize();
        int symbolWeight = symbolType.getWght();
        SizeF size = null;

        try {
            //获取图标实际尺寸以动态设置按钮尺寸
            if (ColorTintUtils.measureSymbolSizeMethod == null) {
                // The Method lookup is stored in ColorTintUtils on first use, so later calls reuse
                // it.
                ColorTintUtils.measureSymbolSizeMethod = ColorTintUtils.getSymbolManagerClass()
                        .getDeclaredMethod("measureSymbolSize", int.class, int.class, int.class);
            }
            size = (SizeF) ColorTintUtils.measureSymbolSizeMethod.invoke(null, 1060978, symbolSize, symbolWeight);
        } catch (Exception e) {
        }

        if (size != null) {
            ViewGroup.LayoutParams lp = button.getButtonIcon().getLayoutParams();
            float widthDp = Math.max(size.getWidth(), size.getHeight()) + 6f;
            lp.width = VPixelUtils.dp2Px(context, widthDp);
            lp.height = VPixelUtils.dp2Px(context, widthDp);
            button.getButtonIcon().setLayoutParams(lp);
        }
    }

    /**
     * Unlike cancel, this hides the sheet immediately with no exit animation: the sheet goes
     * invisible and the scrim is cleared to 0 before the Dialog dismisses. Ignored while not
     * attached.
     */
    @Override
    public final void dismiss() {
        if (!attached) {
            return;
        }
        roundRectLayout.setVisibility(View.INVISIBLE);
        getBehavior().setSheetVisibility(View.INVISIBLE);
        scrimAlpha = 0;
        scrimDrawable.setAlpha(0);
        super.dismiss();
    }

    /**
     * On tablets, forwards hover enter, move and exit events from pointer-class sources to the
     * hover helper, unless the behaviour blocks hover. The event always continues to the normal
     * Dialog dispatch, so forwarding never consumes it.
     */
    @Override
    public final boolean dispatchGenericMotionEvent(MotionEvent ev) {
        if (hoverEnabled && !(getBehavior().hoverBlocked)
                && (ev.getSource() & InputDevice.SOURCE_CLASS_POINTER) != 0) {
            int action = ev.getAction();
            switch (action) {
                case MotionEvent.ACTION_HOVER_ENTER:
                case MotionEvent.ACTION_HOVER_MOVE:
                case MotionEvent.ACTION_HOVER_EXIT:
                    if (hoverHelper.target != null && VDeviceUtils.isPad()) {
                        VReflectionUtils.invokeMethod(hoverHelper.target, "dispatchHoverEvent", new Class[]{MotionEvent.class}, new Object[]{ev});
                    }
                    break;
                default:
                    // Nothing
            }
        }
        return super.dispatchGenericMotionEvent(ev);
    }

    /**
     * Applies the same forwarding to down, move, up and cancel events. getAction is compared
     * without masking, so multi-touch actions that carry a pointer index are not forwarded.
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        if (hoverEnabled && !(getBehavior().hoverBlocked) && (ev.getSource() & InputDevice.SOURCE_CLASS_POINTER) != 0) {
            int action = ev.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (hoverHelper.target != null && VDeviceUtils.isPad()) {
                        VReflectionUtils.invokeMethod(hoverHelper.target, "dispatchTouchEvent", new Class[]{MotionEvent.class}, new Object[]{ev});
                    }
                    break;
                default:
                    // Nothing
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Inflates the container once and extracts the coordinator, the sheet and its behaviour; later
     * calls do nothing. It throws IllegalArgumentException if the sheet is not a CoordinatorLayout
     * child or its behaviour is not a VBottomSheetBehavior. The behaviour then receives
     * stateCallback (added only once), the current cancelable flag, the fixed peek height, and any
     * responsive state that arrived earlier.
     */
    public final void initContainer() {
        if (containerFrame == null) {
            containerFrame = (FrameLayout) View.inflate(getContext(),
                    R.layout.torviria_sheet_dialog_container_rom14_0, null);
            coordinatorLayout = containerFrame.findViewById(R.id.coordinator);
            roundRectLayout = containerFrame.findViewById(R.id.design_bottom_sheet);

            // Colored spot shadows require API 28 (P).
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                int shadowColor = context.getResources()
                        .getColor(R.color.torviria_sheet_shadow_color_rom14_0);
                roundRectLayout.setOutlineSpotShadowColor(shadowColor);
            }

            //设置一下behavior
            ViewGroup.LayoutParams params = roundRectLayout.getLayoutParams();
            if (!(params instanceof CoordinatorLayout.LayoutParams)) {
                throw new IllegalArgumentException(
                        "The view is not a child of CoordinatorLayout");
            }
            CoordinatorLayout.Behavior behaviorSet =
                    ((CoordinatorLayout.LayoutParams) params).getBehavior();
            if (!(behaviorSet instanceof VBottomSheetBehavior)) {
                throw new IllegalArgumentException(
                        "The view is not associated with VBottomSheetBehavior" + " behavior=" + behaviorSet);
            }

            behavior = (VBottomSheetBehavior) behaviorSet;
            VBottomSheetBehavior.StateCallback callback = stateCallback;
            ArrayList callbackList = behavior.callbacks;
            if (!callbackList.contains(callback)) {
                callbackList.add(callback);
            }
            behavior.setCancelable(cancelable);
            behavior.peekHeight = peekHeightOverride;
            behavior.setMaxHeight(-1);
            if (responsiveObserver != null) {
                behavior.responsiveState = responsiveObserver;
            }
        }
    }

    /**
     * Creates the container on demand, so the behaviour is available before setupContent runs, for
     * example from onCreate or while the header's drag handle is being wired.
     */
    public final VBottomSheetBehavior<LinearLayout> getBehavior() {
        if (behavior == null) {
            initContainer();
        }
        return behavior;
    }

    /**
     * Receives behaviour state changes and tracks currentState, previousState and hasPendingBack
     * so back presses can step back one state. It also cancels the dialog on state 5, updates the
     * drag handle, and refreshes or resets the hover helper.
     */
    public final VBottomSheetBehavior.StateCallback stateCallback = new VBottomSheetBehavior.StateCallback() {
        @Override
        public final void onStateChanged(int newState) {
            // State 3 is ignored when coming from 4 unless the last recorded state was 2. Arriving
            // from a different non-zero state records the old state and arms a back step;
            // otherwise only currentState changes. For example, moving from 6 to 3 sets
            // previousState to 6 and hasPendingBack to true.
            if (newState == 3) {
                int current = currentState;
                if (current != 4 || lastState == 2) {
                    if (newState != current && current != 0) {
                        hasPendingBack = true;
                        updateState(newState, true);
                    } else {
                        updateState(newState, false);
                    }
                    lastState = newState;
                }
            } else {
                if (newState == 6) {
                    int current = currentState;
                    // Moving from 4 to 6 arms a back step, moving from any other different state
                    // clears it, and an unchanged state only refreshes currentState.
                    if (newState != current && current == 4 && current != 0) {
                        hasPendingBack = true;
                        updateState(newState, true);
                    } else if (newState != current) {
                        hasPendingBack = false;
                        updateState(newState, true);
                    } else {
                        updateState(newState, false);
                    }
                } else if (newState == 4) {
                    // Arriving at state 4 always records the previous state and clears any pending
                    // back step.
                    hasPendingBack = false;
                    updateState(newState, true);
                }
                lastState = newState;
            }

            // State 5 closes the dialog through cancel, which takes its second step once the
            // behaviour reports 5.
            if (newState == 5) {
                cancel();
            }
            if (dragHandle != null) {
                dragHandle.setState(newState);
            }

            // At state 1 the hover pointer is reset, and the early return skips the position
            // refresh below.
            if (newState == 1) {
                if (hoverHelper.target != null) {
                    VReflectionUtils.invokeMethod(hoverHelper.target, "resetPointer", new Class[]{boolean.class}, new Object[]{false});
                }
                return;
            }
            if (hoverEnabled) {
                if (hoverHelper.target != null) {
                    VReflectionUtils.invokeMethod(hoverHelper.target, "updateTargetsPosition", new Class[]{View.class}, new Object[]{dragHandle});
                }
                if (hoverHelper.target != null) {
                    VReflectionUtils.invokeMethod(hoverHelper.target, "updateAllTargetsPosition", new Class[]{}, new Object[]{});
                }
            }
        }

        @Override
        public final void onDividerVisibilityChanged(boolean hasScroll) {
            // The top divider shows only while the content can scroll, and never when hideDivider
            // is set.
            if (divider != null && !hideDivider) {
                if (hasScroll) {
                    divider.setVisibility(View.VISIBLE);
                } else {
                    divider.setVisibility(View.INVISIBLE);
                }
            }
        }

        @Override
        public final void onDragHandleVisibilityChanged(boolean show) {
            if (dragHandle != null) {
                if (show) {
                    dragHandle.setVisibility(View.VISIBLE);
                } else {
                    dragHandle.setVisibility(View.INVISIBLE); // 隐藏时占位
                }
            }
        }

        // Starts the scrim fade-out when the sheet begins to hide. It ends a running enter spring,
        // cancels an unfinished enter fade, and animates scrimAlpha from its current value to 0
        // over 300 ms. A call made while the exit fade is already running does nothing.
        @Override
        public final void onSheetHiding() {
            if (hoverEnabled) {
                if (hoverHelper.target != null) {
                    VReflectionUtils.invokeMethod(hoverHelper.target, "resetPointer", new Class[]{boolean.class}, new Object[]{false});
                }
            }
            PhysicsAnimation animation = springAnimation;
            if (animation != null && animation.running) {
                // The spring may only be ended on the main thread; any other thread gets an
                // AndroidRuntimeException.
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    throw new AndroidRuntimeException("Animations may only be canceled on the main thread");
                }
                if (animation.running) {
                    animation.endAnimation(true);
                }
            }
            if (exitAnimator != null && exitAnimator.isRunning()) {
                return;
            }
            if (enterAnimator != null && enterAnimator.isRunning()) {
                enterAnimator.cancel();
            }
            // Starting from the current scrimAlpha means an enter fade interrupted partway fades
            // out from the level it had reached.
            exitAnimator = ValueAnimator.ofInt(scrimAlpha, 0);
            exitAnimator.setDuration(300);
            exitAnimator.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f));
            exitAnimator.addUpdateListener(new ExitAlphaUpdateListener(VBottomSheetDialog.this));
            exitAnimator.addListener(new ExitAnimatorListener(VBottomSheetDialog.this));
            exitAnimator.start();
        }


        // previousState is overwritten only when changeState is true, so re-reporting the same
        // state keeps the earlier back target.
        public final void updateState(int newState, boolean changeState) {
            if (changeState) {
                previousState = currentState;
            }
            currentState = newState;
        }
    };


    /**
     * Recolors the header views from the given resources; setupContent and day/night changes call
     * it. The close icon depends on the ROM version, the device check, the global theme and
     * domestic style 16. On that style, a tinted symbol replaces the drawable when the symbol
     * exists and the symbol version is above 1; otherwise the plain drawable is used.
     */
    public final void applyTheme(Resources resource) {
        if (titleView != null) {
            titleView.setTextColor(resource.getColor(R.color.torviria_sheet_text_title_color_rom14_0));
        }

        if (dragHandle != null) {
            dragHandle.setBackground(resource.getDrawable(R.drawable.torviria_sheet_handle_bar_rom14_0));
        }

        if (closeButton != null) {
            //只有在没设置theme Drawable的时候走原来的逻辑
            if (!hasThemeDrawable) {
                int exitIcon;
                float rom = VRomVersionUtils.getMergedRomVersion(context);
                // ROMs above 14, and devices that fail the phone check, use the rom15 icon.
                if (rom > 14.0f || !VDeviceUtils.isVivoPhone()) {
                    exitIcon = R.drawable.torviria_sheet_exit_rom15_0;
                } else {
                    exitIcon = R.drawable.torviria_sheet_exit_rom14_0;
                }
                if (VGlobalThemeUtils.isApplyGlobalTheme(context)) {
                    closeButton.setBackground(resource.getDrawable(exitIcon));
                } else if (VRomVersionUtils.isDomesticStyle16(context)) {
                    SymbolType symbolType = SymbolType.VTOOLBAR_ICON_SLIDE;
                    ColorType colorType = ColorType.ICON_G2;
                    VHotspotButton btn = closeButton;

                    // A NoClassDefFoundError from the symbol classes is caught below, which leaves
                    // the close button's background unchanged.
                    try {
                        // 判断是否需要着色
                        if (ColorTintUtils.isSymbolAvailable()) {
                            boolean exist = false;
                            try {
                                if (ColorTintUtils.isSymbolExistMethod == null) {
                                    ColorTintUtils.isSymbolExistMethod = ColorTintUtils.getSymbolManagerClass()
                                            .getDeclaredMethod("isSymbolExist", int.class);
                                }
                                // If the reflective existence check fails, exist stays false and
                                // the plain drawable is used.
                                exist = (Boolean) ColorTintUtils.isSymbolExistMethod.invoke(null, 1060978);
                            } catch (Exception e) {
                            }

                            if (exist && ColorTintUtils.getSymbolVersion() > 1) {
                                applyIconSize(btn, symbolType);
                                ColorTintUtils instance = ColorTintUtils.getInstance();
                                ColorTintUtils.IconParams params = new ColorTintUtils.IconParams();
                                params.symbolCode = 1060978;
                                params.symbolType = symbolType;
                                params.colorType = colorType;
                                params.autoTint = true;
                                params.mode = VRomVersionUtils.isOverSeas() ? 3 : 4;
                                params.iconRes = exitIcon;
                                instance.applyIconParams(btn, params);
                            } else {
                                btn.setBackground(resource.getDrawable(exitIcon));
                            }
                        } else {
                            btn.setBackground(resource.getDrawable(exitIcon));
                        }
                    } catch (NoClassDefFoundError e) {
                    }
                } else {
                    closeButton.setBackground(resource.getDrawable(exitIcon));
                }
            } else {
                if (closeButton != null) {
                    // setTint(0) applies the color int 0, which is fully transparent.
                    Drawable closeButtonBackground = (VectorDrawable) context.getResources().getDrawable(R.drawable.torviria_sheet_exit_no_color_rom14_0);
                    if (closeButtonBackground != null) {
                        closeButtonBackground.setTint(0);
                        closeButton.setBackground(closeButtonBackground);
                        hasThemeDrawable = true;
                    }
                }
            }
        }

        if (mainButton != null && sheetConfig.mainButtonBackground != 0) {
            mainButton.setBackground(context.getResources().getDrawable(sheetConfig.mainButtonBackground));
        }
    }

    /** 基础属性access  */
    @Override
    public final void setContentView(int layoutResId) {
        // The layout is inflated without attaching and only stored for setupContent to add later.
        // An id of 0 leaves the previous content in place.
        if (layoutResId != 0) {
            View view = getLayoutInflater().inflate(layoutResId, coordinatorLayout, false);
            sheetConfig.contentView = view;
        }
    }

    @Override
    public final void setContentView(View view) {
        // The view is only stored; nothing appears until setupContent runs.
        sheetConfig.contentView = view;
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        sheetConfig.contentView = view;
        // The params are kept so setupContent can add the view with them.
        sheetConfig.contentLayoutParams = params;
    }

    @Override
    public final void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        // The behaviour is updated only on a real change. Before initContainer only the field
        // changes, and initContainer passes it on later.
        if (this.cancelable != cancelable) {
            this.cancelable = cancelable;
            VBottomSheetBehavior<LinearLayout> behavior = this.behavior;
            if (behavior != null) {
                behavior.setCancelable(cancelable);
            }
        }
    }

    public boolean canceledOnTouchOutsideSet;

    @Override
    public final void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        // Allowing outside-touch cancel also makes the sheet cancelable, and setCancelable passes
        // that on to the behaviour.
        if (cancel && !cancelable) {
            setCancelable(true);
        }
        canceledOnTouchOutside = cancel;
        canceledOnTouchOutsideSet = true;
    }

    @Override
    public final void setTitle(int titleId) {
        // The title is only stored. setupContent copies it to the title view and drag handle, so a
        // title set after setupContent does not appear.
        String title = context.getString(titleId);
        sheetConfig.title = title;
    }

    @Override
    public final Context getResponsiveContext() {
        return context;
    }

    @Override
    public final Activity getResponsiveSubject() {
        // Resolves the Activity behind the context field, which may be a wrapped context.
        return VViewUtils.getActivityFromContext(context);
    }

    /**
     * Marks the dialog as attached, which cancel and dismiss require. On API 30 (R) and above, it
     * sets fitsSystemWindows on the container and coordinator to the opposite of edgeToEdge. In
     * edge-to-edge mode it also adds system UI flags, makes the navigation bar transparent and
     * turns off its contrast enforcement.
     */
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        final Window window = getWindow();
        if (window != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            final boolean fitsSystemWindows = !edgeToEdge;
            if (containerFrame != null) {
                containerFrame.setFitsSystemWindows(fitsSystemWindows);
            }
            if (coordinatorLayout != null) {
                coordinatorLayout.setFitsSystemWindows(fitsSystemWindows);
            }

            if (edgeToEdge) {
                int tempSystemVisibility = getWindow().getDecorView().getSystemUiVisibility();
                int extraFlags = drawNavBarFlags ? 784 : 768;
                window.getDecorView().setSystemUiVisibility(tempSystemVisibility | extraFlags);

                window.setNavigationBarColor(Color.TRANSPARENT);

                WindowCompatUtils.disableNavBarContrastEnforced(window);
            }
        }
    }

    /**
     * With an interceptor installed, back only notifies it. When the close button is hidden and
     * the sheet is not cancelable, back first returns the sheet to state 4, and only a back press
     * at 4 reaches the Dialog. Otherwise, a pending back step outside state 4 restores
     * previousState (for example 6 after going from 6 to 3), and anything else goes to the Dialog.
     */
    @Override
    public final void onBackPressed() {
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, "onBackPressed" + hasPendingBack + currentState);
        }
        if (dismissInterceptor != null) {
            dismissInterceptor.onBackIntercepted(this);
        } else {
            if (closeButton != null && (closeButton.getVisibility() == View.GONE) && !cancelable) {
                if (getBehavior().state != 4) {
                    getBehavior().setState(4);
                } else {
                    super.onBackPressed();
                }
            } else {
                if (hasPendingBack && currentState != 4) {
                    getBehavior().setState(previousState);
                    hasPendingBack = false;
                } else {
                    super.onBackPressed();
                }
            }
        }
    }

    /**
     * Passes every change to the responsive manager, and passes the new screen width to the
     * behaviour when VFeatureUtils.isFeatureOffice6_0 holds. On a uiMode change it refreshes the
     * sheet background and blur, reapplies the theme, and snaps the scrim to the night or day
     * alpha without animating. The blur clip is updated on every call.
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        responsiveManager.onConfigurationChanged(newConfig);
        if (VFeatureUtils.isFeatureOffice6_0()) {
            getBehavior().screenWidthDp = newConfig.screenWidthDp;
        }
        int newUiMode = newConfig.uiMode;
        // uiMode holds more than the night bits, so any uiMode change, not only a day/night
        // switch, reaches this branch.
        if (followNightMode && uiMode != newUiMode) {
            uiMode = newUiMode;
            Context context = this.context;
            Resources resources = context.getResources();
            VCustomRoundRectLayout roundRect = roundRectLayout;
            if (roundRect != null) {
                roundRect.refreshBackground();

                if (blurEnabled) {
                    roundRect.setBlurWindow(true);
                    roundRect.setBlurType(blurType);
                    roundRect.setBlurAutoClipToOutline(behavior.shouldClipBlur());
                    roundRect.setBlurEnable(blurEnabled);
                }
            }
            applyTheme(resources);
            if (scrimDrawable != null) {
                float alphaValue = VThemeIconUtils.isNightMode(context) ? 0.6f : 0.3f;
                scrimAlpha = (int) (alphaValue * 256);
                scrimDrawable.setAlpha(scrimAlpha);
            }
        }
        VCustomRoundRectLayout roundRect = roundRectLayout;
        if (roundRect != null) {
            roundRect.updateBlurClip(behavior.shouldClipBlur());
        }
    }

    /**
     * Configures the window once the Dialog is created: a transparent status bar with system bar
     * backgrounds, an accessibility title, an optional full-screen layout, behaviour flags, size
     * and soft input. The scrim drawable becomes the window background in place of the system dim.
     * On tablets it then builds the reflective hover effect on the decor view and registers the
     * header's handle and buttons as hover targets.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MultiTypeCallback helper;

        final Window window = getWindow();

        if (window != null) {
            window.setStatusBarColor(Color.TRANSPARENT);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            final Context context = this.context;

            // set popupWindow title
            AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
            // The window gets a title only while touch exploration is on; the else branch uses the
            // platform's popup_window_default_title string when that id resolves.
            if (accessibilityManager != null && accessibilityManager.isEnabled() && accessibilityManager.isTouchExplorationEnabled()) {
                if (!VStringUtils.isEmpty(null)) {
                    window.setTitle(null);
                } else {
                    int viewId = getContext().getResources().getIdentifier("popup_window_default_title", "string", "android");
                    if (viewId != 0) {
                        window.setTitle(getContext().getString(viewId));
                    }
                }
            }

            // The layout-in-screen flag goes to the behaviour as well as to the window.
            if (layoutInScreen) {
                VBottomSheetBehavior<LinearLayout> sheetBehavior = getBehavior();
                sheetBehavior.layoutInScreen = true;

                window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }
            // getBehavior creates the container here if setupContent has not run yet.
            getBehavior().edgeToEdge = edgeToEdge;
            getBehavior().expandOnDrag = expandOnDrag;

            final int widthValue = this.windowWidth, heightValue = this.windowHeight;
            window.setLayout(widthValue, heightValue);
            window.setSoftInputMode(softInputMode);
            if (windowGravity != -1) {
                window.setGravity(windowGravity); // 显式设置
            }

            // roundRectLayout is non-null here because getBehavior above has already run
            // initContainer.
            roundRectLayout.setGridRuleListener(new GridRuleListenerImpl(this));

            // The system dim and window animations are turned off; the scrim drawable and the
            // spring provide the dimming and the motion instead.
            window.setDimAmount(0f); // 完全禁用系统遮罩
            window.setWindowAnimations(0);
            window.setGravity(Gravity.CENTER_HORIZONTAL);

            // 设置窗口为全屏
            window.setLayout(-1, heightValue);
            {
                // 遮罩作为窗口背景，初始透明
                scrimDrawable.setAlpha(0);
                window.setBackgroundDrawable(scrimDrawable);
            }

            helper = hoverHelper;

            hoverEnabled = VDeviceUtils.isPad();
            if (hoverEnabled) {
                ViewGroup decorView = (ViewGroup) window.getDecorView();
                // The hover effect is created only once; when its class cannot be instantiated,
                // target stays null.
                if (helper.target == null && VDeviceUtils.isPad()) {
                    helper.target = VReflectionUtils.newInstance("com.vivo.widget.hover.HoverEffect", new Class[]{ViewGroup.class}, new Object[]{decorView});
                    if (helper.target != null) {
                        Object shadowHelper = VReflectionUtils.newInstance("com.vivo.widget.hover.core.MultiShadowHelper", new Class[]{Context.class}, new Object[]{context});
                        if (shadowHelper != null) {
                            Class<?> temp = null;
                            try {
                                temp = HoverEventHelper.class;
                            } catch (Exception e) {
                                temp = null;
                            }
                            if (temp != null) {
                                VReflectionUtils.invokeMethod(helper.target, "setHoverEventHelper", new Class[]{temp}, new Object[]{shadowHelper});
                            }
                        }
                    }
                }

                // The three lists run in parallel, so entry i of each belongs to the same view:
                // the drag handle gets 60 and 20, and each button gets 36 and 36.
                List<Object> targets = new ArrayList<>();
                List<Object> path = new ArrayList<>();
                List<Object> vertical = new ArrayList<>();
                targets.add(dragHandle);
                targets.add(closeButton);
                targets.add(mainButton);
                targets.add(secondaryButton);
                path.add(60);
                path.add(36);
                path.add(36);
                path.add(36);
                vertical.add(20);
                vertical.add(36);
                vertical.add(36);
                vertical.add(36);
                ViewGroup hoverTarget = titleContainer;
                Object sceneobj = VReflectionUtils.newInstance("com.vivo.widget.hover.scene.SegmentScene", new Class[]{}, new Object[]{});
                Class<?> sceneclass = null;
                try {
                    sceneclass = Scene.class;
                } catch (Exception e) {
                    sceneclass = null;
                }
                if (sceneclass != null) {
                    VReflectionUtils.invokeMethod(helper.target, "addHoverTargets",
                            new Class[]{List.class, View.class, sceneclass,
                                    List.class, List.class, int.class}, new Object[]{targets, hoverTarget, sceneobj, path, vertical, 8});
                }
            }
        }
    }

    /**
     * Clearing attached makes later cancel and dismiss calls return without doing anything.
     */
    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }


    /**
     * Required by ComponentCallbacks; nothing is freed here.
     */
    @Override
    public final void onLowMemory() {
    }


    /**
     * Removes the registration made in onStart.
     */
    @Override
    public final void onStop() {
        super.onStop();
        if (registerCallbacks) {
            Context context = this.context;
            if (context != null && context.getApplicationContext() != null) {
                context.unregisterComponentCallbacks(this);
            }
        }
    }

    /**
     * Created by EnterLayoutListener on each enter; onSheetHiding ends it if it is still running.
     */
    public ViewSpringAnimation springAnimation;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the dialog, and the
     * refresh-rate releases are posted to it.
     */
    public final Handler handler = new Handler();

    @Override
    public void show() {
        super.show();
        VLogUtils.i(TAG, "bottomsheetdialog show");
    }

    /**
     * Lets a caller take over back presses; when one is set, onBackPressed only calls it.
     */
    public interface DismissInterceptor {
        void onBackIntercepted(VBottomSheetDialog dialog);
    }

    public DismissInterceptor dismissInterceptor;

    /** The grid rule listener of the sheet's layout: lets the layout reach this dialog's behaviour. */
    public static final class GridRuleListenerImpl implements VCustomRoundRectLayout.GridRuleListener {
        public final VBottomSheetDialog dialog;

        public GridRuleListenerImpl(VBottomSheetDialog dialog) {
            this.dialog = dialog;
        }
    }
}
