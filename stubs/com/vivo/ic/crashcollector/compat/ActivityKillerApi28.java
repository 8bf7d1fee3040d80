// Stand-in for the crash collector SDK's activity killer for API 28 and up (com.vivo.ic.crashcollector.compat.ActivityKillerApi28).
package com.vivo.ic.crashcollector.compat;

public class ActivityKillerApi28 extends ActivityKiller {
}
