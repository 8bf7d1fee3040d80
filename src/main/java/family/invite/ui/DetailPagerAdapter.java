/*
 * Supplies a ViewPager2 with exactly two fragment pages, MyFollowFragment at position 0 and
 * FollowMeFragment at position 1, and gives both the shared arguments bundle.
 */
package family.invite.ui;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import follow.FollowMeFragment;
import follow.MyFollowFragment;

public final class DetailPagerAdapter extends FragmentStateAdapter {

    /**
     * Assigned by the owner before pages are created; the same Bundle instance goes to both
     * fragments.
     */
    public Bundle arguments;

    public DetailPagerAdapter(@NonNull FragmentManager fragmentManager,
                              @NonNull Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }

    @Override
    public int getItemCount() {
        return 2;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        Fragment fragment = switch (position) {
            case 0 -> new MyFollowFragment();
            case 1 -> new FollowMeFragment();
            // With getItemCount fixed at 2 this branch is not reached; any other position falls
            // back to the first page.
            default -> new MyFollowFragment();
        };
        fragment.setArguments(arguments);
        return fragment;
    }
}
