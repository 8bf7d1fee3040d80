// Stand-in for the upgrade SDK's identifier bridge (com.vivo.upgradelibrary.common.modulebridge.bridge, named
// ActionConfigs as its callers name it): the base of the bridges that give the device identifier.
package com.vivo.upgradelibrary.common.modulebridge.bridge;

public class ActionConfigs {
}
