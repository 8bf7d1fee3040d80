// Stand-in for the crash collector SDK's crash record (com.vivo.ic.crashcollector.model.CollectorInfo): the app it is about and
// whether the crash repeats an earlier one.
package com.vivo.ic.crashcollector.model;

public class CollectorInfo {
    public String pkgName;
    public int isReCrash;

    @Override
    public String toString() {
        return "CollectorInfo{pkgName=" + pkgName + ", isReCrash=" + isReCrash + "}";
    }
}
