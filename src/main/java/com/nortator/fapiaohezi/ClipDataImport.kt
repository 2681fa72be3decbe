/*
 * Imports the files in a ClipData into the app, choosing the path from the activity's import mode.
 * In IMPORT_FAPIAO mode each item URI becomes a file, is wrapped with a generated object name and
 * its MIME type, and the whole batch goes to the main view model. Otherwise the URIs are sorted
 * into PDF and image lists and handed to a reimbursement interceptor that runs an upload action on
 * proceed.
 */
package com.nortator.fapiaohezi

import android.content.ClipData
import android.net.Uri
import com.blankj.utilcode.util.UriUtils
import com.nortator.fapiaohezi.imageselector.LocalFileInfo
import app.dialog.ToastHelper
import app.fapiao.detail.ImportTipType
import app.fapiao.detail.ImportMethod
import app.fapiao.detail.getSuffixByMimeType
import talvelio.OssUploader
import reimbursement.ui.ReimbursementInterceptor

/**
 * Implementing () -> Unit lets an instance serve as a no-argument callback; invoking it runs the
 * import.
 */
class ClipDataImport(val activity: MainActivity, val clipData: ClipData): () -> Unit {

    override fun invoke() {
        uploadClipData()
    }

    fun uploadClipData() {
        if (activity.talveLioViewModel.importMode == ImportTipType.IMPORT_FAPIAO) {
            activity.showLoading(activity.resources.getString(R.string.common_fixed_loading_tip))
            val fileItems = ArrayList<LocalFileInfo>()
            for (i in 0 until clipData.itemCount) {
                val item = clipData.getItemAt(i)
                val uri = item.uri
                // Items whose URI cannot be resolved to a file are skipped silently, so fileItems
                // can end up shorter than itemCount, or empty.
                val file = UriUtils.uri2File(uri) ?: continue
                val mimeType = activity.contentResolver.getType(uri)
                val suffix = getSuffixByMimeType(mimeType)
                val name = OssUploader.buildFileObjectName(file, suffix)
                val path = file.path
                val fileLength = file.length()
                val fileItem = LocalFileInfo(name, path, fileLength, mimeType)
                fileItems.add(fileItem)
            }
            // All collected files go in one call, tagged as a phone-folder import.
            activity.mainViewModel.addLocalFiles(fileItems, ImportMethod.PHONE_FOLDER_IMPORT)
        } else {
            // Receipts accept only PDFs and PNG/JPEG images; other types are skipped
            val pdf = ArrayList<Uri>()
            val image = ArrayList<Uri>()
            for (i in 0 until clipData.itemCount) {
                val item = clipData.getItemAt(i)
                val uri = item.uri
                val mineType = activity.contentResolver.getType(uri)
                // A null MIME type drops the item.
                if (mineType != null) {
                    when (mineType) {
                        "application/pdf" -> {
                            pdf.add(uri)
                        }
                        "image/png", "image/jpeg" -> {
                            image.add(uri)
                        }
                    }
                }
            }
            if (pdf.isEmpty() && image.isEmpty()) {
                ToastHelper.fpToast("单据上传仅支持pdf和图片")
                return
            }
            // The count is the existing receipts plus the new ones: 3 receipts, 1 PDF and 2 images
            // give 6.
            ReimbursementInterceptor.of(activity)
                .create(count = activity.talveLioViewModel.receiptList.size + pdf.size + image.size)
                .setOnProceed(
                    LocalFilesUploadAction(activity, pdf, image)
                )
                .build()
        }
    }
}
