/*
 * Two constructors serve the reminder grid and the reminder list, and each leaves the other's
 * fields at their defaults.
 */
package cn.selnorex.common.model

/**
 * 提醒条目：提醒网格用图标、名称和类型 tag；提醒列表用图标、时间、上下午、重复日期和开关状态
 * （toggleType -1 编辑状态，0 开，1 关）
 */
class ReminderItem(var reminderIconId: Int) {
    /**
     * -1 leaves descId and tag unset for list items built with the time constructor.
     */
    var descId: Int = -1
    var tag: Int = -1
    var timeDesc: String = ""
    var amDesc: String = ""
    var dateDesc: String = ""
    /**
     * The default -1 is the edit state, so an item built without a toggleType shows as editing.
     */
    var toggleType: Int = -1

    constructor(reminderIconId: Int, descId: Int, tag: Int) : this(reminderIconId) {
        this.descId = descId
        this.tag = tag
    }

    constructor(reminderIconId: Int, timeDesc: String, amDesc: String, dateDesc: String, toggleType: Int) : this(reminderIconId) {
        this.timeDesc = timeDesc
        this.amDesc = amDesc
        this.dateDesc = dateDesc
        this.toggleType = toggleType
    }
}
