/*
 * Builds the rows of a feature list in code: each row is a vertical LinearLayout with a name
 * TextView over an introduction TextView, and a recycled convertView is reused. getCount treats a
 * null list as empty, while getItem and getView index items directly.
 */
package ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.tipssdk.data.bean.Function;

import java.util.ArrayList;

/**
 * The rows of the tips new-features dialog: each feature's name over its introduction.
 */
public class FeaturesAdapter extends BaseAdapter {
    public ArrayList<Function> items;

    @Override
    public int getCount() {
        // A null items list counts as zero rows, so the list shows nothing until items is set.
        return items == null ? 0 : items.size();
    }

    @Override
    public Function getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.VERTICAL);
            // 16 dp in pixels: at density 2.0 that is 32 px at the sides and 16 px at top and
            // bottom.
            int padding = (int) (16 * parent.getResources().getDisplayMetrics().density);
            row.setPadding(padding, padding / 2, padding, padding / 2);
            TextView name = new TextView(parent.getContext());
            name.setTextAppearance(android.R.style.TextAppearance_Medium);
            row.addView(name);
            TextView introduction = new TextView(parent.getContext());
            row.addView(introduction);
        }
        // Child 0 is the name and child 1 the introduction, in the order added above, and a
        // recycled row keeps that order.
        Function function = getItem(position);
        ((TextView) row.getChildAt(0)).setText(function.getFunName());
        ((TextView) row.getChildAt(1)).setText(function.getFunIntroduction());
        return row;
    }
}
