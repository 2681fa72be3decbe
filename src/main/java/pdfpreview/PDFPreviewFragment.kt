/*
 * Shows a local PDF file in a bottom-sheet dialog with a title bar, a scrolling page reader and a
 * preview card laid over its bottom edge, and can share the file or save its pages to the photo
 * album. A caller builds the fragment with create(), which sets the file path, title, print
 * options and reimbursement on plain fields, then shows it with showIn(). The Compose content
 * reads those fields to render the reader. onViewCreated sizes the sheet, hands the reimbursement
 * to its view model and starts two collector jobs. shareFile() makes a temporary copy that
 * onDismiss() deletes.
 */
package pdfpreview

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.core.app.ShareCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.UriUtils
import com.blankj.utilcode.util.PathUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.network.response.ReimbursementBean
import com.rizzi.bouquet.ResourceType
import com.rizzi.bouquet.VerticalPDFReader
import com.rizzi.bouquet.rememberVerticalPdfReaderState
import pdfpreview.PdfPreviewFragmentBase
import com.nortator.fapiaohezi.reimbursement.FormStyleBean
import com.nortator.fapiaohezi.reimbursement.ReimbursementViewModel
import com.nortator.fapiaohezi.zallerio.PDFCollectionViewModel
import valbevik.applicationViewModels
import valbevik.fpClickable
import valbevik.getFormattedFileName
import app.dialog.FPHorizontalDivider
import app.dialog.fpToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.fapiao.detail.ImageQuality
import app.fapiao.detail.PdfType
import app.fapiao.detail.PrintLayout
import app.fapiao.detail.SharedViewModel
import ui.theme.Black1
import ui.theme.Blue5
import ui.theme.EndGradient
import ui.theme.Rounded10dp
import ui.theme.StartGradient
import ui.theme.TopHalfRounded10dp
import app.util2.dpInt
import app.util2.fpSp
import app.util2.getScreenHeight
import java.io.File

class PDFPreviewFragment : PdfPreviewFragmentBase() {

    /**
     * The component must be a PdfPreviewInjector; any other type makes this cast throw
     * ClassCastException.
     */
    override fun injectInto(component: Any) {
        (component as PdfPreviewInjector).injectPDFPreviewFragment(this)
    }

    /**
     * Held as Compose state, so the reader below recomposes when the path changes. It is set only
     * by create() and is not saved across recreation.
     */
    private var pdfUrl by mutableStateOf<String?>(null)


    val reimbursementViewModel: ReimbursementViewModel by viewModels()

    val pdfCollectionViewModel: PDFCollectionViewModel by viewModels()
    val printSettingsViewModel: SharedViewModel by applicationViewModels()

    var reimbursementBean: ReimbursementBean? = null

    /**
     * These options are assigned only in create(). Like pdfUrl, they are lost if the system
     * recreates the fragment.
     */
    var printPdfType = PdfType.MAIN_PDF
    private var pdfTitle: String? = null
    var pdfPrintMode: PrintLayout = PrintLayout.FULL_A4
    var pdfQuality: ImageQuality = ImageQuality.STANDARD

    var formStyle: FormStyleBean? = null
    var isTeamPdf = false

    /**
     * Copy made by shareFile(). It is kept here so onDismiss() can delete it.
     */
    private var attachmentFile: File? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContent {
            PDFPreviewContent()
        }
    }

    @Composable
    fun PDFPreviewContent() {
        // The height is the screen height minus 16dp, the same margin as the peekHeight set in
        // onViewCreated. That way the sheet opens at its full content height.
        Column(
            Modifier
                .fillMaxWidth()
                .height(getScreenHeight() - 16.dp)
                .background(
                    color = Blue5,
                    shape = TopHalfRounded10dp,
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(54.dp),
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_close_blue),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxHeight()
                        .fpClickable {
                            dismiss()
                        }
                        .padding(horizontal = 20.dp)
                        .align(Alignment.CenterStart),
                    tint = Black1
                )
                Text(
                    text = if (pdfTitle.isNullOrEmpty()) stringResource(R.string.enterprise_preview_file_name) else "$pdfTitle.pdf",
                    modifier = Modifier
                        .align(Alignment.Center),
                    color = Black1,
                    fontSize = 17.fpSp,
                    fontWeight = FontWeight.W500
                )
            }

            FPHorizontalDivider()

            // weight(1f) gives the reader all the height left under the 54dp header and the
            // divider. The nested scroll interop connection passes the reader's scrolling to the
            // View-based bottom sheet that hosts this Compose view.
            Surface(modifier = Modifier
                .weight(1f)
                .nestedScroll(rememberNestedScrollInteropConnection())) {
                Box(
                    modifier = Modifier.fillMaxSize()
                ) {

                    // The reader state is built from a file URI of pdfUrl. The overlay card below
                    // gets the same state object, so both work from one reader state.
                    val state = rememberVerticalPdfReaderState(
                        resource = ResourceType.Local(
                            UriUtils.file2Uri(
                                File(pdfUrl.orEmpty())
                            )
                        )
                    )

                    // The 120dp bottom padding keeps the last page clear of most of the overlay.
                    // The overlay row measures 48 + 96 + 36 = 180dp, so its top 60dp of gradient
                    // fades over the reader.
                    VerticalPDFReader(
                        state = state,
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(bottom = 120.dp),
                    )

                    // Gradient overlay at the bottom holding the preview card
                    Row(
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .fillMaxWidth()
                            .background(Brush.verticalGradient(listOf(StartGradient, EndGradient)))
                            .padding(start = 10.dp, top = 48.dp, end = 10.dp, bottom = 36.dp)
                            .height(96.dp)
                    ) {
                        // The card's content is supplied by PdfPreviewContent, which gets this
                        // fragment and the reader state.
                        Card(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(96.dp),
                            shape = Rounded10dp,
                            content = { PdfPreviewContent(this@PDFPreviewFragment, state).invoke() }
                        )
                    }

                }
            }

        }
    }

    /**
     * Does nothing if the activity is not a FragmentActivity. Otherwise the dialog is added under
     * the tag "pdf_preview".
     */
    fun showIn(activity: Activity) {
        (activity as? FragmentActivity?)?.let {
            show(it.supportFragmentManager, "pdf_preview")
        }
    }

    /**
     * Copies the file into the app's internal attachments folder under the formatted title, then
     * offers that copy through a share chooser.
     */
    fun shareFile(file: File?) {
        if (file == null) return

        FileUtils.copy(
            file,
            File(
                "${PathUtils.getInternalAppFilesPath()}/fapiao/usercontent/files/reimbursements/attachments/${
                    pdfTitle.getFormattedFileName()
                }.pdf"
            ).also {
                // attachmentFile is assigned while the copy's arguments are built, so it points at
                // the destination path even before the copy runs.
                attachmentFile = it
            }
        )

        attachmentFile?.also { file ->
            activity?.also {
                // The authority must match a FileProvider declared for the app, and the file must
                // sit under one of its configured paths. Otherwise getUriForFile throws.
                val uri = FileProvider.getUriForFile(
                    /* context = */ it,
                    /* authority = */ "${it.packageName}.fileprovider",
                    /* file = */ file
                )

                // FLAG_GRANT_READ_URI_PERMISSION lets the app the user picks read the content URI
                // without storage permission.
                val intent = ShareCompat.IntentBuilder.from(it)
                    .setType("application/pdf")
                    .addStream(uri)
                    .createChooserIntent()
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                it.startActivity(intent)
            }
        }
    }

    /** 把 PDF 的每一页存成图片，放进相册 */
    fun saveImages(file: File?) {
        if (file == null) return
        // Rendering runs on the IO dispatcher. The coroutine comes back to the fragment's
        // lifecycle scope to show the toast.
        lifecycleScope.launch {
            val saved = withContext(Dispatchers.IO) {
                // Any exception turns into false and a failure toast. This covers failing to open
                // the file, a corrupt PDF and bitmap allocation errors.
                runCatching {
                    // Integer division sets the scale. For example, 480 dpi / 72 = 6, so a 595×842
                    // point page becomes a 3570×5052 bitmap.
                    PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)).use { renderer ->
                        val dpi = resources.displayMetrics.densityDpi / 72
                        (0 until renderer.pageCount).all { index ->
                            renderer.openPage(index).use { page ->
                                val bitmap = Bitmap.createBitmap(page.width * dpi, page.height * dpi, Bitmap.Config.ARGB_8888)
                                // The page renders over whatever is already in the bitmap. Filling
                                // it white first keeps transparent areas from turning black in the
                                // JPEG, which has no alpha.
                                bitmap.eraseColor(Color.WHITE)
                                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                                // A non-null result from save2Album counts as a saved page.
                                ImageUtils.save2Album(bitmap, Bitmap.CompressFormat.JPEG) != null
                            }
                        }
                    }
                }.getOrDefault(false)
            }
            fpToast(if (saved) R.string.save_image_success else R.string.save_image_failed)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 系统重建的弹窗没有创建时传入的文件和报销单，关闭它
        if (savedInstanceState != null) return dismissAllowingStateLoss()
        dialog?.setCanceledOnTouchOutside(true)

        // The Material bottom-sheet container inside the dialog window is looked up by its id. If
        // it is missing, the sheet keeps its default peek height.
        dialog?.window?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            ?.apply {
                // BottomSheetBehavior.from throws when the view has no BottomSheetBehavior in a
                // CoordinatorLayout, so a failure here is ignored.
                runCatching {
                    BottomSheetBehavior.from(this)
                }.onSuccess {
                    it.peekHeight = ScreenUtils.getScreenHeight() - 16.dpInt
                }
            }

        // The bean may be null when the caller passed none.
        reimbursementViewModel.setReimbursement(reimbursementBean)

        // repeatOnLifecycle(CREATED) starts both jobs once the view lifecycle reaches CREATED and
        // cancels them when it is destroyed. The two jobs run at the same time as children of that
        // scope.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                launch(block = CollectResultsJob(this@PDFPreviewFragment))
                launch(block = CollectConfigJob(this@PDFPreviewFragment))
            }
        }

    }

    /**
     * Deletes the shared copy, if any, before the base class finishes dismissing. The copy
     * therefore lasts only while the dialog is open.
     */
    override fun onDismiss(dialog: DialogInterface) {
        FileUtils.delete(attachmentFile)
        super.onDismiss(dialog)
    }

    companion object {

        /**
         * Values go onto fields rather than an arguments bundle. This is why onViewCreated
         * dismisses a fragment that was rebuilt from saved state.
         */
        fun create(
            pdfUrl: String?,
            pdfTitle: String?,
            printPDFType: PdfType,
            pdfPrintMode: PrintLayout,
            pdfQuality: ImageQuality,
            reimbursementBean: ReimbursementBean?,
            formStyleBean: FormStyleBean? = null,
            isTeamPDF: Boolean = false
        ) = PDFPreviewFragment().apply {
            this.pdfUrl = pdfUrl
            this.pdfTitle = pdfTitle
            this.printPdfType = printPDFType
            this.pdfPrintMode = pdfPrintMode
            this.pdfQuality = pdfQuality
            this.reimbursementBean = reimbursementBean
            this.formStyle = formStyleBean
            this.isTeamPdf = isTeamPDF
        }
    }


}
