/*
 * Turns a spring overscroll effect on or off on scrolling views by looking up a setSpringEffect
 * method through reflection at run time. For framework list and scroll views, the method is called
 * on the view itself. For RecyclerView and NestedScrollView, the inner OverScroller is read from
 * private fields and the method is called on that scroller. The method found is kept in one static
 * field, which every call shares and each lookup overwrites. safeSetSpringEffect wraps the work in
 * a lock and a busy flag.
 */
package brinorex;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.OverScroller;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import sybenix.SybeNixLog;

import tablayout.TabLayout;

public final class SpringEffectHelper {
    private final static String TAG = "SpringEffectHelper";
    /**
     * Holds the method from the last lookup. Its parameters depend on that lookup: (Context,
     * boolean) from initMethod, or (boolean) from a view lookup.
     */
    public static Method springMethod;
    public static boolean isProcessing = false;
    public static final Object LOCK = new Object();

    /**
     * True only when the stored method is invoked without throwing. A null scroller, no stored
     * method or an exception all give false.
     */
    public static boolean applySpringEffect(Context context, OverScroller overScroller, boolean enable) {
        boolean applied = false;
        if (overScroller == null) {
            return false;
        }
        if (springMethod != null) {
            try {
                springMethod.invoke(overScroller, context, enable);
                applied = true;
            } catch (Exception e) {
                StringBuilder sb = new StringBuilder();
                sb.append("setSpringEffect e: ");
                sb.append(e);
                SybeNixLog.logError(TAG, sb.toString());
            }
        }
        return applied;
    }

    /**
     * Always returns false, whatever the lookup does, so callers learn of success only through
     * springMethod.
     */
    public static boolean initMethod() {
        try {
            springMethod = Class.forName("android.widget.OverScroller").getMethod("setSpringEffect", new Class[]{Context.class, Boolean.TYPE});
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder();
            sb.append("initMethod fail e: ");
            sb.append(e);
            SybeNixLog.logError(TAG, sb.toString());
        }
        return false;
    }

    /**
     * Threads that contend wait on LOCK until the flag has been reset, so the flag only catches a
     * nested call on the same thread. That call skips the work and reports true.
     */
    public static boolean safeSetSpringEffect(Context context, TabLayout tabLayout, boolean enable) {
        synchronized (LOCK) {
            if (!isProcessing) {
                boolean result = false;
                isProcessing = true;
                try {
                    boolean springEffect = setSpringEffect(context, enable, tabLayout);
                    isProcessing = false;
                    return springEffect;
                } catch (Exception e) {
                    SybeNixLog.logError(TAG, "safeSetSpringEffect unexpected error: " + e.getMessage());
                    return result;
                } finally {
                    isProcessing = false;
                }
            } else {
                SybeNixLog.logVerbose(TAG, "SpringEffect is processing, skip duplicate call");
                return true;
            }
        }
    }

    /**
     * Returns true for view types it does not handle. Otherwise it returns whether the lookup and
     * invocation went through.
     */
    public static boolean setSpringEffect(Context context, boolean enable, View view) {
        boolean methodFound = true;
        if ((view instanceof AbsListView) || (view instanceof ScrollView) || (view instanceof HorizontalScrollView)) {
            try {
                if (view instanceof AbsListView) {
                    springMethod = Class.forName("android.widget.AbsListView").getMethod("setSpringEffect", new Class[]{Boolean.TYPE});
                } else if (view instanceof ScrollView) {
                    springMethod = Class.forName("android.widget.ScrollView").getMethod("setSpringEffect", new Class[]{Boolean.TYPE});
                } else if (view instanceof HorizontalScrollView) {
                    springMethod = Class.forName("android.widget.HorizontalScrollView").getMethod("setSpringEffect", new Class[]{Boolean.TYPE});
                }
            } catch (Exception e) {
                // A failed lookup leaves springMethod as it was and makes the result false.
                methodFound = false;
                SybeNixLog.logError(TAG, "initMethod fail e: " + e.getMessage());
            }
            if (springMethod != null) {
                try {
                    springMethod.invoke(view, Boolean.valueOf(enable));
                    return methodFound;
                } catch (Exception e) {
                    SybeNixLog.logError(TAG, "setSpringEffect e: " + e.getMessage());
                    return false;
                }
            }
            return methodFound;
        } else if (view instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) view;
            if (recyclerView != null) {
                // Stores the OverScroller signature so that applySpringEffect passes both the
                // context and the flag.
                initMethod();
                try {
                    // The scroller lives inside the RecyclerView's private ViewFlinger
                    Field declaredField = RecyclerView.class.getDeclaredField("mViewFlinger");
                    declaredField.setAccessible(true);
                    Object viewFlinger = declaredField.get(recyclerView);
                    Class<?> cls = viewFlinger.getClass();
                    try {
                        // The scroller field is looked up under either name. If both are absent,
                        // the outer catch logs and false is returned.
                        declaredField = cls.getDeclaredField("mScroller");
                    } catch (NoSuchFieldException unused) {
                        declaredField = cls.getDeclaredField("mOverScroller");
                    }
                    declaredField.setAccessible(true);
                    Object scroller = declaredField.get(viewFlinger);
                    // A scroller that is not an OverScroller falls through to false.
                    if (scroller instanceof OverScroller) {
                        return applySpringEffect(context, (OverScroller) scroller, enable);
                    }
                } catch (Exception e) {
                    SybeNixLog.logError(TAG, "flinger exception : " + e.getMessage());
                }
            }
            return false;
        } else if (view instanceof NestedScrollView) {
            NestedScrollView nestedScrollView = (NestedScrollView) view;
            if (nestedScrollView != null) {
                initMethod();
                try {
                    Field declaredField;
                    try {
                        // Same two-name lookup as for RecyclerView, but on the NestedScrollView
                        // itself, with no flinger in between.
                        declaredField = NestedScrollView.class.getDeclaredField("mScroller");
                    } catch (NoSuchFieldException unused) {
                        declaredField = NestedScrollView.class.getDeclaredField("mOverScroller");
                    }
                    declaredField.setAccessible(true);
                    Object scroller = declaredField.get(nestedScrollView);
                    if (scroller instanceof OverScroller) {
                        return applySpringEffect(context, (OverScroller) scroller, enable);
                    }
                } catch (Exception e) {
                    SybeNixLog.logError(TAG, "nestedScrollView exception : " + e.getMessage());
                }
            }
            return false;
        } else {
            // Views of any other type are left untouched and count as success.
            return true;
        }
    }
}
