/*
 * Creates and opens the child-account SQLite database through SQLiteOpenHelper, with one helper
 * shared process-wide through getInstance. onCreate builds two tables. One holds auto-login rows
 * pairing a child's openid and userid with a father's openid and token. The other holds the
 * child's profile fields, such as login flag, avatar, phone, area code, account, email and
 * nickname. The nested ChildAccountInfo class supplies the table and column names used in that SQL
 * and the content URIs built from the authority and paths.
 */
package com.evmerel.account.base.data.db.childaccount;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.vivo.ic.VLog;

/**
 * 儿童用户数据库帮助类
 */
public class ChildAccountDbHelper extends SQLiteOpenHelper {

    private static final String TAG = "ChildAccountDbHelper";

    private static final String DATABASE_NAME = "childAccountInfo.db";

    private static final int DATABASE_VERSION = 1;

    private static final String SCHEME = "content://";

    private static volatile ChildAccountDbHelper sInstance;

    public ChildAccountDbHelper(Context context, String name,
                         SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }


    /**
     * Double-checked lazy creation: only the first caller's context is handed to the helper, and
     * contexts passed on later calls are ignored.
     */
    public static ChildAccountDbHelper getInstance(Context context){
        if(sInstance != null){
            return sInstance;
        }
        synchronized (ChildAccountDbHelper.class){
            if(sInstance == null){
                sInstance = new ChildAccountDbHelper(context, DATABASE_NAME, null, DATABASE_VERSION);
            }
        }
        return sInstance;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        VLog.i(TAG, "onCreate");
        // SQLiteOpenHelper runs onCreate only when the database file is new; IF NOT EXISTS keeps
        // each statement from failing if its table is already there.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + ChildAccountInfo.AUTO_LOGIN_TABLE + " ("
                + ChildAccountInfo.C_ID + "  INTEGER PRIMARY KEY,"
                + ChildAccountInfo.CHILD_OPENID + " varchar[500],"
                + ChildAccountInfo.CHILD_USERID + " varchar[500],"
                + ChildAccountInfo.FATHER_OPENID+ " varchar[500],"
                + ChildAccountInfo.FATHER_VIVOTOKEN + " varchar[500] );");

        db.execSQL("CREATE TABLE IF NOT EXISTS " + ChildAccountInfo.CHILD_ACCOUNT_TABLE + " ("
                + ChildAccountInfo.C_ID + "  INTEGER PRIMARY KEY,"
                + ChildAccountInfo.CHILD_OPENID + " varchar[500],"
                + ChildAccountInfo.CHILD_USERID + " varchar[500],"
                + ChildAccountInfo.CHILD_ISLOGIN + " varchar[500],"
                + ChildAccountInfo.CHILD_VIVOID + " varchar[500],"
                + ChildAccountInfo.CHILD_AVATAR + " varchar[500],"
                + ChildAccountInfo.CHILD_PHONE + " varchar[500],"
                + ChildAccountInfo.AREA_CODE + " varchar[500],"
                + ChildAccountInfo.CHILD_ACCOUNT + " varchar[500],"
                + ChildAccountInfo.CHILD_EMAIL+ " varchar[500],"
                + ChildAccountInfo.CHILD_NICKNAME + " varchar[500] );");
    }

    /**
     * Does nothing, so raising DATABASE_VERSION would leave existing tables and rows as they are.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * An empty override replaces SQLiteOpenHelper's default onDowngrade, which throws, so a file
     * with a higher version still opens with its schema untouched.
     */
    @Override
    public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Names shared by the helper and ChildAccountProvider; the provider's URI matcher pairs
     * AUTOHORITY with the table names as paths.
     */
    public static class ChildAccountInfo {
        public static final Uri AUTO_LOGIN_URI;
        public static final Uri CHILD_ACCOUNT_URI;

        public static final String AUTOHORITY = "com.evmerel.account.childAccountInfo";
        public static final String PATH_AUTO_LOGIN = "/autoLoginInfo/";
        public static final String PATH_CHILD_ACCOUNT = "/childAccountInfo/";

        public static final String AUTO_LOGIN_TABLE = "autoLoginInfo";
        public static final String C_ID = "_id";
        public static final String CHILD_OPENID = "childOpenid";
        public static final String CHILD_USERID = "childUserid";
        public static final String FATHER_OPENID = "fatherOpenid";
        public static final String FATHER_VIVOTOKEN = "fatherVivoToken";

        public static final String CHILD_ACCOUNT_TABLE = "childAccountInfo";
        public static final String CHILD_ISLOGIN = "childIsLogin";
        public static final String CHILD_VIVOID = "childVivoid";
        public static final String CHILD_AVATAR = "childAvatar";
        public static final String CHILD_PHONE = "childPhone";
        public static final String AREA_CODE = "areaCode";
        public static final String CHILD_NICKNAME = "childNickName";
        public static final String CHILD_EMAIL = "childEmail";
        public static final String CHILD_ACCOUNT = "account";

        static {
            // Joins SCHEME, AUTOHORITY and a PATH_* constant, so each URI path keeps the leading
            // and trailing slash of its constant, such as /autoLoginInfo/.
            AUTO_LOGIN_URI = Uri.parse(SCHEME + AUTOHORITY + PATH_AUTO_LOGIN);
            CHILD_ACCOUNT_URI = Uri.parse(SCHEME + AUTOHORITY + PATH_CHILD_ACCOUNT);
        }
    }
}
