// Stand-in for the monitoring SDK's app callback (com.vivo.warnsdk.config.IUserConfigCallback).
package com.vivo.warnsdk.config;

public interface IUserConfigCallback {
}
