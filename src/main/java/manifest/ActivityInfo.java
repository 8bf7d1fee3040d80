package manifest;

import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * A parsed manifest activity (or receiver): its theme resource id and its intent filters.
 */
public class ActivityInfo extends ComponentInfo {
    public int theme;
    public final List<IntentFilter> intentFilters = new ArrayList<>();

    public ActivityInfo(String name) {
        super(name);
    }
}
