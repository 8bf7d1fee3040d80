package account.identify;

/**
 * Posted on the event bus when the security event authorisation page reports its result.
 */
public final class SecurityAuthEvent {
}
