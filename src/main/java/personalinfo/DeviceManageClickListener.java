/*
 * Opens the device management page by route path with page_from set to "2"; the tap does nothing
 * when the view's context resolves to no activity.
 */
package personalinfo;

import android.app.Activity;
import android.view.View;

import com.evmerel.account.base.libwrapper.ARouterWrapper;
import com.evmerel.account.base.utils.ActivityUtils;

public final class DeviceManageClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        Activity activity = ActivityUtils.getActivity(v.getContext());
        if (activity != null) {
            ARouterWrapper.buildPostcard(activity, "/feature_device/DeviceManageActivity")
                    .withString("page_from", "2").navigation(activity);
        }
    }
}
