package cn.selnorex.common.device

import cn.selnorex.common.PublicConstant
import cn.selnorex.common.PublicVar

/**
 * 描述:自定义配置
 */
object CustomConfig {
    //自定义类型
    var customType: String = "3plus"
    //手环设置中的心率界面,是否显示最大心率和最小心率
    var isShowHeartRateMaxAndMinValue = false

    fun setConfig(packageName: String?) {
        // Any package name other than the 3plus one, including null, selects "selnorex".
        customType = if (packageName == PublicConstant.threePlusPackageName) {
            "3plus"
        } else {
           "selnorex"
        }
        setAuthority(packageName?:PublicConstant.basePackageName)
    }

    fun setAuthority(packageName: String) {
        // For example, package "a.b" gives authority "a.b.provider".
        PublicVar.authority = "$packageName.provider"
    }
}
