/*
 * Keeps one shared registry that turns views into responsive grid containers and tears them down
 * when their activity is destroyed. applyAttributes reads a view's styled attributes into a
 * GridRule.RuleBuilder, builds five GridOps in xs, sm, md, lg, xl order, and hands the rule to
 * bindView. bindView creates a GridContainerImpl, makes it the current grid, and records it in
 * grids, viewGrids and viewRules. It also enrolls the view in the WeakActivityCallbacks of its
 * activity, keyed in activityCallbacks by System.identityHashCode. Those callbacks debounce
 * configuration changes into onConfigurationChanged calls on each bound view's grid. On destroy
 * they remove the activity's views, and once no view grid remains they clear all shared state and
 * drop the singleton.
 */
package grid;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import app.factory.AccountVerifyDialogFactory;

import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VLogUtils;

import grid.layout.GridOp;
import grid.layout.ViewBreakPointListener;
import gridrule.GridRule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import ui.grid.AttrIds;
import ui.grid.GridContainerImpl;
import ui.grid.GridHost;
import ui.grid.IndentController;
import ui.grid.ResponsiveState;
import ui.grid.ResponsiveStateManager;

/**
 * A single shared host, reached through getInstance; T only narrows the view type that getRule
 * accepts.
 */
public final class GridManager<T extends View> implements GridHost {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built manager;
     * it is set back to null by the full reset in onActivityDestroyed.
     */
    public static volatile GridManager instance;
    /**
     * Every container made by bindView, in bind order; filterBreakPoint walks it, and
     * unbindActivity removes the entries of the views it unbinds.
     */
    public final ArrayList<GridContainerImpl> grids = new ArrayList<>();
    /**
     * The container from the most recent bindView, returned by getGridContainer; unbinding that
     * view does not reset it, only the full reset does.
     */
    public GridContainerImpl currentGrid;
    /**
     * Maps the boxed identity hash of an activity to its WeakActivityCallbacks; an entry exists
     * only once lifecycle registration has succeeded.
     */
    public final ConcurrentHashMap activityCallbacks = new ConcurrentHashMap();
    /**
     * Maps a bound view to its GridRule; the map holds the view keys strongly until unbindActivity
     * removes them.
     */
    public final ConcurrentHashMap viewRules = new ConcurrentHashMap();
    /**
     * Maps a bound view to its container; configChangeTask looks grids up here, and an empty map
     * triggers the full reset on destroy.
     */
    public final ConcurrentHashMap viewGrids = new ConcurrentHashMap();

    // Walks the base-context chain until an Activity is found; visited wrappers are tracked to stop on cycles.
    public static Context findActivity(
            final ContextWrapper contextWrapper,
            final HashSet hashSet,
            final AccountVerifyDialogFactory accountVerifyDialogFactory) {
        // The direct base is checked first, so an Activity one wrapper down is returned without
        // touching the visited set.
        final Context baseContext = contextWrapper.getBaseContext();
        if (baseContext instanceof Activity) {
            return baseContext;
        }
        // The key is the wrapper's class name, an at sign and its hashCode in hex, so two wrappers
        // of the same class stay distinct unless their hashCodes match.
        final String str = contextWrapper.getClass().getName() + "@" + Integer.toHexString(contextWrapper.hashCode());
        // Seeing a key again means the chain has looped back, so the search ends with null instead
        // of recursing forever.
        if (hashSet.contains(str)) {
            return null;
        }
        hashSet.add(str);
        // Any base that is neither an Activity nor a ContextWrapper ends the chain, and the search
        // yields null.
        if (baseContext instanceof ContextWrapper) {
            return findActivity((ContextWrapper) baseContext, hashSet, accountVerifyDialogFactory);
        }
        return null;
    }

    /**
     * Double-checked locking: the unsynchronized check skips the lock once an instance exists, and
     * the second check stops two threads that both saw null from each creating a manager.
     */
    public static GridManager getInstance() {
        if (instance == null) {
            synchronized (GridManager.class) {
                if (instance == null) {
                    instance = new GridManager();
                }
            }
        }
        return instance;
    }

    // Returns the last dimension entry of the typed array resource, or 0 if there is none.
    public static int getDimensionFromResource(final Context context, final int resId) {
        if (resId == 0) {
            return 0;
        }
        // Integer entries are skipped. For an array holding an integer and then a dimension, the
        // loop ends with the dimension's pixel offset.
        final TypedArray obtainTypedArray = context.getResources().obtainTypedArray(resId);
        int dimensionPixelOffset = 0;
        for (int index = 0; index < obtainTypedArray.length(); index++) {
            if (obtainTypedArray.getType(index) == TypedValue.TYPE_DIMENSION) {
                dimensionPixelOffset = obtainTypedArray.getDimensionPixelOffset(index, 0);
            }
        }
        // The array is recycled only after the loop, since it must not be read once it is returned
        // to the pool.
        obtainTypedArray.recycle();
        return dimensionPixelOffset;
    }

    /**
     * Creates and registers a container for the view under the given rule. Calling it again for
     * the same view replaces that view's map entries but leaves the earlier container in grids.
     */
    public final void bindView(final View view, final GridRule gridRule) {
        final GridContainerImpl gridContainerImpl = new GridContainerImpl();
        gridContainerImpl.stateManager = new ResponsiveStateManager();
        gridContainerImpl.padLayout = !VDeviceUtils.isPad();
        gridContainerImpl.lastWidth = -1;
        gridContainerImpl.offsetX = 0;
        gridContainerImpl.offsetY = 0;
        gridContainerImpl.attached = true;
        gridContainerImpl.enabled = true;
        gridContainerImpl.breakPointMode = 1;
        gridContainerImpl.animating = false;
        gridContainerImpl.contentRect = new Rect();
        gridContainerImpl.paddingRect = new Rect();
        gridContainerImpl.marginRect = new Rect();
        gridContainerImpl.padLayout = false;
        // init runs only after every field above is set, with no attribute set and zero default
        // style and resource.
        gridContainerImpl.init(view, view.getContext(), null, 0, 0);
        this.currentGrid = gridContainerImpl;
        // The breakpoint listener is attached before bindGridRule, so it is already on the rule
        // when the container binds it.
        gridRule.addListener(new ViewBreakPointListener(view));
        this.currentGrid.bindGridRule(gridRule);
        this.grids.add(this.currentGrid);
        // The container is stored under the view so later lookups, such as configChangeTask and
        // unbindActivity, can find it.
        this.viewGrids.put(view, this.currentGrid);
        // ConcurrentHashMap rejects null values, so a rule is stored only when one is present.
        if (gridRule != null) {
            this.viewRules.put(view, gridRule);
        }
        // Looking up the callbacks also registers them for the view's activity on first use. When
        // no activity is found, the view joins no set, so delayed configuration updates and
        // teardown on destroy never reach it.
        final WeakActivityCallbacks callbacks = this.getCallbacks(view.getContext());
        if (callbacks != null) {
            callbacks.views.add(view);
        }
        TorviRiaDebugUtils.setTorviRiaDebugUtils(view, false, "GridView");
        TorviRiaDebugUtils.setTorviRiaDebugUtils(view, true, "GridView");
    }

    /**
     * Shares the manager's monitor with registerLifecycle, and the lock is reentrant, so lookup
     * and first-time registration happen as one step. Returns null for a null context or when no
     * activity can be found.
     */
    public final synchronized WeakActivityCallbacks getCallbacks(final Context context) {
        if (context == null) {
            return null;
        }
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else if (context instanceof ContextWrapper) {
            // A fresh visited set per lookup keeps earlier searches from cutting this chain short.
            activity = (Activity) findActivity((ContextWrapper) context, new HashSet<>(), new AccountVerifyDialogFactory());
        }
        if (activity == null) {
            return null;
        }
        // After this call the map has an entry unless registration threw; in that case get returns
        // null and bindView leaves the view out of every set.
        this.registerLifecycle(activity);
        return (WeakActivityCallbacks) activityCallbacks.get(System.identityHashCode(activity));
    }

    /**
     * Returns null for a view that was never bound with a rule, or that has since been unbound.
     */
    public final GridRule getRule(final T t) {
        return (GridRule) viewRules.get(t);
    }

    /**
     * Idempotent per activity: once an identity hash is in the map, later calls return at once, so
     * the callbacks are registered at most once.
     */
    public final synchronized void registerLifecycle(final Activity activity) {
        final int identityHashCode = System.identityHashCode(activity);
        if (activityCallbacks.containsKey(identityHashCode)) {
            return;
        }
        final WeakActivityCallbacks callbacks = new WeakActivityCallbacks();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                activity.registerActivityLifecycleCallbacks(callbacks);
            } else {
                // Activity.registerActivityLifecycleCallbacks exists from API 29; below that the
                // application's callbacks are used, which hear every activity.
                activity.getApplication().registerActivityLifecycleCallbacks(callbacks);
            }
            // The entry is stored only after registration succeeds.
            activityCallbacks.put(identityHashCode, callbacks);
        } catch (final Exception ex) {
            // Nothing is stored on failure, so the next registerLifecycle for this activity tries
            // again.
            VLogUtils.e("GridManager", "registerActivityLifecycleCallbacks error=", ex);
        }
    }

    /**
     * Forwards the same arguments to each non-null container in list order. The containers' own
     * results are ignored, and the method always returns true.
     */
    @Override
    public final boolean filterBreakPoint(final int n, final Configuration configuration, final ResponsiveState responsiveState, final Object o) {
        for (int i = 0; i < this.grids.size(); i++) {
            final GridContainerImpl gridContainerImpl = this.grids.get(i);
            if (gridContainerImpl != null) {
                gridContainerImpl.filterBreakPoint(n, configuration, responsiveState, o);
            }
        }
        return true;
    }

    /**
     * Builds a rule only from attributes that are present. Each block below creates the single
     * shared builder if no earlier block has, and later blocks carry it forward. When none of the
     * checked indices has a value, no rule is built and the view is not bound.
     */
    public final void applyAttributes(final View view, final AttributeSet set, final int defStyleAttr, final int defStyleRes) {
        if (view == null) {
            return;
        }
        final Context context = view.getContext();
        final TypedArray obtainStyledAttributes = context.obtainStyledAttributes(set, AttrIds.GridView, defStyleAttr, defStyleRes);
        GridRule.RuleBuilder ruleBuilder2;
        // The type maps 2 to "indent" and 1 to "permut"; any other value, including the default 0,
        // gives "spring".
        if (obtainStyledAttributes.hasValue(3)) {
            ruleBuilder2 = new GridRule.RuleBuilder();
            final int int1 = obtainStyledAttributes.getInt(3, 0);
            if (int1 == 2) {
                ruleBuilder2.setType("indent");
            } else if (int1 == 1) {
                ruleBuilder2.setType("permut");
            } else {
                ruleBuilder2.setType("spring");
            }
        } else {
            ruleBuilder2 = null;
        }
        // Each ruleBuilderN names the same builder as the one before it, or null if no earlier
        // attribute was present.
        GridRule.RuleBuilder ruleBuilder3 = ruleBuilder2;
        if (obtainStyledAttributes.hasValue(8)) {
            if (ruleBuilder3 == null) {
                ruleBuilder3 = new GridRule.RuleBuilder();
            }
            // A scope of 1 gives "component" and any other value gives "window".
            if (obtainStyledAttributes.getInt(8, 0) == 1) {
                ruleBuilder3.setScope("component");
            } else {
                ruleBuilder3.setScope("window");
            }
        }
        GridRule.RuleBuilder ruleBuilder4 = ruleBuilder3;
        // The xs spec comes from an integer array: length 1 sets span, length 2 adds offset, and
        // length 3 also sets order. Any other length, or a zero resource id, leaves the builder
        // created but the spec unchanged.
        if (obtainStyledAttributes.hasValue(19)) {
            if (ruleBuilder4 == null) {
                ruleBuilder4 = new GridRule.RuleBuilder();
            }
            final int resourceId = obtainStyledAttributes.getResourceId(19, 0);
            if (resourceId != 0) {
                // When the array holds a dimension entry whose pixel offset is nonzero, that value
                // replaces the second integer as the offset. For example, [6, 1] with no dimension
                // gives span 6.0 and offset 1.
                final int dimensionFromResource = getDimensionFromResource(context, resourceId);
                final int[] intArray = context.getResources().getIntArray(resourceId);
                switch (intArray.length) {
                    case 1: {
                        ruleBuilder4.xs.spec.span = (float) intArray[0];
                        break;
                    }
                    case 2: {
                        ruleBuilder4.xs.spec.span = (float) intArray[0];
                        int offset;
                        if (dimensionFromResource == 0) {
                            offset = intArray[1];
                        } else {
                            offset = dimensionFromResource;
                        }
                        ruleBuilder4.xs.spec.offset = offset;
                        break;
                    }
                    case 3: {
                        ruleBuilder4.xs.spec.span = (float) intArray[0];
                        int offset2;
                        if (dimensionFromResource == 0) {
                            offset2 = intArray[1];
                        } else {
                            offset2 = dimensionFromResource;
                        }
                        ruleBuilder4.xs.spec.offset = offset2;
                        ruleBuilder4.xs.spec.order = intArray[2];
                        break;
                    }
                }
            }
        }
        GridRule.RuleBuilder ruleBuilder5 = ruleBuilder4;
        // Same layout as the xs block, applied to the sm spec.
        if (obtainStyledAttributes.hasValue(20)) {
            if (ruleBuilder5 == null) {
                ruleBuilder5 = new GridRule.RuleBuilder();
            }
            final int resourceId2 = obtainStyledAttributes.getResourceId(20, 0);
            if (resourceId2 != 0) {
                final int dimensionFromResource2 = getDimensionFromResource(context, resourceId2);
                final int[] intArray2 = context.getResources().getIntArray(resourceId2);
                switch (intArray2.length) {
                    case 1: {
                        ruleBuilder5.sm.spec.span = (float) intArray2[0];
                        break;
                    }
                    case 2: {
                        ruleBuilder5.sm.spec.span = (float) intArray2[0];
                        int offset3;
                        if (dimensionFromResource2 == 0) {
                            offset3 = intArray2[1];
                        } else {
                            offset3 = dimensionFromResource2;
                        }
                        ruleBuilder5.sm.spec.offset = offset3;
                        break;
                    }
                    case 3: {
                        ruleBuilder5.sm.spec.span = (float) intArray2[0];
                        int offset4;
                        if (dimensionFromResource2 == 0) {
                            offset4 = intArray2[1];
                        } else {
                            offset4 = dimensionFromResource2;
                        }
                        ruleBuilder5.sm.spec.offset = offset4;
                        ruleBuilder5.sm.spec.order = intArray2[2];
                        break;
                    }
                }
            }
        }
        GridRule.RuleBuilder ruleBuilder6 = ruleBuilder5;
        // Same layout as the xs block, applied to the md spec.
        if (obtainStyledAttributes.hasValue(18)) {
            if (ruleBuilder6 == null) {
                ruleBuilder6 = new GridRule.RuleBuilder();
            }
            final int resourceId3 = obtainStyledAttributes.getResourceId(18, 0);
            if (resourceId3 != 0) {
                final int dimensionFromResource3 = getDimensionFromResource(context, resourceId3);
                final int[] intArray3 = context.getResources().getIntArray(resourceId3);
                switch (intArray3.length) {
                    case 1: {
                        ruleBuilder6.md.spec.span = (float) intArray3[0];
                        break;
                    }
                    case 2: {
                        ruleBuilder6.md.spec.span = (float) intArray3[0];
                        int offset5;
                        if (dimensionFromResource3 == 0) {
                            offset5 = intArray3[1];
                        } else {
                            offset5 = dimensionFromResource3;
                        }
                        ruleBuilder6.md.spec.offset = offset5;
                        break;
                    }
                    case 3: {
                        ruleBuilder6.md.spec.span = (float) intArray3[0];
                        int offset6;
                        if (dimensionFromResource3 == 0) {
                            offset6 = intArray3[1];
                        } else {
                            offset6 = dimensionFromResource3;
                        }
                        ruleBuilder6.md.spec.offset = offset6;
                        ruleBuilder6.md.spec.order = intArray3[2];
                        break;
                    }
                }
            }
        }
        GridRule.RuleBuilder ruleBuilder7 = ruleBuilder6;
        // Same layout as the xs block, applied to the lg spec.
        if (obtainStyledAttributes.hasValue(16)) {
            if (ruleBuilder7 == null) {
                ruleBuilder7 = new GridRule.RuleBuilder();
            }
            final int resourceId4 = obtainStyledAttributes.getResourceId(16, 0);
            if (resourceId4 != 0) {
                final int dimensionFromResource4 = getDimensionFromResource(context, resourceId4);
                final int[] intArray4 = context.getResources().getIntArray(resourceId4);
                switch (intArray4.length) {
                    case 1: {
                        ruleBuilder7.lg.spec.span = (float) intArray4[0];
                        break;
                    }
                    case 2: {
                        ruleBuilder7.lg.spec.span = (float) intArray4[0];
                        int offset7;
                        if (dimensionFromResource4 == 0) {
                            offset7 = intArray4[1];
                        } else {
                            offset7 = dimensionFromResource4;
                        }
                        ruleBuilder7.lg.spec.offset = offset7;
                        break;
                    }
                    case 3: {
                        ruleBuilder7.lg.spec.span = (float) intArray4[0];
                        int offset8;
                        if (dimensionFromResource4 == 0) {
                            offset8 = intArray4[1];
                        } else {
                            offset8 = dimensionFromResource4;
                        }
                        ruleBuilder7.lg.spec.offset = offset8;
                        ruleBuilder7.lg.spec.order = intArray4[2];
                        break;
                    }
                }
            }
        }
        GridRule.RuleBuilder ruleBuilder8 = ruleBuilder7;
        // Same layout as the xs block, applied to the xl spec.
        if (obtainStyledAttributes.hasValue(17)) {
            if (ruleBuilder8 == null) {
                ruleBuilder8 = new GridRule.RuleBuilder();
            }
            final int resourceId5 = obtainStyledAttributes.getResourceId(17, 0);
            if (resourceId5 != 0) {
                final int dimensionFromResource5 = getDimensionFromResource(context, resourceId5);
                final int[] intArray5 = context.getResources().getIntArray(resourceId5);
                switch (intArray5.length) {
                    case 1: {
                        ruleBuilder8.xl.spec.span = (float) intArray5[0];
                        break;
                    }
                    case 2: {
                        ruleBuilder8.xl.spec.span = (float) intArray5[0];
                        int offset9;
                        if (dimensionFromResource5 == 0) {
                            offset9 = intArray5[1];
                        } else {
                            offset9 = dimensionFromResource5;
                        }
                        ruleBuilder8.xl.spec.offset = offset9;
                        break;
                    }
                    case 3: {
                        ruleBuilder8.xl.spec.span = (float) intArray5[0];
                        int offset10;
                        if (dimensionFromResource5 == 0) {
                            offset10 = intArray5[1];
                        } else {
                            offset10 = dimensionFromResource5;
                        }
                        ruleBuilder8.xl.spec.offset = offset10;
                        ruleBuilder8.xl.spec.order = intArray5[2];
                        break;
                    }
                }
            }
        }
        GridRule.RuleBuilder ruleBuilder9 = ruleBuilder8;
        // Margins are read as raw integers with no dimension lookup. Length 3 fills sm, md and lg,
        // so [8, 16, 24] gives sm 8, md 16 and lg 24, and xs and xl keep the builder's values.
        // Length 5 fills xs through xl in order, and any other length is ignored.
        if (obtainStyledAttributes.hasValue(4)) {
            if (ruleBuilder9 == null) {
                ruleBuilder9 = new GridRule.RuleBuilder();
            }
            final int resourceId6 = obtainStyledAttributes.getResourceId(4, 0);
            if (resourceId6 != 0) {
                final int[] intArray6 = context.getResources().getIntArray(resourceId6);
                switch (intArray6.length) {
                    case 3: {
                        ruleBuilder9.sm.spacing.margin = intArray6[0];
                        ruleBuilder9.md.spacing.margin = intArray6[1];
                        ruleBuilder9.lg.spacing.margin = intArray6[2];
                        break;
                    }
                    case 5: {
                        ruleBuilder9.xs.spacing.margin = intArray6[0];
                        ruleBuilder9.sm.spacing.margin = intArray6[1];
                        ruleBuilder9.md.spacing.margin = intArray6[2];
                        ruleBuilder9.lg.spacing.margin = intArray6[3];
                        ruleBuilder9.xl.spacing.margin = intArray6[4];
                        break;
                    }
                }
            }
        }
        GridRule.RuleBuilder ruleBuilder10 = ruleBuilder9;
        // Padding uses the same length rules as margin: 3 values for sm, md and lg, 5 values for
        // xs through xl.
        if (obtainStyledAttributes.hasValue(5)) {
            if (ruleBuilder10 == null) {
                ruleBuilder10 = new GridRule.RuleBuilder();
            }
            final int resourceId7 = obtainStyledAttributes.getResourceId(5, 0);
            if (resourceId7 != 0) {
                final int[] intArray7 = context.getResources().getIntArray(resourceId7);
                switch (intArray7.length) {
                    case 3: {
                        ruleBuilder10.sm.spacing.padding = intArray7[0];
                        ruleBuilder10.md.spacing.padding = intArray7[1];
                        ruleBuilder10.lg.spacing.padding = intArray7[2];
                        break;
                    }
                    case 5: {
                        ruleBuilder10.xs.spacing.padding = intArray7[0];
                        ruleBuilder10.sm.spacing.padding = intArray7[1];
                        ruleBuilder10.md.spacing.padding = intArray7[2];
                        ruleBuilder10.lg.spacing.padding = intArray7[3];
                        ruleBuilder10.xl.spacing.padding = intArray7[4];
                        break;
                    }
                }
            }
        }
        GridRule.RuleBuilder ruleBuilder11 = ruleBuilder10;
        // Gutter uses the same length rules as margin and padding.
        if (obtainStyledAttributes.hasValue(7)) {
            if (ruleBuilder11 == null) {
                ruleBuilder11 = new GridRule.RuleBuilder();
            }
            final int resourceId8 = obtainStyledAttributes.getResourceId(7, 0);
            if (resourceId8 != 0) {
                final int[] intArray8 = context.getResources().getIntArray(resourceId8);
                switch (intArray8.length) {
                    case 3: {
                        ruleBuilder11.sm.spacing.gutter = intArray8[0];
                        ruleBuilder11.md.spacing.gutter = intArray8[1];
                        ruleBuilder11.lg.spacing.gutter = intArray8[2];
                        break;
                    }
                    case 5: {
                        ruleBuilder11.xs.spacing.gutter = intArray8[0];
                        ruleBuilder11.sm.spacing.gutter = intArray8[1];
                        ruleBuilder11.md.spacing.gutter = intArray8[2];
                        ruleBuilder11.lg.spacing.gutter = intArray8[3];
                        ruleBuilder11.xl.spacing.gutter = intArray8[4];
                        break;
                    }
                }
            }
        }
        // Recycled before the rule is built, since everything after this point reads only the
        // builder.
        obtainStyledAttributes.recycle();
        // Appends one GridOp per size class, in xs, sm, md, lg, xl order, to the builder's own
        // rule, then binds the view with that rule.
        if (ruleBuilder11 != null) {
            final GridOp build = ruleBuilder11.xs.build();
            final GridRule rule = ruleBuilder11.rule;
            rule.gridOps.add(build);
            rule.gridOps.add(ruleBuilder11.sm.build());
            rule.gridOps.add(ruleBuilder11.md.build());
            rule.gridOps.add(ruleBuilder11.lg.build());
            rule.gridOps.add(ruleBuilder11.xl.build());
            this.bindView(view, rule);
        }
    }

    /**
     * Returns the most recently bound container, or null after the full reset or before any bind.
     */
    @Override
    public final IndentController getGridContainer() {
        return this.currentGrid;
    }

    /**
     * One instance per activity, which tracks the views bound under it and reacts to that
     * activity's configuration changes and destruction.
     */
    public final class WeakActivityCallbacks implements Application.ActivityLifecycleCallbacks {
        public final Set<View> views;
        public final Handler handler;
        public final Runnable configChangeTask;

        public WeakActivityCallbacks() {
            // Backed by a WeakHashMap, so a view that is garbage collected drops out of the set
            // without being unbound.
            this.views = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());
            // Resolves each view's container through getInstance rather than the enclosing
            // manager. After a full reset the new manager's viewGrids is empty, so the task then
            // finds no grid and does nothing.
            this.configChangeTask = new Runnable() {
                @Override
                public void run() {
                    for (final View view : WeakActivityCallbacks.this.views) {
                        if (view != null) {
                            final GridContainerImpl grid = (GridContainerImpl) GridManager.getInstance().viewGrids.get(view);
                            if (grid != null) {
                                // Each grid gets the configuration of its own view's resources at
                                // the time the task runs, not the one from when the change was
                                // posted.
                                grid.onConfigurationChanged(view.getContext().getResources().getConfiguration());
                            }
                        }
                    }
                }
            };
            // Bound to the main looper, so the debounced task always runs on the UI thread.
            this.handler = new Handler(Looper.getMainLooper());
        }

        @Override
        public final void onActivityCreated(final Activity activity, final Bundle bundle) {
            VLogUtils.d("WeakActivityLifecycleCallbacks", "onActivityCreated activity=" + activity);
        }

        @Override
        public final void onActivityDestroyed(final Activity activity) {
            VLogUtils.d("WeakActivityLifecycleCallbacks", "onActivityDestroyed activity=" + activity);
            // Registered on the application (below API 29), these callbacks hear other activities too.
            if (GridManager.this.activityCallbacks.get(System.identityHashCode(activity)) != this) {
                return;
            }
            // Unbinding comes first, so the emptiness check below sees this activity's views
            // already removed.
            unbindActivity(activity);
            // An empty viewGrids means no view under any activity is still bound, which starts the
            // full reset.
            if (GridManager.this.viewGrids.isEmpty()) {
                synchronized (GridManager.this.viewRules) {
                    GridManager.this.viewRules.clear();
                }
                synchronized (GridManager.this.viewGrids) {
                    GridManager.this.viewGrids.clear();
                }
                synchronized (GridManager.this.grids) {
                    GridManager.this.grids.clear();
                }
                // Iterates over a copy, so removing entries from the live map does not affect this
                // loop; each callbacks object also drops its tracked views.
                for (final Map.Entry<Integer, WeakActivityCallbacks> entry : new ConcurrentHashMap<Integer, WeakActivityCallbacks>(GridManager.this.activityCallbacks).entrySet()) {
                    final int intValue = entry.getKey();
                    final WeakActivityCallbacks weakActivityCallbacks = entry.getValue();
                    if (weakActivityCallbacks != null) {
                        weakActivityCallbacks.views.clear();
                    }
                    GridManager.this.activityCallbacks.remove(intValue);
                }
                // Clearing after the loop also removes any entry added while the loop ran.
                GridManager.this.activityCallbacks.clear();
                GridManager.this.currentGrid = null;
                // With the singleton dropped, the next getInstance builds a new, empty manager.
                GridManager.instance = null;
            }
        }

        /**
         * The paused, resumed, save-state, started and stopped callbacks take no action.
         */
        @Override
        public final void onActivityPaused(final Activity activity) {
        }

        @Override
        public final void onActivityResumed(final Activity activity) {
        }

        @Override
        public final void onActivitySaveInstanceState(final Activity activity, final Bundle bundle) {
        }

        @Override
        public final void onActivityStarted(final Activity activity) {
        }

        @Override
        public final void onActivityStopped(final Activity activity) {
        }

        // Debounces configuration changes so grids are recomputed once after they settle.
        @Override
        public final void onActivityConfigurationChanged(final Activity activity) {
            // Removing the pending task before posting restarts the 100 ms wait, so three changes
            // 30 ms apart lead to one run 100 ms after the last.
            this.handler.removeCallbacks(this.configChangeTask);
            this.handler.postDelayed(this.configChangeTask, 100L);
        }

        /**
         * Unregisters this object from wherever registerLifecycle put it, the activity from API 29
         * or otherwise the application, then removes the map entry and every tracked view's rule,
         * container and grid mapping.
         */
        private void unbindActivity(final Activity activity) {
            final int identityHashCode = System.identityHashCode(activity);
            VLogUtils.d("GridManager", "unbindActivity activity=" + activity + ",activityId=" + identityHashCode);
            // Read before the entry is removed below, so unregistering gets the object that was
            // registered.
            final WeakActivityCallbacks weakActivityCallbacks = (WeakActivityCallbacks) GridManager.this.activityCallbacks.get(identityHashCode);
            if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                activity.unregisterActivityLifecycleCallbacks(weakActivityCallbacks);
            } else if (activity != null) {
                activity.getApplication().unregisterActivityLifecycleCallbacks(weakActivityCallbacks);
            }
            GridManager.this.activityCallbacks.remove(identityHashCode);
            final Set<View> views = this.views;
            for (final View view : views) {
                if (view != null) {
                    GridManager.this.viewRules.remove(view);
                    // The container is fetched from viewGrids before the view's entry is removed
                    // on the next line; in the other order the lookup would return null and the
                    // container would stay in grids.
                    GridManager.this.grids.remove(GridManager.this.viewGrids.get(view));
                    GridManager.this.viewGrids.remove(view);
                }
            }
        }
    }
}
