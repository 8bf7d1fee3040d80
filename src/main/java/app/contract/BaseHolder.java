package app.contract;


/**
 * Empty base of the follow dialog presenter; it declares nothing.
 */
public abstract class BaseHolder {
}
