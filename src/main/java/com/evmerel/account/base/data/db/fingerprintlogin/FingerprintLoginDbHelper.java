/*
 * Creates and opens the fingerprint login history SQLite database through SQLiteOpenHelper, with
 * one helper shared process-wide through getInstance. A single table holds openid, phone number,
 * email, name, last login time, a switch value, a key value and two temp columns, all declared
 * varchar[500] apart from the integer _id. onCreate builds the table for a new file and onUpgrade
 * does nothing. onDowngrade drops and recreates the table, so a downgrade discards every stored
 * row.
 */
package com.evmerel.account.base.data.db.fingerprintlogin;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.appcompat.widget.RequestParamTextHelpers;

/**
 * 指纹登录数据库
 */
public class FingerprintLoginDbHelper extends SQLiteOpenHelper {

    private static final String TAG = "FingerprintLoginDbHelper";

    private static final String DATABASE_NAME = "fingerprintLoginHistory.db";

    private static final int DATABASE_VERSION = 1;

    private static volatile FingerprintLoginDbHelper sInstance;


    public FingerprintLoginDbHelper(Context context, String name,
                         SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Double-checked lazy creation: only the first caller's context reaches the helper, and later
     * contexts are ignored.
     */
    public static FingerprintLoginDbHelper getInstance(Context context){
        if(sInstance != null){
            return sInstance;
        }
        synchronized (FingerprintLoginDbHelper.class){
            if(sInstance == null){
                sInstance = new FingerprintLoginDbHelper(context, DATABASE_NAME, null, DATABASE_VERSION);
            }
        }
        return sInstance;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS keeps the statement from failing when the table already exists.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + FingerprintInfo.FINGERPRINT_TABLE + " ("
                + FingerprintInfo.ID + " INTEGER PRIMARY KEY,"
                + FingerprintInfo.OPENID + " varchar[500]," + FingerprintInfo.PHONENUM + " varchar[500],"
                + FingerprintInfo.EMAIL + " varchar[500]," + FingerprintInfo.NAME + " varchar[500],"
                + FingerprintInfo.LAST_LOGIN_TIME + " varchar[500]," + FingerprintInfo.FINGERPRINT_SWITCH
                    + " varchar[500]," + FingerprintInfo.BIO_KEY + " varchar[500],"
                + FingerprintInfo.FINGER_ID_LIST + " varchar[500]," + FingerprintInfo.TEMP_2 + " varchar[500] );");
    }

    /**
     * Empty, so raising DATABASE_VERSION keeps the existing columns and rows unchanged.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        RequestParamTextHelpers.logTwoValues(oldVersion, newVersion, "onDowngrade version from ", " to ", TAG);
        // SQLiteOpenHelper calls onDowngrade only when the file's version is above
        // DATABASE_VERSION, for example a file at version 2 opened at version 1, so this branch
        // runs on every such call.
        if (newVersion < oldVersion) {
            // Dropping first means the table is rebuilt from the column list below and not kept in
            // whatever shape the newer version left. That list must match onCreate so a downgraded
            // file ends up with the same schema as a new one.
            db.execSQL("DROP TABLE IF EXISTS " + FingerprintInfo.FINGERPRINT_TABLE + ";" );
            db.execSQL("CREATE TABLE IF NOT EXISTS " + FingerprintInfo.FINGERPRINT_TABLE + " ("
                    + FingerprintInfo.ID + " INTEGER PRIMARY KEY,"
                    + FingerprintInfo.OPENID + " varchar[500]," + FingerprintInfo.PHONENUM
                    + " varchar[500]," + FingerprintInfo.EMAIL + " varchar[500]," + FingerprintInfo.NAME
                    + " varchar[500]," + FingerprintInfo.LAST_LOGIN_TIME + " varchar[500]," + FingerprintInfo.FINGERPRINT_SWITCH
                    + " varchar[500]," + FingerprintInfo.BIO_KEY + " varchar[500],"
                    + FingerprintInfo.FINGER_ID_LIST + " varchar[500]," + FingerprintInfo.TEMP_2 + " varchar[500] );");
        }
    }

    public static class FingerprintInfo {
        public static final String FINGERPRINT_TABLE = "fingerprintLoginHistory";

        public static final String ID = "_id";
        public static final String OPENID = "openid";
        public static final String PHONENUM = "phonenum";
        public static final String EMAIL = "email";
        public static final String NAME = "name";
        public static final String LAST_LOGIN_TIME = "lastLoginTime";
        public static final String FINGERPRINT_SWITCH = "fingerprintSwitch";
        public static final String BIO_KEY = "bioKey";
        /**
         * The stored column name is temp_1; code reaches it through FINGER_ID_LIST.
         */
        public static final String FINGER_ID_LIST = "temp_1";
        public static final String TEMP_2 = "temp_2";

    }
}
