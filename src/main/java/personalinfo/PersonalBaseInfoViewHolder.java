/*
 * Binds the basic information card of the personal data page: the avatar image and its click
 * handling, plus two summary rows taken from the item's hint and detail.
 */
package personalinfo;

import com.bumptech.glide.Glide;

import android.view.View;

import app.profile.item.DetailItem;
import app.switchui.CommonUtils;
import com.evmerel.account.base.widget.CircleImageView;
import com.evmerel.account.feature.info.presenter.PersonalDataPresenter;
import com.torviria.widget.listitem.VListContent;
import com.vivo.ic.BaseLib;
import viewholder.BaseViewHolder;

/**
 * 个人信息-基础信息
 */
public final class PersonalBaseInfoViewHolder extends BaseViewHolder {
    public PersonalDataPresenter presenter;

    public VListContent avatarItem;
    public VListContent infoItemOne;
    public VListContent infoItemTwo;

    public CircleImageView avatarView;


    public PersonalBaseInfoViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData (Object data) {
        DetailItem item = (DetailItem) data;
        CommonUtils.logByMode("PrivacyCenterViewHolder", "---bindViewData: ----");
        // The listener is rebuilt on every bind so that a recycled card opens the avatar of its
        // current item.
        avatarItem.setOnClickListener(new AvatarClickListener(this, item));
        // Glide loads item.name with the application context, so the request is not tied to the
        // activity's lifecycle; dontAnimate shows the image without a transition.
        Glide.with(BaseLib.getContext())
                .load(item.name)
                .dontAnimate()
                .into(avatarView);
        avatarItem.setCustomWidgetView(avatarView);
        infoItemOne.setSummary(item.hint);
        infoItemTwo.setSummary(item.detail);
    }

}
