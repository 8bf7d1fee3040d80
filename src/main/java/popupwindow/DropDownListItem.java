/*
 * Holds both the data and the bound views for one drop-down list entry. Equality and hashing use
 * only itemTag, title, leftIcon and itemId, so view and state fields never affect them.
 */
package popupwindow;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import java.util.Objects;
import java.util.UUID;

/**
 * @description: 这个类的作用是 : 记录弹窗下拉列表中每一个列表项的属性。
 */
public final class DropDownListItem {
    public String title; //显示的文本信息
    public boolean showDivider; //是否显示分割线
    public boolean itemSelected; //是否为选中状态
    public boolean itemEnable; //是否可用
    public int itemId; //当前 item 对应 Id，保证唯一性
    public int itemPos; //当前 item 在列表中的位置
    public boolean showDot; //是否显示提醒圆点
    public Integer itemTag; //列表项对应的数据值
    public Drawable leftIcon; //左侧的图标
    public Object itemListener; //列表项的监听

    public ImageView menuLeftIcon; //左侧图标视图
    public ImageView menuRightIcon; //右侧图标视图

    public View itemView; //列表项的整体布局视图
    public View dividerView; //分割线视图

    public DropDownListItem() {
        // The id is the 32-bit hashCode of a time-plus-UUID string. Ids are therefore very likely
        // distinct, but two items can still share one.
        itemId = (System.currentTimeMillis() + "-" + UUID.randomUUID()).hashCode(); //生成一个在当前上下文中唯一的 id
        itemEnable = true;
        itemSelected = false;
        itemPos = -1; //默认没有位置
    }

    /**
     * This constructor sets no defaults. itemId is 0, itemEnable false and itemPos 0, so items
     * built this way with the same tag, title and icon are equal.
     */
    public DropDownListItem(int ignored) {
    }

    /**
     * 比较 itemTag、title、leftIcon 与 itemId 判断两个列表项是否相等
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DropDownListItem)) {
            return false;
        }
        DropDownListItem item = (DropDownListItem) obj;
        // Including itemId means two default-built items with identical text and icon are still
        // unequal.
        return Objects.equals(itemTag, item.itemTag)
                && Objects.equals(title, item.title)
                && Objects.equals(leftIcon, item.leftIcon)
                && itemId == item.itemId;
    }

    @Override
    public final int hashCode() {
        // The extra null slot adds a constant 0 term to the hash. Equal items still get equal
        // hashes, because every other input is an equality field.
        return Objects.hash(itemTag, title, leftIcon, null, itemId);
    }

    @Override
    public final String toString() {
        // The tag and icons are reported only as null or not null. The text ends with the literal
        // characters '}' in quotes.
        StringBuffer stringBuffer = new StringBuffer("VDropDownListItem{");
        stringBuffer.append("itemTag.isNull = " + (itemTag == null) + ";");
        stringBuffer.append("title = " + title + ";");
        stringBuffer.append("itemId = " + itemId + ";");
        stringBuffer.append("itemPos = " + itemPos + ";");
        stringBuffer.append("leftIcon.isNull = " + (leftIcon == null) + ";");
        stringBuffer.append("showDot = " + showDot + ";");
        stringBuffer.append("showDivider = " + showDivider + ";");
        stringBuffer.append("itemEnable = " + itemEnable + ";");
        stringBuffer.append("itemSelected = " + itemSelected + ";");
        stringBuffer.append("menuLefticon.isNull = " + (menuLeftIcon == null) + ";");
        return stringBuffer.append("'}'").toString();
    }
}
