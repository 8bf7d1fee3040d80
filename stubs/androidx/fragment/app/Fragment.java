// Stand-in for androidx.fragment:fragment Fragment (served only as an AAR): a part of an
// activity's screen with its own lifecycle, driven by its FragmentManager; its view from
// onCreateView is placed in the host's container.
package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.ViewTreeLifecycleOwner;

import java.util.UUID;

public class Fragment implements LifecycleOwner, ViewModelStoreOwner {
    static final int INITIALIZING = -1;
    static final int ATTACHED = 0;
    static final int CREATED = 1;
    static final int VIEW_CREATED = 2;
    static final int STARTED = 3;
    static final int RESUMED = 4;

    int mState = INITIALIZING;
    Bundle mArguments;
    Bundle mSavedFragmentState;
    String mTag;
    int mFragmentId;
    int mContainerId;
    boolean mAdded;
    boolean mRemoving;
    boolean mHidden;
    public FragmentManager mFragmentManager;
    FragmentActivity mHost;
    Fragment mParentFragment;
    FragmentManager mChildFragmentManager;
    ViewGroup mContainer;
    View mView;
    final String mWho = UUID.randomUUID().toString();
    private final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
    private LifecycleRegistry viewLifecycleRegistry;
    private LifecycleOwner viewLifecycleOwner;
    private ViewModelStore viewModelStore;
    private int nextResultKey;

    public Fragment() {
    }

    // ---- state and relations ----

    /** Creates a fragment of the class through its no-argument constructor, with the arguments. */
    public static Fragment instantiate(Class<? extends Fragment> fragmentClass, Bundle args) {
        try {
            Fragment fragment = fragmentClass.getDeclaredConstructor().newInstance();
            if (args != null) {
                args.setClassLoader(fragment.getClass().getClassLoader());
                fragment.setArguments(args);
            }
            return fragment;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Unable to instantiate fragment " + fragmentClass.getName(), e);
        }
    }

    /** Sets the arguments; only before the fragment is added. */
    public void setArguments(Bundle args) {
        if (mFragmentManager != null && mFragmentManager.isStateSaved()) {
            throw new IllegalStateException("Fragment already added and state has been saved");
        }
        mArguments = args;
    }

    /** Returns the arguments, or null. */
    public final Bundle getArguments() {
        return mArguments;
    }

    /** Returns the tag the fragment was added under, or null. */
    public final String getTag() {
        return mTag;
    }

    /** Returns the container id the fragment was added with, or 0. */
    public final int getId() {
        return mFragmentId;
    }

    /** Returns the activity the fragment is attached to, or null. */
    public final FragmentActivity getActivity() {
        return mHost;
    }

    /** Returns the activity or throws when not attached. */
    public final FragmentActivity requireActivity() {
        if (mHost == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        }
        return mHost;
    }

    /** Returns the context of the host activity, or null. */
    public Context getContext() {
        return mHost;
    }

    /** Returns the context or throws when not attached. */
    public final Context requireContext() {
        Context context = getContext();
        if (context == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to a context.");
        }
        return context;
    }

    /** Returns the host's resources. */
    public final Resources getResources() {
        return requireContext().getResources();
    }

    /** Returns the string of the resource id. */
    public final String getString(int resId) {
        return getResources().getString(resId);
    }

    /** Returns the formatted string of the resource id. */
    public final String getString(int resId, Object... formatArgs) {
        return getResources().getString(resId, formatArgs);
    }

    /** Returns the manager this fragment is added to, or null. */
    public final FragmentManager getFragmentManager() {
        return mFragmentManager;
    }

    /** Returns the manager this fragment is added to; it must be added. */
    public final FragmentManager getParentFragmentManager() {
        if (mFragmentManager == null) {
            throw new IllegalStateException("Fragment " + this + " not associated with a fragment manager.");
        }
        return mFragmentManager;
    }

    /** Returns the manager of this fragment's own child fragments. */
    public final FragmentManager getChildFragmentManager() {
        if (mChildFragmentManager == null) {
            mChildFragmentManager = new FragmentManager(mHost, this);
        }
        return mChildFragmentManager;
    }

    /** Returns the fragment this one is a child of, or null. */
    public final Fragment getParentFragment() {
        return mParentFragment;
    }

    /** Returns the lifecycle owner of the fragment's view; only while there is a view. */
    public LifecycleOwner getViewLifecycleOwner() {
        if (viewLifecycleRegistry == null) {
            throw new IllegalStateException("Can't access the Fragment View's LifecycleOwner when getView() is null");
        }
        return viewLifecycleOwner;
    }

    /** Returns the fragment's view, or null. */
    public View getView() {
        return mView;
    }

    /** Returns whether the fragment is added to its activity. */
    public final boolean isAdded() {
        return mHost != null && mAdded;
    }

    /** Returns whether the fragment is hidden. */
    public final boolean isHidden() {
        return mHidden;
    }

    /** Returns whether the fragment is added, not hidden and its view is attached and shown. */
    public final boolean isVisible() {
        return isAdded() && !isHidden() && mView != null && mView.getWindowToken() != null
                && mView.getVisibility() == View.VISIBLE;
    }

    /** Returns a layout inflater for the fragment's views. */
    public final LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(requireContext());
    }

    /** Returns the inflater onCreateView gets. */
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        return LayoutInflater.from(requireContext());
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    @Override
    public ViewModelStore getViewModelStore() {
        if (viewModelStore == null) {
            viewModelStore = new ViewModelStore();
        }
        return viewModelStore;
    }

    // ---- activities ----

    /** Starts the activity from the host. */
    public void startActivity(Intent intent) {
        requireActivity().startActivity(intent);
    }

    /** Starts the activity for a result that comes back to onActivityResult. */
    public void startActivityForResult(Intent intent, int requestCode) {
        requireActivity().startActivityFromFragment(this, intent, requestCode, null);
    }

    /** Registers a request whose result goes to the callback; it is started through the host. */
    public final <I, O> ActivityResultLauncher<I> registerForActivityResult(ActivityResultContract<I, O> contract,
            ActivityResultCallback<O> callback) {
        final String key = "fragment_" + mWho + "_rq#" + nextResultKey++;
        return new ActivityResultLauncher<I>() {
            private ActivityResultLauncher<I> delegate;

            @Override
            public void launch(I input, android.app.ActivityOptions options) {
                if (delegate == null) {
                    delegate = requireActivity().getActivityResultRegistry().register(key, contract, callback);
                }
                delegate.launch(input, options);
            }

            @Override
            public void unregister() {
                if (delegate != null) {
                    delegate.unregister();
                }
            }

            @Override
            public ActivityResultContract<I, ?> getContract() {
                return contract;
            }
        };
    }

    // ---- callbacks ----

    /** Called when the fragment is attached to its context. */
    public void onAttach(Context context) {
        if (context instanceof Activity) {
            onAttach((Activity) context);
        }
    }

    /** Called when the fragment is attached to its activity. */
    @Deprecated
    public void onAttach(Activity activity) {
    }

    /** Called when the fragment is created. */
    public void onCreate(Bundle savedInstanceState) {
    }

    /** Returns the fragment's view, or null for a fragment without one. */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** Called right after onCreateView returned a view. */
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    /** Called when the host activity has been created. */
    @Deprecated
    public void onActivityCreated(Bundle savedInstanceState) {
    }

    /** Called when the view's saved state has been restored. */
    public void onViewStateRestored(Bundle savedInstanceState) {
    }

    /** Called when the fragment becomes visible. */
    public void onStart() {
    }

    /** Called when the fragment starts interacting with the user. */
    public void onResume() {
    }

    /** Called when the fragment stops interacting with the user. */
    public void onPause() {
    }

    /** Called when the fragment is no longer visible. */
    public void onStop() {
    }

    /** Called when the fragment's view is removed. */
    public void onDestroyView() {
    }

    /** Called when the fragment is no longer used. */
    public void onDestroy() {
    }

    /** Called when the fragment is detached from its activity. */
    public void onDetach() {
    }

    /** Called to save the fragment's state. */
    public void onSaveInstanceState(Bundle outState) {
    }

    /** Called when the fragment is hidden or shown. */
    public void onHiddenChanged(boolean hidden) {
    }

    /** Called with the result of startActivityForResult. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Called when the device configuration changed while the fragment is added. */
    public void onConfigurationChanged(Configuration newConfig) {
    }

    // ---- driven by the FragmentManager ----

    void performAttach(FragmentActivity host, Fragment parent) {
        mHost = host;
        mParentFragment = parent;
        if (mChildFragmentManager != null) {
            mChildFragmentManager.host = host;
        }
        mState = ATTACHED;
        onAttach((Context) host);
    }

    void performCreate() {
        onCreate(mSavedFragmentState);
        mState = CREATED;
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        if (mChildFragmentManager != null) {
            mChildFragmentManager.dispatchCreate();
        }
    }

    void performCreateView(ViewGroup container) {
        mContainer = container;
        ViewLifecycleOwner owner = new ViewLifecycleOwner();
        viewLifecycleOwner = owner;
        viewLifecycleRegistry = owner.registry;
        mView = onCreateView(onGetLayoutInflater(mSavedFragmentState), container, mSavedFragmentState);
        if (mView != null) {
            ViewTreeLifecycleOwner.set(mView, owner);
            if (container != null && mView.getParent() == null) {
                container.addView(mView);
            }
            if (mHidden) {
                mView.setVisibility(View.GONE);
            }
            onViewCreated(mView, mSavedFragmentState);
            viewLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        } else {
            viewLifecycleOwner = null;
            viewLifecycleRegistry = null;
        }
        onActivityCreated(mSavedFragmentState);
        if (mView != null) {
            onViewStateRestored(mSavedFragmentState);
        }
        mState = VIEW_CREATED;
        if (mChildFragmentManager != null) {
            mChildFragmentManager.dispatchActivityCreated();
        }
    }

    void performStart() {
        onStart();
        mState = STARTED;
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        if (viewLifecycleRegistry != null) {
            viewLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        }
        if (mChildFragmentManager != null) {
            mChildFragmentManager.dispatchStart();
        }
    }

    void performResume() {
        onResume();
        mState = RESUMED;
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        if (viewLifecycleRegistry != null) {
            viewLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        }
        if (mChildFragmentManager != null) {
            mChildFragmentManager.dispatchResume();
        }
    }

    void performPause() {
        if (mChildFragmentManager != null) {
            mChildFragmentManager.dispatchPause();
        }
        if (viewLifecycleRegistry != null) {
            viewLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        }
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        mState = STARTED;
        onPause();
    }

    void performStop() {
        if (mChildFragmentManager != null) {
            mChildFragmentManager.dispatchStop();
        }
        if (viewLifecycleRegistry != null) {
            viewLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        }
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        mState = VIEW_CREATED;
        onStop();
    }

    void performDestroyView() {
        if (mChildFragmentManager != null) {
            mChildFragmentManager.dispatchDestroyView();
        }
        if (viewLifecycleRegistry != null) {
            viewLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        }
        mState = CREATED;
        onDestroyView();
        if (mView != null && mContainer != null) {
            mContainer.removeView(mView);
        }
        mView = null;
        mContainer = null;
        viewLifecycleOwner = null;
        viewLifecycleRegistry = null;
    }

    void performDestroy() {
        if (mChildFragmentManager != null) {
            mChildFragmentManager.dispatchDestroy();
        }
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        mState = ATTACHED;
        onDestroy();
        if (viewModelStore != null && (mHost == null || !mHost.isChangingConfigurations())) {
            viewModelStore.clear();
        }
    }

    void performDetach() {
        mState = INITIALIZING;
        onDetach();
        mHost = null;
        mParentFragment = null;
    }

    void performSaveInstanceState(Bundle outState) {
        onSaveInstanceState(outState);
    }

    void performConfigurationChanged(Configuration newConfig) {
        onConfigurationChanged(newConfig);
        if (mChildFragmentManager != null) {
            mChildFragmentManager.dispatchConfigurationChanged(newConfig);
        }
    }

    /** The lifecycle owner of the fragment's view, from onCreateView to onDestroyView. */
    private static final class ViewLifecycleOwner implements LifecycleOwner {
        final LifecycleRegistry registry = new LifecycleRegistry(this);

        @Override
        public Lifecycle getLifecycle() {
            return registry;
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + Integer.toHexString(System.identityHashCode(this)) + "}"
                + (mTag != null ? " tag=" + mTag : "");
    }
}
