/*
 * Runs four repeating RxJava interval timers and passes each tick to a listener on the Android
 * main thread. subscribeBleConnectDisposable starts only the timers whose handles are null, so
 * calling it again does not create duplicates. onDestory disposes and clears all four handles.
 * stopCheckNotify clears only the notify timer, so a later subscribe call restarts just that one.
 * If mListener is null when a tick fires, the tick is dropped.
 */
package cn.selnorex.common.view.ui.threeplus.ui.home

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class MainUIDisposableManager {

    /**
     * A non-null handle means that timer is running, and subscribeBleConnectDisposable relies on
     * null to decide whether to create it again.
     */
    var reConnectAble: Disposable? = null
    var autoSync: Disposable? = null
    var disposable: Disposable? = null
    var checkNotify: Disposable? = null
    var mListener: OnMainUIDisposableListener? = null
    // auto sync interval in seconds (30 minutes)
    val AUTO_SYNC_TIME = 60L * 30
    /**
     * Each callback matches one timer and runs on the main thread.
     */
    interface OnMainUIDisposableListener{
        fun onConnectSubscribe()
        fun onReConnectSubscribe()
        fun onAutoSyncSubscribe()
        fun onCheckNotifySubscribe()
    }

    /**
     * Each handle is disposed in its own try block, so an exception on one still lets the others
     * be disposed and cleared.
     */
    fun onDestory(){
        try {
            if (disposable != null) {
                disposable!!.dispose()
                disposable = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            if (reConnectAble != null) {
                reConnectAble!!.dispose()
                reConnectAble = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            if (autoSync != null) {
                autoSync!!.dispose()
                autoSync = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            if (checkNotify != null) {
                checkNotify!!.dispose()
                checkNotify = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Setting the handle to null lets the next subscribeBleConnectDisposable call start a fresh
     * 60-second notify timer.
     */
    fun stopCheckNotify(){
        try {
            if (checkNotify != null) {
                checkNotify!!.dispose()
                checkNotify = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Creates only the missing timers, so the interval of a timer that is still running is not
     * reset.
     */
    fun subscribeBleConnectDisposable() {
        if (disposable == null) {
            // The first tick arrives after one second, not at once, and observeOn moves delivery
            // to the main thread so callbacks can touch views.
            disposable = Observable.interval(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
                mListener?.onConnectSubscribe()
            }
        }
        if (reConnectAble == null) {
            // Ticks every 20 seconds, first after 20 seconds.
            reConnectAble = Observable.interval(20, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
                mListener?.onReConnectSubscribe()
            }
        }
        if (autoSync == null) {
            autoSync = Observable.interval(AUTO_SYNC_TIME, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
                mListener?.onAutoSyncSubscribe()

            }
        }
        if (checkNotify == null) {
            // Ticks every 60 seconds, first after 60 seconds.
            checkNotify = Observable.interval(60, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
                mListener?.onCheckNotifySubscribe()
            }
        }
    }
}
