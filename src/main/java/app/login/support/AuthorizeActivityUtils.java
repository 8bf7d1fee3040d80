/*
 * Keeps a static, process-wide map from client id to the list of activities registered under it;
 * callers add an activity and later remove it with the same key.
 */
package app.login.support;

import android.app.Activity;

import com.vivo.ic.VLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Desc 按key分组存储授权相关的Activity
 **/
public final class AuthorizeActivityUtils {

    /**
     * Lists are created lazily per key. Removal never deletes a key, so an emptied list stays
     * mapped.
     */
    public static final HashMap<String, List<Activity>> activitiesByKey = new HashMap<>();

    public static void addActivity(Activity activity, String clientId) {
        try {
            List<Activity> activities = activitiesByKey.get(clientId);
            if (activities == null) {
                activities = new ArrayList<>();
            }
            // ArrayList allows duplicates, so adding the same activity twice stores it twice;
            // errors are logged, not thrown.
            activities.add(activity);
            activitiesByKey.put(clientId, activities);
            VLog.i(AuthorizeActivityUtils.class.getSimpleName(), activity + "\t is add onCreate");
        } catch (Exception e) {
            VLog.e(AuthorizeActivityUtils.class.getSimpleName(), "", e);
        }
    }

    public static void removeActivity(Activity activity, String clientId) {
        try {
            VLog.i(AuthorizeActivityUtils.class.getSimpleName(), activity + "\t is removed onDestory start !!!!");
            List<Activity> activities = activitiesByKey.get(clientId);
            if (activities != null) {
                // Removes only the first matching entry; an unknown client id is logged as an
                // error and nothing changes.
                activities.remove(activity);
            } else {
                VLog.e(AuthorizeActivityUtils.class.getSimpleName(), "there is no activity left");
            }

            VLog.i(AuthorizeActivityUtils.class.getSimpleName(), activity + "\t is removed onDestory end ####");
        } catch (Exception e) {
            VLog.e(AuthorizeActivityUtils.class.getSimpleName(), "", e);
        }
    }
}
