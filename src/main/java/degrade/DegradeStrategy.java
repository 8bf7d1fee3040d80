package degrade;

/**
 * The strategy the union pay SDK's degrade manager keeps (ConnectDegradeManager.strategy), set when
 * the SDK is initialised.
 */
public final class DegradeStrategy {
}
