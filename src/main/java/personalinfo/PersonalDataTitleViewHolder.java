/*
 * Binds a section title on the personal data page by setting the ValueItem's value as the title
 * text.
 */
package personalinfo;

import android.view.View;
import android.widget.TextView;

import viewholder.BaseViewHolder;
import app.profile.item.ValueItem;
import app.switchui.CommonUtils;

/**
 * 个人信息－title
 */
public final class PersonalDataTitleViewHolder extends BaseViewHolder {
    public TextView titleView;

    public PersonalDataTitleViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(Object data) {
        ValueItem item = (ValueItem) data;
        CommonUtils.logByMode("PersonalDataTitleViewHolder", "---bindViewData: ----");
        // titleView must be assigned before binding, as it is used without a null check.
        titleView.setText(item.value);
    }
}
