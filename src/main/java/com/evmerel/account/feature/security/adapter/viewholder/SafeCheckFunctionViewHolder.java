/*
 * Row for one outstanding safety check, shown as a list item with an icon and an embedded button.
 * The constructor builds the fixed parts once. bindData looks up the title and button text for the
 * item's level in two maps. It attaches one listener to both the button and the row, so tapping
 * either has the same effect.
 */
package com.evmerel.account.feature.security.adapter.viewholder;

import android.content.Context;
import android.view.View;

import com.evmerel.account.R;
import com.torviria.widget.button.VButton;
import com.torviria.widget.listitem.VListContent;
import com.vivo.ic.BaseLib;
import com.evmerel.account.feature.security.presenter.SafeCheckPresenter;
import account.list.item.SecurityCheckItem;
import app.switchui.CommonUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SafeCheckFunctionViewHolder extends SafeCheckBaseViewHolder {
    public final VButton actionButton;
    public final VListContent listItem;
    public static final List<Integer> functionIds = Arrays.asList(102, 104, 103);
    // Both maps are keyed by the check item type.
    public final Map<Integer, Integer> buttonTextResIds = new HashMap<Integer, Integer>() {
        {
            put(102, Integer.valueOf(R.string.do_bind));
            put(104, Integer.valueOf(R.string.to_add));
            put(103, Integer.valueOf(R.string.do_setting));
        }
    };
    public final Map<Integer, Integer> messageTextResIds = new HashMap<Integer, Integer>() {
        {
            put(102, Integer.valueOf(R.string.safe_check_no_safe_email));
            put(104, Integer.valueOf(R.string.safe_check_no_emr_contact));
            put(103, Integer.valueOf(R.string.safe_check_no_pwd_problem));
        }
    };

    @Override
    public final void bindData(Object data) {
        SecurityCheckItem checkItem = (SecurityCheckItem) data;
        CommonUtils.logByMode("SafeCheckFunctionViewHolder", "bindViewData(), SecurityCheckItem = " + checkItem);
        // A null item or level 0 returns early and leaves any earlier texts and listeners on this
        // holder in place.
        if (checkItem == null || checkItem.level == 0) {
            return;
        }
        Context context = BaseLib.getContext();
        Integer messageTextResId = this.messageTextResIds.get(Integer.valueOf(checkItem.level));
        // A level without an entry keeps the title set before; for example, level 104 gives the
        // title safe_check_no_emr_contact and the button text to_add.
        if (messageTextResId != null) {
            this.listItem.setTitle(context.getString(messageTextResId.intValue()));
        }
        Integer buttonTextResId = this.buttonTextResIds.get(Integer.valueOf(checkItem.level));
        if (buttonTextResId != null) {
            this.actionButton.setText(context.getString(buttonTextResId.intValue()));
        }
        View.OnClickListener listItemClickListener = new SafeCheckFunctionClickListener(this, checkItem);
        this.actionButton.setOnClickListener(listItemClickListener);
        this.listItem.setOnClickListener(listItemClickListener);
    }

    public SafeCheckFunctionViewHolder(View itemView, SafeCheckPresenter presenter) {
        super(itemView, presenter);
        VListContent listItem = (VListContent) findView(R.id.safe_check_list_item);
        this.listItem = listItem;
        // The summary is cleared only here; bindData never sets it.
        listItem.setSummary("");
        listItem.setIcon(itemView.getContext().getDrawable(R.drawable.safe_check_unbind_icon));
        listItem.setCustomWidgetView(R.layout.enable_vbtn_layout);
        // The button is the view inflated by setCustomWidgetView, so it can only be fetched after
        // that call. The cast throws if enable_vbtn_layout's root is not a VButton.
        this.actionButton = (VButton) listItem.getCustomWidget();
    }
}
