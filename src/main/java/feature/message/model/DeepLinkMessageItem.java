/*
 * List-row model built from an AccountMessageBean for the message feed. The bean constructor
 * copies eleven bean values into public fields. equals and hashCode cover all eleven, so a diff
 * can tell changed rows apart. getItemType keys the row's identity on the class name plus typeKey.
 */
package feature.message.model;

import com.evmerel.account.feature.home.bean.AccountMessageBean;
import com.evmerel.account.feature.home.bean.DeepLinkRspBean;

import java.util.Objects;

import listitem.ListItem;

public final class DeepLinkMessageItem extends ListItem {
    public String typeKey;
    public int msgId;
    public String title;
    public String content;
    public String imageUrl;
    public String jumpUrl;
    public String time;
    public int readStatus;
    public int position;
    public String extra;
    public DeepLinkRspBean deepLink;

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        final DeepLinkMessageItem that = (DeepLinkMessageItem) o;
        // Primitive fields are compared first because they are cheap, and Objects.equals accepts a
        // null field on either side.
        return msgId == that.msgId
                && readStatus == that.readStatus
                && position == that.position
                && Objects.equals(typeKey, that.typeKey) && Objects.equals(title, that.title)
                && Objects.equals(content, that.content) && Objects.equals(imageUrl, that.imageUrl)
                && Objects.equals(jumpUrl, that.jumpUrl) && Objects.equals(time, that.time)
                && Objects.equals(extra, that.extra) && Objects.equals(deepLink, that.deepLink);
    }

    @Override
    public int hashCode() {
        return Objects.hash(
                typeKey,
                msgId,
                title,
                content,
                imageUrl,
                jumpUrl,
                time,
                readStatus,
                position,
                extra,
                deepLink
        );
    }

    @Override
    public String getItemType() {
        // Example: typeKey "42" gives "DeepLinkMessageItem42", and a null typeKey gives
        // "DeepLinkMessageItemnull", so the result is never null.
        return DeepLinkMessageItem.class.getSimpleName() + typeKey;
    }

    /**
     * Each field takes the value of the getter on its own line, so go by the getter and not by the
     * field name; for example, title holds getMessageTime().
     */
    public DeepLinkMessageItem(AccountMessageBean accountMessageBean) {
        typeKey = accountMessageBean.getMessageId();
        msgId = accountMessageBean.getMessageDspType();
        title = accountMessageBean.getMessageTime();
        content = accountMessageBean.getMessageTitle();
        imageUrl = accountMessageBean.getMessageContent();
        jumpUrl = accountMessageBean.getMessageImageUrl();
        time = accountMessageBean.getMessageLinkText();
        readStatus = accountMessageBean.getMessageLinkType();
        position = accountMessageBean.getSelfLinkType();
        extra = accountMessageBean.getH5LinkUrl();
        deepLink = accountMessageBean.getDeepLinkRspBean();
    }

    /**
     * The no-arg constructor leaves every field at its default, null or 0.
     */
    public DeepLinkMessageItem() {
    }
}
