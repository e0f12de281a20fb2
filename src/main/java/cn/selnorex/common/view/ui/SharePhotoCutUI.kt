/*
 * Lets the user crop a photo for sharing with uCrop's UCropView and hands the result to ShareUI.
 * init finds the crop views. initData configures the overlay, the size limits and the aspect ratio
 * from the bundle, then loads the input uri with a fresh output file under SHARE_PHOTO_DIR. Saving
 * first asks for write-storage permission; once it is granted, the directory is created and the
 * crop is written as JPEG at quality 90. Both a successful save and back go through
 * changeUIFromURI, which removes this screen and opens ShareUI.
 */
package cn.selnorex.common.view.ui

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.view.animation.AccelerateInterpolator

import cn.selnorex.common.PublicConstant
import cn.selnorex.common.utils.UriUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.ui.threeplus.ui.share.ShareUI
import cn.selnorex.presenter.util.FileUtil
import cn.selnorex.presenter.util.LogUtil
import cn.threeplus.selnorex.pedometer.R

import com.yalantis.ucrop.callback.BitmapCropCallback
import com.yalantis.ucrop.view.GestureCropImageView
import com.yalantis.ucrop.view.OverlayView
import com.yalantis.ucrop.view.TransformImageView
import com.yalantis.ucrop.view.UCropView

import java.io.File
import java.util.UUID

class SharePhotoCutUI(context: Context) : BaseUI(context) {
    private var mUCropView: UCropView? = null
    private var mGestureCropImageView: GestureCropImageView? = null
    private var mOverlayView: OverlayView? = null

    val DEFAULT_COMPRESS_QUALITY = 90
    val DEFAULT_COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG

    /**
     * The format and quality are passed unchanged to uCrop's cropAndSaveImage.
     */
    private val mCompressFormat = DEFAULT_COMPRESS_FORMAT
    private val mCompressQuality = DEFAULT_COMPRESS_QUALITY

    private var inputUri: Uri? = null
    private var file: File? = null

    override fun init() {
        initiateRootViews()
    }

    private fun initiateRootViews() {
        mUCropView = view?.findViewById(R.id.ucrop)
        mGestureCropImageView = mUCropView?.cropImageView
        mOverlayView = mUCropView?.overlayView
    }

    override fun initData() {
        mGestureCropImageView?.setTransformImageListener(mImageListener)
        mOverlayView?.setPadding(0, 0, 0, 0)
        mOverlayView?.setCircleDimmedLayer(false)
        mOverlayView?.setShowCropGrid(false)
        mOverlayView?.setShowCropFrame(true)
        // On a non-null bundle, getInt and getFloat return 0 for a missing key. The 540, 960 and
        // 1f fallbacks therefore apply only when the bundle itself is null.
        val maxCropWidth = bundle?.getInt(PublicConstant.SHARE_CROP_WIDTH) ?: 540
        val maxCropHeight = bundle?.getInt(PublicConstant.SHARE_CROP_HEIGHT) ?: 960
        val scale = bundle?.getFloat(PublicConstant.SHARE_PHOTO_ASPECT) ?: 1f
        LogUtil.i(TAG, "initData->maxCropWidth:$maxCropWidth")
        LogUtil.i(TAG, "initData->maxCropHeight:$maxCropHeight")
        LogUtil.i(TAG, "initData->scale:$scale")
        // Limits the pixel size of the saved image. A smaller crop area gives a smaller result.
        mGestureCropImageView?.setMaxResultImageSizeX(maxCropWidth)
        mGestureCropImageView?.setMaxResultImageSizeY(maxCropHeight)
        mGestureCropImageView?.setTargetAspectRatio(scale)
        mGestureCropImageView?.setScaleEnabled(true)
        setImageData(bundle)
    }

    private fun setImageData(bundle: Bundle?) {
        inputUri = bundle?.getParcelable<Uri>("com.yalantis.ucrop.InputUri")
        // Without an input uri there is nothing to crop, so the screen leaves at once through
        // goBack.
        if (null == inputUri) {
            goBack()
            return
        }
        // A random UUID name gives every crop its own output file. uCrop writes the cropped bitmap
        // to this uri when cropAndSaveImage runs.
        file = File(PublicConstant.SHARE_PHOTO_DIR, "${UUID.randomUUID()}.jpg")
        LogUtil.i(TAG, "path is ${UriUtil.getPath(context, inputUri ?: throw NullPointerException())}, file is ${file?.absolutePath}")
        // A load error is only printed, and the screen stays open without an image.
        try {
            mGestureCropImageView?.setImageUri(inputUri ?: throw NullPointerException(), Uri.fromFile(file))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun goBack() {
        // Passing null deletes the unused output file and returns to ShareUI without a cropped
        // uri.
        changeUIFromURI(null)
    }

    override fun goSave() {
        // Cropping does not start here. It runs from grantedWriteStorageDetail once write access
        // is granted.
        grantedPermissionType = 0
        openPermissionWriteStorage()
    }

    override fun getID(): String {
        return ID.SHARE_PHOTO_CUT
    }

    override fun grantedWriteStorageDetail() {
        // The directory must exist before cropping, because the output file chosen in setImageData
        // is inside it.
        FileUtil.createDirectory(PublicConstant.SHARE_PHOTO_DIR)
        cropAndSaveImage()
    }

    /**
     * Crops the image, saves it and passes the resulting uri on to [ShareUI].
     */
    protected fun cropAndSaveImage() {
        if (null == bundle) {
            bundle = Bundle()
        }
        // The callback runs after uCrop has written the bitmap to the output uri set in
        // setImageData.
        mGestureCropImageView?.cropAndSaveImage(mCompressFormat, mCompressQuality, object : BitmapCropCallback {
            override fun onBitmapCropped(resultUri: Uri, offsetX: Int, offsetY: Int, imageWidth: Int, imageHeight: Int) {
                LogUtil.i(TAG, "uri: ${resultUri.path},imageWidth: $imageWidth, imageHeight: $imageHeight")
                // Scanning the saved path makes the new JPEG visible to media queries such as the
                // gallery's.
                MediaScannerConnection.scanFile(context, arrayOf(resultUri.path), arrayOf("image/*"), null)
                changeUIFromURI(resultUri)
            }

            override fun onCropFailure(t: Throwable) {
                // On failure the user stays on this screen with a toast and can save again.
                LogUtil.i(TAG, "onCropFailure: $t")
                ViewUtil.showToastFailed(context)
            }
        })
    }

    private fun changeUIFromURI(cropPhotoUri: Uri?) {
        // This screen is deleted from the manager before either switch.
        deleteUI(SharePhotoCutUI::class.java)
        if (null == cropPhotoUri) {
            // The output file is deleted only on the back path. After a successful crop it holds
            // the result that ShareUI receives.
            file?.delete()
            changeUI(ShareUI::class.java)
        } else {
            val bundle = Bundle()
            // The cropped uri is placed under SHARE_CROP_PHOTO in a new bundle, separate from this
            // screen's own bundle.
            bundle.putParcelable(PublicConstant.SHARE_CROP_PHOTO, cropPhotoUri)
            changeUI(ShareUI::class.java, bundle, false)
        }
    }

    private val mImageListener = object : TransformImageView.TransformImageListener {
        override fun onLoadComplete() {
            // Fades the crop view to full opacity over 300 ms once the image has loaded.
            mUCropView?.animate()?.alpha(1f)?.setDuration(300)?.interpolator = AccelerateInterpolator()
        }

        // Load failure, rotation and scale events are ignored.
        override fun onLoadFailure(e: Exception) {
        }

        override fun onRotate(currentAngle: Float) {
        }

        override fun onScale(currentScale: Float) {
        }
    }

    companion object {
        private val TAG = SharePhotoCutUI::class.java.simpleName
    }

    override fun getLayoutId(): Int {
        return R.layout.ui_edit_photo
    }
}
