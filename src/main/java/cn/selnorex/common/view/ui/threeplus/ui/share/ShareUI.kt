/*
 * Builds a share screen that shows the user's sport data in four swipeable card styles and lets
 * the user share a picture of the card area. On first entry, initData builds the four fragments
 * into a ViewPager and shows a sync dialog; a delayed message one second later runs refreshData,
 * which reads step, calorie, distance and time values off the main thread and pushes them into
 * every fragment. The style icons and the page listener keep the highlighted icon and the visible
 * page in step. The fourth style opens an album/camera dialog; the picked or taken photo goes to
 * the crop screen, and on returning, initData applies the cropped Uri as that fragment's
 * background. Sharing renders layout_share to a file and offers its Uri through a system chooser.
 */
package cn.selnorex.common.view.ui.threeplus.ui.share

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager

import cn.selnorex.common.PublicConstant
import cn.selnorex.common.listener.OnViewSaveListener
import cn.selnorex.common.utils.AppUtil
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.SharePhotoCutUI
import cn.selnorex.common.view.ui.dialog.AlbumDialog
import cn.selnorex.common.view.ui.threeplus.ui.datahelp.DataHelp
import cn.selnorex.common.view.ui.threeplus.ui.detail.ZoomOutPageTransformer
import cn.selnorex.common.view.ui.threeplus.ui.home.MainUI
import cn.selnorex.common.view.ui.threeplus.ui.home.MainUIManager
import cn.selnorex.presenter.util.LogUtil
import cn.threeplus.selnorex.pedometer.R

import com.selnorex.base.channel.ChannelManager
import com.bilibili.boxing.Boxing
import com.bilibili.boxing.model.entity.impl.ImageMedia

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.Calendar
import java.util.UUID

import org.greenrobot.eventbus.EventBus

class ShareUI(context: Context) : BaseUI(context) {
    var share_fl_content: ViewPager? = null
    var fragmentList: ArrayList<Fragment> = ArrayList()
    var adapter: FragmentAdapter? = null
    var share_iv_type1: ImageView? = null
    var share_iv_type2: ImageView? = null
    var share_iv_type3: ImageView? = null
    var share_iv_type4: ImageView? = null
    var share_btn_share: Button? = null
    var layout_share: FrameLayout? = null
    var centerFragment: ShareCenterFragment? = null
    var circleFragment: ShareCircleFragment? = null
    var vericalFragment: ShareVericalFragment? = null
    var carmaFragment: ShareCaramaFragment? = null
    /**
     * Set to true at the end of the first initData; once true, later initData calls skip all setup
     * and only look for a returning crop result.
     */
    var isFirstIn: Boolean = false
    /**
     * True only while the fourth (photo) style is selected; showTypeSelect writes it on every
     * style change.
     */
    var isCaramSelect: Boolean = false
    var dialog: AlbumDialog? = null
    /**
     * Stays 0 until the first refreshData stamps the current time; that same timestamp is passed
     * to ToolUtil.returnSportDB on every refresh.
     */
    var lastQuerySportDataTime: Long = 0 //上次查询运动数据时间

    override fun getID() = ID.SHAREUI

    override fun init() {
        share_fl_content = findViewById(R.id.share_fl_content)
        share_iv_type1 = findViewById(R.id.share_iv_type1)
        share_iv_type2 = findViewById(R.id.share_iv_type2)
        layout_share = findViewById(R.id.layout_share)
        share_iv_type3 = findViewById(R.id.share_iv_type3)
        share_iv_type4 = findViewById(R.id.share_iv_type4)
        share_btn_share = findViewById(R.id.share_btn_share)
        setOnClickListener(share_btn_share, share_iv_type1, share_iv_type2, share_iv_type3, share_iv_type4)
    }

    var shareImagePath = ""
    /**
     * Accepts 1 to 4, highlights only the chosen icon with its _select drawable and resets the
     * other three; any other value changes nothing, not even isCaramSelect.
     */
    private fun showTypeSelect(type: Int) {
        when (type) {
            1 -> {
                isCaramSelect = false
                share_iv_type1?.setImageResource(R.drawable.type1_select)
                share_iv_type2?.setImageResource(R.drawable.type2)
                share_iv_type3?.setImageResource(R.drawable.type3)
                share_iv_type4?.setImageResource(R.drawable.type4)
            }
            2 -> {
                isCaramSelect = false
                share_iv_type1?.setImageResource(R.drawable.type1)
                share_iv_type2?.setImageResource(R.drawable.type2_select)
                share_iv_type3?.setImageResource(R.drawable.type3)
                share_iv_type4?.setImageResource(R.drawable.type4)
            }
            3 -> {
                isCaramSelect = false
                share_iv_type1?.setImageResource(R.drawable.type1)
                share_iv_type2?.setImageResource(R.drawable.type2)
                share_iv_type3?.setImageResource(R.drawable.type3_select)
                share_iv_type4?.setImageResource(R.drawable.type4)
            }
            4 -> {
                isCaramSelect = true
                share_iv_type1?.setImageResource(R.drawable.type1)
                share_iv_type2?.setImageResource(R.drawable.type2)
                share_iv_type3?.setImageResource(R.drawable.type3)
                share_iv_type4?.setImageResource(R.drawable.type4_select)
            }
        }
    }

    override fun initData() {
        if (isFirstIn) {
            // Coming back from the crop screen: the UI manager's last UI name is compared with
            // SharePhotoCutUI's simple class name.
            if (SharePhotoCutUI::class.java.simpleName == getUIManager()?.lastUI) {
                LogUtil.e(TAG, "自定义图片相关？？")
                if (bundle != null) {
                    LogUtil.e(TAG, "自定义图片相关？？bundle 不为空？")
                    // The cropped Uri is posted on the EventBus, set as the photo fragment's
                    // background and stored as the last share image path.
                    val uri = bundle?.getParcelable<Uri>(PublicConstant.SHARE_CROP_PHOTO)
                    EventBus.getDefault().post(uri)
                    carmaFragment?.setBG(uri!!)

                    pvSpCall.setLastShareImagePath(uri?.path)
                }
            }
            // Returning here keeps the fragments, adapter and listener from being built a second
            // time on re-entry.
            return
        }
        // The order of the four adds fixes the page indexes (0 center, 1 circle, 2 vertical, 3
        // photo), which onClick and onPageSelected both rely on.
        fragmentList.clear()

        centerFragment = ShareCenterFragment()
        fragmentList.add(centerFragment!!)

        circleFragment = ShareCircleFragment()
        fragmentList.add(circleFragment!!)

        vericalFragment = ShareVericalFragment()
        fragmentList.add(vericalFragment!!)

        carmaFragment = ShareCaramaFragment()
        fragmentList.add(carmaFragment!!)

        // The host context must be a FragmentActivity, otherwise this cast throws
        // ClassCastException.
        adapter = FragmentAdapter((context as FragmentActivity).supportFragmentManager);
        adapter?.data = fragmentList
        share_fl_content?.setPageTransformer(false, ZoomOutPageTransformer())
        // A limit of 4 with only four pages keeps every page's fragment alive, so refreshData can
        // fill pages that are not on screen.
        share_fl_content?.setOffscreenPageLimit(4)
        share_fl_content?.adapter = adapter
        adapter?.notifyDataSetChanged()
        share_fl_content?.addOnPageChangeListener(listener)
        DialogUtil.showProgressDialog(context, context.getString(R.string.s_data_sync), false, false)
        // After 1000 ms, han receives what == 1, closes this progress dialog and calls
        // refreshData.
        han.sendEmptyMessageDelayed(1, 1000)
        isFirstIn = true
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.share_btn_share -> {
                // A loading dialog is shown, and the capture is delayed 500 ms; both success and
                // failure close the dialog again.
                DialogUtil.showProgressDialog(context, context.getString(R.string.s_loading), false, false, false)
                // The base handler is created lazily on first share if none was set.
                if (handler == null) {
                    setHandler(Handler())
                }
                handler?.postDelayed({
                    AppUtil.saveViewToPhotoFile(
                            context as Activity,
                            layout_share!!,
                            object : OnViewSaveListener {
                                override fun onSaveSuccess(path: String, uri: Uri) {
                                    DialogUtil.closeDialog()
                                    var share = Intent()
                                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                    share.action = Intent.ACTION_SEND
                                    share.type = "image/*"
                                    share.putExtra(Intent.EXTRA_STREAM, uri)
                                    // super@ShareUI reaches the outer class's context from inside
                                    // the anonymous listener.
                                    super@ShareUI.getContext().startActivity(
                                            Intent.createChooser(share, super@ShareUI.getContext().getString(R.string.s_share))
                                    )
                                }

                                override fun onSaveFailed() {
                                    DialogUtil.closeDialog()
                                }
                            }
                    )
                }, 500)
            }
            R.id.share_iv_type1 -> {
                showTypeSelect(1)
                share_fl_content?.currentItem = 0
            }
            R.id.share_iv_type2 -> {
                showTypeSelect(2)
                share_fl_content?.currentItem = 1
            }
            R.id.share_iv_type3 -> {
                showTypeSelect(3)
                share_fl_content?.currentItem = 2
            }
            R.id.share_iv_type4 -> {
                showTypeSelect(4)
                share_fl_content?.currentItem = 3
                // The crop limits and the dialog are set up only on the first tap; later taps
                // reuse them. For example, a 1080x1920 layout gives mCropScale = 1080 / 1920 =
                // 0.5625.
                if (dialog == null) {
                    mMaxCropHeight = layout_share!!.height
                    mMaxCropWidth = layout_share!!.width

                    mCropScale = 1f * mMaxCropWidth / mMaxCropHeight

                    dialog = AlbumDialog.getInstance()
                    dialog?.setOnDialogStatusClickListener(object : AlbumDialog.OnDialogStatusClickListener {
                        // Choosing the album closes the dialog before ToolUtil opens the picker;
                        // the result comes back through onActivityResult with REQUEST_CODE_ALBUM.
                        override fun onAlbumStatusClick() {
                            Log.d(TAG, "点击相册")
                            goneDialog()
                            ToolUtil.openCameraOrAlbum(context as Activity, false)
                        }

                        override fun onCameraStatusClick() {
                            Log.d(TAG, "点击相机")
                            // Choosing the camera only records permission type 1 and requests
                            // permission; the dialog stays open until grantedCameraDetail closes
                            // it.
                            setGrantedPermissionType(1)
                            openPermissionCamera()
                        }

                    })
                }
                dialog?.show(context as Activity)
            }
        }
    }

    /**
     * Switches to MainUI, removes this UI, then calls onDestroy directly on the first four
     * fragments in the activity's fragment manager.
     */
    override fun goBack() {
        changeUI(MainUI::class.java, false)
        deleteUI(ShareUI::class.java)

        (context as FragmentActivity).let {
            it.supportFragmentManager.fragments[0].onDestroy()
            it.supportFragmentManager.fragments[1].onDestroy()
            it.supportFragmentManager.fragments[2].onDestroy()
            it.supportFragmentManager.fragments[3].onDestroy()
        }
    }


    override fun grantedCameraDetail() {
        goneDialog()
        // A random name such as <uuid>.jpg is kept in mTempCustomBgPath so that onActivityResult
        // can rebuild the photo file's path.
        mTempCustomBgPath = UUID.randomUUID().toString() + ".jpg"
        AppUtil.startCamera(context as Activity, mTempCustomBgPath!!, PublicConstant.REQUEST_CODE_CAMERA)
    }

    /**
     * Any result other than RESULT_OK is ignored, so a cancelled picker or camera leaves the
     * screen unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        if (requestCode == PublicConstant.REQUEST_CODE_ALBUM) {
            LogUtil.i(TAG, "onActivityResult:" + data?.data)
            if (data == null) return
            // Only the first Boxing result is used, and only if it is an ImageMedia; its
            // thumbnailPath becomes the file Uri sent for cropping.
            val model = Boxing.getResult(data)?.get(0) as? ImageMedia ?: return

            val photoPath = model.thumbnailPath
            LogUtil.e(TAG, "photoPath = $photoPath")
            val photoUri = Uri.fromFile(File(photoPath))
            LogUtil.e(TAG, "photoUri = ${photoUri.toString()}")
            changeToCutUI(photoUri)
        } else if (requestCode == PublicConstant.REQUEST_CODE_CAMERA) {
            // Without a stored temp name there is no file to look for, so the result is dropped.
            val tempPath = mTempCustomBgPath ?: return
            // The file is looked for in the BASE_PTAH_NAME folder of external storage, under the
            // temp name from grantedCameraDetail; if it does not exist, nothing happens.
            val customBgFile = File(File(Environment.getExternalStorageDirectory().toString() + File.separator + PublicConstant.BASE_PTAH_NAME), tempPath)
            LogUtil.i(TAG, "customBgFile->path:" + customBgFile.path)
            if (customBgFile.exists()) {
                LogUtil.i(TAG, "相机图片存在")
                // The photo is added to the media scanner before it is handed on for cropping.
                MediaScannerConnection.scanFile(context, arrayOf(customBgFile.path), arrayOf("image/*"), null)
                val photoUri = Uri.fromFile(customBgFile)
                changeToCutUI(photoUri)
            }
        }
    }

    /**
     * 切换到裁剪页面
     */
    private fun changeToCutUI(photoUri: Uri) {
        // Passes the source Uri and the crop aspect and size limits measured from layout_share;
        // before the first fourth-style tap these are the defaults 540x960 and scale 1.
        val bundle = Bundle()
        bundle.putParcelable("com.yalantis.ucrop.InputUri", photoUri)
        bundle.putFloat(PublicConstant.SHARE_PHOTO_ASPECT, mCropScale)
        bundle.putInt(PublicConstant.SHARE_CROP_WIDTH, mMaxCropWidth)
        bundle.putInt(PublicConstant.SHARE_CROP_HEIGHT, mMaxCropHeight)
        changeUI(SharePhotoCutUI::class.java, bundle, false)
    }

    private fun goneDialog() {
        if (dialog != null) {
            dialog?.isVisible
            dialog?.dismiss()
        }
    }

    /**
     * The sport values are read on the single-thread scheduler into captured local variables,
     * which the subscriber reads back on the main thread.
     */
    @SuppressLint("CheckResult")
    private fun refreshData() {
        if (lastQuerySportDataTime <= 0) {
            lastQuerySportDataTime = System.currentTimeMillis()
        }
        var stepValue = 0
        var calValue = 0
        var disValue = 0.0
        var timeValue = 0

        Flowable.just(true)
                .map {
                    run {
                        val sportDB = ToolUtil.returnSportDB(pvSpCall, pvDbCall, Calendar.getInstance(), lastQuerySportDataTime)
                        stepValue = sportDB.getStep()
                        // Integer division by 1000, so 12345 becomes 12.
                        calValue = sportDB.getCalories() / 1000
                        // On the L28T channel, distance is computed from the step count by
                        // DataHelp instead of being read from the stored sport record.
                        disValue = if (ChannelManager.getInstance().isEliteOldL28T) {
                            DataHelp.getL28TDistanceValue(stepValue).toDouble()
                        } else {
                            sportDB.getDistance().toDouble()
                        }
                        // The stored sport time is multiplied by 60, so 25 becomes 1500.
                        timeValue = sportDB.getSportTime() * 60
                        true
                    }
                }
                .subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Unit 0 gives distance / 1000 (3456 becomes 3.456) before one-digit
                    // formatting; any other unit converts that value with KM2Mile first. Only the
                    // circle fragment gets this converted value; the other three get the raw
                    // disValue.
                    if (pvSpCall.getUnit() == 0) {
                        var result = MainUIManager.getFormatOneData(((disValue / 1000).toString()))

                        circleFragment?.setDatas(stepValue, calValue, result.toDouble(), timeValue)
                    } else {
                        var result = MainUIManager.KM2Mile(disValue / 1000).toString()
                        result = MainUIManager.getFormatOneData(result)

                        circleFragment?.setDatas(stepValue, calValue, result.toDouble(), timeValue)
                    }
                    //更改数据
                    carmaFragment?.setDatas(stepValue, calValue, disValue, timeValue, pvSpCall)
                    centerFragment?.setDatas(stepValue, calValue, disValue, timeValue)
                    vericalFragment?.setDatas(stepValue, calValue, disValue, timeValue)
                }
    }

    override fun getLayoutId() = R.layout.share_ui

    /**
     * These defaults are used as crop limits until the fourth style is first tapped and
     * layout_share's size is measured.
     */
    private var mMaxCropWidth = 540//最大裁剪宽度
    private var mMaxCropHeight = 960//最大裁剪高度
    private var mCropScale = 1f//裁剪比例

    /**
     * Holds only the file name, not the full path; the folder is added in onActivityResult.
     */
    private var mTempCustomBgPath: String? = null//当前选择相机图片地址

    override fun onStart() {
        super.onStart()
        LogUtil.e(TAG, "onStart()")
    }

    override fun onActivityStart() {
        super.onActivityStart()
        LogUtil.e(TAG, "onActivityStart()")
        try {
            // Closes the soft keyboard; any exception, including share_btn_share still being null,
            // is caught and only printed.
            AppUtil.closeInputMethod(context, share_btn_share!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onActivityPause() {
        super.onActivityPause()
        // The album dialog is dismissed whenever the activity pauses, so it is not left showing
        // over another screen.
        dialog?.dismiss()
    }

    override fun onActivityDestroy() {
        super.onActivityDestroy()
        dialog?.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        dialog?.dismiss()

        // Clears the page list and the fragment references; isFirstIn and the adapter are left as
        // they are.
        fragmentList.clear()
        centerFragment = null
        circleFragment = null
        vericalFragment = null
        carmaFragment = null
    }

    //页面切换时更新类型选中状态
    var listener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {

        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        // Maps page index to style number (position + 1), so swiping highlights the same icon a
        // tap would.
        override fun onPageSelected(position: Int) {
            when (position) {
                0 -> showTypeSelect(1)
                1 -> showTypeSelect(2)
                2 -> showTypeSelect(3)
                3 -> showTypeSelect(4)
            }
        }
    }

    /**
     * Handler() with no arguments binds to the looper of the thread that builds ShareUI; only
     * message 1 is handled.
     */
    var han: Handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            if (msg?.what == 1) {
                DialogUtil.closeDialog()
                refreshData()
            }
        }
    }

    companion object {

        /**
         * The tag passed to every LogUtil and Log call in this class.
         */
        val TAG = "\u5206\u4eab\u754c\u9762"
    }
}
