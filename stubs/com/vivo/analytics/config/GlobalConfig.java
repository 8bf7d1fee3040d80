// Stand-in for the analytics SDK's global settings (com.vivo.analytics.config.GlobalConfig).
package com.vivo.analytics.config;

public final class GlobalConfig {

    public final boolean reportEnable;

    private GlobalConfig(boolean reportEnable) {
        this.reportEnable = reportEnable;
    }

    /** Builds the settings. */
    public static final class Builder {

        private boolean reportEnable;

        /** Sets whether events are reported. */
        public Builder setReportEnable(boolean enable) {
            reportEnable = enable;
            return this;
        }

        /** Returns the settings. */
        public GlobalConfig build() {
            return new GlobalConfig(reportEnable);
        }
    }
}
