/*
 * Lists extra personal-info rows in a RecyclerView. Every row uses one layout and a
 * MoreInfoViewHolder that gets the shared presenter when it is created. setVisitableList replaces
 * the contents. It diffs the old list against the new one, copies the new entries into
 * mVisitableList and dispatches only the computed changes.
 */
package avatar.picker;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.evmerel.account.R;
import com.evmerel.account.feature.info.presenter.MoreInfoPresenter;
import ui.recycler.MessageDiffCallback;
import viewholder.BaseViewHolder;
import listitem.ListItem;
import app.switchui.CommonUtils;
import personalinfo.MoreInfoViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多信息列表 Adapter
 */
public final class MoreInfoAdapter extends RecyclerView.Adapter {
    /**
     * Untyped list of ListItem entries. It is null until the first setVisitableList, and
     * getItemCount treats null as empty.
     */
    public ArrayList mVisitableList;
    /**
     * Each holder copies this once at creation, so it must be set before rows are first created.
     */
    public MoreInfoPresenter mPersonalInfoPresenter;

    /**
     * 返回数据集的个数
     */
    @Override
    public int getItemCount() {
        if (mVisitableList != null) {
            return mVisitableList.size();
        }
        return 0;
    }

    /**
     * 获取指定位置的ViewType
     */
    @Override
    public int getItemViewType(int position) {
        ListItem data = null;
        if (mVisitableList != null && mVisitableList.size() > 0) {
            data = (ListItem) mVisitableList.get(position);
        }
        // A null entry gives type -1. onCreateViewHolder ignores viewType and always inflates the
        // same layout, so every type gets the same holder.
        return data != null ? data.type() : -1;
    }

    /**
     * 将数据put到ViewHolder中
     *
     * @param holder    ViewHolder对象
     * @param position  将与ViewHolder绑定的数据position
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseViewHolder viewHolder = (BaseViewHolder) holder;
        if (mVisitableList != null && mVisitableList.size() > 0) {
            ListItem visitable = (ListItem) mVisitableList.get(position);
            if (visitable != null) {
                viewHolder.bindData(visitable);
            }
        }
    }

    /**
     * 创建ViewHolder
     *
     * @param viewType ViewHolder类型
     * @return ViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = androidx.emoji2.text.InflateTextHelpers.inflate(parent, R.layout.more_personal_info_item, parent, false);
        MoreInfoViewHolder otherInfoHolder = new MoreInfoViewHolder(rootView);
        otherInfoHolder.presenter = mPersonalInfoPresenter;
        otherInfoHolder.titleView = (TextView) rootView.findViewById(R.id.tv_personal_info_title);
        otherInfoHolder.iconView = (ImageView) rootView.findViewById(R.id.iv_arrow);
        otherInfoHolder.summaryView = (TextView) rootView.findViewById(R.id.tv_personal_info_label);
        return otherInfoHolder;
    }

    public final void setVisitableList(List<ListItem> visitableList) {
        CommonUtils.logByMode("MoreInfoAdapter", "setVisitableList()");
        // The diff is computed while mVisitableList still holds the old rows. Clearing it first
        // would make the callback compare against an empty list.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new MessageDiffCallback(mVisitableList, visitableList));
        if (mVisitableList == null) {
            mVisitableList = new ArrayList();
        }
        // The same list object is reused. A null or empty input leaves it empty, and the diff then
        // reports every old row as removed.
        mVisitableList.clear();
        if (visitableList != null && visitableList.size() > 0) {
            mVisitableList.addAll(visitableList);
        }
        // Updates are dispatched after the copy, so RecyclerView sees the new item count when it
        // handles the events.
        diffResult.dispatchUpdatesTo(this);
    }
}
