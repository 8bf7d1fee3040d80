/*
 * Head row of the safety check list that shows a status icon and an optional message chosen from
 * the item's title and level.
 */
package com.evmerel.account.feature.security.adapter.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmerel.account.R;
import app.ui.listeners.BasePresenter;
import account.list.item.TitledItem;
import app.switchui.CommonUtils;

public final class SafeCheckHeadViewHolder extends SafeCheckBaseViewHolder {
    public TextView statusText;
    public ImageView statusIcon;

    @Override
    public final void bindData(Object data) {
        String resultText;
        TitledItem headerItem = (TitledItem) data;
        CommonUtils.logByMode("SafeCheckHeadViewHolder", "--------bindViewData()----------");
        if (headerItem != null) {
            String title = headerItem.title;
            // title is compared as a string. "1" selects the high icon and a message formatted
            // with the level, and "2" selects the medium icon and a fixed message. Any other title
            // leaves the icon unchanged and shows no message.
            if (String.valueOf(1).equals(title)) {
                this.statusIcon.setImageResource(R.drawable.safe_check_high);
                resultText = headerItem.level > 0 ? this.itemView.getResources().getString(R.string.safe_check_more_complete_info, Integer.valueOf(headerItem.level)) : null;
            } else if (String.valueOf(2).equals(title)) {
                this.statusIcon.setImageResource(R.drawable.safe_check_medium);
                resultText = headerItem.level > 0 ? this.itemView.getResources().getString(R.string.safe_check_complete_info_at_least) : null;
            } else {
                resultText = null;
            }
            // For example, title "1" with level 3 shows the formatted text, while level 0 gives
            // null, so the text becomes INVISIBLE but keeps its space.
            if (TextUtils.isEmpty(resultText)) {
                this.statusText.setVisibility(View.INVISIBLE);
            } else {
                this.statusText.setText(resultText);
                this.statusText.setVisibility(View.VISIBLE);
            }
        }
    }

    public SafeCheckHeadViewHolder(View itemView, BasePresenter presenter) {
        super(itemView, presenter);
    }
}
