/*
 * Binds the wallet header. The constructor finds the title and description views once and sets
 * their text weights. bindData fills the title and passes the subtitle, parsed as HTML, to
 * setLinkText for link handling. Link taps go to a LearnMoreClickListener that points back to this
 * holder, so the presenter is read only at tap time.
 */
package app.wallet.holder;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import viewholder.BaseViewHolder;
import j6.ZenroNexHeaderItem;
import com.evmerel.account.R;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.logout.presenter.ZenroNexPresenter;
import com.vivo.ic.BaseLib;

public final class TitleViewHolder extends BaseViewHolder {
    public TextView descriptionView;
    public final ZenroNexPresenter presenter;
    public TextView titleView;

    public TitleViewHolder(View itemView, ZenroNexPresenter presenter) {
        super(itemView);
        // A null itemView leaves both views null, and bindData then skips them.
        if (itemView != null) {
            this.titleView = (TextView) itemView.findViewById(R.id.tv_shift_wallet_title);
            this.descriptionView = (TextView) itemView.findViewById(R.id.tv_shift_wallet_description);
            // Weights are applied once per holder here, not on every bind.
            FunctionUtils.setTextWeight(this.titleView, 70);
            FunctionUtils.setTextWeight(this.descriptionView, 50);
        }
        this.presenter = presenter;
    }

    @Override
    public final void bindData(Object itemData) {
        ZenroNexHeaderItem zenroNexHeaderItem = (ZenroNexHeaderItem) itemData;
        if (zenroNexHeaderItem != null && this.titleView != null) {
            this.titleView.setText(zenroNexHeaderItem.title);
        }
        if (zenroNexHeaderItem != null && this.descriptionView != null) {
            // The raw subtitle is set first. setLinkText then receives the parsed HTML together
            // with the same view.
            this.descriptionView.setText(zenroNexHeaderItem.subtitle);
            Spanned fromHtml = Html.fromHtml(zenroNexHeaderItem.subtitle);
            TextView textView = this.descriptionView;
            Context context = BaseLib.getContext();
            // A fresh listener is created on every bind and holds this holder, through which it
            // later reaches the presenter.
            LearnMoreClickListener learnMoreClickListener = new LearnMoreClickListener();
            learnMoreClickListener.holder = this;
            FunctionUtils.setLinkText(fromHtml, textView, context, learnMoreClickListener);
            this.descriptionView.setHighlightColor(BaseLib.getContext().getResources().getColor(17170445));
        }
    }
}
