/*
 * Builds an ANR id from the "Activity:" and "Subject:" lines of the text, and accepts any
 * non-empty line. Those lines are collected, and a regex strips numbers, addresses, bracketed
 * parts and punctuation from them. The rest is hashed into stack_id, while stack_content keeps the
 * whole input unchanged. Unlike the other extractors here, no package name goes into the hash.
 */
package com.vivo.ic.crashcollector.crash.stack;

import android.text.TextUtils;

import androidx.emoji2.text.InflateTextHelpers;

import com.vivo.ic.crashcollector.crash.StackExtractor;
import com.vivo.ic.crashcollector.upload.urlhttp.HashUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AnrSubjectStackExtractor extends StackExtractor {

    @Override
    public boolean accepts(String line) {
        return !TextUtils.isEmpty(line);
    }



    @Override
    public boolean isBlankLine(String string) {
        return string == null || InflateTextHelpers.matchesRegex("^$", string);
    }

    @Override
    public void extract(String line) {

        // Only lines that begin exactly with "Activity:" or "Subject:" are kept; MULTILINE makes
        // each line match separately.
        Pattern p2 = Pattern.compile("^Activity:.*$|^Subject:.*$",
                Pattern.MULTILINE);

        Matcher p2Matcher = p2.matcher(line);
        StringBuilder builder = new StringBuilder();
        while (p2Matcher.find()) {
            String group = p2Matcher.group();
            if (!TextUtils.isEmpty(group)) {
                builder.append(group.trim());
                builder.append("\n");
            }
        }
        String content = builder.toString();
        if (!TextUtils.isEmpty(content)) {
            try {
                // Example: "Subject: Input timed out 5000ms" loses its colon, digits and spaces
                // and becomes "SubjectInputtimedoutms", so ANRs that differ only in numbers share
                // an id. Newlines survive, and any exception leaves the content unstripped.
                content = content.replaceAll("at(\\s+)|\\(.*:[0-9]+\\)|(0x\\w+)|-[\\w-]*==|~~([\\w-]*)=="
                            + "|\\b\\d+(G?)(M?)(K?)B|\\+\\d+|\\s?<.*>\\s?|\\s?\\[.*\\]\\s?|[@#].*\\s?"
                            + "|[ \\t\\f\\r]|\\d+|\\b\\d+\\b|[/;；':\"]",
                    "");
            } catch (Exception e) {
            }
        }
        // If no Activity or Subject line matched, content is empty and all such inputs share a
        // single id.
        result.put("stack_id", HashUtils.hash(content));
        result.put("stack_content", line);
    }

    @Override
    public String getName() {
        return "AnrSubjectStackExtractor";
    }


}
