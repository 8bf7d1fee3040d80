// Stand-in for androidx.lifecycle:lifecycle-runtime ViewTreeLifecycleOwner (served only as an
// AAR): the LifecycleOwner kept on a view or its nearest parent.
package androidx.lifecycle;

import android.view.View;
import android.view.ViewParent;

import java.util.Map;
import java.util.WeakHashMap;

public final class ViewTreeLifecycleOwner {
    private static final Map<View, LifecycleOwner> OWNERS = new WeakHashMap<>();

    private ViewTreeLifecycleOwner() {
    }

    /** Keeps the owner on the view. */
    public static void set(View view, LifecycleOwner owner) {
        OWNERS.put(view, owner);
    }

    /** Returns the owner kept on the view or its nearest parent that has one, or null. */
    public static LifecycleOwner get(View view) {
        View current = view;
        while (current != null) {
            LifecycleOwner owner = OWNERS.get(current);
            if (owner != null) {
                return owner;
            }
            ViewParent parent = current.getParent();
            current = parent instanceof View ? (View) parent : null;
        }
        return null;
    }
}
