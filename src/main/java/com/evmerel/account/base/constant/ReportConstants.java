package com.evmerel.account.base.constant;

/**
 * Report event ids (first value) and their descriptions (second value), plus report parameter keys and values.
 */
public enum ReportConstants {

    /**
     * Each entry pairs an event id with a readable description. The whole id string names the
     * event, so two entries that differ in any one field are separate events. Ids come in two
     * shapes: four fields split by '|', as in "001|001|02|011", and two fields, as in "00011|011".
     */
    ID_ONE_KEY_PAGE_IN("001|001|02|011", "show onekey login"),
    ID_ONE_KEY_LOG_BTN_CLICK("001|002|01|011", "onekey login main btn click"),
    ID_ONE_KEY_LOG_RESULT("001|003|02|011", "onekey login result"),
    ID_ONE_KEY_SKIP_CLICK("001|006|01|011", "skip"),
    ID_ONE_KEY_DIALOG_SKIP_CLICK("001|008|01|011", "skip-skip"),
    ID_ONE_KEY_DIALOG_GOON_CLICK("001|009|01|011", "skip-continue"),
    ID_ONE_KEY_LOG_OTHER_CLICK("001|010|01|011", "other login"),
    ID_VERIFY_PAGE_IN("005|001|02|011", "show password verify popwin"),
    ID_VERIFY_FORGET_PWD("005|002|01|011", "forget password"),
    ID_VERIFY_COMMIT("005|003|01|011", "ok click result"),
    ID_VERIFY_CANCEL("005|004|01|011", "cancel click"),
    @Deprecated
    ID_VERIFY_JUMP_TO_STORE("005|006|01|011", "jump to store click"),
    /**
     * From here on, some ids have only two fields, and the first one has five digits. Code that
     * splits an id on '|' must accept both two and four parts.
     */
    ID_VSNOW_PAGE_IN("00011|011", "vsnow show"),
    ID_VSNOW_RESULT("00012|011", "vsnow login result"),
    ID_VSNOW_POPUP("00013|011", "vsnow fengkong"),
    ID_VSNOW_GET_VERIFY_CODE("00014|011", "vsnow get verify"),
    ID_LOGIN_BROADCAST("00002|011", "loginSuc Broadcast"),

    // account login page
    ID_ACCOUNT_LOG_PAGE_IN("002|001|02|011", "account login show"),
    ID_ACCOUNT_LOG_REG_BTN_CLICK("002|002|01|011", "click register btn"),
    ID_ACCOUNT_LOG_BTN_CLICK("002|003|01|011", "click login btn"),
    ID_ACCOUNT_MSG_LOG_BTN_CLICK("002|004|01|011", "click msg verify btn"),
    ID_ACCOUNT_LOG_DIALOG_SHOW("002|005|02|011", "show stop dialog"),
    ID_ACCOUNT_LOG_DIALOG_SKIP_CLICK("002|006|01|011", "click skip btn"),
    ID_ACCOUNT_LOG_DIALOG_GOON_CLICK("002|007|01|011", "click go btn"),
    ID_ACCOUNT_FOR_PWD_BTN_CLICK("002|009|01|011", "click findpwd btn"),

    // register pages
    ID_ACCOUNT_REGISTER_PAGE_IN("003|001|02|011", "register page in"),
    /**
     * The same id string "003|003|02|011" is also declared as the plain constant
     * ID_PHONE_REG_SET_PWD_PAGE_IN below. The two are separate declarations, so changing one does
     * not change the other.
     */
    ID_ACCOUNT_REGISTER_SET_PWD_PAGE_IN("003|003|02|011", "register setting password page in"),
    /**
     * Same id as ID_PHONE_REG_VERIFY_BTN_CLICK below ("003|002|01|011"). The two are declared
     * separately and must be edited together if both are meant to stay equal.
     */
    ID_ACCOUNT_REGISTER_CLICK_GET_CODE("003|002|01|011", "register click get code"),
    /**
     * Same id as ID_PHONE_REG_SET_PWD_RESULT below ("003|004|01|011"), declared separately.
     */
    ID_ACCOUNT_REGISTER_CLICK_REGISTER_BTN("003|004|01|011", "register click register button"),
    ID_ACCOUNT_REGISTER_FAST_LOGIN_PAGIN_IN("014|001|02|011",
            "register fast login page in"),
    ID_ACCOUNT_REGISTER_CLICK_FAST_LOGIN("014|002|01|011",
            "register click fast login"),
    ID_ACCOUNT_REGISTER_PWD_LOGIN("015|001|02|011", "register click pwd login"),
    ID_ACCOUNT_REGISTER_CLICK_PWD_LOGIN("015|002|01|011",
            "register click pwd login"),

    ID_ACCOUNT_REGISTER_REPLAY_PWD_LOGIN("019|001|02|011",
            "register click replay pwd login"),
    ID_ACCOUNT_REGISTER_REPLAY_CLICK_PWD_LOGIN("019|002|01|011",
            "register click replay pwd login"),

    ID_ACCOUNT_REGISTER_REPLAY_PAGE_IN("016|001|02|011",
            "register click replay page in"),
    ID_ACCOUNT_REGISTER_REPLAY_PAGE_CLICK_LOGIN("016|002|01|011",
            "register replay page in click login"),
    ID_ACCOUNT_REGISTER_REPLAY_PAGE_CLICK_REGISTER("016|003|01|011",
            "register replay page in click register"),

    ID_ACCOUNT_REGISTER_REPLAY_PAGE_SHOW_CONFIRM_DIALOG("017|001|02|011",
            "register replay page in click register show dialog"),
    ID_ACCOUNT_REGISTER_REPLAY_PAGE_CONFIRM_DIALOG_CLICK("017|002|01|011",
            "register replay page in click dialog ok"),

    // sms login
    ID_ACCOUNT_SMS_LOGIN_PAGE_IN("004|001|02|011", "sms login page in"),
    /**
     * Same id as ID_MSG_LOGIN_VERIFY_BTN_CLICK below ("004|002|01|011"), declared separately.
     */
    ID_ACCOUNT_SMS_LOGIN_CLICK_GET_CODE("004|002|01|011",
            "sms login click get code"),
    /**
     * Same id as ID_MSG_LOGIN_BTN_CLICK below ("004|003|01|011"), declared separately.
     */
    ID_ACCOUNT_SMS_LOGIN_CLICK_LOGIN_BTN("004|003|01|011",
            "sms login click login button"),
    /**
     * Same id as ID_MSG_LOGIN_SET_PWD_PAGE_IN below ("004|004|02|011"), declared separately.
     */
    ID_ACCOUNT_SMS_LOGIN_SET_PASSWORD_PAGE_IN("004|004|02|011",
            "sms login new user to set pwd"),
    /**
     * Same id as ID_MSG_LOGIN_SET_PWD_RESULT below ("004|005|01|011"), declared separately.
     */
    ID_ACCOUNT_SMS_LOGIN_SET_PASSWORD_CLICK_REGISTER_BTN("004|005|01|011",
            "sms login set pwd to click register button"),
    ID_ACCOUNT_SMS_LOGIN_SKIP_BTN_CLICK("004|008|02|011",
            "sms login skip button click"),
    ID_ACCOUNT_SMS_LOGIN_SKIP_SKIP("004|009|01|011",
            "sms login skip button skip"),
    ID_ACCOUNT_SMS_LOGIN_CONTINUE("004|010|01|011", "sms login skip continue"),
    PERSONAL_INFO_COMMIT_SUCCESS("008|001|62|011", "person info modify success"),
    ACCOUNT_PWD_LOGIN_CLICK("004|006|01|011", "account pwd login click"),
    MSG_VERIFY_REGISTER_BTN_CLICK("004|007|01|011", "msg verify register btn click"),
    MSG_VERIFY_LOGIN_NEW_PAGE_IN("029|001|02|011", "msg login new page in"),
    MSG_VERIFY_LOGIN_NEW_GET_CODE_CLICK("029|002|01|011", "msg login new get code click"),

    // account center
    ACCOUNT_CENTER_PAGE_IN("006|001|02|011", "account center page in"),
    /**
     * Shares "006|001" with ACCOUNT_CENTER_PAGE_IN but has 30 instead of 02 in the third field.
     * That one field is enough to make it a separate event from the page-in entry.
     */
    ACCOUNT_CENTER_PAGE_OUT("006|001|30|011", "account center page out"),
    ACCOUNT_PERSON_INFO_CLICK("006|002|01|011", "person info click"),
    ACCOUNT_POINT_CLICK("006|003|01|011", "point click"),
    V_BALANCE_CLICK("006|004|01|011", "v zuan click"),
    ACCOUNT_SAFE_CLICK("006|005|01|011", "account safe click"),
    ACCOUNT_WALLET_CLICK("006|013|01|011", "acme wallet click"),
    ACCOUNT_PHONE_SERVICE_CLICK("006|006|01|011", "phone service click"),
    ACCOUNT_CLOUD_CLICK("006|007|01|011", "cloud  click"),
    ACCOUNT_MEMBER_CLICK("006|008|01|011", "member  click"),
    ACCOUNT_GAME_CLICK("006|009|01|011", "game vip  click"),
    LOGIN_OUT_CLICK("020|008|01|011", "login out  click"),
    COMMIT_LOGIN_OUT_CLICK("020|009|01|011", "commit pwd login out click"),
    EMAIL_ACCOUNT_LOGIN_CLICK("013|001|01|011", "Email/account login click"),
    /**
     * The plain constant ID_UNION_AUTO_LOGIN below holds the same string "10010|011". Code using
     * either one reports under the same id.
     */
    UNION_LOGIN_RESULT("10010|011", "union login"),
    VERIFY_WEB_RESULT("00006|011", "verify popup result "),
    IDENTIFY_VERIFY_PAGE_IN("00007|011", "identify verify page in  "),
    IDENTIFY_VERIFY_RESULT("00009|011", "identify verify result "),
    OAUTH_DIALOG_PAGE_IN("10035|011", "Oauth dialog page in "),
    OAUTH_APPINFO_FAILED("10036|011", "Oauth appinfo failed"),
    OAUTH_APPINFO_RETRY("10037|011", "Oauth appinfo retry"),
    OAUTH_SUCCESS("10038|011", "Oauth success"),
    OAUTH_FAILED("10039|011", "Oauth failed"),
    OAUTH_RETRY("10040|011", "Oaueh retry"),
    OAUTH_DIALOG_CLOSED("10041|011", "Oauth dialog closed"),
    OAUTH_SWITCH_ACCOUNT("10042|011", "Oauth switch account"),
    POPUP_LOGIN_PRIVACY_SHOW("200|003|02|011", "Popup login privacy show"),
    POPUP_LOGIN_PRIVACY_POS_CLICK("200|004|01|011", "Popup login privacy pos click"),
    ACCOUNT_MAIN_PERSON_INFO_CLICK("006|017|01|011", "person info btn click"),
    ACCOUNT_MAIN_CHECK_IN_CLICK("006|018|01|011", "check in btn click"),
    ACCOUNT_MAIN_FUNC_ITEM_CLICK("006|020|01|011", "func item click"),
    ACCOUNT_MAIN_SAFE_ITEM_CLICK("006|025|01|011", "account safe item click"),
    ACCOUNT_COMPLETE_PHONE_CLICK("006|015|01|011", "complete phone click"),
    ACCOUNT_COMPLETE_PHONE_CLOSE_CLICK("006|016|01|011", "complete phone close click"),
    ACCOUNT_TASK_CLICK("006|023|01|011", "account task click"),
    ACCOUNT_BANNER_SHOW("006|021|02|011", "account banner show"),
    /**
     * ACCOUNT_BANNER_SHOW is "006|021|02|011" and this entry is "006|021|01|011". They differ only
     * in the third field, so changing that field alone moves a report from one event to the other.
     */
    ACCOUNT_BANNER_CLICK("006|021|01|011", "account banner click"),

    // help and settings
    SETTING_ACTIVITY_PAGE_IN("020|001|02|011", "setting activity page in"),
    SETTING_FAQ_ITEM_CLICK("020|002|01|011", "setting faq item click"),
    SETTING_CHECK_UPGRADE_ITEM_CLICK("020|003|01|011", "setting check upgrade item click"),
    SETTING_SHORT_CUT_BTN_CLICK("020|004|01|011", "setting short cut btn click"),

    ACCOUNT_RIGHTS_CLICK("006|022|01|011", "account rights click"),

    ACCOUNT_SERVICE_CLICK("006|024|01|011", "service item click"),
    ACCOUNT_MISSIONG_KEY("10070|011", "account missing key"),
    ACCOUNT_LOGIN_AUTH_CLICK("002|012|01|011", "account login click auth"),
    SET_ICON_DIALOG_SHOW("006|026|02|011", "set icon dialog show"),
    DIALOG_CREATE_ICON_BTN_CLICK("006|027|01|011", "dialog create icon btn clicked"),
    DIALOG_CREATE_ICON_CANCEL_CLICK("006|028|01|011", "dialog create icon cancel clicked"),
    INNER_REG_OVERSEA_DIALOG_SHOW("003|006|02|011", "inner register oversea dialog show"),
    INNER_REG_OVERSEA_DIALOG_YES_CLICK("003|007|01|011", "inner register oversea dialog continue btn clicked"),
    INNER_REG_OVERSEA_DIALOG_CANCEL_CLICK("003|008|01|011", "inner register oversea dialog cancel btn clicked"),
    ACCOUNT_LOGIN_MGS_AUTH_CLICK("004|011|01|011", "account msg login click auth"),
    ACCOUNT_LOGIN_MGS_CODE_AUTH_CLICK("029|003|01|011", "account msg code login click auth"),
    ACCOUNT_MAIN_SERVICE_ITEM_CLICK("006|032|01|011", "account main service item click"),
    ACCOUNT_MAIN_RIGHTS_TITLE_CLICK("006|030|01|011", "account main rights item member center click"),
    ACCOUNT_MAIN_RIGHTS_ITEM_CLICK("006|031|01|011", "account main rights item click"),
    ACCOUNT_MAIN_EXCITED_TITLE_CLICK("006|033|01|011", "account main excited title click"),
    ACCOUNT_MAIN_EXCITED_ITEM_CLICK("006|034|01|011", "account main excited banner click"),
    ACCOUNT_MAIN_EVENTS_TITLE_CLICK("006|035|01|011", "account main events title click"),
    ACCOUNT_MAIN_EVENTS_ITEM_CLICK("006|036|01|011", "account main events banner click"),
    EVENTS_DETAILS_PAGE_IN("028|001|02|011", "events activity page in"),
    EVENTS_DETAILS_ITEM_CLICK("028|002|01|011", "events details item click"),
    ACCOUNT_MAIN_EXCITED_SHOW("006|034|02|011", "account main excited show"),
    ACCOUNT_MAIN_EVENT_SHOW("006|036|02|011", "account main event show"),
    NOTICATION_MODIFY_PWD("037|001|31|011", "notification modify pwd"),
    NOTICATION_UPDATE_EMAIL_AND_SEQ("037|002|31|011", "notification update email and SEQ"),

    // safe center
    SAFE_CENTER_PAGE_IN("038|001|02|011", "safe center page in"),
    FINGER_GUIDE_PAGE_IN("031|001|02|011", "finger guide  page in"),
    FINGER_GUIDE_NOT_NOTICE_CLICK("031|002|01|011", "finger guide not notice btn click"),
    FINGER_GUIDE_SKIP_BTN_CLICK("031|003|01|011", "finger guide skip/back btn click"),
    FINGER_GUIDE_FINGER_VERIFY_BTN_CLICK("031|004|01|011", "finger verify btn click"),
    FINGER_GUIDE_FINGER_VERIFY_RESULT("031|005|02|011", "finger verify result"),

    FINGER_LOGIN_PAGE_IN("032|001|02|011", "finger login page in"),
    FINGER_LOGIN_FINGER_VERIFY_BTN_CLICK("032|002|01|011", "finger login verify btn click"),
    FINGER_LOGIN_FINGER_VERIFY_RESULT("032|003|02|011", "finger login verify result"),
    FINGER_LOGIN_OTHER_WAY_BTN_CLICK("032|004|01|011", " other login btn click"),

    ACCOUNT_CENTER_PAGE_COST_TIME("006|037|36|011", "account center page cost time"),
    SAFE_CENTER_INPUT_GUIDE_DIALOG_SHOW("035|001|02|011", "input guide dialog show"),
    SAFE_CENTER_INPUT_BTN_CLICK("035|002|01|011", "input finger btn click"),
    SAFE_CENTER_CENCAL_BTN_CLICK("035|003|01|011", "cancel input  btn click"),
    SAFE_CENTER_FINGER_VERIFY_DIALOG_SHOW("036|001|02|011", "finger verify dialog show"),

    FINGER_PWD_VERIFY_DIALOG_SHOW("039|001|02|011", "finger pwd verify dialog show"),
    FINGER_PWD_FORGET_BTN_CLICK("039|002|01|011", "finger pwd forget btn click"),
    FINGER_PWD_DIALOG_COMMIT_BTN_CLICK("039|003|01|011", "commit btn click"),
    FINGER_PWD_DIALOG_CANCEL_BTN_CLICK("039|004|01|011", "cancel btn click"),

    ACCOUNT_LOGIN_SUC_JUMP_TO_GUIDE_PAGE_RESULT("10083|011", "login success and jump to guid page result"),

    ACCOUNT_CENTER_MESSAGE_CLICK("006|038|01|011", "account center message click"),
    ACCOUNT_MESSAGE_CENTER_PAGE_IN("033|001|01|011", "account message center page in"),
    ACCOUNT_MESSAGE_CENTER_TOOL_BAR_CLICK("033|002|01|011", "account message center tool bar click"),

    ACCOUNT_LOCK_DIALOG("030|001|02|011", "account lock dailog"),
    ACCOUNT_LOCK_DIALOG_FINDPWD("030|002|01|011",
            "account lock dailog find password"),
    ACCOUNT_LOCK_DIALOG_MSG("030|003|01|011", "account lock dailog msg click"),

    HISTORY_ACCOUNT_PWD_CLICK("002|013|01|011", "history account pwd click"),
    HISTORY_ACCOUNT_PWD_ITEM_CLICK("002|014|01|011", "history account pwd item click"),
    HISTORY_ACCOUNT_PWD_ITEM_DELETE("002|015|01|011", "history account pwd item delete"),

    HISTORY_ACCOUNT_MSG_ITEM_CLICK("004|013|01|011", "history account msg item click"),
    HISTORY_ACCOUNT_MSG_ITEM_DELETE("004|014|01|011", "history account msg item delete"),
    HISTORY_ACCOUNT_MSG_CLICK("004|012|01|011", "history account msg click"),

    // security center
    SECURITY_CENTER_SHOW("060|001|55|011", "security center show"),
    SECURITY_CENTER_SHOW_DURATION("060|002|01|011", "security center show duration"),
    SECURITY_CENTER_ACCOUNT_PAS_CLICK("060|003|01|011", "security center account password click"),
    SECURITY_CENTER_ACCOUNT_PHONE_CLICK("060|004|01|011", "security center account phone click"),
    SECURITY_CENTER_ACCOUNT_EMAIL_CLICK("060|005|01|011", "security center account email click"),
    SECURITY_CENTER_ACCOUNT_QUESTION_CLICK("060|006|01|011", "security center account question click"),
    SECURITY_CENTER_FUNC_INTRODUCE_CLICK("060|012|01|011", "security center func introduce click"),
    SECURITY_CENTER_FINGER_LOGIN_CLICK("060|007|01|011", "security center finger login click"),
    SECURITY_CENTER_SECURITY_SETTING_CLICK("060|008|01|011", "security center security setting click"),
    SECURITY_CENTER_DEVICE_MANAGER_CLICK("060|009|01|011", "security center device manager click"),
    SECURITY_CENTER_CONTRACT_CLICK("060|010|01|011", "security center contract click"),
    SECURITY_CENTER_CHECK_RESULT_SHOW("060|015|88|011", "security center check result show"),

    SECURITY_CENTER_OAUTH_MANAGER_CLICK("034|003|01|011", "security center oauth manager click"),
    SECURITY_CENTER_RECHECK_BTN_CLICK("060|013|01|011", "security center recheck btn click"),

    SECURITY_CENTER_SCORE_RESULT("060|014|11|011", "security center score result"),
    DEVICE_INFO_MANAGE_PAGE("154|000|55|011", "device info manage page show"),
    DEVICE_INFO_MANAGE_ITEM_CLICK("154|002|01|011", "device info mange item click"),

    DEVICE_MANAGE_TIPS_CLICK("154|001|01|011", "device manage tips click"),
    DEVICE_MANAGE_TIPS_SHOW("154|001|55|011", "device manage tips show"),

    ACCOUNT_IDENTIFY_VERIFY_PAGE_SHOW("154|003|02|011", "account identify verify page show"),
    ACCOUNT_IDENTIFY_VERIFY_GET_MSG_CODE("154|004|01|011", "account identify get message code"),
    ACCOUNT_IDENTIFY_VERIFY_CLICK_OK("154|005|01|011", "account  identify click ok"),

    ACCOUNT_BIND_PHONE_TIP_DIALOG_SHOW("042|001|02|011", "account bind phone dialog show"),
    ACCOUNT_BIND_PHONE_TIP_DIALOG_CLICK_OK("042|002|01|011", "account bind phone dialog click ok"),
    ACCOUNT_BIND_PHONE_TIP_DIALOG_CLICK_CANCEL("042|003|01|011", "account bind phone dialog click cancel"),

    // change device name
    CHANGE_DEVICE_NAME_PAGE_IN("043|004|02|011", "change device name page in"),
    CHANGE_DEVICE_NAME_OK_BUTTON_CLICK("043|005|01|011", "change device name OK button click"),

    // cloud service items
    DEVICE_FIND_DEVICE_ITEM_CLICK("043|006|01|011", "find device item click"),
    DEVICE_CLOUD_BACKUP_ITEM_CLICK("043|007|01|011", "cloud backup item click"),
    DEVICE_FIND_DEVICE_ITEM_SHOW("043|006|02|011", "find device item show"),
    DEVICE_CLOUD_BACKUP_ITEM_SHOW("043|007|02|011", "cloud backup item show"),

    // one key login entries
    ONE_KEY_LOGIN_OTHER_WAY_BY_MSG("001|011|01|011", "one key login other way by msg"),
    ONE_KEY_LOGIN_OTHER_WAY_BY_ACCOUNT("001|012|01|011", "one key login other way by account"),

    PHONE_PWD_TAB_CLICK("002|016|01|011", "phone pwd tab click"),
    ACCOUNT_PWD_TAB_CLICK("002|017|01|011", "account pwd tab click"),
    WECHAT_OAUTH_LOGIN_CLICK("002|018|01|011", "wechat oauth login click"),

    LOGIN_CHOOSE_PAGE_SHOW("044|001|02|011", "login choose page show"),
    LOGIN_CHOOSE_MSG_CLICK("044|002|01|011", "login choose msg click"),
    LOGIN_CHOOSE_PWD_CLICK("044|003|01|011", "login choose pwd click"),
    LOGIN_CHOOSE_WECHAT_CLICK("044|004|01|011", "login choose wechat click"),

    OAUTH_BIND_PHONE_PAGE_SHOW("049|001|02|011", "oauth bind phone page show"),
    BIND_ACCOUNT_PAGE_SHOW("050|001|02|011", "bind account page show"),
    BIND_ACCOUNT_BIND_DESCRIBE("050|002|01|011", "bind account bind describe"),
    BIND_ACCOUNT_DO_BIND("050|003|01|011", "bind account do bind"),
    BIND_ACCOUNT_BIND_OTHER_PHONE("050|004|01|011", "bind account bind other phone"),

    WECHAT_UNBIND_DIALOG_SHOW("051|001|02|011", "wechat unbind dialog show"),
    WECHAT_UNBIND_CANCEL_CLICK("051|002|01|011", "wechat unbind cancel click"),

    OAUTH_BIND_PHONE_COMMIT_CLICK("049|002|01|011", "oauth bind phone commit click"),

    // emergency contacts
    EMG_CONTACT_ITEM_CLICK("034|007|01|011", "emg contact item click"),
    ADD_EMG_CONTACT_PAGE_SHOW("055|001|55|011", "add emg contact page show"),
    ADD_EMG_CONTACT_CONFIRM_BTN_CLICK("055|002|01|011", "add emg contact confirm btn click"),
    ADD_EMG_CONTACT_BTN_CLICK("055|003|01|011", "add emg contact btn click"),
    DELETE_EMG_CONTACT_DIALOG_SHOW("056|005|02|011", "delete emg contact dialog show"),
    DELETE_EMG_CONTACT_CANCEL_CLICK("056|006|01|011", "delete emg contact cancel click"),
    DELETE_EMG_CONTACT_CONFIRM_CLICK("056|007|01|011", "delete emg contact confirm click"),

    // phone number binding dialog
    PHONE_BIND_DIALOG_SHOW("052|001|02|011", "phone bind dialog show"),
    PHONE_BIND_DIALOG_CLICK_OK("052|002|01|011", "phone bind dialog click ok"),
    PHONE_BIND_DIALOG_CLICK_CANCEL("052|003|01|011", "phone bind dialog click cancel"),

    // personal info page
    PERSON_INFO_PAGE_SHOW("057|001|55|011", "person info page show"),
    PERSON_INFO_PAGE_OUT("057|002|01|011", "person info page out"),
    PERSON_INFO_FUNLIST_CLICK("057|003|01|011", "person info funclist click"),

    USER_CENTER_PAGE_OUT("058|004|01|011", "user center page out"),
    ACCOUNT_CENTER_EXIT_CLICK("006|011|01|011", "account center exit click"),
    ACCOUNT_CENTER_EXIT_OK_CLICK("006|012|01|011", "account center exit ok click"),
    ACCOUNT_CENTER_SAFE_LEVEL_CLICK("006|039|01|011", "account center safe level click"),
    ACCOUNT_CENTER_LOGINED_DEVICE_CLICK("006|040|01|011", "account center logined device click"),
    ACCOUNT_CENTER_SECURITY_ITEM_SHOW("006|005|02|011", "account center security item show"),

    ACCOUNT_CENTER_FUNC_ITEM_CLICK("006|044|01|011", "account center func item click"),
    ACCOUNT_CENTER_CREATE_DESKTOP_CLICK("006|046|01|011", "account center create desktop click"),
    SWITCH_SIM_BUTTON_CLICK("001|013|01|011", "switch sim button click"),
    SWITCH_SIM_DIALOG_SHOW("001|014|02|011", "switch sim dialog show"),
    SWITCH_SIM_DIALOG_CONFIRM_CLICK("001|015|01|011", "switch sim dialog confirm click"),
    QUESTION_FOR_LOGIN_CLICK("065|001|01|011", "question for login click"),
    ONE_KEY_LOGIN_SIM_RESULT("10085|011", "one key login page show sim result"),
    PERSONAL_INFO_GUIDE_PAGE_SHOW("066|001|55|011", "personal info guide page show"),
    PERSONAL_INFO_GUIDE_SKIP_CLICK("066|002|01|011", "personal info guide skip click"),
    PERSONAL_INFO_GUIDE_ITEM_CLICK("066|003|01|011", "personal info guide item click"),
    PERSONAL_INFO_GUIDE_ITEM_CLICK_RESULT("066|004|01|011", "personal info guide item click result"),
    PERSONAL_INFO_GUIDE_RANDOM_NICKNAME_CLICK("066|005|01|011", "personal info guide random nickname click"),
    PERSONAL_INFO_GUIDE_COMMIT_CLICK("066|006|01|011", "personal info guide commit click"),
    ACCOUNT_CENTER_CHANGE_AVATAR_SUCCESS("006|051|01|011", "account center change avatar success"),
    ACCOUNT_NO_VERIFY_CHECK_PAGE_SHOW("073|001|55|011", "account no verify check page show"),
    REBIND_PAGE_SHOW("074|001|55|011", "rebind page show"),
    REBIND_PAGE_SWITCH_PHONE_CLICK("074|002|01|011", "rebind page switch phone click"),
    REBIND_PAGE_CONTINUE_BIND_CLICK("074|003|01|011", "rebind page continue bind click"),
    LOGIN_ONE_KEY_SET_PWD_PAGE_SHOW("070|001|55|011", "login one key set pwd page show"),
    LOGIN_ONE_KEY_SET_PWD_SKIP_CLICK("070|002|01|011", "login one key set pwd skip click"),
    LOGIN_ONE_KEY_SET_PWD_COMMIT_CLICK("070|003|01|011", "login one key set pwd commit click"),
    ACCOUNT_CENTER_CARDS_CLICK("006|041|01|011", "account center cards click"),
    ACCOUNT_CENTER_NOTI_CLICK("006|042|01|011", "account center noti click"),
    GUIDE_PAGE_IN("006|048|02|011", "guide dialog show"),
    GUIDE_PAGE_YES_CLICK("006|049|01|011", "guide dialog click ok"),
    GUIDE_PAGE_NO_CLICK("006|050|01|011", "guide dialog click close"),
    PERSONAL_CENTER_TAB_CLICK("057|004|01|011", "personal center tab click"),
    USER_DECORATION_ITEM_CLICK("057|005|01|011", "user decoration item click"),
    AVATAR_LIB_INNER_CLICK("057|006|01|011", "avatar lib inner click"),
    COMMIT_CHANGE_BTN_CLICK("057|007|01|011", "commit change btn click"),
    TO_SEE_BTN_CLICK("057|008|01|011", "to see btn click"),
    ACCOUNT_MAIN_BC_WALL_CLICK("006|057|01|011", "account main bc wall click"),
    ACCOUNT_MAIN_AVATAR_CASE_CLICK("006|058|01|011", "account main avatar case click"),
    AVATAR_LIB_PAGE_IN("075|001|55|011", "avatar lib page in"),
    AVATAR_LIB_CHANGE_BTN_CLICK("075|002|01|011", "avatar lib change btn click"),
    PERSONAL_CENTER_AVATAR_CLICK("076|001|01|011", "personal center avatar click"),
    AVTAR_CHANGE_DIALOG_SHOW("078|001|02|011", "avatar change dialog show"),
    AVATAR_CHANGE_SHOT_BTN_CLICK("078|002|01|011", "avatar change shot btn click"),
    AVATAR_CHANGE_GALLERY_BTN_CLICK("078|003|01|011", "avatar change gallery btn click"),
    AVATAR_CHANGE_BIG_AVATAR_CLICK("077|001|02|011", "avatar change big avatar click"),
    AVATAR_CHANGE_AVATAR_LIBRARY_CLICK("078|006|01|011", "avatar change avatar library click"),
    PERSONAL_TAB_SEX_CLICK("079|001|01|011", "sex item click"),
    PERSONAL_TAB_SEX_RESULT("079|001|02|011", "sex choose result"),
    PERSONAL_TAB_BIRTHDAY_CLICK("079|002|01|011", "birthday item click"),
    PERSONAL_TAB_BIRTHDAY_RESULT("079|002|02|011", "birthday set result"),
    PERSONAL_TAB_SIGNATURE_CLICK("079|003|01|011", "signature item click"),
    PERSONAL_TAB_SIGNATURE_RESULT("079|003|02|011", "signature item result"),
    PERSONAL_TAB_LOCATION_CLICK("079|004|01|011", "location item click"),
    PERSONAL_TAB_LOCATION_RESULT("079|004|02|011", "location item result"),
    PERSONAL_TAB_REALNAME_CLICK("079|005|01|011", "realname item click"),
    PERSONAL_TAB_REALNAME_RESULT("079|005|02|011", "realname item result"),
    BIG_AVATAR_PAGE_SHOW("077|007|02|011", "big avatar page show"),
    BIG_AVATAR_SWITCH_CLICK("077|002|01|011", "big avatar switch click"),
    BIG_AVATAR_SAVE_DIALOG_SHOW("077|003|02|011", "big avatar save dialog show"),
    BIG_AVATAR_SAVE_CLICK("077|004|01|011", "big avatar save click"),
    CLIP_AVATAR_PAGE_SHOW("078|004|55|011", "clip avatar page show"),
    CLIP_AVATAR_CONFIRM_CLICK("078|005|01|011", "clip avatar confirm click"),
    PERSONAL_NICKNAME_BUBBLE_SHOW("079|009|02|011", "personal nickname bubble show"),
    PERSONAL_NICKNAME_BUBBLE_CLICK("079|009|01|011", "personal nickname bubble click"),
    PERSONAL_NICKNAME_BUBBLE_CLOSE("079|010|01|011", "personal nickname bubble close"),

    // oversea
    OVERSEA_ACCOUNT_LOGIN_PAGE_IN("001|001|02|058", "Oversea login page in "),
    /**
     * Entries in this group end in "058" instead of "011". For example, this id "001|002|01|058"
     * and ID_ONE_KEY_LOG_BTN_CLICK's "001|002|01|011" differ only in that last field. When copying
     * an id between groups, keep the last field, or the two events merge.
     */
    OVERSEA_ACCOUNT_REGISTER_BTN_CLICK("001|002|01|058", "Oversea register btn click"),
    OVERSEA_ACCOUNT_LOGIN_BTN_CLICK("001|003|01|058", "Oversea login btn click"),
    OVERSEA_ACCOUNT_FIND_PWD_CLICK("001|004|01|058", "Oversea find pwd btn click"),
    OVERSEA_ACCOUNT_CENTER_PAGE_IN("003|001|02|058", "Oversea account center page in"),
    OVERSEA_ACCOUNT_SAFE_BTN_CLICK("003|002|01|058", "Oversea account safe btn click"),
    OVERSEA_ACCOUNT_LOGIN_OUT_COMMIT_BTN_CLICK("003|003|01|058", "Oversea login out commit btn click"),
    OVERSEA_ACCOUNT_REGISTER_PAGE_IN("002|001|02|058", "Oversea account  register page in"),
    OVERSEA_ACCOUNT_REGISTER_SET_PAGE_IN("002|002|02|058", "Oversea account register set page in"),
    OVERSEA_ACCOUNT_CLICK_REGISTER_BTN("002|003|01|058", "Oversea click register button"),
    OVERSEA_ACCOUNT_FAST_LOGIN_PAGE_IN("014|001|02|058", "Oversea register fast login page in"),
    OVERSEA_ACCOUNT_FAST_LOGIN_BTN("014|002|01|058", "Oversea register fast login click"),
    OVERSEA_ACCOUNT_PWD_LOGIN_PAGE_IN("015|001|02|058", "Oversea register pwd login click"),
    OVERSEA_ACCOUNT_PWD_LOGIN_BTN("015|002|01|058", "Oversea register pwd login click"),
    OVERSEA_GOOGLE_LOGIN_BTN_CLICK("004|001|01|058", "Oversea google oauth btn click"),
    OVERSEA_GOOGLE_OAUTH_SET_PWD_PAGE_IN("005|001|02|058", "Oversea google oauth set pwd page in"),
    OVERSEA_GOOGLE_OAUTH_SET_PWD_BTN_CLICK("005|002|01|058", "Oversea google oauth set pwd btn click"),

    // oauth manager
    OAUTH_MANAGER_PAGE_IN("022|000|02|011", "OAuth manager page in"),
    OAUTH_MANAGER_UNBIND_BTN_CLICK("022|001|01|011", "OAuth manager unbind btn click"),
    OAUTH_MANAGER_UNBIND_DIALOG_SHOW("022|010|02|011", "OAuth unbind Dialog show"),
    /**
     * This entry and the cancel entry below both have 02 in the third field, while the other
     * unbind click above has 01. The id text, not the entry name, decides which event a report
     * lands in.
     */
    OAUTH_MANAGER_UNBIND_COMMIT_BTN_CLICK("022|002|02|011", "OAuth manager unbind commit btn click"),
    OAUTH_MANAGER_UNBIND_CANCEL_BTN_CLICK("022|003|02|011", "OAuth manager unbind cancel btn click"),
    OAUTH_MANAGER_BIND_BTN_CLICK("022|004|01|011", "OAuth manager bind btn click"),
    OAUTH_MANAGER_BIND_RESULT("022|005|02|011", "OAuth manager bind result"),
    OAUTH_MANAGER_RE_BIND_CLICK("022|007|02|011", "OAuth manager replace bind result"),
    OAUTH_MANAGER_CANCEL_RE_BIND_CLICK("022|006|02|011", "OAuth manager replace bind cancel"),
    WEB_PAGE_LOAD_TIME("10081|011", "web H5 page load time report"),
    ACCOUNT_SAVE_ERROR("10082|011", "account save error"),
    OVERSEA_OAUTH_MANAGER_BTN_CLICK("007|001|01|058", "Oversea oauth manager btn click"),
    OVERSEA_UNBIND_OAUTH_DIALOG_SHOW("008|001|02|058", "Oversea unbind oauth dialog show"),
    OVERSEA_UNBIND_OAUTH_DIALOG_CANCEL_CLICK("008|002|01|058", "Oversea unbind oauth dialog cancel click"),
    OVERSEA_UNBIND_OAUTH_DIALOG_OK_CLICK("008|003|01|058", "Oversea unbind oauth dialog ok click"),
    OVERSEA_BIND_OTHER_ACCOUNT_DIALOG_SHOW("009|001|02|058", "Oversea bind other account dialog show"),
    OVERSEA_BIND_OTHER_ACCOUNT_DIALOG_OK_CLICK("009|002|01|058", "Oversea bind other account dialog ok click"),
    OVERSEA_HELP_AND_FEEDBACK_CLICK("006|001|01|058", "Oversea help and feedback click"),

    // oauth
    OAUTH_PAGE_IN("00004|011", "OAuth  Activity page in"),
    OAUTH_RESULT("00005|011", "OAuth result report"),
    OAUTH_WEB_PAGE_LOAD_TIME("10020|011", "OAuth  H5 page load time report"),
    FORBID_ACCESS_ACCOUNT_INFO("10045|011", "forbid app access account info"),

    // finish account info
    FINISH_ACCOUNT_INFO_PAGE_IN("018|001|02|011", "finish account info page in"),
    FINISH_ACCOUNT_INFO_CANCEL_BTN_CLICK("018|002|01|011", "finish account info cancel btn click"),
    FINISH_ACCOUNT_INFO_COMMIT_BTN_CLICK("018|003|01|011", "finish account info commit btn click"),
    FINISH_ACCOUNT_INFO_GET_CODE_BTN_CLICK("018|004|01|011", "finish account info get code result"),

    // device info
    DEVICE_INFO_PAGE_SHOW("043|000|55|011", "device info page show"),
    DEVICE_DELETE_CLICK("043|002|01|011", "device delete click"),
    DEVICE_DELETE_RESULT("043|002|02|011", "device delete result"),
    DEVICE_NAME_CHANGE_CLICK("043|004|01|011", "device name change click"),

    // change password
    CHANGE_PWD_PAGE_IN("027|001|02|011", "change pwd page in "),
    CHANGE_PWD_RESULT("027|002|01|011", "change pwd result"),

    // emergency contacts
    EMERGENCY_CONTACT_TIPS_PAGE_IN("053|001|55|011", "emergency contacts tips page in"),
    EMERGENCY_CONTACT_ADD_BTN_CLICK("053|002|01|011", "emergency contacts tips add btn click"),

    // identity verification
    IDENTIFY_VERIFY_ACTIVITY_PAGE_IN("054|001|55|011", "identify verify page in"),
    IDENTIFY_COMMIT_BTN_CLICK("054|002|01|011", "identify verify commit btn click"),
    IDENTIFY_PHONE_NO_USE_CLICK("054|003|01|011", "identify phone not use click"),

    // emergency contact list page
    EMERGENCY_CONTACT_LIST_PAGE_IN("056|001|55|011", "emergency contact list page in"),
    EMERGENCY_CONTACT_LIST_ADD_CLICK("056|002|01|011", "emergency contact list add click"),
    EMERGENCY_CONTACT_LIST_MANAGER_CLICK("056|003|01|011", "emergency contact list manager click"),
    EMERGENCY_CONTACT_LIST_DEL_CLICK("056|004|01|011", "emergency contact list delete click"),
    PRIVACY_DIALOG_SHOW("059|001|02|011", "privacy dialog show"),
    PRIVACY_DIALOG_AGREE_CLICK("059|003|01|011", "privacy dialog agree clicked"),
    PRIVACY_DIALOG_DISS_CLICK("059|002|01|011", "privacy dialog disagree clicked"),

    // safe check page
    SAFE_CHECK_PAGE_IN("061|001|55|011", "safe check page in "),
    SAFE_CHECK_ITEM_CLICK("061|003|01|011", "safe check item click "),
    SAFE_CHECK_PAGE_FINISH("061|002|01|011", "safe check page finish "),
    // privacy settings page
    PRIVACY_SETTING_PAGE_IN("062|001|55|011", "privacy page in "),
    PRIVACY_SETTING_PAGE_FINISH("062|002|01|011", "privacy page finish "),
    PRIVACY_ACCOUNT_CANCEL_BTN_CLICK("062|003|01|011", "privacy account cancle btn click "),
    PRIVACY_OAUTH_MANAGER_BTN_CLICK("062|004|01|011", "privacy oauth manager btn click "),
    PRIVACY_REAL_NAME_BTN_CLICK("062|005|01|011", "privacy real name btn click "),

    // finger logout
    FINGER_LOGOUT_VERIFY_DIALOG_SHOW("064|001|02|011", "finger logout verify dialog show"),
    FINGER_LOGOUT_DIALOG_PWD_VERIFY_CLICK("064|002|01|011", "finger logout dialog pwd verify click"),
    FINGER_LOGOUT_VERIFY_RESULT("064|003|01|011", "finger logout verify result"),

    // bind phone on login
    OAUTH_BIND_PHONE_PAGE_IN("069|001|55|011", "oauth bind phone page in"),
    OAUTH_BIND_PHONE_SEND_CODE("069|002|01|011", "oauth bind phone send code"),
    OAUTH_BIND_PHONE_COMMIT_BTN_CLICK("069|003|01|011", "oauth bind phone commit btn click"),
    OAUTH_BIND_BACK_DIALOG_SHOW("069|004|02|011", "oauth bind back dialog show"),
    OAUTH_BIND_BACK_DIALOG_POSITIVE_CLICK("069|005|01|011", "oauth bind back dialog positive click"),

    OAUTH_PRIVACY_CLICK("10086|011", "oauth privacy click"),
    OAUTH_BTN_CLICK("10087|011", "oauth btn click"),

    // third party authorization
    OAUTH_MANAGER_SHOW("067|001|55|011", "oauth manager show"),
    OAUTH_DETAIL_SHOW("068|001|55|011", "oauth detail show"),
    OAUTH_DELE_DIALOG_SHOW("068|002|01|011", "oauth dele dialog show"),
    OAUTH_DELE_DIALOG_YES_CLICK("068|003|01|011", "oauth dele dialog yes click"),

    // big avatar upload
    BIG_AVATAR_ACTIVITY_BTN_CLICK("006|052|01|011", "big avatar activity btn click"),
    BIG_AVATAR_ACTIVITY_BTN_CLICK_SUCCESS("006|053|01|011", "big avatar activity btn click result"),

    // nickname dialog
    ACCOUNT_CENTER_NICKNAME_DIALOG_SHOW("006|054|02|011", "account center nickname dialog show"),
    ACCOUNT_CENTER_NICKNAME_DIALOG_CONFIRM_CLICK("006|056|01|011", "account center nickname dialog confirm click"),
    ACCOUNT_CENTER_NICKNAME_DIALOG_SWITCH_CLICK("006|055|01|011", "account center nickname dialog switch click"),
    ADD_EMER_VERIFY("10088|011", "add emer verify code time"),

    // slide verification
    SLIDE_VERIFY_PAGE_IN("010|002|02|011", "slide verify page in"),
    SLIDE_VERIFY_RESULT("010|002|01|011", "slide verify result"),
    SLIDE_BG_LOAD_SUC("010|002|36|011", "slide load verify bg success time"),
    SLIDE_LOAD_TO_VERIFY_SUC("010|002|11|011", "slide load to verify success time"),
    REGISTER_GET_CODE_PAGE_SHOW("071|001|02|011", "register get code page show"),
    REGISTER_GET_CODE_BUTTON_CLICK("071|001|01|011", "register get code button click"),
    REGISTER_CHECK_CODE_PAGE_SHOW("072|001|02|011", "register check code page show"),
    REGISTER_CHECK_CODE_BUTTON_CLICK("072|002|01|011", "register check code button click"),
    REGISTER_RECHECK_CODE_BUTTON_CLICK("072|003|01|011", "register recheck code button click"),
    NICKNAME_DIALOG_ACTIVITY_SHOW("006|059|02|011", "nickname dialog activity show"),
    NICKNAME_DIALOG_ACTIVITY_SWITCH_CLICK("006|061|01|011", "nickname dialog activity switch click"),
    NICKNAME_DIALOG_ACTIVITY_CONFIRM_CLICK("006|060|01|011", "nickname dialog activity confirm click"),
    PERSONAL_TAB_NICKNAME_DIALOG_SHOW("079|006|02|011", "personal tab nickname dialog show"),
    PERSONAL_TAB_NICKNAME_DIALOG_COMMIT_CLICK("079|007|01|011", "personal tab nickname commit click"),
    PERSONAL_TAB_NICKNAME_DIALOG_CHANGE_CLICK("079|008|01|011", "personal tab nickname change click"),
    CHOOSE_OTHER_WAY_CLICK("080|001|01|011", "choose other way click"),
    STEP_ONE_DIALOG_SHOW("081|001|02|011", "step one dialog show"),
    STEP_TWO_DIALOG_SHOW("082|001|02|011", "step two dialog show"),
    STUDENT_VERIFY_BTN_SHOW("083|001|02|011", "student verify btn show"),
    STUDENT_VERIFY_BTN_CLICK("083|001|01|011", "student verify btn click"),
    STUDENT_INFO_CONFIRM_PAGE_SHOW("084|001|55|011", "student info confirm page show"),
    STUDENT_INFO_CONFIRM_PAGE_SUBMIT_CLICK("084|002|01|011", "student info confirm page submit click"),
    STUDENT_INFO_CONFIRM_PAGE_AMEND_CLICK("084|003|01|011", "student info confirm page amend click"),
    STUDENT_INFO_AMEND_PAGE_SHOW("085|001|55|011", "student info amend page show"),
    STUDENT_INFO_AMEND_PAGE_SUBMIT_CLICK("085|002|01|011", "student info amend page submit click"),
    STUDENT_INFO_COMPLETE_PAGE_SHOW("086|001|55|011", "student info complete page show"),
    STUDENT_INFO_COMPLETE_PAGE_SUBMIT_CLICK("086|002|01|011", "student info complete page submit click"),
    SUBMIT_RESULT_FAIL_PAGE_SHOW("087|001|55|011", "submit result fail page show"),
    SUBMIT_RESULT_SUCCESS_PAGE_SHOW("088|001|55|011", "submit result success page show"),
    SUBMIT_RESULT_REVIEW_PAGE_SHOW("089|001|55|011", "submit result review page show"),
    STUDENT_INFO_IDENTIFYING_PAGE_SHOW("198|001|02|011", "student info identifying page show"),
    READ_SMS_RATIONALE_DIALOG_SHOW("090|001|02|011", "read sms rationale dialog show"),
    READ_SMS_RATIONALE_DIALOG_POSITIVE_CLICK("090|002|01|011", "read sms rationale dialog positive click"),
    READ_SMS_RATIONALE_DIALOG_NEGATIVE_CLICK("090|003|01|011", "read sms rationale dialog negative click"),
    VIVO_ID_QUESTION_MARK_CLICK("092|001|01|011", "acme id question mark click"),
    VIVO_ID_ITEM_CLICK("092|002|01|011", "acme id item click"),
    VIVO_ID_SHOW_PAGE_CHANGE_CLICK("093|001|01|011", "acme id show page change click"),
    VIVO_ID_CHANGE_PAGE_SHOW("094|001|55|011", "acme id change page show"),
    VIVO_ID_CHANGE_NEXT_CLICK("094|002|01|011", "acme id change next click"),
    VIVO_ID_CHANGE_DIALOG_SHOW("094|003|55|011", "acme id change dialog show"),
    VIVO_ID_CHANGE_SUCCESS("094|004|55|011", "acme id change success"),
    VIVO_ID_CHANGE_FAIL("094|004|01|011", "acme id change fail"),
    VIVO_ID_NO_CHANGE_PAGE_SHOW("095|001|55|011", "acme id no change page show"),
    PRIVACY_PAGE_FREEZE_CLICK("062|006|01|011", "privacy page freeze click"),
    ONE_KEY_LOGIN_BREAK("10090|011", "one key login break"),

    SCAN_CODE_PAGE_SHOW("107|001|55|011", "scan code page show"),
    SCAN_CODE_PAGE_ALBUM_CLICK("107|002|01|011", "scan code page album click"),
    SCAN_CODE_FAIL_DIALOG_SHOW("107|003|02|011", "scan code fail dialog show"),
    CONFIRM_LOGIN_PAGE_SHOW("108|001|02|011", "confirm login page show"),
    CONFIRM_LOGIN_CONFIRM_CLICK("108|002|01|011", "confirm login confirm click"),
    CONFIRM_LOGIN_CANCEL_CLICK("108|003|01|011", "confirm login cancel click"),
    CODE_OVERDUE_RESCAN_CLICK("108|004|01|011", "code overdue rescan click"),

    APPLICATION_RECOMMENDATION_CLICK("096|001|01|011", "application recommendation click"),
    // guide snackbar
    SHOW_GUIDE_SNACKBAR("006|066|02|011", "show guide snackbar"),
    INSTALLATION_GUIDE_SNACKBAR_CLICK("006|067|01|011", "show guide snackbar"),
    // installation guide tile
    SHOW_INSTALLATION_GUIDE_MAGNET("006|068|02|011", "show installation guide magnet"),
    INSTALLATION_GUIDE_MAGNET_CLICK("006|069|01|011", "installation guide magnet click"),
    INSTALLATION_SUCCESS("006|070|01|011", "installation success"),

    START_LOAD_MY_VIVO_H5("10091|011", "start load my acme"),

    // family group
    FAMILY_GROUP_PAGE_IN("099|001|55|011", "family group page in"),
    FAMILY_GROUP_MESSAGE_NOTI_ENTRY_CLICK("099|005|01|011", "family group message noti entry click"),
    FAMILY_GROUP_CHILD_GUARD_ENTRY_CLICK("103|001|01|011", "family group child guard entry click"),
    FAMILY_GROUP_ADD_MEMBER_CLICK("103|002|01|011", "family group add member click"),
    FAMILY_MEMBER_DETAILS_PAGE_IN("104|001|55|011", "family member details page in"),
    EXIT_AND_DISBAND_FAMILY_CLICK("104|002|01|011", "exit and disband family click"),
    EXIT_AND_DISBAND_DIALOG_OK_CLICK("104|003|01|011", "exit and disband dialog ok click"),
    REMOVE_MEMBER_BTN_CLICK("104|004|01|011", "remove member btn click"),
    REMOVE_MEMBER_DIALOG_OK_CLICK("104|005|01|011", "remove member dialog ok click"),
    TURN_ON_GUARD_PERMISSION_CLICK("104|006|01|011", "turn on guard permission click"),
    MODIFY_ROLE_CLICK("104|007|01|011", "modify role click"),
    SET_RELATION_CLICK("104|008|01|011", "set relation click"),
    DATE_OF_BIRTH_CLICK("104|009|01|011", "date of birth click"),
    MODIFY_SEX_CLICK("104|010|01|011", "modify sex click"),
    APPLY_FOR_CHILD_GUARD_PERMISSION_CLICK("104|011|01|011", "apply for child guard permission click"),
    ENTER_CHILD_SPACE_CLICK("104|012|01|011", "enter child space click"),
    APPLY_FOR_CHILD_GUARD_DIALOG_SHOW("104|014|02|011", "apply for child guard dialog show"),
    APPLY_FOR_CHILD_GUARD_DIALOG_OK_CLICK("104|015|01|011", "apply for child guard dialog ok click"),
    FAMILY_GROUP_ITEM_CLICK("006|071|01|011", "family group item click"),
    CREATE_GUIDE_PAGE_IN("098|001|55|011", "invite create guide page in"),
    INVITE_MEMBER_CLICK("099|002|01|011", "invite button click"),
    CREATE_CHILD_BUTTON_CLICK("099|003|01|011", "create child button click"),
    INVITE_MEM_DIALOG_SHOW("099|006|02|011", "invite dialog show"),
    ENTER_RECOMMEND_SETTING_CLICK("099|018|01|011", "enter recommend setting click"),
    RECOMMEND_SETTING_STATE_CHECK("223|001|01|011", "recommend setting state check"),
    INVITE_TYPE_CLICK("100|001|01|011", "invite dialog click"),
    SCAN_CODE_RESULT("100|002|01|011", "scan code result"),
    INVITE_COMMIT_CLICK("101|001|55|011", "invite commit button click"),
    SEND_INVITE_BUTTON_CLICK("101|002|01|011", "send invite button click"),
    CREATE_CHILD_PAGE_IN("102|001|55|011", "create child page in"),
    CREATE_CHILD_COMMIT_BUTTON_CLICK("102|002|01|011", "create child commit button click"),
    OVERSEA_ACCOUNT_PAGE_IN("106|001|55|011", "oversea account error page in"),
    MEMBER_REMOVE_BIND_PHONE_DIALOG_SHOW("104|018|02|011", "member remove bind phone dialog show"),
    MEMBER_REMOVE_BIND_PHONE_DIALOG_BIND_CLICK("104|019|01|011", "member remove bind phone dialog bind click"),
    AUTO_LOGIN_RESULT("104|013|01|011", "child space click"),
    CHILD_LOGIN_PAGE_IN("105|001|55|011", "child login page in"),
    CHILD_LOGIN_BTN_CLICK("105|002|01|011", "child login btn click"),
    GUIDE_LOCATION_CARD_SHOW("098|003|02|011", "guide location card show"),
    GUIDE_LOCATION_PAGE_SHOW("191|001|02|011", "guide location page show"),
    GUIDE_LOCATION_PAGE_CLICK("191|002|01|011", "guide location page click"),

    // scan login
    SCAN_LOGIN_PAGE_IN("109|001|02|011", "scan  login page in"),
    SCAN_OTHER_LOGIN_CLICK("109|003|01|011", "scan other login click"),
    SCAN_CODE_REFRESH_CLICK("109|004|01|011", "scan code refresh click"),
    SCAN_LOGIN_SCAN_LOOP_RESULT("109|005|02|011", "scan login  scan result"),
    SCAN_LOGIN_LOGIN_LOOP_RESULT("109|006|02|011", "scan login login result"),
    UPDATE_FAMILY_ROLE_CLICK("104|025|01|011", "update family role click"),
    DELETE_CHILD_CLICK("111|001|01|011", "delete child click"),
    CHILD_TO_AUULT_CLICK_OK("104|023|01|011", "child to adult click ok"),
    CHILD_TO_AUULT_CLICK_CANCEL("104|024|01|011", "child to adult click cancel"),
    AGREE_PRIVACY_CLICK("110|001|01|011", "agree privacy click"),
    SCAN_LOGIN_SKIP_BTN_CLICK("109|002|01|011", "scan login skip btn click"),
    HAS_LOGIN_PAGE_IN("109|007|55|011", "has login page in"),
    MORE_SECURITY_SET_CLICK("112|001|01|011", "more security set click"),
    BIND_ACCOUNT_CLICK("113|001|01|011", "bind account click"),
    ASSOCIATE_PHONE_CLICK("113|002|01|011", "associate phone click"),
    REAL_NAME_BANNER_SHOW("114|001|01|011", "real name banner show"),
    REAL_NAME_BANNER_CLICK("114|002|01|011", "real name banner click"),
    REAL_NAME_BANNER_CLOSE("114|003|01|011", "real name banner close"),

    // double check
    DC_PWD_VERIFY_PAGE_IN("115|001|55|011", "double check pwd page in"),
    DC_PWD_VERIFY_FORGET_PWD("115|002|01|011", "double check pwd page forget pwd"),
    DC_PWD_VERIFY_OPEN_CLICK("115|003|01|011", "double check pwd page open click"),
    DC_COMPLETE_INFO_PAGE_IN("116|001|55|011", "double check complete info page in"),
    DC_COMPLETE_INFO_EC_CLICK("116|002|01|011", "double check complete info EC click"),
    DC_COMPLETE_INFO_QUE_CLICK("116|003|01|011", "double check complete info QUE click"),
    DC_COMPLETE_INFO_EMAIL_CLICK("116|004|01|011", "double check complete info email click"),
    /**
     * The third field here has three digits ("212"), so ids are not fixed-width. Split on '|'
     * rather than reading by character position.
     */
    DC_OPEN_BTN_CLICK("113|003|212|011", "double check open btn click"),
    DC_CLOSE_BTN_CLICK("117|001|01|011", "double check close btn click"),
    DC_COMMON_DIALOG_SHOW("118|002|02|011", "double check close pwd dialog show"),
    DC_COMMON_DIALOG_GET_CODE_CLICK("118|004|01|011", "double check login code verify dialog get code click"),
    DC_COMMON_DIALOG_COMMIT_CLICK("118|005|01|011", "double check login code verify dialog commit click"),
    DC_COMMON_DIALOG_FORGET_CLICK("118|006|01|011", "double check close pwd dialog forget click"),
    BACKGROUND_START_ACCOUNT("10097|011", "background start account"),
    DC_COMMON_DIALOG_PWD_COMMIT_CLICK("118|003|01|011", "double check pwd dialog commit click"),
    SAFE_AND_PWD_PRIVACY_CLICK("112|003|01|011", "safe and pwd privacy click"),
    SECURITY_CHECK_VIEW_CLICK("112|005|01|011", "safe and pwd score click"),
    SAFE_AND_PWD_APPEAL_CLICK("112|006|01|011", "safe and pwd appeal click"),
    FAMILY_LIST_LEARN_MORE_CLICK("119|001|01|011", "family list learn more click"),
    OPEN_KID_SPACE_BTN_CLICK("120|001|01|011", "open kid space btn click"),
    OPEN_KID_SPACE_LEARN_MORE_CLICK("120|002|01|011", "open kid space learn more click"),
    OPEN_KID_SPACE_PAGE_IN("120|003|36|011", "open kid space page in"),
    SWITCH_KID_SPACE_DIALOG_BTN_CLICK("121|001|01|011", "switch kid space dialog btn click"),
    SWITCH_KID_SPACE_DIALOG_SHOW("121|002|02|011", "switch kid space dialog show"),
    PRIVACY_CENTER_CLICK("123|001|01|011", "privacy center click"),
    PRIVACY_CENTER_VIVO_DATA_CLICK("124|003|01|011", "privacy center acme data click"),
    PRIVACY_CENTER_CLOUD_DATA_CLICK("124|004|01|011", "privacy center cloud data click"),
    PRIVACY_CENTER_HEADER_CLICK("124|001|01|011", "privacy center header banner click"),
    PRIVACY_CENTER_PERSONAL_DATA_CLICK("124|002|01|011", "privacy center personal data click"),
    PERSONAL_DATA_PAGE_LOAD_COMPLETE("125|000|36|011", "personal data page load complete"),
    PERSONAL_DATA_AVATAR_CLICK("125|001|01|011", "privacy data avatar click"),
    PERSONAL_USER_PRIVILEGE("079|016|01|011", "personal info privilege click"),
    PERSONAL_SCAN_PIC_CLICK("079|017|01|011", "personal info scan pic click"),
    PERSONAL_ADDRESS_PAGE_SHOW("129|000|55|011", "personal address page show"),

    // complete info
    COMPLETE_INFO_PAGE_SHOW("128|000|55|011", "complete info page show"),
    COMPLETE_INFO_COMMIT_BTN("128|001|01|011", "complete info btn commit"),
    COMPLETE_INFO_GET_LOCATION_BTN("128|002|01|011", "complete info get location btn click"),
    COMPLETE_INFO_SELECT_LOCATION_BTN("128|003|01|011", "complete info select location btn click"),
    COMPLETE_INFO_SKIP_BTN("128|004|01|011", "complete info skip btn click"),
    COMPLETE_INFO_GENDER_BTN("128|005|01|011", "complete info gender btn click"),
    WECHAT_MANAGER_CLICK("034|003|01|011", "wechat manager click"),
    EXIST_INFO_PAGE_SHOW("133|002|36|011", "load exit info page"),
    EXIST_INFO_EXIT_BTN("133|003|01|011", "exit info page exit button click"),

    // shift wallet
    SHIFT_WALLET_PAGE_SHOW("134|001|36|011", "load shift wallet page"),
    SHIFT_WALLET_LEARN_MORE_BTN("134|002|01|011", "shift wallet page learn more button click"),
    SHIFT_WALLET_DO_SHIFT_BTN("134|003|01|011", "shift wallet page exit & do shift button click"),
    SHIFT_WALLET_EXIT_DIRECTLY_BTN("134|004|01|011", "shift wallet page exit directly button click"),
    SHIFT_WALLET_DOUBLE_CONFIRM_BEGIN_SHIFT_BTN("134|006|01|011", "shift wallet page double confirm pop win confirmed"),
    SHIFT_WALLET_RESULT_EXPOSED("134|015|02|011", "shift wallet result exposed"),
    SHIFT_WALLET_FAILED_PAGE_LINK_TO_WALLET_BTN("134|011|01|011", "shift wallet failed page link to wallet app clicked"),
    SHIFT_WALLET_FAILED_PAGE_CONTINUE_EXIT_BTN("134|013|01|011", "shift wallet failed continue exit clicked"),
    NOTIFICATION_SHIFT_WALLET_IN("136|001|02|011", "show shift wallet card in notification"),
    LOGOUT_SUCCESS("006|075|88|011", "logout success"),
    WALLET_NFC_SDK_API_ABNORMAL("10101|011", "wallet nfc sdk api abnormal"),
    WALLET_NFC_SDK_MONITOR_API_CARD_LIST("10098|011", "wallet nfc sdk api monitor - cardList"),
    WALLET_NFC_SDK_MONITOR_API_HANDLE_CARD("10100|011", "wallet nfc sdk api monitor - handleCards"),

    // account verify dialogs
    ACCOUNT_VERIFY_DIALOG_SWITCH_BTN_CLICK("147|004|01|011", "account verify dialog switch btn click"),
    ACCOUNT_VERIFY_DIALOG_VERIFY_BTN_CLICK("147|002|01|011", "account verify dialog verify btn click"),
    ACCOUNT_VERIFY_DIALOG_VERIFY_CANCEL("147|005|01|011", "account verify dialog verify cancel"),
    ACCOUNT_VERIFY_DIALOG_SHOW("147|001|02|011", "account verify dialog show"),
    ACCOUNT_VERIFY_LIMIT_DIALOG_FIND_PWD_BTN_CLICK("144|005|01|011", "account verify limit dialog find pwd btn click"),
    ACCOUNT_VERIFY_LIMIT_DIALOG_SWITCH_BTN_CLICK("144|004|01|011", "account verify limit dialog switch btn click"),
    ACCOUNT_VERIFY_LIMIT_DIALOG_SHOW("144|001|02|011", "account verify limit dialog show"),
    ACCOUNT_VERIFY_ALL_LIMIT_OR_BLK_DIALOG_FIND_PWD_BTN_CLICK("140|002|01|011",
            "account verify all limit or blacklist dialog find password btn click"),
    ACCOUNT_VERIFY_ALL_LIMIT_OR_BLK_DIALOG_SHOW("140|001|02|011", "account verify all limit or blacklist dialog show"),
    ACCOUNT_VERIFY_FROZEN_DIALOG_UNFREEZE_BTN_CLICK("142|002|01|011", "account verify frozen dialog unfreeze btn click"),
    ACCOUNT_VERIFY_FROZEN_DIALOG_SHOW("142|001|02|011", "account verify frozen dialog show"),
    ACCOUNT_VERIFY_ACCOUNT_NOT_EXIST_DIALOG_SHOW("141|001|02|011", "account verify account not exist dialog show"),
    ACCOUNT_VERIFY_ACCOUNT_HIGH_RISK_DIALOG_SHOW("146|002|02|011", "account verify high risk dialog show"),
    ACCOUNT_VERIFY_ACCOUNT_CANCELED_DIALOG_SHOW("139|001|02|011", "account verify account canceled dialog show"),
    ACCOUNT_VERIFY_LOCKSCREEN_REG_FAILED("10104|011", "lock screen silent register failed."),
    ACCOUNT_VERIFY_ATTESTSDK_API_MONITOR("10105|011", "attestsdk api monitor."),
    DIALOG_NOT_REC_SMS_PHONE_USED("153|003|01|011", "dialog phone used click"),
    DIALOG_NOT_REC_SMS_UPDATE_PHONE("153|002|01|011", "dialog update phone click"),
    DIALOG_NOT_REC_SMS_PAGE_SHOW("153|001|02|011", "dialog not receive sms page show"),
    DIALOG_SELECT_VERIFY_CLICK("152|002|01|011", "dialog select verify way click"),
    DIALOG_SELECT_VERIFY_PAGE_SHOW("152|001|02|011", "dialog select verify page show"),
    DIALOG_EMAIL_GET_CODE_CLICK("151|001|01|011", "dialog email get code click"),
    DIALOG_PWD_FORGET_CLICK("150|001|01|011", "dialog pwd forget click"),
    DIALOG_SMS_NOT_REC_CODE("149|002|01|011", "dialog sms not receive code"),
    DIALOG_SMS_GET_MSG_CODE("149|001|01|011", "dialog sms get msg code"),
    /**
     * Another three-digit third field ("177"). The same holds for
     * EXPOSURE_CREATE_BIRTHDAY_SCHEDULE_SUCCESS ("139").
     */
    CREATE_CHILD_PRIVACY_CHECKBOX("102|004|177|011", "create child privacy checkbox"),
    CREATE_CHILD_BY_PHONE_OR_VIVOID_CLICK("102|003|01|011", "craete child by phone or acmeid click"),
    FAMILY_LIST_CREATE_CHILD_BY_FAMILY_CLICK("119|002|01|011", "family list create child by family click"),
    FAMILY_PHONE_VERIFY_DIALOG_SHOW("104|026|02|011", "family phone verify dialog show"),
    FAMILY_PHONE_VERIFY_DIALOG_BTN_CILCK("104|027|01|011", "family phone verify dialog btn click"),
    MODIFY_CHILD_AGE_ERR_DIALOG_SHOW("104|028|02|011", "modify child age err dialog show"),
    MODIFY_CHILD_BIND_PHONE_TIP_DIALOG_SHOW("104|029|02|011", "modify child bind phone tip dialog show"),
    VERIFY_ORGANIZAE_PWD_PAGE_IN("133|007|02|011", "verify organizer pwd page in"),
    VERIFY_ORGANIZAE_PWD_BTN_CLICK("133|008|01|011", "verify organizer pwd btn click"),
    VERIFY_ORGANIZAE_PWD_FIND_PWD_CLICK("133|009|01|011", "verify organizer pwd find pwd click"),
    MSG_SET_PWD_CHECK_PRIVACY("132|001|01|011", "msg set pwd check privacy"),
    KID_AVATAR_CLICK("130|001|01|011", "kid avatar click"),
    UPLOAD_KID_AVATAR_CLICK("130|002|01|011", "upload kid avatar click"),
    KID_NICKNAME_CLICK("130|003|01|011", "kid nickname click"),
    KID_NICKNAME_CHANGE_CLICK("130|004|01|011", "kid nickname change click"),
    REMOVE_KID_CONFIRM_CLICK("164|002|01|011", "remove kid confirm click"),
    REMOVE_KID_CONFIRM_DIALOG_SHOW("164|001|02|011", "remove kid confirm dialog show"),
    BIND_PHONE_TIPS_DIALOG_BIND_CLICK("163|002|01|011", "bind phone tips dialog bind click"),
    BIND_PHONE_TIPS_DIALOG_SHOW("163|001|02|011", "bind phone tips dialog show"),
    REMOVE_KID_CHOOSE_DIALOG_SHOW("104|034|02|011", "remove kid choose dialog show"),
    REMOVE_KID_CHOOSE_DELETE_CLICK("104|035|01|011", "remove kid choose delete click"),
    REMOVE_KID_CHOOSE_REMOVE_CLICK("104|036|01|011", "remove kid choose remove click"),
    DETAIL_DELETE_KID_SPACE_CLICK("104|032|01|011", "detail delete kid space click"),
    DELETE_KID_SPACE_DIALOG_CONFIRM_CLICK("104|033|01|011", "delete kid space dialog confirm click"),
    DETAIL_QUIT_SPACE_CLICK("104|030|01|011", "detail quite space click"),
    QUIT_SPACE_DIALOG_CONFIRM_CLICK("104|031|01|011", "quite space dialog click"),
    ABTEST_RESULT("10084|011", "abtest result"),
    SELECT_VERIFY_METHOD_DIALOG_SHOW("147|004|02|011", "select verify method dialog show"),
    HIGH_RISK_SWITCH_METHOD_CLICK("165|006|01|011", "high risk dialog  switch verify method click"),
    HIGH_RISK_MSG_DIALOG_SHOW("165|005|02|011", "high risk msg dialog  show"),
    FINGER_VERIFY_MORE_TIMES_TOAST_SHOW("168|001|02|011", "finger verify more times toast show"),
    FIND_PWD_GUIDE_DIALOG_CLOSE_CLICK("167|004|01|011", "find pwd bind guid close click"),
    FIND_PWD_GUIDE_DIALOG_VERIFY("167|003|01|011", "find pwd bind guid verify"),
    FIND_PWD_GUIDE_DIALOG_SHOW("167|002|02|011", "find pwd bind guid show"),
    FIND_PWD_SUCCESS_PAGE_IN("167|001|02|011", "find pwd success page in"),
    ACCOUNT_CENTER_DYNAMIC_AVATAR_ITEM_SHOW_EXPOSED("006|082|02|011", "account center dynamic avatar item show exposed"),
    AVATAR_CHANGE_DIALOG_DYN_AVATAR_BTN_CLICK("078|007|01|011", "avatar change dialog dynamic avatar btn click"),
    ACCOUNT_CENTER_PROPERTY_PAY_ITEM_SHOW_EXPOSED("006|076|02|011", "account center property pay item show exposed"),
    PRIVACY_CENTER_URL_CLICK("112|009|01|011", "privacy center url click"),

    // device management
    CENTER_FIND_PHONE_ITEM_SHOW("006|078|02|011", "center findphone item show"),
    CENTER_FIND_PHONE_ITEM_CLICK("006|078|01|011", "center findphone item click"),
    CENTER_CLOUD_ITEM_SHOW("006|007|02|011", "center cloud item show"),
    CENTER_CLOUD_ITEM_CLICK("006|007|01|011", "center cloud item click"),
    SYNC_CLOUD_STATE_FAIL("10112|011", "sync cloud state fail"),
    SETUP_PWD_JUMP_TO_MSG_CLICK("002|019|01|011", "setup pwd jump to msg click"),
    LOGIN_MSG_AUTO_CODE("10137|011", "login msg setup auto code"),
    READ_SMS_DIALOG_SHOW("179|001|02|011", "read sms dialog show"),
    READ_SMS_DIALOG_CLICK("179|002|01|011", "read sms dialog click"),
    READ_SYSTEM_SMS_DIALOG_CLICK("178|002|01|011", "read system sms dialog click"),

    // real name
    REAL_NAME_SUCCESS_SHOW("138|004|02|011", "real name success show"),
    CLEAR_REAL_NAME_SUCCESS_SHOW("138|007|02|011", "clear real name success show"),
    WALLET_TO_UPGRADE_CLICK("138|006|01|011", "real name success show"),
    WALLET_TO_UPGRADE_SHOW("138|005|02|011", "clear real name success show"),
    REAL_NAME_MESSAGE_CLICK("033|004|01|011", "real name message click"),
    REAL_NAME_fail("10115|011", "real name fail"),
    IS_NEED_UPDATE_WALLET_APP("10116|011", "is need update wallet app"),

    FINDPASSWORD_TIMES_OUT("170|001|02|011", "findpassword  times out"),
    FACE_VERIFY_HAS_LIMITED("170|001|02|011", "face verify has limited"),
    FACE_VERIFY_RESULT("10132|011", "face verify result"),

    REMOTE_ASSISTANT_GUIDE_PAGE_IN("173|001|02|011", "remote assistant guide page in"),
    REMOTE_ASSISTANT_GUIDE_BTN_CLICK("173|002|01|011", "remote assistant guide btn click"),

    HEALTH_CARE_GUIDE_PAGE_IN("174|001|02|011", "health care guide page in"),
    HEALTH_CARE_GUIDE_BTN_CLICK("174|002|01|011", "heath care guide btn click"),
    INVITE_MEM_COMMIT_PAGE_IN("101|004|02|011", "invite mem commit page in"),
    INVITE_MEM_SEND_REMARK_BTN_CLICK("101|003|01|011", "invite mem remark btn click"),
    INVITE_MEM_ERROR_PAGE_IN("171|001|02|011", "invite mem error page in"),
    INVITE_PHONE_AUTO_INPUT("10139|011", "invite phone auto input"),
    MEMBER_DETAIL_REMARK_ITEM_CLICK("104|042|01|011", "member detail remark item click"),
    MEMBER_DETAIL_NICK_REMARK_AREA_CLICK("104|038|01|011", "member detail nick remark area click"),
    REMARK_DIALOG_SHOW("104|039|02|011", "remark dialog show"),
    REMARK_DIALOG_TAG_CLICK("104|040|01|011", "remark dialog tag click"),
    REMARK_DIALOG_CONFIRM_CLICK("104|041|01|011", "remark dialog confirm click"),
    FAMILY_MSG_LIST_PAGE_SHOW("172|001|02|011", "family invite msg list page show"),
    FAMILY_MSG_LIST_CLICK("172|002|01|011", "family invite msg list click"),
    FAMILY_LIST_SERVER_CLICK("099|007|01|011", "family list server click"),
    FAMILY_LIST_INVITE_AGAIN_CLICK("099|009|01|011", "family list invite again click"),
    SHARE_PHOTO_PAGE_IN("183|001|02|011", "share photo guide page in"),
    SHARE_PHOTO_JUMP_TO_PHOTO_CLICK("183|002|01|011", "share photo jump to btn click"),
    CHILD_GUARD_PAGE_IN("184|001|02|011", "child guard page in"),
    CHILD_GUARD_JUMP_TO_CLICK("184|002|01|011", "child guard jump to btn click"),
    PERSONAL_DRESS_UP_TAB_CLICK("182|002|01|011", "personal dress up tab click"),
    PERSONAL_DRESS_UP_PAGE_IN("182|001|02|011", "personal dress up page in"),
    SAVE_AVATAR_DIALOG_SHOW("182|003|02|011", "save avatar dialog show"),
    SAVE_AVATAR_DIALOG_CLICK("182|004|01|011", "save avatar dialog click"),
    CHANGE_AVTAR_DIALOG_EXPOSE("180|001|02|011", "change avtar dialog expose"),
    PERSONAL_INFO_PHONE_ITEM_CLICK("079|018|01|011", "personal info phone item click"),
    PERSONAL_INFO_EMAIL_ITEM_CLICK("079|019|01|011", "personal info email item click"),
    PERSONAL_INFO_BIRTHDAY_DIALOG_SHOW("181|001|02|011", "personal info birthday dialog show"),
    PERSONAL_INFO_BIRTHDAY_CLICK_RESULT("181|003|88|011", "personal info birthday dialog click result"),
    PERSONAL_INFO_BIRTHDAY_CANCEL_CLICK_RESULT("181|004|01|011", "personal info birthday dialog cancel click result"),
    ACCOUNT_CENTRE_CHANGE_BIND_PHONE_SHOW("006|079|02|011", "account centre change bind phone show"),
    ACCOUNT_CENTRE_CHANGE_BIND_PHONE_CLICK_CHANGE("006|080|01|011", "account centre change bind phone click change"),
    ACCOUNT_CENTRE_CHANGE_BIND_PHONE_CLICK_CLOSE("006|081|01|011", "account centre change bind phone click close"),
    LOGIN_USER_AND_DEVICE_LEVEL("10140|011", "login user and device level"),
    LOGIN_REPLAY_ACCOUNT_SHOW("175|001|02|011", "login replay account page show"),
    LOGIN_REPLAY_ACCOUNT_BTN_CLICK("175|002|01|011", "login replay account button click"),
    LOGIN_NEW_DEVICE_VERIFY_DIALOG_SHOW("176|001|02|011", "login new device verify dialog show"),
    LOGIN_NEW_DEVICE_VERIFY_DIALOG_CLICK("176|002|01|011", "login new device verify dialog click"),
    LOGIN_REGISTE_NEW_ACCOUNT_DIALOG_SHOW("177|001|02|011", "login registe new account dialog show"),
    LOGIN_REGISTE_NEW_ACCOUNT_DIALOG_CLICK("177|002|01|011", "login registe new account dialog click"),
    SEND_SMS_RESULT("10165|011", "one key login send sms result"),
    LOGIN_WAY_CHANGE_BIND_PHONE_CLICK("044|005|01|011", "login way change bind phone click"),

    // follow manager
    FOLLOW_MANAGER_PAGE_IN("188|001|02|011", "follow manager page in"),
    FOLLOW_MANAGER_TAG_CHANGE("188|012|01|011", "follow manager tab change"),
    MY_FOLLOW_PAGE_IN("188|010|02|011", "my follow page in"),
    FOLLOW_ME_PAGE_IN("188|011|02|011", "follow me page in"),
    MY_FOLLOW_STOP_BTN_CLICK("188|002|01|011", "my follow stop btn click"),
    MY_FOLLOW_STOP_DIALOG_SHOW("188|003|02|011", "my follow stop dialog show"),
    MY_FOLLOW_STOP_COMMIT_BTN_CLICK("188|004|01|011", "my follow stop commit btn click"),
    MY_FOLLOW_SEND_AGAIN_BTN_CLICK("188|005|01|011", "my follow send again btn click"),
    MY_FOLLOW_DELETE_BTN_CLICK("188|006|01|011", "my follow delete btn click"),
    FOLLOW_ME_STOP_SHARE_BTN_CLICK("188|007|01|011", "follow me stop share btn click"),
    FOLLOW_ME_STOP_SHARE_DIALOG_SHOW("188|008|02|011", "follow me stop share dialog show"),
    FOLLOW_ME_STOP_SHARE_COMMIT_BTN_CLICK("188|009|01|011", "ollow me stop share commit btn click"),

    // security events
    MESSAGE_CENTER_SUR_EVENT_CLICK("033|005|01|011", "message center sur event click"),
    MSG_CAPSULE_SECURITY_EVENT_BTN_CLICK("189|001|01|011", "msg capsule security event btn click"),
    SECURITY_EVENT_NOT_REMIND_SHOW("187|006|02|011", "not remind dialog show"),
    SECURITY_EVENT_NOT_REMIND_BTN_CLICK("187|006|01|011", "not remind dialog btn click"),
    SECURITY_EVENT_RECEIVE("10172|011", "security event receive"),
    SECURITY_EVENT_INTO_JOB_POOL("10174|011", "security event into job pool"),
    SECURITY_EVENT_JOB_START("10175|011", "security event job start"),
    SECURITY_EVENT_JOB_ABANDON("10176|011", "security event job abandon"),
    SECURITY_EVENT_REPORT_SERVER_START("10177|011", "security event report server start"),
    SECURITY_EVENT_REPORT_SERVER_RESULT("10178|011", "security event report server result"),
    SECURITY_EVENT_DELETE("10182|011", "security event delete"),
    FAMILY_GROUP_MEMBER_ITEM_CLICK("103|003|01|011", "family group member item click"),
    RESEND_INVITE_PAGE_IN("192|001|02|011", "resend invite page in"),
    RESEND_INVITE_BTN_CLICK("192|002|01|011", "resend invite btn click"),
    SECURITY_EVENT_GUIDE_PAGE_IN("185|001|02|011", "security event guide page in"),
    SECURITY_EVENT_GUIDE_BTN_CLICK("185|002|01|011", "security event guide main btn click"),
    SECURITY_EVENT_GUIDE_CHECK_BTN_CLICK("185|003|01|011", "security event guide check btn click"),
    FOLLOW_FAMILY_DIALOG_PAGE_IN("185|004|02|011", "follow family dialog page in"),
    FOLLOW_FAMILY_DIALOG_BTN_CLICK("185|005|01|011", "follow family dialog btn click"),
    SECURITY_EVENT_LIST_PAGE_IN("187|001|02|011", "security event list page in"),
    SECURITY_EVENT_LIST_CARD_PAGE_IN("187|004|02|011", "security event list card page in"),
    SECURITY_EVENT_LIST_CARD_CLICK("187|004|01|011", "security event list card click"),
    SECURITY_EVENT_LIST_AUTH_MANAGER_CLICK("187|005|01|011", "security event list auth manager click"),
    SECURITY_PAYMENT_DIALOG_SHOW("187|007|02|011", "security payment dialog show"),
    SECURITY_PAYMENT_DIALOG_CLICK("187|008|01|011", "security payment dialog click"),
    SECURITY_EVENT_LIST_RESEND_FOLLOW_CLICK("187|003|01|011", "security event list resend follow click"),
    SECURITY_EVENT_LIST_FOLLOW_MEMBER_CLICK("187|002|01|011", "security event list follow member click"),
    FAMILY_GROUP_GUIDE_CARD_SCROLL("098|002|50|011", "family group guide card scroll"),
    SECURITY_EVENT_SEND_REMOTE_COMMAND_RESULT("10168|011", "security event send remote command result"),
    SECURITY_EVENT_POLL_TIMEOUT("10169|011", "security event poll timeout"),
    SECURITY_EVENT_POLL_SUC("10170|011", "security event poll suc"),

    PAD_PWD_LOGIN_PRIVACY_CHECKED("002|020|01|011", "pad pwd login privacy checked"),
    PAD_MSG_LOGIN_PRIVACY_CHECKED("004|023|01|011", "pad msg login privacy checked"),
    PAD_SCAN_LOGIN_PRIVACY_CHECKED("109|008|01|011", "pad scan login privacy checked"),
    ONE_KEY_LOGIN_SIM_SERVICE_CHECK_RESULT("10196|011", "one key login sim service state check result"),
    ICCID_REGISTER_RESULT("10197|011", "iccid register result"),
    ALBUM_EXPOSE("195|001|02|011", "album expose"),
    CAMERA_CLICK("195|002|01|011", "camera click"),
    BIG_AVATAR_ITEM_CLICK("077|006|01|011", "big avatar item click"),
    AVATAR_IMAGE_PAGE_IN("196|001|02|011", "avatar image activity page in"),
    AVATAR_IMAGE_BUTTON_CLICK("196|002|01|011", "avatar image activity button click"),
    RECOMMEND_MEMBER_CLICK("100|003|01|011", "recommend member click"),
    EMERGENCY_CONTACT_SHARE_CARD_SHOW("056|008|02|011", "emergency contact share card show"),
    EMERGENCY_CONTACT_SHARE_CARD_CLICK("056|008|01|011", "emergency contack share card click"),
    FAMILY_GUIDE_MY_QR_CODE_CLICK("098|004|01|011", "my qr code click"),
    MNO_VERIFY_RESULT("10211|011", "mno verify result"),
    UNION_REFRESH_TOKEN_RESULT("10210|011", "union refresh token result"),
    UNION_LOGIN_QUESTION_PAGE_IN("10231|011", "union login question page in"),
    ONE_KEY_BIND_PAGE_IN("197|001|02|011", "one key bind page in"),
    ONE_KEY_BIND_CLICK("197|001|01|011", "one key bind click"),
    ONE_KEY_VERIFY_RESULT("197|002|88|011", "one key verify result."),
    SAFE_CHECK_SKIP_HOLD_SHOW("112|011|02|011", "safe check skip hold dialog show"),
    SAFE_CHECK_SKIP_HOLD_CLICK("112|011|01|011", "safe check skip hold dialog click"),

    // face verification
    FACE_VERIFY_ENTRANCE_PAGE_SHOW("199|001|02|011", "face verify entrance page show"),
    FACE_VERIFY_ENTRANCE_VERIFY_BTN_CLICK("199|003|01|011", "face verify entrance verify btn click"),
    FACE_VERIFY_ENTRANCE_PRIVACY_BTN_CLICK("199|002|01|011", "face verify entrance privacy btn click"),
    FACE_VERIFY_BEFORE_START_FAIL("10264|011", "face verify before server callback Supplier"),
    FACE_VERIFY_SERVER_CALLBACK_SUPPLIER("10253|011", "face verify server callback Supplier"),

    // phone setup
    PHONE_SETUP_SKIP_HOLD_DIALOG_CLICK("201|002|01|011", "phone setup skipHold dialog click"),
    PHONE_SETUP_SKIP_HOLD_DIALOG_SHOW("201|002|02|011", "phone setup skipHold dialog show"),
    PHONE_SETUP_ACCOUNT_INTRODUCE_PAGE_IN("201|001|02|011", "phone setup account introduce page in"),
    PHONE_SETUP_ACCOUNT_INTRODUCE_CLICK("201|001|01|011", "phone setup account introduce click"),
    PHONE_SETUP_PWD_LOGIN_NO_ACCOUNT_BTN_CLICK("002|022|01|011", "setup pwd login no account btn click"),
    PHONE_SETUP_MSG_LOGIN_SCAN_BTN_CLICK("004|026|01|011", "setup msg login scan btn click"),
    PHONE_SETUP_MSG_LOGIN_NO_ACCOUNT_BTN_CLICK("004|025|01|011", "setup msg login no account btn click"),
    PHONE_SETUP_SCAN_LOGIN_RETRY_BTN_CLICK("109|010|01|011", "setup scan login retry btn click"),
    LOGIN_ONE_KEY_SKIP_CLICK("001|016|01|011", "login onekey skip login click"),
    EASY_TRANSFER_LOGIN_SUCCESS("10275|011", "easy transfer login success"),
    POPUP_LOGIN_PWD_TO_ONEKEY_CLICK("002|021|01|011", "popup pwd login onekey click"),
    POPUP_LOGIN_RETAIN_DIALOG_SHOW("200|001|02|011", "popup login retain dialog show"),
    POPUP_LOGIN_RETAIN_DIALOG_KEEP_LOGIN_CLICK("200|002|01|011", "popup login retain dialog keep login click"),
    POPUP_LOGIN_SMS_ONEKEY_LOGIN_CLICK("004|024|01|011", "popup login sms onekey login click"),
    JOVI_SCAN_RESULT("10282|011", "jovi scan result"),
    TOKEN_CONFIRM_RESULT("10284|011", "token confirm result"),
    TOKEN_CONFIRM_MESSAGE_REACHED("10283|011", "token confirm msg reached"),
    CHANGE_DEVICE_NAME_MODIFY_METHOD("10280|011", "change device name modify method"),

    // birthday schedule and qr code business card
    CLICK_TO_BIRTHDAY_SCHEDULE("099|012|01|011", "click to birthday schedule"),
    REPORT_SVAE_QR_CODE_SUCCESS("202|007|02|011", "report save qr code dialog success"),
    CLICK_SVAE_QR_CODE("202|006|01|011", "click save qr code"),
    REPORT_HAS_CALENDAR_PERMISSIONS("10277|011", "report has calendar permissions"),
    EXPOSURE_CREATE_BIRTHDAY_SCHEDULE_SUCCESS("204|001|139|011", "exposure create birthday schedule success"),
    CLICK_CREATE_BIRTHDAY_SCHEDULE_DIALOG("099|011|01|011", "click create birthday schedule dialog"),
    EXPOSURE_CREATE_BIRTHDAY_SCHEDULE_DIALOG("099|010|02|011", "exposure create birthday schedule dialog"),
    CLICK_RESET_QR_CODE_DIALOG("202|005|88|011", "click reset qr code dialog"),
    EXPOSURE_RESET_QR_CODE_DIALOG("202|004|02|011", "exposure reset qr code dialog"),
    EXPOSURE_QR_CODE_BUSINESS_CARD_PAGE("202|001|02|011", "exposure qr code business card page"),
    GET_DB_PHONE_NUM_SUC("10288|011", "get db phone num suc"),
    GET_SERVER_PHONE_NUM_SUC("10287|011", "get server phone num suc"),
    BIG_AVATAR_ITEM_EXPOSURE("077|008|02|011", "big avatar item exposure"),
    EXPOSURE_BIND_CARD_DIALOG("208|001|02|011", "exposure bind card dialog"),
    CLICK_BIND_CARD_DIALOG("208|002|01|011", "click bind card dialog"),
    DEVICE_WARRANTY_CARD_ITME_SHOW("043|009|02|011", "device warranty card item show"),
    DEVICE_WARRANTY_CARD_ITME_CLICK("043|009|01|011", "device warranty card item click"),
    REGISTER_COOLING_OFF_DIALOG_CLICK("206|002|01|011", "coolingOff dialog click when register"),
    REGISTER_COOLING_OFF_DIALOG_SHOW("206|001|02|011", "coolingOff dialog show when register"),
    LOGIN_COOLING_OFF_DIALOG_CLICK("205|002|01|011", "coolingOff dialog click when login"),
    LOGIN_COOLING_OFF_DIALOG_SHOW("205|001|02|011", "coolingOff dialog show when login"),
    DEVICE_VER_CODE_DIALOG_SHOW("210|001|02|011", "device ver code show dialog"),
    DEVICE_VER_CODE_REQUEST_DIALOG_SHOW("209|001|02|011", "device ver request dialog"),
    DEVICE_VER_CODE_REQUEST_CLICK("209|001|01|011", "device ver request dialog click"),
    ACCOUNT_EXIT_IN_RESET_PHONE_DIALOG_SHOW("213|001|02|011", "device ver request dialog click"),
    ACCOUNT_EXIT_IN_RESET_PHONE_DIALOG_CLICK("213|002|01|011", "device ver request dialog click"),

    // bind wechat
    SECURITY_BIND_WECHAT_CLICK("112|012|01|011", "security bind wechat click"),
    INFO_BIND_WECHAT_CLICK("079|020|01|011", "info bind wechat click"),
    BIND_WECHAT_TIPS_RESULT("006|084|88|011", "bind wechat tips result"),
    BIND_WECHAT_TIPS_CLICK("006|084|01|011", "bind wechat tips button click"),
    BIND_WECHAT_TIPS_SHOW("006|083|02|011", "bind wechat tips show"),
    REGISTER_PRIVACY_DIALOG_SHOW("211|001|02|011", "register privacy dialog show"),
    REGISTER_PRIVACY_DIALOG_CLICK("211|002|01|011", "register privacy dialog click"),
    E2EE_PUSH_LANDING_RESTART_BUTTON_CLICK("216|002|01|011", "e2ee push landing restart button click"),
    E2EE_PUSH_LANDING_PAGE_IN("216|001|02|011", "e2ee push landing page in"),
    SHIPPING_ADDRESS_CLICK("079|021|01|011", "shipping address click"),
    FAMILY_HOME_RECOMMEND_CLICK("099|013|01|011", "FAMILY_HOME_RECOMMEND_CLICK"),
    FAMILY_HOME_RECOMMEND_SHOW("099|013|02|011", "FAMILY_HOME_RECOMMEND_SHOW"),
    FAMILY_BIRTHDAY_REMIND_SHOW("215|001|02|011", "birthday remind page show"),
    FAMILY_BIRTHDAY_REMIND_CLICK("215|002|88|011", "birthday remind page click"),
    FAMILY_BIRTHDAY_REMIND_GUIDE_SHOW("214|001|02|011", "birthday remind guide page show"),
    FAMILY_BIRTHDAY_REMIND_GUIDE_CLICK("214|002|01|011", "birthday remind guide page click"),
    FAMILY_PENDING_MSG_VIEW_CLICK("099|016|01|011", "pending msg view click"),
    FAMILY_REMOVE_MEM_BTN_CLICK("099|015|01|011", "remove mem btn click"),
    FAMILY_SOLO_GROUP_VIEW_CLICK("099|014|01|011", "solo group view click"),
    FAMILY_MEMBER_REMOVE_CLICK("099|017|01|011", "remove member btn click"),
    WECHAT_INFO_CONFIRM_PAGE_CLICK("219|002|01|011", "wechat info confirm page click"),
    WECHAT_INFO_CONFIRM_PAGE_SHOW("219|001|02|011", "wechat info confirm page show"),
    EXIT_FIND_PHONE_BTN_CLICK("217|002|01|011", "exit find phone tips activity btn click"),
    EXIT_FIND_PHONE_SHOW("217|001|02|011", "exit find phone tips activity show"),
    EXIT_INFO_ACTIVITY_KEEP_LOGIN_CLICK("133|014|01|011", "exit info activity keep login click"),
    EXIT_INFO_ACTIVITY_ASSET_CLICK("133|013|01|011", "exit info activity asset click"),
    FAMILY_CREATE_CHILD_BIRTHDAY_CLICK("102|005|01|011", "create child birthday click"),
    PERSONAL_INFO_VERIFY_FAMILY_PASSWORD_DIALOG_SHOW("220|001|02|011",
            "personal info verify family password dialog show"),
    PERSONAL_INFO_VERIFY_FAMILY_PASSWORD_DIALOG_CONFIRM_CLICK("220|002|88|011",
            "personal info verify family password dialog confirm click"),
    PERSONAL_INFO_VERIFY_FAMILY_PASSWORD_DIALOG_FORGET_CLICK("220|003|01|011",
            "personal info verify family password dialog forget click"),
    DEVICE_DELETE_SHOW("043|010|02|011", "device delete show"),
    BLUETOOTH_TIPS_CLICK("154|006|01|011", "bluetooth tips click"),
    DYNAMIC_AVATAR_WALLPAPER_CLICK("218|001|01|011", "dynamic avatar wallpaper click"),
    DYNAMIC_AVATAR_WALLPAPER_SHOW("218|001|02|011", "dynamic avatar wallpaper show"),
    OAUTH_ID_NET_REBIND_DIALOG_SHOW("022|008|02|011", "oauth id net rebind dialog show"),
    OAUTH_ID_NET_REBIND_DIALOG_CLICK("022|009|01|011", "oauth id net rebind dialog click"),
    OAUTH_ADDRESS_DIALOG_SHOW("224|001|02|011", "oauth address dialog show"),
    OAUTH_ADDRESS_DIALOG_CLICK("224|002|01|011", "oauth address dialog click"),
    OAUTH_INFO_DIALOG_SHOW("222|001|02|011", "oauth info dialog show"),
    OAUTH_INFO_DIALOG_CLICK("222|001|01|011", "oauth info dialog click"),
    NORMAL_OAUTH_START("10324|011", "normal oauth start"),
    QUICK_OAUTH_RESULT("221|001|88|011", "quick oauth result"),
    QUICK_OAUTH_VIVO_BUTTON_SHOW("221|001|02|011", "quick oauth acme button show"),
    ACTIVE_LOCK_METHOD_REPORT("10343|011", "active lock method report"),
    FIND_PHONE_NOTIFY_CLICK("10330|011", "find phone notify click"),
    FIND_PHONE_NOTIFY_SEND("10328|011", "find phone notify send"),
    EMERGENCY_SCHEDULE_CARD_CLICK("225|002|01|011", "emergency schedule card click"),
    EMERGENCY_SCHEDULE_LIST_PAGE_IN("225|001|02|011", "emergency schedule list page in"),
    ACCOUNT_MAIN_EMERGENCY_BAR_CLICK("006|085|01|011", "account main emergency bar click"),
    ACCOUNT_MAIN_EMERGENCY_BAR_SHOW("006|085|02|011", "account main emergency bar show"),
    WECHAT_OAUTH_INFO_PAGE_IN("226|001|02|011", "wechat oauth info page in"),
    WECHAT_OAUTH_INFO_AGREE_CLICK("226|001|88|011", "wechat oauth info agree click"),
    WECHAT_OAUTH_INFO_REFUSE_CLICK("226|002|01|011", "wechat oauth info refuse click"),
    PHONE_NUM_VALIDITY_INFO("10368|011", "phone num validity info report"),
    PWD_LOGIN_NET_ID_OAUTH_CLICK("002|023|01|011", "pwd login net id oauth click"),
    PWD_LOGIN_NET_ID_OAUTH_PAGE_IN("002|023|02|011", "pwd login net id oauth page in"),
    SMS_LOGIN_NET_ID_OAUTH_CLICK("004|028|01|011", "sms login net id oauth click"),
    SMS_LOGIN_NET_ID_OAUTH_PAGE_IN("004|028|02|011", "sms login net id oauth click"),
    LOCAL_ROOTTOKEN_ENCRYPTION_RESULT("10382|011", "local roottoken encryption result report"),
    EASY_SHARE_EXCHANGE_TOKEN_UPLOAD("10377|011", "easy share exchange token upload"),
    GENERATE_SUBTOKEN_RESULT("10378|011", "report generate subtoken result"),
    DEMO_DEVICE_LOGOUT_RESULT("10403|011", "sms login net id oauth click"),
    DEMO_DEVICE_LOGOUT_BEGIN("10400|011", "sms login net id oauth click"),
    DEMO_DEVICE_LOGIN_RESULT("10398|011", "sms login net id oauth click"),
    /**
     * The semicolon ends the constant list. Java requires every enum constant to come before any
     * field, constructor or method, so new entries go above this line.
     */
    DEMO_DEVICE_LOGIN_BEGIN("10397|011", "sms login net id oauth click");

    /**
     * mId and mDesc are not final because setID and setDesc reassign them. There is one instance
     * per constant in a class loader, so a set call is seen by every later getID or getDesc caller
     * in the process. Nothing here puts the old value back.
     */
    private String mId;
    private String mDesc;

    /**
     * Enum constructors are implicitly private, so the list above is the only place instances are
     * made. Neither argument is checked; a null id or description is stored as given.
     */
    ReportConstants(String id, String desc) {
        this.mId = id;
        this.mDesc = desc;
    }

    /**
     * This value is written as Unicode escapes. The compiler turns them into characters before
     * anything else, so equality checks compare those characters, not the backslash text.
     */
    public static final String ACCOUNT_CENTER = "\u8d26\u53f7\u4e2d\u5fc3";
    public static final String ACCOUNT_CENTER_PRIVILEGE = "\u7279\u6743";
    /**
     * The constants from here on are compile-time constants. Java copies their values into the
     * classes that use them, so a changed value only takes effect in callers that are recompiled.
     */
    public static final String AUTHZ_MSG_TYPE = "authz_msg_type";
    /**
     * AUTH_LOGIN_FROM and LOGIN_FROM both hold "login_from". Whichever name a caller uses, the
     * parameter has the same key.
     */
    public static final String AUTH_LOGIN_FROM = "login_from";
    public static final String BANNER_NAME = "activity_name";
    public static final String BUTTON_NAME = "button_name";
    public static final String BUTTON_TYPE = "button_type";
    public static final String CHANGE_TYPE = "change_type";
    public static final String CHECK_STATUS = "check_status";
    /**
     * A String, not an int, so comparisons need equals("400") rather than ==.
     */
    public static final String CLIENT_ID_ERR = "400";
    public static final String CLOSE_TYPE = "close_type";
    /**
     * CLOSE_TYPE_1 to CLOSE_TYPE_3 each hold their own suffix as text ("1", "2", "3").
     */
    public static final String CLOSE_TYPE_1 = "1";
    public static final String CLOSE_TYPE_2 = "2";
    public static final String CLOSE_TYPE_3 = "3";
    /**
     * The key text "quantum_login" differs from the constant name. The text is what ends up in a
     * report's parameters.
     */
    public static final String CURRENT_SHOW_DEVICE_TYPE = "quantum_login";
    public static final String DEGRADE_REASON = "degrade_reason";
    /**
     * DEVICE_NAME's key "widget_bsnm" is also held by PARAM_WIDGET_BSNM and SWITCH_STATE. Within
     * one report's parameters, these three name the same key.
     */
    public static final String DEVICE_MODEL = "widget_bsid";
    public static final String DEVICE_NAME = "widget_bsnm";
    public static final String DEVICE_NUM = "device_num";
    /**
     * Device type uses "0" for phone and "1" for tablet. This is not the encoding of SCREEN_* or
     * SWITCH_*, where the values are "1" and "2". Use each value only with its own key.
     */
    public static final String DEVICE_PAD = "1"; // tablet
    public static final String DEVICE_PHONE = "0"; // phone
    public static final String DEVICE_TYPE = "deviceType";
    /**
     * A five-letter word, not an empty string. NULL_VALUES is likewise the four-character text
     * "null", not a null reference.
     */
    public static final String EMPTY_VALUES = "empty";
    /**
     * Each EVENTLABEL_ value begins with the digits of LOGSYSTEM_EVENTID ("1078"). For example,
     * "107827" is "1078" followed by "27".
     */
    public static final String EVENTLABEL_ACCOUNT_LOG_PAGE_IN = "107827";
    public static final String EVENTLABEL_ONE_KEY_PAGE_IN = "107820";
    public static final String EVENTLABEL_SMS_LOGIN_PAGE_IN = "107870";
    /**
     * These ids are plain strings, not enum entries. They are not returned by values(), have no
     * description, and cannot be changed with setID.
     */
    public static final String FIND_PWD_NEXT_CLICK = "009|002|01|011";
    public static final String FIND_PWD_PAGE_IN = "009|001|02|011";
    public static final String FIND_PWD_VERIFY_PAGE_IN = "010|001|02|011";
    /**
     * "type" is also the value of KEY_TYPE, PARAM_TYPE, TASK_TYPE and KEY_SHIFT_WALLET_TYPE. All
     * five name the same parameter key.
     */
    public static final String FINGER_VERIFY_TYPE = "type";
    public static final String FORBID_AIDL_SERVICE = "aidl_service";
    public static final String FORBID_OPERATOR = "forbid_operator";
    public static final String FORBID_OPERATOR_DELETE = "delete";
    public static final String FORBID_OPERATOR_INSERT = "insert";
    public static final String FORBID_OPERATOR_QUERY = "query";
    public static final String FORBID_OPERATOR_UPDATE = "update";
    public static final String FORBID_TYPE = "forbid_type";
    /**
     * The FROM_ values are ints (1, 2, 3 and 104), unlike most values here, which are strings.
     * Comparing them with a string such as "1" never matches.
     */
    public static final int FROM_CHECK_RESULT = 104;
    public static final int FROM_COMPLETE_INFO = 3;
    public static final int FROM_SAFECHECK = 1;
    public static final int FROM_WEB = 2;
    /**
     * The ID_MSG_ and ID_PHONE_REG_ strings repeat ids of the sms login and register entries
     * above. For example, ID_MSG_LOGIN_PAGE_IN equals ID_ACCOUNT_SMS_LOGIN_PAGE_IN's id
     * "004|001|02|011". Each is declared on its own, so edits do not carry across.
     */
    public static final String ID_MSG_LOGIN_BTN_CLICK = "004|003|01|011";
    public static final String ID_MSG_LOGIN_PAGE_IN = "004|001|02|011";
    public static final String ID_MSG_LOGIN_SET_PWD_PAGE_IN = "004|004|02|011";
    public static final String ID_MSG_LOGIN_SET_PWD_RESULT = "004|005|01|011";
    public static final String ID_MSG_LOGIN_VERIFY_BTN_CLICK = "004|002|01|011";
    public static final String ID_PHONE_REG_PAGE_IN = "003|001|02|011";
    public static final String ID_PHONE_REG_SET_PWD_PAGE_IN = "003|003|02|011";
    public static final String ID_PHONE_REG_SET_PWD_RESULT = "003|004|01|011";
    public static final String ID_PHONE_REG_VERIFY_BTN_CLICK = "003|002|01|011";
    /**
     * Equals UNION_LOGIN_RESULT's id "10010|011", so both report under one event.
     */
    public static final String ID_UNION_AUTO_LOGIN = "10010|011";
    public static final String INFO_DEVICE = "infor_device";
    /**
     * Page values: "1" for the phone number page and "2" for the sms code page.
     */
    public static final String INPUT_MSG_CODE_PAGE = "2"; // sms code input page
    public static final String INPUT_PHONE_PAGE = "1"; // phone number input page
    public static final String IS_BACKGROUND_LOGIN = "background_login";
    public static final String IS_CURRENT_DEVICE = "stateval";
    public static final String IS_DOUBLE_SIM = "double_sim";
    public static final String IS_OPEN_FIND_DEVICE = "find_device";
    public static final String IS_SMS_COPY = "isSMSCopy";
    public static final String IS_TRUSTED_DEVICE = "trust_device";
    public static final String JNI_LOAD_RESULT = "jni_load_result";
    public static final String KEY_ACCOUNT = "account";
    public static final String KEY_ACCOUNT_LOGIN_STATUS = "account_login_status";
    public static final String KEY_ASSET_TYPE = "asset_list_type";
    public static final String KEY_AUTHENTICATION = "authentication";
    /**
     * KEY_BUTTON_NAME, BUTTON_NAME and PARAM_BUTTON_NAME all hold "button_name".
     */
    public static final String KEY_BUTTON_NAME = "button_name";
    public static final String KEY_CARD_PLACEMENT = "placement";
    public static final String KEY_CLICK_TYPE = "clickType";
    public static final String KEY_CLOUD_SYNC_STATE = "cloudSyncState";
    public static final String KEY_CODE = "code";
    public static final String KEY_COST = "cost";
    public static final String KEY_COUNT = "count";
    public static final String KEY_COUNT_FAILED = "failedCount";
    public static final String KEY_COUNT_SUCCESS = "successCount";
    public static final String KEY_EXCEPTION = "exception";
    public static final String KEY_EXCEPTION_CLASS = "exceptionClass";
    public static final String KEY_EXCEPTION_TYPE = "exceptionType";
    public static final String KEY_EXTERNAL_BUSINESS_CODE = "external_business_code";
    public static final String KEY_EXTERNAL_BUSINESS_SCENE = "external_business_scenario_code";
    public static final String KEY_FAMILY_GROUP_TYPE = "family_group_type";
    public static final String KEY_FREEZE_PROMPT = "freeze_prompt";
    public static final String KEY_FROM_CLASS = "fromClass";
    public static final String KEY_GET_PKG_NAME = "getPkgName";
    public static final String KEY_INTERFACE_TYPE = "interfaceType";
    public static final String KEY_IS_CONSULTATION_FREE = "isConsultationFeeCopy";
    public static final String KEY_IS_OAUTH_LOGIN = "isOAuthLogin";
    public static final String KEY_METHOD = "method";
    /**
     * "widget_bs" is also PARAM_WIDGET_BS. OAUTH_APPID below is a different key, "appid", so the
     * two are not interchangeable.
     */
    public static final String KEY_OAUTH_APPID = "widget_bs";
    public static final String KEY_OAUTH_GROUP = "widget_group";
    /**
     * "widget_state" is also held by PARAM_WIDGET_STATE and SIM_CHOSED. All three name one key.
     */
    public static final String KEY_OAUTH_STATE = "widget_state";
    public static final String KEY_OAUTH_TYPE = "page_bs";
    public static final String KEY_POP_REASON = "pop_reason";
    public static final String KEY_REGISTER_TYPE = "register_method_type";
    public static final String KEY_REG_PKG_NAME = "regPkgName";
    public static final String KEY_RESULT = "result";
    public static final String KEY_SAFE_VERIFY = "safe_verify";
    public static final String KEY_SCAN_CODE_SOURCE = "scanCodeSource";
    public static final String KEY_SCENE_TYPE = "sceneType";
    public static final String KEY_SHIFT_WALLET_DELETE_CARD_COUNT = "num2";
    public static final String KEY_SHIFT_WALLET_FAILED_CARD_COUNT = "num2";
    public static final String KEY_SHIFT_WALLET_FAILED_REASON_CODE = "reason";
    public static final String KEY_SHIFT_WALLET_RESULT = "issuc";
    public static final String KEY_SHIFT_WALLET_SHIFT_CARD_COUNT = "num1";
    public static final String KEY_SHIFT_WALLET_SUCCEED_CARD_COUNT = "num1";
    public static final String KEY_SHIFT_WALLET_TOTAL_CARD_COUNT = "num";
    public static final String KEY_SHIFT_WALLET_TYPE = "type";
    public static final String KEY_SHIFT_WALLET_TYPE_2 = "type2";
    /**
     * Another holder of "type"; see FINGER_VERIFY_TYPE.
     */
    public static final String KEY_TYPE = "type";
    /**
     * Three separate keys: "user_from", "user_from2" and "user_from3". Each holds its own value.
     */
    public static final String KEY_USER_FORM = "user_from";
    public static final String KEY_USER_FORM_2 = "user_from2";
    public static final String KEY_USER_FORM_3 = "user_from3";
    public static final String KEY_VALUE_LEVEL = "valueLevel";
    public static final String KEY_VERIFY_RESULT = "result_return";
    public static final String KEY_VERIFY_WAY = "verify_way";
    public static final String KEY_VERIFY_WAY_LIST = "ava_way";
    public static final String KEY_WALLET_SDK_VERSION = "walletSdkVersion";
    public static final String LOGIN_DEGRADE = "login_degrade";
    public static final String LOGIN_FROM = "login_from";
    public static final String LOGIN_TYPE = "login_type";
    /**
     * Login type values: "1" for normal, "2" for auth, "3" for finger. They are text, not numbers.
     */
    public static final String LOGIN_TYPE_AUTH = "2";
    public static final String LOGIN_TYPE_FINGER = "3";
    public static final String LOGIN_TYPE_NORMAL = "1";
    /**
     * The number in each LOGIN_USER_FORM_ name equals its value: "0", then "16" through "20".
     */
    public static final String LOGIN_USER_FORM_0 = "0";
    public static final String LOGIN_USER_FORM_16_SETUP_GUIDE = "16";
    public static final String LOGIN_USER_FORM_17_SETUP_ONEKEY = "17";
    public static final String LOGIN_USER_FORM_18_SETUP_MSG = "18";
    public static final String LOGIN_USER_FORM_19_SETUP_SCAN = "19";
    public static final String LOGIN_USER_FORM_20_SETUP_CLOUD = "20";
    /**
     * Four digits, which are also the first four digits of each EVENTLABEL_ value above.
     */
    public static final String LOGSYSTEM_EVENTID = "1078";
    public static final String MEMBER_STATUS = "member_status";
    public static final String MORE_SERVICE_ITEM_CLICK = "007|001|01|011";
    /**
     * Contains a space ("net err"). A trimmed or underscore form does not equal it.
     */
    public static final String NET_ERROR = "net err";
    /**
     * The text "null", not a null reference. equals(null) on it returns false.
     */
    public static final String NULL_VALUES = "null";
    public static final String OAUTH_APPID = "appid";
    /**
     * "reason" is also the value of PARAM_REASON and KEY_SHIFT_WALLET_FAILED_REASON_CODE.
     */
    public static final String OAUTH_FAILED_REASON = "reason";
    public static final String OPEN_FAIL_ROM_NO_FINGER = "2";
    public static final String OPEN_FAIL_ROOT = "1";
    /**
     * Page-from values: "0" for other, "1" for login, "2" for pwd.
     */
    public static final String PAGE_FROM_LOGIN = "1";
    public static final String PAGE_FROM_OTHER = "0";
    public static final String PAGE_FROM_PWD = "2";
    /**
     * "page_type" is also held by PARAM_PAGE_TYPE and PARAM_FAMILY_PAGE_TYPE.
     */
    public static final String PAGE_TYPE = "page_type";
    public static final String PAGE_TYPE_1 = "1";
    public static final String PAGE_TYPE_2 = "2";
    public static final String PAGE_TYPE_3 = "3";
    public static final String PAGE_TYPE_4 = "4";
    public static final String PAGE_TYPE_5 = "5";
    /**
     * Continues PAGE_TYPE_1 to PAGE_TYPE_5 with "6", so the page type values run from "1" to "6".
     */
    public static final String PAGE_TYPE_PAD_SACN_6 = "6";
    public static final String PARAMS_BRAND = "brand";
    /**
     * Same key as DEVICE_TYPE ("deviceType").
     */
    public static final String PARAMS_DEVICE_TYPE = "deviceType";
    /**
     * Same key as PARAM_ROLE ("role").
     */
    public static final String PARAM_ACCOUNT_ROLE = "role";
    public static final String PARAM_APP_ID = "app_id";
    public static final String PARAM_APP_SIGNATURE = "appSignature";
    public static final String PARAM_ATTENTION_FAMILY = "attention_family";
    public static final String PARAM_AUTO_GET_PHONE = "getnum";
    public static final String PARAM_BUTTON_NAME = "button_name";
    public static final String PARAM_CARD = "card";
    public static final String PARAM_CARD_BUTTON = "card_button";
    public static final String PARAM_CHILD_SPACE = "child_space";
    public static final String PARAM_CLICK_AREA_TYPE = "click_area_type";
    public static final String PARAM_ENCRYPT_PHONE_NUM = "encryptphonenum";
    public static final String PARAM_ERROR_CODE = "errorCode";
    public static final String PARAM_EVENT_ID = "eventId";
    public static final String PARAM_FAMILY_PAGE_TYPE = "page_type";
    public static final String PARAM_FIND_PHONE_STATE = "findPhoneState";
    public static final String PARAM_FIRST_7_PHONE_NUM = "phNm7";
    public static final String PARAM_FIRST_EXPOSE_SIM = "first_expose_sim";
    public static final String PARAM_FROM = "from";
    public static final String PARAM_FROMTYPE = "fromType";
    public static final String PARAM_FROM_CONTEXT = "fromcontext";
    public static final String PARAM_FROM_DETAIL = "fromdetail";
    public static final String PARAM_FROM_PKG_NAME = "package";
    public static final String PARAM_FROM_RPK = "rpk_pkg";
    public static final String PARAM_IMS_REAL = "IMS_phonenum";
    public static final String PARAM_INVITEE_OPENID = "invitee_openid";
    public static final String PARAM_INVITE_SOURCE = "inviter_source";
    /**
     * Same key as KEY_SHIFT_WALLET_RESULT ("issuc").
     */
    public static final String PARAM_ISSUC = "issuc";
    public static final String PARAM_IS_CALENDAR_AUTHORIZATION = "is_calendar_authorization";
    public static final String PARAM_IS_CHILD_ACCOUNT = "is_child_account";
    /**
     * PARAM_IS_HOSTUSER and PARAM_IS_HOST_USER both hold "isHostUser".
     */
    public static final String PARAM_IS_HOSTUSER = "isHostUser";
    public static final String PARAM_IS_HOST_USER = "isHostUser";
    public static final String PARAM_IS_IN_SETUP_WIZARD = "isInSetupwizard";
    public static final String PARAM_IS_NICKNAME_AVATAR = "is_nickname_avatar";
    public static final String PARAM_IS_REMARK = "is_remark";
    public static final String PARAM_LABEL_NAME = "label_name";
    public static final String PARAM_LOGIN_SIM_IN_PHONE = "login_sim_in_phone";
    public static final String PARAM_LOGOUT_SCENE = "logout_scene";
    public static final String PARAM_MEMBER_SUM = "memberSum";
    public static final String PARAM_MESSAGE_ID = "messageId";
    public static final String PARAM_MOBILE_DATA_ENABLE = "mobile_data_enable";
    public static final String PARAM_MOBILE_DATA_FIT = "mobile_data_fit";
    public static final String PARAM_MODIFY_METHOD = "modify_method";
    /**
     * "message_id" is a different key from PARAM_MESSAGE_ID's "messageId". Mixing the two gives a
     * report two separate parameters instead of one.
     */
    public static final String PARAM_MSG_ID = "message_id";
    public static final String PARAM_MULTI_INVITED = "multi_invited";
    public static final String PARAM_NET_TYPE = "data_net_type";
    public static final String PARAM_NEW_SAFE_EVENT = "new_safe_event";
    public static final String PARAM_NO_DEFAULT = "noDefault";
    public static final String PARAM_OPEN_ID = "openid";
    public static final String PARAM_OPERATOR_TYPE = "operator_type";
    public static final String PARAM_PAGE_FROM = "page_from";
    public static final String PARAM_PAGE_ID = "pageid";
    public static final String PARAM_PAGE_TYPE = "page_type";
    public static final String PARAM_PERSONAL_DATA = "dataname";
    public static final String PARAM_POP_FROM = "pop_from";
    public static final String PARAM_REALNAME_STATUS = "realname_status";
    public static final String PARAM_REASON = "reason";
    public static final String PARAM_REGISTER_TYPE = "regtype";
    public static final String PARAM_RESULT_CODE = "resultCode";
    public static final String PARAM_ROLE = "role";
    public static final String PARAM_ROM_VERSION = "romVersion";
    public static final String PARAM_RT_ENCRYPT_SUCCESS = "rootTokenEncryp_issuc";
    public static final String PARAM_SAFE_LEVEL = "safetyLevel";
    public static final String PARAM_SCENE_FROM = "scene_from";
    public static final String PARAM_SCHEDULE_FROM = "schedule_from";
    public static final String PARAM_SECURITY_COPY = "securityCopy";
    public static final String PARAM_SEND_METHOD = "sendMethod";
    public static final String PARAM_SERVERTIMESTAMP = "serverTimestamp";
    public static final String PARAM_SERVICES = "services";
    public static final String PARAM_SERVICE_NAME = "servername";
    public static final String PARAM_SETUP_SKIP = "setup_skip";
    public static final String PARAM_SIM_COUNT = "simCount";
    public static final String PARAM_SIM_ID = "simId";
    public static final String PARAM_SIZE = "size";
    public static final String PARAM_SOURCE_APP_NAME = "srcAppName";
    public static final String PARAM_SOURCE_APP_VERSION_CODE = "srcAppVerCode";
    public static final String PARAM_SOURCE_APP_VERSION_NAME = "srcAppVerName";
    public static final String PARAM_STATE = "state";
    public static final String PARAM_STATUS = "status";
    public static final String PARAM_STYLE_NAME = "stylename";
    public static final String PARAM_TEST_RESULT = "testResult";
    public static final String PARAM_TOKEN_REPLACE_SUCCESS = "tokenReplace_issuc";
    public static final String PARAM_TYPE = "type";
    public static final String PARAM_UUID = "uuid";
    public static final String PARAM_VIEW_BUTTON = "view_button";
    public static final String PARAM_WAY = "way";
    public static final String PARAM_WIDGET_BS = "widget_bs";
    public static final String PARAM_WIDGET_BSNM = "widget_bsnm";
    public static final String PARAM_WIDGET_GROUP = "widget_group";
    public static final String PARAM_WIDGET_STATE = "widget_state";
    public static final String PARAM_WINDOW_TYPE = "window_type";
    public static final String POSITION = "position";
    public static final String PWD_SET_COMMIT_SUCC = "012|002|58|011";
    public static final String PWD_SET_PAGE_IN = "012|001|02|011";
    /**
     * REASON_UNION_1 to REASON_UNION_4 hold their own suffix as text.
     */
    public static final String REASON_UNION_1 = "1";
    public static final String REASON_UNION_2 = "2";
    public static final String REASON_UNION_3 = "3";
    public static final String REASON_UNION_4 = "4";
    public static final String REGISTER_TYPE = "register_type";
    /**
     * Register type values: "1" for normal, "2" for auth. The same pair of texts as
     * LOGIN_TYPE_NORMAL and LOGIN_TYPE_AUTH.
     */
    public static final String REGISTER_TYPE_AUTH = "2";
    public static final String REGISTER_TYPE_NORMAL = "1";
    public static final String REPORT_AUTO_CANCEL_BACKGROUND = "cancel_background";
    public static final String REPORT_AUTO_CANCEL_ICCID = "cancel_background_iccid";
    public static final String REPORT_AUTO_CANCEL_MNO = "cancel_background_mno";
    /**
     * The REPORT_ codes take every value from "4" to "15", each used once. A new code in this set
     * needs a value outside that range to stay distinct.
     */
    public static final String REPORT_BACK_BTN_LOGIN = "7";
    public static final String REPORT_HIGH_RISK = "14";
    public static final String REPORT_HIGH_RISK_BACKGROUND = "15";
    public static final String REPORT_LEFT_BTN_LOGIN = "5";
    public static final String REPORT_NEXT_TIME_LOGIN_FAILED = "11";
    public static final String REPORT_OAUTH_LOGIN_BACKGROUND = "12";
    public static final String REPORT_OUT_TIME = "4";
    public static final String REPORT_SIMPLE_PWD = "10";
    public static final String REPORT_SIMPLE_PWD_BACKGROUND = "13";
    public static final String REPORT_SKIP_BTN_LOGIN = "6";
    public static final String REPORT_SMS_FAILED = "8";
    public static final String REPORT_SMS_NUM_FAILED = "9";
    /**
     * The RE_ values are words, not numeric codes, so they cannot be compared with the
     * numeric-text values elsewhere here.
     */
    public static final String RE_EMAIL = "email";
    public static final String RE_FINGER = "fingerprint";
    public static final String RE_LOCK_SCREEN = "lock_screen";
    public static final String RE_MESSAGE = "short_message";
    public static final String RE_PASSWORD = "account_password";
    public static final String RIGHTS_APP_TYPE = "app_type";
    public static final String RIGHTS_ID = "rights_id";
    public static final String RIGHTS_NAME = "rights_name";
    public static final String ROLE_TYPE = "role_type";
    public static final String ROM_VERIFY_FINGER_FAILED = "1";
    /**
     * Screen values: "1" for landscape, "2" for portrait.
     */
    public static final String SCREEN_LANDSCAPE = "1"; // landscape
    public static final String SCREEN_PORTRAIT = "2"; // portrait
    public static final String SCREEN_TYPE = "screen_type";
    public static final String SERVICE_ID = "service_id";
    public static final String SERVICE_NAME = "service_name";
    public static final String SERVICE_TYPE = "service_type";
    /**
     * Sign state values: "2" for SIGN_DOWN, "1" for UN_SIGN.
     */
    public static final String SIGN_DOWN = "2";
    public static final String SIGN_STATE = "sign_state";
    public static final String SIM_CHOSED = "widget_state";
    public static final String SOURCE_TYPE = "source_type";
    /**
     * Style values: "1" for phone, "2" for email, "3" for questions.
     */
    public static final String STYLE_EMAIL = "2";
    public static final String STYLE_PHONE = "1";
    public static final String STYLE_QUESTIONS = "3";
    public static final String SUCCESS_VALUES = "success";
    /**
     * Each SUPPORT_n holds the int n. A value change would make the name and the number disagree.
     */
    public static final int SUPPORT_0 = 0;
    public static final int SUPPORT_1 = 1;
    public static final int SUPPORT_10 = 10;
    public static final int SUPPORT_100 = 100;
    public static final int SUPPORT_11 = 11;
    public static final int SUPPORT_12 = 12;
    public static final int SUPPORT_13 = 13;
    public static final int SUPPORT_14 = 14;
    public static final int SUPPORT_15 = 15;
    public static final int SUPPORT_16 = 16;
    public static final int SUPPORT_17 = 17;
    public static final int SUPPORT_18 = 18;
    public static final int SUPPORT_19 = 19;
    public static final int SUPPORT_2 = 2;
    public static final int SUPPORT_20 = 20;
    public static final int SUPPORT_21 = 21;
    public static final int SUPPORT_22 = 22;
    public static final int SUPPORT_23 = 23;
    public static final int SUPPORT_24 = 24;
    public static final int SUPPORT_25 = 25;
    public static final int SUPPORT_26 = 26;
    public static final int SUPPORT_27 = 27;
    public static final int SUPPORT_28 = 28;
    public static final int SUPPORT_29 = 29;
    public static final int SUPPORT_3 = 3;
    public static final int SUPPORT_30 = 30;
    public static final int SUPPORT_31 = 31;
    public static final int SUPPORT_4 = 4;
    public static final int SUPPORT_5 = 5;
    public static final int SUPPORT_6 = 6;
    public static final int SUPPORT_7 = 7;
    public static final int SUPPORT_8 = 8;
    public static final int SUPPORT_9 = 9;
    /**
     * Switch state uses "1" for on and "2" for off. Cloud sync state below uses "0" for open and
     * "1" for close, so "1" means opposite things under the two keys.
     */
    public static final String SWITCH_CLOSE = "2"; // switch off
    public static final String SWITCH_OPEN = "1"; // switch on
    /**
     * Same key text as DEVICE_NAME and PARAM_WIDGET_BSNM ("widget_bsnm").
     */
    public static final String SWITCH_STATE = "widget_bsnm";
    public static final String TARGET = "target";
    public static final String TASK_NAME = "task_name";
    public static final String TASK_TYPE = "type";
    public static final String TEMP_FINGER_OPEN_ID = "temp_finger_openid";
    public static final String TEST_ID = "test_id";
    public static final String TEST_PLAN_ID = "test_plan_id";
    public static final String TODO_ITEMS_TYPE = "todo_items_type";
    public static final String TODO_REMIND = "is_todo_remind";
    /**
     * A String, so it is compared with equals, not as a number.
     */
    public static final String TOKEN_OVERDUE = "16100";
    public static final String TRIGGER_LOGIN_WAY = "trigger_login_way";
    /**
     * TYPE_BLUETOOTH and TYPE_CLOUD both hold "1", and TYPE_WARRANTY_CARD and TYPE_WLAN below both
     * hold "2". Only the key or event they go with tells them apart.
     */
    public static final String TYPE_BLUETOOTH = "1";
    public static final String TYPE_CLOUD = "1";
    public static final String TYPE_EBOOK = "5";
    public static final String TYPE_GAME = "6";
    /**
     * These TYPE_ values are words, unlike the numeric-text TYPE_ values around them.
     */
    public static final String TYPE_LOGIN_OUT = "login_out";
    public static final String TYPE_LOGIN_SUCC_SAVE = "login_success_save";
    public static final String TYPE_POINT_SHOP = "53";
    public static final String TYPE_REGISTER_PRESENT = "52";
    public static final String TYPE_REMOVE_AFTER_SAVE = "remove_after_save";
    public static final String TYPE_REQUEST_PERSON_INFO = "request_person_info";
    public static final String TYPE_SPACE_MEMBER = "4";
    public static final String TYPE_SPACE_SERVICE = "3";
    public static final String TYPE_VCARD = "51";
    public static final String TYPE_WALLET = "7";
    public static final String TYPE_WARRANTY_CARD = "2";
    public static final String TYPE_WLAN = "2";
    public static final String UN_SIGN = "1";
    /**
     * Written with Unicode escapes followed by plain letters. Only the escaped part is turned into
     * other characters at compile time.
     */
    public static final String USER_CENTER = "\u6211\u7684ACME";
    /**
     * Placement values are ints: 1 for local, 2 for cloud. A string "1" does not equal them.
     */
    public static final int VALUE_CARD_PLACEMENT_CLOUD = 2;
    public static final int VALUE_CARD_PLACEMENT_LOCAL = 1;
    /**
     * Close is "1" and open is "0". This is the reverse of SWITCH_OPEN, which is "1".
     */
    public static final String VALUE_CLOUD_SYNC_STATE_CLOSE = "1";
    public static final String VALUE_CLOUD_SYNC_STATE_OPEN = "0";
    /**
     * Exception type ints: 1 for code, 2 for timeout.
     */
    public static final int VALUE_EXCEPTION_TYPE_CODE = 1;
    public static final int VALUE_EXCEPTION_TYPE_TIME_OUT = 2;
    /**
     * Logout source ints: 1 for account, 2 for family, 3 for reset phone.
     */
    public static final int VALUE_LOGOUT_FROM_ACCOUNT = 1;
    public static final int VALUE_LOGOUT_FROM_FAMILY = 2;
    public static final int VALUE_LOGOUT_FROM_RESET_PHONE = 3;
    /**
     * Reason ints: 1 for blacklist, 2 for try later, 3 for try tomorrow.
     */
    public static final int VALUE_REASON_ALL_LIMIT_TRY_LATER = 2;
    public static final int VALUE_REASON_ALL_LIMIT_TRY_TMR = 3;
    public static final int VALUE_REASON_BLACKLIST = 1;
    /**
     * Shift-wallet values are ints starting at 1. The keys they go with above are strings.
     */
    public static final int VALUE_SHIFT_WALLET_FAILED_REASON_CODE_ACCOUNT_TIMEOUT = 1;
    public static final int VALUE_SHIFT_WALLET_FAILED_REASON_CODE_WALLET_INTERNAL = 2;
    public static final int VALUE_SHIFT_WALLET_RESULT_FAILED = 2;
    public static final int VALUE_SHIFT_WALLET_RESULT_SUCCESS = 1;
    /**
     * Type 3 covers both shift and delete, next to 1 for only shift and 2 for only delete.
     */
    public static final int VALUE_SHIFT_WALLET_TYPE_BOTH_SHIFT_DELETE = 3;
    public static final int VALUE_SHIFT_WALLET_TYPE_ONLY_DELETE = 2;
    public static final int VALUE_SHIFT_WALLET_TYPE_ONLY_SHIFT = 1;
    /**
     * Plain id strings like FIND_PWD_PAGE_IN. They are not enum entries and have no description.
     */
    public static final String VERIFY_WAY_CLICK = "011|002|01|011";
    public static final String VERIFY_WAY_NEXT_CLICK = "011|003|58|011";
    public static final String VERIFY_WAY_PAGE_IN = "011|001|02|011";

    /**
     * Returns the current description. This is the constructor value unless setDesc has replaced
     * it.
     */
    public String getDesc() {
        return mDesc;
    }

    /**
     * Replaces the description on the single shared constant, so every later getDesc caller in the
     * process sees the new text. A null is stored without a check.
     */
    public void setDesc(String desc) {
        this.mDesc = desc;
    }

    /**
     * Named getID, not getId. It returns the current id, which setID may have replaced; this is
     * neither name() nor ordinal().
     */
    public String getID(){ return mId; }

    /**
     * Replaces the id on the shared constant for the rest of the process. Other entries keep their
     * own ids, so setting this to another entry's id makes both report under the same event.
     */
    public void setID(String id) {
        this.mId = id;
    }
}
