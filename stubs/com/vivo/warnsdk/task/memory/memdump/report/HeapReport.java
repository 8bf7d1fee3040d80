// Stand-in for the monitoring SDK's heap report (com.vivo.warnsdk.task.memory.memdump.report.HeapReport): the GC
// root paths of leaked objects.
package com.vivo.warnsdk.task.memory.memdump.report;

public class HeapReport {

    /** A path from a GC root to a leaked object. */
    public static class GCPath {

        /** One reference on the path. */
        public static class PathItem {

            public String reference;
            public String referenceType;
            public String declaredClass;
        }
    }
}
