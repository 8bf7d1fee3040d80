/*
 * Hosts a tips popup's inflated body and keeps its corner radius, clip outline and colors in step
 * with system settings. Construction inflates a fixed layout and keeps its root and content views.
 * Callers then set the tip type, view references and custom colors, and call setFollowSystemRadius
 * and setFollowSystemColor; both are rerun on every configuration change. The radius path picks a
 * corner size and, where a reflective feature check passes and the API level is at least R,
 * installs an outline on the parent that joins a rounded body with a triangular arrow. The color
 * path hands four callbacks to a theme utility, and each callback picks colors per tip type.
 */
package com.torviria.widget.tipspopupwindow;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.RelativeLayout;

import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;

import java.lang.reflect.Method;

/**
 * <p><b>Package:</b> com.torviria.widget.tipspopupwindow</p>
 * <p><b>Classï¼š</b> VTipsContainer </p>
 * <p><b>Description:</b>  VTipsContainer </p>
 */
public class VTipsContainer extends RelativeLayout {
    /**
     * Root of the inflated layout. It receives the radius and the background and stroke colors,
     * and it supplies the arrow geometry that the outline reads.
     */
    private VTipsLayout tipsLayout = null;
    /**
     * Inner container found by id in the same layout, exposed so callers can place their own views
     * into it.
     */
    private RelativeLayout tipsContent = null;
    private Context context;
    /**
     * 是否跟随系统颜色变化.
     */
    private boolean followSystemColor = true;
    /**
     * 是否跟随系统圆角变化.
     */
    private boolean followSystemRadius = true;
    /**
     * 设置TipType.
     */
    private int tipType = -1;
    /**
     * 设置文本按钮颜色.
     */
    private int textBtnColor = 0;

    /**
     * 设置背景颜色.
     */
    private int backgroundColor = 0;

    /**
     * Holds the help buttons, tool text and exit view that the color callbacks recolor. Each is
     * checked for null before use, and nothing held here is recolored while this field is unset.
     */
    private TipsViewWrap viewWrap;
    /**
     * Filled on the first lookup that succeeds and reused afterward. If the lookup throws, it
     * stays null and the next check tries again.
     */
    private Method featureSupportMethod; // 缓存 Method

    public VTipsContainer(Context context) {
        this(context, null);
    }

    public VTipsContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors delegate here, so inflation happens once on every creation
     * path.
     */
    public VTipsContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflateViews();
    }

    private void inflateViews() {
        // Inflating with this view as the root attaches the layout's views as children, which is
        // why the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.torviria_tipspopupwindow_layout_rom13_5, this);
        tipsLayout = findViewById(R.id.tips_root);
        tipsContent = findViewById(R.id.tips_content);
    }

    /**
     * Asks a platform feature query, reached through reflection, whether a named feature is
     * present. Any failure is logged and reported as false, so devices without the query skip the
     * outline. This covers a missing class or method, an access error, or a null result that fails
     * unboxing.
     */
    private boolean checkSpaceFeature() {
        try {
            if (featureSupportMethod == null) {
                Class<?> clazz = Class.forName("android.util.FtFeature");
                featureSupportMethod = clazz.getDeclaredMethod("isFeatureSupport", String.class);
                featureSupportMethod.setAccessible(true);
            }
            // A null receiver is passed because the looked-up method is invoked as a static one.
            return (boolean) featureSupportMethod.invoke(null, "vivo.software.spacesystem");
        } catch (Exception e) {
            VLogUtils.e("VTipsContainer", "isFeatureSupport failed: " + e.toString());
            return false;
        }
    }

    /**
     * The feature check runs first and short-circuits, so the API level is tested only when the
     * feature is present. The reflective invoke runs on every call, though the Method lookup
     * itself is cached.
     */
    private boolean shouldUseOutline() {
        // 条件1：设备支持空间系统
        // 条件2：Android版本 >= R
        return checkSpaceFeature() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    public VTipsLayout getVTips() {
        return tipsLayout;
    }

    public RelativeLayout getVTipsContent() {
        return tipsContent;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // Reapplies the stored radius and color flags so a theme, fillet or night-mode change is
        // picked up. The radius goes first and the color pass follows.
        super.onConfigurationChanged(newConfig);
        setFollowSystemRadius(followSystemRadius);
        setFollowSystemColor(followSystemColor);
    }

    /**
     * Picks the corner radius, pushes it to the tips layout and, when outlines apply, clips the
     * parent to the matching shape. The default is 12dp. The system fillet level is consulted only
     * when a tip type has been set, following is on, and the merged ROM version is at least 14.
     */
    private void applyRadius() {
        int radius = VResUtils.dp2Px(12);
        if (tipType != -1 && followSystemRadius && !(VRomVersionUtils.getMergedRomVersion(context) < 14.0f)){
            int systemFilletLevel = VThemeIconUtils.getSystemFilletLevel();
            // Example: level 2 gives 17dp, level 3 gives 24dp and level 0 gives 4dp. Level 1 or
            // any unknown level stays at 12dp.
            switch (systemFilletLevel) {
                case 0: //小圆角
                {
                    radius = VResUtils.dp2Px(4);
                    break;
                }
                case 3: //超大圆角
                {
                    radius = VResUtils.dp2Px(24);
                    break;
                }
                case 2: //大圆角
                {
                    radius = VResUtils.dp2Px(17);
                    break;
                }
                case 1: //中圆角
                default: {
                    radius = VResUtils.dp2Px(12);
                    break;
                }
            }
        }
        // The radius is set before the outline is built, so the tips layout and the clip use the
        // same value.
        tipsLayout.setRadius(radius);
        // 空间布局裁切逻辑
        if (shouldUseOutline()) {
            // The outline goes on the parent, not on this view, so it clips the whole popup. If
            // this view is not yet attached, the parent is null and no clip is set on this call.
            View parentLayout = (View)getParent();  // 获取内容与箭头的容器
            if (parentLayout != null) {
                // Copied into a final local so the anonymous provider can capture it. A later
                // radius change installs a whole new provider.
                final int finalRadius = radius;
                // Arrow position and size are read inside getOutline, not captured here. The shape
                // therefore follows wherever the tips layout places its arrow each time the
                // outline is recomputed.
                parentLayout.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        // 获取箭头位置信息
                        PointF arrowPoint = tipsLayout.getArrowTopPoint();
                        Path bodyPath = new Path();
                        Path arrowPath = new Path();

                        // The arrow sits on the edge named by the gravity, so the body rectangle
                        // is inset by the arrow height on that side and the triangle's base lies
                        // along that inset. Gravities outside these cases leave both paths empty.
                        switch (tipsLayout.getArrowGravity()) {
                            case Gravity.TOP:
                            case Gravity.TOP | Gravity.LEFT:
                            case Gravity.TOP | Gravity.RIGHT: {
                                // Top arrows: the body starts arrowHeight below the top. Example:
                                // with arrow width 20 and apex x 100, the base runs from x 90 to x
                                // 110 at y equal to the arrow height, and the apex is the layout's
                                // arrow top point.
                                RectF bodyRect = new RectF(0,
                                        tipsLayout.getArrowHeight(),
                                        view.getWidth(),
                                        view.getHeight());
                                bodyPath.addRoundRect(bodyRect, finalRadius, finalRadius, Path.Direction.CW);

                                arrowPath.moveTo(arrowPoint.x - tipsLayout.getArrowWidth()/2.0f,
                                        tipsLayout.getArrowHeight());
                                arrowPath.lineTo(arrowPoint.x, arrowPoint.y);
                                arrowPath.lineTo(arrowPoint.x + tipsLayout.getArrowWidth()/2.0f,
                                        tipsLayout.getArrowHeight());
                                break;
                            }
                            case Gravity.BOTTOM:
                            case Gravity.BOTTOM | Gravity.LEFT:
                            case Gravity.BOTTOM | Gravity.RIGHT:{
                                // Bottom arrows: the body ends arrowHeight above the bottom. The
                                // base is placed arrowHeight above the apex y, centered on the
                                // apex x.
                                RectF bodyRect = new RectF(0, 0,
                                        view.getWidth(),
                                        view.getHeight() - tipsLayout.getArrowHeight());
                                bodyPath.addRoundRect(bodyRect, finalRadius, finalRadius, Path.Direction.CW);

                                arrowPath.moveTo(arrowPoint.x - tipsLayout.getArrowWidth() / 2.0f,
                                        arrowPoint.y - tipsLayout.getArrowHeight());
                                arrowPath.lineTo(arrowPoint.x, arrowPoint.y);
                                arrowPath.lineTo(arrowPoint.x + tipsLayout.getArrowWidth() / 2.0f,
                                        arrowPoint.y - tipsLayout.getArrowHeight());
                                break;
                            }
                            // Left arrow: the body starts arrowHeight from the left, and the base
                            // is a vertical segment at that x, centered on the apex y. The apex x
                            // is taken from the layout as is.
                            case Gravity.LEFT: {
                                RectF bodyRect = new RectF(tipsLayout.getArrowHeight(), 0,
                                        view.getWidth(),
                                        view.getHeight());
                                bodyPath.addRoundRect(bodyRect, finalRadius, finalRadius, Path.Direction.CW);

                                arrowPath.moveTo(tipsLayout.getArrowHeight(),
                                        arrowPoint.y - tipsLayout.getArrowWidth()/2.0f);
                                arrowPath.lineTo(arrowPoint.x, arrowPoint.y);
                                arrowPath.lineTo(tipsLayout.getArrowHeight(),
                                        arrowPoint.y + tipsLayout.getArrowWidth()/2.0f);
                                break;
                            }
                            // Right arrow: the mirror of the left case, with the body and the base
                            // ending at width minus arrowHeight.
                            case Gravity.RIGHT:{
                                RectF bodyRect = new RectF(0, 0,
                                        view.getWidth() - tipsLayout.getArrowHeight(),
                                        view.getHeight());
                                bodyPath.addRoundRect(bodyRect, finalRadius, finalRadius, Path.Direction.CW);

                                arrowPath.moveTo(view.getWidth() - tipsLayout.getArrowHeight(),
                                        arrowPoint.y - tipsLayout.getArrowWidth()/2.0f);
                                arrowPath.lineTo(arrowPoint.x, arrowPoint.y);
                                arrowPath.lineTo(view.getWidth() - tipsLayout.getArrowHeight(),
                                        arrowPoint.y + tipsLayout.getArrowWidth()/2.0f);
                                break;
                            }
                        }
                        // 合并路径
                        arrowPath.close();
                        bodyPath.op(arrowPath, Path.Op.UNION);
                        // Outline.setPath exists only from API R, so the call stays guarded even
                        // though shouldUseOutline already requires R.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            outline.setPath(bodyPath);
                        }
                    }
                });
                // Without clipToOutline the outline would only shape the shadow. Enabling it crops
                // the parent's drawing to the body-plus-arrow shape.
                parentLayout.setClipToOutline(true);
            }
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        // Only stores the color, which is not drawn here. The ROM 13-and-below and default color
        // callbacks read it later; there, 0 means unset and the resource colors are used instead.
        backgroundColor = color;
    }

    /**
     * 设置是否跟随系统变色.
     * @param followSystemColor
     */
    public void setFollowSystemColor(boolean followSystemColor){
        // Stores the flag for reruns from onConfigurationChanged and passes four callbacks to the
        // theme utility. Each callback reads tipType, viewWrap, textBtnColor and backgroundColor
        // when it runs, so a value set after the callbacks run applies only on a later call. Tip
        // type 0 styles the help buttons and type 1 styles the tool text and exit view. Any other
        // type, including the default -1, leaves colors unchanged.
        this.followSystemColor = followSystemColor;
        VThemeIconUtils.setSystemColorOS4(context, followSystemColor, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setSystemColorByDayModeRom14(int[] systemColor) {
                // Palette index 6 colors both the background and the stroke, so the border blends
                // into the fill, and index 1 colors both help buttons. This local shadows the
                // field, so a color set through setBackgroundColor is not read in this callback.
                int backgroundColor = systemColor[6];
                int primaryColor = systemColor[1];

                if (tipType == 0){
                    if (tipsLayout != null){
                        tipsLayout.setBackgroundColor(backgroundColor);
                        tipsLayout.setStrokeColor(backgroundColor);
                    }
                    if (viewWrap != null){
                        if (viewWrap.getFirstHelpButton() != null){
                            viewWrap.getFirstHelpButton().setTextColor(primaryColor);
                        }
                    }
                    if (viewWrap != null){
                        if (viewWrap.getSecondHelpButton() != null){
                            viewWrap.getSecondHelpButton().setTextColor(primaryColor);
                        }
                    }
                } else if (tipType == 1){
                    // Tool tips ignore the palette and take fixed resource colors and the exit
                    // drawable, the same in every callback.
                    tipsLayout.setBackgroundColor(context.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_background_color_rom14_0));
                    if (viewWrap != null){
                        if (viewWrap.getToolTextView() != null){
                            viewWrap.getToolTextView().setTextColor(context.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_text_color_rom14_0));
                        }
                    }
                    if (viewWrap != null){
                        if (viewWrap.getToolExitView() != null){
                            viewWrap.getToolExitView().setBackground(context.getResources().getDrawable(R.drawable.torviria_vtipspopupwindow_tool_exit_rom14_0));
                        }
                    }
                }
            }

            @Override
            public void setSystemColorNightModeRom14(int[] systemColor) {
                // As in day mode, index 6 supplies the fill and the stroke. Button text picks
                // between indexes 1 and 2 below.
                int backgroundColor = systemColor[6];

                int secondaryColor = systemColor[2];
                int primaryColor = systemColor[1];

                if (tipType == 0){
                    if (tipsLayout != null){
                        tipsLayout.setBackgroundColor(backgroundColor);
                        tipsLayout.setStrokeColor(backgroundColor);
                    }
                    if (viewWrap != null){
                        if (viewWrap.getFirstHelpButton() != null){
                            // When the palette counts as black, index 1 is used for the button
                            // text; otherwise index 2.
                            if (VThemeIconUtils.isBlackSystemColor(systemColor)){
                                viewWrap.getFirstHelpButton().setTextColor(primaryColor);
                            }else {
                                viewWrap.getFirstHelpButton().setTextColor(secondaryColor);
                            }
                        }
                    }
                    if (viewWrap != null){
                        if (viewWrap.getSecondHelpButton() != null){
                            if (VThemeIconUtils.isBlackSystemColor(systemColor)){
                                viewWrap.getSecondHelpButton().setTextColor(primaryColor);
                            }else {
                                viewWrap.getSecondHelpButton().setTextColor(secondaryColor);
                            }
                        }
                    }
                } else if (tipType == 1){
                    tipsLayout.setBackgroundColor(context.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_background_color_rom14_0));
                    if (viewWrap != null){
                        if (viewWrap.getToolTextView() != null){
                            viewWrap.getToolTextView().setTextColor(context.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_text_color_rom14_0));
                        }
                    }
                    if (viewWrap != null){
                        if (viewWrap.getToolExitView() != null){
                            viewWrap.getToolExitView().setBackground(context.getResources().getDrawable(R.drawable.torviria_vtipspopupwindow_tool_exit_rom14_0));
                        }
                    }
                }
            }

            @Override
            public void setSystemColorRom13AndLess(float romVersion) {
                if (tipType == 0){
                    // 0 marks the custom background as unset, so a fully transparent color cannot
                    // be chosen this way. In that case a resource pair supplies the fill and a
                    // separate stroke color.
                    if (backgroundColor != 0){
                        tipsLayout.setBackgroundColor(backgroundColor);
                        tipsLayout.setStrokeColor(backgroundColor);
                    }else {
                        tipsLayout.setBackgroundColor(context.getResources().getColor(R.color.torviria_vtipspopupwindow_help_background_color_rom14_0));
                        tipsLayout.setStrokeColor(context.getResources().getColor(R.color.torviria_vtipspopupwindow_help_stroke_color_rom_14_0));
                    }

                    // A nonzero button color from setTextBtnColor wins over both the resource
                    // color and the system primary color.
                    if (textBtnColor != 0){
                        if (viewWrap != null){
                            if (viewWrap.getFirstHelpButton() != null){
                                viewWrap.getFirstHelpButton().setTextColor(textBtnColor);
                            }
                        }
                        if (viewWrap != null){
                            if (viewWrap.getSecondHelpButton() != null){
                                viewWrap.getSecondHelpButton().setTextColor(textBtnColor);
                            }
                        }
                    }else {
                        if (viewWrap != null){
                            if (viewWrap.getFirstHelpButton() != null){
                                viewWrap.getFirstHelpButton().setTextColor(context.getResources().getColor(R.color.torviria_vtipspopupwindow_help_btn_color_rom14_0));
                            }
                        }
                        if (viewWrap != null){
                            if (viewWrap.getSecondHelpButton() != null){
                                viewWrap.getSecondHelpButton().setTextColor(context.getResources().getColor(R.color.torviria_vtipspopupwindow_help_btn_color_rom14_0));
                            }
                        }
                        // From ROM 13 on, the resource button color is overwritten by the system
                        // primary color. This happens only when system color mode is on and the
                        // utility returns something other than -1, which counts as no color.
                        if (romVersion >= 13.0f){
                            boolean isOpenSystemColor = VThemeIconUtils.isSystemColorModeEnable();
                            int systemColor = VThemeIconUtils.getSystemPrimaryColor();
                            if (isOpenSystemColor && systemColor != -1){
                                if (viewWrap != null){
                                    if (viewWrap.getFirstHelpButton() != null){
                                        viewWrap.getFirstHelpButton().setTextColor(systemColor);
                                    }
                                }
                                if (viewWrap != null){
                                    if (viewWrap.getSecondHelpButton() != null){
                                        viewWrap.getSecondHelpButton().setTextColor(systemColor);
                                    }
                                }
                            }
                        }
                    }
                } else if (tipType == 1){
                    tipsLayout.setBackgroundColor(context.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_background_color_rom14_0));
                    if (viewWrap != null){
                        if (viewWrap.getToolTextView() != null){
                            viewWrap.getToolTextView().setTextColor(context.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_text_color_rom14_0));
                        }
                    }
                    if (viewWrap != null){
                        if (viewWrap.getToolExitView() != null){
                            viewWrap.getToolExitView().setBackground(context.getResources().getDrawable(R.drawable.torviria_vtipspopupwindow_tool_exit_rom14_0));
                        }
                    }
                }
            }

            @Override
            public void setViewDefaultColor() {
                // Same as the ROM 13-and-below path but without the system primary override, so
                // unset buttons keep the resource color.
                if (tipType == 0){
                    if (backgroundColor != 0){
                        tipsLayout.setBackgroundColor(backgroundColor);
                        tipsLayout.setStrokeColor(backgroundColor);
                    }else {
                        tipsLayout.setBackgroundColor(context.getResources().getColor(R.color.torviria_vtipspopupwindow_help_background_color_rom14_0));
                        tipsLayout.setStrokeColor(context.getResources().getColor(R.color.torviria_vtipspopupwindow_help_stroke_color_rom_14_0));
                    }

                    if (textBtnColor != 0){
                        if (viewWrap != null){
                            if (viewWrap.getFirstHelpButton() != null){
                                viewWrap.getFirstHelpButton().setTextColor(textBtnColor);
                            }
                        }
                        if (viewWrap != null){
                            if (viewWrap.getSecondHelpButton() != null){
                                viewWrap.getSecondHelpButton().setTextColor(textBtnColor);
                            }
                        }
                    }else {
                        if (viewWrap != null){
                            if (viewWrap.getFirstHelpButton() != null){
                                viewWrap.getFirstHelpButton().setTextColor(context.getResources().getColor(R.color.torviria_vtipspopupwindow_help_btn_color_rom14_0));
                            }
                        }
                        if (viewWrap != null){
                            if (viewWrap.getSecondHelpButton() != null){
                                viewWrap.getSecondHelpButton().setTextColor(context.getResources().getColor(R.color.torviria_vtipspopupwindow_help_btn_color_rom14_0));
                            }
                        }
                    }
                } else if (tipType == 1){
                    tipsLayout.setBackgroundColor(context.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_background_color_rom14_0));
                    if (viewWrap != null){
                        if (viewWrap.getToolTextView() != null){
                            viewWrap.getToolTextView().setTextColor(context.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_text_color_rom14_0));
                        }
                    }
                    if (viewWrap != null){
                        if (viewWrap.getToolExitView() != null){
                            viewWrap.getToolExitView().setBackground(context.getResources().getDrawable(R.drawable.torviria_vtipspopupwindow_tool_exit_rom14_0));
                        }
                    }
                }
            }
        });
    }

    /**
     * 设置是否跟随系统圆角变化.
     * @param followSystemRadius
     */
    public void setFollowSystemRadius(boolean followSystemRadius) {
        // Stored first so applyRadius and later configuration reruns read the new value. Turning
        // it off resets the radius to 12dp on this call.
        this.followSystemRadius = followSystemRadius;
        applyRadius();
    }

    /**
     * 设置Button的文本颜色.
     * @param BtnColor
     */
    public void setTextBtnColor(int BtnColor){this.textBtnColor = BtnColor;}

    /**
     * 创建默认VTips样式来源.
     * @param tipType
     */
    public void setTipType(int tipType){
        // Only stores the type, and nothing is restyled until setFollowSystemColor or
        // setFollowSystemRadius runs again. The value -1 disables both the system fillet radius
        // and all color styling.
        this.tipType = tipType;
    }

    /*保存视图引用*/
    public void setViewWrap(TipsViewWrap viewWrap){
        // Stored by reference, and the color callbacks fetch the buttons and views from it each
        // time they run.
        this.viewWrap = viewWrap;
    }

}
