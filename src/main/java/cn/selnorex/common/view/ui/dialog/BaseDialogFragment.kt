/*
 * Supplies dialog fragments that are shown and removed through tolerant fragment transactions.
 * Showing skips a destroyed manager or a finishing host. Dismissal removes the fragment from the
 * host's manager, and both commit allowing state loss.
 */
package cn.selnorex.common.view.ui.dialog

import android.app.Activity
import android.app.DialogFragment
import android.app.FragmentManager
import android.content.DialogInterface
import android.os.Bundle

import cn.selnorex.presenter.util.LogUtil

open class BaseDialogFragment : DialogFragment() {
    companion object {
        private var TAG = "BaseDialogFragment"
    }

    fun show(activity: Activity) {
        val fragmentManager = activity.fragmentManager
        // Every dialog shown this way uses the same tag.
        show(fragmentManager, TAG)
    }

    override fun show(manager: FragmentManager, tag: String) {
        if (!manager.isDestroyed) {
            // activity is the host this fragment is attached to, which is null before the first
            // show. So only a repeated show from a finishing host is skipped here.
            if (activity != null && activity.isFinishing) {
                return
            }
            // Remove any previous attachment before adding again, tolerating state loss
            val ft = manager.beginTransaction()
            ft.remove(this)
            ft.add(this, tag)
            try {
                ft.commitAllowingStateLoss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }



    override fun onDismiss(dialog: DialogInterface) {
        val activity = activity
        if (activity != null && !activity.isFinishing) {
            activity.fragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        var activity = getActivity()
        // State is only saved while the activity is not finishing
        if (!activity.isFinishing) {
            super.onSaveInstanceState(outState)
        }
        LogUtil.i(TAG, "onSaveInstanceStatez执行了")
    }
}
