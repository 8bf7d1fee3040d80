/*
 * Opens an HTTP GET to the given URL, connects at once and hands the connection to an
 * HttpErrorReader, which the caller closes to disconnect.
 */
package network;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public final class ConnectionOpener {
    public static HttpErrorReader openGetConnection(String contentUrl) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(contentUrl).openConnection();
        connection.setRequestMethod("GET");
        connection.connect();
        return new HttpErrorReader(connection);
    }
}
