/*
 * Collects a cardholder name and card number into a BankBean, then branches on NFC support. With
 * NFC, the number is matched to a CardBean and checked for duplicates. The card is then sent to
 * the connected watch over Bluetooth, and the success callback appends that CardBean to a JSON
 * list in shared preferences before returning to PaymentUI. Without NFC, the BankBean goes in the
 * bundle to the credit-validity or debit-password screen. initData decides whether the bean starts
 * fresh or is restored from the bundle.
 */
package cn.selnorex.common.view.ui.payment

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import cn.selnorex.common.PublicConstant
import cn.selnorex.common.model.BankBean
import cn.selnorex.common.model.CardBean
import cn.selnorex.common.utils.AppUtil
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.custom.BandCardEditText
import cn.selnorex.presenter.implement.PBluetooth
import cn.selnorex.presenter.interfaces.PVBluetoothCallback
import cn.selnorex.presenter.util.LogUtil
import cn.selnorex.sp.SPManager
import cn.threeplus.selnorex.pedometer.R
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * 功能描述　银行卡添加
 **/
class PaymentBankCardAddNumberUI(context: Context) : BaseUI(context) {

    private var et_payment_bank_card_cardholder: EditText? = null//持卡人
    private var et_payment_bank_card_number: BandCardEditText? = null//卡号
    /**
     * Card details for the whole add-card flow, passed between screens in the bundle under
     * BUNDLE_BANK_BEAN.
     */
    private var bankBean: BankBean? = null
    /**
     * Card matched from the number in the NFC branch, kept until the Bluetooth success callback
     * persists it.
     */
    private var mCardBean: CardBean? = null

    companion object {
        private var TAG = PaymentBankCardAddNumberUI::class.java.simpleName
    }

    override fun init() {
        initView()
    }

    private fun initView() {
        et_payment_bank_card_cardholder = findViewById<View>(R.id.et_payment_bank_card_cardholder) as EditText
        et_payment_bank_card_number = findViewById<View>(R.id.et_payment_bank_card_number) as BandCardEditText
        val btn_next = findViewById<View>(R.id.btn_payment_add_bank_card_next)
        setOnClickListener(btn_next)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_payment_add_bank_card_next -> {
                //持卡人
                val etCardholderStr = getText(et_payment_bank_card_cardholder)
                //卡号
                val etCardNumberStr = getText(et_payment_bank_card_number)

                // Each check stops the click when it returns false, before any bean field is
                // changed.
                if (!ToolUtil.checkEmptyString(context, etCardholderStr, R.string.s_cardholder_empty)) {
                    return
                }
                if (!ToolUtil.checkEmptyString(context, etCardNumberStr, R.string.s_card_number_empty)) {
                    return
                }

                // The bundle is created on demand because the non-NFC branch stores the bean in it
                // before changing screens.
                if (bundle == null) {
                    bundle = Bundle()
                }
                //去除空格
                val card = etCardNumberStr.replace(" ", "")
                bankBean?.cardHolder = etCardholderStr
                bankBean?.cardNumber = card
                // Card type comes from the digit count after spaces are removed: "6222 0212 3456
                // 7890" gives 16 digits and credit, while a 19-digit number gives debit.
                bankBean?.isCredit = card.length <= 16

                if (AppUtil.isSupportNFC()) {
                    // The NFC path needs a matching CardBean for the number; with no match the
                    // flow stops with an unsupported-bank toast.
                    mCardBean = AppUtil.getBankCardByCode(bankBean?.cardNumber!!, context)
                    if (mCardBean == null) {
                        ViewUtil.showToast(context, R.string.s_no_support_bank_type)
                        return
                    }
                    // Duplicate numbers are rejected here, so saveCardBean appends without
                    // checking again.
                    if (AppUtil.isExistSameBankCard(bankBean?.cardNumber!!)) {
                        ViewUtil.showToast(context, R.string.s_no_repeat_add_bank_card)
                        return
                    }
                    // If the watch connection check fails, nothing is sent; otherwise the outcome
                    // reaches the Bluetooth callbacks below.
                    if (ToolUtil.checkWatchBluetoothConn(context, pvBluetoothCall)) {
                        DialogUtil.showProgressDialog(context, context.getString(R.string.s_loading), false, false, false)
                        //蓝牙发送绑定[银行卡]请求
                        PBluetooth.sendNBBankOrTrafficCardSetting(pvBluetoothCallback, true, 0,
                                mCardBean?.bankCardType!!,!AppUtil.isExistBankCard(),bankBean?.cardNumber)
                    }
                } else {
                    bundle?.putSerializable(PublicConstant.BUNDLE_BANK_BEAN, bankBean)
                    LogUtil.i(TAG, "card.length: " + card.length)
                    // isCredit picks the next step: credit cards go to the validity screen and
                    // debit cards to the password screen, both receiving the bean through the
                    // bundle.
                    changeUI(if (bankBean?.isCredit!!) PaymentCreditCardValidityUI::class.java else PaymentDebitCardPasswordUI::class.java, bundle, false)
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.ui_payment_bank_card_add
    }

    override fun initData() {
        // Arriving from PaymentUI starts a new card; from any other screen the bean from the
        // bundle is reused, so data entered earlier is kept.
        if (uiManager?.lastUI == PaymentUI::class.java.simpleName) {
            bankBean = BankBean()
        } else {
            if (bundle == null) {
                return
            }
            bankBean = bundle?.getSerializable(PublicConstant.BUNDLE_BANK_BEAN) as BankBean?
            if (bankBean == null) {
                return
            }
        }
        // Hints are reset only for fields whose bean value is empty.
        if (TextUtils.isEmpty(bankBean?.cardHolder)) {
            ViewUtil.resetEditText4Hint(et_payment_bank_card_cardholder!!, R.string.s_input_name)
        }
        if (TextUtils.isEmpty(bankBean?.cardNumber)) {
            ViewUtil.resetEditText4Hint(et_payment_bank_card_number!!, R.string.s_bank_card_tip)
        }
    }

    override fun goBack() {
        AppUtil.closeInputMethod(context, et_payment_bank_card_cardholder!!)
        changeUI(PaymentUI::class.java)
    }

    override fun getID(): String? {
        return ID.PAYMENT_BANK_CARD_ADD
    }

    //保存到sp
    private fun saveCardBean(cardBean:CardBean) {
        // Cards are kept as one JSON array string under BANK_INFOS; an empty value starts a new
        // list, otherwise the stored array is parsed, extended and written back whole.
        val spValue: String? = pvSpCall.getSPValue(PublicConstant.BANK_INFOS, SPManager.DATA_STRING) as String?
        val cardList: MutableList<CardBean> = if (TextUtils.isEmpty(spValue)) {
            ArrayList()
        } else {
            val type = object : TypeToken<MutableList<CardBean>>() {}.type
            Gson().fromJson(spValue, type)
        }
        cardList.add(cardBean)
        pvSpCall.setSPValue(PublicConstant.BANK_INFOS, Gson().toJson(cardList))
    }

    override fun onBluetoothSuccess(bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType) {
        when(bluetoothCommandType){
            PVBluetoothCallback.BluetoothCommandType.SET_NB_BANK_INFO -> {
                ViewUtil.showToastSuccess(context)
                if (mCardBean != null) {
                    saveCardBean(mCardBean!!)
                }
                changeUI(PaymentUI::class.java)
            }
            else -> {}
        }
    }

    override fun onBluetoothFail(bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType) {
        when(bluetoothCommandType){
            // On failure only a toast is shown and the screen stays, so the user can retry;
            // mCardBean is not saved.
            PVBluetoothCallback.BluetoothCommandType.SET_NB_BANK_INFO -> {
                ViewUtil.showToastFailed(context)
            }
            else -> {}
        }
    }

    override fun onDestroy() {
    }
}
