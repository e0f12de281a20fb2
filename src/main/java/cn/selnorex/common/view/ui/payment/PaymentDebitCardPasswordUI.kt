/*
 * Collects the debit card's transaction password as one step of adding a bank card. initData reads
 * the BankBean from the shared bundle and shows a hint while the bean has no password. The next
 * button requires a non-empty password, stores it on the bean, puts the bean back into the bundle
 * and switches to PaymentBankCardVerifyCodeUI. goBack returns to PaymentBankCardAddNumberUI with
 * the same bundle.
 */
package cn.selnorex.common.view.ui.payment

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText

import cn.selnorex.common.PublicConstant
import cn.selnorex.common.model.BankBean
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.threeplus.selnorex.pedometer.R

/**
 * 交易密码
 */
class PaymentDebitCardPasswordUI : BaseUI {

    private var et_payment_debit_card_traders_password: EditText? = null
    private var bankBean: BankBean? = null

    constructor(context: Context) : super(context) {}

    override fun init() {
        initView()
    }

    private fun initView() {
        et_payment_debit_card_traders_password = findViewById(R.id.et_payment_debit_card_traders_password)
        setOnClickListener(findViewById(R.id.btn_payment_add_debit_card_next))
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_payment_add_debit_card_next -> {
                val tradersPasswordStr = getText(et_payment_debit_card_traders_password)
                // A false result stops here and leaves the bean and bundle untouched.
                if (!ToolUtil.checkEmptyString(context,
                        tradersPasswordStr, R.string.s_traders_password_empty)) {
                    return
                }
                //下一步
                bankBean?.transactionPassword = tradersPasswordStr
                // Creating the bundle on demand lets the bean be passed on even when this screen
                // was opened without one.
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
        // Unlike a safe cast, this cast throws if that key holds something other than a BankBean,
        // while a missing entry yields null and ends initData.
        bankBean = bundle?.getSerializable(PublicConstant.BUNDLE_BANK_BEAN) as BankBean?
        if (bankBean == null) {
            return
        }
        if (TextUtils.isEmpty(bankBean?.transactionPassword)) {
            ViewUtil.resetEditText4Hint(et_payment_debit_card_traders_password!!, R.string.s_input_password)
        }
    }

    override fun onDestroy() {

    }

    override fun goBack() {
        changeUI(PaymentBankCardAddNumberUI::class.java, bundle, false)
    }

    override fun getID(): String? {
        return ID.PAYMENT_DEBIT_CARD_ADD
    }

    override fun getLayoutId(): Int {
        return R.layout.ui_payment_debit_card_add
    }

    companion object {
        private val TAG = "PaymentDebitCardPasswordUI"
    }
}
