/*
 * Gson type token for List<SingleEvent>, built the same way as SingleEventListToken.
 */
package app.report;

import com.google.gson.reflect.TypeToken;
import com.vivo.analytics.single.SingleEvent;

import java.util.List;

class SingleEventListTypeToken extends TypeToken<List<SingleEvent>> {
    public SingleEventListTypeToken() {
    }
}
