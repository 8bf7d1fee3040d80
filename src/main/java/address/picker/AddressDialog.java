/*
 * Bottom-sheet dialog for picking an address over three levels, each with a tab and its own list.
 * bindAddressData parses the JSON into the view model's dataSet, pads the preselected names to
 * three, walks the nested item groups and calls updateTab for each level, making the first
 * unfinished level current, then shows the dialog. updateTab lazily builds three tabs and one
 * RecyclerView per level, kept in tabHolders and recyclerViews by level, and shows only the
 * current list, whose data feeds the alphabet index. syncTabWithScroll and scrollVisibleListTo
 * keep that index and the visible list in step.
 */
package address.picker;

import androidx.core.content.res.ResourcesCompat;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Pair;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evmerel.account.R;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.address.VAddressManager;
import com.torviria.widget.address.dialog.model.AddressViewModel;
import com.torviria.widget.address.dialog.uilayer.VAddressIndex;

import app.address.AddressSelection;
import app.parser.AddressJsonParser;
import com.torviria.widget.sheet.VBottomSheetDialog;
import app.tree.Item;
import app.tree.ItemIndex;

import indexbar.IndexBarThumbSelector;
import indexbar.ThumbToastView;
import indexbar.ToastPopup;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import com.vivo.ic.VLog;

/**
 * Registered as the index bar's slide listener in the constructor and as the theme-color callback
 * in bindAddressData.
 */
public final class AddressDialog extends VBottomSheetDialog
        implements IndexBarThumbSelector.SlideListener, VThemeIconUtils.ISystemColorRom14 {

    public final VAddressManager.Style styleProvider;

    /**
     * Per level, the list and its adapter; filled by getOrCreateAdapter and read by updateTab and
     * scrollVisibleListTo.
     */
    public final SparseArray<Pair<RecyclerView, AddressIndexSource>> recyclerViews = new SparseArray<>();
    /**
     * The three tab views by level, created on the first updateTab call.
     */
    public final SparseArray<TabHolder> tabHolders = new SparseArray<>();
    public final LinearLayout tabLayout;
    public final View dividerView;
    public final LinearLayout contentLayout;
    public final VAddressIndex indexView;
    public final AddressViewModel viewModel;
    public final VAddressManager.OnAddressSelectedListener listener;

    public AddressDialog(FragmentActivity activity, VAddressManager.Style styleProvider, VAddressManager.OnAddressSelectedListener listener) {
        super(activity);
        this.styleProvider = styleProvider;
        // The view model gets the application context and this dialog.
        viewModel = new AddressViewModel(activity.getApplicationContext(), this);
        this.listener = listener;

        View view = LayoutInflater.from(getContext()).inflate(R.layout.vigour_address_dialog, null);
        setContentView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        setTitle(R.string.vigour_address_choose);
        setupContent();

        //强制设置内容区域的背景色
        int backgroundColor = getContext().getResources().getColor(styleProvider.builder.backgroundColor, null);
        // setupContent has made the sheet's container, so its background can be forced here.
        roundRectLayout.setBackgroundColor(backgroundColor);

        tabLayout = findViewById(R.id.tab);
        dividerView = findViewById(R.id.address_divider);
        // Three tabs of weight 1 are added later, so each takes a third of the row.
        tabLayout.setWeightSum(3);

        contentLayout = findViewById(R.id.address_content);
        indexView = findViewById(R.id.toast);
        indexView.setEnableAutoSwitchMode(true);
        // Slides on the index bar report back to this dialog.
        indexView.setSlideListener(this);
    }

    /**
     * Fills the dialog from JSON address data and an optional preselection, then shows it; address
     * holds names from the top level down.
     */
    public final void bindAddressData(String addressData, String[] address) {
        if (address == null || TextUtils.isEmpty(address[0])) {
            // Tabs start hidden without a first-level name; updateTab reveals them once a real
            // name arrives.
            tabLayout.setVisibility(View.GONE);
        }
        VAddressManager.Builder builder = styleProvider.builder;
        VThemeIconUtils.setSystemColorOS4(getContext(), builder.followSystemColor, this);
        if (builder.selectedIndex != -1) {
            indexView.setToastBgColor(builder.selectedIndex);
        }
        if (builder.maxHeight != -1) {
            indexView.setTextColor(getContext().getResources().getColor(builder.maxHeight, null));
        }
        if (builder.minHeight != -1) {
            indexView.setActiveColor(getContext().getResources().getColor(builder.minHeight, null));
        }
        indexView.setFollowColor(builder.followSystemColor);

        //解析地址数据
        ItemIndex dataSet = viewModel.dataSet;
        ArrayMap<String, List<Item>> addressMap;
        // A top-level value that is not an object, or a parse error, leaves itemGroups null.
        try {
            Object json = new JSONTokener(addressData).nextValue();
            if (json instanceof JSONObject) {
                addressMap = AddressJsonParser.parse((JSONObject) json);
            } else {
                addressMap = null;
            }
        } catch (JSONException e) {
            VLog.e("AddressSourceBase", "bindDataFromJson error", e);
            addressMap = null;
        }
        dataSet.itemGroups = addressMap;
        Context context = viewModel.context;
        context.getResources().getInteger(R.integer.address_hot_line_num);
        // With groupKeys null, getOrCreateAdapter finds no hot keys and gives level 0 a plain
        // AddressListAdapter.
        dataSet.groupKeys = null;

        //补齐为3级的已选地址
        AddressSelection selection = viewModel.picker;
        AddressViewModel selectionModel = selection.viewModel;
        String[] selectedNames;
        // Pads to three levels: {"A","B"} becomes {"A","B",null} and null becomes three nulls; an
        // array longer than three falls to the last branch, so its names are dropped.
        if (address != null && address.length == 3) {
            selectedNames = address.clone();
        } else if (address != null && address.length < 3) {
            selectedNames = new String[3];
            System.arraycopy(address.clone(), 0, selectedNames, 0, address.length);
        } else {
            selectedNames = new String[3];
        }
        selection.items = selectedNames;

        ArrayMap<String, List<Item>> rootMap = selectionModel.dataSet.itemGroups;
        // Missing data becomes an empty map so the first lookup has a map to search.
        ArrayMap<String, List<Item>> levelMap = rootMap == null ? new ArrayMap<>() : rootMap;
        boolean currentFound = false;
        // Each pass looks up the level's name in levelMap and takes that item's child groups as
        // the next level's data, which may be null.
        for (int level = 0; level < selection.items.length; level++) {
            String name = selection.items[level];
            if (TextUtils.isEmpty(name)) {
                name = "";
            }
            ArrayMap<String, List<Item>> childMap;
            if (level <= selection.items.length) {
                Item item = ItemIndex.findItemByName(name, levelMap);
                childMap = item != null ? item.getItemGroups() : null;
            } else {
                childMap = null;
            }
            AddressDialog dialog = selection.presenter;
            if (!currentFound) {
                // A level counts as finished when it has a name, is not the last level and its
                // item has children; its tab is shown unselected. Example: with {"A","B",null} and
                // A and B both having children, levels 0 and 1 finish and level 2 becomes current,
                // labelled with the please-choose text.
                if (!"".equals(name) && level != selection.items.length - 1
                        && childMap != null && !childMap.isEmpty()) {
                    dialog.updateTab(level, name, false, levelMap, true);
                } else {
                    //第一个未选完的层级作为当前选中的Tab
                    String tabName = TextUtils.isEmpty(name) ? context.getString(R.string.vigour_please_choose) : name;
                    selection.selectedIndex = level;
                    dialog.updateTab(level, tabName, true, levelMap, true);
                    currentFound = true;
                }
            } else {
                // Levels after the current one still get their given name; an empty one hides the
                // tab in updateTab.
                dialog.updateTab(level, name, false, levelMap, true);
            }
            levelMap = childMap;
        }
        // Shows only after every level's tab and list is prepared.
        super.show();
    }

    /**
     * 更新Tab信息
     *
     * @param itemLevel         Tab所在的层级
     * @param textLevel         Tab显示的文本
     * @param isCurrentSelected 是否为当前选中的Tab
     * @param data              该层级的数据
     * @param refreshData       是否强制刷新列表数据
     */
    public final void updateTab(int itemLevel, String textLevel, boolean isCurrentSelected,
                                ArrayMap<String, List<Item>> data, boolean refreshData) {
        String confirmedName = textLevel;
        // The three tabs are built once, on the first call; later calls only refresh the indicator
        // backgrounds.
        if (tabHolders.size() == 0) {
            //如果Tab不存在，先初始化Tabs（3个）
            int paddingBottom = getContext().getResources().getDimensionPixelSize(R.dimen.vigour_address_item_top_bottom_padding);
            for (int index = 0; index < 3; index++) {
                final TabHolder holder = new TabHolder();
                RelativeLayout tab = new RelativeLayout(getContext());
                holder.container = tab;
                // Each tab's click listener carries its level index.
                tab.setOnClickListener(new TabClickListener(this, index));
                TextView text = new TextView(getContext());
                holder.label = text;
                text.setId(View.generateViewId());
                VReflectionUtils.setNightMode(text, 0);
                text.setSingleLine();
                text.setEllipsize(TextUtils.TruncateAt.END);
                text.setClickable(false);
                //初始化Tabs的文本颜色
                text.setTextColor(ResourcesCompat.getColor(getContext().getResources(), styleProvider.builder.tabTextColor, null));
                RelativeLayout.LayoutParams textParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                tab.setPadding(0, 0, 0, paddingBottom);
                tab.addView(text, textParam);

                //初始化标签背景
                View view = new View(getContext());
                view.setBackground(styleProvider.getTabBackground(getContext()));
                holder.divider = view;
                RelativeLayout.LayoutParams backgroundParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        getContext().getResources().getDimensionPixelSize(R.dimen.vigour_address_tab_layer_bottom));
                // The indicator sits under the label and spans exactly the label's width.
                backgroundParam.addRule(RelativeLayout.BELOW, text.getId());
                backgroundParam.addRule(RelativeLayout.ALIGN_START, text.getId());
                backgroundParam.addRule(RelativeLayout.ALIGN_END, text.getId());
                tab.addView(view, backgroundParam);
                tabHolders.put(index, holder);
                final LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                param.weight = 1;
                tabLayout.addView(tab, param);
            }
        } else {
            //Tab已存在时，重新设置标签背景
            for (int i = 0; i < tabHolders.size(); i++) {
                // Fetches the tab background again for existing tabs so they pick up the current
                // style.
                tabHolders.get(i).divider.setBackground(styleProvider.getTabBackground(getContext()));
            }
        }

        // Levels outside 0 to 2 have no holder and change nothing.
        TabHolder holder = tabHolders.get(itemLevel);
        if (holder == null) {
            return;
        }
        // The hidden tab row appears once a real name, not the please-choose text, is set.
        if (tabLayout.getVisibility() != View.VISIBLE &&
                !TextUtils.isEmpty(textLevel) && !getContext().getString(R.string.vigour_please_choose).equals(textLevel)) {
            tabLayout.setVisibility(View.VISIBLE);
        }
        // A tab with empty text is hidden and not clickable.
        holder.container.setClickable(!TextUtils.isEmpty(textLevel));
        holder.container.setVisibility(!TextUtils.isEmpty(textLevel) ? View.VISIBLE : View.GONE);
        holder.label.setText(textLevel);
        holder.container.setSelected(isCurrentSelected);
        holder.label.setTypeface(null, isCurrentSelected ? Typeface.BOLD : Typeface.NORMAL);
        Pair<RecyclerView, AddressIndexSource> value = recyclerViews.get(itemLevel);

        final RecyclerView recyclerView;
        AddressListAdapter adapter;
        // Each level's RecyclerView is created once and added to contentLayout; later calls reuse
        // it with its adapter.
        if (value == null) {
            recyclerView = new RecyclerView(getContext());
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            contentLayout.addView(recyclerView);
            adapter = getOrCreateAdapter(itemLevel, null, recyclerView);
        } else {
            recyclerView = value.first;
            adapter = getOrCreateAdapter(itemLevel, value.second, recyclerView);
        }
        // Null or empty text becomes "" so the equals check against the adapter's selectedName
        // works.
        if (TextUtils.isEmpty(textLevel)) {
            confirmedName = "";
        }
        // The list redraws when forced or when the selected name changed; only a forced refresh
        // replaces its data.
        if (refreshData || !adapter.selectedName.equals(confirmedName)) {
            if (refreshData) {
                adapter.data = data;
            }
            adapter.selectedName = confirmedName;
            adapter.notifyDataSetChanged();
        }
        // The current level drives the alphabet index, shows its list and scrolls to its selected
        // item, or to the top for the please-choose text.
        if (isCurrentSelected) {
            indexView.updateAlphabet(data);
            recyclerView.setVisibility(View.VISIBLE);
            //更新索引
            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (getContext().getString(R.string.vigour_please_choose).equals(textLevel)) {
                    layoutManager.scrollToPosition(0);
                } else {
                    layoutManager.scrollToPosition(adapter.getPositionForItemName(textLevel));
                }
                final AddressListAdapter boundAdapter = adapter;
                final RecyclerView boundRecyclerView = recyclerView;
                // Posted so the section highlight and divider are read after the new scroll
                // position has been laid out.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        syncTabWithScroll(AddressDialog.this, layoutManager, boundAdapter);
                        updateDividerVisibility(boundRecyclerView);
                    }
                });
            }
        } else {
            // Lists of non-current levels are hidden.
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the adapter for a level, reusing the one passed in when its exact class fits,
     * otherwise building a new one with a fresh layout manager and scroll listener and storing it
     * in recyclerViews. Level 0 uses HotAddressAdapter when dataSet.groupKeys is non-empty and
     * AddressListAdapter otherwise; other levels always use AddressListAdapter.
     */
    public final AddressListAdapter getOrCreateAdapter(int level, AddressIndexSource adapter, RecyclerView listView) {
        if (level == 0) {
            String[] hotAddresses = viewModel.dataSet.groupKeys;
            // getClass().equals matches exact types, so at level 0 a HotAddressAdapter is not
            // reused once groupKeys is empty; it falls through and a plain adapter replaces it.
            if ((hotAddresses == null ? 0 : hotAddresses.length) != 0 &&
                    adapter != null && adapter.getClass().equals(HotAddressAdapter.class)) {
                return (HotAddressAdapter) adapter;
            }
            hotAddresses = viewModel.dataSet.groupKeys;
            if ((hotAddresses == null ? 0 : hotAddresses.length) == 0 &&
                    adapter != null && adapter.getClass().equals(AddressListAdapter.class)) {
                return (AddressListAdapter) adapter;
            }
            hotAddresses = viewModel.dataSet.groupKeys;
            if ((hotAddresses == null ? 0 : hotAddresses.length) != 0) {
                final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                listView.setLayoutManager(layoutManager);
                final HotAddressAdapter hotAddressAdapter = new HotAddressAdapter(getContext(), level, viewModel, styleProvider);
                listView.setAdapter(hotAddressAdapter);
                recyclerViews.put(level, new Pair<>(listView, hotAddressAdapter));
                // Clearing first leaves exactly one TabScrollListener on the list even when it is
                // reused.
                listView.clearOnScrollListeners();
                TabScrollListener orientationChangeListener = new TabScrollListener(this, layoutManager, hotAddressAdapter);
                listView.addOnScrollListener(orientationChangeListener);
                return hotAddressAdapter;
            }
        }

        // Other levels, and level 0 without hot keys, reuse a plain adapter as is.
        if (adapter != null && adapter.getClass().equals(AddressListAdapter.class)) {
            return (AddressListAdapter) adapter;
        }

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        listView.setLayoutManager(layoutManager);
        final AddressListAdapter tabAdapter = new AddressListAdapter(getContext(), level, viewModel, styleProvider);
        listView.setAdapter(tabAdapter);
        recyclerViews.put(level, new Pair<>(listView, tabAdapter));
        listView.clearOnScrollListeners();
        TabScrollListener orientationChangeListener = new TabScrollListener(this, layoutManager, tabAdapter);
        listView.addOnScrollListener(orientationChangeListener);
        return tabAdapter;
    }

    /**
     * Highlights on the index the section of the first visible row; a negative section leaves the
     * highlight unchanged.
     */
    public static void syncTabWithScroll(AddressDialog dialog, LinearLayoutManager layoutManager, AddressIndexSource adapter) {
        final int firstPosition = layoutManager.findFirstVisibleItemPosition();
        final int sectionForPosition = adapter.getSectionForPosition(firstPosition);
        if (sectionForPosition >= 0) {
            dialog.indexView.setActivePostion(sectionForPosition);
        }
    }

    // 如果listview不能向上滑动了，将分割线隐藏。
    public final void updateDividerVisibility(RecyclerView listView) {
        // canScrollVertically(-1) is false at the top of the list; INVISIBLE keeps the divider's
        // space in the layout.
        if (!listView.canScrollVertically(-1)) {
            dividerView.setVisibility(View.INVISIBLE);
        } else {
            dividerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Scrolls the first visible list, checked by level from 0, to the start of the given section
     * and stops there; nothing moves if no list is visible.
     */
    public final void scrollVisibleListTo(int position) {
        for (int i = 0; i < recyclerViews.size(); i++) {
            Pair<RecyclerView, AddressIndexSource> value = recyclerViews.get(i);
            if (value != null && value.first != null && value.second != null && value.first.getVisibility() == View.VISIBLE) {
                if (value.first.getLayoutManager() instanceof LinearLayoutManager) {
                    LinearLayoutManager manager = (LinearLayoutManager) value.first.getLayoutManager();
                    manager.scrollToPosition(value.second.getOffsetForSection(position));
                }
                return;
            }
        }
    }

    @Override
    public final void setSystemColorNightModeRom14(int[] colors) {
        // Night mode takes the color at index 1, so the array needs at least two entries.
        if (colors == null || colors.length <= 1) {
            return;
        }
        int color = colors[1];
        styleProvider.setThemeColor(color);
    }

    @Override
    public final void setSystemColorByDayModeRom14(int[] colors) {
        // Day mode takes index 2 and needs at least three entries.
        if (colors == null || colors.length <= 2) {
            return;
        }
        int color = colors[2];
        styleProvider.setThemeColor(color);
    }

    @Override
    public final void setViewDefaultColor() {
        // Falls back to the theme's main color.
        int color = VThemeIconUtils.getThemeMainColor(getContext());
        styleProvider.setThemeColor(color);
    }

    @Override
    public final void setSystemColorRom13AndLess(float v) {
        int baseColor = VThemeIconUtils.getSystemPrimaryColor();
        // -1 means no system color, and the current theme color is kept.
        if (baseColor == -1) {
            return;
        }
        styleProvider.setThemeColor(baseColor);
    }

    @Override
    public final void cancel() {
        super.cancel();
        //取消待隐藏的提示并关闭弹出的索引提示
        ThumbToastView toastView = indexView;
        // Nothing is torn down when the toast has no delayed dismiss.
        if (toastView != null && toastView.toastDelayEnabled) {
            // Dropping the pending dismissTask keeps it from running after the dialog has closed;
            // the popup is dismissed only while it is showing.
            toastView.handler.removeCallbacks(toastView.dismissTask);
            ToastPopup toastPopup = toastView.popupManager;
            if (toastPopup.isShowing()) {
                toastPopup.popupWindow.dismiss();
            }
        }
    }

    /**
     * Views of one tab: the clickable container, its text label and the indicator drawn under the
     * label.
     */
    public static final class TabHolder {
        public RelativeLayout container;
        public TextView label;
        public View divider;
    }
}
