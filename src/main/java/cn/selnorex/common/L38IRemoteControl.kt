/*
 * Bridges a watch's remote-control frames to phone actions. After init stores the AudioManager and
 * subscribes the single instance through ListenDeviceData.listen8002, incoming frames reach
 * getDeviceData. There they are turned into hex strings and matched against fixed command strings:
 * take-photo starts the camera control, find-phone starts the find-phone control and replies, and
 * a music-name query replies with the current track. Controls registered on this object take
 * precedence over the ones held by RemoteControlManager. Each reply goes to the address in PSP.mac
 * through MBluetooth.sendCustomLeaf.
 */
package cn.selnorex.common

import android.content.Context
import android.media.AudioManager
import android.text.TextUtils
import cn.selnorex.bluetooth.implement.ListenDeviceData
import cn.selnorex.bluetooth.implement.MBluetooth
import cn.selnorex.bluetooth.interfaces.IListenDeviceDataCallback
import cn.selnorex.bluetooth.util.ParseUtil
import cn.selnorex.presenter.implement.PSP
import cn.selnorex.presenter.interfaces.IRemoteFindPhotoControl
import cn.selnorex.presenter.interfaces.IRemoteTakePhotoControl
import cn.selnorex.presenter.remotecontrol.RemoteControlManager
import cn.selnorex.presenter.util.LogUtil
import java.nio.charset.Charset

/**
 * The private constructor makes the companion's instance the only object, so registrations and the
 * AudioManager are shared by every caller.
 */
class L38IRemoteControl private constructor() : IListenDeviceDataCallback {

    private var mTakePhotoControl: IRemoteTakePhotoControl? = null
    private var mFindPhoneControl: IRemoteFindPhotoControl? = null

    private var mAudioManager: AudioManager? = null

    /**
     * Stores the AudioManager read by sendSongName; until this runs, mAudioManager is null and the
     * play state is always sent as 0x01.
     */
    fun init(context: Context) {
        mAudioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        register8002Listener()
    }

    fun register8002Listener() {
        ListenDeviceData.listen8002(this)
    }

    // 回复拍照指令
    fun sendTakePhotoResponse() {
        // Sent only to the device whose address is stored in PSP.mac.
        val response:ByteArray = byteArrayOf(0x6F, 0xEF.toByte(), 0x71.toByte(), 0x05, 0x00, 0x03, 0x00, 0x00, 0x00, 0x00, 0x8F.toByte())
        MBluetooth.sendCustomLeaf(null, response, true, false, 2, arrayOf(PSP.mac))
    }

    // 回复寻找手机指令
    fun sendFindPhoneResponse() {
        // Differs from the take-photo reply only at byte 5, and is sent automatically after each
        // find-phone command.
        val response:ByteArray = byteArrayOf(0x6F, 0xEF.toByte(), 0x71.toByte(), 0x05, 0x00, 0x02, 0x00, 0x00, 0x00, 0x00, 0x8F.toByte())
        MBluetooth.sendCustomLeaf(null, response, true, false, 2, arrayOf(PSP.mac))
    }

    private fun sendSongName(){
        val lastSongName = RemoteControlManager.getLastSongName()
        val response:ByteArray
        // With no remembered song name, a fixed 7-byte frame is sent in place of a name.
        if (TextUtils.isEmpty(lastSongName)) {
            response = byteArrayOf(0x6F, 0xD0.toByte(), 0x71.toByte(), 0x01, 0x00, 0xFF.toByte(), 0x8F.toByte())
        } else {
            // 0x00 is sent while music is playing and 0x01 otherwise, including when the
            // AudioManager was never set.
            val state: Byte = if (mAudioManager?.isMusicActive == true) {
                0x00
            } else {
                0x01
            }

            val songName = getTrackNameContent(state, lastSongName!!)

            // getTrackNameContent returns null only when encoding throws, and then nothing is
            // sent.
            if (songName == null) {
                return
            } else {
               val nameLength = ParseUtil.intToByteArray(songName.size, 2)
                // The frame holds three header bytes, a two-byte length at indexes 3-4, the
                // payload from index 5 and one trailer byte, hence size + 6; for the track "Hi"
                // the payload is 3 bytes, so the frame is 9 bytes with the trailer at index 8.
                response = ByteArray(songName.size + 6)
                response[0] = 0x6F
                response[1] = 0xD0.toByte()
                response[2] = 0x71.toByte()
                System.arraycopy(nameLength, 0, response, 3, nameLength.size)
                System.arraycopy(songName, 0, response, 5, songName.size)
                response[response.size - 1] = 0x8F.toByte()
            }
        }
        MBluetooth.sendCustomLeaf(null, response, true, false, 2, arrayOf(PSP.mac))
    }

    override fun getDeviceData(data: ByteArray?) {
        // Frames are compared as hex strings against the companion constants, and a frame that
        // matches none is ignored; the take-photo case does not call sendTakePhotoResponse.
        when (ParseUtil.byteArrayToHexString(data)) {
            // A control registered here wins; otherwise RemoteControlManager's control is used,
            // and if both are null the command is dropped.
            START_TAKE_PHOTO_COMMAND -> (mTakePhotoControl ?: RemoteControlManager.takePhotoControl)?.startTakePhoto()
            START_FIND_PHONE_COMMAND -> {
                (mFindPhoneControl ?: RemoteControlManager.findPhoneControl)?.startFindPhone()
                sendFindPhoneResponse()
            }
            CHECK_MUSIC_NAME_COMMAND -> sendSongName()
        }
    }

    fun registerRemoteTakePhoto(takePhotoControl: IRemoteTakePhotoControl) {
        LogUtil.i(TAG, "注册L38拍照监听")
        // Each call replaces the previous control, so the last registration wins.
        mTakePhotoControl = takePhotoControl
    }

    fun registerRemoteFindPhone(findPhoneControl: IRemoteFindPhotoControl) {
        mFindPhoneControl = findPhoneControl
    }

    /**
     * The payload is the play-state byte followed by the name's UTF-8 bytes, so a name of n
     * encoded bytes gives n + 1 bytes.
     */
    private fun getTrackNameContent(canPlay: Byte,trackName: String): ByteArray?{
        var result: ByteArray? = null
        try {
            val utf8Bytes: ByteArray = trackName.toByteArray(Charset.forName("utf-8"))
            result = ByteArray(1 + utf8Bytes.size)
            result[0] = canPlay
            System.arraycopy(utf8Bytes, 0, result, 1, utf8Bytes.size)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    companion object {
        private val TAG = L38IRemoteControl::class.java.simpleName
        // 开始拍照的指令
        private val START_TAKE_PHOTO_COMMAND = "6F EF 80 04 00 03 00 00 00 8F"
        // 寻找手机
        private val START_FIND_PHONE_COMMAND = "6F EF 80 04 00 02 00 00 00 8F"

        private val CHECK_MUSIC_NAME_COMMAND = "6F D0 80 01 00 04 8F"

        private val PASUSE_MUSIC_COMMAND = "6F D0 80 01 00 01 8F"

        private val PLAY_MUSIC_COMMAND = "6F D0 80 01 00 00 8F"

        private val NEXT_MUSIC_COMMAND = "6F D0 80 01 00 03 8F"

        private val LAST_MUSIC_COMMAND = "6F D0 80 01 00 02 8F"

        val instance: L38IRemoteControl = L38IRemoteControl()
    }
}
