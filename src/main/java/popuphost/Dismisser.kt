package popuphost

/**
 * A host that can close itself, with or without its closing animation.
 */
interface Dismisser {
    fun dismiss(animate: Boolean)
}
