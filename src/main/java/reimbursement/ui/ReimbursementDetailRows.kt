/*
 * Compose rows for the reimbursement detail list. Each row reads a ReimbursementViewModel and
 * hands clicks to action objects or to dialogs opened on ActivityUtils' top activity. The
 * pre-check row and the PDF card decide what to show from the view model's current data, and the
 * flat title row keeps its own menu-open state. The PDF and Excel cards share the private
 * ReimbursementFileCard. It lays out an icon header, a divider and a row of equally wide text
 * buttons built from label-and-action pairs.
 */
package reimbursement.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.blankj.utilcode.util.ActivityUtils
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.reimbursement.ReimbursementViewModel
import excel.dialog.ExcelDialog
import excel.dialog.ExpenseType
import app.dialog.FPHorizontalDivider
import app.util2.ColumnSpacer
import app.util2.fpSp
import ui.theme.Black1
import ui.theme.Black2_5
import ui.theme.Black3
import ui.theme.Blue1
import ui.theme.Blue5
import ui.theme.Orange1
import ui.theme.Rounded8dp
import ui.theme.White
import valbevik.fpClickable

/*
 * 报销单详情页列表的各行：智能预检、基本信息、发票明细标题、PDF 与 Excel 卡片、不可修改提示。
 */

/**
 * 智能预检：发票缺失或混入多个抬头时提示，点击查看详情。
 */
@Composable
fun ReimbursementIntelliCheck(reimbursementViewModel: ReimbursementViewModel) {
    // The Pair's first value says whether to warn and the second is the text. For example, (false,
    // anything) composes nothing, while (true, msg) shows msg in orange next to the view link.
    val warning = reimbursementViewModel.getPrecheckWarning()
    if (!warning.first) {
        return
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(White)
            .fpClickable {
                // The dialog gets the reimbursement as it is at click time, because the lambda
                // reads the property only when tapped.
                ReimbursementCheckDialog.show(reimbursementViewModel.reimbursement)
                    .showIn(ActivityUtils.getTopActivity())
            }
            .padding(horizontal = 20.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) lets the warning take all the free width, which keeps the view link at the
        // right edge.
        Text(
            text = warning.second,
            modifier = Modifier.weight(1f),
            color = Orange1,
            fontSize = 13.fpSp
        )
        Text(text = stringResource(R.string.reimbursement_check_view), color = Blue1, fontSize = 13.fpSp)
    }
}

/**
 * 基本信息：标题、报销日期、发票张数和金额。点击标题修改名称和填报日期。
 */
@Composable
fun ReimbursementBasicInfoRow(reimbursementViewModel: ReimbursementViewModel) {
    // May be null. Every field below then falls back to an empty string, "0" or a string resource.
    val bean = reimbursementViewModel.reimbursement
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(White)
            .padding(horizontal = 20.dp, vertical = 14.dp)
    ) {
        // A null or empty title shows the placeholder resource. The click action gets the current
        // titleValue and a date: customDate if it is set, otherwise the first 10 characters of
        // created_at, or an empty string when there is neither.
        Text(
            text = bean?.title.orEmpty().ifEmpty { stringResource(R.string.reimbursement_name) },
            modifier = Modifier.fpClickable(
                onClick = ShowModifyDialogAction(
                    reimbursementViewModel, reimbursementViewModel.titleValue,
                    reimbursementViewModel.customDate ?: bean?.created_at.orEmpty().take(10)
                )
            ),
            color = Black1,
            fontSize = 18.fpSp,
            fontWeight = FontWeight.Bold
        )
        ColumnSpacer(6.dp)
        // The summary arguments fall back in order: custom_date, else the full created_at;
        // fapiao_count, with empty shown as "0"; total_real_amount, else total_amount. A non-null
        // but empty custom_date is still used, because ?: only skips null.
        Text(
            text = stringResource(
                R.string.reimbursement_info_summary,
                bean?.custom_date ?: bean?.created_at.orEmpty(),
                bean?.fapiao_count.orEmpty().ifEmpty { "0" },
                bean?.total_real_amount ?: bean?.total_amount.orEmpty()
            ),
            color = Black3,
            fontSize = 12.fpSp
        )
    }
}

/**
 * 按分类分组时的发票明细标题。
 */
@Composable
fun ReimbursementGroupTitleRow() {
    Column(modifier = Modifier.fillMaxWidth()) {
        Text(
            text = stringResource(R.string.reimbursement_fapiao_detail_by_category),
            modifier = Modifier
                .fillMaxWidth()
                .background(Blue5)
                .padding(horizontal = 20.dp, vertical = 10.dp),
            color = Black2_5,
            fontSize = 13.fpSp
        )
    }
}

/**
 * 不分组时的发票明细标题，右侧选择排序方式。
 */
@Composable
fun ReimbursementGroupFlatTitleRow(reimbursementViewModel: ReimbursementViewModel) {
    // Menu-open flag local to this row. remember keeps it across recompositions, but it resets if
    // the row leaves composition.
    val isOpen = remember { mutableStateOf(false) }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Blue5)
            .padding(horizontal = 20.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(R.string.reimbursement_fapiao_detail),
            modifier = Modifier.weight(1f),
            color = Black2_5,
            fontSize = 13.fpSp
        )
        Column {
            // Shows the current sortOrder's desc. Tapping the text only opens the menu.
            Text(
                text = reimbursementViewModel.sortOrder.desc,
                modifier = Modifier.fpClickable { isOpen.value = true },
                color = Blue1,
                fontSize = 13.fpSp
            )
            DropdownMenu(expanded = isOpen.value, onDismissRequest = { isOpen.value = false }) {
                // Lists every SortOrder from getAll. The entry equal to the current sortOrder is
                // drawn in Blue1. Each item's click goes to SwitchSortModeAction, which is also
                // handed isOpen.
                SortOrder.getAll().forEach { order ->
                    DropdownMenuItem(onClick = SwitchSortModeAction(reimbursementViewModel, order, isOpen)) {
                        Text(
                            text = order.title,
                            color = if (order == reimbursementViewModel.sortOrder) Blue1 else Black1,
                            fontSize = 14.fpSp
                        )
                    }
                }
            }
        }
    }
}

/**
 * 报销单 PDF：预览已生成的文件，或按打印配置重新生成。
 */
@Composable
fun ReimbursementPDFItem(reimbursementViewModel: ReimbursementViewModel) {
    // True only when attachment.url is neither null nor empty. A null reimbursement or a null
    // attachment counts as no PDF.
    val hasPdf = !reimbursementViewModel.reimbursement?.attachment?.url.isNullOrEmpty()
    ReimbursementFileCard(
        icon = R.drawable.ic_reimbursement_pdf,
        title = stringResource(R.string.reimbursement_pdf_title),
        desc = stringResource(if (hasPdf) R.string.reimbursement_pdf_desc_generated else R.string.reimbursement_pdf_desc),
        actions = buildList {
            // With a PDF the card shows preview first and then generate; without one it shows only
            // generate. PrintReimbursementAction gets true for preview and false for generate.
            if (hasPdf) {
                add(stringResource(R.string.reimbursement_pdf_preview) to PrintReimbursementAction(true, reimbursementViewModel))
            }
            add(stringResource(R.string.reimbursement_pdf_generate) to PrintReimbursementAction(false, reimbursementViewModel))
        }
    )
}

/**
 * 报销单 Excel：导出报销单明细（非会员每月一次，由服务端判断）。
 */
@Composable
fun ReimbursementExcelItem(reimbursementViewModel: ReimbursementViewModel) {
    ReimbursementFileCard(
        icon = R.drawable.ic_reimbursement_excel,
        title = stringResource(R.string.reimbursement_excel_title),
        desc = stringResource(R.string.reimbursement_excel_desc),
        actions = listOf(
            stringResource(R.string.reimbursement_excel_export) to {
                // Exports only this reimbursement: ids holds its single id and the name is its
                // title. When the export fails, MembershipExcelExportDialogLambda runs.
                ExcelDialog.newInstance(
                    reimbursementName = reimbursementViewModel.reimbursement?.title,
                    ids = listOf(reimbursementViewModel.reimbursementId),
                    expenseType = ExpenseType.REIMBURSEMENT
                )
                    .withFailedAction(MembershipExcelExportDialogLambda)
                    .showFor(ActivityUtils.getTopActivity())
            }
        )
    )
}

/**
 * 审批中、已审批或不在报销中的报销单不能修改发票，显示提示图。
 */
@Composable
fun DisableOperationReimbursementCard(reimbursementViewModel: ReimbursementViewModel, imageRes: Int) {
    // Modifiers apply in order, so the first padding sits outside the white rounded background and
    // the vertical padding sits inside it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(10.dp)
            .background(White, Rounded8dp)
            .padding(vertical = 24.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // -1 means no image, so both the image and its spacer are skipped.
        if (imageRes != -1) {
            Image(painter = painterResource(imageRes), contentDescription = null)
            ColumnSpacer(10.dp)
        }
        // An unknown or null status gives null, and the message is then filled with an empty
        // string.
        val status = ReimbursementStatus.findByStatus(reimbursementViewModel.reimbursement?.status)
        Text(
            text = stringResource(R.string.reimbursement_disable_operation, status?.desc.orEmpty()),
            color = Black3,
            fontSize = 13.fpSp
        )
    }
}

@Composable
private fun ReimbursementFileCard(icon: Int, title: String, desc: String, actions: List<Pair<String, () -> Unit>>) {
    // Padding comes before background, so the white rounded area is inset 10dp from each side
    // edge.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 10.dp)
            .background(White, Rounded8dp)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 14.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(painter = painterResource(icon), contentDescription = null)
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 10.dp)
            ) {
                Text(text = title, color = Black1, fontSize = 16.fpSp, fontWeight = FontWeight.Bold)
                Text(text = desc, color = Black3, fontSize = 12.fpSp)
            }
        }
        FPHorizontalDivider()
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(44.dp),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Each label gets weight 1f. Two actions therefore split the row in half, one action
            // takes the full width, and an empty list leaves the 44dp row blank.
            actions.forEach { (label, action) ->
                Text(
                    text = label,
                    modifier = Modifier
                        .weight(1f)
                        .fpClickable(onClick = action),
                    color = Blue1,
                    fontSize = 14.fpSp,
                    textAlign = androidx.compose.ui.text.style.TextAlign.Center
                )
            }
        }
    }
}
