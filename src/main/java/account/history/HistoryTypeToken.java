/*
 * Gson type token for a list of AccountHistoryData, so JSON can be read back as a typed list at
 * runtime.
 */
package account.history;

import com.evmerel.account.base.bean.AccountHistoryData;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class HistoryTypeToken extends TypeToken<List<AccountHistoryData>> {
    public HistoryTypeToken() {
    }
}
