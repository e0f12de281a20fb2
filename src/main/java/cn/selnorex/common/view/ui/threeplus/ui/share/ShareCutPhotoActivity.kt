/*
 * Lets the user crop an image with uCrop and returns the cropped file's Uri to the caller as an
 * activity result. onCreate binds the crop views and calls initData, which configures the overlay,
 * reads the maximum output size and aspect ratio from the launching intent's extras, and hands the
 * input Uri plus a fresh JPEG target file to the crop view through setImageData. Tapping save
 * checks write-storage permission, makes sure the share directory exists and runs
 * cropAndSaveImage. The success callback scans the file into the media store and then
 * changeUIFromURI sets RESULT_OK and finishes. A missing input Uri or a load failure closes the
 * activity without setting a result.
 */
package cn.selnorex.common.view.ui.threeplus.ui.share

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView
import android.widget.TextView

import cn.selnorex.common.PublicConstant
import cn.selnorex.common.ThreePlusMainActivity
import cn.selnorex.common.base.BaseActivity
import cn.selnorex.common.utils.AppUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.presenter.util.FileUtil
import cn.threeplus.selnorex.pedometer.R

import com.yalantis.ucrop.callback.BitmapCropCallback
import com.yalantis.ucrop.view.GestureCropImageView
import com.yalantis.ucrop.view.OverlayView
import com.yalantis.ucrop.view.TransformImageView
import com.yalantis.ucrop.view.UCropView

import java.io.File
import java.util.UUID

class ShareCutPhotoActivity : BaseActivity(),View.OnClickListener {

    /**
     * Copied into mCompressQuality and used as the JPEG quality for the cropped output.
     */
    val DEFAULT_COMPRESS_QUALITY = 90
    val DEFAULT_COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG
    private var mUCropView: UCropView? = null
    /**
     * Crop target, given a new random UUID name in the share photo directory each time
     * setImageData runs.
     */
    private var file: File? = null

    /**
     * Bitmap解码输出格式
     */
    private val mCompressFormat = DEFAULT_COMPRESS_FORMAT
    /**
     * Bitmap压缩质量
     */
    private val mCompressQuality = DEFAULT_COMPRESS_QUALITY
    /**
     * Both come from mUCropView in onCreate, and every later use is a safe call, so a missing
     * ucrop view makes configuration and cropping do nothing.
     */
    private var mGestureCropImageView: GestureCropImageView? = null
    private var mOverlayView: OverlayView? = null
    /**
     * 得到输入Uri
     */
    private var inputUri: Uri? = null
    private var tv_save:TextView? = null
    private  var iv_title_left:ImageView? = null
    /**
     * Lets the failure callback show a toast; it is cleared in onDestroy, so a callback arriving
     * after destruction skips the toast.
     */
    private var activity:Activity? = null
    /**
     * bundle 从intent获取到的bundle
     */
    private var bundle: Bundle? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout .activity_share_cut_photo)
        if (savedInstanceState != null) {
            startActivity(Intent(this, ThreePlusMainActivity::class.java))
        }
        // May be null when launched without extras; initData then uses its defaults and
        // setImageData finishes because there is no input Uri.
        bundle = intent.extras
        activity = this
        mUCropView = findViewById(R.id.ucrop)
        tv_save = findViewById(R.id.tv_save)
        iv_title_left = findViewById(R.id.iv_title_left)
        mGestureCropImageView = mUCropView?.cropImageView
        mOverlayView = mUCropView?.overlayView

        tv_save?.setOnClickListener(this)
        iv_title_left?.setOnClickListener(this)

        // Must run after the crop views are bound, since it configures them and loads the image.
        initData()
    }
    /**
     * 裁剪图片以及保存图片
     */
    protected fun cropAndSaveImage() {
        if (bundle == null) {
            bundle = Bundle()
        }
        // The callback runs later, once the crop has been written to the output Uri set in
        // setImageData.
        mGestureCropImageView?.cropAndSaveImage(mCompressFormat, mCompressQuality, object : BitmapCropCallback {
            /**
             * 裁剪回调
             */
            override fun onBitmapCropped(resultUri: Uri, offsetX: Int, offsetY: Int, imageWidth: Int, imageHeight: Int) {
                // resultUri is a file Uri, so its path is the file path that the media store is
                // asked to index.
                MediaScannerConnection.scanFile(applicationContext, arrayOf(resultUri.path), arrayOf("image/*"), null)
                changeUIFromURI(resultUri)
            }
            // On failure the activity stays open, so the user can tap save again.
            override fun onCropFailure(t: Throwable) {
                activity?.let { ViewUtil.showToastFailed(it) }
            }
        })
    }

    /**
     * The cropped Uri goes back under PublicConstant.SHARE_CROP_PHOTO; with setResult the Intent
     * only carries the extras, so its ShareActivity component starts nothing.
     */
    private fun changeUIFromURI(cropPhotoUri :Uri) {
        val intent = Intent(this,ShareActivity::class.java)
        val bundle = Bundle()
        bundle.putParcelable(PublicConstant.SHARE_CROP_PHOTO,cropPhotoUri)
        intent.putExtras(bundle)
        setResult(Activity.RESULT_OK,intent)
        finish()
    }


    override fun onClick(v: View?) {
       when(v?.id){
           R.id.tv_save->{
               // Without write permission nothing is cropped; the user is asked for it and has to
               // tap save again.
               if(AppUtil.isOpenPermission(this,android.Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                   // The output file lives in SHARE_PHOTO_DIR, so the directory must exist before
                   // the crop writes into it.
                   FileUtil.createDirectory(PublicConstant.SHARE_PHOTO_DIR)
                   cropAndSaveImage()
               }else{
                   AppUtil.showRequestPermission(this,PublicConstant.PERMISSION_WRITE_EXTERNAL_STORAGE)
               }
           }
           R.id.iv_title_left->{
               finish()
           }
       }
    }

    fun initData() {
        // 1. 设置Tranform监听器
        mGestureCropImageView?.setTransformImageListener(mImageListener)
        // 2. 设置OverView
        mOverlayView?.setPadding(0, 0, 0, 0)
        //圆形和方形裁剪
        mOverlayView?.setCircleDimmedLayer(false)
        //九宫交叉格
        mOverlayView?.setShowCropGrid(false)
        //裁剪框
        mOverlayView?.setShowCropFrame(true)
        // 3. 注入参数
        val x = if(bundle!=null)bundle!!.getInt(PublicConstant.SHARE_CROP_WIDTH) else 540
        val y = if(bundle!=null)bundle!!.getInt(PublicConstant.SHARE_CROP_HEIGHT) else 960
        val cropRatio:Float
        if(bundle!=null){
            cropRatio = bundle!!.getFloat(PublicConstant.SHARE_PHOTO_ASPECT)
        }else{
            cropRatio = 1.toFloat()
        }

        // These cap the pixel size of the saved crop, for example at most 540 wide and 960 high
        // with the defaults.
        mGestureCropImageView?.setMaxResultImageSizeX(x)
        mGestureCropImageView?.setMaxResultImageSizeY(y)
        mGestureCropImageView?.setTargetAspectRatio(cropRatio)
        //设置缩放设置
        mGestureCropImageView?.setScaleEnabled(true)
        // The image is loaded last, after the size limits and ratio are in place.
        setImageData(bundle)
    }

    /**
     * mImageListener 图片旋转监听器
     * onLoadComplete 图片加载完毕的回调
     * onLoadFailure 图片加载失败的回调
     * onScale
     * onRotate
     * 这里用于ucrop的动画效果
     */
    private val mImageListener = object : TransformImageView.TransformImageListener {
        override fun onRotate(currentAngle: Float) {

        }

        override fun onScale(currentScale: Float) {

        }

        override fun onLoadComplete() {
            // Fades the crop view to full opacity over 300 ms once the image is shown.
            mUCropView?.animate()?.alpha(1f)?.setDuration(300)?.setInterpolator(AccelerateInterpolator())
        }


        override fun onLoadFailure(e: Exception) {
            // If the input image cannot be loaded, the activity closes without a result.
            finish()
        }
    }

    /**
     * 从bundle读取输入Uri, 并设置裁剪输出文件
     */
    private fun setImageData(bundle: Bundle?) {
        // Callers must put the source image Uri under this exact key.
        inputUri = bundle?.getParcelable("com.yalantis.ucrop.InputUri")
        if (inputUri == null) {
            finish()
            return
        }
        // A UUID name gives each crop its own file, so earlier share images are not overwritten.
        file = File(PublicConstant.SHARE_PHOTO_DIR, UUID.randomUUID().toString() + ".jpg")
        //将当前用户输入的inputUri转换成输出文件的路径
        try {
            // Any exception while setting the image closes the activity.
            mGestureCropImageView?.setImageUri(inputUri!!, Uri.fromFile(file))
        } catch (e: Exception) {
            e.printStackTrace()
            finish()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        activity = null
    }
}
