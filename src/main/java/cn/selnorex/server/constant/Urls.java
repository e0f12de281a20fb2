/*
 * Endpoint paths are kept as relative strings and grouped by area: account, leaderboard and
 * friends, device, and stored history. None begins with a slash, so they join cleanly only to a
 * host that ends in one, as HOST does.
 */
package cn.selnorex.server.constant;

/**
 * 服务器地址与接口路径（相对 ServerVal.host），每个接口以其请求类命名
 */
public class Urls {

    /** 默认服务器地址（ServerVal.host 为空时用作头像前缀） */
    public static final String HOST = "https://api.vendor.example/";

    // 账号
    public static final String REGISTER = "account/register3Plus";
    /**
     * REGISTER and LOGIN both answer with the fields in LoginNet.
     */
    public static final String LOGIN = "account/login";
    public static final String THIRD_LOGIN = "account/thirdLogin";
    public static final String FORGET_PASSWORD = "account/forgetPassword";
    public static final String MODIFY_PASSWORD = "account/modifyPassword";
    public static final String ACCOUNT_EDIT = "account/accountEdit";
    public static final String UPLOAD_IMAGE = "account/uploadImage";
    public static final String ACCOUNT_DELETE = "account/accountDelete";
    /**
     * Both WeChat paths take a WechatToken. The code exchange must come before the user-info call,
     * which needs the token it returns.
     */
    public static final String WECHAT_ACCESS_TOKEN = "account/wechatAccessToken";
    public static final String WECHAT_USER_INFO = "account/wechatUserInfo";

    // 排行榜与好友
    public static final String QUERY_DDID = "leard/queryDDID";
    /**
     * CREATE_DD is needed after a NO_DD reply. GET_PENDING_FRIEND and QUERY_TOTAL_MEDAL then send
     * the resulting ddId in a DDRequest.
     */
    public static final String CREATE_DD = "leard/createDD";
    public static final String GET_LEARD_TODAY = "leard/getLeardToday";
    public static final String GET_PENDING_FRIEND = "leard/getPendingFriend";
    public static final String HANDLE_FRIEND = "leard/handleFriend";
    public static final String FOLLOW_FRIEND = "leard/followFriend";
    public static final String INVITE_FRIEND = "leard/inviteFriend";
    public static final String QUERY_JOIN = "leard/queryJoin";
    public static final String QUERY_TOTAL_MEDAL = "leard/queryTotalMedal";

    // 设备
    public static final String GET_PAIR_DEVICE = "device/getPairDevice";
    /**
     * PAIR and UPLOAD_DEVICE_VERSION both carry a Pair body.
     */
    public static final String PAIR = "device/pair";
    public static final String UN_PAIR = "device/unPair";
    public static final String UPLOAD_DEVICE_VERSION = "device/uploadDeviceVersion";
    public static final String FIRMWARE_VERSION_NEW = "device/firmwareVersionNew";

    // 历史数据
    public static final String GET_SPORT_DATA = "sport/getSportData";
    /**
     * Each get path answers with a Get...Net list, and each upload path sends the matching
     * Upload... body.
     */
    public static final String GET_SLEEP_DATA = "sport/getSleepData";
    public static final String GET_HEART_RATE_DATA = "sport/getHeartRateData";
    public static final String UPLOAD_SPORT_DATA = "sport/uploadSportData";
    public static final String UPLOAD_SLEEP_DATA = "sport/uploadSleepData";
    public static final String UPLOAD_HEART_RATE_DATA = "sport/uploadHeartRateData";
}
