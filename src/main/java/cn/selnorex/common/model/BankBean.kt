/*
 * Serializable holder that collects card-adding input across pages; each field stays null or false
 * until a page sets it.
 */
package cn.selnorex.common.model

import java.io.Serializable

/**
 * 添加银行卡时逐页填写的信息：持卡人、卡号、是否信用卡、预留手机号、验证码、有效期、安全码、交易密码
 */
class BankBean : Serializable {
    var cardHolder: String? = null
    var cardNumber: String? = null
    var isCredit: Boolean = false
    var cardPhoneNumber: String? = null
    var vertifyCode: String? = null
    var validityPeriod: String? = null
    var securityCode: String? = null
    var transactionPassword: String? = null
}
