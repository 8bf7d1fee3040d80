package app.account.securityjob;

import java.util.Comparator;
import java.util.List;

import eventstore.EventInfo;

/*
 * 自定义 List<EventInfo> 的比较规则，首个元素标识为 true 的列表始终排在前面。
 * @param o1 第一个比较对象 List<EventInfo>
 * @param o2 第二个比较对象 List<EventInfo>
 */
public final class DescendingFlagComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        List<EventInfo> list1 = (List<EventInfo>) o1;
        List<EventInfo> list2 = (List<EventInfo>) o2;
        // Only the first element of each list is compared. An empty list throws from get(0), and a
        // non-List argument fails the cast.
        boolean flag1 = list1.get(0).importance;
        boolean flag2 = list2.get(0).importance;
        // 比较两个布尔值，如果布尔值相等，则返回 0，表示两个元素相等；
        // 如果前面的元素为 true，后面的元素为 false，则返回负数，表示前面的元素应该排在前面；
        // 如果前面的元素为 false，后面的元素为 true，则返回正数，表示前面的元素应该排在后面
        return -Boolean.compare(flag1, flag2);
    }
}
