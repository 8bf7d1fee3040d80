/*
 * Supplies localized text to the avatar library by mapping its string keys to app resources,
 * resolved through the App context. The three JUMP_APP_FAIL keys take the first extra argument
 * and, when it is non-empty, combine it with the resource text through appendPairToText. Unknown
 * keys give null.
 */
package com.evmerel.account.base.libwrapper;

import android.content.Context;
import android.text.TextUtils;

import com.evmerel.account.R;
import com.evmerel.account.application.App;
import com.vivo.avatar.core.AvatarConfiguration;

public final class AvatarStringProvider implements AvatarConfiguration.StringProvider {
    public final App app;

    public AvatarStringProvider(App app) {
        this.app = app;
    }

    @Override
    public final String getString(String key, String... args) {
        Context context = app;
        // Keys are matched exactly with equals, so a null or differently cased key falls through
        // to null.
        if ("SAVE_ALBUM_SUCCESS".equals(key)) {
            return context.getString(R.string.save_in_album_success);
        }
        if ("SAVE_FAIL".equals(key)) {
            return context.getString(R.string.save_fail);
        }
        if ("SHARE_FAIL".equals(key)) {
            return context.getString(R.string.share_failed);
        }
        if ("JUMP_APP_FAIL".equals(key)) {
            String string = context.getString(R.string.jump_app_fail);
            // args[0] is read without a length check, so these three keys need at least one
            // argument. A null or empty first argument leaves the plain resource text.
            if (!TextUtils.isEmpty(args[0])) {
                StringBuilder builder = new StringBuilder();
                string = androidx.constraintlayout.core.parser.AuthInfoTextHelpers.appendPairToText(args[0], string, builder);
            }
            return string;
        }
        if ("JUMP_APP_FAIL_NOTINSTALL".equals(key)) {
            String string = context.getString(R.string.jump_app_fail_no_install);
            if (!TextUtils.isEmpty(args[0])) {
                StringBuilder builder = new StringBuilder();
                string = androidx.constraintlayout.core.parser.AuthInfoTextHelpers.appendPairToText(args[0], string, builder);
            }
            return string;
        }
        if ("JUMP_APP_FAIL_LOW_VERSION".equals(key)) {
            String string = context.getString(R.string.jump_app_fail_low_version);
            if (!TextUtils.isEmpty(args[0])) {
                StringBuilder builder = new StringBuilder();
                string = androidx.constraintlayout.core.parser.AuthInfoTextHelpers.appendPairToText(args[0], string, builder);
            }
            return string;
        }
        return null;
    }
}
