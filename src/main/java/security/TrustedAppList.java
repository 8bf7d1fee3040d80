/*
 * Holds three static string lists that are filled once, when the class is first loaded: host
 * names, application package names and 32-character hex strings. The static block appends entries
 * in the order written, mostly through a helper call that is passed four values at a time. The
 * lists are public static ArrayLists, so every reader sees the same shared instances. Nothing here
 * removes duplicates or checks the format of the values.
 */
package security;

import androidx.constraintlayout.core.parser.AuthInfoTextHelpers;

import java.util.ArrayList;

public final class TrustedAppList {
    public static final ArrayList<String> trustedPackages = new ArrayList<>();
    public static final ArrayList<String> trustedHashes = new ArrayList<>();
    public static final ArrayList<String> trustedDomains = new ArrayList<>();

    static {
        // The second call adds the "-test" and "-pre" variants of two of the host names.
        AuthInfoTextHelpers.addFour(trustedDomains, "passport.service.example", "usrsys.service.example", "userappeal.service.example",
                "accountinfo.service.example");
        AuthInfoTextHelpers.addFour(trustedDomains, "passport-test.service.example", "passport-pre.service.example",
                "usrsys-test.service.example", "usrsys-pre.service.example");
        AuthInfoTextHelpers.addFour(trustedPackages, "com.android.settings", "com.evmerel.cloud", "com.vivo.symmetry", "com.vivo.setupwizard");
        AuthInfoTextHelpers.addFour(trustedPackages, "com.android.packageinstaller", "com.vivo.game", "com.vivo.wallet", "com.vivo.qreader");
        AuthInfoTextHelpers.addFour(trustedPackages, "com.chaozh.iReader", "com.vivo.browser", "com.vivo.minibrowser", "com.vivo.videoeditor");
        AuthInfoTextHelpers.addFour(trustedPackages, "com.vivo.gallery", "com.vivo.space", "com.vivo.sdkplugin", "com.evmerel.appstore");
        AuthInfoTextHelpers.addFour(trustedPackages, "com.vivo.hybrid", "com.evmerel.theme", "com.android.bbkmusic", "com.vivo.findphone");
        AuthInfoTextHelpers.addFour(trustedPackages, "com.sohu.inputmethod.sogou.vivo", "com.android.VideoPlayer", "com.vivo.vhome",
                "com.evmerel.account");
        AuthInfoTextHelpers.addFour(trustedPackages, "com.vivo.daemonService", "com.vivo.permissionmanager", "com.vivo.assistant",
                "com.vivo.vs");
        AuthInfoTextHelpers.addFour(trustedPackages, "com.vivo.gamenetworkspeed", "com.audiocn.kalaok", "com.audiocn.karaok",
                "com.vivo.unionpay");
        // These two packages are added one at a time after the helper calls, so they come last in
        // the list.
        trustedPackages.add("com.kaixinkan.ugc.video");
        trustedPackages.add("com.vivo.usercenter");
        // Hex entries come from single adds and one helper call, in the order of the statements.
        trustedHashes.add("cb3817d94474ee58ab37d0825bd25f69");
        AuthInfoTextHelpers.addFour(trustedHashes, "65f76a7e5869f5cd1bec4de9fde8f826", "7934ddf98821f51128f8cdeda3171277",
                "d18026852f67431f189f3911a4a9c61a", "88e592165354b505350d92061dfc1e4a");
        trustedHashes.add("15cd0088e2697091f33a2d97da2ea956");
        trustedHashes.add("75bc0904177f099b55fa0d7f10d3209e");
    }
}
