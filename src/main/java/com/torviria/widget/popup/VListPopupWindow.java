/*
 * Shows an anchored drop-down menu built on ListPopupWindow, whose rows come either from PopupItem
 * data drawn by the inner ItemAdapter or from an adapter given through setAdapter, and the
 * external adapter takes precedence. show() measures every row to get the popup's width, clamped
 * between the min and max item widths, and its height, capped at maxHeight rows with room for a
 * partial last row. It then turns the anchor's position into horizontal and vertical offsets that
 * keep the popup inside the screen or a container view, and picks a matching enter animation. The
 * list's parent view exists only after super.show(), so elevation, corner radius, background tint
 * and scrollbar styling are applied to it at that point. A window-focus listener reapplies theme
 * colors when focus comes back, and one dismiss handler clears the anchor's selected state and
 * passes the event to every registered dismiss listener.
 */
package com.torviria.widget.popup;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torviria.core.utils.VCollectionUtils;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VDisplayUtils;
import com.torviria.core.utils.VFontSizeLimitUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VStringUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.vclickdrawable.ClickFeedbackDrawable;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Implements the system-color callbacks so that VThemeIconUtils.setSystemColorOS4 can push day,
 * night or default colors back into the divider tint and the popup background, and listens for
 * window focus on the popup's root view.
 */
public class VListPopupWindow extends ListPopupWindow implements VThemeIconUtils.ISystemColorRom14, ViewTreeObserver.OnWindowFocusChangeListener {


    /**
     * Pixel limits on the measured popup width in show(); -1 turns a limit off, but the
     * constructor replaces both with dimension resources.
     */
    private int maxItemWidth = -1, minItemWidth = -1;
    /**
     * Width chosen by show() after clamping; both layout methods read it, so it must be set before
     * they run.
     */
    private int popupWidth;
    /**
     * Counted in rows rather than pixels, because measureAdapter compares it with a running row
     * index: a value of 4.5 shows four full rows and half of the fifth. show() loads it from a
     * dimension resource unless maxHeightSet is true.
     */
    private float maxHeight;
    /**
     * When null, the fixed layout path measures against the whole screen in window coordinates.
     */
    private View contentView; // 限定弹窗显示位置的容器
    /**
     * When false, the matching offset keeps whatever setHorizontalOffset or setVerticalOffset last
     * stored.
     */
    private boolean autoHorizontalOffset = true, autoVerticalOffset = true;
    private int anchorOffset;//针对锚点相对弹出窗口的水平偏移
    private int anchorTopOffset;//针对锚点相对弹出窗口的垂直偏移
    /**
     * Pixel height written by measureAdapter and read by both layout methods to decide whether the
     * popup fits below or above the anchor.
     */
    private int contentHeight = 0;
    private boolean maxHeightSet = false;
    // 是否使用新的布局
    private boolean useAlternativeLayout = false;
    /**
     * Holds a color resource id, not a color value; it is resolved with VResUtils.getColor each
     * time the default background tint is applied.
     */
    private int menuBackgroundColor;

    /**
     * Runs after each layout of the popup view and calls light-source methods looked up on View by
     * reflection to give the shadow its own geometry and alpha; the lookup repeats on every layout
     * pass. If any lookup or call throws, it falls back to the standard elevation dimension and
     * shadow color, the same values that applyElevation uses on its plain path.
     */
    private final View.OnLayoutChangeListener shadowLayoutListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            try {
                Class cls = Class.forName("android.view.View");
                Method setLightSourceGeometry = cls.getMethod("setLightSourceGeometry", float.class, float.class, float.class, float.class);
                Method setLightSourceAlpha = cls.getMethod("setLightSourceAlpha", float.class, float.class);
                v.setElevation(208.0f);
                setLightSourceGeometry.setAccessible(true);
                setLightSourceGeometry.invoke(v, 0.0f, 0.0f, 10000.0f, 2650.0f);
                setLightSourceAlpha.setAccessible(true);
                setLightSourceAlpha.invoke(v, 0.0f, 0.13f);
                v.invalidate();
            } catch (Exception e) {
                v.setElevation(VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vlistpopupwindow_elevation_rom13_5));
                int shadowColor = context.getResources().getColor(R.color.torviria_vlistpopupwindow_popup_background_shadow_color_rom13_0);
                // setOutlineSpotShadowColor exists only from API 28, so older devices keep the
                // default shadow color.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    v.setOutlineSpotShadowColor(shadowColor);
                }
                VLogUtils.e("VListPopupWindow", "setLightSourceGeometry: ", e);
            }
        }
    };


    /**
     * Inflates the ViewStub found by viewId under root, and first swaps in stubLayoutId when that
     * is a valid resource. It returns null if root is null, the id is invalid or no stub is found.
     * getView uses it to place the configurable item layout inside each row.
     */
    public static View inflateStub(View root, int viewId, int stubLayoutId) {
        if (root != null) {
            if (VResUtils.isAvailableResId(viewId)) {
                return inflateViewStub(stubLayoutId, findViewSafe(root, viewId));
            }
        }
        return null;
    }

    /**
     * Generic so callers get the view type they assign to without writing a cast; a mismatched
     * type fails at that assignment with ClassCastException.
     */
    public static <T extends View> T findViewSafe(View root, int viewId) {
        if (root == null) {
            return null;
        }
        return root.findViewById(viewId);
    }

    /**
     * Asks a platform feature class, found by reflection, whether a named feature is supported,
     * and caches the Method in spaceFeatureMethod after the first lookup. Any failure, including a
     * missing class, is logged and gives false, which sends applyElevation down its plain
     * elevation path.
     */
    private boolean isSpaceSystemSupported() {
        boolean isSpaceSystem = false;
        try {
            if (spaceFeatureMethod == null) {
                Class<?> mFtFeature = Class.forName("android.util.FtFeature");
                spaceFeatureMethod = mFtFeature.getDeclaredMethod("isFeatureSupport", String.class);
                spaceFeatureMethod.setAccessible(true);
            }
            isSpaceSystem = (boolean) spaceFeatureMethod.invoke(null, "vivo.software.spacesystem");
        } catch (Exception e) {
            VLogUtils.e("VListPopupWindow", "isFeatureSupport failed: " + e.toString());
        }
        return isSpaceSystem;
    }


    /**
     * Night-mode bits of the last uiMode seen, so onConfigurationChanged rebinds rows only when
     * day and night mode actually switch.
     */
    private int lastUiMode;

    /**
     * Caches one row's child views so getView can rebind a recycled row without repeating
     * findViewById; it is stored as the row's tag.
     */
    public static class ItemViewHolder {
        View itemView;
        View contentView;
        View contentWithDotView;
        TextView titleView;
        ImageView leftIconView, dotView;
        View dividerView;

        public ItemViewHolder(View view) {
            itemView = view;
            contentView = itemView.findViewById(R.id.item_content);
            contentWithDotView = itemView.findViewById(R.id.item_content_with_dot);
            titleView = itemView.findViewById(R.id.item_title);
            leftIconView = itemView.findViewById(R.id.left_icon);
            dotView = itemView.findViewById(R.id.dot);
            dividerView = itemView.findViewById(R.id.item_divider);
        }
    }

    /**
     * Source list of rows. ItemAdapter keeps its own copy, so changes here appear on screen only
     * after itemAdapter.setItems.
     */
    private List<PopupItem> items = new ArrayList<>();
    private String[] titles;
    private List<Drawable> icons;
    /**
     * Boxed so an entry can be null; buildItems reads them by index alongside titles and icons.
     */
    private Boolean[] enabledFlags, checkedFlags;
    /**
     * Adapter given through setAdapter; while it is non-null, show() skips building PopupItem rows
     * and measures this adapter instead.
     */
    private ListAdapter externalAdapter;
    private VListPopupWindow.ItemAdapter itemAdapter;
    private Method spaceFeatureMethod;


    /**
     * Returns null for a null stub; otherwise the stub keeps its own layout unless stubLayoutId is
     * a valid resource. Inflating replaces the stub in its parent and returns the new view.
     */
    private static View inflateViewStub(int stubLayoutId, ViewStub viewStub) {
        if (viewStub == null) {
            return null;
        }
        if (VResUtils.isAvailableResId(stubLayoutId)) {
            viewStub.setLayoutResource(stubLayoutId);
        }
        return viewStub.inflate();
    }


    /**
     * Returns {widest row width, total height} and also stores the height in contentHeight. Each
     * row is built into a throwaway FrameLayout parent and measured. Rows wholly inside the
     * maxHeight row count add their full height, and the row that crosses the limit adds only its
     * fraction: with maxHeight 4.5 and six 48 px rows, rows 0 to 3 add 192, row 4 adds 0.5 × 48 =
     * 24 and row 5 adds nothing, for 216. A null adapter gives {0, 0}.
     */
    private int[] measureAdapter(ListAdapter adapter) {
        if (adapter == null) {
            return new int[2];
        }
        int maxItemWidth = 0;
        int totalHeight = 0;
        int itemCount = adapter.getCount();
        float heightIndex = 0;
        int type = 0;
        View currentView = null;
        ViewGroup viewGroup = null;
        for (int i = 0; i < itemCount; i++) {
            int itemType = adapter.getItemViewType(i);
            // Drops the recycled view whenever the view type changes, so getView never gets a
            // convert view built from another row layout.
            if (itemType != type) {
                type = itemType;
                currentView = null;
            }
            if (viewGroup == null) {
                viewGroup = new FrameLayout(context);
            }
            currentView = adapter.getView(i, currentView, viewGroup);
            int[] currentWH = measureItemView(currentView);
            if (currentWH[0] > maxItemWidth) {
                maxItemWidth = currentWH[0];
            }
            // maxHeight minus the row index is the room left, counted in rows; more than one means
            // this row fits completely.
            if (maxHeight - heightIndex > 1) {
                totalHeight += currentWH[1];
            } else if (maxHeight - heightIndex > 0) {
                int itemHeight = currentWH[1];
                // When the partly shown row is also the adapter's last row, its margins and
                // vertical padding are left out before scaling. With maxHeight 3 and exactly three
                // rows, row 2 has exactly 1 row of room, lands here and adds its height without
                // padding and margins.
                if (i == itemCount - 1) {
                    ViewGroup.LayoutParams layoutParams = currentView.getLayoutParams();
                    if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) layoutParams;
                        itemHeight = itemHeight - mlp.topMargin - mlp.bottomMargin;
                    }
                    itemHeight = itemHeight - currentView.getPaddingTop() - currentView.getPaddingBottom();
                }
                // The compound assignment narrows the float product back to int, so fractions of a
                // pixel are dropped.
                totalHeight += ((maxHeight - heightIndex) * itemHeight);
            }
            heightIndex++;
        }
        contentHeight = totalHeight;
        return new int[]{maxItemWidth, contentHeight};
    }


    /**
     * Measures with no limit first. Only if the natural width is above the field maxItemWidth does
     * it measure again with that width as an AT_MOST limit, which keeps the row inside it. Rows
     * with no layout params are given WRAP_CONTENT params first.
     */
    private int[] measureItemView(View itemView) {
        int[] size = new int[2];
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        itemView.setLayoutParams(lp == null ? new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) : lp);
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        itemView.measure(w, h);
        if (itemView.getMeasuredWidth() > this.maxItemWidth) {
            int wMax = View.MeasureSpec.makeMeasureSpec(maxItemWidth, View.MeasureSpec.AT_MOST);
            itemView.measure(wMax, h);
        }
        size[0] = itemView.getMeasuredWidth();
        size[1] = itemView.getMeasuredHeight();
        return size;
    }


    /**
     * The default path uses the anchor's window position against the full screen size. Vertically,
     * modes 0 and 2 open downward when anchor top + contentHeight + edgeGap is still above the
     * screen height. Modes 1 and 3 open upward when more than contentHeight + edgeGap lies above
     * the anchor, and the offset -anchorHeight - contentHeight moves the popup from below the
     * anchor to above it. The horizontal rules follow, and the resulting directions pick the
     * animation.
     */
    private void layoutPopupAtAnchor() {
        if (getAnchorView() == null) {
            return;
        }
        // 要在锚点view可显示的区域来计算显示位置
        int[] location = new int[2];
        getAnchorView().getLocationInWindow(location);
        int verticalOffset = getVerticalOffset();
        int horizontalOffset = getHorizontalOffset();
        boolean useHorizontal = true;
        boolean isDown = true;
        boolean isRtl = VDisplayUtils.isRtl(context);
        if (autoVerticalOffset) {
            int heightIndex = contentHeight;
            int heightMax = VDeviceUtils.getScreenHeight(context);
            int anchorHeight = getAnchorView().getMeasuredHeight();
            if (2 == animationMode || 0 == animationMode) {
                isDown = location[1] + heightIndex + edgeGap < heightMax;
                verticalOffset = isDown ? (location[1] < edgeGap ? edgeGap : 0) : (heightMax - location[1] < edgeGap ? heightMax - location[1] - edgeGap : 0);
            } else if (3 == animationMode || 1 == animationMode) {
                useHorizontal = location[1] > edgeGap + heightIndex;
                verticalOffset = useHorizontal ? -anchorHeight - heightIndex : (edgeGap > 0 ? 0 : -anchorHeight);
            }
            setVerticalOffset(verticalOffset);
        }
        if (autoHorizontalOffset) {
            int widthIndex = this.popupWidth;
            int widthMax = VDeviceUtils.getScreenWidth(context);
            int anchorViewWidth = getAnchorView().getWidth();
            if (0 == animationMode || 1 == animationMode) {// 左右
                if (isRtl) {
                    // For RTL, anchorViewWidth / 5 is integer division done before the 1.5 factor,
                    // so a 100 px anchor gives 20 × 1.5 = 30 px. If the popup would then come
                    // closer than edgeMargin to the right screen edge, the offset is pulled left
                    // so its right edge sits edgeMargin from that edge.
                    horizontalOffset = (int) ((anchorViewWidth / 5) * 1.5);
                    horizontalOffset = (widthMax - (location[0] + widthIndex) - horizontalOffset < edgeMargin) ? -(location[0] - (widthMax - widthIndex - edgeMargin)) : horizontalOffset;
                } else {
                    // For LTR, the popup's right edge lands at four fifths of the anchor's width:
                    // a 200 px popup on a 100 px anchor gets -200 + 80 = -120. It is pushed right
                    // so its left edge stays at least edgeMargin from the window's left edge.
                    horizontalOffset = -popupWidth + (anchorViewWidth / 5) * 4;
                    horizontalOffset = (location[0] + horizontalOffset < edgeMargin) ? (edgeMargin - location[0]) : horizontalOffset;
                }
            } else { // 中间
                if (2 == animationMode || 3 == animationMode) {
                    // Centers the popup on the anchor's midpoint: a 200 px popup on a 40 px anchor
                    // at x 500 gets -(200 - 40) / 2 = -80 and spans 420 to 620, centered on 520.
                    // Near the left edge the offset becomes edgeMargin instead. Near the right
                    // edge it aligns the popup's right edge edgeMargin inside the anchor's right
                    // edge.
                    horizontalOffset = ((location[0] + anchorViewWidth / 2) < (widthIndex / 2 + edgeMargin)) ? edgeMargin
                            : widthMax - location[0] - anchorViewWidth / 2 < widthIndex / 2 + edgeMargin ? anchorViewWidth - widthIndex - edgeMargin
                            : -(widthIndex - anchorViewWidth) / 2;
                }
            }
            setHorizontalOffset(horizontalOffset);
        }
        applyAnimationStyle(isDown, useHorizontal, true, isRtl);
    }

    /**
     * Maps the mode and direction to an animation style. Modes 2 and 3 use centered styles chosen
     * by isDown and useHorizontal. Modes 0 and 1 use corner styles whose side flips with isRtl and
     * flips again when isAll is false. Any other mode gives -1. isDown only changes for modes 0
     * and 2 and useHorizontal only for 1 and 3, which matches the layout code that sets them.
     */
    private void applyAnimationStyle(boolean isDown, boolean useHorizontal, boolean isAll, boolean isRtl) {
        int style = 0;
        switch (animationMode) {
            case 3: // 位于中心点上方
                style = useHorizontal ? R.style.Vigour_PopupWindow_Animation_UP_Center : R.style.Vigour_PopupWindow_Animation_DOWN_Center;
                break;
            case 2: // 位于中心点下方
                style = isDown ? R.style.Vigour_PopupWindow_Animation_DOWN_Center : R.style.Vigour_PopupWindow_Animation_UP_Center;
                break;
            case 0:
                if (isAll) {
                    if (isRtl) {
                        style = isDown ? R.style.Vigour_PopupWindow_Animation_DOWN_RIGHT : R.style.Vigour_PopupWindow_Animation_UP_RIGHT;
                    } else {
                        style = isDown ? R.style.Vigour_PopupWindow_Animation_DOWN_LEFT : R.style.Vigour_PopupWindow_Animation_UP_LEFT;
                    }
                } else {
                    if (isRtl) {
                        style = isDown ? R.style.Vigour_PopupWindow_Animation_DOWN_LEFT : R.style.Vigour_PopupWindow_Animation_UP_LEFT;
                    } else {
                        style = isDown ? R.style.Vigour_PopupWindow_Animation_DOWN_RIGHT : R.style.Vigour_PopupWindow_Animation_UP_RIGHT;
                    }
                }
                break;
            case 1:
                if (isAll) {
                    if (isRtl) {
                        style = useHorizontal ? R.style.Vigour_PopupWindow_Animation_UP_RIGHT : R.style.Vigour_PopupWindow_Animation_DOWN_RIGHT;
                    } else {
                        style = useHorizontal ? R.style.Vigour_PopupWindow_Animation_UP_LEFT : R.style.Vigour_PopupWindow_Animation_DOWN_LEFT;
                    }
                } else {
                    if (isRtl) {
                        style = useHorizontal ? R.style.Vigour_PopupWindow_Animation_UP_LEFT : R.style.Vigour_PopupWindow_Animation_DOWN_LEFT;
                    } else {
                        style = useHorizontal ? R.style.Vigour_PopupWindow_Animation_UP_RIGHT : R.style.Vigour_PopupWindow_Animation_DOWN_RIGHT;
                    }
                }
                break;
            default:
                style = -1;
                break;
        }
        setAnimationStyle(style);
    }

    /**
     * Works like layoutPopupAtAnchor but measures inside contentView, or the screen when it is
     * null, and shifts by anchorOffset and anchorTopOffset, which mark a point inside the anchor
     * to line up with. The vertical offsets start from the anchor's top, so -anchorHeight moves
     * the reference from the anchor's bottom back to its top. Whether the popup fits on the left
     * becomes fitsLeft, which is passed as isAll, and RTL is not considered.
     */
    private void layoutPopupAtAnchorFixed() {
        if (getAnchorView() == null) {
            return;
        }
        // 要在锚点view可显示的区域来计算显示位置
        int[] location = getAnchorLocationInContent(new int[2]);
        int verticalOffset = getVerticalOffset();
        int horizontalOffset = getHorizontalOffset();
        boolean useHorizontal = true;
        boolean isDown = true;
        boolean fitsLeft = true;
        if (autoVerticalOffset) {
            int heightIndex = contentHeight;
            int heightMax = getContainerHeight();
            int anchorHeight = getAnchorView().getMeasuredHeight();
            if (2 == animationMode || 0 == animationMode) {
                isDown = location[1] + anchorTopOffset + heightIndex + edgeGap < heightMax;
                verticalOffset = isDown ? (location[1] + anchorTopOffset < edgeGap ? edgeGap : anchorTopOffset - anchorHeight) : (heightMax - location[1] - anchorTopOffset < edgeGap ? heightMax - location[1] - edgeGap : -anchorHeight + anchorTopOffset - heightIndex);
            } else if (3 == animationMode || 1 == animationMode) {
                useHorizontal = location[1] + anchorTopOffset > edgeGap + heightIndex;
                verticalOffset = useHorizontal ? (heightMax - (location[1] + anchorTopOffset) < edgeGap ? anchorTopOffset : anchorTopOffset) - anchorHeight - heightIndex : (anchorTopOffset < edgeGap ? edgeGap : anchorTopOffset) - anchorHeight;
            }
            setVerticalOffset(verticalOffset);
        }
        if (autoHorizontalOffset) {
            int widthIndex = this.popupWidth;
            int widthMax = getContainerWidth();
            int anchorViewWidth = getAnchorView().getWidth();
            if (0 == animationMode || 1 == animationMode) {// 左右
                // Left placement needs room for the whole popup plus edgeMargin to the left of the
                // aligned point; the popup's right edge then sits at that point (anchorOffset -
                // widthIndex). Otherwise the popup starts at the point, at least edgeMargin right
                // of the anchor's left edge.
                fitsLeft = location[0] + anchorOffset > edgeMargin + widthIndex;
                horizontalOffset = fitsLeft ? (location[0] + anchorOffset + edgeMargin > widthMax ? anchorViewWidth - edgeMargin - widthIndex : anchorOffset - widthIndex) :
                        (anchorOffset < edgeMargin ? edgeMargin : anchorOffset);
            } else { // 中间
                if (2 == animationMode || 3 == animationMode) {
                    // For modes 2 and 3 the popup is centered on the aligned point (anchorOffset -
                    // widthIndex / 2). Near the left edge it falls back to edgeMargin, and near
                    // the right edge to -(widthIndex + edgeMargin - widthMax).
                    horizontalOffset = (location[0] + anchorOffset < (widthIndex / 2 + edgeMargin)) ? edgeMargin :
                            widthMax < location[0] + anchorOffset + widthIndex / 2 + edgeMargin ? -(widthIndex + edgeMargin - widthMax) : anchorOffset - widthIndex / 2;
                }
            }
            setHorizontalOffset(horizontalOffset);
        }
        applyAnimationStyle(isDown, useHorizontal, fitsLeft, false);
    }

    /**
     * Turns the anchor's window position into contentView coordinates by subtracting the
     * container's window position, and fills and returns the caller's array. Without a container
     * it stays in window coordinates.
     */
    private int[] getAnchorLocationInContent(int[] location) {
        getAnchorView().getLocationInWindow(location);
        if (contentView == null) {
            return location;
        }
        int[] contentLocation = new int[2];
        contentView.getLocationInWindow(contentLocation);
        location[0] -= contentLocation[0];
        location[1] -= contentLocation[1];
        return location;
    }

    private int getContainerWidth() {
        if (contentView == null) {
            return VDeviceUtils.getScreenWidth(context);
        }
        return contentView.getMeasuredWidth();
    }

    /**
     * Uses the container's laid-out height, while getContainerWidth uses its measured width; both
     * fall back to the screen size when there is no container.
     */
    private int getContainerHeight() {
        if (contentView == null) {
            return VDeviceUtils.getScreenHeight(context);
        }
        return contentView.getHeight();
    }

    /**
     * Draws PopupItem rows with four row layouts chosen by position: the first and last rows carry
     * the popup's extra top or bottom padding, and a lone row carries both.
     */
    class ItemAdapter extends BaseAdapter {
        private final LayoutInflater inflater;
        private ColorStateList dividerTintList;
        /**
         * Own copy, filled by setItems; later edits to the outer list do not reach it until
         * setItems is called again.
         */
        private List<PopupItem> items = new ArrayList<>();

        public ItemAdapter() {
            this.inflater = LayoutInflater.from(context);
        }

        public void setDividerTint(ColorStateList dividerTintList) {
            this.dividerTintList = dividerTintList;
        }

        public void setItems(List<PopupItem> items) {
            VCollectionUtils.clearAndAddAll(this.items, items);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return VCollectionUtils.getItem(items, position);
        }


        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Type 0 is the first of several rows, 1 a middle row, 2 the last row and 3 a single row.
         * With three rows, positions 0, 1 and 2 map to types 0, 1 and 2; with one row, position 0
         * maps to 3. getViewTypeCount must stay 4 to cover all of them.
         */
        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                if (getCount() == 1) {
                    return 3;
                }
                return 0;
            }
            if (position == getCount() - 1) {
                return 2;
            }
            return 1;
        }

        @Override
        public int getViewTypeCount() {
            return 4;
        }

        /**
         * Falls back to BaseAdapter's answer when no item exists at the position; otherwise the
         * item decides, and ListView does not dispatch clicks for disabled rows.
         */
        @Override
        public boolean isEnabled(int position) {
            PopupItem item = VCollectionUtils.getItem(items, position);
            if (item == null) {
                return super.isEnabled(position);
            } else {
                return item.isEnabled();
            }
        }

        /**
         * Inflates a row only when there is no convert view. It picks the padded layout by view
         * type, inflates itemLayoutId into the row's stub with a minimum height, and tags the row
         * with a holder; recycled rows reuse that holder. Binding then sets the title styling,
         * icon, dot, divider, enabled look, checked state and a new click-feedback background. It
         * calls item.onBindView last, so item code can override any of it.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            VListPopupWindow.ItemViewHolder holder;
            if (convertView == null) {
                int viewType = getItemViewType(position);
                switch (viewType) {
                    case 0:
                        convertView = inflater.inflate(R.layout.torviria_vlistpopupwindow_item_top_padding_rom13_0, null);
                        break;
                    case 2:
                        convertView = inflater.inflate(R.layout.torviria_vlistpopupwindow_item_bottom_padding_rom13_0, null);
                        break;
                    case 3:
                        convertView = inflater.inflate(R.layout.torviria_vlistpopupwindow_item_top_bottom_padding_rom13_0, null);
                        break;
                    default:
                        convertView = inflater.inflate(R.layout.torviria_vlistpopupwindow_item_no_padding_rom13_0, null);
                        break;
                }
                VViewUtils.setMinimumHeight(inflateStub(convertView, R.id.vlistpopupwindow_vs_item_merge_content, itemLayoutId), VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vlistpopupwindow_item_minHeight_rom13_5));
                holder = new VListPopupWindow.ItemViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (VListPopupWindow.ItemViewHolder) convertView.getTag();
            }
            PopupItem item = VCollectionUtils.getItem(items, position);
            VViewUtils.setText(holder.titleView, item.getTitle());
            // Applied before the explicit color and size below because a text appearance resets
            // both; in the reverse order, textColorList and textSizeValue would be lost.
            if (textAppearanceRes != -1) {
                holder.titleView.setTextAppearance(context, textAppearanceRes);
            }
            VViewUtils.setTextColor(holder.titleView, textColorList);
            if (textSizeValue!=-1) {
                VViewUtils.setTextSize(holder.titleView, 0, textSizeValue);
            }
            if (fontSizeLimit != -1) {
                VFontSizeLimitUtils.resetFontsizeIfneeded(context, holder.titleView, fontSizeLimit);
            }
            VTextWeightUtils.setTextWeight60(holder.titleView);
            // set left drawable
            holder.leftIconView.setVisibility(item.getIcon() == null ? View.GONE : View.VISIBLE);
            if (item.getIcon() != null) {
                holder.leftIconView.setImageDrawable(item.getIcon());
                VViewUtils.setImageTintList(holder.leftIconView, iconTintList);
                if (iconSize != null) {
                    VViewUtils.setWidthHeight(holder.leftIconView, iconSize, iconSize);
                }
            }
            holder.dotView.setVisibility(item.isShowDot() ? View.VISIBLE : View.GONE);
            VViewUtils.setMarginEnd(holder.contentView, VResUtils.getDimensionPixelSize(context, item.isShowDot() ? R.dimen.torviria_vlistpopupwindow_item_margin_end_showdot_rom13_5 : R.dimen.torviria_vlistpopupwindow_item_margin_end_rom13_5));
            VViewUtils.setVisibility(holder.dividerView, item.isShowDivider() ? View.VISIBLE : View.GONE);
            if (VViewUtils.isVisibility(holder.dividerView)) {
                VViewUtils.setBackgroundTintList(holder.dividerView, this.dividerTintList);
            }
            // Disabled rows are dimmed to 30% opacity, and the selected state follows the item's
            // checked flag so a selector drawable can show it.
            holder.itemView.setAlpha(item.isEnabled() ? 1.0f : 0.3f);
            holder.itemView.setSelected(item.isChecked());
            holder.itemView.setEnabled(item.isEnabled());
            ClickFeedbackDrawable rippleDrawable;
            // Background priority: an explicit backgroundTintList first, then, under a global
            // theme, black at alpha 51 of 255 (about 20%), then the default selector color
            // resource. A new drawable is made on every bind, so recycled rows never share
            // drawable state.
            if (backgroundTintList != null) {
                rippleDrawable = new ClickFeedbackDrawable(context);
                rippleDrawable.setColorStateList(backgroundTintList);
            } else if (globalThemeApplied) {
                rippleDrawable = new ClickFeedbackDrawable(context);
                rippleDrawable.setColorStateList(ColorStateList.valueOf(VResUtils.setAlphaComponent(Color.BLACK, 51)));
            } else {
                rippleDrawable = new ClickFeedbackDrawable(context, VResUtils.getColor(context, R.color.torviria_vlistpopupwindow_item_background_selector_color_rom13_0));
            }
            VViewUtils.setBackground(holder.contentWithDotView, rippleDrawable);
            item.onBindView(holder.leftIconView, holder.titleView, holder.contentView, holder.itemView, position);
            return convertView;
        }

    }

    /**
     * 夜间模式变化后重新设置item的adapter
     */
    public void onConfigurationChanged(Configuration newConfig) {
        // Only the night-mode bits are compared, so other uiMode changes do not cause a rebind;
        // setting the adapter again makes the list rebuild its rows and reload their colors.
        // lastUiMode is updated only when the rebind happens, so a change seen before the list
        // exists is handled on a later call. The orientation check runs on every call.
        int uiMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (lastUiMode != uiMode && itemAdapter != null && getListView() != null) {
            lastUiMode = uiMode;
            getListView().setAdapter(itemAdapter);
            applyScrollbarThumb();
        }
        refreshOnOrientationChange();
    }

    private int lastOrientation = Configuration.ORIENTATION_UNDEFINED;

    /**
     * When the orientation differs from the last one seen, sets the active adapter again, external
     * adapter first, so row views are rebuilt for the new configuration. show() seeds
     * lastOrientation when it first creates itemAdapter.
     */
    private void refreshOnOrientationChange() {
        int currentOrientation = context.getResources().getConfiguration().orientation;
        if (currentOrientation != lastOrientation) {
            lastOrientation = currentOrientation;
            if (externalAdapter != null) {
                super.setAdapter(externalAdapter);
            } else if (itemAdapter != null) {
                super.setAdapter(itemAdapter);
            }
        }
    }

    /**
     * Appends one PopupItem per title, reading icons and flags at the same index. It then removes
     * duplicates through a LinkedHashSet, which keeps the first of any equal items in their
     * original order. show() calls this every time, so rows rebuilt from the same data merge into
     * the earlier ones only if PopupItem's equals and hashCode treat them as equal.
     */
    public void buildItems(String[] titles, List<Drawable> icons, Boolean[] enabledFlags, Boolean[] checkedFlags) {
        List<PopupItem> itemData = new ArrayList<>();
        for (int i = 0; i < VCollectionUtils.size(titles); i++) {
            PopupItem itemInfo = new PopupItem();
            itemInfo.setTitle(VCollectionUtils.getItem(titles, i));
            itemInfo.setChecked(VStringUtils.safeUnbox(VCollectionUtils.getItem(checkedFlags, i)));
            itemInfo.setIcon(VCollectionUtils.getItem(icons, i));
            itemInfo.setEnabled(VStringUtils.safeUnbox(VCollectionUtils.getItem(enabledFlags, i)));
            itemData.add(itemInfo);
        }
        VCollectionUtils.addAll(items, itemData);
        Set<PopupItem> uniqueSet = new LinkedHashSet<>(items);
        items.clear();
        items.addAll(uniqueSet);
    }


    /**
     * Positions with no item are ignored. The adapter copy is refreshed before measuring, so the
     * new height counts one row fewer; the list is notified after that, and removing the last row
     * dismisses the popup.
     */
    public void removeItem(int position) {
        PopupItem data = VCollectionUtils.getItem(items, position);
        if (data == null)
            return;

        items.remove(position);
        if (itemAdapter != null) {
            itemAdapter.setItems(items);
        }
        setHeight(measureAdapter(getActiveAdapter())[1]);
        if (itemAdapter != null) {
            itemAdapter.notifyDataSetChanged();
        }
        if (VCollectionUtils.isEmpty(items)) {
            dismiss();
        }
    }


    /**
     * Sets a starting style for the mode before any layout has run; show() later replaces it with
     * a style chosen from the measured direction. Unknown modes keep the current style here,
     * whereas applyAnimationStyle sets -1 for them.
     */
    public void setPopupAnimationMode(int animationMode) {
        this.animationMode = animationMode;
        boolean rtl = VDisplayUtils.isRtl(this.context);
        int style = 0;
        switch (animationMode) {
            case 3: // 位于中心点上方
                style = R.style.Vigour_PopupWindow_Animation_UP_Center;
                break;
            case 2: // 位于中心点下方
                style = R.style.Vigour_PopupWindow_Animation_DOWN_Center;
                break;
            case 0:
                style = rtl ? R.style.Vigour_PopupWindow_Animation_DOWN_RIGHT : R.style.Vigour_PopupWindow_Animation_DOWN_LEFT;
                break;
            case 1:
                style = rtl ? R.style.Vigour_PopupWindow_Animation_UP_RIGHT : R.style.Vigour_PopupWindow_Animation_UP_LEFT;
                break;
            default:
                style = getAnimationStyle();
                break;
        }
        setAnimationStyle(style);
    }


    public void setAutoHorizontalOffset(boolean autoHorizontalOffset) {
        this.autoHorizontalOffset = autoHorizontalOffset;
    }

    public void setAutoVerticalOffset(boolean autoVerticalOffset) {
        this.autoVerticalOffset = autoVerticalOffset;
    }

    public void setMaxItemWidth(int maxWidth) {
        this.maxItemWidth = maxWidth;
    }

    public void setMinItemWidth(int minWidth) {
        this.minItemWidth = minWidth;
    }

    /**
     * Layout placed into each row's stub; only rows inflated after this call use it, because
     * recycled rows keep their content.
     */
    public void setItemLayoutId(int itemLayoutId) {
        this.itemLayoutId = itemLayoutId;
    }

    /**
     * An empty or null list only logs a warning, and it still replaces the current rows.
     */
    public void setItemInfo(List<PopupItem> itemData) {
        if (VCollectionUtils.isEmpty(itemData)) {
            VLogUtils.w("VListPopupWindow", "setItemInfo: data should not be null!");
        }
        VCollectionUtils.clearAndAddAll(items, itemData);
    }

    private int animationMode = 0;

    private int itemLayoutId = R.layout.torviria_vlistpopupwindow_item_merge_content_rom13_0;
    /**
     * Compared with the ListView's mode in restoreCheckedItems and applied to the list after each
     * show.
     */
    private int choiceMode;// item点击模式

    /**
     * When true, the anchor is marked selected while the popup shows and unselected when it is
     * dismissed.
     */
    private  boolean anchorSelectable = true;


    /**
     * A set, so a listener added twice still runs once per dismiss.
     */
    private Set<PopupWindow.OnDismissListener> dismissListeners = new HashSet<>();


    public void setChoiceMode(int choiceMode) {
        this.choiceMode = choiceMode;
    }

    /**
     * Removes the focus listener from popupView before the window goes away, so later focus
     * changes in that view tree do not reach this popup.
     */
    @Override
    public void dismiss() {
        if (popupView != null) {
            popupView.getViewTreeObserver().removeOnWindowFocusChangeListener(this);
        }
        super.dismiss();
    }

    /**
     * Lets onWindowFocusChanged skip the first focus gain after show(), since show() has already
     * styled the popup; only later gains reapply the theme.
     */
    private boolean regainedFocus = false;

    /**
     * On every focus gain, the list's spring effect is switched by reflection to match whether the
     * list can scroll in either direction. The first gain after show() only sets regainedFocus.
     * Later gains reapply corner radius and system colors, rebind rows and run
     * onConfigurationChanged to catch a day/night or orientation change that happened in between.
     * Losing focus does nothing.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        VLogUtils.i("VListPopupWindow", "onWindowFocusChanged: hasFocus = " + hasFocus + ";isPopWindowRegetFocus = " + regainedFocus +
                "; getListView() = " + ((getListView() != null) ? getListView().getLastVisiblePosition() : "null"));
        if (!hasFocus) {
            return;
        }
        if (getListView() != null) {
            boolean canOverScroll = getListView().canScrollVertically(1) || getListView().canScrollVertically(-1);
            VReflectionUtils.invokeMethod(getListView(), "setSpringEffect", new Class[]{boolean.class}, new Object[]{canOverScroll});
        }
        if (!regainedFocus) {
            regainedFocus = true;
            return;
        }
        applyCornerRadius();
        VThemeIconUtils.setSystemColorOS4(context, followSystemColor, this);
        if (itemAdapter != null) {
            itemAdapter.notifyDataSetChanged();
        }
        onConfigurationChanged(context.getResources().getConfiguration());
    }


    /**
     * Null listeners are ignored, and the set keeps one entry per listener.
     */
    public synchronized void addDismissListener(PopupWindow.OnDismissListener listener) {
        if (listener == null) {
            return;
        }
        dismissListeners.add(listener);
    }

    public ListAdapter getExternalAdapter() {
        return externalAdapter;
    }

    /**
     * The external adapter wins; this is the adapter that show() and removeItem measure for
     * height.
     */
    public ListAdapter getActiveAdapter() {
        return getExternalAdapter() != null ? getExternalAdapter() : getItemAdapter();
    }

    /**
     * Unchecked cast to whatever adapter type the caller expects; returns null until the first
     * show() creates the adapter.
     */
    public <T extends ListAdapter> T getItemAdapter() {
        return itemAdapter == null ? null : (T) itemAdapter;
    }

    /**
     * Records the adapter as external so show() stops building PopupItem rows; passing null hands
     * control back to the item adapter.
     */
    @Override
    @Deprecated
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        externalAdapter = adapter;
    }

    private Drawable background;

    /**
     * Remembered so that theming keeps a caller's background instead of tinting the default one.
     */
    @Override
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
        this.background = background;
    }

    /**
     * Adds to the set of listeners rather than replacing the window's listener, which show() sets
     * to dismissHandler; passing null clears every registered listener.
     */
    @Override
    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        addDismissListener(listener);
        if (listener == null) {
            dismissListeners.clear();
        }
    }

    /**
     * Clears the list's own background and puts the drawable on popupView, the list's parent,
     * which also gets the elevation and corner radius. Does nothing before show().
     */
    private void applyPopupBackground(Drawable drawable) {
        if (getListView() == null || popupView == null) {
            return;
        }
        getListView().setBackground(null);
        popupView.setBackground(drawable);
    }

    /**
     * Clears old choices when the choice mode changes, then posts the rest to run after the
     * current UI pass. The posted code checks the list again, applies choiceMode and marks each
     * checked item; unchecked items are left as they are.
     */
    private void restoreCheckedItems() {
        if (getListView() == null) {
            return;
        }
        if (choiceMode != getListView().getChoiceMode()) {
            getListView().clearChoices();  // 数值决定item点击模式，getCheckedItemPositions()得到的为checked的item集合
        }
        getListView().post(() -> {
            if (getListView() == null) {
                return;
            }
            getListView().setChoiceMode(choiceMode);
            for (int i = 0; i < VCollectionUtils.size(items); ++i) {
                PopupItem itemData = VCollectionUtils.getItem(items, i);
                if (itemData != null && itemData.isChecked()) {
                    getListView().setItemChecked(i, itemData.isChecked());
                }
            }
        });
    }

    /**
     * A color of 0 at index 12 stops both the divider tint and the background tint. The background
     * is tinted with the menu background resource only when no custom background was set.
     */
    @Override
    public void setSystemColorByDayModeRom14(int[] sysColor) {
        int normalButtonBg = VCollectionUtils.getItem(sysColor, 12, - 1);
        if (normalButtonBg == 0) {
            return;
        }
        if (itemAdapter != null) {
            itemAdapter.setDividerTint(ColorStateList.valueOf(normalButtonBg));
        }

        if (background == null) {
            int bgColor = VResUtils.getColor(context, menuBackgroundColor);
            applyPopupBackground(VViewUtils.tintDrawableColor(getBackground(), ColorStateList.valueOf(bgColor), PorterDuff.Mode.SRC_IN));
        }
    }

    /**
     * Unlike the day variant, each color is checked for 0 separately: index 6 tints the divider
     * and index 5 the background.
     */
    @Override
    public void setSystemColorNightModeRom14(int[] sysColor) {
        int normalButtonBg = VCollectionUtils.getItem(sysColor, 6, - 1);
        if (normalButtonBg != 0 && itemAdapter != null) {
            itemAdapter.setDividerTint((ColorStateList.valueOf(normalButtonBg)));
        }

        if (background == null) {
            int bgColor = VCollectionUtils.getItem(sysColor, 5, - 1);
            if (bgColor != 0) {
                applyPopupBackground(VViewUtils.tintDrawableColor(getBackground(), ColorStateList.valueOf(bgColor), PorterDuff.Mode.SRC_IN));
            }
        }
    }

    /**
     * Ignores the given value and applies the default colors.
     */
    @Override
    public void setSystemColorRom13AndLess(float blue) {
        setViewDefaultColor();
    }

    /**
     * Without a custom background, the default background is tinted with menuBackgroundColor using
     * SRC_IN, which keeps its shape and replaces its color; a custom background is applied
     * unchanged.
     */
    @Override
    public void setViewDefaultColor() {
        if (itemAdapter != null) {
            itemAdapter.setDividerTint(VResUtils.getColorStateList(context, R.color.torviria_vlistpopupwindow_group_divider_color_rom13_0));
        }
        Drawable background = this.background;
        if (background == null) {
            int bgColor = VResUtils.getColor(context, menuBackgroundColor);
            applyPopupBackground(VViewUtils.tintDrawableColor(getBackground(), ColorStateList.valueOf(bgColor), PorterDuff.Mode.SRC_IN));
        } else {
            applyPopupBackground(background);
        }
    }

    /**
     * Reads the system corner-radius level to pick one of four dimension resources and rounds
     * popupView with it; does nothing before show().
     */
    private void applyCornerRadius() {
        if ((getListView() == null) || (popupView == null)) {
            return;
        }
        int systemLevel = VThemeIconUtils.getSystemFilletRadiusResIdByLevel(R.dimen.torviria_vlinearmenu_corner_radius_leve0_rom13_5,
                R.dimen.torviria_vlinearmenu_corner_radius_leve1_rom13_5, R.dimen.torviria_vlinearmenu_corner_radius_leve2_rom13_5, R.dimen.torviria_vlinearmenu_corner_radius_leve3_rom13_5);
        int cornerRadius = VResUtils.getDimensionPixelSize(context, systemLevel);
        VViewUtils.setViewRadius(popupView, cornerRadius);
    }

    /**
     * setVerticalScrollbarThumbDrawable exists from API 29, so older versions keep the default
     * thumb.
     */
    private void applyScrollbarThumb() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getListView().setVerticalScrollbarThumbDrawable(
                    VResUtils.getDrawable(context, R.drawable.torviria_vlistpopupwindow_scroller_handle_vertical_rom13_0));
        }
    }

    /**
     * The order of steps matters: maxHeight, then adapter setup and items, then measurement,
     * because the width and contentHeight must be known before the offset code runs, and offsets
     * and animation must be set before super.show(). The list's parent exists only after
     * super.show(), so all styling and listener setup is skipped if the list has no parent. Width
     * example: a measured 300 px with max 280 and min 120 becomes 280.
     */
    @Override
    public void show() {
        Configuration configuration = context.getResources().getConfiguration();
        int orientation = configuration.orientation;
        if (!maxHeightSet) {
            maxHeight = VResUtils.getDimensionNoMetrics(context, R.dimen.torviria_vlistpopupwindow_maxheight_rom13_5);
        }
        setModal(true);
        if (externalAdapter == null) {
            if (itemAdapter == null) {
                itemAdapter = new ItemAdapter();
                lastOrientation = orientation;
                super.setAdapter(itemAdapter);
            }
            // 始终设置item数据
            buildItems(titles, icons, enabledFlags, checkedFlags);
            itemAdapter.setItems(items);
        }
        refreshOnOrientationChange();
        int[] wh = measureAdapter(getActiveAdapter());
        setHeight(wh[1]);
        popupWidth = wh[0];
        if (maxItemWidth != -1) {
            popupWidth = Math.min(maxItemWidth, popupWidth);
        }
        if (minItemWidth != -1) {
            popupWidth = Math.max(popupWidth, minItemWidth);
        }
        setWidth(popupWidth);
        if (useAlternativeLayout) {
            layoutPopupAtAnchorFixed();
        } else {
            layoutPopupAtAnchor();
        }
        popupStateListener.onPreShow(this);
        super.show();
        ListView listView = getListView();
        if (listView != null && listView.getParent() != null) {
            listView.setDividerHeight(0);
            listView.setDivider(null);
            listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            // The list's parent is the popup's root content; it is kept in popupView for
            // background, corner radius and focus handling.
            popupView = (View) listView.getParent();
            applyElevation(popupView);
            VReflectionUtils.setNightMode(popupView, 0);
            popupView.getViewTreeObserver().addOnWindowFocusChangeListener(this);
            restoreCheckedItems();
            if (anchorSelectable) {
                VViewUtils.setSelected(getAnchorView(), true);
            }
            VThemeIconUtils.setSystemColorOS4(context, followSystemColor, this);
            applyCornerRadius();
            applyScrollbarThumb();
            // Reset on each show so the next focus gain counts as the first one.
            regainedFocus = false;
            // Calls the superclass directly, so dismissHandler becomes the window's listener
            // instead of joining dismissListeners.
            super.setOnDismissListener(dismissHandler);
            popupStateListener.onPostShow(this);
        }
    }

    /**
     * With the feature present and in day mode, shadow settings are applied from
     * shadowLayoutListener on each layout; otherwise a fixed elevation dimension and shadow color
     * are set once.
     */
    private void applyElevation(View popupView) {
        if (isSpaceSystemSupported() && !VThemeIconUtils.isNightMode(context)) {
            popupView.addOnLayoutChangeListener(shadowLayoutListener);
        } else {
            popupView.setElevation(VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vlistpopupwindow_elevation_rom13_5));
            int normalColor = context.getResources().getColor(R.color.torviria_vlistpopupwindow_popup_background_shadow_color_rom13_0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                popupView.setOutlineSpotShadowColor(normalColor);
            }
        }
    }

    /**
     * Runs once per dismiss: it unselects the anchor, removes the focus listener from the list's
     * parent and calls each non-null registered listener.
     */
    private PopupWindow.OnDismissListener dismissHandler = () -> {
        if (anchorSelectable) {
            VViewUtils.setSelected(getAnchorView(), false);
        }
        if (getListView() != null && (getListView().getParent() instanceof View)) {
            ((View) getListView().getParent()).getViewTreeObserver().removeOnWindowFocusChangeListener(VListPopupWindow.this);
        }
        for (PopupWindow.OnDismissListener dismissListener : dismissListeners) {
            if (dismissListener == null) {
                continue;
            }
            dismissListener.onDismiss();
        }
    };

    /**
     * Hooks called around show(): onPreShow after sizing and positioning but before the window
     * appears, and onPostShow after styling, only when the list was attached to a parent.
     */
    public interface OnPopupStateListener {
        void onPreShow(VListPopupWindow w);

        void onPostShow(VListPopupWindow w);
    }

    /**
     * Internal dispatcher that passes each hook to every non-null listener in showHideListeners.
     */
    private OnPopupStateListener popupStateListener = new OnPopupStateListener() {
        @Override
        public void onPreShow(VListPopupWindow w) {
            for (OnPopupStateListener item : showHideListeners) {
                if (item == null) {
                    continue;
                }
                item.onPreShow(w);
            }
        }

        @Override
        public void onPostShow(VListPopupWindow w) {
            for (OnPopupStateListener item : showHideListeners) {
                if (item == null) {
                    continue;
                }
                item.onPostShow(w);
            }
        }
    };

    /**
     * Context given to the constructor, used for resources, inflation and screen size.
     */
    private Context context;

    private View popupView;
    private Set<OnPopupStateListener> showHideListeners = new HashSet<>();


    /**
     * Null keeps the icon's layout size; otherwise the value is used for both width and height.
     */
    private Integer iconSize;
    /**
     * -1 means not set, leaving the size from the layout or the text appearance.
     */
    private int textSizeValue = -1;
    private int textAppearanceRes = -1;
    private int fontSizeLimit = -1;
    private ColorStateList textColorList, backgroundTintList, iconTintList;

    /**
     * 默认间距
     */
    private int edgeGap = VResUtils.dp2Px(4);

    /**
     * 左右边缘间距
     */
    private int edgeMargin = VResUtils.dp2Px(4);


    /**
     * 跟随系统颜色
     */
    private boolean followSystemColor = VThemeIconUtils.getFollowSystemColor();
    /**
     * Read once in the constructor; when true, rows use theme-derived text and icon colors and a
     * translucent black click feedback.
     */
    private boolean globalThemeApplied = false;


    public VListPopupWindow(Context context) {
        this(context, null);
    }


    public VListPopupWindow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VListPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        // Defaults to the library's ListPopupWindow style resource.
        this(context, attrs, defStyleAttr, R.style.Vigour_Widget_ListPopupWindow);
    }

    /**
     * Resolves theme state once: max and min item widths from dimensions, the current night-mode
     * bits, and, under a global theme, one ColorStateList shared by text and icons and built from
     * theme colors. menuBackgroundColor ends up as a color resource id, taken from the global
     * theme when one applies.
     */
    public VListPopupWindow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context,attrs,defStyleAttr,defStyleRes);
        this.context = context;
        globalThemeApplied = VGlobalThemeUtils.isApplyGlobalTheme(context);
        maxItemWidth = VResUtils.getDimensionPixelSize(this.context, R.dimen.torviria_vlistpopupwindow_item_maxWidth_rom13_5);
        minItemWidth = VResUtils.getDimensionPixelSize(this.context, R.dimen.torviria_vlistpopupwindow_item_minWidth_rom13_5);
        int uiMode = this.context.getResources().getConfiguration().uiMode;
        lastUiMode = uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (globalThemeApplied) {
            int normalTextColor = VGlobalThemeUtils.getGlobalIdentifierColorValue(context, R.color.torviria_vlistpopupwindow_item_normal_text_color_light_rom13_0, true, "text_menu_color", 1f);
            int bgColor = VGlobalThemeUtils.getGlobalIdentifierColorValue(context, R.color.torviria_vlistpopupwindow_item_normal_text_color_light_rom13_0, true,
                    "vigour_tmbtoast_bground_color_light", 1f);
            textColorList =iconTintList = VViewUtils.generateStateListColors(bgColor, normalTextColor, normalTextColor, bgColor, normalTextColor);
        }
        menuBackgroundColor = VGlobalThemeUtils.getGlobalIdentifier(context, R.color.torviria_vlistpopupwindow_menu_background_rom13_0, globalThemeApplied, "vivo_window_statusbar_bg_color");
    }

}
