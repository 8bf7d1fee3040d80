/*
 * Exposes one table, fingerprintLoginHistory, through a content provider that never routes on the
 * request URI and passes each call's arguments directly to SQLiteDatabase. The FingerprintDbHelper
 * singleton is set in onCreate and opened by every data method. Each of them catches exceptions,
 * logs them and returns its default: null for insert and query, 0 for delete and update.
 */
package com.evmerel.account.data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.vivo.ic.VLog;

public class FingerprintLoginProvider extends ContentProvider {
	private static final String TAG = "FingerprintProvider";
	private FingerprintDbHelper dbHelper;

	@Override
	public boolean onCreate() {
		VLog.i(TAG, "------onCreate------");
		if (getContext() == null) {
			VLog.e(TAG, "context is null");
			return false;
		}
		dbHelper = FingerprintDbHelper.getInstance(getContext());
		VLog.i(TAG, "------onCreate end------");
		return true;
	}

	/**
	 * Returns null for every URI, so no MIME type is reported.
	 */
	@Override
	public String getType(Uri uri) {
		return null;
	}

	/**
	 * A row id of -1 yields null; otherwise the id is appended to whatever URI the caller passed
	 * in.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		VLog.i(TAG, "------" + "insert()-------");
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			long rowId = db.insert("fingerprintLoginHistory", null, values);
			if (rowId != -1) {
				return ContentUris.withAppendedId(uri, rowId);
			}
		} catch (Exception e) {
			VLog.e(TAG, "", e);
		}
		return null;
	}

	/**
	 * The selection is logged before deleting; an error leaves the returned count at 0.
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		VLog.i(TAG, "------" + "delete" + "--------" + selection);
		int haddleCont = 0;

		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			haddleCont = db.delete("fingerprintLoginHistory", selection,
					selectionArgs);

		} catch (Exception e) {
			VLog.e(TAG, "", e);
		}

		return haddleCont;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int noOfRowsUpdated = 0;
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			noOfRowsUpdated = db.update("fingerprintLoginHistory", values,
					selection, selectionArgs);

		} catch (Exception e) {
			VLog.e(TAG, "", e);
		}
		return noOfRowsUpdated;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor cursor = null;
		try {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			cursor = db.query("fingerprintLoginHistory", projection, selection,
					selectionArgs, null, null, sortOrder);

		} catch (Exception e) {
			VLog.e(TAG, "", e);
		}
		return cursor;
	}
}
