/*
 * Plain mutable holder of a verify type, token and account.
 */
package account.identify;

public final class IdentifyResult {
    public int type;
    public String token;
    public String account;
}
