// Stand-in for the self-upgrade SDK's settings (com.vivo.upgradelibrary.UpgradeConfig).
package com.vivo.upgradelibrary;

public class UpgradeConfig {
}
