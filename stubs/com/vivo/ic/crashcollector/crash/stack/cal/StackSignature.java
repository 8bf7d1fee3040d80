// Stand-in for the crash collector SDK's stack signature (com.vivo.ic.crashcollector.crash.stack.cal.StackSignature): the stack with
// what differs between two runs of the same crash (numbers, addresses, object ids) taken out.
package com.vivo.ic.crashcollector.crash.stack.cal;

public final class StackSignature {

    private StackSignature() {
    }

    public static String compute(String stack) {
        if (stack == null) {
            return "";
        }
        return stack.replaceAll("0x[0-9a-fA-F]+|@[0-9a-fA-F]+|\\d+", "");
    }
}
