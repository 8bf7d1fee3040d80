// Stand-in for the crash collector SDK's activity killer for API 24 and up (com.vivo.ic.crashcollector.compat.ActivityKillerApi24).
package com.vivo.ic.crashcollector.compat;

public class ActivityKillerApi24 extends ActivityKiller {
}
