// Stand-in for the crash collector SDK's OS kinds (com.vivo.ic.crashcollector.factory.OsType).
package com.vivo.ic.crashcollector.factory;

public enum OsType {
    FOS,
    VOS,
    OTHER
}
