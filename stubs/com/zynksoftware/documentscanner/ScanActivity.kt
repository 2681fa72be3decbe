// Stand-in for com.zynksoftware.documentscanner.ScanActivity (a fork of zynkware's Document-Scanning-Android-SDK; not
// served by any registry), written from this app's subclass imageselector/AppScanActivity.kt. The real scanner is a
// camera screen with edge detection and cropping; this plain one takes photos with the system camera
// (TakePicturePreview) or lets the subclass pick images from the gallery, keeps them as files in the crop folder, and
// hands them to onSuccess when the user is done or the limit is reached.
package com.zynksoftware.documentscanner

import android.content.ActivityNotFoundException
import android.graphics.Bitmap
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import com.zynksoftware.documentscanner.model.ScanError
import com.zynksoftware.documentscanner.model.ScanResults
import java.io.File

abstract class ScanActivity : FragmentActivity() {

    private var cropImagePath: String? = null
    private var cameraLimit = 1
    private var pdf = false
    private var needOpenGallery = false
    private val originalImageFileList = ArrayList<File>()
    private var countView: TextView? = null

    private val takePicture = registerForActivityResult(ActivityResultContracts.TakePicturePreview()) { bitmap ->
        bitmap?.let { addFiles(listOf(save(it))) }
    }

    /** 用户关闭扫描页 */
    abstract fun onClose()

    abstract fun onError(e: ScanError)

    abstract fun onSuccess(scannerResults: ScanResults)

    /** 用户点"联系客服" */
    abstract fun onContactSupport()

    /** 从相册选图, 选好后调用 [onSuccess] */
    abstract fun openOutsideImageGallery(onSuccess: (List<File>) -> Unit)

    /** 图片保存的目录 (或其中一个文件的路径) */
    fun setCropImagePath(path: String?) {
        cropImagePath = path
    }

    fun getCameraLimit(): Int = cameraLimit

    /** 最多几张 */
    fun setCameraLimit(limit: Int) {
        cameraLimit = limit.coerceAtLeast(1)
    }

    fun isPdf(): Boolean = pdf

    /** 扫描的是要合成 PDF 的文档 */
    fun setPdf(isPdf: Boolean) {
        pdf = isPdf
    }

    /** 打开时直接进相册 (只从相册选) */
    fun setNeedOpenGallery(open: Boolean) {
        needOpenGallery = open
    }

    fun isGalleryOnly(): Boolean = needOpenGallery

    /** 已拍或已选的图片 */
    fun getOriginalImageFileList(): List<File> = originalImageFileList

    /** 显示扫描页; 只从相册选时直接打开相册 */
    fun startScanner() {
        val root = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(48, 48, 48, 48)
        }
        fun button(text: String, onClick: () -> Unit) = Button(this).apply {
            this.text = text
            setOnClickListener { onClick() }
            root.addView(this, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
        }
        root.addView(TextView(this).apply {
            text = if (pdf) "扫描文档" else "扫描发票"
            textSize = 18f
        })
        countView = TextView(this).also { root.addView(it) }
        button("拍照") { capture() }
        button("从相册选择") { pickFromGallery() }
        button("完成") { complete() }
        button("联系客服") { onContactSupport() }
        button("关闭") { onClose() }
        setContentView(root)
        updateCount()
        if (needOpenGallery) pickFromGallery()
    }

    private fun capture() {
        if (originalImageFileList.size >= cameraLimit) return complete()
        try {
            takePicture.launch(null)
        } catch (e: ActivityNotFoundException) {
            onError(ScanError("没有可用的相机", e))
        }
    }

    private fun pickFromGallery() {
        if (originalImageFileList.size >= cameraLimit) return complete()
        openOutsideImageGallery { files -> addFiles(files) }
    }

    private fun addFiles(files: List<File>) {
        files.filter { it.isFile }.take(cameraLimit - originalImageFileList.size).forEach { originalImageFileList.add(it) }
        updateCount()
        if (originalImageFileList.size >= cameraLimit || (needOpenGallery && files.isNotEmpty())) complete()
    }

    private fun complete() {
        if (originalImageFileList.isEmpty()) {
            onError(ScanError("还没有拍摄或选择图片"))
        } else {
            onSuccess(ScanResults(originalImageFileList.toList()))
        }
    }

    private fun updateCount() {
        countView?.text = "已选 ${originalImageFileList.size}/$cameraLimit 张"
    }

    private fun save(bitmap: Bitmap): File {
        val dir = cropImagePath?.takeIf { it.isNotEmpty() }?.let { File(it) }?.let { if (it.isDirectory || it.extension.isEmpty()) it else it.parentFile }
            ?: File(cacheDir, "scanner")
        dir.mkdirs()
        val file = File(dir, "scan_${System.currentTimeMillis()}.jpg")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
        return file
    }
}
