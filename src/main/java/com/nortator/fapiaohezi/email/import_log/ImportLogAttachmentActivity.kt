/*
 * Previews one email attachment from an import log and lets the user turn it into a fapiao or a
 * receipt. onCreate reads the log id and attachment from the intent, asks the view model to
 * download the file, sets the Compose content and runs ImportCollectorsLauncher while the activity
 * is at least CREATED. onResume reloads the import log on every resume. Content picks a PDF
 * reader, image, XML web view or plain file card from the attachment's type, URL and filename, and
 * lays StatusCard over its bottom. openAttachment starts the import path for the file kind; image
 * results pass through OCRDialog into showFapiaoOptions, which fills a FapiaoBean with the log's
 * ids before opening a create or add-to-existing flow.
 */
package com.nortator.fapiaohezi.email.import_log

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import base.BaseActivity
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import com.blankj.utilcode.util.UriUtils
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.category.CategoryBean
import com.nortator.fapiaohezi.talvelio.TalveLioActivity
import com.nortator.fapiaohezi.network.response.EmailAttachmentBean
import com.nortator.fapiaohezi.network.response.FapiaoBean
import com.nortator.fapiaohezi.network.response.ReceiptBean
import com.rizzi.bouquet.ResourceType
import app.fapiao.detail.SharedViewModel
import app.consume.RecognitionResultDialog
import valbevik.NumberUtils
import valbevik.applicationViewModels
import valbevik.fpClickable
import talvelio.ImportMode
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import dialog.OCRDialog
import com.rizzi.bouquet.VerticalPDFReader
import com.rizzi.bouquet.rememberVerticalPdfReaderState
import reimbursement.ui.FapiaoSelectFragment
import reimbursement.ui.ReimbursementEntry
import ui.theme.Black3
import ui.theme.Blue1
import ui.theme.Blue3
import ui.theme.Blue4
import ui.theme.Blue5
import ui.theme.Orange3
import ui.theme.Orange4
import ui.theme.Rounded8dp
import ui.theme.White
import app.util2.millisFormattedTime
import app.util2.fpSp
import app.dialog.ActivityLoadingHelper
import app.dialog.FPToolbar
import xmlview.XMLWebViewContent

class ImportLogAttachmentActivity : BaseActivity() {

    /**
     * Filled from the "log_id" extra in onCreate; getLongExtra gives 0 when the extra is absent or
     * was put as null, so after onCreate it is never null.
     */
    var logId: Long? = null

    /**
     * Compose state read by Content: it stays null until downloadPdf finishes, and setting it
     * swaps the download effect for the PDF reader on the next recomposition.
     */
    private val pdfFile = mutableStateOf<File?>(null)


    val viewModel: ImportLogAttachmentViewModel by viewModels()

    val sharedViewModel: SharedViewModel by applicationViewModels()

    companion object{

        // The extra keys "log_id" and "log_attachment" must match the ones read in onCreate; with
        // a null context the safe call starts nothing.
        fun start(context: Context?, logId: Long?,logAttachment : EmailAttachmentBean){

            val intent = Intent(context, ImportLogAttachmentActivity::class.java)
            intent.putExtra("log_id",logId)
            intent.putExtra("log_attachment",logAttachment)
            context?.startActivity(intent)
        }

        /** 同 [start] */
        fun open(context: Context?, logId: Long?, logAttachment: EmailAttachmentBean) = start(context, logId, logAttachment)
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The attachment must be set before downloadFile and before setContent, because both the
        // download and every branch of Content read it.
        logId = intent.getLongExtra("log_id", 0)
        viewModel.attachment = intent.getParcelableExtra("log_attachment")
        viewModel.downloadFile(viewModel.attachment?.formatted_url)
        setContent {
            rememberSystemUiController().setStatusBarColor(Blue1)
            rememberSystemUiController().setNavigationBarColor(Blue5)
            Content()
        }

        // ImportCollectorsLauncher is the block that repeatOnLifecycle runs while the lifecycle is
        // at least CREATED; it is cancelled when the activity is destroyed.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED, ImportCollectorsLauncher(this@ImportLogAttachmentActivity))
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from the edit screen reloads the log; orZero turns a
        // missing id into 0.
        viewModel.getImportLog(NumberUtils.orZero(logId))
    }

    @SuppressLint("CoroutineCreationDuringComposition", "SetJavaScriptEnabled")
    @Composable
    fun Content(){
        Column(
            Modifier
                .fillMaxSize()
                .background(color = Blue5)){

            FPToolbar(viewModel.attachment?.filename ?: "", backAction = { this@ImportLogAttachmentActivity.finish() })
            {
                // Tapping the share icon runs ShareFileAction with this activity.
                Image(
                    painter =  painterResource(id = R.drawable.ic_share_more), contentDescription = null, modifier = Modifier.fillMaxHeight()
                        .align(Alignment.CenterVertically)
                        .padding(end = 20.dp)
                        .fpClickable(onClick = ShareFileAction(this@ImportLogAttachmentActivity))

                )
            }

            // the status card is laid over the bottom of the preview
            Box(
                modifier = Modifier
                    .fillMaxSize(),
                contentAlignment = Alignment.BottomCenter
            ){
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(start = 10.dp, top = 16.dp, end = 10.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {

                    // The checks run in order (PDF, image, XML, then the plain card), so a file
                    // that matches more than one takes the first branch; isXML looks only at the
                    // URL.
                    if(FileExportKt.isPdf(viewModel.attachment?.type,viewModel.attachment?.formatted_url,viewModel.attachment?.filename)){
                        if(pdfFile.value!= null){
                            // Reached only after setPdfFile has stored the downloaded file; the
                            // file is handed to the reader as a local resource URI.
                            val uri = UriUtils.file2Uri(pdfFile.value!!)

                            val config = rememberVerticalPdfReaderState(ResourceType.Local(uri))

                            // The 120dp bottom padding leaves room for the status card drawn over
                            // the bottom of the Box.
                            VerticalPDFReader(config, Modifier.fillMaxSize().padding(bottom = 120.dp))
                        }
                        else{
                            // downloads the pdf into the cache; setting the state shows the reader
                            LaunchedEffect(viewModel.attachment?.formatted_url) {
                                launch(Dispatchers.IO) {
                                    try {
                                        // With a null URL the result is null, pdfFile stays null,
                                        // and the effect is not relaunched because its key is
                                        // unchanged.
                                        val pdfFile = viewModel.attachment?.formatted_url?.let{  downloadPdf(it) }
                                        setPdfFile(pdfFile)
                                    } catch (e: Exception) {
                                        // On failure pdfFile stays null, so the reader is never
                                        // shown for this URL.
                                        Log.e("debug_import", "downloadPdf failed", e)
                                    }
                                }
                            }

                        }
                    }
                    else if(FileExportKt.isImage(viewModel.attachment?.type,viewModel.attachment?.formatted_url,viewModel?.attachment?.filename)) {

                        // Loads the image from the URL; the state moves to Success once the load
                        // finishes.
                        val painter = rememberAsyncImagePainter(viewModel.attachment?.formatted_url)
                        val state = painter.state

                        if (state is AsyncImagePainter.State.Success) {
                            // Keeps the loaded bitmap in the view model so openAttachment can pass
                            // it to OCRDialog.fromBitmap; until the load succeeds this code does
                            // not set it.
                            viewModel.bitmap = state.result.drawable.toBitmap()
                        }

                        Image(
                            painter = painter,
                            contentDescription = null,
                            modifier = Modifier.fillMaxWidth(),
                        )
                    }
                    else if(FileExportKt.isXML(viewModel.attachment?.formatted_url)){
                        Log.d("debug_import", "Content: type: ${viewModel.attachment?.type}, " +
                                "formatted_url: ${viewModel.attachment?.formatted_url}, " +
                                "filename: ${viewModel.attachment?.filename}")
                        // weight(1f) lets the web view take the Column's remaining height, and the
                        // 160dp bottom padding keeps it clear of the status card.
                        XMLWebViewContent(
                            viewModel.attachment?.formatted_url,
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(bottom = 160.dp)
                                .weight(1f)
                                .background(color = White, shape = Rounded8dp)
                                .clip(shape = Rounded8dp)
                        )
                    }
                    else{
                        // Fallback for any other file kind: an icon and the filename, or an empty
                        // text when there is none.
                        Card(
                            shape = Rounded8dp,
                            backgroundColor = White,
                            modifier = Modifier
                                .fillMaxWidth()
                        ) {

                            Column(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(top = 40.dp, bottom = 45.dp),
                                horizontalAlignment = Alignment.CenterHorizontally) {
                                Image(
                                    painter = painterResource(id = R.drawable.ic_email_attachment),
                                    contentDescription = null,
                                )
                                Text(
                                    viewModel.attachment?.filename ?: "",
                                    color = Black3,
                                    fontSize = 17.fpSp
                                )

                            }

                        }
                    }
                }

                // Drawn after the preview Column inside the Box, so with BottomCenter alignment it
                // sits on top of the preview's lower part.
                StatusCard()
            }
        }
    }


    fun setPdfFile(file: File?){
        pdfFile.value = file
    }

    @OptIn(ExperimentalAnimationApi::class)
    @Composable
    fun StatusCard(){
        // Animates with AttachmentContentTransform each time the attachment value changes.
        AnimatedContent(
            viewModel.attachment,
            transitionSpec = AttachmentContentTransform,
            modifier = Modifier
                .fillMaxWidth()
        ) { state ->
            if(NumberUtils.isNotNullOrZero(state?.fapiao_id)){
                // A non-zero fapiao_id means the attachment was already imported, so the blue card
                // with StatusCardLayout is shown.
                Card(
                    backgroundColor = Blue4,
                    shape = Rounded8dp,
                    border =  BorderStroke(1.dp, Blue3),
                    modifier = Modifier
                        .padding(start = 10.dp, end = 10.dp, bottom = 40.dp)
                        .fillMaxWidth()
                        .clipToBounds(),
                    content = { StatusCardLayout(this@ImportLogAttachmentActivity)() }
                )
            }
            else if(NumberUtils.isNotNullOrZero(state?.duplicated_fapiao_id)){
                // Checked only when fapiao_id is null or zero; the qualified name calls the
                // package-level StatusCard, not this member.
                Card(
                    backgroundColor = Blue4,
                    shape = Rounded8dp,
                    border =  BorderStroke(1.dp, Blue3),
                    modifier = Modifier
                        .padding(start = 10.dp, end = 10.dp, bottom = 40.dp)
                        .fillMaxWidth()
                        .clipToBounds(),
                    content = { com.nortator.fapiaohezi.email.import_log.StatusCard(this@ImportLogAttachmentActivity)() }
                )
            }
            else{
                // Neither id is set, so the orange card with StatusCardContent is shown.
                Card(
                    backgroundColor = Orange4,
                    shape = Rounded8dp,
                    border =  BorderStroke(1.dp, Orange3),
                    modifier = Modifier
                        .padding(start = 10.dp, end = 10.dp, bottom = 40.dp)
                        .fillMaxWidth()
                        .clipToBounds(),
                    content = { StatusCardContent(this@ImportLogAttachmentActivity)() }
                )
            }
        }
    }


    /**
     * forceFapiao is true only when confirmDuplicate calls this after the user confirms a
     * duplicate; the XML path does not pass it on. A file that matches none of the three checks
     * does nothing.
     */
    fun openAttachment(forceFapiao : Boolean){
        if(FileExportKt.isPdf(viewModel.attachment?.type,viewModel.attachment?.formatted_url,viewModel.attachment?.filename)
            || FileExportKt.isOfd(viewModel.attachment?.type,viewModel.attachment?.formatted_url,viewModel.attachment?.filename)){
            ActivityLoadingHelper.showLoading(this)
            // Missing URL or id is sent as "", and the loading dialog stays up until the view
            // model's result is handled elsewhere.
            viewModel.appendFapiao(viewModel.attachment?.formatted_url ?: "",viewModel.attachment?.id ?: "",forceFapiao, filename = viewModel.attachment?.filename)
        }
        else if(FileExportKt.isImage(viewModel.attachment?.type,viewModel.attachment?.formatted_url,viewModel?.attachment?.filename)){
            // Uses the bitmap captured while the image preview rendered; the confirm action treats
            // is_fapiao == 1 as a fapiao and passes the recognised result as the fapiao, with no
            // receipt.
            OCRDialog.fromBitmap(viewModel.bitmap, viewModel.attachment?.url)
                .setConfirmAction{ result->
                    showFapiaoOptions(result?.is_fapiao == 1, result?.result, forceFapiao = forceFapiao)
                }
                .showFromActivity(this)

        }
        else if(FileExportKt.isXML(viewModel.attachment?.formatted_url)){
            ActivityLoadingHelper.showLoading(this)
            // The email id comes from the loaded import log and is converted to a string by
            // toSafeString.
            viewModel.importXMLFile(viewModel.attachment?.id, NumberUtils.toSafeString(viewModel.importLogResponse?.import_log?.email_id) , viewModel.attachment?.formatted_url)
        }

    }

    /**
     * Blocking network and disk I/O, so it must be called off the main thread, as the IO coroutine
     * in Content does.
     */
    fun downloadPdf(url: String) : File{

        val url = URL(url)
        val connection = url.openConnection() as HttpURLConnection
        connection.requestMethod = "GET"
        connection.connect()

        val inputStream = connection.inputStream
        // The name is fixed, so each download overwrites the previous preview in the cache
        // directory.
        val file = File(cacheDir, "email-attachment-preview.pdf")
        val fileOutputStream = FileOutputStream(file)

        val buffer = ByteArray(1024)
        var len = inputStream.read(buffer)
        // Copies in chunks of up to 1024 bytes until read returns -1 at end of stream; for example
        // 2500 bytes go out as 1024, 1024 and 452.
        while (len > 0){
            fileOutputStream.write(buffer,0,len)
            len = inputStream.read(buffer)
        }
        fileOutputStream.flush()
        fileOutputStream.close()
        inputStream.close()

        return file
    }


    fun showFapiaoOptions(isFapiao : Boolean,fapiao: FapiaoBean? = null, receipt: ReceiptBean? = null, forceFapiao: Boolean = false) {

        // Without a recognised fapiao an empty FapiaoBean is filled in, so the later flows always
        // receive a bean.
        val resultFapiao = fapiao ?: FapiaoBean()
        val resultReceipt = receipt

        if (resultReceipt != null) {
            // A given receipt becomes the only entry in the receipts list.
            resultFapiao.receipts = arrayListOf(resultReceipt)
        }
        if (resultFapiao.category == null) {
            // Only a missing category is replaced, with id 0 and a fixed name; a recognised
            // category is kept.
            resultFapiao.category = CategoryBean(0L, name = "\u5176\u4ed6\u8d39\u7528")
        }
        if (resultFapiao.date == null) {
            // A missing date defaults to today, formatted as yyyy-MM-dd.
            resultFapiao.date = System.currentTimeMillis().millisFormattedTime("yyyy-MM-dd")
        }
        // Links the bean to this attachment and to the import log's email, id and type; these stay
        // null if the log has not loaded yet.
        resultFapiao.attachment_id = viewModel.attachment?.id
        resultFapiao.email_id = viewModel.importLogResponse?.import_log?.email_id
        resultFapiao.import_id = viewModel.importLogResponse?.import_log?.id
        resultFapiao.type_id = viewModel.importLogResponse?.import_log?.type_id

        // The flag selects both the dialog text (fapiaoOptions or receiptOptions) and which create
        // and add handlers run.
        if(isFapiao){
            RecognitionResultDialog.create(
                resources.getString(R.string.fapiaoOptions,1)
            ).setImportModeAction { importMode ->
                when (importMode) {
                    ImportMode.CREATE -> {
                        // Creates a new fapiao with no id, as a fapiao, passing forceFapiao on so
                        // a duplicate can still be imported.
                        startActivity(TalveLioActivity.createIntentFapiaoPlacement(this, null, resultFapiao, true, forceFapiao))
                    }
                    ImportMode.ADD -> {
                        // Lets the user pick an existing fapiao; ForceModeImportHandler receives
                        // the bean and the force flag.
                        FapiaoSelectFragment.create(reimbursementEntry = ReimbursementEntry.ADD_TO_FAPIAO)
                            .withConfirmAction(ForceModeImportHandler(this, resultFapiao, forceFapiao))
                            .showFromContext(this)
                    }
                    else -> {}
                }
            }.showIn(this)
        }
        else {
            RecognitionResultDialog.create(
                resources.getString(R.string.receiptOptions,1)
            ).setImportModeAction { importMode ->
                when (importMode) {
                    ImportMode.CREATE -> {
                        // Opens the bean as a receipt; the id is the recognised fapiao's id, if
                        // any, and forceImport keeps its default of false.
                        startActivity(TalveLioActivity.createIntentFapiaoPlacement(this, fapiao?.id, resultFapiao, false))
                    }
                    ImportMode.ADD -> {
                        // Adds the receipt to a chosen fapiao through ImportHandler, which takes
                        // no force flag.
                        FapiaoSelectFragment.create(ReimbursementEntry.ADD_TO_FAPIAO)
                            .withConfirmAction(ImportHandler(this@ImportLogAttachmentActivity,resultFapiao))
                            .showFromContext(this@ImportLogAttachmentActivity)
                    }
                    else -> {}
                }
            }.showIn(this)
        }
    }

    fun getPdfFile(): File? {
        // Null until the PDF preview download has finished.
        return pdfFile.value
    }

    // 提取结果的处理（ImportCollectorsLauncher）
    /** 显示带 [message] 的加载框 */
    fun showLoadingMessage(message: String) = showLoading(message)

    /**
     * 附件里识别出一张发票后：选择新建发票或添加到已有发票
     * @param isFapiao 识别结果是发票（否则作为票据）
     * @param forceImport 重复发票仍导入
     */
    fun openFapiao(isFapiao: Boolean, fapiao: FapiaoBean?, forceImport: Boolean = false) =
        showFapiaoOptions(isFapiao, fapiao, forceFapiao = forceImport)

    /** 未能识别为发票的提示卡片已收起 */
    var statusCollapsed by androidx.compose.runtime.mutableStateOf(false)
        /**
         * Only collapse changes it; as Compose state, a change recomposes whatever reads it.
         */
        private set

    /** 收起（expanded 为 false）或展开未能识别为发票的提示卡片 */
    fun collapse(expanded: Boolean) {
        // collapse(true) shows the card (false), collapse(false) collapses it (true).
        statusCollapsed = !expanded
    }

    /** 重复发票的提示：确认后仍按重复发票导入 */
    fun confirmDuplicate(confirmed: Boolean) {
        // A declined prompt does nothing; a confirmed one reruns the import for the same
        // attachment with force set.
        if (confirmed) {
            openAttachment(forceFapiao = true)
        }
    }
}

/** 以识别出的发票打开发票编辑页（新建发票，或作为票据放入已有发票） */
fun TalveLioActivity.Companion.createIntentFapiaoPlacement(
    context: Context,
    fapiaoId: Long?,
    fapiaoBean: FapiaoBean?,
    isFapiao: Boolean?,
    forceImport: Boolean = false
) = createIntent(context, fapiaoId, fapiaoBean, isFapiao, forceImport)

/** 选择要添加到的已有发票 */
fun FapiaoSelectFragment.Companion.create(reimbursementEntry: ReimbursementEntry): FapiaoSelectFragment =
    create(entry = reimbursementEntry)
