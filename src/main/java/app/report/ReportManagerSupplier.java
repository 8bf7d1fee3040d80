/*
 * Kotlin no-argument function that creates a new ReportHelper on each call.
 */
package app.report;

import kotlin.jvm.functions.Function0;

public final class ReportManagerSupplier implements Function0 {

    @Override
    public final Object invoke() {
        return new ReportHelper();
    }
}
