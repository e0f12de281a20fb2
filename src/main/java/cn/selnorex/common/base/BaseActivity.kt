/*
 * Base activity that, in onCreate, inflates a shared root layout and creates a UIManager and a
 * TitleManager. onDestroy tears both managers down before the superclass runs. The accessors read
 * the manager fields, so they return null until onCreate has run. getResources forces a default
 * configuration on every resource lookup.
 */
package cn.selnorex.common.base

import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import cn.selnorex.common.view.manager.TitleManager
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.BaseUI
import cn.threeplus.selnorex.pedometer.R

open class BaseActivity : AppCompatActivity() {
    open var baseRootView: View? = null
    protected var mUIManager: UIManager? = null
    private var mTitleManager: TitleManager? = null

    /**
     * Sets the Java getter name to getUIManager() instead of the default getUiManager().
     */
    @get:JvmName("getUIManager")
    val uiManager: UIManager?
        get() = mUIManager

    open val titleManager: TitleManager?
        get() = mTitleManager

    val currentUI: BaseUI?
        get() = mUIManager?.currentUI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        baseRootView = LayoutInflater.from(this).inflate(R.layout.activity_three_plus_main, null)
        mUIManager = UIManager()
        mTitleManager = TitleManager()
    }

    /**
     * This runs on every getResources call, so each lookup applies the default configuration
     * again. Among other things that fixes fontScale at 1, so sp text sizes ignore the system font
     * size setting.
     */
    override fun getResources(): Resources {
        val res: Resources = super.getResources()
        var configuration = Configuration()
        configuration.setToDefaults() //把configuration对象里的属性设为默认值
        res.updateConfiguration(configuration, res.displayMetrics) //把Configuration的设置应用到Resources
        return res
    }

    /**
     * Returns an empty string for a null view, and otherwise the text with surrounding whitespace
     * removed.
     */
    protected fun getText(view: TextView?): String {
        if (view == null)
            return ""
        return view.text.toString().trim()
    }

    /**
     * Falls back to the default when the view is null or its trimmed text is empty, so "  " gives
     * the default.
     */
    protected fun getText(view: TextView?, default: String): String {
        if (view == null)
            return default
        return if (!TextUtils.isEmpty(view.text.toString().trim())) view.text.toString().trim() else default
    }

    protected override fun onDestroy() {
        if(mUIManager != null){
            mUIManager!!.onDestroy()
        }
        if(mTitleManager != null) {
            mTitleManager!!.onDestroy()
        }
        super.onDestroy()
    }
}
