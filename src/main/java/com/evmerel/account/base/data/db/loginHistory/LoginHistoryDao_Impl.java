/*
 * Stores and reads LoginHistory rows in the login_history table through Room. The constructor
 * builds one insert adapter, one delete adapter, one update adapter and four shared
 * single-statement SQL objects, all against the same database kept in __db. Each write method
 * takes the matching object and binds its values. It runs the statement after __db.c() and calls
 * __db.q() when the statement finishes, with __db.n() in a finally block. The four query methods
 * bind a RoomSQLiteQuery, read every column of each row into a new LoginHistory, and return the
 * rows in an ArrayList.
 */
package com.evmerel.account.base.data.db.loginHistory;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;

public final class LoginHistoryDao_Impl implements LoginHistoryDao {
  /**
   * Database that every adapter and statement below was built with; each public method calls
   * __db.b() before it touches a statement or runs a query.
   */
  private final RoomDatabase __db;

  /**
   * Used by insertLoginHistory; its SQL is INSERT OR ABORT, so a row that breaks a table
   * constraint makes the insert fail instead of replacing the existing row.
   */
  private final EntityInsertionAdapter<LoginHistory> __insertionAdapterOfLoginHistory;

  /**
   * Used by deleteLoginHistory; it matches on historyId alone, so every other field of the passed
   * entity is ignored.
   */
  private final EntityDeletionOrUpdateAdapter<LoginHistory> __deletionAdapterOfLoginHistory;

  /**
   * Rewrites all thirteen columns of the row whose historyId equals the entity's historyId.
   */
  private final EntityDeletionOrUpdateAdapter<LoginHistory> __updateAdapterOfLoginHistory;

  /**
   * Backs updateLastLogoutTime; it only touches rows whose lastLogoutTime is still NULL.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateLastLogoutTime;

  /**
   * Backs updatePhoneAccount; the SQL deletes the matching rows rather than changing them.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteUserHistoryByTypeAndPhonenum;

  /**
   * Backs updateAccount, which deletes the rows matching a loginType and a vivoId.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteUserHistoryByTypeAndVivoId;

  /**
   * Backs updateEmailAccount, which deletes the rows matching a loginType and an email.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteUserHistoryByTypeAndEmail;

  /**
   * Builds every adapter and shared statement once, so later calls reuse the same SQL text. The
   * parameter is the concrete LoginHistoryDatabase_Impl, but the field stores it as a
   * RoomDatabase.
   */
  public LoginHistoryDao_Impl(LoginHistoryDatabase_Impl __db) {
    this.__db = __db;
    this.__insertionAdapterOfLoginHistory = new EntityInsertionAdapter<LoginHistory>(__db) {
      @Override
      public String b() {
        // nullif(?, 0) stores NULL when historyId is 0, so an entity whose id was never set is
        // inserted without a key value. A nonzero id, say 7, is inserted as 7. The thirteen
        // placeholders follow the column list in order.
        return "INSERT OR ABORT INTO `login_history` (`historyId`,`lastLoginTime`,`lastLogoutTime`,`loginType`,`openid`,`inputAccount`,`phoneNum`,`email`,`avatarUrl`,`areaCode`,`vivoId`,`nickName`,`extraData`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, LoginHistory entity) {
        // Bind positions follow the column list in the SQL above: 1 is historyId, 3 is
        // lastLogoutTime, 6 is inputAccount filled from getAccount, and 13 is extraData. If a
        // column moves in the SQL but its bind does not move here, values are written into the
        // wrong columns.
        statement.bindLong(1, entity.getHistoryId());
        statement.bindLong(2, entity.getLastLoginTime());
        // The null check has to come first because bindLong takes a primitive long, so passing a
        // null Long would throw a NullPointerException on unboxing. A null is stored as SQL NULL,
        // which is the state updateLastLogoutTime looks for.
        if (entity.getLastLogoutTime() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.getLastLogoutTime());
        }
        statement.bindLong(4, entity.getLoginType());
        // Each string column gets bindNull when its getter returns null, so an absent value is
        // stored as SQL NULL.
        if (entity.getOpenid() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getOpenid());
        }
        if (entity.getAccount() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getAccount());
        }
        if (entity.getPhoneNum() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getPhoneNum());
        }
        if (entity.getEmail() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getEmail());
        }
        if (entity.getAvatarUrl() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getAvatarUrl());
        }
        if (entity.getAreaCode() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getAreaCode());
        }
        if (entity.getVivoId() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getVivoId());
        }
        if (entity.getNickName() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getNickName());
        }
        if (entity.getExtraData() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getExtraData());
        }
      }
    };
    this.__deletionAdapterOfLoginHistory = new EntityDeletionOrUpdateAdapter<LoginHistory>(__db) {
      @Override
      public String b() {
        // Only the key is bound, so an entity whose historyId matches no stored row deletes
        // nothing.
        return "DELETE FROM `login_history` WHERE `historyId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, LoginHistory entity) {
        statement.bindLong(1, entity.getHistoryId());
      }
    };
    this.__updateAdapterOfLoginHistory = new EntityDeletionOrUpdateAdapter<LoginHistory>(__db) {
      @Override
      public String b() {
        // historyId is both set and matched, and both placeholders receive the same value. The row
        // therefore keeps its key, and only the other twelve columns change. OR ABORT makes a
        // constraint violation fail the statement.
        return "UPDATE OR ABORT `login_history` SET `historyId` = ?,`lastLoginTime` = ?,`lastLogoutTime` = ?,`loginType` = ?,`openid` = ?,`inputAccount` = ?,`phoneNum` = ?,`email` = ?,`avatarUrl` = ?,`areaCode` = ?,`vivoId` = ?,`nickName` = ?,`extraData` = ? WHERE `historyId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, LoginHistory entity) {
        // Positions 1 to 13 mirror the insert binding exactly; only position 14 is extra.
        statement.bindLong(1, entity.getHistoryId());
        statement.bindLong(2, entity.getLastLoginTime());
        if (entity.getLastLogoutTime() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.getLastLogoutTime());
        }
        statement.bindLong(4, entity.getLoginType());
        if (entity.getOpenid() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getOpenid());
        }
        if (entity.getAccount() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getAccount());
        }
        if (entity.getPhoneNum() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getPhoneNum());
        }
        if (entity.getEmail() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getEmail());
        }
        if (entity.getAvatarUrl() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getAvatarUrl());
        }
        if (entity.getAreaCode() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getAreaCode());
        }
        if (entity.getVivoId() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getVivoId());
        }
        if (entity.getNickName() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getNickName());
        }
        if (entity.getExtraData() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getExtraData());
        }
        // Placeholder 14 feeds WHERE historyId = ?, so it must carry the same id as position 1 for
        // the update to hit the entity's own row.
        statement.bindLong(14, entity.getHistoryId());
      }
    };
    this.__preparedStmtOfUpdateLastLogoutTime = new SharedSQLiteStatement(__db) {
      @Override
      public String b() {
        // Only rows for this openid whose lastLogoutTime is NULL change, so a logout time already
        // recorded is never overwritten, and a second call with the same openid changes nothing. A
        // null openid gives openid = NULL, which no row satisfies in SQL.
        final String _query = "UPDATE login_history SET lastLogoutTime = ? WHERE openid = ? AND lastLogoutTime IS NULL";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteUserHistoryByTypeAndPhonenum = new SharedSQLiteStatement(__db) {
      @Override
      public String b() {
        // Deletes every row whose loginType and phoneNum both equal the arguments. SQL equality
        // never matches NULL, so rows with a NULL phoneNum are never removed here.
        final String _query = "DELETE FROM login_history WHERE loginType = ? AND phoneNum = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteUserHistoryByTypeAndVivoId = new SharedSQLiteStatement(__db) {
      @Override
      public String b() {
        // Deletes every row whose loginType and vivoId both equal the arguments; rows with a NULL
        // vivoId never match.
        final String _query = "DELETE FROM login_history WHERE loginType = ? AND vivoId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteUserHistoryByTypeAndEmail = new SharedSQLiteStatement(__db) {
      @Override
      public String b() {
        // Deletes every row whose loginType and email both equal the arguments; rows with a NULL
        // email never match.
        final String _query = "DELETE FROM login_history WHERE loginType = ? AND email = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertLoginHistory(LoginHistory loginHistory) {
    // The inner finally hands the statement back to the adapter even if binding or the insert
    // throws. __db.q() is reached only when the insert completes, and __db.n() runs in every case.
    __db.b();
    __db.c();
    try {
      final EntityInsertionAdapter<LoginHistory> _adapter = __insertionAdapterOfLoginHistory;
      final SupportSQLiteStatement _stmt = _adapter.a();
      try {
        // The insert fails with an exception rather than skipping when the row conflicts, because
        // of OR ABORT; that exception skips __db.q() but still reaches both finally blocks.
        _adapter.bind(_stmt, loginHistory);
        _stmt.K();
      } finally {
        _adapter.release(_stmt);
      }
      __db.q();
    } finally {
      __db.n();
    }
  }

  @Override
  public void deleteLoginHistory(LoginHistory loginHistory) {
    // Same structure as insertLoginHistory, except the entity only supplies historyId to the
    // delete SQL.
    __db.b();
    __db.c();
    try {
      final EntityDeletionOrUpdateAdapter<LoginHistory> _adapter = __deletionAdapterOfLoginHistory;
      final SupportSQLiteStatement _stmt = _adapter.a();
      try {
        _adapter.bind(_stmt, loginHistory);
        _stmt.m();
      } finally {
        _adapter.release(_stmt);
      }
      __db.q();
    } finally {
      __db.n();
    }
  }

  @Override
  public void updateAccount(int loginType, String vivoId) {
    // Deletes all rows whose loginType and vivoId both equal the arguments; no column is updated.
    // The parameters are bound before __db.c(), and release runs after __db.n() in the same
    // finally, so the shared statement is returned even if the delete throws.
    __db.b();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUserHistoryByTypeAndVivoId.a();
    _stmt.bindLong(1, loginType);
    // A null vivoId is bound as NULL, and vivoId = NULL is never true in SQL, so the call deletes
    // no rows.
    if (vivoId == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, vivoId);
    }
    __db.c();
    try {
      _stmt.m();
      __db.q();
    } finally {
      __db.n();
      __preparedStmtOfDeleteUserHistoryByTypeAndVivoId.release(_stmt);
    }
  }

  @Override
  public void updateEmailAccount(int loginType, String email) {
    // Deletes all rows whose loginType and email both equal the arguments, using the same bind,
    // run and release order as updateAccount.
    __db.b();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUserHistoryByTypeAndEmail.a();
    _stmt.bindLong(1, loginType);
    // A null email binds NULL and matches no row, so nothing is deleted.
    if (email == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, email);
    }
    __db.c();
    try {
      _stmt.m();
      __db.q();
    } finally {
      __db.n();
      __preparedStmtOfDeleteUserHistoryByTypeAndEmail.release(_stmt);
    }
  }

  @Override
  public void updatePhoneAccount(int loginType, String phone) {
    // Deletes all rows whose loginType and phoneNum both equal the arguments, using the same order
    // of steps as updateAccount.
    __db.b();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUserHistoryByTypeAndPhonenum.a();
    _stmt.bindLong(1, loginType);
    // A null phone binds NULL and matches no row, so nothing is deleted.
    if (phone == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, phone);
    }
    __db.c();
    try {
      _stmt.m();
      __db.q();
    } finally {
      __db.n();
      __preparedStmtOfDeleteUserHistoryByTypeAndPhonenum.release(_stmt);
    }
  }

  @Override
  public void updateLastLogoutTime(long lastLogoutTime, String openid) {
    // Stamps lastLogoutTime on this openid's rows that have no logout time yet. If several such
    // rows exist, all of them receive the same value.
    __db.b();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLastLogoutTime.a();
    // Position 1 is the new time and position 2 the openid, matching the order of the two ? in the
    // SQL.
    _stmt.bindLong(1, lastLogoutTime);
    if (openid == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, openid);
    }
    __db.c();
    try {
      _stmt.m();
      __db.q();
    } finally {
      __db.n();
      __preparedStmtOfUpdateLastLogoutTime.release(_stmt);
    }
  }

  @Override
  public ArrayList<LoginHistory> queryAll() {
    // Takes no argument and returns only rows whose loginType equals 3001, with the largest
    // lastLoginTime first. No caller input reaches the SQL.
    final String _sql = "SELECT * FROM login_history WHERE loginType = ? ORDER BY lastLoginTime DESC";
    // The 1 passed here equals the number of ? in _sql; queryByLoginTypes passes its list size
    // instead.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.c(1, _sql);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, 3001);
    __db.b();
    final Cursor _cursor = __db.query(_statement);
    try {
      // Each column position is looked up by name once before the loop, so every row is read by
      // index afterwards. The account field comes from the inputAccount column.
      final int _cursorIndexOfHistoryId = CursorUtil.a(_cursor, "historyId");
      final int _cursorIndexOfLastLoginTime = CursorUtil.a(_cursor, "lastLoginTime");
      final int _cursorIndexOfLastLogoutTime = CursorUtil.a(_cursor, "lastLogoutTime");
      final int _cursorIndexOfLoginType = CursorUtil.a(_cursor, "loginType");
      final int _cursorIndexOfOpenid = CursorUtil.a(_cursor, "openid");
      final int _cursorIndexOfAccount = CursorUtil.a(_cursor, "inputAccount");
      final int _cursorIndexOfPhoneNum = CursorUtil.a(_cursor, "phoneNum");
      final int _cursorIndexOfEmail = CursorUtil.a(_cursor, "email");
      final int _cursorIndexOfAvatarUrl = CursorUtil.a(_cursor, "avatarUrl");
      final int _cursorIndexOfAreaCode = CursorUtil.a(_cursor, "areaCode");
      final int _cursorIndexOfVivoId = CursorUtil.a(_cursor, "vivoId");
      final int _cursorIndexOfNickName = CursorUtil.a(_cursor, "nickName");
      final int _cursorIndexOfExtraData = CursorUtil.a(_cursor, "extraData");
      // The initial capacity is the row count, so adding every row never resizes the list. A query
      // with no matching rows returns an empty list, never null.
      final ArrayList<LoginHistory> _result = new ArrayList<LoginHistory>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final LoginHistory _item;
        final int _tmpHistoryId;
        // historyId is read as an int and lastLoginTime as a long, without an isNull check.
        _tmpHistoryId = _cursor.getInt(_cursorIndexOfHistoryId);
        final long _tmpLastLoginTime;
        _tmpLastLoginTime = _cursor.getLong(_cursorIndexOfLastLoginTime);
        final Long _tmpLastLogoutTime;
        // Nullable columns are checked with isNull before reading, so a NULL lastLogoutTime stays
        // null instead of being turned into a number.
        if (_cursor.isNull(_cursorIndexOfLastLogoutTime)) {
          _tmpLastLogoutTime = null;
        } else {
          _tmpLastLogoutTime = _cursor.getLong(_cursorIndexOfLastLogoutTime);
        }
        final int _tmpLoginType;
        _tmpLoginType = _cursor.getInt(_cursorIndexOfLoginType);
        final String _tmpOpenid;
        if (_cursor.isNull(_cursorIndexOfOpenid)) {
          _tmpOpenid = null;
        } else {
          _tmpOpenid = _cursor.getString(_cursorIndexOfOpenid);
        }
        final String _tmpAccount;
        if (_cursor.isNull(_cursorIndexOfAccount)) {
          _tmpAccount = null;
        } else {
          _tmpAccount = _cursor.getString(_cursorIndexOfAccount);
        }
        final String _tmpPhoneNum;
        if (_cursor.isNull(_cursorIndexOfPhoneNum)) {
          _tmpPhoneNum = null;
        } else {
          _tmpPhoneNum = _cursor.getString(_cursorIndexOfPhoneNum);
        }
        final String _tmpEmail;
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _tmpEmail = null;
        } else {
          _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        }
        final String _tmpAvatarUrl;
        if (_cursor.isNull(_cursorIndexOfAvatarUrl)) {
          _tmpAvatarUrl = null;
        } else {
          _tmpAvatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
        }
        final String _tmpAreaCode;
        if (_cursor.isNull(_cursorIndexOfAreaCode)) {
          _tmpAreaCode = null;
        } else {
          _tmpAreaCode = _cursor.getString(_cursorIndexOfAreaCode);
        }
        final String _tmpVivoId;
        if (_cursor.isNull(_cursorIndexOfVivoId)) {
          _tmpVivoId = null;
        } else {
          _tmpVivoId = _cursor.getString(_cursorIndexOfVivoId);
        }
        final String _tmpNickName;
        if (_cursor.isNull(_cursorIndexOfNickName)) {
          _tmpNickName = null;
        } else {
          _tmpNickName = _cursor.getString(_cursorIndexOfNickName);
        }
        final String _tmpExtraData;
        if (_cursor.isNull(_cursorIndexOfExtraData)) {
          _tmpExtraData = null;
        } else {
          _tmpExtraData = _cursor.getString(_cursorIndexOfExtraData);
        }
        // The argument order must match the LoginHistory constructor's parameters; here it follows
        // the table's column order.
        _item = new LoginHistory(_tmpHistoryId,_tmpLastLoginTime,_tmpLastLogoutTime,_tmpLoginType,_tmpOpenid,_tmpAccount,_tmpPhoneNum,_tmpEmail,_tmpAvatarUrl,_tmpAreaCode,_tmpVivoId,_tmpNickName,_tmpExtraData);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor in finally releases it even when mapping a row throws.
      _cursor.close();
      _statement.l();
    }
  }

  @Override
  public ArrayList<LoginHistory> queryByLoginTypes(ArrayList<Integer> types) {
    // The IN list is built at run time because its length depends on the argument. For types [1,
    // 2, 5] the SQL ends "loginType IN (?,?,?) ORDER BY lastLoginTime DESC", and the three values
    // bind to positions 1 to 3.
    StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("SELECT * FROM login_history WHERE loginType IN (");
    // A null list throws here. An empty list yields "IN ()" with nothing bound, which SQLite
    // accepts and which matches no rows.
    final int _inputSize = types.size();
    // one comma-separated placeholder per requested login type
    for (int i = 0; i < _inputSize; i++) {
      _stringBuilder.append("?");
      // A comma goes only between placeholders: for a size of 3, commas follow i = 0 and i = 1 but
      // not i = 2.
      if (i < _inputSize - 1) {
        _stringBuilder.append(",");
      }
    }
    _stringBuilder.append(") ORDER BY lastLoginTime DESC");
    final String _sql = _stringBuilder.toString();
    // The count passed is the list size, which is exactly the number of ? appended above.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.c(_inputSize, _sql);
    int _argIndex = 1;
    // Values bind in list order from position 1; a null element throws a NullPointerException from
    // intValue(). A duplicated type adds a placeholder but returns no extra rows, since IN only
    // tests membership.
    for (Integer _item : types) {
      _statement.bindLong(_argIndex, _item.intValue());
      _argIndex++;
    }
    __db.b();
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfHistoryId = CursorUtil.a(_cursor, "historyId");
      final int _cursorIndexOfLastLoginTime = CursorUtil.a(_cursor, "lastLoginTime");
      final int _cursorIndexOfLastLogoutTime = CursorUtil.a(_cursor, "lastLogoutTime");
      final int _cursorIndexOfLoginType = CursorUtil.a(_cursor, "loginType");
      final int _cursorIndexOfOpenid = CursorUtil.a(_cursor, "openid");
      final int _cursorIndexOfAccount = CursorUtil.a(_cursor, "inputAccount");
      final int _cursorIndexOfPhoneNum = CursorUtil.a(_cursor, "phoneNum");
      final int _cursorIndexOfEmail = CursorUtil.a(_cursor, "email");
      final int _cursorIndexOfAvatarUrl = CursorUtil.a(_cursor, "avatarUrl");
      final int _cursorIndexOfAreaCode = CursorUtil.a(_cursor, "areaCode");
      final int _cursorIndexOfVivoId = CursorUtil.a(_cursor, "vivoId");
      final int _cursorIndexOfNickName = CursorUtil.a(_cursor, "nickName");
      final int _cursorIndexOfExtraData = CursorUtil.a(_cursor, "extraData");
      final ArrayList<LoginHistory> _result = new ArrayList<LoginHistory>(_cursor.getCount());
      // Rows are mapped the same way as in queryAll and come out with the newest lastLoginTime
      // first, whatever order the types were given in.
      while (_cursor.moveToNext()) {
        final LoginHistory _item_1;
        final int _tmpHistoryId;
        _tmpHistoryId = _cursor.getInt(_cursorIndexOfHistoryId);
        final long _tmpLastLoginTime;
        _tmpLastLoginTime = _cursor.getLong(_cursorIndexOfLastLoginTime);
        final Long _tmpLastLogoutTime;
        if (_cursor.isNull(_cursorIndexOfLastLogoutTime)) {
          _tmpLastLogoutTime = null;
        } else {
          _tmpLastLogoutTime = _cursor.getLong(_cursorIndexOfLastLogoutTime);
        }
        final int _tmpLoginType;
        _tmpLoginType = _cursor.getInt(_cursorIndexOfLoginType);
        final String _tmpOpenid;
        if (_cursor.isNull(_cursorIndexOfOpenid)) {
          _tmpOpenid = null;
        } else {
          _tmpOpenid = _cursor.getString(_cursorIndexOfOpenid);
        }
        final String _tmpAccount;
        if (_cursor.isNull(_cursorIndexOfAccount)) {
          _tmpAccount = null;
        } else {
          _tmpAccount = _cursor.getString(_cursorIndexOfAccount);
        }
        final String _tmpPhoneNum;
        if (_cursor.isNull(_cursorIndexOfPhoneNum)) {
          _tmpPhoneNum = null;
        } else {
          _tmpPhoneNum = _cursor.getString(_cursorIndexOfPhoneNum);
        }
        final String _tmpEmail;
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _tmpEmail = null;
        } else {
          _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        }
        final String _tmpAvatarUrl;
        if (_cursor.isNull(_cursorIndexOfAvatarUrl)) {
          _tmpAvatarUrl = null;
        } else {
          _tmpAvatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
        }
        final String _tmpAreaCode;
        if (_cursor.isNull(_cursorIndexOfAreaCode)) {
          _tmpAreaCode = null;
        } else {
          _tmpAreaCode = _cursor.getString(_cursorIndexOfAreaCode);
        }
        final String _tmpVivoId;
        if (_cursor.isNull(_cursorIndexOfVivoId)) {
          _tmpVivoId = null;
        } else {
          _tmpVivoId = _cursor.getString(_cursorIndexOfVivoId);
        }
        final String _tmpNickName;
        if (_cursor.isNull(_cursorIndexOfNickName)) {
          _tmpNickName = null;
        } else {
          _tmpNickName = _cursor.getString(_cursorIndexOfNickName);
        }
        final String _tmpExtraData;
        if (_cursor.isNull(_cursorIndexOfExtraData)) {
          _tmpExtraData = null;
        } else {
          _tmpExtraData = _cursor.getString(_cursorIndexOfExtraData);
        }
        _item_1 = new LoginHistory(_tmpHistoryId,_tmpLastLoginTime,_tmpLastLogoutTime,_tmpLoginType,_tmpOpenid,_tmpAccount,_tmpPhoneNum,_tmpEmail,_tmpAvatarUrl,_tmpAreaCode,_tmpVivoId,_tmpNickName,_tmpExtraData);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.l();
    }
  }

  @Override
  public ArrayList<LoginHistory> filterExistingHistory(ArrayList<String> openids) {
    // Returns the stored rows whose openid appears in the list. For ["a", "b"] the SQL is "openid
    // IN (?,?)". A repeated openid does not repeat rows, and an empty list yields "IN ()", which
    // returns no rows.
    StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("SELECT * FROM login_history WHERE openid IN (");
    final int _inputSize = openids.size();
    // one comma-separated placeholder per requested login type
    for (int i = 0; i < _inputSize; i++) {
      _stringBuilder.append("?");
      if (i < _inputSize - 1) {
        _stringBuilder.append(",");
      }
    }
    // No ORDER BY is added, so the rows come back in whatever order SQLite produces rather than
    // sorted by login time.
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.c(_inputSize, _sql);
    int _argIndex = 1;
    for (String _item : openids) {
      // Null entries are bound as NULL, and openid IN (NULL) is never true, so they add no rows.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.b();
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfHistoryId = CursorUtil.a(_cursor, "historyId");
      final int _cursorIndexOfLastLoginTime = CursorUtil.a(_cursor, "lastLoginTime");
      final int _cursorIndexOfLastLogoutTime = CursorUtil.a(_cursor, "lastLogoutTime");
      final int _cursorIndexOfLoginType = CursorUtil.a(_cursor, "loginType");
      final int _cursorIndexOfOpenid = CursorUtil.a(_cursor, "openid");
      final int _cursorIndexOfAccount = CursorUtil.a(_cursor, "inputAccount");
      final int _cursorIndexOfPhoneNum = CursorUtil.a(_cursor, "phoneNum");
      final int _cursorIndexOfEmail = CursorUtil.a(_cursor, "email");
      final int _cursorIndexOfAvatarUrl = CursorUtil.a(_cursor, "avatarUrl");
      final int _cursorIndexOfAreaCode = CursorUtil.a(_cursor, "areaCode");
      final int _cursorIndexOfVivoId = CursorUtil.a(_cursor, "vivoId");
      final int _cursorIndexOfNickName = CursorUtil.a(_cursor, "nickName");
      final int _cursorIndexOfExtraData = CursorUtil.a(_cursor, "extraData");
      // The list is sized to the cursor's row count, and a list with no matches comes back empty.
      final ArrayList<LoginHistory> _result = new ArrayList<LoginHistory>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final LoginHistory _item_1;
        final int _tmpHistoryId;
        _tmpHistoryId = _cursor.getInt(_cursorIndexOfHistoryId);
        final long _tmpLastLoginTime;
        _tmpLastLoginTime = _cursor.getLong(_cursorIndexOfLastLoginTime);
        final Long _tmpLastLogoutTime;
        if (_cursor.isNull(_cursorIndexOfLastLogoutTime)) {
          _tmpLastLogoutTime = null;
        } else {
          _tmpLastLogoutTime = _cursor.getLong(_cursorIndexOfLastLogoutTime);
        }
        final int _tmpLoginType;
        _tmpLoginType = _cursor.getInt(_cursorIndexOfLoginType);
        final String _tmpOpenid;
        if (_cursor.isNull(_cursorIndexOfOpenid)) {
          _tmpOpenid = null;
        } else {
          _tmpOpenid = _cursor.getString(_cursorIndexOfOpenid);
        }
        final String _tmpAccount;
        if (_cursor.isNull(_cursorIndexOfAccount)) {
          _tmpAccount = null;
        } else {
          _tmpAccount = _cursor.getString(_cursorIndexOfAccount);
        }
        final String _tmpPhoneNum;
        if (_cursor.isNull(_cursorIndexOfPhoneNum)) {
          _tmpPhoneNum = null;
        } else {
          _tmpPhoneNum = _cursor.getString(_cursorIndexOfPhoneNum);
        }
        final String _tmpEmail;
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _tmpEmail = null;
        } else {
          _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        }
        final String _tmpAvatarUrl;
        if (_cursor.isNull(_cursorIndexOfAvatarUrl)) {
          _tmpAvatarUrl = null;
        } else {
          _tmpAvatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
        }
        final String _tmpAreaCode;
        if (_cursor.isNull(_cursorIndexOfAreaCode)) {
          _tmpAreaCode = null;
        } else {
          _tmpAreaCode = _cursor.getString(_cursorIndexOfAreaCode);
        }
        final String _tmpVivoId;
        if (_cursor.isNull(_cursorIndexOfVivoId)) {
          _tmpVivoId = null;
        } else {
          _tmpVivoId = _cursor.getString(_cursorIndexOfVivoId);
        }
        final String _tmpNickName;
        if (_cursor.isNull(_cursorIndexOfNickName)) {
          _tmpNickName = null;
        } else {
          _tmpNickName = _cursor.getString(_cursorIndexOfNickName);
        }
        final String _tmpExtraData;
        if (_cursor.isNull(_cursorIndexOfExtraData)) {
          _tmpExtraData = null;
        } else {
          _tmpExtraData = _cursor.getString(_cursorIndexOfExtraData);
        }
        // Same column-to-constructor order as the other queries, so all four return identically
        // shaped LoginHistory objects.
        _item_1 = new LoginHistory(_tmpHistoryId,_tmpLastLoginTime,_tmpLastLogoutTime,_tmpLoginType,_tmpOpenid,_tmpAccount,_tmpPhoneNum,_tmpEmail,_tmpAvatarUrl,_tmpAreaCode,_tmpVivoId,_tmpNickName,_tmpExtraData);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      // The cursor is closed even if building a row fails part way through the loop.
      _cursor.close();
      _statement.l();
    }
  }

  @Override
  public ArrayList<LoginHistory> queryByAccount(int type, String account) {
    // The account argument is compared against the openid column, not inputAccount. Several rows
    // can share a type and openid, so a list ordered newest first is returned.
    final String _sql = "SELECT * FROM login_history WHERE loginType = ? AND openid = ? ORDER BY lastLoginTime DESC";
    // Two placeholders: the type binds at position 1 and the account at position 2.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.c(2, _sql);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    _argIndex = 2;
    // A null account binds NULL, and openid = NULL matches no row, so the result is an empty list.
    if (account == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, account);
    }
    __db.b();
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfHistoryId = CursorUtil.a(_cursor, "historyId");
      final int _cursorIndexOfLastLoginTime = CursorUtil.a(_cursor, "lastLoginTime");
      final int _cursorIndexOfLastLogoutTime = CursorUtil.a(_cursor, "lastLogoutTime");
      final int _cursorIndexOfLoginType = CursorUtil.a(_cursor, "loginType");
      final int _cursorIndexOfOpenid = CursorUtil.a(_cursor, "openid");
      final int _cursorIndexOfAccount = CursorUtil.a(_cursor, "inputAccount");
      final int _cursorIndexOfPhoneNum = CursorUtil.a(_cursor, "phoneNum");
      final int _cursorIndexOfEmail = CursorUtil.a(_cursor, "email");
      final int _cursorIndexOfAvatarUrl = CursorUtil.a(_cursor, "avatarUrl");
      final int _cursorIndexOfAreaCode = CursorUtil.a(_cursor, "areaCode");
      final int _cursorIndexOfVivoId = CursorUtil.a(_cursor, "vivoId");
      final int _cursorIndexOfNickName = CursorUtil.a(_cursor, "nickName");
      final int _cursorIndexOfExtraData = CursorUtil.a(_cursor, "extraData");
      // Capacity equals the number of matching rows, which is often small given the two equality
      // filters.
      final ArrayList<LoginHistory> _result = new ArrayList<LoginHistory>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final LoginHistory _item;
        final int _tmpHistoryId;
        _tmpHistoryId = _cursor.getInt(_cursorIndexOfHistoryId);
        final long _tmpLastLoginTime;
        _tmpLastLoginTime = _cursor.getLong(_cursorIndexOfLastLoginTime);
        final Long _tmpLastLogoutTime;
        if (_cursor.isNull(_cursorIndexOfLastLogoutTime)) {
          _tmpLastLogoutTime = null;
        } else {
          _tmpLastLogoutTime = _cursor.getLong(_cursorIndexOfLastLogoutTime);
        }
        final int _tmpLoginType;
        _tmpLoginType = _cursor.getInt(_cursorIndexOfLoginType);
        final String _tmpOpenid;
        if (_cursor.isNull(_cursorIndexOfOpenid)) {
          _tmpOpenid = null;
        } else {
          _tmpOpenid = _cursor.getString(_cursorIndexOfOpenid);
        }
        final String _tmpAccount;
        if (_cursor.isNull(_cursorIndexOfAccount)) {
          _tmpAccount = null;
        } else {
          _tmpAccount = _cursor.getString(_cursorIndexOfAccount);
        }
        final String _tmpPhoneNum;
        if (_cursor.isNull(_cursorIndexOfPhoneNum)) {
          _tmpPhoneNum = null;
        } else {
          _tmpPhoneNum = _cursor.getString(_cursorIndexOfPhoneNum);
        }
        final String _tmpEmail;
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _tmpEmail = null;
        } else {
          _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        }
        final String _tmpAvatarUrl;
        if (_cursor.isNull(_cursorIndexOfAvatarUrl)) {
          _tmpAvatarUrl = null;
        } else {
          _tmpAvatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
        }
        final String _tmpAreaCode;
        if (_cursor.isNull(_cursorIndexOfAreaCode)) {
          _tmpAreaCode = null;
        } else {
          _tmpAreaCode = _cursor.getString(_cursorIndexOfAreaCode);
        }
        final String _tmpVivoId;
        if (_cursor.isNull(_cursorIndexOfVivoId)) {
          _tmpVivoId = null;
        } else {
          _tmpVivoId = _cursor.getString(_cursorIndexOfVivoId);
        }
        final String _tmpNickName;
        if (_cursor.isNull(_cursorIndexOfNickName)) {
          _tmpNickName = null;
        } else {
          _tmpNickName = _cursor.getString(_cursorIndexOfNickName);
        }
        final String _tmpExtraData;
        if (_cursor.isNull(_cursorIndexOfExtraData)) {
          _tmpExtraData = null;
        } else {
          _tmpExtraData = _cursor.getString(_cursorIndexOfExtraData);
        }
        // Each row becomes a new LoginHistory, using the same argument order as the other three
        // queries.
        _item = new LoginHistory(_tmpHistoryId,_tmpLastLoginTime,_tmpLastLogoutTime,_tmpLoginType,_tmpOpenid,_tmpAccount,_tmpPhoneNum,_tmpEmail,_tmpAvatarUrl,_tmpAreaCode,_tmpVivoId,_tmpNickName,_tmpExtraData);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed in finally whether the mapping loop completes or throws.
      _cursor.close();
      _statement.l();
    }
  }
}
