/*
 * Result callback for saving a view as an image; a failure carries no detail.
 */
package cn.selnorex.common.listener

import android.net.Uri

/**
 * 把界面保存成图片的结果：成功时给出文件路径和媒体库中的 uri
 */
interface OnViewSaveListener {
    fun onSaveSuccess(path: String, uri: Uri)
    fun onSaveFailed()
}
