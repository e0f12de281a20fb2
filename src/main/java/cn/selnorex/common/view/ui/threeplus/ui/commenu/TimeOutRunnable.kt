/*
 * Runnable whose only action is closing the current DialogUtil dialog.
 */
package cn.selnorex.common.view.ui.threeplus.ui.commenu

import cn.selnorex.common.utils.DialogUtil

class TimeOutRunnable:Runnable {
    override fun run() {
        DialogUtil.closeDialog()
    }
}
