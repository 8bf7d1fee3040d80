/*
 * Computes hover hot-spot and outer rectangles for the children of title and toolbar views. The
 * map ties each such view to its list of TargetView entries. updateHotSpots rebuilds the list of
 * each recognised view kind, then computeHotSpot places each visible child relative to the visible
 * area of the given view group. If that group is hidden or fully transparent, every rectangle is
 * emptied instead. Lists already in the map are cleared and refilled in place, so each one keeps
 * its identity.
 */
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

public final class TitleViewHotSpots {

    /**
     * Rounded product of dp and the system display density; for example, 36 dp at density 2.75 is
     * 99 px.
     */
    public static int dpToPx(int dp) {
        return Math.round(Resources.getSystem().getDisplayMetrics().density * ((float) dp));
    }

    public static void updateHotSpots(ViewGroup viewGroup, ConcurrentHashMap map) {
        List arrayList;
        // With a null group or an empty map, nothing changes and only an error is logged.
        if (viewGroup == null || map == null || map.isEmpty()) {
            HoverLog.logError("Illegal params, can't compute!");
        } else if (viewGroup.getVisibility() != View.VISIBLE || ((double) viewGroup.getAlpha()) == 0.0d) {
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
            // The group's visible rectangle in screen coordinates, which every hot spot is
            // measured from.
            Rect rect = new Rect();
            viewGroup.getGlobalVisibleRect(rect);
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                View targetView = (View) entry.getKey();
                if (targetView == null) {
                    continue;
                } else {
                    // For this title kind, the list is rebuilt from the children of child views 1
                    // and 2, cast to ViewGroup. Each child becomes a 36 by 36 dp TargetView with 8
                    // dp and 1.0f, and all of them share one SegmentScene.
                    if (SystemUtils2.isBbkTitleView(targetView)) {
                        if (!SystemUtils2.isBbkTitleView(targetView) || map.get(targetView) == null) {
                            HoverLog.logError("Illegal params, can't update BbkTitleView!");
                        } else {
                            ViewGroup titleView = (ViewGroup) targetView;
                            List savedList = (List) map.get(targetView);
                            if (savedList == null) {
                                arrayList = new ArrayList();
                            } else {
                                arrayList = savedList;
                            }
                            // Cleared so the rebuilt targets replace the old ones instead of being
                            // appended to them.
                            arrayList.clear();
                            ViewGroup firstChildGroup = (ViewGroup) titleView.getChildAt(1);
                            ViewGroup secondChildGroup = (ViewGroup) titleView.getChildAt(2);
                            SegmentScene segmentScene = new SegmentScene();
                            if (firstChildGroup != null) {
                                for (int i = 0; i < firstChildGroup.getChildCount(); i++) {
                                    View childAt = firstChildGroup.getChildAt(i);
                                    arrayList.add(new TargetView(childAt, dpToPx(36), dpToPx(36), dpToPx(8), 1.0f, segmentScene, titleView));
                                }
                            }
                            if (secondChildGroup != null) {
                                for (int i = 0; i < secondChildGroup.getChildCount(); i++) {
                                    View childAt = secondChildGroup.getChildAt(i);
                                    arrayList.add(new TargetView(childAt, dpToPx(36), dpToPx(36), dpToPx(8), 1.0f, segmentScene, titleView));
                                }
                            }
                            map.put(targetView, arrayList);
                            HoverLog.logInfo("Update BbkTitleView = " + targetView + ", size is = " + arrayList.size());
                        }
                    }
                    // The two toolbar kinds are rebuilt by their own methods. A view that passes
                    // more than one check is rebuilt by each of them in turn, and the last one
                    // wins.
                    if (SystemUtils2.isVivoToolbar(targetView)) {
                        updateVivoTitle(targetView, map);
                    }
                    if (SystemUtils2.isTorviRiaToolbar(targetView)) {
                        updateNavigationTitle(targetView, map);
                    }
                    // The rebuilds refill the list that is already in the map, so this entry's
                    // value is the rebuilt list.
                    List targets = (List) entry.getValue();
                    if (targets == null || targets.isEmpty()) {
                        HoverLog.logInfo("The collection of " + targetView + " is empty!");
                    } else {
                        int size = targets.size();
                        HoverLog.logInfo("The collection of key is " + targetView);
                        for (int i = 0; i < size; i++) {
                            TargetView target = (TargetView) targets.get(i);
                            if (target != null) {
                                View targetChild = target.getTargetView();
                                if (targetChild == null) {
                                    continue;
                                } else {
                                    // A child that is hidden or fully transparent gets empty
                                    // rectangles, so no hover target is left for it.
                                    if (targetChild.getVisibility() != View.VISIBLE || ((double) targetChild.getAlpha()) == 0.0d) {
                                        ((TargetView) targets.get(i)).getHotSpot().setEmpty();
                                        ((TargetView) targets.get(i)).getOuterRect().setEmpty();
                                        HoverLog.logInfo(targetChild + " not show, reset position!");
                                    } else if (SystemUtils2.isBbkTitleView(targetView) && (targetChild instanceof Button) && !TextUtils.isEmpty(((Button) targetChild).getText())) {
                                        ((TargetView) targets.get(i)).getHotSpot().setEmpty();
                                        ((TargetView) targets.get(i)).getOuterRect().setEmpty();
                                        HoverLog.logInfo(targetChild + " is text button, reset position!");
                                    } else {
                                        computeHotSpot(targetChild, targets, i, rect);
                                    }
                                }
                            }
                        }
                        // Puts the same list back; the rectangles were already updated in place on
                        // its entries.
                        map.put(targetView, targets);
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
        // Cleared so that repeated calls do not add duplicate targets.
        list.clear();
        SegmentScene segmentScene = new SegmentScene();
        ViewGroup menuLayout = null;
        View menuItemButton = null;
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View childAt = viewGroup.getChildAt(i);
            if (SystemUtils2.isActionMenuItemButton(childAt)) {
                menuItemButton = childAt;
            }
            // Matched by the exact class name, so subclasses of the menu layout are not picked up.
            if ((childAt instanceof ViewGroup) && "com.torviria.widget.sidenavigation.menu.VActionMenuViewLayout".equals(childAt.getClass().getName())) {
                menuLayout = (ViewGroup) childAt;
            }
        }
        if (menuItemButton != null) {
            list.add(new TargetView(menuItemButton, dpToPx(36), dpToPx(36), dpToPx(8), 1.0f, segmentScene, viewGroup));
        }
        if (menuLayout != null) {
            int childCount = menuLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = menuLayout.getChildAt(i);
                list.add(new TargetView(childAt, dpToPx(36), dpToPx(36), dpToPx(8), 1.0f, segmentScene, viewGroup));
            }
        }
        map.put(view, list);
        HoverLog.logInfo("Update NavigationTitle = " + view + ",  size is " + list.size());
    }

    /**
     * Works like updateNavigationTitle, but finds the menu with isActionMenuView and needs it to
     * be a ViewGroup. The last matching button and menu win, and the button is added first.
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
        View menuItemButton = null;
        View menuView = null;
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View childAt = viewGroup.getChildAt(i);
            if (SystemUtils2.isActionMenuItemButton(childAt)) {
                menuItemButton = childAt;
            }
            if (SystemUtils2.isActionMenuView(childAt)) {
                menuView = childAt;
            }
        }
        if (menuItemButton != null) {
            list.add(new TargetView(menuItemButton, dpToPx(36), dpToPx(36), dpToPx(8), 1.0f, segmentScene, viewGroup));
        }
        // instanceof is also false for null, so a toolbar without a menu gets at most the button.
        if (menuView instanceof ViewGroup) {
            int childCount = ((ViewGroup) menuView).getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = ((ViewGroup) menuView).getChildAt(i);
                list.add(new TargetView(childAt, dpToPx(36), dpToPx(36), dpToPx(8), 1.0f, segmentScene, viewGroup));
            }
        }
        map.put(view, list);
        HoverLog.logInfo("Update VivoTitleView = " + view + ", size is " + list.size());
    }

    /**
     * Writes the hot spot and outer rectangle of list.get(i), measured from the top-left of rect;
     * i must be a valid index.
     */
    public static void computeHotSpot(View view, List<TargetView> list, int i, Rect rect) {
        Rect visibleRect = new Rect();
        view.getGlobalVisibleRect(visibleRect);
        Rect oldVisibleRect = new Rect(visibleRect);
        int measuredWidth = view.getMeasuredWidth() / 2;
        int measuredHeight = view.getMeasuredHeight() / 2;
        // Keeps the centre of the visible rectangle but applies the view's full measured size.
        // Example: visible (100,200,200,260) with a measured size of 120 by 60 becomes
        // (90,200,210,260).
        visibleRect.set(visibleRect.centerX() - measuredWidth, visibleRect.centerY() - measuredHeight, visibleRect.centerX() + measuredWidth, visibleRect.centerY() + measuredHeight);
        // Continuing the example with rect at left 0 and top 100, the hot spot is
        // (90,100,210,160); each edge is clamped at 0.
        int i2 = visibleRect.left - rect.left;
        int i3 = visibleRect.top - rect.top;
        int measuredWidth2 = i2 + view.getMeasuredWidth();
        int measuredHeight2 = i3 + view.getMeasuredHeight();
        list.get(i).setHotSpot(Math.max(0, i2), Math.max(0, i3), Math.max(0, measuredWidth2), Math.max(0, measuredHeight2));
        int width = list.get(i).getWidth();
        int height = list.get(i).getHeight();
        // Center an outer rect of the target's own size on the hot spot
        if (width != 0) {
            int centerX = androidx.appcompat.widget.RequestParamTextHelpers.divideDifferenceAndAdd(measuredWidth2, i2, 2, i2);
            // Integer halving makes an odd size one pixel smaller: a width of 41 gives 20 on each
            // side of the centre, 40 in all.
            measuredWidth2 = centerX + (width / 2);
            i2 = centerX - (width / 2);
        }
        if (height != 0) {
            int centerY = androidx.appcompat.widget.RequestParamTextHelpers.divideDifferenceAndAdd(measuredHeight2, i3, 2, i3);
            measuredHeight2 = centerY + (height / 2);
            i3 = centerY - (height / 2);
        }
        // If the target's width or height is 0, that axis keeps the hot spot's edges; all edges
        // are clamped at 0.
        list.get(i).setOuterRect(Math.max(0, i2), Math.max(0, i3), Math.max(0, measuredWidth2), Math.max(0, measuredHeight2));
        // The long log string is built only when HoverLog.enabled is set.
        if (HoverLog.enabled) {
            HoverLog.logInfo("index " + i + ", " + view + ", hotSpot = " + list.get(i).getHotSpot() + ", outer = " + list.get(i).getOuterRect() + ", out = " + visibleRect + ", decorPosition = " + rect + ", oldOut = " + oldVisibleRect);
        }
    }
}
