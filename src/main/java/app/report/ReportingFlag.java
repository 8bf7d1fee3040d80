/*
 * Process-wide in-progress marker held by ReportingFlagHolder; PhoneNumValidityReportTask clears
 * it whenever it finishes or fails.
 */
package app.report;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ReportingFlag {

    /**
     * 是否正在上报中
     */
    public final AtomicBoolean reporting = new AtomicBoolean(false);

    public static final class ReportingFlagHolder {
        public static final ReportingFlag instance = new ReportingFlag();
    }
}
