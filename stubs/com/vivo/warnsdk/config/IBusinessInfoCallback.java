// Stand-in for the monitoring SDK's app callback (com.vivo.warnsdk.config.IBusinessInfoCallback).
package com.vivo.warnsdk.config;

public interface IBusinessInfoCallback {
}
