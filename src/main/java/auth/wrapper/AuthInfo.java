/*
 * Plain holder pairing a result message with a numeric code.
 */
package auth.wrapper;

public final class AuthInfo {
    public String message;
    public int code;
}
