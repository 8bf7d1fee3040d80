/*
 * Filename filter that accepts a name only when the whole name matches the given regex;
 * LruDirCache uses it to list cache directories.
 */
package app.cache;

import java.io.File;
import java.io.FilenameFilter;
import java.util.regex.Pattern;

public final class PatternFileFilter implements FilenameFilter {
    public final Pattern pattern;

    public PatternFileFilter(Pattern pattern){
        this.pattern = pattern;
    }

    @Override
    public final boolean accept(File dir, String filename) {
        return this.pattern.matcher(filename).matches();
    }
}
