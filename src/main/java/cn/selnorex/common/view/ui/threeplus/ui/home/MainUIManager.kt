/*
 * Builds the navigation drawer of the home screen and helps that screen show device state and
 * today's activity totals. setAdapter picks one of two drawer item lists by device type, wraps it
 * in a DrawLayoutAdapter and attaches a click listener whose positions must match that list's
 * order. Each click closes the drawer and, 300 ms later, either swaps the screen through the
 * BaseActivity's uiManager, opens a web page, opens the Apptentive message center or starts
 * sharing. The other helpers color a connection label, pick a battery icon, sum today's sport
 * records from the database and convert between kilometres and miles.
 */
package cn.selnorex.common.view.ui.threeplus.ui.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Handler
import android.util.Log
import android.widget.TextView
import android.widget.Toast
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.selnorex.common.GlobalApplication
import cn.selnorex.common.PublicConstant
import cn.selnorex.common.base.BaseActivity
import cn.selnorex.common.view.ui.threeplus.adapter.DrawLayoutAdapter
import cn.selnorex.common.view.ui.threeplus.model.CommBeans
import cn.selnorex.common.view.ui.threeplus.ui.commenu.ComMenuDeviceUI
import cn.selnorex.common.view.ui.threeplus.ui.commenu.CommenuAccountNewUI
import cn.selnorex.common.view.ui.threeplus.ui.commenu.CommenuGoalsNewUI
import cn.selnorex.common.view.ui.threeplus.ui.commenu.CommenuLeaderNewUI
import cn.selnorex.common.view.ui.threeplus.ui.commenu.CommenuRemindsNewUI
import cn.selnorex.common.view.ui.threeplus.ui.detail.PublicData
import cn.selnorex.common.view.ui.threeplus.ui.l28setting.L28TSettingUI
import cn.selnorex.common.view.ui.threeplus.ui.l42setting.L38And42SettingUI
import cn.selnorex.common.view.ui.threeplus.ui.l42setting.L42AWorkOutUI
import cn.selnorex.common.view.ui.threeplus.ui.share.ShareActivity
import cn.selnorex.common.view.ui.threeplus.ui.share.ShareUI
import cn.selnorex.db.mode.SportCacheDB
import cn.selnorex.presenter.interfaces.PVDBCall
import cn.selnorex.presenter.util.TimeUtil
import cn.threeplus.selnorex.pedometer.R
import com.apptentive.android.sdk.Apptentive
import java.text.SimpleDateFormat
import java.util.Date

/**
 * A Kotlin object, so isSet and every helper are shared by all callers in the process; no method
 * keeps any other state between calls.
 */
object MainUIManager{
    /**
     * Set to true by setAdapter once an adapter has been built; nothing in this object reads it or
     * resets it to false.
     */
    var isSet = false
    /**
     * Rebuilds the drawer list on each call, so calling it again for another device type replaces
     * both the items and the click listener. The context is later cast to BaseActivity, and to
     * Activity for sharing, so it must be the hosting activity.
     */
    fun setAdapter(deviceType: String, view: RecyclerView, context: Context, drawLayout: DrawerLayout){
        view.layoutManager = LinearLayoutManager(context)
        // "LITE" and "HR" get type 1, the list without the workout entry (10 items), while "VIBE"
        // and any other string get type 0, the full list of 11 items.
        val drawLayoutBeans :ArrayList<CommBeans.L38ITimeFormatBeans> = when(deviceType){
            "LITE" ->{
                getDrawLayoutBeans(1,context)
            }
            "HR" ->{
                getDrawLayoutBeans(1,context)
            }
            "VIBE" ->{
                getDrawLayoutBeans(0,context)
            }
            else ->{
                getDrawLayoutBeans(0,context)
            }
        }
        val adapter = DrawLayoutAdapter(drawLayoutBeans)
        // The listener must match the list built above: the 10-item list gets the LITE/HR mapping
        // and the 11-item list gets the VIBE one. For any other device type no listener is set, so
        // taps on the drawer do nothing.
        when(deviceType){
            "HR", "LITE" ->{
                setL28TAnd38IListener(adapter,drawLayout,deviceType, context)
            }
            "VIBE" ->{
                setL42AListener(adapter,drawLayout,deviceType, context)
            }
        }
        isSet = true
        view.adapter = adapter
        adapter.notifyDataSetChanged()
    }
    /**
     * Maps the positions of the 10-item list (workout removed) to actions. Position 5 and the page
     * opened at position 7 depend on deviceType, so the same value passed to setAdapter must reach
     * here.
     */
    fun setL28TAnd38IListener(adapter: DrawLayoutAdapter,drawLayout: DrawerLayout,deviceType: String, context :Context){
        adapter.setOnItemClickListener(object : DrawLayoutAdapter.onItemClickListener{
            override fun clickListener(view: DrawLayoutAdapter.ViewHolder, position: Int) {
                drawLayout.closeDrawers()
                // Handler() binds to the Looper of the calling thread, here the main thread that
                // delivers the click, so the action runs on that thread 300 ms after closeDrawers
                // has been called.
                Handler().postDelayed(object : Runnable {
                    override fun run() {
                        // Positions follow getDrawLayoutBeans after removing index 3: 0 devices, 1
                        // leader, 2 reminders, 3 goals, 4 account, 5 setting, 6 faq, 7 feedback, 8
                        // contact, 9 share. If uiManager is null the safe call skips the screen
                        // change, and a context that is not a BaseActivity throws.
                        when(position){
                            0 ->{
                                (context as BaseActivity).uiManager?.changeUI(ComMenuDeviceUI::class.java, false)
                            }
                            1 ->{
                                (context as BaseActivity).uiManager?.changeUI(CommenuLeaderNewUI::class.java, false)
                            }
                            2 ->{
                               (context as BaseActivity).uiManager?.changeUI(CommenuRemindsNewUI::class.java,false)
                            }
                            3 ->{
                                (context as BaseActivity).uiManager?.changeUI(CommenuGoalsNewUI::class.java, false)
                            }
                            4 ->{
                                (context as BaseActivity).uiManager?.changeUI(CommenuAccountNewUI::class.java, true)
                            }
                            // "LITE" opens L28TSettingUI and "HR" opens L38And42SettingUI; any
                            // other type does nothing here.
                            5 ->{
                                when(deviceType){
                                    "LITE" ->{
                                        (context as BaseActivity).uiManager?.changeUI(L28TSettingUI::class.java, false)
                                    }
                                    "HR" ->{
                                        (context as BaseActivity).uiManager?.changeUI(L38And42SettingUI::class.java,false)
                                    }
                                }
                            }
                            6 ->{
                                val url = Uri.parse("https://vendor.example/pages/customer-support")
                                val intent = Intent(Intent.ACTION_VIEW,url)
                                context.startActivity(intent)
                            }
                            // Opens a product support page that differs between "LITE" and "HR",
                            // using an ACTION_VIEW intent started from the given context.
                            7 ->{
                                val url = when(deviceType){
                                    "LITE" ->{
                                        Uri.parse("https://vendor.example/pages/lite-product-support")
                                    }
                                    "HR" ->{
                                        Uri.parse("https://vendor.example/pages/hr-product-support")
                                    }else ->{
                                        null
                                    }
                                }
                                val intent = Intent(Intent.ACTION_VIEW,url)
                                context.startActivity(intent)
                            }
                            // Opens the Apptentive message center with the application context;
                            // when the callback reports false, a short toast asks the user to
                            // wait.
                            8 ->{
                                Apptentive.showMessageCenter(GlobalApplication.context, object : Apptentive.BooleanCallback {
                                    override fun onFinish(aBoolean: Boolean) {
                                        if (!aBoolean)
                                            Toast.makeText(context, "Please wait...", Toast.LENGTH_SHORT).show()
                                    }
                                })
                            }
                            // When the current phone mode equals
                            // PublicConstant.BUG_FRAGMENT_PHONE_MODE, sharing is started as a
                            // separate ShareActivity; otherwise ShareUI is shown through uiManager
                            // like the other drawer screens.
                            9 ->{
                                if (PublicConstant.BUG_FRAGMENT_PHONE_MODE == GlobalApplication.CURRENT_PHONE_MODE){
                                    val intent = Intent(context as Activity, ShareActivity::class.java)
                                    context.startActivity(intent)
                                }else{
                                    (context as BaseActivity).uiManager?.changeUI(ShareUI::class.java, true)
                                }
                            }
                        }
                    }
                },300)
            }
        })

    }
    /**
     * Same flow as the LITE/HR listener, but for the full 11-item list, so every entry from
     * position 3 on sits one index higher.
     */
    fun setL42AListener(adapter: DrawLayoutAdapter,drawLayout: DrawerLayout,deviceType: String, context :Context){
        adapter.setOnItemClickListener(object : DrawLayoutAdapter.onItemClickListener{
            override fun clickListener(view: DrawLayoutAdapter.ViewHolder, position: Int) {
                drawLayout.closeDrawers()
                Handler().postDelayed(object : Runnable {
                    override fun run() {
                        // Positions: 0 devices, 1 leader, 2 reminders, 3 workout, 4 goals, 5
                        // account, 6 setting, 7 faq, 8 feedback, 9 contact, 10 share. Position 3
                        // opens L42AWorkOutUI and position 6 always opens L38And42SettingUI.
                        when(position){
                            0 ->{
                                (context as BaseActivity).uiManager?.changeUI(ComMenuDeviceUI::class.java, false)
                            }
                            1 ->{
                                (context as BaseActivity).uiManager?.changeUI(CommenuLeaderNewUI::class.java, false)
                            }
                            2 ->{
                                (context as BaseActivity).uiManager?.changeUI(CommenuRemindsNewUI::class.java,false)
                            }
                            3 ->{
                                (context as BaseActivity).uiManager?.changeUI(L42AWorkOutUI::class.java,false)
                            }
                            4 ->{
                                (context as BaseActivity).uiManager?.changeUI(CommenuGoalsNewUI::class.java, false)
                            }
                            5 ->{
                                (context as BaseActivity).uiManager?.changeUI(CommenuAccountNewUI::class.java, true)
                            }
                            6->{
                                (context as BaseActivity).uiManager?.changeUI(L38And42SettingUI::class.java,false)
                            }
                            7 ->{
                                val url = Uri.parse("https://vendor.example/pages/customer-support")
                                val intent = Intent(Intent.ACTION_VIEW,url)
                                context.startActivity(intent)
                            }
                            8 ->{
                                val url = Uri.parse("https://vendor.example/pages/vibe-product-support")
                                val intent = Intent(Intent.ACTION_VIEW,url)
                                context.startActivity(intent)
                            }
                            9 ->{
                                Apptentive.showMessageCenter(GlobalApplication.context, object : Apptentive.BooleanCallback {
                                    override fun onFinish(aBoolean: Boolean) {
                                        if (!aBoolean)
                                            Toast.makeText(context, "Please wait...", Toast.LENGTH_SHORT).show()
                                    }
                                })

                            }
                            10 ->{
                                if (PublicConstant.BUG_FRAGMENT_PHONE_MODE == GlobalApplication.CURRENT_PHONE_MODE){
                                    val intent = Intent(context as Activity, ShareActivity::class.java)
                                    context.startActivity(intent)
                                }else{
                                    (context as BaseActivity).uiManager?.changeUI(ShareUI::class.java, true)
                                }

                            }
                        }
                    }
                },300)
            }
        })
    }
    /**
     * Resolves a string resource through the given context, so the drawer labels follow that
     * context's locale.
     */
    fun getString(id :Int,context: Context):String{
        return context.getString(id)
    }
    /**
     * Builds the 11 drawer entries in a fixed order that both click listeners depend on; each
     * entry pairs an icon, a localized label and false. Any type other than 1 returns the full
     * list.
     */
    fun getDrawLayoutBeans(type :Int, context :Context): ArrayList<CommBeans.L38ITimeFormatBeans>{
        val list = ArrayList<CommBeans.L38ITimeFormatBeans>()
        list.add(CommBeans.L38ITimeFormatBeans(R.drawable.draw_layout_device,getString(R.string.drawer_devices,context),false))
        list.add(CommBeans.L38ITimeFormatBeans(R.drawable.draw_layout_leader,getString(R.string.drawer_leader,context),false))
        list.add(CommBeans.L38ITimeFormatBeans(R.drawable.draw_layout_reminder,getString(R.string.drawer_reminders,context),false))
        list.add(CommBeans.L38ITimeFormatBeans(R.drawable.draw_layout_workouts,getString(R.string.drawer_workout,context),false))
        list.add(CommBeans.L38ITimeFormatBeans(R.drawable.draw_layout_goals,getString(R.string.drawer_goals,context),false))
        list.add(CommBeans.L38ITimeFormatBeans(R.drawable.draw_layout_account,getString(R.string.drawer_account,context),false))
        list.add(CommBeans.L38ITimeFormatBeans(R.drawable.draw_layout_setting,getString(R.string.drawer_setting,context),false))
        list.add(CommBeans.L38ITimeFormatBeans(R.drawable.draw_layout_faq,getString(R.string.drawer_faq,context),false))
        list.add(CommBeans.L38ITimeFormatBeans(R.drawable.draw_layout_feedback,getString(R.string.drawer_feedback,context),false))
        list.add(CommBeans.L38ITimeFormatBeans(R.drawable.draw_layout_contact_us,getString(R.string.drawer_contact,context),false))
        list.add(CommBeans.L38ITimeFormatBeans(R.drawable.draw_layout_share,getString(R.string.drawer_share,context),false))

        // type 1 devices have no workout entry
        when(type){
            1->{
                // Removing index 3 (workout) moves goals, account, setting, faq, feedback, contact
                // and share each one position down, which is why the LITE/HR listener uses
                // positions 3 to 9 for them.
                val bean = list.removeAt(3)
            }
        }
        return list
    }
    /**
     * Writes the connection text and battery level into two optional views; a null TextView is
     * skipped through the safe calls.
     */
    fun showState( state :TextView?, stateValue :String?, battery :TextView?, batteryValue :Int, context: Context){

        state?.text = stateValue
        // Only an exact match with the s_connect string turns the label green; any other text,
        // including null, makes it red.
        if (context.getString(R.string.s_connect) == stateValue){
            state?.setTextColor(Color.GREEN)
        }else{
            state?.setTextColor(Color.RED)
        }

        // Values outside 0..100 leave the battery view untouched, keeping its previous text and
        // icon.
        if(batteryValue in 0..100){
            battery?.text = "$batteryValue %"
            // Thresholds: 80 to 100 gives battery_100, 56 to 79 battery_75, 36 to 55 battery_50, 1
            // to 35 battery_25 and 0 battery_0. For example 55 fails "> 55" but passes "> 35", so
            // it gets battery_50, while 56 gets battery_75.
            val drawable = when (batteryValue in 80..100) {
                true -> context.resources.getDrawable(R.drawable.battery_100)
                false -> {
                    when {
                        batteryValue > 55 -> context.resources.getDrawable(R.drawable.battery_75)
                        batteryValue > 35 ->context.resources.getDrawable(R.drawable.battery_50)
                        batteryValue > 0 -> context.resources.getDrawable(R.drawable.battery_25)
                        batteryValue >= 0 -> context.resources.getDrawable(R.drawable.battery_0)
                        else -> context.resources.getDrawable(R.drawable.battery_25)
                    }
                }
            }
            // setCompoundDrawables draws with the bounds already set on the drawable, so without
            // this line the icon would have empty bounds and not appear.
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            battery?.setCompoundDrawables(drawable, null,null,null)
        }

    }
    /**
     * Passes the string to PublicData.getFormatOneData and returns its result unchanged.
     */
    fun getFormatOneData(data :String):String{
        return PublicData.getFormatOneData(data)
    }
    /**
     * Passes the string to PublicData.getFormatTwoData and returns its result unchanged.
     */
    fun getFormatTwoData(data :String):String{
        return PublicData.getFormatTwoData(data)
    }

    /**
     * Returns one SportCacheDB whose step, calories, distance and sportTime are the sums of all of
     * today's records for the account. With no records it returns a freshly constructed
     * SportCacheDB with its default values.
     */
    fun getTodaySportDataFromDB(pvdbCall: PVDBCall, accountId :String): SportCacheDB {
        val sportCacheTotal = SportCacheDB()
        // The day comes from the device clock and default time zone, so "today" runs from local
        // midnight to 23:59:59 local time.
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        val newData = Date()
        val nowTime = sdf.format(newData)

        val startTime = "$nowTime 00:00:00"
        val endTime = "$nowTime 23:59:59"

        // Both bounds are built by TimeUtil.getTimeStampNew from the date strings above and
        // divided by 1000 before the query, which spans the whole local day.
        val todaySportData = pvdbCall.getTodaySportData(TimeUtil.getTimeStampNew(startTime) / 1000,
                TimeUtil.getTimeStampNew(endTime) / 1000, accountId) as ArrayList<SportCacheDB>  //获取当天运动数据
        if (todaySportData.isNotEmpty()) {

            Log.e("TAG", "todaySportData = "+todaySportData.size)
            val size = todaySportData.size
            var stepTotal = 0
            // Calories are summed in a Long and narrowed with toInt() at the end, while steps,
            // distance and time are summed directly in Int.
            var cal = 0L
            var distanceTotal = 0
            var timeTotal = 0
            for (i in 0 until size) {
                stepTotal += todaySportData[i].step
                cal += todaySportData[i].calories
                distanceTotal += todaySportData[i].distance
                timeTotal += todaySportData[i].sportTime
            }

            sportCacheTotal.step = stepTotal
            sportCacheTotal.calories = cal.toInt()
            sportCacheTotal.distance = distanceTotal
            sportCacheTotal.sportTime = timeTotal
        }

        Log.e("主界面", "数据库查询出来的运动数据 = " + "步数 = " + sportCacheTotal.step + ",cal = " + sportCacheTotal.calories + ",distance = " + sportCacheTotal.distance + ",time = " + sportCacheTotal.sportTime)

        return  sportCacheTotal
    }
    /**
     * Converts kilometres to miles with the factor 0.6214, for example 10 km gives 6.214; zero and
     * negative input return 0.0.
     */
    fun KM2Mile(aKM: Double): Double {
        if (aKM <= 0) {
            return 0.0
        } else {
            return aKM * 0.6214
        }
    }
    /**
     * Converts miles to kilometres with the factor 1.6093, for example 10 miles gives 16.093; zero
     * and negative input return 0.0.
     */
    fun Mile2KM(aMile :Double):Double{
        return if (aMile <= 0) {
            0.0
        } else {
            aMile * 1.6093
        }

    }
}
