/*
 * Collects the app's string keys in one place as properties of the companion object of interface
 * ID, read from Kotlin as ID.NAME. Each value is a String literal equal to its own property name,
 * with one exception: SETTING_GOAL_SETTING holds GOAL_SETTING. Property names in one object must
 * differ, and no other value names another property, so every value is distinct and one string
 * maps back to one entry. There are no methods, state transitions or required call order, and
 * declaration order has no effect at runtime. Most entries are val; three near the end are var and
 * can be reassigned while the app runs.
 */
package cn.selnorex.common.view.ui

/**
 * The interface declares no abstract members, so implementing it requires nothing to be
 * overridden; it serves only as the holder of the companion object below.
 */
interface ID {
    /**
     * These are plain val or var properties, not const val, so they are not compile-time constants
     * and cannot be used as annotation arguments; Java code reaches them through ID.Companion
     * getters such as getWELCOME() rather than static fields.
     */
    companion object {

        /** 欢迎界面  */
        val WELCOME = "WELCOME"

        /** 权限界面  */
        val REQUEST_PERMISSION = "REQUEST_PERMISSION"

        /** 登陆  */
        val LOGIN = "LOGIN"

        /** 用户首次登陆  */
        val FIRSTINCOME = "FIRSTINCOME"

        /** 注册界面1  */
        val REGISTUI = "REGISTUI"

        /** 注册  */
        val REGISTER = "REGISTER"

        /**
         * Like nearly every entry, the text equals the property name, so renaming the property
         * without changing the literal would break the name-equals-value pattern the file
         * otherwise keeps.
         */
        val LOGIN3PLUSUI = "LOGIN3PLUSUI"

        /** 选择设备  */
        val SELECTDEVICE = "SELECTDEVICE"

        /** 等待配对  */
        val DEVICEWAITPAIRUI = "DEVICEWAITPAIRUI"

        val L42AWORKOUTUI = "L42AWORKOUTUI"

        /** 主页面  */
        val MAINUI = "MAINUI"

        /**震动设置 */
        val L38IVIBRATION = "L38IVIBRATION"

        /** 固件升级  */
        val L38IOTAREPAIRUI = "L38IOTAREPAIRUI"

        val SETTINGCOMMINACTIVITYUI = "SETTINGCOMMINACTIVITYUI"

        /**添加好友界面 */
        val COMMENUFRIENDSUI = "COMMENUFRIENDSUI"
        /**设备列表 */
        val COMMENUDEVICEUI = "COMMENUDEVICEUI"
        /**设备详情 */
        val COMMDEVICEDETAILUI = "COMMDEVICEDETAILUI"

        /** ota升级界面  */
        val OTAUI = "OTAUI"

        /**运动或者睡眠数据详情 */
        val SPORTDATADETAIL = "SPORTDATADETAIL"
        /**心跳详情页 */
        val HEARTRATEDETAILUI = "HEARTRATEDETAILUI"
        /**添加好友 */
        val COMMENUFINDFRIENDUI = "COMMENUFINDFRIENDUI"

        /** 心跳设置  */
        val HEARTRATESETTINGUI = "HEARTRATESETTINGUI"
        /**去往个人账号界面 */
        val COMMENUACCOUNTUI = "COMMENUACCOUNTUI"
        /** 修改密码界面  */
        val SETTINGCOMMCHANGEPASSWORDUI = "SETTINGCOMMCHANGEPASSWORDUI"
        /**自定义目标 */
        val COMMENUGOALSUI = "COMMENUGOALSUI"

        /** 添加提醒  */
        val COMMENUADDREMINDUI = "COMMENUADDREMINDUI"

        /** 提醒  */
        val COMMENUREMINDSUI = "COMMENUREMINDSUI"

        /** 排名  */
        val COMMENULEADERUI = "COMMENULEADERUI"

        /** 解绑  */
        val COMMENUUNPAIRUI = "COMMENUUNPAIRUI"

        /**睡眠全天设置界面 */
        val L38AND42AUI = "L38AND42AUI"

        /**设置页面-设置单位 */
        val SETTINGUNITUI = "SETTINGUNITUI"

        /**设置页面-时间格式 */
        val L38ITIMEFORMATUI = "L38ITIMEFORMATUI"

        /** 巡风格式  */
        val L28TSETTINGUI = "L28TSETTINGUI"

        /**
         * COMMSETTINGNOTIFICATIONUI and SETTING_NOTIFICATION further down are separate keys with
         * different text, so a check against one never matches the other.
         */
        val COMMSETTINGNOTIFICATIONUI = "COMMSETTINGNOTIFICATIONUI"

        val L28TTIMEFORMATUI = "L28TTIMEFORMATUI"

        /**表盘界面 */
        val L42ADEVICEFACEUI = "L42ADEVICEFACEUI"

        /** 预设睡眠 */
        val SETTINGPRESLEEPUI = "SETTINGPRESLEEPUI"

        /**关于我们 */
        val SETTINGCOMMABOUTUSUI = "SETTINGCOMMABOUTUSUI"

        /** 重置密码  */
        val SETTINGCPMMRESETUI = "SETTINGCPMMRESETUI"

        /**查找设备 */
        val DEVIECSCANNUI = "DEVIECSCANNUI"

        /**打开蓝牙界面 */
        val OPENBLUETOOTHUI = "OPENBLUETOOTHUI"

        val DEIVCETYPEUI = "DEIVCETYPEUI"

        /** 通过手机号重置密码  */
        val FORGETPASS = "FORGETPASS"


        /** 个人信息  */
        val SET_PROFILE_NAME = "SET_PROFILE_NAME"
        /**
         * The profile keys share the SET_PROFILE_ prefix with one entry per field, so the field is
         * identified by which string is passed, not by a separate parameter.
         */
        val SET_PROFILE_GENDER = "SET_PROFILE_GENDER"
        val SET_PROFILE_BIRTH = "SET_PROFILE_BIRTH"
        val SET_PROFILE_WEIGHT = "SET_PROFILE_WEIGHT"
        val SET_PROFILE_HEIGHT = "SET_PROFILE_HEIGHT"
        val SET_PROFILE_COUNTRY = "SET_PROFILE_COUNTRY"

        /** 找回密码  */
        val FORGOT_PASSWORD = "FORGOT_PASSWORD"

        /** 运动  */
        val ACTIVITY = "ACTIVITY"

        /** 运动 NB UI */
        val NB_ACTIVITY = "NB_ACTIVITY"

        /** 分享到其他平台  */
        val ACTIVITY_SHARE = "ACTIVITY_SHARE"

        /** 添加睡眠  */
        val ACTIVITY_ADD_SLEEP = "ACTIVITY_ADD_SLEEP"

        /** 支付  */
        val PAYMENT = "PAYMENT"
        /**
         * Bank, debit and credit card additions each have their own key, so the card kind can be
         * told apart from the string alone.
         */
        val PAYMENT_BANK_CARD_ADD = "PAYMENT_BANK_CARD_ADD"
        val PAYMENT_DEBIT_CARD_ADD = "PAYMENT_DEBIT_CARD_ADD"
        val PAYMENT_CREDIT_CARD_ADD = "PAYMENT_CREDIT_CARD_ADD"

        /** 绑定i3校验码  */
        val PAYMENT_BANK_CARD_VERIFY_CODE = "PAYMENT_BANK_CARD_VERIFY_CODE"


        /**
         * Add, download and recharge for traffic cards are three independent strings; nothing here
         * links one step to the next.
         */
        val PAYMENT_TRAFFIC_CARD_ADD = "PAYMENT_TRAFFIC_CARD_ADD"
        val PAYMENT_TRAFFIC_CARD_DOWNLOAD = "PAYMENT_TRAFFIC_CARD_DOWNLOAD"
        val PAYMENT_TRAFFIC_CARD_RECHARGE = "PAYMENT_TRAFFIC_CARD_RECHARGE"

        /** 解绑卡  */
        val PAYMENT_UNBIND_CARD = "PAYMENT_UNBIND_CARD"

        /** SE  */
        val SETTING_SE_DEMO = "SETTING_SE_DEMO"

        /** 设置  */
        val SETTING = "SETTING"

        /**
         * The NB_ entries have SETTING and ACTIVITY counterparts (for example NB_ACTIVITY next to
         * ACTIVITY) with different text, so each variant has to be matched separately.
         */
        val NB_SETTING = "NB_SETTING"
        val NB_SETTING_DATA_SYNC = "NB_SETTING_DATA_SYNC"

        val SETTING_ABOUT_US = "SETTING_ABOUT_US"
        val SETTING_INFO = "SETTING_INFO"
        val SETTING_DEVELOP_TYPE = "SETTING_DEVELOP_TYPE"
        val SETTING_HELP = "SETTING_HELP"

        val SETTING_NOTIFICATION = "SETTING_NOTIFICATION"
        val SETTING_NOTIFICATIONS_SHOCK = "SETTING_NOTIFICATIONS_SHOCK"

        /** 高级设置  */
        val SETTING_ADVANCED_SETTING = "SETTING_ADVANCED_SETTING"
        /**
         * Children of SETTING_ADVANCED_SETTING extend the parent's text with a suffix, so the
         * parent value is a prefix of each child:
         * "SETTING_ADVANCED_SETTING_PRESET_SLEEP".startsWith(SETTING_ADVANCED_SETTING) is true,
         * and a prefix test on the parent also accepts every child.
         */
        val SETTING_ADVANCED_SETTING_PRESET_SLEEP = "SETTING_ADVANCED_SETTING_PRESET_SLEEP"
        val SETTING_ADVANCED_SETTING_CALORIES_TYPE = "SETTING_ADVANCED_SETTING_CALORIES_TYPE"

        val SETTING_UNIT_TYPE = "SETTING_UNIT_TYPE"
        val SETTING_HEART_RATE = "SETTING_HEART_RATE"

        /** 恢复出厂设置  */
        val SETTING_RESET = "SETTING_RESET"
        val SETTING_FEEDBACK = "SETTING_FEEDBACK"

        /**连接及第一次连接弹框提示*/
        val SETTING_CONNECT_BIND_UNBIND = "SETTING_CONNECT_BIND_UNBIND"
        /**
         * This connection group has thirteen SETTING_CONNECT_ keys; the object keeps no sequence
         * among them, so nothing here defines which key follows which.
         */
        val SETTING_CONNECT_START_TIP = "SETTING_CONNECT_START_TIP"
        val SETTING_CONNECT_WATCH_TYPE = "SETTING_CONNECT_WATCH_TYPE"
        val SETTING_CONNECT_START_PAIRING_TIP = "SETTING_CONNECT_START_PAIRING_TIP"
        val SETTING_CONNECT_OPEN_BLUETOOTH_TIP = "SETTING_CONNECT_OPEN_BLUETOOTH_TIP"
        val SETTING_CONNECT_OPEN_DEVICE_QR_CODE_SCAN = "SETTING_CONNECT_OPEN_DEVICE_QR_CODE_SCAN"
        val SETTING_CONNECT_OPEN_DEVICE_QR_CODE_TIP = "SETTING_CONNECT_OPEN_DEVICE_QR_CODE_TIP"
        val SETTING_CONNECT_OPEN_DEVICE_WRIST_BAND = "SETTING_CONNECT_OPEN_DEVICE_WRIST_BAND"
        val SETTING_CONNECT_OPEN_DEVICE_WRIST_BAND_TIP = "SETTING_CONNECT_OPEN_DEVICE_WRIST_BAND_TIP"
        val SETTING_CONNECT_LIGHT_DEVICE_TIP = "SETTING_CONNECT_LIGHT_DEVICE_TIP"
        val SETTING_CONNECT_FIND_DEVICE = "SETTING_CONNECT_FIND_DEVICE"
        val SETTING_CONNECT_PAIRING = "SETTING_CONNECT_PAIRING"
        val SETTING_CONNECT_PAIR_RESULT = "SETTING_CONNECT_PAIR_RESULT"

        /** 提醒 闹钟  */
        val REMINDER_ADD_ONE = "REMINDER_ADD_ONE"
        /**
         * REMINDER is a prefix of every REMINDER_ key, including REMINDER_NULL, so prefix matching
         * on REMINDER alone is not selective.
         */
        val REMINDER_NULL = "REMINDER_NULL"
        val REMINDER = "REMINDER"
        val REMINDER_ADD_CHG = "REMINDER_ADD_CHG"
        val REMINDER_ADD_CHG_DATE = "REMINDER_ADD_CHG_DATE"
        val REMINDER_ADD_CHG_TIME = "REMINDER_ADD_CHG_TIME"
        val REMINDER_ADD_CHG_ALERT_TYPE = "REMINDER_ADD_CHG_ALERT_TYPE"

        /** detail page  */
        val ACTIVITY_DETAIL_SPORT_DAY = "ACTIVITY_DETAIL_SPORT_DAY"
        /**
         * The detail keys form a grid of metric by period: sport, distance, calories, sport time
         * and sleep each have DAY, WEEK and MONTH, giving 5 × 3 = 15 keys, plus one heart-rate key
         * for 16 in all.
         */
        val ACTIVITY_DETAIL_SPORT_WEEK = "ACTIVITY_DETAIL_SPORT_WEEK"
        val ACTIVITY_DETAIL_SPORT_MONTH = "ACTIVITY_DETAIL_SPORT_MONTH"

        val ACTIVITY_DETAIL_DISTANCE_DAY = "ACTIVITY_DETAIL_DISTANCE_DAY"
        val ACTIVITY_DETAIL_DISTANCE_WEEK = "ACTIVITY_DETAIL_DISTANCE_WEEK"
        val ACTIVITY_DETAIL_DISTANCE_MONTH = "ACTIVITY_DETAIL_DISTANCE_MONTH"

        val ACTIVITY_DETAIL_CALORIES_DAY = "ACTIVITY_DETAIL_CALORIES_DAY"
        val ACTIVITY_DETAIL_CALORIES_WEEK = "ACTIVITY_DETAIL_CALORIES_WEEK"
        val ACTIVITY_DETAIL_CALORIES_MONTH = "ACTIVITY_DETAIL_CALORIES_MONTH"

        val ACTIVITY_DETAIL_SPORT_TIME_DAY = "ACTIVITY_DETAIL_SPORT_TIME_DAY"
        val ACTIVITY_DETAIL_SPORT_TIME_WEEK = "ACTIVITY_DETAIL_SPORT_TIME_WEEK"
        val ACTIVITY_DETAIL_SPORT_TIME_MONTH = "ACTIVITY_DETAIL_SPORT_TIME_MONTH"

        val ACTIVITY_DETAIL_SLEEP_DAY = "ACTIVITY_DETAIL_SLEEP_DAY"
        val ACTIVITY_DETAIL_SLEEP_WEEK = "ACTIVITY_DETAIL_SLEEP_WEEK"
        val ACTIVITY_DETAIL_SLEEP_MONTH = "ACTIVITY_DETAIL_SLEEP_MONTH"

        /**
         * Heart rate has only a DAY entry, so a name built from metric and period, such as
         * ACTIVITY_DETAIL_HEART_RATE_WEEK, has no matching property.
         */
        val ACTIVITY_DETAIL_HEART_RATE_DAY = "ACTIVITY_DETAIL_HEART_RATE_DAY"

        /** 表盘  */
        val SETTING_WATCH_FACES = "SETTING_WATCH_FACES"
        /**
         * The inserted segment means this value does not start with SETTING_WATCH_FACES, so prefix
         * tests on the watch-face keys do not match it.
         */
        val SETTING_X3056_WATCH_FACES = "SETTING_X3056_WATCH_FACES"

        /** 目标运动/目标设置  */
        val SETTING_GOAL_SETTING = "GOAL_SETTING"
        /**
         * Its text is SETTING_GOAL, while the entry just above holds GOAL_SETTING, the only value
         * here that differs from its property name; both mention goals but are distinct keys.
         */
        val SETTING_GOAL = "SETTING_GOAL"

        /** 个人资料 */
        val MY_PROFILE = "MY_PROFILE"
        /** 重置密码  */
        val RESET_PASSWORD = "RESET_PASSWORD"
        val HEART_RATE_VALUE = "HEART_RATE_VALUE"
        val PRESET_SLEEP = "PRESET_SLEEP"
        val INACTIVITY_ALERT = "INACTIVITY_ALERT"
        /**
         * The low and high limits are separate keys; nothing here enforces that one stays below
         * the other.
         */
        val HEART_RATE_LOW_LIMIT = "HEART_RATE_LOW_LIMIT"
        val HEART_RATE_HIGH_LIMIT = "HEART_RATE_HIGH_LIMIT"
        /**
         * Differs from INACTIVITY_ALERT only by the SETTING_ prefix; the values are not equal, and
         * INACTIVITY_ALERT is a suffix of this one, not a prefix.
         */
        val SETTING_INACTIVITY_ALERT = "SETTING_INACTIVITY_ALERT"

        val SETTING_ADVANCED_SETTING_DATE_FORMAT = "SETTING_ADVANCED_SETTING_DATE_FORMAT"
        val SETTING_ADVANCED_SETTING_TIME_FORMAT = "SETTING_ADVANCED_SETTING_TIME_FORMAT"
        val SETTING_ADVANCED_SETTING_WEATHER = "SETTING_ADVANCED_SETTING_WEATHER"

        /** OTA  */
        val SETTING_OTA_UPDATING = "SETTING_OTA_UPDATING"
        /**
         * SETTING_OTA_UPDATING and SETTING_OTA_RESULT are unrelated strings; neither refers to the
         * other.
         */
        val SETTING_OTA_RESULT = "SETTING_OTA_RESULT"

        /**
         * Back camera, front camera and photo display each get their own key, so switching between
         * them means passing a different string.
         */
        val SETTING_CAMERA_BACK = "SETTING_CAMERA_BACK"
        val SETTING_CAMERA_SHOW_PHOTO = "SETTING_CAMERA_SHOW_PHOTO"
        val SETTING_CAMERA_FRONT = "SETTING_CAMERA_FRONT"
        val SETTING_ADVANCED_SETTING_AUTOMATIC_TIME = "SETTING_ADVANCED_SETTING_AUTOMATIC_TIME"
        /**
         * Its value begins with the whole SETTING_ADVANCED_SETTING_AUTOMATIC_TIME value, so a
         * startsWith check for that key also accepts this result key.
         */
        val SETTING_ADVANCED_SETTING_AUTOMATIC_TIME_RESULT = "SETTING_ADVANCED_SETTING_AUTOMATIC_TIME_RESULT"

        val SETTING_ADVANCED_SETTING_NOTIFICATIONS_TEXT_SIZE = "SETTING_ADVANCED_SETTING_NOTIFICATIONS_TEXT_SIZE"
        val SETTING_ADVANCED_SETTING_RAISE_AWAKE = "SETTING_ADVANCED_SETTING_RAISE_AWAKE"
        val SETTING_ADVANCED_SETTING_WEARING_HABITS = "SETTING_ADVANCED_SETTING_WEARING_HABITS"
        val SETTING_ADVANCED_SETTING_WEATHER_FIND_CITY = "SETTING_ADVANCED_SETTING_WEATHER_FIND_CITY"
        val SET_ALL_SET = "SET_ALL_SET"
        val SETTING_PRESET_ANSWERS = "SETTING_PRESET_ANSWERS"
        /**
         * The add key is separate from SETTING_PRESET_ANSWERS and does not share its prefix, since
         * ADD_ comes before PRESET_ANSWERS.
         */
        val SETTING_ADD_PRESET_ANSWERS = "SETTING_ADD_PRESET_ANSWERS"

        // 新增设置项
//L42A 一级
        val SETTING_ADVANCED_SETTING_LEFT_HANDY_MODE = "SETTING_ADVANCED_SETTING_LEFT_HANDY_MODE"
        val SETTING_ADVANCED_SETTING_SNOOZE = "SETTING_ADVANCED_SETTING_SNOOZE"
        val SETTING_ADVANCED_SETTING_POWER_OFF_MODE = "SETTING_ADVANCED_SETTING_POWER_OFF_MODE"
        val SETTING_DO_NOT_DISTURB = "SETTING_DO_NOT_DISTURB"
        val SETTING_DO_NOT_DISTURB_TIME = "SETTING_DO_NOT_DISTURB_TIME"
        //L42A 二级
        val SETTING_ADVANCED_SETTING_TIME_ZONE = "SETTING_ADVANCED_SETTING_TIME_ZONE"
        val SETTING_ADVANCED_SETTING_ANALOG_MODE = "SETTING_ADVANCED_SETTING_ANALOG_MODE"
        val SETTING_ADVANCED_SETTING_SCREEN_TIME_OUT = "SETTING_ADVANCED_SETTING_SCREEN_TIME_OUT"
        val SETTING_ADVANCED_SETTING_SCREEN_BRIGHTNESS = "SETTING_ADVANCED_SETTING_SCREEN_BRIGHTNESS"
        /**
         * Like the other entries in these two groups, it extends SETTING_ADVANCED_SETTING and is
         * caught by prefix tests on that parent.
         */
        val SETTING_ADVANCED_SETTING_LINK_THIRD_APPS = "SETTING_ADVANCED_SETTING_LINK_THIRD_APPS"

        /**
         * The three sync keys name Strava, Google Fit and Samsung Health one per string, so
         * another service would need its own entry of the same form.
         */
        val SETTING_SYNCED_DATA_WITH_STRAVA = "SETTING_SYNCED_DATA_WITH_STRAVA"
        val SETTING_SYNCED_DATA_WITH_GOOGLE_FIT = "SETTING_SYNCED_DATA_WITH_GOOGLE_FIT"
        val SETTING_SYNCED_DATA_WITH_SAMSUNG_HEALTH = "SETTING_SYNCED_DATA_WITH_SAMSUNG_HEALTH"

        val SETTING_SOS = "SETTING_SOS"
        val SETTING_FIRST_AID = "SETTING_FIRST_AID"
        val SETTING_EMERGENCY_CONTACT = "SETTING_EMERGENCY_CONTACT"
        val SETTING_SMS_TEMPLATE = "SETTING_SMS_TEMPLATE"
        val SETTING_SMS_RECORD = "SETTING_SMS_RECORD"
        /**
         * The ADD_ variants are distinct from their list counterparts, for example
         * SETTING_SMS_TEMPLATE versus SETTING_ADD_SMS_TEMPLATE, and are not prefixed by them.
         */
        val SETTING_ADD_SMS_TEMPLATE = "SETTING_ADD_SMS_TEMPLATE"
        val SETTING_ADD_EMERGENCY_CONTACT = "SETTING_ADD_EMERGENCY_CONTACT"

        val SETTING_HEART_RATE_VARIABILITY = "SETTING_HEART_RATE_VARIABILITY"

        // 手表表盘
        val SETTING_WATCH_FACES_ADD_CHG = "SETTING_WATCH_FACES_ADD_CHG"
        /**
         * Every watch-face key starts with SETTING_WATCH_FACES, and the ADD_CHG ones also with
         * SETTING_WATCH_FACES_ADD_CHG, so SETTING_WATCH_FACES_ADD_CHG_PHOTO_CUT passes prefix
         * tests at three levels.
         */
        val SETTING_WATCH_FACES_STABLE = "SETTING_WATCH_FACES_STABLE"
        val SETTING_WATCH_FACES_ONLINE = "SETTING_WATCH_FACES_ONLINE"
        val SETTING_WATCH_FACES_ADD_CHG_WALLPAPER = "SETTING_WATCH_FACES_ADD_CHG_WALLPAPER"
        val SETTING_WATCH_FACES_ADD_CHG_PHOTO = "SETTING_WATCH_FACES_ADD_CHG_PHOTO"
        val SETTING_WATCH_FACES_ADD_CHG_PHOTO_CUT = "SETTING_WATCH_FACES_ADD_CHG_PHOTO_CUT"
        val SETTING_WATCH_FACES_ADD_CHG_WIDGET = "SETTING_WATCH_FACES_ADD_CHG_WIDGET"
        val SETTING_WATCH_FACES_ADD_CHG_SCALE = "SETTING_WATCH_FACES_ADD_CHG_SCALE"
        val SETTING_WATCH_FACES_HOME_PAGE = "SETTING_WATCH_FACES_HOME_PAGE"

        val SETTING_HEART_RATE_TRACK = "SETTING_HEART_RATE_TRACK"

        val SETTING_INACTIVITY_ALERT_INTERVAL = "SETTING_INACTIVITY_ALERT_INTERVAL"

        val SETTING_ADVANCED_SETTING_YOUR_GOALS = "SETTING_ADVANCED_SETTING_YOUR_GOALS"

        /**
         * Three features (do-not-disturb, inactivity alert, preset sleep) get a start and an end
         * key each, six keys in all; each pair shares a prefix and differs only in the _START_TIME
         * or _END_TIME suffix.
         */
        val SETTING_DO_NOT_DISTURB_START_TIME = "SETTING_DO_NOT_DISTURB_START_TIME"
        val SETTING_DO_NOT_DISTURB_END_TIME = "SETTING_DO_NOT_DISTURB_END_TIME"
        val SETTING_INACTIVITY_ALERT_START_TIME = "SETTING_INACTIVITY_ALERT_START_TIME"
        val SETTING_INACTIVITY_ALERT_END_TIME = "SETTING_INACTIVITY_ALERT_END_TIME"
        val SETTING_PRESET_SLEEP_START_TIME = "SETTING_PRESET_SLEEP_START_TIME"
        val SETTING_PRESET_SLEEP_END_TIME = "SETTING_PRESET_SLEEP_END_TIME"

        //后台运行权限设置
        val SETTING_BG_RUN_PERMISSION = "SETTING_BG_RUN_PERMISSION"

        /**
         * Belongs to the REMINDER_ADD_CHG family declared earlier and starts with that value
         * despite its placement.
         */
        val REMINDER_ADD_CHG_SHOCK = "REMINDER_ADD_CHG_SHOCK"

        /** 运动  */
        val ACTIVITY_EXERCISE: String = "ACTIVITY_EXERCISE"
        /**
         * The explicit String type matches the type every other entry gets by inference.
         */
        val ACTIVITY_NB_EXERCISE = "ACTIVITY_NB_EXERCISE"
        val SETTING_PHONE_BOOK = "SETTING_PHONE_BOOK"
        val SETTING_PHONE_BOOK_PAIR = "SETTING_PHONE_BOOK_PAIR"

        /**
         * LEADER_BOARD, LEADER_USER_DETAIL and LEADER_SEARCH share the LEADER_ prefix, while
         * COMMENULEADERUI does not.
         */
        val LEADER_BOARD = "LEADER_BOARD"
        val LEADER_USER_DETAIL = "LEADER_USER_DETAIL"

        val SETTING_BAND_FACE = "SETTING_BAND_FACE"
        val LEADER_SEARCH = "LEADER_SEARCH"

        /** L42A/L45A震动模式进入UI  */
        val SETTING_ADVANCED_SETTING_VIBRATION = "SETTING_ADVANCED_SETTING_VIBRATION"

        val EXERCISE_TRACK_NB = "EXERCISE_TRACK_NB"

        /**
         * Declared var, like the two entries after it: any code can assign a new String at
         * runtime, after which all readers see the new value and comparisons against the original
         * literal stop matching.
         */
        var SETTING_SECOND_TIME_ZONE = "SETTING_SECOND_TIME_ZONE"
        var SETTING_CHOOSE_CITY = "SETTING_CHOOSE_CITY"
        var SETTING_SELECT_HAND_OR_AUTOMATIC = "SETTING_SELECT_HAND_OR_AUTOMATIC"


        /** 分享表盘  */
        val SHARE = "SHARE"
        /**
         * SHARE is a prefix of SHAREUI and SHARE_PHOTO_CUT, so a startsWith test on SHARE matches
         * all three.
         */
        val SHAREUI = "SHAREUI"
        val SHARE_PHOTO_CUT = "SHARE_PHOTO_CUT"

        // Shortcut
        val SHORTCUT_SETTINGS = "SHORTCUT_SETTINGS"
        /**
         * The shortcut group mostly uses the KEY_ prefix, but DISC_EDIT_SETTINGS sits among them
         * without it and is missed by a KEY_ prefix test.
         */
        val KEY_SECOND_TIME_ZONE: String = "KEY_SECOND_TIME_ZONE"
        val KEY_TIMER: String = "KEY_TIMER"
        val KEY_SEARCH_PHONE_RANG: String = "KEY_SEARCH_PHONE_RANG"
        val KEY_PRESET_SETTINGS: String = "KEY_PRESET_SETTINGS"
        val DISC_EDIT_SETTINGS: String = "DISC_EDIT_SETTINGS"
        val KEY_LOCATION_SETTINGS: String = "KEY_LOCATION_SETTINGS"

        /**
         * WAIT_PAIR and CONNECT_RESULT differ from DEVICEWAITPAIRUI and
         * SETTING_CONNECT_PAIR_RESULT, so each pairing key must be compared by its own exact text.
         */
        val WAIT_PAIR = "WAIT_PAIR"
        val CONNECT_RESULT = "CONNECT_RESULT"
    }
}
