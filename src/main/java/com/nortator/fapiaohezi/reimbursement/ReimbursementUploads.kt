/*
 * Lets the reimbursement detail page run receipt uploads through a TalveLioViewModel. Read-only
 * aliases expose the upload result and the current fapiao id, and two functions forward to the
 * view model's upload methods. uploadFapiao copies a picked document into the cache directory,
 * sends it to OSS and passes the first returned URL to the caller.
 */
package com.nortator.fapiaohezi.reimbursement

import android.net.Uri
import com.nortator.fapiaohezi.imageselector.LocalFileInfo
import com.nortator.fapiaohezi.imageselector.OssFileInfo
import com.nortator.fapiaohezi.talvelio.TalveLioViewModel
import splitties.init.appCtx
import talvelio.OssUploader
import java.io.File

/*
 * 报销单详情页给发票上传附单：由发票的 TalveLioViewModel 完成。
 */

// 附单上传结果：关闭加载框并提示
val TalveLioViewModel.toastErrors get() = receiptResult

// 正在上传附单的发票
val TalveLioViewModel.uploadTargetId: Long? get() = fapiaoId

// 上传到 OSS 的文件作为发票的附单
fun TalveLioViewModel.uploadFiles(id: Long, ossFileInfoList: List<OssFileInfo>) = uploadReceipts(id, ossFileInfoList)

// 上传后的 PDF 地址：拆分为图片后作为附单
fun TalveLioViewModel.importFapiaoUrls(fineNamesList: List<String>) = uploadPdfs(fineNamesList)

// 把选中的本地文件复制到缓存目录后上传到 OSS，成功后回调文件地址
fun TalveLioViewModel.uploadFapiao(
    uri: Uri,
    fileName: String?,
    onSuccess: (String) -> Unit,
    onError: (Pair<String, String>) -> Unit,
) {
    // The staged name comes only from the clock, as receipt_<millis>.pdf. The user's fileName
    // travels separately inside LocalFileInfo.
    val name = "receipt_${System.currentTimeMillis()}.pdf"
    val file = File(appCtx.cacheDir, name)
    // copied is true only when the resolver returned a stream and the copy finished. A null stream
    // makes the comparison false, and a thrown exception falls back to false.
    val copied = runCatching {
        appCtx.contentResolver.openInputStream(uri)?.use { input ->
            file.outputStream().use { input.copyTo(it) }
        } != null
    }.getOrDefault(false)
    if (!copied) {
        onError("-1" to "文件读取失败")
        return
    }
    // Only the first OssFileInfo's ossUrl reaches onSuccess. If that list is empty or the URL is
    // null, this handler calls nothing.
    OssUploader.uploadFiles(
        files = arrayListOf(LocalFileInfo(name, file.path, file.length(), fileName)),
        type = "fapiao/usercontent/files/attachments/receipts/",
        filesHandler = { list: List<OssFileInfo> -> list.firstOrNull()?.ossUrl?.let(onSuccess) },
        errorHandler = onError
    )
}
