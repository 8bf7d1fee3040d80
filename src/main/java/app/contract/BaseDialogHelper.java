package app.contract;


/**
 * Empty base of the family dialog presenters; it exists only as a separate type.
 */
public abstract class BaseDialogHelper {
}
