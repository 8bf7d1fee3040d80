/*
 * Shows the personal data screen as a RecyclerView of mixed sections: base info, safety info,
 * device info, titles and dividers. getItemViewType asks each ListItem for its type through
 * typeFactory. The result is a layout resource id, which onCreateViewHolder inflates and matches
 * to choose the holder class and cache child views. onBindViewHolder only passes the entry to the
 * holder's bindData. typeFactory, items and presenter are public fields the caller sets. Only the
 * base-info holder receives presenter, and it copies it when created.
 */
package avatar.picker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evmerel.account.R;
import com.evmerel.account.base.data.config.ByteArrayUtilsKt;
import com.evmerel.account.base.widget.CircleImageView;
import com.evmerel.account.feature.info.presenter.PersonalDataPresenter;
import com.torviria.widget.listitem.VListContent;
import viewholder.BaseViewHolder;
import listitem.ListItem;
import app.switchui.CommonUtils;
import personalinfo.DeviceInfoViewHolder;
import personalinfo.DeviceManageClickListener;
import personalinfo.DividerViewHolder;
import personalinfo.PersonalBaseInfoViewHolder;
import personalinfo.PersonalDataTitleViewHolder;
import personalinfo.PersonalDataTypeFactory;
import personalinfo.SafeInfoViewHolder;

import java.util.ArrayList;

public final class PersonalDataListAdapter extends RecyclerView.Adapter {

    /**
     * getItemViewType passes this to each item's type(), so it must be set before items are shown.
     */
    public PersonalDataTypeFactory typeFactory;
    public ArrayList items;
    public PersonalDataPresenter presenter;

    /**
     * 返回数据集的个数
     */
    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * 获取指定位置的ViewType
     */
    @Override
    public int getItemViewType(final int position) {
        ListItem data = null;
        if (items != null && items.size() > 0) {
            data = (ListItem) items.get(position);
        }
        // A null entry gives type -1.
        return data != null ? data.type(typeFactory) : -1;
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
        ByteArrayUtilsKt.logPrefixedInt(position, "---onBindViewHolder: ----position is:", "PersonalDataListAdapter");
        if (items != null && items.size() > 0) {
            ListItem visitable = (ListItem) items.get(position);
            if (visitable != null) {
                viewHolder.bindData(items.get(position));
            }
        }
    }

    /**
     * 创建ViewHolder
     *
     * @param parent    父容器
     * @param viewType  ViewHolder类型
     * @return ViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CommonUtils.logByMode("PersonalDataListAdapter", "---onCreateViewHolder: ----");
        // Stays null when viewType matches none of the five layouts checked below.
        BaseViewHolder viewHolder = null;
        // The row is inflated before the type is matched, using the parent for layout params
        // without attaching it.
        View rootView = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        // The base-info row caches the avatar, nickname and birthday items and gets the shared
        // presenter.
        if (viewType == R.layout.personal_data_base_info) {
            PersonalBaseInfoViewHolder baseInfoViewHolder = new PersonalBaseInfoViewHolder(rootView);
            baseInfoViewHolder.presenter = presenter;
            baseInfoViewHolder.avatarItem = (VListContent) rootView.findViewById(R.id.privacy_avatar_item);
            // privacy_personal_avatar_layout is inflated on its own with no parent. avatarView
            // therefore belongs to a separate view, not to rootView's hierarchy.
            View photoView = LayoutInflater.from(rootView.getContext()).inflate(
                    R.layout.privacy_personal_avatar_layout, null, false);
            baseInfoViewHolder.avatarView = (CircleImageView) photoView.findViewById(R.id.small_avatar);
            baseInfoViewHolder.infoItemOne = (VListContent) rootView.findViewById(R.id.privacy_nickname_item);
            baseInfoViewHolder.infoItemTwo = (VListContent) rootView.findViewById(R.id.privacy_birthday_item);
            baseInfoViewHolder.infoItemOne.setSelectable(false);
            baseInfoViewHolder.infoItemTwo.setSelectable(false);
            viewHolder = baseInfoViewHolder;
        } else if (viewType == R.layout.personal_data_safe_info) {
            SafeInfoViewHolder safeInfoViewHolder = new SafeInfoViewHolder(rootView);
            viewHolder = safeInfoViewHolder;
            safeInfoViewHolder.safeItemOne = (VListContent) rootView.findViewById(R.id.privacy_vivo_id_item);
            safeInfoViewHolder.safeItemTwo = (VListContent) rootView.findViewById(R.id.privacy_phone_item);
            safeInfoViewHolder.safeItemThree = (VListContent) rootView.findViewById(R.id.privacy_email_item);
            safeInfoViewHolder.safeItemFour = (VListContent) rootView.findViewById(R.id.privacy_real_name_item);
            safeInfoViewHolder.safeItemOne.setSelectable(false);
            safeInfoViewHolder.safeItemTwo.setSelectable(false);
            safeInfoViewHolder.safeItemThree.setSelectable(false);
            safeInfoViewHolder.safeItemFour.setSelectable(false);
        } else if (viewType == R.layout.personal_data_device_info) {
            DeviceInfoViewHolder deviceInfoViewHolder = new DeviceInfoViewHolder(rootView);
            viewHolder = deviceInfoViewHolder;
            deviceInfoViewHolder.deviceInfoItem = (VListContent) rootView.findViewById(R.id.privacy_device_info_item);
            // Each device row gets its own DeviceManageClickListener, attached once when the
            // holder is created.
            deviceInfoViewHolder.deviceInfoItem.setOnClickListener(new DeviceManageClickListener());
        } else if (viewType == R.layout.personal_data_title) {
            PersonalDataTitleViewHolder dataTitleViewHolder = new PersonalDataTitleViewHolder(rootView);
            viewHolder = dataTitleViewHolder;
            TextView titleView = (TextView) rootView.findViewById(R.id.title);
            dataTitleViewHolder.titleView = titleView;
            // The padding reset is skipped when the title layout has no R.id.title view.
            if (titleView != null) {
                titleView.setPadding(0, 0, 0, 0);
            }
        } else if (viewType == R.layout.personal_data_divider) {
            viewHolder = new DividerViewHolder(rootView);
        }
        CommonUtils.logByMode("PersonalDataViewHolderTypeFactory", "onCreateViewHolder: viewHolder is: " + viewHolder);
        return viewHolder;
    }
}
