/*
 * Looks up a picked contact's display name and first phone number and passes both to a
 * ContactInfoCallback; it is a Runnable, so it can run off the main thread. The intent's data URI
 * gives the contact id and has-phone flag. The Data table then gives the name and the Phone table
 * the number, and anything not found is reported as an empty string.
 */
package com.evmerel.account.base.helper;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.vivo.ic.VLog;

public final class ContactInfoTask implements Runnable {
    public final Context context;
    public final Intent intent;
    public final ContactInfoCallback callback;

    public ContactInfoTask(Intent intent, Context context, ContactInfoCallback listener) {
        this.intent = intent;
        this.context = context;
        this.callback = listener;
    }

    @Override
    public final void run() {
        String contactId;
        String name = "";
        String number = "";
        Intent intent = this.intent;
        if (intent == null || this.context == null) {
            return;
        }
        Uri data = intent.getData();
        if (data == null) {
            return;
        }
        Cursor cursor = this.context.getContentResolver().query(data, null, null, null, null);
        try {
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    // The flag column is read as a string, and only "1" counts as having a number;
                    // any other value skips the phone query and leaves number empty.
                    boolean has = "1".equalsIgnoreCase(cursor.getString(cursor.getColumnIndexOrThrow("has_phone_number")));
                    contactId = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
                    Cursor name_cursor = this.context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, null, "contact_id=? and mimetype=?", new String[]{contactId, "vnd.android.cursor.item/name"}, null);
                    if (name_cursor != null) {
                        name = name_cursor.moveToFirst() ? name_cursor.getString(name_cursor.getColumnIndexOrThrow("data1")) : "";
                        name_cursor.close();
                    }
                    if (has) {
                        Cursor phone_cursor = this.context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "contact_id = ?", new String[]{contactId}, null);
                        if (phone_cursor != null) {
                            // Only the first phone row is used, so a contact with several numbers
                            // reports just one of them.
                            number = phone_cursor.moveToFirst() ? phone_cursor.getString(phone_cursor.getColumnIndexOrThrow("data1")) : "";
                            phone_cursor.close();
                        }
                    }
                }
                // This also runs when the first cursor is null or empty, so the caller then
                // receives ("", "").
                this.callback.onContactInfoResult(number, name);
            } catch (Exception e) {
                // Any failure, including a missing column from getColumnIndexOrThrow, is logged
                // and the callback is not called.
                VLog.e("GetContactInfoManager", "", e);
            }
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }
    }
}
