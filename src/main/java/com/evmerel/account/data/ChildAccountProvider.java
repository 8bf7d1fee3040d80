/*
 * Serves two tables, autoLoginInfo and childAccountInfo, through a content provider that maps each
 * of two URI paths to one table and passes selection, projection and sort order straight to
 * SQLiteDatabase. onCreate fetches the ChildAccountDbHelper singleton that the other methods open
 * for reading or writing; insert alone fetches it again if it is missing. Delete, insert and
 * update log failures and rethrow them, while query logs them and returns null. No caller check
 * and no change notification take place.
 */
package com.evmerel.account.data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.vivo.ic.VLog;

/**
 * @description: do some operation on database of childAccount information
 */

public class ChildAccountProvider extends ContentProvider {

	private static final String TAG = "ChildAccountProvider";
	private SQLiteOpenHelper dbHelper;
	/**
	 * autoLoginInfo
	 */
	private static final int AUTO_LOGIN_INFO = 0;
	/**
	 * childAccountInfo
	 */
	private static final int CHILD_ACCOUNT_INFO = 1;
	private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

	static {
		uriMatcher.addURI("com.evmerel.account.childAccountInfo", "autoLoginInfo",
				AUTO_LOGIN_INFO);
		uriMatcher.addURI("com.evmerel.account.childAccountInfo",
				"childAccountInfo", CHILD_ACCOUNT_INFO);
	}

	@Override
	public boolean onCreate() {
		VLog.i(TAG, "---------onCreate---------");
		Context context = getContext();
		if (context == null) {
			VLog.e(TAG, "context is null");
			return false;
		}
		dbHelper = ChildAccountDbHelper.getInstance(context);
		VLog.i(TAG, "-----------onCreate end-------------");
		return true;
	}

	/**
	 * Deletes from the matched table using the caller's selection and returns the row count. An
	 * unknown URI throws IllegalArgumentException inside the try, so the catch logs it before
	 * rethrowing.
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = 0;
		try {
			SQLiteDatabase database = dbHelper.getWritableDatabase();
			int matchResult = uriMatcher.match(uri);
			switch (matchResult) {
			case AUTO_LOGIN_INFO:// 删除对应行的数据
				count = database.delete("autoLoginInfo", selection, selectionArgs);
				break;
			case CHILD_ACCOUNT_INFO:
				count = database.delete("childAccountInfo", selection, selectionArgs);
				break;
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
			}
		} catch (Exception e) {
			VLog.e(TAG, "", e);
			throw e;
		}
		return count;
	}

	/**
	 * Returns null for every URI, so no MIME type is reported to resolvers.
	 */
	@Override
	public String getType(Uri uri) {
		return null;
	}

	/**
	 * Copies the incoming values, or uses an empty set when given null, before inserting. A row id
	 * of -1 returns null; any other id is appended to the request URI, so id 5 on the
	 * childAccountInfo URI returns that URI with /5 appended.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		ContentValues contentValues;
		if (values != null) {
			contentValues = new ContentValues(values);
		} else {
			contentValues = new ContentValues();
		}
		// Fetches the helper here if onCreate did not set it, so an insert can still open the
		// database.
		if (dbHelper == null) {
			dbHelper = ChildAccountDbHelper.getInstance(getContext());
		}
		String tableName;
		int matchResult = uriMatcher.match(uri);
		VLog.i(TAG, "tableUri" + uri + "code" + matchResult);

		switch (matchResult) {
		case AUTO_LOGIN_INFO:
			tableName = "autoLoginInfo";
			break;
		case CHILD_ACCOUNT_INFO:
			tableName = "childAccountInfo";
			break;
		default:
			// This error is thrown before the try block, so unlike the other methods it is not
			// logged here.
			throw new IllegalArgumentException("Unknown URI " + uri + "code" + matchResult);
		}
		try {
			SQLiteDatabase database = dbHelper.getWritableDatabase();
			long rowId = database.insert(tableName, null, contentValues);
			if (rowId != -1) {
				return ContentUris.withAppendedId(uri, rowId);
			}
		} catch (Exception e) {
			VLog.e(TAG, "", e);
			throw e;
		}

		return null;
	}

	/**
	 * Any failure, including an unknown URI, is logged and turned into a null cursor instead of
	 * reaching the caller.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor cursor = null;
		try {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			int matchResult = uriMatcher.match(uri);
			switch (matchResult) {
			case AUTO_LOGIN_INFO:
				cursor = db.query("autoLoginInfo", projection, selection, selectionArgs,
						null, null, sortOrder);

				break;
			case CHILD_ACCOUNT_INFO:
				cursor = db.query("childAccountInfo", projection, selection,
						selectionArgs, null, null, sortOrder);
				break;
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
			}

		} catch (Exception e) {
			VLog.e(TAG, "", e);
		}
		return cursor;
	}

	/**
	 * Updates rows of the matched table that fit the caller's selection and returns the count;
	 * failures are logged and rethrown.
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = 0;
		try {
			SQLiteDatabase database = dbHelper.getWritableDatabase();
			int matchResult = uriMatcher.match(uri);
			switch (matchResult) {
			case AUTO_LOGIN_INFO:
				count = database.update("autoLoginInfo", values, selection,
						selectionArgs);
				break;
			case CHILD_ACCOUNT_INFO:
				count = database.update("childAccountInfo", values, selection,
						selectionArgs);
				break;
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
			}
		} catch (Exception e) {
			VLog.e(TAG, "", e);
			throw e;
		}
		return count;
	}

}
