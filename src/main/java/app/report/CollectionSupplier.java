/*
 * Kotlin no-argument function whose result depends on kind: 0 gives a new empty HashSet, and any
 * other value gives a new ReportHelper.
 */
package app.report;

import java.util.HashSet;

import kotlin.jvm.functions.Function0;

public final class CollectionSupplier implements Function0 {
    public final int kind;

    public CollectionSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return new HashSet<>();
            default:
                return new ReportHelper();
        }
    }
}
