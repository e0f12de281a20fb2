/*
 * Lets the user crop a chosen picture into a small square with a circular guide and passes the
 * result back to the screen that opened it. initData reads the source URI and the "where" routing
 * value from the screen's bundle, then loads the picture into the uCrop gesture view. Saving first
 * asks for storage write permission; once granted, the output directory is created and the crop is
 * written to a JPEG file. The crop callback stores that file's path in the bundle before switching
 * screens. Both the back path and the successful save delete a temporary snapshot file and close
 * this screen.
 */
package cn.selnorex.common.view.ui.setting

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.animation.AccelerateInterpolator

import cn.selnorex.common.PublicConstant
import cn.selnorex.common.utils.UriUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.threeplus.ui.commenu.CommenuAccountNewUI
import cn.selnorex.common.view.ui.threeplus.ui.share.ShareUI
import cn.selnorex.presenter.util.FileUtil
import cn.selnorex.presenter.util.ImageUtil
import cn.selnorex.presenter.util.LogUtil
import cn.threeplus.selnorex.pedometer.R

import com.yalantis.ucrop.callback.BitmapCropCallback
import com.yalantis.ucrop.view.GestureCropImageView
import com.yalantis.ucrop.view.OverlayView
import com.yalantis.ucrop.view.TransformImageView
import com.yalantis.ucrop.view.UCropView

import java.io.File

class SettingWatchFacesAddChgPhotoCutUI(context: Context):BaseUI(context){

    companion object {
        private var TAG = "SettingWatchFacesAddChgPhotoCut"
    }
    private var mUCropView : UCropView?            = null
    private var mGestureCropImageView : GestureCropImageView?    = null
    private var mOverlayView: OverlayView?           = null
    private var file : File ?                      = null
    private var inputUri : Uri ?                   = null
    private var isSave = false
    /**
     * 压缩格式，默认JPEG
     */
    val DEFAULT_COMPRESS_QUALITY = 90
    /**
     * With the quality of 90 above, every crop is written as a JPEG at that quality.
     */
    val DEFAULT_COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG
    private  val mCompressFormat   = DEFAULT_COMPRESS_FORMAT
    private val mCompressQuality = DEFAULT_COMPRESS_QUALITY

    /**
     * Stays -1 when there is no bundle or it has no "where" key, and that value picks the account
     * screen in changeUI.
     */
    var form : Int = -1
    override fun init() {
        initiateRootViews()
    }
    /**
     * Finds the crop views in the layout.
     */
    private fun initiateRootViews() {
        mUCropView = findViewById(R.id.ucrop)
        mGestureCropImageView = mUCropView?.cropImageView
        mOverlayView = mUCropView?.overlayView
    }

    override fun initData() {
        isSave = false
        // form is read before setImageData, so an early goBack for a missing URI routes with
        // the value from this bundle.
        if(getBundle() != null)  form = getBundle()!!.getInt("where",-1)
        setImageData(getBundle())
        mGestureCropImageView?.setTransformImageListener(mImageListener)
        mOverlayView?.setPadding(0,0,0,0)
        mOverlayView?.setCircleDimmedLayer(true)
        mOverlayView?.setShowCropGrid(false)
        mOverlayView?.setShowCropFrame(false)
        // Together with the 1:1 ratio, the saved crop is square and at most 240 by 240 pixels.
        // Wrapping to the crop bounds comes after the ratio is set, so the picture fills the final
        // frame.
        mGestureCropImageView?.setMaxResultImageSizeX(240)
        mGestureCropImageView?.setMaxResultImageSizeY(240)
        mGestureCropImageView?.setTargetAspectRatio(1f)
        mGestureCropImageView?.setImageToWrapCropBounds()
        mGestureCropImageView?.setScaleEnabled(true)
    }

    private val mImageListener = object : TransformImageView.TransformImageListener{
        override fun onRotate(currentAngle: Float) {}
        override fun onScale(currentScale: Float) {}
        override fun onLoadFailure(e: Exception) {
        }
        override fun onLoadComplete() {
            // Fades the crop view to full opacity over 300 ms once the picture has loaded.
            mUCropView?.animate()?.alpha(1f)?.setDuration(300)?.setInterpolator(AccelerateInterpolator())
        }
    }

    /**
     * 设置需要裁剪的图片的URI
     */
    private fun setImageData(bundle: Bundle?) {
        inputUri = bundle?.getParcelable<Uri>("com.yalantis.ucrop.InputUri")
        if (inputUri == null) {
            goBack()
            return
        }

         // The millisecond timestamp gives each crop its own name, so an earlier output is not
         // overwritten. The directory is only created later, in grantedWriteStorageDetail.
         file = File(PublicConstant.PATH_MYKRONOZ, "cropped" + System.currentTimeMillis()+".jpg")

        LogUtil.i(TAG,"path is ${UriUtil.getPath(getContext(), inputUri!!)}, file is ${file?.absolutePath}")

        try {
            // The second URI is where uCrop writes the result, so the path saved into the bundle
            // later is this same file. A load error is caught here and shown only as a failure
            // toast.
            mGestureCropImageView?.setImageUri(inputUri!!, Uri.fromFile(file))
        }catch (e : Exception){
            e.printStackTrace()
            ViewUtil.showToastFailed(getContext(), false)
        }

    }

    override fun goBack() {
        deleteSnapPic()
        changeUI()
    }

    /**
     * Cropping does not start here; it starts from grantedWriteStorageDetail.
     */
    override fun goSave() {
        isSave = true
        setGrantedPermissionType(0)
        openPermissionWriteStorage()
    }

    override fun getID(): String ? {
        return ID.SETTING_WATCH_FACES_ADD_CHG_PHOTO_CUT
    }

    override fun getLayoutId(): Int {
        return R.layout.ui_edit_photo
    }

    override fun grantedWriteStorageDetail() {
        FileUtil.createDirectory(PublicConstant.PATH_MYKRONOZ)
        cropAndSaveImage()
    }

    /**
     * Crop image.
     */
    protected fun cropAndSaveImage() {
        // Creates a bundle if none exists, so the result keys written in the callback have
        // somewhere to go.
        if(getBundle()==null)  setBundle(Bundle())
        mGestureCropImageView?.cropAndSaveImage(mCompressFormat, mCompressQuality, object : BitmapCropCallback{
            override fun onCropFailure(t: Throwable) {}
            override fun onBitmapCropped(resultUri: Uri, offsetX: Int, offsetY: Int, imageWidth: Int, imageHeight: Int) {
                LogUtil.i(TAG,"uri: ${resultUri.path},imageWidth: $imageWidth, imageHeight: $imageHeight")
                // Marks that a new picture was taken, so the next screen knows to use the path
                // stored beside it.
                getBundle()?.putBoolean(PublicConstant.AVATAR_SNAP,true)
                //设置拍照图片路径的预览
                getBundle()?.putString(PublicConstant.AVATAR_PHOTO,file!!.absolutePath)

                changeUI(true)
                // Deleting the snapshot afterwards does not touch the cropped file, which lives at
                // a different path.
                deleteSnapPic()
             }
        })

    }

    private fun generateUriAndReturn() {
        val path = file?.absolutePath
        if (TextUtils.isEmpty(path)) {
            ViewUtil.showToastFailed(getContext(), false)
            return
        }

        //通知媒体库更新
        getContext().sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)))
        val bitmapPhoto = BitmapFactory.decodeFile(path)
        if (null == bitmapPhoto) {
            ViewUtil.showToastFailed(getContext(), false)
            return
        }

        val bitmapCircleStroke = ImageUtil.getBitmap(getContext(), R.mipmap.setting_watch_face_merge_bg, 180, 180)
        val bitmapSmall = ImageUtil.getBitmap(bitmapPhoto, 180, 180)
        ImageUtil.saveBitmap(ImageUtil.mergeBitmap(bitmapSmall, bitmapCircleStroke), PublicConstant.PATH_WATCH_FACE_TAKE_PHOTO_SMALL_TEMP)
        FileUtil.copyFile(path, PublicConstant.PATH_WATCH_FACE_TAKE_PHOTO_BIG_TEMP)
    }

    private fun deleteSnapPic() {
        // The return value is ignored, so a missing snapshot file causes no error on either the
        // back or the save path.
        File(PublicConstant.PATH_TEMP_PHOTO_SNAP1).delete()
    }
    /**
     * 跳转界面
     */
    private fun changeUI(result : Boolean = false){
        // A "where" value of -1 opens the account screen with true as the third argument. Any
        // other value opens the share screen with false. In both cases the same bundle is passed
        // on, and this screen is then removed.
        if(form == -1)  changeUI(CommenuAccountNewUI::class.java, getBundle(),true)
        else  changeUI(ShareUI::class.java, getBundle(),false)
        deleteUI(SettingWatchFacesAddChgPhotoCutUI::class.java)
    }
}
