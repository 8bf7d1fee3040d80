/*
 * Response type that carries an error message and an error code as strings.
 */
package app.channel2;

import app.net.NetResponse;

public final class ErrorResult extends NetResponse {
    public String errorMessage;
    public String errorCode;
}
