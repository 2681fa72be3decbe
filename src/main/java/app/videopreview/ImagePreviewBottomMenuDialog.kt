/*
 * Shows a bottom sheet of actions for a previewed fapiao attachment or receipt image, drawn with
 * Compose inside the fragment's view. A caller builds it with create, chains the setOn methods to
 * supply action callbacks, then shows it with showFromActivity; each setter returns the same
 * instance so the calls can be chained. Which rows appear depends on imageType and on the attached
 * file's type and URL. Each action row runs its callback, if one is set, and then dismisses the
 * sheet. Saving to the album is done here rather than through a callback, using the stored bitmap.
 */
package app.videopreview

import android.Manifest
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.dialog.BaseBottomSheetDialogFragment
import app.dialog.FPHorizontalDivider
import app.dialog.fpToast
import valbevik.fpClickable
import app.util2.FPText
import app.util2.getFpSp
import com.blankj.utilcode.util.ImageUtils
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.network.response.FapiaoBean
import com.nortator.fapiaohezi.network.response.ReceiptBean
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import ui.theme.Black1
import ui.theme.Red1
import ui.theme.TopHalfRounded10dp
import ui.theme.White
class ImagePreviewBottomMenuDialog : BaseBottomSheetDialogFragment() {

    /**
     * Chooses which bean the file checks read and which delete row is shown; with null the export
     * row and both delete rows are left out.
     */
    private var imageType: ImagePreviewType? = null
    /**
     * Read only by the save-to-album row, as the image written to the gallery.
     */
    private var bitmap: Bitmap? = null
    private var fapiaoBean: FapiaoBean? = null
    private var receiptBean: ReceiptBean? = null
    /**
     * Each action callback stays null until its setter is called; tapping a row whose callback is
     * null still dismisses the sheet.
     */
    private var onShareCallback: (() -> Unit)? = null
    private var onDeleteReceiptCallback: (() -> Unit)? = null
    private var onExportPdfCallback: (() -> Unit)? = null
    private var onDeleteFapiaoAttachmentCallback: (() -> Unit)? = null
    private var onEditAndCropCallback: (() -> Unit)? = null

    companion object {
        /**
         * The values are assigned straight to the fields rather than stored in fragment arguments,
         * so they exist only on this instance.
         */
        fun create(
            imageType: ImagePreviewType?,
            currentBitmap: Bitmap?,
            currentFapiaoBean: FapiaoBean?,
            currentReceiptBean: ReceiptBean?
        ): ImagePreviewBottomMenuDialog {
            return ImagePreviewBottomMenuDialog().apply {
                this.imageType = imageType
                this.bitmap = currentBitmap
                this.fapiaoBean = currentFapiaoBean
                this.receiptBean = currentReceiptBean
            }
        }
    }

    /**
     * Whether the attached file is a PDF or an image, so that it can be exported.
     */
    fun hasPreviewableFile(): Boolean {
        // For FAPIAO the file fields sit under fapiaoBean.file, for RECEIPT directly on
        // receiptBean; a null bean or file passes null type and URL to the shared detectors.
        return when (imageType) {
            ImagePreviewType.FAPIAO -> {
                val fileType = fapiaoBean?.file?.type
                val fileUrl = fapiaoBean?.file?.formatted_url
                app.fapiao.detail.isPdfType(fileType, fileUrl) ||
                        app.fapiao.detail.isImageType(fileType, fileUrl)
            }

            ImagePreviewType.RECEIPT -> {
                val fileType = receiptBean?.type
                val fileUrl = receiptBean?.formatted_url
                app.fapiao.detail.isPdfType(fileType, fileUrl) ||
                        app.fapiao.detail.isImageType(fileType, fileUrl)
            }

            else -> false
        }
    }

    /**
     * Whether the attached file is an image; selects the label of the export entry.
     */
    fun isImageFile(): Boolean {
        // Uses the same bean selection as hasPreviewableFile, but applies only the image test.
        return when (imageType) {
            ImagePreviewType.FAPIAO -> {
                val fileType = fapiaoBean?.file?.type
                val fileUrl = fapiaoBean?.file?.formatted_url
                app.fapiao.detail.isImageType(fileType, fileUrl)
            }

            ImagePreviewType.RECEIPT -> {
                val fileType = receiptBean?.type
                val fileUrl = receiptBean?.formatted_url
                app.fapiao.detail.isImageType(fileType, fileUrl)
            }

            else -> false
        }
    }

    /**
     * Each setter replaces any earlier callback and returns this, so the calls can follow create
     * and precede showFromActivity.
     */
    fun setOnDeleteFapiaoAttachment(onDeleteFapiaoAttachment: () -> Unit): ImagePreviewBottomMenuDialog {
        onDeleteFapiaoAttachmentCallback = onDeleteFapiaoAttachment
        return this
    }

    fun setOnDeleteReceipt(onDeleteReceipt: () -> Unit): ImagePreviewBottomMenuDialog {
        onDeleteReceiptCallback = onDeleteReceipt
        return this
    }

    fun setOnEditAndCrop(onEditAndCrop: () -> Unit): ImagePreviewBottomMenuDialog {
        onEditAndCropCallback = onEditAndCrop
        return this
    }

    fun setOnExportPdf(onExportPDF: () -> Unit): ImagePreviewBottomMenuDialog {
        onExportPdfCallback = onExportPDF
        return this
    }

    fun setOnShare(onShare: () -> Unit): ImagePreviewBottomMenuDialog {
        onShareCallback = onShare
        return this
    }

    fun showFromActivity(activity: androidx.fragment.app.FragmentActivity) {
        // The fixed tag lets the fragment manager find this sheet by tag.
        show(activity.supportFragmentManager, "image_preview_menu")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The whole sheet is a ComposeView and no XML layout is inflated, so inflater and
        // container go unused.
        val composeView = ComposeView(requireContext())

        composeView.setContent {
            ImagePreviewBottomMenuContent()
        }

        return composeView
    }

    @Composable
    fun ImagePreviewBottomMenuContent() {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = White,
                    shape = TopHalfRounded10dp
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            FPText(
                stringResource(R.string.share),
                modifier = Modifier
                    .height(56.dp)
                    .fillMaxWidth()
                    .fpClickable {
                        // The callback runs before dismiss, so it executes while the fragment is
                        // still attached.
                        onShareCallback?.invoke()
                        dismiss()
                    },
                color = Black1,
                fontSize = getFpSp(17),
                alignment = Alignment.Center
            )

            FPHorizontalDivider()

            FPText(
                stringResource(R.string.save_to_album),
                modifier = Modifier
                    .height(56.dp)
                    .fillMaxWidth()
                    .fpClickable {
                        // activity is null once the fragment is detached; then no request is made
                        // and the tap only dismisses the sheet.
                        activity?.let {
                            // The request is asynchronous, so dismiss below runs before the result
                            // arrives and the callbacks run while the sheet is already closing,
                            // using only the bitmap field and toasts.
                            XXPermissions.with(it)
                                .permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                                .request(object : OnPermissionCallback {
                                    override fun onGranted(
                                        permissions: List<String?>,
                                        allGranted: Boolean
                                    ) {
                                        // save2Album returns null on failure, so a non-null result
                                        // picks the success toast; the bitmap is compressed as
                                        // JPEG.
                                        if (ImageUtils.save2Album(
                                                bitmap, Bitmap.CompressFormat.JPEG
                                            ) != null
                                        ) {
                                            fpToast(R.string.export_file_download_success)
                                        } else {
                                            fpToast(R.string.export_file_download_fail)
                                        }
                                    }

                                    // Any refusal, permanent or not, gives the same failure toast,
                                    // and no settings redirect is offered here.
                                    override fun onDenied(
                                        permissions: List<String?>,
                                        doNotAsk: Boolean
                                    ) {
                                        fpToast(R.string.export_file_download_fail)
                                    }
                                })
                        }

                        dismiss()
                    },
                color = Black1,
                fontSize = getFpSp(17),
                alignment = Alignment.Center
            )

            // Export entry only for attachments that are a PDF or an image
            if (hasPreviewableFile()) {
                FPHorizontalDivider()

                // Example: an image attachment labels the row as export to PDF, while any other
                // previewable file, which must have passed the PDF test, labels it as export to
                // image; both labels run onExportPdfCallback.
                val exportButtonText =
                    if (isImageFile()) stringResource(R.string.export_to_pdf) else stringResource(R.string.export_to_image)
                FPText(
                    exportButtonText,
                    modifier = Modifier
                        .height(56.dp)
                        .fillMaxWidth()
                        .fpClickable {
                            onExportPdfCallback?.invoke()
                            dismiss()
                        },
                    color = Black1, fontSize = getFpSp(17),
                    alignment = Alignment.Center
                )
            }

            FPHorizontalDivider()

            FPText(
                stringResource(R.string.crop_or_rotate),
                modifier = Modifier
                    .height(56.dp)
                    .fillMaxWidth()
                    .fpClickable {
                        onEditAndCropCallback?.invoke()
                        dismiss()
                    },
                color = Black1,
                fontSize = getFpSp(17),
                alignment = Alignment.Center
            )

            // The two delete rows never appear together: RECEIPT shows delete receipt and FAPIAO
            // shows delete attachment, both in Red1.
            if (imageType == ImagePreviewType.RECEIPT) {
                FPHorizontalDivider()

                FPText(
                    stringResource(R.string.delete_receipt),
                    modifier = Modifier
                        .height(56.dp)
                        .fillMaxWidth()
                        .fpClickable {
                            onDeleteReceiptCallback?.invoke()
                            dismiss()
                        },
                    color = Red1,
                    fontSize = getFpSp(17),
                    alignment = Alignment.Center
                )
            }

            if (imageType == ImagePreviewType.FAPIAO) {
                FPHorizontalDivider()

                FPText(
                    stringResource(R.string.delete_fapiao_attachment),
                    modifier = Modifier
                        .height(56.dp)
                        .fillMaxWidth()
                        .fpClickable {
                            onDeleteFapiaoAttachmentCallback?.invoke()
                            dismiss()
                        },
                    color = Red1,
                    fontSize = getFpSp(17),
                    alignment = Alignment.Center
                )
            }

            // The 8 dp divider sets Cancel apart from the action rows, and Cancel only dismisses.
            FPHorizontalDivider(height = 8.dp)

            FPText(
                stringResource(R.string.cancel),
                modifier = Modifier
                    .height(56.dp)
                    .fillMaxWidth()
                    .fpClickable {
                        dismiss()
                    },
                color = Black1,
                fontSize = getFpSp(17),
                alignment = Alignment.Center
            )
        }
    }
}
