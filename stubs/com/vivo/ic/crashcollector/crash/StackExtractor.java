// Stand-in for the crash collector SDK's stack extractor base (com.vivo.ic.crashcollector.crash.StackExtractor): picks the part of a
// crash log it knows and puts its id and content in result.
package com.vivo.ic.crashcollector.crash;

import java.util.HashMap;
import java.util.Map;

public abstract class StackExtractor {
    public final Map<String, String> result = new HashMap<>();

    /** Whether the line starts the part this extractor reads. */
    public abstract boolean accepts(String line);

    /** Whether the line ends the part. */
    public abstract boolean isBlankLine(String line);

    public abstract String getName();

    /** Reads the part and fills result. */
    public abstract void extract(String text);
}
