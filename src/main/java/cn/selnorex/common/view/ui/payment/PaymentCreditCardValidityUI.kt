/*
 * Collects a credit card's expiry month and security code as one step of adding a bank card.
 * initData takes the BankBean from the shared bundle, resets the wheel positions to the current
 * month and builds the year and month lists. Tapping the expiry field opens a two-wheel dialog
 * whose confirmed choice is written into that field. The next button checks both fields, stores
 * them on the bean, puts the bean back into the bundle and switches to
 * PaymentBankCardVerifyCodeUI. goBack returns to PaymentBankCardAddNumberUI with the same bundle.
 */
package cn.selnorex.common.view.ui.payment

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView

import cn.selnorex.common.PublicConstant
import cn.selnorex.common.model.BankBean
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.dialog.WheelCustomDialog
import cn.selnorex.common.view.ui.widget.WheelLinearLayout
import cn.threeplus.selnorex.pedometer.R

import java.util.Calendar

/**
 * 信用卡有效时间与安全码
 */
class PaymentCreditCardValidityUI : BaseUI {

    private var et_payment_bank_card_cardholder: TextView? = null
    private var et_payment_bank_card_number: EditText? = null
    private var bankBean: BankBean? = null

    /**
     * Zero-based offsets into yearList and monthList: yearSelectPos 0 is the current year, and
     * monthSelectPos 0 is January, the same numbering Calendar.MONTH uses.
     */
    private var yearSelectPos: Int = 0
    private var monthSelectPos: Int = 0
    /**
     * First year in yearList; initData compares it with the calendar year to decide whether the
     * list must be rebuilt.
     */
    private var year: Int = 0
    private var yearList: MutableList<String>? = null
    private var monthList: MutableList<String>? = null
    /**
     * 信用卡有效期
     */
    private var timeStr: String? = null

    constructor(context: Context) : super(context) {}

    override fun init() {
        et_payment_bank_card_cardholder = findViewById(R.id.et_payment_bank_card_cardholder)
        et_payment_bank_card_number = findViewById(R.id.et_payment_bank_card_number)
        setOnClickListener(et_payment_bank_card_cardholder,
                findViewById(R.id.btn_payment_add_bank_card_next))
    }

    override fun onClick(v: View) {
        when (v.id) {
            // The view named cardholder holds the expiry value, and the one named number holds the
            // security code.
            R.id.et_payment_bank_card_cardholder -> //选择有效时间
                showWheelDialog()
            R.id.btn_payment_add_bank_card_next -> {
                //设置下一个界面
                val validityPeriodStr = getText(et_payment_bank_card_cardholder)
                // A false result from checkEmptyString ends the step with nothing saved.
                if (!ToolUtil.checkEmptyString(context, validityPeriodStr, R.string.s_validity_period_empty)) {
                    return
                }
                val securityCodeStr = getText(et_payment_bank_card_number)

                if (!ToolUtil.checkEmptyString(context, securityCodeStr, R.string.s_security_code_empty)) {
                    return
                }

                // Only the current year needs a month check: with the current month index at 5
                // (June), picking index 3 ends here without saving or moving on.
                if (yearSelectPos == 0) {
                    val currentMonth = Calendar.getInstance()[Calendar.MONTH]
                    if (monthSelectPos < currentMonth) {
                        return
                    }
                }

                bankBean?.validityPeriod = validityPeriodStr
                bankBean?.securityCode = securityCodeStr
                // The bundle is created on demand so the bean can be handed to the next screen.
                if (bundle == null) {
                    bundle = Bundle()
                }
                bundle?.putSerializable(PublicConstant.BUNDLE_BANK_BEAN, bankBean)
                changeUI(PaymentBankCardVerifyCodeUI::class.java, bundle, false)
            }
        }
    }

    override fun initData() {
        if (bundle == null) {
            return
        }
        bankBean = bundle?.getSerializable(PublicConstant.BUNDLE_BANK_BEAN) as? BankBean
        if (bankBean == null) {
            return
        }
        val calendar = Calendar.getInstance()
        yearSelectPos = 0
        monthSelectPos = calendar[Calendar.MONTH]

        // year starts at 0, so the first call always clears; a later change of calendar year
        // empties the list so that initList rebuilds it.
        if (year != calendar[Calendar.YEAR]) {
            yearList?.clear()
        }
        year = calendar[Calendar.YEAR]
        initList()
        if (TextUtils.isEmpty(bankBean?.validityPeriod)) {
            ViewUtil.resetTextView4Hint(et_payment_bank_card_cardholder!!, R.string.s_click_validity_period)
        }

        if (TextUtils.isEmpty(bankBean?.securityCode)) {
            ViewUtil.resetEditText4Hint(et_payment_bank_card_number!!, R.string.s_security_code_tip)
        }
    }

    /**
     * Builds each list only when it is missing or empty. yearList holds 100 entries from year to
     * year+99, so position p means year+p, and monthList holds "1" to "12", so position p means
     * month p+1.
     */
    private fun initList() {
        if (yearList == null || yearList?.size == 0) {
            yearList = ArrayList()
            for (i in 0..99) {
                yearList?.add((year + i).toString())
            }
        }

        if (monthList == null) {
            monthList = ArrayList()
            for (i in 1..12) {
                monthList?.add(i.toString())
            }
        }
    }

    override fun onDestroy() {

    }

    override fun goBack() {
        changeUI(PaymentBankCardAddNumberUI::class.java, bundle, false)
    }

    override fun getID(): String? {
        return ID.PAYMENT_BANK_CARD_ADD
    }

    override fun getLayoutId(): Int {
        return R.layout.ui_payment_bank_card_add_time
    }

    /**
     * 显示滚轮模式选择
     */
    private fun showWheelDialog() {
        DialogUtil.showWheelCustomDialog(context as Activity, yearList, yearSelectPos, null, 0, monthList, monthSelectPos,
                object : WheelCustomDialog.OnWheelDialogStatusClickListener {
                    /**
                     * 保存一级滚轮的选项
                     */
                    private var tempYearSelectPos = yearSelectPos
                    /**
                     * 保存二级滚轮的选项
                     */
                    private var tempMonthSelectPos = monthSelectPos

                    // Scrolling changes only the temp copies, and only confirming copies them into
                    // yearSelectPos and monthSelectPos.
                    override fun onOkWheelStatusClick() {
                        yearSelectPos = tempYearSelectPos
                        monthSelectPos = tempMonthSelectPos

                        // With yearSelectPos 3 and monthSelectPos 6, the text is year+3, a hyphen
                        // and 7, with no zero padding.
                        timeStr = "${year + yearSelectPos}-${monthSelectPos + 1}"
                        et_payment_bank_card_cardholder?.text = timeStr
                    }

                    override fun endSelect(v: View, id: Int, text: String) {
                        // The tag tells which wheel stopped: the year text minus the start year
                        // gives its position, and the month text minus 1 gives a zero-based month.
                        val tag = v.tag as Int
                        if (tag == WheelLinearLayout.LEFT_TAG) {
                            //选中的是年份，减去起始年份得到位置
                            tempYearSelectPos = text.toInt() - year
                        } else if (tag == WheelLinearLayout.RIGHT_TAG) {
                            tempMonthSelectPos = text.toInt() - 1
                        }
                    }
                })
    }

    companion object {
        private val TAG = "PaymentCreditCardValidityUI"
    }
}
