/*
 * Settings screen for heart-rate monitoring: an auto-track switch with a measuring frequency, and
 * a range-alert switch with low and high limits. init binds the widgets and creates the presenter,
 * and initData then asks that presenter to load stored values and to query the device. The
 * HeartRateSettingView callbacks implemented here fill the widgets and report progress, Bluetooth
 * and first-visit state. A row click records which value is being edited in mCurrentShowType
 * before opening the selector, and onSelect relies on that to know where the choice goes. goSave
 * sends the on-screen values through the presenter, resultFromDevice stores them locally on
 * success, and goBack leaves for L38And42SettingUI and drops the presenter.
 */
package cn.selnorex.common.view.ui.threeplus.ui.l42setting

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import cn.selnorex.common.camera.util.LogUtil
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.ToastUtil
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.threeplus.ui.datahelp.DataHelp
import cn.selnorex.common.view.ui.threeplus.ui.l42setting.presenter.HeartRatePresenter
import cn.selnorex.common.view.ui.threeplus.ui.l42setting.view.HeartRateSettingView
import cn.selnorex.common.view.ui.threeplus.ui.view.CommSelectView
import cn.selnorex.common.view.ui.threeplus.ui.view.Item
import cn.selnorex.common.view.ui.threeplus.ui.view.OnSelectListener
import cn.threeplus.selnorex.pedometer.R

/**
 * Acts as the presenter's view, the selector's listener and the click handler for the rows and
 * switches.
 */
class HeartRateSettingNewUI(context: Context) : BaseUI(context),
    HeartRateSettingView, OnSelectListener {

    var sv_hint: ScrollView? = null
    var heart_rate_content_view: LinearLayout? = null
    var layout_lowhr: RelativeLayout? = null
    var layout_heighhr: RelativeLayout? = null
    var layout_frequency: RelativeLayout? = null
    var layout_limit: LinearLayout? = null
    var heart_rate_cb_auto: CheckBox? = null
    var heart_rate_tv_frequency: TextView? = null
    var heart_rate_cb_alert: CheckBox? = null
    var heart_rate_tv_low_limit: TextView? = null
    var heart_rate_tv_high_limit: TextView? = null
    var bt_hint_ok: Button? = null
    var unit1: TextView? = null

    companion object {
        var TAG = "心率设置"
    }
    var presenter: HeartRatePresenter? = null
    var main: RelativeLayout? = null

    /**
     * Raw frequency value, which can be above 59 while the text only shows "1" with an hour unit;
     * this field, not the text, is what gets saved, sent and used to position the selector.
     */
    var realFrequency = 0
    /**
     * 0 means frequency, 1 the low limit and 2 the high limit; set in onClick before a selector
     * opens and read in onSelect when it returns.
     */
    var mCurrentShowType = 0

    override fun getID(): String? {
        return ID.HEARTRATESETTINGUI
    }

    override fun getLayoutId(): Int {
        return R.layout.heart_rate_setting_new_ui
    }

    /**
     * Must run before initData, because the presenter that initData checks is created here; the
     * listed views all report clicks to onClick.
     */
    override fun init() {
        sv_hint = findViewById<ScrollView>(R.id.sv_hint) as ScrollView
        heart_rate_content_view = findViewById<LinearLayout>(R.id.heart_rate_content_view) as LinearLayout
        layout_lowhr = findViewById<RelativeLayout>(R.id.layout_lowhr) as RelativeLayout
        layout_heighhr = findViewById<RelativeLayout>(R.id.layout_heighhr) as RelativeLayout
        heart_rate_cb_auto = findViewById<CheckBox>(R.id.heart_rate_cb_auto) as CheckBox
        heart_rate_tv_frequency =
            findViewById<TextView>(R.id.heart_rate_tv_frequency) as TextView
        unit1 = findViewById<TextView>(R.id.unit1) as TextView
        heart_rate_cb_alert = findViewById<CheckBox>(R.id.heart_rate_cb_alert) as CheckBox
        heart_rate_tv_low_limit =
            findViewById<TextView>(R.id.heart_rate_tv_low_limit) as TextView
        heart_rate_tv_high_limit =
            findViewById<TextView>(R.id.heart_rate_tv_high_limit) as TextView
        layout_frequency = findViewById<RelativeLayout>(R.id.layout_frequency) as RelativeLayout
        layout_limit = findViewById<LinearLayout>(R.id.layout_limit) as LinearLayout
        bt_hint_ok = findViewById<Button>(R.id.bt_hint_ok) as Button
        main = findViewById<RelativeLayout>(R.id.main) as RelativeLayout
        setOnClickListener(heart_rate_cb_auto, heart_rate_cb_alert, bt_hint_ok,
            layout_frequency, layout_lowhr, layout_heighhr)
        presenter = HeartRatePresenter(this)
    }

    /**
     * Local values are reloaded only when state is true; false leaves the widgets unchanged.
     */
    override fun quertDeviceData(state: Boolean) {
        if (state) {
            presenter?.getHeartRateDatas(getPvSpCall())
        }
    }

    /**
     * Neither load runs while presenter is null, which is the case after goBack has released it.
     */
    override fun initData() {
        presenter?.let {
            presenter?.getHeartRateDatas(getPvSpCall())
            presenter?.queryHeartRateSetting(getPvBluetoothCall())
        }
    }

    /**
     * Each sub-row's visibility follows its switch, so a disabled feature hides its settings. For
     * example, frequency 60 gives text "1" with "Hour", and 30 gives "30" with "mins".
     */
    override fun setHeartRateSettingDatas(
        autoTrack: Boolean,
        frequency: Int,
        rangAlert: Boolean,
        lowHr: Int,
        highHr: Int
    ) {
        LogUtil.i(
            TAG,
            "autoTrack=$autoTrack,frequency=$frequency,rangAlert=$rangAlert,lowHr=$lowHr,highHr=$highHr"
        )
        if (autoTrack) {
            layout_frequency?.visibility = View.VISIBLE
        } else {
            layout_frequency?.visibility = View.GONE
        }
        if (rangAlert) {
            layout_limit?.visibility = View.VISIBLE
        } else {
            layout_limit?.visibility = View.GONE
        }
        heart_rate_cb_auto?.isChecked = autoTrack
        heart_rate_cb_alert?.isChecked = rangAlert
        heart_rate_tv_frequency?.setText(if (frequency > 59) "1" else frequency.toString())

        //当频率选择大于59，则单位选择小时，其他的是分钟
        realFrequency = frequency

        unit1?.setText(if (frequency > 59) "Hour" else "mins")

        heart_rate_tv_low_limit?.text = lowHr.toString()
        heart_rate_tv_high_limit?.text = highHr.toString()
    }

    override fun deviceDisconnect() {
        ToastUtil.showToast(context as Activity, R.string.cdd_devices_disconnect)
    }

    override fun cancelDialog() {
        DialogUtil.closeDialog()
    }

    override fun showDialog() {
        DialogUtil.showProgressDialog(context, context.getString(R.string.s_data_sync), false, false)
    }

    /**
     * false shows the hint page and hides the content and the save button; true does the reverse.
     */
    override fun firstEnter(state: Boolean) =
        if (!state) {
            sv_hint?.visibility = View.VISIBLE
            titleManager?.getSaveView(true)?.visibility = View.GONE
            heart_rate_content_view?.visibility = View.GONE
        } else {
            titleManager?.getSaveView(true)?.visibility = View.VISIBLE
            sv_hint?.visibility = View.GONE
            heart_rate_content_view?.visibility = View.VISIBLE
        }

    /**
     * After the toast, the system enable request is started only if the adapter is still off.
     */
    override fun bluetoothClose() {
        ToastUtil.showToast(context as Activity, R.string.s_enable_bluetooth_tip_1)

        val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        val bluetoothAdapter = bluetoothManager.getAdapter()

        if (!bluetoothAdapter.isEnabled()) {//没有开启蓝牙就开启
            val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            context.startActivity(enableBtIntent)
        }
    }

    /**
     * On success the values on screen (switch states, realFrequency and both limit texts) are
     * written to local storage, so they match what goSave sent as long as nothing changed in
     * between.
     */
    override fun resultFromDevice(state: Boolean) {
        if (state) {
            getPvSpCall()?.setHeartRateAutoTrackSwitch(heart_rate_cb_auto!!.isChecked)
            getPvSpCall()?.setHeartRateRangeAlertSwitch(heart_rate_cb_alert!!.isChecked)
            getPvSpCall()?.setHeartRateFrequency(realFrequency)
            getPvSpCall()?.setHeartRateMin(DataHelp.getValueFromTextView(heart_rate_tv_low_limit!!))
            getPvSpCall()?.setHeartRateMax(DataHelp.getValueFromTextView(heart_rate_tv_high_limit!!))

            ToastUtil.showToast(context as Activity, R.string.s_successful)
        }
    }

    /**
     * The selector is a shared instance from getInstance, so dismissing it here closes whichever
     * selector is open.
     */
    override fun onCancel() = CommSelectView.getInstance(context).dismiss()

    override fun onSelect(
        leftData: Item?,
        leftPosition: Int,
        middleData: Item?,
        middlePosition: Int,
        rightData: Item?,
        rightPosition: Int
    ) {
        LogUtil.i(TAG, "leftData = $leftData,leftPosition = $leftPosition,middleData = $middleData,middlePosition = $middlePosition,rightData = $rightData,rightPosition = $rightPosition")
        CommSelectView.getInstance(context).dismiss()
        // The selected value always comes from the left column; only the frequency branch stores a
        // number, while the limits live only in their text views until saved.
        when (mCurrentShowType) {
            2 -> heart_rate_tv_high_limit?.setText("${leftData?.value}")
            1 -> heart_rate_tv_low_limit?.setText("${leftData?.value}")
            0 -> {
                // For example, a value of 120 sets realFrequency to 120 and shows "1" with "Hour".
                realFrequency = leftData!!.value
                unit1?.setText(if (leftData.value > 59) "Hour" else "mins")
                heart_rate_tv_frequency?.setText(if (leftData.value > 59) "1" else leftData.value.toString())
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.layout_frequency -> {//心率检测频率
                mCurrentShowType = 0
                // The frequency position comes from realFrequency because its text can read "1"
                // for any hourly value; the limits take their position from the number shown.
                val position = DataHelp.getRateFrequencyPosition(realFrequency.toString())
                presenter?.showFrequencySelectView(context, position, main, this)
            }
            R.id.layout_lowhr -> {//心率低提醒
                mCurrentShowType = 1
                val position = DataHelp.getIndexFromTextView(heart_rate_tv_low_limit!!)
                presenter?.showLowHrSelectView(context, position, main, this)
            }
            R.id.layout_heighhr -> {//心率高提醒
                mCurrentShowType = 2
                val position = DataHelp.getIndexFromTextView(heart_rate_tv_high_limit!!)
                presenter?.showHightHrSelectView(context, position, main, this)
            }
            // The checkbox has already changed state when the click arrives, so isChecked is the
            // new state.
            R.id.heart_rate_cb_auto -> {
                if (heart_rate_cb_auto?.isChecked == true) {
                    layout_frequency?.visibility = View.VISIBLE
                } else {
                    layout_frequency?.visibility = View.GONE
                }
            }
            R.id.heart_rate_cb_alert -> {
                if (heart_rate_cb_alert?.isChecked == true) {
                    layout_limit?.visibility = View.VISIBLE
                } else {
                    layout_limit?.visibility = View.GONE
                }
            }
            // Records that the hint has been seen and switches to the same layout as
            // firstEnter(true).
            R.id.bt_hint_ok -> {
                getPvSpCall()?.setHeartFirstComeState(true)
                sv_hint?.visibility = View.GONE
                heart_rate_content_view?.visibility = View.VISIBLE
                titleManager?.getSaveView(true)?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Does nothing once goBack has cleared presenter; otherwise it closes any open selector first
     * and then sends the values read from the screen.
     */
    override fun goSave() {
        presenter?.let {
            onCancel()
            val autoTrack = heart_rate_cb_auto?.isChecked
            val rangAlert = heart_rate_cb_alert?.isChecked
            // Uses the raw value, so an hourly choice is sent as its full number, not the "1" on
            // screen.
            val frequency = realFrequency
            val lowHr = DataHelp.getValueFromTextView(heart_rate_tv_low_limit!!)
            val highHr = DataHelp.getValueFromTextView(heart_rate_tv_high_limit!!)
            LogUtil.i(
                TAG,
                "autoTrack=$autoTrack,frequency=$frequency,rangAlert=$rangAlert,lowHr=$lowHr,highHr=$highHr"
            )
            presenter?.sendDataToDevice(
                getPvBluetoothCall(),
                autoTrack!!,
                frequency,
                rangAlert!!,
                lowHr,
                highHr
            )
        }
    }

    /**
     * Order matters: the selector is closed and the screen switched before the presenter is
     * released; with presenter null, later initData or goSave calls do nothing.
     */
    override fun goBack() {
        onCancel()
        changeUI(L38And42SettingUI::class.java, false)
        deleteUI(HeartRateSettingNewUI::class.java)
        presenter?.let {
            presenter?.onDestory()
            presenter = null
        }
    }
}
