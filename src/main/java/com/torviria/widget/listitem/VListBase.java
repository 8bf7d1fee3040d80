/*
 * Abstract ConstraintLayout base for a list row with text, icon, badge and progress children plus
 * one trailing widget slot. Subclasses create the children in initViews, which only the
 * four-argument constructor calls, and supply the guideline and title-change hooks. widgetType
 * drives the trailing slot: setWidgetTypeAndView shows the arrow, a lazily built switch or a
 * caller-supplied view, and toggles widgetBarrier. getWidgetWidth reports the visible one's width
 * plus end margin. setEnabled dims each child with a day or night alpha, and setFollowSystemColor
 * forwards the colour flag to the switch and to a subclass hook.
 */
package com.torviria.widget.listitem;

import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;

import java.lang.reflect.Method;

public abstract class VListBase extends ConstraintLayout {
    protected TextView titleView; // 标题
    protected TextView subtitleView; // 二级标题
    protected TextView summaryView; // 内容
    protected ImageView iconView; // 左边图标
    protected ImageView badgeView; // 角标
    protected ProgressBar progressBar; // 进度条
    protected ImageView arrowView; // 右边箭头

    protected Barrier barrier; // 分界线
    protected Barrier widgetBarrier; // 右侧分界线
    protected View switchView; // 右边开关
    protected View customWidget; // 右边自定义 view

    /**
     * Values per setWidgetType: 1 none, 2 arrow, 3 switch, 4 custom view; starting at 1 makes
     * setWidgetType(1) on a fresh row return without touching any view.
     */
    protected int widgetType = 1; // 侧边的 widget view 类型

    /**
     * Field initializers run right after the super constructor, so this is set before initViews
     * runs.
     */
    protected boolean followSystemColor = VThemeIconUtils.getFollowSystemColor(); //是否跟随系统色
    protected boolean customFlag = false;
    protected Context context;

    public VListBase(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initViews();
    }

    protected abstract boolean isGuidelineEnabled();

    protected abstract void initViews();

    protected abstract void onTitleChanged();

    public VListBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VListBase(Context context, AttributeSet attrs,
                     int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected boolean isRom14OrLater() {
        boolean result = false;
        //手机系统版本为rom14及以上时，合并版本号为14.0
        if (VRomVersionUtils.getMergedRomVersion(context) >= 14) {
            result = true;
        }
        return result;
    }

    /**
     * Shared by all instances; stays null after a failed lookup, so the lookup is retried on each
     * later measure.
     */
    private static Method measureTextMethod;

    /**
     * Returns the text width in pixels; above API 33 it tries a hidden Paint method by reflection
     * and parses its result through toString. Any failure there (lookup, invocation or parsing)
     * falls back to Paint.measureText and logs the message.
     */
    protected float measureText(TextView view) {
        Paint paint = view.getPaint();
        String text = view.getText().toString();
        float textSize;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            try {
                if (measureTextMethod == null) {
                    measureTextMethod = Paint.class.getDeclaredMethod("measureTextUseFLayout", String.class);
                    measureTextMethod.setAccessible(true);
                }
                textSize = Float.parseFloat(measureTextMethod.invoke(paint, text).toString());
            } catch (Exception e) {
                //反射失败时回退到普通测量
                textSize = paint.measureText(text);
                VLogUtils.e("VListBase", "measureTextUseFLayout error:" + e.getMessage());
            }
        } else {
            textSize = paint.measureText(text);
        }
        return textSize;
    }

    /**
     * 设置侧边的 widget 类型，为了方便起见，这里的 4 使用单独的方法；除此之外都可以使用该方法设置
     *
     * @param type 可选值为 1（无）、2（箭头）、3（开关）
     */
    public void setWidgetType(int type) {
        // Type 4 needs a view, so it must go through setCustomWidgetView or setWidgetTypeAndView.
        if (type == 4) {
            throw new IllegalArgumentException("this interface can only pass default types");
        }
        setWidgetTypeAndView(type, null);
    }

    /**
     * 设置 4 类型的自定义View时，使用该接口传递 layout
     *
     * @param layoutRes 自定义的 View 布局文件
     */
    public void setCustomWidgetView(int layoutRes) {
        setWidgetTypeWithLayout(4, layoutRes);
    }

    /**
     * 设置自定义 View 时，使用该接口传入 customWidget
     *
     * @param widget 自定义view
     */
    public void setCustomWidgetView(View widget) {
        setWidgetTypeAndView(4, widget);
    }

    /**
     * 加载 layout 后按 type 设置侧边的 widget
     *
     * @param type   可选值同 {@link #setWidgetType(int)}，或 4
     * @param layout 自定义view的layout文件
     */
    public void setWidgetTypeWithLayout(int type, int layout) {
        // Inflating without a parent drops the root's layout_* attributes, so the view normally
        // has no layout params and attachCustomWidget falls back to defaults with a 24dp end
        // margin.
        View view = LayoutInflater.from(context).inflate(layout, null);
        if (view == null) {
            return;
        }
        setWidgetTypeAndView(type, view);
    }

    /**
     * 设置侧边的 widget；type 为 4 时 widget 不能为空，否则抛出异常
     *
     * @param type   可选值同 {@link #setWidgetType(int)}，或 4
     * @param widget 自定义view
     */
    public void setWidgetTypeAndView(int type, View widget) {
        // The widget argument is used only for type 4. A repeated non-custom type returns early,
        // but type 4 always proceeds so a new custom view can replace the old one. Every
        // visibility starts as GONE and only the chosen case turns its own view and the barrier
        // on, so type 1 or an unknown type hides the whole slot. arrowView and widgetBarrier must
        // already exist from initViews.
        if (type == 4 && widget == null) {
            throw new IllegalArgumentException("custom view can't be null");
        }

        if (widgetType == type && type != 4) {
            return;
        }

        widgetType = type;

        int arrowVisibility = View.GONE;
        int switchVisibility = View.GONE;
        int customWidgetVisibility = View.GONE;
        int visibility = View.GONE;

        switch (type) {
            case 1:
                break;
            case 2:
                arrowVisibility = View.VISIBLE;
                visibility = View.VISIBLE;
                break;
            case 3:
                attachSwitch();
                switchVisibility = View.VISIBLE;
                visibility = View.VISIBLE;
                break;
            case 4:
                // The previous custom view is detached from whatever parent holds it, so only the
                // new one stays in the slot.
                if (customWidget != null && customWidget.getParent() instanceof ViewGroup) {
                    ViewGroup oldParent = (ViewGroup) customWidget.getParent();
                    oldParent.removeView(customWidget);
                }
                customWidget = widget;
                // An existing id on the new view is kept; otherwise R.id.widget is assigned so the
                // barrier can reference it.
                int customId = widget.getId() != View.NO_ID ? customWidget.getId() : R.id.widget;
                attachCustomWidget(customId);
                customWidgetVisibility = View.VISIBLE;
                visibility = View.VISIBLE;
                break;
        }

        // The switch exists only after type 3 has been chosen once.
        if (switchView != null) {
            switchView.setVisibility(switchVisibility);
        }
        arrowView.setVisibility(arrowVisibility);
        if (customWidget != null) {
            customWidget.setVisibility(customWidgetVisibility);
        }

        widgetBarrier.setVisibility(visibility);
    }

    /**
     * Builds the switch once, carrying the current follow-colour flag, and keeps it GONE until
     * setWidgetTypeAndView shows it. 0 equals PARENT_ID, so the switch is pinned to the parent's
     * top and bottom, centring it vertically at the end with a 20dp margin. Later calls only
     * reapply those constraints to the existing params.
     */
    private void attachSwitch() {
        if (switchView == null) {
            switchView = VListItemBuilder.buildSwitch(context);
            VListItemBuilder.setSwitchFollowSystemColor(switchView, followSystemColor);
            switchView.setId(R.id.switch_btn);
            switchView.setVisibility(View.GONE);
            LayoutParams params = generateDefaultLayoutParams();
            // 设置对齐方式
            params.endToEnd = LayoutParams.PARENT_ID;
            params.topToTop = 0;
            params.bottomToBottom = 0;
            params.setMarginEnd(VPixelUtils.dp2Px(20));
            addView(switchView, params);
        } else {
            LayoutParams params = (LayoutParams) switchView.getLayoutParams();
            if (params == null) {
                return;
            }
            // 设置对齐方式
            params.endToEnd = LayoutParams.PARENT_ID;
            params.topToTop = 0;
            params.bottomToBottom = 0;
        }
    }

    /**
     * Reuses ConstraintLayout params, converts any other params, or else builds defaults, then
     * pins the view to the parent end. The barrier references the switch, the arrow and this id,
     * so it follows whichever of them is shown.
     */
    private void attachCustomWidget(int id) {
        if (customWidget == null) {
            return;
        }
        if (customWidget.getParent() instanceof ViewGroup) {
            ViewGroup oldParent = (ViewGroup) customWidget.getParent();
            oldParent.removeView(customWidget);
        }
        customWidget.setId(id);
        LayoutParams params;
        if (customWidget.getLayoutParams() instanceof LayoutParams) {
            params = (LayoutParams) customWidget.getLayoutParams();
        } else if (customWidget.getLayoutParams() != null) {
            params = new LayoutParams(customWidget.getLayoutParams());
        } else {
            params = generateDefaultLayoutParams();
        }
        params.endToEnd = LayoutParams.PARENT_ID;
        // With the guideline enabled, both top and bottom point at it, centring the widget on the
        // guideline instead of the row.
        params.topToTop = isGuidelineEnabled() ? R.id.guideline : LayoutParams.PARENT_ID;
        params.bottomToBottom = isGuidelineEnabled() ? R.id.guideline : LayoutParams.PARENT_ID;
        // An end margin of 0 counts as unset; a view with no params gets default params with
        // margin 0, so it ends up with 24dp.
        if (params.getMarginEnd() == 0) {
            params.setMarginEnd(VPixelUtils.dp2Px(24));
        }
        addView(customWidget, params);

        int[] allowIds = new int[]{R.id.switch_btn, R.id.arrow, id};
        widgetBarrier.setReferencedIds(allowIds);
    }

    /**
     * Null checks cover children a subclass never created. Each child is enabled along with the
     * row, and every child except the switch is also dimmed.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (titleView != null) {
            applyEnabledAlpha(titleView, enabled);
            titleView.setEnabled(enabled);
        }
        if (subtitleView != null) {
            applyEnabledAlpha(subtitleView, enabled);
            subtitleView.setEnabled(enabled);
        }
        if (summaryView != null) {
            applyEnabledAlpha(summaryView, enabled);
            summaryView.setEnabled(enabled);
        }
        if (iconView != null) {
            applyEnabledAlpha(iconView, enabled);
            iconView.setEnabled(enabled);
        }
        if (badgeView != null) {
            applyEnabledAlpha(badgeView, enabled);
            badgeView.setEnabled(enabled);
        }
        if (progressBar != null) {
            applyEnabledAlpha(progressBar, enabled);
            progressBar.setEnabled(enabled);
        }
        if (arrowView != null) {
            applyEnabledAlpha(arrowView, enabled);
            arrowView.setEnabled(enabled);
        }
        if (switchView != null) {
            switchView.setEnabled(enabled);
        }
        if (customWidget != null) {
            applyEnabledAlpha(customWidget, enabled);
            customWidget.setEnabled(enabled);
        }
    }

    private void applyEnabledAlpha(View view, boolean enabled) {
        // Night mode is read on every call, so a later day/night switch changes the alpha only
        // when setEnabled runs again.
        boolean nightMode = VThemeIconUtils.isNightMode(context);
        //禁用时：夜间模式 alpha 为 0.4，日间模式为 0.3
        if (nightMode) {
            view.setAlpha(enabled ? 1f : 0.4f);
        } else {
            view.setAlpha(enabled ? 1f : 0.3f);
        }
    }

    //是否跟随系统色的设置变化时调用
    protected void onSystemColorChanged() {
    }

    public void setFollowSystemColor(boolean followSystemColor) {
        // Acts only on a change; the subclass hook runs before the switch receives the new flag.
        if (this.followSystemColor != followSystemColor) {
            this.followSystemColor = followSystemColor;
            onSystemColorChanged();
            if (switchView != null) {
                VListItemBuilder.setSwitchFollowSystemColor(switchView, this.followSystemColor);
            }
        }
    }

    /**
     * 获取标题控件
     *
     * @return TextView
     */
    public TextView getTitleView() {
        return titleView;
    }

    /**
     * 获取描述控件
     *
     * @return TextView
     */
    public TextView getSummaryView() {
        return summaryView;
    }

    /**
     * set summary
     *
     * @param summary summary
     */
    public void setSummary(CharSequence summary) {
        // Null or empty text hides the summary but is still set on the view.
        summaryView.setVisibility(TextUtils.isEmpty(summary) ? View.GONE : View.VISIBLE);
        summaryView.setText(summary);
    }

    /**
     * set title
     *
     * @param title title
     */
    public void setTitle(CharSequence title) {
        // Null or empty text hides the title; onTitleChanged runs after both text and visibility
        // are updated.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        titleView.setText(title);
        this.onTitleChanged();
    }

    /**
     * get the icon view
     *
     * @return ImageView
     */
    public ImageView getIconView() {
        return iconView;
    }

    /**
     * get the subtitle view
     *
     * @return TextView
     */
    public TextView getSubtitleView() {
        return subtitleView;
    }

    /**
     * get the badge view
     *
     * @return ImageView
     */
    public ImageView getBadgeView() {
        return badgeView;
    }

    /**
     * get widget type = 2 view
     *
     * @return View
     */
    public ImageView getArrowView() {
        return arrowView;
    }

    /**
     * get widget type = 4 view
     *
     * @return View
     */
    public View getCustomWidget() {
        return customWidget;
    }

    /**
     * get this item_right width include margin_end
     *
     * @return int
     */
    protected int getWidgetWidth() {
        // Uses measured sizes, so the result is meaningful only after a measure pass; type 1,
        // unknown types and a GONE widget give 0. Type 3 is reached only after attachSwitch has
        // created the switch, so switchView is non-null there. For example, an arrow measured at
        // 24px with a 16px end margin returns 40.
        int width = 0;
        int margin = 0;
        switch (widgetType) {
            case 3:
                if (switchView.getVisibility() == View.GONE) {
                    return width;
                }
                LayoutParams switchParams = (LayoutParams) switchView.getLayoutParams();
                width = switchView.getMeasuredWidth();
                margin = switchParams.getMarginEnd();
                break;
            case 4:
                if (customWidget == null || customWidget.getVisibility() == View.GONE) {
                    return width;
                }
                LayoutParams customParams = (LayoutParams) customWidget.getLayoutParams();
                width = customWidget.getMeasuredWidth();
                margin = customParams.getMarginEnd();
                break;
            case 2:
                if (arrowView.getVisibility() == View.GONE) {
                    return width;
                }
                LayoutParams arrowParams = (LayoutParams) arrowView.getLayoutParams();
                width = arrowView.getMeasuredWidth();
                margin = arrowParams.getMarginEnd();
                break;
            default:
                return width;
        }
        return width + margin;
    }
}
