// Stand-in for the crash collector SDK's activity killer for API 26 and up (com.vivo.ic.crashcollector.compat.ActivityKillerApi26).
package com.vivo.ic.crashcollector.compat;

public class ActivityKillerApi26 extends ActivityKiller {
}
