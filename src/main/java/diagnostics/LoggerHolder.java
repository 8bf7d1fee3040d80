/*
 * Declares an empty final class with no members.
 */
package diagnostics;

public final class LoggerHolder {}
