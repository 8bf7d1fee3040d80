package com.evmerel.account.base.data.db.accountinfo;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The database behind AccountInfoProvider: the accountinfo, sdkaccountinfo and sdkeventinfo
 * tables, with the columns of the provider's projection maps. The file name and the column
 * types appear nowhere in the tree; every value column is TEXT.
 */
public final class AccountInfoDbHelper extends SQLiteOpenHelper {

    /** The content addresses of the three tables. */
    public static final class Uris {
        public static final Uri accountInfo = Uri.parse("content://com.evmerel.account.accountinfo/accountinfo");
        public static final Uri sdkAccountInfo = Uri.parse("content://com.evmerel.account.accountinfo/sdkaccountinfo");
        public static final Uri sdkEventInfo = Uri.parse("content://com.evmerel.account.accountinfo/sdkeventinfo");
    }

    private AccountInfoDbHelper(Context context) {
        super(context, "accountinfo.db", null, 1);
    }

    /** Returns a helper over the provider's database. */
    public static AccountInfoDbHelper create(Context context) {
        return new AccountInfoDbHelper(context);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS accountinfo (_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT, uuid TEXT, vivoToken TEXT, name TEXT, phonenum TEXT, email TEXT, openid TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS sdkaccountinfo (_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT, vivoToken TEXT, name TEXT, pacakgefrom TEXT, openid TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS sdkeventinfo (_id INTEGER PRIMARY KEY AUTOINCREMENT, eventid TEXT, model TEXT, imei TEXT, time TEXT, vercode TEXT, param TEXT, pacakgefrom TEXT, openid TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
