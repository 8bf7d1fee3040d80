// Stand-in for the avatar SDK's share helper (com.vivo.avatar.core.ShareHelper): shares a picture file through the
// system chooser.
package com.vivo.avatar.core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public final class ShareHelper {

    private ShareHelper() {
    }

    /** Offers the picture file to the apps that take a shared image. */
    public static void share(Activity activity, File file) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
