/*
 * Runs an Excel export inside a non-cancelable dialog that shows one of three screens: prepare,
 * exporting or done. The screen shown follows viewModel.getStatus(), and each change of screen
 * slides vertically. Callers build the dialog with newInstance, can attach a limit callback with
 * withFailedAction, and then call showFor. On view creation it collects two progress flows from
 * the view model and queries the current export status. The export button on the prepare screen
 * sends the stored id list to the view model. ExportCollector then moves the status to EXPORTING,
 * and ImportCollector moves it to DONE and opens the resulting file through a share chooser.
 */
package excel.dialog

import dialog.BaseDialogFragment
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.core.app.ShareCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ScreenUtils
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.excel.ExcelViewModel
import app.dialog.*
import app.network.isVipLimit
import app.util2.*
import valbevik.fpClickable
import ui.theme.*
import kotlinx.coroutines.flow.FlowCollector
import java.io.File
import ui.theme.Rounded8dp

class ExcelDialog : BaseDialogFragment() {

    /**
     * The component is cast to ExcelDialogInjector, so passing any other component type throws
     * ClassCastException here.
     */
    override fun injectInto(component: Any) {
        (component as ExcelDialogInjector).injectExcelDialog(this)
    }

    /**
     * The Compose screens, the export button and both collectors all read and write this one
     * fragment-scoped view model, which holds the status and the exported file.
     */
    private val viewModel: ExcelViewModel by viewModels()

    /**
     * Invoice ids used when excelType is FAPIAO. They are filled by newInstance and stay empty
     * when no list was given.
     */
    private var fapiaoIdList = arrayListOf<Long>()

    /**
     * Only passed to queryExportExcelStatus when the dialog starts. It may be null.
     */
    private var reimbursementName: String? = null

    /**
     * Ids used when excelType is REIMBURSEMENT. They are filled from the ids argument of
     * newInstance.
     */
    private var reimIdList = arrayListOf<Long>()

    /**
     * Chooses both the id list and the view-model export call used by the export button. The
     * default is FAPIAO.
     */
    private var excelType: ExpenseType = ExpenseType.FAPIAO

    override fun getTheme(): Int {
        // dialog style resource
        return 2131886416
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The content is a ComposeView whose ExcelContent picks a screen from the view-model
        // status on every composition.
        return ComposeView(requireContext()).apply {
            setContent {
                ExcelContent()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 系统重建的弹窗没有创建时传入的数据和回调，关闭它
        if (savedInstanceState != null) return dismissAllowingStateLoss()
        // Back presses and outside taps do not close the dialog, so it closes only through its own
        // buttons or a dismiss call.
        isCancelable = false
        // The width is the app screen width minus 48.dpInt, and the height wraps the content,
        // which is the 476dp column shared by every screen.
        dialog?.window?.setLayout(ScreenUtils.getAppScreenWidth().minus(48.dpInt), WindowManager.LayoutParams.WRAP_CONTENT)
        // 导出任务已创建则进入导出中；超出会员限额时交给 failedAction
        lifecycleScope.launchWhenCreated {
            viewModel.getExportProgress().collect(ExportCollector(this@ExcelDialog))
        }
        // 导出文件下载完成后显示完成并打开文件
        lifecycleScope.launchWhenCreated {
            viewModel.getReimExportProgress().collect(ImportCollector(this@ExcelDialog))
        }
        // The status query waits until the fragment reaches STARTED, while the two collectors
        // above are launched from CREATED.
        lifecycleScope.launchWhenStarted {
            viewModel.queryExportExcelStatus(reimbursementName)
        }
    }

    @OptIn(ExperimentalAnimationApi::class)
    @Composable
    private fun ExcelContent() {
        // AnimatedContent keys on the status and runs ContentTransition on each change. Any state
        // other than PREPARE, EXPORTING or DONE renders an empty slot.
        AnimatedContent(targetState = viewModel.getStatus(),
            modifier = Modifier
                .fillMaxWidth()
                .clip(Rounded8dp),
            transitionSpec = ContentTransition) { excelMode ->
            when (excelMode) {
                ExportState.PREPARE -> {
                    ExcelPrepareContent()
                }

                ExportState.EXPORTING -> {
                    ExcelExportingContent()
                }

                ExportState.DONE -> {
                    ExcelDoneContent()
                }
                else -> {

                }
            }
        }
    }

    @Composable
    private fun ExcelDoneContent() {
        // All three screens use the same 476dp height, so the slide moves equal-sized panels and
        // the dialog's wrapped height does not jump between states.
        Column(
            modifier = Modifier
                .height(476.dp)
                .fillMaxWidth()
                .background(White, Rounded8dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            ColumnSpacer(38.dp)
            Image(
                painter = painterResource(id = R.drawable.ic_icon_excel_done),
                contentDescription = null
            )
            ColumnSpacer(28.dp)
            Text(
                text = stringResource(id = R.string.excel_export_done),
                color = Black1,
                fontSize = 20.fpSp,
                fontWeight = FontWeight.Medium
            )
            ColumnSpacer(16.dp)
            Text(
                text = stringResource(id = R.string.excel_export_done_description),
                modifier = Modifier
                    .padding(horizontal = 24.dp),
                color = Black2_5,
                fontSize = 16.fpSp,
                textAlign = TextAlign.Center
            )
            // This weighted spacer takes up the free height, which pins the divider and the button
            // row to the bottom of the panel.
            Spacer(modifier = Modifier.weight(1f))
            FPHorizontalDivider()
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                FPText(
                    text = stringResource(id = R.string.shared_close),
                    modifier = Modifier
                        .fillMaxHeight()
                        .weight(1f)
                        .fpClickable {
                            dismiss()
                        },
                    color = Black3,
                    fontSize = 16.fpSp,
                    fontWeight = FontWeight.Medium,
                    alignment = Alignment.Center
                )
                FPVerticalDivider()
                FPText(
                    text = stringResource(id = R.string.excel_open),
                    modifier = Modifier
                        .fillMaxHeight()
                        .weight(1f)
                        .fpClickable {
                            // Opens the same exported file again through the share chooser. If
                            // getExportFile returns null, openFile does nothing.
                            openFile(viewModel.getExportFile())
                        },
                    color = Blue1,
                    fontSize = 16.fpSp,
                    fontWeight = FontWeight.Medium,
                    alignment = Alignment.Center
                )
            }
        }
    }

    @Composable
    private fun ExcelExportingContent() {
        Column(
            modifier = Modifier
                .height(476.dp)
                .fillMaxWidth()
                .background(White, Rounded8dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            ColumnSpacer(44.dp)
            Box(contentAlignment = Alignment.Center) {
                // both images spin in opposite directions while exporting
                val deg = if (viewModel.getStatus() == ExportState.EXPORTING) {
                    val infiniteTransition = rememberInfiniteTransition()
                    // Goes from 0 to 360 degrees every 1500 ms with linear easing and jumps back
                    // to 0 each cycle, which is 240 degrees per second; at 750 ms the value is
                    // 180.
                    val rotate =
                        infiniteTransition.animateFloat(
                            0f, 360f,
                            infiniteRepeatable(
                                animation = tween(1500, easing = LinearEasing),
                                repeatMode = RepeatMode.Restart
                            )
                        )
                    rotate.value
                } else {
                    0f
                }
                // The outer image turns by -deg and the inner one by +deg, so at 90 degrees they
                // are 180 degrees apart.
                Image(
                    painter = painterResource(id = R.drawable.ic_icon_rotate),
                    contentDescription = null,
                    modifier = Modifier
                        .rotate(-deg))
                Image(
                    painter = painterResource(id = R.drawable.ic_rotate_core),
                    contentDescription = null,
                    modifier = Modifier
                        .rotate(deg))
            }
            ColumnSpacer(40.dp)
            Text(
                text = stringResource(id = R.string.excel_exporting),
                color = Black1,
                fontSize = 20.fpSp,
                fontWeight = FontWeight.Medium
            )
            ColumnSpacer(24.dp)
            Text(
                text = stringResource(id = R.string.excel_exporting_description),
                modifier = Modifier
                    .padding(horizontal = 24.dp),
                color = Black2_5,
                fontSize = 16.fpSp,
                textAlign = TextAlign.Center
            )
            // This screen has no buttons. Since the dialog is not cancelable, it stays up until a
            // collector changes the status or something calls dismiss.
            Spacer(modifier = Modifier.weight(1f))
        }
    }

    @Composable
    private fun ExcelPrepareContent() {
        Column(
            modifier = Modifier
                .height(476.dp)
                .fillMaxWidth()
                .background(White, Rounded8dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            ColumnSpacer(38.dp)
            Image(
                painter = painterResource(id = R.drawable.ic_icon_excel_done),
                contentDescription = null
            )
            ColumnSpacer(28.dp)
            Text(
                text = stringResource(id = R.string.excel_export_ready),
                color = Black1,
                fontSize = 20.fpSp,
                fontWeight = FontWeight.Medium
            )
            ColumnSpacer(16.dp)
            Text(
                text = stringResource(id = R.string.excel_export_ready_description),
                modifier = Modifier
                    .padding(horizontal = 24.dp),
                color = Black2_5,
                fontSize = 16.fpSp,
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.weight(1f))
            FPHorizontalDivider()
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                FPText(
                    text = stringResource(id = R.string.shared_cancel),
                    modifier = Modifier
                        .fillMaxHeight()
                        .weight(1f)
                        .fpClickable {
                            dismiss()
                        },
                    color = Black3,
                    fontSize = 16.fpSp,
                    fontWeight = FontWeight.Medium,
                    alignment = Alignment.Center
                )
                FPVerticalDivider()
                FPText(
                    text = stringResource(id = R.string.excel_qr_export),
                    modifier = Modifier
                        .fillMaxHeight()
                        .weight(1f)
                        .fpClickable {
                            // This click only starts the request. The switch to EXPORTING or DONE
                            // comes from the collectors reacting to the view-model flows. Any
                            // other expense type does nothing.
                            when (excelType) {
                                ExpenseType.FAPIAO -> {
                                    viewModel.exportExcel(fapiaoIdList)
                                }

                                ExpenseType.REIMBURSEMENT -> {
                                    viewModel.exportReimExcel(reimIdList)
                                }

                                else -> {

                                }
                            }
                        },
                    color = Blue1,
                    fontSize = 16.fpSp,
                    fontWeight = FontWeight.Medium,
                    alignment = Alignment.Center
                )
            }
        }
    }

    /**
     * Called with the raw result code when ExportCollector sees a code that passes isVipLimit.
     * While it is null, such results produce no toast and no callback.
     */
    private var failedAction: ((Int) -> Unit)? = null

    /**
     * Returns this so it can be chained between newInstance and showFor. Set it before showing,
     * because results can arrive as soon as the collectors start.
     */
    fun withFailedAction(action: (Int) -> Unit): ExcelDialog {
        this.failedAction = action
        return this
    }

    /**
     * Returns early for a null file or a detached fragment. The content URI uses the authority
     * packageName + ".fileprovider", and FileProvider.getUriForFile throws
     * IllegalArgumentException for a file outside the provider's configured paths.
     */
    fun openFile(file: File?) {
        file ?: return
        activity?.let { fragmentActivity ->
            val uri = FileProvider.getUriForFile(fragmentActivity, fragmentActivity.packageName + ".fileprovider", file)

            // The chooser is typed as an xlsx spreadsheet, and the read-permission flag lets
            // whichever app the user picks open the content URI.
            val intent: Intent = ShareCompat.IntentBuilder
                .from(fragmentActivity)
                .setType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")
                .setStream(uri)
                .createChooserIntent()
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            fragmentActivity.startActivity(intent)
        }
    }

    /**
     * Code 1 switches the dialog to the exporting screen. A code for which isVipLimit is true goes
     * to failedAction. Any other code shows the message in result.second as a toast.
     */
    private class ExportCollector(private val dialog: ExcelDialog) : FlowCollector<Pair<Int, String?>> {
        override suspend fun emit(result: Pair<Int, String?>) {
            if (result.first == 1) {
                dialog.viewModel.setStatus(ExportState.EXPORTING)
            } else if (result.first.isVipLimit()) {
                dialog.failedAction?.invoke(result.first)
            } else {
                fpToast(result.second)
            }
        }
    }

    /**
     * Code 1 marks the export as done and immediately opens the file, so the done screen is
     * already in place behind the chooser. Any other code only shows a toast, and the status is
     * left as it was.
     */
    private class ImportCollector(private val dialog: ExcelDialog) : FlowCollector<Pair<Int, String?>> {
        override suspend fun emit(result: Pair<Int, String?>) {
            if (result.first == 1) {
                dialog.viewModel.setStatus(ExportState.DONE)
                dialog.openFile(dialog.viewModel.getExportFile())
            } else {
                fpToast(result.second)
            }
        }
    }

    // New content slides in from below while the old content slides out upward.
    private object ContentTransition : (AnimatedContentTransitionScope<ExportState>) -> ContentTransform {
        override fun invoke(animatedContentScope: AnimatedContentTransitionScope<ExportState>): ContentTransform {
            // The lambdas get the full content height. A positive offset starts the new panel one
            // height below, and a negative one moves the old panel one height up. For a 476dp
            // panel, both travel 476dp.
            return slideInVertically { it } togetherWith slideOutVertically { -it }
        }
    }

    /**
     * Activities that are not a FragmentActivity are ignored, and the dialog is not shown. The tag
     * "excel_processing" identifies it in the fragment manager.
     */
    fun showFor(activity: Activity) {
        if (activity is FragmentActivity) {
            show(activity.supportFragmentManager, "excel_processing")
        }
    }

    companion object {
        /**
         * A null list argument is treated as an empty list before swapList fills the fields. The
         * export button reads only the list that matches expenseType: with REIMBURSEMENT, only ids
         * is exported, even if fapiaoIdList was also given.
         */
        fun newInstance(fapiaoIdList: ArrayList<Long>? = null, reimbursementName: String? = null, ids: List<Long>? = null, expenseType: ExpenseType = ExpenseType.FAPIAO) = ExcelDialog().apply {
            this.fapiaoIdList.swapList(fapiaoIdList ?: listOf())
            this.reimbursementName = reimbursementName
            this.excelType = expenseType
            this.reimIdList.swapList(ids ?: listOf())
        }
    }
}
