/*
 * Both spellings start as empty strings, and toString prints both.
 */
package cn.selnorex.common.model

/**
 * 联系人排序键拆出的简拼（各段首字母）和全拼
 */
class SortToken {
    var simpleSpell: String = ""
    var wholeSpell: String = ""

    override fun toString(): String {
        return "SortToken{simpleSpell='$simpleSpell', wholeSpell='$wholeSpell'}"
    }
}
