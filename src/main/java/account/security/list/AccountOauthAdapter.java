/*
 * Lists the apps authorized through OAuth as cards whose style depends on their place in the list.
 * Whenever the items change, onItemsChanged stores a card level on each keyed item, and bindData
 * later passes that level to the row. Before each bind the adapter hands its activity to app rows,
 * and a row's click listener uses it to open that app's detail screen. Loading and finished
 * footers are separate item types that take no level.
 */
package account.security.list;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import account.list.item.KeyedListItem;
import com.evmerel.account.R;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.login.popuplogin.methods.pwd.PwdInputHelper;
import com.evmerel.account.feature.security.ui.AccountOauthManagerActivity;
import com.evmerel.account.function.captcha.devicecode.DeviceCodeLogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.torviria.core.utils.G2CornerUtil;
import com.torviria.widget.listitem.VListContent;
import collection.CollectionUtils;
import ui.recycler.BaseMessageAdapter;
import viewholder.BaseViewHolder;
import itemtype.ItemTypeMapper;
import listitem.FinishedFooterItem;
import familyitem.FooterItem;
import listitem.ListItem;

import java.util.ArrayList;

public final class AccountOauthAdapter extends BaseMessageAdapter {

    public AccountOauthManagerActivity activity;

    public AccountOauthAdapter(ItemTypeMapper typeFactory) {
        super(typeFactory);
    }

    /**
     * Only KeyedListItem entries take a level; a footer or other item at that index is left
     * unchanged.
     */
    public static void setCardStyle(ArrayList list, int index, int level) {
        ListItem listItem = (ListItem) list.get(index);
        if (listItem instanceof KeyedListItem) {
            KeyedListItem keyedListItem = (KeyedListItem) listItem;
            keyedListItem.level = level;
        }
    }

    /**
     * Rows bound while activity is still null get null, and their clicks then do nothing.
     */
    @Override
    public final void onBeforeBind(BaseViewHolder baseViewHolder) {
        if (baseViewHolder instanceof OauthAppViewHolder) {
            OauthAppViewHolder oauthAppViewHolder = (OauthAppViewHolder) baseViewHolder;
            AccountOauthManagerActivity accountOauthManagerActivity = this.activity;
            oauthAppViewHolder.activity = accountOauthManagerActivity;
        }
    }

    @Override
    public final void onItemsChanged(ArrayList arrayList) {
        if (CollectionUtils.isEmpty(arrayList)) {
            return;
        }
        // A lone item gets level 1.
        if (arrayList.size() == 1) {
            setCardStyle(arrayList, 0, 1);
            return;
        }
        // The first entry gets level 2, the last gets 3 and any in between get 4; three items A,
        // B, C become 2, 4, 3.
        for (int i = 0; i < arrayList.size(); i++) {
            if (i == 0) {
                setCardStyle(arrayList, i, 2);
            } else if (i == arrayList.size() - 1) {
                setCardStyle(arrayList, i, 3);
            } else {
                setCardStyle(arrayList, i, 4);
            }
        }
        // When the entry getFromEnd returns for offset 1 is either footer type, the entry at size
        // minus 2 is restyled: in [A, B, footer] B goes from 4 to 3, and in [A, footer] A goes
        // from 2 to 1, since size is not above 2.
        if (PwdInputHelper.getFromEnd(arrayList, 1) instanceof FinishedFooterItem
                || PwdInputHelper.getFromEnd(arrayList, 1) instanceof FooterItem) {
            setCardStyle(arrayList, arrayList.size() - 2, arrayList.size() > 2 ? 3 : 1);
        }
    }

    @Override
    public final FinishedFooterItem createLoadingItem() {
        return new FinishedFooterItem();
    }

    @Override
    public final FooterItem createFinishedItem() {
        return new FooterItem();
    }

    public static final class OauthAppViewHolder extends BaseViewHolder {

        public VListContent contentView;

        public AccountOauthManagerActivity activity;

        public OauthAppViewHolder(View view) {
            super(view);
        }

        @Override
        public final void bindData(Object obj) {
            // The summary is shown after the oauth_time label, and level is the card style set in
            // onItemsChanged.
            KeyedListItem keyedListItem = (KeyedListItem) obj;
            VListContent vListContent = this.contentView;
            vListContent.setTitle(keyedListItem.title);
            vListContent.setSubtitle(vListContent.getContext().getString(R.string.oauth_time) + keyedListItem.summary);
            vListContent.setCardStyle(keyedListItem.level);
            ImageView iconView = vListContent.getIconView();
            // The icon outline gets 10dp corners, converted to pixels.
            G2CornerUtil.setViewOutLineG2RoundRect(iconView, FunctionUtils.dp2px(10.0f));
            // The subtitle is the image source; the drawable already in the view is the
            // placeholder, so a recycled row can show its previous icon until the new one loads.
            String str = keyedListItem.subtitle;
            // An empty URL makes no image request; any pending load is cancelled and the icon is cleared.
            if (!TextUtils.isEmpty(str)) {
                ((RequestBuilder) ((RequestBuilder) DeviceCodeLogUtils.buildImageRequest(str)).placeholder(iconView.getDrawable())).into(iconView);
            } else {
                Glide.with(iconView).clear(iconView);
                iconView.setImageDrawable(null);
            }
            // A new listener on each bind ties the click to the item now shown, not the one this
            // recycled row showed before.
            vListContent.setOnClickListener(new AccountOauthAppClickListener(this, keyedListItem));
        }
    }

    public static final class OauthHeaderViewHolder extends BaseViewHolder {

        public OauthHeaderViewHolder(View view) {
            super(view);
        }

        @Override
        public final void bindData(Object obj) {
            FinishedFooterItem item = (FinishedFooterItem) obj;
        }
    }

    public static final class OauthFooterViewHolder extends BaseViewHolder {

        public OauthFooterViewHolder(View view) {
            super(view);
        }

        @Override
        public final void bindData(Object obj) {
            FooterItem item = (FooterItem) obj;
        }
    }
}
