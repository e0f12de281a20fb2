/*
 * Stand-in for the app's sign-in module (cn.selnorex.thirdpartyloginshare), which wraps the
 * Facebook, Twitter, Google and WeChat sign-in SDKs; those services can't be reached here.
 * A sign-in here is answered on the phone itself: it signs in this phone's own account of the
 * provider (an id kept per provider on this install, a new token for each sign-in), so the app
 * goes on to its own server login as it does after a real sign-in. WeChat sign-in needs the
 * WeChat app, as the real SDK does. Sharing uses Android's own share sheet.
 */
package cn.selnorex.thirdpartyloginshare.implement

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import cn.selnorex.thirdpartyloginshare.interfaces.IThirdPartyLoginSuccess
import cn.selnorex.thirdpartyloginshare.interfaces.PMThirdPartyLoginShare
import java.util.UUID

object MThirdPartyLoginShare : PMThirdPartyLoginShare {

    private const val FACEBOOK = 0
    private const val TWITTER = 1
    private const val GOOGLE = 2
    private const val WECHAT = 3
    private val handler = Handler(Looper.getMainLooper())

    override fun share(context: Context, path: Uri?): Boolean {
        val intent = Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, path)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        return true
    }

    override fun facebookLogin(context: Context, callback: IThirdPartyLoginSuccess?) {
        signIn(context, FACEBOOK, true, callback)
    }

    override fun twitterLogin(context: Context, twitterKey: String?, twitterSecret: String?, callback: IThirdPartyLoginSuccess?) {
        signIn(context, TWITTER, true, callback)
    }

    override fun googleLogin(context: Context, googleSecret: String?, callback: IThirdPartyLoginSuccess?) {
        signIn(context, GOOGLE, false, callback)
    }

    override fun wechatLogin(context: Context, wechatSecret: String?, callback: IThirdPartyLoginSuccess?) {
        val installed = try {
            context.packageManager.getPackageInfo("com.tencent.mm", 0)
            true
        } catch (e: Exception) {
            false
        }
        if (!installed) {
            handler.post { callback?.onWXAppunInstalled() }
            return
        }
        signIn(context, WECHAT, false, callback)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 登录在本机完成，没有等待结果的登录界面
    }

    /** 本机该平台的账号：首次登录时生成并保存 */
    private fun signIn(context: Context, type: Int, withSecret: Boolean, callback: IThirdPartyLoginSuccess?) {
        val sp = context.getSharedPreferences("third_party_login", Context.MODE_PRIVATE)
        var id = sp.getString("id_$type", null)
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 16)
            sp.edit().putString("id_$type", id).apply()
        }
        val token = UUID.randomUUID().toString()
        val secret = if (withSecret) UUID.randomUUID().toString() else null
        handler.post { callback?.onLoginSuccess(type, token, id, secret) }
    }
}
