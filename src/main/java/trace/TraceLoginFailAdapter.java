package trace;

/**
 * Adapter of login-failure trace events. MultiTaskRunnable keeps one as the target of its
 * type-1 task, which runs nothing, so no member is read.
 */
public class TraceLoginFailAdapter {
}
