/*
 * Stand-in for the app's sign-in module (cn.selnorex.thirdpartyloginshare), which wraps the
 * Facebook, Twitter, Google and WeChat sign-in SDKs; those services can't be reached here.
 */
package cn.selnorex.thirdpartyloginshare

import android.content.Context

object ThirdPartLoginShareAppContext {

    var context: Context? = null
        private set

    fun init(context: Context) {
        this.context = context.applicationContext ?: context
    }
}
