/*
 * Extends Contact with grouping data for sorted contact lists: the letter tag, a group number and
 * a SortToken.
 */
package cn.selnorex.common.model

/**
 * 相对于联系人
 */
class SortModel : Contact {
    //显示数据拼音的首字母TAG
    var sortLetters: String? = null
    /**
     * 用于联系人的分组标识
     */
    var attr: Int = 0
    /**
     * 用于联系人的分组名
     */
    var sortToken: SortToken = SortToken()

    /**
     * Passes name, number and sortKey unchanged to Contact; sortLetters starts null, attr starts
     * at 0 and sortToken starts as an empty SortToken().
     */
    constructor(name: String, number: String, sortKey: String) : super(name, number, sortKey) {}

    /**
     * Includes check, which is inherited from Contact.
     */
    override fun toString(): String {
        return "SortModel{" +
                "sortLetters='" + sortLetters + '\''.toString() +
                ", attr=" + attr +
                ", sortToken=" + sortToken +
                ", check=" + check +
                '}'.toString()
    }
}
