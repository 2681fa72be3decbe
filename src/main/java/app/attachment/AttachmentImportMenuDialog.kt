/*
 * Presents a bottom sheet that lists attachment import methods in a four-column grid, and routes a
 * tap on each method to a handler the caller registered beforehand. Callers create it with
 * newInstance, chain the setters to register handlers, then call show2. The Compose content reads
 * the handler fields and bill only when a tap happens. Payment screenshot and more-proof are
 * handled inside the dialog using bill rather than through a handler. Every path dismisses the
 * sheet, except a payment screenshot tap made while the fragment has no context.
 */
package app.attachment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import app.dialog.BaseBottomSheetDialogFragment
import app.dialog.ToastHelper
import app.fapiao.detail.AppConfig
import app.fapiao.detail.ImportWay
import app.util2.ColumnSpacer
import app.util2.FPText
import app.util2.getFpSp
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.network.response.FapiaoBean
import com.nortator.fapiaohezi.paymentmatch.PaymentPendingScreenshotActivity
import valbevik.NumberUtils
import valbevik.fpClickable
import ui.theme.Black1
import ui.theme.Black3

class AttachmentImportMenuDialog : BaseBottomSheetDialogFragment() {

    /**
     * Expense item set through newInstance. Its id decides whether the payment screenshot option
     * can proceed, and it is forwarded to the explanation dialog for the more-proof option.
     */
    var bill: FapiaoBean? = null

    /**
     * Handlers stay null until set. Each is called with safe invocation, so an option whose
     * handler is missing only dismisses the sheet.
     */
    private var onGallery: (() -> Unit)? = null
    private var onCamera: (() -> Unit)? = null
    /**
     * Shared by the two WeChat options; the string passed is "pick_receipt_image" or
     * "pick_receipt_pdf", telling the handler which kind to pick.
     */
    private var onWechatRecordsImport: ((actionKey: String) -> Unit)? = null
    private var onOpenPdfDocument: (() -> Unit)? = null
    private var onOpenImageDocument: (() -> Unit)? = null

    /**
     * Called by the cancel label just before the sheet is dismissed.
     */
    private var onCancel: (() -> Unit)? = null

    /**
     * Each setter returns the dialog itself via apply, so registrations can chain from newInstance
     * straight into show2.
     */
    fun setOnGallery(onGallery: () -> Unit) = apply {
        this.onGallery = onGallery
    }

    fun setOnCamera(onCamera: () -> Unit) = apply {
        this.onCamera = onCamera
    }

    fun setWechatRecordsImport(wechatRecordsImport: (actionKey: String) -> Unit) = apply {
        this.onWechatRecordsImport = wechatRecordsImport
    }

    fun setOpenPdfDocument(openPDFDocument: () -> Unit) = apply {
        this.onOpenPdfDocument = openPDFDocument
    }

    fun setOpenImageDocument(openImageDocument: () -> Unit) = apply {
        this.onOpenImageDocument = openImageDocument
    }


    /**
     * The support fragment manager comes from a FragmentActivity, so any other context, including
     * null, returns silently without showing the sheet.
     */
    fun show2(context: Context?) {
        if (context !is FragmentActivity) return
        show(context.supportFragmentManager, "add_consume_item_menu")
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The sheet's whole UI is a ComposeView built from AttachmentImportMenuContent, with no
        // inflated layout.
        return ComposeView(requireContext()).apply {
            setContent {
                AttachmentImportMenuContent()
            }
        }
    }

    @Composable
    fun AttachmentImportMenuContent() {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // In the 46dp header, cancel sits at the start edge while the title is centered across
            // the full width, so the title stays centered whatever the cancel label's width.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(46.dp)
            ) {
                // Padding is applied after the click modifier, so taps inside the 20dp side
                // padding also count as cancel.
                FPText(
                    text = stringResource(R.string.cancel),
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .fillMaxHeight()
                        .fpClickable {
                            onCancel?.invoke()
                            dismiss()
                        }
                        .padding(start = 20.dp, end = 20.dp),
                    color = Black3,
                    fontSize = getFpSp(14),
                    contentAlignment = Alignment.Center
                )
                Text(
                    text = "请选择附单导入方式",
                    modifier = Modifier.align(Alignment.Center),
                    color = Black1,
                    fontSize = getFpSp(16),
                    fontWeight = FontWeight.Normal
                )
            }

            // Four fixed columns in a fixed 230dp height; entries from ImportWay.all() that do not
            // fit scroll inside the grid.
            LazyVerticalGrid(
                columns = GridCells.Fixed(4),
                modifier = Modifier
                    .fillMaxWidth()
                    .height(230.dp),
                contentPadding = PaddingValues(start = 8.dp, top = 0.dp, end = 8.dp, bottom = 0.dp),
            ) {
                items(ImportWay.all()) { importWay ->
                    ImportWayItem(importWay)
                }
            }
        }

    }

    @Composable
    fun ImportWayItem(attachmentImportWay: ImportWay) {
        // The click modifier comes before the 6dp vertical padding, so that padding is part of
        // each item's tap target.
        Column(
            modifier = Modifier
                .fpClickable {
                    when (attachmentImportWay) {
                        ImportWay.GALLERY_PICTURE -> {
                            onGallery?.invoke()
                            dismiss()
                        }

                        ImportWay.CAMERA_IMPORT -> {
                            onCamera?.invoke()
                            dismiss()
                        }

                        // Both WeChat options reuse one handler and differ only in the action key
                        // passed.
                        ImportWay.WECHAT_PICTURE -> {
                            onWechatRecordsImport?.invoke("pick_receipt_image")
                            dismiss()
                        }

                        ImportWay.DOCUMENT_PICTURE -> {
                            onOpenImageDocument?.invoke()
                            dismiss()
                        }

                        ImportWay.WECHAT_PDF -> {
                            onWechatRecordsImport?.invoke("pick_receipt_pdf")
                            dismiss()
                        }

                        ImportWay.DOCUMENT_PDF -> {
                            onOpenPdfDocument?.invoke()
                            dismiss()
                        }

                        ImportWay.PAYMENT_SCREENSHOT -> {
                            // The id must be positive before use. A non-positive value shows a
                            // toast and closes the sheet without opening the screenshot picker.
                            val expenseId = NumberUtils.orZero(bill?.id)
                            if (expenseId <= 0L) {
                                ToastHelper.fpToast("费用项信息无效")
                                dismiss()
                                return@fpClickable
                            }
                            // With no context, the tap returns before starting the activity and
                            // before dismiss, leaving the sheet open.
                            val context = context ?: return@fpClickable
                            context.startActivity(
                                PaymentPendingScreenshotActivity.newIntent(
                                    context,
                                    expenseId
                                )
                            )
                            dismiss()
                        }

                        // Opens the explanation dialog with the configured explain URL and the
                        // bill, shown from this fragment's activity, and then closes this sheet.
                        ImportWay.MORE_PROOF -> {
                            SituationExplanationDialog.newInstance(
                                AppConfig.explainUrl,
                                bill
                            ).showIn(activity)
                            dismiss()
                        }
                    }
                }
                .padding(top = 6.dp, bottom = 6.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Icon and label both come from the ImportWay entry. The icon has no content
            // description, so the label text is what describes the option.
            Image(
                painter = painterResource(attachmentImportWay.drawableRes),
                contentDescription = null
            )
            ColumnSpacer(6.dp)
            Text(
                text = attachmentImportWay.desc,
                color = Black1,
                fontSize = getFpSp(14),
            )
        }
    }

    companion object {
        /**
         * Sets bill on a fresh instance, and bill may be null. Handlers still have to be
         * registered through the chained setters before show2.
         */
        fun newInstance(fapiaoBean: FapiaoBean?): AttachmentImportMenuDialog {
            return AttachmentImportMenuDialog().also {
                it.bill = fapiaoBean
            }
        }
    }

}

/** 选择待匹配的付款截图，绑定到费用项 [fapiaoId] */
private fun PaymentPendingScreenshotActivity.Companion.newIntent(context: android.content.Context, fapiaoId: Long) =
    createSelectIntent(context, fapiaoId)
