/*
 * Shows a payment screen with two tabs, bank cards and traffic cards, using one RecyclerView whose
 * adapter is swapped by the isTrafficCardType flag. initData builds both lists. Traffic cards
 * start as two fixed placeholder slots that stored JSON and a returned bundle card can overwrite
 * by indexType. Bank cards come from stored JSON plus any card handed back by the verify-code or
 * unbind screens. initButtonAndTextView then sets the tab styling and visibility. Tapping a card
 * puts it in the bundle with its list position as indexType and moves to the unbind or pay screen,
 * which is how a returning screen knows which slot to update.
 */
package cn.selnorex.common.view.ui.payment

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.selnorex.bluetooth.util.ParseUtil
import cn.selnorex.common.PublicConstant
import cn.selnorex.common.listener.OnRecyclerItemClickListener
import cn.selnorex.common.model.CardBean
import cn.selnorex.common.utils.AppUtil
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.adapter.BankCardRecyclerAdapter
import cn.selnorex.common.view.ui.adapter.TrafficCardRecyclerAdapter
import cn.selnorex.common.view.ui.dialog.WheelCustomDialog
import cn.selnorex.presenter.implement.PBluetooth
import cn.selnorex.presenter.interfaces.PVBluetoothCallback
import cn.selnorex.presenter.util.LogUtil
import cn.selnorex.sp.SPManager
import cn.threeplus.selnorex.pedometer.R

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class PaymentUI(context: Context) : BaseUI(context) {


    /**
     * Single list view, its adapter is set to the traffic or bank adapter by showRecyclerList.
     */
    private var rv_payment:RecyclerView?=null
    private var btn_bank_card: Button?=null
    private var btn_traffic_card: Button?=null
    private var btn_payment_add_bank_card: Button?=null
    private var tv_payment_card_tip:TextView?=null
    private var tv_payment_change: TextView?=null
    /**
     * Shown together with the tip text whenever the bank tab has no cards or the traffic tab is
     * active.
     */
    private var v_payment: View?=null

    private var bankCardAdapter:BankCardRecyclerAdapter?=null
    private var trafficCardAdapter: TrafficCardRecyclerAdapter?=null
    /**
     * Replaced by a fresh list in loadBankCardList and passed to the adapter through addDatas in
     * initAdapter.
     */
    private var bankCardBeanList : MutableList<CardBean> = ArrayList()
    /**
     * Positional slots, seeded once by initList; a stored or returned card replaces the slot its
     * indexType points to.
     */
    private var trafficCardBeanList : MutableList<CardBean> = ArrayList()

    /**
     * false selects the bank tab, true the traffic tab.
     */
    private var isTrafficCardType = false
    /**
     * Index into bankCardBeanList of the card shown as default; reset to 0 on every initData.
     */
    private var selectBankCardPos = 0

    /**
     * Card returned from the verify-code or unbind screen; initAdapter adds or removes it, and
     * navigation clears it.
     */
    private var cardBean: CardBean?=null
    private var trafficCardBean : CardBean? = null

    companion object {
        private var TAG = PaymentUI::class.java.simpleName
    }

    /**
     * Only binds views here; lists and adapters are built later in initData.
     */
    override fun init() {
        initView()
    }

    private fun initView() {
        rv_payment=ViewUtil.setRecyclerView(context, findViewById(R.id.rv_payment))
        btn_bank_card=findViewById(R.id.btn_bank_card)
        btn_traffic_card=findViewById(R.id.btn_traffic_card)
        btn_payment_add_bank_card=findViewById(R.id.btn_payment_add_bank_card)
        tv_payment_card_tip=findViewById(R.id.tv_payment_card_tip)
        tv_payment_change=findViewById(R.id.tv_payment_change)
        v_payment = findViewById(R.id.v_payment)
        // initButtonAndTextView sets this tip's visibility again afterwards.
        if(AppUtil.isSupportNFC()){
            tv_payment_card_tip?.visibility=View.GONE
        }
        setOnClickListener(btn_bank_card,btn_traffic_card,btn_payment_add_bank_card,tv_payment_change)
    }

    private fun initList() {
        // Seeds only on an empty list, so slot replacements made by earlier initData calls
        // survive. Index 0 is one city card and index 1 the other.
        if (trafficCardBeanList.size == 0) {
            trafficCardBeanList.add(CardBean(R.string.s_beijing_tong,R.mipmap.traffic_card_beijingtong2,R.mipmap.beijingtong, true))
            trafficCardBeanList.add(CardBean(R.string.s_shenzhen_tong,R.mipmap.traffic_card_shenzhentong2,R.mipmap.shenzhentong, true))
        }

    }

    override fun onClick(v: View) {
        when(v.id){
            R.id.btn_bank_card -> {
                // The flag comes from v.id: the bank button gives false and the traffic button
                // gives true.
                isTrafficCardType = if(v.id==R.id.btn_bank_card)false else true
                initButtonAndTextView()
                showRecyclerList()
            }
            R.id.btn_traffic_card -> {
                isTrafficCardType = if(v.id==R.id.btn_bank_card)false else true
                initButtonAndTextView()
                showRecyclerList()
            }
            R.id.btn_payment_add_bank_card-> {
                changeUI(PaymentBankCardAddNumberUI::class.java)
                // Cleared so that a card from an earlier return is not applied again by
                // initAdapter.
                cardBean = null
            }
            R.id.tv_payment_change-> {
                if (bankCardBeanList.isEmpty()) {
                    return
                }
                // Each label is the card name plus its code with asterisks removed, e.g. a code of
                // "****1234" gives "Name (1234) ".
                val bankList = ArrayList<String>()
                for (bean in bankCardBeanList) {
                    bankList.add(context.getString(bean.cardNameId) + " (" +
                            bean.cardCode?.replace("\\*".toRegex(), "") + ") ")
                }
                // The wheel opens at the current default. The chosen index is kept in a temporary
                // field and only committed when OK is pressed.
                DialogUtil.showWheelCustomDialog(context as Activity, null, 0, bankList, selectBankCardPos, null, 0,
                        object :WheelCustomDialog.OnWheelDialogStatusClickListener{
                            private var selectBankCardTempPos = selectBankCardPos
                            override fun onOkWheelStatusClick() {
                                selectBankCardPos = selectBankCardTempPos
                                updateDefaultView()
                            }
                            // Maps the picked text back to an index by matching labels. Duplicate
                            // labels resolve to the first match, and an unmatched text keeps the
                            // previous temporary index.
                            override fun endSelect(view: View, id: Int, text: String) {
                                LogUtil.i(TAG, "id: $id")
                                for (i in 0 until bankList.size) {
                                    if (text == bankList[i]) {
                                        selectBankCardTempPos = i
                                        break
                                    }
                                }
                            }
                        })
            }
            else->{}
        }
    }

    override fun initData() {
        initList()
        if (null != bundle) {
            // A bank card is only read when coming back from the verify-code or unbind screen. The
            // non-null cast expects those screens to have stored one under BUNDLE_CARD_BEAN.
            if (uiManager?.lastUI == PaymentBankCardVerifyCodeUI::class.java.simpleName
                    || uiManager?.lastUI == PaymentUnbindCardUI::class.java.simpleName) {
                cardBean = bundle?.getSerializable(PublicConstant.BUNDLE_CARD_BEAN) as CardBean
            } else {
                cardBean = null
            }

            // A returned traffic card replaces the slot at its indexType, which showUnbindUI set
            // to its list position.
            trafficCardBean = bundle?.getSerializable(PublicConstant.BUNDLE_TRAFFIC_CARD_BEAN) as CardBean?
            if (null!=trafficCardBean) {
               trafficCardBeanList[trafficCardBean!!.indexType!!] = trafficCardBean!!
            }
        }

        selectBankCardPos=0
        // Stored cards load only when AppUtil.isSupportNFC is true; otherwise the bank list keeps
        // whatever it already held.
        if (AppUtil.isSupportNFC()) {
            loadBankCardList()
            loadTrafficCardList()
        }
        // Runs before initButtonAndTextView, so the bank-list size used for visibility already
        // includes the returned card.
        initAdapter()

        initButtonAndTextView()
    }

    private fun loadBankCardList() {
        // A new list on each load, so earlier contents and the returned card from a previous visit
        // are dropped.
        bankCardBeanList = ArrayList()
        val cardInfosJsonStr = pvSpCall.getSPValue(PublicConstant.BANK_INFOS, SPManager.DATA_STRING) as String?
        if (!TextUtils.isEmpty(cardInfosJsonStr)) {
            // Stored value is a JSON array of CardBean.
            val bankCardInfoList = Gson().fromJson<List<CardBean>>(cardInfosJsonStr, object : TypeToken<List<CardBean>>() {}.type)
            bankCardBeanList.addAll(bankCardInfoList)

        }
        // The watch is only asked for its bank card count when connected; the reply arrives in
        // onBluetoothSuccess or onBluetoothFail.
        if (ToolUtil.checkWatchBluetoothConn(context, pvBluetoothCall)) {
            PBluetooth.getNBBankCount(pvBluetoothCallback)
        }
    }

    private fun loadTrafficCardList() {
        // Every slot is reset to its add state first, so only cards found in storage below show as
        // bound.
        if(trafficCardBeanList.size>0){
            val iterator = trafficCardBeanList.iterator()
            while(iterator.hasNext()){
                val cardBean = iterator.next()
                cardBean.isShowAdd = true

            }

        }
        var cardInfosJsonStr = pvSpCall.getSPValue(PublicConstant.BEIJING_TRAFFIC_INFO, SPManager.DATA_STRING) as String?
        var cardBean : CardBean?=null
        if (!TextUtils.isEmpty(cardInfosJsonStr)) {
            // A stored card counts as bound (isShowAdd false) and takes the slot named by its
            // indexType.
            cardBean = Gson().fromJson<CardBean>(cardInfosJsonStr, CardBean::class.java)
            cardBean!!.isShowAdd = false
            var index = cardBean!!.indexType!!.toInt()
            trafficCardBeanList[index] = cardBean
        }

        cardInfosJsonStr = pvSpCall.getSPValue(PublicConstant.SHENZHEN_TRAFFIC_INFO, SPManager.DATA_STRING) as String?
        if (!TextUtils.isEmpty(cardInfosJsonStr)) {
            cardBean = Gson().fromJson<CardBean>(cardInfosJsonStr, CardBean::class.java)
            cardBean!!.isShowAdd = false
            var index = cardBean!!.indexType!!.toInt()
            trafficCardBeanList[index] = cardBean

        }

    }

    private fun initAdapter() {
        // isShowAdd true means the card came back unbound and is removed; removal relies on
        // CardBean equality. false means it was newly bound and is appended.
        if (null != cardBean) {
            if (cardBean!!.isShowAdd!!) {
                bankCardBeanList.remove(cardBean!!)
            } else {
                bankCardBeanList.add(cardBean!!)
            }
        }
        LogUtil.i(TAG, "bankCardBeanList: ${bankCardBeanList.size}")
        if (null == bankCardAdapter) {
            bankCardAdapter = BankCardRecyclerAdapter()
            bankCardAdapter!!.setOnRecyclerViewItemClickListener(object : OnRecyclerItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    // Guards against a tap on a position beyond the current list.
                    if (bankCardBeanList.size > position) {
                        showUnbindUI(bankCardBeanList[position], true, position, false)
                    }
                }
            })
        }
        if(null==trafficCardAdapter){
            trafficCardAdapter= TrafficCardRecyclerAdapter()
            trafficCardAdapter!!.setOnRecyclerViewItemClickListener(object : OnRecyclerItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    // The item view's tag holds an int; a negative tag makes the tap do nothing.
                    val indexType = view.tag as Int
                    if (indexType >= 0 && trafficCardBeanList.size > position) {
                        val cardBean = trafficCardBeanList[position]
                        // A slot still showing add opens the pay screen, and a bound slot opens
                        // the unbind screen.
                        showUnbindUI(cardBean, !cardBean.isShowAdd!!, position, true)
                    }
                }
            })
        }
        // Both adapters receive the current lists on every initData, even after they already
        // exist.
        trafficCardAdapter!!.addDatas(trafficCardBeanList)
        bankCardAdapter!!.addDatas(bankCardBeanList)

        showRecyclerList()
    }

    /**
     * Writes the position into bean.indexType so the target screen can hand the card back for the
     * same slot. The bundle key depends on isTraffic.
     */
    fun showUnbindUI(bean: CardBean?, isChangeUnbind: Boolean, position: Int, isTraffic: Boolean) {
        if (null == bean) {
            return
        }
        if (null == bundle) {
            bundle = Bundle()
        }
        bean.indexType = position
        bundle!!.putSerializable(if (isTraffic) PublicConstant.BUNDLE_TRAFFIC_CARD_BEAN else PublicConstant.BUNDLE_CARD_BEAN, bean)
        bundle!!.putBoolean(PublicConstant.BUNDLE_IS_TRAFFIC_TYPE, isTraffic)
        changeUI(if (isChangeUnbind) PaymentUnbindCardUI::class.java else PaymentTrafficCardPayUI::class.java, bundle,
                false)
        this.cardBean = null
    }

    override fun getLayoutId(): Int {
        return R.layout.ui_payment
    }

    override fun goBack() {
        // The list is emptied before showing the exit prompt.
        bankCardBeanList.clear()
        ViewUtil.showExitApp(context as Activity)
    }

    override fun getID(): String? {
        return ID.PAYMENT
    }

    private fun initButtonAndTextView() {
        // The active tab gets white text on the blue selector, and the other gets light text on
        // the blank floor image.
        btn_bank_card?.setTextColor(if(isTrafficCardType)context.resources.getColor(R.color.colorTextCustomLight) else Color.WHITE)
        btn_traffic_card?.setTextColor(if(!isTrafficCardType)context.resources.getColor(R.color.colorTextCustomLight) else Color.WHITE)
        btn_bank_card?.background=if(isTrafficCardType)context.resources.getDrawable(R.mipmap.setting_img_floor_blank)
        else context.resources.getDrawable(R.drawable.blue_button_selector)
        btn_traffic_card?.background=if(!isTrafficCardType)context.resources.getDrawable(R.mipmap.setting_img_floor_blank)
        else context.resources.getDrawable(R.drawable.blue_button_selector)

        btn_payment_add_bank_card?.visibility=if(isTrafficCardType)View.GONE else View.VISIBLE

        tv_payment_card_tip?.setText(if(isTrafficCardType)R.string.s_traffic_card_tip else R.string.s_bank_card_desc)
        var size = bankCardBeanList.size
        // The change-default link shows only on the bank tab with at least one card, and NFC
        // support then forces it hidden.
        tv_payment_change?.visibility=if(!isTrafficCardType&&size>0)View.VISIBLE else View.GONE
        if(AppUtil.isSupportNFC()){
            tv_payment_change?.visibility=View.GONE
        }


        // Tip and divider are hidden only when the bank tab has cards, e.g. with 0 bank cards both
        // stay visible.
        tv_payment_card_tip?.visibility = if (!isTrafficCardType&&size>0)View.GONE else View.VISIBLE
        v_payment?.visibility = if (!isTrafficCardType&&size>0)View.GONE else View.VISIBLE
        if(!isTrafficCardType&&size > 0) {
            // Safe indexing here relies on size being above 0 and selectBankCardPos having been
            // reset to 0 in initData.
            updateDefaultView()
        }


    }

    private fun showRecyclerList() {
        rv_payment?.adapter=(if(isTrafficCardType)trafficCardAdapter else bankCardAdapter)
    }

    private fun updateDefaultView() {
        // Produces text like "<change default>(1234) >", with asterisks removed from the selected
        // card's code.
        tv_payment_change?.text = (context.getString(R.string.s_change_default_bank_card) + "(" +
                bankCardBeanList[selectBankCardPos].cardCode?.replace("\\*".toRegex(), "") + ") >")
    }

    /**
     * Handles the bank-count reply; if no Bluetooth state exists for the stored MAC, it falls
     * through to the failure handler.
     */
    override fun onBluetoothSuccess(bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType) {
        when (bluetoothCommandType) {
            PVBluetoothCallback.BluetoothCommandType.GET_NB_BANK_COUNT -> {
                run {
                    val bluetoothVar = PBluetooth.getBluetoothVarByMAC(pvSpCall.mac)
                    if (null != bluetoothVar) {
                        LogUtil.i(TAG, "获取银行卡条数成功:" + ParseUtil.byteArrayToHexString(bluetoothVar.customResponseByteArray))
                        val bankNumber = bluetoothVar.customResponseByteArray[0].toInt()
                    } else {
                        onBluetoothFail(bluetoothCommandType)
                    }
                }

            }
            else -> {
            }
        }
    }

    /**
     * For a failed bank-count request it only logs; other command types are ignored.
     */
    override fun onBluetoothFail(bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType) {
        when (bluetoothCommandType) {
            PVBluetoothCallback.BluetoothCommandType.GET_NB_BANK_COUNT -> {
                run { LogUtil.i(TAG, "获取银行卡条数失败") }
            }
            else -> {
            }
        }
    }
}
