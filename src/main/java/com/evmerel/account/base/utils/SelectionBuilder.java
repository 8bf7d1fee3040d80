package com.evmerel.account.base.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteProgram;
import android.database.sqlite.SQLiteQueryBuilder;
import android.text.TextUtils;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteQuery;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Builds the table and the where clause of a provider call step by step, then runs the delete,
 * update or query with the collected arguments bound as parameters.
 */
public final class SelectionBuilder {
    private String table;
    private final StringBuilder selection = new StringBuilder();
    private final ArrayList<String> selectionArgs = new ArrayList<>();

    /** Sets the table the statement runs on. */
    public SelectionBuilder table(String table) {
        this.table = table;
        return this;
    }

    /**
     * Adds a condition, joined to the earlier ones with AND, and its arguments. An empty
     * condition adds nothing.
     */
    public SelectionBuilder where(String selection, String... selectionArgs) {
        if (TextUtils.isEmpty(selection)) {
            return this;
        }
        if (this.selection.length() > 0) {
            this.selection.append(" AND ");
        }
        this.selection.append("(").append(selection).append(")");
        if (selectionArgs != null) {
            Collections.addAll(this.selectionArgs, selectionArgs);
        }
        return this;
    }

    private String getSelection() {
        return selection.length() == 0 ? null : selection.toString();
    }

    private String[] getSelectionArgs() {
        return selectionArgs.toArray(new String[0]);
    }

    /** Deletes the matching rows; returns how many were deleted. */
    public int delete(SupportSQLiteDatabase db) {
        return db.delete(table, getSelection(), getSelectionArgs());
    }

    /** Updates the matching rows with the values; returns how many were updated. */
    public int update(SupportSQLiteDatabase db, ContentValues values) {
        // 0 is SQLiteDatabase.CONFLICT_NONE.
        return db.update(table, 0, values, getSelection(), getSelectionArgs());
    }

    /** Queries the matching rows, the given columns (all when null), in the given order. */
    public Cursor query(SupportSQLiteDatabase db, String[] projection, String sortOrder) {
        final String sql = SQLiteQueryBuilder.buildQueryString(false, table, projection,
                getSelection(), null, null, sortOrder, null);
        final String[] args = getSelectionArgs();
        return db.query(new SupportSQLiteQuery() {
            @Override
            public String getSql() {
                return sql;
            }

            @Override
            public void bindTo(SQLiteProgram program) {
                for (int i = 0; i < args.length; i++) {
                    if (args[i] == null) {
                        program.bindNull(i + 1);
                    } else {
                        program.bindString(i + 1, args[i]);
                    }
                }
            }
        });
    }
}
