/*
 * Returns default values per brand; the value shown is the same for every brand.
 */
package cn.selnorex.presenter.device

/**
 * 不同品牌的默认值
 */
object DiffValueFromCutomType {

    /** 未选择国家时的时区城市：默认天气城市北京（assets/timezone/cities.csv 中的 id） */
    fun diffCityCountryHomeZone(): Int {
        return 22
    }
}
