/*
 * Singleton EventBus subscriber that handles two UI messages on the main thread. On
 * MSG_DOWNLOAD_DATA it passes only the first request after init or resetIsFirstEnter, posting
 * MSG_PERMIT_START_DOWNLOAD_DATA once. On MSG_UPLOAD_DATA it reads pending sport, sleep and
 * heart-rate rows from the database, converts each non-empty batch and sends it to the server,
 * then marks exactly those rows uploaded once the server confirms. init registers the object and
 * must run before events are expected, and onDestroy unregisters it.
 */
package cn.selnorex.presenter.logic

import cn.selnorex.presenter.implement.PDB
import cn.selnorex.presenter.implement.PSP
import cn.selnorex.presenter.implement.PServer
import cn.selnorex.presenter.interfaces.PVServerCallback
import cn.selnorex.presenter.interfaces.PVServerCallback.RequestType
import cn.selnorex.presenter.mode.UIModuleCallBackInfo
import cn.selnorex.presenter.util.CommonUtil
import cn.selnorex.presenter.util.LogUtil
import cn.selnorex.presenter.util.ModeConvertUtil
import cn.selnorex.server.mode.base.BaseResponse
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.text.ParseException

/**
 * 同步后的数据上传到服务器：收到 MSG_UPLOAD_DATA 时上传数据库中的运动、睡眠、心率
 */
object NetUploadCache {

    private const val TAG = "NetUploadCache"
    /** 进入主界面后的第一次下载 */
    private var isFirstEnter = true

    fun init() {
        // The flag is reset before registering, so re-running init after onDestroy grants the
        // download permit once more.
        isFirstEnter = true
        CommonUtil.setEventBus(true, this)
    }

    fun onDestroy() {
        CommonUtil.setEventBus(false, this)
    }

    fun resetIsFirstEnter() {
        isFirstEnter = true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCallBackHandle(event: UIModuleCallBackInfo) {
        when (event.msgType) {
            UIModuleCallBackInfo.MSG_DOWNLOAD_DATA -> if (isFirstEnter) {
                // The flag is cleared before posting, so later download messages are ignored until
                // init or resetIsFirstEnter runs.
                isFirstEnter = false
                EventBus.getDefault().post(UIModuleCallBackInfo(UIModuleCallBackInfo.MSG_PERMIT_START_DOWNLOAD_DATA))
            }
            // A ParseException raised while building the batches is only logged, and any batches
            // not yet sent in this round are skipped.
            UIModuleCallBackInfo.MSG_UPLOAD_DATA -> try {
                upload()
            } catch (e: ParseException) {
                LogUtil.e(TAG, "上传数据的时间不对: $e")
            }
        }
    }

    /**
     * 服务器上还没有的记录各上传一次，成功后在数据库中标记；失败的留到下次 MSG_UPLOAD_DATA
     */
    private fun upload() {
        LogUtil.i(TAG, "上传数据")
        // Without a token nothing is sent or marked, so the rows stay pending for a later
        // MSG_UPLOAD_DATA.
        if (PSP.getToken().isNullOrEmpty()) return
        val accountId = PSP.getAccountID()
        val sports = PDB.getSportCacheToUpload(accountId)
        if (sports.isNotEmpty()) {
            // The lambda captures this exact list, so only the rows read now get marked, even if
            // new rows are stored before the reply.
            PServer.uploadSportData(ModeConvertUtil.sportCacheDBListToSportSER(sports), Uploaded { PDB.setSportCacheUploaded(sports) })
        }
        val sleeps = PDB.getSleepToUpload(accountId)
        if (sleeps.isNotEmpty()) {
            PServer.uploadSleepData(ModeConvertUtil.sleepDBListToSleepSER(sleeps), Uploaded { PDB.setSleepUploaded(sleeps) })
        }
        // Unlike sports and sleep, heart rates are fetched without the account id.
        val heartRates = PDB.getHeartRateToUpload()
        if (heartRates.isNotEmpty()) {
            PServer.uploadHeartRateData(ModeConvertUtil.heartRateDBListToHeartRateSER(heartRates),
                Uploaded { PDB.setHeartRateUploaded(heartRates) })
        }
    }

    /**
     * Runs onUploaded on any success shape and only logs failures, which leaves those rows
     * unmarked so they are retried next time.
     */
    private class Uploaded(private val onUploaded: () -> Unit) : PVServerCallback {
        override fun onSuccess(type: RequestType) {
            LogUtil.i(TAG, "$type 上传成功")
            onUploaded()
        }

        override fun onSuccess(response: BaseResponse?, type: RequestType) = onSuccess(type)

        override fun onSuccess(obj: Any?, type: RequestType) = onSuccess(type)

        override fun onFail(type: RequestType, message: String?) {
            LogUtil.e(TAG, "$type 上传失败: $message")
        }

        /**
         * Folds the code into the message. For example, code 3 with message "timeout" is logged as
         * "3 timeout".
         */
        override fun onFail(type: RequestType, code: Int, message: String?) = onFail(type, "$code $message")
    }
}
