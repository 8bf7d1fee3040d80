// Stand-in for the analytics SDK's per-app settings (com.vivo.analytics.config.Config): which identifiers events carry.
package com.vivo.analytics.config;

public final class Config {

    public final int identifiers;

    private Config(int identifiers) {
        this.identifiers = identifiers;
    }

    /** Builds the settings. */
    public static final class Builder {

        private int identifiers;

        /** Sets the identifiers events carry, as a bit mask. */
        public Builder setIdentifiers(int identifiers) {
            this.identifiers = identifiers;
            return this;
        }

        /** Returns the settings. */
        public Config build() {
            return new Config(identifiers);
        }
    }
}
