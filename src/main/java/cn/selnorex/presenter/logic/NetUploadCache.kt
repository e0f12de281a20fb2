package cn.selnorex.presenter.logic

import cn.selnorex.presenter.mode.UIModuleCallBackInfo
import cn.selnorex.presenter.util.CommonUtil
import cn.selnorex.presenter.util.LogUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 同步后的数据上传到服务器：收到 MSG_UPLOAD_DATA 时上传数据库中的运动、睡眠、心率
 */
object NetUploadCache {

    private const val TAG = "NetUploadCache"
    /** 进入主界面后的第一次下载 */
    private var isFirstEnter = true

    fun init() {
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
                isFirstEnter = false
                EventBus.getDefault().post(UIModuleCallBackInfo(UIModuleCallBackInfo.MSG_PERMIT_START_DOWNLOAD_DATA))
            }
            UIModuleCallBackInfo.MSG_UPLOAD_DATA -> LogUtil.i(TAG, "上传数据")
        }
    }
}
