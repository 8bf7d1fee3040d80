// Stand-in for androidx.lifecycle:lifecycle-viewmodel ViewModelStore (served only as an AAR): the
// view models of one activity or fragment, by key.
package androidx.lifecycle;

import java.util.HashMap;
import java.util.Map;

public class ViewModelStore {
    private final Map<String, ViewModel> map = new HashMap<>();

    /** Stores the view model under the key, clearing the one it replaces. */
    public final void put(String key, ViewModel viewModel) {
        ViewModel old = map.put(key, viewModel);
        if (old != null) {
            old.clear();
        }
    }

    /** Returns the view model under the key, or null. */
    public final ViewModel get(String key) {
        return map.get(key);
    }

    /** Clears and forgets every view model. */
    public final void clear() {
        for (ViewModel vm : map.values()) {
            vm.clear();
        }
        map.clear();
    }
}
