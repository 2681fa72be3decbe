/*
 * Helpers for invoice export and import that build export and ZIP file names from invoice fields
 * and settings, sort files by type from MIME type, URL or name, and hand files to other apps.
 * getExportName and getZipName read the selected fields from AppSettings and turn bean data into
 * safe names. isImage, isPdf, isOfd and isXML feed isValidFile, shareFile's MIME choice and
 * pdf2Bitmap's input check. pdf2Bitmap downloads a PDF and renders its first page to an image
 * file, then passes the path to a callback.
 */
package app.fapiao.detail

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import app.login.AccountStore
import app.login.LoginInterceptorChain
import app.setting.InvoiceField
import app.util2.AppSettings
import app.videopreview.ImagePicker
import splitties.init.appCtx
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.PathUtils
import com.nortator.fapiaohezi.network.response.FapiaoBean
import com.nortator.fapiaohezi.network.response.ReceiptBean
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.kotlin.enqueue
import talvelio.InvoiceMode
import valbevik.getFormattedFileName
import valbevik.orFalse
import valbevik.orZero
import valbevik.toDouble
import androidx.core.app.ShareCompat.IntentBuilder
import java.io.File
import app.fapiao.detail.PrintLayout

/**
 * 获取导出文件的名称，根据传入的downloadUrl以及fapiaoBean
 */
fun getExportName(
    downloadUrl: String,
    fapiaoBean: FapiaoBean?,
    receiptBean: ReceiptBean? = null,
    fapiaoIndex: Int = 0,
    receiptIndex: Int = 0
): String {
    Log.d("bruce_export", "downloadUrl: $downloadUrl")
    // Uses plain let, not ?.let, so a null bean or category still reaches the check and falls back
    // to the default category text.
    val category = fapiaoBean?.category?.name.let { if (it.isNullOrEmpty()) "其他费用" else it }
    // With no bean, total_amount is missing and price is just "元".
    val price = "${fapiaoBean?.total_amount ?: ""}元"
    val name1 = fapiaoBean?.seller_name ?: ""
    val name2 = fapiaoBean?.company_name ?: ""
    val number = fapiaoBean?.number ?: ""
    val date = fapiaoBean?.date ?: ""
    val model = fapiaoBean?.file?.model_name.let { if (it.isNullOrEmpty()) "未知类型" else it }
    val formattedFapiao = String.format("%02d", fapiaoIndex)
    val formattedReceipt = String.format("%02d", receiptIndex)
    // The extension is whatever follows the last dot of downloadUrl; with no dot,
    // substringAfterLast returns the whole URL.
    val suffix = if (receiptBean != null) {
        "附单${formattedReceipt}.${downloadUrl.substringAfterLast(".")}"
    } else {
        "发票.${downloadUrl.substringAfterLast(".")}"
    }
    // Fields are appended in the order of the settings list, not enum order, each followed by a
    // dash. For example, index 3 with CATEGORY then PRICE selected, category 餐饮 and amount 100
    // gives "03-餐饮-100元-" before formatting and the suffix.
    var fileName = "$formattedFapiao-"
    AppSettings.exportFilenameSettingList
        .filter {
            it.is_selected
        }
        .forEach {
            when (InvoiceField.fromTitle(it.title)) {
                InvoiceField.CATEGORY -> fileName += "$category-"
                InvoiceField.PRICE -> fileName += "$price-"
                InvoiceField.XIAOFANG_TAITOU -> fileName += "$name1-"
                InvoiceField.GOUFANG_TAITOU -> fileName += "$name2-"
                InvoiceField.FAPIAO_TYPE -> fileName += "$model-"
                InvoiceField.FAPIAO_NUMBER -> fileName += "$number-"
                InvoiceField.FAPIAO_DATE -> fileName += "$date-"
                else -> {
                }
            }
        }

    // Only the field part goes through getFormattedFileName; the suffix with its extension is
    // appended afterwards, unchanged.
    val formattedExportName = fileName.getFormattedFileName() + suffix
    Log.d("bruce_export", "getExportName: $fileName, formattedExportName: $formattedExportName")
    return formattedExportName
}

/**
 * Reads the display name from the content provider, falling back to the URI path's last segment.
 */
fun getFilenameFromUri(
    contentResolver: ContentResolver,
    singleData: Uri?
): String {
    var finalFilename = ""
    singleData?.let { uri ->
        val result = runCatching {
            // A null cursor counts as success and yields an empty name. A missing DISPLAY_NAME
            // column or an empty cursor throws inside runCatching and so takes the fallback below.
            contentResolver.query(
                uri,
                null,
                null,
                null,
                null
            )?.use { cursor ->
                val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                cursor.moveToFirst()
                val fileName: String = cursor.getString(nameIndex)
                cursor.close()
                return@use fileName
            }
                ?: ""
        }
        if (result.isSuccess) {
            finalFilename = result.getOrThrow()
            Log.d(
                "bruce_import",
                "根据Uri获取文件名成功: $finalFilename"
            )
        }
        if (result.isFailure) {
            // Fallback for failure, e.g. a path "/storage/x/a.pdf" gives "a.pdf".
            finalFilename = uri.path?.substringAfterLast("/") ?: ""
            Log.d(
                "bruce_import",
                "根据Uri获取文件名失败,直接获取最后一个/后的字符串: $finalFilename"
            )
        }
    }
    // A null Uri returns an empty string.
    return finalFilename
}

/**
 * Reformats a size string with a unit suffix to two decimals, e.g. "1.5MB" gives "1.50MB". Null or
 * empty gives "0B", and a string with no known unit is returned as is.
 */
val String?.formattedSize: String
    get() {
        return if (this.isNullOrEmpty()) {
            "0B"
        } else {
            if (this.endsWith("MB", true)) {
                val size = this.removeSuffix("MB").toDouble()
                val format = String.format("%.2f", size)
                return "${format}MB"
            }

            if (this.endsWith("KB", true)) {
                val size = this.removeSuffix("KB").toDouble()
                val format = String.format("%.2f", size)
                return "${format}KB"
            }

            // Must stay after the MB and KB checks, since both of those strings also end with "B".
            if (this.endsWith("B", true)) {
                val size = this.removeSuffix("B").toDouble()
                val format = String.format("%.2f", size)
                return "${format}B"
            }

            this
        }
    }

fun getImageFileNameFromUrl(
    url: String
): String {
    // Keeps the file name part and replaces the text after its last dot with "jpg", e.g. "c.pdf"
    // becomes "c.jpg". A name with no dot comes back unchanged.
    return FileUtils.getFileName(url).replaceAfterLast(".", "jpg")
}

val PrintLayout.needVIPCheck: Boolean
    get() {
        // True only for the three-up and four-up A4 layouts.
        return (this == PrintLayout.TRIPLE_A4) || (this == PrintLayout.QUARTER_A4)
    }

fun getPDFFileNameFromUrl(
    url: String
): String {
    val originalFileName = FileUtils.getFileName(url)
    // Keeps the text after the last "Czsj=" if present, otherwise the whole name, then swaps the
    // extension for "pdf". For example "Czsj=123.ofd" gives "123.pdf".
    val replaceFileName = originalFileName.substringAfterLast("Czsj=")
        .replaceAfterLast(".", "pdf")
    // Covers names with no dot, which replaceAfterLast leaves untouched, e.g. "123" becomes
    // "123.pdf".
    val targetFilePath = if (replaceFileName.endsWith(".pdf")) replaceFileName else "$replaceFileName.pdf"
    return targetFilePath
}

fun getSuffixByMimeType(mime: String?): String {
    // Null or any other MIME type gives an empty suffix.
    return when (mime) {
        "image/png" -> "png"
        "image/jpeg" -> "jpg"
        "application/pdf" -> "pdf"
        "application/ofd" -> "ofd"
        else -> ""
    }
}

fun getValidReceiptCount(): Int {
    // The receipt limit is 20 for an active VIP account and 3 otherwise.
    return if (AccountStore.isVipActive()) 20 else 3
}

/**
 * 导出的ZIP文件的命名规则
 */
fun getZipName(
    name: String?,
    fileExportModeList: List<InvoiceMode>?,
    fapiaoList: List<FapiaoBean>?
): String {
    // Without a given name, the ZIP name is built from counts for each export mode plus the total
    // amount. For example, FAPIAO and XML modes with two invoices that have formatted URLs, one
    // with an XML path and amounts 10 and 20.5 give "发票原件：发票2-XML1-总金额30.50元.zip".
    val finalZipName = if (name.isNullOrEmpty()) {
        val fapiaoMode = fileExportModeList?.contains(InvoiceMode.FAPIAO).orFalse()
        val receiptMode = fileExportModeList?.contains(InvoiceMode.RECEIPT).orFalse()
        val xmlMode = fileExportModeList?.contains(InvoiceMode.XML).orFalse()
        var baseZipName = "发票原件："

        if (fapiaoMode) {
            // Counts only invoices that have a formatted file URL, not the whole list.
            baseZipName += "发票${fapiaoList?.count { !it.file?.formatted_url.isNullOrEmpty() }}"
        }

        if (receiptMode) {
            // Counts the receipts of all invoices, with a missing receipts list counting as zero.
            baseZipName += "-附单${fapiaoList?.sumOf { it.receipts?.size.orZero() }.orZero()}"
        }

        if (xmlMode) {
            baseZipName += "-XML${fapiaoList?.count { it.xml_path.isNullOrEmpty().not() }.orZero()}"
        }

        baseZipName += "-总金额${
            String.format("%.2f", fapiaoList?.sumOf { it.total_amount.toDouble() }.orZero())
        }元.zip"

        baseZipName
    } else {
        "${name.getFormattedFileName()}.zip"
    }

    val formattedZipName = finalZipName.getFormattedFileName()
    Log.d("bruce_zip", "getZipName: $finalZipName, formattedZipName: $formattedZipName")

    return formattedZipName
}

fun isDownloadIntent(
    name: String?
): Boolean {
    // Case-insensitive substring test, so any name containing "down" or "get", such as "Target",
    // returns true.
    return name?.contains("download", true).orFalse()
            || name?.contains("down", true).orFalse()
            || name?.contains("get", true).orFalse()
}

/**
 * 根据type,name,url判断是否是图片 (bmp/png/jpg/gif)
 */
fun isImage(
    type: String? = null,
    url: String? = null,
    name: String? = null
): Boolean {
    // The $ anchor requires the extension at the very end, so "a.PNG" matches but "a.png?x=1" does
    // not. A type containing "image" matches regardless.
    val imageFilePathPattern = Regex("(?i)\\.(jpg|jpeg|png|gif|bmp)\$")
    return type?.contains("image", true).orFalse() ||
            url?.let { imageFilePathPattern.containsMatchIn(it) }.orFalse() ||
            name?.let { imageFilePathPattern.containsMatchIn(it) }.orFalse()
}

/**
 * 根据type,name,url判断是否是OFD
 */
fun isOfd(
    type: String? = null,
    url: String? = null,
    name: String? = null
): Boolean {
    // Plain substring match anywhere, so "ofd" in any part of a URL or name is enough.
    return type?.contains("ofd", true).orFalse() ||
            url?.contains("ofd", true).orFalse() ||
            name?.contains("ofd", true).orFalse()
}

/**
 * 根据type,name,url判断是否是PDF
 */
fun isPdf(
    type: String? = null,
    url: String? = null,
    name: String? = null
): Boolean {
    // Same substring rule as isOfd, so a name like "pdf_scan.png" also counts as PDF.
    return type?.contains("pdf", true).orFalse() ||
            url?.contains("pdf", true).orFalse() ||
            name?.contains("pdf", true).orFalse()
}

fun isPdfOrOfd(
    type: String?,
    url: String?,
    name: String?
): Boolean {
    return isPdf(type, url, name) || isOfd(type, url, name)
}

/**
 * 是否是支持的文件类型
 */
fun isValidFile(
    type: String?,
    url: String?,
    name: String?
): Boolean {
    Log.d("bruce_valid_file", "isValidFile: type: $type, url: $url, name: $name")
    // XML is recognised only by a name ending in ".xml", never by type or URL.
    return (isImage(type, url, name)
            || isPdf(type, url, name)
            || isOfd(type, url, name)
            || isXML(name))
}

/**
 * 判断是否是xml
 */
fun isXML(
    name: String?
): Boolean {
    return name?.endsWith(".xml", true).orFalse()
}

/**
 * 判断是否是ZIP
 */
fun isZip(
    name: String?
): Boolean {
    return name?.endsWith(".zip", true).orFalse()
}

/**
 * 打开PDF文档
 */
fun openPDFDocument(context: Context?, launcher: ActivityResultLauncher<Intent>?) {
    if (context == null) {
        return
    }

    // The picker opens only from the chain's success callback. A null context returns before the
    // chain is built.
    LoginInterceptorChain.builder(context)
        .withLogin(false)
        .onSuccess {
            ImagePicker.pickPdfDocuments(context, launcher)
        }
        .build()
}

/**
 * 系统浏览器中打开链接
 */
fun openSystemBrowser(context: Context?, url: String?) {
    url?.let {
        // A URL that fails to parse is dropped silently, as is a null context.
        val uri = runCatching { Uri.parse(url) }.getOrNull()
        uri?.let {
            val intent = Intent(Intent.ACTION_VIEW, it)
            context?.startActivity(intent)
        }
    }
}


/**
 * 通过下载方式将PDF链接转化成图片
 */
@SuppressLint("UseKtx")
fun String?.pdf2Bitmap(
    onResult: (String) -> Unit
) {
    // Works only on a non-empty string whose URL looks like a PDF; otherwise onResult is never
    // called.
    this?.takeIf {
        it.length > 0 && isPdf(url = this)
    }?.apply {
        // runCatching covers only building and enqueuing the task; the completion callback runs
        // later, outside it.
        runCatching {
            val filename = FileUtils.getFileName(this)
            Log.d("bruce_pdf", "pdf2Bitmap: $filename")
            // The file goes to the app's internal files directory under the URL's file name.
            // setPassIfAlreadyCompleted(false) makes OkDownload fetch it again even when an
            // earlier download finished.
            val downloadTask = DownloadTask.Builder(this, PathUtils.getInternalAppFilesPath(), filename)
                .setMinIntervalMillisCallbackProcess(30)
                .setPassIfAlreadyCompleted(false)
                .build()

            downloadTask?.let {
                // Causes other than COMPLETED, such as errors or cancels, are ignored, so onResult
                // is not called for them.
                it.enqueue { dt, cause, _ ->
                    if (cause == EndCause.COMPLETED) {
                        val pfd = ParcelFileDescriptor.open(
                            dt.file,
                            ParcelFileDescriptor.MODE_READ_ONLY
                        )
                        val pdfRenderer = PdfRenderer(pfd)
                        // Only the first page is rendered.
                        val pdfPage = pdfRenderer.openPage(0)
                        // PDF page sizes are in points, 72 per inch. The integer division gives
                        // the scale, e.g. 480 dpi gives 6 and 160 dpi gives 2.
                        val dpi = appCtx.resources.displayMetrics.densityDpi / 72
                        val bitmap = Bitmap.createBitmap(
                            pdfPage.width * dpi,
                            pdfPage.height * dpi,
                            Bitmap.Config.ARGB_8888
                        )
                        val canvas = Canvas(bitmap)
                        canvas.drawBitmap(bitmap, 0f, 0f, null)
                        pdfPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                        pdfPage.close()
                        pdfRenderer.close()
                        // The image name comes from getImageFileNameFromUrl, so it ends in "jpg"
                        // although it is saved as PNG below.
                        val imageFilename = "${PathUtils.getInternalAppFilesPath()}/${getImageFileNameFromUrl(this)}"
                        ImageUtils.save(bitmap, imageFilename, Bitmap.CompressFormat.PNG)
                        Log.d("bruce_pdf", "imageFilename: $imageFilename")
                        onResult(imageFilename)
                    }
                }
            }
        }
    }
}

fun shareFile(
    activity: FragmentActivity?,
    file: File?
) {
    file ?: return
    // The order of checks matters because isPdf and isOfd match substrings. A name is tested as
    // PDF, then OFD, then ZIP, then image.
    val type = if (isPdf(name = file.name)) {
        "application/pdf"
    } else if (isOfd(name = file.name)) {
        "application/ofd"
    } else if (isZip(file.name)) {
        "application/zip"
    } else if (isImage(name = file.name)) {
        "image/*"
    } else {
        "application/*" // 如果无法确定，就用这个
    }

    Log.d("shareFile", "shareFile: file name:${file.name}，file type: $type")

    activity?.apply {
        // The authority must match a FileProvider declared in the manifest as the package name
        // plus ".fileprovider", or getUriForFile throws.
        val uri = FileProvider.getUriForFile(
            this,
            "${this.packageName}.fileprovider",
            file
        )
        IntentBuilder.from(this)
            .setType(type)
            .addStream(uri)
            .createChooserIntent()
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            .apply {
                startActivity(this)
            }
    }
}

/**
 * 是否是支持导入的文件类型（图片、PDF、OFD、XML）
 */
fun isSupportedFile(type: String?, url: String?): Boolean = isValidFile(type, url, url)

/**
 * The same string is used as both URL and name, so a value ending in ".xml" also counts as
 * supported.
 */
fun String?.isSupportedFile(): Boolean = isValidFile(null, this, this)

/**
 * The JVM name avoids a clash with the top-level isXML(String?) function, which has the same JVM
 * signature.
 */
@JvmName("isXMLExt")
fun String?.isXML(): Boolean = isXML(this)

@JvmName("getImageFileNameFromUrlExt")
fun String.getImageFileNameFromUrl(): String = getImageFileNameFromUrl(this)

// search: for ImagePreviewBottomMenuDialog
/** 按文件类型/地址判断是否 PDF */
fun isPdfType(type: String?, url: String?): Boolean = isPdf(type = type, url = url)

/** 按文件类型/地址判断是否图片 */
fun isImageType(type: String?, url: String?): Boolean = isImage(type = type, url = url)
