package ui;

import java.util.HashMap;

/**
 * A screen whose report parameters a presenter adds to its reports.
 */
public interface ReportView {

    /** Returns the screen's report parameters. */
    HashMap<String, String> getReportParams();
}
