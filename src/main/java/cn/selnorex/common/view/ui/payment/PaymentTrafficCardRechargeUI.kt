/*
 * Top-up screen for a transport card: it shows the card passed in the bundle, offers five fixed
 * amounts plus a free-entry field, and lists two payment options. Button taps and the field's
 * focus set clickButtonPos, and updateButtonList redraws both the buttons and the field from that
 * one value. Tapping next shows a loading dialog and posts a delayed message. The handler built in
 * initData then adds the chosen amount to the card's money and resets the selection. That handler
 * exists only after initData has loaded a card bean.
 */
package cn.selnorex.common.view.ui.payment

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.selnorex.common.PublicConstant
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.listener.OnMemberItemClickListener
import cn.selnorex.common.model.CardBean
import cn.selnorex.common.model.ShowItem
import cn.selnorex.common.utils.AppUtil
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.adapter.SettingTypeRecyclerAdapter
import cn.threeplus.selnorex.pedometer.R

class PaymentTrafficCardRechargeUI(context: Context) : BaseUI(context) {
    private var trafficCardBean: CardBean? = null

    /**
     * mode:  0:Ali pay   1:WE pay
     */
    private var mode: Int = 0
    private var tv_traffic_card_name: TextView? = null
    private var tv_traffic_card_number: TextView? = null
    private var tv_traffic_card_overage_value: TextView? = null
    private var tv_traffic_card_yuan: TextView? = null
    private var et_payment_other_yuan: EditText? = null
    private var adapter: SettingTypeRecyclerAdapter? = null
    private var showItems: MutableList<ShowItem> = ArrayList()
    private var moneyList: MutableList<Button>? = null
    private var ll_payment_other_yuan: LinearLayout? = null
    /**
     * Selection state: 0 to 4 index both moneyList and moneyArray, -1 means the custom-amount
     * field is chosen, and -2 is set after a top-up so that nothing is highlighted.
     */
    private var clickButtonPos = -1
    /**
     * Order matches the buttons added in initView, so index 3 means the 100 button adds 100.
     */
    private val moneyArray = intArrayOf(20, 30, 50, 100, 200)

    override fun init() {
        initShowItemList()
        initView()
        initListener()
    }

    private fun initShowItemList() {
        showItems = ToolUtil.initList(showItems)
        // The third value is 0 on the row that matches mode and 1 on the other; for example, mode
        // 1 gives Alipay 1 and WeChat 0.
        showItems.add(ShowItem(R.mipmap.alipay_icons, context.getString(R.string.s_alipay), if (mode == 0) 0 else 1))
        showItems.add(ShowItem(R.mipmap.wechat_icons, context.getString(R.string.s_wechat_pay), if (mode != 1) 1 else 0))
    }

    private fun initView() {
        tv_traffic_card_name = findViewById(R.id.tv_traffic_card_name)
        tv_traffic_card_number = findViewById(R.id.tv_traffic_card_number)
        tv_traffic_card_overage_value = findViewById(R.id.tv_traffic_card_overage_value)
        tv_traffic_card_yuan = findViewById(R.id.tv_traffic_card_yuan)
        et_payment_other_yuan = findViewById(R.id.et_payment_other_yuan)
        ll_payment_other_yuan = findViewById(R.id.ll_payment_other_yuan)

        moneyList = ArrayList<Button>()
        moneyList?.add(findViewById(R.id.btn_payment_20yuan) as Button)
        moneyList?.add(findViewById(R.id.btn_payment_30yuan) as Button)
        moneyList?.add(findViewById(R.id.btn_payment_50yuan) as Button)
        moneyList?.add(findViewById(R.id.btn_payment_100yuan) as Button)
        moneyList?.add(findViewById(R.id.btn_payment_200yuan) as Button)


        val recyclerView = ViewUtil.setRecyclerView(context, findViewById<RecyclerView>(R.id.rv_payment_traffic))
        adapter = SettingTypeRecyclerAdapter()
        recyclerView.adapter = adapter
        adapter?.setOnItemClickListener(object : OnMemberItemClickListener {
            override fun onItemClick(v: View, pos: Int) {
                // Any row other than the first maps to mode 1, and the list is rebuilt so its
                // flags follow the new mode.
                mode = if (pos == 0) 0 else 1
                updateView()
            }

            override fun onToggleClick(v: View, pos: Int) {}
        })
        adapter?.addDatas(showItems)
        DiffUIFromCustomTypeUtil.updateBlueButtonDrawable(findViewById(R.id.btn_next))
    }

    private fun initListener() {
        for (button in moneyList!!) {
            setOnClickListener(button)
        }
        setOnClickListener(et_payment_other_yuan, findViewById(R.id.btn_next))

        et_payment_other_yuan?.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                // Gaining focus drops any fixed-amount choice; losing focus keeps clickButtonPos
                // but still redraws.
                if (hasFocus) clickButtonPos = -1
                updateButtonList()
            }
        }


        et_payment_other_yuan?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {}
        })

    }

    private fun updateView() {
        initShowItemList()
        adapter?.addDatas(showItems)
    }

    private fun updateButtonList() {
        for (i in moneyList!!.indices) {
            val button = moneyList!![i]
            button.setBackgroundResource(if (i == clickButtonPos) R.drawable.bar_payment_add_center_press_bg else R.drawable.bar_payment_add_center_bg)
            // -0x1 is the ARGB int 0xFFFFFFFF, so the selected button gets white text.
            button.setTextColor(if (i == clickButtonPos) -0x1 else context.resources.getColor(R.color.colorTextCustomLight))
        }
        // The field is highlighted only when no fixed button is valid and the state is not -2. For
        // example, pos 2 gives false and clears the field, -1 gives true, and -2 gives false.
        updateEditTextFocus(!returnClickPosIsLegal() && clickButtonPos != -2)

    }

    private fun updateEditTextFocus(hasFocus: Boolean) {
        tv_traffic_card_yuan?.visibility = if (hasFocus) View.VISIBLE else View.GONE

        // The hint is always cleared, and it is restored only when the field loses its highlight,
        // so a focused field shows no placeholder.
        et_payment_other_yuan?.hint = ""
        if (!hasFocus) {
            et_payment_other_yuan?.setText("")
            et_payment_other_yuan?.setHint(R.string.s_other_amount)
            AppUtil.closeInputMethod(context, et_payment_other_yuan!!)
        }
        et_payment_other_yuan?.isCursorVisible = hasFocus

        ll_payment_other_yuan?.setBackgroundResource(if (hasFocus) R.drawable.bar_payment_add_center_press_bg else R.drawable.bar_payment_add_center_bg)
    }

    private fun returnClickPosIsLegal(): Boolean {
        // This guards every index into moneyArray and moneyList; -1 and -2 both fail it, which
        // sends the handler to the typed amount.
        return clickButtonPos >= 0 && clickButtonPos < moneyList!!.size
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_payment_20yuan -> clickButtonPos = 0
            R.id.btn_payment_30yuan -> clickButtonPos = 1
            R.id.btn_payment_50yuan -> clickButtonPos = 2
            R.id.btn_payment_100yuan -> clickButtonPos = 3
            R.id.btn_payment_200yuan -> clickButtonPos = 4
            // Tapping the field itself counts as choosing a custom amount, as gaining focus does.
            R.id.et_payment_other_yuan -> clickButtonPos = -1
            R.id.btn_next -> {
                DialogUtil.showLoadingDialog(context, true)
                // clickButtonPos is left unchanged here, so the redraw below keeps the current
                // choice while the message waits 2000 ms.
                handler?.sendEmptyMessageDelayed(UPDATE_MONEY, 2000)
            }
            else -> {
            }
        }
        updateButtonList()
    }

    override fun initData() {
        mode = 0

        // With no bundle or no card bean, the method returns before the handler is created.
        val bundle = bundle ?: return
        this.trafficCardBean = bundle.getSerializable(PublicConstant.BUNDLE_TRAFFIC_CARD_BEAN) as? CardBean
        if (this.trafficCardBean == null) return
        tv_traffic_card_yuan?.visibility = View.GONE
        tv_traffic_card_name?.setText(this.trafficCardBean!!.cardNameId!!)
        tv_traffic_card_number?.text = trafficCardBean?.cardCode
        updateMoneyView()

        if (handler == null) {
            handler = object : Handler(Looper.getMainLooper()) {
                override fun handleMessage(msg: Message) {
                    if (msg.what == UPDATE_MONEY) {
                        DialogUtil.closeDialog()
                        if (returnClickPosIsLegal()) {
                            // This adds the fixed amount to the stored balance; for example, money
                            // 10.0 with clickButtonPos 2 becomes 10.0 + 50 = 60.0. It relies on
                            // money being non-null.
                            trafficCardBean?.money = (if (trafficCardBean != null) trafficCardBean!!.money!! else 0.toDouble()) + moneyArray[clickButtonPos]
                        } else {
                            val str = getText(et_payment_other_yuan)
                            // Empty or non-numeric text returns after the dialog is closed,
                            // leaving the balance and the selection untouched.
                            if (TextUtils.isEmpty(str)) return
                            val amount = str.toDoubleOrNull() ?: return
                            trafficCardBean?.money = (if (trafficCardBean != null) trafficCardBean!!.money!! else 0.toDouble()) + amount
                        }
                        // Setting -2 makes updateButtonList unhighlight every button and clear the
                        // field after a successful top-up.
                        clickButtonPos = -2
                        updateMoneyView()
                        updateButtonList()
                    }
                }
            }
        }
    }

    private fun updateMoneyView() {
        // The Double's own string form is shown, such as 60.0.
        tv_traffic_card_overage_value?.text = trafficCardBean?.money.toString().trim()
    }

    override fun goBack() {
        // The keyboard is closed before switching screens so it does not stay open over the next
        // UI.
        AppUtil.closeInputMethod(context, et_payment_other_yuan!!)
        changeUI(PaymentUnbindCardUI::class.java)
    }

    override fun getLayoutId(): Int {
        return R.layout.ui_payment_traffic_card_recharge
    }

    override fun getID(): String? {
        return ID.PAYMENT_TRAFFIC_CARD_RECHARGE
    }

    companion object {
        private const val TAG = "PaymentTrafficCardRechargeUI"
        /**
         * This is the message code that btn_next posts and that handleMessage checks before
         * applying the top-up.
         */
        private var UPDATE_MONEY = 1004
    }
}
