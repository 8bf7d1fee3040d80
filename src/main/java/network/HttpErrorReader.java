/*
 * Wraps an open HttpURLConnection to turn a non-2xx response into a readable message and to
 * disconnect on close. getErrorMessage checks the status and, on failure, appends the body that
 * readErrorBody collects.
 */
package network;


import logging.LogUtils;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;


public final class HttpErrorReader implements Closeable {
    public final HttpURLConnection connection;

    public HttpErrorReader(HttpURLConnection connection) {
        this.connection = connection;
    }

    /**
     * Reads with the platform default charset and ends every line, including the last, with a
     * newline; with no error stream it returns an empty string.
     */
    public static String readErrorBody(HttpURLConnection connection) throws IOException {
        InputStream errorStream = connection.getErrorStream();
        if (errorStream == null) {
            return "";
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(errorStream));
        StringBuilder result = new StringBuilder();
        try {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                result.append(line);
                result.append('\n');
            }
            String builder = result.toString();
            return builder;
        } finally {
            try {
                // Errors while closing are ignored so they cannot replace the result.
                reader.close();
            } catch (Exception exc) {
            }
        }
    }

    // Returns null when the response code is 2xx, otherwise a description of the failure.
    public final String getErrorMessage() {
        boolean z;
        HttpURLConnection connection = this.connection;
        try {
            // Integer division keeps the hundreds digit: 204 gives 2 and passes, while 404 gives 4
            // and fails; an IOException counts as failure.
            z = connection.getResponseCode() / 100 == 2;
        } catch (IOException exc) {
            z = false;
        }
        try {
            if (z) {
                return null;
            }
            return "Unable to fetch " + connection.getURL() + ". Failed with " + connection.getResponseCode() + '\n' + readErrorBody(connection);
        } catch (IOException exc) {
            LogUtils.warn("get error failed ", exc);
            // If the second status read or the body read throws, the exception's own message is
            // returned.
            return exc.getMessage();
        }
    }

    @Override
    public final void close() {
        this.connection.disconnect();
    }
}
