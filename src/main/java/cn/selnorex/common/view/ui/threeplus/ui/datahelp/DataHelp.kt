/*
 * Builds the lists of labelled values that the UI offers for selection: height, weight, dates,
 * hours, minutes, goals, heart-rate and inactivity options. It also converts between those lists'
 * positions and the text the UI shows. Each list entry pairs a display label with an int value.
 * The index helpers (getPositionIndex, getHourIndexFromReminder, getTimeIndex,
 * getRateFrequencyPosition) compute positions by subtracting the first value of the matching list,
 * so changing a list's start or order means changing its index helper too. Other helpers turn
 * height and weight text into inches and pounds, encode weekday toggles as binary strings, map
 * watch-face code strings to style numbers and estimate distance from steps using stored PSP
 * values; the object itself keeps no state.
 */
package cn.selnorex.common.view.ui.threeplus.ui.datahelp

import android.content.Context
import android.widget.EditText
import android.widget.TextView
import android.widget.ToggleButton
import cn.selnorex.common.view.ui.threeplus.model.CommBeans
import cn.selnorex.common.view.ui.threeplus.ui.view.Item
import cn.selnorex.presenter.implement.PSP
import cn.threeplus.selnorex.pedometer.R

object DataHelp {

    /**
     * Type 0 yields centimetre whole parts 90..240, the range getPositionIndex assumes when it
     * subtracts 90; any type other than 0 or 1 yields an empty list.
     */
    fun getHeightLeftList(type: Int): ArrayList<Item> {
        val data = arrayListOf<Item>()
        when (type) {
            0 -> {
                for (i in 90..240) {
                    val item = Item("$i", i)
                    data.add(item)
                }
            }
            1 -> {
                for (i in 3..7) {
                    val item = Item("$i'", i)
                    data.add(item)
                }
                for (i in 3..7) {
                    val item = Item("$i'", i)
                    data.add(item)
                }
            }

        }
        return data
    }

    /**
     * Type 0 gives the tenth digits .0 to .9 for centimetres and type 1 the inch values 0..11, so
     * in both cases an entry's index equals its value, which lets getPositionIndex use the parsed
     * number directly as the right-hand index.
     */
    fun getHeightRightList(type: Int): ArrayList<Item> {
        val data = arrayListOf<Item>()
        when (type) {
            0 -> {
                for (i in 0..9) {
                    val item = Item(".$i", i)
                    data.add(item)
                }
            }
            1 -> {
                for (i in 0..11) {
                    val item = Item("$i''", i)
                    data.add(item)
                }
            }
        }
        return data
    }

    /**
     * Single-entry unit column whose value equals the type passed in; any other type gives an
     * empty list.
     */
    fun getHeightOtherList(type: Int): ArrayList<Item> {
        val data = arrayListOf<Item>()
        when (type) {
            0 -> {
                val item = Item("cm", 0)
                data.add(item)
            }
            1 -> {
                val item = Item("ft in", 1)
                data.add(item)
            }
        }
        return data
    }

    /**
     * Kilograms span 30..400 and pounds 70..999; getPositionIndex subtracts these same lower
     * bounds, so changing one range means changing both.
     */
    fun getWeightLeftList(type: Int): ArrayList<Item> {
        val data = arrayListOf<Item>()
        when (type) {
            0 -> {
                for (i in 30..400) {
                    val item = Item("$i", i)
                    data.add(item)
                }
            }
            1 -> {
                for (i in 70..999) {
                    val item = Item("$i", i)
                    data.add(item)
                }
            }
        }
        return data
    }

    /**
     * Tenth-digit column shared by both weight units; each entry's index equals its digit.
     */
    fun getWeightRightList(): ArrayList<Item> {
        val data = arrayListOf<Item>()
        for (i in 0..9) {
            val item = Item(".$i", i)
            data.add(item)
        }
        return data
    }

    fun getWeightOtherList(type: Int): ArrayList<Item> {
        val data = arrayListOf<Item>()
        when (type) {
            0 -> {
                val item = Item("kg", 0)
                data.add(item)
            }
            1 -> {
                val item = Item("lbs", 1)
                data.add(item)
            }
        }
        return data
    }

    /**
     * Labels below 10 get a leading zero, e.g. 7 gives "07" with value 7; if start is greater than
     * end the range is empty and so is the list.
     */
    fun getDataList(start: Int, end: Int): ArrayList<Item> {
        val list = arrayListOf<Item>()
        for (i in start..end) {
            if (i < 10) {
                val item = Item("0$i", i)
                list.add(item)
            } else {
                val item = Item("$i", i)
                list.add(item)
            }
        }
        return list
    }

    fun getYearLeftList(month: Int, year: Int): ArrayList<Item> {
        var list: ArrayList<Item> = arrayListOf()
        // Leap-year rule: divisible by 4 but not by 100, or divisible by 400; e.g. 1900 is not a
        // leap year while 2000 is.
        val isRunYear = (year % 4 == 0) && (year % 100 != 0) || (year % 400 == 0)
        // Month is 1-based; a value outside 1..12 matches no branch and returns the empty list,
        // unlike getCurrentMonthMaxDays which falls back to 31.
        when (month) {
            1 -> list = getDataList(1, 31)
            2 -> {
                list = if (isRunYear) {
                    getDataList(1, 29)
                } else {
                    getDataList(1, 28)
                }
            }
            3 -> list = getDataList(1, 31)
            4 -> list = getDataList(1, 30)
            5 -> list = getDataList(1, 31)
            6 -> list = getDataList(1, 30)
            7 -> list = getDataList(1, 31)
            8 -> list = getDataList(1, 31)
            9 -> list = getDataList(1, 30)
            10 -> list = getDataList(1, 31)
            11 -> list = getDataList(1, 30)
            12 -> list = getDataList(1, 31)
        }
        return list
    }

    fun getYearRightList(): ArrayList<Item> {
        return getDataList(1, 12)
    }

    /**
     * An entry's index is its year minus 1900, which getPositionIndex relies on; a currentYear
     * below 1900 gives an empty list.
     */
    fun getYearOtherList(currentYear: Int): ArrayList<Item> {
        return getDataList(1900, currentYear)
    }

    fun getGenderString(): ArrayList<Item> {
        val list = arrayListOf<Item>()
        list.add(Item("Male", 0))
        list.add(Item("Female", 1))
        return list
    }

    /**
     * Returns inches. For "5'10'' ft in" the part before "ft" is split on the single quote into 5
     * and 10, giving 5 × 12 + 10 = 70. Text with neither marker returns 0, and malformed numbers
     * throw because nothing here catches.
     */
    fun toFt(message: String): Int {
        var result = 0
        if (message.contains("ft")) {
            val array = message.split("ft")
            val feet = array[0].trim()
            val feetArray = feet.split("'")

            val inches = feetArray[1].split("''")
            val inchesArray = inches[0]
            result = (feetArray[0].toInt() * 12) + inchesArray.toInt()
        }

        // Tested after the feet branch, so text containing both markers ends with the centimetre
        // result; e.g. "175.5 cm" gives 175.5 × 0.3937 = 69.09, truncated to 69 inches.
        if (message.contains("cm")) {
            val array = message.split("cm")
            val cmString = array[0].trim()
            val resultFf = cmString.toFloat() * 0.3937
            result = resultFf.toInt()
        }
        return result
    }


    /**
     * Converts kilogram or pound text to whole pounds by truncation; e.g. "70.5 kg" gives 70.5 ×
     * 2.2065 = 155.56, so 155, and "150.3 lbs" gives 150. Text with neither unit returns 0, and an
     * unparsable number throws.
     */
    fun toLb(lbs_string: String): Int {
        var result = 0
        if (lbs_string.contains("kg")) {
            val arrays = lbs_string.split("kg")
            val lb = arrays[0].trim()

            val resultFf = lb.toFloat() * 2.2065
            result = resultFf.toInt()

            //最小为 70 lbs
            if (result < 70) {
                result = 70
            }
        }
        if (lbs_string.contains("lbs")) {
            val arrays = lbs_string.split("lbs")
            val lb = arrays[0].trim()

            val resultFf = lb.toFloat()
            result = resultFf.toInt()
        }
        return result
    }

    @Deprecated("即将过时")
    fun getHoursList(): ArrayList<String> {
        val data = arrayListOf<String>()
        for (i in 1..12) {
            if (i < 10) {
                data.add("0$i")
            } else {
                data.add("$i")
            }
        }
        return data
    }

    /**
     * Type 1 lists 00..23, so index equals hour; any other type lists 01..12, so index is hour
     * minus 1, the offset that getTimeIndex and getHourIndexFromReminder apply.
     */
    fun getHoursList(type: Int): ArrayList<Item> {
        val data = arrayListOf<Item>()
        if (type == 1) {
            for (i in 0..23) {
                if (i < 10) {
                    data.add(Item("0$i", i))
                } else {
                    data.add(Item("$i", i))
                }
            }
        } else {
            for (i in 1..12) {
                if (i < 10) {
                    data.add(Item("0$i", i))
                } else {
                    data.add(Item("$i", i))
                }
            }
        }

        return data
    }

    /**
     * Index equals minute, so a parsed minute can be used directly as a position.
     */
    fun getMinuteList(): ArrayList<Item> {
        val data = arrayListOf<Item>()
        for (i in 0..59) {
            if (i < 10) {
                data.add(Item("0$i", i))
            } else {
                data.add(Item("$i", i))
            }
        }
        return data
    }

    /**
     * AM sits at index 0 and PM at 1, the same numbering getTimeAmOmIndex and getTimeIndex return.
     */
    fun getAMPMList(context: Context): ArrayList<Item> {
        val data = arrayListOf<Item>()
        data.add(Item(getString(R.string.s_am, context), 0))
        data.add(Item(getString(R.string.s_pm, context), 1))
        return data
    }

    fun getString(id: Int, context: Context): String {
        return context.getString(id)
    }

    /**
     * One character per toggle in list order, "1" when checked; e.g. three toggles with only the
     * second checked give "010", and an empty list gives an empty string.
     */
    fun getWeekDataString(tbList: ArrayList<ToggleButton>): String {
        val size = tbList.size
        val buffer = StringBuffer()
        for (i in 0 until size) {
            val tb = tbList[i]
            val isSelect = tb.isChecked
            if (isSelect) {
                buffer.append("1")
            } else {
                buffer.append("0")
            }
        }
        return buffer.toString()
    }

    /**
     * Turns comma-separated binary numbers into bytes, one byte per piece, in input order.
     */
    fun binaryStr2Bytes(binaryByteString: String): ByteArray {
        val bs: ByteArray
        // splits a comma separated list of binary strings
        val regex = Regex(",")
        // Trailing empty pieces are dropped, so "101,11," yields two bytes and an empty input
        // yields an empty array; an empty piece in the middle still reaches parse and throws
        // NumberFormatException.
        val ss = binaryByteString.split(regex).dropLastWhile { it.isEmpty() }.toTypedArray()
        bs = ByteArray(ss.size)
        for (i in bs.indices)
            // toByte keeps only the low 8 bits, so "100000001" (257) becomes 1.
            bs[i] = parse(ss[i]).toByte()
        return bs

    }
    /**
     * A 32-character string would overflow toInt(2), so its first character is treated as the sign
     * bit. The result is Int.MIN_VALUE plus the remaining 31 bits: MAX_VALUE.inc() wraps to
     * MIN_VALUE, adding the negated rest and then negating lands on that sum. E.g. "1" plus 31
     * zeros gives Int.MIN_VALUE, and "1" plus 30 zeros plus "1" gives MIN_VALUE + 1. Shorter
     * strings parse directly.
     */
    fun parse(str: String) = if (32 == str.length) {
        Integer.MAX_VALUE.inc().plus(("-" + str.substring(1)).toInt(2)).unaryMinus()
    } else {
        str.toInt(2)
    }

    /**
     * Writes bits 6 down to 0 of cycle, most significant first, always 7 characters; e.g. cycle 5
     * (binary 101) gives "0000101". Bits above 6 are ignored.
     */
    fun getWeekString(cycle: Int): String {
        val sBuilder = StringBuilder()
        var i = 6
        while (i >= 0) {
            if (cycle shr i and 0x01 == 1) {
                sBuilder.append("1")
            } else {
                sBuilder.append("0")
            }
            i--
        }
        return sBuilder.toString()
    }

    /**
     * Each character becomes true only when it is the digit 1; any other digit gives false, and a
     * non-digit character throws NumberFormatException.
     */
    fun getValueFromWeekString(weekString: String): ArrayList<Boolean> {
        val list = arrayListOf<Boolean>()
        val size = weekString.length
        for (i in 0 until size) {
            val value = weekString[i].toString().toInt()
            if (value == 1) {
                list.add(true)
            } else {
                list.add(false)
            }
        }
        return list
    }

    /**
     * Label and value agree, e.g. i = 3 gives "3000" with value 3000; 100 entries up to 100000.
     */
    fun getStepGoalsString(): ArrayList<Item> {
        val data = arrayListOf<Item>()
        for (i in 1..100) {
            data.add(Item("$i" + "000", i * 1000))
        }
        return data
    }

    /**
     * The counter grows before each add, and the loop tests it before growing, so entries run 15,
     * 30, … 525 (35 items). The inner val shadows the counter only after its own initializer, so
     * the label and value both read the counter.
     */
    fun getActivityGoalsString(): ArrayList<Item> {
        val data = arrayListOf<Item>()
        var item = 0
        while (item <= 510) {
            item += 15
            val item = Item("$item", item)
            data.add(item)
        }
        return data
    }

    fun getDistanceGoalsString(): ArrayList<Item> {
        val data = arrayListOf<Item>()
        for (i in 1..500) {
            val item = Item("$i", i)
            data.add(item)
        }
        return data
    }

    /**
     * Same pattern with steps of 50: values 50..5000, 100 entries.
     */
    fun getCalGoalsString(): ArrayList<Item> {
        val data = arrayListOf<Item>()
        var item = 0
        while (item < 5000) {
            item += 50
            val item = Item("$item", item)
            data.add(item)
        }
        return data
    }

    fun getSleepGoalsString(): ArrayList<Item> {
        val data = arrayListOf<Item>()
        for (i in 1..24) {
            val item = Item("$i", i)
            data.add(item)
        }
        return data
    }

    /**
     * Positions 0..4 hold 10, 15, 30, 45 and 60 minutes, the order getRateFrequencyPosition
     * returns for those values.
     */
    fun getHeartFrequencyData(): ArrayList<Item> {
        val data = arrayListOf<Item>()
        val item = Item("10 mins", 10)
        data.add(item)
        val item1 = Item("15 mins", 15)
        data.add(item1)
        val item2 = Item("30 mins", 30)
        data.add(item2)
        val item3 = Item("45 mins", 45)
        data.add(item3)
        val item4 = Item("1 Hour", 60)
        data.add(item4)


        val item5 = Item("10 mins", 10)
        data.add(item5)
        val item6 = Item("15 mins", 15)
        data.add(item6)
        val item7 = Item("30 mins", 30)
        data.add(item7)
        val item8 = Item("45 mins", 45)
        data.add(item8)
        val item9 = Item("1 Hour", 60)
        data.add(item9)
        return data
    }

    /**
     * Index is beats per minute minus 30.
     */
    fun getHeartLowData(): ArrayList<Item> {
        val data = arrayListOf<Item>()
        for (i in 30..80) {
            val item = Item("$i bpm", i)
            data.add(item)
        }
        return data
    }

    fun getHeartHeighData(): ArrayList<Item> {
        val data = arrayListOf<Item>()
        for (i in 90..220) {
            val item = Item("$i bpm", i)
            data.add(item)
        }
        return data
    }

    fun getInactivityInterval(): ArrayList<String> {
        val data = arrayListOf<String>()
        data.add("5 min")
        data.add("15 min")
        data.add("30 min")
        data.add("45 min")
        data.add("1 h")
        data.add("1 h 15 min")
        data.add("1 h 30 min")
        data.add("1 h 45 min")
        data.add("2 h")
        data.add("2 h 15 min")
        return data
    }


    /**
     * Steps of 15 minutes from 15 to 240, so an entry's value is (index + 1) × 15; e.g. index 4
     * holds 75.
     */
    fun getInactivityRealInterval(): ArrayList<Item> {
        val data = arrayListOf<Item>()
        val item = Item("15 mins", 15)
        data.add(item)

        val item2 = Item("30 mins", 30)
        data.add(item2)

        val item3 = Item("45 mins", 45)
        data.add(item3)

        val item4 = Item("1 Hour", 60)
        data.add(item4)


        val item5 = Item("1 Hour 15 mins", 75)
        data.add(item5)

        val item6 = Item("1 Hour 30 mins", 90)
        data.add(item6)

        val item7 = Item("1 Hour 45 mins", 105)
        data.add(item7)

        val item8 = Item("2 Hours", 120)
        data.add(item8)


        val item9 = Item("2 Hours 15 mins", 135)
        data.add(item9)

        val item10 = Item("2 Hours 30 mins", 150)
        data.add(item10)
        val item11 = Item("2 Hours 45 mins", 165)
        data.add(item11)

        val item12 = Item("3 Hours", 180)
        data.add(item12)


        val item13 = Item("3 Hours 15 mins", 195)
        data.add(item13)

        val item14 = Item("3 Hours 30 mins", 210)
        data.add(item14)
        val item15 = Item("3 Hours 45 mins", 225)
        data.add(item15)

        val item16 = Item("4 Hours", 240)
        data.add(item16)

        return data
    }

    /**
     * Values 50 up to 3000 in steps of 50, 60 entries, built like getCalGoalsString.
     */
    fun getInactivitySteps(): ArrayList<Item> {
        val data = arrayListOf<Item>()
        var item = 0
        while (item < 3000) {
            item += 50
            val item = Item("$item", item)
            data.add(item)
        }
        return data
    }

    /**
     * Each entry pairs a drawable, a localized name and a selected flag, and all start unselected;
     * positions follow the add order below.
     */
    fun getL38ITimeFaceDataList(index: Int, context: Context): ArrayList<CommBeans.L38ITimeFormatBeans> {
        val data = arrayListOf<CommBeans.L38ITimeFormatBeans>()
        val resId1 = R.drawable.time_0001
        val name1 = context.getString(R.string.hour12_time)
        val beans1 = CommBeans.L38ITimeFormatBeans(resId1, name1, false)

        val resId2 = R.drawable.time_0002
        val name2 = context.getString(R.string.hour24_time)
        val beans2 = CommBeans.L38ITimeFormatBeans(resId2, name2, false)

        val resId3 = R.drawable.time_0003
        val name3 = context.getString(R.string.hour12_time_date)
        val beans3 = CommBeans.L38ITimeFormatBeans(resId3, name3, false)

        val resId4 = R.drawable.time_0004
        val name4 = context.getString(R.string.hour24_time_date)
        val beans4 = CommBeans.L38ITimeFormatBeans(resId4, name4, false)

        val resId5 = R.drawable.time_0005
        val name5 = context.getString(R.string.hour12_date_battery_module)
        val beans5 = CommBeans.L38ITimeFormatBeans(resId5, name5, false)

        val resId6 = R.drawable.time_0006
        val name6 = context.getString(R.string.hour24_date_battery_module)
        val beans6 = CommBeans.L38ITimeFormatBeans(resId6, name6, false)


        val resId7 = R.drawable.time_0007
        val name7 = context.getString(R.string.hour12_time_vertical)
        val beans7 = CommBeans.L38ITimeFormatBeans(resId7, name7, false)

        val resId8 = R.drawable.time_0008
        val name8 = context.getString(R.string.hour24_time_vertical)
        val beans8 = CommBeans.L38ITimeFormatBeans(resId8, name8, false)


        val resId9 = R.drawable.time_0009
        val name9 = context.getString(R.string.hour12_time_vertical_date)
        val beans9 = CommBeans.L38ITimeFormatBeans(resId9, name9, false)


        val resId10 = R.drawable.time_0010
        val name10 = context.getString(R.string.hour24_time_vertical_date)
        val beans10 = CommBeans.L38ITimeFormatBeans(resId10, name10, false)

        val resId11 = R.drawable.time_0011
        val name11 = context.getString(R.string.hour12_date_vertical_battery_module)
        val beans11 = CommBeans.L38ITimeFormatBeans(resId11, name11, false)

        val resId12 = R.drawable.time_0012
        val name12 = context.getString(R.string.hour24_date_vertical_battery_module)
        val beans12 = CommBeans.L38ITimeFormatBeans(resId12, name12, false)

        data.add(beans1)//0
        data.add(beans2)//1
        data.add(beans3)//2
        data.add(beans4)//3
        data.add(beans5)//4
        data.add(beans6)//5

        data.add(beans7)//6
        data.add(beans8)//7
        data.add(beans9)//8
        data.add(beans10)//9
        data.add(beans11)//10
        data.add(beans12)//11
        // Exactly one entry is marked: a negative index selects the last entry (position 11), and
        // an index above 11 throws IndexOutOfBoundsException.
        if (index < 0) {
            data[11]?.select = true
        } else {
            data[index]?.select = true
        }
        return data
    }

    fun getL38ITimeFaceStringList(): ArrayList<String> {
        val data = arrayListOf<String>()
        data.add("02000000")
        data.add("01000000")
        data.add("42000000")
        data.add("41000000")
        data.add("42100000")
        data.add("41100010")
        data.add("02001000")
        data.add("01001000")
        data.add("42001000")
        data.add("41001000")
        data.add("42101010")
        data.add("41101010")
        return data
    }

    /**
     * Non-positive step counts return 0. Dividing by 100 takes the centimetre height to metres, so
     * the result scales with height, coefficient and steps.
     */
    fun getL28TDistanceValue(step: Int): Int {
        var distance = 0
        if (step > 0) {
            //L28T 没有设置身高时默认是173cm
            val l28THeight = PSP.l28THeight
            // A negative stored height means none was set; e.g. height 170, gender 0 and 1000
            // steps give 170 × 0.415 × 1000 / 100 = 705.5, truncated to 705.
            var height = if(l28THeight < 0) 173 else l28THeight
            // Gender 1 uses 0.413; every other value, including 0, uses 0.415.
            var coefficient = if(PSP.gender == 1) 0.413 else 0.415
            distance = (height * coefficient * step / 100).toInt()
        }
        return distance
    }

    /**
     * Matches whole strings only. Any unlisted code returns 0, the same result as the first listed
     * code, so a caller cannot tell an unknown code from style 0.
     */
    fun getL38ITimeFace(value: String): Int {
        var backgroundStyle = 0
        when (value) {
            "020000000" ->
                backgroundStyle = 0
            "010000000" -> //1 类型
                backgroundStyle = 1
            "420000000" -> //2 类型
                backgroundStyle = 2
            "410000000" -> //3 类型
                backgroundStyle = 3
            "421000000" -> //4
                backgroundStyle = 4
            "411000001" -> //5
                backgroundStyle = 5
            "020011000" ->
                backgroundStyle = 6
            "420011000" ->
                backgroundStyle = 8
            "010011000" ->
                backgroundStyle = 7
            "410011000" ->
                backgroundStyle = 9
            "421011001" ->
                backgroundStyle = 10
            "411011001" ->
                backgroundStyle = 11
        }
        return backgroundStyle
    }

    /**
     * Several codes map to each style, and unknown codes also fall back to 0, so the result cannot
     * be mapped back to a single code.
     */
    fun getL42ATimeFace(value: String): Int {
        var backgroundStyle = 0
        when (value) {
            "72100400" ->
                backgroundStyle = 0
            "71100400" ->
                backgroundStyle = 0

            "72100100" ->
                backgroundStyle = 1
            "71100100" ->
                backgroundStyle = 1

            "72100200" ->
                backgroundStyle = 2
            "71100200" ->
                backgroundStyle = 2

            "72100010" ->
                backgroundStyle = 3
            "71100010" ->
                backgroundStyle = 3

            "52100310" ->
                backgroundStyle = 5
            "72100300" ->
                backgroundStyle = 5

            "71100300" ->
                backgroundStyle = 5


            "71100500" ->
                backgroundStyle = 4
            "72100500" ->
                backgroundStyle = 4

        }
        return backgroundStyle
    }

    /**
     * Maps a 24-hour hour to its position in the 01..12 list: 1..12 go to hour minus 1, 13..23 to
     * hour minus 13, and both 0 and 12 go to 11 (the "12" entry). Null or any hour outside 0..23
     * gives 0.
     */
    fun getHourIndexFromReminder(hour: Int?): Int {
        var index = 0
        when (hour) {
            0 -> index = 11
            1 -> index = 0
            2 -> index = 1
            3 -> index = 2
            4 -> index = 3
            5 -> index = 4
            6 -> index = 5
            7 -> index = 6
            8 -> index = 7
            9 -> index = 8
            10 -> index = 9
            11 -> index = 10
            12 -> index = 11

            13 -> index = 0
            14 -> index = 1
            15 -> index = 2
            16 -> index = 3
            17 -> index = 4
            18 -> index = 5
            19 -> index = 6
            20 -> index = 7
            21 -> index = 8
            22 -> index = 9
            23 -> index = 10

        }
        return index
    }


    /**
     * With timeFormat 1, hours 0..23 return the hour itself, which is also its index in
     * getHoursList(1). Every other case uses the 12-hour mapping.
     */
    fun getHourIndexFromReminder(hour: Int?, timeFormat: Int?): Int {
        // The branches below repeat the one-argument overload's 12-hour mapping for 0..12; the
        // timeFormat checks on 13..23 give the same values that the assignment after the when
        // sets.
        var index = 0
        when (hour) {
            0 -> index = 11
            1 -> index = 0
            2 -> index = 1
            3 -> index = 2
            4 -> index = 3
            5 -> index = 4
            6 -> index = 5
            7 -> index = 6
            8 -> index = 7
            9 -> index = 8
            10 -> index = 9
            11 -> index = 10
            12 -> index = 11

            13 -> {
                if (timeFormat != null && timeFormat == 1) {
                    index = 13
                } else {
                    index = 0
                }
            }
            14 -> {
                if (timeFormat != null && timeFormat == 1) {
                    index = 14
                } else {
                    index = 1
                }
            }
            15 -> {
                if (timeFormat != null && timeFormat == 1) {
                    index = 15
                } else {
                    index = 2
                }
            }
            16 -> {
                if (timeFormat != null && timeFormat == 1) {
                    index = 16
                } else {
                    index = 3
                }
            }
            17 -> {
                if (timeFormat != null && timeFormat == 1) {
                    index = 17
                } else {
                    index = 4
                }
            }
            18 -> {
                if (timeFormat != null && timeFormat == 1) {
                    index = 18
                } else {
                    index = 5
                }
            }
            19 -> {
                if (timeFormat != null && timeFormat == 1) {
                    index = 19
                } else {
                    index = 6
                }
            }

            20 -> {
                if (timeFormat != null && timeFormat == 1) {
                    index = 20
                } else {
                    index = 7
                }
            }
            21 -> {
                if (timeFormat != null && timeFormat == 1) {
                    index = 21
                } else {
                    index = 8
                }
            }
            22 -> {
                if (timeFormat != null && timeFormat == 1) {
                    index = 22
                } else {
                    index = 9
                }
            }
            23 -> {
                if (timeFormat != null && timeFormat == 1) {
                    index = 23
                } else {
                    index = 10
                }
            }
        }
        // Needed because the when still sends 0..12 through the 12-hour table even with timeFormat
        // 1; without this line hour 0 would give 11 instead of 0, and hour 12 would also give 11.
        if (timeFormat == 1 && hour != null && hour in 0..23) index = hour
        return index
    }


    /**
     * Returns [hour in 0..23, minute] read from "h:mm" text and an AM/PM label.
     */
    fun getTimeValue(timeView: TextView, ampm: TextView, context: Context): List<Int> {
        val result = arrayListOf<Int>()
        var hour: Int
        var min = 0
        try {
            val ampmString = ampm.text.toString().trim()
            val time = timeView.text.trim().toString()
            val timeList = time.trim().split(":")
            val hourString = timeList[0]
            // The minute is parsed before the hour, so if only the hour text fails, the minute
            // already read is returned with hour 0.
            min = timeList[1].toInt()
            // 12 AM becomes 0 and 12 PM stays 12: "12:30" with AM gives [0, 30], "12:05" with PM
            // gives 24 and then 12, and "3:15" with PM gives 15.
            if (ampmString == context.getString(R.string.s_am)) {
                hour = hourString.toInt()
                if (hour == 12) {
                    hour = 0
                }
            } else if (ampmString == context.getString(R.string.s_pm)) {
                hour = hourString.toInt() + 12
                if (hour == 24) {
                    hour = 12
                }
            } else {
                // A label matching neither string returns the hour unchanged.
                hour = hourString.toInt()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            hour = 0
        }
        result.add(hour)

        result.add(min)
        return result
    }

    /**
     * Compares the label without trimming, unlike getTimeValue and getTimeIndex, and returns 0 for
     * any text other than the exact PM string.
     */
    fun getTimeAmOmIndex(context: Context, ampm: TextView): Int {
        var amAndPMindex = 0
        try {
            val ampmString = ampm.text.toString()
            if (ampmString == context.getString(R.string.s_am)) {
                amAndPMindex = 0
            } else if (ampmString == context.getString(R.string.s_pm)) {
                amAndPMindex = 1
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return amAndPMindex
    }


    /**
     * Returns [hour index, minute, AM/PM index] for positioning the hour, minute and AM/PM lists.
     */
    fun getTimeIndex(timeView: TextView, ampm: TextView, timeFormat: Int, context: Context): List<Int> {
        val rule = arrayListOf<Int>()
        var hour: Int
        var min: Int
        var amAndPM = 0
        try {
            val time = timeView.text.toString()
            val timeList = time.trim().split(":")

            val ampmString = ampm.text.toString()
            val ampmStringTrim = ampmString.trim()
            // AM/PM is resolved before the time is parsed, so on a parse failure the result still
            // carries it while hour and minute fall back to 0.
            if (ampmStringTrim == context.getString(R.string.s_am)) {
                amAndPM = 0
            } else if (ampmStringTrim == context.getString(R.string.s_pm)) {
                amAndPM = 1
            }

            /*
                    <item>12 hour</item>
                    <item>24 hour</item>
                    <item>12 hour vertical</item>
                    <item>24 hour vertical</item>
             */
            hour = timeList[0].toInt()
            min = timeList[1].toInt()
            // Formats 0 and 2 use the 01..12 list, so "07:30" gives index 6; format 1 uses the
            // 00..23 list, where the hour is its own index; any other format gives 0.
            hour = when (timeFormat) {
                0, 2 -> hour - 1
                1 -> hour
                else -> 0
            }
        } catch (e: Exception) {
            e.printStackTrace()
            min = 0
            hour = 0
        }
        rule.add(hour)
        rule.add(min)
        rule.add(amAndPM)
        return rule
    }

    /**
     * Empty or non-numeric text, including text with surrounding spaces since nothing trims, gives
     * 0.
     */
    fun getIndexFromTextView(textView: TextView): Int {
        var index: Int
        try {
            index = textView.text.toString().toInt()
        } catch (e: Exception) {
            e.printStackTrace()
            index = 0
        }
        return index
    }


    /**
     * Positions match the first five entries of getHeartFrequencyData; unknown text returns 0, the
     * same as "10".
     */
    fun getRateFrequencyPosition(value: String): Int {
        when (value) {
            "10" -> return 0
            "15" -> return 1
            "30" -> return 2
            "45" -> return 3
            "60" -> return 4
        }
        return 0
    }

    /**
     * Same parsing as getIndexFromTextView: any text that is not a plain integer gives 0.
     */
    fun getValueFromTextView(textView: TextView): Int {
        var index: Int
        try {
            index = textView.text.toString().toInt()
        } catch (e: Exception) {
            e.printStackTrace()
            index = 0
        }
        return index
    }

    /**
     * 说明:设置输入框的过滤器
     *
     * @param view 输入框
     * @param context 上下文
     */
    fun setEditTextFilter(view: EditText, context: Context) {
        // Assigning filters replaces whatever the view already had, so calling this and
        // setEditTextFilter1 leaves only the filters of the later call.
        view.filters = arrayOf(EditTextFilter(context))
    }

    /**
     * 说明:为输入框设置三个过滤器
     *
     * @param view 输入框
     * @param context 上下文
     */
    fun setEditTextFilter1(view: EditText, context: Context) {
        val inputFilter1 = EditTextFilter1(context)
        val inputFilter2 = EditTextFilter2(context)
        val inputFilter3 = EditTextFilter3(context)
        // Filters run in array order, each receiving the text produced by the one before it, so
        // reordering them can change what is accepted.
        view.filters = arrayOf(inputFilter1,inputFilter2,inputFilter3)
    }

    fun dip2px(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds positive values to nearest: 10 dp at density 2.75
        // gives 27.5 + 0.5 = 28 px.
        return (dpValue * scale + 0.5f).toInt()
    }

    /**
     * 说明: 获取当前月份最多有多少天
     *
     * @param month 当前月份
     * @param year  当前年份
     * @return 返回值
     */
    fun getCurrentMonthMaxDays(month: Int, year: Int): Int {
        // Any month other than 2, 4, 6, 9 and 11, including values outside 1..12, reports 31; e.g.
        // month 2 of 1900 gives 28 and of 2000 gives 29.
        var days = 31
        val isRunYear = (year % 4 == 0) && (year % 100 != 0) || (year % 400 == 0)
        when (month) {

            2 -> days = if (isRunYear) 29 else 28

            4, 6, 9, 11 -> days = 30
        }
        return days
    }

    /**
     * 说明:
     *
     * @param value 值
     * @return 返回列表数据 [0] 是左边的值，[1] 是右边的值, [2] 日期时为日的值
     */
    fun getPositionIndex(value: String): List<Int> {
        // All three slots start at 0 and stay 0 for text that matches no unit or date form.
        val list = arrayListOf<Int>()
        list.add(0)
        list.add(0)
        list.add(0)
        try {

            // Branch order matters: kg, lbs and cm are tested before "ft in" and the date form.
            // E.g. "65.4 kg" gives [35, 4, 0] because the kg list starts at 30. Both numbers are
            // parsed before any slot is written, so text without a decimal part such as "65 kg"
            // throws inside the try and leaves all zeros.
            if (value.contains("kg")) {
                val leftRightUnit = value.split("kg")

                val valueStr = leftRightUnit[0]
                val valueArray = valueStr.split(".")
                //range L 30~400,判断单位是kg时
                val left = valueArray[0].trim().toInt()
                val right = valueArray[1].trim().toInt()
                list[0] = left.minus(30)
                if (list[0] < 0) {
                    list[0] = 0
                }
                list[1] = right
            } else if (value.contains("lbs")) {
                val leftRightUnit = value.split("lbs")
                val valueStr = leftRightUnit[0]
                val valueArray = valueStr.split(".")
                //range 70~999,判断单位是lbs时
                val left = valueArray[0].trim().toInt()
                val right = valueArray[1].trim().toInt()
                list[0] = left.minus(70)
                if (list[0] < 0) {
                    list[0] = 0
                }
                list[1] = right

            } else if (value.contains("cm")) {
                // E.g. "175.0 cm" gives [85, 0, 0], since the centimetre list starts at 90 and the
                // tenth digit is its own index.
                val leftRightUnit = value.split("cm")
                val valueStr = leftRightUnit[0]
                val valueArray = valueStr.split(".")
                //range 90~240,判断单位是cm时.
                val left = valueArray[0].trim().toInt()
                val right = valueArray[1].trim().toInt()
                list[0] = left.minus(90)
                if (list[0] < 0) {
                    list[0] = 0
                }
                list[1] = right

            } else if (value.contains("ft in")) {
                // Splitting "5'10'' ft in" on the single quote gives "5" and "10". Feet above 7
                // are clamped to 7 before 3 is subtracted, so 5 becomes index 2, and the inches
                // are their own index.
                val valueArray = value.split("'")
                val leftStr = valueArray[0].trim().toInt()
                val right = valueArray[1].trim().toInt()
                var recountLeftStr = leftStr
                if (leftStr > 7) {
                    recountLeftStr = 7
                }
                list[0] = recountLeftStr.minus(3)
                if (list[0] < 0) {
                    list[0] = 0
                }

                list[1] = right
            } else if (value.contains("-")) {
                // Year, month and day become indices into getYearOtherList, getYearRightList and
                // getYearLeftList. Each slot is written as soon as its part parses, so a failure
                // partway keeps the earlier slots while the later ones stay 0 and the clamping
                // below is skipped.
                val leftRightUnit = value.split("-")
                list[0] = leftRightUnit[0].trim().toInt().minus(1900)//年
                list[1] = leftRightUnit[1].trim().toInt().minus(1)//月
                list[2] = leftRightUnit[2].trim().toInt().minus(1)//日
                if (list[0] < 0) {
                    list[0] = 0
                }
                if (list[1] < 0) {
                    list[1] = 0
                }
                if (list[2] < 0) {
                    list[2] = 0
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return list
    }

    /**
     * Reorders style numbers 0..5 (3 → 5, 0 → 3, 4 → 0, 5 → 4, with 1 and 2 unchanged); negatives
     * give 0, and values above 5 come back unchanged.
     */
    fun getL42ATimeFace(backgroundStyle: Int): Int {
        var backgroundStyle = backgroundStyle
        if (backgroundStyle < 0) {
            return 0
        } else {
            when (backgroundStyle) {
                3 ->
                    backgroundStyle = 5
                0 ->
                    backgroundStyle = 3
                1 ->
                    backgroundStyle = 1
                2 ->
                    backgroundStyle = 2
                4 ->
                    backgroundStyle = 0
                5 ->
                    backgroundStyle = 4
            }
            return backgroundStyle
        }
    }

    /**
     * Returns the largest of the goal and the two values, with a tie going to the later value.
     * Because each test is negated, a NaN value also replaces the running result, since every
     * comparison with NaN is false.
     */
    fun getMaxValue(goal: Int, value1: Float, value2: Float): Float {
        var calsize = goal.toFloat()
        if (!(calsize > value1)) {
            calsize = value1
        }
        if (!(calsize > value2)) {
            calsize = value2
        }
        return calsize
    }

}
