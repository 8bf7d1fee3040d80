package com.evmerel.account.base.data.db.extras;

/**
 * Room access to accounts joined with their extras. The provider reads and writes the tables through the open helper, so
 * no query is declared here.
 */
public interface AccountsExtrasDao {
}
