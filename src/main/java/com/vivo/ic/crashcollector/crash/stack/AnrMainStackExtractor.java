/*
 * Extracts the main thread's stack from an ANR trace. It accepts the header line of the thread
 * named "main", keeps only the indented "at" frame lines of the text, and stores a stack_id and
 * the frame text in the inherited result map. The id hashes StackSignature's signature with the
 * package name appended, so the same stack gives different ids in different packages.
 */
package com.vivo.ic.crashcollector.crash.stack;

import android.text.TextUtils;

import androidx.emoji2.text.InflateTextHelpers;

import com.vivo.ic.crashcollector.crash.StackExtractor;
import com.vivo.ic.crashcollector.crash.stack.cal.StackSignature;
import com.vivo.ic.crashcollector.model.CollectorInfo;
import com.vivo.ic.crashcollector.task.CrashTasks;
import com.vivo.ic.crashcollector.upload.urlhttp.HashUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AnrMainStackExtractor extends StackExtractor {

    @Override
    public boolean accepts(String line) {
        // Example: "\"main\" prio=5 tid=1 Blocked" matches, and so does a header ending in a space
        // after the tid digits; "\"main\" prio=5 tid=1" with no trailing space does not.
        return line != null && InflateTextHelpers.matchesRegex("^\"main\" prio=\\d+ tid=\\d+ (\\w+)?$", line);
    }


    @Override
    public boolean isBlankLine(String string) {
        // Null and empty strings both count as blank.
        return string == null || InflateTextHelpers.matchesRegex("^$", string);
    }

    @Override
    public String getName() {
        return "AnrMainStackExtractor";
    }

    @Override
    public void extract(String line) {
        // MULTILINE makes ^ and $ anchor at each line, so every indented frame line matches on its
        // own; the unescaped dot after "at" matches any single character, usually the space.
        Pattern p2 = Pattern.compile("^\\s+at.([a-zA-Z_-][a-zA-Z0-9_-]*[.])*([a-zA-Z_][a-zA-Z0-9_-]*).+$",
                Pattern.MULTILINE);

        Matcher p2Matcher = p2.matcher(line);
        StringBuilder builder = new StringBuilder();
        while (p2Matcher.find()) {
            String group = p2Matcher.group();
            if (!TextUtils.isEmpty(group)) {
                // Frames are trimmed and joined with newlines; if none match, content is empty.
                builder.append(group.trim());
                builder.append("\n");
            }
        }
        String content = builder.toString();
        CollectorInfo collectorInfo = CrashTasks.instance.collectorInfo;
        // The package name falls back to "" when no collector info is set yet.
        String pkgName = collectorInfo == null ? "" : collectorInfo.pkgName;
        String contentMd5 = HashUtils.hash(StackSignature.compute(content) + pkgName);
        result.put("stack_id", contentMd5);
        result.put("stack_content", content);
    }

}
