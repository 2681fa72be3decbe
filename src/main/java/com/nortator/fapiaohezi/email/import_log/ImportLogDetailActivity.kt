/*
 * Shows one import-log entry, which is an email or another import, in a Compose screen. It copies
 * the intent's tab, id, type and guide flag into ImportLogDetailViewModel, and the screen is drawn
 * from that model's uiState and detail objects. Long-pressing an image in the email card opens a
 * menu that leads to recognizeQRCode or saveImageToAlbum. Each of these loads the bitmap on the IO
 * dispatcher between showLoading and hideLoading. A bottom banner appears when the entry is over
 * its limit, and a spam notice appears in the trash folder.
 */
package com.nortator.fapiaohezi.email.import_log

import app.tracking.trackEvent
import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.blankj.utilcode.util.ImageUtils
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.common.InputImage
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.base.PageMessageState
import com.nortator.fapiaohezi.recognition.TextRecognitionViewModel
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.support.ParameterSupport
import app.dialog.FPToolbar
import app.dialog.fpToast
import app.dialog.hideLoading
import app.dialog.showLoading
import valbevik.noRippleClickable
import valbevik.orFalse
import valbevik.fpClickable
import app.fapiao.detail.ImportMethod
import base.BaseActivity
import app.importlog.ui.EmailWebviewCard
import app.importlog.ui.ImportLogAttachmentCard
import app.inbox.ui.InboxTab
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ui.theme.Black3
import ui.theme.Blue1
import ui.theme.Blue5
import ui.theme.Gold1
import ui.theme.Orange3
import ui.theme.Orange4
import ui.theme.Rounded10dp
import ui.theme.Rounded24dp
import ui.theme.White
import app.email.urlintercept.InterceptType
import app.email.urlintercept.InterceptorMenuDialog
import app.util2.ColumnSpacer
import app.util2.fpSp
import app.videopreview.VideoPreviewBottomDialog

@RouterAnno(hostAndPath = "fp/import/log/detail")
class ImportLogDetailActivity : BaseActivity() {

    /**
     * Both view models come from viewModels(), so they belong to this activity and keep their
     * state across configuration changes.
     */
    val viewModel: ImportLogDetailViewModel by viewModels()
    val textRecognitionViewModel: TextRecognitionViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If fromValue returns null for the "tab" value, the screen falls back to the inbox, which
        // also decides the toolbar title and the share button.
        viewModel.currentFolder = InboxTab.fromValue(ParameterSupport.getInt(intent, "tab")) ?: InboxTab.INBOX
        viewModel.logId = ParameterSupport.getLong(intent, "id")
        viewModel.selection = ImportMethod.fromValue(ParameterSupport.getInt(intent, "type_id"))
        // orFalse turns a missing flag into false. The flag is read again whenever onCreate runs,
        // so a recreated activity can show the guide once more.
        viewModel.isDetailVisible = ParameterSupport.getBoolean(intent, "show_hand_import_guide").orFalse()

        setContent {
            rememberSystemUiController().setStatusBarColor(Blue1)
            rememberSystemUiController().setNavigationBarColor(Blue5)
            Content()
        }

        // repeatOnLifecycle starts the block each time the activity reaches RESUMED and cancels it
        // when the activity drops below that state. lifecycleScope ends the whole loop when the
        // activity is destroyed.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED, OnCreateLaunchCoroutine(this@ImportLogDetailActivity))
        }
    }

    override fun onResume() {
        super.onResume()
        // The view model reloads on every resume, so the detail is fetched again after returning
        // from another screen.
        viewModel.reload()
        if (viewModel.isDetailVisible) {
            // The flag is cleared before the dialog is shown, so later resumes reload the data
            // without replaying the guide video.
            viewModel.isDetailVisible = false
            VideoPreviewBottomDialog.newInstance(
                "android.resource://$packageName/${R.raw.hand_draft_video}"
            ).showIn(this)
        }
    }

    @SuppressLint("UnusedMaterialScaffoldPaddingParameter")
    @Composable
    fun Content() {
        Column(modifier = Modifier.fillMaxSize()) {
            FPToolbar(title = viewModel.currentFolder.detailTitle,
                backAction = { finish() },
                actions = {
                    if (viewModel.currentFolder == InboxTab.INBOX) {
                        Image(
                            painterResource(R.drawable.share),
                            null,
                            modifier = Modifier
                                .fillMaxHeight()
                                .align(Alignment.CenterVertically)
                                .padding(end = 20.dp)
                                .fpClickable(onClick = ShareEmailAction(this@ImportLogDetailActivity))
                        )
                    }
                })

            // weight(1f) gives this Box the height left below the toolbar. BottomCard is drawn
            // last inside it, so it overlays the scrolling content.
            Box(modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .background(Blue5)) {

                // Only BlankStatus draws the email and attachment cards. The other states leave
                // the area empty, and BottomCard is still evaluated in every state.
                when (viewModel.uiState) {
                    is PageMessageState.BlankStatus -> {
                        val scrollState = rememberScrollState()

                        Column(modifier = Modifier.fillMaxSize().verticalScroll(scrollState)) {
                            ColumnSpacer(10.dp)

                            EmailWebviewCard(viewModel, { imageUrl ->
                                InterceptorMenuDialog.create(InterceptType.IMAGE)
                                    .setOnRecognizeQRCode(FirstOptionAction(this@ImportLogDetailActivity, imageUrl))
                                    .setOnSaveImage(SecondOptionAction(this@ImportLogDetailActivity, imageUrl))
                                    .showFromActivity(this@ImportLogDetailActivity)
                            })

                            ColumnSpacer(10.dp)
                            ImportLogAttachmentCard(viewModel)

                            // This tall spacer lets the end of the scrolled content move above the
                            // bottom card that overlays it.
                            ColumnSpacer(108.dp)
                        }
                    }

                    is PageMessageState.LoadFailedStatus -> {
                        // The toast is called from composition, so it runs again on each
                        // recomposition while the state stays LoadFailedStatus.
                        fpToast(viewModel.uiState.message)
                    }

                    else -> {}
                }

                BottomCard(modifier = Modifier.align(Alignment.BottomCenter))
            }
        }
    }

    @Composable
    fun BottomCard(modifier: Modifier = Modifier) {
        // The entry counts as over its limit only when the current folder's detail has status -1.
        // If the detail is not loaded yet, the safe call gives null, and null == -1 is false.
        val isOverLimit = when (viewModel.currentFolder) {
            InboxTab.INBOX -> {
                val email = viewModel.inboxDetail?.email
                email?.status == -1
            }
            InboxTab.OTHERS -> {
                val otherLog = viewModel.otherDetail?.other_import_log
                otherLog?.status == -1
            }
            InboxTab.TRASH -> false
        }

        // The banner is hidden while loading. Because TRASH always yields false, the trash branch
        // below is reached whenever the folder is TRASH.
        if (isOverLimit && !viewModel.isLoading) {
            Card(
                modifier = Modifier
                    .then(modifier)
                    .padding(start = 10.dp, top = 10.dp, bottom = 28.dp)
                    .fillMaxWidth(),
                backgroundColor = White,
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(12.dp)
                ) {
                    Row(modifier = Modifier.fillMaxWidth()) {
                        Image(painterResource(R.drawable.ic_over_limit), null)
                        Column(modifier = Modifier.padding(start = 7.dp, top = 4.dp)) {
                            Text(
                                stringResource(R.string.email_over_limit),
                                color = Gold1,
                                fontSize = 18.fpSp,
                                lineHeight = 25.fpSp
                            )

                            Text(
                                stringResource(R.string.email_over_limit_desc),
                                modifier = Modifier
                                    .padding(top = 12.dp)
                                    .width(155.dp),
                                color = Black3,
                                fontSize = 12.fpSp,
                                lineHeight = 16.fpSp
                            )
                        }
                    }

                    Image(
                        painterResource(R.drawable.ic_close),
                        null,
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .noRippleClickable(onClick = OverLimitDismissAction(this@ImportLogDetailActivity))
                    )

                    Row(
                        modifier = Modifier
                            .size(96.dp, 30.dp)
                            .border(1.dp, Gold1, Rounded24dp)
                            .align(Alignment.BottomEnd)
                            .noRippleClickable(onClick = OverLimitBuyVipAction(this@ImportLogDetailActivity)),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            stringResource(R.string.buy_vip),
                            color = Gold1,
                            fontSize = 14.fpSp,
                            lineHeight = 20.fpSp
                        )
                        Image(
                            painterResource(R.drawable.ic_arrow_right_gold),
                            null,
                            modifier = Modifier
                                .height(9.dp)
                                .padding(start = 6.5.dp)
                        )
                    }
                }
            }

            // trackEvent runs inside the composable, so it fires on each composition of BottomCard
            // while the banner is shown, not only once.
            trackEvent("邮件详情|数量超限", immediately = true)
        } else if (viewModel.currentFolder == InboxTab.TRASH) {
            Card(
                modifier = Modifier
                    .then(modifier)
                    .padding(start = 10.dp, end = 10.dp, bottom = 28.dp)
                    .fillMaxWidth()
                    .height(96.dp),
                shape = Rounded10dp,
                backgroundColor = Orange4,
                border = BorderStroke(1.dp, Orange3)
            ) {
                ConstraintLayout(modifier = Modifier.fillMaxSize()) {
                    SpamNoticeContent(this, this@ImportLogDetailActivity)
                }
            }
        }
    }

    fun recognizeQRCode(imageUrl: String) {
        // An empty URL shows the not-recognized toast at once, without showing the loading
        // indicator.
        if (imageUrl.isEmpty()) {
            fpToast("未识别到有效二维码")
            return
        }
        showLoading()
        lifecycleScope.launch {
            // runCatching only covers loading the bitmap and setting up the scanner. process
            // returns a Task, so scan errors arrive through the failure listener instead.
            runCatching {
                val bitmap = withContext(Dispatchers.IO, LoadQrCodeBitmap(this@ImportLogDetailActivity, imageUrl))
                // 256 is the QR code barcode format
                val options = BarcodeScannerOptions.Builder()
                    .setBarcodeFormats(256)
                    .build()
                val scanner = BarcodeScanning.getClient(options)
                // The rotation is 0, so the bitmap is scanned as it was loaded. Hiding the loading
                // indicator after a successful scan is left to RecognizeQrCodeCallback.
                scanner.process(InputImage.fromBitmap(bitmap, 0))
                    .addOnSuccessListener(RecognizeQrCodeCallback(this@ImportLogDetailActivity))
                    .addOnFailureListener {
                        hideLoading()
                        fpToast("未识别到有效二维码")
                    }
            }.onFailure {
                // A failure while loading the bitmap lands here, so the indicator is hidden and
                // the same toast is shown.
                hideLoading()
                fpToast("未识别到有效二维码")
            }
        }
    }

    fun saveImageToAlbum(imageUrl: String) {
        // An empty URL fails at once and never shows the loading indicator.
        if (imageUrl.isEmpty()) {
            fpToast(R.string.save_image_failed)
            return
        }
        showLoading()
        lifecycleScope.launch {
            runCatching {
                val bitmap = withContext(Dispatchers.IO, LoadAlbumBitmap(this@ImportLogDetailActivity, imageUrl))
                // A non-null result from save2Album counts as success, and a null result counts as
                // failure. The bitmap is written as JPEG.
                if (ImageUtils.save2Album(bitmap, Bitmap.CompressFormat.JPEG) != null) {
                    fpToast(R.string.save_image_success)
                } else {
                    fpToast(R.string.save_image_failed)
                }
            }.onFailure {
                // A failure while loading or saving shows the same failure toast as a null save
                // result.
                fpToast(R.string.save_image_failed)
            }
            // hideLoading comes after runCatching, so it runs on both the success and failure
            // paths.
            hideLoading()
        }
    }

}
