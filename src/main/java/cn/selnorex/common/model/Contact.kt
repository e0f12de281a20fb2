/*
 * Open, so subclasses can extend it; check starts false for each new contact.
 */
package cn.selnorex.common.model

/**
 * 通讯录联系人：名字、号码、排序键，check 为是否被选中
 */
open class Contact(var name: String, var number: String, var sortKey: String) {
    var check: Boolean = false
}
