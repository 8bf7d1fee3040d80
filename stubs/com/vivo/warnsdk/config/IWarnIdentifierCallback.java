// Stand-in for the monitoring SDK's app callback (com.vivo.warnsdk.config.IWarnIdentifierCallback).
package com.vivo.warnsdk.config;

public interface IWarnIdentifierCallback {
}
