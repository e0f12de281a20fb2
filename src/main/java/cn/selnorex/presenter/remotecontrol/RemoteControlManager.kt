/*
 * Holds at most one take-photo handler and one find-phone handler in process-wide fields. Each
 * register call replaces the previous handler, and readers get null until one is registered.
 */
package cn.selnorex.presenter.remotecontrol

import cn.selnorex.presenter.interfaces.IRemoteFindPhotoControl
import cn.selnorex.presenter.interfaces.IRemoteTakePhotoControl

/**
 * 手环遥控的登记处：相机界面登记拍照，GlobalTask（经 POther）登记查找手机；
 * 手环发来的遥控帧由 L38IRemoteControl 解析后交给这里登记的界面
 */
object RemoteControlManager {
    /**
     * The private setters mean only the register methods and unregister change these fields.
     */
    var takePhotoControl: IRemoteTakePhotoControl? = null
        private set
    var findPhoneControl: IRemoteFindPhotoControl? = null
        private set
    private var lastSongName: String? = null

    fun registerRemoteTakePhoto(takePhotoControl: IRemoteTakePhotoControl) {
        this.takePhotoControl = takePhotoControl
    }

    fun registerRemoteFindPhone(findPhoneControl: IRemoteFindPhotoControl) {
        this.findPhoneControl = findPhoneControl
    }

    /**
     * 退出时取消相机的登记
     */
    fun unregister() {
        // Only the camera handler is cleared; the find-phone handler stays registered.
        takePhotoControl = null
    }

    /**
     * 最近播放的歌曲名，手环查询音乐时回复；没有时为 null
     */
    fun getLastSongName(): String? = lastSongName
}
