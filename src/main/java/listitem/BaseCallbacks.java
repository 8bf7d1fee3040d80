package listitem;

/**
 * 子类可选择性重载父类函数。
 */
public abstract class BaseCallbacks implements ActionCallbacks {
}
