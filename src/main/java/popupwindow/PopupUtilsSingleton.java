package popupwindow;

/**
 * 持有单例实例的工具类，继承 ListPopupUtils 的方法
 * <p>
 * 字段:
 * - instance: volatile 修饰的单例对象，确保多线程下的可见性
 */
public final class PopupUtilsSingleton extends ListPopupUtils {
    /**
     * volatile makes a value set on one thread visible to readers on other threads.
     */
    public static volatile PopupUtilsSingleton instance;
}
