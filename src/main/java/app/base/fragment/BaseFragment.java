/*
 * Forms a Fragment base that logs its lifecycle callbacks through CommonUtils.logByMode under the
 * tag BaseFragment and satisfies AccountView by handing each view call to the host activity. A
 * net-error view lives inside the fragment's own layout: onViewCreated looks up netErrorContainer,
 * onNetworkCheck fills it with the net_error_default layout and makes it visible, and showLoading
 * empties and hides it again. Many overrides are final, so subclasses cannot change how result
 * codes, loading, dialogs, layout mode, refresh or the account name are passed on, nor the onStart
 * and onHiddenChanged logging.
 */
package app.base.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.account.view.AccountView;
import app.switchui.CommonUtils;
import app.account.ui.BaseDialogActivity;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.NetUtil;
import com.torviria.widget.blank.VBlankView;

import java.util.HashMap;
import java.util.Map;

/**
 * AccountView implementation that forwards view calls to the result of getActivity(), but only when that
 * result is a BaseDialogActivity. In every other case the setters do nothing and the getters
 * return "" or a new empty map, so callers must accept those defaults.
 */
public class BaseFragment extends Fragment implements AccountView {
    /**
     * Found in J1, or later in onNetworkCheck while still null. It stays null when the layout has no
     * net_error_container, and then both net-error methods do nothing.
     */
    public ViewGroup netErrorContainer;

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // Appending this puts the fragment's toString into the entry, so entries from several
        // instances can be told apart; the other lifecycle logs do the same.
        CommonUtils.logByMode("BaseFragment", "onSaveInstanceState: " + this);
    }

    @Override
    public final void showResultCode(int code, String message) {
        // Forwarded only to a BaseDialogActivity; any other result of getActivity(), null included, drops
        // the call without notice.
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseDialogActivity) {
            ((BaseDialogActivity) activity).showResultCode(code, message);
        }
    }

    @Override
    public final void onStart() {
        CommonUtils.logByMode("BaseFragment", "onStart: " + this);
        // Each lifecycle override here logs before calling super, so the entry is written before
        // the framework's own work for that step.
        super.onStart();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    @Override
    public void onStop() {
        CommonUtils.logByMode("BaseFragment", "onStop: " + this);
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        CommonUtils.logByMode("BaseFragment", "onViewCreated: " + this);
        // May be null here; onNetworkCheck repeats the lookup instead of failing.
        this.netErrorContainer = (ViewGroup) view.findViewById(R.id.net_error_container);
    }

    @Override
    public final void setLayoutMode(int mode, int value) {
        FragmentActivity activity = getActivity();
        // mode and value pass through unchanged; their meaning belongs to
        // BaseDialogActivity.setLayoutMode.
        if (activity instanceof BaseDialogActivity) {
            ((BaseDialogActivity) activity).setLayoutMode(mode, value);
        }
    }

    @Override
    public String getOpenId() {
        FragmentActivity activity = getActivity();
        // Returns "" whenever the result of getActivity() is not a BaseDialogActivity.
        return activity instanceof BaseDialogActivity ? ((BaseDialogActivity) activity).authRandomNum : "";
    }

    @Override
    public void onViewStateRestored(Bundle bundle) {
        CommonUtils.logByMode("BaseFragment", "onViewStateRestored: " + this);
        super.onViewStateRestored(bundle);
    }

    @Override
    public void onCreate(Bundle bundle) {
        CommonUtils.logByMode("BaseFragment", "onCreate: " + this);
        super.onCreate(bundle);
    }

    @Override
    public final void showLoading() {
        ViewGroup viewGroup = this.netErrorContainer;
        // Returns unless the container exists and is VISIBLE, so a call before any onNetworkCheck,
        // or a second call in a row, changes nothing.
        if (viewGroup == null || viewGroup.getVisibility() != View.VISIBLE) {
            return;
        }
        // Dropping the error view lets the next onNetworkCheck start from an empty container; 8 is
        // View.GONE.
        this.netErrorContainer.removeAllViews();
        this.netErrorContainer.setVisibility(View.GONE);
    }

    @Override
    public void setNickname(String nickname) {
        // Not final, so a subclass may replace it, as it may getOpenId, getCommonParams,
        // buildRequest and finish.
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseDialogActivity) {
            ((BaseDialogActivity) activity).setNickname(nickname);
        }
    }

    @Override
    public final String getNickname() {
        FragmentActivity activity = getActivity();
        // Like getOpenId, yields "" rather than null when no BaseDialogActivity hosts the
        // fragment.
        return activity instanceof BaseDialogActivity ? ((BaseDialogActivity) activity).getNickname() : "";
    }

    @Override
    public final void setAvatarUrl(String name) {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseDialogActivity) {
            ((BaseDialogActivity) activity).setAccountName(name);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        CommonUtils.logByMode("BaseFragment", "onCreateView: " + this);
        // Returning null gives the fragment no view, so onViewCreated and its netErrorContainer
        // lookup run only when a subclass returns a layout of its own.
        return null;
    }

    @Override
    public void onDestroy() {
        CommonUtils.logByMode("BaseFragment", "onDestroy: " + this);
        super.onDestroy();
    }

    @Override
    public HashMap<String, String> getCommonParams() {
        FragmentActivity activity = getActivity();
        // The fallback is a new map on each call, so a caller that adds entries to it affects
        // nothing else.
        return activity instanceof BaseDialogActivity ? ((BaseDialogActivity) activity).getCommonParams() : new HashMap<>();
    }

    @Override
    public void finish() {
        // Does nothing when getActivity() yields null.
        Activity activity = getActivity();
        // Unlike the other forwarders, this finishes any host Activity, not only a
        // BaseDialogActivity.
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public final void refreshData() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseDialogActivity) {
            ((BaseDialogActivity) activity).refreshData();
        }
    }

    @Override
    public final void setAccountName(String name) {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseDialogActivity) {
            ((BaseDialogActivity) activity).setAccountName(name);
        }
    }

    @Override
    public Map buildRequest(HashMap hashMap) {
        FragmentActivity activity = getActivity();
        // Without a BaseDialogActivity the argument is ignored and an empty map comes back, so
        // callers get no request fields at all.
        return activity instanceof BaseDialogActivity ? ((BaseDialogActivity) activity).buildRequest(hashMap) : new HashMap();
    }

    @Override
    public final void dismissLoading() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseDialogActivity) {
            ((BaseDialogActivity) activity).dismissLoading();
        }
    }

    @Override
    public void onDestroyView() {
        CommonUtils.logByMode("BaseFragment", "onDestroyView: " + this);
        super.onDestroyView();
    }

    @Override
    public final void showDialog() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseDialogActivity) {
            ((BaseDialogActivity) activity).showDialog();
        }
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        CommonUtils.logByMode("BaseFragment", "onHiddenChanged, hidden: " + hidden + "; this: " + this);
        // Each change writes two entries: the raw flag first, then onHide for true or onShow for
        // false.
        if (hidden) {
            CommonUtils.logByMode("BaseFragment", "onHide: " + this);
            return;
        }
        CommonUtils.logByMode("BaseFragment", "onShow: " + this);
    }

    @Override
    public final void onNetworkCheck(boolean flag, NetUtil.OnRetryListener onRetryListener) {
        // Repeats the lookup on the fragment's view while netErrorContainer is still null; if it is null too, no
        // error view is shown.
        if (this.netErrorContainer == null) {
            View view = getView();
            this.netErrorContainer = view != null ? (ViewGroup) view.findViewById(R.id.net_error_container) : null;
        }
        if (this.netErrorContainer != null) {
            // Inflated with a null parent, so attributes on the layout's root take no effect
            // before addView; removeAllViews first keeps a single error view however often this
            // runs.
            View errorView = LayoutInflater.from(getActivity()).inflate(R.layout.net_error_default, (ViewGroup) null);
            this.netErrorContainer.removeAllViews();
            this.netErrorContainer.addView(errorView);
            this.netErrorContainer.setVisibility(View.VISIBLE);
            VBlankView blankView = (VBlankView) errorView.findViewById(R.id.net_error_summary_view);
            // flag and onRetryListener go unchanged to NetUtil.showNetworkError with the summary
            // view; getActivity() is the context for both the inflation and this call, so the
            // fragment must be attached here.
            NetUtil.showNetworkError(getActivity(), blankView, flag, onRetryListener);
        }
    }

    @Override
    public void onPause() {
        CommonUtils.logByMode("BaseFragment", "onPause: " + this);
        super.onPause();
    }

    @Override
    public void onResume() {
        CommonUtils.logByMode("BaseFragment", "onResume: " + this);
        super.onResume();
    }
}
