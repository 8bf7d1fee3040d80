/*
 * Empty generic type; RequestTimer's pending-task map and DispatchTask kind 0 carry instances of
 * it.
 */
package support.timer;

public final class Converter<I, O> {
}
