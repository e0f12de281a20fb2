/*
 * Plain data holders grouped under one outer class: scanned devices, time-format options,
 * vibration options and user profile data. None of them has behaviour beyond its constructors and
 * a toString for logging, so all logic lives in the code that fills and reads them.
 */
package cn.selnorex.common.view.ui.threeplus.model

import java.io.Serializable

class CommBeans {
    /**
     * Implements Serializable, so instances can be written with Java serialization as long as
     * every field stays serializable.
     */
    class ScannDevicesBeans : Serializable {

        /**
         * This constructor leaves type at its default of -1.
         */
        constructor(deivceName: String?, deviceMac: String, isSelect: Boolean) {
            this.deivceName = deivceName
            this.isSelect = isSelect
            this.deviceMac = deviceMac
        }

        /**
         * Use this constructor when the caller knows the device type; otherwise type stays -1.
         */
        constructor(deivceName: String?, deviceMac: String, isSelect: Boolean, type: Int) {
            this.deivceName = deivceName
            this.isSelect = isSelect
            this.deviceMac = deviceMac
            this.type = type
        }

        /**
         * These initializers run before either constructor body, so the values passed to a
         * constructor are not overwritten by the defaults here.
         */
        var deivceName: String? = null
        var isSelect = false
        var deviceMac: String? = null
        var type = -1


        /**
         * deviceMac and type are left out, so two log lines can look the same for different
         * devices.
         */
        override fun toString(): String {
            return "ScannDevicesBeans(deivceName=$deivceName, isSelect=$isSelect)"
        }


    }

    /**
     * The constructor takes non-null values, but the properties are nullable, so callers may later
     * clear them to null.
     */
    class L38ITimeFormatBeans(resid: Int, description: String, select: Boolean) {
        var resId: Int? = resid
        var description: String? = description
        var select: Boolean? = select

        override fun toString(): String {
            return "L38ITimeFormatBeans(resId=$resId, description=$description, select=$select)"
        }
    }

    /**
     * Both values may be null from construction, so readers must handle null type and select.
     */
    class L38IVibrationBeans(type: String?, select: Boolean?) {
        var type = type
        var select = select
        override fun toString(): String {
            return "L38IVibrationBeans(type=$type, select=$select)"
        }
    }

    /**
     * description: 用户信息接口类
     */
    class UserInfoBean { //给个默认值

        //用户姓名
        var userName: String = "gg"

        //是否是三方登陆
        var isThirLogin = false

        //用户头像
        var userImagePath: String = ""

        //单位 metric：米 ;imper： 英里
        var userUnit = 0

        //0:男，1:女
        var userGender = 0

        //用户邮箱
        var userEmail: String = "demo@mail.example"

        //1990-02-01
        var userBirthDay: String = "1990-02-01"

        //T-单位：Ft,M-单位:cm
        var userHeight: String = "3'0''ft in"

        // KG-单位:kg LBS-单位Lbs
        var userWeight = "70.0lbs"

        /**
         * Sets every field explicitly, replacing all of the defaults declared above.
         */
        constructor(userName: String, isThirLogin: Boolean, userImagePath: String, userUnit: Int, userGender: Int, userEmail: String, userBirthDay: String, userHeight: String, userWeight: String) {
            this.userName = userName
            this.isThirLogin = isThirLogin
            this.userImagePath = userImagePath
            this.userUnit = userUnit
            this.userGender = userGender
            this.userEmail = userEmail
            this.userBirthDay = userBirthDay
            this.userHeight = userHeight
            this.userWeight = userWeight
        }

        /**
         * Keeps the placeholder defaults declared above, such as the name, birthday, height and
         * weight, until the caller overwrites them.
         */
        constructor() {}

        override fun toString(): String {
            return "UserInfoBean(userName='$userName', isThirLogin=$isThirLogin, userImagePath='$userImagePath', userUnit=$userUnit, userGender=$userGender, userEmail='$userEmail', userBirthDay='$userBirthDay', userHeight='$userHeight', userWeight='$userWeight')"
        }

    }

}
