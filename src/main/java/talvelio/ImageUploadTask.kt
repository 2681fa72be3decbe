/*
 * Compresses an image when asked, then starts an asynchronous upload of the resulting path to the
 * "okay-pic" bucket. ImageUploadTask runs as a suspend function of a CoroutineScope, and after the
 * optional compression it hands off to putCompressedFile through runOnUiThread. putCompressedFile
 * builds the PutObjectRequest and passes both callbacks on to UploadCallback. The path to upload
 * travels through the shared AtomicReference, not through a return value.
 */
package talvelio

import android.util.Log
import appcontext.AppContext
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.OSSLog
import com.alibaba.sdk.android.oss.model.OSSRequest
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.blankj.utilcode.util.a_2
import com.blankj.utilcode.util.l
import com.blankj.utilcode.util.o_2
import imagecompress.ImageCompressor
import java.io.File
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope

/**
 * compressedPath is read only at upload time, so if compression is skipped or throws, the path the
 * caller left in it is the one uploaded.
 */
class ImageUploadTask(
    private val needsCompress: Boolean,
    private val file: File,
    private val compressedPath: AtomicReference<String?>,
    private val prefix: String,
    private val fileSize: Long,
    private val onSuccess: (String) -> Unit,
    private val onFailure: (Pair<String, String>) -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // 1. 图片压缩：使用 runCatching 优雅处理异常
        if (needsCompress) {
            // 先检查文件是否有效
            file.takeIf { o_2.j(it) }?.let { validFile ->
                runCatching {
                    // runCatching catches any exception from compression, which leaves
                    // compressedPath unchanged and still lets the upload step run.
                    ImageCompressor.compress(AppContext.appCtx, validFile, settings = CompressSettings)
                }.onSuccess { compressed ->
                    compressedPath.set(compressed.path)
                    Log.w("bruce_upload", "compress image succeed, compressedFilePath: ${compressedPath.get()}, compressed file size: ${l.y(compressedPath.get())}")
                }.onFailure { e ->
                    Log.w("bruce_upload", "compress image failed: ${e.message}")
                }
            }
        }

        // The upload starts here whether or not compression ran or succeeded.
        a_2.d().runOnUiThread {
            putCompressedFile(compressedPath, prefix, fileSize, onSuccess, onFailure)
        }
    }
}

/** 记录上传进度日志 */
private fun logUploadProgress(request: PutObjectRequest, currentSize: Long, totalSize: Long) {
    Log.d("PutObject", "currentSize: $currentSize totalSize: $totalSize")
    // Multiplying before the integer division keeps precision, e.g. 512 of 2048 bytes gives 51200
    // / 2048 = 25.
    val progress = (100 * currentSize / totalSize)
}

/** 创建并执行上传请求 */
private fun putCompressedFile(
    compressedPath: AtomicReference<String?>,
    prefix: String,
    fileSize: Long,
    onSuccess: (String) -> Unit,
    onFailure: (Pair<String, String>) -> Unit
) {
    // If no file name can be built from the path, no request is made and neither onSuccess nor
    // onFailure is reached from here.
    OssUploader.buildImageNameFromPath(compressedPath.get(), "jpg")?.let { fileName ->
        val objectKeyPathName = prefix + fileName
        val put = PutObjectRequest("okay-pic", objectKeyPathName, compressedPath.get())
        put.setCRC64(OSSRequest.CRC64Config.YES)
        Log.w("bruce_upload", "create PutObjectRequest,  compressedFilePath: ${compressedPath.get()}, compressed file size: ${l.y(compressedPath.get())}, objectKeyPathName: $objectKeyPathName")
        // 设置进度回调
        put.progressCallback = OSSProgressCallback<PutObjectRequest> { req, low, totalSize -> logUploadProgress(req, low, totalSize) }
        OSSLog.logDebug(" asyncPutObject ")
        // With a null client nothing is sent; otherwise UploadCallback gets the object key and
        // both callbacks.
        OssUploader.getOssClient()?.asyncPutObject(put, UploadCallback(fileSize, onSuccess, objectKeyPathName, onFailure))
    }
}
