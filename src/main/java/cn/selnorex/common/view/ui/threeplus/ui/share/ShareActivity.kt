/*
 * Shows a share screen that presents today's sport figures in four page styles inside a ViewPager,
 * and lets the user share a snapshot of the share area through the system chooser. onCreate binds
 * the views, and initData then builds the pages and shows a progress dialog. One second later a
 * handler message closes that dialog and runs refreshData, which reads the sport record on a
 * background scheduler and hands the figures to every page on the main thread. The four type icons
 * and the swiped page are kept in step through showTypeSelect. The fourth page can take a custom
 * background: the album dialog leads to the album or the camera, then to the crop screen, and
 * onActivityResult hands the cropped image to carmaFragment.
 */
package cn.selnorex.common.view.ui.threeplus.ui.share

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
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
import androidx.viewpager.widget.ViewPager

import cn.selnorex.common.PublicConstant
import cn.selnorex.common.ThreePlusMainActivity
import cn.selnorex.common.base.BaseActivity
import cn.selnorex.common.box.ui.BoxingActivity
import cn.selnorex.common.listener.OnViewSaveListener
import cn.selnorex.common.utils.AppUtil
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.view.ui.dialog.AlbumDialog
import cn.selnorex.common.view.ui.threeplus.ui.datahelp.DataHelp
import cn.selnorex.common.view.ui.threeplus.ui.detail.ZoomOutPageTransformer
import cn.selnorex.common.view.ui.threeplus.ui.home.MainUIManager
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.presenter.implement.PDB
import cn.selnorex.presenter.implement.PSP
import cn.selnorex.presenter.util.LogUtil
import cn.threeplus.selnorex.pedometer.R

import com.selnorex.base.channel.ChannelManager
import com.bilibili.boxing.Boxing
import com.bilibili.boxing.model.config.BoxingConfig
import com.bilibili.boxing.model.entity.impl.ImageMedia

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.Calendar
import java.util.UUID

import org.greenrobot.eventbus.EventBus

/**
 * Implements View.OnClickListener so that one onClick handles all six views registered in
 * findViewByIds.
 */
class ShareActivity : BaseActivity(), View.OnClickListener {

    /**
     * 主标题拦
     */
    var iv_title_left: ImageView? = null

    /**
     * fragment展示层
     */
    var share_fl_content: ViewPager? = null

    /**
     * 各种主题类型选择器
     */
    var share_iv_type1: ImageView? = null
    var share_iv_type2: ImageView? = null
    var share_iv_type3: ImageView? = null
    var share_iv_type4: ImageView? = null
    /**
     * 分享按钮
     */
    var share_btn_share: Button? = null

    /**
     * initData adds these pages in the order center, circle, vertical, camera, so they sit at
     * ViewPager positions 0 to 3 and match type icons 1 to 4.
     */
    var carmaFragment: ShareCaramaFragment? = null
    var vericalFragment: ShareVericalFragment? = null
    var circleFragment: ShareCircleFragment? = null
    var centerFragment: ShareCenterFragment? = null
    var adapter: FragmentAdapter? = null
    var fragmentList: ArrayList<Fragment> = ArrayList()
    /**
     * Set in onCreate and cleared in onDestroy; the album dialog callbacks dereference it with !!,
     * so they would throw if they ran after destroy.
     */
    var activity: Activity? = null//宿主
    /**
     * 选择相片的Dialog
     */
    var dialog: AlbumDialog? = null
    /**
     * 相机全屏区域
     */
    var layout_share: FrameLayout? = null
    /**
     * These 540 by 960 defaults apply only until the album dialog is first built, when they are
     * replaced by the real size of layout_share.
     */
    private var mMaxCropWidth: Int = 540//最大裁剪宽度
    private var mMaxCropHeight: Int = 960//最大裁剪高度
    /**
     * Holds width divided by height, for example 540 / 960 = 0.5625, and is passed to the crop
     * screen as the aspect.
     */
    private var mCropScale: Float = 1.0f//图片的比例

    val pvSpCall = PSP
    val pvDbCall = PDB
    /**
     * 是否选中相片区域
     */
    var isCaramSelect: Boolean = false
    /**
     * 是否第一次进入
     */
    var isFirstIn: Boolean = false
    /**
     * Set to the current time on the first refreshData and never changed afterwards, so every
     * later query uses that same moment.
     */
    var lastQuerySportDataTime: Long = 0

    /**
     * Random file name for the camera capture; onActivityResult needs the same name to find the
     * photo, so it must survive until the camera returns.
     */
    private var mTempCustomBgPath: String? = null

    /**
     * Kept so that onDestroy can cancel a sport-data query that is still running.
     */
    private var sportDataDisposable: Disposable? = null

    companion object {
        val TAG = "分享界面"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A restored instance does not rebuild its pages; it opens the main screen and finishes,
        // returning before setContentView runs.
        if (savedInstanceState != null) {
            startActivity(Intent(this, ThreePlusMainActivity::class.java))
            finish()
            return
        }

        setContentView(R.layout.activity_share)
        activity = this
        findViewByIds()
        initData()


    }

    fun initData() {
        fragmentList.clear()

        //初始化Fragment
        centerFragment = ShareCenterFragment()
        fragmentList.add(centerFragment as ShareCenterFragment)

        circleFragment = ShareCircleFragment()
        fragmentList.add(circleFragment as ShareCircleFragment)

        vericalFragment = ShareVericalFragment()
        fragmentList.add(vericalFragment as ShareVericalFragment)

        carmaFragment = ShareCaramaFragment()
        fragmentList.add(carmaFragment as ShareCaramaFragment)


        //初始化适配器
        adapter = FragmentAdapter(supportFragmentManager)
        adapter?.data = fragmentList

        share_fl_content?.setPageTransformer(false, ZoomOutPageTransformer())
        // With only four pages, a limit of 4 keeps every page created, so refreshData can fill
        // each fragment even when it is not on screen.
        share_fl_content?.offscreenPageLimit = 4
        share_fl_content?.adapter = adapter
        adapter?.notifyDataSetChanged()
        // Swiping pages updates the highlighted icon through the same showTypeSelect used by the
        // icon clicks.
        share_fl_content?.addOnPageChangeListener(listener)


        DialogUtil.showProgressDialog(this@ShareActivity, getString(R.string.s_data_sync), false, false)

        // Message 1 is handled by handler after 1000 ms; it closes this progress dialog and calls
        // refreshData.
        handler.sendEmptyMessageDelayed(1, 1000)
        isFirstIn = true
    }


    override fun onDestroy() {
        super.onDestroy()

        // Drops the pending message 1 so refreshData cannot run on a destroyed screen.
        handler.removeCallbacksAndMessages(null)
        sportDataDisposable?.dispose()
        dialog?.dismiss()
        dialog = null
        activity = null
        //释放所有资源
        fragmentList?.apply {
            clear()
            centerFragment = null
            circleFragment = null
            vericalFragment = null
            carmaFragment = null
        }
    }

    /**
     * Only hides the album dialog; the instance is kept, so the crop size captured with it stays
     * in use.
     */
    override fun onPause() {
        super.onPause()
        dialog?.dismiss()
    }

    private fun findViewByIds() {
        iv_title_left = findViewById(R.id.iv_title_left)
        share_fl_content = findViewById(R.id.share_fl_content)

        share_iv_type1 = findViewById(R.id.share_iv_type1)
        share_iv_type2 = findViewById(R.id.share_iv_type2)
        layout_share = findViewById(R.id.layout_share)
        share_iv_type3 = findViewById(R.id.share_iv_type3)
        share_iv_type4 = findViewById(R.id.share_iv_type4)
        share_btn_share = findViewById(R.id.share_btn_share)

        share_btn_share?.setOnClickListener(this)
        iv_title_left?.setOnClickListener(this)
        share_iv_type1?.setOnClickListener(this)
        share_iv_type2?.setOnClickListener(this)
        share_iv_type3?.setOnClickListener(this)
        share_iv_type4?.setOnClickListener(this)


    }

    /**
     * Tapping icon n highlights it and moves the pager to page n - 1, while the back button only
     * finishes the screen.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_title_left -> finish()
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

                // 裁剪尺寸取分享区域的实际大小
                if (dialog == null) {
                    mMaxCropHeight = layout_share!!.height
                    mMaxCropWidth = layout_share!!.width
                    mCropScale = (mMaxCropWidth * 1.0f) / mMaxCropHeight

                    dialog = AlbumDialog.getInstance()
                    dialog?.setOnDialogStatusClickListener(object : AlbumDialog.OnDialogStatusClickListener {
                        override fun onAlbumStatusClick() {
                            Log.d(ShareUI.TAG, "点击相册")
                            goneDialog()

                            // Opens the single-image picker in BoxingActivity; the choice comes
                            // back in onActivityResult under REQUEST_CODE_ALBUM.
                            Boxing.of(BoxingConfig(BoxingConfig.Mode.SINGLE_IMG).withMediaPlaceHolderRes(cn.threeplus.selnorex.pedometer.R.drawable.ic_boxing_default_image))
                                    .withIntent(activity, BoxingActivity::class.java)
                                    .start(activity!!, PublicConstant.REQUEST_CODE_ALBUM)
                        }

                        override fun onCameraStatusClick() {
                            Log.d(ShareUI.TAG, "点击相机")
                            //动态权限获取
                            if (AppUtil.isOpenPermission(activity!!, Manifest.permission.CAMERA)) {
                                goneDialog()
                                mTempCustomBgPath = UUID.randomUUID().toString() + ".jpg"
                                AppUtil.startCamera(activity!!, mTempCustomBgPath!!, PublicConstant.REQUEST_CODE_CAMERA)

                            } else {
                                AppUtil.showRequestPermission(activity!!, PublicConstant.PERMISSION_CAMERA)
                            }
                        }
                    })
                }
                dialog?.show(this)
            }

            //分享
            R.id.share_btn_share -> {
                // Shows a progress dialog, waits 500 ms, then saves layout_share as an image;
                // either save callback closes the dialog.
                DialogUtil.showProgressDialog(this, getString(R.string.s_loading), false, false,false)

                if(handler==null){
                    handler = Handler()
                }
                handler.postDelayed(Runnable {
                    AppUtil.saveViewToPhotoFile(this, layout_share!!, object: OnViewSaveListener {
                        override fun onSaveSuccess(path: String, uri: Uri) {
                            DialogUtil.closeDialog()
                            //分享图片
                            val intent = Intent()
                            //发送图片
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            intent.action = Intent.ACTION_SEND
                            //图片分享
                            intent.type = "image/*"
                            intent.putExtra(Intent.EXTRA_STREAM, uri)
                            startActivity(Intent.createChooser(intent, getResources().getString(R.string.s_share)))
                        }

                        // A failed save only closes the progress dialog, and the user sees no
                        // message.
                        override fun onSaveFailed() {
                            DialogUtil.closeDialog()
                        }
                    })
                }, 500);
            }
        }
    }

    //ViewPager滑动监听
    var listener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {
        // Maps pager positions 0 to 3 onto icon types 1 to 4; any other position changes nothing.
        override fun onPageSelected(position: Int) {
            when (position) {
                0 -> showTypeSelect(1)
                1 -> showTypeSelect(2)
                2 -> showTypeSelect(3)
                3 -> showTypeSelect(4)
            }
        }

        override fun onPageScrollStateChanged(state: Int) {

        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }
    }

    //更新分享首页数据
    var handler: Handler = object : Handler() {
        // Only message 1 is handled, and every other message is ignored.
        override fun handleMessage(msg: Message?) {
            if (msg?.what == 1) {
                DialogUtil.closeDialog()
                refreshData()
            }
        }
    }

    /**
     * Highlights exactly one of the four icons. isCaramSelect is true only for type 4, and values
     * outside 1 to 4 change nothing.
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

    /**
     * 刷新数据
     */
    @SuppressLint("CheckResult")
    private fun refreshData() {
        //最新一次同步时间
        if(lastQuerySportDataTime<=0) {
            lastQuerySportDataTime=System.currentTimeMillis()
        }

        var stepValue = 0
        var calValue = 0
        var disValue = 0.0
        var timeValue = 0

        // The map step runs on Schedulers.single() and writes into the local variables above; the
        // subscriber reads them afterwards on the main thread.
        sportDataDisposable = Flowable.just(true).map {
            val sportdb  = ToolUtil.returnSportDB(pvSpCall, pvDbCall, Calendar.getInstance(), lastQuerySportDataTime)
            stepValue = sportdb.step
            // Integer division, so for example 2500 becomes 2.
            calValue = sportdb.calories / 1000
            // On isEliteOldL28T the distance is derived from the step count through DataHelp;
            // otherwise it comes straight from the stored record.
            disValue = if (ChannelManager.getInstance().isEliteOldL28T) {
                DataHelp.getL28TDistanceValue(stepValue).toDouble()
            } else {
                sportdb.distance.toDouble()
            }
            timeValue = sportdb.sportTime * 60
            true
        }.subscribeOn(Schedulers.single()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {

            //获取设置的单位，0公制，1英制
            if (PSP.unit == 0) {
                val formatOneData = MainUIManager.getFormatOneData((disValue / 1000).toString())
                circleFragment!!.setDatas(
                        stepValue,
                        calValue,
                        formatOneData!!.toDouble(),
                        timeValue
                )
            } else {
                var mile: Double = MainUIManager.KM2Mile(disValue / 1000)
                var formatOneData = MainUIManager.getFormatOneData(mile.toString())
                circleFragment!!.setDatas(
                        stepValue,
                        calValue,
                        formatOneData!!.toDouble(),
                        timeValue
                )
            }
            // The camera page also receives PSP, unlike the other pages.
            carmaFragment!!.setDatas(stepValue, calValue, disValue, timeValue, PSP)
            centerFragment!!.setDatas(stepValue, calValue, disValue, timeValue)
            vericalFragment!!.setDatas(stepValue, calValue, disValue, timeValue)
        })



    }

    /**
     * Any result other than RESULT_OK is ignored for all three request codes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtil.i(TAG, "onActivityResult() -- requestCode = $requestCode,resultCode = $resultCode")
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        if (requestCode == PublicConstant.REQUEST_CODE_ALBUM) {
            if (data == null) {
                return
            }

            // Only the first picked item is used, and only when it is an ImageMedia; its
            // thumbnailPath becomes the crop input.
            val result = Boxing.getResult(data) ?: return

            val baseMedia = result[0]
            if (baseMedia !is ImageMedia) {
                return
            }
            val path = baseMedia.thumbnailPath

            val photoUri = Uri.fromFile(File(path))

            changeToCutUI(photoUri)
        } else if (requestCode == 10086) {//裁剪之后的图片
            val uri: Uri?
            if (data != null) {
                uri = data.extras?.getParcelable(PublicConstant.SHARE_CROP_PHOTO)
                EventBus.getDefault().post(uri)
                carmaFragment?.setBG(uri!!)
            }

        } else if (requestCode == PublicConstant.REQUEST_CODE_CAMERA) {
            // Rebuilds the capture path from external storage, BASE_PTAH_NAME and
            // mTempCustomBgPath. If the file exists it is scanned into the media store before
            // cropping; if it is missing, nothing happens.
            val imagePath = File(File(Environment.getExternalStorageDirectory().toString() + File.separator + PublicConstant.BASE_PTAH_NAME), mTempCustomBgPath)
            if (imagePath.exists()) {
                MediaScannerConnection.scanFile(applicationContext, arrayOf(imagePath.path), arrayOf("image/*"), null)
                val photoUri = Uri.fromFile(imagePath)
                changeToCutUI(photoUri)
            }
        }
    }

    /**
     * 进入裁剪界面，进行裁剪
     */
    private fun changeToCutUI(photoUri: Uri) {
        // Passes the photo together with the crop aspect and size captured when the album dialog
        // was first built; the result returns under 10086.
        val bundle = Bundle()
        bundle.putParcelable("com.yalantis.ucrop.InputUri", photoUri)
        bundle.putFloat(PublicConstant.SHARE_PHOTO_ASPECT, mCropScale)
        bundle.putInt(PublicConstant.SHARE_CROP_WIDTH, mMaxCropWidth)
        bundle.putInt(PublicConstant.SHARE_CROP_HEIGHT, mMaxCropHeight)
        startActivityForResult(Intent(this, ShareCutPhotoActivity::class.java).putExtras(bundle), 10086)
    }


    /**
     * Hides the dialog but keeps the instance for reuse on the next tap of icon 4.
     */
    private fun goneDialog() {
        if (dialog != null) {
            dialog!!.isVisible
            dialog?.dismiss()
        }
    }

}
