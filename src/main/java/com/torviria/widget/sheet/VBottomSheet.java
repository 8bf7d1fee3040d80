/*
 * Hosts a bottom sheet inside this FrameLayout, which starts GONE; the layout with a coordinator
 * and a rounded sheet panel is inflated lazily by ensureContainer the first time any method needs
 * the behavior or the panel. VBottomSheetBehavior drives the sheet, and its single callback shows
 * or hides the drag handle and title divider, relabels the handle's accessibility click, and on
 * state 5 calls hideSheet to finish hiding. Settings made before the container exists (cancelable,
 * max height, responsive state) wait in fields and are pushed into the behavior when it is built.
 * The background helpers round only the top two corners, using a radius from getSystemRadius.
 * Configuration changes re-read theme colours when followSystemDarkMode is set.
 */
package com.torviria.widget.sheet;

import androidx.core.view.ViewCompat;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.accessibility.AccessibilityViewCommand;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.components.divider.VDivider;
import com.torviria.widget.responsive.IResponsive;
import com.torviria.widget.responsive.ResponsiveHelper;
import ui.grid.ResponsiveState;

import java.lang.reflect.Method;

/**
 * Implements IResponsive so that ResponsiveHelper can hand over screen state, which is cached here
 * and forwarded to the behavior whenever one exists.
 */
public class VBottomSheet extends FrameLayout implements IResponsive {

    /**
     * The constructor's context, used for inflation, resource lookups and finding the host
     * Activity.
     */
    private Context context = null;
    private VHotspotButton mainBtn, secondaryBtn, closeBtn;
    private ImageView titleImageView;
    private TextView titleTextView, descriptionTextView;
    private View handleBarView, dragView;
    private FrameLayout container;
    private CoordinatorLayout coordinatorLayout;
    private VCustomRoundRectLayout bottomSheet;
    private VBottomSheetBehavior<LinearLayout> behavior;
    // 标题栏分割线
    private VDivider titleDivider;
    /**
     * When true, onConfigurationChanged re-reads colours and drawables from resources.
     */
    private boolean followSystemDarkMode = true;
    /**
     * Package-private; ensureContainer copies it into the behavior, and setCancelable pushes later
     * changes directly.
     */
    boolean cancelable = true;
    /**
     * Decides whether onTouchEvent lets FrameLayout handle touches; while false, every touch on
     * this view is consumed.
     */
    private boolean touchable = false;
    boolean dismissWithAnimation;
    private SheetContent sheetContent;
    private boolean dividerSuppressed = false;//禁用分割线区域
    private boolean dragViewSuppressed = false;//禁用拖动条
    /**
     * 0 by default; in setDragMode, values 1 and 2 select a 150dp peek height and every other
     * value a peek of -1.
     */
    private int dragMode = 0;//拖动模式
    /**
     * Holds -1 until set; it is only read while building the behavior, because once the behavior
     * exists setMaxHeight writes straight to it.
     */
    private int maxHeight = -1; //BottomSheet最大高度
    private boolean followSystemRadius = true;
    private ResponsiveHelper responsiveHelper;//屏幕信息帮助类，判断屏幕变化，设置大屏标准
    private ResponsiveState responsiveConfig;//屏幕类型，大屏/标准屏
    /**
     * When true, hideSheet leaves the panel and this view visible even after the sheet reaches
     * state 5.
     */
    private boolean keepVisibleOnDismiss = false;
    public VBottomSheet(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VBottomSheet(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The two shorter constructors end up here. The view starts GONE and no child layout is
     * inflated yet; that waits for ensureContainer.
     */
    public VBottomSheet(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        sheetContent = new SheetContent();
        this.setVisibility(GONE);


        //获取当前屏幕信息，判断屏幕类型之类的
        responsiveHelper = new ResponsiveHelper();
        responsiveHelper.register(this);

        //初始化当前屏幕信息，判断屏幕类型之类的
        responsiveHelper = new ResponsiveHelper();
        //注册监听屏幕信息变化的回调
        responsiveHelper.register(this);
    }

    private LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(this.context);
    }

    /**
     * Inflates the sheet layout once and wires up the behavior; later calls return the cached
     * container. Because the layout is inflated with this view as root, the returned view is this
     * VBottomSheet itself, and the coordinator and panel are then found inside it.
     */
    private FrameLayout ensureContainer() {

        if (container == null) {
            container =
                    (FrameLayout) View.inflate(getContext(), R.layout.torviria_sheet_container_rom14_0, this);
            coordinatorLayout = container.findViewById(R.id.coordinator);

            bottomSheet =
                    (VCustomRoundRectLayout) container.findViewById(R.id.design_bottom_sheet);
            bottomSheet.setClipToOutline(true);
            // setOutlineSpotShadowColor exists only from API 28, so older devices keep the default
            // shadow colour.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                bottomSheet.setOutlineSpotShadowColor(context.getResources().getColor(R.color.torviria_sheet_shadow_color_rom14_0));
            }
            // 设置 底部弹框的背景色
            bottomSheet.setBackgroundColor(context.getResources().getColor(R.color.torviria_sheet_layout_color_rom14_0));

            // Values stored before the container existed are applied here. This way a
            // setCancelable or setMaxHeight call, or a responsive state received earlier, is not
            // lost.
            behavior = VBottomSheetBehavior.from(bottomSheet);
            behavior.addBottomSheetCallback(behaviorCallback);
            behavior.setCancelable(cancelable);
            behavior.setMaxHeight(maxHeight);
            // A peek height of -1 is the same value setDragMode uses for modes other than 1 and 2.
            behavior.setPeekHeight(-1);
            //初始化屏幕配置信息
            if (responsiveConfig != null) {
                behavior.setResponsiveState(responsiveConfig);
            }
            behavior.setExpandedOffset(0);
        }
        return container;
    }

    /**
     * Registered with the behavior in ensureContainer; it keeps the handle, the divider and the
     * accessibility labels in step with behavior events.
     */
    private VBottomSheetBehavior.BottomSheetCallback behaviorCallback = new VBottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset, int newState, int state) {
        }
        @Override
        public void onDragViewVisibilityChanged(@NonNull View sheet, boolean isFullSheet) {
            // The handle is VISIBLE only for a full sheet that is not suppressed; in every other
            // case it is GONE, so it takes no space.
            if(dragView != null) {
                if(isFullSheet && !dragViewSuppressed) {
                    dragView.setVisibility(View.VISIBLE);
                }else{
                    dragView.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onDividerVisibilityChanged(boolean isFullSheet) {
            // With dividerSuppressed, the divider keeps whatever visibility it had. INVISIBLE
            // rather than GONE keeps the title area's height steady when the sheet stops being
            // full.
            if (titleDivider == null) {
                return;
            }
            if(dividerSuppressed) {
                return;
            }
            if (isFullSheet) {
                titleDivider.setVisibility(View.VISIBLE);
            } else {
                titleDivider.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            // 5: 隐藏状态
            if(newState == 5){
                // This is the second pass of a dismissal: hideSheet asked the behavior for state
                // 5, and if the state field now reads 5, that call hides the panel and this view.
                hideSheet();
            }
            if(dragView == null){
                return;
            }
            // Only drag mode 1 relabels the handle's click action. Entering state 4 gives it the
            // expand description and state 3 the collapse one; other states keep the previous
            // label. The command just performs the view's own click.
            if(dragMode == 1){
                if(newState == 4){
                    String extendString = getContext().getResources().getString(R.string.torviria_sheet_expand_roledescription_rom14_0);
                    ViewCompat.replaceAccessibilityAction(dragView, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK, extendString, new AccessibilityViewCommand() {
                        @Override
                        public boolean perform(View view, AccessibilityViewCommand.CommandArguments arguments) {
                            view.callOnClick();
                            return true;
                        }
                    });
                }else if(newState == 3){
                    String extendString = getContext().getResources().getString(R.string.torviria_sheet_collapse_roledescription_rom14_0);
                    ViewCompat.replaceAccessibilityAction(dragView, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK, extendString, new AccessibilityViewCommand() {
                        @Override
                        public boolean perform(View view, AccessibilityViewCommand.CommandArguments arguments) {
                            view.callOnClick();
                            return true;
                        }
                    });
                }
            }
        }

        @Override
        public void onDragStarted() {}
    };

    /**
     * Both responsive callbacks cache the state, so that ensureContainer can still apply it if the
     * behavior does not exist yet.
     */
    @Override
    public void onBindResponsive(ResponsiveState config) {
        this.responsiveConfig = config;
        if (behavior != null) {
            behavior.setResponsiveState(responsiveConfig);
        }
    }

    /**
     * 方法作用 当屏幕信息发生改变时做出响应
     *
     * @param newConfiguration 当前屏幕信息
     * @param responseConfig   屏幕配置
     * @param isSubjectChanged 是否切换了页面
     */
    @Override
    public void onResponsiveLayout(@Nullable Configuration newConfiguration, @Nullable ResponsiveState responseConfig, boolean isSubjectChanged) {
        this.responsiveConfig = responseConfig;
        if (behavior != null) {
            behavior.setResponsiveState(responsiveConfig);
        }
    }

    @Override
    public @Nullable Activity getResponsiveSubject() {
        // Resolves the Activity behind the constructor context for ResponsiveHelper; the result
        // may be null.
        return VViewUtils.getActivityFromContext(context);
    }

    /**
     * Before the behavior exists, the value is kept for ensureContainer. Afterwards it goes only
     * to the behavior, and the field keeps its earlier value.
     */
    public void setMaxHeight(int maxHeight){
        if(behavior != null){
            behavior.setMaxHeight(maxHeight);
        }else{
            this.maxHeight = maxHeight;
        }
    }
    public void setCancelable(boolean cancelable) {
        // An unchanged value returns early, which avoids a redundant call on the behavior.
        if (this.cancelable == cancelable) {
            return;
        }
        this.cancelable = cancelable;
        if (behavior != null) {
            behavior.setCancelable(this.cancelable);
        }
    }
    /**
     * Only true has an effect. false leaves cancelable as it was. The value goes to the behavior
     * if it exists, or when ensureContainer builds it.
     */
    public void setCanceledOnTouchOutside(boolean cancelable) {
        if (cancelable && !this.cancelable) {
            this.cancelable = true;
            if (behavior != null) {
                behavior.setCancelable(true);
            }
        }
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchable) {
            return super.onTouchEvent(event);
        } else {
            return true;
        }
    }

    /**
     * Builds the container lazily, so every caller of getBehavior also triggers inflation of the
     * sheet layout.
     */
    public VBottomSheetBehavior<LinearLayout> getBehavior() {
        if (behavior == null)
            ensureContainer();
        return behavior;
    }
    /**
     * A layout id of 0 is ignored. The coordinator only supplies layout params, and the inflated
     * view is not attached. Before the container is built, coordinatorLayout is null and the view
     * is inflated without a parent.
     */
    public void setContentView(@LayoutRes int layoutId) {
        if(layoutId != 0)
        sheetContent.contentView = getLayoutInflater().inflate(layoutId, coordinatorLayout, false);
    }
    /**
     * Stores the mode and forwards it to the behavior, then sets the peek height: modes 1 and 2
     * peek at VResUtils.dp2Px(150), every other value at -1. Because it goes through getBehavior,
     * calling it builds the container.
     */
    public void setDragMode(int dragMode){
        this.dragMode = dragMode;
        getBehavior().setDragMode(dragMode);
        switch (dragMode){
            default:
                getBehavior().setPeekHeight(-1);
                break;
            case 1:
                getBehavior().setPeekHeight(VResUtils.dp2Px(150));
                // Applies the same labelling as onStateChanged for the current state, so the label
                // is right before the next state change arrives.
                if (dragView != null) {
                    if(getBehavior().getState() == 4) {
                        String extendString = getContext().getResources().getString(R.string.torviria_sheet_expand_roledescription_rom14_0);
                        ViewCompat.replaceAccessibilityAction(dragView, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK, extendString, new AccessibilityViewCommand() {
                            @Override
                            public boolean perform(View view, AccessibilityViewCommand.CommandArguments arguments) {
                                view.callOnClick();
                                return true;
                            }
                        });
                    }else if(getBehavior().getState() == 3) {
                        String extendString = getContext().getResources().getString(R.string.torviria_sheet_collapse_roledescription_rom14_0);
                        ViewCompat.replaceAccessibilityAction(dragView, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK, extendString, new AccessibilityViewCommand() {
                            @Override
                            public boolean perform(View view, AccessibilityViewCommand.CommandArguments arguments) {
                                view.callOnClick();
                                return true;
                            }
                        });
                    }
                }
                break;
            case 2:
                getBehavior().setPeekHeight(VResUtils.dp2Px(150));
                // Mode 2 makes the handle non-clickable in the behavior. Through a delegate, it
                // also hides the click from accessibility services by marking the node not
                // clickable and removing ACTION_CLICK.
                getBehavior().setDragViewClickable(false);
                if (dragView != null) {
                    ViewCompat.setAccessibilityDelegate(dragView, new AccessibilityDelegateCompat() {
                        @Override
                        public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                            super.onInitializeAccessibilityNodeInfo(host, info);
                            info.setClickable(false);
                            info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
                        }
                    });
                }
                break;
        }
    }
    public void setDraggable(boolean draggable) {
        getBehavior().setDraggable(draggable);
    }

    public void setDismissWithAnimation(boolean dismissWithAnimation) {
        this.dismissWithAnimation = dismissWithAnimation;
    }

    /**
     * Hiding takes two passes. The first asks the behavior for state 5, and onStateChanged in the
     * callback brings control back here. Once the state reads 5, the panel becomes INVISIBLE and
     * this view GONE, unless keepVisibleOnDismiss is set. A call made while already at 5 hides at
     * once.
     */
    public void hideSheet() {
        VBottomSheetBehavior<LinearLayout> vBottomSheetBehavior = getBehavior();
        // 5: 隐藏状态
        if (vBottomSheetBehavior.state != 5) {
            vBottomSheetBehavior.setState(5);
        } else {
            if (!keepVisibleOnDismiss) {
                bottomSheet.setVisibility(View.INVISIBLE);
                this.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 展示\隐藏 Sheet
     */
    public void setState(int state) {
        // Goes through getBehavior, so it also builds the container if needed.
        getBehavior().setState(state);
    }

    /**
     * If anything in the rounding throws, it falls back to the sheet background drawable with
     * top-left and top-right radii of roundPixelSize and square bottom corners. The radii array is
     * ordered top-left, top-right, bottom-right, bottom-left, as x,y pairs.
     */
    private Drawable roundBitmapDrawable(BitmapDrawable bitmapDrawable, int roundPixelSize) {
        try {
            Bitmap bitmap = bitmapDrawable.getBitmap();
            Bitmap roundCornerBitmap = roundBitmap(bitmap, roundPixelSize);
            return new BitmapDrawable(context.getResources(), roundCornerBitmap);
        } catch (Exception e) {
            VLogUtils.e("VBottomSheetDialog", "Exception in clip drawable...");
            GradientDrawable gradientDrawable = (GradientDrawable) context.getResources().getDrawable(R.drawable.torviria_sheet_bg_rom14_0);
            gradientDrawable.setCornerRadii(new float[]{roundPixelSize, roundPixelSize, roundPixelSize, roundPixelSize, 0, 0, 0, 0});
            return gradientDrawable;
        }
    }

    /**
     * Returns a same-size ARGB_8888 bitmap: the corner path is filled first, then SRC_IN paints
     * the source only where that fill has coverage. Example: a 100x60 bitmap with pixels 10 runs
     * the top edge from x 10 to 90, then rounds the top-right corner in the oval from 80,0 to
     * 100,20 before dropping straight to the bottom. A null bitmap returns null.
     */
    private Bitmap roundBitmap(Bitmap bitmap, float pixels) {
        if (bitmap == null) {
            return null;
        }
        //抗锯齿
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        //仅上面两个角为圆角
        Path path = new Path();
        float right = bitmap.getWidth();
        float bottom = bitmap.getHeight();
        path.moveTo(pixels, 0);
        path.lineTo(right - pixels, 0);
        path.arcTo(new RectF(right - 2 * pixels, 0, right, pixels * 2), -90, 90);
        path.lineTo(right, bottom);
        path.lineTo(0, bottom);
        path.lineTo(0, pixels);
        path.arcTo(new RectF(0, 0, 2 * pixels, 2 * pixels), -90, -90);
        path.close();
        canvas.drawPath(path, paint);
        //Porter-Duff模式
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        //第一次先创建一个圆角问题的bitmap，将要显示的图片绘制到bitmap上
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return output;
    }

    /**
     * 设置View的夜间模式，失败时忽略
     */
    private void forceNightMode(View view, int nightMode) {
        try {
            //利用反射解开对应权限APIView.setNightMode
            Class<?> clazz = Class.forName("android.view.View");
            Method method = clazz.getDeclaredMethod("setNightMode", int.class);
            method.setAccessible(true);
            method.invoke(view, nightMode);
        } catch (Exception e) {
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        if (bottomSheet == null)
            ensureContainer();
        forceNightMode(bottomSheet, 0);
        int systemRadius = getSystemRadius();
        GradientDrawable gradientDrawable = (GradientDrawable) context.getResources().getDrawable(R.drawable.torviria_sheet_bg_rom14_0).mutate();
        gradientDrawable.setCornerRadii(new float[]{systemRadius, systemRadius, systemRadius, systemRadius, 0, 0, 0, 0});
        gradientDrawable.setColor(color);
        bottomSheet.setBackground(gradientDrawable);
    }

    @Override
    public void setBackgroundDrawable(Drawable drawable){
        if (bottomSheet == null)
            ensureContainer();
        forceNightMode(bottomSheet, 0);
        bottomSheet.setBackground(drawable);
    }

    /**
     * Rounds the bitmap's top corners to getSystemRadius before using it as the panel background.
     */
    public void setBackgroundDrawable(BitmapDrawable drawable) {
        if (bottomSheet == null)
            ensureContainer();
        forceNightMode(bottomSheet, 0);
        int systemRadius = getSystemRadius();
        bottomSheet.setBackground(roundBitmapDrawable(drawable, systemRadius));
    }

    /**
     * Like the other view getters here, it returns the field directly, which may be null.
     */
    public TextView getDescriptionTextView() {
        return descriptionTextView;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public VHotspotButton getSecondaryBtn() {
        return secondaryBtn;
    }

    public VHotspotButton getMainBtn() {
        return mainBtn;
    }

    public VDivider getTitleDividerView() {
        return titleDivider;
    }
    public ImageView getTitleImageView(){
        return titleImageView;
    }

    /**
     * Returns the panel typed as LinearLayout, so VCustomRoundRectLayout is a LinearLayout
     * subtype. It is null until the container is built.
     */
    public LinearLayout getBottomSheet() {
        return bottomSheet;
    }

    public boolean getDismissWithAnimation() {
        return dismissWithAnimation;
    }

    /**
     * The content setters only record values in sheetContent; no view is changed here.
     */
    public void setTitleView(View view) {
        sheetContent.titleView = view;
    }

    @Deprecated
    public void setFixedFooterView(View view) {
        sheetContent.fixedFooterView = view;
    }

    public void setImage(Drawable image) {
        sheetContent.imageDrawable = image;
    }
    /**
     * The resource id is kept apart from any drawable given through the other overload.
     */
    public void setImage(int imageId) {
        sheetContent.imageResId = imageId;
    }

    public void setTitle(String title) {
        sheetContent.title = title;
    }
    /**
     * The string is resolved immediately with the constructor context, so a later locale change
     * does not update it.
     */
    public void setTitle(int stringId) {
        sheetContent.title = context.getString(stringId);
    }

    public void setDescription(String description) {
        sheetContent.description = description;
    }
    public void setDescription(int stringId) {
        sheetContent.description = context.getString(stringId);
    }

    public void setContentView(View contentView) {
        sheetContent.contentView = contentView;
    }

    /**
     * Does nothing if closeBtn is null. The wrapper runs the caller's listener first, then hides
     * the sheet only while this view is VISIBLE, so a click after dismissal does not start hiding
     * again.
     */
    public void setCloseButtonClickListener(final View.OnClickListener onClickListener){
        if(closeBtn != null){
            closeBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickListener.onClick(view);
                    if(getVisibility() == View.VISIBLE) {
                        hideSheet();
                    }
                }
            });
        }
    }

    /**
     * Tints the exit vector drawable and sets it as the button background. A later configuration
     * change with followSystemDarkMode set reloads the untinted drawable.
     */
    public void setCloseButtonColor(int color){
        if(closeBtn != null){
            VectorDrawable closeDrawable = (VectorDrawable) context.getResources().getDrawable(R.drawable.torviria_sheet_exit_rom14_0);
            if(closeDrawable != null){
                closeDrawable.setTint(color);
                closeBtn.setBackground(closeDrawable);
            }
        }
    }

    public VHotspotButton getCloseBtn(){
        return closeBtn;
    }

    public void setFollowSystemDarkMode(boolean followSystemDarkMode) {
        this.followSystemDarkMode = followSystemDarkMode;
    }

    /**
     * Passes the flag to the behavior and to the panel. getSystemRadius also reads the field, so
     * it affects later background calls.
     */
    public void setFollowSystemRadius(boolean followSystemRadius){
        this.followSystemRadius = followSystemRadius;
        getBehavior().setFollowSystemRadius(followSystemRadius);
        if (bottomSheet == null)
            ensureContainer();
        bottomSheet.setFollowSystemRadius(followSystemRadius);
    }

    /**
     * Starts from the level-1 corner dimension. Only when followSystemRadius is set and the merged
     * ROM version is at least 14.0 does the system fillet level decide: 0, 2 and 3 map to their
     * own dimensions, while 1 and any other value map to level 1. Example: level 3 on version 14.0
     * gives leve3, and with followSystemRadius false the result is always leve1.
     */
    public int getSystemRadius(){
        int rsut = context.getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_corner_radius_leve1_rom13_5);
        if(followSystemRadius && VRomVersionUtils.getMergedRomVersion(context) >= 14.0f){
            int radiusLevel = VThemeIconUtils.getSystemFilletLevel();
            switch (radiusLevel){
                case 0:
                    rsut = context.getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_corner_radius_leve0_rom13_5);
                    break;
                case 2:
                    rsut = context.getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_corner_radius_leve2_rom13_5);
                    break;
                case 3:
                    rsut = context.getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_corner_radius_leve3_rom13_5);
                    break;
                case 1:
                default:
                    rsut = context.getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_corner_radius_leve1_rom13_5);
                    break;
            }
        }
        return rsut;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        responsiveHelper.onConfigurationChanged(newConfig);
        if (followSystemDarkMode) {
            Resources resources = context.getResources();

            if (bottomSheet != null) {
                bottomSheet.setBackgroundColor(context.getResources().getColor(R.color.torviria_sheet_layout_color_rom14_0));
            }
            if (titleTextView != null) {
                titleTextView.setTextColor(resources.getColor(R.color.torviria_sheet_text_title_color_rom14_0));
            }
            if (descriptionTextView != null) {
                descriptionTextView.setTextColor(resources.getColor(R.color.torviria_sheet_text_description_color_rom14_0));
            }
            if (handleBarView != null) {
                handleBarView.setBackground(resources.getDrawable(R.drawable.torviria_sheet_handle_bar_rom14_0));
            }
            if(closeBtn != null){
                closeBtn.setBackground(resources.getDrawable(R.drawable.torviria_sheet_exit_rom14_0));
            }
        }
    }
}
