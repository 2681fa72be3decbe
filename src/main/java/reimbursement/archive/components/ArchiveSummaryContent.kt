/*
 * Draws the summary bar for a multi-selection of reimbursements inside a ConstraintLayout: an
 * icon, a badge with the selected count, the summed amount, a cancel-selection button, an export
 * entry and a "more" entry with a dropdown. The class is a composable function object, so a caller
 * inside a ConstraintLayout passes its scope in and invokes it, and invoke only forwards to
 * renderSummaryRow. The count and the total are read from the view model's selectedReimbursements
 * on each composition. The click handlers are action objects built from the model, the context or
 * a local expanded flag.
 */
package reimbursement.archive.components

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.DropdownMenu
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.reimbursement.ReimbursementViewModel
import app.dialog.FPVerticalDivider
import valbevik.fpClickable
import valbevik.toSafeBigDecimal
import app.util2.FPText
import app.util2.getFpSp
import ui.theme.Black1
import ui.theme.Black13
import ui.theme.Black2_5
import ui.theme.Orange1
import ui.theme.Rounded14dp
import ui.theme.Rounded8dp
import ui.theme.White
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Holds the layout scope, view model and context for one bar. The scope must be the one the bar is
 * composed in, since all six references are created on it and each child is constrained through
 * it.
 */
class ArchiveSummaryContent(
    private val constraintState: ConstraintLayoutScope,
    private val model: ReimbursementViewModel,
    private val context: Context
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        renderSummaryRow()
    }

    @Composable
    fun renderSummaryRow() {
                // Six references are created together and destructured. The icon's ref is the key
                // for the count, total, clear and export constraints, while the "more" entry's
                // constraint is built from the export ref.
                val layoutScope = constraintState
                val refs = layoutScope.createRefs()
                val iconRef = refs.component1()
                val countRef = refs.component2()
                val totalRef = refs.component3()
                val clearRef = refs.component4()
                val exportRef = refs.component5()
                val moreRef = refs.component6()

                Image(
                    painterResource(R.drawable.ic_new_record_cnt),
                    null,
                    with(layoutScope) { Modifier.constrainAs(iconRef, ConstrainTextEndLambda) }
                )

                val selectedCount = model.selectedReimbursements().size.toString()
                // Keyed on the icon ref, so the same constraint object is reused across
                // recompositions and rebuilt only when the ref changes. The later constraints and
                // actions follow the same pattern.
                val endBarrierProvider = remember(iconRef) { ConstrainAboveLambda(iconRef) }

                val countModifier = with(layoutScope) {
                    Modifier.constrainAs(countRef, endBarrierProvider)
                }
                // The count text is centred in a 16 dp orange circle badge.
                FPText(
                    selectedCount,
                    countModifier.size(16.dp).background(Orange1, CircleShape),
                    White,
                    getFpSp(12),
                    alignment = Alignment.Center
                )

                // Sums the selection, using total_real_amount unless it compares equal to zero,
                // and total_amount in that case. Example: real 0 with total 30, plus real 12.5
                // with total 20, gives 30 + 12.5 = 42.5. compareTo is used rather than equals so
                // that 0.00 also counts as zero, because BigDecimal equals also compares scale.
                val total = model.selectedReimbursements().fold(BigDecimal.valueOf(0L)) { acc, reimbursement ->
                    val d = reimbursement.total_real_amount.toSafeBigDecimal()
                    val amount = if (d.compareTo(BigDecimal.ZERO) == 0) reimbursement.total_amount.toSafeBigDecimal() else d
                    acc.add(amount)
                }

                val totalBuilder = AnnotatedString.Builder()
                totalBuilder.append("合计：")
                val styleIndex = totalBuilder.pushStyle(
                    SpanStyle(
                        color = Orange1,
                        fontWeight = FontWeight.ExtraBold
                    )
                )
                // The pushed span covers only the amount. Popping to its index in finally closes
                // it even if formatting throws, so the trailing "元" is drawn in the plain style.
                try {
                    // Rounds to two decimals, half up: 42.5 shows as 42.50 and 1.005 as 1.01.
                    val amountText = total.setScale(2, RoundingMode.HALF_UP).toString()
                    totalBuilder.append(amountText)
                } finally {
                    totalBuilder.pop(styleIndex)
                }
                totalBuilder.append("元")
                val totalText = totalBuilder.toAnnotatedString()

                val totalConstraints = remember(iconRef) { ConstrainStartToGroupLambda(iconRef) }

                Text(
                    totalText,
                    with(layoutScope) {
                        Modifier.constrainAs(totalRef, totalConstraints)
                    },
                    Black1,
                    getFpSp(16)
                )

                val clearTopBarrierB = remember(iconRef) { ConstrainTopToGroupLambda(iconRef) }

                // The clear button is a 76 by 28 dp pill whose click runs ClearSelectionAction on
                // the model.
                val clearModifier = with(layoutScope) {
                    Modifier.constrainAs(clearRef, clearTopBarrierB)
                }
                    .fpClickable(onClick = ClearSelectionAction(model))
                    .size(76.dp, 28.dp)
                    .background(Black13, Rounded14dp)
                FPText(
                    "取消多选",
                    clearModifier,
                    Black2_5,
                    getFpSp(13),
                    alignment = Alignment.Center
                )

                val exportTopBarrierB = remember(iconRef) { ConstrainCheckboxLambda(iconRef) }

                // Tapping anywhere on the row (icon, label or arrow) runs ShowExportDialogAction
                // with the context and model. The padding comes after the clickable, so it
                // enlarges the touch area.
                val exportModifier = with(layoutScope) {
                    Modifier.constrainAs(exportRef, exportTopBarrierB)
                }
                    .fpClickable(onClick = ShowExportDialogAction(context, model))
                    .padding(top = 2.dp, bottom = 12.dp)
                val exportAlignment = Alignment.CenterVertically

                Row(exportModifier, verticalAlignment = exportAlignment) {

                Image(
                    painterResource(R.drawable.ic_export_merge_excel),
                    null,
                    Modifier
                )

                Text(
                    "导出合并Excel",
                    Modifier.padding(start = 8.dp, end = 2.dp),
                    Black1,
                    getFpSp(13)
                )

                Image(
                    painterResource(R.drawable.ic_export_arrow_right),
                    null
                )

                }

                // Local expanded flag for the "more" menu. It starts false, is flipped by the
                // row's click, cleared by the menu's dismiss callback and handed to the menu
                // items, so all three share one state.
                val dropdownExpanded = remember { mutableStateOf(false) }

                val moreConstraints = remember(exportRef) { ConstrainToGroupLambda(exportRef) }

                val moreConstrained = with(layoutScope) {
                    Modifier.constrainAs(moreRef, moreConstraints)
                }

                // Keyed on the state object, which remember keeps the same for the life of this
                // composition, so the toggle action is built once.
                val toggleAction = remember(dropdownExpanded) { ToggleExpandedAction(dropdownExpanded) }

                val moreModifier = moreConstrained
                    .fpClickable(onClick = toggleAction)
                    .padding(top = 2.dp, end = 16.dp, bottom = 12.dp)
                val moreAlignment = Alignment.CenterVertically

                Row(moreModifier, verticalAlignment = moreAlignment) {

                FPVerticalDivider(
                    Modifier.height(16.dp)
                )

                Image(
                    painterResource(R.drawable.ic_more),
                    null,
                    Modifier.padding(start = 12.dp)
                )

                Text(
                    "更多",
                    Modifier.padding(start = 8.dp),
                    Black1,
                    getFpSp(13)
                )

                val expanded = ArchiveReimbursementContent.isDropdownExpanded(dropdownExpanded)
                val callback = remember(dropdownExpanded) { CollapseMenuAction(dropdownExpanded) }

                // Declared inside the "more" row, so the menu is anchored to that row. It has a
                // white 8 dp rounded background and a horizontal offset of -16 dp. The item
                // content receives the model and the same expanded flag.
                DropdownMenu(
                    expanded,
                    callback,
                    Modifier.background(White, Rounded8dp),
                    DpOffset((-16).dp, 0.dp),
                    content = { DropdownMenuItemContent(model, dropdownExpanded).invoke(this) }
                )

                }
    }
}
