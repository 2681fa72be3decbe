/*
 * A dialog fragment that runs a spreadsheet export through three screens: prepare, a spinning
 * progress screen and done. The screen shown is chosen by the view model's status. newInstance
 * stores the id lists, the name and the type. onViewCreated then fixes the dialog width, starts
 * collecting the view model's two code flows and asks the view model to query a task for the
 * stored name. The prepare screen's export button starts the invoice or reimbursement export
 * according to excelType, and the done screen shares the produced file through a FileProvider URI.
 * Every code either flow emits dismisses the dialog and goes to the callback set with
 * withFailedAction.
 */
package excel.dialog

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.with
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
import com.nortator.fapiaohezi.app.dialog.*
import com.nortator.fapiaohezi.app.util2.*
import com.nortator.fapiaohezi.modifier.debounceClickable
import com.nortator.fapiaohezi.ui.theme.*
import java.io.File

/**
 * Keeps the export inputs in plain fields that newInstance fills before the dialog is shown. The
 * composables read them only when the prepare screen's export button is tapped.
 */
class ExcelDialog: ReceiptMatch() {

    /**
     * The view model is scoped to this fragment through viewModels(). It supplies the status that
     * picks the screen, the file that Open shares and the two code flows collected in
     * onViewCreated.
     */
    private val viewModel: ExcelViewModel by viewModels()

    /**
     * Ids for the invoice export, used only when excelType is FAPIAO. newInstance hands this same
     * list object to swapList, and the field itself is never reassigned.
     */
    private var fapiaoIdList = arrayListOf<Long>()

    /**
     * Passed to viewModel.queryTask once the fragment is started. It stays null when newInstance
     * gets no name.
     */
    private var reimbursementName: String? = null

    /**
     * Ids for the reimbursement export, used only when excelType is REIMBURSEMENT.
     */
    private var reimIdList = arrayListOf<Long>()

    /**
     * Defaults to FAPIAO. Any other ExpenseType value leaves the export button with no action.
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
        // The whole dialog body is Compose, hosted in a ComposeView built on the fragment's
        // context.
        return ComposeView(requireContext()).apply {
            setContent {
                ExcelContent()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The back key and outside taps no longer close the dialog. Only the Cancel and Close
        // buttons or a flow emission dismiss it.
        isCancelable = false
        // The width is the app screen width less 48.dpInt, and the height wraps the fixed 476 dp
        // screens.
        dialog?.window?.setLayout(ScreenUtils.getAppScreenWidth().minus(48.dpInt), WindowManager.LayoutParams.WRAP_CONTENT)
        // close the dialog and report when an invoice export fails
        lifecycleScope.launchWhenCreated {
            // launchWhenCreated pauses collection while the lifecycle is below CREATED. For each
            // code, the dialog is dismissed first and only then is failedAction called, and
            // nothing is reported if no callback was set.
            viewModel.exportProgress.collect { code ->
                dismiss()
                failedAction?.invoke(code)
            }
        }
        // close the dialog and report when a reimbursement export fails
        lifecycleScope.launchWhenCreated {
            // Same handling as the flow above, for codes from the reimbursement export.
            viewModel.reimExportProgress.collect { code ->
                dismiss()
                failedAction?.invoke(code)
            }
        }
        // The query runs once the fragment reaches STARTED, which is after both collectors have
        // been launched.
        lifecycleScope.launchWhenStarted {
            viewModel.queryTask(reimbursementName)
        }
    }

    @OptIn(ExperimentalAnimationApi::class)
    @Composable
    private fun ExcelContent() {
        // Cross-fades between screens whenever status changes, and the rounded clip keeps the
        // fading content inside the dialog's corners. A status other than PREPARE, EXPORTING or
        // DONE renders nothing.
        AnimatedContent(targetState = viewModel.status,
            modifier = Modifier
                .fillMaxWidth()
                .clip(rounded8dp),
            transitionSpec = { fadeIn() with fadeOut() }) { excelMode ->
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
        // All three screens share the fixed 476 dp height, so the cross-fade never changes the
        // dialog's size.
        Column(
            modifier = Modifier
                .height(476.dp)
                .fillMaxWidth()
                .background(White, rounded8dp),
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
            // The weighted spacer takes all leftover height, which pins the divider and button row
            // to the bottom.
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
                        .debounceClickable {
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
                        .debounceClickable {
                            // If exportFile is null, openFile returns at once, so the Open button
                            // does nothing.
                            openFile(viewModel.exportFile)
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
                .background(White, rounded8dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            ColumnSpacer(44.dp)
            Box(contentAlignment = Alignment.Center) {
                // both images spin in opposite directions while exporting
                val deg = if (viewModel.status == ExportState.EXPORTING) {
                    val infiniteTransition = rememberInfiniteTransition()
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
                // The outer ring turns by -deg while the core turns by +deg, so the two spin in
                // opposite directions at the same speed.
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
            // The weighted spacer fills the rest of the 476 dp, and this screen has no buttons, so
            // it cannot be closed by the user.
            Spacer(modifier = Modifier.weight(1f))
        }
    }

    @Composable
    private fun ExcelPrepareContent() {
        Column(
            modifier = Modifier
                .height(476.dp)
                .fillMaxWidth()
                .background(White, rounded8dp),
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
                        .debounceClickable {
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
                        .debounceClickable {
                            // The id list to send is chosen by excelType. The view model then
                            // moves status on, and any codes it emits reach the collectors set up
                            // in onViewCreated.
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
     * Stays null until withFailedAction is called, and while it is null, emitted codes only
     * dismiss the dialog.
     */
    private var failedAction: ((Int) -> Unit)? = null

    /**
     * Returns this so a caller can chain calls, as in newInstance(...).withFailedAction { ...
     * }.showFor(activity).
     */
    fun withFailedAction(failedAction: (Int) -> Unit): ExcelDialog {
        this.failedAction = failedAction
        return this
    }

    /**
     * A null file ends the call silently.
     */
    fun openFile(file: File?) {
        file ?: return
        // activity is null once the fragment is detached, and then nothing is shared.
        activity?.let { fragmentActivity ->
            val uri = FileProvider.getUriForFile(fragmentActivity, fragmentActivity.packageName + ".fileprovider", file)

            // The authority is the package name plus ".fileprovider". FileProvider.getUriForFile
            // throws IllegalArgumentException when no provider with that authority has a path
            // covering the file. The chooser intent carries the .xlsx MIME type and a read grant,
            // so the picked app can open the content URI.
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
     * Only a FragmentActivity has the supportFragmentManager this dialog needs. For any other
     * Activity the call does nothing, and the dialog is shown under the tag "excel_processing".
     */
    fun showFor(activity: Activity) {
        if (activity is FragmentActivity) {
            show(activity.supportFragmentManager, "excel_processing")
        }
    }

    companion object {
        /**
         * A null list becomes an empty one before swapList is given the dialog's own list and the
         * new contents. All four arguments are optional, and excelType defaults to FAPIAO.
         */
        fun newInstance(fapiaoIdList: ArrayList<Long>? = null, reimbursementName: String? = null, reimIdList: List<Long>? = null, excelType: ExpenseType = ExpenseType.FAPIAO) = ExcelDialog().apply {
            swapList(this.fapiaoIdList, fapiaoIdList ?: listOf())
            this.reimbursementName = reimbursementName
            this.excelType = excelType
            swapList(this.reimIdList, reimIdList ?: listOf())
        }
    }
}
