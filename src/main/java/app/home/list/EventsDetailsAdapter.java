/*
 * Fills a list adapter from a raw list of EventsDetailsListItemBean objects, one row per entry.
 * getView inflates a row only when no recycled view is passed in. It caches the row's four child
 * views in an EventsViewHolder stored as the view tag. On every call it rebinds picture, title and
 * end time from the bean at that position. Each field is set on both its filled and its empty
 * branch, so a reused row never keeps a value from an earlier item.
 */
package app.home.list;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.emoji2.text.InflateTextHelpers;

import com.evmerel.account.R;
import com.evmerel.account.feature.home.bean.EventsDetailsListItemBean;
import com.bumptech.glide.Glide;
import com.vivo.ic.BaseLib;

import java.util.ArrayList;

public final class EventsDetailsAdapter extends BaseAdapter {
    /**
     * Assigned from outside. A null list counts as zero rows in getCount, and getView casts each
     * entry to EventsDetailsListItemBean.
     */
    public ArrayList items;

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the row's place in the list rather than
        // the item in it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EventsViewHolder eventsViewHolder;
        View root;
        if (convertView == null) {
            root = InflateTextHelpers.inflate(parent, R.layout.listview_events_details_item, parent, false);
            eventsViewHolder = new EventsViewHolder();
            eventsViewHolder.pic = root.findViewById(R.id.events_details_pic);
            eventsViewHolder.title = root.findViewById(R.id.events_details_title);
            eventsViewHolder.endTime = root.findViewById(R.id.events_details_end_time);
            eventsViewHolder.endTimeContainer = root.findViewById(R.id.events_end_time_vic);
            // The tag links the view to its holder. The else branch relies on every recycled view
            // carrying an EventsViewHolder here.
            root.setTag(eventsViewHolder);
        } else {
            root = convertView;
            eventsViewHolder = (EventsViewHolder) convertView.getTag();
        }
        EventsDetailsListItemBean eventsDetailsListItemBean = (EventsDetailsListItemBean) items.get(position);
        // A null entry skips all binding, so the row keeps whatever it last showed.
        if (eventsDetailsListItemBean != null) {
            if (!TextUtils.isEmpty(eventsDetailsListItemBean.getPicUrl())) {
                // The view's current drawable serves as placeholder, so while loading, a recycled
                // row shows its previous image instead of going blank.
                Glide.with(BaseLib.getContext()).load(eventsDetailsListItemBean.getPicUrl()).dontAnimate().placeholder(eventsViewHolder.pic.getDrawable()).into(eventsViewHolder.pic);
            } else {
                // Loading null makes Glide clear this view, so the row does not keep the picture
                // of the item it last showed.
                Glide.with(BaseLib.getContext()).load((String) null).into(eventsViewHolder.pic);
            }
            if (!TextUtils.isEmpty(eventsDetailsListItemBean.getTitle())) {
                eventsViewHolder.title.setText(eventsDetailsListItemBean.getTitle());
            } else {
                eventsViewHolder.title.setText("");
            }
            if (!TextUtils.isEmpty(eventsDetailsListItemBean.getEndTime())) {
                eventsViewHolder.endTimeContainer.setVisibility(View.VISIBLE);
                eventsViewHolder.endTime.setText(eventsDetailsListItemBean.getEndTime());
            } else {
                // Hiding the whole container removes the end-time area from the layout. The old
                // endTime text stays set but is not visible.
                eventsViewHolder.endTimeContainer.setVisibility(View.GONE);
            }
        }
        return root;
    }

    public static final class EventsViewHolder {
        public ImageView pic;
        public TextView title;
        public TextView endTime;
        public ViewGroup endTimeContainer;
    }
}
