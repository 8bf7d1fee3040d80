/*
 * Binds one row of the more-info page and handles its taps. bindData stores the item in info and
 * sets the title, optional label and arrow; onClick later reads info and the presenter's activity,
 * so presenter must be set before a click, and only item id 1 leads to SignatureActivity.
 */
package personalinfo;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.account.ui.BaseDialogActivity;
import viewholder.BaseViewHolder;
import app.profile.item.MorePersonalInfoItem;
import app.switchui.CommonUtils;
import com.evmerel.account.R;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.info.presenter.MoreInfoPresenter;
import com.evmerel.account.feature.info.ui.MoreInfoActivity;
import com.evmerel.account.feature.info.ui.SignatureActivity;
import com.vivo.ic.VLog;

/**
 * 个人信息-其他基本信息
 */
public final class MoreInfoViewHolder extends BaseViewHolder implements View.OnClickListener{
    public MoreInfoPresenter presenter;
    public MorePersonalInfoItem info;
    public TextView titleView;
    public TextView summaryView;
    public ImageView iconView;


    public MoreInfoViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(Object data) {
        MorePersonalInfoItem item = (MorePersonalInfoItem) data;
        CommonUtils.logByMode("MoreInfoViewHolder", "bindViewData() enter ,data=" + item);
        // A null item returns before info is replaced, so a later click still acts on the
        // previously bound item.
        if (item == null) {
            VLog.e("MoreInfoViewHolder", "-------AccountMainInfoBean can not be null!!!-------");
            return;
        }
        this.info = item;
        titleView.setText(item.title);
        // The label is shown only when non-empty and hidden for both null and "".
        if (!TextUtils.isEmpty(item.label)) {
            summaryView.setText(item.label);
            summaryView.setVisibility(View.VISIBLE);
        } else {
            summaryView.setVisibility(View.GONE);
        }
        iconView.setVisibility(item.showArrow ? View.VISIBLE : View.GONE);
        // Arrow, enabled state and listener go together; disabling a row without an arrow keeps a
        // listener attached by an earlier bind from firing.
        if (item.showArrow) {
            itemView.setEnabled(true);
            itemView.setOnClickListener(this);
        } else {
            itemView.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        if (info == null) {
            return;
        }
        // Taps that come too soon after the previous one are dropped.
        boolean notRapid = FunctionUtils.isNotRapidClick();
        if (!notRapid) {
            return;
        }
        if (info.itemId == 1) {
            String reviewTips = null;
            if (!TextUtils.isEmpty(reviewTips)) {
                BaseDialogActivity activity = presenter.activity;
                if (activity != null) {
                    activity.showToast(R.string.signature_under_review_tips, 0);
                }
            } else {
                MoreInfoActivity activity = presenter.activity;
                if (activity != null) {
                    Intent intent = new Intent(activity, SignatureActivity.class);
                    // The current label is passed under the "signature" extra, and any result
                    // comes back to the activity under request code 1000.
                    intent.putExtra("signature", info.label);
                    activity.startActivityForResult(intent, 1000);
                }
            }
        }
    }
}
