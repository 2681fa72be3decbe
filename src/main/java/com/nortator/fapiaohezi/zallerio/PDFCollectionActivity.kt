/*
 * Shows a list of reimbursement attachment records and lets the user preview a ready PDF for each
 * one or set up a new one. The activity puts the routed reimbursement into the view model and
 * starts the first load. It then draws a paged list whose local refresh and remote load-more
 * states follow view model state through launched effects. Each card works out from the
 * attachment's template, cover and local file whether the main PDF is ready. A tap calls
 * generatePdf, which previews that file or opens a configuration dialog whose confirmation asks
 * the view model to upload. The readiness check is written both in AttachmentLogItem and in
 * generatePdf, so a card's look and its tap result agree only while the two copies stay identical.
 */
package com.nortator.fapiaohezi.zallerio

import app.login.AccountStore
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.FileUtils
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.base.FPPageLoadView
import com.nortator.fapiaohezi.base.FirstLoad
import com.nortator.fapiaohezi.base.RetryLoad
import com.nortator.fapiaohezi.network.response.ReimbursementBean
import com.nortator.fapiaohezi.qrcode.QRCodeScanActivity
import com.nortator.fapiaohezi.reimbursement.FormStyleBean
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.support.ParameterSupport
import splitties.init.appCtx
import valbevik.fpClickable
import valbevik.orZero
import kotlinx.coroutines.launch
import app.fapiao.detail.ImageQuality
import app.fapiao.detail.PdfType
import app.fapiao.detail.PrintLayout
import pdfpreview.PDFConfigurationDialog
import pdfpreview.PDFPreviewFragment
import reimbursement.ui.FormStyle
import ui.theme.Black2
import ui.theme.Black2_5
import ui.theme.Black3
import ui.theme.Blue1
import ui.theme.Blue5
import ui.theme.Rounded16dp
import ui.theme.Rounded8dp
import ui.theme.White
import base.BaseActivity
import app.util2.ColumnSpacer
import app.util2.RowSpacer
import app.util2.getFpSp
import app.dialog.ActivityLoadingHelper
import app.dialog.FPHorizontalDivider
import app.dialog.FPToolbar
import app.zallerio.PDFCollectionInterceptor

/**
 * 发票合集生成界面
 */
@RouterAnno(hostAndPath = "fp/pdf_collection")
class PDFCollectionActivity : BaseActivity() {

    /**
     * Shared by the composables and generatePdf. It holds the reimbursement, page state, refresh
     * and load-more state and the isLoading flag, and it runs the loads and uploads.
     */
    val viewModel: PDFCollectionViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Assigned before loadAttachmentLog is called further down, so anything the load reads
        // from the view model already holds the value from the "reimbursement" intent extra.
        viewModel.reimbursement = ParameterSupport.getParcelable<ReimbursementBean>(intent, "reimbursement")

        setContent {
            // Called inside setContent, so the status bar colour is applied again whenever this
            // root recomposes.
            rememberSystemUiController().setStatusBarColor(
                color = Blue1
            )
            PDFCollectionContent()
        }

        // repeatOnLifecycle cancels the collection when the activity leaves RESUMED and starts it
        // again on return, so this collector is inactive while the screen is paused or stopped.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                RefreshEventCenter.collectEvents(this@PDFCollectionActivity)
            }
        }

        // FirstLoad marks the first request. The page's retry button uses RetryLoad instead, so
        // the view model can tell the two apart.
        viewModel.loadAttachmentLog(FirstLoad)
        // 推送 / 链接经路由打开（reim_id, need_check）：先核对审批人身份，再生成该团队报销单的 PDF
        if (ParameterSupport.getBoolean(intent, "need_check") == true) {
            // Because the flag is compared with true, only an explicit true starts the check. The
            // interceptor is built from the reim_id extra after the first load has already been
            // started.
            PDFCollectionInterceptor.createBuilder(this).configure(reimId = ParameterSupport.getLong(intent, "reim_id")).build()
        }
        // Finishes any open QRCodeScanActivity, so it no longer sits in the back stack under this
        // screen.
        ActivityUtils.finishActivity(QRCodeScanActivity::class.java)
    }

    /**
     * Builds a toolbar above a load-state wrapper. The refreshable list lives only in the
     * wrapper's content slot, so it shows whatever the wrapper allows for viewModel.uiState.
     */
    @Composable
    fun PDFCollectionContent() {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(Blue5)
        ) {
            FPToolbar(
                title = "PDF合集生成",
                backAction = {
                    finish()
                }
            )
            // The wrapper is fixed at 360dp tall. The list column inside fills its parent, so it
            // is bounded by that height and not by the screen.
            FPPageLoadView(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(360.dp),
                page = viewModel.uiState,
                onRetryClick = {
                    viewModel.loadAttachmentLog(loadState = RetryLoad)
                },
            ) {
                Column(
                    modifier = Modifier.fillMaxSize()
                ) {
                    // Two separate states are created: this one uses the local strategy and
                    // becomes the layout's refreshState, and the next uses the remote strategy and
                    // becomes its loadMoreState.
                    val refreshState = rememberRefreshLayoutState(
                        refreshStrategyAction = RefreshLocalAction(this@PDFCollectionActivity),
                    )
                    val remoteRefreshState = rememberRefreshLayoutState(
                        refreshStrategyAction = RefreshRemoteAction(this@PDFCollectionActivity),
                    )
                    // Keyed on viewModel.refreshState. Each change of that value restarts the
                    // RefreshPagesCoroutine block, which drives the local refresh state.
                    LaunchedEffect(
                        viewModel.refreshState,
                        RefreshPagesCoroutine(refreshState, this@PDFCollectionActivity)
                    )
                    // Keyed on viewModel.loadMoreState in the same way, with RefreshListCoroutine
                    // driving the remote load-more state.
                    LaunchedEffect(
                        viewModel.loadMoreState,
                        RefreshListCoroutine(remoteRefreshState, this@PDFCollectionActivity)
                    )
                    // Load-more is turned off while viewModel.isLoading is true, so the layout
                    // offers no further page during a load. weight(1f) gives the list all the
                    // space left in the column.
                    VerticalRefreshableLayout(
                        refreshState = refreshState,
                        loadMoreState = remoteRefreshState,
                        loadMoreEnable = !viewModel.isLoading,
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f)
                            .background(Blue5),
                        content = { PDFCollectionListContent(this@PDFCollectionActivity).invoke() }
                    )
                }
            }
        }
    }

    /**
     * Renders one log card. The top row always calls generatePdf. A lower strip appears only when
     * the main PDF is ready, and it offers either viewing an existing extra PDF or adding one.
     */
    @Composable
    fun AttachmentLogItem(reimAttachmentLog: ReimAttachmentLogBean) {
        val reimbursement = reimAttachmentLog.reimbursement
        val templateFormat = reimbursement?.attachment?.list_template
        // 列表当前模板样式
        val listFormStyle = if (templateFormat == FormStyle.CUSTOM.listTemplate) {
            // With the CUSTOM template, the style also carries the attachment's cover_data. The
            // sameStyle check below compares that cover's id.
            FormStyleBean(
                FormStyle.CUSTOM,
                coverBean = reimbursement?.attachment?.cover_data
            )
        } else {
            // A list_template for which findByListTemplate yields null, including a null template,
            // falls back to DEFAULT1_A4_VERTICAL.
            FormStyleBean(
                FormStyle.findByListTemplate(templateFormat) ?: FormStyle.DEFAULT1_A4_VERTICAL
            )
        }
        // 附件模板对应的样式
        val urlFormStyle = FormStyle.findByListTemplate(reimbursement?.attachment?.list_template)
        // Both styles come from the same list_template. With an unmatched template, listFormStyle
        // is DEFAULT1_A4_VERTICAL while urlFormStyle is null, so the result is false. With CUSTOM,
        // cover_data.id must also equal cover_id: an id of 5 against a cover_id of 7 gives false.
        val sameStyle = if (urlFormStyle == FormStyle.CUSTOM) {
            listFormStyle.formStyle == urlFormStyle && listFormStyle.coverBean?.id == reimbursement?.attachment?.cover_id
        } else {
            listFormStyle.formStyle == urlFormStyle
        }

        // 有地址、地址校验通过且样式相同
        val enablePdfPrint = reimbursement?.attachment?.url.isNullOrEmpty().not() &&
                FileUtils.isFileExists(reimbursement?.attachment?.url ?: "") &&
                sameStyle

        // 额外附件：有地址、地址校验通过且样式相同
        val enableExPdfPrint = reimbursement?.extra_attachment?.url.isNullOrEmpty().not() &&
                FileUtils.isFileExists(reimbursement?.extra_attachment?.url ?: "") &&
                sameStyle

        // Margins are set only on the start, top and end, so cards in the list are separated by
        // their 10dp top padding.
        Column(
            modifier = Modifier
                .padding(start = 10.dp, top = 10.dp, end = 10.dp)
                .fillMaxWidth()
                .background(White, Rounded8dp)
        ) {
            // The whole 86dp row is the tap target. It calls generatePdf whether or not the PDF is
            // ready, and that method picks preview or configuration.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(86.dp)
                    .fpClickable(
                        onClick = {
                            generatePdf(reimbursement)
                        }
                    )
                    .padding(start = 8.dp, end = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The checked icon shows enablePdfPrint, which needs a non-empty url, an existing
                // local file at that path and a matching style.
                Image(
                    painter = painterResource(
                        if (enablePdfPrint) R.drawable.icon_checked_14 else R.drawable.icon_unchecked_14
                    ),
                    contentDescription = null
                )
                Column(
                    modifier = Modifier
                        .padding(start = 10.dp, end = 10.dp)
                        .weight(1f)
                ) {
                    // Shows an empty title when the reimbursement or its title is null.
                    Text(
                        text = reimbursement?.title ?: "",
                        color = Black2,
                        fontSize = getFpSp(20),
                        fontWeight = FontWeight.Bold
                    )
                    ColumnSpacer(height = 6.dp)
                    // The name and the time come from the same begin_rule work flow chain. Any
                    // null link along the way gives null.
                    val reimName = reimbursement?.work_rule?.begin_rule?.work_flow?.operator_staff?.name
                    val reimTime = reimbursement?.work_rule?.begin_rule?.work_flow?.updated_at
                    // The fixed label 员工报销 is shown when the name is null or empty. Otherwise the
                    // name and the update time are joined by a space after the 报销人 prefix.
                    Text(
                        text = if (reimName.isNullOrEmpty()) "员工报销" else "报销人：" + reimName + " " + reimTime,
                        color = Black2,
                        fontSize = getFpSp(12)
                    )
                }

                // enablePdfPrint sets the border, the text and the arrow tint together: Blue1 when
                // ready and Black2_5 otherwise.
                Row(
                    modifier = Modifier
                        .size(width = 68.dp, height = 32.dp)
                        .border(
                            width = 1.dp,
                            color = if (enablePdfPrint) Blue1 else Black2_5,
                            shape = Rounded16dp
                        ),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The label switches between the reimbursed and reimbursing string resources,
                    // following the same readiness flag.
                    Text(
                        text = stringResource(id = if (enablePdfPrint) R.string.task_state_reimbursed_pdf else R.string.task_state_reimbursing_pdf),
                        color = if (enablePdfPrint) Blue1 else Black2_5,
                        fontSize = getFpSp(14)
                    )
                    RowSpacer(width = 6.dp)
                    Icon(
                        painter = painterResource(R.drawable.icon_arrow_right_16),
                        contentDescription = null,
                        tint = if (enablePdfPrint) Blue1 else Black2_5
                    )
                }
            }

            // The strip depends on the main PDF being ready. Inside it, the extra attachment's own
            // url and file check, combined with the main attachment's sameStyle, decides which row
            // appears.
            if (enablePdfPrint) {
                FPHorizontalDivider(padding = 20.dp)
                if (enableExPdfPrint) {
                    // A ready extra PDF exists, so a tap runs ExtraAttachmentPrintAction with this
                    // log and the card's list style.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(40.dp)
                            .fpClickable(
                                onClick = ExtraAttachmentPrintAction(
                                    reimAttachmentLog,
                                    listFormStyle
                                )
                            )
                            .padding(start = 12.dp, end = 12.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.icon_alert_14),
                            contentDescription = null
                        )
                        // Counts the extra attachment's fapiao_ids. orZero shows 0 when the list
                        // or the attachment is null.
                        Text(
                            text = "额外(${reimbursement?.extra_attachment?.fapiao_ids?.size.orZero()}项)PDF",
                            modifier = Modifier.padding(start = 12.dp),
                            color = Black2,
                            fontSize = getFpSp(12)
                        )
                        Spacer(modifier = Modifier.weight(1f))
                        Text(
                            text = "查看",
                            color = Blue1,
                            fontSize = getFpSp(12)
                        )
                        Image(
                            painter = painterResource(id = R.drawable.icon_chevron_right_10_blue),
                            contentDescription = null,
                            modifier = Modifier.padding(start = 2.dp)
                        )
                    }
                } else {
                    // There is no ready extra PDF, so a tap runs FapiaoPrintAction, which also
                    // receives this activity along with the log and the style.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(40.dp)
                            .fpClickable(
                                onClick = FapiaoPrintAction(reimAttachmentLog, listFormStyle, this@PDFCollectionActivity)
                            )
                            .padding(start = 12.dp, end = 12.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.icon_plus_14),
                            contentDescription = null
                        )
                        // The bracketed hint is a second span in Black3, so it looks dimmer than
                        // the Black2 text before it.
                        Text(
                            text = buildAnnotatedString {
                                append("需要额外打印？")
                                withStyle(style = SpanStyle(color = Black3)) {
                                    append("(如专票)")
                                }
                            },
                            modifier = Modifier.padding(start = 12.dp),
                            color = Black2,
                            fontSize = getFpSp(12)
                        )
                        Spacer(modifier = Modifier.weight(1f))
                        Text(
                            text = "点此增加",
                            color = Black3,
                            fontSize = getFpSp(12)
                        )
                        Image(
                            painter = painterResource(id = R.drawable.icon_chevron_right_10),
                            contentDescription = null,
                            modifier = Modifier.padding(start = 2.dp)
                        )
                    }
                }
            }
        }
    }

    /**
     * Chooses between previewing the ready main PDF and configuring a new one. The style and
     * readiness steps repeat AttachmentLogItem's, so a card's checked icon shows which branch a
     * tap on it will take.
     */
    fun generatePdf(reimbursement: ReimbursementBean?) {
        // 列表当前模板样式
        val templateFormat = reimbursement?.attachment?.list_template
        val listFormStyle = if (templateFormat == FormStyle.CUSTOM.listTemplate) {
            FormStyleBean(
                FormStyle.CUSTOM,
                coverBean = reimbursement?.attachment?.cover_data
            )
        } else {
            FormStyleBean(
                FormStyle.findByListTemplate(templateFormat) ?: FormStyle.DEFAULT1_A4_VERTICAL
            )
        }
        // 附件模板对应的样式
        val urlFormStyle = FormStyle.findByListTemplate(reimbursement?.attachment?.list_template)
        val sameStyle = if (urlFormStyle == FormStyle.CUSTOM) {
            listFormStyle.formStyle == urlFormStyle && listFormStyle.coverBean?.id == reimbursement?.attachment?.cover_id
        } else {
            listFormStyle.formStyle == urlFormStyle
        }

        // 有地址、地址校验通过且样式相同
        val enablePdfPrint = reimbursement?.attachment?.url.isNullOrEmpty().not() &&
                FileUtils.isFileExists(reimbursement?.attachment?.url ?: "") &&
                sameStyle

        // Accounts without an active VIP always get STANDARD. VIP accounts use the stored quality,
        // or STANDARD when findByQuality yields null.
        val imageQualityType =
            if (AccountStore.isVipActive) {
                ImageQuality.findByQuality(reimbursement?.attachment?.quality)
                    ?: ImageQuality.STANDARD
            } else {
                ImageQuality.STANDARD
            }

        // Layout has no account condition: it uses the stored print_mode, or FULL_A4 when
        // findByPrintMode yields null.
        val printLayoutType =
            PrintLayout.findByPrintMode(reimbursement?.attachment?.print_mode)
                ?: PrintLayout.FULL_A4

        if (enablePdfPrint) {
            // Shown in whatever activity is on top when the card is tapped, not necessarily this
            // one. It receives the local url together with the layout, quality and list style
            // chosen above.
            PDFPreviewFragment.create(
                url = reimbursement?.attachment?.url,
                title = reimbursement?.title,
                type = PdfType.MAIN_PDF,
                printLayout = printLayoutType,
                quality = imageQualityType,
                reimbursementBean = reimbursement,
                formStyleBean = listFormStyle
            ).showIn(ActivityUtils.getTopActivity())
        } else {
            // selectable = true lets the user choose fapiao in the dialog. On confirm, a loading
            // indicator is shown only if the top activity is an ActivityLoadingHelper; otherwise
            // the safe cast gives null and the upload starts with no indicator.
            PDFConfigurationDialog.newInstance(
                PdfType.MAIN_PDF,
                printLayoutType,
                imageQualityType,
                reimbursement,
                formStyleBean = listFormStyle,
                selectable = true
            ).setConfirmAction { pdfConfiguration, selectedFapiaoIdList ->
                (ActivityUtils.getTopActivity() as? ActivityLoadingHelper)?.showLoading(
                    appCtx.resources.getString(R.string.tip_loading)
                )
                // Sends the reimbursement with the configuration and the fapiao id list chosen in
                // the dialog.
                viewModel.uploadTeamReimbursementAttachments(
                    reimbursement,
                    pdfConfiguration,
                    selectedFapiaoIdList
                )
            }.showFromActivity(ActivityUtils.getTopActivity())
        }
    }

}
