// Stand-in for the self-upgrade SDK's query answer (com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo).
package com.vivo.upgradelibrary.upmode.appdialog;

public class AppUpdateInfo {

    /** Answer state: 210 means a newer version is there; 200 means none is. */
    public int stat;
    /** Upgrade level of the newer version. */
    public int level;
    /** Level the server first gave. */
    public int originalLevel;
    /** Version code of the newer version. */
    public int vercode;
    /** What the newer version brings (shown in the upgrade dialog). */
    public String description;
    /** Download url of the newer version. */
    public String durl;
    /** Whether a silent install is allowed (1) or not (0). */
    public int allowSiUpdate;
    /** Time after which a download is cut short, in ms. */
    public long truncateTime;
    private String pkgName;
    private String patchVersion;

    /** Returns the package the answer is about. */
    public String getPkgName() {
        return pkgName;
    }

    /** Sets the package the answer is about. */
    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    /** Returns the version of the patch, if the update is a patch. */
    public String getPatchVersion() {
        return patchVersion;
    }
}
