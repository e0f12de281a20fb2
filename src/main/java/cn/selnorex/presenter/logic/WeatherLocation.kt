/*
 * Listens for phone location to feed weather. The host calls onStart, onResume and onPause from
 * its own lifecycle, and each call records a LIFE_ON_* state that isLocationAlive returns.
 * onResume subscribes this listener to each enabled provider out of network and GPS, and onPause
 * removes it from all of them. Each fix reaches onLocationChanged on the main thread and is posted
 * on the default EventBus as a LocationInfo; no fix is cached here. The single instance comes from
 * the lazy companion property.
 */
package cn.selnorex.presenter.logic

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import cn.selnorex.presenter.PresenterAppContext
import cn.selnorex.presenter.mode.LocationInfo
import cn.selnorex.presenter.util.DeviceUtil
import cn.selnorex.presenter.util.LogUtil
import org.greenrobot.eventbus.EventBus

/**
 * 天气用的定位：onResume 后监听位置，每次定位结果以 LocationInfo 发出
 */
class WeatherLocation private constructor() : LocationListener {

    /**
     * Starts as LIFE_ON_STOP; only the lifecycle methods below change it.
     */
    private var lifeCycle = LIFE_ON_STOP

    fun isLocationAlive(): Int = lifeCycle

    fun onStart() {
        lifeCycle = LIFE_ON_START
    }

    /**
     * Lint cannot see the permission check done inside DeviceUtil.checkGPSPermission, so the
     * missing-permission warning is suppressed here.
     */
    @SuppressLint("MissingPermission")
    fun onResume() {
        val context = PresenterAppContext.getContext() ?: return
        // The state becomes LIFE_ON_RESUME even when permission is missing and no updates are
        // requested; only a missing app context leaves it unchanged.
        lifeCycle = LIFE_ON_RESUME
        if (!DeviceUtil.checkGPSPermission(context)) {
            LogUtil.i(TAG, "没有定位权限")
            return
        }
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // With both providers enabled, two update streams run, and subscribers can get two
        // LocationInfo events per interval; a disabled provider is skipped and not retried until
        // the next onResume.
        for (provider in listOf(LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER)) {
            if (manager.isProviderEnabled(provider)) {
                // Minimum time is 30 minutes and minimum distance is 0, with callbacks delivered
                // on the main looper.
                manager.requestLocationUpdates(provider, INTERVAL, 0f, this, Looper.getMainLooper())
            }
        }
    }

    fun onPause() {
        // Set before the context check, so the state changes even when updates cannot be removed.
        lifeCycle = LIFE_ON_PAUSE
        val context = PresenterAppContext.getContext() ?: return
        (context.getSystemService(Context.LOCATION_SERVICE) as LocationManager).removeUpdates(this)
    }

    override fun onLocationChanged(location: Location) {
        // Longitude is the first constructor argument and latitude the second.
        EventBus.getDefault().post(LocationInfo(location.longitude, location.latitude))
    }

    @Deprecated("Deprecated in Java")
    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
    }

    override fun onProviderEnabled(provider: String) {
    }

    override fun onProviderDisabled(provider: String) {
    }

    companion object {
        private const val TAG = "WeatherLocation"
        /**
         * 30 * 60 * 1000 = 1,800,000 ms.
         */
        private const val INTERVAL = 30 * 60 * 1000L
        const val LIFE_ON_STOP = 0
        const val LIFE_ON_START = 1
        const val LIFE_ON_RESUME = 2
        const val LIFE_ON_PAUSE = 3
        val instance: WeatherLocation by lazy { WeatherLocation() }
    }
}
