/*
 * Holds a Context and the ContentResolver taken from it once, at construction, alongside a parsed
 * content URI and an _id column name; a null Context fails in the constructor.
 */
package com.evmerel.account.base.data.db.accountinfo;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

public class AccountInfoOperator {
    private static final String KEY_ID = "_id";
    private static final String TAG = "AccountInfoOperator";
    private static final Uri ACCOUNTINFO_CONTENT_URI = Uri.parse("content://com.evmerel.account.accountinfo/accountinfo");
    private Context mContext;
    private ContentResolver mResolver;

    public AccountInfoOperator(Context c) {
        this.mContext = c;
        this.mResolver = mContext.getContentResolver();
    }
}
