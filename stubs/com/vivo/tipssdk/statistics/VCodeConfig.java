// Stand-in for the tips SDK's data-report settings (com.vivo.tipssdk.statistics.VCodeConfig).
package com.vivo.tipssdk.statistics;

public class VCodeConfig {
}
