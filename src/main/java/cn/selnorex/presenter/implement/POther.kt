/*
 * Passes the find-phone handler straight to RemoteControlManager and keeps no reference to it.
 */
package cn.selnorex.presenter.implement

import cn.selnorex.presenter.interfaces.IRemoteFindPhotoControl
import cn.selnorex.presenter.remotecontrol.RemoteControlManager

/**
 * 其他功能的 Presenter 门面
 */
object POther {

    /**
     * 登记手环查找手机时的处理
     */
    fun registerRemoteFindPhone(findPhotoControl: IRemoteFindPhotoControl) {
        RemoteControlManager.registerRemoteFindPhone(findPhotoControl)
    }
}
