/*
 * Holds the endpoint URLs the app calls, each built by appending a path to one shared host
 * constant. It also offers two instance checks, reached through the single enum value, and a
 * static helper that makes random digit strings. isTestServer tells test from production by
 * searching the host text, and isShowLogger decides whether logging is on by parsing a string
 * flag. Both write their verdict to the Android error log on every call. The constants need no
 * setup or call order, since they are fixed when the class loads.
 */
package apps.utils;

import android.util.Log;

import java.util.Random;

public enum HttpInterface {
    /**
     * Sole enum value; the instance methods are called as HttpInterface.INSTANCE.isTestServer()
     * and HttpInterface.INSTANCE.isShowLogger().
     */
    INSTANCE;

    //创建8位随机数
    public static String createRandomSeq() {
        StringBuilder sequence = new StringBuilder();
        // A new Random is created on each call, so calls share no generator state.
        Random rand = new Random();
        //创建8位随机串
        for (int i = 0; i < 8; i++) {
            int r = rand.nextInt(10); // [0,10)
            sequence.append(r);
        }
        return sequence.toString();
    }

    private static final String HOST_NAME = "https://api.sportband.example/";
    /**
     * Read only by isShowLogger, where just the parsed value 1 turns logging on, so "-1" leaves it
     * off.
     */
    private static final String IS_SHOW_LOGGER = "-1";

    public boolean isTestServer() {
        // With the shown host the substring is absent, so this returns false and logs the
        // production-server message.
        boolean isTestServer = HOST_NAME.contains("test3plus");
        Log.e("HttpInterface", isTestServer ? "测试服务器" : "正式服务器");
        return isTestServer;
    }

    public boolean isShowLogger() {
        // Starts false so that the catch path returns false without assigning anything.
        boolean isShowLogger = false;
        try {
            // A non-numeric value throws NumberFormatException, which is caught below and leaves
            // the result false.
            int isShow = Integer.parseInt(IS_SHOW_LOGGER);
            // The first test is implied by the second, so the flag is true only when the parsed
            // value is exactly 1.
            if (-1 != isShow && isShow == 1) {
                isShowLogger = true;
            } else {
                isShowLogger = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Logs at error level whatever the outcome, so every call adds a log line.
        Log.e("HttpInterface", isShowLogger ? "打印Logger" : "不打印Logger");
        return isShowLogger;
    }

    public static final String supportemail = "support@helpdesk.example";
    public static final String questions = "http://www.helpdesk.example/support";
    /**
     * HOST_NAME ends with a slash, so each path here starts without one. Because both parts are
     * constant strings, each URL is a compile-time constant inlined into the classes that use it.
     */
    public static final String accesstoken = HOST_NAME + "platform/api/token";
    public static final String login = HOST_NAME + "sport/api/login";
    public static final String forgotpwd = HOST_NAME + "sport/api/forgot_passwd";
    public static final String modifypassword = HOST_NAME + "sport/api/modify_password";
    public static final String bindcheck = HOST_NAME + "sport/api/get_binddevices";
    public static final String bindbind = HOST_NAME + "sport/api/device_bind";
    public static final String bindunbind = HOST_NAME + "sport/api/device_unbind";
    public static final String setuserinfo = HOST_NAME + "sport/api/set_user_info";
    public static final String getdevice = HOST_NAME + "sport/api/get_devices";
    public static final String regaddress = HOST_NAME + "sport/api/reg_for_france";
    public static final String firewarecheck = HOST_NAME + "common/api/get_firmware_info";
    /**
     * Resolves to the same URL as newfirmwarecheck below, so both names reach one endpoint.
     */
    public static final String upload = HOST_NAME + "common/api/check_version";
    public static final String goalset = HOST_NAME + "platform/api/sport-info/target/set";
    public static final String goalget = HOST_NAME + "platform/api/sport-info/target";
    public static final String uploadsportdata = HOST_NAME + "platform/api/comm/api/sportdataupload";
    public static final String getsportdata = HOST_NAME + "sport/api/get_sport_total";
    public static final String getheartratedata = HOST_NAME + "platform/api/heartrate/getHeartRecord";
    public static final String uploadheartratedata = HOST_NAME + "platform/api/heartrate/uploadHeartRecord";
    public static final String getheartratecountdata = HOST_NAME + "platform/api/heartrate/getHeartRateCount";
    public static final String getsleeptotaldata = HOST_NAME + "platform/api/sleep/total";
    public static final String getsleeprecorddata = HOST_NAME + "platform/api/sleep/record";
    public static final String uploadsleepdata = HOST_NAME + "platform/api/sleep/record/upload";
    public static final String upload_sleepgoal = HOST_NAME + "platform/api/sleep/target";
    public static final String newfirmwarecheck = HOST_NAME + "common/api/check_version";
    public static final String uploadFwVer = HOST_NAME + "sport/api/set_device_version";
    public static final String downloadFwVer = HOST_NAME + "sport/api/get_device_version";
    public static final String downloadimg = HOST_NAME + "sport/api/get_upload_img";
    public static final String uploadimg = HOST_NAME + "sport/api/set_upload_img";
    public static final String uploadimgex = HOST_NAME + "sport/api/set_upload_img_ex";
    /**
     * Unlike its neighbours this path has no api segment.
     */
    public static final String imgpath = HOST_NAME + "sportimg/user";
    public static final String remindadd = HOST_NAME + "sport/api/add_remind_info";
    public static final String reminddel = HOST_NAME + "sport/api/delete_remind_info";
    public static final String remindget = HOST_NAME + "sport/api/get_remind_info";
    public static final String remindmod = HOST_NAME + "sport/api/modify_remind_status";
    public static final String gettotal = HOST_NAME + "platform/api/sportMedal/getTotal";
    public static final String get_sleeptime = HOST_NAME + "sport/api/get_sleep_remind";
    public static final String set_sleeptime = HOST_NAME + "sport/api/set_sleep_remind";
    public static final String set_stay_remind = HOST_NAME + "sport/api/set_stay_remind";
    public static final String get_stay_remind = HOST_NAME + "sport/api/get_stay_remind";
    public static final String set_notisw = HOST_NAME + "sport/api/set_notify_info";
    public static final String get_notisw = HOST_NAME + "sport/api/get_notify_info";
    public static final String set_heartrate_config = HOST_NAME + "platform/api/personconfig/uploadPersonConfig";
    public static final String get_heartrate_config = HOST_NAME + "platform/api/personconfig/getPersonConfig";
    public static final String get_syncsw = HOST_NAME + "sport/api/get_sync_switch";
    public static final String set_syncsw = HOST_NAME + "sport/api/set_sync_switch";


    /**
     * This group sits directly under the host with no api segment, unlike the sport, platform and
     * common groups above.
     */
    public static final String url_uploadLeaderBoard = HOST_NAME + "leaderBoard/uploadLeaderBoard";
    public static final String url_queryLeaderBoard = HOST_NAME + "leaderBoard/queryLeaderBoard";
    public static final String url_deleteLeaderBoard = HOST_NAME + "leaderBoard/delete";
    public static final String url_editIcon = HOST_NAME + "leaderBoard/editIcon";
    public static final String url_handlerFriend = HOST_NAME + "leaderBoard/handlerFriend";
    public static final String url_getPendingFriend = HOST_NAME + "leaderBoard/getPendingFriend";
    public static final String url_joinFriend = HOST_NAME + "leaderBoard/joinFriend";
    public static final String url_queryJoin = HOST_NAME + "leaderBoard/queryJoin";
    public static final String url_getMaxStepOfFriend = HOST_NAME + "leaderBoard/getMaxStepOfFriend";


    /**
     * Resolves to the same URL as url_deleteLeaderBoard, so both names reach one endpoint.
     */
    public static final String delLeaderBoard = HOST_NAME + "leaderBoard/delete";
    public static final String url_queryLeaderBoardHis = HOST_NAME + "leaderBoard/queryLeaderBoardHis";
    public static final String url_createDD = HOST_NAME + "leaderBoard/createDD";
}
