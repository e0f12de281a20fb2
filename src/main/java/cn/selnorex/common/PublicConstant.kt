/*
 * Holds app-wide constants in one companion object: permission request codes, SharedPreferences
 * and Bundle keys, numeric type codes, file paths, and arrays that link features to resource ids.
 * Callers read them as PublicConstant.NAME. The file paths are built once, when the companion is
 * first initialized, from the external storage directory. Two small helpers match device type
 * strings.
 */
package cn.selnorex.common

import android.Manifest
import android.os.Environment
import android.text.TextUtils
import cn.threeplus.selnorex.pedometer.R
import java.io.File

/**
 * The interface declares no members of its own and serves only as a namespace for the companion
 * object.
 */
interface PublicConstant {

    companion object {
        val BUG_FRAGMENT_PHONE_MODE = "lge LM-Q710.FG"
        val basePackageName = "cn.selnorex.common"
        val threePlusPackageName = "cn.threeplus.selnorex.pedometer"
        val TAG_FACEBOOK = 0
        val TAG_TWITTER = 1
        val TAG_GOOGLE = 2
        val TAG_WECHAT = 3
        val NAMESPACE = "http://schemas.android.com/apk/res-auto"
        /**
         * Only the PERMISSION_ request codes are const, so they are compile-time constants; the
         * other values are plain vals read through the companion.
         */
        const val PERMISSION_SENT_SMS = 34311
        const val PERMISSION_USER_LOCATION = 34312
        const val PERMISSION_READ_PHONE_STATE = 34313
        const val PERMISSION_READ_CONTACTS = 34314
        const val PERMISSION_CAMERA = 34315
        const val PERMISSION_WRITE_EXTERNAL_STORAGE = 34316
        const val PERMISSION_CALENDAR = 34318
        const val PERMISSION_ALL = 34319
        /**
         * This is the only var here, so any code may overwrite it at runtime, and readers see
         * whatever value was assigned last.
         */
        var APP_VERSION = "1.4.0"
        val BASE_PTAH_NAME = "3plus_elite"
        val AVATAR_SNAP = "AVATAR_SNAP"
        val AVATAR_PHOTO = "AVATAR_PHOTO"
        /**
         * The path ends with a separator, so the paths below append a file name directly. For
         * example, a storage root of /storage/emulated/0 gives /storage/emulated/0/3plus_elite/.
         */
        val PATH_MYKRONOZ = Environment.getExternalStorageDirectory().absolutePath + File.separator + cn.selnorex.common.PublicConstant.Companion.BASE_PTAH_NAME + File.separator
        /**
         * Companion properties initialize in declaration order, so PATH_MYKRONOZ must stay above
         * every path built from it.
         */
        val PATH_WATCH_FACE_TAKE_PHOTO_BIG_TEMP = cn.selnorex.common.PublicConstant.Companion.PATH_MYKRONOZ + "watchFaceBigTemp.bmp"
        val PATH_WATCH_FACE_TAKE_PHOTO_SMALL_TEMP = cn.selnorex.common.PublicConstant.Companion.PATH_MYKRONOZ + "watchFaceSmallTemp.bmp"
        val PATH_TEMP_PHOTO = cn.selnorex.common.PublicConstant.Companion.PATH_MYKRONOZ + "temp.jpg"
        val PATH_TEMP_PHOTO_SNAP = cn.selnorex.common.PublicConstant.Companion.PATH_MYKRONOZ + "temp_snap.jpg"
        val PATH_TEMP_PHOTO_SNAP1 = cn.selnorex.common.PublicConstant.Companion.PATH_MYKRONOZ + "temp_snap1.jpg"
        /**
         * Unlike PATH_MYKRONOZ, this directory path has no trailing separator, so a file name
         * needs File.separator before it.
         */
        val SHARE_PHOTO_DIR = cn.selnorex.common.PublicConstant.Companion.PATH_MYKRONOZ + "share_photo"
        val REMINDER_MAX_COUNT = 10
        val USER_INFO = "USER_INFO"
        val MYKRONOZ_FEEDBACK = "feedback@vendor.example"
        val SP_OTA_UPDATEING = "ota_updateing"
        val BANK_INFOS = "bank_infos"
        val BEIJING_TRAFFIC_INFO = "beijing_traffic_info"
        val SHENZHEN_TRAFFIC_INFO = "shenzhen_traffic_info"
        val SHARE_PHOTO_ASPECT = "share_photo_aspect"
        val SHARE_CROP_PHOTO = "share_crop_photo"
        val SHARE_CROP_WIDTH = "share_crop_width"
        val SHARE_CROP_HEIGHT = "share_crop_height"
        val SP_FIRST_REGISTER = "first_register"
        /**
         * The day, week and month codes run 0 to 2.
         */
        val DATE_TYPE_DAY = 0
        val DATE_TYPE_WEEK = 1
        val DATE_TYPE_MONTH = 2
        /**
         * The activity detail codes run 0 to 5, one per metric.
         */
        val ACTIVITY_DETAIL_STEPS = 0
        val ACTIVITY_DETAIL_HEART_RATE = 1
        val ACTIVITY_DETAIL_DISTANCE = 2
        val ACTIVITY_DETAIL_CALORIES = 3
        val ACTIVITY_DETAIL_SPORT_TIME = 4
        val ACTIVITY_DETAIL_SLEEP = 5
        val LAST_MONTH = 1
        val CURRENT_DAY = 3
        val NEXT_MONTH = 4
        val WATCH_FACE_PHOTO = "watch_face_photo"
        /**
         * The notification type codes are consecutive from 0 to 6.
         */
        val NOTIFICATIONS_CALL = 0
        val NOTIFICATIONS_MISS_CALL = 1
        val NOTIFICATIONS_SMS = 2
        val NOTIFICATIONS_SOCIAL = 3
        val NOTIFICATIONS_EMAIL = 4
        val NOTIFICATIONS_CALENDAR = 5
        val NOTIFICATIONS_BLE_DIS_REMINDER = 6


        val REMINDER_IS_ADD_FLAG = "isAddFlag"
        val REMINDER_IS_REMINDER = "isReminder"
        val REMINDER_TYPE = "reminderType"
        val REMINDER_EDIT = "reminderEdit"

        val BUNDLE_WELCOME_ENTER_RESULT = "enter_result"
        val TYPE_MY_PROFILE_BIRTHDAY = 2
        val TYPE_MY_PROFILE_HEIGHT = 3
        val TYPE_MY_PROFILE_WEIGHT = 4
        val TYPE_MY_PROFILE_COUNTRY = 5


        /**
         * Lists twelve runtime permissions, from SMS and contacts through location, storage and
         * calendar, kept in one array.
         */
        val permissionArray = arrayOf(Manifest.permission.READ_SMS, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)

        val SP_LAST_LOCALE = "last_locale"

        val BUNDLE_SELECT_CONTACT_LIST = "select_contact_list"


        /**
         * The reminder types run from 0 to 9 with no gaps, so each fits a ten-entry index.
         */
        val TYPE_EAT = 0
        val TYPE_MEETING = 1
        val TYPE_WAKE_UP = 2
        val TYPE_SLEEP = 3
        val TYPE_MEDICINE = 4
        val TYPE_DRINK_WATER = 5
        val TYPE_SPORT = 6
        val TYPE_BILLS = 7
        val TYPE_PERSONAL_REMINDER = 8
        val TYPE_BREAK_TIME = 9


        val ADAPTER_UI_CUSTOM = 0


        // bank card


        val BUNDLE_BANK_BEAN = "bank_bean"
        val BUNDLE_CARD_BEAN = "card_bean"
        val BUNDLE_TRAFFIC_CARD_BEAN = "traffic_card_bean"
        val BUNDLE_IS_TRAFFIC_TYPE = "is_traffic_type"

        /**
         * These three arrays are parallel: index 0 holds the Beijing card texts and index 1 the
         * other city's card. They must keep the same length and order.
         */
        val trafficCardTypeArray = intArrayOf(R.string.s_beijing_tong_committee_desc, R.string.s_lingnan_tong_committee_desc)
        val trafficCardPayDescArray = intArrayOf(R.string.s_beijing_tong_tip, R.string.s_shenzhen_tong_tip)
        val trafficCardAgreeDescArray1 = intArrayOf(R.string.s_beijing_tong_term, R.string.s_shenzhen_tong_term)


        // camera


        val REQUEST_CODE_ALBUM = 101
        val REQUEST_CODE_CAMERA = 102


        val BUNDLE_WELCOME_RESULT = "welcome_result"

        val SP_SETTING_TIMEZONE_ID = "setting_timezone_id"


        /**
         * These codes start at 1 and overlap numerically with other TYPE_ groups (TYPE_MEETING is
         * also 1), so the group must be known from context.
         */
        val TYPE_DATE = 1
        val TYPE_SAVE = 2
        val TYPE_SYNC = 3
        val TYPE_EDIT = 4
        val TYPE_SAVE_STRING = 5

        val EVENT_CAMERA_1 = 10111
        val EVENT_CAMERA_2 = 10112
        val EVENT_CAMERA_3 = 10113


        val TAKE_PHOTO = "com.selnorex.TAKE_PHOTO"


        val BUNDLE_SHORTCUT_PRESET_SETTINGS = "shortcut_preset_settings"
        val BUNDLE_SHORTCUT_DISC_KEY = "BUNDLE_SHORTCUT_DISC_KEY"
        val BUNDLE_DISC_EDIT_MODEL_LIST = "BUNDLE_DISC_EDIT_MODEL_LIST"
        val BUNDLE_DISC_EDIT_MODEL_NUM = "BUNDLE_DISC_EDIT_MODEL_NUM"
        val BUNDLE_DISC_EDIT_LAST_INDEX = "BUNDLE_DISC_EDIT_LAST_INDEX"
        val BUNDLE_DISC_EDIT_PHONE_LIST = "BUNDLE_DISC_EDIT_PHONE_LIST"
        val BUNDLE_DISC_EDIT_APP_LIST = "BUNDLE_DISC_EDIT_APP_LIST"
        val BUNDLE_DISC_EDIT_TOP_LIST = "BUNDLE_DISC_EDIT_TOP_LIST"
        val BUNDLE_DISC_EDIT_SAME_INDEX = "BUNDLE_DISC_EDIT_SAME_INDEX"

        val HANDLER_UPDATE_UI = 10909


        /**
         * This array pairs by index with keyNameArray: both hold twelve entries, and entry i of
         * each describes the same key function. Index 0, for example, is the time zone icon and
         * the second home zone name.
         */
        val selectedIcons = arrayOf(R.mipmap.crown_time_zone_selected, R.mipmap.crown_date_selected, R.mipmap.crown_week_selected, R.mipmap.crown_positioning_selected, R.mipmap.crown_activity_selected, R.mipmap.crown_timer_selected, R.mipmap.crown_stopwatch_selected, R.mipmap.crown_phone_selected, R.mipmap.crown_camera_selected, R.mipmap.crown_music_selected, R.mipmap.crown_volume_h_selected, R.mipmap.crown_volume_l_selected)

        val keyNameArray = arrayOf(R.string.s_keys_second_home_zone, R.string.s_keys_date, R.string.s_keys_week, R.string.s_keys_location, R.string.s_keys_exercise, R.string.s_keys_timer, R.string.s_keys_stopwatch, R.string.s_keys_find_phone, R.string.s_keys_camera, R.string.s_keys_music, R.string.s_keys_volume_increase, R.string.s_keys_volume_decrease)

        /**
         * The keys are sparse (0, 1, 3, 4, 7, 10, 11, 12, 16, 17, 20, 21), so a lookup for an
         * unlisted code such as discTypeToResID[2] returns null.
         */
        val discTypeToResID = mapOf(Pair(0, R.mipmap.phone_small), Pair(1, R.mipmap.sms_small), Pair(3, R.mipmap.mail_small), Pair(4, R.mipmap.schedule_small), Pair(11, R.mipmap.qq_small), Pair(7, R.mipmap.wechat_small), Pair(12, R.mipmap.facebook_small), Pair(17, R.mipmap.twitter_small), Pair(10, R.mipmap.whatapp_small), Pair(16, R.mipmap.instagram_small), Pair(20, R.mipmap.line_small), Pair(21, R.mipmap.skype_small))


        /**
         * Returns true only for the exact, case-sensitive string "LITE". An empty string gives
         * false through the isEmpty branch, and "lite" also gives false.
         */
        fun isL28T(deviceType: String): Boolean {
            return if (TextUtils.isEmpty(deviceType)) {
                false
            } else "LITE" == deviceType
        }

        /**
         * Works like isL28T but matches only "VIBE" exactly; empty or other strings give false.
         */
        fun isL42A(deviceType: String): Boolean {
            return if (TextUtils.isEmpty(deviceType)) {
                false
            } else "VIBE" == deviceType
        }

    }
}
