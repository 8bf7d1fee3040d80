/*
 * Base for webview callbacks that hold their BaseActivity only weakly, so getActivity returns null
 * once the activity is collected; subclasses supply a label.
 */
package callback;

import com.evmerel.account.base.activity.BaseActivity;
import com.vivo.ic.webview.CallBack;

import java.lang.ref.WeakReference;

public abstract class ActivityCallBack implements CallBack {

    public final WeakReference<BaseActivity> activityRef;

    public ActivityCallBack(BaseActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public final BaseActivity getActivity() {
        return activityRef != null ? activityRef.get() : null;
    }

    public abstract String getLabel();
}
