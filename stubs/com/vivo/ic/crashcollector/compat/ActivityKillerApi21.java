// Stand-in for the crash collector SDK's activity killer for API 21 and up (com.vivo.ic.crashcollector.compat.ActivityKillerApi21).
package com.vivo.ic.crashcollector.compat;

public class ActivityKillerApi21 extends ActivityKiller {
}
