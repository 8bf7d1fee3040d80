/*
 * Backs a ListView of a student's verification details as five fixed rows: school, education,
 * enrollment status, intake and expected leaving time. setStudentInfo rebuilds these rows from a
 * StudentInfoBean and one edit flag, then notifies the list. getView reuses row views through a
 * StudentInfoViewHolder kept in the view's tag. In edit mode a row shows an arrow and a tip, which
 * is the current text or a prompt. Otherwise it shows plain text.
 */
package avatar.picker;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.feature.info.bean.StudentInfoBean;
import com.evmerel.account.feature.info.bean.StudentInfoItem;

import java.util.ArrayList;

/**
 * 学生身份认证 ListView Adapter
 */
public final class StudentInfoAdapter extends BaseAdapter {
    /**
     * Null until the first setStudentInfo call. getCount treats null as empty, and getItem and
     * getView read it only for positions getCount allows.
     */
    public ArrayList<StudentInfoItem> items;
    /**
     * Edit flag from the last setStudentInfo call. It is copied into each row as rows are built,
     * so changing it later doesn't affect existing rows.
     */
    public boolean status;

    public final void setStudentInfo(StudentInfoBean infoBean, boolean isSelect) {
        status = isSelect;
        ArrayList list;
        // A null bean leaves the list empty after clearing, so the ListView shows no rows.
        if (infoBean == null) {
            list = null;
        } else {
            list = new ArrayList();
            StudentInfoItem infoItem = new StudentInfoItem();
            // Rows get item types 4 to 8 in build order. getView does not read these types.
            infoItem.mItemType = 4;
            infoItem.mKey = "学校";
            infoItem.mIsEditStatus = status;
            infoItem.mText = infoBean.getSchool();
            list.add(infoItem);
            StudentInfoItem educationItem = new StudentInfoItem();
            educationItem.mItemType = 5;
            educationItem.mKey = "学历";
            educationItem.mIsEditStatus = status;
            educationItem.mText = infoBean.getEducationText();
            list.add(educationItem);
            StudentInfoItem enrollmentItem = new StudentInfoItem();
            enrollmentItem.mItemType = 6;
            enrollmentItem.mKey = "学籍状态";
            enrollmentItem.mIsEditStatus = status;
            enrollmentItem.mText = infoBean.getStatusText();
            list.add(enrollmentItem);
            StudentInfoItem enrollItem = new StudentInfoItem();
            enrollItem.mItemType = 7;
            enrollItem.mKey = "入学时间";
            enrollItem.mIsEditStatus = status;
            enrollItem.mText = infoBean.getIntake();
            list.add(enrollItem);
            StudentInfoItem departItem = new StudentInfoItem();
            departItem.mItemType = 8;
            departItem.mKey = "预计离校时间";
            departItem.mIsEditStatus = status;
            departItem.mText = infoBean.getDepart();
            list.add(departItem);
        }
        // The existing list is cleared and reused rather than replaced.
        if (items == null) {
            items = new ArrayList<>();
        } else {
            items.clear();
        }
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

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
        // Ids are just positions, so they don't follow a row across rebuilds.
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup  parent) {
        View rootView;
        StudentInfoViewHolder holder;
        // A new row is inflated only when no recycled view is offered. Its holder is stored as the
        // tag and read back when the view is reused.
        if (convertView == null) {
            rootView = androidx.emoji2.text.InflateTextHelpers.inflate(parent, R.layout.listview_student_info, parent, false);
            holder = new StudentInfoViewHolder();
            holder.titleView = rootView.findViewById(R.id.item_title);
            holder.contentView = rootView.findViewById(R.id.item_content);
            holder.tipsView = rootView.findViewById(R.id.item_tips);
            holder.arrowView = rootView.findViewById(R.id.item_arrow);
            rootView.setTag(holder);
        } else {
            rootView = convertView;
            holder = (StudentInfoViewHolder) convertView.getTag();
        }
        StudentInfoItem item = items.get(position);
        holder.titleView.setText(item.mKey);
        boolean editStatus = item.mIsEditStatus;
        TextView studentTipsView = holder.tipsView;
        ImageView studentArrowView = holder.arrowView;
        // In edit mode, content is cleared and the arrow and tip are shown. Existing text appears
        // in the tip in text_color_6D717F. If the text is empty, the tip shows "请选择" plus the key
        // in colorPrimary_ROM13, so an empty school row reads "请选择学校".
        if (editStatus) {
            holder.contentView.setText("");
            studentArrowView.setVisibility(View.VISIBLE);
            studentTipsView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(item.mText)) {
                studentTipsView.setText(item.mText);
                studentTipsView.setTextColor(compat.ContextHelper.ColorResolver.getColor(parent.getContext(), R.color.text_color_6D717F));
            } else {
                studentTipsView.setText("请选择" + item.mKey);
                studentTipsView.setTextColor(compat.ContextHelper.ColorResolver.getColor(parent.getContext(), R.color.colorPrimary_ROM13));
            }
        } else {
            // In read mode, contentView shows the text and the tip and arrow are hidden, so
            // recycled rows don't keep them.
            holder.contentView.setText(item.mText);
            studentArrowView.setVisibility(View.GONE);
            studentTipsView.setVisibility(View.GONE);
        }
        return rootView;
    }

    public static final class StudentInfoViewHolder {
        public TextView titleView;
        public TextView contentView;
        public TextView tipsView;
        public ImageView arrowView;
    }
}
