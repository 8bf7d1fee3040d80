/*
 * Shows a tip bubble in a PopupWindow with an arrow pointing at an anchor view. setTipsText builds
 * the text content; showTipsAdaptive measures the space around the anchor, limits text width,
 * picks the arrow offset and popup width, then passes offsets to showPointTo, which adds gravity
 * defaults, an RTL shift and a scroll-height cap before showAsDropDown. Placement, the outline
 * from applyOutline and drawArrowPath all read arrowGravity, arrowOffset and the static
 * arrowBaseOffset. dismiss shrinks the bubble toward the arrow tip unless system animations are
 * off; dismissInternal and the static helpers close at once, and handler message 0 calls dismiss.
 */
package lorvovio;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Size;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.WindowInsets;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.PathInterpolator;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.dorrelor.RunnableTask;
import com.evmerel.account.R;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VStatusBarUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.scrollbar.VFastScrollView;
import com.torviria.widget.tipspopupwindow.VTipsLayout;
import support.timer.DispatchTask;

import java.lang.reflect.Method;

// 该类用于处理tips弹窗的组合展示
public class LorvoVioWindow extends PopupWindow {
    /**
     * Handed to the container at the end of setTipsText through setFollowSystemColor.
     */
    public final boolean followSystemColor = true;

    /**
     * Gates the system-driven corner radius in applyOutline and is handed to the container in
     * setTipsText.
     */
    public final boolean followSystemRadius = true;

    /**
     * Stays -1 until setTipsText sets it to 0; applyOutline adds the lighting layout listener only
     * when it is 1.
     */
    public int tipType = -1;
    /**
     * Absolute gravity read by placement, outline and arrow drawing; their switches match exact
     * values, so START or END must go through setArrowGravityCompat first.
     */
    public int arrowGravity = Gravity.TOP;
    /**
     * -1 means no override; any other value becomes maxTextWidth and the title's max width in
     * setTipsText.
     */
    public int maxTextWidthOverride = -1;
    /**
     * Static, so every constructed window overwrites it for all instances; it is the arrow's
     * distance from the popup edge for corner gravities, used in both placement and outline.
     */
    public static int arrowBaseOffset;
    /**
     * While null, applyOutline does nothing and dismiss returns before animating; its pivot is set
     * to the arrow tip before the hide animation.
     */
    public View animatedView;

    /**
     * Registered on the anchor in showPointTo; it removes itself on detach and closes the popup
     * through dismissInternal.
     */
    public final AttachStateListener detachListener;

    /**
     * Starts unlimited, so applyMaxWidth is bounded only by the reference width minus viewMargin
     * unless setTipsText stores an override.
     */
    public int maxTextWidth = Integer.MAX_VALUE;
    /**
     * Set once in the constructor from the display check; selects the 50 dp or 69 dp elevation in
     * the layout listener.
     */
    public boolean flipped = false;

    /**
     * In dp; 10 dp is reserved when capping heights in showPointTo and when checking top clearance
     * in showTipsAdaptive.
     */
    public final int arrowRadiusDp = 10;

    /**
     * 184 dp converted in the constructor; caps both the content height used in side placement and
     * the scroll height.
     */
    public final int maxHeightPx;

    /**
     * 438 dp on domestic devices, 510 dp otherwise; upper bound for every popWidth computed in
     * showTipsAdaptive.
     */
    public final int maxWidthPx;

    public final int maxFilletLevel = 2;

    /**
     * Being true, RTL offsets shift by the popup width minus the anchor width rather than by the
     * anchor width alone.
     */
    public final boolean mirrorLayout = true;

    public final int filletOverride = -1;

    /**
     * When true, showTipsAdaptive keeps window coordinates for the anchor instead of screen
     * coordinates.
     */
    public final boolean adaptiveAnchor = true;

    public final boolean dismissOnDetach = true;

    /**
     * Built in the constructor; applyOutline attaches it to the content view only for tipType 1 on
     * API 34 and later.
     */
    public final View.OnLayoutChangeListener layoutChangeListener;

    /**
     * Lets showTipsAdaptive fall back to the status bar height when the top system inset reads 0.
     */
    public final boolean considerStatusBar = true;

    /**
     * Passed with tipType to TipsIconHelper.applyCloseIcon when styling the close button.
     */
    public final int iconStyle = 7;

    /**
     * Created by setTipsText; holds the title, close button, scroll view and viewMargin read by
     * applyMaxWidth, showPointTo and announceForAccessibility.
     */
    public TipsViewHolder anchorLayout;
    /**
     * 20 dp gap kept between the popup and the window edges when computing side space and popup
     * width.
     */
    public final int arrowMarginPx;

    /**
     * Reads right-to-left from the themed context's configuration; a null context yields false,
     * i.e. left-to-right.
     */
    public static boolean isLayoutRtl(ContextThemeWrapper context) {
        if (context == null) {
            return false;
        }
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Same check as isLayoutRtl; setArrowGravityCompat uses this one.
     */
    public static boolean isLayoutRtlCheck(ContextThemeWrapper context) {
        if (context == null) {
            return false;
        }
        boolean result = context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        return result;
    }

    /**
     * 0 when no arrow layout exists, so size sums elsewhere simply leave the arrow out.
     */
    public final int getArrowWidth() {
        VTipsLayout tips = arrowLayout;
        if (tips != null) {
            return tips.getArrowWidth();
        }
        return 0;
    }

    public final int getArrowHeight() {
        VTipsLayout tips = arrowLayout;
        if (tips != null) {
            return tips.getArrowHeight();
        }
        return 0;
    }

    /**
     * Maps relative gravities to absolute ones by layout direction: in RTL, START becomes RIGHT
     * and END becomes LEFT, while in LTR they become LEFT and RIGHT; plain LEFT and RIGHT are also
     * swapped in RTL. Both the field and the arrow layout are updated so the outline, placement
     * and drawn arrow agree.
     */
    public final void setArrowGravityCompat(int gravity) {
        ContextThemeWrapper context = themedContext;
        VTipsLayout tips = arrowLayout;
        switch (gravity) {
            case Gravity.LEFT:
            case Gravity.START:
                if (isLayoutRtlCheck(context)) {
                    arrowGravity = Gravity.RIGHT;
                    tips.setArrowGravity(Gravity.RIGHT);
                    break;
                }
                arrowGravity = Gravity.LEFT;
                tips.setArrowGravity(Gravity.LEFT);
                break;
            case Gravity.RIGHT:
            case Gravity.END:
                if (isLayoutRtlCheck(context)) {
                    arrowGravity = Gravity.LEFT;
                    tips.setArrowGravity(Gravity.LEFT);
                    break;
                }
                arrowGravity = Gravity.RIGHT;
                tips.setArrowGravity(Gravity.RIGHT);
                break;
            case Gravity.BOTTOM | Gravity.RIGHT:
            case Gravity.BOTTOM | Gravity.END:
                if (isLayoutRtlCheck(context)) {
                    arrowGravity = Gravity.BOTTOM | Gravity.LEFT;
                    tips.setArrowGravity(Gravity.BOTTOM | Gravity.LEFT);
                    break;
                }
                arrowGravity = Gravity.BOTTOM | Gravity.RIGHT;
                tips.setArrowGravity(Gravity.BOTTOM | Gravity.RIGHT);
                break;
            case Gravity.TOP | Gravity.START:
                if (isLayoutRtlCheck(context)) {
                    arrowGravity = Gravity.TOP | Gravity.RIGHT;
                    tips.setArrowGravity(Gravity.TOP | Gravity.RIGHT);
                    break;
                }
                arrowGravity = Gravity.TOP | Gravity.LEFT;
                tips.setArrowGravity(Gravity.TOP | Gravity.LEFT);
                break;
            case Gravity.TOP | Gravity.END:
                if (isLayoutRtlCheck(context)) {
                    arrowGravity = Gravity.TOP | Gravity.LEFT;
                    tips.setArrowGravity(Gravity.TOP | Gravity.LEFT);
                    break;
                }
                arrowGravity = Gravity.TOP | Gravity.RIGHT;
                tips.setArrowGravity(Gravity.TOP | Gravity.RIGHT);
                break;
            case Gravity.BOTTOM | Gravity.START:
                if (isLayoutRtlCheck(context)) {
                    arrowGravity = Gravity.BOTTOM | Gravity.RIGHT;
                    tips.setArrowGravity(Gravity.BOTTOM | Gravity.RIGHT);
                    break;
                }
                arrowGravity = Gravity.BOTTOM | Gravity.LEFT;
                tips.setArrowGravity(Gravity.BOTTOM | Gravity.LEFT);
                break;
            // Values not listed are stored unchanged even in RTL; for example TOP, BOTTOM or
            // TOP|LEFT keep their given value.
            default:
                arrowGravity = gravity;
                if (tips != null) {
                    tips.setArrowGravity(gravity);
                }
                break;
        }
    }

    /**
     * 动态设置 arrow 偏移距离
     *
     * @param arrowOffset
     */
    public final void setArrowOffset(int arrowOffset) {
        // Stored here for the outline provider, which adds it along the arrow's edge, and
        // forwarded to the arrow layout for drawing.
        this.arrowOffset = arrowOffset;
        VTipsLayout tips = arrowLayout;
        if (tips != null) {
            tips.setArrowOffset(arrowOffset);
        }
    }

    /**
     * Signed shift of the arrow from its base position along the edge it sits on; 0 keeps the
     * default position.
     */
    public int arrowOffset;

    /**
     * Traces the arrow into path as two straight sides joined by a rounded tip. degree is the tip
     * half-angle, atan((width/2)/height); the tip is an arc of radius r = 3/sin(degree) sweeping
     * 2*degree about the arrow axis, so its ends sit 3 px either side of the axis and 3 px in from
     * arrowPoint, with xy the arc's nearest point to it. Example: width 20, height 10 gives 45
     * degrees, r ≈ 4.24, rl ≈ 1.24, xy ≈ 1.76.
     */
    public static void drawArrowPath(LorvoVioWindow popup, Path path, PointF arrowPoint, View anchor) {
        //画箭头三角形——注意这里是可以绘制任意三角形。
        double degree = Math.toDegrees(Math.atan(popup.getArrowWidth() / 2f / popup.getArrowHeight()));
        double angle = Math.toRadians(degree);
        double sin = Math.sin(angle);
        double cos = Math.cos(angle);
        double r = 3 / sin;
        double rl = r - r * cos;
        double xy = 3 - rl;

        // Bits are tested TOP, BOTTOM, LEFT, RIGHT in that order, so TOP|LEFT and TOP|RIGHT draw
        // as top arrows; arrowPoint is used as given, including any offset the caller already
        // added.
        int arrowGravity = popup.arrowGravity;
        if ((arrowGravity & Gravity.TOP) == Gravity.TOP) {
            // The base is drawn at y equal to the arrow height, which lines up with the tip only
            // when arrowPoint.y is 0, as applyOutline sets for top gravities.
            path.moveTo(arrowPoint.x - popup.getArrowWidth() / 2f, popup.getArrowHeight());
            path.lineTo(arrowPoint.x - 3, arrowPoint.y + 3);
            path.arcTo((float) (arrowPoint.x - r), (float) xy, (float) (arrowPoint.x + r), (float) (xy + r * 2), (float) (270 - degree), (float) (degree * 2), false);
            path.lineTo(arrowPoint.x + 3, arrowPoint.y + 3);
            path.lineTo(arrowPoint.x + popup.getArrowWidth() / 2f, popup.getArrowHeight());
        } else if ((arrowGravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
            // Mirror of the top case: the base sits one arrow height above the tip at the view
            // bottom and the arc sweeps backwards from 90 + degree.
            path.moveTo(arrowPoint.x - popup.getArrowWidth() / 2f, arrowPoint.y - popup.getArrowHeight());
            path.lineTo(arrowPoint.x - 3, arrowPoint.y - 3);
            path.arcTo((float) (arrowPoint.x - r), (float) (arrowPoint.y - xy - r * 2), (float) (arrowPoint.x + r), (float) (arrowPoint.y - xy), (float) (90 + degree), (float) (-degree * 2), false);
            path.lineTo(arrowPoint.x + 3, arrowPoint.y - 3);
            path.lineTo(arrowPoint.x + popup.getArrowWidth() / 2f, arrowPoint.y - popup.getArrowHeight());
        } else if ((arrowGravity & Gravity.LEFT) == Gravity.LEFT) {
            // Side arrows are moved 3 px inward from the edge, so the base x is the arrow height
            // plus 3 and the side lines end 6 px from arrowPoint.
            path.moveTo(popup.getArrowHeight() + 3, arrowPoint.y - popup.getArrowWidth() / 2f);
            path.lineTo(arrowPoint.x + 3 + 3, arrowPoint.y - 3);
            path.arcTo((float) (arrowPoint.x + 3 + xy), (float) (arrowPoint.y - r), (float) (arrowPoint.x + 3 + xy + r * 2), (float) (arrowPoint.y + r), (float) (180 + degree), (float) (-degree * 2), false);
            path.lineTo(arrowPoint.x + 3 + 3, arrowPoint.y + 3);
            path.lineTo(popup.getArrowHeight() + 3, arrowPoint.y + popup.getArrowWidth() / 2f);
        } else if ((arrowGravity & Gravity.RIGHT) == Gravity.RIGHT) {
            // The right base is measured from the anchor argument's width, which applyOutline
            // passes as the outlined view itself.
            path.moveTo(anchor.getWidth() - popup.getArrowHeight() - 3, arrowPoint.y - popup.getArrowWidth() / 2f);
            path.lineTo(arrowPoint.x - 3 - 3, arrowPoint.y - 3);
            path.arcTo((float) (arrowPoint.x - 3 - xy - r * 2), (float) (arrowPoint.y - r), (float) (arrowPoint.x - xy - 3), (float) (arrowPoint.y + r), (float) (-degree), (float) (degree * 2), false);
            path.lineTo(arrowPoint.x - 3 - 3, arrowPoint.y + 3);
            path.lineTo(anchor.getWidth() - popup.getArrowHeight() - 3, arrowPoint.y + popup.getArrowWidth() / 2f);
        }
    }

    /**
     * Created anew on each show and registered on the container's view tree observer.
     */
    public PopupAttachListener attachListener = null;

    /**
     * 当前处理显示动效
     */
    public boolean animating = false;

    /**
     * 请求关闭弹窗标
     */
    public boolean dismissRequested = false;

    // 跳过关闭动画，直接关闭窗口
    public static void callSuperDismiss(LorvoVioWindow popup) {
        // Goes through the private bridge, since calling dismiss on this instance would run the
        // animated override.
        popup.superDismiss();
    }

    // 跳过关闭动画，直接关闭窗口
    public static void finishDismiss(LorvoVioWindow popup) {
        // Same call as callSuperDismiss.
        popup.superDismiss();
    }

    /**
     * RTL 布局下修正 x 方向偏移
     */
    public final int adjustForRtl(int anchorWidth, int xOffset) {
        // Only non-overseas RTL layouts are adjusted; with mirrorLayout true the offset grows by
        // the popup width minus the anchor width, e.g. width 300, anchor 100 and offset 100 give
        // 300. getWidth reads the width set most recently.
        if (!VReflectionUtils.isOverSeas() && isLayoutRtl(themedContext)) {
            if (!mirrorLayout) {
                xOffset -= anchorWidth;
            } else {
                xOffset += getWidth() - anchorWidth;
            }
        }
        return xOffset;
    }

    /**
     * 执行隐藏弹窗显示动效
     */
    @Override
    public final void dismiss() {
        // A call while not showing, or a second call while a hide is pending, is ignored.
        if (!isShowing() || dismissRequested) {
            return;
        }
        VTipsLayout tips = arrowLayout;
        if (tips == null) {
            return;
        }
        // Set before anything else so reentrant calls stop at the guard; both show methods also
        // refuse to run while it is set.
        dismissRequested = true;
        // Drops a queued handler message 0, which would otherwise call dismiss again.
        mainHandler.removeMessages(0);
        // 系统关闭动画时直接隐藏
        if (TextUtils.equals("0", Settings.Global.getString(themedContext.getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE))) {
            // Closes at once through PopupWindow; a missing setting reads as null, fails the
            // comparison and keeps the animated path.
            super.dismiss();
            return;
        }
        if (animatedView == null) {
            return;
        }
        //显示缩小动效，缩放中心点设为arrow的顶点
        PointF point = tips.getArrowTopPoint();
        animatedView.setPivotX(point.x);
        animatedView.setPivotY(point.y);

        // Animates a value from 1 to 0 over 300 ms, once, with the same control points as the CSS
        // ease curve; PopupHideUpdateListener and PopupHideAnimatorListener receive its updates
        // and lifecycle events.
        ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 0.0f);
        animator.setDuration(300);
        animator.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f));
        animator.setRepeatCount(0);
        animator.addUpdateListener(new PopupHideUpdateListener(this));
        animator.addListener(new PopupHideAnimatorListener(this));
        animating = false;
        animator.start();
    }

    /**
     * 设置弹窗外轮廓：圆角内容区与箭头合并
     */
    public final void applyOutline(View view) {
        // Needs an animated view; the outline is installed only on API 34 and later, and nothing
        // changes on older versions.
        if (animatedView == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            if (tipType == 1) {
                // The reflective lighting setup in layoutChangeListener then runs on each layout
                // of view, for tipType 1 only.
                view.addOnLayoutChangeListener(layoutChangeListener);
            }
            ContextThemeWrapper context = themedContext;
            // Starts at 12 dp; filletOverride wins when it is not -1, otherwise a system radius
            // applies only when followSystemRadius holds and the ROM version check passes.
            int radius = dpToPx(context, 12);
            if (filletOverride != -1) {
                radius = filletOverride;
            } else if (followSystemRadius && (VRomVersionUtils.isGreaterThanVos6_0(context) || VRomVersionUtils.getMergedRomVersion(context) >= 14.0f)) {
                int level = maxFilletLevel;
                // Style-15 ROMs take the radius from VThemeIconUtils.getFilletByStyle; other ROMs
                // map a fillet level to dp below.
                if (VRomVersionUtils.isDomesticStyle15(context)) {
                    radius = VThemeIconUtils.getFilletByStyle(context, 100, followSystemRadius, level);
                } else {
                    // The level is the smaller of the system level and maxFilletLevel (2): system
                    // 3 gives level 2 and 17 dp, system 0 gives 4 dp, and level 1 or any unlisted
                    // level gives 12 dp.
                    int systemFilletLevel = VThemeIconUtils.getSystemFilletLevel();
                    if (systemFilletLevel <= level) {
                        level = systemFilletLevel;
                    }
                    switch (level) {
                        case 0:
                            radius = dpToPx(context, 4);
                            break;
                        case 2:
                            radius = dpToPx(context, 17);
                            break;
                        case 3:
                            radius = dpToPx(context, 24);
                            break;
                        default:
                            radius = dpToPx(context, 12);
                            break;
                    }
                }
            }
            // Copied to a final local so the anonymous provider can read it; computed once per
            // applyOutline call, not on every outline request.
            final int cornerRadius = radius;
            animatedView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View v, Outline outline) {
                    // The tip starts at the edge centre for plain gravities and arrowBaseOffset
                    // from the left or right corner for combined ones; unlisted gravities leave it
                    // at 0,0.
                    PointF arrowPoint = new PointF(0f, 0f);
                    int width = v.getWidth();
                    int height = v.getHeight();
                    switch (arrowGravity) {
                        case Gravity.LEFT:
                            arrowPoint.x = 0f;
                            arrowPoint.y = height / 2f;
                            break;
                        case Gravity.RIGHT:
                            arrowPoint.x = width;
                            arrowPoint.y = height / 2f;
                            break;
                        case Gravity.TOP:
                            arrowPoint.x = width / 2f;
                            arrowPoint.y = 0f;
                            break;
                        case Gravity.TOP | Gravity.LEFT:
                            arrowPoint.x = arrowBaseOffset;
                            arrowPoint.y = 0f;
                            break;
                        case Gravity.TOP | Gravity.RIGHT:
                            arrowPoint.x = width - arrowBaseOffset;
                            arrowPoint.y = 0f;
                            break;
                        case Gravity.BOTTOM:
                            arrowPoint.x = width / 2f;
                            arrowPoint.y = height;
                            break;
                        case Gravity.BOTTOM | Gravity.LEFT:
                            arrowPoint.x = arrowBaseOffset;
                            arrowPoint.y = height;
                            break;
                        case Gravity.BOTTOM | Gravity.RIGHT:
                            arrowPoint.x = width - arrowBaseOffset;
                            arrowPoint.y = height;
                            break;
                    }
                    // arrowOffset then moves the tip along its edge, vertically for side arrows
                    // and horizontally otherwise; e.g. TOP on a 200 px wide view with offset 10
                    // puts the tip at x 110.
                    switch (arrowGravity) {
                        case Gravity.LEFT:
                        case Gravity.RIGHT:
                            arrowPoint.y += (float) arrowOffset;
                            break;
                        case Gravity.TOP:
                        case Gravity.TOP | Gravity.LEFT:
                        case Gravity.TOP | Gravity.RIGHT:
                        case Gravity.BOTTOM:
                        case Gravity.BOTTOM | Gravity.LEFT:
                        case Gravity.BOTTOM | Gravity.RIGHT:
                            arrowPoint.x += (float) arrowOffset;
                            break;
                    }
                    // The bubble is a rounded rectangle that leaves a strip one arrow height deep
                    // free on the arrow's side; the arrow path fills that strip and the two are
                    // unioned into one outline shape.
                    Path path = new Path();
                    Path arrowPath = new Path();
                    float corner = cornerRadius;
                    switch (arrowGravity) {
                        case Gravity.LEFT:
                            path.addRoundRect(new RectF(getArrowHeight(), 0f, v.getWidth(), v.getHeight()), corner, corner, Path.Direction.CW);
                            drawArrowPath(LorvoVioWindow.this, arrowPath, arrowPoint, v);
                            break;
                        case Gravity.RIGHT:
                            path.addRoundRect(new RectF(0f, 0f, v.getWidth() - getArrowHeight(), v.getHeight()), corner, corner, Path.Direction.CW);
                            drawArrowPath(LorvoVioWindow.this, arrowPath, arrowPoint, v);
                            break;
                        case Gravity.TOP:
                        case Gravity.TOP | Gravity.LEFT:
                        case Gravity.TOP | Gravity.RIGHT:
                            path.addRoundRect(new RectF(0f, getArrowHeight(), v.getWidth(), v.getHeight()), corner, corner, Path.Direction.CW);
                            drawArrowPath(LorvoVioWindow.this, arrowPath, arrowPoint, v);
                            break;
                        case Gravity.BOTTOM:
                        case Gravity.BOTTOM | Gravity.LEFT:
                        case Gravity.BOTTOM | Gravity.RIGHT:
                            path.addRoundRect(new RectF(0f, 0f, v.getWidth(), v.getHeight() - getArrowHeight()), corner, corner, Path.Direction.CW);
                            drawArrowPath(LorvoVioWindow.this, arrowPath, arrowPoint, v);
                            break;
                    }
                    // Closing the arrow joins its two base corners, so the union covers the whole
                    // triangle.
                    arrowPath.close();
                    path.op(arrowPath, Path.Op.UNION);
                    // Outline.setPath exists from API 30; the enclosing branch already requires
                    // API 34.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        outline.setPath(path);
                    }
                }
            });
            // Clips the view's drawing to the combined bubble-and-arrow shape.
            animatedView.setClipToOutline(true);
        }
    }

    /**
     * Bypasses the animated dismiss: clears animating so it no longer blocks a show, then closes
     * through PopupWindow.
     */
    public final void dismissInternal() {
        animating = false;
        super.dismiss();
    }

    /** Closes the window once its hide animation has ended. */
    public static void onHideAnimationEnd(LorvoVioWindow window) {
        window.dismissInternal();
    }

    /** Closes the window when its hide animation is cancelled. */
    public static void onHideAnimationCancel(LorvoVioWindow window) {
        window.dismissInternal();
    }

    /**
     * 显示tips弹窗
     *
     * @param pointTo            必传参数，浮窗依附的视图
     * @param xOffset            浮窗x方向偏移值
     * @param yOffset            浮窗y方向偏移值
     * @param isHorizontalCenter 是否按箭头方向自动计算偏移
     */
    public final void showPointTo(View pointTo, int xOffset, int yOffset, boolean isHorizontalCenter) {
        // A null anchor is logged and nothing is shown.
        if (pointTo == null) {
            VLogUtils.d("VLorvoVioWindow", "showPointTo-anchor is null");
            return;
        }
        // anchor 从窗口移除时关闭 tips
        pointTo.addOnAttachStateChangeListener(detachListener);

        // Measured sizes, so the anchor must already be measured; offsets below are relative to
        // the anchor's bottom-left corner, where showAsDropDown places the popup's top-left by
        // default.
        int aroundHeaderWidth = pointTo.getMeasuredWidth();
        int aroundFooterHeight = pointTo.getMeasuredHeight();

        int xOff = 0;
        int yOff = 0;

        Size contentSize = getContentSize();
        // Exact gravity values are matched, so unlisted gravities keep zero offsets; without
        // isHorizontalCenter only the bottom cases move the popup, lifting it above the anchor.
        switch (arrowGravity) {
            case Gravity.LEFT:
                if (isHorizontalCenter) {
                    // Puts the popup right of the anchor and centres it vertically: anchor 40 tall
                    // and content 100 give yOff -70, so the popup starts 30 px above the anchor
                    // top.
                    xOff = aroundHeaderWidth;
                    yOff = -(contentSize.getHeight() + aroundFooterHeight) / 2;
                }
                break;
            case Gravity.RIGHT: {
                if (isHorizontalCenter) {
                    // Shifts left by content width plus arrow height so the popup ends at the
                    // anchor's left edge.
                    int availableRightShad = isHorizontalCenter ? -(contentSize.getWidth() + getArrowHeight()) : 0;
                    xOff = availableRightShad;
                    yOff = -(contentSize.getHeight() + aroundFooterHeight) / 2;
                }
                break;
            }
            case Gravity.TOP:
                if (isHorizontalCenter) {//底部居中
                    // Centres horizontally on the anchor: content 300 and anchor 100 give xOff
                    // -100.
                    xOff = -(contentSize.getWidth() - aroundHeaderWidth) / 2;
                    yOff = 0;
                }
                break;
            case Gravity.BOTTOM:
                if (isHorizontalCenter) {
                    xOff = -(contentSize.getWidth() - aroundHeaderWidth) / 2;
                }
                // Lifts the popup by anchor, content and arrow height so its bottom meets the
                // anchor top; this applies with or without centring.
                yOff = -aroundFooterHeight - contentSize.getHeight() - getArrowHeight();
                break;
            case Gravity.LEFT | Gravity.TOP:
                if (isHorizontalCenter) {
                    // The arrow sits arrowBaseOffset from the popup's left edge, so this puts it
                    // at the anchor's horizontal centre.
                    xOff = aroundHeaderWidth / 2 - arrowBaseOffset;
                    yOff = 0;
                }
                break;
            case Gravity.RIGHT | Gravity.TOP:
                if (isHorizontalCenter) {
                    // Mirror of the left-corner case: the arrow sits arrowBaseOffset from the
                    // popup's right edge.
                    xOff = -(contentSize.getWidth() - aroundHeaderWidth / 2 - arrowBaseOffset);
                    yOff = 0;
                }
                break;
            case Gravity.RIGHT | Gravity.BOTTOM:
                if (isHorizontalCenter) {
                    xOff = -(contentSize.getWidth() - aroundHeaderWidth / 2 - arrowBaseOffset);
                }
                yOff = -aroundFooterHeight - contentSize.getHeight() - getArrowHeight();
                break;
            case Gravity.LEFT | Gravity.BOTTOM:
                if (isHorizontalCenter) {
                    xOff = aroundHeaderWidth / 2 - arrowBaseOffset;
                }
                yOff = -aroundFooterHeight - contentSize.getHeight() - getArrowHeight();
                break;
        }
        //LTR从左向右 RTL从右向左
        if (!VReflectionUtils.isOverSeas() && isLayoutRtl(themedContext) && isHorizontalCenter) {
            // Same shift as adjustForRtl with mirrorLayout true, applied only to centred
            // placements.
            if ((mirrorLayout || VDeviceUtils.isPad())) {
                xOff = xOff + (getWidth() - aroundHeaderWidth);
            } else {
                xOff = xOff - aroundHeaderWidth;
            }
        }
        // Height capping runs only for text tips, which own a scroll view.
        if (anchorLayout != null && anchorLayout.scrollView != null) {
            ScrollView finalScrollView = anchorLayout.scrollView;

            int[] location = new int[2];
            int[] centerAnchor = new int[2];
            int[] anchorSize = new int[2];
            anchorSize[0] = pointTo.getMeasuredWidth();
            anchorSize[1] = pointTo.getMeasuredHeight();
            pointTo.getLocationOnScreen(centerAnchor);
            Rect anchorViewRect = new Rect();
            pointTo.getRootView().getWindowVisibleDisplayFrame(anchorViewRect);
            int[] location1 = new int[2]; // 用于存储屏幕位置信息
            pointTo.getRootView().getLocationOnScreen(location1);

            // Converts the anchor's screen position to coordinates relative to the root view.
            location[0] = centerAnchor[0] - location1[0];
            location[1] = centerAnchor[1] - location1[1];

            // Simplifies to the anchor's bottom on screen: location[1] cancels, leaving
            // centerAnchor[1] plus the anchor height; the two limits below are the space under and
            // over the anchor, each capped at arrow height plus 10 dp plus maxHeightPx and
            // corrected by yOffset.
            int anchorViewMaxY = location[1] + anchorSize[1] + (centerAnchor[1] - location[1]);

            // anchor 下方可用空间
            int topItemWHigh = Math.min(getArrowHeight() + (dpToPx(themedContext, arrowRadiusDp) + maxHeightPx), anchorViewRect.bottom - anchorViewMaxY) - yOffset;
            // anchor 上方可用空间
            int bottomItemWHigh = Math.min(getArrowHeight() + (dpToPx(themedContext, arrowRadiusDp) + maxHeightPx), anchorViewMaxY - anchorSize[1] - anchorViewRect.top) + yOffset;

            // 计算布局的宽度: 贴合content
            ViewGroup.LayoutParams scrollLayoutParams = finalScrollView.getLayoutParams();
            // Reset to wrap content first so a height capped by an earlier show does not persist
            // when the content now fits.
            scrollLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            finalScrollView.setLayoutParams(scrollLayoutParams);

            // 根据当前箭头的方向计算出当前弹窗出现的方向，根据方向对高度进行设置
            switch (arrowGravity) {
                /*============================箭头在左右两侧=================================*/
                case Gravity.LEFT:
                // Side arrows centre on the anchor, so usable height is the space above plus below
                // plus the anchor itself; when content exceeds it less 10 dp, the scroll height
                // becomes the smaller of that height less arrow height plus 52 dp and maxHeightPx
                // less both margins.
                case Gravity.RIGHT: {
                    int toast = getArrowHeight() + dpToPx(themedContext, 32 + (2 * arrowRadiusDp));
                    int availableHeight = bottomItemWHigh + topItemWHigh + anchorSize[1];
                    if (getContentSize().getHeight() > availableHeight - dpToPx(themedContext, arrowRadiusDp)) {
                        // 设定scroll高
                        int margin = VResUtils.getDimensionPixelSize(themedContext,
                                !TipsIconHelper.isDomesticDevice() ? R.dimen.torviria_vtipspopupwindow_margin_top_bottom_vos7_0
                                        : R.dimen.torviria_vtipspopupwindow_margin_top_bottom_rom14_0);
                        scrollLayoutParams.height = Math.min(availableHeight - toast, maxHeightPx - margin * 2);
                        finalScrollView.setLayoutParams(scrollLayoutParams);
                    }
                    break;
                }
                /*==========================箭头在上面，气泡在下==============================*/
                case Gravity.TOP:
                case Gravity.TOP | Gravity.LEFT:
                case Gravity.TOP | Gravity.RIGHT: {
                    // Popup below the anchor: when content is taller than the space below less 10
                    // dp, the scroll gets that space less arrow height, 26 dp and 16 dp; e.g.
                    // density 1, space 300 and arrow 10 give 248.
                    int tipsMinMargin = dpToPx(themedContext, 26);
                    int arrowHeight = getArrowHeight() + tipsMinMargin;
                    int twoButtonDp = dpToPx(themedContext, 16) + arrowHeight;
                    if (getContentSize().getHeight() > (topItemWHigh - dpToPx(themedContext, 10))) {
                        // 设定scroll高
                        scrollLayoutParams.height = topItemWHigh - twoButtonDp;
                        finalScrollView.setLayoutParams(scrollLayoutParams);
                    }
                    break;
                }
                /*==========================箭头在下面，气泡在上==============================*/
                case Gravity.BOTTOM:
                case Gravity.BOTTOM | Gravity.LEFT:
                case Gravity.BOTTOM | Gravity.RIGHT: {
                    // Popup above the anchor: same reserve against the space above, and yOff is
                    // recomputed from getContentSize as read now so the bubble still ends at the
                    // anchor top.
                    int tipsMinMargin = dpToPx(themedContext, 26);
                    int arrowHeight = getArrowHeight() + tipsMinMargin;
                    int twoButtonDp = dpToPx(themedContext, 16) + arrowHeight;
                    if (getContentSize().getHeight() > bottomItemWHigh - dpToPx(themedContext, 10)) {
                        // 设定scroll高
                        scrollLayoutParams.height = bottomItemWHigh - twoButtonDp;
                        finalScrollView.setLayoutParams(scrollLayoutParams);
                        yOff = -aroundFooterHeight - getContentSize().getHeight() - getArrowHeight();
                    }
                    break;
                }
            }

        }
        VLogUtils.i("VLorvoVioWindow", "[showPointTo]:defXOff = " + xOff + "," + "xoff=" + xOffset + ",defYOff = " + yOff + "," + "yoff=" + yOffset);
        // Overseas builds pin gravity LEFT; others use the three-argument form, which PopupWindow
        // routes to the four-argument override with its default gravity, so both pass the show
        // guards.
        if (VReflectionUtils.isOverSeas()) {
            showAsDropDown(pointTo, xOffset + xOff, yOffset + yOff, Gravity.LEFT);
        } else {
            showAsDropDown(pointTo, xOffset + xOff, yOffset + yOff);
        }
    }

    /**
     * 显示指向 anchor 的 tips 浮窗，根据可用空间自适应宽度、箭头偏移和位置
     *
     * @param anchor 必须指定绘制的依附视图
     * @param xOff   基于组件的左上角为原点的x轴偏移值
     * @param yOff   基于组件的左上角为原点的y轴偏移值
     */
    public final void showTipsAdaptive(View anchor, int xOff, int yOff) {
        // A null anchor is logged and nothing is shown.
        if (anchor == null) {
            VLogUtils.d("VLorvoVioWindow", "showPointToAdaptive-anchor is null");
            return;
        }
        int[] location = new int[2];
        int[] centerAnchor = new int[2];
        // Window coordinates are kept since adaptiveAnchor is true; screen coordinates replace
        // them otherwise.
        anchor.getLocationInWindow(location);
        anchor.getLocationOnScreen(centerAnchor);
        int[] anchorSize = new int[2];
        anchorSize[0] = anchor.getMeasuredWidth();
        anchorSize[1] = anchor.getMeasuredHeight();
        int[] rootLocation = new int[2];
        boolean isHorizontalCenter = false;
        if (!adaptiveAnchor) {
            location[0] = centerAnchor[0];
            location[1] = centerAnchor[1];
        }

        // anchor 左右两侧可用空间
        int leftSpace = location[0] - arrowMarginPx - rootLocation[0];
        // Free width left of the anchor after arrowMarginPx and the stable left inset, clamped at
        // 0; rightShad is the same on the right, e.g. root 1080, anchor at x 900 with width 100
        // and margin 55 give rightSpace 25.
        int leftShad = Math.max(anchor.getRootWindowInsets() != null ? leftSpace - anchor.getRootWindowInsets().getStableInsetLeft() : leftSpace, 0);
        int rightSpace = anchor.getRootView().getMeasuredWidth() - location[0] - anchorSize[0] - arrowMarginPx;
        int rightShad = Math.max(anchor.getRootWindowInsets() != null ? rightSpace - anchor.getRootWindowInsets().getStableInsetRight() : rightSpace, 0);

        // Usable window width between the stable side insets.
        int popWindowWidth = anchor.getRootView().getMeasuredWidth();
        if (anchor.getRootWindowInsets() != null) {
            popWindowWidth = popWindowWidth - anchor.getRootWindowInsets().getStableInsetRight() - anchor.getRootWindowInsets().getStableInsetLeft();
        }

        // Anchor top measured below the top system inset, or below the status bar when that inset
        // reads 0.
        int anchorY = location[1];
        WindowInsets rootWindowInsets = anchor.getRootWindowInsets();
        if (rootWindowInsets != null) {
            int topTemp = anchor.getRootWindowInsets().getSystemWindowInsetTop();
            // 获取为0时，使用状态栏高度
            anchorY -= topTemp == 0 && considerStatusBar ? VStatusBarUtils.getStatusBarHeight(themedContext) : topTemp;
        }
        anchor.getRootView().getMeasuredHeight();
        if (anchor.getRootWindowInsets() != null) {
            anchor.getRootWindowInsets().getStableInsetTop();
            anchor.getRootWindowInsets().getStableInsetBottom();
        }
        VRomVersionUtils.isDomesticStyle(themedContext);

        // popWidth is the limit passed to applyMaxWidth; each case also sets arrowOffset, adjusts
        // xOff or yOff, and decides whether showPointTo adds its centring offsets.
        int popWidth;
        switch (arrowGravity) {
            case Gravity.LEFT: {
                // Popup right of the anchor, limited by the right space less the arrow. If half
                // the capped content height exceeds the anchor centre's height less 10 dp,
                // centring would cross the top, so the popup is pinned near the top and the arrow
                // moves up instead.
                popWidth = Math.min(rightShad - getArrowHeight(), maxWidthPx);
                int algorithmHeight = anchorSize[1] / 2 + anchorY - dpToPx(themedContext, arrowRadiusDp);
                applyMaxWidth(popWidth);
                if (Math.min(maxHeightPx, getContentSize().getHeight()) / 2 > algorithmHeight) {
                    int anchorCenterY = anchorSize[1] / 2 + anchorY;
                    // Example with 10 dp as 10 px: anchorY 30, anchor height 20 and half content
                    // 92 give offset -(92 - 40) - 10 = -62 and yOff -40, so the popup top lands at
                    // 10 and the arrow at 40, the anchor centre.
                    setArrowOffset(-(Math.min(maxHeightPx, getContentSize().getHeight()) / 2 - anchorCenterY) - dpToPx(themedContext, arrowRadiusDp));
                    yOff = dpToPx(themedContext, arrowRadiusDp) + -(anchorY + anchorSize[1]) + yOff;
                    // Places the popup just right of the anchor, adjusted for RTL.
                    xOff = adjustForRtl(anchorSize[0], anchorSize[0]);
                } else {
                    setArrowOffset(0);
                    isHorizontalCenter = true;
                }
                break;
            }
            case Gravity.RIGHT: {
                // Mirror for a popup left of the anchor, limited by the left space.
                popWidth = Math.min(leftShad - getArrowHeight(), maxWidthPx);
                int algorithmHeight = anchorSize[1] / 2 + anchorY - dpToPx(themedContext, arrowRadiusDp);
                applyMaxWidth(popWidth);
                if (Math.min(maxHeightPx, getContentSize().getHeight()) / 2 > algorithmHeight) {
                    int anchorCenterY = anchorSize[1] / 2 + anchorY;
                    setArrowOffset(-(Math.min(maxHeightPx, getContentSize().getHeight()) / 2 - anchorCenterY) - dpToPx(themedContext, arrowRadiusDp));
                    yOff = dpToPx(themedContext, arrowRadiusDp) + -(anchorY + anchorSize[1]) + yOff;
                    int contentWidth = getContentSize().getWidth();
                    // Shifts left by arrow plus content width so the popup ends at the anchor's
                    // left edge.
                    xOff = adjustForRtl(anchorSize[0], (getArrowHeight() + contentWidth) * -1);
                } else {
                    setArrowOffset(0);
                    isHorizontalCenter = true;
                }
                break;
            }
            case Gravity.TOP:
            case Gravity.BOTTOM: {
                // Widest popup that can be centred on the anchor without crossing the nearer side
                // limit, capped at maxWidthPx.
                int maxCenterWidth = Math.min(Math.min(leftShad, rightShad) * 2 + anchorSize[0], maxWidthPx);
                // Top and bottom popups may use the whole usable width less both margins.
                popWidth = Math.min(popWindowWidth - arrowMarginPx * 2, maxWidthPx);
                applyMaxWidth(popWidth);
                int contentWidth = getContentSize().getWidth();
                int requiredPopupWidth = Math.min(contentWidth, popWidth);
                int anchorCenter = 0;
                boolean useCenteredArrow;
                // Content wider than a centred popup allows: the popup shifts toward the roomier
                // side and the arrow moves back so it still meets the anchor centre.
                if (contentWidth > maxCenterWidth) {
                    // Right side tighter: if half the excess exceeds the anchor plus right space,
                    // the popup's right edge is aligned to the right limit and the arrow offset
                    // runs from the popup centre to the anchor centre; otherwise popup and arrow
                    // both move by that half excess.
                    if (rightShad <= leftShad) {
                        // 右侧空间较小，靠右边界摆放
                        int pidding = (popWidth - maxCenterWidth) / 2;
                        int rightEdge = anchorSize[0] + rightShad;
                        if (Math.abs(pidding) > rightEdge) {
                            anchorCenter = requiredPopupWidth / 2 - (anchorSize[0] / 2 + rightShad);
                            useCenteredArrow = false;
                            pidding = requiredPopupWidth - rightEdge;
                        } else {
                            anchorCenter = pidding;
                            useCenteredArrow = true;
                        }
                        xOff -= pidding;
                    } else if (contentWidth / 2 > leftShad) {
                        // 左侧空间不足一半内容宽度，靠左边界摆放
                        anchorCenter = -(anchorSize[0] / 2 + rightShad - popWidth / 2);
                        useCenteredArrow = false;
                        // Pins the popup's right edge at the right limit; e.g. popWidth 400, right
                        // space 150 and anchor 50 move xOff by -200 and give arrow offset 25,
                        // which lands on the anchor centre.
                        xOff -= popWidth - (rightShad + anchorSize[0]);
                    } else {
                        // Shifts the popup by half the excess and the arrow back by the same
                        // amount.
                        int pidding = popWidth - maxCenterWidth;
                        anchorCenter = -pidding / 2;
                        xOff = pidding / 2 + xOff;
                        useCenteredArrow = true;
                    }
                } else if (contentWidth / 2 > anchorSize[0] / 2 + leftShad) {
                    // Content fits a centred width but half of it exceeds half the anchor plus the
                    // left space: the popup is aligned to the right limit with no arrow offset and
                    // no centring.
                    xOff -= popWidth - (rightShad + anchorSize[0]);
                    useCenteredArrow = false;
                } else {
                    useCenteredArrow = true;
                }
                // anchorCenter stays 0 unless a branch above changed it.
                setArrowOffset(anchorCenter);
                isHorizontalCenter = useCenteredArrow;
                break;
            }
            case Gravity.TOP | Gravity.LEFT:
            case Gravity.BOTTOM | Gravity.LEFT: {
                // Space from the anchor centre to the right limit plus the arrow's base offset:
                // the widest content that keeps the arrow in its default corner position.
                int arrowX = anchorSize[0] / 2 + rightShad + arrowBaseOffset;
                popWidth = Math.min(popWindowWidth - arrowMarginPx * 2, maxWidthPx);
                applyMaxWidth(popWidth);
                // Wider content moves the arrow right and the popup left by the same amount; e.g.
                // content 300 and arrowX 200 give arrow offset 100 and xOff -100.
                if (getContentSize().getWidth() > arrowX) {
                    setArrowOffset(Math.min(popWidth, getContentSize().getWidth()) - arrowX);
                    xOff = arrowX - Math.min(popWidth, getContentSize().getWidth()) + xOff;
                } else {
                    setArrowOffset(0);
                }
                isHorizontalCenter = true;
                break;
            }
            case Gravity.TOP | Gravity.RIGHT:
            case Gravity.BOTTOM | Gravity.RIGHT: {
                // Mirror for a right-corner arrow using the left space, with the signs of both
                // offsets reversed.
                int arrowX = anchorSize[0] / 2 + leftShad + arrowBaseOffset;
                popWidth = Math.min(popWindowWidth - arrowMarginPx * 2, maxWidthPx);
                applyMaxWidth(popWidth);
                if (getContentSize().getWidth() > arrowX) {
                    setArrowOffset(arrowX - Math.min(popWidth, getContentSize().getWidth()));
                    xOff = Math.min(popWidth, getContentSize().getWidth()) - arrowX + xOff;
                } else {
                    setArrowOffset(0);
                }
                isHorizontalCenter = true;
                break;
            }
            default:
                // Unlisted gravities get no width limit and plain centring.
                popWidth = 0;
                isHorizontalCenter = true;
                break;
        }

        // Overseas sets the width to the content, plus the arrow for side gravities.
        if (VReflectionUtils.isOverSeas()) {
            if (arrowGravity != Gravity.RIGHT && arrowGravity != Gravity.LEFT) {
                setWidth(getContentSize().getWidth());
            } else {
                int contentWidth = getContentSize().getWidth();
                setWidth(getArrowHeight() + contentWidth);
            }
        } else if (mirrorLayout || VDeviceUtils.isPad()) {
            int width = Math.min(popWidth, getContentSize().getWidth());
            setWidth(arrowGravity == Gravity.RIGHT || arrowGravity == Gravity.LEFT ? width + getArrowHeight() : width);
        }
        showPointTo(anchor, xOff, yOff, isHorizontalCenter);
    }

    /**
     * For text tips, limits the title to the smaller of maxTextWidth and the reference width less
     * viewMargin, e.g. 400 px less a 72 px margin gives 328 px; without a title, the first content
     * child is sized to the full reference width.
     */
    public final void applyMaxWidth(int parentRefWidth) {
        TipsViewHolder anchorWrap = anchorLayout;
        if (anchorWrap != null && anchorWrap.titleView != null) {
            // 文本最大宽度需扣除两侧边距
            int realMaxWidth = Math.min(maxTextWidth, parentRefWidth - anchorWrap.viewMargin);
            //设置最大宽度
            anchorLayout.titleView.setMaxWidth(realMaxWidth);
        } else {
            RelativeLayout contentContainer = this.contentContainer;
            // An empty container is left unchanged.
            if (contentContainer.getChildCount() > 0) {
                VViewUtils.setWidth(contentContainer.getChildAt(0), parentRefWidth);
            }
        }
    }

    /**
     * Runs only for text tips, and only when accessibility and touch exploration are both on.
     */
    public final void announceForAccessibility() {
        TipsViewHolder anchorLayout = this.anchorLayout;
        if (anchorLayout == null || anchorLayout.titleView == null) {
            return;
        }

        final Context context = themedContext;
        AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (accessibilityManager == null || !accessibilityManager.isEnabled() || !accessibilityManager.isTouchExplorationEnabled()) {
            return;
        }

        // A notification-state event carrying the Toast class name; the title populates its text
        // before it is sent.
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED);
        event.setClassName(Toast.class.getName());
        event.setPackageName(context.getPackageName());

        this.anchorLayout.titleView.dispatchPopulateAccessibilityEvent(event);
        accessibilityManager.sendAccessibilityEvent(event);
    }

    /**
     * Rounds half up for positive values: 10 dp at density 2.75 is 27.5, plus 0.5 gives 28.
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // 四舍五入
        return (int) (dp * density + 0.5f);
    }

    /**
     * Rebuilds the arrow layout's content size as a new Size; returns null when there is no arrow
     * layout.
     */
    public final Size getContentSize() {
        VTipsLayout tips = arrowLayout;
        if (tips != null) {
            Size contentSizePx = tips.getContentSize();
            int contentSize = contentSizePx.getHeight();
            int width = contentSizePx.getWidth();
            return new Size(width, contentSize);
        }
        return null;
    }

    /**
     * Main-thread handler: message 0 calls dismiss, and dismiss removes any queued message 0.
     */
    public final Handler mainHandler;

    public LorvoVioWindow(Context context) {
        // On each layout, sets elevation (50 dp on the flip outer display, 69 dp otherwise) and
        // calls the hidden View light-source methods by reflection; if a lookup or call throws, it
        // falls back to a resource elevation and, from API 28, a spot shadow color.
        layoutChangeListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                try {
                    Class<?> aClass = Class.forName("android.view.View");
                    Method method = aClass.getMethod("setLightSourceGeometry", new Class[]{float.class, float.class, float.class, float.class});
                    Method alphaMethod = aClass.getMethod("setLightSourceAlpha", new Class[]{float.class, float.class});

                    v.setElevation(VPixelUtils.dp2Px(themedContext, flipped ? 50f : 69f));
                    method.setAccessible(true);
                    method.invoke(v, 0f, 0f, VPixelUtils.dp2Px(themedContext, 3333f), VPixelUtils.dp2Px(themedContext, 883f));
                    alphaMethod.setAccessible(true);
                    alphaMethod.invoke(v, 0f, 0.13f);
                    v.invalidate();
                } catch (Exception e) {
                    v.setElevation(VResUtils.getDimensionPixelSize(themedContext, R.dimen.torviria_vtipspopupwindow_elevation_rom14_0));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        v.setOutlineSpotShadowColor(Color.parseColor("#64000000"));
                    }
                    VLogUtils.e("VLorvoVioWindow", "setLightSourceGeometry: ", e);
                }
            }
        };
        // The detach listener holds this window and closes it when the anchor detaches.
        detachListener = new AttachStateListener(this);
        mainHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0) {
                    dismiss();
                }
            }
        };
        VLogUtils.d("vtipspopupwindow_6.1.0.1", "new instance");
        // The theme depends on device type; later resource, dp and layout-direction lookups use
        // this themed context.
        if (!TipsIconHelper.isDomesticDevice()) {
            themedContext = new ContextThemeWrapper(context, R.style.VLorvoVioWindow_Overseas_Vos7_0);
        } else {
            themedContext = new ContextThemeWrapper(context, R.style.VLorvoVioWindow_Domestic_Rom15_0);
        }

        // 通过对比 displayId 判断是否为 Flip 外屏
        boolean isFlip = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
                // Treated as the outer screen when the device is a flip model and the first
                // display has id 1; any exception leaves it false.
                if (VDeviceUtils.isFlip() && displayManager.getDisplays(null)[0].getDisplayId() == 1) {
                    isFlip = true;
                }
            } catch (Exception e) {
                isFlip = false;
            }
        }
        flipped = isFlip;

        // The container's fields are set before the layout is inflated into it, then the arrow
        // root and content views are looked up by id.
        TipsContainer tipsLayout = new TipsContainer(context, null, 0);
        tipsLayout.tipsLayout = null;
        tipsLayout.tipsContent = null;
        tipsLayout.followSystemColor = true;
        tipsLayout.followSystemRadius = true;
        tipsLayout.tipType = -1;
        tipsLayout.arrowOffset = 0;
        tipsLayout.contentWidth = 0;
        tipsLayout.contentHeight = 0;
        tipsLayout.tipsViews = null;
        tipsLayout.maxFilletLevel = 2;
        tipsLayout.iconStyle = 7;
        tipsLayout.filletOverride = -1;
        tipsLayout.context = context;
        LayoutInflater.from(context).inflate(R.layout.torviria_tipspopupwindow_layout_rom13_5, tipsLayout);
        tipsLayout.tipsLayout = (VTipsLayout) tipsLayout.findViewById(R.id.tips_root);
        tipsLayout.tipsContent = (RelativeLayout) tipsLayout.findViewById(R.id.tips_content);
        // arrowLayout and contentContainer come from the container; the show, dismiss and size
        // methods all depend on them.
        this.tipsLayout = tipsLayout;
        this.arrowLayout = tipsLayout.getVTips();
        this.contentContainer = tipsLayout.getVTipsContent();
        this.arrowLayout.a();

        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(false);
        setContentView(tipsLayout);
        // 禁用窗口动画
        setAnimationStyle(0);

        // 15 dp corner offset for overseas builds that fail the 5.0 ROM check, 28 dp otherwise.
        float anchorMargin = VReflectionUtils.isOverSeas() && !VRomVersionUtils.isGreaterThanVos5_0(themedContext) ? 15f : 28f;

        // Written to the static field, so the latest window's density and ROM decide it for every
        // window.
        arrowBaseOffset = dpToPx(themedContext, anchorMargin);

        maxHeightPx = dpToPx(themedContext, 184);

        maxWidthPx = dpToPx(themedContext, TipsIconHelper.isDomesticDevice() ? 438 : 510);

        dpToPx(themedContext, 25);
        dpToPx(themedContext, 50);

        // 20 dp edge margin used by showTipsAdaptive.
        this.arrowMarginPx = dpToPx(themedContext, 20);
    }

    /**
     * Chosen in the constructor; the container itself is inflated with the raw context.
     */
    public final ContextThemeWrapper themedContext;

    /**
     * Holds the single content view that setTipsText installs.
     */
    public RelativeLayout contentContainer = null;

    public TipsContainer tipsLayout = null;

    public VTipsLayout arrowLayout = null;

    /**
     * Builds the text content and installs it into the container; call before showing, since
     * placement reads the holder and scroll view it creates.
     */
    public final void setTipsText(String text) {
        tipType = 0;

        Context context = themedContext;
        View view = LayoutInflater.from(context).inflate(R.layout.torviria_tipspopupwindow_text_rom14_0, null, false);
        view.findViewById(R.id.content_root_layout);
        TextView title = (TextView) view.findViewById(R.id.tips_text);

        // An override of -1 leaves maxTextWidth unlimited; any other value limits both the title
        // and later applyMaxWidth calls.
        int textWidth = maxTextWidthOverride;
        if (textWidth != -1) {
            maxTextWidth = textWidth;
            title.setMaxWidth(textWidth);
        }

        if (VReflectionUtils.isOverSeas()) {
            VTextWeightUtils.setTextWeightCustom(title, 500);
        } else {
            VTextWeightUtils.setTextWeight60(title);
        }

        ImageButton btClose = (ImageButton) view.findViewById(R.id.tips_img);
        // Precondition: this instance must be a ToolLorvoVio, or the cast throws.
        ToolLorvoVio textTips = (ToolLorvoVio) this;
        btClose.setOnClickListener(new DismissClickListener(textTips));
        TipsIconHelper.applyCloseIcon(context, btClose, tipType, iconStyle);

        // The holder is what applyMaxWidth, showPointTo and announceForAccessibility read.
        TipsViewHolder holder = new TipsViewHolder();
        anchorLayout = holder;
        holder.closeButton = btClose;
        holder.titleView = title;

        ScrollView scrollView = (ScrollView) view.findViewById(R.id.scroll_view);
        anchorLayout.scrollView = scrollView;
        // Fast scroll views get an enabled scroll bar, a themed thumb color on style-16 ROMs, and
        // a posted task.
        if (scrollView instanceof VFastScrollView) {
            VFastScrollView fastScrollView = (VFastScrollView) scrollView;
            fastScrollView.setScrollBarEnabled(true);
            if (VRomVersionUtils.isDomesticStyle16(context)) {
                fastScrollView.setScrollBarColor(VResUtils.getColor(context, R.color.torviria_vtipspopupwindow_scrollbar_thumbDrawable_color_rom13_0));
            }
            if (anchorLayout != null) {
                if (anchorLayout.titleView.getLineCount() > 1) {
                    fastScrollView.post(new RunnableTask(2, fastScrollView));
                }
            } else {
                fastScrollView.post(new DispatchTask(2, fastScrollView));
            }
        }

        // Side margin in dp removed from the text width: 28 by default, 72 or 67 on domestic-style
        // ROMs depending on device type, stored in pixels.
        int margin = 28;
        if (VRomVersionUtils.isDomesticStyle(context)) {
            margin = !TipsIconHelper.isDomesticDevice() ? 72 : 67;
        }
        anchorLayout.viewMargin = dpToPx(context, margin);

        if (title != null) {
            // Link movement lets links in the text respond to taps.
            title.setMovementMethod(LinkMovementMethod.getInstance());
            title.setText(text);
        }
        if (anchorLayout != null) {
            anchorLayout.titleView.addOnLayoutChangeListener(new TitleLayoutChangeListener(textTips));
        }
        VViewUtils.setClickAnimByTouchListener(btClose);
        setFocusable(false);
        // Clears earlier content so the container holds only this view, which applyMaxWidth treats
        // as child 0.
        contentContainer.removeAllViews();

        contentContainer.addView(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Passes fillet level, type and holder to the container for its own styling.
        tipsLayout.setMaxFilletLevel(maxFilletLevel);
        tipsLayout.setTipType(tipType);
        tipsLayout.setViewWrap(anchorLayout);
        if (tipType == 0) {
            // Type 0 gets a transparent window background, no window elevation and descendants
            // hidden from accessibility; announceForAccessibility sends the title text separately.
            setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            setElevation(0);
            if (tipType == 0) {
                tipsLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            }
        } else if (tipType == 1) {
            // Type 1 uses a solid color background on API 34 and later and a ClearDrawable with a
            // shadow color below that, plus a resource elevation.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_background_color_rom14_0)));
            } else {
                setBackgroundDrawable(new ClearDrawable(context.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_shadow_color_rom_14_0)));
            }
            setElevation(VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtipspopupwindow_elevation_rom14_0));
            if (VRomVersionUtils.isDomesticStyle(context) && tipType == 0) {
                tipsLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            }
        }

        tipsLayout.setFollowSystemColor(followSystemColor);
        tipsLayout.setFollowSystemRadius(followSystemRadius);
    }

    @Override
    public final void showAtLocation(View parent, int gravity, int x, int y) {
        // Ignored while already showing, while a show is in progress, while a dismiss is pending,
        // or without an arrow layout.
        if (isShowing() || animating || dismissRequested || arrowLayout == null) {
            return;
        }
        VRomVersionUtils.isDomesticStyle(themedContext);
        // Marks the show in progress and registers a fresh attach listener on the container's view
        // tree before the window is added, so the listener sees the attach.
        animating = true;
        attachListener = new PopupAttachListener(this);
        tipsLayout.getViewTreeObserver().addOnWindowAttachListener(attachListener);
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public final void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        // Same guards and setup as showAtLocation; showPointTo reaches this override.
        if (isShowing() || animating || dismissRequested || arrowLayout == null) {
            return;
        }
        VRomVersionUtils.isDomesticStyle(themedContext);
        animating = true;
        attachListener = new PopupAttachListener(this);
        tipsLayout.getViewTreeObserver().addOnWindowAttachListener(attachListener);
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    /**
     * Private bridge to PopupWindow.dismiss that skips the animated override; the static
     * direct-close helpers use it.
     */
    private void superDismiss() {
        super.dismiss();
    }
}
