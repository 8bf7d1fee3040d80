// Stand-in for the crash collector SDK's activity killer for API 15 and up (com.vivo.ic.crashcollector.compat.ActivityKillerApi15).
package com.vivo.ic.crashcollector.compat;

public class ActivityKillerApi15 extends ActivityKiller {
}
