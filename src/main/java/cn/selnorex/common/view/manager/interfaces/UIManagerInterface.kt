/*
 * Declares what a screen manager provides: switching between BaseUI screens with optional caching,
 * removing screens, and passing on activity lifecycle events.
 */
package cn.selnorex.common.view.manager.interfaces

import cn.selnorex.common.view.ui.BaseUI

interface UIManagerInterface {
    fun onDestroy()

    //ui管理
    fun changeUI(newUIClass: Class<out BaseUI>,
                 isAddToCache: Boolean)

    fun clearAllUI()

    fun deleteUI(delUI: Class<*>?)

    fun onActivityStart()

    fun onActivityStop()

    fun onActivityResume()

    fun onActivityPause()

    fun onActivityDestroy()

}
