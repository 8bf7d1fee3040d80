package com.evmerel.account.base.data.db.extras;

/**
 * Room access to the accounts table. The provider reads and writes the tables through the open helper, so
 * no query is declared here.
 */
public interface AccountsDao {
}
