package app.sdk.union;

/**
 * How the union SDK reaches the union service (the service connection in use).
 */
public interface InitStrategy {
}
