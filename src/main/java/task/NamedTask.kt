/*
 * Abstract named task: subclasses supply the duration, and toString returns only the name.
 */
package task

abstract class NamedTask(val name: String, val enabled: Boolean) {
    var deadline: Long = -1L

    abstract fun computeDuration(): Long

    final override fun toString(): String {
        return name
    }

}
