/*
 * Opens the detail screen of one authorized app when its row is clicked, passing the row's fields
 * as intent extras and starting it for a result with request code 100.
 */
package account.security.list;

import android.content.Intent;
import android.view.View;

import account.list.item.KeyedListItem;
import com.evmerel.account.feature.security.ui.AccountOauthAppDetailActivity;
import com.evmerel.account.feature.security.ui.AccountOauthManagerActivity;

public final class AccountOauthAppClickListener implements View.OnClickListener {

    public final AccountOauthAdapter.OauthAppViewHolder holder;

    public final KeyedListItem item;

    public AccountOauthAppClickListener(AccountOauthAdapter.OauthAppViewHolder holder, KeyedListItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        AccountOauthManagerActivity accountOauthManagerActivity = this.holder.activity;
        // holder.activity is filled by the adapter's onBeforeBind; while it is null the click is
        // ignored.
        if (accountOauthManagerActivity != null) {
            KeyedListItem item = this.item;
            String str = item.subtitle;
            Intent intent = new Intent(accountOauthManagerActivity, AccountOauthAppDetailActivity.class);
            // The item's subtitle is sent as the logo URL and its key as the client id.
            intent.putExtra("appLogoUrl", str);
            intent.putExtra("appName", item.title);
            intent.putExtra("oauthTime", item.summary);
            intent.putExtra("clientId", item.key);
            accountOauthManagerActivity.startActivityForResult(intent, 100);
        }
    }
}
