/*
 * Shows one stored payment card, either a traffic card or a bank card, and lets the user unbind it
 * or go on to recharge it. initData reads a type flag and the card beans from the bundle, then
 * fills whichever card panel it makes visible, using the views that init looked up first.
 * Confirming the unbind dialog marks the card as addable again. On NFC-capable devices with a
 * connected watch it then sends a setting command over Bluetooth, and only the success callback
 * for that command removes the card locally and returns to the payment screen. Without NFC it goes
 * straight back with the updated card in a new bundle.
 */
package cn.selnorex.common.view.ui.payment

import android.app.Activity
import android.content.Context
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import cn.selnorex.common.PublicConstant
import cn.selnorex.common.model.CardBean
import cn.selnorex.common.utils.AppUtil
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.presenter.implement.PBluetooth
import cn.selnorex.presenter.interfaces.PVBluetoothCallback
import cn.threeplus.selnorex.pedometer.R

class PaymentUnbindCardUI(context: Context) : BaseUI(context) {

    var tv_payment_bank_card_name: TextView? = null
    var tv_payment_bank_card_type: TextView? = null
    var tv_payment_bank_card_code: TextView? = null

    private var tv_payment_traffic_card_name: TextView? = null
    private var tv_payment_traffic_card_code: TextView? = null

    private var iv_payment_icon: ImageView? = null

    private var rl_bank_card_item: RelativeLayout? = null
    private var rl_traffic_card_item: RelativeLayout? = null

    /**
     * Set from the bundle in initData; it picks the visible panel, the bean the dialog updates and
     * the removal run after the watch replies.
     */
    private var isTrafficType: Boolean = false
    private var cardBean: CardBean? = null
    private var trafficCardBean: CardBean? = null


    override fun init() {
        rl_bank_card_item = findViewById(R.id.rl_bank_card_item)
        tv_payment_bank_card_name = findViewById(R.id.tv_payment_bank_card_name)
        tv_payment_bank_card_type = findViewById(R.id.tv_payment_bank_card_type)
        tv_payment_bank_card_code = findViewById(R.id.tv_payment_bank_card_code)
        rl_traffic_card_item = findViewById(R.id.rl_traffic_card_item)
        iv_payment_icon = findViewById(R.id.iv_payment_icon)
        tv_payment_traffic_card_code = findViewById(R.id.tv_payment_traffic_card_code)
        tv_payment_traffic_card_name = findViewById(R.id.tv_payment_traffic_card_name)

        // Only these two buttons get click handling here; the card panels do not.
        setOnClickListener(findViewById(R.id.btn_payment_add),
                findViewById(R.id.btn_next))
    }

    override fun onClick(v: View) {
        when (v.id) {

            R.id.btn_payment_add -> {
                // Reuses the incoming bundle so its other extras reach the recharge screen; a new
                // one is made only when none was passed in.
                if (bundle == null) bundle = Bundle()

                bundle?.putSerializable(PublicConstant.BUNDLE_TRAFFIC_CARD_BEAN, trafficCardBean)

                changeUI(PaymentTrafficCardRechargeUI::class.java, bundle, false)
            }
            R.id.btn_next -> {
                // The unpair string is used as a format pattern, and the traffic or bank card name
                // is put into it, so the dialog text follows isTrafficType.
                val header = "${context.getString(R.string.s_unpair_capital)}"
                val unbindDialogMsg = String.format(header,
                        context.getString(if (isTrafficType) R.string.s_traffic_card else R.string.s_bank_card))
                ViewUtil.showUnbindDialog(context as Activity, unbindDialogMsg, okCallBack)
            }
        }
    }

    override fun initData() {
        // With no bundle, neither panel's visibility is set and the layout defaults stay.
        if (bundle == null) return

        isTrafficType = bundle?.getBoolean(PublicConstant.BUNDLE_IS_TRAFFIC_TYPE)!!

        trafficCardBean = bundle?.getSerializable(PublicConstant.BUNDLE_TRAFFIC_CARD_BEAN) as CardBean?
        cardBean = bundle?.getSerializable(PublicConstant.BUNDLE_CARD_BEAN) as CardBean?

        rl_traffic_card_item?.visibility = if (isTrafficType) View.VISIBLE else View.GONE
        rl_bank_card_item?.visibility = if (!isTrafficType) View.VISIBLE else View.GONE

        // Traffic card visuals come from resource ids on the bean; indexType selects the label
        // from trafficCardTypeArray, so it must be a valid index there.
        if (trafficCardBean != null && isTrafficType) {//公交卡
            rl_traffic_card_item?.setBackgroundResource(trafficCardBean?.cardBgId!!)
            iv_payment_icon?.setImageBitmap(BitmapFactory.decodeResource(context.resources, trafficCardBean?.cardIconId!!))
            tv_payment_traffic_card_code?.setText(PublicConstant.trafficCardTypeArray[trafficCardBean?.indexType!!])
            tv_payment_traffic_card_name?.setText(trafficCardBean?.cardNameId!!)
        }

        if (cardBean != null && !isTrafficType) {//银行卡
            rl_bank_card_item?.setBackgroundResource(cardBean?.cardBgId!!)
            // With NFC the bank name is the bean's own text and the type line is cleared;
            // otherwise both come from string resource ids.
            if (AppUtil.isSupportNFC()) {
                tv_payment_bank_card_name?.text = cardBean?.cardName
                tv_payment_bank_card_type?.text = ""
            } else {
                tv_payment_bank_card_name?.setText(cardBean?.cardNameId!!)
                tv_payment_bank_card_type?.setText(cardBean?.cardTypeId!!)
            }
            tv_payment_bank_card_code?.text = cardBean?.cardCode
        }
    }

    override fun goBack() {
        // Back always goes to PaymentUI with no bundle.
        changeUI(PaymentUI::class.java)
    }

    private val okCallBack = object : DialogUtil.DialogOkCallBack {
        override fun onClickOK() {
            // A new bundle replaces the incoming one, so only the updated card is passed on.
            bundle = Bundle()

            if (isTrafficType) {
                // The balance is reset to 0.0 along with isShowAdd, so the traffic card appears
                // addable and empty again.
                trafficCardBean?.isShowAdd = true
                trafficCardBean?.money = 0.0
                bundle?.putSerializable(PublicConstant.BUNDLE_TRAFFIC_CARD_BEAN, trafficCardBean)
            } else {
                cardBean?.isShowAdd = true
                bundle?.putSerializable(PublicConstant.BUNDLE_CARD_BEAN, cardBean)
            }

            if (AppUtil.isSupportNFC()){
                // Nothing more happens here unless checkWatchBluetoothConn returns true.
                if (ToolUtil.checkWatchBluetoothConn(context, pvBluetoothCall)){
                    DialogUtil.showProgressDialog(context, context.getString(R.string.s_loading), false, false, false)
                    val cardType: Int
                    val cardCode: String
                    if (isTrafficType) {
                        // A traffic card with indexType 0 gives 1; any other index gives 3. Bank
                        // cards send bankCardType, or 0 when it is null.
                        cardType = if (trafficCardBean != null && trafficCardBean?.indexType == 0) 1 else 3
                        cardCode = trafficCardBean?.cardCode!!
                    } else {
                        cardType = cardBean?.bankCardType ?: 0
                        cardCode = cardBean?.cardCode ?: ""
                    }

                    // The first flag is true for a bank card. The reply comes back through
                    // onBluetoothSuccess or onBluetoothFail as SET_NB_BANK_INFO.
                    PBluetooth.sendNBBankOrTrafficCardSetting(pvBluetoothCallback, !isTrafficType,  2,cardType, false, cardCode)
                }
            }else{
                changeUI(PaymentUI::class.java, bundle, false)
            }
        }
    }

    override fun onBluetoothSuccess(bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType) {
        when (bluetoothCommandType) {

            // The card is removed locally only after the watch confirms, so a failed command
            // leaves it stored.
            PVBluetoothCallback.BluetoothCommandType.SET_NB_BANK_INFO -> {//NB设置银行卡/交通卡
                if (!isTrafficType) {
                    AppUtil.removeBankCard(cardBean!!)
                } else {
                    AppUtil.removeTrafficCard(trafficCardBean!!)
                }
                ViewUtil.showToastSuccess(context)
                changeUI(PaymentUI::class.java)
            }
            else -> {}
        }
    }

    override fun onBluetoothFail(bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType) {
        when (bluetoothCommandType) {
            PVBluetoothCallback.BluetoothCommandType.SET_NB_BANK_INFO -> {//手表绑定/解绑银行卡
                // On failure the screen stays here and no card is removed.
                ViewUtil.showToastFailed(context)
            }
            else -> {}
        }
    }

    override fun getID(): String? = ID.PAYMENT_UNBIND_CARD

    override fun getLayoutId(): Int = R.layout.ui_payment_card_unbind

    companion object {

        private val TAG = PaymentUnbindCardUI::class.java.simpleName
    }
}
