/*
 * Shows one friend's activity for the day and their medal record, using a serializable
 * LeardTodayModel passed in the bundle under "value". init binds the views and click targets.
 * initData fills the header and the day's figures, builds the delete-confirmation dialog and
 * requests the friend's medal totals. Server replies come back through onServerSuccess and
 * onServerFail: the medal reply fills the medal panel through setMeals, and a successful delete
 * returns to CommenuLeaderNewUI with the removed friend's ddId. The two tab headers switch between
 * the day panel and the medal panel.
 */
package cn.selnorex.common.view.ui.threeplus.ui.commenu

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import cn.selnorex.common.utils.ToastUtil
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.threeplus.adapter.MyFriendsAdapter
import cn.selnorex.common.view.ui.threeplus.ui.ApptentiveManager
import cn.selnorex.common.view.ui.threeplus.ui.datahelp.DataHelp
import cn.selnorex.common.view.ui.threeplus.ui.home.MainUIManager
import cn.selnorex.presenter.interfaces.PVServerCallback
import cn.selnorex.presenter.util.LogUtil
import cn.selnorex.server.ServerVal
import cn.selnorex.server.constant.Urls
import cn.selnorex.server.mode.Leard.LeardTodayModel
import cn.selnorex.server.mode.Leard.QueryTotalMedalNet
import cn.selnorex.server.mode.base.BaseResponse
import cn.threeplus.selnorex.pedometer.R
import com.selnorex.base.channel.ChannelManager
import com.facebook.drawee.view.SimpleDraweeView

class CommenuFriendsUI(context: Context) : BaseUI(context) {

    companion object {
        /**
         * Log tag used by every LogUtil call in this class.
         */
        val TAG = "好友消息"

        /**
         * 拼接主机与路径，保证中间只有一个 "/"
         */
        fun toUrl(host: String, path: String): String {
            // Joins host and path with exactly one slash between them: "a/" + "/b" drops one slash
            // to give "a/b", "a" + "b" inserts one to give "a/b", and when only one side has the
            // slash the two are simply concatenated.
            if (host.endsWith("/") && path.startsWith("/")) {
                return host + path.substring(1)
            }
            return if (!host.endsWith("/") && !path.startsWith("/")) {
                "$host/$path"
            } else {
                host + path
            }
        }
    }

    /**
     * Delete icon in the header; it is hidden when the entry shown is the user's own.
     */
    var friend_del: ImageView? = null
    /**
     * Built in initData, shown by the delete icon, dismissed after a successful delete and set to
     * null in back.
     */
    var delDialog: AlertDialog? = null
    /**
     * Name label inside the delete dialog, set to the friend's userName.
     */
    var delName: TextView? = null

    /**
     * 进度条
     */
    var sb_step: SeekBar? = null
    /**
     * All three bars are disabled in initData, so they only display values and cannot be dragged.
     */
    var sb_cal: SeekBar? = null
    /**
     * Distance unit label, set to the km or the miles string to match the figure in friend_dis.
     */
    var tv_dis_unit2: TextView? = null
    var sb_dis: SeekBar? = null

    /**
     * 头部显示栏
     */
    var friend_icon: SimpleDraweeView? = null
    var friend_username: TextView? = null
    /**
     * Tab headers for the day panel and the medal panel; onClick swaps their background and text
     * colours to mark the active tab.
     */
    var tittle_toady_text: TextView? = null
    var tittle_medal_text: TextView? = null

    /**
     * 当日数据显示栏
     */
    var ll_toady_data: LinearLayout? = null
    var friend_cal: TextView? = null
    var friend_step: TextView? = null
    var friend_dis: TextView? = null

    /**
     * 勋章显示栏
     */
    var ll_medal_data: LinearLayout? = null
    var friend_total_sum: TextView? = null
    /**
     * Each medal row is made INVISIBLE rather than GONE when it has no date, so the row keeps its
     * space in the layout.
     */
    var ll_dia: LinearLayout? = null
    var tv_diamond_date: TextView? = null
    var tv_diamond_sum: TextView? = null
    var ll_gold: LinearLayout? = null
    var tv_gold_date: TextView? = null
    var tv_gold_sum: TextView? = null
    var ll_silver: LinearLayout? = null
    var tv_silver_date: TextView? = null
    var tv_silver_sum: TextView? = null
    var ll_bronze: LinearLayout? = null
    var tv_bronze_date: TextView? = null
    var tv_bronze_sum: TextView? = null

    /**
     * 获取到的数据
     */
    var mData: LeardTodayModel? = null

    /**
     * Each lookup stores into a nullable field, and later code reaches the views only through safe
     * calls, so a view missing from the layout is skipped rather than raising an error.
     */
    override fun init() {
        friend_del = findViewById(R.id.friend_del)
        sb_step = findViewById(R.id.sb_step)
        sb_cal = findViewById(R.id.sb_cal)
        tv_dis_unit2 = findViewById(R.id.tv_dis_unit2)
        sb_dis = findViewById(R.id.sb_dis)
        friend_icon = findViewById(R.id.friend_icon)
        friend_username = findViewById(R.id.friend_username)
        tittle_toady_text = findViewById(R.id.tittle_toady_text)
        tittle_medal_text = findViewById(R.id.tittle_medal_text)
        ll_toady_data = findViewById(R.id.ll_toady_data)
        friend_cal = findViewById(R.id.friend_cal)
        friend_step = findViewById(R.id.friend_step)
        friend_dis = findViewById(R.id.friend_dis)
        ll_medal_data = findViewById(R.id.ll_medal_data)
        friend_total_sum = findViewById(R.id.friend_total_sum)
        ll_dia = findViewById(R.id.ll_dia)
        tv_diamond_date = findViewById(R.id.tv_diamond_date)
        tv_diamond_sum = findViewById(R.id.tv_diamond_sum)
        ll_gold = findViewById(R.id.ll_gold)
        tv_gold_date = findViewById(R.id.tv_gold_date)
        tv_gold_sum = findViewById(R.id.tv_gold_sum)
        ll_silver = findViewById(R.id.ll_silver)
        tv_silver_date = findViewById(R.id.tv_silver_date)
        tv_silver_sum = findViewById(R.id.tv_silver_sum)
        ll_bronze = findViewById(R.id.ll_bronze)
        tv_bronze_date = findViewById(R.id.tv_bronze_date)
        tv_bronze_sum = findViewById(R.id.tv_bronze_sum)
        // Clicks on these three views are handled in onClick by view id.
        setOnClickListener(friend_del, tittle_toady_text, tittle_medal_text)
    }

    override fun initData() {
        /**
         * 进度条是否可拖动
         */
        sb_step?.isEnabled = false
        sb_cal?.isEnabled = false
        sb_dis?.isEnabled = false
        // Without a bundle nothing is filled in and no medal request is sent.
        if (bundle != null) {
            // A missing "value" yields null and the method returns early, leaving the views as
            // laid out.
            mData = bundle?.getSerializable("value") as LeardTodayModel?
            if (mData == null) {
                return
            }
            val pvServerCaller = pvServerCall
            // The medal totals are requested by the friend's ddId; the reply arrives
            // asynchronously in onServerSuccess or onServerFail, which means setMeals runs after
            // the rest of this method has finished.
            pvServerCaller?.queryTotalMedal(pvServerCallback, mData!!.ddId!!)

            // The dialog's confirm button shares the id friend_del with the header icon, but it is
            // looked up inside dialogView, so it gets its own listener. That listener sends
            // handleFriend with the friend's memberId and the code 3.
            val dialogView = View.inflate(context, R.layout.del_friend_dialog, null)
            delDialog = AlertDialog.Builder(context)
                    .setView(dialogView).create()
            delName = dialogView?.findViewById(R.id.friend_name)
            delName?.text = mData?.userName
            dialogView?.findViewById<TextView>(R.id.friend_cancel)?.setOnClickListener {
                delDialog?.dismiss()
            }
            dialogView?.findViewById<TextView>(R.id.friend_del)?.setOnClickListener {
                /**
                 * 删除好友，刷新排行榜
                 */
                pvServerCall?.handleFriend(pvServerCallback, mData!!.memberId!!, 3)
            }
            // An icon value starting with "http" is used as given. Any other non-empty value is
            // treated as a path on the server and joined to ServerVal.host, or to Urls.HOST when
            // that host is empty. An empty icon value falls back to the default account drawable.
            val iconUrl = mData?.iconUrl
            if (!TextUtils.isEmpty(iconUrl)) {
                if (iconUrl!!.startsWith("http")) {
                    friend_icon?.setImageURI(iconUrl)
                } else {
                    //拼接后台头像到URL
                    var host = ServerVal.host
                    if (TextUtils.isEmpty(host)) {
                        host = Urls.HOST
                    }
                    val url = MyFriendsAdapter.toUrl(host, iconUrl)
                    friend_icon?.setImageURI(url)
                }
            } else {
                friend_icon?.setActualImageResource(R.drawable.draw_layout_account)
            }
            val userName = mData?.userName
            friend_username?.text = userName
            //查看自己时隐藏删除按钮
            val id = pvSpCall!!.ddid
            if (id == mData?.ddId) {
                friend_del?.visibility = View.GONE
            }

            /**
             * 设置当日数据
             */
            val step = mData?.sportsStep
            friend_step?.text = step.toString().trim()

            // Calories are divided by 1000 and truncated, so 2500 shows as "2".
            friend_cal?.text = (mData!!.sportsCalorie / 1000).toInt().toString()

            // The server distance divided by 1000, so 3250 becomes 3.25; this is the value shown
            // with the km label.
            val m = mData!!.sportsDistance / 1000.0

            // On this channel the distance is recomputed from the step count through DataHelp and
            // the server's sportsDistance is not used.
            if (ChannelManager.getInstance().isEliteOldL28T()) {
                val distance = DataHelp.getL28TDistanceValue(mData!!.sportsStep!!)
                // km
                if (pvSpCall?.getUnit()!! == 0) {
                    tv_dis_unit2?.text = context.resources.getString(R.string.s_km_capital)
                    friend_dis?.text = MainUIManager.getFormatOneData((distance / 1000.0).toString())
                } // mi
                else {
                    tv_dis_unit2?.text = context.resources.getString(R.string.s_miles_capital)
                    val miles = MainUIManager.KM2Mile(distance / 1000.0)
                    friend_dis?.text = MainUIManager.getFormatOneData(miles.toString())
                }
            } else {
                // km
                if (pvSpCall?.getUnit()!! == 0) {
                    friend_dis?.text = MainUIManager.getFormatOneData(m.toString())
                    tv_dis_unit2?.text = context.resources.getString(R.string.s_km_capital)
                }
                // mi
                else {
                    val miles = MainUIManager.KM2Mile(m)
                    friend_dis?.text = MainUIManager.getFormatOneData(miles.toString())
                    tv_dis_unit2?.text = context.resources.getString(R.string.s_miles_capital)
                }
            }
        }
    }

    /**
     * A medal reply is applied only when it is a QueryTotalMedalNet; a reply of any other type is
     * logged and ignored.
     */
    override fun onServerSuccess(requestType: PVServerCallback.RequestType, baseResponse: BaseResponse?) {
        when (requestType) {
            PVServerCallback.RequestType.QUERY_TOTAL_MEDAL -> {
                LogUtil.e(TAG, "获取奖牌数量成功！")
                if (baseResponse is QueryTotalMedalNet) {
                    setMeals(baseResponse)
                }
            }

            /**
             * 删除好友成功刷新排行榜
             */
            PVServerCallback.RequestType.HANDLE_FRIEND -> {
                LogUtil.e(TAG, "删除好友成功！")
                // A fresh Bundle is created when none exists, so the removed friend's ddId can
                // always be passed under "ddid" to the leaderboard screen.
                if (bundle == null) {
                    bundle = Bundle()
                }
                bundle?.putLong("ddid", mData!!.ddId!!)
                // The dialog is dismissed before back runs, because back clears the delDialog
                // reference.
                delDialog?.dismiss()
                back(bundle)
            }
            else -> {
            }
        }
    }

    /**
     * Bronze, silver and gold rows show only when their date is non-null, is not the literal text
     * "null" and is not blank. The diamond row checks only for empty or "null", so a
     * whitespace-only diamond date shows the row while resolverDate turns that date into "". Medal
     * counts are written whether or not their row is visible.
     */
    fun setMeals(medalData: QueryTotalMedalNet) {
        //判断奖牌是否存在
        if (medalData.bronzeDate != null
                && medalData.bronzeDate != "null"
                && medalData.bronzeDate.trim().isNotEmpty()) {
            ll_bronze?.visibility = View.VISIBLE
        } else {
            ll_bronze?.visibility = View.INVISIBLE
        }

        if (medalData.silverDate != null
                && medalData.silverDate != "null"
                && medalData.silverDate.trim().isNotEmpty()) {
            ll_silver?.visibility = View.VISIBLE
        } else {
            ll_silver?.visibility = View.INVISIBLE
        }

        if (medalData.goldDate != null
                && medalData.goldDate != "null"
                && medalData.goldDate.trim().isNotEmpty()) {
            ll_gold?.visibility = View.VISIBLE
        } else {
            ll_gold?.visibility = View.INVISIBLE
        }

        if (TextUtils.isEmpty(medalData.diamondDate) || medalData.diamondDate == "null") {
            ll_dia?.visibility = View.INVISIBLE
        } else {
            ll_dia?.visibility = View.VISIBLE
        }

        friend_total_sum?.text = medalData.total.toString()
        tv_diamond_sum?.text = medalData.diamondSum.toString()
        tv_gold_sum?.text = medalData.goldSum.toString()
        tv_silver_sum?.text = medalData.silverSum.toString()
        tv_bronze_sum?.text = medalData.bronzeSum.toString()

        //勋章日期格式转换
        var string = resolverDate(medalData.diamondDate)
        LogUtil.e(TAG, "string = $string")
        //钻石勋章
        tv_diamond_date?.text = string
        //金牌勋章
        string = resolverDate(medalData.goldDate)
        tv_gold_date?.text = string
        LogUtil.e(TAG, "string = $string")
        //银牌勋章
        string = resolverDate(medalData.silverDate)
        tv_silver_date?.text = string
        LogUtil.e(TAG, "string = $string")
        //铜牌勋章
        string = resolverDate(medalData.bronzeDate)
        tv_bronze_date?.text = string
        LogUtil.e(TAG, "string = $string")
    }

    /**
     * 解析输入参数转换后输出
     * @return 形如 " 00.Jan 2017"，无法解析时为空串
     */
    fun resolverDate(date: String?): String {
        // Reads fixed character positions of a yyyy-MM-dd prefix without checking the separators:
        // "2017-03-05 10:00" gives year "2017", month "03" and day "05", which becomes " 05.Mar
        // 2017". Input shorter than 10 characters makes substring throw, and the catch returns "".
        return if (date == null || date == "") {
            ""
        } else if (date.trim { it <= ' ' }.isEmpty()) {
            ""
        } else try {
            val mon = date.substring(5, 7)
            val year = date.substring(0, 4)
            val day = date.substring(8, 10)
            " " + day + "." + getMon(mon) + " " + year
        } catch (e: Exception) {
            ""
        }

    }

    /**
     * 通过阿拉伯数字查找对应英文月份，无法匹配时为 "Jan"
     */
    fun getMon(mon: String): String {
        // Any month text outside "01" to "12", such as "13" or "3", leaves the default "Jan".
        var day = "Jan"
        val language = context.resources.configuration.locale
        val country = language.country + language.language.uppercase()
        when (mon) {
            "01" -> day = "Jan"

            "02" -> day = "Feb"

            "03" -> day = "Mar"

            "04" -> day = "Apr"

            "05" -> day = "May"

            "06" -> day = "Jun"

            "07" -> day = "Jul"

            "08" -> day = "Aug"

            "09" -> day = "Sep"

            "10" -> day = "Oct"

            "11" -> day = "Nov"

            "12" -> day = "Dec"
        }
        return day

    }

    /**
     * A failed medal request is only logged, so the medal panel keeps its layout defaults. A
     * failed delete shows a toast and leaves the dialog open so the user can retry. The cast
     * requires the context to be an Activity.
     */
    override fun onServerFail(requestType: PVServerCallback.RequestType, errorCode: Int) {
        when (requestType) {
            PVServerCallback.RequestType.QUERY_TOTAL_MEDAL -> {
                LogUtil.e(TAG, "获取奖牌数量失败！")
            }
            /**
             * 删除好友失败
             */
            PVServerCallback.RequestType.HANDLE_FRIEND -> {
                LogUtil.e(TAG, "删除好友失败！")
                ToastUtil.showToast(context as Activity, R.string.s_failed)
            }
            else -> {
            }
        }
    }

    /**
     * The two tab clicks mirror each other: one panel becomes VISIBLE and the other GONE, and the
     * active header gets a white background with user_profile text while the other gets the
     * reverse.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.friend_del -> {
                delDialog?.show()
            }
            R.id.tittle_toady_text -> {
                ll_toady_data?.visibility = View.VISIBLE
                ll_medal_data?.visibility = View.GONE
                tittle_toady_text?.setBackgroundResource(R.color.white)
                tittle_toady_text?.setTextColor(context.resources.getColor(R.color.user_profile))
                tittle_medal_text?.setBackgroundResource(R.color.user_profile)
                tittle_medal_text?.setTextColor(context.resources.getColor(R.color.white))
            }
            R.id.tittle_medal_text -> {
                ll_toady_data?.visibility = View.GONE
                ll_medal_data?.visibility = View.VISIBLE
                tittle_toady_text?.setBackgroundResource(R.color.user_profile)
                tittle_toady_text?.setTextColor(context.resources.getColor(R.color.white))
                tittle_medal_text?.setBackgroundResource(R.color.white)
                tittle_medal_text?.setTextColor(context.resources.getColor(R.color.user_profile))
            }
        }
    }

    /**
     * Identifier of this screen among the BaseUI screens.
     */
    override fun getID(): String? {
        return ID.COMMENUFRIENDSUI
    }

    /**
     * A non-null bundle is forwarded to CommenuLeaderNewUI through the overload that carries it;
     * otherwise the overload without a bundle is used. In both cases this screen is then removed,
     * the dialog reference is cleared and ApptentiveManager is notified.
     */
    fun back(bundle: Bundle?) {
        if (bundle != null) {
            changeUI(CommenuLeaderNewUI::class.java, bundle, false)
        } else {
            changeUI(CommenuLeaderNewUI::class.java, false)
        }

        deleteUI(CommenuFriendsUI::class.java)
        delDialog = null
        ApptentiveManager.viewFriendMedalsBack(context)
    }

    /**
     * Leaving without a delete passes no bundle, so no ddid reaches the leaderboard screen.
     */
    override fun goBack() {
        back(null)
    }

    override fun getLayoutId(): Int {
        return R.layout.friends_detail_ui
    }
}
