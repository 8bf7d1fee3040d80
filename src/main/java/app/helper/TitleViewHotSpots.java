package app.helper;

import android.content.res.Resources;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.vivo.widget.hover.scene.SegmentScene;
import com.vivo.widget.hover.view.TargetView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hover hot spots for title bar children. Each map key is a title view and its value is the list
 * of TargetView entries for that view.
 */
public final class TitleViewHotSpots {

    /**
     * Uses the system display density, rounded. At density 3.0, 36 dp gives 108 px.
     */
    public static int dpToPx(int i) {
        return Math.round(Resources.getSystem().getDisplayMetrics().density * ((float) i));
    }

    public static void updateHotSpots(ViewGroup viewGroup, ConcurrentHashMap map) {
        List arrayList;
        // A null group or a null or empty map leaves every entry untouched.
        if (viewGroup == null || map == null || map.isEmpty()) {
            HoverLog.logError("Illegal params, can't compute!");
        } else if (viewGroup.getVisibility() != 0 || ((double) viewGroup.getAlpha()) == 0.0d) {
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                List list = (List) entry.getValue();
                if (list == null || list.isEmpty()) {
                    HoverLog.logWarn("The collection of " + entry.getKey() + " is empty!");
                } else {
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        TargetView targetView = (TargetView) it.next();
                        if (targetView != null) {
                            targetView.getHotSpot().setEmpty();
                            targetView.getOuterRect().setEmpty();
                            HoverLog.logInfo(targetView.getTargetView() + " shouldn't show, reset position!");
                        }
                    }
                }
            }
        } else {
            // The container's on-screen rect is the origin; all hot spots are stored relative to
            // it.
            Rect rect = new Rect();
            viewGroup.getGlobalVisibleRect(rect);
            for (Map.Entry entry2 : (Set<Map.Entry>) map.entrySet()) {
                View targetView = (View) entry2.getKey();
                if (targetView == null) {
                    continue;
                } else {
                    if (SystemUtils2.isBbkTitleView(targetView)) {
                        // A title view is rebuilt only when it already maps to a non-null list.
                        if (!SystemUtils2.isBbkTitleView(targetView) || map.get(targetView) == null) {
                            HoverLog.logError("Illegal params, can't update BbkTitleView!");
                        } else {
                            ViewGroup viewGroup2 = (ViewGroup) targetView;
                            List list2 = (List) map.get(targetView);
                            if (list2 == null) {
                                arrayList = new ArrayList();
                            } else {
                                arrayList = list2;
                            }
                            // The existing list is cleared and refilled in place, so the map keeps
                            // the same list object.
                            arrayList.clear();
                            // Targets come from children 1 and 2, which must be ViewGroups or the
                            // cast throws. A missing child is null and is skipped.
                            ViewGroup viewGroup3 = (ViewGroup) viewGroup2.getChildAt(1);
                            ViewGroup viewGroup4 = (ViewGroup) viewGroup2.getChildAt(2);
                            // One SegmentScene is shared by all targets of this title view.
                            SegmentScene segmentScene = new SegmentScene();
                            if (viewGroup3 != null) {
                                for (int i = 0; i < viewGroup3.getChildCount(); i++) {
                                    View childAt = viewGroup3.getChildAt(i);
                                    arrayList.add(new TargetView(childAt, dpToPx(36), dpToPx(36), dpToPx(8), 1.0f, segmentScene, viewGroup2));
                                }
                            }
                            if (viewGroup4 != null) {
                                for (int i2 = 0; i2 < viewGroup4.getChildCount(); i2++) {
                                    View childAt2 = viewGroup4.getChildAt(i2);
                                    arrayList.add(new TargetView(childAt2, dpToPx(36), dpToPx(36), dpToPx(8), 1.0f, segmentScene, viewGroup2));
                                }
                            }
                            map.put(targetView, arrayList);
                            HoverLog.logInfo("Update BbkTitleView = " + targetView + ", size is = " + arrayList.size());
                        }
                    }
                    if (SystemUtils2.isVivoToolbar(targetView)) {
                        updateVivoTitle(targetView, map);
                    }
                    if (SystemUtils2.isTorviRiaToolbar(targetView)) {
                        updateNavigationTitle(targetView, map);
                    }
                    // The rebuilds above refill the same list object, so this value already holds
                    // the new targets.
                    List list3 = (List) entry2.getValue();
                    if (list3 == null || list3.isEmpty()) {
                        HoverLog.logInfo("The collection of " + targetView + " is empty!");
                    } else {
                        int size = list3.size();
                        HoverLog.logInfo("The collection of key is " + targetView);
                        for (int i3 = 0; i3 < size; i3++) {
                            TargetView targetView2 = (TargetView) list3.get(i3);
                            if (targetView2 != null) {
                                View targetView3 = targetView2.getTargetView();
                                if (targetView3 == null) {
                                    continue;
                                } else {
                                    if (targetView3.getVisibility() != 0 || ((double) targetView3.getAlpha()) == 0.0d) {
                                        ((TargetView) list3.get(i3)).getHotSpot().setEmpty();
                                        ((TargetView) list3.get(i3)).getOuterRect().setEmpty();
                                        HoverLog.logInfo(targetView3 + " not show, reset position!");
                                    } else if (SystemUtils2.isBbkTitleView(targetView) && (targetView3 instanceof Button) && !TextUtils.isEmpty(((Button) targetView3).getText())) {
                                        ((TargetView) list3.get(i3)).getHotSpot().setEmpty();
                                        ((TargetView) list3.get(i3)).getOuterRect().setEmpty();
                                        HoverLog.logInfo(targetView3 + " is text button, reset position!");
                                    } else {
                                        computeHotSpot(targetView3, list3, i3, rect);
                                    }
                                }
                            }
                        }
                        map.put(targetView, list3);
                    }
                }
            }
        }
    }

    /**
     * Needs an TorviRia toolbar that already maps to a list. If several children match, the last
     * action menu item button and the last VActionMenuViewLayout (matched by class name) win. The
     * button is added before the menu's children.
     */
    public static void updateNavigationTitle(View view, ConcurrentHashMap map) {
        if (!SystemUtils2.isTorviRiaToolbar(view) || map.get(view) == null) {
            HoverLog.logError("Illegal params, can't update Navigation title!");
            return;
        }
        ViewGroup viewGroup = (ViewGroup) view;
        List list = (List) map.get(view);
        if (list == null) {
            list = new ArrayList();
        }
        list.clear();
        SegmentScene segmentScene = new SegmentScene();
        ViewGroup viewGroup2 = null;
        View view2 = null;
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View childAt = viewGroup.getChildAt(i);
            if (SystemUtils2.isActionMenuItemButton(childAt)) {
                view2 = childAt;
            }
            if ((childAt instanceof ViewGroup) && "com.torviria.widget.sidenavigation.menu.VActionMenuViewLayout".equals(childAt.getClass().getName())) {
                viewGroup2 = (ViewGroup) childAt;
            }
        }
        if (view2 != null) {
            list.add(new TargetView(view2, dpToPx(36), dpToPx(36), dpToPx(8), 1.0f, segmentScene, viewGroup));
        }
        if (viewGroup2 != null) {
            int childCount = viewGroup2.getChildCount();
            for (int i2 = 0; i2 < childCount; i2++) {
                View childAt2 = viewGroup2.getChildAt(i2);
                list.add(new TargetView(childAt2, dpToPx(36), dpToPx(36), dpToPx(8), 1.0f, segmentScene, viewGroup));
            }
        }
        map.put(view, list);
        HoverLog.logInfo("Update NavigationTitle = " + view + ",  size is " + list.size());
    }

    /**
     * Same as updateNavigationTitle, but for a vivo toolbar, with the menu found by
     * isActionMenuView and used only if it is a ViewGroup.
     */
    public static void updateVivoTitle(View view, ConcurrentHashMap map) {
        if (!SystemUtils2.isVivoToolbar(view) || map.get(view) == null) {
            HoverLog.logError("Illegal params, can't update VivoTitleView!");
            return;
        }
        ViewGroup viewGroup = (ViewGroup) view;
        List list = (List) map.get(view);
        if (list == null) {
            list = new ArrayList();
        }
        list.clear();
        SegmentScene segmentScene = new SegmentScene();
        View view2 = null;
        View view3 = null;
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View childAt = viewGroup.getChildAt(i);
            if (SystemUtils2.isActionMenuItemButton(childAt)) {
                view2 = childAt;
            }
            if (SystemUtils2.isActionMenuView(childAt)) {
                view3 = childAt;
            }
        }
        if (view2 != null) {
            list.add(new TargetView(view2, dpToPx(36), dpToPx(36), dpToPx(8), 1.0f, segmentScene, viewGroup));
        }
        if (view3 instanceof ViewGroup) {
            int childCount = ((ViewGroup) view3).getChildCount();
            for (int i2 = 0; i2 < childCount; i2++) {
                View childAt2 = ((ViewGroup) view3).getChildAt(i2);
                list.add(new TargetView(childAt2, dpToPx(36), dpToPx(36), dpToPx(8), 1.0f, segmentScene, viewGroup));
            }
        }
        map.put(view, list);
        HoverLog.logInfo("Update VivoTitleView = " + view + ", size is " + list.size());
    }

    /**
     * The full measured size is recentered on the visible rect, so a partly clipped view keeps a
     * full-size hot spot. For example, a visible rect of (100,50,200,110) and a measured size of
     * 100x60 give (100,50,200,110), minus the container's left and top.
     */
    public static void computeHotSpot(View view, List<TargetView> list, int i, Rect rect) {
        Rect rect2 = new Rect();
        view.getGlobalVisibleRect(rect2);
        Rect rect3 = new Rect(rect2);
        int measuredWidth = view.getMeasuredWidth() / 2;
        int measuredHeight = view.getMeasuredHeight() / 2;
        rect2.set(rect2.centerX() - measuredWidth, rect2.centerY() - measuredHeight, rect2.centerX() + measuredWidth, rect2.centerY() + measuredHeight);
        int i2 = rect2.left - rect.left;
        int i3 = rect2.top - rect.top;
        int measuredWidth2 = i2 + view.getMeasuredWidth();
        int measuredHeight2 = i3 + view.getMeasuredHeight();
        list.get(i).setHotSpot(Math.max(0, i2), Math.max(0, i3), Math.max(0, measuredWidth2), Math.max(0, measuredHeight2));
        int width = list.get(i).getWidth();
        int height = list.get(i).getHeight();
        // Center an outer rect of the target's own size on the hot spot
        if (width != 0) {
            int centerX = androidx.appcompat.widget.a_2.a(measuredWidth2, i2, 2, i2);
            measuredWidth2 = centerX + (width / 2);
            i2 = centerX - (width / 2);
        }
        if (height != 0) {
            int centerY = androidx.appcompat.widget.a_2.a(measuredHeight2, i3, 2, i3);
            measuredHeight2 = centerY + (height / 2);
            i3 = centerY - (height / 2);
        }
        list.get(i).setOuterRect(Math.max(0, i2), Math.max(0, i3), Math.max(0, measuredWidth2), Math.max(0, measuredHeight2));
        if (HoverLog.enabled) {
            HoverLog.logInfo("index " + i + ", " + view + ", hotSpot = " + list.get(i).getHotSpot() + ", outer = " + list.get(i).getOuterRect() + ", out = " + rect2 + ", decorPosition = " + rect + ", oldOut = " + rect3);
        }
    }
}
