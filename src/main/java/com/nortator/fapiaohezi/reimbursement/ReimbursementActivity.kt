/*
 * Shows one reimbursement's details as a Compose screen, with a toolbar, a page area and a bottom
 * edit sheet, and handles adding PDF receipts and previewing generated PDFs. onCreate reads the
 * reimbursement id from the intent and stores it in ReimbursementViewModel. It then registers the
 * scan launcher, subscribes to events from the shared FapiaoViewModel and starts the detail load.
 * Most events and every onResume reload the detail using that stored id. Receipt uploads from
 * scanning or picked files first go through ReimbursementInterceptor, and they only start once it
 * grants.
 */
package com.nortator.fapiaohezi.reimbursement

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.BottomSheetScaffold
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.rememberBottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.FragmentUtils
import com.blankj.utilcode.util.ThreadUtils
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.nortator.fapiaohezi.MainViewModel
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.base.FirstLoad
import com.nortator.fapiaohezi.base.PageState
import com.nortator.fapiaohezi.category.CategoryViewModel
import com.nortator.fapiaohezi.talvelio.TalveLioViewModel
import com.nortator.fapiaohezi.imageselector.LocalFileInfo
import com.nortator.fapiaohezi.inittask.router.interceptor.LoginInterceptor
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.support.ParameterSupport
import app.login.hasSignature
import app.login.isCompanyStaff
import app.login.isWechatSubscribed
import app.fapiao.detail.AppConfig
import app.fapiao.detail.FapiaoViewModel
import app.fapiao.detail.ImageQuality
import app.fapiao.detail.PdfType
import app.fapiao.detail.PrintLayout
import valbevik.applicationViewModels
import valbevik.fpClickable
import valbevik.orZero
import navigation.AppNavigator
import pdfpreview.PDFPreviewFragment
import reimbursement.ui.ReimbursementActivityBase
import reimbursement.ui.ReimbursementBottomEditContent
import reimbursement.ui.ReimbursementInterceptor
import app.processdialog.WechatSubscribeDialog
import ui.theme.Blue1
import ui.theme.TopHalfRounded10dp
import ui.theme.White
import talvelio.OssUploader
import app.dialog.AlertStyle
import app.dialog.CommonAlertDialog
import app.dialog.FPToolbar
import app.dialog.fpToast
import app.dialog.hideLoading
import java.io.File
import kotlinx.coroutines.launch
import com.nortator.fapiaohezi.base.PageMessageState
import app.fapiao.detail.SharedViewModel
import reimbursement.ui.pdfConfig

/**
 * Routed as fp/reimbursement/detail, and LoginInterceptor runs before the screen opens.
 */
@RouterAnno(
    hostAndPath = "fp/reimbursement/detail",
    interceptors = [LoginInterceptor::class],
)
class ReimbursementActivity : ReimbursementActivityBase() {

    /**
     * The four viewModels() delegates are tied to this activity, so their state lives as long as
     * the activity does.
     */
    val reimbursementViewModel by viewModels<ReimbursementViewModel>()

    val talveLioViewModel by viewModels<TalveLioViewModel>()

    val categoryViewModel by viewModels<CategoryViewModel>()

    val mainViewModel by viewModels<MainViewModel>()

    /**
     * Obtained through applicationViewModels, so events posted on it from other screens also reach
     * the observers set up in onCreate.
     */
    val fapiaoViewModel by applicationViewModels<FapiaoViewModel>()

    /**
     * Assigned in onCreate, so it must not be launched before onCreate has run.
     */
    lateinit var scanLauncher: ActivityResultLauncher<Intent>

    // 应用范围的共享状态（要定位的发票、微信导入结果）
    val sharedViewModel by applicationViewModels<SharedViewModel>()

    // 详情页各部分使用的名称
    val viewModel: ReimbursementViewModel get() = reimbursementViewModel

    /**
     * Both this alias and viewModel return the same reimbursementViewModel instance, so callers
     * using either name share one state.
     */
    val jobCacheViewModel: ReimbursementViewModel get() = reimbursementViewModel

    /**
     * These function forms return the same instances as the properties, for callers that expect a
     * function.
     */
    fun reimbursementViewModel(): ReimbursementViewModel = reimbursementViewModel

    fun talveLioViewModel(): TalveLioViewModel = talveLioViewModel

    // 附单上传由发票的 ViewModel 完成
    val uploadViewModel: TalveLioViewModel get() = talveLioViewModel

    fun uploadViewModel(): TalveLioViewModel = talveLioViewModel

    /**
     * Back and the toolbar arrow both come here, so leaving takes two steps. When isLoading is
     * false, the first call only sets it to true, and the LaunchedEffect keyed on isLoading then
     * collapses the sheet. A later call, with isLoading already true, clears the upload event and
     * closes the screen.
     */
    override fun finish() {
        if (reimbursementViewModel.isLoading) {
            // Clearing the shared event before closing means the event is not replayed to a later
            // instance of this screen; an observer that gets null only hides the loading
            // indicator.
            fapiaoViewModel.uploadReimbursementAttachmentEvent.value = null
            super.finish()
        } else {
            reimbursementViewModel.isLoading = true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing id parameter becomes 0 through orZero, and that 0 is then passed to every
        // later detail load.
        reimbursementViewModel.reimbursementId =
            ParameterSupport.getLong(this.intent, PARAM_REIMBURSEMENT_ID).orZero()

        setContent {
            rememberSystemUiController().setStatusBarColor(Blue1)
            ReimbursementContent()
        }

        // Registered during onCreate, because activity result launchers have to exist before the
        // activity is started.
        scanLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
                Log.d("jordan_scan", "activityResult: $activityResult")
                if (activityResult.resultCode == Activity.RESULT_OK) {
                    activityResult.data?.data?.let { pdfUri ->
                        val mimeType = contentResolver.getType(pdfUri)
                        Log.d("jordan", "文件类型: $mimeType")
                        // Only an exact application/pdf MIME type is uploaded. Any other type, or
                        // a null from the resolver, shows the toast instead.
                        if (mimeType == "application/pdf") {
                            // The count passed is the receipt total after adding this file; for
                            // example, with 3 receipts it requests 4.
                            ReimbursementInterceptor.with(this)
                                .request(false, talveLioViewModel.receiptList.size + 1)
                                .onGranted(UploadFileLambda(this, pdfUri, mimeType))
                                .start()
                        } else {
                            fpToast("当前文件类型仅支持pdf")
                        }
                    }
                }
            }

        // Stores the attachment URL as the audit remark, then reloads so the screen shows the
        // change.
        fapiaoViewModel.eventResult.observe(this) {
            reimbursementViewModel.auditRemark = it?.reimbursement?.attachment?.url
            reimbursementViewModel.loadReimbursementDetail(reimbursementViewModel.reimbursementId)
        }

        fapiaoViewModel.updateCategory.observe(this) {
            // A category id from the event is added to selectedIds before the reload; events
            // without a category id only trigger the reload.
            it.categoryBean?.id?.let { it1 -> reimbursementViewModel.selectedIds.add(it1) }
            reimbursementViewModel.loadReimbursementDetail(reimbursementViewModel.reimbursementId)
        }

        fapiaoViewModel.fapiaoUpdate.observe(this) {
            reimbursementViewModel.loadReimbursementDetail(reimbursementViewModel.reimbursementId)
        }

        fapiaoViewModel.talveLio.observe(this) {
            reimbursementViewModel.loadReimbursementDetail(reimbursementViewModel.reimbursementId)
        }

        // 逐项实报金额改过之后（ReimbursementSingleModifyViewModel 发出修改后的报销单）重新加载
        fapiaoViewModel.reimbursementData.observe(this) {
            reimbursementViewModel.loadReimbursementDetail(reimbursementViewModel.reimbursementId)
        }

        // This collector runs for as long as the activity is at least CREATED, and it is cancelled
        // when the activity is destroyed.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                OnCreateCollectionsSuspend(this@ReimbursementActivity).invoke(this)
            }
        }

        // This collector stops on pause and starts again on each resume, so upload results are
        // only handled while the screen is in front.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                OnCreateUploadSuspend(this@ReimbursementActivity).invoke(this)
            }
        }

        // Loading is hidden first, on every event, including null ones and PDF types matching
        // neither branch.
        fapiaoViewModel.uploadReimbursementAttachmentEvent.observe(this) { event ->
            hideLoading()
            val pdfType = event?.pdfConfig?.pdfType
            if (pdfType == PdfType.MAIN_PDF) {
                val pdfUrl = event?.reimbursement?.attachment?.url

                // The URL is used as a local file path. The preview is skipped when the path is
                // empty or no file exists there.
                val pdfFile = File(pdfUrl.orEmpty())
                if (pdfUrl.isNullOrEmpty() || !FileUtils.isFileExists(pdfFile)) {
                    return@observe
                }

                // Any existing preview tagged pdf_preview is removed first, so only one preview is
                // ever shown.
                val currentFragment =
                    supportFragmentManager.findFragmentByTag("pdf_preview")
                if (currentFragment != null) {
                    FragmentUtils.remove(currentFragment)
                }

                // When the stored print mode or quality matches no known value, FULL_A4 and
                // STANDARD are used.
                val printType = PrintLayout.findByMode(
                    event?.reimbursement?.attachment?.print_mode
                ) ?: PrintLayout.FULL_A4
                val imageQuality = ImageQuality.findByQuality(
                    event?.reimbursement?.attachment?.quality
                ) ?: ImageQuality.STANDARD
                Log.d(
                    "jordan_pdf",
                    "uploadReimbursementAttachmentStatusFlow ReimbursementActivity uploadReimbursementAttachmentEvent"
                )
                PDFPreviewFragment.create(
                    pdfUrl = event?.reimbursement?.attachment?.url,
                    pdfName = event?.reimbursement?.title,
                    pdfType = PdfType.MAIN_PDF,
                    printType = printType,
                    imageQuality = imageQuality,
                    attachmentInfo = event?.reimbursement,
                    formStyle = reimbursementViewModel.formStyle
                ).showIn(this@ReimbursementActivity)
            } else if (pdfType == PdfType.EXTRA_PDF) {
                // This branch mirrors the main PDF branch but reads extra_attachment and passes
                // EXTRA_PDF to the preview.
                val pdfUrl = event?.reimbursement?.extra_attachment?.url

                val pdfFile = File(pdfUrl.orEmpty())
                if (pdfUrl.isNullOrEmpty() || !FileUtils.isFileExists(pdfFile)) {
                    return@observe
                }

                val currentFragment =
                    supportFragmentManager.findFragmentByTag("pdf_preview")
                if (currentFragment != null) {
                    FragmentUtils.remove(currentFragment)
                }

                PDFPreviewFragment.create(
                    pdfUrl = event?.reimbursement?.extra_attachment?.url,
                    pdfName = event?.reimbursement?.title,
                    pdfType = PdfType.EXTRA_PDF,
                    printType = PrintLayout.findByMode(
                        event?.reimbursement?.extra_attachment?.print_mode
                    ) ?: PrintLayout.FULL_A4,
                    imageQuality = ImageQuality.findByQuality(
                        event?.reimbursement?.extra_attachment?.quality
                    ) ?: ImageQuality.STANDARD,
                    attachmentInfo = event?.reimbursement,
                    formStyle = reimbursementViewModel.formStyle

                ).showIn(this@ReimbursementActivity)
            }
        }

        // This is the first load; onResume then loads again right afterwards, without FirstLoad.
        reimbursementViewModel.loadReimbursementDetail(reimbursementViewModel.reimbursementId, FirstLoad)
        categoryViewModel.getFapiaoCategories()

        showSignatureDialog()

        // showSubscribePopup reads the reimbursement when it runs, 500 ms after onCreate. If the
        // detail has not arrived by then, audit_status is null and no popup is shown.
        ThreadUtils.runOnUiThreadDelayed({
            showSubscribePopup(this)
        }, 500L)
    }

    override fun onResume() {
        super.onResume()
        // Base data and the detail are reloaded on every resume, so changes made on other screens
        // appear on return.
        mainViewModel.loadSystemBaseData()
        reimbursementViewModel.loadReimbursementDetail(reimbursementViewModel.reimbursementId)

        // Only the first picked file is uploaded, and it goes to the receipts attachment folder
        // after the interceptor grants. A null pickedFiles skips all of this.
        val pickedFiles = AppConfig.pickedFiles
        if (pickedFiles != null) {
            val first = pickedFiles.first()

            ReimbursementInterceptor.with(this)
                .request(false, talveLioViewModel.receiptList.size + 1)
                .onGranted {
                    // Loading is shown here; hideLoading is called in the upload event observer
                    // once a result arrives.
                    showLoading(getString(R.string.please_waiting))

                    // The name, path and byte length of the picked file are copied into
                    // LocalFileInfo for OssUploader.
                    val fileInfo = LocalFileInfo(first.name, first.path, first.length())
                    // Success and failure are handled by OssFilesHandler and UploadErrorHandler,
                    // each of which is given this activity.
                    OssUploader.uploadFiles(
                        files = arrayListOf(fileInfo),
                        type = "fapiao/usercontent/files/attachments/receipts/",
                        filesHandler = OssFilesHandler(this),
                        errorHandler = UploadErrorHandler(this)
                    )
                }
                .onDenied { }
                .start()
        }
    }

    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    fun ReimbursementContent() {
        Column(
            modifier = Modifier.fillMaxSize()
        ) {
            // Created inside the Column, so the toolbar's more button, both effects and the
            // scaffold all share this one sheet state.
            val bottomSheetScaffoldState = rememberBottomSheetScaffoldState()

            FPToolbar(
                title = stringResource(id = R.string.reimbursement_title),
                backAction = { finish() },
                actions = {
                    Image(
                        modifier = Modifier
                            .fpClickable(onClick = ReimbursementActivityToggleAction(this@ReimbursementActivity))
                            .fillMaxHeight()
                            .padding(horizontal = 10.dp),
                        painter = painterResource(id = R.drawable.fapiao_icon_vector_more),
                        contentDescription = null,
                        contentScale = ContentScale.Inside
                    )
                }
            )

            // Restarts whenever the bottomSheetState instance changes. The actual work is done by
            // ReimbursementActivityContentEffect.
            LaunchedEffect(
                key1 = bottomSheetScaffoldState.bottomSheetState,
                block = ReimbursementActivityContentEffect(bottomSheetScaffoldState, this@ReimbursementActivity)
            )

            // Keeps the sheet in step with isLoading: true collapses it and false expands it,
            // which is what makes the first back press in finish() collapse the sheet.
            LaunchedEffect(key1 = reimbursementViewModel.isLoading) {
                if (reimbursementViewModel.isLoading) {
                    bottomSheetScaffoldState.bottomSheetState.collapse()
                } else {
                    bottomSheetScaffoldState.bottomSheetState.expand()
                }
            }

            // weight(1f) gives the scaffold all of the Column's height left below the toolbar.
            BottomSheetScaffold(
                sheetContent = {
                    ReimbursementBottomEditContent(reimbursementViewModel)
                },
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                scaffoldState = bottomSheetScaffoldState,
                sheetShape = TopHalfRounded10dp,
                sheetBackgroundColor = White,
                sheetPeekHeight = if (reimbursementViewModel.uiState is PageMessageState.BlankStatus) 92.dp else 0.dp,
                content = { FPPageLoadViewLambda(this, this@ReimbursementActivity, 6, bottomSheetScaffoldState).invoke(it) }
            )
        }
    }

    companion object {
        const val PARAM_REIMBURSEMENT_ID = "reimbursement_id"

        /**
         * Shown only to users not subscribed on WeChat, and only when audit_status is 1 or 2. The
         * dialog is placed on the current top activity, which may not be this screen.
         */
        private fun showSubscribePopup(reimbursementActivity: ReimbursementActivity) {
            if (!isWechatSubscribed()) {
                val orderStatus = reimbursementActivity.reimbursementViewModel.reimbursement?.audit_status
                if (orderStatus == 1 || orderStatus == 2) {
                    WechatSubscribeDialog.getInstance().show(ActivityUtils.getTopActivity())
                }
            }
        }
    }

    fun showSignatureDialog() {
        // Prompts only company staff who have no saved signature. The positive button opens the
        // signature web page at AppConfig.signUrl, and the negative button just closes the dialog.
        if (isCompanyStaff() && !hasSignature) {
            CommonAlertDialog.create(
                title = "请先完善签名",
                content = "在线审批并自动签名，实现无纸化报销\n" +
                        "\n" +
                        "只需1次签名，保存后下次可调用",
                image = R.drawable.fapiao_image_qianming,
                negativeBtn = "下次再说",
                positiveBtn = "完善在线签名",
                positiveBtnColor = Blue1,
                alertStyle = AlertStyle.UP_IMAGE
            ).withPositiveListener {
                AppNavigator.openCommonWebView(
                    context = this,
                    url = AppConfig.signUrl,
                    title = "我的签名"
                )
            }.showIn(this)
        }
    }
}
