/*
 * Plain mutable holder of a verify type, token, phone and account.
 */
package account.identify;

public final class IdentifyRequest {
    public int type;
    public String token;
    public String phone;
    public String account;
}
