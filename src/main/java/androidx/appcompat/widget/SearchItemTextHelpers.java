package androidx.appcompat.widget;

import android.content.Context;
import android.util.Log;

import java.util.List;

import account.search.AccountSearchIndex;
import searchindex.SearchItem;

/**
 * Outlined helpers of the app that sit in this package: search index items, strings and logs.
 */
public final class SearchItemTextHelpers {

    private SearchItemTextHelpers() {
    }

    /**
     * Gives item its fullscreen payload, adds it to items and returns the next, new item.
     */
    public static SearchItem addAndStartNextItem(SearchItem item, List<SearchItem> items, SearchItem added, Context context) {
        AccountSearchIndex.setFullscreenPayload(item);
        items.add(added);
        return new SearchItem(context);
    }

    /** Returns text followed by value. */
    public static String concatTextValue(Object value, String text) {
        return text + value;
    }

    /** Returns first followed by second. */
    public static String concat2(Object first, Object second) {
        return String.valueOf(first) + second;
    }

    /** Appends value and end to builder and returns the text. */
    public static String appendValueAndChar(StringBuilder builder, Object value, char end) {
        return builder.append(value).append(end).toString();
    }

    /** Returns a builder holding text1, value1, text2, value2 and text3. */
    public static StringBuilder builderOf5(String text1, Object value1, String text2, Object value2, String text3) {
        return new StringBuilder(text1).append(value1).append(text2).append(value2).append(text3);
    }

    /** Appends value to builder and logs the text under tag. */
    public static void appendAndLog(Object value, String tag, StringBuilder builder) {
        Log.i(tag, builder.append(value).toString());
    }
}
