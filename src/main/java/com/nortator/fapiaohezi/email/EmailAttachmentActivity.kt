/*
 * Previews one email attachment and shows its import status. A PDF is downloaded to the cache and
 * shown in a PdfReader, an image is loaded through Coil, and any other file gets a generic file
 * card. The email id and the attachment arrive as intent extras, and the attachment is kept in
 * EmailAttachmentViewModel, which every composable reads back from. The email is fetched again on
 * each resume, and three collectors run under repeatOnLifecycle. importFapiao builds a FapiaoBean
 * linked to the attachment id, then uses ImportModeDialog to either create a new record in
 * TalveLioActivity or pick an existing one to add it to.
 */
package com.nortator.fapiaohezi.email

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.with
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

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
import com.nortator.fapiaohezi.pdfpreview.ResourceType

import pdfreader.PdfReader
import pdfreader.rememberPdfReaderState

import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import base.BaseActivity
import base.ImportModeDialog

import ext.isNotNullOrZero
import ext.toId

import filetype.isImage
import filetype.isPdf

import importing.FapiaoListWidget
import importing.ImportMode
import importing.SelectMode

import picker.FapiaoSelectDialog

import theme.ColorSet
import theme.ShapeSet

import util.fixedSp
import util.format

import widget.TopBar

class EmailAttachmentActivity : BaseActivity() {

    companion object {

        /**
         * The extra keys must match those read in onCreate. If context is null, nothing is
         * started.
         */
        fun start(context: Context?, emailId: Long?, emailAttachment: EmailAttachmentBean) {
            val intent = Intent(context, EmailAttachmentActivity::class.java).apply {
                putExtra("email_id", emailId)
                putExtra("email_attachment", emailAttachment)
            }
            context?.startActivity(intent)
        }
    }

    /**
     * Set in onCreate, where getLongExtra gives 0 if the extra is missing. It is converted with
     * toId before every fetchEmail call.
     */
    private var emailId: Long? = null

    /**
     * Kept in Compose state, so setting it from the IO download coroutine recomposes Content and
     * switches it from the download branch to the PdfReader branch.
     */
    private var pdfFile: File? by mutableStateOf(null)

    private val viewModel by viewModels<EmailAttachmentViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        emailId = intent.getLongExtra("email_id", 0)
        // The attachment is stored before setContent runs because the first composition already
        // reads it for the title and the preview type.
        viewModel.setEmailAttachment(intent.getParcelableExtra<EmailAttachmentBean>("email_attachment"))
        setContent {
            rememberSystemUiController().setStatusBarColor(ColorSet.statusBar)
            Content()
        }
        // repeatOnLifecycle suspends until the lifecycle is destroyed, so each collector gets its
        // own launch. Run one after another in a single coroutine, the later ones would never
        // start. With State.CREATED they keep running while the activity is stopped.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED, ConsumeResultCollector(this@EmailAttachmentActivity))
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED, DetailResultCollector(this@EmailAttachmentActivity))
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED, ErrorCollector(this@EmailAttachmentActivity))
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, not only the first, so the email is fetched again each time
        // the screen comes back to the foreground.
        viewModel.fetchEmail(id = emailId.toId())
    }

    @SuppressLint("CoroutineCreationDuringComposition", "SetJavaScriptEnabled")
    @Composable
    fun Content() {
        Column(modifier = Modifier
            .fillMaxSize()
            .background(ColorSet.greyBackground)) {
            // The title falls back to an empty string when there is no attachment or no filename.
            TopBar(title = viewModel.getEmailAttachment()?.filename ?: "", onBackClick = { finish() })
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.BottomCenter
            ) {
                //若type为pdf，则展示pdf，若type为图片，则展示图片
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(start = 10.dp, top = 16.dp, end = 10.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The PDF check comes first, so an attachment that matches both PDF and image
                    // is shown as a PDF. Each check gets the type, the URL and the filename.
                    if (isPdf(
                            viewModel.getEmailAttachment()?.type,
                            viewModel.getEmailAttachment()?.formatted_url,
                            viewModel.getEmailAttachment()?.filename
                        )
                    ) {
                        if (null != pdfFile) { //显示
                            // pdfFile is a delegated property, so Kotlin cannot smart-cast it
                            // after the null check, and the !! relies on that check just above.
                            val path = UriUtils.file2Uri(pdfFile!!)
                            // The 120dp bottom padding keeps the pages clear of the status card
                            // and the list widget, which are laid over the bottom of the Box.
                            PdfReader(
                                state = rememberPdfReaderState(ResourceType.Local(path)),
                                modifier = Modifier
                                    .fillMaxSize()
                                    .padding(bottom = 120.dp)
                            )
                        } else { //下载中，下载完毕后更新 Compose state 来重新加载
                            // The effect is keyed on the URL, so it runs again only when the URL
                            // changes. It also leaves composition once pdfFile is set. If the
                            // download throws, the error is printed and pdfFile stays null, so
                            // this branch stays on screen.
                            LaunchedEffect(viewModel.getEmailAttachment()?.formatted_url) {
                                launch(Dispatchers.IO) {
                                    try {
                                        // downloadPdf blocks on network and disk I/O, which is why
                                        // it runs on Dispatchers.IO. A null URL skips the call and
                                        // assigns null.
                                        pdfFile = viewModel.getEmailAttachment()?.formatted_url?.let { downloadPdf(url = it) }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            }
                        }
                    } else if (isImage(
                            viewModel.getEmailAttachment()?.type,
                            viewModel.getEmailAttachment()?.formatted_url,
                            viewModel.getEmailAttachment()?.filename
                        )
                    ) {
                        val painter = rememberAsyncImagePainter(viewModel.getEmailAttachment()?.formatted_url)
                        // This runs during composition, so setBitmap is called again on every
                        // recomposition while the painter is in the Success state. Each call
                        // converts the drawable to a bitmap anew.
                        if (painter.state is AsyncImagePainter.State.Success) {
                            viewModel.setBitmap(
                                bitmap = (painter.state as? AsyncImagePainter.State.Success)?.result?.drawable?.toBitmap()
                            )
                        }
                        Image(
                            painter = painter,
                            contentDescription = null,
                            modifier = Modifier.fillMaxWidth()
                        )
                    } else {
                        // This fallback is used when the attachment is neither a PDF nor an image.
                        // It shows only a file icon and the filename.
                        Card(
                            modifier = Modifier.fillMaxWidth(),
                            shape = ShapeSet.card,
                            backgroundColor = ColorSet.white
                        ) {
                            Column(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(top = 40.dp, bottom = 45.dp),
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                Image(
                                    painter = painterResource(id = R.drawable.icon_file),
                                    contentDescription = null
                                )
                                Text(
                                    text = viewModel.getEmailAttachment()?.filename ?: "",
                                    color = ColorSet.textBlack,
                                    fontSize = fixedSp(17)
                                )
                            }
                        }
                    }
                }
                // Both are declared after the preview Column inside a Box aligned BottomCenter, so
                // they are drawn on top of the bottom of the preview.
                StatusCard()
                // The import action opens TalveLioActivity with whatever fapiao id the view model
                // currently holds.
                FapiaoListWidget(
                    onImportClick = {
                        startActivity(
                            TalveLioActivity.Intent(
                                context = this@EmailAttachmentActivity,
                                id = viewModel.getFapiaoId()
                            )
                        )
                    },
                    month = viewModel.getMonth()
                )
            }
        }
    }

    @OptIn(ExperimentalAnimationApi::class)
    @Composable
    fun StatusCard() {
        // The content is keyed on the attachment object, so a crossfade plays whenever the view
        // model supplies a different attachment value.
        AnimatedContent(
            targetState = viewModel.getEmailAttachment(),
            modifier = Modifier.fillMaxWidth(),
            transitionSpec = { fadeIn() with fadeOut() }
        ) {
            // When the fapiao_id check passes, it wins over duplicated_fapiao_id. Both of those
            // cases use the green card style, and the remaining case uses the grey card with
            // StatusCardContent2.
            if (it?.fapiao_id.isNotNullOrZero()) {
                Card(
                    modifier = Modifier
                        .padding(start = 10.dp, end = 10.dp, bottom = 40.dp)
                        .fillMaxWidth()
                        .clipToBounds(),
                    shape = ShapeSet.card,
                    backgroundColor = ColorSet.green1A,
                    border = BorderStroke(width = 1.dp, color = ColorSet.green40),
                    content = StatusCardContent(this@EmailAttachmentActivity)
                )
            } else if (it?.duplicated_fapiao_id.isNotNullOrZero()) {
                Card(
                    modifier = Modifier
                        .padding(start = 10.dp, end = 10.dp, bottom = 40.dp)
                        .fillMaxWidth()
                        .clipToBounds(),
                    shape = ShapeSet.card,
                    backgroundColor = ColorSet.green1A,
                    border = BorderStroke(width = 1.dp, color = ColorSet.green40),
                    content = DuplicatedStatusCardContent(this@EmailAttachmentActivity)
                )
            } else {
                Card(
                    modifier = Modifier
                        .padding(start = 10.dp, end = 10.dp, bottom = 40.dp)
                        .fillMaxWidth()
                        .clipToBounds(),
                    shape = ShapeSet.card,
                    backgroundColor = ColorSet.statusCardBackground,
                    border = BorderStroke(width = 1.dp, color = ColorSet.greyE4),
                    content = StatusCardContent2(this@EmailAttachmentActivity)
                )
            }
        }
    }

    /**
     * This call blocks until the whole body is copied, so it must not run on the main thread.
     * HttpURLConnection throws from inputStream on an error status, and the caller catches that.
     */
    private fun downloadPdf(url: String): File {
        val connection = (URL(url).openConnection() as HttpURLConnection).apply {
            requestMethod = "GET"
        }
        connection.connect()
        val inputStream = connection.inputStream
        // The file name is fixed, so each download overwrites the previous preview in cacheDir.
        val file = File(cacheDir, "email-attachment-preview.pdf")
        val fileOutputStream = FileOutputStream(file)
        val buffer = ByteArray(1024)
        var len: Int
        // read returns -1 at the end of the stream, which ends the loop. Each pass writes only the
        // len bytes just read, at most 1024.
        while (inputStream.read(buffer).also { len = it } > 0) {
            fileOutputStream.write(buffer, 0, len)
        }
        fileOutputStream.flush()
        fileOutputStream.close()
        inputStream.close()
        return file
    }

    /**
     * autoHideTip chooses between the first-import flow and the retry flow. The two flows differ
     * in the dialog text, the id passed on CREATE, the autoHideTip flag and the selection handler.
     */
    fun importFapiao(
        autoHideTip: Boolean,
        fapiao: FapiaoBean? = null,
        receipt: ReceiptBean? = null
    ) {
        // apply changes the passed fapiao in place, and creates a new FapiaoBean only when none is
        // given. A receipt replaces the whole receipts list with a one-element list.
        val data = (fapiao ?: FapiaoBean()).apply {
            if (receipt != null) {
                this.receipts = mutableListOf(receipt)
            }
            if (this.category == null) {
                // A fapiao with no category gets category id 0 with the name 其他费用, and one with no
                // date gets today's date as yyyy-MM-dd.
                category = CategoryBean(0L, name = "其他费用")
            }
            if (this.date == null) {
                date = System.currentTimeMillis().format("yyyy-MM-dd")
            }
            // Links the built fapiao to this attachment. This is null if the view model has no
            // attachment.
            attachment_id = viewModel.getEmailAttachment()?.id
        }
        if (autoHideTip) {
            ImportModeDialog.newInstance(resources.getString(R.string.importing_fapiao, 1)).setOnImportModeSelected { importMode: ImportMode ->
                when (importMode) {
                    ImportMode.CREATE -> {
                        // In the first-import flow, the id comes from data, meaning the passed
                        // fapiao or the new empty bean.
                        startActivity(
                            TalveLioActivity.Intent(
                                context = this@EmailAttachmentActivity,
                                id = data.id,
                                fapiao = data,
                                autoHideTip = true
                            )
                        )
                    }
                    ImportMode.ADD -> {
                        // ADD opens a single-selection picker with autoSelect. The chosen record
                        // is handled by ImportSelectionHandler together with the built data.
                        FapiaoSelectDialog.newInstance(SelectMode.SINGLE, autoSelect = true)
                            .setOnSelectListener(ImportSelectionHandler(this@EmailAttachmentActivity, data))
                            .show(this@EmailAttachmentActivity)
                    }
                    else -> {}
                }
            }.show(this)
        } else {
            ImportModeDialog.newInstance(resources.getString(R.string.retry_importing_fapiao, 1)).setOnImportModeSelected { importMode: ImportMode ->
                when (importMode) {
                    ImportMode.CREATE -> {
                        // In the retry flow, the id comes from the fapiao argument, so it is null
                        // when only a receipt or nothing was passed, even though data is still
                        // sent.
                        startActivity(
                            TalveLioActivity.Intent(
                                context = this@EmailAttachmentActivity,
                                id = fapiao?.id,
                                fapiao = data,
                                autoHideTip = false
                            )
                        )
                    }
                    ImportMode.ADD -> {
                        // The retry flow uses RetryImportSelectionHandler instead of
                        // ImportSelectionHandler. Import modes other than CREATE and ADD do
                        // nothing in both flows.
                        FapiaoSelectDialog.newInstance(SelectMode.SINGLE, autoSelect = true)
                            .setOnSelectListener(RetryImportSelectionHandler(this@EmailAttachmentActivity, data))
                            .show(this@EmailAttachmentActivity)
                    }
                    else -> {}
                }
            }.show(this)
        }
    }

}
