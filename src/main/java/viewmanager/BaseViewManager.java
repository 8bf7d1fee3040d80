package viewmanager;

/**
 * Base of the objects that hold and drive the views of one page of a multi-page screen.
 */
public abstract class BaseViewManager {
}
