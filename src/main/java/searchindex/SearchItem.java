package searchindex;

import android.content.Context;

import com.evmerel.account.function.settings.search.ResultPayload;

/**
 * One entry the app offers to the system settings search: its key, the shown title and summary,
 * and the page (class, action, package) a hit opens, with the payload of fullscreen child pages.
 */
public class SearchItem {
    public final Context context;
    public String key;
    public String title;
    public String summary;
    public String targetClass;
    public String action;
    public String packageName;
    public ResultPayload fullscreenPayload;

    public SearchItem(Context context) {
        this.context = context;
    }
}
