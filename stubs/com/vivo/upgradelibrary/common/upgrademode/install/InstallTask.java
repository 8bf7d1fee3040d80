// Stand-in for the upgrade SDK's install task (com.vivo.upgradelibrary.common.upgrademode.install.InstallTask):
// how the downloaded package is to be installed.
package com.vivo.upgradelibrary.common.upgrademode.install;

public class InstallTask {
    public int installType;
}
