/*
 * Callback that hands a status code, progress, an extra int and a message to a listener.
 */
package app.callback;

public interface Reporter {
    void report(String code, int progress, int extra, String message);
}
