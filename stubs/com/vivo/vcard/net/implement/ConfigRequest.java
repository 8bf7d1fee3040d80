// Stand-in for the data-card (free traffic) SDK's config request (com.vivo.vcard.net.implement.ConfigRequest).
// No data-card server is set up, so no config is fetched and the listener hears nothing.
package com.vivo.vcard.net.implement;

import com.vivo.vcard.callback.ConfigListener;

public class ConfigRequest {

    private ConfigListener listener;

    public ConfigRequest(ConfigListener listener) {
        this.listener = listener;
    }

    public void requestConfig() {
    }

    public void unRegisterConfigListener() {
        listener = null;
    }
}
