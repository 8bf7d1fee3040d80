/*
 * Marker subtype of LifecycleListener that adds no methods of its own.
 */
package app.account.lifecycle;

public interface ManagedLifecycleListener extends LifecycleListener {}
