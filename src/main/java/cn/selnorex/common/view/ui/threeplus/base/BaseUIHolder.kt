/*
 * Attaches one shared click listener to a list of views and holds an optional middle container for
 * subclasses. The listener is read at call time, so mOnClickListener must be set before
 * setOnClickListener runs.
 */
package cn.selnorex.common.view.ui.threeplus.base

import android.content.Context
import android.view.View
import android.view.ViewGroup

/**
 *@Desc       UI item view holder
 */
open class BaseUIHolder(val context: Context) {

    protected var mOnClickListener: View.OnClickListener? = null

    var middle: ViewGroup? = null

    open fun getMiddleView(): ViewGroup {
        // Throws if middle was never assigned; subclasses can override this to return their own
        // container.
        return middle!!
    }

    fun setOnClickListener(vararg views: View?) {
        if (views.isEmpty())
            return
        // Null entries are skipped, so callers can pass views that may not exist.
        for (view in views) {
            if (view != null)
                view.setOnClickListener(mOnClickListener)
        }
    }
}
