/*
 * Handles a tap on a background-wall item. It moves the chosen flag to the tapped entry and tells
 * the hosting BackgroundWallFragment which position was picked. It then saves the pick's SKU id
 * and large image URL in the static SelectedBcWallItem store. The adapter's items and callback are
 * shared with BackgroundWallAdapter. The holder's current adapter position is read again on each
 * click.
 */
package avatar.picker;

import android.text.TextUtils;
import android.view.View;

import com.evmerel.account.feature.info.adapter.visitable.BackgroundWallItem;
import com.evmerel.account.feature.info.bean.SelectedBcWallItem;
import app.syvinex.wall.BackgroundWallFragment;
import app.syvinex.wall.BackgroundWallFragment.BackgroundWallCallback;
import viewholder.BaseViewHolder;
import listitem.ListItem;

import java.util.ArrayList;

/**
 * 壁纸列表Item点击监听
 */
public final class BackgroundWallClickListener implements View.OnClickListener {

    public final BackgroundWallAdapter adapter;
    public final BaseViewHolder holder;

    public BackgroundWallClickListener(BackgroundWallAdapter adapter, BaseViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        final ArrayList items = adapter.items;
        if (items != null && items.size() > 0) {
            int position = holder.getAdapterPosition();
            // A negative position, such as RecyclerView.NO_POSITION (-1), means the holder is no
            // longer bound to an item, so the tap is ignored.
            if (position < 0) {
                return;
            }
            // Unchooses entries only when a different SKU was stored before. For example, if "a"
            // is stored and an item with "b" is tapped, every item with SKU "a" is set to not
            // chosen, then the tapped one is set to chosen. If nothing is stored, or the same SKU
            // is tapped, no flag is cleared.
            if (!TextUtils.isEmpty(SelectedBcWallItem.getSelectedNavItem()) && !SelectedBcWallItem.getSelectedNavItem().equals(
                    ((BackgroundWallItem) adapter.items.get(position)).getSkuId())) {
                for (ListItem options : adapter.items) {
                    if (options instanceof BackgroundWallItem) {
                        BackgroundWallItem bc = (BackgroundWallItem) options;
                        if (bc.getSkuId().equals(SelectedBcWallItem.getSelectedNavItem())) {
                            bc.setChoosen(false);
                        }
                    }
                }
            }

            ((BackgroundWallItem) adapter.items.get(position)).setChoosen(true);
            // 背景墙列表 item 列表数据
            final BackgroundWallCallback backgroundWallCallback = adapter.callback;
            final ArrayList<ListItem> wallItems = adapter.items;
            // selectItem runs while SelectedBcWallItem still holds the previous selection. The
            // store is updated only after it returns.
            BackgroundWallFragment wallFragment = backgroundWallCallback.fragment;
            wallFragment.currentPosition = position;
            wallFragment.selectItem(wallItems, position);
            BackgroundWallItem data = (BackgroundWallItem) adapter.items.get(position);
            SelectedBcWallItem.setSelectedNavItem(data.getSkuId());
            SelectedBcWallItem.setSelectedWallUrl(data.getBackgroundBigUrl());
        }
    }
}
