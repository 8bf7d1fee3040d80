package mvp;

import java.util.HashMap;
import java.util.Map;

import app.account.view.AccountView;

/**
 * The view a presenter drives: an account screen that also gives its report parameters, shows
 * toasts and a loading dialog with a text.
 */
public interface BaseView extends AccountView {
    /** The common report parameters of the screen. */
    HashMap<String, String> getReportParams();

    /** Shows the string resource as a toast for the given duration. */
    void showToast(int resId, int duration);

    /** Shows the loading dialog with the given text (the default text when empty). */
    default void showLoading(String text) {
        setAccountName(text);
    }

    /** Adds the screen's report parameters to the map and returns it. */
    default Map addReportParams(Map map) {
        map.putAll(getReportParams());
        return map;
    }
}
