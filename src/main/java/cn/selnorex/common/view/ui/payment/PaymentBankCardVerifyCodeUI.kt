/*
 * Collects a reserved phone number and a verification code for the BankBean received in the
 * bundle, and runs a countdown on the get-code button. A main-looper Handler created in initData
 * drives the countdown by re-posting UPDATE_TEXT_TIME each second while num stays above zero.
 * onDestroy removes pending ticks and drops the handler, so initData must run again before the
 * countdown can restart. Confirming takes a random CardBean from a fixed five-entry list, writes
 * the masked card number into it and sends it to PaymentUI in a new bundle.
 */
package cn.selnorex.common.view.ui.payment

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import cn.selnorex.common.PublicConstant
import cn.selnorex.common.model.BankBean
import cn.selnorex.common.model.CardBean
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.threeplus.selnorex.pedometer.R
import java.util.Random

/**
 * 功能描述　信用卡验证码
 **/
class PaymentBankCardVerifyCodeUI(context: Context) : BaseUI(context) {

    private var et_payment_bank_card_phone_number: EditText? = null//电话号码
    private var et_payment_bank_card_verify_code: EditText? = null
    private var bankBean: BankBean? = null
    /**
     * Holds the get-code button, whose enabled state and label follow num.
     */
    private var btn_next: Button? = null

    companion object {
        private val TAG = PaymentBankCardVerifyCodeUI::class.java.simpleName
        private var UPDATE_TEXT_TIME = 1001
    }

    override fun init() {
        initView()
    }

    private fun initView() {
        btn_next = findViewById<View>(R.id.btn_payment_add_bank_card_get_verify_code) as Button
        et_payment_bank_card_phone_number = findViewById<View>(R.id.et_payment_bank_card_phone_number) as EditText
        et_payment_bank_card_verify_code = findViewById<View>(R.id.et_payment_bank_card_verify_code) as EditText
        val btn_verify_code_next = findViewById<View>(R.id.btn_payment_bank_card_verify_code_next)
        setOnClickListener(btn_verify_code_next, btn_next)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_payment_add_bank_card_get_verify_code -> {
                // Starting at 60 disables the button and shows "60s"; the immediate tick turns it
                // into "59s", so the button is enabled again after about 59 seconds.
                num = 60
                updateButtonState()
                updateButtonTextTime()
                // The tick is posted only when initData has created the handler.
                if (handler != null) {
                    handler?.sendEmptyMessage(UPDATE_TEXT_TIME)
                }
            }
            R.id.btn_payment_bank_card_verify_code_next -> {
                val verifyCode1Str = getText(et_payment_bank_card_phone_number)
                if (!ToolUtil.checkEmptyString(context, verifyCode1Str, R.string.s_input_reservation_phone_empty)) {
                    return
                }
                // Each value is written into the bean right after its check passes, so an empty
                // code still leaves the phone number stored.
                bankBean?.cardPhoneNumber = verifyCode1Str

                val verifyCode2Str = getText(et_payment_bank_card_verify_code)
                if (!ToolUtil.checkEmptyString(context, verifyCode2Str, R.string.s_input_verify_code_empty)) {
                    return
                }
                bankBean?.vertifyCode = verifyCode2Str

                //跳转（添加成功，跳到第一个银行卡UI
                //test
                testExportCardBean()
            }
        }
    }

    /**
     * Seconds left in the countdown; zero or below means idle.
     */
    private var num: Int = 0

    /**
     * Pressed and enabled are kept opposite: while counting, the button looks pressed and ignores
     * clicks.
     */
    private fun updateButtonState() {
        btn_next?.isPressed = num > 0
        btn_next?.isEnabled = num <= 0
    }

    private fun updateButtonTextTime() {
        btn_next?.text = if (num > 0) "${num}s" else context.getString(R.string.s_get_verify_code)
    }

    //test export card
    private var testCardBeanList: MutableList<CardBean>? = null

    private fun testExportCardBean() {
        // Entries are shared objects, so the masked number written here stays in that list entry
        // for later picks.
        val index = Random().nextInt(testCardBeanList!!.size)
        val cardBean = testCardBeanList!![index]
        cardBean.cardCode = ToolUtil.bankCardReplaceWithStar(bankBean?.cardNumber)
        // A fresh bundle replaces the received one, so PaymentUI gets only BUNDLE_CARD_BEAN;
        // onDestroy then stops any running countdown.
        bundle = Bundle()
        bundle?.putSerializable(PublicConstant.BUNDLE_CARD_BEAN, cardBean)
        changeUI(PaymentUI::class.java, bundle, false)
        onDestroy()
    }

    override fun getLayoutId(): Int {
        return R.layout.ui_payment_bank_card_add_verify_code
    }

    override fun initData() {
        if (bundle == null) {
            return
        }
        // The countdown is reset before the bean is read, so each entry to the screen shows an
        // enabled get-code button.
        num = 0
        updateButtonTextTime()
        updateButtonState()
        bankBean = bundle?.getSerializable(PublicConstant.BUNDLE_BANK_BEAN) as BankBean?
        if (bankBean == null) {
            return
        }
        // Built once until onDestroy clears it, on the main looper so the label updates in
        // handleMessage run on the UI thread.
        if (handler == null) {
            handler = object : Handler(Looper.getMainLooper()) {
                override fun handleMessage(msg: Message) {
                    if (msg.what == UPDATE_TEXT_TIME) {
                        --num
                        updateButtonTextTime()
                        if (num > 0) {
                            this@PaymentBankCardVerifyCodeUI.handler?.sendEmptyMessageDelayed(UPDATE_TEXT_TIME, 1000)
                        } else {
                            // After the last tick num is 0, so the label has already returned to
                            // the get-code text and the button is enabled again here.
                            updateButtonState()
                        }
                    }
                }
            }
        }
        if (TextUtils.isEmpty(bankBean?.cardPhoneNumber)) {
            ViewUtil.resetEditText4Hint(et_payment_bank_card_phone_number!!, R.string.s_input_reservation_phone)
        }
        if (TextUtils.isEmpty(bankBean?.vertifyCode)) {
            ViewUtil.resetEditText4Hint(et_payment_bank_card_verify_code!!, R.string.s_input_verify_code)
        }

        initTestList()
    }

    private fun initTestList() {
        // The list is filled only once; later initData calls keep the same five entries.
        if (testCardBeanList == null) {
            testCardBeanList = ArrayList()
            testCardBeanList!!.add(CardBean(R.string.s_bank_cmb, R.string.s_bank_type_credit, "", R.mipmap.bankcard_merchants))
            testCardBeanList!!.add(CardBean(R.string.s_bank_icbc, R.string.s_bank_type_debet, "", R.mipmap.bankcard_icbc))
            testCardBeanList!!.add(CardBean(R.string.s_bank_abc, R.string.s_bank_type_credit, "", R.mipmap.bankcard_abc))
            testCardBeanList!!.add(CardBean(R.string.s_bank_ccb, R.string.s_bank_type_credit, "", R.mipmap.bankcard_ccb))
            testCardBeanList!!.add(CardBean(R.string.s_bank_guangfa, R.string.s_bank_type_credit, "", R.mipmap.bankcard_guangfa))
        }
    }


    override fun onPause() {
    }

    override fun onDestroy() {
        if (handler != null) {
            // Pending ticks are removed before the handler is dropped, so no tick reaches this
            // screen after it is left.
            handler?.removeMessages(UPDATE_TEXT_TIME)
            handler = null
        }
    }

    override fun goBack() {
        // Going back returns to the credit-validity or debit-password screen according to
        // isCredit, passing the current bundle along.
        changeUI(if (bankBean?.isCredit!!) PaymentCreditCardValidityUI::class.java else PaymentDebitCardPasswordUI::class.java, bundle, false)
    }

    override fun getID(): String? {
        return ID.PAYMENT_BANK_CARD_VERIFY_CODE
    }


}
