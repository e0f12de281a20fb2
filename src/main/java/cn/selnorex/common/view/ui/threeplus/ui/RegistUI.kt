/*
 * Runs a sign-up screen that collects name, email, password, sex, unit system, height, weight and
 * birthday, then sends them to the server. Height, weight and birthday share one popup of three
 * wheel views, and mCurrentSelect records which field the popup is editing. The wheel listeners
 * write positions into per-field fields, and OK turns those positions into display text.
 * register() checks the inputs, converts them to numbers and sends the request. On success,
 * saveData() stores the values locally and reset() clears the form before the screen moves on.
 */
package cn.selnorex.common.view.ui.threeplus.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import cn.selnorex.common.PublicVar
import cn.selnorex.common.utils.AppUtil
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.ToastUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.FirstInComeUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.custom.ProfileWheelView
import cn.selnorex.common.view.ui.threeplus.ui.datahelp.DataHelp
import cn.selnorex.common.view.ui.threeplus.ui.view.Item
import cn.selnorex.db.mode.HeightWeightDB
import cn.selnorex.presenter.interfaces.PVServerCallback
import cn.selnorex.presenter.util.LogUtil
import cn.selnorex.server.constant.ServerCode
import cn.selnorex.server.threeplus.Register3Plus
import cn.selnorex.server.mode.base.BaseResponse
import cn.threeplus.selnorex.pedometer.R

import com.vdurmont.emoji.EmojiParser

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar

/**
 * Acts as its own listener for the sex and unit radio groups and for touches on the three text
 * fields; click handling comes through the overridden onClick.
 */
class RegistUI(context: Context) : BaseUI(context), RadioGroup.OnCheckedChangeListener, View.OnTouchListener {
    var regUserName: EditText? = null
    var regUserAccount: EditText? = null
    var regPass: EditText? = null
    var regSexGroup: RadioGroup? = null
    var regMale: RadioButton? = null
    var regFeMale: RadioButton? = null
    var regLength: RadioGroup? = null
    var regHeight: TextView? = null //身高
    var regWeight: TextView? = null //体重
    var regBirthday: TextView? = null //生日
    var regSignUp: Button? = null
    var regServier: TextView? = null
    var regPolicy: TextView? = null

    //国产（公里）
    var regMetric: RadioButton? = null

    //国外（磅）
    var regUs: RadioButton? = null

    var select_view_content: RelativeLayout? = null
    var cancel: TextView? = null
    var ok: TextView? = null
    var select_left_view: ProfileWheelView? = null
    var select_right_view: ProfileWheelView? = null
    var select_other_view: ProfileWheelView? = null

    //当前选择列表是否弹出
    var isOpenSelectView = false
    /**
     * These are the values mCurrentSelect takes while the popup edits a field; -1 means no field,
     * and the wheel listeners then change nothing.
     */
    val HEIGHT = 1
    val WEIGHT = 2
    val BIRHT = 3
    /**
     * Read from the "value" bundle entry in initData and set back to -1 in goBack.
     */
    var value = -1

    //当前的哪个选择框的值
    var mCurrentSelect = -1
    /**
     * These indices are kept across popup openings so the wheels reopen where they were left; OK,
     * register and saveData use them to index the height lists, and a unit change sets them to 0.
     */
    var heighLeftPosition: Int = 0//身高左框选中
    var heighRightPosition: Int = 0//身高右框选中
    var heighOtherPosition: Int = 0//身高单位选中

    var weighLeftPosition: Int = 0//体重左框选中
    var weighRightPosition: Int = 0//体重右框选中
    var weighOtherPosition: Int = 0//体重单位选中

    /**
     * Left indexes the day list, right the month list and "other" the year list, which is the
     * order register and saveData read them in.
     */
    var YearLeftPosition: Int = 0//日期左框选中
    var YearRightPosition: Int = 0//日期右框选中
    var YearhOtherPosition: Int = 0//日期年选中

    //临时选择结果集
    var mStringLeftValue: Item? = null
    var mStringRifhtValue: Item? = null
    var mStringOtherValue: Item? = null

    /**
     * Stay empty until the height popup is first opened; register treats an empty left list as
     * "height not chosen".
     */
    var heightLeftList: ArrayList<Item> = ArrayList()

    var heightRightList: ArrayList<Item> = ArrayList()

    var heightOtherList: ArrayList<Item> = ArrayList()
    var weightLeftList: ArrayList<Item> = ArrayList()
    var weightRightList: ArrayList<Item> = ArrayList()
    var weightOtherList: ArrayList<Item> = ArrayList()

    /**
     * Built on the first birthday opening; the day list is rebuilt whenever the month or year
     * wheel moves, so its length can change.
     */
    var YearLeftList: ArrayList<Item> = ArrayList()
    var YearRightList: ArrayList<Item> = ArrayList()
    var YearOtherList: ArrayList<Item> = ArrayList()

    var mCalendar: Calendar? = null
    /**
     * These display strings are saved into HeightWeightDB; the defaults match the US unit that
     * init checks, and choosing metric replaces them with "90.0cm" and "30.0kg".
     */
    var m_height_value: String = "3'0''ft in"
    var m_weight_value: String = "70.0lbs"

    /**
     * Copies of the height and weight wheel positions that saveData writes into HeightWeightDB
     * alongside the display strings.
     */
    var m_height_right_pos = 0
    var m_height_left_pos = 0
    var m_weight_right_pos = 0
    var m_weight_left_pos = 0

    override fun getLayoutId(): Int {
        return R.layout.ui_regist
    }

    /**
     * Casts without "?" throw if a view is missing from the layout, and the "!!" calls need both
     * radio groups present.
     */
    override fun init() {
        regUserName = findViewById(R.id.reg_et_username) as EditText?
        regUserAccount = findViewById(R.id.reg_et_email) as EditText?
        regPass = findViewById(R.id.reg_et_password) as EditText?
        regSexGroup = findViewById(R.id.reg_rg_group_sex) as RadioGroup?
        regMale = findViewById(R.id.reg_rb_male) as RadioButton
        regFeMale = findViewById(R.id.reg_rb_female) as RadioButton
        regLength = findViewById(R.id.reg_rg_group_unit) as RadioGroup?
        regUs = findViewById(R.id.reg_rb_unit_us) as RadioButton
        regMetric = findViewById(R.id.reg_rb_unit_kg) as RadioButton

        regHeight = findViewById(R.id.reg_tv_height_value) as TextView?
        regWeight = findViewById(R.id.reg_tv_weight_value) as TextView?
        regBirthday = findViewById(R.id.reg_tv_birthday_value) as TextView?
        regServier = findViewById(R.id.reg_tv_terms) as TextView?
        regPolicy = findViewById(R.id.reg_tv_policy) as TextView?
        regSignUp = findViewById(R.id.btn_reg_btn_reg) as Button?

        select_view_content = findViewById(R.id.select_view_content) as RelativeLayout?
        cancel = findViewById(R.id.cancel) as TextView?
        ok = findViewById(R.id.ok) as TextView?
        select_left_view = findViewById(R.id.select_left_view) as ProfileWheelView?
        select_right_view = findViewById(R.id.select_right_view) as ProfileWheelView?
        select_other_view = findViewById(R.id.select_other_view) as ProfileWheelView?

        regMale?.setChecked(true)
        // The defaults are checked before the change listeners are attached, so setting them does
        // not run the reset logic in onCheckedChanged.
        regUs?.setChecked(true)
        regUserName?.setOnTouchListener(this)
        regUserAccount?.setOnTouchListener(this)
        regPass?.setOnTouchListener(this)
        setOnClickListener(regUserName, regUserAccount, regPass, regServier, regPolicy, regHeight, regWeight, regBirthday, regSignUp, cancel, ok)
        regSexGroup!!.setOnCheckedChangeListener(this);
        regLength!!.setOnCheckedChangeListener(this)
    }

    /**
     * Tapping a text field closes the wheel popup. Returning false lets the EditText still handle
     * the touch normally, for focus and the keyboard.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (v is EditText) {
            select_view_content?.visibility = View.GONE
            isOpenSelectView = false
        }
        return false
    }

    /**
     * Must run before the popup is used, because it wires the three wheel listeners and sets the
     * first year position.
     */
    override fun initData() {
        val bundle = getBundle()
        if (bundle != null) {
            value = bundle.getInt("value", -1)
        }
        mCalendar = Calendar.getInstance()
        select_left_view?.onItemSelectedListener = leftListener
        select_right_view?.onItemSelectedListener = rightListener
        select_other_view?.onItemSelectedListener = otherListener
        // Index 100 of the year list becomes the starting year position; nothing in this class
        // changes it except the year wheel.
        YearhOtherPosition = getDefaultYearIndex()
    }

    /**
     * Moving the left wheel only records its position; the value is read later by OK or register,
     * so nothing on screen changes yet.
     */
    var leftListener: ProfileWheelView.OnItemSelectedListener = object : ProfileWheelView.OnItemSelectedListener {
        override fun onItemSelected(view: ProfileWheelView, data: Any, position: Int) {
            when {
                mCurrentSelect == HEIGHT -> {
                    heighLeftPosition = position
                    m_height_left_pos = position
                }
                mCurrentSelect == WEIGHT -> {
                    weighLeftPosition = position
                    m_weight_left_pos = position
                }
                mCurrentSelect == BIRHT -> YearLeftPosition = position
            }
        }
    }

    /**
     * The right wheel is the height or weight fraction part, or the month when the birthday is
     * being edited.
     */
    var rightListener: ProfileWheelView.OnItemSelectedListener = object : ProfileWheelView.OnItemSelectedListener {
        override fun onItemSelected(view: ProfileWheelView, data: Any, position: Int) {
            when {
                mCurrentSelect == HEIGHT -> {
                    heighRightPosition = position
                    m_height_right_pos = position
                }
                mCurrentSelect == WEIGHT -> {
                    weighRightPosition = position
                    m_weight_right_pos = position
                }
                // A new month can change how many days there are, so the day list is rebuilt from
                // the chosen month and year (month first, then year). The day is reset to index 0
                // so the old index cannot fall past the end of a shorter list.
                mCurrentSelect == BIRHT -> {
                    YearRightPosition = position
                    YearLeftList =
                            DataHelp.getYearLeftList(YearRightList[YearRightPosition].name.toInt()
                                    , YearOtherList[YearhOtherPosition]
                                    .name
                                    .toInt())
                    YearLeftPosition = 0
                    select_left_view?.setData(YearLeftList, 0)
                }
            }
        }
    }

    /**
     * For height and weight this only stores the unit wheel position. OK picks the unit text from
     * the radio button, not from this position.
     */
    var otherListener: ProfileWheelView.OnItemSelectedListener = object : ProfileWheelView.OnItemSelectedListener {
        override fun onItemSelected(view: ProfileWheelView, data: Any, position: Int) {
            when {
                mCurrentSelect == HEIGHT -> heighOtherPosition = position
                mCurrentSelect == WEIGHT -> weighOtherPosition = position
                // Changing the year rebuilds the day list the same way as a month change, since
                // the day count depends on both values.
                mCurrentSelect == BIRHT -> {
                    YearhOtherPosition = position
                    YearLeftList =
                            DataHelp.getYearLeftList(YearRightList[YearRightPosition].name.toInt()
                                    , YearOtherList[YearhOtherPosition]
                                    .name
                                    .toInt())
                    YearLeftPosition = 0
                    select_left_view?.setData(YearLeftList, 0)
                }
            }
        }
    }

    /**
     * Reads the button from the group's checked id rather than from checkedId. After clearCheck in
     * reset, no button is checked, so tag is null and no branch runs.
     */
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        closeInput()
        val tag = group?.findViewById<View>(group.checkedRadioButtonId) as? RadioButton
        when (tag?.id) {
            R.id.reg_rb_male -> {
                regFeMale?.setChecked(false);
                select_view_content?.visibility = View.GONE
                isOpenSelectView = false
            }
            R.id.reg_rb_female -> {
                regMale?.setChecked(false);
                select_view_content?.visibility = View.GONE
                isOpenSelectView = false
            }
            // The height and weight lists are built differently for each unit. For that reason,
            // every stored position and display string is reset, and the text goes back to the
            // placeholder so register asks for a new choice.
            R.id.reg_rb_unit_kg -> {
                regUs?.setChecked(false);
                select_view_content?.visibility = View.GONE
                isOpenSelectView = false
                regHeight?.setText(getContext().getText(R.string.reg_height));
                regWeight?.setText(getContext().getText(R.string.reg_weight));
                weighLeftPosition = 0
                weighRightPosition = 0
                weighOtherPosition = 0
                heighLeftPosition = 0
                heighRightPosition = 0
                heighOtherPosition = 0
                m_height_value = "90.0cm"
                m_weight_value = "30.0kg"
                m_height_right_pos = 0
                m_height_left_pos = 0
                m_weight_right_pos = 0
                m_weight_left_pos = 0
            }
            R.id.reg_rb_unit_us -> {
                regMetric?.setChecked(false);
                select_view_content?.visibility = View.GONE
                isOpenSelectView = false
                regHeight?.setText(getContext().getText(R.string.reg_height));
                regWeight?.setText(getContext().getText(R.string.reg_weight));
                weighLeftPosition = 0
                weighRightPosition = 0
                weighOtherPosition = 0
                heighLeftPosition = 0
                heighRightPosition = 0
                heighOtherPosition = 0
                m_height_value = "3'0''ft in"
                m_weight_value = "70.0lbs"
                m_height_right_pos = 0
                m_height_left_pos = 0
                m_weight_right_pos = 0
                m_weight_left_pos = 0
            }
        }
    }

    /**
     * Hides the keyboard for each of the three fields; the "!!" means it must not run before init
     * has found them.
     */
    private fun closeInput() {
        AppUtil.closeInputMethod(context, regUserName!!)
        AppUtil.closeInputMethod(context, regUserAccount!!)
        AppUtil.closeInputMethod(context, regPass!!)
    }

    /**
     * Each picker branch returns early while the popup is open, so only one field can be edited at
     * a time. mCurrentSelect is set only after the wheels are filled.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.reg_tv_height_value -> {
                closeInput()
                if (isOpenSelectView) return
                select_view_content?.visibility = View.VISIBLE
                isOpenSelectView = true
                heightLeftList.clear()
                heightRightList.clear()
                heightOtherList.clear()
                // Passing 1 to DataHelp gives the US-unit lists and 0 gives the metric ones. The
                // lists are rebuilt on every opening, while the saved positions restore the
                // wheels.
                if (regUs!!.isChecked) {
                    heightLeftList = DataHelp.getHeightLeftList(1)
                    heightRightList = DataHelp.getHeightRightList(1)
                    heightOtherList = DataHelp.getHeightOtherList(1)
                } else {
                    heightLeftList = DataHelp.getHeightLeftList(0)
                    heightRightList = DataHelp.getHeightRightList(0)
                    heightOtherList = DataHelp.getHeightOtherList(0)
                }

                select_left_view?.setData(heightLeftList, heighLeftPosition, true, true, 6)
                select_right_view?.setData(heightRightList, heighRightPosition, true, true, 6)
                select_other_view?.setData(heightOtherList, heighOtherPosition)

                mCurrentSelect = HEIGHT
            }
            R.id.reg_tv_weight_value -> {
                closeInput()
                if (isOpenSelectView) return

                select_view_content?.visibility = View.VISIBLE
                isOpenSelectView = true

                weightLeftList.clear()
                weightRightList.clear()
                weightOtherList.clear()
                // The fraction list for weight does not depend on the unit; only the whole-number
                // and unit lists do.
                weightRightList = DataHelp.getWeightRightList()
                if (regUs!!.isChecked) {
                    weightLeftList = DataHelp.getWeightLeftList(1)
                    weightOtherList = DataHelp.getWeightOtherList(1)
                } else {
                    weightLeftList = DataHelp.getWeightLeftList(0)
                    weightOtherList = DataHelp.getWeightOtherList(0)
                }
                select_left_view?.setData(weightLeftList, weighLeftPosition, true, true, 6)
                select_right_view?.setData(weightRightList, weighRightPosition, true, true, 6)
                select_other_view?.setData(weightOtherList, weighOtherPosition)
                mCurrentSelect = WEIGHT
            }
            R.id.reg_tv_birthday_value -> {
                closeInput()
                if (isOpenSelectView) return
                select_view_content?.visibility = View.VISIBLE
                isOpenSelectView = true
                // The birthday lists are built only once. The first day list uses the current
                // month and year from mCalendar, and later changes come from the month and year
                // listeners.
                if (YearLeftList.size <= 0) {
                    YearLeftList =
                            DataHelp.getYearLeftList(mCalendar!!.get(Calendar.MONTH) + 1
                                    , mCalendar!!.get(Calendar.YEAR))
                    YearRightList = DataHelp.getYearRightList()
                    YearOtherList = DataHelp.getYearOtherList(mCalendar!!.get(Calendar.YEAR))
                }
                select_left_view?.setData(YearLeftList, YearLeftPosition, true, true, 6)
                select_right_view?.setData(YearRightList, YearRightPosition, true, true, 6)
                select_other_view?.setData(YearOtherList, YearhOtherPosition, true, true, 6)
                mCurrentSelect = BIRHT
            }
            // Cancel does not restore earlier positions, because the listeners update them as the
            // wheels turn. The next OK or register reads whatever the wheels were last on.
            R.id.cancel -> {
                select_view_content?.visibility = View.GONE
                isOpenSelectView = false
                mStringLeftValue = null
                mStringRifhtValue = null
                mStringOtherValue = null
            }
            // Joins the left and right item names with a unit suffix. A height such as 5'7'' with
            // the US unit becomes the text 5'7''ft in. The birthday is shown as day-month-year.
            R.id.ok -> {
                select_view_content?.visibility = View.GONE
                isOpenSelectView = false

                when {
                    mCurrentSelect == HEIGHT -> {
                        mStringLeftValue = heightLeftList[heighLeftPosition]
                        mStringRifhtValue = heightRightList[heighRightPosition]
                        mStringOtherValue = if (regUs!!.isChecked) Item("ft in", 1)
                        else
                            Item("cm", 0)
                        m_height_value = "${mStringLeftValue?.name}${mStringRifhtValue?.name}${mStringOtherValue?.name}"
                        regHeight?.setText(m_height_value)
                    }
                    mCurrentSelect == WEIGHT -> {
                        mStringLeftValue = weightLeftList[weighLeftPosition]
                        mStringRifhtValue = weightRightList[weighRightPosition]
                        mStringOtherValue = if (regUs!!.isChecked) Item("lbs", 1)
                        else
                            Item("kg", 0)
                        m_weight_value = "${mStringLeftValue?.name}${mStringRifhtValue?.name}${mStringOtherValue?.name}"
                        regWeight?.setText(m_weight_value)
                    }
                    mCurrentSelect == BIRHT -> {
                        mStringLeftValue = YearLeftList[YearLeftPosition]
                        mStringRifhtValue = YearRightList[YearRightPosition]
                        mStringOtherValue = YearOtherList[YearhOtherPosition]

                        regBirthday?.apply {
                            val birListValue = "${mStringLeftValue?.name}-${mStringRifhtValue?.name}-${mStringOtherValue?.name}"
                            regBirthday?.setText(birListValue)
                        }
                    }
                }
                // Clearing the selection means later wheel callbacks cannot change any field's
                // positions until a picker is opened again.
                mCurrentSelect = -1
                mStringLeftValue = null
                mStringRifhtValue = null
                mStringOtherValue = null
            }
            R.id.btn_reg_btn_reg -> {
                closeInput()
                register()
            }
            R.id.reg_tv_terms -> {
                val url = "https://vendor.example/pages/terms-and-conditions/"
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                context.startActivity(intent)
            }
            R.id.reg_tv_policy -> {
                val url = "https://vendor.example/pages/privacy-policy/"
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                context.startActivity(intent)
            }
            else -> {
            }
        }
    }

    /**
     * 注册
     */
    fun register() {
        val name = getText(regUserName)
        if (name.isEmpty()) {
            ViewUtil.showToast(context, R.string.reg_input_name)
            return
        }
        if (EmojiParser.removeAllEmojis(name) != name) {
            ViewUtil.showToast(context, R.string.s_can_not_contain_emoji)
            return
        }
        if (name.length > 50) {
            ToastUtil.showToast(context as Activity, R.string.reg_name_to_long)
            return
        }
        val account = getText(regUserAccount)
        if (account.length > 255) {
            ViewUtil.showToast(context, R.string.s_email_length_long)
            return
        }
        val pass = getText(regPass)
        if (!ToolUtil.checkEmailAndPasswordType(context, account, pass))
            return
        AppUtil.closeInputMethod(context, regUserName!!)
        AppUtil.closeInputMethod(context, regUserAccount!!)
        AppUtil.closeInputMethod(context, regPass!!)
        if (ToolUtil.showNetResult(context)) {
            // Male is 0 and female 1. The unit is 0 only when the metric button is checked, so it
            // is 1 for US and also when neither is checked.
            val sex = if (regMale!!.isChecked) 0 else 1
            val unit = if (regMetric!!.isChecked) 0 else 1
            val heightStr: StringBuilder
            var heightValue: Double
            if (heightLeftList.size == 0) {
                ToastUtil.showToast(context as Activity, R.string.reg_select_h)
                return
            }
            // Height counts as unchosen while the text is the literal "Height" set by reset or the
            // resource placeholder set by a unit change.
            if (getText(regHeight) == "Height" || getText(regHeight) == getContext().getText(R.string.reg_height).toString()) {
                ToastUtil.showToast(context as Activity, R.string.reg_select_h)
                return
            } else {
                heightStr = StringBuilder().append(heightLeftList[heighLeftPosition].name).append(heightRightList[heighRightPosition].name)
                // A US height joins feet and inches, such as 5'7'': splitting on the apostrophe
                // gives 5 and 7, so the value is 5*12+7 = 67 inches. A metric height joins two
                // parts into a decimal number text that is parsed directly.
                if (heightStr.contains("'")) {
                    heightValue = (heightStr.split("'")[0].toInt() * 12 + heightStr.split("'")[1].split("''")[0].toInt()).toDouble()
                } else {
                    heightValue = heightStr.toString().toDouble()
                }
            }
            var weightValue: Double
            if (weightLeftList.size == 0) {
                ToastUtil.showToast(context as Activity, R.string.reg_select_w)
                return
            }
            if (getText(regWeight) == "Weight") {
                ToastUtil.showToast(context as Activity, R.string.reg_select_w)
                return
            } else {
                // The whole and fraction names are joined and parsed as one Double, so together
                // they must form valid number text.
                weightValue = StringBuilder().append(weightLeftList[weighLeftPosition].name).append(weightRightList[weighRightPosition].name).toString().toDouble()
            }
            LogUtil.e(TAG, "heightValue =  " + heightValue)
            LogUtil.e(TAG, "weightValue =  " + weightValue)
            if (YearLeftList.size == 0) {
                ToastUtil.showToast(context as Activity, R.string.reg_select_b)
                return
            }
            if (getText(regBirthday) == "Birthday") {
                ToastUtil.showToast(context as Activity, R.string.reg_select_b)
                return
            }
            val day = YearLeftList[YearLeftPosition]
            val month = YearRightList[YearRightPosition]
            val year = YearOtherList[YearhOtherPosition]

            // Refuses a birthday after today within the current year. With the current month 6 and
            // day 10, a choice of month 6 day 12 or of month 7 is rejected, while month 6 day 10
            // passes.
            var calendar = Calendar.getInstance()
            var currentYear = calendar.get(Calendar.YEAR)
            var currentMonth = calendar.get(Calendar.MONTH) + 1
            var currentDay = calendar.get(Calendar.DAY_OF_MONTH)
            if (year.name.toInt() >= currentYear && month.name.toInt() >= currentMonth) {
                if (month.name.toInt() == currentMonth) {
                    if (day.name.toInt() > currentDay) {
                        ToastUtil.showToast(context as Activity, R.string.reg_bir_limit)
                        return
                    }
                } else if (month.name.toInt() > currentMonth) {
                    ToastUtil.showToast(context as Activity, R.string.reg_bir_limit)
                    return
                }
            }

            // Joins the year, month and day names and parses them with the default locale and time
            // zone. The result is epoch milliseconds.
            var birthday = SimpleDateFormat("yyyyMMdd").parse("${year.name}${month.name}${day.name}").time
            // The loading dialog stays up until onServerSuccess or onServerFail closes it. Height
            // and weight are sent with the same unit value.
            DialogUtil.showLoadingDialog(context, true)
            getPvServerCall().register(account, pass, Register3Plus.ACCOUNT_TYPE_EMAIL, name, sex, heightValue, unit, weightValue, unit, birthday, pvServerCallback)
        }
    }

    /**
     * Runs only after a successful register and before reset, because reset empties the account
     * and password fields this reads. Height and weight are parsed exactly as in register. The
     * lists must be non-empty, which register has already checked.
     */
    fun saveData() {
        val account = getText(regUserAccount)
        val pass = getText(regPass)
        val sex = if (regMale!!.isChecked) 0 else 1
        var unit = if (regMetric!!.isChecked) 0 else 1

        var heightStr: StringBuilder = StringBuilder().append(heightLeftList[heighLeftPosition].name).append(heightRightList[heighRightPosition].name)
        val heightValue: Double = if (heightStr.contains("'")) {
            (heightStr.split("'")[0].toInt() * 12 + heightStr.split("'")[1].split("''")[0].toInt()).toDouble()
        } else {
            heightStr.toString().toDouble()
        }

        val weightValue = StringBuilder().append(weightLeftList[weighLeftPosition].name).append(weightRightList[weighRightPosition].name).toString().toDouble()

        val day = YearLeftList[YearLeftPosition]
        val month = YearRightList[YearRightPosition]
        val year = YearOtherList[YearhOtherPosition]
        getPvSpCall()?.setAccountID(account)
        getPvSpCall()?.setPassword(pass)
        getPvSpCall()?.setUnit(unit)
        getPvSpCall()?.setHeight(heightValue.toFloat())
        getPvSpCall()?.setWeight(weightValue.toFloat())
        getPvSpCall()?.setBirthdayYear(year.name.toInt())
        getPvSpCall()?.setBirthdayMonth(month.name.toInt())
        getPvSpCall()?.setBirthdayDay(day.name.toInt())
        getPvSpCall()?.setGender(sex)
        // Stores the display strings and wheel positions so the same picker state can be rebuilt
        // from this row.
        var hw = HeightWeightDB(account, unit, m_height_value, m_weight_value, m_height_left_pos, m_height_right_pos, m_weight_left_pos, m_weight_right_pos)
        Log.d(TAG, hw.toString())
        hw.save()
        Log.e(TAG, "email = $account ,sex = $sex ,unit = $unit," +
                "heightValue = $heightValue,weightValue = $weightValue ,birthday = $year$month$day")
    }

    /**
     * saveData must run before reset, or it would read emptied fields. The screen moves to
     * SelectDeviceUI and then removes itself, so going back cannot return to a filled-in form.
     */
    override fun onServerSuccess(requestType: PVServerCallback.RequestType, baseResponse: BaseResponse?) {
        when (requestType) {
            PVServerCallback.RequestType.REGISTER -> {
                getPvSpCall().setSyncUserInfoToWatch(false)
                PublicVar.setThirdPartyLogin(false)
                pvServerCall.queryDDID(pvServerCallback, pvSpCall.accountID)
                DialogUtil.closeDialog()
                getPvSpCall()?.setLogInState(true)
                ToastUtil.showToast(context as Activity, R.string.s_successful)
                PublicVar.setThirdPartyLogin(false)

                saveData()
                reset()
                changeUI(SelectDeviceUI::class.java, false)
                deleteUI(RegistUI::class.java)
            }
            else -> {}
        }

    }

    /**
     * Closes the loading dialog first, then maps the error code to a message. Codes other than the
     * two named ones get a generic failure toast.
     */
    override fun onServerFail(requestType: PVServerCallback.RequestType, errorCode: Int) {
        DialogUtil.closeDialog()
        when (errorCode) {
            ServerCode.NETWORK_ERROR -> ToastUtil.showToast(context as Activity, R.string.s_net_unconnect)
            ServerCode.ACCOUNT_EXISTS -> ToastUtil.showToast(context as Activity, R.string.reg_account_existed)
            else -> ToastUtil.showToast(context as Activity, R.string.s_failed)
        }
    }

    override fun getID(): String? {
        return ID.REGISTUI
    }

    /**
     * When the popup is open, a back press only closes it. Otherwise the form is cleared and the
     * screen returns to FirstInComeUI, with value set back to -1.
     */
    override fun goBack() {
        if (isOpenSelectView) {
            isOpenSelectView = false
            select_view_content?.visibility = View.GONE
            return
        }
        reset()
        if (value < 0) {
            changeUI(FirstInComeUI::class.java)
        } else {
            changeUI(FirstInComeUI::class.java)
        }
        value = -1
        deleteUI(RegistUI::class.java)
    }

    /**
     * Unchecks both groups and restores the literal placeholders that register compares against.
     * Wheel positions and built lists are kept.
     */
    private fun reset() //重置
    {
        regSexGroup?.clearCheck()
        regLength?.clearCheck()
        regUserAccount?.setText("")
        regUserName?.setText("")
        regPass?.setText("")
        regHeight?.setText("Height")
        regWeight?.setText("Weight")
        regBirthday?.setText("Birthday")
        mCurrentSelect = -1
    }

    companion object {
        /**
         * Log tag used by this class's debug and error logs.
         */
        private var TAG = "注册界面"
    }

    /**
     * Fixed starting index for the year wheel, applied once in initData.
     */
    private fun getDefaultYearIndex(): Int {
        return 100
    }
}
