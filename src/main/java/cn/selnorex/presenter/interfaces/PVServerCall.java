/*
 * Lists the requests the UI sends to the server: registration and login by password or social
 * token, profile edits, leaderboard and friends, device pairing and firmware, and download and
 * upload of sport, sleep and heart-rate history. Every method is void and takes a
 * PVServerCallback, and the outcome arrives through it tagged with a RequestType. The callback's
 * position varies, so check each signature: most leaderboard calls take it first, but inviteFriend
 * takes it last.
 */
package cn.selnorex.presenter.interfaces;

import java.io.File;
import java.util.List;

import cn.selnorex.ota.mode.OTAPathVersion;
import cn.selnorex.server.mode.sport.HeartRateSER;
import cn.selnorex.server.mode.sport.SleepSER;
import cn.selnorex.server.mode.sport.SportSER;

/**
 * 界面层使用的服务器接口（PServer 实现）；结果经 PVServerCallback 在主线程返回
 */
public interface PVServerCall {

    // 账号
    void register(String account, String password, int accountType, String name, int sex, double height, int heightUnit,
                  double weight, int weightUnit, long birthday, PVServerCallback callback);

    void login(String email, String password, PVServerCallback callback);

    void facebookLogin(String token, String id, String secret, PVServerCallback callback);

    void googleLogin(String token, String id, PVServerCallback callback);

    void twitterLogin(String token, String id, String secret, PVServerCallback callback);

    /**
     * Unlike the other social logins, this takes no token. The user is identified by
     * platformUniqueId and platformId.
     */
    void wechatLogin(String gender, String platformUniqueId, int platformId, PVServerCallback callback);

    /**
     * Follows WeChat's OAuth code exchange: code and grantType are traded for an access token,
     * which getWechatUserInfo then needs together with openId.
     */
    void getWechatAccessToken(String appid, String secret, String code, String grantType, PVServerCallback callback);

    void getWechatUserInfo(String accessToken, String openId, PVServerCallback callback);

    void forgetPassword(String email, int type, PVServerCallback callback);

    void modifyPassword(String account, String oldPassword, String newPassword, PVServerCallback callback);

    /**
     * Birth date is split into year, month and day here, whereas register takes one long. Height
     * and weight are floats with a single shared unit, where register uses doubles with a unit for
     * each.
     */
    void accountEdit(String userName, String firstName, String lastName, String nickname, int gender, int year, int month,
                     int day, float height, float weight, int unit, String extra1, String extra2, String extra3,
                     String extra4, int extraFlag, PVServerCallback callback);

    void uploadImage(String filePath, PVServerCallback callback);

    void accountDelete(String accountId, PVServerCallback callback);

    // 排行榜与好友（ddId 为排行榜身份）
    void queryDDID(PVServerCallback callback, String accountId);

    void createDD(PVServerCallback callback, String accountId, String name, String deviceType, String imagePath);

    /**
     * ddId is a boxed Long here and in inviteFriend and queryJoin, so it can be null, unlike the
     * primitive long in the other friend calls. Results are paged by pageIndex and pageCount.
     */
    void queryLeardToday(PVServerCallback callback, Long ddId, String start, String end, int pageIndex, int pageCount,
                         String deviceId);

    void queryPendingFriend(PVServerCallback callback, long ddId);

    /** status: 1 接受，2 拒绝，3 删除 */
    void handleFriend(PVServerCallback callback, long memberId, int status);

    void followFriend(PVServerCallback callback, long ddId, long friendDdId);

    void inviteFriend(Long ddId, long friendDdId, PVServerCallback callback);

    void queryJoin(PVServerCallback callback, String accountId, String userName, Long ddId, int type);

    void queryTotalMedal(PVServerCallback callback, long ddId);

    // 设备
    void getPairDevice(String deviceType, PVServerCallback callback);

    void pair(PVServerCallback callback);

    void unPair(PVServerCallback callback);

    void uploadDeviceVersion(PVServerCallback callback);

    /**
     * Sends the current versions held in an OTAPathVersion. By the callback's rules, the answer
     * returns as onSuccess with a response.
     */
    void getFirmwareVersionNew(PVServerCallback callback, OTAPathVersion deviceVersions);

    /**
     * Writes into the given File. A local write failure comes back through onFail(RequestType,
     * String) rather than the coded form.
     */
    void downloadByURL(String url, File file, PVServerCallback callback);

    // 历史数据（GMT+8 的 "yyyy-MM-dd HH:mm:ss"）
    void getSportData(String startTime, String endTime, PVServerCallback callback);

    void getSleepData(String startTime, String endTime, PVServerCallback callback);

    void getHeartRateData(String startTime, String endTime, PVServerCallback callback);

    // 上传同步后的数据（记录与下载的同样）
    void uploadSportData(List<SportSER> details, PVServerCallback callback);

    /**
     * NetUploadCache calls these three upload methods with rows its database reports as pending,
     * and marks those rows uploaded only on success.
     */
    void uploadSleepData(List<SleepSER> sleeps, PVServerCallback callback);

    void uploadHeartRateData(List<HeartRateSER> details, PVServerCallback callback);
}
