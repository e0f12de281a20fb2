package cn.selnorex.presenter.logic

import cn.selnorex.presenter.mode.UIModuleCallBackInfo
import cn.selnorex.presenter.util.LogUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 与服务器之间的数据传输次序：进入主界面后第一次要求下载（MSG_DOWNLOAD_DATA）时发出
 * MSG_PERMIT_START_DOWNLOAD_DATA 允许下载历史数据；resetIsFirstEnter 后下一次要求再允许一次。
 * 服务器的上传接口不在本版本中，MSG_UPLOAD_DATA 只记入日志。
 */
object NetUploadCache {
    private const val TAG = "NetUploadCache"

    private var isFirstEnter = true

    fun init() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    fun resetIsFirstEnter() {
        isFirstEnter = true
    }

    fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        isFirstEnter = true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessage(info: UIModuleCallBackInfo) {
        when (info.msgType) {
            UIModuleCallBackInfo.MSG_DOWNLOAD_DATA -> if (isFirstEnter) {
                isFirstEnter = false
                EventBus.getDefault().post(UIModuleCallBackInfo(UIModuleCallBackInfo.MSG_PERMIT_START_DOWNLOAD_DATA))
            }
            UIModuleCallBackInfo.MSG_UPLOAD_DATA -> LogUtil.i(TAG, "有新数据待上传")
        }
    }
}
