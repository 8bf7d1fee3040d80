// Stand-in for the upgrade SDK's identifier bridge of the normal module (com.vivo.upgradelibrary.normal.NormalModuleBridge):
// no identifier service is set up, so the identifier is empty.
package com.vivo.upgradelibrary.normal;

import android.app.Application;

import com.vivo.upgradelibrary.common.modulebridge.bridge.ActionConfigs;

public class NormalModuleBridge extends ActionConfigs {

    public String getIdentifier(Application application) {
        return "";
    }
}
