/*
 * Gathers the constant vocabulary of a forum client in one place: integer "what" codes that tag
 * messages for the UI thread, string keys and module names for request parameters and response
 * fields, action and extra strings, activity request codes, server addresses and a few count and
 * length limits. putToMap is the one method, and it adds a single key/value pair to a HashMap of
 * parameters. Many constants share the same text, so a value compared with equals often matches
 * more than one name. Apart from the last few non-final static fields, nothing here changes at run
 * time.
 */
package com.evmerel.account.base.data;

/**
 * Final, and every member is static, so callers reach the constants and putToMap through the class
 * name; no constructor is declared, so Java supplies a public default one, though no member needs
 * an instance.
 */
public final class DataUtils {
	public static final String TAG = "CommonData";
	/**
	 * Final and fixed at true, so it can't be switched at run time; turning it off means editing
	 * this line.
	 */
	public static final boolean debug = true;
	// ui thread what message
	public static final int LOGIN_UI_WHAT = 1;
	/**
	 * The what codes below aren't in numeric order; together they cover each value from 1 to 69
	 * except 66, with no value used twice. A new code should take an unused value, because two
	 * constants with one value can't both be case labels in a single switch.
	 */
	public static final int LOGOUT_UI_WHAT = 33;
	/**
	 * Belongs to the same numbered series as the UI what codes despite lacking the UI_WHAT suffix:
	 * 34 follows LOGOUT_UI_WHAT's 33.
	 */
	public static final int LOGIN_BACKGROUND = 34;
	public static final int HOTTHREAD_UI_WHAT = 2;
	public static final int HOTCATEGORY_UI_WHAT = 3;
	public static final int ALLCATEGORY_UI_WHAT = 4;
	public static final int TOPIC_THREAD_UI_WHAT = 5;
	public static final int TOP_THREAD_UI_WHAT = 6;
	public static final int MY_THREAD_UI_WHAT = 7;
	public static final int MY_COLLECT_UI_WHAT = 8;
	public static final int MY_COLLECT_CATEGORY_UI_WHAT = 9;
	public static final int PERSONAL_MSG_UI_WHAT = 10;
	public static final int PUBLIC_MSG_UI_WHAT = 11;
	/**
	 * POST_LIST_VIEW (12) and POST_LIST_NEXT_PAGE (13) are distinct, so a first load and a
	 * next-page load can be told apart by the message code alone.
	 */
	public static final int POST_LIST_VIEW = 12;
	public static final int POST_LIST_NEXT_PAGE = 13;
	public static final int NEW_THREAD_UI_WHAT = 14;
	public static final int POST_REPLY_UI_WHAT = 15;
	/**
	 * These account, navigation and list codes take values in the 64 to 69 range while sitting
	 * among much lower ones, so the numeric order can't be read from their position in the file.
	 */
	public static final int FORUM_ACCOUNT_REGISTER = 65;
	public static final int FORUM_ACCOUNT_PRE_REGISTER = 67;
	public static final int GET_FORUMNAV = 64;
	public static final int PRIVATE_MSG_LIST_LOADING_MORE = 68;
	public static final int TOPIC_THREAD_PULL_TO_REFRESH = 69;
	public static final int REGISTER_UI_WHAT = 16;
	public static final int PERSONAL_INFO_UI_WHAT = 17;
	public static final int PERSONAL_IMAGE_UI_WHAT = 21;
	public static final int GET_SUBCATEGORY_DATA = 22;
	public static final int GET_THREAD_DATA = 23;// get threadlist data
	public static final int POST_LIST_VIEW_THREAD = 24;
	public static final int PERSONAL_MSG_LIST_UI_WHAT = 25;
	public static final int GET_FRIEND_LIST = 26;
	public static final int SEND_NEW_MSG = 27;
	public static final int SEND_MSG_UI_WHAT = 28;
	/**
	 * The generic refresh and footer codes are 29 and 30; the collect lists have their own 31 and
	 * 32, and the topic list has TOPIC_THREAD_PULL_TO_REFRESH (69), so each list's result carries
	 * its own code.
	 */
	public static final int PULL_TO_REFRESH = 29;
	public static final int FOOTER_VIEW_LOADING = 30;
	public static final int COLLECT_THREAD_PULL_TO_REFRESH = 31;
	public static final int COLLECT_CATEGORY_PULL_TO_REFRESH = 32;
	/**
	 * Three separate codes (45, 61, 60) fetch upload parameters, which lets one handler
	 * distinguish the direct request, the one made before posting and the one triggered by a
	 * broadcast, as the names label them.
	 */
	public static final int GET_UPLOAD_PARAMS = 45;
	public static final int GET_UPLOAD_PARAMS_BEFORE_POST = 61;
	public static final int GET_UPLOAD_PARAMS_BY_BROADCAST = 60;
	public static final int EVERYDAY_GIFT_APPLY_UI_WHAT = 50;
	public static final int EVERYDAY_GIFT_DRAW_UI_WHAT = 51;
	public static final int PRODUCT_DETAILS_UI_WHAT = 49;// produts details
	// data
	public static final int PRODUCT_UI_WHAT = 48;// produts details data
	public static final int PRODUCT_REGISTER_UI_WHAT = 46;// 注册产品的userid

	// 问题反馈
	public static final int FAQ_UI_WHAT = 47;
	public static final int REGISTER_FORMHASH_UI_WHAT = 20;
	public static final int CATEG_COLLECT_UI_WHAT = 18;// 收藏所有分类
	public static final int THREAD_COLLECT_UI_WHAT = 19;// 收藏一个子分类下所有帖子
	public static final int CANCEL_COLLECT_UI_WHAT = 38;// 取消收藏
	public static final int WEB_PROGRESSBAR = 44;// 更新webview
	public static final int TO_RAED_NOTICE_UI_WHAT = 43;// 标识已读
	public static final int READED_NOTICE_UI_WHAT = 40;// 已读信息
	public static final int MY_REPLY_UI_WHAT = 35;// 我的回复（queryreply）

	public static final int HOME_GET_DATA = 37;// 首页数据

	/**
	 * Equal to HOTTHREAD_UI_WHAT (2) but from a different set of codes; a single switch can't hold
	 * both as case labels, since Java rejects duplicate case values.
	 */
	public static final int FRIEND_RESULT_OK = 2;

	public static final int DOWNLOAD_IMAGE = 36;// 保存图片信息
	public static final int LOCATION = 39;// 定位信息
	public static final int IMAGE_ROTATE = 41;// 旋转图片
	public static final int IMAGE_SAVE = 42;// 保存图片

	// 产品Id
	public static final String PRODUCT_ID = "prodid";
	public static final String PROD_GET_DATA = "prodGetData";
	public static final String PROD_NAME = "prodname";
	public static final String PROD_FUN_SP = "fun";
	public static final String PROD_PIC_SP = "pic";
	/**
	 * PROD_PIC_SP, PROD_PIC_FILTER and PROD_PIC_KEY all hold "pic", so String.equals can't tell
	 * which constant produced a given value, and each of them names the same map entry.
	 */
	public static final String PROD_PIC_FILTER = "pic";
	public static final String PROD_PAR_SP = "par";
	public static final String PROD_BUY_LINK = "prodBuyLink";
	public static final String PROD_PIC_KEY = "pic";
	public static final String PROD_PARAM_KEY = "param";
	public static final String PROD_FUNC_KEY = "func";

	// 请求是否成功标志
	public static final String SUCCESSED = "succe";
	// Login
	public static final String LOGIN_SUBMIT = "loginsubmit";
	public static final String LOGIN_DATE = "logindate";
	public static final String LOGIN_QUESTION_ID = "questionid";

	public static final String LOGIN_PWD = "password";
	public static final String QUESTION_NOT_RIGHT = "login_question_empty";
	public static final String LOGIN_ACCOUNT = "username";
	/**
	 * Dotted action strings share one package-style prefix and differ only in their suffix, so two
	 * parties agree on an action only when the whole string matches.
	 */
	public static final String LOGIN_FOR_SEND_SMS = "com.vivo.space.login.for.sendsms";
	public static final String LOGIN_FOR_REPLY = "com.vivo.space.login.for.reply";
	/**
	 * Short flag strings, unlike the dotted actions above; each one differs from the others.
	 */
	public static final String LOGIN_OK = "login_ok";
	public static final String POST_OK = "post_ok";
	public static final String REPLY_OK = "reply_ok";

	// PERSONAL_INFO
	public static final String PERSONAL_INFO_UID = "uid";
	public static final String PERSONAL_INFO_NAME = "name";
	public static final String PERSONAL_INFO_PROFILE = "profile";
	public static final String PERSON_CENTER_CREATED = "person_center_created";

	// GET PERSONAL INFORMATION about forum user
	public static final String PI_GROUP = "group";
	public static final String PI_USER = "user_name_id";
	public static final String PI_JIFEN = "credits";
	public static final String PI_VCOIN = "vcoin";
	public static final String PI_JINDOU = "jindou";
	public static final String PI_REG_T = "reg_time";
	public static final String PI_REG_E = "reg_email";
	public static final String PI_LAST_V = "last_visit";
	public static final String PI_LAST_P = "last_post";
	public static final String PI_BUDING = "buding";

	// GET CATEGORY / FORUM

	// mod
	public static final String THREAD_TOPIC = "com.vivo.space.thread.topic.top";
	public static final String THREAD_TOP = "com.vivo.space.thread.top.top";
	/**
	 * Short refresh values. NEWEST_THREAD_REFRESH_ACTION repeats the "newthread" held by
	 * NEWEST_THREAD, and HOTEST_THREAD_REFRESH_ACTION repeats the "hotthread" of
	 * HOT_THREAD_MODLE_VALUE.
	 */
	public static final String ALL_CATEGORY_REFRESH_ACTION = "allcate";
	public static final String HOT_CATEGORY_REFRESH_ACTION = "hotcate";
	public static final String HOTEST_THREAD_REFRESH_ACTION = "hotthread";
	public static final String NEWEST_THREAD_REFRESH_ACTION = "newthread";
	public static final String WONDERFUL_THREAD_REFRESH_ACTION = "wonderfulthread";
	public static final String NEWEST_THREAD = "newthread";
	public static final String MYCOLLECT_THREAD_TOP = "com.vivo.space.mycollect.thread.top";
	public static final String MYCOLLECT_CATEGORY_TOP = "com.vivo.space.mycollect.category.top";
	public static final String PRODUCT_PARAMS_TOP = "com.vivo.space.product.params.top";
	public static final String PRODUCT_CAN_BUY_ACTION = "com.vivo.space.product.canbuy";
	/**
	 * These view-type ints overlap: HOT_CATEGORY_VIEW and HOT_THREAD are both 1, and TOPIC_THREAD
	 * and COLLECT_CATEGORY_VIEW are both 2, so a lone value doesn't say which of a pair is meant.
	 */
	public static final int HOT_CATEGORY_VIEW = 1;
	public static final int TOPIC_THREAD = 2;
	public static final int TOP_THREAD = 3;
	public static final int HOT_THREAD = 1;
	public static final int COLLECT_CATEGORY_VIEW = 2;

	public static final String FORUMNAV = "forumnav";
	/**
	 * FID and TID share their text with REPLY_FID, REPLY_TID and NOTICE_TID; within one map, any
	 * of these keys writes the same entry, and the last value put wins.
	 */
	public static final String FID = "fid";
	public static final String TID = "tid";
	public static final String FORMHASH = "formhash";// 回复和发表新主题时需要
	/**
	 * The *_MODLE_VALUE strings are values for the MODLE ("module") parameter, the same parameter
	 * that REGISTER_ADDRESS sets to register in its query.
	 */
	public static final String THREAD_MODLE_VALUE = "forumdisplay";
	public static final String CATEGORY_MODLE_VALUE = "forumindex";
	public static final String HOT_CATEGORY_MODLE_VALUE = "hotforum";
	public static final String HOT_THREAD_MODLE_VALUE = "hotthread";
	public static final String TOP_THREAD_MODLE_VALUE = "toplist";
	public static final String VIEWTHREAD = "viewthread";
	public static final String POST_FOLDER_NAME = "thread";
	public static final String PAGE = "page";
	/**
	 * Same text as MEMBER_UID further down.
	 */
	public static final String USER_ID = "member_uid";
	public static final String USER_NAME = "member_username";

	// Field

	public static final String WEB_ADDRESS = "http://bbs.forum.example/mobileapi.php";

	public static final String LOGIN = "login";
	public static final String HOME = "home";
	public static final String REGISTER = "register";
	public static final String LOGOUT = "logout";
	public static final String PPP = "ppp";
	public static final String EXTRA = "extra";
	public static final String AUTH = "auth";
	public static final String SALTKEY = "saltkey";
	public static final String MODLE = "module";
	public static final String USE_SIG = "usesig";
	public static final String ID = "id";
	public static final String UID = "uid";
	public static final String COOKIE = "cookiepre";

	public static final String FAST_LOGIN_FIELD = "fastloginfield";
	// 登录验证结果
	public static final String LOGIN_WRONG_MORE = "login_strike";

	/** 回复字段常量 */
	public static final String REPLY_FID = "fid";// 回复的帖子的fid
	public static final String REPLY_TID = "tid";// 回复的帖子的tid
	public static final String REPLY_MOD = "sendreply";// 模块名为sendreply
	public static final String REPLY_MSG = "message";// 回复的 内容
	public static final String REPLY_PID = "repquote";// 回复帖子时为引用的帖子的pid
	public static final String REPLY_FORMHASH = "formhash";// 同上
	public static final String REPLY_SUBMIT = "replysubmit";
	/**
	 * Same text as REPLY_MOD, and REPLY_SUBMIT likewise matches REPLY_TOPIC_SUBMIT, so each pair
	 * is interchangeable as map keys.
	 */
	public static final String SEND_REPLY = "sendreply";
	public static final String REPLY_POST_ACTION = "com.vivo.space.after.reply";

	/** 发送主题帖的后缀Action */
	public final static String NEW_THREAD_ACTION = "com.vivo.space.new";
	/**
	 * Starts with the whole of NEW_THREAD_ACTION, as does LOGIN_FOR_NEW_THREAD, so a
	 * startsWith(NEW_THREAD_ACTION) test would accept all three; only an exact equals keeps them
	 * apart.
	 */
	public final static String NEW_THREAD_ACTION_FOR_CONSULTATION = "com.vivo.space.new.thread.for.consultation";
	public final static String FROM_ONLINE_CONSULTATION = "is_from_online_consultation";
	public static final String LOGIN_FOR_NEW_THREAD = "com.vivo.space.new.thread";
	public static final String LOGIN_FOR_MORE_ACTIVITY = "com.vivo.space.login_for_more";

	/**
	 * Differs from LOGIN_FOR_MORE_ACTIVITY above in both name and value, so the two aren't
	 * interchangeable despite the near-identical names.
	 */
	public static final String LOGIN_FOR_MOREACTIVITY = "com.vivo.space.personal.center";
	public static final String NOTIFICATION_FOR_PERSON_CENTER = "com.vivo.space.notification.person.center";
	public static final String NOTIFICATION_RELOGIN = "notification_relogin";
	public static final String NOTIFICATION_RELOGIN_VAL = "notification_relogin_for_person_center";

	public static final String RELOGIN_FOR_PERSON_CENTER = "relogin_for_person_center";
	/** 登录后发表主题帖的广播标识 */
	public final static String LOGIN_FOR_NEW_THREAD_ACTION = "com.vivo.space.login.for.new.thread";
	/** 用于区分是主题帖还是回复帖 */
	public static final String REPLY_WHICH = "reply_topic_or_thread";

	/** 主题帖内容编辑后保存的数据 */
	public static final String NEWTHREAD_SAVED_CONTENT = "newthread.save.content.sharepreference";
	/** 回复帖内容编辑后保存的数据 */
	public static final String REPLY_SAVED_CONTENT = "reply.save.content.sharepreference";

	/**
	 * 用户注册字段常量
	 */
	public final static String REG_UNAME = "reguname";// 用户注册名
	public final static String REG_PSW = "regpasswd";// 密码
	public final static String REG_RE_PSW = "repasswd";// 确认密码
	public final static String REG_EMAIL = "regemail";// 邮箱
	public final static String REG_SUBMIT = "regsubmit";// 提交信息
	public static final String REGISTER_OK_ACTION = "com.vivo.space.register";

	// 注册地址
	public static final String REGISTER_ADDRESS = "http://bbs.forum.example/mobileapi.php?module=register";
	/**
	 * Identical to REGISTER_ADDRESS, so either name yields the same address.
	 */
	public static final String REGISTER_URL = "http://bbs.forum.example/mobileapi.php?module=register";

	public static final String REPLY_TOPIC = "replytopic";
	public static final String REPLY_TOPIC_SUBMIT = "replysubmit";
	public static final String REPLY_THREAD = "replythread";
	public static final String REPLY_THREAD_POST = "reppost";
	public static final String REPLY_THREAD_REPPID = "reppid";
	public static final String REPLY_THREAD_AUTHORNAME = "authorname";
	public static final String REPLY_THREAD_NOTICE_TRIM_STR = "noticetrimstr";
	public static final String REPLY_THREAD_NOTICE_AUTHOR = "noticeauthor";
	public static final String REPLY_THREAD_NOTICE_AUTHOR_MSG = "noticeauthormsg";

	// 问题反馈
	public static final String FAQ = "servicefaq";
	public static final String FAQ_QUESTION = "question";
	public static final String FAQ_ANSWER = "answer";
	/**
	 * Held as the String "1", not an int, so compare it with equals, since == between Strings
	 * compares references; it isn't interchangeable with the int what codes.
	 */
	public static final String CONNECT_ERROR = "1";

	// my thread
	public static final String MY_THREAD = "mythread";

	public static final String MY_COLLECT_THREAD = "myfavthread";
	public static final String MY_COLLECT_CATEGORY = "myfavforum";
	public static final String PERSONAL_MSG = "mypm";// 私信列表
	public static final String PUBLIC_MSG = "publicpm";

	// 收藏帖子的标签
	public static final String THREAD_COLLECT = "favthread";
	public static final String THREAD_COLLECT_OK = "thread_collect_ok";
	public static final String THREAD_COLL_SUBM = "favoritesubmit";
	public static final String THREAD_COLL_DES = "description";

	// 收藏版块标签
	public static final String CATEG_COLLECT = "favforum";
	public static final String CATEG_COLLECT_OK = "categ_collect_ok";

	// 上传文件的地址
	public static final String WEB_FILE = "http://files.forum.example/bbs_upfiles/";
	// 购买跳转
	public static final String SHOP_ADDRESS = "http://shop.example/";

	// 论坛的首页
	public static final String WEB_DOMAIN = "http://bbs.forum.example/";

	public static final String THREAD_CONTENT = "thread_content";
	public static final String THREAD_TITLE = "thread_title";
	public static final String THREAD_SUBCATEGORY = "thread_subcat";
	public static final String THREAD_SUBCATEGORY_ID = "thread_subcat_id";
	public static final String THREAD_GROUP = "thread_type";
	public static final String THREAD_GROUP_ID = "thread_type_id";
	// gift
	public static final String EVERYDAY_GIFT_MOD = "gift";
	public static final String EVERYDAY_GIFT_APPLY = "apply";
	public static final String EVERYDAY_GIFT_DO = "do";
	public static final String EVERYDAY_GIFT_DRAW = "draw";

	// 产品注册
	public static final String PRODUCT_REGISTER = "productsreg";
	public static final String PRODUCT_MOD = "products";

	public static final String PRODUCT_DETAIL_MOD = "productsdetail";

	public static final String TITLE = "title";
	/**
	 * Same text as REPLY_MSG, so a title/message map and a reply map use the same "message" key.
	 */
	public static final String MESSAGE = "message";
	// 图片和资料服务器地址
	public static final String IMAGE_ADDR = "http://files.forum.example/avatar.php";
	// 更改头像的模块名字
	public static final String CHANGE_FACE_MOD = "avatar";
	// 上传的文件的 name值
	public static final String CHANGE_FACE_FILEDATA = "Filedata";
	public static final String UPLOAD_FILE = "forumupload";
	/**
	 * Same text as CHANGE_FACE_FILEDATA, so the avatar upload and the forum upload both name their
	 * file field "Filedata".
	 */
	public static final String UPLOAD_DATAFILE = "Filedata";
	// 用户的头像的名字
	public static final String IMAGE_NAME = "user_avatar.jpeg";

	public static final String POST_LEVEL = "neednotlevel_post";// 是否需要等级标识
	public static final String VIEW_LEVEL = "neednotlevel_view";// 是否需要等级标识
	/**
	 * Same text as FAQ_ANSWER, so the two keys can't be told apart by value.
	 */
	public static final String LOGIN_ANSWER = "answer";

	/**
	 * Category ids are kept as Strings rather than ints, so they are compared with equals, not ==
	 * or numeric tests.
	 */
	public static final String AGENT_CAT = "3";
	public static final String TERMINATOR_CAT = "11";
	// 回收站id
	public static final String CYCLE_BIN = "17";
	public static final String CHANNEL_CAT = "102";
	public static final String AFTER_SERVICE_CAT = "41";
	public static final String MANAGER_METTING_CAT = "106";
	/**
	 * Same id string as CYCLE_BIN; the two names denote one value.
	 */
	public static final String RECYCLE_CAT = "17";
	public static final String LOCATE_INFO = "location";
	public static final String PROVINCE_NAME = "province_name";
	public static final String SERVICE_LOACTION = "service_location";
	public static final String GET_IMAGE_ACTION = "com.vivo.space.login.image";
	public static final String GET_PI_ACTION = "com.vivo.space.login.pi";
	public static final String LOGIN_ACTION = "com.vivo.space.login";
	public static final String SEND_FORMHASH_ACTION = "com.vivo.space.send.formhash";
	public static final String MY_REPLY = "myreply";// query reply

	public static final String IS_ANONYMOUS_AUTHOR = "is_anonymous_author";
	public static final String CATEGORY_IS_COLLECT = "categroy_is_collect";

	public static final String AUTHOR_ID = "authorid";
	public static final String AFTER_UPDATE_MSG_LIST_NUM = "msgNum";

	public static final String AFTER_UPDATE_MSG_LATEST_TIME = "msgTim";
	public static final String AFTER_UPDATE_MSG_LASTEST_CONTENT = "msgCon";

	public static final String UPDATE_MSG_FLAG = "msgUpdate";
	public static final int VALID_DAYS = 20;
	// 编辑threadlist
	public static final String COLLECT_THREAD_EDIT_ACTION = "thread_edit";
	public static final String COLLECT_EDIT_TITLE = "collect_thread_title";
	public static final String COLLECT_EDIT_DATA = "collect_thread_data";
	public static final String SELECTED_THREAD_POS = "select_thread_pos";
	public static final String SELECTED_CATEGORY_POS = "select_category_pos";
	// 发送短信界面
	public static final String SMS_SEND_FROM_WHICH = "sms_send_from_which";
	public static final String SEARCH_FRIENDS = "SMSSearchFriendsActivity";
	public static final String SEND_MSG = "SMSSendMessageActivity";
	// 收藏论坛
	public static final String COLLECT_CATEGORY_ACTION = "com.vivo.space.collect_category";
	public static final String CANCEL_COLLECT_CATEGORY_ACTION = "com.vivo.space.cancel.collect_category";
	public static final String COLLECT_CATEGORY_EDIT_ACTION = "category_edit";
	public static final String CANCEL_CATEGORY_ACTION = "cancel_category";
	public static final String CATEGORY_BUNDLE = "category_bundle";
	public static final String BROCAST_FILTER = "brocast.intent.filter";
	/**
	 * Request codes in this file (256 to 260 and 262 to 264) differ from one another and all lie
	 * above the highest what code, 69, so a request code can't be confused with a message code; no
	 * constant here uses 261.
	 */
	public static final int COLLECT_CATEGORY_EDIT_REQUEST_CODE = 260;
	// 收藏帖子
	public static final String COLLECT_THREAD_ACTION = "com.vivo.space.collect_thread";
	public static final String CANCEL_COLLECT_THREAD_ACTION = "com.vivo.space.cancel_collect_thread";
	/**
	 * Not the same string as CANCEL_COLLECT_THREAD_ACTION above despite the similar name; one is a
	 * short word pair and the other is a dotted action.
	 */
	public final static String COLLECT_CANCEL_THREAD_ACTION = "cancel_thread";
	public final static String COLLECT_DATA_NULL_ACTION = "data_null_action";
	public static final int COLLECT_THREAD_EDIT_REQUEST_CODE = 258;
	// 向threadlist返回的结果
	public static final String COLLECT_CATEGORY_TO_THREADLIST = "ctt";
	public static final String PUBLIC_SMS_EDIT_ACTION = "public_sms_edit";
	// 来自于公开信箱的data
	public static final String PUBLIC_SMS_EDIT_DATA = "public_sms_data";

	public static final String IMAGE_VIEWER_NAME = "file_name";
	public static final String IMAGE_VIEWER_FILE_PATH = "file_path";
	/**
	 * User-facing message, in Chinese, saying the content is only digits, only symbols or only
	 * letters.
	 */
	public static final String CONTENT_IS_PURE = "内容为纯数字,纯符号或者纯字母";
	public static final int MSG_TO_MSG_LIST_REQUEST_CODE = 259;// 私信列表界面跳转
	// 上传图片的字段名
	public static final String UPLOAD_IMAGE_EXT = "upload_images_ext";
	public static final String UPLOAD_ONE_FILE_LIMIT = "upload_one_file_limit";
	public static final String UPLOAD_MAX_FILE_NUM_PERDAY = "upload_maxfile_num_perday";
	public static final String UPLOAD_TOTAL_LIMIT_PERDAY = "upload_total_limit_perday";
	/**
	 * A negative long sentinel, -10; real per-day counts are zero or more, so the sign marks "no
	 * limit" without colliding with a count, while UPLOAD_NO_LIMIT carries the same idea as a
	 * string.
	 */
	public static final long UPLOAD_IMAGE_NUM_NO_LIMIT = -10;
	public static final String UPLOAD_NO_LIMIT = "no_limit";
	// 上传大小尚未获取
	public static final double UPLOAD_SIZE_NO_GETTING = -1;
	// 获取表单数据的
	public static final String UPLOAD_FORMHASH = "upload_fromhash";
	/**
	 * Same text as REGISTER, so both names give the "register" module value.
	 */
	public final static String ACCOUNT_REGISTER = "register";
	public static final String NEW_THREAD = "sendthread";
	public static final String REQUIRE_THREAD = "0";
	public static final String NEW_REGISTER_NO_PRIVILEGE = "no_privilege_newbiespan";

	public static final String ANONYMOUS_AUTHOR = "匿名";// 帖子的作者匿名

	public static final int MAX_ITEM = 30;

	public static final String MSG_TOUID = "touid";
	public static final String MSG_PMNUM = "pmnum";
	// 发送短信的参数。
	public static final String MSG_SEND_PM = "sendpm";
	public static final String MSG_PMSUBMIT = "pmsubmit";

	// 删除公开信息的字段
	public static final String DEL_MSG_MOD = "delpm";
	/**
	 * Keys ending in "[]", here and in CANCEL_COLLECT_FAVIDS, have array-style names, but a
	 * HashMap keeps one value per key: putToMap(DEL_MSG_PMID, "5", m) followed by
	 * putToMap(DEL_MSG_PMID, "7", m) leaves only "7".
	 */
	public static final String DEL_MSG_PMID = "deletepm_pmid[]";
	/**
	 * Unlike the other keys, the value already ends in "=", so appending an id directly gives
	 * "touid=" followed by that id; passed as a key to putToMap, it would instead create a key
	 * that contains the "=".
	 */
	public static final String DEL_MSG_TOUID = "touid=";
	public static final String DEL_MSG_GPMID = "deletepm_gpmid[]";
	public static final String DEL_MSG_DELUID = "deletepm_deluid[]";
	/**
	 * Same text as FORMHASH, REPLY_FORMHASH and FRIEND_FORMHASH.
	 */
	public static final String DEL_MSG_FORMHASH = "formhash";
	public static final String DEL_MSG_SUBMIT = "deletesubmit";
	/** 一次加载最大帖子个数 */
	public static final int THREAD_LIST_DEFAULT_PAGES = 25;
	/** 一个表情图片的表示 */
	public static final String FACE_IMAGE_TIPS = "{:表情图片:}";
	/** 发表帖子是是否已经成功了的标志 */
	public static final String POST_FLAG = "post_flag";
	public static final String THREAD_FLAG = "thread_flag";
	public static final String POST_IS_COLLECT = "post_is_collect";
	public static final String ALLOW_NOTICE_AUTHOR = "allownoticeauthor";
	/** 需要发表的内容的字段 */
	public final static String POST_CONTENT = "post_content";
	/** 发表主题帖需要上传的类型 */
	public static final String THREAD_TYPE = "threadtype";
	/** 发表主题帖需要的标题 */
	public static final String SUBJECT = "subject";
	public static final String TOPIC_SUBMIT = "topicsubmit";
	/** 发表主题帖需要上传的标签主题帖子默认等级 */
	public static final String SPECIAL = "special";
	/** 分类Id的值 */
	public static final String TYPE_ID = "typeid";
	/** 分类下的标题 */
	public static final String THREAD_TYPE_LABEL = "threadtype";
	/** 分类下的标题对应的图标 */
	public static final String THREAD_TYPE_ICON = "icons";

	public static final String SUBOP = "subop";
	public static final String THREAD_TO_POST = "thread_to_post";

	public static final String SPACE_HAS_BEEN_LOCKED = "space_has_been_locked";

	public static final int MYTOPIC_FOOTERVIEW = 58;
	public static final int MYTOPIC_PULL_TO_REFRESH = 63;
	public static final int REPLY_VIEWPID_UI_WHAT = 59;
	public static final String REPLY_VIEWPID = "viewpid";
	public static final String DELETE_IMAGE = "delete_image";
	public static final String SAVE_IMAGE = "save_image";
	public static final String IMAGE_SIZE = "image_size";
	public static final String KEY_MULTI_VALUES = "multi";
	/** 是否是朋友 */
	public static final String RECEIVER_IS_FRIEND = "receiver_is_friend";
	public static final String MSG_TO_USER_NAME = "toUserName";
	/** 选中联系人打电话标示位 */
	public static final String FILL_CONTACTS_PHONE = "fill_contacts_phone";
	/**
	 * Bracketed key names; the phone, email and qq typeoption keys are distinct strings, so each
	 * keeps its own map entry.
	 */
	public static final String TYPEOPTION_PHONE = "typeoption[phone]";
	/** 选中联系人邮箱标示位 */
	public static final String FILL_CONTACTS_EMAIL = "fill_contacts_email";
	public static final String TYPEOPTION_EMAIL = "typeoption[email]";
	/** 选中联系人qq标示位 */
	public static final String FILL_CONTACTS_QQ = "fill_contacts_qq";
	public static final String TYPEOPTION_QQ = "typeoption[qq]";
	/** 区分是公共信箱编辑界面，还是私有信件编辑界面，还是写信界面 来自标识位 */
	public static final String PRIVATE_SMS_EDIT_ACTION = "private_sms_edit";
	/** private sms is from which */
	public static final String PRIVATE_SMS_EDIT_DATA = "private_sms_data";
	public static final String PRIVATE_MSG_LIST_EDIT_DATA = "private_sms_list_data";
	public static final String WRITE_NEW_SMS_OK_FLAG = "write_sms_ok";
	public static final String GET_IAMGE_OK = "image_ok";
	public static final String GET_PERSONAL_INFO_OK = "pi_ok";
	public static final String PRIVATE_MSG_LIST_EDIT_TITLE = "private_sms_list_title";
	public static final String PRIVATE_MSG_LIST_EDIT_TOUID = "private_sms_list_touid";

	public static final int PRIVATE_SMS_EDIT_REQUEST_CODE = 256;
	public static final int PRIVATE_MSG_LIST_EDIT_REQUEST_CODE = 257;

	public static final String SMS_DATA_NULL_ACTION = "sms_data_null";
	public static final String SMS_DATA_NULL_FIELD = "sms_data_flag";
	public static final String NOTICE_MODULE_V = "notice";
	public static final String NOTICE_TYPE = "type";
	public static final String NOTICE_TYPE_POST = "post";

	public static final String NOTICE_IS_READ = "isread";
	public static final String SIZE = "size";// 获取多少条私信列表的每条私信
	public static final String NOTICE_TID = "tid";
	public static final String NOTICE_PID = "pid";
	/**
	 * Shaped as a product/version token followed by a platform in parentheses, the usual form of
	 * an HTTP User-Agent value.
	 */
	public static final String USER_AGENT = "VivoSpace/1.0 (Android)";
	public static final String POSTTIME = "posttime";

	/**
	 * "Cookie" is the standard HTTP request header name; it differs from COOKIE above, which holds
	 * "cookiepre".
	 */
	public static final String FIELD_NAME = "Cookie";
	public static final String CANCEL_COLLECT_OP = "op";
	/**
	 * Same text as THREAD_COLLECT, just as CANCEL_COLLECT_CAT_MODE_V equals CATEG_COLLECT, so the
	 * collect and cancel names give one module value each.
	 */
	public static final String CANCEL_COLLECT_THREAD_MOD_V = "favthread";
	public static final String CANCEL_COLLECT_CAT_MODE_V = "favforum";
	public static final String CANCEL_COLLECT_OP_V = "delete";
	public final static String CANCEL_COLLECT_FAVID = "favid";
	public static final String CANCEL_COLLECT_CHECKALL = "checkall";
	public static final String CANCEL_COLLECT_FAVIDS = "favorite[]";
	/**
	 * Same text as DEL_MSG_SUBMIT.
	 */
	public static final String CANCEL_COLLECT_DELETE = "deletesubmit";
	public static final int GET_FAVID_BEFORE_CANCEL = 53;// GET FAVID
	/**
	 * Two distinct ints, 1 and 2, that pick POST or GET by name; both values also occur among the
	 * what codes, so they belong in a separate switch.
	 */
	public static final int CONNECT_TYPE_POST = 1;
	public static final int CONNECT_TYPE_GET = 2;
	public static final int NETWORK_CONNECT_TIMES = 3;
	public static final String DIGEST_THREAD = "digestthread";
	public static final int REPLY_THREAD_UI_WHAT = 55;// 回复帖子
	public static final int REPLY_THREAD_PRE_UI_WHAT = 56;// 回复帖子前请求表单hash
	public static final int REPLY_TOPIC_UI_WHAT = 54;// 回复主题帖子
	public static final int DEL_PRIVATE_MSG_UI_WHAT = 52;// 删除私信
	public static final int DEL_PUBLIC_MSG_WHAT = 62;// 删除公开信
	public static final int DEL_PRIVATE_MSG_LIST_UI_WHAT = 57;// 删除私信
	public static final String ACTIVITY_FINISH_CATION = "com.vivo.space.activity.finish";
	public static final String FRIEND_LIST = "friend";
	public static final String FRIEND_FORMHASH = "formhash";
	public static final String FRIEND_LIST_DATA = "friendList";
	public static final int FRIEND_REQUEST_CODE = 262;// 好友列表界面发信
	public static final int PUBLIC_SMS_EDIT_REQ_CODE = 263;// 公共信箱标示位
	public static final int WRITE_NEW_SMS_REQ_CODE = 264;
	// quote
	public static final String QUOTE = "\"";
	public static final String MEMBER_UID = "member_uid";
	public static final String ADD_FEED = "addfeed";
	public static final String isExit = "isExit";
	/**
	 * IMAGE_URL and the three limits below are static but not final, so any code can reassign them
	 * and every reader then sees the new value; being non-final, none can serve as a case label.
	 * As initialised, MAX_TITLE is 80, MIN_CONTENT is 10 and MAX_CONTENT is 8000.
	 */
	public static String IMAGE_URL = "image_url";
	public static int MAX_TITLE = 80;
	public static int MIN_CONTENT = 10;
	public static int MAX_CONTENT = 8000;

	/** Puts key=value into map (overwriting); a null map is ignored. */
	public static void putToMap(String key, String value, java.util.HashMap<String, String> map) {
		if (map != null) {
			// HashMap accepts a null key and null values, so either argument may be null; a
			// repeated key replaces the earlier value, e.g. putting ("page", "1") then ("page",
			// "2") leaves page mapped to "2". The caller's map is changed in place and nothing is
			// returned.
			map.put(key, value);
		}
	}
}
