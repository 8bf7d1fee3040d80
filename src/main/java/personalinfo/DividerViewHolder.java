/*
 * Holds the divider row of the personal data page; binding only casts the data to PlainItem and
 * logs, as there are no views to fill.
 */
package personalinfo;

import android.view.View;

import viewholder.BaseViewHolder;
import app.profile.item.PlainItem;
import app.switchui.CommonUtils;

/**
 * 个人信息-分隔线
 */
public final class DividerViewHolder extends BaseViewHolder {

    public DividerViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(Object data) {
        PlainItem item = (PlainItem) data;
        CommonUtils.logByMode("PersonalDataTitleViewHolder", "---bindViewData: ----");
    }
}
