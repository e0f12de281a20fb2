/*
 * A BaseUI screen that reads a CardBean from the incoming bundle and fills the card face and three
 * text rows. The rows come from PublicConstant arrays indexed by the card's indexType. On next,
 * the card either goes straight back to PaymentUI, or, with NFC and a connected watch, is sent
 * over Bluetooth. In that case the screen waits for onBluetoothSuccess or onBluetoothFail on
 * SET_NB_BANK_INFO to save and return the card, or to show a failure toast.
 */
package cn.selnorex.common.view.ui.payment

import android.content.Context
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

/**
 * 开通交通卡：显示 PaymentUI 传来的卡位（indexType 0 北京、1 深圳）、发卡方、开卡说明和条款，
 * 下一步把卡标为已添加并带回 PaymentUI（支持 NFC 时先经蓝牙写到手环，成功后存入 sp）
 */
class PaymentTrafficCardPayUI(context: Context) : BaseUI(context) {

    /**
     * The views are null until init looks them up, hence the safe calls.
     */
    private var rl_traffic_card_item: RelativeLayout? = null
    private var iv_payment_icon: ImageView? = null
    private var tv_payment_traffic_card_name: TextView? = null
    private var tv_payment_traffic_card_code: TextView? = null
    private var tv_traffic_card_pay_desc: TextView? = null
    private var tv_traffic_card_agree: TextView? = null

    /**
     * Set by initData. It stays null when the bundle has no card, and then next does nothing.
     */
    private var trafficCardBean: CardBean? = null

    override fun init() {
        rl_traffic_card_item = findViewById(R.id.rl_traffic_card_item)
        iv_payment_icon = findViewById(R.id.iv_payment_icon)
        tv_payment_traffic_card_name = findViewById(R.id.tv_payment_traffic_card_name)
        tv_payment_traffic_card_code = findViewById(R.id.tv_payment_traffic_card_code)
        tv_traffic_card_pay_desc = findViewById(R.id.tv_traffic_card_pay_desc)
        tv_traffic_card_agree = findViewById(R.id.tv_traffic_card_agree)
        setOnClickListener(findViewById(R.id.btn_next))
    }

    override fun initData() {
        // The nullable cast turns a missing key into null instead of throwing.
        trafficCardBean = bundle?.getSerializable(PublicConstant.BUNDLE_TRAFFIC_CARD_BEAN) as CardBean?
        val card = trafficCardBean ?: return
        rl_traffic_card_item?.setBackgroundResource(card.cardBgId)
        iv_payment_icon?.setImageResource(card.cardIconId)
        tv_payment_traffic_card_name?.setText(card.cardNameId)
        // indexType must be a valid index into each of the three arrays used here.
        tv_payment_traffic_card_code?.setText(PublicConstant.trafficCardTypeArray[card.indexType])
        tv_traffic_card_pay_desc?.setText(PublicConstant.trafficCardPayDescArray[card.indexType])
        tv_traffic_card_agree?.setText(PublicConstant.trafficCardAgreeDescArray1[card.indexType])
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_next -> {
                val card = trafficCardBean ?: return
                if (AppUtil.isSupportNFC()) {
                    // When this check returns false, no dialog is shown and no command is sent
                    // from here.
                    if (ToolUtil.checkWatchBluetoothConn(context, pvBluetoothCall)) {
                        DialogUtil.showProgressDialog(context, context.getString(R.string.s_loading), false, false, false)
                        // 卡类型与解绑时相同：北京 1，其他 3
                        PBluetooth.sendNBBankOrTrafficCardSetting(pvBluetoothCallback, false, 0,
                                if (card.indexType == 0) 1 else 3, false, card.cardCode)
                    }
                } else {
                    // This path does not call saveTrafficBean; it only marks the card added and
                    // returns it.
                    backWithCard(card)
                }
            }
            else -> {
            }
        }
    }

    /** 卡标为已添加，放进 bundle 回到 PaymentUI，由它放回自己的卡位 */
    private fun backWithCard(card: CardBean) {
        // With isShowAdd false, TrafficCardRecyclerAdapter passes true to bind for this card.
        card.isShowAdd = false
        // A new bundle replaces the incoming one, so PaymentUI receives only the card.
        bundle = Bundle()
        bundle?.putSerializable(PublicConstant.BUNDLE_TRAFFIC_CARD_BEAN, card)
        changeUI(PaymentUI::class.java, bundle, false)
    }

    override fun onBluetoothSuccess(bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType) {
        when (bluetoothCommandType) {
            PVBluetoothCallback.BluetoothCommandType.SET_NB_BANK_INFO -> {
                // Uses the card read in initData; without it, the success is ignored and the
                // screen stays.
                val card = trafficCardBean ?: return
                card.isShowAdd = false
                // Saved only on this Bluetooth path, before the screen changes back.
                AppUtil.saveTrafficBean(card)
                ViewUtil.showToastSuccess(context)
                backWithCard(card)
            }
            else -> {
            }
        }
    }

    override fun onBluetoothFail(bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType) {
        when (bluetoothCommandType) {
            // A failure leaves the screen open, so the user can press next again.
            PVBluetoothCallback.BluetoothCommandType.SET_NB_BANK_INFO -> ViewUtil.showToastFailed(context)
            else -> {
            }
        }
    }

    override fun goBack() {
        // Returns without a bundle, so no card is handed back to PaymentUI.
        changeUI(PaymentUI::class.java)
    }

    override fun getLayoutId(): Int {
        return R.layout.ui_payment_traffic_card_pay
    }

    override fun getID(): String? {
        return ID.PAYMENT_TRAFFIC_CARD_ADD
    }
}
