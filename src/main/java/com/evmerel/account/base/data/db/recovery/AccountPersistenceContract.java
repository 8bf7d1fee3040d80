/*
 * Holds the constants for reaching account data through a content provider: an accounts table and
 * an extras table keyed by account_id with key/value columns. The static initializer derives each
 * table's content URI from the base authority URI.
 */
package com.evmerel.account.base.data.db.recovery;

import android.net.Uri;
import android.provider.BaseColumns;

public class AccountPersistenceContract {
    public static final Uri ACCOUNT_ENTRY_CONTENT_URI;
    public static final Uri ACCOUNT_EXTRAS_ENTRY_CONTENT_URI;
    public static final Uri BASE_CONTENT_URI;
    public static final String CONTENT_AUTHORITY = "com.vivo.daemonService.bbkaccount";

    public interface AccountEntry extends BaseColumns {
        public static final String COLUMN_OPEN_ID = "openid";
        public static final String PATH_ENTRIES = "accounts";
        public static final String TABLE_NAME = "accounts";
    }

    public interface AccountExtrasEntry extends BaseColumns {
        public static final String COLUMN_ACCOUNT_EXTRAS_KEY = "account_key";
        public static final String COLUMN_ACCOUNT_EXTRAS_VALUE = "account_value";
        public static final String COLUMN_ACCOUNT_ID = "account_id";
        public static final String PATH_ENTRIES = "extras";
        public static final String TABLE_NAME = "extras";
    }

    static {
        // Both entry URIs are built from this base by appending the table's path segment, for
        // example accounts gives the base URI followed by /accounts.
        Uri parse = Uri.parse("content://com.vivo.daemonService.bbkaccount");
        BASE_CONTENT_URI = parse;
        ACCOUNT_ENTRY_CONTENT_URI = parse.buildUpon().appendEncodedPath("accounts").build();
        ACCOUNT_EXTRAS_ENTRY_CONTENT_URI = parse.buildUpon().appendEncodedPath("extras").build();
    }
}
