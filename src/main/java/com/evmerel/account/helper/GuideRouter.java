package com.evmerel.account.helper;

import com.evmerel.account.feature.info.ui.PersonalInfoGuideActivity;

/**
 * Picks the guide page shown after an account was registered.
 */
public class GuideRouter {

    /**
     * The personal-info guide when the server's guide switch is on, except for OAuth sign-ins,
     * which never get it (as the main version's guide queue); null for no guide.
     */
    public static Class getGuideClass(boolean bizSwitch, String loginPkgName, String fromDetail) {
        if (!bizSwitch || "Oauth_login".equals(fromDetail)) {
            return null;
        }
        return PersonalInfoGuideActivity.class;
    }
}
