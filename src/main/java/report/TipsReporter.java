package report;

import java.util.HashMap;

/**
 * Reports an event of a tips component with its subtype and extra fields.
 */
public interface TipsReporter {

    /** Reports the event under the subtype with the extra fields. */
    void report(String defaultSubtype, HashMap extraInfo);
}
