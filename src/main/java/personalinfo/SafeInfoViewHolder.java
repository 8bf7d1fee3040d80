/*
 * Fills the four rows of the safety information card from a SummaryItem, with the third row
 * present only when the item has a hint.
 */
package personalinfo;

import android.text.TextUtils;
import android.view.View;

import viewholder.BaseViewHolder;
import app.profile.item.SummaryItem;
import app.switchui.CommonUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.torviria.widget.listitem.VListContent;

/**
 * 个人信息-安全信息
 */
public final class SafeInfoViewHolder extends BaseViewHolder {
    public VListContent safeItemOne;
    public VListContent safeItemTwo;
    public VListContent safeItemThree;
    public VListContent safeItemFour;

    public SafeInfoViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(Object data) {
        SummaryItem item = (SummaryItem) data;
        CommonUtils.logByMode("PrivacyCenterViewHolder", "---bindViewData: ----");
        safeItemOne.setSummary(item.name);
        // Only the second row's text is passed through FunctionUtils.wrapBidiText, using that
        // row's own context.
        safeItemTwo.setSummary(FunctionUtils.wrapBidiText(safeItemTwo.getContext(), item.summary));
        if (TextUtils.isEmpty(item.hint)) {
            // Visibility is set on both paths because a recycled card that hid the row for one
            // item must show it again for the next.
            safeItemThree.setVisibility(View.GONE);
        } else {
            safeItemThree.setVisibility(View.VISIBLE);
            safeItemThree.setSummary(item.hint);
        }
        safeItemFour.setSummary(item.detail);
    }

}
