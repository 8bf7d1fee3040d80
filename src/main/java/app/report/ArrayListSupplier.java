/*
 * Kotlin no-argument function that returns a new empty ArrayList on every call.
 */
package app.report;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

public final class ArrayListSupplier implements Function0 {

    @Override
    public final Object invoke() {
        return new ArrayList<>();
    }
}
