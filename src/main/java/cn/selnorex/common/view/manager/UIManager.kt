/*
 * Swaps BaseUI screens in and out of one RelativeLayout in an activity. init binds the manager to
 * an activity through a weak reference and finds the container. changeUI then gets a UI from a
 * cache keyed by simple class name, or builds one by reflection, puts its view in the container
 * and runs its lifecycle calls. Activity lifecycle events go only to the current UI. init must run
 * before changeUI: while the container is unbound, changeUI finishes the held activity instead of
 * switching.
 */
package cn.selnorex.common.view.manager

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import cn.selnorex.common.base.BaseActivity
import cn.selnorex.common.view.manager.interfaces.UIManagerInterface
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.presenter.util.LogUtil
import cn.threeplus.selnorex.pedometer.R

import java.lang.ref.WeakReference

import kotlin.jvm.JvmOverloads

import org.greenrobot.eventbus.EventBus

class UIManager : UIManagerInterface {

    /**
     * Held weakly so the manager does not keep the activity alive; onDestroy clears and drops it.
     */
    private var mWeakReference: WeakReference<BaseActivity>? = null
    var currentUI: BaseUI? = null
    /**
     * Read-only view of the same map. Keys are simple class names, so two BaseUI classes with the
     * same simple name in different packages share one entry.
     */
    val uiCache: Map<String, BaseUI?>
        get() = UICache
    private val UICache: MutableMap<String, BaseUI?> = HashMap<String, BaseUI?>()
    private var rl_ui: RelativeLayout? = null
    var lastUI: String? = null
    private var isFirstTry = 0

    fun getUiView(): RelativeLayout? {
        LogUtil.i(TAG, "getUIView() rl_ui : " + (rl_ui != null))
        return rl_ui
    }

    /**
     * Gives 0 while no container is bound.
     */
    fun getMiddleViewY() = if (rl_ui != null) rl_ui!!.y else 0F

    fun getMiddleView(): View? {
        return rl_ui
    }

    private fun getContext(): Context? {
        LogUtil.i(TAG, "getContext() rl_ui : " + (rl_ui != null))
        return if (rl_ui != null) rl_ui!!.context else null
    }

    /**
     * onDestroy runs first, so cached UIs from an earlier binding are destroyed and any activity
     * still held is finished before the new one is stored. The cast is nullable, so rl_ui stays
     * null if the layout has no rl_content_ui.
     */
    fun init(activity1: BaseActivity): UIManager {
        onDestroy()
        isFirstTry = 0
        mWeakReference = WeakReference(activity1)
        rl_ui = mWeakReference?.get()?.findViewById<View>(R.id.rl_content_ui) as RelativeLayout?
        return this
    }

    /**
     * Cached UIs are destroyed before the map is emptied, and the held activity is finished before
     * the reference is cleared.
     */
    override fun onDestroy() {
        clearAllUI()
        rl_ui = null
        lastUI = ""
        UICache.clear()
        if (mWeakReference?.get() != null) {
            if (mWeakReference != null)
                mWeakReference!!.get()?.finish()
        }
        if (mWeakReference != null) {
            mWeakReference!!.clear()
        }
        mWeakReference = null
    }

    /**
     * If any onDestroy throws, the exception is caught and logged, and the cache and currentUI are
     * left as they were.
     */
    override fun clearAllUI() {
        try {
            for ((_, value) in UICache) {
                value?.onDestroy()

            }
            UICache.clear()
            currentUI = null
        } catch (e: Exception) {
            LogUtil.i(TAG, "清除所有UI异常...")
        }

    }

    /**
     * A null class gives an empty name, so nothing is removed. If the removed UI was current,
     * currentUI is cleared, but its view stays in the container.
     */
    override fun deleteUI(delUI: Class<*>?) {
        try {
            val name = if (delUI != null) delUI.simpleName else ""
            if (UICache != null &&
                    !TextUtils.isEmpty(name)
                    && UICache.containsKey(name)) {
                LogUtil.i(TAG, "删除$name")
                if (UICache[name] != null) {
                    UICache[name]!!.onDestroy()
                }
                if (currentUI === UICache[name]) {
                    currentUI = null
                }
                UICache.remove(name)
            }
        } catch (e: Exception) {
            LogUtil.i(TAG, "删除UI异常...")
        }

    }

    /**
     * Unlike the onActivity methods, this reaches every cached UI, not only the current one.
     */
    fun notifyOnStart() {
        for ((_, value) in UICache) {
            value!!.onStart()
        }
    }

    override fun onActivityResume() {
        if (currentUI != null) {
            currentUI!!.onActivityResume()
        }

    }

    override fun onActivityPause() {
        if (currentUI != null) {
            currentUI!!.onActivityPause()
        }

    }

    /**
     * Unlike onDestroy, this keeps the activity reference and does not finish the activity.
     */
    override fun onActivityDestroy() {
        if (currentUI != null) {
            currentUI!!.onActivityDestroy()
        }
        clearAllUI()
        currentUI = null
        rl_ui = null

    }

    override fun onActivityStart() {
        if (currentUI != null) {
            currentUI!!.onActivityStart()
        }
    }

    override fun onActivityStop() {
        if (currentUI != null) {
            currentUI!!.onActivityStop()
        }
    }

    override fun changeUI(newUIClass: Class<out BaseUI>, isAddToCache: Boolean) {
        changeUI(newUIClass, null, isAddToCache)
    }

    @JvmOverloads
    fun changeUI(newUIClass: Class<out BaseUI>,
                 bundle: Bundle? = null, isAddToCache: Boolean = true) {
        LogUtil.i(TAG, "UI 切换...!!!")
        // Asking for the current UI's own class does nothing, so the bundle is not delivered.
        if (currentUI != null && currentUI!!.javaClass === newUIClass) {
            LogUtil.i(TAG, "当前UI和要切换的UI一致,不需要切换...!!!")
            return
        }
        val uiName = newUIClass.simpleName
        var newUI: BaseUI?
        if (UICache.containsKey(uiName)) {
            LogUtil.i(TAG, "缓存中存在($uiName)UI...!!!")
            newUI = UICache[uiName]
        } else {
            try {    //缓存中没有，创建
                LogUtil.i(TAG, "缓存中没有($uiName)UI...!!!")
                // The UI class needs a public constructor that takes one Context. The held
                // activity is passed if it still exists; otherwise the container's context is
                // used.
                val constructor = newUIClass.getConstructor(Context::class.java)
                newUI = constructor.newInstance(if (mWeakReference?.get() != null)
                    mWeakReference?.get()
                else
                    getContext()) as BaseUI?
                UICache[uiName] = newUI
            } catch (e: Exception) {
                LogUtil.e(TAG, "创建构造器($uiName)失败...!!!")
                if (isFirstTry > 0) {
                    isFirstTry++
                    changeUI(newUIClass, bundle, isAddToCache)
                }
                e.printStackTrace()
                return
            }
        }
        // && binds tighter than ||. The activity is finished when there is neither a new nor a
        // current UI, or when no container is bound, as before init.
        if (newUI == null && currentUI == null || rl_ui == null) {
            if (mWeakReference?.get() != null) {
                mWeakReference?.get()?.let {
                    if (!it.isFinishing) {
                        it.finish() }
                }

            }

            return
        }
        try {
            // The old UI is paused and its name saved as lastUI before the container is emptied.
            // currentUI changes only when the new UI returns a non-null view.
            currentUI?.onPause()
            lastUI = currentUI?.javaClass?.simpleName
            newUI?.setBundle(bundle)
            rl_ui!!.removeAllViews()
            val dstView = newUI?.getView()
            if (dstView != null) {
                // A view can have only one parent, so it is detached from any earlier parent
                // before addView.
                if (dstView.parent != null) {
                    (dstView.parent as ViewGroup).removeAllViews()
                }
                rl_ui!!.addView(dstView)
                newUI!!.onCreate(rl_ui!!)
                currentUI = newUI
                // The new UI's id is posted on the default EventBus after onCreate and before
                // onResume.
                EventBus.getDefault().post(currentUI?.id)
                newUI.onResume()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    companion object {

        private val TAG = UIManager::class.java.simpleName
    }

}
