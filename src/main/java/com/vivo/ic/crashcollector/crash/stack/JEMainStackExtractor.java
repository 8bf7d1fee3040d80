/*
 * Recognizes Java exception text whose first line names a java.lang exception or error. It records
 * a stack_id hashed from StackSignature's signature of the text, and keeps the raw text as
 * stack_content. No package name is mixed in, and empty input leaves the result untouched.
 */
package com.vivo.ic.crashcollector.crash.stack;

import android.text.TextUtils;

import androidx.emoji2.text.InflateTextHelpers;

import com.vivo.ic.crashcollector.crash.StackExtractor;
import com.vivo.ic.crashcollector.crash.stack.cal.StackSignature;
import com.vivo.ic.crashcollector.upload.urlhttp.HashUtils;

public final class JEMainStackExtractor extends StackExtractor{

    /**
     * Example: "java.lang.NullPointerException: x" matches, but "java.lang.NullPointerException"
     * alone does not, because a colon and at least one more character are required. The part
     * before the suffix can be 1 to 32 characters.
     */
    private static final String START_PATTERN = "^java\\.lang\\.(.{1,32}(Exception|Error|exception|error)):.+";

    @Override
    public boolean accepts(String line) {
        return line != null && InflateTextHelpers.matchesRegex(START_PATTERN, line);

    }


    @Override
    public boolean isBlankLine(String string) {
        return string == null || InflateTextHelpers.matchesRegex("^$", string);
    }

    @Override
    public String getName() {
        return "JEMainStackExtractor";
    }

    @Override
    public void extract(String line) {
        if (TextUtils.isEmpty(line)) {
            return;
        }
        String contentMd5 = HashUtils.hash(StackSignature.compute(line));
        result.put("stack_id", contentMd5);
        result.put("stack_content", line);
    }

}
