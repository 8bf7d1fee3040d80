/*
 * Produces the JSON array text of supported face-verification types. Two (not-tablet flag, type
 * string) pairs for "1" and "2" are mapped through PairFlagMessage, and the non-null results are
 * joined with commas. The joined text is then split, trimmed and parsed back into integers before
 * being wrapped in a JSONArray.
 */
package com.evmerel.account.function.faceverify;

import com.evmerel.account.base.utils.FunctionUtils;

import java.util.ArrayList;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.sequences.SequencesKt;
import kotlin.text.StringsKt;

import org.json.JSONArray;

public final class SupportedTypesProvider implements Function0 {

    @Override
    public final Object invoke() {
        // A limit of -1 means no truncation, so the "..." marker is never appended.
        String joined = SequencesKt.joinToString(
            SequencesKt.mapNotNull(
                SequencesKt.sequenceOf(new Pair[]{
                    TuplesKt.to(!FunctionUtils.isTablet(), "1"),
                    TuplesKt.to(!FunctionUtils.isTablet(), "2")
                }),
                (Function1) new PairFlagMessage()
            ),
            ",", "", "", -1, "...", null
        );
        // 拆分后逐项转为整数，无法转换的项记为空字符串
        Iterable parts = (Iterable) StringsKt.split(joined.length() == 0 ? "" : joined, new String[]{","}, false, 0);
        // Sizes the list to the number of split parts, or to 10 when that count is not known.
        ArrayList types = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(parts, 10));
        for (String part : (Iterable<String>) parts) {
            // Turns " 2 " into 2. A part that is not a number becomes "", which keeps the list
            // length equal to the number of parts. An empty joined string splits into one empty
            // part, so the result is [""] rather than []; "1,2" gives [1,2].
            Object type = StringsKt.toIntOrNull(StringsKt.trim((CharSequence) part).toString());
            if (type == null) {
                type = "";
            }
            types.add(type);
        }
        return new JSONArray(types).toString();
    }
}
