/*
 * Runs a portrait camera screen that shows a live preview, takes pictures, switches cameras and
 * lets a connected watch fire the shutter remotely. onCreate builds MainUI, MyApplicationInterface
 * and Preview in that order, because Preview is constructed from the application interface, and
 * then requests storage and camera permission. Taps, remote calls and EventBus messages set
 * grantedType and go through openPermissionCamera, which runs the chosen camera action when the
 * camera permission is held. The gallery button shows a thumbnail of the newest media, and
 * updateGalleryIcon with isSendOrder set also reports success back to the watch over Bluetooth.
 * Window flags and immersive mode switch between a camera state and a settings state, tracked by
 * camera_in_background.
 */
package cn.selnorex.common.camera

import android.Manifest
import android.annotation.TargetApi
import android.app.Activity
import android.app.KeyguardManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Matrix
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.preference.PreferenceManager
import android.provider.MediaStore
import android.renderscript.RenderScript
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageButton

import cn.selnorex.bluetooth.BluetoothLeService
import cn.selnorex.bluetooth.BluetoothMessage
import cn.selnorex.bluetooth.implement.MBluetooth
import cn.selnorex.bluetooth.protocol.TakePhoneMessage
import cn.selnorex.common.PublicConstant
import cn.selnorex.common.ThreePlusMainActivity
import cn.selnorex.common.camera.controller.CameraControllerManager2
import cn.selnorex.common.camera.ui.MainUI
import cn.selnorex.common.camera.ui.Preview
import cn.selnorex.common.camera.util.MainUtil
import cn.selnorex.common.utils.AppUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.presenter.implement.PBluetooth
import cn.selnorex.presenter.implement.PSP
import cn.selnorex.presenter.interfaces.IRemoteTakePhotoControl
import cn.selnorex.presenter.interfaces.PVBluetoothCall
import cn.selnorex.presenter.remotecontrol.RemoteControlManager
import cn.selnorex.presenter.util.CommonUtil
import cn.selnorex.presenter.util.LogUtil
import cn.threeplus.selnorex.pedometer.R

import com.selnorex.base.channel.ChannelManager

import java.io.IOException
import java.util.Locale

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class CameraActivity : Activity(), EasyPermissions.PermissionCallbacks, IRemoteTakePhotoControl {
    /**
     * Presenter used both to check the watch connection and to send the take-photo response after
     * a remote capture.
     */
    var pvBluetoothCall = PBluetooth as PVBluetoothCall
    var applicationInterface: MyApplicationInterface? = null
        private set
    var mainUI: MainUI? = null
        private set
    var preview: Preview? = null
        private set

    //测试角度
    @Volatile
    var test_have_angle: Boolean = false
    @Volatile
    var test_angle: Float = 0.0f
    @Volatile
    var test_low_memory: Boolean = false
    @Volatile
    var gallery_bitmap: Bitmap? = null
    @Volatile
    var test_last_saved_image: String? = null

    //双击延时
    var LAST_CLICK: Long = 0

    /**
     * Set true by setWindowFlagsForSettings and false by setWindowFlagsForCamera. While it is
     * true, focus changes and a pending immersive timer leave the system bars alone.
     */
    private var camera_in_background = false // whether the camera is covered by settings
    /**
     * Computed once in onCreate by initCamera2Support and only read through supportsCamera2.
     */
    private var supports_camera2: Boolean = false
    /**
     * The handler and runnable of the pending hide-GUI timer are kept so setImmersiveTimer can
     * cancel the previous post before scheduling a new one.
     */
    private var immersive_timer_handler: Handler? = null
    private var immersive_timer_runnable: Runnable? = null

    /**
     * Sensors are looked up in onCreate and stay null on devices that lack them.
     */
    private var mSensorManager: SensorManager? = null
    private var mSensorAccelerometer: Sensor? = null
    private var mSensorMagnetic: Sensor? = null

    /**
     * Read by grantedCameraDetail, so it must be set before openPermissionCamera runs. It keeps
     * its last value, so a later permission grant runs the most recently requested action.
     */
    private var grantedType: Int = 0 // 0 打开摄像头 1 拍照 2 切换摄像头
    /**
     * True between onResume and onPause. The Bluetooth take-photo response is only sent while it
     * is true.
     */
    private var isOnResume: Boolean = false
    /**
     * Set to this in onCreate and used as the context for permissions, toasts and image loading,
     * so nothing that reads it may run before onCreate.
     */
    private lateinit var activity: Activity

    /**
     * Throws if applicationInterface is still null, which is the case before onCreate has built
     * it.
     */
    val storageUtils: StorageUtils
        get() = this.applicationInterface!!.storageUtils

    /**
     * Cycles to the next camera index, wrapping around. For example, with 2 cameras and current id
     * 1, (1 + 1) % 2 gives 0. If switching is not allowed, the current id is returned unchanged.
     */
    val nextCameraId: Int
        get() {
            var cameraId = preview!!.cameraId
            if (preview!!.canSwitchCamera()) {
                cameraId = (cameraId + 1) % preview!!.cameraControllerManager.numberOfCameras
            }
            return cameraId
        }

    /**
     * Entry point for remote shutter commands. Presses closer together than 2500 ms are dropped.
     * For example, with the last accepted press at 10000 ms, a call at 12000 ms is ignored (2000 <
     * 2500) and a call at 12600 ms goes through.
     */
    override fun startTakePhoto() {
        LogUtil.e(TAG, "startTakePhoto")
        //double click check
        val millis = System.currentTimeMillis()
        Log.d("", "current = $millis")
        Log.d("", "LAST_CLICK = $LAST_CLICK")
        // 如果 2500ms 内连续按 则不作处理
        if (System.currentTimeMillis() - LAST_CLICK < 2500) {
            Log.e("TAG", "< 2500")
            return
        }
        // Only accepted presses move LAST_CLICK, so ignored presses do not extend the window.
        LAST_CLICK = millis
        // A throwaway View is passed because clickedTakePhoto ignores its argument. That method
        // sets grantedType to 1 and goes through the permission check.
        clickedTakePhoto(View(activity))
    }

    /** Called when the activity is first created.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_camera)

        // When the activity is recreated from saved state, ThreePlusMainActivity is also started,
        // and the setup below still runs.
        if (savedInstanceState != null) {
            val intent1 = Intent(this, ThreePlusMainActivity::class.java)
            startActivity(intent1)
        }

        // Registers this activity for the @Subscribe handlers at the end of the class; onDestroy
        // unregisters it.
        CommonUtil.setEventBus(true, this)
        activity = this
        grantedType = 0
        val context = this
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        mainUI = MainUI(this)
        // The application interface gets savedInstanceState so it can restore its own state;
        // onSaveInstanceState hands it the outgoing bundle.
        this.applicationInterface = MyApplicationInterface(this, savedInstanceState)
        initCamera2Support()

        setWindowFlagsForCamera()

        mSensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        if (mSensorManager!!.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null) {
            mSensorAccelerometer = mSensorManager!!.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        }
        if (mSensorManager!!.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) != null) {
            mSensorMagnetic = mSensorManager!!.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
        }
        // Must follow the creation of applicationInterface, which Preview is built from. The
        // camera is opened through the permission path, where grantedType 0 calls retryOpenCamera.
        preview = Preview(applicationInterface as MyApplicationInterface, findViewById<View>(R.id.preview) as ViewGroup)

        // The switch button is hidden when the device reports one camera or none.
        findViewById<View>(R.id.switch_camera).visibility = if (preview!!.cameraControllerManager.numberOfCameras > 1) View.VISIBLE else View.GONE

        // Only reacts when KitKat immersive mode is in use; in other modes the flags are set
        // directly by setImmersiveMode.
        window.decorView.setOnSystemUiVisibilityChangeListener { visibility ->
            if (!MainUtil.usingKitKatImmersiveMode(this@CameraActivity)) {
                return@setOnSystemUiVisibilityChangeListener
            }
            // A cleared FULLSCREEN flag means the bars have come back, for example after a swipe.
            // The GUI is then shown and the 5 s hide timer is restarted.
            if ((visibility and View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                mainUI!!.setImmersiveMode(false)
                setImmersiveTimer()
            } else {
                mainUI!!.setImmersiveMode(true)
            }
        }

        // Device defaults are applied only while the first-time key is absent from preferences.
        if (!sharedPreferences.contains(PreferenceKeys.getFirstTimePreferenceKey())) {
            setDeviceDefaults(context)
        }

        // Storage is requested before the camera. Because grantedType is still 0, a granted camera
        // permission ends in preview.retryOpenCamera.
        requestStoragePermission()

        requestCameraPermission()
    }


    override fun onResume() {
        super.onResume()
        isOnResume = true
        // Registered on every resume so remote shutter commands reach startTakePhoto.
        RemoteControlManager.registerRemoteTakePhoto(this)
        // Refreshes the thumbnail, since media may have changed while the activity was paused.
        updateGalleryIcon()
        if (preview != null) {
            preview!!.onResume()
        }
    }

    override fun onSaveInstanceState(state: Bundle) {
        super.onSaveInstanceState(state)
        if (applicationInterface != null) {
            applicationInterface!!.onSaveInstanceState(state)
        }
    }

    override fun onPause() {
        isOnResume = false
        if (applicationInterface != null) {
            // Last-image references are dropped before the preview pauses.
            applicationInterface!!.clearLastImages()
        }
        if (preview != null) {
            preview!!.onPause()
        }
        super.onPause()
    }

    override fun onDestroy() {
        CommonUtil.setEventBus(false, this)
        applicationInterface?.onDestroy()
        // RenderScript.releaseAllContexts exists only from API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RenderScript.releaseAllContexts()
        }
        // Tells the Bluetooth service that the camera screen is gone. openPermissionCamera sets
        // this flag to true only when the permission is held.
        BluetoothLeService.isOpenCamera = false
        super.onDestroy()
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        if (preview != null) {
            // Orientation is locked to portrait, but the preview's display orientation is still
            // recalculated on every configuration change delivered here.
            preview!!.setCameraDisplayOrientation()
        }
        super.onConfigurationChanged(newConfig)
    }

    /**
     * MainUI gets the key first; the default handling runs only when MainUI returns false.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // gesture/button actions done in mainUI class

        return mainUI!!.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Regaining focus, for example after a dialog closes, re-arms immersive mode, but not
        // while settings cover the camera.
        if (!camera_in_background && hasFocus) {
            initImmersiveMode()
        }
    }

    /**
     * With KitKat immersive mode, the bars stay visible for 5 s before hiding. Otherwise the
     * non-KitKat branch of setImmersiveMode is applied at once.
     */
    fun initImmersiveMode() {
        if (MainUtil.usingKitKatImmersiveMode(this)) {
            setImmersiveTimer()
        } else {
            setImmersiveMode(true)
        }
    }

    /**
     * Each call replaces the previous timer, so repeated bar reveals always give a fresh 5 s
     * rather than hiding early. The new Handler uses the calling thread's looper, which is the
     * main thread here.
     */
    private fun setImmersiveTimer() {
        // if we are using immersive mode on Android 4.4 onwards, timer to hide the GUI elements after 5s
        if (immersive_timer_handler != null && immersive_timer_runnable != null) {
            immersive_timer_handler!!.removeCallbacks(immersive_timer_runnable!!)
        }
        immersive_timer_handler = Handler()
        // apply stores the runnable in the field so the next call can cancel it.
        immersive_timer_handler!!.postDelayed(object : Runnable {
            override fun run() {
                // Both conditions are re-checked when the timer fires, since settings may have
                // opened or the mode may have changed during the 5 s.
                if (!camera_in_background && MainUtil.usingKitKatImmersiveMode(this@CameraActivity)) {
                    setImmersiveMode(true)
                }
            }
        }.apply { immersive_timer_runnable = this }, 5000)
    }

    /**
     * Off clears all UI flags. On with KitKat immersive mode hides the status and navigation bars.
     * Otherwise the immersive-mode preference decides: its default, low profile, dims the bars,
     * and any other value shows them normally.
     */
    internal fun setImmersiveMode(on: Boolean) {
        if (!on) {
            window.decorView.systemUiVisibility = 0
            LogUtil.i(TAG, "PreviewUI--- 261: $on")
        } else if (MainUtil.usingKitKatImmersiveMode(this)) {
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
            LogUtil.i(TAG, "PreviewUI--- 264: $on")
        } else {
            val prefs = PreferenceManager.getDefaultSharedPreferences(this)
            if (prefs.getString(PreferenceKeys.getImmersiveModePreferenceKey(), "immersive_mode_low_profile") == "immersive_mode_low_profile") {
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE
            } else {
                window.decorView.systemUiVisibility = 0
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onActivityResult(requestCode: Int, resultCode: Int, resultData: Intent?) {
        // 42: result of choosing the SAF save location
        if (requestCode == 42) {
            // Only a successful result that carries data has the chosen tree URI.
            if (resultCode == Activity.RESULT_OK && resultData != null) {
                // for SAF, we just take the URI as we go

                // The result data contains a URI for the document or directory that
                // the user selected.
                val treeUri = resultData.data
                // The grant is made persistable so the app keeps access to the folder across app
                // and device restarts. The URI is saved only if taking the grant succeeds.
                try {
                    // The read and write grant bits are requested, each only when the returned
                    // intent's flags include it.
                    contentResolver.takePersistableUriPermission(treeUri!!, (Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION) and resultData.flags)
                    val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
                    val editor = sharedPreferences.edit()
                    editor.putString(PreferenceKeys.getSaveLocationSAFPreferenceKey(), treeUri!!.toString())
                    editor.apply()
                } catch (e: SecurityException) {
                    Log.e(TAG, "SecurityException failed to take permission")
                    e.printStackTrace()

                    // If no SAF folder was saved before (stored value empty), SAF use is switched
                    // off. An earlier saved folder leaves SAF on.
                    val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
                    val isTreeUSE = sharedPreferences.getString(PreferenceKeys.getSaveLocationSAFPreferenceKey(), "")
                    if (isTreeUSE != null && isTreeUSE.isEmpty()) {
                        val editor = sharedPreferences.edit()
                        editor.putBoolean(PreferenceKeys.getUsingSAFPreferenceKey(), false)
                        editor.apply()
                    }
                }

            } else {
                // Cancelling with no saved folder turns SAF off and tells the user. With a saved
                // folder, the old choice is kept silently.
                val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
                val isTreeUSE = sharedPreferences.getString(PreferenceKeys.getSaveLocationSAFPreferenceKey(), "")
                if (isTreeUSE != null && isTreeUSE.isEmpty()) {
                    val editor = sharedPreferences.edit()
                    editor.putBoolean(PreferenceKeys.getUsingSAFPreferenceKey(), false)
                    editor.apply()

                    ViewUtil.showToast(activity, R.string.saf_cancelled, true)
                }
            }

            // The window is reset to the camera state after every result for this request code,
            // whatever the outcome.
            setWindowFlagsForCamera()
        }
    }

    /**
     * Reverses setWindowFlagsForSettings. It locks portrait, applies keep-screen-on and
     * show-when-locked from preferences (both default to on), clears the brightness override,
     * restarts immersive handling and marks the camera as in the foreground.
     */
    fun setWindowFlagsForCamera() {
        // force to portrait mode
        // keep screen active
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        if (sharedPreferences.getBoolean(PreferenceKeys.getKeepDisplayOnPreferenceKey(), true)) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }

        if (sharedPreferences.getBoolean(PreferenceKeys.getShowWhenLockedPreferenceKey(), true)) {
            window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)
        }

        setBrightnessForCamera()
        initImmersiveMode()
        camera_in_background = false
    }

    /**
     * Also called when EVENT_CAMERA_1 arrives on the event bus.
     */
    internal fun setBrightnessForCamera() {
        // use the system default screen brightness
        val layout = window.attributes
        layout.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
        window.attributes = layout
    }

    /**
     * Loads the newest media thumbnail on an IO thread and applies it on the main thread. Null is
     * emitted when there is no media, when the keyguard restricts input or when loading fails, and
     * null leads to a blank button.
     */
    fun updateGalleryIcon() {
        Log.d(TAG, "updateGalleryIcon: ")
        Observable.create(object : Observable.OnSubscribe<Bitmap> {
            override fun call(subscriber: Subscriber<in Bitmap>) {
                val media = applicationInterface?.storageUtils?.getLatestMedia()
                var this_gallery_bitmap: Bitmap? = null
                val myKM = getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
                // No thumbnail is read while the keyguard restricts input, so on a locked screen
                // the button stays blank.
                val inKeyguardRestrictedInputMode = myKM.inKeyguardRestrictedInputMode()
                if (media != null && contentResolver != null && !inKeyguardRestrictedInputMode) {
                    // check for getContentResolver() null, to avoid crash on some devices
                    try {
                        if (media.video) {
                            this_gallery_bitmap = MediaStore.Video.Thumbnails.getThumbnail(contentResolver, media.id, MediaStore.Video.Thumbnails.MINI_KIND, null)
                        } else {
                            this_gallery_bitmap = MediaStore.Images.Thumbnails.getThumbnail(contentResolver, media.id, MediaStore.Images.Thumbnails.MINI_KIND, null)
                        }
                    } catch (exception: Throwable) {
                        exception.printStackTrace()
                    }

                    Log.d(TAG, "updateGalleryIcon: media.id: " + media.id + ",media.video: " + media.video)
                    // Rotates about the centre by media.orientation degrees. For example, 90 on a
                    // 640x480 thumbnail pivots at (320, 240), and createBitmap returns a 480x640
                    // result.
                    if (this_gallery_bitmap != null && media.orientation != 0) {
                        // rotate the thumbnail by the media's orientation
                        val matrix = Matrix()
                        matrix.setRotate(media.orientation.toFloat(), this_gallery_bitmap.width * 0.5f, this_gallery_bitmap.height * 0.5f)
                        var exception: Exception? = null
                        var rotated_bitmap: Bitmap?
                        try {
                            rotated_bitmap = Bitmap.createBitmap(this_gallery_bitmap, 0, 0, this_gallery_bitmap.width, this_gallery_bitmap.height, matrix, true)
                            // The original is recycled only after the rotated copy exists, so the
                            // fallback below never receives a recycled bitmap.
                            if (!this_gallery_bitmap.isRecycled) {
                                this_gallery_bitmap.recycle()
                            }
                        } catch (e: Exception) {
                            // If rotation fails, the unrotated thumbnail is emitted instead.
                            exception = e
                            rotated_bitmap = this_gallery_bitmap
                        }
                        if (exception == null) {
                            try {
                                subscriber.onNext(rotated_bitmap)
                            } catch (e: Exception) {
                                exception = e
                                this_gallery_bitmap = rotated_bitmap
                            }
                        }
                        if (exception != null) {
                            exception.printStackTrace()
                            this_gallery_bitmap = rotated_bitmap
                            subscriber.onNext(this_gallery_bitmap)
                        }
                    } else {
                        subscriber.onNext(this_gallery_bitmap)
                    }
                } else {
                    subscriber.onNext(this_gallery_bitmap)
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<Bitmap>() {
                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable) {

                    }

                    // Runs on the main thread. The last-scanned marker is cleared on every
                    // emission, and the result then picks the thumbnail or the blank button.
                    override fun onNext(bitmap: Bitmap?) {
                        // this is run in the ui thread
                        applicationInterface?.storageUtils?.clearLastMediaScanned()
                        if (bitmap != null) {
                            updateGalleryIcon(bitmap)
                        } else {
                            updateGalleryIconToBlank()
                        }
                    }
                })
    }

    /**
     * The thumbnail must not be null, and it becomes gallery_bitmap. With isSendOrder, a success
     * toast is shown, and the take-photo response is sent only if the watch is connected and the
     * activity is resumed. If either check fails, the method returns silently after the toast.
     */
    fun updateGalleryIcon(thumbnail: Bitmap?, isSendOrder: Boolean = false) {
        ViewUtil.showGlideImage(activity, findViewById<View>(R.id.gallery) as ImageButton, thumbnail!!)
        if (gallery_bitmap != null && gallery_bitmap!!.isRecycled) {
            gallery_bitmap?.recycle()
        }
        gallery_bitmap = thumbnail
        if (isSendOrder) {
            ViewUtil.showToast(activity, R.string.s_successful, true)
            LogUtil.i(TAG, "isSendOrder...402")
            if (checkBluetoothUnConnect()) return
            if (!isOnResume) return
            pvBluetoothCall.sendTakePhotoResponse()
        }
    }

    /**
     * Forgets the remembered thumbnail and paints the gallery button black.
     */
    private fun updateGalleryIconToBlank() {
        gallery_bitmap = null
        findViewById<View>(R.id.gallery).setBackgroundColor(resources.getColor(R.color.colorBlack))
    }

    //加载配置
    fun setDeviceDefaults(context: Context) {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        // Matching is a case-insensitive substring test, so both "SAMSUNG" and "OnePlus" turn on
        // the Camera2 fake-flash preference. Other makers leave preferences untouched.
        val manufacturer = Build.MANUFACTURER
        val samsung = manufacturer.lowercase(Locale.US).contains("samsung")
        val oneplus = manufacturer.lowercase(Locale.US).contains("oneplus")
        if (samsung || oneplus) {
            val editor = sharedPreferences.edit()
            editor.putBoolean(PreferenceKeys.getCamera2FakeFlashPreferenceKey(), true)
            editor.apply()
        }
    }

    /**
     * The result is true only if there is at least one camera and every camera allows Camera2. The
     * loop stops at the first refusal. For example, with 3 cameras where camera 1 refuses, it
     * stops after index 1 and the result is false. Below API 21 the result is always false.
     */
    private fun initCamera2Support() {
        supports_camera2 = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val manager = CameraControllerManager2(this)
            supports_camera2 = manager.numberOfCameras != 0
            var i = 0
            while (i < manager.numberOfCameras && supports_camera2) {
                if (!manager.allowCamera2Support(i)) {
                    supports_camera2 = false
                }
                i++
            }
        }
    }

    /**
     * Layout click handler; the view is unused. It records the take-photo intent before the
     * permission check.
     */
    fun clickedTakePhoto(view: View) {
        grantedType = 1
        openPermissionCamera()
    }

    /**
     * Does nothing if the preview has not been created.
     */
    fun takePicture() {
        preview?.takePicturePressed()
    }

    /**
     * Layout click handler that records the switch intent (2) before the permission check.
     */
    fun clickedSwitchCamera(view: View) {
        grantedType = 2
        openPermissionCamera()
    }

    fun clickBack(view: View) {
        finish()
    }

    /**
     * Puts the window into the settings state. It unlocks orientation, drops keep-screen-on and
     * show-when-locked, clears brightness, shows the bars and sets camera_in_background so timers
     * and focus changes do not re-hide them.
     */
    fun setWindowFlagsForSettings() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        window.clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)
        val layout = window.attributes
        layout.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
        window.attributes = layout
        setImmersiveMode(false)
        camera_in_background = true
    }

    fun clickedGallery(view: View) {
        start2Ablum()
    }

    /**
     * Prefers the last scanned URI and falls back to the newest media. It checks that the chosen
     * URI is readable, and otherwise uses the general external images collection.
     */
    private fun start2Ablum() {
        var uri = this@CameraActivity.applicationInterface?.storageUtils?.getLastMediaScanned()
        if (uri == null) {
            val media = this@CameraActivity.applicationInterface?.storageUtils?.getLatestMedia()
            if (media != null) {
                uri = media.uri
            }
        }
        if (uri != null) {
            try {
                // Opening and closing a read descriptor checks that the URI still points at
                // readable content. A missing file throws IOException and triggers the fallback.
                val pfd = this@CameraActivity.contentResolver.openFileDescriptor(uri, "r")
                if (pfd == null) {
                    uri = null
                } else {
                    pfd.close()
                }
            } catch (exception: IOException) {
                uri = null
            }

        }
        if (uri == null) {
            uri = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        }
        try {
            // The REVIEW action is tried first. If no app handles it, ACTION_VIEW is used when
            // some activity resolves it, and otherwise a toast is shown.
            startActivity(Intent("com.android.camera.action.REVIEW", uri))
        } catch (e: ActivityNotFoundException) {
            val openIntent = Intent(Intent.ACTION_VIEW, uri)
            if (openIntent.resolveActivity(packageManager) != null) {
                startActivity(openIntent)
            } else {
                ViewUtil.showToast(activity, R.string.no_gallery_app, true)
            }
        }
    }

    fun supportsCamera2(): Boolean {
        return supports_camera2
    }

    /**
     * This will request for permission.
     */
    internal fun requestCameraPermission() {
        openPermissionCamera()
    }

    /**
     * This method is called when permission is granted.
     */
    @AfterPermissionGranted(PublicConstant.PERMISSION_CAMERA)
    fun openPermissionCamera() {
        // Runs the action for grantedType when the permission is held; otherwise it asks for the
        // permission. Because of @AfterPermissionGranted, EasyPermissions calls this method again
        // once the permission is granted, and the action then runs.
        if (EasyPermissions.hasPermissions(activity, Manifest.permission.CAMERA)) {
            grantedCameraDetail()
            // The Bluetooth service flag tracks whether the camera permission was held at the last
            // check.
            BluetoothLeService.isOpenCamera=true
        } else {
            EasyPermissions.requestPermissions(activity, activity.getString(R.string.s_permission_camera_open),
                    PublicConstant.PERMISSION_CAMERA, Manifest.permission.CAMERA)
            BluetoothLeService.isOpenCamera=false
        }
    }

    /**
     * 0 reopens the camera, 1 takes a picture, and 2 moves to nextCameraId when switching is
     * allowed. Any other value does nothing.
     */
    private fun grantedCameraDetail() {
        when (grantedType) {
            0 -> this.preview?.retryOpenCamera()
            1 -> takePicture()
            2 -> if (this.preview!!.canSwitchCamera()) {
                val cameraId = nextCameraId
                val view = findViewById<View>(R.id.switch_camera)
                // The switch button is disabled while setCamera runs and re-enabled right after.
                view.isEnabled = false
                this.preview?.setCamera(cameraId)
                view.isEnabled = true
            }
        }
    }

    /**
     * This will request for permission.
     */
    internal fun requestStoragePermission() {
        openPermissionWriteStorage()
    }

    /**
     * This method is called when permission is granted.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        // A storage grant also runs the action for the current grantedType. Grants for other
        // request codes are left to the @AfterPermissionGranted methods.
        if (requestCode == PublicConstant.PERMISSION_WRITE_EXTERNAL_STORAGE) {
            grantedCameraDetail()
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // Any denial, for camera or storage, is handed to AppUtil along with its request code and
        // permissions.
        AppUtil.showPermissionDialog(activity, requestCode, perms)
    }

    @AfterPermissionGranted(PublicConstant.PERMISSION_WRITE_EXTERNAL_STORAGE)
    fun openPermissionWriteStorage() {
        // Asks only when write-storage permission is not already held.
        if (!AppUtil.isOpenPermission(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            AppUtil.showRequestPermission(activity, PublicConstant.PERMISSION_WRITE_EXTERNAL_STORAGE)
        }
    }

    /**
     * Inverts ToolUtil's connection state, so callers can return early when the watch is not
     * connected.
     */
    private fun checkBluetoothUnConnect(): Boolean {
        val state = ToolUtil.checkWatchBluetoothConn(activity, pvBluetoothCall, false)
        return !state
    }

    /**
     * The interface callback is implemented empty.
     */
    override fun endTakePhoto() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCallBackHandle(event: Int) {
        // EVENT_CAMERA_1 resets brightness, EVENT_CAMERA_2 re-runs the camera permission path with
        // the current grantedType, and EVENT_CAMERA_3 re-requests storage. Other values are
        // ignored.
        if (event == PublicConstant.EVENT_CAMERA_1) {
            LogUtil.i(TAG, "PublicConstant.EVENT_CAMERA_1")
            setBrightnessForCamera()
        } else if (event == PublicConstant.EVENT_CAMERA_2) {
            LogUtil.i(TAG, "PublicConstant.EVENT_CAMERA_2")
            requestCameraPermission()
        } else if (event == PublicConstant.EVENT_CAMERA_3) {
            LogUtil.i(TAG, "PublicConstant.EVENT_CAMERA_3")
            requestStoragePermission()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getPhoneMessage(message: TakePhoneMessage?) {
        // Only state 1 is acted on, and only for channels where isEliteOldL42A is true; the MAC
        // saved in PSP is passed along.
        val getState = message?.state
        if (getState != null) {
            if (getState == 1) {
                if (ChannelManager.getInstance().isEliteOldL42A) {
                    MBluetooth.L42ATakePhoneState(null, true, PSP.getMAC())
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun takeEvent(event: BluetoothMessage) {
        // Bluetooth take-photo messages go through startTakePhoto, so they share its 2500 ms
        // debounce.
        if ("ACTION_TAKE_PHOTO" == event.msgType) {
            startTakePhoto()
        }
    }

    companion object {
        /**
         * Log tag shared by the log calls in this class.
         */
        private var TAG = "CameraActivity"
    }
}
