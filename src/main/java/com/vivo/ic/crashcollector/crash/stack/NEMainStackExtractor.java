/*
 * Handles native crash text that starts at a line reading exactly "backtrace:". The whole text is
 * reduced by StackSignature.compute, suffixed with the collector's package name and hashed into
 * stack_id. stack_content stores the text as received.
 */
package com.vivo.ic.crashcollector.crash.stack;

import androidx.emoji2.text.InflateTextHelpers;

import com.vivo.ic.crashcollector.crash.StackExtractor;
import com.vivo.ic.crashcollector.crash.stack.cal.StackSignature;
import com.vivo.ic.crashcollector.model.CollectorInfo;
import com.vivo.ic.crashcollector.task.CrashTasks;
import com.vivo.ic.crashcollector.upload.urlhttp.HashUtils;

public final class NEMainStackExtractor extends StackExtractor {

    @Override
    public boolean accepts(String line) {

        // Only a bare "backtrace:" line is accepted; leading spaces or trailing text make it fail.
        return line != null && InflateTextHelpers.matchesRegex("^backtrace:$", line);
    }


    @Override
    public boolean isBlankLine(String string) {
        return string == null || InflateTextHelpers.matchesRegex("^$", string);
    }

    @Override
    public void extract(String line) {
        String content = line;
        String md5;
        content = StackSignature.compute(content);
        CollectorInfo tasks = CrashTasks.instance.collectorInfo;
        // With no collector info the package part is empty, so the id then depends only on the
        // signature.
        String pkgName = tasks == null ? "" : tasks.pkgName;
        md5 = HashUtils.hash(content + pkgName);
        result.put("stack_id", md5);
        result.put("stack_content", line);
    }

    @Override
    public String getName() {
        return "NEMainStackExtractor";
    }
}
