/*
 * Binds a family member row: avatar, name with an owner suffix, role subtitle, guard summary, and
 * whether the row can be opened. Editability comes from the list presenter. It is read here to
 * show or hide the arrow, and MemberItemClickListener reads it again when the row is tapped, so
 * the state at click time decides.
 */
package app.family.message;

import android.text.TextUtils;
import android.view.View;

import com.evmerel.account.feature.family.presenter.FamilyGroupListPresenter;
import app.ui.listeners.BasePresenter;
import com.evmerel.account.R;
import com.evmerel.account.feature.security.adapter.viewholder.SafeCheckBaseViewHolder;
import com.evmerel.account.function.captcha.devicecode.DeviceCodeLogUtils;
import com.bumptech.glide.RequestBuilder;
import com.torviria.widget.listitem.VListContent;
import com.vivo.ic.VLog;
import familyitem.FamilyGroupItem;

/**
 * 成员列表
 */
public final class FamilyGroupListMemberViewHolder extends SafeCheckBaseViewHolder {

    /**
     * List content widget holding the icon, title, subtitle, summary and arrow. It must be
     * assigned before binding.
     */
    public VListContent contentView;

    public FamilyGroupListMemberViewHolder(View itemView, BasePresenter callback) {
        super(itemView, callback);
    }

    @Override
    public final void bindViewData(Object item) {
        FamilyGroupItem familyGroupItem = (FamilyGroupItem) item;
        if (familyGroupItem == null) {
            VLog.e("FamilyGroupListMemberItemViewHolder", "bindViewData error ");
        } else {
            VListContent vListContent = this.contentView;
            // The image is loaded only when the widget has an icon view, and groupName serves as
            // the image source.
            if (vListContent.getIconView() != null) {
                vListContent.setIconSize(48);
                String avatar = familyGroupItem.groupName;
                if (!TextUtils.isEmpty(avatar)) {
                    ((RequestBuilder) DeviceCodeLogUtils.buildImageRequest(avatar))
                            .into(vListContent.getIconView());
                } else {
                    // Setting resource 0 clears an image that a recycled row may still show from
                    // an earlier member.
                    vListContent.getIconView().setImageResource(0);
                }
            }
            String title;
            boolean ownerFlag = familyGroupItem.isOwner;
            title = familyGroupItem.displayName;
            // For the owner, the family_me string is appended to the name. Middle ellipsizing then
            // keeps that suffix visible when the text is too long. Other names are cut at the end.
            if (ownerFlag) {
                String nickName = new StringBuilder(title).append(this.itemView.getResources().getString(R.string.family_me)).toString();
                vListContent.getTitleView().setEllipsize(TextUtils.TruncateAt.MIDDLE);
                vListContent.setTitle(nickName);
            } else {
                vListContent.getTitleView().setEllipsize(TextUtils.TruncateAt.END);
                vListContent.setTitle(title);
            }
            vListContent.setSubtitle(familyGroupItem.roleText);
            // The summary is cleared explicitly in the else branch so a recycled row does not keep
            // an earlier member's guard text.
            if (familyGroupItem.isGuard) {
                vListContent.setSummary(familyGroupItem.guardText);
            } else {
                vListContent.setSummary("");
            }
            // The cast assumes the holder was created with a FamilyGroupListPresenter. Any other
            // presenter type throws ClassCastException here.
            if (((FamilyGroupListPresenter) this.presenter).isEditable()) {
                vListContent.setSelectable(true);
                vListContent.getArrowView().setVisibility(View.VISIBLE);
            } else {
                vListContent.setSelectable(false);
                vListContent.getArrowView().setVisibility(View.INVISIBLE);
            }
            vListContent.setOnClickListener(new MemberItemClickListener(this, familyGroupItem));
        }
    }
}
