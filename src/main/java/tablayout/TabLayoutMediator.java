package tablayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.lang.ref.WeakReference;

/**
 * Connects a {@link TabLayout} to a {@link ViewPager2} such that page selections in tabs are reflected in the page
 * displayed by the {@link ViewPager2}, and vice versa.
 *
 * <p>This class handles external changes from the {@link ViewPager2} by attaching listeners to it and updating the
 * selected tab, and it handles external changes from the {@link TabLayout} by attaching a listener to it and updating
 * the selected page.
 *
 * <p>Call {@link #attach()} to initialize. {@code attach()} must be called after the {@link ViewPager2} has an
 * adapter set.
 */
public final class TabLayoutMediator {

  public final @NonNull TabLayout tabLayout;
  public final @NonNull ViewPager2 viewPager;
  public final @NonNull TabConfigurator configurator;

  public @Nullable RecyclerView.Adapter<?> adapter;
  /**
   * Set only after the adapter check passes, so an attach that threw can be retried.
   */
  public boolean attached;

  /** Callback interface responsible for configuring a tab for its position. */
  public interface TabConfigurator {

    /**
     * Called to configure the tab given its position
     *
     * @param tab The tab to configure
     * @param position The position of the target tab, in the adapter's logical order
     */
    void configureTab(@NonNull TabLayout.Tab tab, int position);
  }

  /**
   * Creates a {@link TabLayoutMediator}.
   *
   * <p>Whenever the contents of the {@link RecyclerView.Adapter} change, the tabs are rebuilt
   * via {@link TabConfigurator#configureTab(TabLayout.Tab, int)}.
   *
   * @param tabLayout The {@link TabLayout} to attach to the {@code viewPager}
   * @param viewPager The {@link ViewPager2} to attach the {@code tabLayout} to
   * @param configurator The {@link TabConfigurator} which is responsible for binding the Tab given a position
   */
  public TabLayoutMediator(
      @NonNull TabLayout tabLayout,
      @NonNull ViewPager2 viewPager,
      @NonNull TabConfigurator configurator) {
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
    this.configurator = configurator;
  }

  /**
   * Link the {@link TabLayout} and the {@link ViewPager2} together. Must be called after {@code ViewPager2} has an
   * adapter set.
   *
   * @throws IllegalStateException If {@code attach()} is called a second time, or the {@code ViewPager2} has no
   * adapter
   */
  public void attach() {
    if (attached) {
      throw new IllegalStateException("TabLayoutMediator is already attached");
    }

    // The adapter is captured once. A later adapter swap on the pager is not followed.
    adapter = viewPager.getAdapter();
    if (adapter == null) {
      throw new IllegalStateException(
          "TabLayoutMediator attached before ViewPager2 has an "
              + "adapter");
    }

    attached = true;

    // Add our custom OnPageChangeCallback to the ViewPager
    viewPager.registerOnPageChangeCallback(new PageChangeListener(tabLayout));

    // Now we'll add a tab selected listener to set ViewPager's current item
    tabLayout.addOnTabSelectedListener(new ViewPagerTabSelectedListener(viewPager));

    // Register our observer on the new adapter
    PagerAdapterObserver observer = new PagerAdapterObserver();
    // Every notification from this adapter rebuilds all tabs.
    adapter.registerAdapterDataObserver(observer);

    // Finally let's update the TabLayout to the ViewPager's current item
    updateTabs();
    // Tabs must exist before this call, which is why updateTabs runs first.
    tabLayout.setScrollPosition(viewPager.getCurrentItem(), 0f, true, true);
  }

  public void updateTabs() {
    // This is a full rebuild: every tab is dropped and one tab is recreated per adapter item, so
    // nothing from earlier tabs survives.
    tabLayout.removeAllTabs();

    if (adapter != null) {
      int adapterCount = adapter.getItemCount();
      for (int i = 0; i < adapterCount; i++) {
        TabLayout.Tab tab = tabLayout.createTab();
        configurator.configureTab(tab, i);
        tabLayout.addTabInternal(tab, false);
      }
      // Make sure we reflect the currently set ViewPager item
      if (adapterCount > 0) {
        int lastItem = tabLayout.getTabCount() - 1;
        // The current item is clamped to the last tab, so a pager at item 5 with three items
        // selects tab 2. With zero items, no tab is selected.
        int currItem = Math.min(viewPager.getCurrentItem(), lastItem);
        if (currItem != tabLayout.getSelectedTabPosition()) {
          // The layout's pending-click flag is passed through as the second argument.
          tabLayout.selectTab(tabLayout.getTabAt(currItem),tabLayout.mTabClickPending);
        }
      }
    }
  }

  /**
   * Holds the TabLayout weakly so the pager's callback does not keep the layout alive. Each
   * callback does nothing once the layout is gone.
   */
  public static final class PageChangeListener extends ViewPager2.OnPageChangeCallback {
    public final @NonNull WeakReference<TabLayout> tabLayoutRef;
    public int scrollState;
    public int previousScrollState;

    public PageChangeListener(TabLayout tabLayout) {
      tabLayoutRef = new WeakReference<>(tabLayout);
      scrollState = ViewPager2.SCROLL_STATE_IDLE;
      previousScrollState = ViewPager2.SCROLL_STATE_IDLE;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
      TabLayout tabLayout = tabLayoutRef.get();
      if (tabLayout != null) {
        tabLayout.setScrollState(state);
      }
      // The previous state shifts before the new one is stored, so the other callbacks can tell
      // how settling began.
      previousScrollState = scrollState;
      scrollState = state;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      TabLayout tabLayout = tabLayoutRef.get();
      if (tabLayout != null) {
        // Only update the text selection if we're not settling, or we are settling after
        // being dragged
        boolean updateSelectionTabText =
            scrollState != ViewPager2.SCROLL_STATE_SETTLING
                || previousScrollState == ViewPager2.SCROLL_STATE_DRAGGING;
        // Update the indicator if we're not settling after being idle.
        boolean updateIndicator =
            !(scrollState == ViewPager2.SCROLL_STATE_SETTLING
                && previousScrollState == ViewPager2.SCROLL_STATE_IDLE);
        // When settling straight from idle, the text selection follows the scroll but the
        // indicator does not. When settling after a drag, both follow.
        tabLayout.setScrollPosition(position, positionOffset, updateSelectionTabText, updateIndicator);
      }
    }

    @Override
    public void onPageSelected(int position) {
      TabLayout tabLayout = tabLayoutRef.get();
      // A page at or beyond the tab count is ignored, as is a page that is already selected.
      if (tabLayout != null
          && tabLayout.getSelectedTabPosition() != position
          && position < tabLayout.getTabCount()) {
        // Select the tab, updating the indicator only when idle or settling after being idle.
        boolean updateIndicator =
            scrollState == ViewPager2.SCROLL_STATE_IDLE
                || (scrollState == ViewPager2.SCROLL_STATE_SETTLING
                    && previousScrollState == ViewPager2.SCROLL_STATE_IDLE);
        // After a drag, the indicator is left to the scroll updates and only the selection changes
        // here.
        tabLayout.selectTab(tabLayout.getTabAt(position), updateIndicator);
      }
    }
  }

  public static final class ViewPagerTabSelectedListener implements TabLayout.DeprecatedOnTabSelectedListener {
    public final @NonNull ViewPager2 viewPager;

    public ViewPagerTabSelectedListener(ViewPager2 viewPager) {
      this.viewPager = viewPager;
    }

    @Override
    public void onTabReselected(final TabLayout.Tab tab) {
      // No-op
    }

    /**
     * b sends the tab's stored position to the pager with true as the second argument; a does
     * nothing.
     */
    @Override
    public void onTabSelected(@NonNull TabLayout.Tab tab) {
      int position = tab.mPosition;
      viewPager.setCurrentItem(position, true);
    }
  }

  /**
   * Inner, not static, so it can call updateTabs. Every notification, whatever its range, triggers
   * a full rebuild.
   */
  public final class PagerAdapterObserver extends RecyclerView.AdapterDataObserver {
    @Override
    public void onChanged() {
      updateTabs();
    }

    public void b() {
      updateTabs();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
      updateTabs();
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
      updateTabs();
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
      updateTabs();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
      updateTabs();
    }
  }
}
