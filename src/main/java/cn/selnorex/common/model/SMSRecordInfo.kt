/*
 * isOpen starts false, so every record is shown collapsed at first.
 */
package cn.selnorex.common.model

/**
 * 短信记录：收信人、发送时间（秒）、内容，isOpen 为列表中内容是否展开
 */
class SMSRecordInfo(var receiveName: String?, var updateTime: Long, var smsContent: String?) {
    var isOpen: Boolean = false
}
