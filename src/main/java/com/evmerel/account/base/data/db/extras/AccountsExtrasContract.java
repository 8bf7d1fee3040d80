/*
 * Defines the names shared by code that reads or writes the accounts-extras provider: its
 * authority, its base and per-table content URIs, and, for two tables, their columns, MIME types
 * and paths. Account rows carry openid and type columns, extras rows carry accounts_id, key and
 * value columns, and both tables inherit _ID and _COUNT from BaseColumns.
 */
package com.evmerel.account.base.data.db.extras;

import android.net.Uri;
import android.provider.BaseColumns;

public class AccountsExtrasContract {

    public static final String CONTENT_AUTHORITY = "com.evmerel.account.accounts.extras";
    public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    /**
     * appendEncodedPath adds each PATH_ENTRIES value unescaped as one segment after the authority,
     * so these URIs end in /accounts and /extras.
     */
    public static final Uri ACCOUNT_ENTRY_CONTENT_URI =
            BASE_CONTENT_URI.buildUpon().appendEncodedPath(AccountEntry.PATH_ENTRIES).build();
    public static final Uri ACCOUNT_EXTRAS_ENTRY_CONTENT_URI =
            BASE_CONTENT_URI.buildUpon().appendEncodedPath(AccountExtrasEntry.PATH_ENTRIES).build();

    public interface AccountEntry extends BaseColumns {
        String TABLE_NAME = "accounts";
        String COLUMN_OPEN_ID = "openid";
        String COLUMN_OPEN_TYPE = "type";

        String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.account.entries";
        String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.account.entry";
        String PATH_ENTRIES = "accounts";
    }

    public interface AccountExtrasEntry extends BaseColumns {
        String TABLE_NAME = "extras";

        String COLUMN_ACCOUNT_ID = "accounts_id";
        String COLUMN_EXTRAS_KEY = "key";
        String COLUMN_EXTRAS_VALUE = "value";

        String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.account.extras.entries";
        String CONTENT_ONE_TYPE = "vnd.android.cursor.item/vnd.account.extras.entry";
        String PATH_ENTRIES = "extras";

    }
}
