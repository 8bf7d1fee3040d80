/*
 * Supplies ViewPager2 pages. Position 1 is a BackgroundWallFragment and every other position is an
 * AvatarCaseFragment. Every page gets the same args bundle. The page count is the size of items;
 * its contents are not read.
 */
package avatar.picker;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.syvinex.wall.AvatarCaseFragment;
import app.syvinex.wall.BackgroundWallFragment;

import java.util.ArrayList;

/**
 * 分类页Adapter
 */
public final class PagerFragmentAdapter extends FragmentStateAdapter {

    public Bundle args;
    public ArrayList items;

    public PagerFragmentAdapter(FragmentManager fragmentManager, Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Fragment createFragment(int position) {
        Fragment fragment;
        if (position == 1) {
            fragment = new BackgroundWallFragment();
        } else {
            fragment = new AvatarCaseFragment();
        }
        // All pages share one Bundle instance. A null args leaves the fragment without arguments.
        fragment.setArguments(args);
        return fragment;
    }
}
