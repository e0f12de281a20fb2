/*
 * Turns a Uri into a file path. File Uris give their path directly. Document Uris from external
 * storage, downloads or media providers are mapped to a path or a queryable content Uri. Other
 * content Uris are queried directly for the data column.
 */
package cn.selnorex.common.utils

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore

/**
 * Uri 转文件路径
 */
object UriUtil {

    /**
     * file:// 直接取路径；content:// 查询媒体库的 _data 列；文档 Uri 先换成对应的媒体或下载 Uri。
     * 查不到时返回 null
     */
    fun getPath(context: Context, uri: Uri): String? {
        // The scheme check ignores case, so "FILE" also matches.
        if ("file".equals(uri.scheme, ignoreCase = true)) {
            return uri.path
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            val docId = DocumentsContract.getDocumentId(uri)
            // A docId such as "primary:DCIM/a.jpg" splits into ["primary", "DCIM/a.jpg"], and the
            // second part is appended to the external storage root.
            val split = docId.split(":")
            when (uri.authority) {
                "com.android.externalstorage.documents" ->
                    if ("primary".equals(split[0], ignoreCase = true) && split.size > 1) {
                        return Environment.getExternalStorageDirectory().toString() + "/" + split[1]
                    }
                "com.android.providers.downloads.documents" -> {
                    // A downloads docId must parse as a number; any other form returns null
                    // instead of throwing.
                    val id = docId.toLongOrNull() ?: return null
                    val contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), id)
                    return queryData(context, contentUri, null, null)
                }
                "com.android.providers.media.documents" -> {
                    val contentUri = when (split[0]) {
                        "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                        else -> return null
                    }
                    // "image:42" selects the images table with _id=42; a docId with no second part
                    // queries _id="" and finds no row.
                    return queryData(context, contentUri, "_id=?", arrayOf(split.getOrElse(1) { "" }))
                }
            }
            // Reached for non-primary storage volumes and for unknown document authorities.
            return null
        }
        if ("content".equals(uri.scheme, ignoreCase = true)) {
            return queryData(context, uri, null, null)
        }
        return null
    }

    private fun queryData(context: Context, uri: Uri, selection: String?, selectionArgs: Array<String>?): String? {
        try {
            // use closes the cursor on every path; only the first row is read.
            context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), selection, selectionArgs, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
                    // A missing column gives index -1, so the method falls through to null.
                    if (index >= 0) return cursor.getString(index)
                }
            }
        } catch (e: Exception) {
            // Any query failure, such as a permission error, is swallowed and reported as null.
            e.printStackTrace()
        }
        return null
    }
}
