package selftest;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

/**
 * The union pay SDK's self test, run off the main thread (LoginUtils.startSelfTest). It collects
 * the results of the checks into results; with no union service set up there is nothing to check,
 * so the list stays as it was given.
 */
public final class SelfTestTask extends AsyncTask<Object, Void, ArrayList<String>> {
    public ArrayList<String> results;
    public Context context;

    /** Returns the collected results. */
    @Override
    protected ArrayList<String> doInBackground(Object... params) {
        return results;
    }
}
