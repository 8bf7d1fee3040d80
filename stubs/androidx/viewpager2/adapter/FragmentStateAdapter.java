// Stand-in for androidx.viewpager2:viewpager2 FragmentStateAdapter (served only as an AAR): gives
// ViewPager2 one fragment per page, added through the FragmentManager; each fragment's view is put
// into its page's frame once created.
package androidx.viewpager2.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

/**
 * Creates each page's fragment once per item id, adds it under the tag "f" plus the id, and moves
 * its view into the page's FrameLayout. Unlike the library, this stub saves no fragment state and
 * never removes a fragment, even for items that are gone.
 */
public abstract class FragmentStateAdapter extends RecyclerView.Adapter<FragmentStateAdapter.FragmentViewHolder> {
    final FragmentManager fragmentManager;
    final Lifecycle lifecycle;
    private final Map<Long, Fragment> fragments = new HashMap<>();

    public FragmentStateAdapter(FragmentManager fragmentManager, Lifecycle lifecycle) {
        this.fragmentManager = fragmentManager;
        this.lifecycle = lifecycle;
        super.setHasStableIds(true);
    }

    /** Returns a new fragment for the page at the position. */
    public abstract Fragment createFragment(int position);

    /** The holder of one page: a frame its fragment's view goes into. */
    public static final class FragmentViewHolder extends RecyclerView.ViewHolder {

        FragmentViewHolder(FrameLayout container) {
            super(container);
        }

        FrameLayout getContainer() {
            return (FrameLayout) itemView;
        }
    }

    @Override
    public final FragmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout container = new FrameLayout(parent.getContext());
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.setId(View.generateViewId());
        container.setSaveEnabled(false);
        return new FragmentViewHolder(container);
    }

    @Override
    public final void onBindViewHolder(FragmentViewHolder holder, int position) {
        long itemId = getItemId(position);
        Fragment fragment = fragments.get(itemId);
        if (fragment == null) {
            fragment = createFragment(position);
            fragments.put(itemId, fragment);
        }
        FrameLayout container = holder.getContainer();
        if (fragment.isAdded()) {
            placeView(fragment, container);
            return;
        }
        container.removeAllViews();
        final Fragment added = fragment;
        added.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_START) {
                placeView(added, container);
            }
        });
        fragmentManager.beginTransaction().add(added, "f" + itemId).commitNowAllowingStateLoss();
        placeView(added, container);
    }

    /** Puts the fragment's view, once it has one, into the page's container. */
    private static void placeView(Fragment fragment, FrameLayout container) {
        View view = fragment.getView();
        if (view == null || view.getParent() == container) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.removeAllViews();
        container.addView(view);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public final void setHasStableIds(boolean hasStableIds) {
        throw new UnsupportedOperationException("Stable Ids are required for the adapter to function properly, and the adapter takes care of setting the flag.");
    }
}
