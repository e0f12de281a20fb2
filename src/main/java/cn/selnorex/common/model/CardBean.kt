/*
 * Card model that three constructors fill for different screens, leaving every other field at its
 * default. Equality and hash look only at cardCode, so lists and sets treat cards with the same
 * number as one card.
 */
package cn.selnorex.common.model

import java.io.Serializable

/**
 * 银行卡或交通卡：卡号、卡名（文字或资源 id）、卡类型、卡面和图标资源、银行类型、
 * 交通卡的位置 indexType、是否显示为"添加"和余额。两张卡按卡号比较
 */
class CardBean() : Serializable {
    var cardCode: String? = null
    var cardName: String = ""
    var cardNameId: Int = 0
    var cardTypeId: Int = 0
    var cardBgId: Int = 0
    var cardIconId: Int = 0
    /**
     * This stays -1 unless the first constructor sets it; the other two constructors leave it at
     * -1.
     */
    var bankCardType: Int = -1
    var indexType: Int = 0
    var isShowAdd: Boolean? = false
    var money: Double? = 0.0

    constructor(cardCode: String, cardName: String, bankCardType: Int, cardBgId: Int) : this() {
        this.cardCode = cardCode
        this.cardName = cardName
        this.bankCardType = bankCardType
        this.cardBgId = cardBgId
    }

    constructor(cardNameId: Int, cardTypeId: Int, cardCode: String, cardBgId: Int) : this() {
        this.cardNameId = cardNameId
        this.cardTypeId = cardTypeId
        this.cardCode = cardCode
        this.cardBgId = cardBgId
    }

    constructor(cardNameId: Int, cardBgId: Int, cardIconId: Int, isShowAdd: Boolean) : this() {
        this.cardNameId = cardNameId
        this.cardBgId = cardBgId
        this.cardIconId = cardIconId
        this.isShowAdd = isShowAdd
    }

    /**
     * Two cards with the same cardCode are equal whatever their names or balances; cards from the
     * third constructor all have a null cardCode, so they compare equal to each other.
     */
    override fun equals(other: Any?): Boolean {
        return other is CardBean && other.cardCode == cardCode
    }

    override fun hashCode(): Int {
        // A null cardCode hashes to 0, which keeps the hash consistent with equals treating two
        // null codes as equal.
        return cardCode?.hashCode() ?: 0
    }
}
