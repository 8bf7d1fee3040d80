/*
 * Builds the list of search entries that lets a settings search find and open pages of the account
 * app, such as personal info, security, property and family sharing. The static provider creates
 * each entry, fills in its key, title, summary, target activity, intent action and package, and
 * returns the entries in the order they are built. Some entries are attached through
 * setFullscreenPayload and a direct add, while others are passed to a shared helper that hands
 * back the next entry to fill. Device checks (main user, tablet, fingerprint hardware and
 * biometric support) decide which optional entries appear. A separate instance keeps a set of
 * activity classes registered by its constructor.
 */
package account.search;

import searchindex.IndexableResources;
import searchindex.SearchItem;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

import androidx.appcompat.widget.SearchItemTextHelpers;

import com.evmerel.account.R;
import com.evmerel.account.base.libwrapper.attest.AccountBioManager;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.family.ui.FamilyGroupListActivity;
import com.evmerel.account.feature.home.ui.AccountMainActivity;
import com.evmerel.account.feature.home.ui.DynamicAvatarGuidActivity;
import com.evmerel.account.feature.home.web.PropertyPayActivity;
import com.evmerel.account.feature.info.ui.BigAvatarActivity;
import com.evmerel.account.feature.info.ui.PersonalInfoActivity;
import com.evmerel.account.feature.security.ui.MoreSecuritySettingActivity;
import com.evmerel.account.feature.security.ui.SecurityCenterActivity;
import com.evmerel.account.function.settings.search.ResultPayload;
import com.vivo.ic.VLog;

import fingerprint.FingerprintAccountManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Holds two unrelated pieces: the static provider, which needs no instance, and a per-instance set
 * of activity classes filled by the constructor.
 */
public final class AccountSearchIndex {

    /**
     * Shared by all callers, and it holds no state of its own, so each call to getRawDataToIndex
     * starts from nothing and returns a fresh list.
     */
    public static final IndexableResources provider = new IndexableResources() {
        // Builds the entries top to bottom, and list order follows build order: main page,
        // optional find-phone entry, personal info group, security group, optional fingerprint and
        // two-factor entries, more-security group, family, optional property group, then the
        // avatar entries.
        @Override
        public final List<SearchItem> getRawDataToIndex(Context context, boolean enabled) {
            // Every entry built by this call goes into this one list, either directly or through
            // the helper; nothing is cached between calls.
            ArrayList<SearchItem> arrayList = new ArrayList<>();
            // All titles and summaries are read from this app's string resources, so they follow
            // the locale of the context passed in.
            Resources resources = context.getResources();
            // Key "1" with AccountMainActivity as target: in setFullscreenPayload the keys are the
            // AccountMainActivity name plus "2", "3", "6" or "7", or the SecurityCenterActivity
            // name plus "5", so the AccountMainActivity name plus "1" matches none of them.
            SearchItem mainItem = new SearchItem(context);
            mainItem.key = "1";
            mainItem.title = resources.getString(R.string.app_name_new);
            mainItem.summary = resources.getString(R.string.app_name_new);
            mainItem.targetClass = AccountMainActivity.class.getName();
            mainItem.action = "com.evmerel.account.ACCOUNT_MAIN_SCREEN";
            mainItem.packageName = "com.evmerel.account";
            // setFullscreenPayload reads searchItem.key, so the key has to be assigned before this
            // call. The same order is kept for every entry that is attached this way.
            setFullscreenPayload(mainItem);
            arrayList.add(mainItem);
            // The find-phone entry is built only when FunctionUtils.isMainUser() is true; for
            // other users the list goes from the main entry straight to the device-manage entry.
            if (FunctionUtils.isMainUser()) {
                SearchItem findPhoneItem = new SearchItem(context);
                findPhoneItem.key = "find_phone";
                findPhoneItem.title = resources.getString(R.string.find_device_title);
                findPhoneItem.summary = resources.getString(R.string.app_name_new);
                findPhoneItem.targetClass = AccountMainActivity.class.getName();
                findPhoneItem.action = "com.evmerel.account.ACCOUNT_MAIN_SCREEN";
                findPhoneItem.packageName = "com.evmerel.account";
                setFullscreenPayload(findPhoneItem);
                arrayList.add(findPhoneItem);
            }
            // Starts the first chain. This entry is not added here; it is handed to the helper on
            // the next call, which returns the help entry to fill.
            SearchItem mobileManagerItem = new SearchItem(context);
            mobileManagerItem.key = "mobile_manager";
            mobileManagerItem.title = resources.getString(R.string.device_manage);
            mobileManagerItem.summary = resources.getString(R.string.app_name_new);
            mobileManagerItem.targetClass = AccountMainActivity.class.getName();
            mobileManagerItem.action = "com.evmerel.account.ACCOUNT_MAIN_SCREEN";
            mobileManagerItem.packageName = "com.evmerel.account";
            // From here on, each new item is the value returned by SearchItemTextHelpers.addAndStartNextItem, which receives the
            // previous item, the list and the context. The item passed in gets no separate
            // arrayList.add in this method. Each chain ends with an explicit setFullscreenPayload
            // and add.
            SearchItem helpItem = SearchItemTextHelpers.addAndStartNextItem(mobileManagerItem, arrayList, mobileManagerItem, context);
            helpItem.key = "help";
            helpItem.title = resources.getString(R.string.account_feedback);
            helpItem.summary = resources.getString(R.string.app_name_new);
            helpItem.targetClass = AccountMainActivity.class.getName();
            helpItem.action = "com.evmerel.account.ACCOUNT_MAIN_SCREEN";
            helpItem.packageName = "com.evmerel.account";
            SearchItem personalInfoItem = SearchItemTextHelpers.addAndStartNextItem(helpItem, arrayList, helpItem, context);
            // Key "2" with target AccountMainActivity forms the AccountMainActivity name plus "2",
            // which is the map key that setFullscreenPayload pairs with PersonalInfoActivity.
            personalInfoItem.key = "2";
            personalInfoItem.title = resources.getString(R.string.personal_info);
            personalInfoItem.summary = resources.getString(R.string.app_name_new);
            personalInfoItem.targetClass = AccountMainActivity.class.getName();
            // The parent entry targets AccountMainActivity but uses the PERSON_INFO action, the
            // same action as the child entries that follow.
            personalInfoItem.action = "com.evmerel.account.PERSON_INFO";
            personalInfoItem.packageName = "com.evmerel.account";
            SearchItem nickNameItem = SearchItemTextHelpers.addAndStartNextItem(personalInfoItem, arrayList, personalInfoItem, context);
            // From here to the bound-account entry, the children of the personal info page target
            // PersonalInfoActivity and use the personal_info string as their summary, which shows
            // the parent page under each title.
            nickNameItem.key = "nick_name";
            nickNameItem.title = resources.getString(R.string.nickname);
            nickNameItem.summary = resources.getString(R.string.personal_info);
            nickNameItem.targetClass = PersonalInfoActivity.class.getName();
            nickNameItem.action = "com.evmerel.account.PERSON_INFO";
            nickNameItem.packageName = "com.evmerel.account";
            SearchItem phoneNumItem = SearchItemTextHelpers.addAndStartNextItem(nickNameItem, arrayList, nickNameItem, context);
            phoneNumItem.key = "phone_num";
            phoneNumItem.title = resources.getString(R.string.msg_login_phone_lable);
            phoneNumItem.summary = resources.getString(R.string.personal_info);
            phoneNumItem.targetClass = PersonalInfoActivity.class.getName();
            phoneNumItem.action = "com.evmerel.account.PERSON_INFO";
            phoneNumItem.packageName = "com.evmerel.account";
            SearchItem emailItem = SearchItemTextHelpers.addAndStartNextItem(phoneNumItem, arrayList, phoneNumItem, context);
            emailItem.key = "email";
            emailItem.title = resources.getString(R.string.email);
            emailItem.summary = resources.getString(R.string.personal_info);
            emailItem.targetClass = PersonalInfoActivity.class.getName();
            emailItem.action = "com.evmerel.account.PERSON_INFO";
            emailItem.packageName = "com.evmerel.account";
            SearchItem vivoNumItem = SearchItemTextHelpers.addAndStartNextItem(emailItem, arrayList, emailItem, context);
            vivoNumItem.key = "vivo_num";
            vivoNumItem.title = resources.getString(R.string.vivo_id);
            vivoNumItem.summary = resources.getString(R.string.personal_info);
            vivoNumItem.targetClass = PersonalInfoActivity.class.getName();
            vivoNumItem.action = "com.evmerel.account.PERSON_INFO";
            vivoNumItem.packageName = "com.evmerel.account";
            SearchItem infoRealNameItem = SearchItemTextHelpers.addAndStartNextItem(vivoNumItem, arrayList, vivoNumItem, context);
            infoRealNameItem.key = "info_real_name";
            // This title string appears again on the real_name entry in the security group. The
            // two entries differ only in key, summary and target, so each key must stay unique for
            // the pair to be told apart.
            infoRealNameItem.title = resources.getString(R.string.real_name_verify);
            infoRealNameItem.summary = resources.getString(R.string.personal_info);
            infoRealNameItem.targetClass = PersonalInfoActivity.class.getName();
            infoRealNameItem.action = "com.evmerel.account.PERSON_INFO";
            infoRealNameItem.packageName = "com.evmerel.account";
            SearchItem infoWeChatItem = SearchItemTextHelpers.addAndStartNextItem(infoRealNameItem, arrayList, infoRealNameItem, context);
            infoWeChatItem.key = "info_we_chat";
            // The same title string is used by security_we_chat in the security group; the key and
            // the personal_info summary keep this one separate.
            infoWeChatItem.title = resources.getString(R.string.has_bind_account);
            infoWeChatItem.summary = resources.getString(R.string.personal_info);
            infoWeChatItem.targetClass = PersonalInfoActivity.class.getName();
            infoWeChatItem.action = "com.evmerel.account.PERSON_INFO";
            infoWeChatItem.packageName = "com.evmerel.account";
            SearchItem pwdSafeItem = SearchItemTextHelpers.addAndStartNextItem(infoWeChatItem, arrayList, infoWeChatItem, context);
            // Key "3" with target AccountMainActivity forms the map key that setFullscreenPayload
            // pairs with SecurityCenterActivity. The SECURITY_CENTER action is shared with the
            // children below.
            pwdSafeItem.key = "3";
            pwdSafeItem.title = resources.getString(R.string.pwd_safe);
            pwdSafeItem.summary = resources.getString(R.string.app_name_new);
            pwdSafeItem.targetClass = AccountMainActivity.class.getName();
            pwdSafeItem.action = "com.evmerel.account.SECURITY_CENTER";
            pwdSafeItem.packageName = "com.evmerel.account";
            SearchItem updatePwdItem = SearchItemTextHelpers.addAndStartNextItem(pwdSafeItem, arrayList, pwdSafeItem, context);
            // Children of the security page target SecurityCenterActivity and use the pwd_safe
            // string as their summary. The chain continues through FREEZE before the more-security
            // entry closes it.
            updatePwdItem.key = "update_pwd";
            updatePwdItem.title = resources.getString(R.string.account_security_password);
            updatePwdItem.summary = resources.getString(R.string.pwd_safe);
            updatePwdItem.targetClass = SecurityCenterActivity.class.getName();
            updatePwdItem.action = "com.evmerel.account.SECURITY_CENTER";
            updatePwdItem.packageName = "com.evmerel.account";
            SearchItem realNameItem = SearchItemTextHelpers.addAndStartNextItem(updatePwdItem, arrayList, updatePwdItem, context);
            realNameItem.key = "real_name";
            realNameItem.title = resources.getString(R.string.real_name_verify);
            realNameItem.summary = resources.getString(R.string.pwd_safe);
            realNameItem.targetClass = SecurityCenterActivity.class.getName();
            realNameItem.action = "com.evmerel.account.SECURITY_CENTER";
            realNameItem.packageName = "com.evmerel.account";
            SearchItem securityPhoneItem = SearchItemTextHelpers.addAndStartNextItem(realNameItem, arrayList, realNameItem, context);
            securityPhoneItem.key = "security_phone";
            securityPhoneItem.title = resources.getString(R.string.phone_tips);
            securityPhoneItem.summary = resources.getString(R.string.pwd_safe);
            securityPhoneItem.targetClass = SecurityCenterActivity.class.getName();
            securityPhoneItem.action = "com.evmerel.account.SECURITY_CENTER";
            securityPhoneItem.packageName = "com.evmerel.account";
            SearchItem emContactItem = SearchItemTextHelpers.addAndStartNextItem(securityPhoneItem, arrayList, securityPhoneItem, context);
            emContactItem.key = "EM_CONTACT";
            emContactItem.title = resources.getString(R.string.ec_contact);
            emContactItem.summary = resources.getString(R.string.pwd_safe);
            emContactItem.targetClass = SecurityCenterActivity.class.getName();
            emContactItem.action = "com.evmerel.account.SECURITY_CENTER";
            emContactItem.packageName = "com.evmerel.account";
            SearchItem securityWeChatItem = SearchItemTextHelpers.addAndStartNextItem(emContactItem, arrayList, emContactItem, context);
            securityWeChatItem.key = "security_we_chat";
            securityWeChatItem.title = resources.getString(R.string.has_bind_account);
            securityWeChatItem.summary = resources.getString(R.string.pwd_safe);
            securityWeChatItem.targetClass = SecurityCenterActivity.class.getName();
            securityWeChatItem.action = "com.evmerel.account.SECURITY_CENTER";
            securityWeChatItem.packageName = "com.evmerel.account";
            SearchItem privateCenterItem = SearchItemTextHelpers.addAndStartNextItem(securityWeChatItem, arrayList, securityWeChatItem, context);
            privateCenterItem.key = "PRIVATE_CENTER";
            privateCenterItem.title = resources.getString(R.string.privacy_center);
            privateCenterItem.summary = resources.getString(R.string.pwd_safe);
            privateCenterItem.targetClass = SecurityCenterActivity.class.getName();
            privateCenterItem.action = "com.evmerel.account.SECURITY_CENTER";
            privateCenterItem.packageName = "com.evmerel.account";
            SearchItem freezeItem = SearchItemTextHelpers.addAndStartNextItem(privateCenterItem, arrayList, privateCenterItem, context);
            freezeItem.key = "FREEZE";
            freezeItem.title = resources.getString(R.string.security_safe_center);
            freezeItem.summary = resources.getString(R.string.pwd_safe);
            freezeItem.targetClass = SecurityCenterActivity.class.getName();
            freezeItem.action = "com.evmerel.account.SECURITY_CENTER";
            freezeItem.packageName = "com.evmerel.account";
            SearchItem moreSecurityItem = SearchItemTextHelpers.addAndStartNextItem(freezeItem, arrayList, freezeItem, context);
            // Key "5" is paired with the SecurityCenterActivity target rather than
            // AccountMainActivity. This forms the SecurityCenterActivity name plus "5", the one
            // map entry that leads to MoreSecuritySettingActivity.
            moreSecurityItem.key = "5";
            moreSecurityItem.title = resources.getString(R.string.more_security_setting);
            // Here the action is set before the summary. Each field is an independent assignment,
            // so the order has no effect.
            moreSecurityItem.action = "com.evmerel.account.MORE_SECURITY_SETTING";
            moreSecurityItem.summary = resources.getString(R.string.pwd_safe);
            moreSecurityItem.targetClass = SecurityCenterActivity.class.getName();
            moreSecurityItem.packageName = "com.evmerel.account";
            // Closes the first chain. This last entry is not handed to the helper, so it needs its
            // own payload and add; without this line it would be left out.
            setFullscreenPayload(moreSecurityItem);
            arrayList.add(moreSecurityItem);
            // Any Throwable from the fingerprint or biometric checks is caught below, so a failure
            // only drops the fingerprint entry and the rest of the list is still built.
            try {
                FingerprintAccountManager fingerprintAccountManager = new FingerprintAccountManager(context);
                // The service is cleared before init, as the no-argument constructor does.
                AccountBioManager accountBioManager = new AccountBioManager(0);
                accountBioManager.bioService = null;
                // init runs on the cleared manager before isBioSupported is queried on the next
                // line.
                accountBioManager.init(context);
                // Below API 31 (S) this is true and isBioSupported is not called because of
                // short-circuit evaluation. For example, SDK 30 gives true at once, while on SDK
                // 31 or later the result comes from the manager.
                boolean bioSupported = Build.VERSION.SDK_INT < Build.VERSION_CODES.S || accountBioManager.isBioSupported();
                // All three must hold: fingerprint hardware is detected, biometrics count as
                // supported, and the device is not a tablet. If any one fails, no fingerprint
                // entry is added and no error is logged.
                if (fingerprintAccountManager.isHardwareDetected() && bioSupported && !FunctionUtils.isTablet()) {
                    // A standalone entry, not part of a chain, so it gets its payload and add
                    // right here.
                    SearchItem fingerPrintItem = new SearchItem(context);
                    fingerPrintItem.key = "finger_print";
                    fingerPrintItem.title = resources.getString(R.string.finger_verify);
                    fingerPrintItem.action = "com.evmerel.account.MORE_SECURITY_SETTING";
                    fingerPrintItem.summary = resources.getString(R.string.more_security_setting);
                    fingerPrintItem.targetClass = MoreSecuritySettingActivity.class.getName();
                    fingerPrintItem.packageName = "com.evmerel.account";
                    setFullscreenPayload(fingerPrintItem);
                    arrayList.add(fingerPrintItem);
                }
            } catch (Throwable th) {
                // Logs the failure with its stack trace and moves on. The fingerprint entry is
                // absent from the result, and the following entries keep their order.
                VLog.e("SearchIndexableResourcesMobile", "check finger search support error.", th);
            }
            // On tablets the two-factor entry is left out. This is checked separately from the
            // fingerprint block, so it still applies when that block threw.
            if (!FunctionUtils.isTablet()) {
                SearchItem doubleCheckItem = new SearchItem(context);
                doubleCheckItem.key = "double_check";
                doubleCheckItem.title = resources.getString(R.string.two_factor_authentication);
                doubleCheckItem.action = "com.evmerel.account.MORE_SECURITY_SETTING";
                doubleCheckItem.summary = resources.getString(R.string.more_security_setting);
                doubleCheckItem.targetClass = MoreSecuritySettingActivity.class.getName();
                doubleCheckItem.packageName = "com.evmerel.account";
                setFullscreenPayload(doubleCheckItem);
                arrayList.add(doubleCheckItem);
            }
            // Starts a new chain under the more-security page. The entry is handed to the helper
            // on the next call rather than added here.
            SearchItem securityQuestionItem = new SearchItem(context);
            securityQuestionItem.key = "security_question";
            securityQuestionItem.title = resources.getString(R.string.account_security_question);
            securityQuestionItem.action = "com.evmerel.account.MORE_SECURITY_SETTING";
            securityQuestionItem.summary = resources.getString(R.string.more_security_setting);
            securityQuestionItem.targetClass = MoreSecuritySettingActivity.class.getName();
            securityQuestionItem.packageName = "com.evmerel.account";
            SearchItem securityEmailItem = SearchItemTextHelpers.addAndStartNextItem(securityQuestionItem, arrayList, securityQuestionItem, context);
            // The email title string is also used by the personal info email entry; the key
            // security_email and the more_security_setting summary keep them apart.
            securityEmailItem.key = "security_email";
            securityEmailItem.title = resources.getString(R.string.email);
            securityEmailItem.action = "com.evmerel.account.MORE_SECURITY_SETTING";
            securityEmailItem.summary = resources.getString(R.string.more_security_setting);
            securityEmailItem.targetClass = MoreSecuritySettingActivity.class.getName();
            securityEmailItem.packageName = "com.evmerel.account";
            SearchItem familyItem = SearchItemTextHelpers.addAndStartNextItem(securityEmailItem, arrayList, securityEmailItem, context);
            // Key "7" with target AccountMainActivity forms the map key that setFullscreenPayload
            // pairs with FamilyGroupListActivity.
            familyItem.key = "7";
            familyItem.title = resources.getString(R.string.family_shared_title);
            familyItem.summary = resources.getString(R.string.app_name_new);
            familyItem.targetClass = AccountMainActivity.class.getName();
            familyItem.action = "com.evmerel.account.FAMILY_GROUP_LIST";
            familyItem.packageName = "com.evmerel.account";
            // Closes the chain that began with the security question entry, with an explicit
            // payload and add like the other chain ends.
            setFullscreenPayload(familyItem);
            arrayList.add(familyItem);
            // Tablets skip the whole property block: the parent entry, its four chained children
            // and the member entry.
            if (!FunctionUtils.isTablet()) {
                SearchItem propertyItem = new SearchItem(context);
                // Key "6" with target AccountMainActivity forms the map key that
                // setFullscreenPayload pairs with PropertyPayActivity.
                propertyItem.key = "6";
                propertyItem.title = resources.getString(R.string.account_property);
                propertyItem.summary = resources.getString(R.string.app_name_new);
                propertyItem.targetClass = AccountMainActivity.class.getName();
                propertyItem.action = "com.evmerel.account.PROPERTY_PAY_SETTING";
                propertyItem.packageName = "com.evmerel.account";
                SearchItem propertyGameItem = SearchItemTextHelpers.addAndStartNextItem(propertyItem, arrayList, propertyItem, context);
                // Children of the property page target PropertyPayActivity and use the
                // account_property string as their summary.
                propertyGameItem.key = "property_game";
                propertyGameItem.title = resources.getString(R.string.property_game_account);
                propertyGameItem.summary = resources.getString(R.string.account_property);
                propertyGameItem.targetClass = PropertyPayActivity.class.getName();
                propertyGameItem.action = "com.evmerel.account.PROPERTY_PAY_SETTING";
                propertyGameItem.packageName = "com.evmerel.account";
                SearchItem propertyBankItem = SearchItemTextHelpers.addAndStartNextItem(propertyGameItem, arrayList, propertyGameItem, context);
                propertyBankItem.key = "property_bank";
                propertyBankItem.title = resources.getString(R.string.property_bank);
                propertyBankItem.summary = resources.getString(R.string.account_property);
                propertyBankItem.targetClass = PropertyPayActivity.class.getName();
                propertyBankItem.action = "com.evmerel.account.PROPERTY_PAY_SETTING";
                propertyBankItem.packageName = "com.evmerel.account";
                SearchItem propertyBillItem = SearchItemTextHelpers.addAndStartNextItem(propertyBankItem, arrayList, propertyBankItem, context);
                propertyBillItem.key = "property_bill";
                propertyBillItem.title = resources.getString(R.string.bill_account);
                propertyBillItem.summary = resources.getString(R.string.account_property);
                propertyBillItem.targetClass = PropertyPayActivity.class.getName();
                propertyBillItem.action = "com.evmerel.account.PROPERTY_PAY_SETTING";
                propertyBillItem.packageName = "com.evmerel.account";
                SearchItem vDrillItem = SearchItemTextHelpers.addAndStartNextItem(propertyBillItem, arrayList, propertyBillItem, context);
                vDrillItem.key = "property_v_drill";
                vDrillItem.title = resources.getString(R.string.v_zuan_label);
                vDrillItem.summary = resources.getString(R.string.account_property);
                vDrillItem.targetClass = PropertyPayActivity.class.getName();
                vDrillItem.action = "com.evmerel.account.PROPERTY_PAY_SETTING";
                vDrillItem.packageName = "com.evmerel.account";
                // Closes the property chain, so this entry needs its own payload and add.
                setFullscreenPayload(vDrillItem);
                arrayList.add(vDrillItem);
                // Built as a standalone entry instead of joining the chain, so it gets its own
                // payload and add two lines below.
                SearchItem memberItem = new SearchItem(context);
                memberItem.key = "property_member";
                memberItem.title = resources.getString(R.string.account_member);
                memberItem.summary = resources.getString(R.string.account_property);
                memberItem.targetClass = PropertyPayActivity.class.getName();
                memberItem.action = "com.evmerel.account.PROPERTY_PAY_SETTING";
                memberItem.packageName = "com.evmerel.account";
                setFullscreenPayload(memberItem);
                arrayList.add(memberItem);
            }
            // Starts the last chain. It is built on tablets as well, and it is filed under the
            // family-sharing summary with FamilyGroupListActivity as its target.
            SearchItem securityEventWarnItem = new SearchItem(context);
            securityEventWarnItem.key = "security_event_warn";
            securityEventWarnItem.title = resources.getString(R.string.security_event_warn);
            securityEventWarnItem.summary = resources.getString(R.string.family_shared_title);
            securityEventWarnItem.targetClass = FamilyGroupListActivity.class.getName();
            securityEventWarnItem.action = "com.evmerel.account.FAMILY_GROUP_LIST";
            securityEventWarnItem.packageName = "com.evmerel.account";
            SearchItem dynamicAvatarItem = SearchItemTextHelpers.addAndStartNextItem(securityEventWarnItem, arrayList, securityEventWarnItem, context);
            // Uses its own DYNAMIC_AVATAR action and a guide activity as target; its summary
            // repeats its own title instead of naming a parent page.
            dynamicAvatarItem.key = "property_avatar";
            dynamicAvatarItem.title = resources.getString(R.string.dynamic_avatar);
            dynamicAvatarItem.summary = resources.getString(R.string.dynamic_avatar);
            dynamicAvatarItem.targetClass = DynamicAvatarGuidActivity.class.getName();
            dynamicAvatarItem.action = "com.evmerel.account.DYNAMIC_AVATAR";
            dynamicAvatarItem.packageName = "com.evmerel.account";
            SearchItem avatarItem = SearchItemTextHelpers.addAndStartNextItem(dynamicAvatarItem, arrayList, dynamicAvatarItem, context);
            // Key "8" with target AccountMainActivity forms no map key in setFullscreenPayload;
            // the entry relies on its SCAN_BIG_AVATAR action.
            avatarItem.key = "8";
            avatarItem.title = resources.getString(R.string.avatar);
            avatarItem.summary = resources.getString(R.string.app_name_new);
            avatarItem.targetClass = AccountMainActivity.class.getName();
            avatarItem.action = "com.evmerel.account.SCAN_BIG_AVATAR";
            avatarItem.packageName = "com.evmerel.account";
            // Ends the last chain with an explicit payload and add, so the avatar entry is the
            // final element of the list.
            setFullscreenPayload(avatarItem);
            arrayList.add(avatarItem);
            // The list size varies with the user and device checks; the fixed entries keep the
            // same relative order in every case.
            return arrayList;
        }
    };
    /**
     * A set, so registering the same class twice keeps one entry. It is filled only by the
     * constructor through registerActivity.
     */
    public final HashSet mActivities = new HashSet<>();

    // Attaches a payload mapping parent page keys to their child activities.
    public static void setFullscreenPayload(SearchItem searchItem) {
        // A new map is built on every call, and the same five pairs go to every entry, whatever
        // its key. Each map key joins an activity class name with a short key, for example the
        // SecurityCenterActivity name plus "5".
        HashMap map = new HashMap<>();
        map.put(AccountMainActivity.class.getName() + "2", PersonalInfoActivity.class.getName());
        map.put(AccountMainActivity.class.getName() + "3", SecurityCenterActivity.class.getName());
        map.put(SecurityCenterActivity.class.getName() + "5", MoreSecuritySettingActivity.class.getName());
        map.put(AccountMainActivity.class.getName() + "6", PropertyPayActivity.class.getName());
        map.put(AccountMainActivity.class.getName() + "7", FamilyGroupListActivity.class.getName());
        // The new ResultPayload is stored on the entry and kept in a local variable, so the next
        // step writes padFullscreenKeys on the same object the entry holds.
        ResultPayload payload = searchItem.fullscreenPayload = new ResultPayload(map);
        // The builder starts with the opening text. The helper is given the entry's key and the
        // closing text, so a key left unset at this point would reach the helper as null.
        StringBuilder sb = new StringBuilder("{pad_need_fullscreen_keys: [");
        payload.padFullscreenKeys = androidx.constraintlayout.core.parser.AuthInfoTextHelpers.appendPairToText(searchItem.key, "]}", sb);
    }

    /**
     * Registers seven activity classes. Because the set is an instance field, each new
     * AccountSearchIndex repeats this registration for itself.
     */
    public AccountSearchIndex() {
        registerActivity(AccountMainActivity.class);
        registerActivity(PersonalInfoActivity.class);
        registerActivity(SecurityCenterActivity.class);
        registerActivity(MoreSecuritySettingActivity.class);
        registerActivity(PropertyPayActivity.class);
        registerActivity(BigAvatarActivity.class);
        registerActivity(DynamicAvatarGuidActivity.class);
    }

    /**
     * Adds the class to mActivities; a class already present leaves the set unchanged.
     */
    public final void registerActivity(Class cls) {
        this.mActivities.add(cls);
    }
}
