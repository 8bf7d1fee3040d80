/*
 * Feeds a list of strings to an Android list widget, inflating one option_item row per entry and
 * recycling rows through a ViewHolder kept in each view's tag. The flag given at construction
 * picks one look for every row. When it is set, a relative layout is shown, the text goes into the
 * main text view, and the row image gets a click listener. Otherwise the text goes into a second
 * text view that is made visible.
 */
package com.evmerel.account.utils;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmerel.account.R;

import java.util.ArrayList;

public class OptionsAdapter extends BaseAdapter {

    private ArrayList<String> mList = new ArrayList<String>();
    private Activity mActivity = null;
    private boolean mShowdel;

    /**
     * The list is kept by reference rather than copied, so changes made to it show after
     * notifyDataSetChanged; a null showdel throws NullPointerException on unboxing.
     */
    public OptionsAdapter(Activity activity, ArrayList<String> list, Boolean showdel) {
        this.mActivity = activity;
        this.mList = list;
        this.mShowdel = showdel;


    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int arg0) {
        return mList.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // The position doubles as the id, so ids stay stable only while the list order is
        // unchanged.
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means no recycled row is available, so a new one is inflated and its
        // child views are cached in a holder stored as the tag; otherwise the holder comes from
        // the tag, and findViewById is skipped.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflating with a null parent means the root's layout params from XML are not
            // applied.
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.option_item, null);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.item_text);
            viewHolder.textViewpicture = (TextView) convertView.findViewById(R.id.item_text_picture);
            viewHolder.mLinearLayout = (LinearLayout) convertView.findViewById(R.id.option_item_layout);
            viewHolder.optionitemlayout = (RelativeLayout) convertView.findViewById(R.id.option_list_item_layout);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.delImage);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Log.i("OptionsAdapter", "OptionsAdapter" + mList.get(position));
        if (mShowdel) {
            viewHolder.optionitemlayout.setVisibility(View.VISIBLE);
            viewHolder.textView.setText(mList.get(position));
            viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

        } else {
            Log.i("OptionsAdapter", "OptionsAdapter" + mList.get(position));
            viewHolder.textViewpicture.setVisibility(View.VISIBLE);
            viewHolder.textViewpicture.setText(mList.get(position));
        }

        return convertView;
    }

    class ViewHolder {
        TextView textView;
        TextView textViewpicture;
        ImageView imageView;

        LinearLayout mLinearLayout;
        RelativeLayout optionitemlayout;
    }


}
