/*
 * Sends JSON or multipart requests to the account, leaderboard, device and history endpoints
 * through one shared OkHttp client, and reports outcomes on the main thread through
 * PVServerCallback. Most public methods build a body and call post, which serialises it with Gson
 * and hands it to send. send attaches the stored bearer token and decodes the reply into the given
 * BaseResponse subclass. On ServerCode.SUCCESS it runs the method's onOk step before the callback,
 * and these steps write the token, DD id or bound device into PSP so screens can read them inside
 * onSuccess.
 */
package cn.selnorex.presenter.implement

import android.os.Handler
import android.os.Looper
import cn.selnorex.ota.mode.OTAPathVersion
import cn.selnorex.presenter.interfaces.PVServerCall
import cn.selnorex.presenter.interfaces.PVServerCallback
import cn.selnorex.presenter.interfaces.PVServerCallback.RequestType
import cn.selnorex.presenter.mode.UIModuleCallBackInfo
import cn.selnorex.presenter.util.LogUtil
import cn.selnorex.server.ServerVal
import cn.selnorex.server.constant.ServerCode
import cn.selnorex.server.constant.Urls
import cn.selnorex.server.mode.Leard.*
import cn.selnorex.server.mode.account.*
import cn.selnorex.server.mode.base.BaseResponse
import cn.selnorex.server.mode.device.*
import cn.selnorex.server.mode.sport.*
import cn.selnorex.server.threeplus.Register3Plus
import com.google.gson.Gson
import okhttp3.*
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.io.IOException
import java.util.Calendar
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * 服务器的 Presenter 门面：JSON 请求发到 ServerVal.host，在后台线程收发，结果在主线程回调；
 * 登录、DD、绑定设备等结果先存入 PSP，界面在回调里读取。
 */
object PServer : PVServerCall {

    private const val TAG = "PServer"
    /**
     * Content type of every post body, and of the firmware-version query, which builds its own
     * request.
     */
    private val JSON = MediaType.get("application/json; charset=utf-8")

    private val gson = Gson()
    /**
     * Shared by all calls: connecting gives up after 15 s and each read after 60 s of silence,
     * which also bounds a stalled firmware download.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .build()
    /**
     * Created on first use; OkHttp callbacks run on its worker threads, so callbacks and the onOk
     * PSP writes in send are posted through this handler to the main looper.
     */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    // ---------------- 账号 ----------------

    override fun register(account: String?, password: String?, accountType: Int, name: String?, sex: Int, height: Double,
                          heightUnit: Int, weight: Double, weightUnit: Int, birthday: Long, callback: PVServerCallback?) {
        val body = Register3Plus(account, accountType, password, name, sex, height, heightUnit, weight, weightUnit, birthday)
        // Registration decodes the same LoginNet shape as login, so a successful register stores
        // the session exactly as login does.
        post(Urls.REGISTER, body, RequestType.REGISTER, callback, LoginNet::class.java) { saveLogin(it, password) }
    }

    override fun login(email: String?, password: String?, callback: PVServerCallback?) {
        // The password goes to saveLogin so it is kept in PSP; third-party logins pass null and
        // leave any stored password untouched.
        post(Urls.LOGIN, Login(email, password, ServerVal.appId), RequestType.LOGIN, callback, LoginNet::class.java) {
            saveLogin(it, password)
        }
    }

    override fun facebookLogin(token: String?, id: String?, secret: String?, callback: PVServerCallback?) {
        thirdLogin(ThirdLogin("facebook", token, id, secret, ServerVal.appId), RequestType.LOGIN_FACEBOOK, callback)
    }

    override fun googleLogin(token: String?, id: String?, callback: PVServerCallback?) {
        thirdLogin(ThirdLogin("google", token, id, null, ServerVal.appId), RequestType.LOGIN_GOOGLE, callback)
    }

    override fun twitterLogin(token: String?, id: String?, secret: String?, callback: PVServerCallback?) {
        thirdLogin(ThirdLogin("twitter", token, id, secret, ServerVal.appId), RequestType.LOGIN_TWITTER, callback)
    }

    override fun wechatLogin(gender: String?, platformUniqueId: String?, platformId: Int, callback: PVServerCallback?) {
        // WeChat sends no token or secret; the platform's unique id fills the id slot, and gender
        // and platformId are set on the body afterwards.
        val body = ThirdLogin("wechat", null, platformUniqueId, null, ServerVal.appId)
        body.gender = gender
        body.platformId = platformId
        thirdLogin(body, RequestType.LOGIN_WECHAT, callback)
    }

    private fun thirdLogin(body: ThirdLogin, type: RequestType, callback: PVServerCallback?) {
        post(Urls.THIRD_LOGIN, body, type, callback, LoginNet::class.java) {
            saveLogin(it, null)
            // Runs inside the main-thread success step, after saveLogin has stored the session.
            PSP.setThirdPartLogin(true)
        }
    }

    override fun getWechatAccessToken(appid: String?, secret: String?, code: String?, grantType: String?, callback: PVServerCallback?) {
        val body = WechatToken()
        body.appid = appid
        body.secret = secret
        body.code = code
        body.grantType = grantType
        // withData is true, so the callback receives the decoded BaseResponse itself rather than
        // only the request type.
        post(Urls.WECHAT_ACCESS_TOKEN, body, RequestType.GET_WECHAT_ACCESS_TOKEN, callback, BaseResponse::class.java, true)
    }

    override fun getWechatUserInfo(accessToken: String?, openId: String?, callback: PVServerCallback?) {
        val body = WechatToken()
        body.accessToken = accessToken
        body.openId = openId
        post(Urls.WECHAT_USER_INFO, body, RequestType.GET_WECHAT_USER_INFO, callback, BaseResponse::class.java, true)
    }

    /** 登录或注册成功：token、账号和用户 ID 存入 PSP，之后的请求带上 token */
    private fun saveLogin(net: LoginNet, password: String?) {
        // The token goes to ServerVal first because send reads it from there for the Authorization
        // header of every later request; PSP keeps the persisted copy.
        ServerVal.setAccessToken(net.token)
        PSP.setToken(net.token)
        PSP.setAccountID(net.accountId)
        if (password != null) PSP.setPassword(password)
        PSP.setUserId(net.userId)
        PSP.setUserInfoId(net.userInfoId)
        if (!net.userName.isNullOrEmpty()) PSP.setName(net.userName)
        // Profile fields are copied only when height is positive; with height 0 or less, the
        // locally stored gender, height, weight and birthday stay as they were.
        if (net.height > 0) {
            PSP.setGender(net.sex)
            PSP.setHeight(net.height.toFloat())
            PSP.setWeight(net.weight.toFloat())
            // birthday is epoch milliseconds read in the device's default time zone;
            // Calendar.MONTH is zero-based, so a March birthday gives MONTH 2 and stores 3.
            val birthday = Calendar.getInstance().apply { timeInMillis = net.birthday }
            PSP.setBirthdayYear(birthday.get(Calendar.YEAR))
            PSP.setBirthdayMonth(birthday.get(Calendar.MONTH) + 1)
            PSP.setBirthdayDay(birthday.get(Calendar.DAY_OF_MONTH))
        }
    }

    override fun forgetPassword(email: String?, type: Int, callback: PVServerCallback?) {
        post(Urls.FORGET_PASSWORD, ForgetPassword(email, type, ServerVal.appId), RequestType.FORGET_PASSWORD, callback,
            BaseResponse::class.java)
    }

    override fun modifyPassword(account: String?, oldPassword: String?, newPassword: String?, callback: PVServerCallback?) {
        post(Urls.MODIFY_PASSWORD, ModifyPassword(account, oldPassword, newPassword), RequestType.MODIFY_PASSWORD, callback,
            BaseResponse::class.java) { PSP.setPassword(newPassword) }
    }

    override fun accountEdit(userName: String?, firstName: String?, lastName: String?, nickname: String?, gender: Int,
                             year: Int, month: Int, day: Int, height: Float, weight: Float, unit: Int, extra1: String?,
                             extra2: String?, extra3: String?, extra4: String?, extraFlag: Int, callback: PVServerCallback?) {
        val body = AccountEdit()
        body.userName = userName
        body.firstName = firstName
        body.lastName = lastName
        body.nickname = nickname
        body.sex = gender
        body.year = year
        body.month = month
        body.day = day
        body.height = height
        body.weight = weight
        body.unit = unit
        body.extra1 = extra1
        body.extra2 = extra2
        body.extra3 = extra3
        body.extra4 = extra4
        body.extraFlag = extraFlag
        post(Urls.ACCOUNT_EDIT, body, RequestType.ACCOUNT_EDIT, callback, BaseResponse::class.java)
    }

    override fun uploadImage(filePath: String?, callback: PVServerCallback?) {
        // A null path becomes an empty path, which is not a file, so it fails through the same
        // branch.
        val file = File(filePath ?: "")
        if (!file.isFile) {
            // Reported through the onFail overload that takes only a message, before any network
            // work starts.
            fail(callback, RequestType.UPLOAD_IMAGE, "no image file: $filePath")
            return
        }
        // The image is sent as a multipart form field named file, carrying the file's own name;
        // this request bypasses post, so no JSON is involved.
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("file", file.name, RequestBody.create(MediaType.get("image/*"), file))
            .build()
        // On success, iconUrl is resolved against the server host before being stored, so a
        // relative icon path becomes a full URL under the host; a null iconUrl stores the host
        // root itself.
        send(Request.Builder().url(url(Urls.UPLOAD_IMAGE)).post(body), RequestType.UPLOAD_IMAGE, callback,
            UploadImageNet::class.java, false) { PSP.setImagePath(url(it.iconUrl ?: "").toString()) }
    }

    override fun accountDelete(accountId: String?, callback: PVServerCallback?) {
        post(Urls.ACCOUNT_DELETE, AccountDelete(accountId), RequestType.ACCOUNT_DELETE, callback, BaseResponse::class.java)
    }

    // ---------------- 排行榜与好友 ----------------

    override fun queryDDID(callback: PVServerCallback?, accountId: String?) {
        post(Urls.QUERY_DDID, QueryDDID(accountId), RequestType.QUERY_DDID, callback, DDIDNet::class.java) {
            PSP.setDDID(it.ddId)
        }
    }

    override fun createDD(callback: PVServerCallback?, accountId: String?, name: String?, deviceType: String?, imagePath: String?) {
        post(Urls.CREATE_DD, CreateDD(accountId, name, deviceType, imagePath), RequestType.CREATE_DD, callback,
            DDIDNet::class.java) { PSP.setDDID(it.ddId) }
    }

    override fun queryLeardToday(callback: PVServerCallback?, ddId: Long?, start: String?, end: String?, pageIndex: Int,
                                 pageCount: Int, deviceId: String?) {
        // A null ddId falls back to the DD id stored by queryDDID or createDD.
        val body = GetLeardToday(ddId ?: PSP.getDDID(), start, end, pageIndex, pageCount, deviceId)
        post(Urls.GET_LEARD_TODAY, body, RequestType.QUERY_LEARD_TODAY, callback, GetLeardTodayNet::class.java, true)
    }

    override fun queryPendingFriend(callback: PVServerCallback?, ddId: Long) {
        post(Urls.GET_PENDING_FRIEND, DDRequest(ddId), RequestType.QUERY_PENDING_FRIEND, callback,
            GetPendingFriendNet::class.java, true)
    }

    override fun handleFriend(callback: PVServerCallback?, memberId: Long, status: Int) {
        post(Urls.HANDLE_FRIEND, HandleFriend(memberId, status), RequestType.HANDLE_FRIEND, callback, BaseResponse::class.java)
    }

    override fun followFriend(callback: PVServerCallback?, ddId: Long, friendDdId: Long) {
        post(Urls.FOLLOW_FRIEND, FollowFriend(ddId, friendDdId), RequestType.FOLLOW_FRIEND, callback,
            FollowFriendNet::class.java, true)
    }

    override fun inviteFriend(ddId: Long?, friendDdId: Long, callback: PVServerCallback?) {
        // Reuses the FollowFriend body shape; a null ddId falls back to PSP.getDDID().
        post(Urls.INVITE_FRIEND, FollowFriend(ddId ?: PSP.getDDID(), friendDdId), RequestType.INVITE_FRIEND, callback,
            BaseResponse::class.java)
    }

    override fun queryJoin(callback: PVServerCallback?, accountId: String?, userName: String?, ddId: Long?, type: Int) {
        post(Urls.QUERY_JOIN, QueryJoin(accountId, userName, ddId ?: PSP.getDDID()), RequestType.QUERY_JOIN, callback,
            QueryJoinNet::class.java, true)
    }

    override fun queryTotalMedal(callback: PVServerCallback?, ddId: Long) {
        post(Urls.QUERY_TOTAL_MEDAL, DDRequest(ddId), RequestType.QUERY_TOTAL_MEDAL, callback,
            QueryTotalMedalNet::class.java, true)
    }

    // ---------------- 设备 ----------------

    /** 服务器上绑定的设备存入 PSP（没有绑定时不改动本地的设备） */
    override fun getPairDevice(deviceType: String?, callback: PVServerCallback?) {
        post(Urls.GET_PAIR_DEVICE, GetPairDevice(PSP.getUserInfoId(), deviceType), RequestType.GET_PAIR_DEVICE, callback,
            GetPairDeviceNet::class.java) {
            val device = it.device
            if (device == null) {
                // 账户下没有绑定的设备：不留下本地保存的（上一个账号的）设备
                PSP.setMAC("")
                PSP.setWatchID("")
                PSP.setDeviceBondState(false)
                // return@post leaves only this onOk lambda; send still goes on to call onSuccess
                // afterwards.
                return@post
            }
            // Null server fields are stored as empty strings, so this path never hands null to
            // PSP.
            PSP.setDeviceName(device.deviceName ?: "")
            PSP.setWatchID(device.watchId ?: "")
            PSP.setMAC(device.deviceId ?: "")
            PSP.setDeviceType(device.deviceType ?: "")
            PSP.setProductCode(device.productCode ?: "")
            PSP.setDeviceBondState(true)
        }
    }

    override fun pair(callback: PVServerCallback?) {
        // There is no onOk step, so a successful pair does not change the bond state in PSP.
        post(Urls.PAIR, currentDevice(), RequestType.PAIR, callback, BaseResponse::class.java)
    }

    override fun unPair(callback: PVServerCallback?) {
        // Bond state is cleared only after the server confirms; on failure it stays as it was.
        post(Urls.UN_PAIR, UnPair(PSP.getUserInfoId(), PSP.getMAC()), RequestType.UN_PAIR, callback,
            BaseResponse::class.java) { PSP.setDeviceBondState(false) }
    }

    override fun uploadDeviceVersion(callback: PVServerCallback?) {
        post(Urls.UPLOAD_DEVICE_VERSION, currentDevice(), RequestType.UPLOAD_DEVICE_VERSION, callback, BaseResponse::class.java)
    }

    /** 本地保存的设备（绑定时读取，调用后 MAC 可以立即清空） */
    private fun currentDevice(): Pair {
        val device = Pair()
        device.userInfoId = PSP.getUserInfoId()
        device.deviceId = PSP.getMAC()
        device.deviceName = PSP.getDeviceName()
        device.watchId = PSP.getWatchID()
        device.deviceType = PSP.getDeviceType()
        device.productCode = PSP.getProductCode()
        device.deviceVersion = PSP.getDeviceVersion()
        return device
    }

    /** 按设备类型查询服务器上的固件列表，请求体是手环当前各部分的版本 */
    override fun getFirmwareVersionNew(callback: PVServerCallback?, deviceVersions: OTAPathVersion?) {
        // A null argument is replaced by a default OTAPathVersion, and its part versions are sent
        // as strings.
        val v = deviceVersions ?: OTAPathVersion()
        val body = FirmwareVersionNewSER(v.nordicVersion.toString(), v.freeScaleVersion.toString(), v.pictureVersion.toString(),
            v.touchPanelVersion.toString(), v.heartRateVersion.toString(), v.apolloVersion.toString(), v.teVersion.toString())
        // The device type travels as a query parameter while the versions go in the JSON body; an
        // unset type becomes an empty parameter value.
        val url = url(Urls.FIRMWARE_VERSION_NEW).newBuilder().addQueryParameter("deviceType", PSP.getDeviceType() ?: "").build()
        // Built by hand rather than through post because of the query parameter; withData true
        // hands the firmware list to onSuccess.
        send(Request.Builder().url(url).post(RequestBody.create(JSON, gson.toJson(body))), RequestType.GET_FIRMWARE_VERSION,
            callback, GetFirmwareVersionNewNet::class.java, true, null)
    }

    /** 下载文件到 file：先写临时文件，完整后再改名，调用方以文件是否存在判断下载完成 */
    override fun downloadByURL(downloadUrl: String?, file: File?, callback: PVServerCallback?) {
        val type = RequestType.DOWNLOAD_FIRMWARE
        // An absolute URL is used as is; anything HttpUrl.parse rejects, such as a bare path, is
        // appended to the server host through url. This runs before the null-file check.
        val target = HttpUrl.parse(downloadUrl ?: "") ?: url(downloadUrl ?: "")
        if (file == null) {
            fail(callback, type, "no target file")
            return
        }
        client.newCall(Request.Builder().url(target).get().build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                fail(callback, type, ServerCode.NETWORK_ERROR, e.toString())
            }

            override fun onResponse(call: Call, response: Response) {
                // use closes the response on every exit, including the early return after a
                // non-2xx status.
                response.use {
                    if (!it.isSuccessful) {
                        fail(callback, type, ServerCode.SERVER_ERROR, "HTTP ${it.code()} $target")
                        return
                    }
                    try {
                        // The result of mkdirs is not checked; if the directory is still missing,
                        // opening the temporary file throws an IOException, which the catch below
                        // reports.
                        file.parentFile?.mkdirs()
                        val tmp = File(file.path + ".tmp")
                        tmp.outputStream().use { out -> it.body()!!.byteStream().copyTo(out) }
                        // renameTo signals failure by returning false, so that is turned into an
                        // IOException to reach the same failure path.
                        if (!tmp.renameTo(file)) throw IOException("cannot write $file")
                    } catch (e: IOException) {
                        fail(callback, type, e.toString())
                        return
                    }
                    // Success is reported as a built BaseResponse with the SUCCESS code and the
                    // saved file's absolute path in msg, through the onSuccess overload that
                    // carries data.
                    val res = BaseResponse()
                    res.code = ServerCode.SUCCESS
                    res.msg = file.absolutePath
                    mainHandler.post { callback?.onSuccess(res, type) }
                }
            }
        })
    }

    // ---------------- 历史数据 ----------------

    override fun getSportData(startTime: String?, endTime: String?, callback: PVServerCallback?) {
        // The history queries send the account id, a null second field, the current whole-hour UTC
        // offset and the caller's time strings unchanged.
        post(Urls.GET_SPORT_DATA, GetSportData(PSP.getAccountID(), null, timeZone(), startTime, endTime),
            RequestType.GET_SPORT_DATA, callback, GetSportDataNet::class.java, true)
    }

    override fun getSleepData(startTime: String?, endTime: String?, callback: PVServerCallback?) {
        post(Urls.GET_SLEEP_DATA, GetSportData(PSP.getAccountID(), null, timeZone(), startTime, endTime),
            RequestType.GET_SLEEP_DATA, callback, GetSleepDataNet::class.java, true)
    }

    override fun getHeartRateData(startTime: String?, endTime: String?, callback: PVServerCallback?) {
        post(Urls.GET_HEART_RATE_DATA, GetHeartRateData(PSP.getAccountID(), null, timeZone(), startTime, endTime),
            RequestType.GET_HEART_RATE_DATA, callback, GetHeartRateDataNet::class.java, true)
    }

    override fun uploadSportData(details: List<SportSER>?, callback: PVServerCallback?) {
        post(Urls.UPLOAD_SPORT_DATA, UploadSportData(PSP.getAccountID(), details), RequestType.UPLOAD_SPORT_DATA, callback,
            BaseResponse::class.java)
    }

    override fun uploadSleepData(sleeps: List<SleepSER>?, callback: PVServerCallback?) {
        post(Urls.UPLOAD_SLEEP_DATA, UploadSleepData(PSP.getAccountID(), sleeps), RequestType.UPLOAD_SLEEP_DATA, callback,
            BaseResponse::class.java)
    }

    override fun uploadHeartRateData(details: List<HeartRateSER>?, callback: PVServerCallback?) {
        post(Urls.UPLOAD_HEART_RATE_DATA, UploadHeartRateData(PSP.getAccountID(), details), RequestType.UPLOAD_HEART_RATE_DATA,
            callback, BaseResponse::class.java)
    }

    /**
     * Gives whole hours from UTC at the current instant, including daylight saving; integer
     * division drops the minutes, so UTC+5:30 gives 5 and UTC-3:30 gives -3.
     */
    private fun timeZone(): Int {
        val tz = TimeZone.getDefault()
        return tz.getOffset(System.currentTimeMillis()) / (60 * 60 * 1000)
    }

    // ---------------- 收发 ----------------

    private fun url(path: String): HttpUrl {
        // ServerVal.host is used when set, otherwise Urls.HOST; a trailing slash is ensured so
        // path is appended as a child, and the joined string must be a valid http or https URL or
        // HttpUrl.get throws.
        var host = ServerVal.host
        if (host.isNullOrEmpty()) host = Urls.HOST
        if (!host.endsWith("/")) host += "/"
        return HttpUrl.get(host + path)
    }

    private fun <T : BaseResponse> post(path: String, body: Any, type: RequestType, callback: PVServerCallback?,
                                        cls: Class<T>, withData: Boolean = false, onOk: ((T) -> Unit)? = null) {
        // withData defaults to false and onOk to null, so callers that omit them get
        // onSuccess(type) and nothing is stored.
        val request = Request.Builder().url(url(path)).post(RequestBody.create(JSON, gson.toJson(body)))
        send(request, type, callback, cls, withData, onOk)
    }

    /**
     * 发出请求：code 为 ServerCode.SUCCESS 时先执行 onOk（存储），再回调成功；
     * withData 为 true 时回调 onSuccess(BaseResponse, type)，否则 onSuccess(type)
     */
    private fun <T : BaseResponse> send(request: Request.Builder, type: RequestType, callback: PVServerCallback?,
                                        cls: Class<T>, withData: Boolean, onOk: ((T) -> Unit)?) {
        // The token is read when each request is sent, so a token just stored by saveLogin applies
        // to the next call; with no token, the header is left off.
        val token = ServerVal.getAccessToken()
        if (!token.isNullOrEmpty()) request.header("Authorization", "Bearer $token")
        client.newCall(request.build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                LogUtil.e(TAG, "$type: $e")
                fail(callback, type, ServerCode.NETWORK_ERROR, e.toString())
            }

            override fun onResponse(call: Call, response: Response) {
                // Non-2xx statuses and bodies Gson cannot parse both end as null here; the
                // response is closed before any callback runs.
                val res: T? = response.use {
                    try {
                        // A 2xx reply must carry a JSON body with a code field; an empty body
                        // makes Gson return null, which is handled below as a server error.
                        if (it.isSuccessful) gson.fromJson(it.body()!!.string(), cls) else null
                    } catch (e: Exception) {
                        LogUtil.e(TAG, "$type: $e")
                        null
                    }
                }
                if (res == null) {
                    // The status code is still readable after use has closed the body, so a 500
                    // reply is reported as SERVER_ERROR with message HTTP 500, and an unparsable
                    // 200 reply as HTTP 200.
                    fail(callback, type, ServerCode.SERVER_ERROR, "HTTP ${response.code()}")
                } else if (res.code != ServerCode.SUCCESS) {
                    LogUtil.i(TAG, "$type: ${res.code} ${res.msg}")
                    // The expiry event is posted from the OkHttp worker thread before the
                    // request's own onFail, and both happen; the callback still receives the
                    // server's code and message.
                    if (ServerCode.isTokenExpired(res.code)) postTokenExpired()
                    fail(callback, type, res.code, res.msg)
                } else {
                    // onOk runs before the callback in the same main-thread task, so values it
                    // stores in PSP are already readable inside onSuccess.
                    mainHandler.post {
                        onOk?.invoke(res)
                        if (withData) callback?.onSuccess(res, type) else callback?.onSuccess(type)
                    }
                }
            }
        })
    }

    /**
     * Used for network and server errors: onFail receives a ServerCode value or the server's own
     * code, together with the message.
     */
    private fun fail(callback: PVServerCallback?, type: RequestType, code: Int, message: String?) {
        mainHandler.post { callback?.onFail(type, code, message) }
    }

    /**
     * Used for local problems and download write errors: the message is logged, then delivered
     * through onFail with no code.
     */
    private fun fail(callback: PVServerCallback?, type: RequestType, message: String) {
        LogUtil.e(TAG, "$type: $message")
        mainHandler.post { callback?.onFail(type, message) }
    }

    /**
     * token 失效：界面订阅 UIModuleCallBackInfo("MSG_TYPE_TOKEN_EXPIRED") 后回到登录界面。
     */
    private fun postTokenExpired() {
        EventBus.getDefault().post(UIModuleCallBackInfo(UIModuleCallBackInfo.MSG_TYPE_TOKEN_EXPIRED))
    }
}
