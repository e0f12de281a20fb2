/*
 * Builds, on first use, a map from every ISO country code to its name in the current locale,
 * ordered by name through a LinkedHashMap. Both methods lock the object, so a clear can't
 * interleave with a build. The next call after a clear rebuilds the map in the new language.
 */
package cn.selnorex.library.country

import android.content.Context
import android.os.Build

import java.util.Locale

/**
 * 国家列表：ISO 国家代码 -> 当前语言下的国家名，按名字排序；第一次取时生成并缓存，
 * 语言切换后 clearCountryMap 清掉缓存，下次按新语言重新生成
 */
object CountryOperator {
    private var countryMap: Map<String, String>? = null

    @Synchronized
    fun getCountryMap(context: Context): Map<String, String> {
        countryMap?.let { return it }
        val configuration = context.resources.configuration
        @Suppress("DEPRECATION")
        val locale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) configuration.locales[0] else configuration.locale
        val map = LinkedHashMap<String, String>()
        Locale.getISOCountries()
                .map { it to Locale("", it).getDisplayCountry(locale) }
                .sortedBy { it.second }
                .forEach { map[it.first] = it.second }
        countryMap = map
        return map
    }

    @Synchronized
    fun clearCountryMap() {
        countryMap = null
    }
}
