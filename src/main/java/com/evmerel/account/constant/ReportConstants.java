/*
 * Catalogues data-report events as enum constants, each holding a pipe-separated event ID string
 * and a short English description, and follows them with plain static constants that name report
 * parameters and their allowed values. The constructor stores the two strings in per-constant
 * fields. getID and getDesc read them back, and setID and setDesc overwrite them on the single
 * shared instance of that constant. Java requires the constant list to come first, which is why
 * the static String and int fields sit after the semicolon that closes it. Several IDs appear a
 * second time as bare String fields, so one event can be reached through either an enum constant
 * or a plain string.
 */
package com.evmerel.account.constant;

/**
 * 数据上报事件 ID 及上报参数常量
 */
public enum ReportConstants {
    /**一键登录界面显示数据上报  001|001|02|011*/
    ID_ONE_KEY_PAGE_IN("001|001|02|011", "show"),
    /**
     * Each constant passes its event ID first and its description second, matching the
     * constructor's parameter order. Swapping the two literals still compiles and would silently
     * make getID return the description text.
     */
    ID_ONE_KEY_LOG_BTN_CLICK("001|002|01|011", "login click"),
    ID_ONE_KEY_LOG_RESULT("001|003|02|011", "login-Result"),
    /**
     * The middle segments run 006, 008, 009, 010 with no 007, so declaration order says nothing
     * about which ID comes next; ordinal() follows source order, not the IDs.
     */
    ID_ONE_KEY_SKIP_CLICK("001|006|01|011", "skip"),
    ID_ONE_KEY_DIALOG_SKIP_CLICK("001|008|01|011", "skip-skip"),
    ID_ONE_KEY_DIALOG_GOON_CLICK("001|009|01|011", "skip-continue"),
    /**
     * The 001 series continues far below, with 011 and 012 on the other-way buttons and 013 to 015
     * on the SIM switch, so a new 001 ID has to be checked against the whole list, not just this
     * block.
     */
    ID_ONE_KEY_LOG_OTHER_CLICK("001|010|01|011", "other login"),
    /**密码验证界面信息上报  005|001|02|011*/
    ID_VERIFY_PAGE_IN("005|001|02|011", "show password verify popwin"),
    /**
     * getDesc returns the literal exactly as written, lowercase and with its inner spaces, so any
     * code that matches on descriptions must use the same text.
     */
    ID_VERIFY_FORGET_PWD("005|002|01|011", "forget password"),
    ID_VERIFY_COMMIT("005|003|01|011", "ok click result"),
    ID_VERIFY_CANCEL("005|004|01|011", "cancel click"),
    /**
     * The annotation only makes references draw a deprecation warning at compile time. The
     * constant still appears in values(), keeps its ordinal, and valueOf still resolves its name.
     * Deleting it would shift the ordinal of every constant declared after it.
     */
    @Deprecated
    ID_VERIFY_JUMP_TO_STORE("005|006|01|011", "jump to store click"),
    /**VSNOW信息上报 00011|011*/
    ID_VSNOW_PAGE_IN("00011|011", "vsnow show"),
    /**
     * These IDs have two pipe-separated parts instead of four, so the shape of getID() differs
     * from constant to constant, and code that splits IDs cannot assume a fixed segment count.
     */
    ID_VSNOW_RESULT("00012|011", "vsnow login result"),
    ID_VSNOW_POPUP("00013|011", "vsnow fengkong"),
    ID_VSNOW_GET_VERIFY_CODE("00014|011", "vsnow get verify"),
    /**登陆成功上报 00002|011*/
    ID_LOGIN_BROADCAST("00002|011", "loginSuc Broadcast"),
    /**账号注册登录界面显示数据上报 002|001|02|011*/
    ID_ACCOUNT_LOG_PAGE_IN("002|001|02|011", "account login show"),
    /**
     * The 002 series is scattered: 012 sits under the login-authorization constant, 013 to 015
     * under the history entries, and 016 to 020 further down. Search the whole file before picking
     * a new middle segment.
     */
    ID_ACCOUNT_LOG_REG_BTN_CLICK("002|002|01|011", "click register btn"),
    ID_ACCOUNT_LOG_BTN_CLICK("002|003|01|011", "click login btn"),
    ID_ACCOUNT_MSG_LOG_BTN_CLICK("002|004|01|011", "click msg verify btn"),
    ID_ACCOUNT_LOG_DIALOG_SHOW("002|005|02|011", "show stop dialog"),
    ID_ACCOUNT_LOG_DIALOG_SKIP_CLICK("002|006|01|011", "click skip btn"),
    ID_ACCOUNT_LOG_DIALOG_GOON_CLICK("002|007|01|011", "click go btn"),
    ID_ACCOUNT_FOR_PWD_BTN_CLICK("002|009|01|011", "click findpwd btn"),
    /**账号注册界面显示数据上报 003|001|02|011*/
    ID_ACCOUNT_REGISTER_PAGE_IN("003|001|02|011", "register page in"),
    /**
     * Declared before 003|002 although its middle segment is 003, so sorting constants by ordinal
     * does not sort them by ID.
     */
    ID_ACCOUNT_REGISTER_SET_PWD_PAGE_IN("003|003|02|011", "register setting password page in"),
    ID_ACCOUNT_REGISTER_CLICK_GET_CODE("003|002|01|011", "register click get code"),
    /**
     * This block's four IDs reappear verbatim among the String fields as ID_PHONE_REG_PAGE_IN
     * through ID_PHONE_REG_SET_PWD_RESULT. The same events can therefore be raised with either the
     * enum constant or the bare string, and changing one side leaves the other at the old value.
     */
    ID_ACCOUNT_REGISTER_CLICK_REGISTER_BTN("003|004|01|011", "register click register button"),
    /** 快速登录 */
    ID_ACCOUNT_REGISTER_FAST_LOGIN_PAGIN_IN("014|001|02|011", "register fast login page in"),
    /**
     * The overseas flow mirrors this 014 pair with OVERSEA_ACCOUNT_FAST_LOGIN_PAGE_IN and
     * OVERSEA_ACCOUNT_FAST_LOGIN_BTN, which keep the first three segments and change only the last
     * to 058.
     */
    ID_ACCOUNT_REGISTER_CLICK_FAST_LOGIN("014|002|01|011", "register click fast login"),
    /** 密码登录  */
    ID_ACCOUNT_REGISTER_PWD_LOGIN("015|001|02|011", "register click pwd login"),
    /**
     * Shares its description with ID_ACCOUNT_REGISTER_PWD_LOGIN above, so getDesc cannot tell the
     * two apart; only getID or the constant itself distinguishes them.
     */
    ID_ACCOUNT_REGISTER_CLICK_PWD_LOGIN("015|002|01|011", "register click pwd login"),

    /** 19 重复注册 */
    ID_ACCOUNT_REGISTER_REPLAY_PWD_LOGIN("019|001|02|011", "register click replay pwd login"),
    /**
     * Same situation as the 015 pair: both 019 constants return an identical description string,
     * and only the second segment of the ID separates them.
     */
    ID_ACCOUNT_REGISTER_REPLAY_CLICK_PWD_LOGIN("019|002|01|011", "register click replay pwd login"),
    /**16 重复注册的账号跳转页面 数据上报*/
    ID_ACCOUNT_REGISTER_REPLAY_PAGE_IN("016|001|02|011", "register click replay page in"),
    ID_ACCOUNT_REGISTER_REPLAY_PAGE_CLICK_LOGIN("016|002|01|011", "register replay page in click login"),
    /**
     * The 016 constants differ only in the second segment, 001 to 003. The 017 confirm dialog that
     * follows uses a separate first segment even though its names carry the same REPLAY_PAGE
     * prefix.
     */
    ID_ACCOUNT_REGISTER_REPLAY_PAGE_CLICK_REGISTER("016|003|01|011", "register replay page in click register"),
    /** 17 是否重复注册确认弹框 */
    ID_ACCOUNT_REGISTER_REPLAY_PAGE_SHOW_CONFIRM_DIALOG("017|001|02|011", "register replay page in click register show dialog"),
    ID_ACCOUNT_REGISTER_REPLAY_PAGE_CONFIRM_DIALOG_CLICK("017|002|01|011", "register replay page in click dialog ok"),
    /** 短信登录 */
    ID_ACCOUNT_SMS_LOGIN_PAGE_IN("004|001|02|011", "sms login page in"),
    /**
     * These IDs, 004|001 to 004|005, equal the ID_MSG_LOGIN_* String fields one for one; for
     * example, 004|002|01|011 here is ID_MSG_LOGIN_VERIFY_BTN_CLICK there. A change to either copy
     * must be made to both.
     */
    ID_ACCOUNT_SMS_LOGIN_CLICK_GET_CODE("004|002|01|011", "sms login click get code"),
    ID_ACCOUNT_SMS_LOGIN_CLICK_LOGIN_BTN("004|003|01|011", "sms login click login button"),
    ID_ACCOUNT_SMS_LOGIN_SET_PASSWORD_PAGE_IN("004|004|02|011", "sms login new user to set pwd"),
    ID_ACCOUNT_SMS_LOGIN_SET_PASSWORD_CLICK_REGISTER_BTN("004|005|01|011", "sms login set pwd to click register button"),
    /** 短信登录跳过 */
    ID_ACCOUNT_SMS_LOGIN_SKIP_BTN_CLICK("004|008|02|011", "sms login skip button click"),
    /**
     * The 004 series continues with 006 and 007 on ACCOUNT_PWD_LOGIN_CLICK and
     * MSG_VERIFY_REGISTER_BTN_CLICK, then 011 to 014 and 023 further down, so the skip group's 008
     * to 010 are not the end of it.
     */
    ID_ACCOUNT_SMS_LOGIN_SKIP_SKIP("004|009|01|011", "sms login skip button skip"),
    ID_ACCOUNT_SMS_LOGIN_CONTINUE("004|010|01|011", "sms login skip continue"),
    /** 个人资料修改成功  008|001|62|011*/
    PERSONAL_INFO_COMMIT_SUCCESS("008|001|62|011", "person info modify success"),
    /** 密码登录点击事件  004|006|01|011*/
    ACCOUNT_PWD_LOGIN_CLICK("004|006|01|011", "account pwd login click"),
    /**二次验证短信注册按钮点击事件  004|007|01|011*/
    MSG_VERIFY_REGISTER_BTN_CLICK("004|007|01|011", "msg verify register btn click"),
    /**二次验证新界面进入及获取验证码*/
    MSG_VERIFY_LOGIN_NEW_PAGE_IN("029|001|02|011", "msg login new page in"),
    /**
     * The 029 series has a third member, 029|003, under ACCOUNT_LOGIN_MGS_CODE_AUTH_CLICK further
     * down.
     */
    MSG_VERIFY_LOGIN_NEW_GET_CODE_CLICK("029|002|01|011", "msg login new get code click"),
    /**账号中心界面进入、退出  006|001|02|011、006|001|30|011*/
    ACCOUNT_CENTER_PAGE_IN("006|001|02|011", "account center page in"),
    /**
     * Differs from ACCOUNT_CENTER_PAGE_IN only in the third segment, 30 instead of 02. Both share
     * the 006|001 slot, so a check on the first two segments alone would merge entry and exit.
     */
    ACCOUNT_CENTER_PAGE_OUT("006|001|30|011", "account center page out"),
    /**账号中心各项点击事件*/
    ACCOUNT_PERSON_INFO_CLICK("006|002|01|011", "person info click"),
    ACCOUNT_POINT_CLICK("006|003|01|011", "point click"),
    V_BALANCE_CLICK("006|004|01|011", "v zuan click"),
    ACCOUNT_SAFE_CLICK("006|005|01|011", "account safe click"),
    ACCOUNT_WALLET_CLICK("006|013|01|011", "vivo wallet click"),
    ACCOUNT_PHONE_SERVICE_CLICK("006|006|01|011", "phone service click"),
    /**
     * Carries the same ID, 006|007|01|011, as CENTER_CLOUD_ITEM_CLICK near the end of the list.
     * They remain separate enum values that == tells apart, but anything that sees only the ID
     * string receives one event for both.
     */
    ACCOUNT_CLOUD_CLICK("006|007|01|011", "cloud  click"),
    ACCOUNT_MEMBER_CLICK("006|008|01|011", "member  click"),
    ACCOUNT_GAME_CLICK("006|009|01|011", "game vip  click"),
    /**
     * Declared among the 006 account-center clicks, yet it uses the 020 series that the settings
     * constants also use, so a constant's place in the source does not predict its first segment.
     */
    LOGIN_OUT_CLICK("020|008|01|011", "login out  click"),
    COMMIT_LOGIN_OUT_CLICK("020|009|01|011", "commit pwd login out click"),
    /** 账号中心邮箱账号点击事件 用户登录 013|001|01|011*/
    EMAIL_ACCOUNT_LOGIN_CLICK("013|001|01|011", "Email/account login click"),
    /** 联合登录结果上报 10010|011 */
    UNION_LOGIN_RESULT("10010|011", "union login"),
    /**验证弹框上报  00006|011*/
    VERIFY_WEB_RESULT("00006|011", "verify popup result "),
    /**身份验证界面进入信息上报  00007|011 */
    IDENTIFY_VERIFY_PAGE_IN("00007|011", "identify verify page in  "),
    /**身份验证结果信息上报  00009|011*/
    IDENTIFY_VERIFY_RESULT("00009|011", "identify verify result "),
    /**OAuth跳转登录界面进入数据上报  10035|011*/
    OAUTH_DIALOG_PAGE_IN("10035|011", "Oauth dialog page in "),
    /** OAuth获取应用信息失败 10036|011 */
    OAUTH_APPINFO_FAILED("10036|011", "Oauth appinfo failed"),
    /** OAuth重新获取应用信息 10037|011 */
    OAUTH_APPINFO_RETRY("10037|011", "Oauth appinfo retry"),
    /** OAuth跳转登录成功 10038|011 */
    OAUTH_SUCCESS("10038|011", "Oauth success"),
    /**OAuth失败 10039|011  */
    OAUTH_FAILED("10039|011", "Oauth failed"),
    /**OAuth重试 10040|011*/
    OAUTH_RETRY("10040|011", "Oaueh retry"),
    /**OAuth登录弹框关闭  10041|011*/
    OAUTH_DIALOG_CLOSED("10041|011", "Oauth dialog closed"),
    /** OAuth切换账号 10042|011*/
    OAUTH_SWITCH_ACCOUNT("10042|011", "Oauth switch account"),
    /**账号中心功能点 006|*/
    ACCOUNT_MAIN_PERSON_INFO_CLICK("006|017|01|011", "person info btn click"),
    /**
     * The 006 account-center series is spread over the whole enum, from 006|001 up to 006|081.
     * Middle segments 017, 018, 020 and 025 here interleave with values used elsewhere, so search
     * every 006 ID before adding one.
     */
    ACCOUNT_MAIN_CHECK_IN_CLICK("006|018|01|011", "check in btn click"),
    ACCOUNT_MAIN_FUNC_ITEM_CLICK("006|020|01|011", "func item click"),
    ACCOUNT_MAIN_SAFE_ITEM_CLICK("006|025|01|011", "account safe item click"),
    /**
     * Declared after 025 but numbered 015 and 016; the list is not kept in ID order.
     */
    ACCOUNT_COMPLETE_PHONE_CLICK("006|015|01|011", "complete phone click"),
    ACCOUNT_COMPLETE_PHONE_CLOSE_CLICK("006|016|01|011", "complete phone close click"),
    ACCOUNT_TASK_CLICK("006|023|01|011", "account task click"),
    /**
     * The banner pair reuses middle segment 021 and differs only in the third segment: 02 here and
     * 01 on the click below.
     */
    ACCOUNT_BANNER_SHOW("006|021|02|011", "account banner show"),
    ACCOUNT_BANNER_CLICK("006|021|01|011", "account banner click"),
    /***设置界面信息上报  020|001|02|011*/
    SETTING_ACTIVITY_PAGE_IN("020|001|02|011", "setting activity page in"),
    SETTING_FAQ_ITEM_CLICK("020|002|01|011", "setting faq item click"),
    SETTING_CHECK_UPGRADE_ITEM_CLICK("020|003|01|011", "setting check upgrade item click"),
    /**
     * The four settings constants take 020|001 to 020|004. LOGIN_OUT_CLICK and
     * COMMIT_LOGIN_OUT_CLICK above continue the same series at 008 and 009.
     */
    SETTING_SHORT_CUT_BTN_CLICK("020|004|01|011", "setting short cut btn click"),
    /**账号中心权益项  006|022|01|011*/
    ACCOUNT_RIGHTS_CLICK("006|022|01|011", "account rights click"),
    /**账号添加服务项  006|024|01|011*/
    ACCOUNT_SERVICE_CLICK("006|024|01|011", "service item click"),
    /**缺失关键key 10070|011*/
    ACCOUNT_MISSIONG_KEY("10070|011", "account missing key"),
    /**登录中-授权dialog点击事件   002|012|01|011*/
    ACCOUNT_LOGIN_AUTH_CLICK("002|012|01|011", "account login click auth"),
    /**启动器创建图标dialog show  006|026|02|011 */
    SET_ICON_DIALOG_SHOW("006|026|02|011", "set icon dialog show"),
    /**启动器创建图标按钮点击  006|027|01|011 */
    DIALOG_CREATE_ICON_BTN_CLICK("006|027|01|011", "dialog create icon btn clicked"),
    /**启动器创建图标cancel按钮点击 006|028|01|011 */
    DIALOG_CREATE_ICON_CANCEL_CLICK("006|028|01|011", "dialog create icon cancel clicked"),
    /**内部注册海外提示弹框展示和点击   003|006|* */
    INNER_REG_OVERSEA_DIALOG_SHOW("003|006|02|011", "inner register oversea dialog show"),
    /**
     * The 003 registration series resumes here at 006 to 008, after the register constants near
     * the top used 001 to 004.
     */
    INNER_REG_OVERSEA_DIALOG_YES_CLICK("003|007|01|011", "inner register oversea dialog continue btn clicked"),
    INNER_REG_OVERSEA_DIALOG_CANCEL_CLICK("003|008|01|011", "inner register oversea dialog cancel btn clicked"),

    /**短信登录授权点击上报*/
    ACCOUNT_LOGIN_MGS_AUTH_CLICK("004|011|01|011", "account msg login click auth"),
    /**
     * Belongs to the 029 series started by the two MSG_VERIFY_LOGIN_NEW constants, not to the 004
     * series of the constant just above.
     */
    ACCOUNT_LOGIN_MGS_CODE_AUTH_CLICK("029|003|01|011", "account msg code login click auth"),

    ACCOUNT_MAIN_SERVICE_ITEM_CLICK("006|032|01|011", "account main service item click"),
    /**
     * This block assigns middle segments 030 to 036 but declares them out of numeric order, with
     * 032 first. The two show entries a few lines below reuse 034 and 036 with third segment 02.
     */
    ACCOUNT_MAIN_RIGHTS_TITLE_CLICK("006|030|01|011", "account main rights item member center click"),
    ACCOUNT_MAIN_RIGHTS_ITEM_CLICK("006|031|01|011", "account main rights item click"),
    ACCOUNT_MAIN_EXCITED_TITLE_CLICK("006|033|01|011", "account main excited title click"),
    ACCOUNT_MAIN_EXCITED_ITEM_CLICK("006|034|01|011", "account main excited banner click"),
    ACCOUNT_MAIN_EVENTS_TITLE_CLICK("006|035|01|011", "account main events title click"),
    ACCOUNT_MAIN_EVENTS_ITEM_CLICK("006|036|01|011", "account main events banner click"),

    /**赛事活动点击上报 028|001|02|011*/
    EVENTS_DETAILS_PAGE_IN("028|001|02|011", "events activity page in"),
    EVENTS_DETAILS_ITEM_CLICK("028|002|01|011", "events details item click"),

    /**
     * Pairs with ACCOUNT_MAIN_EXCITED_ITEM_CLICK: same 006|034 prefix, but third segment 02
     * instead of 01, so the two are distinct IDs despite sharing the slot.
     */
    ACCOUNT_MAIN_EXCITED_SHOW("006|034|02|011", "account main excited show"),
    /**
     * Likewise shares 006|036 with ACCOUNT_MAIN_EVENTS_ITEM_CLICK and differs only in its third
     * segment.
     */
    ACCOUNT_MAIN_EVENT_SHOW("006|036|02|011", "account main event show"),

    /**
     * Constant names are kept exactly as spelled. valueOf looks constants up by name, so renaming
     * one breaks any lookup that still uses the old name.
     */
    NOTICATION_MODIFY_PWD("037|001|31|011", "notification modify pwd"),

    NOTICATION_UPDATE_EMAIL_AND_SEQ("037|002|31|011", "notification update email and SEQ"),

    SAFE_CENTER_PAGE_IN("038|001|02|011", "safe center page in"),

    FINGER_GUIDE_PAGE_IN("031|001|02|011", "finger guide  page in"),

    /**
     * The finger-guide steps occupy 031|001 to 031|005 in order, and the finger-login steps that
     * follow take 032|001 to 032|004, so each of the two flows has its own first segment.
     */
    FINGER_GUIDE_NOT_NOTICE_CLICK("031|002|01|011", "finger guide not notice btn click"),

    FINGER_GUIDE_SKIP_BTN_CLICK("031|003|01|011", "finger guide skip/back btn click"),

    FINGER_GUIDE_FINGER_VERIFY_BTN_CLICK("031|004|01|011", "finger verify btn click"),

    FINGER_GUIDE_FINGER_VERIFY_RESULT("031|005|02|011", "finger verify result"),

    FINGER_LOGIN_PAGE_IN("032|001|02|011", "finger login page in"),

    FINGER_LOGIN_FINGER_VERIFY_BTN_CLICK("032|002|01|011", "finger login verify btn click"),

    FINGER_LOGIN_FINGER_VERIFY_RESULT("032|003|02|011", "finger login verify result"),

    /**
     * The description begins with a space. getDesc returns it unchanged, so an exact comparison
     * against the text must include that space.
     */
    FINGER_LOGIN_OTHER_WAY_BTN_CLICK("032|004|01|011", " other login btn click"),

    /**
     * Its third segment, 36, also appears on SLIDE_BG_LOAD_SUC, OPEN_KID_SPACE_PAGE_IN and a few
     * others. The enum keeps segments only inside the single ID string and offers no accessor for
     * them.
     */
    ACCOUNT_CENTER_PAGE_COST_TIME("006|037|36|011", "account center page cost time"),

    SAFE_CENTER_INPUT_GUIDE_DIALOG_SHOW("035|001|02|011", "input guide dialog show"),

    SAFE_CENTER_INPUT_BTN_CLICK("035|002|01|011", "input finger btn click"),

    /**
     * The safe-center input guide uses 035|001 to 035|003, and the verify dialog alone uses
     * 036|001.
     */
    SAFE_CENTER_CENCAL_BTN_CLICK("035|003|01|011", "cancel input  btn click"),

    SAFE_CENTER_FINGER_VERIFY_DIALOG_SHOW("036|001|02|011", "finger verify dialog show"),

    /**指纹掩码验证dialog上报*/
    FINGER_PWD_VERIFY_DIALOG_SHOW("039|001|02|011", "finger pwd verify dialog show"),

    /**指纹掩码忘记密码上报*/
    FINGER_PWD_FORGET_BTN_CLICK("039|002|01|011", "finger pwd forget btn click"),

    /**指纹掩码提交密码上报*/
    FINGER_PWD_DIALOG_COMMIT_BTN_CLICK("039|003|01|011", "commit btn click"),

    /**指纹掩码关闭上报*/
    FINGER_PWD_DIALOG_CANCEL_BTN_CLICK("039|004|01|011", "cancel btn click"),

    /**
     * A two-part ID in the 10xxx range, declared among four-part ones; an ID's position in the
     * enum gives no hint of its format.
     */
    ACCOUNT_LOGIN_SUC_JUMP_TO_GUIDE_PAGE_RESULT("10083|011", "login success and jump to guid page result"),

    ACCOUNT_CENTER_MESSAGE_CLICK("006|038|01|011", "account center message click"),

    /**
     * The message-center constants use the 033 series, which REAL_NAME_MESSAGE_CLICK continues
     * much later at 033|004.
     */
    ACCOUNT_MESSAGE_CENTER_PAGE_IN("033|001|01|011", "account message center page in"),

    ACCOUNT_MESSAGE_CENTER_TOOL_BAR_CLICK("033|002|01|011", "account message center tool bar click"),

    /**用户被锁定上报 030*/
    ACCOUNT_LOCK_DIALOG("030|001|02|011", "account lock dailog"),

    /**
     * The lock-dialog family takes 030|001 to 030|003: the dialog first, then the two entries for
     * its choices.
     */
    ACCOUNT_LOCK_DIALOG_FINDPWD("030|002|01|011", "account lock dailog find password"),

    ACCOUNT_LOCK_DIALOG_MSG("030|003|01|011", "account lock dailog msg click"),

    /**历史登录账号上报 002、004*/
    HISTORY_ACCOUNT_PWD_CLICK("002|013|01|011", "history account pwd click"),

    HISTORY_ACCOUNT_PWD_ITEM_CLICK("002|014|01|011", "history account pwd item click"),

    HISTORY_ACCOUNT_PWD_ITEM_DELETE("002|015|01|011", "history account pwd item delete"),

    HISTORY_ACCOUNT_MSG_ITEM_CLICK("004|013|01|011", "history account msg item click"),
    HISTORY_ACCOUNT_MSG_ITEM_DELETE("004|014|01|011", "history account msg item delete"),
    /**
     * Declared last but numbered 004|012, ahead of the item click at 013 and the delete at 014
     * above it.
     */
    HISTORY_ACCOUNT_MSG_CLICK("004|012|01|011", "history account msg click"),

    /**安全中心上报 060*/
    SECURITY_CENTER_SHOW("060|001|55|011", "security center show"),

    /**
     * This block and the two constants after SECURITY_CENTER_OAUTH_MANAGER_CLICK use middle
     * segments 001 to 014 of the 060 series. Because 012 is declared before 007, the next free
     * number is 015, not the count of constants.
     */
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

    SECURITY_CENTER_CHECK_RESULT_SHOW("060|011|02|011", "security center check result show"),

    /**
     * Shares 060|011 with the show entry above and differs only in the third segment.
     */
    SECURITY_CENTER_CHECK_RESULT_CLICK("060|011|01|011", "security center check result click"),

    /**授权管理点击：034|003|01|011*/
    SECURITY_CENTER_OAUTH_MANAGER_CLICK("034|003|01|011", "security center oauth manager click"),

    /**安全检测 重试按钮点击*/
    SECURITY_CENTER_RECHECK_BTN_CLICK("060|013|01|011", "security center recheck btn click"),

    /**安全评级等级判定*/
    SECURITY_CENTER_SCORE_RESULT("060|014|11|011", "security center score result"),

    /**
     * Middle segment 000 is a used value here. The 154 series runs 000 to 005 across device
     * management and identify verification.
     */
    DEVICE_INFO_MANAGE_PAGE("154|000|55|011", "device info manage page show"),

    DEVICE_INFO_MANAGE_ITEM_CLICK("154|002|01|011", "device info mange item click"),

    DEVICE_MANAGE_TIPS_CLICK("154|001|01|011", "device manage tips click"),

    /**
     * Same 154|001 slot as DEVICE_MANAGE_TIPS_CLICK above, with third segment 55 in place of 01.
     */
    DEVICE_MANAGE_TIPS_SHOW("154|001|55|011", "device manage tips show"),

    ACCOUNT_IDENTIFY_VERIFY_PAGE_SHOW("154|003|02|011", "account identify verify page show"),

    ACCOUNT_IDENTIFY_VERIFY_GET_MSG_CODE("154|004|01|011", "account identify get message code"),

    ACCOUNT_IDENTIFY_VERIFY_CLICK_OK("154|005|01|011", "account  identify click ok"),

    /**绑定手机伴随提示上报*/
    ACCOUNT_BIND_PHONE_TIP_DIALOG_SHOW("042|001|02|011", "account bind phone dialog show"),

    ACCOUNT_BIND_PHONE_TIP_DIALOG_CLICK_OK("042|002|01|011", "account bind phone dialog click ok"),

    /**
     * The 042 tip dialog takes 001 for the dialog and 002 and 003 for its two answers.
     * PHONE_BIND_DIALOG_* later repeats the same layout under 052.
     */
    ACCOUNT_BIND_PHONE_TIP_DIALOG_CLICK_CANCEL("042|003|01|011", "account bind phone dialog click cancel"),

    /**
     * The 043 device series is split. It uses 004 to 007 here and 000, 002 and 004 again in the
     * device-management block further down, where DEVICE_NAME_CHANGE_CLICK shares 043|004 with
     * this constant but uses third segment 01.
     */
    CHANGE_DEVICE_NAME_PAGE_IN("043|004|02|011", "change device name page in"),

    CHANGE_DEVICE_NAME_OK_BUTTON_CLICK("043|005|01|011", "change device name OK button click"),

    DEVICE_FIND_DEVICE_ITEM_CLICK("043|006|01|011", "find device item click"),

    DEVICE_CLOUD_BACKUP_ITEM_CLICK("043|007|01|011", "cloud backup item click"),

    DEVICE_FIND_DEVICE_ITEM_SHOW("043|006|02|011", "find device item show"),

    /**
     * Show and click entries for the same item share the middle segment. For 043|006 and 043|007
     * the clicks are declared above with third segment 01, and these shows use 02.
     */
    DEVICE_CLOUD_BACKUP_ITEM_SHOW("043|007|02|011", "cloud backup item show"),

    ONE_KEY_LOGIN_OTHER_WAY_BY_MSG("001|011|01|011", "one key login other way by msg"),

    /**
     * These two continue the 001 one-key series from the top of the file, at 011 and 012.
     */
    ONE_KEY_LOGIN_OTHER_WAY_BY_ACCOUNT("001|012|01|011", "one key login other way by account"),

    PHONE_PWD_TAB_CLICK("002|016|01|011", "phone pwd tab click"),

    ACCOUNT_PWD_TAB_CLICK("002|017|01|011", "account pwd tab click"),

    /**
     * The 002 login-page series continues here at 016 to 018, and later at 019 and 020.
     */
    WECHAT_OAUTH_LOGIN_CLICK("002|018|01|011", "wechat oauth login click"),

    LOGIN_CHOOSE_PAGE_SHOW("044|001|02|011", "login choose page show"),

    LOGIN_CHOOSE_MSG_CLICK("044|002|01|011", "login choose msg click"),

    LOGIN_CHOOSE_PWD_CLICK("044|003|01|011", "login choose pwd click"),

    /**
     * The 044 login-choice entries run 001 to 004 here; LOGIN_WAY_CHANGE_BIND_PHONE_CLICK takes
     * 005 much further down.
     */
    LOGIN_CHOOSE_WECHAT_CLICK("044|004|01|011", "login choose wechat click"),

    /**绑定手机界面UI 上报*/
    OAUTH_BIND_PHONE_PAGE_SHOW("049|001|02|011", "oauth bind phone page show"),

    /**绑定选择账号界面上报*/
    BIND_ACCOUNT_PAGE_SHOW("050|001|02|011", "bind account page show"),

    BIND_ACCOUNT_BIND_DESCRIBE("050|002|01|011", "bind account bind describe"),

    BIND_ACCOUNT_DO_BIND("050|003|01|011", "bind account do bind"),

    BIND_ACCOUNT_BIND_OTHER_PHONE("050|004|01|011", "bind account bind other phone"),

    /**解绑微信弹框上报*/
    WECHAT_UNBIND_DIALOG_SHOW("051|001|02|011", "wechat unbind dialog show"),

    /**
     * The 051 series has just these two entries: the dialog show and its cancel click.
     */
    WECHAT_UNBIND_CANCEL_CLICK("051|002|01|011", "wechat unbind cancel click"),

    /**绑定手机界面点击 上报*/
    OAUTH_BIND_PHONE_COMMIT_CLICK("049|002|01|011", "oauth bind phone commit click"),

    /**紧急联系人项点击 */
    EMG_CONTACT_ITEM_CLICK("034|007|01|011", "emg contact item click"),

    /**添加紧急联系人页面展示 */
    ADD_EMG_CONTACT_PAGE_SHOW("055|001|55|011", "add emg contact page show"),

    /**添加紧急联系人页面点击确定按钮 */
    ADD_EMG_CONTACT_CONFIRM_BTN_CLICK("055|002|01|011", "add emg contact confirm btn click"),

    /**关于紧急联系人页面点击添加按钮 */
    ADD_EMG_CONTACT_BTN_CLICK("055|003|01|011", "add emg contact btn click"),

    /**紧急联系人删除dialog show */
    DELETE_EMG_CONTACT_DIALOG_SHOW("056|005|02|011", "delete emg contact dialog show"),

    /**紧急联系人删除dialog cancel点击 */
    DELETE_EMG_CONTACT_CANCEL_CLICK("056|006|01|011", "delete emg contact cancel click"),

    /**紧急联系人删除dialog confirm点击 */
    DELETE_EMG_CONTACT_CONFIRM_CLICK("056|007|01|011", "delete emg contact confirm click"),

    /**修改手机号 重绑手机伴随弹框展示*/
    PHONE_BIND_DIALOG_SHOW("052|001|02|011", "phone bind dialog show"),

    PHONE_BIND_DIALOG_CLICK_OK("052|002|01|011", "phone bind dialog click ok"),

    /**
     * Same three-step layout as the 042 bind-phone tip dialog, under the 052 series.
     */
    PHONE_BIND_DIALOG_CLICK_CANCEL("052|003|01|011", "phone bind dialog click cancel"),

    /**账号中心页面tab 切换次数曝光和点击*/
    ACCOUNT_CENTER_TAB_SHOW("006|043|02|011", "account center tab show"),

    ACCOUNT_CENTER_TAB_CLICK("006|043|01|011", "account center tab click"),

    /**个人资料页进入退出次数*/
    PERSON_INFO_PAGE_SHOW("057|001|55|011", "person info page show"),

    /**
     * Person-info entries span 057|001 to 057|008 across this block and the decoration and
     * avatar-library block below.
     */
    PERSON_INFO_PAGE_OUT("057|002|01|011", "person info page out"),

    PERSON_INFO_FUNLIST_CLICK("057|003|01|011", "person info funclist click"),

    /**个人中心添加桌面icon显示次数和点击率*/
    CREATE_DESKTOP_ICON_SHOW("058|003|02|011", "create desktop icon show"),

    /**
     * Shares 058|003 with CREATE_DESKTOP_ICON_SHOW and differs in the third segment. The
     * shortcut-dialog entries below fill 058|001 and 058|002 even though they are declared after
     * 058|004.
     */
    CREATE_DESKTOP_ICON_CLICK("058|003|01|011", "create desktop icon click"),

    /**个人中心页面退出*/
    USER_CENTER_PAGE_OUT("058|004|01|011", "user center page out"),

    /**创建快捷方式dialog show*/
    CREATE_SHORTCUT_DIALOG_SHOW("058|001|02|011", "shortcut_dialog_show"),

    /**创建快捷方式dialog 按钮点击*/
    CREATE_SHORTCUT_DIALOG_COMMIT_BTN_CLICK("058|002|01|011", "shortcut_dialog_commit_btn_click"),

    /**账号中心退出点击及退出确认点击*/
    ACCOUNT_CENTER_EXIT_CLICK("006|011|01|011", "account center exit click"),

    /**
     * Account-center exit uses 006|011 and 006|012, two numbers skipped by the 006 block near the
     * top of the file.
     */
    ACCOUNT_CENTER_EXIT_OK_CLICK("006|012|01|011", "account center exit ok click"),

    /**账号安全等级点击 +入口点击*/
    ACCOUNT_CENTER_SAFE_LEVEL_CLICK("006|039|01|011", "account center safe level click"),

    /**已登录设备点击+入口*/
    ACCOUNT_CENTER_LOGINED_DEVICE_CLICK("006|040|01|011", "account center logined device click"),

    /**账号中心功能项点击*/
    ACCOUNT_CENTER_FUNC_ITEM_CLICK("006|044|01|011", "account center func item click"),

    /**创建桌面快捷方式点击*/
    ACCOUNT_CENTER_CREATE_DESKTOP_CLICK("006|046|01|011", "account center create desktop click"),

    /**手机号登陆 sim卡切换按钮和弹框 */
    SWITCH_SIM_BUTTON_CLICK("001|013|01|011", "switch sim button click"),

    SWITCH_SIM_DIALOG_SHOW("001|014|02|011", "switch sim dialog show"),

    /**
     * The SIM switch entries take 001|013 to 001|015, the highest numbers in the 001 series.
     */
    SWITCH_SIM_DIALOG_CONFIRM_CLICK("001|015|01|011", "switch sim dialog confirm click"),

    /**问题上报 065*/
    QUESTION_FOR_LOGIN_CLICK("065|001|01|011", "question for login click"),

    /**一键登录页面触发sim卡切换的结果上报*/
    ONE_KEY_LOGIN_SIM_RESULT("10085|011", "one key login page show sim result"),

    /**个人信息引导界面*/
    PERSONAL_INFO_GUIDE_PAGE_SHOW("066|001|55|011", "personal info guide page show"),

    PERSONAL_INFO_GUIDE_SKIP_CLICK("066|002|01|011", "personal info guide skip click"),

    PERSONAL_INFO_GUIDE_ITEM_CLICK("066|003|01|011", "personal info guide item click"),

    PERSONAL_INFO_GUIDE_ITEM_CLICK_RESULT("066|004|01|011", "personal info guide item click result"),

    PERSONAL_INFO_GUIDE_RANDOM_NICKNAME_CLICK("066|005|01|011", "personal info guide random nickname click"),

    PERSONAL_INFO_GUIDE_COMMIT_CLICK("066|006|01|011", "personal info guide commit click"),

    /**
     * Declared among the 066 guide entries, but part of the 006 account-center series, at 051.
     */
    ACCOUNT_CENTER_CHANGE_AVATAR_SUCCESS("006|051|01|011", "account center change avatar success"),

    /**账户检测页*/
    ACCOUNT_NO_VERIFY_CHECK_PAGE_SHOW("073|001|55|011", "account no verify check page show"),

    /**重绑页面展示*/
    REBIND_PAGE_SHOW("074|001|55|011", "rebind page show"),
    /**切换手机按钮*/
    REBIND_PAGE_SWITCH_PHONE_CLICK("074|002|01|011", "rebind page switch phone click"),
    /**继续绑定按钮*/
    REBIND_PAGE_CONTINUE_BIND_CLICK("074|003|01|011", "rebind page continue bind click"),

    /** 一键登录成功情况下，引导设置密码页面*/
    LOGIN_ONE_KEY_SET_PWD_PAGE_SHOW("070|001|55|011", "login one key set pwd page show"),

    /**跳过 */
    LOGIN_ONE_KEY_SET_PWD_SKIP_CLICK("070|002|01|011", "login one key set pwd skip click"),

    /**确定*/
    LOGIN_ONE_KEY_SET_PWD_COMMIT_CLICK("070|003|01|011", "login one key set pwd commit click"),

    /**首页卡片点击上报*/
    ACCOUNT_CENTER_CARDS_CLICK("006|041|01|011", "account center cards click"),

    /** 首页消息点击上报*/
    ACCOUNT_CENTER_NOTI_CLICK("006|042|01|011", "account center noti click"),

    /**首页引导上报*/
    GUIDE_PAGE_IN("006|048|02|011", "guide dialog show"),
    GUIDE_PAGE_YES_CLICK("006|049|01|011", "guide dialog click ok"),
    GUIDE_PAGE_NO_CLICK("006|050|01|011", "guide dialog click close"),

    /**个人中心切换界面点击*/
    PERSONAL_CENTER_TAB_CLICK("057|004|01|011", "personal center tab click"),

    /**用户装扮点击上报*/
    USER_DECORATION_ITEM_CLICK("057|005|01|011", "user decoration item click"),

    /**头像库内点击*/
    AVATAR_LIB_INNER_CLICK("057|006|01|011", "avatar lib inner click"),

    /**换一批按钮*/
    COMMIT_CHANGE_BTN_CLICK("057|007|01|011", "commit change btn click"),

    /**去看看*/
    TO_SEE_BTN_CLICK("057|008|01|011", "to see btn click"),

    /**装扮墙内点击*/
    ACCOUNT_MAIN_BC_WALL_CLICK("006|057|01|011", "account main bc wall click"),

    /**头像案例点击 */
    ACCOUNT_MAIN_AVATAR_CASE_CLICK("006|058|01|011", "account main avatar case click"),

    /**头像库页面*/
    AVATAR_LIB_PAGE_IN("075|001|55|011", "avatar lib page in"),

    /**换一批*/
    AVATAR_LIB_CHANGE_BTN_CLICK("075|002|01|011", "avatar lib change btn click"),

    /**个人中心头像item 点击*/
    PERSONAL_CENTER_AVATAR_CLICK("076|001|01|011", "personal center avatar click"),

    /**头像更换dialog show*/
    AVTAR_CHANGE_DIALOG_SHOW("078|001|02|011", "avatar change dialog show"),

    /**头像更换dialog 拍照按钮*/
    AVATAR_CHANGE_SHOT_BTN_CLICK("078|002|01|011", "avatar change shot btn click"),

    /**头像更换dialog 相册按钮*/
    AVATAR_CHANGE_GALLERY_BTN_CLICK("078|003|01|011", "avatar change gallery btn click"),

    /**个人中心大图弹窗上报*/
    AVATAR_CHANGE_BIG_AVATAR_CLICK("077|001|02|011", "avatar change big avatar click"),

    /**头像库按钮点击*/
    AVATAR_CHANGE_AVATAR_LIBRARY_CLICK("078|006|01|011", "avatar change avatar library click"),

    /**个人中心填写性别*/
    PERSONAL_TAB_SEX_CLICK("079|001|01|011", "sex item click"),

    /**
     * Each personal-tab field owns one middle segment of 079, from 001 for sex through 005 for
     * real name. The click uses third segment 01 and the result uses 02.
     */
    PERSONAL_TAB_SEX_RESULT("079|001|02|011", "sex choose result"),

    /**个人中心填写生日*/
    PERSONAL_TAB_BIRTHDAY_CLICK("079|002|01|011", "birthday item click"),

    PERSONAL_TAB_BIRTHDAY_RESULT("079|002|02|011", "birthday set result"),

    /**个人中心填写签名*/
    PERSONAL_TAB_SIGNATURE_CLICK("079|003|01|011", "signature item click"),

    PERSONAL_TAB_SIGNATURE_RESULT("079|003|02|011", "signature item result"),

    /**个人中心填写位置*/
    PERSONAL_TAB_LOCATION_CLICK("079|004|01|011", "location item click"),

    PERSONAL_TAB_LOCATION_RESULT("079|004|02|011", "location item result"),

    /**个人中心填写真实姓名*/
    PERSONAL_TAB_REALNAME_CLICK("079|005|01|011", "realname item click"),

    /**
     * The 079 series continues at 006 to 010 for the nickname dialog and bubble, and at 016 to 019
     * for the later personal-info items.
     */
    PERSONAL_TAB_REALNAME_RESULT("079|005|02|011", "realname item result"),

    /**大图页面*/
    BIG_AVATAR_PAGE_SHOW("077|001|02|011", "big avatar page show"),

    /**切换按钮*/
    BIG_AVATAR_SWITCH_CLICK("077|002|01|011", "big avatar switch click"),

    /**保存弹框展示及保存点击*/
    BIG_AVATAR_SAVE_DIALOG_SHOW("077|003|02|011", "big avatar save dialog show"),

    /**
     * Big-avatar entries occupy 077|001 to 077|004. The first of them, BIG_AVATAR_PAGE_SHOW,
     * carries the same ID string as AVATAR_CHANGE_BIG_AVATAR_CLICK above, so receivers keyed on
     * the string see one event for both.
     */
    BIG_AVATAR_SAVE_CLICK("077|004|01|011", "big avatar save click"),

    /**裁切页面*/
    CLIP_AVATAR_PAGE_SHOW("078|004|55|011", "clip avatar page show"),

    /**确定*/
    CLIP_AVATAR_CONFIRM_CLICK("078|005|01|011", "clip avatar confirm click"),

    /**昵称气泡上报*/

    PERSONAL_NICKNAME_BUBBLE_SHOW("079|009|02|011", "personal nickname bubble show"),

    PERSONAL_NICKNAME_BUBBLE_CLICK("079|009|01|011", "personal nickname bubble click"),

    /**
     * The bubble's click and close use separate middle segments, 009 and 010, while the show
     * shares 009 with the click.
     */
    PERSONAL_NICKNAME_BUBBLE_CLOSE("079|010|01|011", "personal nickname bubble close"),

    /**海外版 登录界面信息上报*/
    OVERSEA_ACCOUNT_LOGIN_PAGE_IN("001|001|02|058", "Oversea login page in "),

    /**
     * Every |058 ID in this enum belongs to an OVERSEA_ constant. They reuse the first segments of
     * domestic entries; for example, this ID and ID_ONE_KEY_LOG_BTN_CLICK differ only in the last
     * segment, so that segment must be kept when comparing IDs.
     */
    OVERSEA_ACCOUNT_REGISTER_BTN_CLICK("001|002|01|058", "Oversea register btn click"),

    OVERSEA_ACCOUNT_LOGIN_BTN_CLICK("001|003|01|058", "Oversea login btn click"),

    OVERSEA_ACCOUNT_FIND_PWD_CLICK("001|004|01|058", "Oversea find pwd btn click"),

    /**海外版 中心页*/
    OVERSEA_ACCOUNT_CENTER_PAGE_IN("003|001|02|058", "Oversea account center page in"),

    OVERSEA_ACCOUNT_SAFE_BTN_CLICK("003|002|01|058", "Oversea account safe btn click"),

    OVERSEA_ACCOUNT_LOGIN_OUT_COMMIT_BTN_CLICK("003|003|01|058", "Oversea login out commit btn click"),

    /**海外版 注册界面信息上报*/
    OVERSEA_ACCOUNT_REGISTER_PAGE_IN("002|001|02|058", "Oversea account  register page in"),

    OVERSEA_ACCOUNT_REGISTER_SET_PAGE_IN("002|002|02|058", "Oversea account register set page in"),

    OVERSEA_ACCOUNT_CLICK_REGISTER_BTN("002|003|01|058", "Oversea click register button"),

    /**海外版 快速登录*/
    OVERSEA_ACCOUNT_FAST_LOGIN_PAGE_IN("014|001|02|058", "Oversea register fast login page in"),

    OVERSEA_ACCOUNT_FAST_LOGIN_BTN("014|002|01|058", "Oversea register fast login click"),

    /**密码登录*/
    OVERSEA_ACCOUNT_PWD_LOGIN_PAGE_IN("015|001|02|058", "Oversea register pwd login click"),

    /**
     * Shares its description with OVERSEA_ACCOUNT_PWD_LOGIN_PAGE_IN, so only the ID distinguishes
     * the pair.
     */
    OVERSEA_ACCOUNT_PWD_LOGIN_BTN("015|002|01|058", "Oversea register pwd login click"),

    /**第三方谷歌登录*/
    OVERSEA_GOOGLE_LOGIN_BTN_CLICK("004|001|01|058", "Oversea google oauth btn click"),

    /**谷歌设置密码界面页面信息上报*/
    OVERSEA_GOOGLE_OAUTH_SET_PWD_PAGE_IN("005|001|02|058", "Oversea google oauth set pwd page in"),

    OVERSEA_GOOGLE_OAUTH_SET_PWD_BTN_CLICK("005|002|01|058", "Oversea google oauth set pwd btn click"),

    /**
     * Middle segment 000 starts the 022 OAuth-manager series, which continues to 007; 007 is
     * declared before 006.
     */
    OAUTH_MANAGER_PAGE_IN("022|000|02|011", "OAuth manager page in"),

    OAUTH_MANAGER_UNBIND_BTN_CLICK("022|001|01|011", "OAuth manager unbind btn click"),

    OAUTH_MANAGER_UNBIND_COMMIT_BTN_CLICK("022|002|02|011", "OAuth manager unbind commit btn click"),

    OAUTH_MANAGER_UNBIND_CANCEL_BTN_CLICK("022|003|02|011", "OAuth manager unbind cancel btn click"),

    OAUTH_MANAGER_BIND_BTN_CLICK("022|004|01|011", "OAuth manager bind btn click"),

    OAUTH_MANAGER_BIND_RESULT("022|005|02|011", "OAuth manager bind result"),

    OAUTH_MANAGER_RE_BIND_CLICK("022|007|02|011", "OAuth manager replace bind result"),

    OAUTH_MANAGER_CANCEL_RE_BIND_CLICK("022|006|02|011", "OAuth manager replace bind cancel"),

    /**
     * One of several two-part IDs mixed among four-part ones: 10081 here, 10082 next.
     */
    WEB_PAGE_LOAD_TIME("10081|011", "web H5 page load time report"),

    /**登录帐号保存失败*/
    ACCOUNT_SAVE_ERROR("10082|011", "account save error"),

    /** 绑定第三方 */
    OVERSEA_OAUTH_MANAGER_BTN_CLICK("007|001|01|058", "Oversea oauth manager btn click"),

    OVERSEA_UNBIND_OAUTH_DIALOG_SHOW("008|001|02|058", "Oversea unbind oauth dialog show"),

    OVERSEA_UNBIND_OAUTH_DIALOG_CANCEL_CLICK("008|002|01|058", "Oversea unbind oauth dialog cancel click"),

    OVERSEA_UNBIND_OAUTH_DIALOG_OK_CLICK("008|003|01|058", "Oversea unbind oauth dialog ok click"),

    OVERSEA_BIND_OTHER_ACCOUNT_DIALOG_SHOW("009|001|02|058", "Oversea bind other account dialog show"),

    /**
     * The overseas binding dialogs use first segments 007 to 009 with last segment 058. They stay
     * distinct from the domestic 007 and 009 IDs, which end in 011.
     */
    OVERSEA_BIND_OTHER_ACCOUNT_DIALOG_OK_CLICK("009|002|01|058", "Oversea bind other account dialog ok click"),


    OVERSEA_HELP_AND_FEEDBACK_CLICK("006|001|01|058", "Oversea help and feedback click"),

    OAUTH_PAGE_IN("00004|011", "OAuth  Activity page in"),

    OAUTH_RESULT("00005|011", "OAuth result report"),

    OAUTH_WEB_PAGE_LOAD_TIME("10020|011", "OAuth  H5 page load time report"),

    FORBID_ACCESS_ACCOUNT_INFO("10045|011", "forbid app access account info"),

    /**完善信息界面*/
    FINISH_ACCOUNT_INFO_PAGE_IN("018|001|02|011", "finish account info page in"),

    FINISH_ACCOUNT_INFO_CANCEL_BTN_CLICK("018|002|01|011", "finish account info cancel btn click"),

    FINISH_ACCOUNT_INFO_COMMIT_BTN_CLICK("018|003|01|011", "finish account info commit btn click"),

    FINISH_ACCOUNT_INFO_GET_CODE_BTN_CLICK("018|004|01|011", "finish account info get code result"),

    /**设备管理界面 */
    DEVICE_INFO_PAGE_SHOW("043|000|55|011", "device info page show"),

    DEVICE_DELETE_CLICK("043|002|01|011", "device delete click"),

    DEVICE_DELETE_RESULT("043|002|02|011", "device delete result"),

    /**
     * Shares 043|004 with CHANGE_DEVICE_NAME_PAGE_IN, declared earlier; only the third segment
     * differs.
     */
    DEVICE_NAME_CHANGE_CLICK("043|004|01|011", "device name change click"),

    /** 改密界面 */
    CHANGE_PWD_PAGE_IN("027|001|02|011", "change pwd page in "),

    /**改密界面点击结果上报*/
    CHANGE_PWD_RESULT("027|002|01|011", "change pwd result"),
    /**紧急联系人 */

    EMERGENCY_CONTACT_TIPS_PAGE_IN ("053|001|55|011", "emergency contacts tips page in"),

    /**
     * Emergency-contact entries are spread over 053 here, 055 and 056|005 to 007 earlier, and
     * 056|001 to 004 just below.
     */
    EMERGENCY_CONTACT_ADD_BTN_CLICK("053|002|01|011", "emergency contacts tips add btn click"),

    IDENTIFY_VERIFY_ACTIVITY_PAGE_IN("054|001|55|011", "identify verify page in"),

    IDENTIFY_COMMIT_BTN_CLICK("054|002|01|011", "identify verify commit btn click"),

    IDENTIFY_PHONE_NO_USE_CLICK("054|003|01|011", "identify phone not use click"),

    EMERGENCY_CONTACT_LIST_PAGE_IN("056|001|55|011", "emergency contact list page in"),

    EMERGENCY_CONTACT_LIST_ADD_CLICK("056|002|01|011", "emergency contact list add click"),

    EMERGENCY_CONTACT_LIST_MANAGER_CLICK("056|003|01|011", "emergency contact list manager click"),

    EMERGENCY_CONTACT_LIST_DEL_CLICK("056|004|01|011", "emergency contact list delete click"),

    /**
     * Declared above its group comment. The 059 dialog uses 001 for the show, 002 for disagree and
     * 003 for agree, with agree declared first below.
     */
    PRIVACY_DIALOG_SHOW("059|001|02|011", "privacy dialog show"),

    /**隐私弹框上报*/
    PRIVACY_DIALOG_AGREE_CLICK("059|003|01|011", "privacy dialog agree clicked"),

    PRIVACY_DIALOG_DISS_CLICK("059|002|01|011", "privacy dialog disagree clicked"),

    /**安全检测页面 */
    SAFE_CHECK_PAGE_IN("061|001|55|011", "safe check page in "),

    /**
     * This description, like the other safe-check and privacy-setting ones around it, ends with a
     * space that getDesc keeps.
     */
    SAFE_CHECK_ITEM_CLICK("061|003|01|011", "safe check item click "),

    SAFE_CHECK_PAGE_FINISH("061|002|01|011", "safe check page finish "),
    /**隐私设置页面*/
    PRIVACY_SETTING_PAGE_IN("062|001|55|011", "privacy page in "),

    PRIVACY_SETTING_PAGE_FINISH("062|002|01|011", "privacy page finish "),

    PRIVACY_ACCOUNT_CANCEL_BTN_CLICK("062|003|01|011", "privacy account cancle btn click "),

    PRIVACY_OAUTH_MANAGER_BTN_CLICK("062|004|01|011", "privacy oauth manager btn click "),

    PRIVACY_REAL_NAME_BTN_CLICK("062|005|01|011", "privacy real name btn click "),

    FINGER_LOGOUT_VERIFY_DIALOG_SHOW("064|001|02|011", "finger logout verify dialog show"),

    FINGER_LOGOUT_DIALOG_PWD_VERIFY_CLICK("064|002|01|011", "finger logout dialog pwd verify click"),

    FINGER_LOGOUT_VERIFY_RESULT("064|003|01|011", "finger logout verify result"),

    OAUTH_BIND_PHONE_PAGE_IN("069|001|55|011", "oauth bind phone page in"),

    OAUTH_BIND_PHONE_SEND_CODE("069|002|01|011", "oauth bind phone send code"),

    OAUTH_BIND_PHONE_COMMIT_BTN_CLICK("069|003|01|011", "oauth bind phone commit btn click"),

    OAUTH_BIND_BACK_DIALOG_SHOW("069|004|02|011", "oauth bind back dialog show"),

    /**
     * The 069 bind-phone flow runs 001 to 005 in order. The earlier OAUTH_BIND_PHONE_PAGE_SHOW and
     * OAUTH_BIND_PHONE_COMMIT_CLICK use the separate 049 series.
     */
    OAUTH_BIND_BACK_DIALOG_POSITIVE_CLICK("069|005|01|011", "oauth bind back dialog positive click"),

    /**授权隐私及授权按钮点击*/
    OAUTH_PRIVACY_CLICK("10086|011", "oauth privacy click"),
    OAUTH_BTN_CLICK("10087|011", "oauth btn click"),

    OAUTH_MANAGER_SHOW("067|001|55|011", "oauth manager show"),

    OAUTH_DETAIL_SHOW("068|001|55|011", "oauth detail show"),

    OAUTH_DELE_DIALOG_SHOW("068|002|01|011", "oauth dele dialog show"),

    /**
     * The 067 manager page has a single entry; its detail page and delete dialog share 068, with
     * middle segments 001 to 003.
     */
    OAUTH_DELE_DIALOG_YES_CLICK("068|003|01|011", "oauth dele dialog yes click"),

    /**个人中心头像活动按钮点击*/
    BIG_AVATAR_ACTIVITY_BTN_CLICK("006|052|01|011", "big avatar activity btn click"),

    /**个人中心头像活动成功点击比例*/
    BIG_AVATAR_ACTIVITY_BTN_CLICK_SUCCESS("006|053|01|011", "big avatar activity btn click result"),

    ACCOUNT_CENTER_NICKNAME_DIALOG_SHOW("006|054|02|011", "account center nickname dialog show"),

    ACCOUNT_CENTER_NICKNAME_DIALOG_CONFIRM_CLICK("006|056|01|011", "account center nickname dialog confirm click"),

    /**
     * Declared last but numbered 055, between the show at 054 and the confirm at 056.
     */
    ACCOUNT_CENTER_NICKNAME_DIALOG_SWITCH_CLICK("006|055|01|011", "account center nickname dialog switch click"),

    /**添加紧急联系人验证码时间*/
    ADD_EMER_VERIFY("10088|011", "add emer verify code time"),

    /**滑动验证上报*/
    SLIDE_VERIFY_PAGE_IN("010|002|02|011", "slide verify page in"),

    /**
     * Shares 010|002 with SLIDE_VERIFY_PAGE_IN. This constant and the next two keep that prefix
     * and vary only the third segment: 01, 36 and 11.
     */
    SLIDE_VERIFY_RESULT("010|002|01|011", "slide verify result"),

    SLIDE_BG_LOAD_SUC("010|002|36|011", "slide load verify bg success time"),

    SLIDE_LOAD_TO_VERIFY_SUC("010|002|11|011", "slide load to verify success time"),

    /**注册过程中获取、校验验证码上报 */
    REGISTER_GET_CODE_PAGE_SHOW("071|001|02|011","register get code page show"),

    REGISTER_GET_CODE_BUTTON_CLICK("071|001|01|011", "register get code button click"),

    REGISTER_CHECK_CODE_PAGE_SHOW("072|001|02|011","register check code page show"),

    REGISTER_CHECK_CODE_BUTTON_CLICK("072|002|01|011", "register check code button click"),

    /**
     * The 072 check-code series uses 001 to 003. The 071 get-code series uses 001 for both show
     * and click, which differ only in the third segment.
     */
    REGISTER_RECHECK_CODE_BUTTON_CLICK("072|003|01|011", "register recheck code button click"),

    /**昵称弹框*/
    NICKNAME_DIALOG_ACTIVITY_SHOW("006|059|02|011", "nickname dialog activity show"),

    NICKNAME_DIALOG_ACTIVITY_SWITCH_CLICK("006|061|01|011", "nickname dialog activity switch click"),

    /**
     * Switch is declared before confirm even though its number, 061, is the higher one.
     */
    NICKNAME_DIALOG_ACTIVITY_CONFIRM_CLICK("006|060|01|011", "nickname dialog activity confirm click"),

    /**个人中心昵称dialog*/
    PERSONAL_TAB_NICKNAME_DIALOG_SHOW("079|006|02|011", "personal tab nickname dialog show"),

    PERSONAL_TAB_NICKNAME_DIALOG_COMMIT_CLICK("079|007|01|011", "personal tab nickname commit click"),

    PERSONAL_TAB_NICKNAME_DIALOG_CHANGE_CLICK("079|008|01|011", "personal tab nickname change click"),

    /**选择其他方式点击*/
    CHOOSE_OTHER_WAY_CLICK("080|001|01|011", "choose other way click"),


    /**分步弹框展示*/
    STEP_ONE_DIALOG_SHOW("081|001|02|011", "step one dialog show"),

    /**
     * The two step dialogs use separate first segments, 081 and 082, each with middle 001.
     */
    STEP_TWO_DIALOG_SHOW("082|001|02|011", "step two dialog show"),

    STUDENT_VERIFY_BTN_SHOW("083|001|02|011", "student verify btn show"),

    /**
     * Show and click share 083|001 and differ in the third segment.
     */
    STUDENT_VERIFY_BTN_CLICK("083|001|01|011", "student verify btn click"),

    /**学生信息 */
    STUDENT_INFO_CONFIRM_PAGE_SHOW("084|001|55|011", "student info confirm page show"),

    STUDENT_INFO_CONFIRM_PAGE_SUBMIT_CLICK("084|002|01|011", "student info confirm page submit click"),

    STUDENT_INFO_CONFIRM_PAGE_AMEND_CLICK("084|003|01|011", "student info confirm page amend click"),

    STUDENT_INFO_AMEND_PAGE_SHOW("085|001|55|011", "student info amend page show"),

    STUDENT_INFO_AMEND_PAGE_SUBMIT_CLICK("085|002|01|011", "student info amend page submit click"),

    STUDENT_INFO_COMPLETE_PAGE_SHOW("086|001|55|011", "student info complete page show"),

    STUDENT_INFO_COMPLETE_PAGE_SUBMIT_CLICK("086|002|01|011", "student info complete page submit click"),

    SUBMIT_RESULT_FAIL_PAGE_SHOW("087|001|55|011", "submit result fail page show"),

    SUBMIT_RESULT_SUCCESS_PAGE_SHOW("088|001|55|011", "submit result success page show"),

    /**
     * Each result page has its own first segment, 087 to 089, with only middle segment 001.
     */
    SUBMIT_RESULT_REVIEW_PAGE_SHOW("089|001|55|011", "submit result review page show"),

    /**读取短信dialog上报*/
    READ_SMS_RATIONALE_DIALOG_SHOW("090|001|02|011", "read sms rationale dialog show"),

    READ_SMS_RATIONALE_DIALOG_POSITIVE_CLICK("090|002|01|011", "read sms rationale dialog positive click"),

    READ_SMS_RATIONALE_DIALOG_NEGATIVE_CLICK("090|003|01|011", "read sms rationale dialog negative click"),

    VIVO_ID_QUESTION_MARK_CLICK("092|001|01|011", "vivo id question mark click"),

    VIVO_ID_ITEM_CLICK("092|002|01|011", "vivo id item click"),

    VIVO_ID_SHOW_PAGE_CHANGE_CLICK("093|001|01|011", "vivo id show page change click"),


    VIVO_ID_CHANGE_PAGE_SHOW("094|001|55|011", "vivo id change page show"),

    VIVO_ID_CHANGE_NEXT_CLICK("094|002|01|011", "vivo id change next click"),

    VIVO_ID_CHANGE_DIALOG_SHOW("094|003|55|011", "vivo id change dialog show"),

    /**
     * Success and failure share 094|004 and differ only in the third segment, 55 against 01, so
     * code that inspects only the first two segments cannot tell the outcome apart.
     */
    VIVO_ID_CHANGE_SUCCESS("094|004|55|011", "vivo id change success"),

    VIVO_ID_CHANGE_FAIL("094|004|01|011", "vivo id change fail"),

    VIVO_ID_NO_CHANGE_PAGE_SHOW("095|001|55|011", "vivo id no change page show"),

    /**隐私页面冻结点击上报*/
    PRIVACY_PAGE_FREEZE_CLICK("062|006|01|011", "privacy page freeze click"),

    /**一键登录被打断*/
    ONE_KEY_LOGIN_BREAK("10090|011", "one key login break"),

    /** 二维码扫描界面 */
    SCAN_CODE_PAGE_SHOW("107|001|55|011", "scan code page show"),

    SCAN_CODE_PAGE_ALBUM_CLICK("107|002|01|011", "scan code page album click"),

    SCAN_CODE_FAIL_DIALOG_SHOW("107|003|02|011", "scan code fail dialog show"),

    /**二维码确认页 */
    CONFIRM_LOGIN_PAGE_SHOW("108|001|02|011", "confirm login page show"),

    CONFIRM_LOGIN_CONFIRM_CLICK("108|002|01|011", "confirm login confirm click"),

    CONFIRM_LOGIN_CANCEL_CLICK("108|003|01|011", "confirm login cancel click"),

    CODE_OVERDUE_RESCAN_CLICK("108|004|01|011", "code overdue rescan click"),

    SHOW_USERCENTER_TIPS("006|063|02|011", "show usercenter tips"),

    SHOW_MY_VIVO_INSTALL("006|064|02|011", "show my vivo install"),

    MY_VIVO_INSTALL_CLICK("006|064|01|011", "my vivo install click"),

    MY_VIVO_HINT_CLICK("006|065|01|011", "my vivo hint machine service platform click"),

    APPLICATION_RECOMMENDATION_CLICK("096|001|01|011", "application recommendation click"),

    SHOW_GUIDE_SNACKBAR("006|066|02|011", "show guide snackbar"),

    /**
     * Its description is the same text as SHOW_GUIDE_SNACKBAR's; only the IDs, 006|066 and
     * 006|067, separate the two.
     */
    INSTALLATION_GUIDE_SNACKBAR_CLICK("006|067|01|011", "show guide snackbar"),

    SHOW_INSTALLATION_GUIDE_MAGNET("006|068|02|011", "show installation guide magnet"),

    INSTALLATION_GUIDE_MAGNET_CLICK("006|069|01|011", "installation guide magnet click"),

    INSTALLATION_SUCCESS("006|070|01|011", "installation success"),

    /**
     * Two-part ID 10091, one above the 10090 used by ONE_KEY_LOGIN_BREAK.
     */
    START_LOAD_MY_VIVO_H5("10091|011", "start load my vivo"),


    /**家庭群组页面上报 099*/
    FAMILY_GROUP_PAGE_IN("099|001|55|011", "family group page in"),

    FAMILY_GROUP_MESSAGE_NOTI_ENTRY_CLICK("099|005|01|011", "family group message noti entry click"),

    /**
     * Declared in the 099 family-group block but uses 103, which FAMILY_GROUP_ADD_MEMBER_CLICK
     * shares.
     */
    FAMILY_GROUP_CHILD_GUARD_ENTRY_CLICK("103|001|01|011", "family group child guard entry click"),

    FAMILY_GROUP_ADD_MEMBER_CLICK("103|002|01|011", "family group add member click"),

    /**
     * The 104 member-detail series runs from 001 up to 042 across this block and several later
     * ones, including the child-guard, remove-kid and remark entries. Any new 104 number needs a
     * search of the whole enum.
     */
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

    /**
     * A 006 account-center entry placed with the family constants, at middle segment 071.
     */
    FAMILY_GROUP_ITEM_CLICK("006|071|01|011", "family group item click"),

    /**建组引导界面*/
    CREATE_GUIDE_PAGE_IN("098|001|55|011", "invite create guide page in"),

    INVITE_MEMBER_CLICK("099|002|01|011", "invite button click"),

    CREATE_CHILD_BUTTON_CLICK("099|003|01|011", "create child button click"),

    INVITE_MEM_DIALOG_SHOW("099|006|02|011", "invite dialog show"),

    INVITE_TYPE_CLICK("100|001|01|011", "invite dialog click"),

    /**
     * The invite-type and scan entries take 100|001 and 100|002.
     */
    SCAN_CODE_RESULT("100|002|01|011", "scan code result"),

    /**邀请成员界面*/
    INVITE_COMMIT_CLICK("101|001|55|011", "invite commit button click"),

    SEND_INVITE_BUTTON_CLICK("101|002|01|011", "send invite button click"),

    /**添加小孩界面*/
    CREATE_CHILD_PAGE_IN("102|001|55|011", "create child page in"),

    CREATE_CHILD_COMMIT_BUTTON_CLICK("102|002|01|011", "create child commit button click"),

    /**海外账号错误页面上报*/
    OVERSEA_ACCOUNT_PAGE_IN("106|001|55|011", "oversea account error page in"),

    /** 家庭模式*/
    MEMBER_REMOVE_BIND_PHONE_DIALOG_SHOW("104|018|02|011", "member remove bind phone dialog show"),

    /**
     * These two take 104|018 and 104|019, in the same 104 series as the member-detail block.
     */
    MEMBER_REMOVE_BIND_PHONE_DIALOG_BIND_CLICK("104|019|01|011", "member remove bind phone dialog bind click"),

    /**
     * Fills 104|013, the number between ENTER_CHILD_SPACE_CLICK at 012 and
     * APPLY_FOR_CHILD_GUARD_DIALOG_SHOW at 014.
     */
    AUTO_LOGIN_RESULT("104|013|01|011", "child space click"),

    CHILD_LOGIN_PAGE_IN("105|001|55|011", "child login page in"),

    CHILD_LOGIN_BTN_CLICK("105|002|01|011", "child login btn click"),

    /**扫码登录*/
    SCAN_LOGIN_PAGE_IN("109|001|02|011", "scan  login page in"),

    SCAN_OTHER_LOGIN_CLICK("109|003|01|011", "scan other login click"),

    SCAN_CODE_REFRESH_CLICK("109|004|01|011", "scan code refresh click"),

    SCAN_LOGIN_SCAN_LOOP_RESULT("109|005|02|011", "scan login  scan result"),

    /**
     * The scan-login constants take 109|001 to 109|008, split across this block,
     * SCAN_LOGIN_SKIP_BTN_CLICK, HAS_LOGIN_PAGE_IN and PAD_SCAN_LOGIN_PRIVACY_CHECKED.
     */
    SCAN_LOGIN_LOGIN_LOOP_RESULT("109|006|02|011", "scan login login result"),

    /**更新成员身份*/
    UPDATE_FAMILY_ROLE_CLICK("104|025|01|011", "update family role click"),

    /**删除小孩*/
    DELETE_CHILD_CLICK("111|001|01|011", "delete child click"),

    /**转为普通成员*/
    CHILD_TO_AUULT_CLICK_OK("104|023|01|011", "child to adult click ok"),

    /**
     * Child-to-adult confirm and cancel take 104|023 and 104|024, next to UPDATE_FAMILY_ROLE_CLICK
     * at 025.
     */
    CHILD_TO_AUULT_CLICK_CANCEL("104|024|01|011", "child to adult click cancel"),

    /**同意并继续*/
    AGREE_PRIVACY_CLICK("110|001|01|011", "agree privacy click"),

    SCAN_LOGIN_SKIP_BTN_CLICK("109|002|01|011", "scan login skip btn click"),

    HAS_LOGIN_PAGE_IN("109|007|55|011", "has login page in"),

    /** 更多设置*/
    MORE_SECURITY_SET_CLICK("112|001|01|011", "more security set click"),

    /** 绑定账户 */
    BIND_ACCOUNT_CLICK("113|001|01|011", "bind account click"),

    /** 关联电话*/
    ASSOCIATE_PHONE_CLICK("113|002|01|011", "associate phone click"),

    /** 完善实名*/
    REAL_NAME_BANNER_SHOW("114|001|01|011", "real name banner show"),

    REAL_NAME_BANNER_CLICK("114|002|01|011", "real name banner click"),

    REAL_NAME_BANNER_CLOSE("114|003|01|011", "real name banner close"),

    /** 开启二次验证 */
    DC_PWD_VERIFY_PAGE_IN("115|001|55|011", "double check pwd page in"),

    DC_PWD_VERIFY_FORGET_PWD("115|002|01|011", "double check pwd page forget pwd"),

    DC_PWD_VERIFY_OPEN_CLICK("115|003|01|011", "double check pwd page open click"),

    /** 完善信息界面*/
    DC_COMPLETE_INFO_PAGE_IN("116|001|55|011", "double check complete info page in"),

    DC_COMPLETE_INFO_EC_CLICK("116|002|01|011", "double check complete info EC click"),

    DC_COMPLETE_INFO_QUE_CLICK("116|003|01|011", "double check complete info QUE click"),

    DC_COMPLETE_INFO_EMAIL_CLICK("116|004|01|011", "double check complete info email click"),

    /** 开启二次验证*/
    DC_OPEN_BTN_CLICK("113|003|212|011", "double check open btn click"),

    /**
     * The constant above has a three-digit third segment, 212, and CREATE_CHILD_PRIVACY_CHECKBOX
     * later has 177. Segment widths are not fixed, so fixed-width parsing of IDs would misread
     * them.
     */
    DC_CLOSE_BTN_CLICK("117|001|01|011", "double check close btn click"),

    DC_COMMON_DIALOG_SHOW("118|002|02|011", "double check close pwd dialog show"),

    DC_COMMON_DIALOG_GET_CODE_CLICK("118|004|01|011", "double check login code verify dialog get code click"),

    DC_COMMON_DIALOG_COMMIT_CLICK("118|005|01|011", "double check login code verify dialog commit click"),

    /**
     * The 118 dialog entries span 002 to 006, with 003 declared separately under
     * DC_COMMON_DIALOG_PWD_COMMIT_CLICK below.
     */
    DC_COMMON_DIALOG_FORGET_CLICK("118|006|01|011", "double check close pwd dialog forget click"),

    /** 后台启动账号*/
    BACKGROUND_START_ACCOUNT("10097|011", "background start account"),

    /**
     * Fills 118|003 in the 118 dialog series, even though it is declared after the two-part
     * background-start entry.
     */
    DC_COMMON_DIALOG_PWD_COMMIT_CLICK("118|003|01|011", "double check pwd dialog commit click"),

    /** 安全与隐私*/
    SAFE_AND_PWD_PRIVACY_CLICK("112|003|01|011", "safe and pwd privacy click"),

    /**
     * The 112 safe-and-privacy entries use 001, 003, 005, 006 and 009, spread across this block,
     * MORE_SECURITY_SET_CLICK and PRIVACY_CENTER_URL_CLICK.
     */
    SAFE_AND_PWD_SCORE_CLICK("112|005|01|011", "safe and pwd score click"),

    SAFE_AND_PWD_APPEAL_CLICK("112|006|01|011", "safe and pwd appeal click"),

    FAMILY_LIST_LEARN_MORE_CLICK("119|001|01|011", "family list learn more click"),

    /** 开通亲子空间*/
    OPEN_KID_SPACE_BTN_CLICK("120|001|01|011", "open kid space btn click"),

    OPEN_KID_SPACE_LEARN_MORE_CLICK("120|002|01|011", "open kid space learn more click"),

    OPEN_KID_SPACE_PAGE_IN("120|003|36|011", "open kid space page in"),

    /** 切换亲子空间*/
    SWITCH_KID_SPACE_DIALOG_BTN_CLICK("121|001|01|011", "switch kid space dialog btn click"),

    SWITCH_KID_SPACE_DIALOG_SHOW("121|002|02|011", "switch kid space dialog show"),

    /**隐私中心的入口*/
    PRIVACY_CENTER_CLICK("123|001|01|011", "privacy center click"),

    /**隐私中心账号数据点击上报*/
    PRIVACY_CENTER_VIVO_DATA_CLICK("124|003|01|011", "privacy center vivo data click"),

    /**隐私中心云端隐私数据点击上报*/
    PRIVACY_CENTER_CLOUD_DATA_CLICK("124|004|01|011", "privacy center cloud data click"),

    /**
     * The 124 privacy-center entries run 001 to 004, with the header and personal-data items
     * declared after the data items at 003 and 004.
     */
    PRIVACY_CENTER_HEADER_CLICK("124|001|01|011", "privacy center header banner click"),

    PRIVACY_CENTER_PERSONAL_DATA_CLICK("124|002|01|011", "privacy center personal data click"),

    PERSONAL_DATA_PAGE_LOAD_COMPLETE("125|000|36|011", "personal data page load complete"),

    PERSONAL_DATA_AVATAR_CLICK("125|001|01|011", "privacy data avatar click"),

    /**
     * Belongs to the 079 personal-info series at 016, next to the scan entry at 017.
     */
    PERSONAL_USER_PRIVILEGE("079|016|01|011", "personal info privilege click"),

    /**个人信息页扫一扫*/
    PERSONAL_SCAN_PIC_CLICK("079|017|01|011", "personal info scan pic click"),

    /**地址库页面*/
    PERSONAL_ADDRESS_PAGE_SHOW("129|000|55|011", "personal address page show"),

    /**完善信息页面*/
    COMPLETE_INFO_PAGE_SHOW("128|000|55|011", "complete info page show"),

    COMPLETE_INFO_COMMIT_BTN("128|001|01|011", "complete info btn commit"),

    COMPLETE_INFO_GET_LOCATION_BTN("128|002|01|011", "complete info get location btn click"),

    COMPLETE_INFO_SELECT_LOCATION_BTN("128|003|01|011", "complete info select location btn click"),

    COMPLETE_INFO_SKIP_BTN("128|004|01|011", "complete info skip btn click"),

    COMPLETE_INFO_GENDER_BTN("128|005|01|011", "complete info gender btn click"),

    /**
     * Carries the same ID string as SECURITY_CENTER_OAUTH_MANAGER_CLICK. The two are separate
     * constants, but anything that sees only getID() receives one event for both.
     */
    WECHAT_MANAGER_CLICK("034|003|01|011", "wechat manager click"),

    /**退出信息页面展示时间*/
    EXIST_INFO_PAGE_SHOW("133|002|36|011", "load exit info page"),

    EXIST_INFO_EXIT_BTN("133|003|01|011", "exit info page exit button click"),

    /**shift wallet*/
    SHIFT_WALLET_PAGE_SHOW("134|001|36|011", "load shift wallet page"),

    SHIFT_WALLET_LEARN_MORE_BTN("134|002|01|011", "shift wallet page learn more button click"),

    SHIFT_WALLET_DO_SHIFT_BTN("134|003|01|011", "shift wallet page exit & do shift button click"),

    SHIFT_WALLET_EXIT_DIRECTLY_BTN("134|004|01|011", "shift wallet page exit directly button click"),

    SHIFT_WALLET_DOUBLE_CONFIRM_BEGIN_SHIFT_BTN("134|006|01|011", "shift wallet page double confirm pop win confirmed"),

    /**
     * Middle segments in the 134 series are not contiguous: 001 to 004, 006, 011, 013 and 015 are
     * used here.
     */
    SHIFT_WALLET_RESULT_EXPOSED("134|015|02|011", "shift wallet result exposed"),

    SHIFT_WALLET_FAILED_PAGE_LINK_TO_WALLET_BTN("134|011|01|011", "shift wallet failed page link to wallet app clicked"),

    SHIFT_WALLET_FAILED_PAGE_CONTINUE_EXIT_BTN("134|013|01|011", "shift wallet failed continue exit clicked"),

    NOTIFICATION_SHIFT_WALLET_IN("136|001|02|011", "show shift wallet card in notification"),

    /**
     * Third segment 88 also appears on PERSONAL_INFO_BIRTHDAY_CLICK_RESULT; the enum holds it only
     * as part of the string.
     */
    LOGOUT_SUCCESS("006|075|88|011", "logout success"),

    WALLET_NFC_SDK_API_ABNORMAL("10101|011", "wallet nfc sdk api abnormal"),

    WALLET_NFC_SDK_MONITOR_API_CARD_LIST("10098|011", "wallet nfc sdk api monitor - cardList"),

    /**
     * The wallet NFC monitor IDs are 10098, 10100 and 10101, declared out of numeric order.
     */
    WALLET_NFC_SDK_MONITOR_API_HANDLE_CARD("10100|011", "wallet nfc sdk api monitor - handleCards"),

    /** 验证账户弹框上报 147 */
    ACCOUNT_VERIFY_DIALOG_SWITCH_BTN_CLICK("147|004|01|011", "account verify dialog switch btn click"),

    /**
     * The 147 account-verify dialog uses 001, 002, 004 and 005 here.
     * SELECT_VERIFY_METHOD_DIALOG_SHOW later shares 147|004 with the switch click but has third
     * segment 02.
     */
    ACCOUNT_VERIFY_DIALOG_VERIFY_BTN_CLICK("147|002|01|011", "account verify dialog verify btn click"),

    ACCOUNT_VERIFY_DIALOG_VERIFY_CANCEL("147|005|01|011", "account verify dialog verify cancel"),

    ACCOUNT_VERIFY_DIALOG_SHOW("147|001|02|011", "account verify dialog show"),

    ACCOUNT_VERIFY_LIMIT_DIALOG_FIND_PWD_BTN_CLICK("144|005|01|011", "account verify limit dialog find pwd btn click"),

    ACCOUNT_VERIFY_LIMIT_DIALOG_SWITCH_BTN_CLICK("144|004|01|011", "account verify limit dialog switch btn click"),

    /**
     * The limit dialog's 144 series uses 001, 004 and 005, declared in reverse order.
     */
    ACCOUNT_VERIFY_LIMIT_DIALOG_SHOW("144|001|02|011", "account verify limit dialog show"),

    /**登录全部限制或黑名单弹窗*/
    ACCOUNT_VERIFY_ALL_LIMIT_OR_BLK_DIALOG_FIND_PWD_BTN_CLICK("140|002|01|011",
            "account verify all limit or blacklist dialog find password btn click"),

    ACCOUNT_VERIFY_ALL_LIMIT_OR_BLK_DIALOG_SHOW("140|001|02|011", "account verify all limit or blacklist dialog show"),

    ACCOUNT_VERIFY_FROZEN_DIALOG_UNFREEZE_BTN_CLICK("142|002|01|011", "account verify frozen dialog unfreeze btn click"),

    ACCOUNT_VERIFY_FROZEN_DIALOG_SHOW("142|001|02|011", "account verify frozen dialog show"),

    ACCOUNT_VERIFY_ACCOUNT_NOT_EXIST_DIALOG_SHOW("141|001|02|011", "account verify account not exist dialog show"),

    ACCOUNT_VERIFY_ACCOUNT_HIGH_RISK_DIALOG_SHOW("146|002|02|011", "account verify high risk dialog show"),

    /**
     * Each of these verify-result dialogs has its own first segment between 139 and 146.
     */
    ACCOUNT_VERIFY_ACCOUNT_CANCELED_DIALOG_SHOW("139|001|02|011", "account verify account canceled dialog show"),

    /**锁屏静默注册失败*/
    ACCOUNT_VERIFY_LOCKSCREEN_REG_FAILED("10104|011","lock screen silent register failed."),

    ACCOUNT_VERIFY_ATTESTSDK_API_MONITOR("10105|011", "attestsdk api monitor."),

    /**验证方式弹框*/
    DIALOG_NOT_REC_SMS_PHONE_USED("153|003|01|011", "dialog phone used click"),
    DIALOG_NOT_REC_SMS_UPDATE_PHONE("153|002|01|011", "dialog update phone click"),
    DIALOG_NOT_REC_SMS_PAGE_SHOW("153|001|02|011", "dialog not receive sms page show"),
    DIALOG_SELECT_VERIFY_CLICK("152|002|01|011", "dialog select verify way click"),
    DIALOG_SELECT_VERIFY_PAGE_SHOW("152|001|02|011", "dialog select verify page show"),
    DIALOG_EMAIL_GET_CODE_CLICK("151|001|01|011", "dialog email get code click"),
    DIALOG_PWD_FORGET_CLICK("150|001|01|011", "dialog pwd forget click"),
    DIALOG_SMS_NOT_REC_CODE("149|002|01|011", "dialog sms not receive code"),
    /**
     * The verify-method dialogs run backwards from 153 to 149 in declaration order, so sort by ID
     * if a numeric listing is needed.
     */
    DIALOG_SMS_GET_MSG_CODE("149|001|01|011", "dialog sms get msg code"),


    /** 创建小孩隐私勾选框*/
    CREATE_CHILD_PRIVACY_CHECKBOX("102|004|177|011","create child privacy checkbox"),

    /**创建小孩按钮 */
    CREATE_CHILD_BY_PHONE_OR_VIVOID_CLICK("102|003|01|011", "craete child by phone or vivoid click"),

    /**
     * The family-list entries use 119, with 001 for learn more and 002 here.
     */
    FAMILY_LIST_CREATE_CHILD_BY_FAMILY_CLICK("119|002|01|011", "family list create child by family click"),

    /**家庭手机号验证弹框上报*/
    FAMILY_PHONE_VERIFY_DIALOG_SHOW("104|026|02|011","family phone verify dialog show"),

    FAMILY_PHONE_VERIFY_DIALOG_BTN_CILCK("104|027|01|011","family phone verify dialog btn click"),

    MODIFY_CHILD_AGE_ERR_DIALOG_SHOW("104|028|02|011","modify child age err dialog show"),

    /**
     * The 104 series continues at 026 to 029 with these dialogs, and reaches 042 in the remark
     * block.
     */
    MODIFY_CHILD_BIND_PHONE_TIP_DIALOG_SHOW("104|029|02|011","modify child bind phone tip dialog show"),

    /** 验证组织者密码*/
    VERIFY_ORGANIZAE_PWD_PAGE_IN("133|007|02|011", "verify organizer pwd page in"),

    /**
     * The verify-organizer entries reuse the 133 series of the exit-info page, at 007 to 009,
     * alongside that page's 002 and 003.
     */
    VERIFY_ORGANIZAE_PWD_BTN_CLICK("133|008|01|011", "verify organizer pwd btn click"),

    VERIFY_ORGANIZAE_PWD_FIND_PWD_CLICK("133|009|01|011", "verify organizer pwd find pwd click"),

    /**短信设置密码勾选隐私上报*/
    MSG_SET_PWD_CHECK_PRIVACY("132|001|01|011","msg set pwd check privacy"),

    /**我的亲子空间 */
    KID_AVATAR_CLICK("130|001|01|011", "kid avatar click"),

    UPLOAD_KID_AVATAR_CLICK("130|002|01|011", "upload kid avatar click"),

    KID_NICKNAME_CLICK("130|003|01|011", "kid nickname click"),

    KID_NICKNAME_CHANGE_CLICK("130|004|01|011", "kid nickname change click"),

    /**
     * Remove-kid confirm uses 164 and the bind-phone tip uses 163. Each has its show at 001 and
     * its click at 002, though the clicks are declared first.
     */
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

    /**
     * The 104 entries in this block take 030 to 036, declared in an order that does not follow the
     * numbers.
     */
    QUIT_SPACE_DIALOG_CONFIRM_CLICK("104|031|01|011", "quite space dialog click"),

    /**ABTEST结果上报*/
    ABTEST_RESULT("10084|011","abtest result"),

    /**验证方式选择弹框展示 */
    SELECT_VERIFY_METHOD_DIALOG_SHOW("147|004|02|011", "select verify method dialog show"),

    HIGH_RISK_SWITCH_METHOD_CLICK("165|006|01|011", "high risk dialog  switch verify method click"),

    HIGH_RISK_MSG_DIALOG_SHOW("165|005|02|011", "high risk msg dialog  show"),

    FINGER_VERIFY_MORE_TIMES_TOAST_SHOW("168|001|02|011", "finger verify more times toast show"),

    FIND_PWD_GUIDE_DIALOG_CLOSE_CLICK("167|004|01|011", "find pwd bind guid close click"),

    FIND_PWD_GUIDE_DIALOG_VERIFY("167|003|01|011", "find pwd bind guid verify"),

    FIND_PWD_GUIDE_DIALOG_SHOW("167|002|02|011", "find pwd bind guid show"),

    /**
     * The 167 find-password series runs 001 to 004, declared from 004 down to 001.
     */
    FIND_PWD_SUCCESS_PAGE_IN("167|001|02|011", "find pwd success page in"),

    ACCOUNT_CENTER_PROPERTY_PAY_ITEM_SHOW_EXPOSED("006|076|02|011", "account center property pay item show exposed"),

    PRIVACY_CENTER_URL_CLICK("112|009|01|011", "privacy center url click"),

    /**查找手机项曝光上报*/
    CENTER_FIND_PHONE_ITEM_SHOW("006|078|02|011","center findphone item show"),

    CENTER_FIND_PHONE_ITEM_CLICK("006|078|01|011", "center findphone item click"),

    CENTER_CLOUD_ITEM_SHOW("006|007|02|011", "center cloud item show"),

    /**
     * Carries the same ID string as ACCOUNT_CLOUD_CLICK, while CENTER_CLOUD_ITEM_SHOW above
     * differs from both only in its third segment.
     */
    CENTER_CLOUD_ITEM_CLICK("006|007|01|011", "center cloud item click"),

    /**云同步异常上报*/
    SYNC_CLOUD_STATE_FAIL("10112|011", "sync cloud state fail"),

    /**设置密码界面，点击跳转后上报*/
    SETUP_PWD_JUMP_TO_MSG_CLICK("002|019|01|011","setup pwd jump to msg click"),

    /**
     * Two-part ID 10137, well past its neighbours' numbers; two-part IDs are not allocated in
     * declaration order.
     */
    LOGIN_MSG_AUTO_CODE("10137|011","login msg setup auto code"),

    /**读取短信上报*/
    READ_SMS_DIALOG_SHOW("179|001|02|011","read sms dialog show"),

    READ_SMS_DIALOG_CLICK("179|002|01|011", "read sms dialog click"),

    /**
     * The two read-SMS dialogs have separate first segments, 179 and 178, and both clicks use
     * middle segment 002.
     */
    READ_SYSTEM_SMS_DIALOG_CLICK("178|002|01|011", "read system sms dialog click"),

    REAL_NAME_SUCCESS_SHOW("138|004|02|011","real name success show"),

    CLEAR_REAL_NAME_SUCCESS_SHOW("138|007|02|011","clear real name success show"),

    /**
     * Its description is the same text as REAL_NAME_SUCCESS_SHOW's, and the next constant's
     * matches CLEAR_REAL_NAME_SUCCESS_SHOW's, so these four can only be told apart by ID or by
     * constant.
     */
    WALLET_TO_UPGRADE_CLICK("138|006|01|011", "real name success show"),

    WALLET_TO_UPGRADE_SHOW("138|005|02|011","clear real name success show"),

    REAL_NAME_MESSAGE_CLICK("033|004|01|011", "real name message click"),

    /**实名失败上报*/
    REAL_NAME_fail("10115|011","real name fail"),

    /**是否需要更新钱包应用*/
    IS_NEED_UPDATE_WALLET_APP("10116|011","is need update wallet app"),

    /** 人脸识别*/
    FACE_VERIFY_HAS_LIMITED("170|001|02|011","face verify has limited"),

    FACE_VERIFY_RESULT("10132|011", "face verify result"),

    REMOTE_ASSISTANT_GUIDE_PAGE_IN("173|001|02|011", "remote assistant guide page in"),

    REMOTE_ASSISTANT_GUIDE_BTN_CLICK("173|002|01|011", "remote assistant guide btn click"),

    HEALTH_CARE_GUIDE_PAGE_IN("174|001|02|011", "health care guide page in"),

    HEALTH_CARE_GUIDE_BTN_CLICK("174|002|01|011", "heath care guide btn click"),

    /** 邀请成员界面上报*/
    INVITE_MEM_COMMIT_PAGE_IN("101|004|02|011", "invite mem commit page in"),

    INVITE_MEM_SEND_REMARK_BTN_CLICK("101|003|01|011", "invite mem remark btn click"),

    /**
     * Invite commit and remark use 101|004 and 101|003, continuing after INVITE_COMMIT_CLICK and
     * SEND_INVITE_BUTTON_CLICK at 101|001 and 101|002.
     */
    INVITE_MEM_ERROR_PAGE_IN("171|001|02|011", "invite mem error page in"),

    /** 手机号一键自动填写率*/
    INVITE_PHONE_AUTO_INPUT("10139|011", "invite phone auto input"),

    /** 家庭成员详情页备注信息入口点击*/
    MEMBER_DETAIL_REMARK_ITEM_CLICK("104|042|01|011", "member detail remark item click"),

    /** 添加备注弹框上报*/
    MEMBER_DETAIL_NICK_REMARK_AREA_CLICK("104|038|01|011", "member detail nick remark area click"),

    REMARK_DIALOG_SHOW("104|039|02|011", "remark dialog show"),

    REMARK_DIALOG_TAG_CLICK("104|040|01|011", "remark dialog tag click"),

    /**
     * The remark dialog entries fill 104|038 to 104|041 and the remark item click takes 104|042,
     * so the 104 series reaches 042 here.
     */
    REMARK_DIALOG_CONFIRM_CLICK("104|041|01|011", "remark dialog confirm click"),

    /** 家庭邀请消息列表上报*/
    FAMILY_MSG_LIST_PAGE_SHOW("172|001|02|011", "family invite msg list page show"),

    FAMILY_MSG_LIST_CLICK("172|002|01|011", "family invite msg list click"),

    FAMILY_LIST_SERVER_CLICK("099|007|01|011", "family list server click"),

    /**
     * The family-list clicks continue the 099 series at 007 and 009.
     */
    FAMILY_LIST_INVITE_AGAIN_CLICK("099|009|01|011", "family list invite again click"),

    /**相册引导*/
    SHARE_PHOTO_PAGE_IN("183|001|02|011", "share photo guide page in"),

    SHARE_PHOTO_JUMP_TO_PHOTO_CLICK("183|002|01|011", "share photo jump to btn click"),

    CHILD_GUARD_PAGE_IN("184|001|02|011", "child guard page in"),

    CHILD_GUARD_JUMP_TO_CLICK("184|002|01|011", "child guard jump to btn click"),

    /**
     * The dress-up tab click uses 182|002; the page, the save dialog and its click take 001, 003
     * and 004.
     */
    PERSONAL_DRESS_UP_TAB_CLICK("182|002|01|011", "personal dress up tab click"),

    /**个人中心装扮页进入数*/
    PERSONAL_DRESS_UP_PAGE_IN("182|001|02|011", "personal dress up page in"),

    /**保存头像dialog*/
    SAVE_AVATAR_DIALOG_SHOW("182|003|02|011", "save avatar dialog show"),

    SAVE_AVATAR_DIALOG_CLICK("182|004|01|011", "save avatar dialog click"),

    CHANGE_AVTAR_DIALOG_EXPOSE("180|001|02|011", "change avtar dialog expose"),


    PERSONAL_INFO_PHONE_ITEM_CLICK("079|018|01|011", "personal info phone item click"),

    PERSONAL_INFO_EMAIL_ITEM_CLICK("079|019|01|011", "personal info email item click"),

    PERSONAL_INFO_BIRTHDAY_DIALOG_SHOW("181|001|02|011", "personal info birthday dialog show"),

    /**
     * Third segment 88, as on LOGOUT_SUCCESS.
     */
    PERSONAL_INFO_BIRTHDAY_CLICK_RESULT("181|003|88|011", "personal info birthday dialog click result"),

    /** 手机号重绑上报*/
    ACCOUNT_CENTRE_CHANGE_BIND_PHONE_SHOW("006|079|02|011", "account centre change bind phone show"),

    ACCOUNT_CENTRE_CHANGE_BIND_PHONE_CLICK_CHANGE("006|080|01|011", "account centre change bind phone click change"),

    /**
     * The rebind-phone entries take 006|079 to 006|081, the highest 006 numbers in the enum.
     */
    ACCOUNT_CENTRE_CHANGE_BIND_PHONE_CLICK_CLOSE("006|081|01|011", "account centre change bind phone click close"),

    LOGIN_WAY_CHANGE_BIND_PHONE_CLICK("044|005|01|011", "login way change bind phone click"),

    LOGIN_USER_AND_DEVICE_LEVEL("10140|011", "login user and device level"),

    /**登录重复账号页面上报*/
    LOGIN_REPLAY_ACCOUNT_SHOW("175|001|02|011", "login replay account page show"),
    LOGIN_REPLAY_ACCOUNT_BTN_CLICK("175|002|01|011", "login replay account button click"),

    /** 新设备校验*/
    LOGIN_NEW_DEVICE_VERIFY_DIALOG_SHOW("176|001|02|011", "login new device verify dialog show"),
    /**
     * Three dialogs in a row each have their own first segment, 175 to 177, with the show at 001
     * and the click at 002.
     */
    LOGIN_NEW_DEVICE_VERIFY_DIALOG_CLICK("176|002|01|011", "login new device verify dialog click"),

    /** 注册新账号校验*/
    LOGIN_REGISTE_NEW_ACCOUNT_DIALOG_SHOW("177|001|02|011", "login registe new account dialog show"),
    LOGIN_REGISTE_NEW_ACCOUNT_DIALOG_CLICK("177|002|01|011", "login registe new account dialog click"),
    /**一键转短信的结果上报 */
    SEND_SMS_RESULT("10165|011", "one key login send sms result"),

    PAD_PWD_LOGIN_PRIVACY_CHECKED("002|020|01|011", "pad pwd login privacy checked"),

    PAD_MSG_LOGIN_PRIVACY_CHECKED("004|023|01|011", "pad msg login privacy checked"),

    /**
     * New constants go before the semicolon that closes this list. Java requires every enum
     * constant to come ahead of the fields and methods, and the last constant has no trailing
     * comma.
     */
    PAD_SCAN_LOGIN_PRIVACY_CHECKED("109|008|01|011", "pad scan login privacy checked"),
    /**     检查手机卡状态上报*/
    ONE_KEY_LOGIN_SIM_SERVICE_CHECK_RESULT("10196|011", "one key login sim service state check result"),
    /**     iccid上报注册结果*/
    ICCID_REGISTER_RESULT("10197|011", "iccid register result")
    ;

//------------------以上是 ID---------------------
//------------------以下是 一般的常量或 key---------------------
    /* 上报参数 */
    public static final String AUTH_LOGIN_FROM = "login_from";
    /**
     * Each initialized static final String or int from here on is a compile-time constant, so the
     * compiler copies its value into every class that reads it. A changed value takes effect
     * elsewhere only after those classes are recompiled.
     */
    public static final String KEY_ACCOUNT = "account";
    /**界面类型*/
    public static final String PAGE_TYPE = "page_type";
    /**
     * Page-type values are digit strings, not ints, so compare them with equals. "1" through "5"
     * also match many fields below, and only the key they are sent under, PAGE_TYPE, gives them
     * meaning.
     */
    public static final String PAGE_TYPE_1 = "1";
    public static final String PAGE_TYPE_2 = "2";
    public static final String PAGE_TYPE_3 = "3";
    public static final String PAGE_TYPE_4 = "4";
    public static final String PAGE_TYPE_5 = "5";
    /**平板扫码界面类型特殊定制*/
    public static final String PAGE_TYPE_PAD_SACN_6 = "6";

    /** 注册 登录页面来源 */
    public static final String PAGE_FROM_OTHER = "0";
    /**
     * These reuse "0" to "2"; PAGE_FROM_LOGIN equals LOGIN_TYPE_NORMAL and PAGE_TYPE_1, and the
     * type system cannot stop one being passed where another is meant.
     */
    public static final String PAGE_FROM_LOGIN = "1";
    public static final String PAGE_FROM_PWD = "2";

    /** 注册 登录 类型 */
    public static final String LOGIN_TYPE_NORMAL = "1";
    /**
     * LOGIN_TYPE_FINGER is "3" and LOGIN_TYPE_AUTH is "2", declared in that order.
     * REGISTER_TYPE_NORMAL and REGISTER_TYPE_AUTH reuse "1" and "2".
     */
    public static final String LOGIN_TYPE_FINGER = "3";
    public static final String LOGIN_TYPE_AUTH = "2";
    public static final String REGISTER_TYPE_NORMAL = "1";
    public static final String REGISTER_TYPE_AUTH = "2";

    /** 认证 key*/
    public static final String KEY_AUTHENTICATION = "authentication";
    /** 一般出错Report 关键key*/
    public static final String KEY_CODE = "code";
    /** Report 参数 数量key*/
    public static final String KEY_COUNT = "count";
    /**
     * The count keys come in two spellings: count in lowercase, and failedCount and successCount
     * in camel case. Each goes out exactly as written.
     */
    public static final String KEY_COUNT_FAILED = "failedCount";
    public static final String KEY_COUNT_SUCCESS = "successCount";
    /** 方法名 (类+方法名)*/
    public static final String KEY_METHOD = "method";
    /**来源类名 */
    public static final String KEY_FROM_CLASS = "fromClass";
    /** 调用获取接口的包名 */
    public static final String KEY_GET_PKG_NAME = "getPkgName";
    /** 注册包名 */
    public static final String KEY_REG_PKG_NAME = "regPkgName";
    /** 上报参数 */
    public static final String KEY_TYPE = "type";
    /** OAuth */
    public static final String KEY_OAUTH_GROUP = "widget_group";
    /** NET_ERROR */
    public static final String NET_ERROR = "net err";
    /**
     * A string, so it only equals the same text; it will not compare equal to the int 400.
     */
    public static final String CLIENT_ID_ERR = "400";
    /** NULL_VALUES */
    public static final String NULL_VALUES = "null";
    /**logsystem 统一eventId*/
    public static final String LOGSYSTEM_EVENTID = "1078";
    /** 触发账号操作的来源 */
    public static final String LOGIN_FROM = "login_from";
    /**
     * Each LOGIN_USER_FORM value is the number in its name as a string; for example,
     * LOGIN_USER_FORM_18_SETUP_MSG is "18". LOGIN_FROM holds the same key text as AUTH_LOGIN_FROM.
     */
    public static final String LOGIN_USER_FORM_0 = "0";
    public static final String LOGIN_USER_FORM_16_SETUP_GUIDE = "16";
    public static final String LOGIN_USER_FORM_17_SETUP_ONEKEY = "17";
    public static final String LOGIN_USER_FORM_18_SETUP_MSG = "18";
    public static final String LOGIN_USER_FORM_19_SETUP_SCAN = "19";
    /**登录降级*/
    public static final String LOGIN_DEGRADE = "login_degrade";
    public static final String DEGRADE_REASON = "degrade_reason";

    /** 通用key*/
    public static final String KEY_BUTTON_NAME = "button_name";

    /**
     * The keys mix camel case, like interfaceType, with snake case, like safe_verify. Each string
     * is used exactly as written.
     */
    public static final String KEY_INTERFACE_TYPE = "interfaceType";
    public static final String KEY_RESULT = "result";
    public static final String KEY_EXCEPTION = "exception";
    public static final String KEY_EXCEPTION_CLASS = "exceptionClass";
    public static final String KEY_SAFE_VERIFY = "safe_verify";
    public static final String KEY_POP_REASON = "pop_reason";
    public static final String KEY_VALUE_LEVEL = "valueLevel";
    public static final String KEY_WALLET_SDK_VERSION = "walletSdkVersion";

    /** 验证方式  */
    public static final String KEY_VERIFY_WAY = "verify_way";
    /** 用于正常点击弹框中点击确认或者取消的结果的回调*/
    public static final String KEY_VERIFY_RESULT = "result_return";
    /** 可用的验证方式列表  */
    public static final String KEY_VERIFY_WAY_LIST = "ava_way";
    /** 提示文本 */
    public static final String KEY_FREEZE_PROMPT = "freeze_prompt";

    /** 异常类型 */
    public static final String KEY_EXCEPTION_TYPE = "exceptionType";
    /**
     * These are ints rather than digit strings: the code value is 1, the timeout value is 2, and
     * no 0 is defined.
     */
    public static final int VALUE_EXCEPTION_TYPE_CODE = 1;
    public static final int VALUE_EXCEPTION_TYPE_TIME_OUT = 2;

    public static final String KEY_CARD_PLACEMENT = "placement";
    /**
     * Card placement likewise uses the int 1 for local and 2 for cloud.
     */
    public static final int VALUE_CARD_PLACEMENT_LOCAL = 1;
    public static final int VALUE_CARD_PLACEMENT_CLOUD = 2;

    /**
     * Raw event IDs kept as String fields rather than enum constants, so they have no getDesc text
     * and do not appear in values().
     */
    public static final String VERIFY_WAY_PAGE_IN = "011|001|02|011";
    public static final String VERIFY_WAY_CLICK = "011|002|01|011";
    /**
     * Its third segment, 58, also appears on PWD_SET_COMMIT_SUCC below.
     */
    public static final String VERIFY_WAY_NEXT_CLICK = "011|003|58|011";

    /**
     * Holds the same key text, type, as KEY_TYPE, TASK_TYPE, FINGER_VERIFY_TYPE and PARAM_TYPE, so
     * all of these address one parameter.
     */
    public static final String KEY_SHIFT_WALLET_TYPE = "type";
    public static final int VALUE_SHIFT_WALLET_TYPE_ONLY_SHIFT = 1;
    public static final int VALUE_SHIFT_WALLET_TYPE_ONLY_DELETE = 2;
    /**
     * The type values are the ints 1 to 3; KEY_SHIFT_WALLET_TYPE_2 further down is a separate key,
     * type2.
     */
    public static final int VALUE_SHIFT_WALLET_TYPE_BOTH_SHIFT_DELETE = 3;

    public static final String KEY_SHIFT_WALLET_RESULT = "issuc";
    /**
     * The result values are 1 and 2, not 1 and 0, so a zero here matches neither constant.
     */
    public static final int VALUE_SHIFT_WALLET_RESULT_SUCCESS = 1;
    public static final int VALUE_SHIFT_WALLET_RESULT_FAILED = 2;
    public static final String KEY_SHIFT_WALLET_TOTAL_CARD_COUNT = "num";

    /**
     * This field and the next are both num1, and the two num2 fields below also match each other.
     * Each pair therefore names one parameter, and only the report it goes with separates the
     * meanings.
     */
    public static final String KEY_SHIFT_WALLET_SHIFT_CARD_COUNT = "num1";
    public static final String KEY_SHIFT_WALLET_SUCCEED_CARD_COUNT = "num1";

    public static final String KEY_SHIFT_WALLET_FAILED_CARD_COUNT = "num2";
    public static final String KEY_SHIFT_WALLET_DELETE_CARD_COUNT = "num2";

    public static final String KEY_SHIFT_WALLET_FAILED_REASON_CODE = "reason";
    /**
     * The failure reasons are the ints 1 and 2 under the key reason, the same text as PARAM_REASON
     * and OAUTH_FAILED_REASON.
     */
    public static final int VALUE_SHIFT_WALLET_FAILED_REASON_CODE_ACCOUNT_TIMEOUT = 1;
    public static final int VALUE_SHIFT_WALLET_FAILED_REASON_CODE_WALLET_INTERNAL = 2;

    public static final String KEY_SHIFT_WALLET_TYPE_2 = "type2";

    public static final String KEY_USER_FORM_2 = "user_from2";
    public static final String KEY_USER_FORM_3 = "user_from3";

    /** token过期*/
    public final static String TOKEN_OVERDUE = "16100";
    public static final String TYPE_LOGIN_OUT = "login_out";

    /** 手机 */
    public static final String INPUT_PHONE_PAGE = "1";
    /** 验证码 */
    public static final String INPUT_MSG_CODE_PAGE = "2";

    /** 找回密码 */
    public static final String FIND_PWD_PAGE_IN = "009|001|02|011";
    /**
     * The find-password IDs sit outside the enum. FIND_PWD_VERIFY_PAGE_IN shares the 010 first
     * segment with the slide-verify constants but uses middle segment 001.
     */
    public static final String FIND_PWD_NEXT_CLICK = "009|002|01|011";
    /** 找回密码验证页 */
    public static final String FIND_PWD_VERIFY_PAGE_IN = "010|001|02|011";

    /** 短信登录 */
    public static final String ID_MSG_LOGIN_PAGE_IN = "004|001|02|011";
    /**
     * String copies of the enum's 004|001 to 004|005 IDs; getID on the matching enum constant
     * returns the same text.
     */
    public static final String ID_MSG_LOGIN_VERIFY_BTN_CLICK = "004|002|01|011";
    public static final String ID_MSG_LOGIN_BTN_CLICK = "004|003|01|011";
    public static final String ID_MSG_LOGIN_SET_PWD_PAGE_IN = "004|004|02|011";
    public static final String ID_MSG_LOGIN_SET_PWD_RESULT = "004|005|01|011";
    /** 手机号注册 */
    public static final String ID_PHONE_REG_PAGE_IN = "003|001|02|011";
    /**
     * String copies of the enum's 003|001 to 003|004 IDs, listed in numeric order, whereas the
     * enum lists 003 before 002.
     */
    public static final String ID_PHONE_REG_VERIFY_BTN_CLICK = "003|002|01|011";
    public static final String ID_PHONE_REG_SET_PWD_PAGE_IN = "003|003|02|011";
    public static final String ID_PHONE_REG_SET_PWD_RESULT = "003|004|01|011";
    /** 联合登录 */
    public static final String ID_UNION_AUTO_LOGIN = "10010|011";
    /**
     * ID_UNION_AUTO_LOGIN above is the same text as UNION_LOGIN_RESULT's ID; the reason values 1
     * to 4 that follow are digit strings.
     */
    public static final String REASON_UNION_1 = "1";
    public static final String REASON_UNION_2 = "2";
    public static final String REASON_UNION_3 = "3";
    public static final String REASON_UNION_4 = "4";
    /** 设置密码 */
    public static final String PWD_SET_PAGE_IN = "012|001|02|011";
    /**
     * Third segment 58, as on VERIFY_WAY_NEXT_CLICK.
     */
    public static final String PWD_SET_COMMIT_SUCC = "012|002|58|011";
    /**
     * Differs from OVERSEA_OAUTH_MANAGER_BTN_CLICK's ID only in the last segment, 011 against 058.
     */
    public static final String MORE_SERVICE_ITEM_CLICK = "007|001|01|011";

    /*指纹认证失败类型*/
    public static final String ROM_VERIFY_FINGER_FAILED = "1";
    /** 指纹开启失败原因 */
    public static final String OPEN_FAIL_ROOT = "1";
    /**
     * OPEN_FAIL_ROOT and ROM_VERIFY_FINGER_FAILED are both "1", so which one is meant depends only
     * on the key it is sent with.
     */
    public static final String OPEN_FAIL_ROM_NO_FINGER = "2";

    /** 手机方向 */
    public static final String SCREEN_TYPE = "screen_type";
    /**
     * Landscape is "1" and portrait is "2"; no "0" value is defined for SCREEN_TYPE.
     */
    public static final String SCREEN_LANDSCAPE = "1";
    public static final String SCREEN_PORTRAIT = "2";
    /** 验证方式 */
    public static final String RE_PASSWORD = "account_password";
    /**
     * The verify-way values are words rather than digits, for example short_message, and are
     * matched by exact text.
     */
    public static final String RE_EMAIL = "email";
    public static final String RE_FINGER = "fingerprint";
    public static final String RE_LOCK_SCREEN = "lock_screen";
    public static final String RE_MESSAGE = "short_message";
    /** 类型 */
    public static final String TYPE_WALLET = "7";
    /**
     * TYPE_WALLET is "7" though declared first. TYPE_BLUETOOTH and TYPE_WLAN reuse "1" and "2", as
     * do TYPE_CLOUD and TYPE_WARRANTY_CARD further down.
     */
    public static final String TYPE_BLUETOOTH = "1";
    public static final String TYPE_WLAN = "2";
    /** 保存类型 */
    public static final String TYPE_REQUEST_PERSON_INFO = "request_person_info";
    public static final String TYPE_LOGIN_SUCC_SAVE = "login_success_save";
    public static final String TYPE_REMOVE_AFTER_SAVE = "remove_after_save";
    /** 服务 */
    public static final String TYPE_SPACE_SERVICE = "3";
    /** 服务成员 */
    public static final String TYPE_SPACE_MEMBER = "4";
    /** 电子书 */
    public static final String TYPE_EBOOK = "5";
    /** 游戏 */
    public static final String TYPE_GAME = "6";
    /** VCARD 和 注册优惠 */
    public static final String TYPE_VCARD = "51";
    /**
     * The type values under these comments run "1" to "7" and then "51" to "53".
     */
    public static final String TYPE_REGISTER_PRESENT = "52";
    /** 积分商城 */
    public static final String TYPE_POINT_SHOP = "53";
    /** 工作类型 */
    public static final String TYPE_CLOUD = "1";
    public static final String TYPE_WARRANTY_CARD = "2";
    public static final String INFO_DEVICE = "infor_device";
    public static final String IS_CURRENT_DEVICE = "stateval";
    /**
     * SWITCH_STATE and DEVICE_NAME are both widget_bsnm, the same text as PARAM_WIDGET_BSNM, so
     * all three address one parameter.
     */
    public static final String SWITCH_STATE = "widget_bsnm";
    public static final String DEVICE_MODEL = "widget_bsid";
    public static final String DEVICE_NAME = "widget_bsnm";
    public static final String SWITCH_OPEN = "1";
    public static final String SWITCH_CLOSE = "2";
    public static final String KEY_CLOUD_SYNC_STATE = "cloudSyncState";
    /**
     * Cloud sync uses "0" for open and "1" for close. An open sync state is therefore "0", while
     * SWITCH_OPEN is "1", so the two schemes cannot be mixed.
     */
    public static final String VALUE_CLOUD_SYNC_STATE_OPEN = "0";
    public static final String VALUE_CLOUD_SYNC_STATE_CLOSE = "1";

    /**
     * SIGN_DOWN is "2" and UN_SIGN is "1"; their key text, sign_state, is in SIGN_STATE below.
     */
    public static final String SIGN_DOWN = "2";
    public static final String UN_SIGN = "1";
    /**
     * type again, the same key text as KEY_TYPE.
     */
    public static final String TASK_TYPE = "type";
    public static final String SIGN_STATE = "sign_state";
    public static final String TASK_NAME = "task_name";
    public static final String POSITION = "position";
    public static final String TARGET = "target";
    /**
     * The EVENTLABEL_* values are six-digit strings with no pipe separators, a different format
     * from every enum ID.
     */
    public static final String EVENTLABEL_ACCOUNT_LOG_PAGE_IN = "107827";
    public static final String CURRENT_SHOW_DEVICE_TYPE = "quantum_login";
    /**
     * The FROM_* ints are 1, 2, 104 and 3, interleaved with String keys; FROM_COMPLETE_INFO, at 3,
     * is declared last.
     */
    public static final int FROM_SAFECHECK = 1;
    public static final String LOGIN_TYPE = "login_type";
    public static final int FROM_WEB = 2;
    public static final int FROM_SAFEDETAIL = 104;
    public static final String EVENTLABEL_ONE_KEY_PAGE_IN = "107820";
    public static final String EVENTLABEL_SMS_LOGIN_PAGE_IN = "107870";
    public static final String IS_TRUSTED_DEVICE = "trust_device";
    public static final String IS_DOUBLE_SIM = "double_sim";
    public static final String SERVICE_ID = "service_id";
    public static final String RIGHTS_ID = "rights_id";
    public static final String RIGHTS_NAME = "rights_name";
    public static final String RIGHTS_APP_TYPE = "app_type";
    public static final String SERVICE_NAME = "service_name";
    public static final String SERVICE_TYPE = "service_type";
    public static final String CHANGE_TYPE = "change_type";
    public static final String CLOSE_TYPE = "close_type";
    public static final String CLOSE_TYPE_1 = "1";
    public static final String CLOSE_TYPE_2 = "2";
    public static final String CLOSE_TYPE_3 = "3";
    /**
     * Holds the same text as KEY_BUTTON_NAME and PARAM_BUTTON_NAME.
     */
    public static final String BUTTON_NAME = "button_name";
    public static final String BANNER_NAME = "activity_name";
    public static final String IS_SMS_COPY = "isSMSCopy";
    public static final String IS_BACKGROUND_LOGIN = "background_login";
    public static final int FROM_COMPLETE_INFO = 3;
    public static final String CHECK_STATUS = "check_status";
    /**
     * Written with Unicode escapes. The compiler turns each escape into its character before
     * parsing, so the value at run time is the decoded text, not the backslash sequence.
     */
    public static final String ACCOUNT_CENTER = "\u8d26\u53f7\u4e2d\u5fc3";
    public static final String ACCOUNT_CENTER_PRIVILEGE = "\u7279\u6743";
    public static final String USER_CENTER = "\u6211\u7684VIVO";
    /**
     * widget_state, the same key text as PARAM_WIDGET_STATE and KEY_OAUTH_STATE.
     */
    public static final String SIM_CHOSED = "widget_state";
    public static final String REGISTER_TYPE = "register_type";
    public static final String SOURCE_TYPE = "source_type";
    public static final String STYLE_PHONE = "1";
    public static final String STYLE_EMAIL = "2";
    public static final String STYLE_QUESTIONS = "3";
    public static final String DEVICE_TYPE = "deviceType";
    /**
     * The device type is "1" for pad and "0" for phone.
     */
    public static final String DEVICE_PAD = "1";
    public static final String DEVICE_PHONE = "0";
    public static final String TEMP_FINGER_OPEN_ID = "temp_finger_openid";
    public static final String DEVICE_NUM = "device_num";
    public static final String PARAM_SERVICES = "services";
    public static final String KEY_COST = "cost";
    public static final String TEST_ID = "test_id";
    public static final String TEST_PLAN_ID = "test_plan_id";
    public static final String JNI_LOAD_RESULT = "jni_load_result";
    /** 指纹验证类型  */
    public static final String FINGER_VERIFY_TYPE = "type";

    /** 登录失败上报原因 */
    public static final String REPORT_OUT_TIME = "4";
    /**
     * The login-failure reasons run from "4" to "15" as digit strings. The last two are words, so
     * a reason value cannot be assumed to parse as a number.
     */
    public static final String REPORT_LEFT_BTN_LOGIN = "5";
    public static final String REPORT_SKIP_BTN_LOGIN = "6";
    public static final String REPORT_BACK_BTN_LOGIN = "7";
    public static final String REPORT_SMS_FAILED = "8";
    public static final String REPORT_SMS_NUM_FAILED = "9";
    public static final String REPORT_SIMPLE_PWD = "10";
    public static final String REPORT_NEXT_TIME_LOGIN_FAILED = "11";
    public static final String REPORT_OAUTH_LOGIN_BACKGROUND = "12";
    public static final String REPORT_SIMPLE_PWD_BACKGROUND = "13";
    public static final String REPORT_HIGH_RISK = "14";
    public static final String REPORT_HIGH_RISK_BACKGROUND = "15";
    public static final String REPORT_AUTO_CANCEL_BACKGROUND = "cancel_background";
    public static final String REPORT_AUTO_CANCEL_ICCID = "cancel_background_iccid";

    /** 禁止访问账号信息 */
    public static final String FORBID_TYPE = "forbid_type";
    /**
     * FORBID_AIDL_SERVICE is a value for FORBID_TYPE; the four operator values below are lowercase
     * words for FORBID_OPERATOR.
     */
    public static final String FORBID_AIDL_SERVICE = "aidl_service";
    public static final String FORBID_OPERATOR = "forbid_operator";
    public static final String FORBID_OPERATOR_QUERY = "query";
    public static final String FORBID_OPERATOR_INSERT = "insert";
    public static final String FORBID_OPERATOR_UPDATE = "update";
    public static final String FORBID_OPERATOR_DELETE = "delete";

    /**openid*/
    public static final String PARAM_OPEN_ID = "openid";
    public static final String PARAM_APP_ID = "app_id";

    public static final String PARAM_BUTTON_NAME = "button_name";
    public static final String PARAM_REGISTER_TYPE = "regtype";
    public static final String PARAM_ERROR_CODE = "errorCode";
    public static final String PARAM_IMS_REAL = "IMS_phonenum";
    public static final String PARAM_RESULT_CODE = "resultCode";
    public static final String PARAM_WINDOW_TYPE = "window_type";
    public static final String PARAM_LABEL_NAME = "label_name";
    public static final String PARAM_ROLE = "role";
    public static final String PARAM_CHILD_SPACE = "child_space";
    public static final String PARAM_MOBILE_DATA_ENABLE = "mobile_data_enable";
    public static final String PARAM_SIM_COUNT = "simCount";
    public static final String PARAM_NET_TYPE = "data_net_type";
    public static final String PARAM_MOBILE_DATA_FIT = "mobile_data_fit";
    public static final String PARAM_SEND_METHOD = "sendMethod";
    public static final String PARAM_SIM_ID = "simId";
    public static final String PARAM_AUTO_GET_PHONE = "getnum";
    public static final String PARAM_ROM_VERSION = "romVersion";
    public static final String PARAM_SERVERTIMESTAMP = "serverTimestamp";
    public static final String PARAM_UUID = "uuid";
    public static final String PARAM_FROM = "from";
    /**
     * PARAM_IS_HOSTUSER and PARAM_IS_HOST_USER are the same string, isHostUser.
     */
    public static final String PARAM_IS_HOSTUSER = "isHostUser";
    public static final String PARAM_IS_HOST_USER = "isHostUser";
    public static final String PARAM_APP_SIGNATURE = "appSignature";
    public static final String PARAM_SOURCE_APP_VERSION_CODE = "srcAppVerCode";
    public static final String PARAM_SOURCE_APP_VERSION_NAME = "srcAppVerName";
    public static final String PARAM_SOURCE_APP_NAME = "srcAppName";
    public static final String PARAM_FROMTYPE = "fromType";
    /**
     * The key text for this field is package, not the field's name.
     */
    public static final String PARAM_FROM_PKG_NAME = "package";
    public static final String PARAM_FROM_CONTEXT = "fromcontext";
    public static final String PARAM_FROM_DETAIL = "fromdetail";
    public static final String PARAM_NO_DEFAULT = "noDefault";
    public static final String PARAM_IS_IN_SETUP_WIZARD = "isInSetupwizard";
    public static final String PARAM_MULTI_INVITED = "multi_invited";
    public static final String PARAM_REASON = "reason";
    /**
     * PARAM_PAGE_TYPE and PARAM_FAMILY_PAGE_TYPE both equal PAGE_TYPE's page_type.
     */
    public static final String PARAM_PAGE_TYPE = "page_type";
    public static final String PARAM_FAMILY_PAGE_TYPE = "page_type";
    public static final String PARAM_TYPE = "type";
    public static final String PARAM_STATE = "state";
    public static final String PARAM_SERVICE_NAME = "servername";
    public static final String PARAM_STYLE_NAME = "stylename";
    public static final String PARAM_PAGE_ID = "pageid";
    public static final String PARAM_IS_REMARK = "is_remark";
    public static final String PARAM_PAGE_FROM = "page_from";
    public static final String PARAM_WAY = "way";
    /**
     * issuc, the same key text as KEY_SHIFT_WALLET_RESULT.
     */
    public static final String PARAM_ISSUC= "issuc";
    /**
     * role, the same text as PARAM_ROLE.
     */
    public static final String PARAM_ACCOUNT_ROLE = "role";
    /**
     * deviceType, as in DEVICE_TYPE.
     */
    public static final String PARAMS_DEVICE_TYPE = "deviceType";
    public static final String PARAMS_BRAND = "brand";
    public static final String PARAM_OPERATOR_TYPE = "operator_type";
    public static final String PARAM_PERSONAL_DATA = "dataname";
    public static final String PARAM_INVITEE_OPENID = "invitee_openid";
    public static final String PARAM_MESSAGE_ID = "messageId";
    /**
     * The widget_* keys here repeat values defined above: widget_bsnm as in SWITCH_STATE,
     * widget_group as in KEY_OAUTH_GROUP, widget_bs as in KEY_OAUTH_APPID, and widget_state as in
     * SIM_CHOSED.
     */
    public static final String PARAM_WIDGET_BSNM = "widget_bsnm";
    public static final String PARAM_WIDGET_GROUP = "widget_group";
    public static final String PARAM_WIDGET_BS = "widget_bs";
    public static final String PARAM_WIDGET_STATE = "widget_state";

    /**oauth 第三方绑定常量*/
    public final static String OAUTH_APPID = "appid";
    /**
     * reason, shared with PARAM_REASON. OAUTH_APPID is appid with no underscore, unlike
     * PARAM_APP_ID's app_id.
     */
    public final static String OAUTH_FAILED_REASON = "reason";

    /**oauth上报key*/
    public static final String KEY_OAUTH_APPID = "widget_bs";
    public static final String KEY_OAUTH_TYPE = "page_bs";
    public static final String KEY_OAUTH_STATE = "widget_state";

    /**支持*/
    public final static int SUPPORT_0 = 0;
    /**
     * Each SUPPORT_n holds n. The run covers 0 to 29, then 31 and 100, with no SUPPORT_30.
     */
    public final static int SUPPORT_1 = 1;
    public final static int SUPPORT_2 = 2;
    public final static int SUPPORT_3 = 3;
    public final static int SUPPORT_4 = 4;
    public final static int SUPPORT_5 = 5;
    public final static int SUPPORT_6 = 6;
    public final static int SUPPORT_7 = 7;
    public final static int SUPPORT_8 = 8;
    public final static int SUPPORT_9 = 9;
    public final static int SUPPORT_10 = 10;
    public final static int SUPPORT_11 = 11;
    public final static int SUPPORT_12 = 12;
    public final static int SUPPORT_13 = 13;
    public final static int SUPPORT_14 = 14;
    public final static int SUPPORT_15 = 15;
    public final static int SUPPORT_16 = 16;
    public final static int SUPPORT_17 = 17;
    public final static int SUPPORT_18 = 18;
    public final static int SUPPORT_19 = 19;
    public final static int SUPPORT_20 = 20;
    public final static int SUPPORT_21 = 21;
    public final static int SUPPORT_22 = 22;
    public final static int SUPPORT_23 = 23;
    public final static int SUPPORT_24 = 24;
    public final static int SUPPORT_25 = 25;
    public final static int SUPPORT_26 = 26;
    public final static int SUPPORT_27 = 27;
    public final static int SUPPORT_28 = 28;
    public final static int SUPPORT_29 = 29;
    public final static int SUPPORT_31 = 31;
    public final static int SUPPORT_100 = 100;

    /**
     * The logout-source values are the ints 1 and 2.
     */
    public final static int VALUE_LOGOUT_FROM_ACCOUNT= 1;
    public final static int VALUE_LOGOUT_FROM_FAMILY= 2;

    /** 账号被锁提示原因 */
    public final static int VALUE_REASON_BLACKLIST = 1;
    /**
     * The lock reasons are the ints 1 to 3.
     */
    public final static int VALUE_REASON_ALL_LIMIT_TRY_LATER = 2;
    public final static int VALUE_REASON_ALL_LIMIT_TRY_TMR = 3;

    /**
     * Per-constant state that is not final. Each enum constant has exactly one instance, so
     * whatever these fields hold is seen by every caller using that constant.
     */
    private String mDesc;
    private String mId;

    /**
     * Enum constructors are implicitly private and run once per constant during class
     * initialization. The parameter order is ID then description, the reverse of the field
     * declarations above.
     */
    ReportConstants(String mId, String mDesc) {
        this.mId = mId;
        this.mDesc = mDesc;
    }

    /**
     * Returns the current description, which is the constructor's literal unless setDesc has run.
     */
    public String getDesc() {
        return this.mDesc;
    }

    /**
     * Returns the current ID; as with getDesc, a call to setID replaces it.
     */
    public String getID() {
        return this.mId;
    }

    /**
     * Replaces the description on the shared constant instance, so every later getDesc call in the
     * same class loader sees the new text; strings already read keep the old value.
     */
    public void setDesc(String desc) {
        this.mDesc = desc;
    }

    /**
     * Replaces the ID in the same way. String fields that copy IDs, such as ID_MSG_LOGIN_PAGE_IN,
     * are compile-time constants and do not follow the change.
     */
    public void setID(String id) {
        this.mId = id;
    }

}
