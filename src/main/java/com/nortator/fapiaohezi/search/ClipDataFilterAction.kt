/*
 * Takes items shared through a ClipData, keeps only PDFs and JPEG or PNG images, and uploads them
 * for the current SearchActivity. Items are sorted by the MIME type the content resolver reports.
 * The upload then runs only inside the ReimbursementInterceptor's proceed callback, after a
 * loading indicator is shown. PDFs and images take separate upload paths, and both can run in the
 * same call.
 */
package com.nortator.fapiaohezi.search

import android.content.ClipData
import android.net.Uri
import app.dialog.fpToast
import app.dialog.hideLoading
import app.fapiao.detail.getSuffixByMimeType
import com.blankj.utilcode.util.UriUtils
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.imageselector.LocalFileInfo
import talvelio.OssUploader
import valbevik.orZero
import reimbursement.ui.ReimbursementInterceptor

class ClipDataFilterAction(
    private val clipData: ClipData,
    private val activity: SearchActivity,
) : () -> Unit {
    override fun invoke() {
        activity.importClipData()
    }

    private fun SearchActivity.importClipData() {
        val pdfs = mutableListOf<Uri>()
        val imgs = mutableListOf<Uri>()
        for (i in 0 until clipData.itemCount) {
            val item = clipData.getItemAt(i)
            val uri = item.uri
            // Items whose type the resolver cannot report are skipped here. Any type other than
            // the three listed falls through the when and is dropped as well.
            val typ = contentResolver.getType(uri) ?: continue
            when (typ) {
                "image/jpeg", "image/png" -> imgs.add(uri)
                "application/pdf" -> pdfs.add(uri)
            }
        }
        // For example, a clip holding only a Word document leaves both lists empty, so the user
        // gets a toast and nothing is uploaded.
        if (pdfs.isEmpty() && imgs.isEmpty()) {
            fpToast("单据上传仅支持pdf和图片")
            return
        }

        // The count is existing receipts plus the new files. For example, 3 receipts plus 1 PDF
        // plus 2 images gives 6.
        ReimbursementInterceptor.getInstance(this)
            .create(
                count = talveLioViewModel.receiptList.size + pdfs.size + imgs.size,
            )
            .setOnProceed {
                // 显示loading
                val loadingMsg = resources.getString(
                    R.string.loading_upload_data
                )
                showLoading(loadingMsg)

                if (pdfs.isNotEmpty()) {
                    // When uri2File returns null, that item is dropped without notice, so objNames
                    // can be shorter than pdfs.
                    val objNames = pdfs.mapNotNull { uri ->
                        val file = UriUtils.uri2File(uri) ?: return@mapNotNull null
                        // The MIME type is read again so getSuffixByMimeType can choose the suffix
                        // for the object name.
                        val mimeType = contentResolver.getType(uri)

                        LocalFileInfo(
                            OssUploader.buildFileObjectName(
                                file,
                                getSuffixByMimeType(mimeType)
                            ),
                            file.path,
                            file.length(),
                            mimeType,
                        )
                    }

                    // OssUrlsCollector handles success. Only the failure lambda here hides the
                    // loading indicator.
                    mainViewModel.uploadLocalFiles(
                        objNames, OssUrlsCollector(this),
                        {
                            hideLoading()
                            fpToast("文件上传oss失败")
                        }
                    )
                }

                if (imgs.isNotEmpty()) {
                    val objNames = imgs.mapNotNull { uri ->
                        val file = UriUtils.uri2File(uri) ?: return@mapNotNull null
                        val mimeType = contentResolver.getType(uri)

                        LocalFileInfo(
                            OssUploader.buildFileObjectName(
                                file,
                                getSuffixByMimeType(mimeType)
                            ),
                            file.path,
                            file.length(),
                            mimeType,
                        )
                    }
                    // On success, the uploaded images are attached as receipts to the current
                    // fapiaoId, where orZero turns a null id into 0. On failure, the second
                    // element of the pair is shown as the message.
                    OssUploader.uploadImages(objNames,
                        "fapiao/usercontent/files/attachments/receipts/",
                        onSuccess = { ossFileInfos ->
                            talveLioViewModel.uploadReceipts(
                                fapiaoId = talveLioViewModel.fapiaoId.orZero(),
                                ossFileInfos = ossFileInfos,
                            )
                        },
                        onFailure = {
                            hideLoading()
                            fpToast(it.second)
                        },
                    )
                }
            }
            .build()
    }
}
