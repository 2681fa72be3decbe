@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talvelio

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
import androidx.compose.runtime.MutableState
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
import app.dialog.FPVerticalDivider
import app.util2.FPText
import app.util2.getFpSp
import com.nortator.fapiaohezi.network.response.ReimbursementBean
import com.nortator.fapiaohezi.reimbursement.ReimbursementViewModel
import reimbursement.ui.SelectMode
import ui.theme.AppShapes
import ui.theme.Black1
import ui.theme.Black13
import ui.theme.Black2_5
import ui.theme.Orange1
import ui.theme.White
import valbevik.fpClickable as clickable
import valbevik.toSafeBigDecimal
import java.math.BigDecimal
import java.math.RoundingMode

class SelectionBarContent(
    private val constraintState: ConstraintLayoutScope,
    private val onChanged: () -> Unit,
    private val model: ReimbursementViewModel,
    private val context: Context
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        with(constraintState) {
            val previousHelpersHashCode: Int = helpersHashCode
            constraintState.reset()
            val (iconRef, confirmRef, deleteRef, remindRef, viewRef, otherGenerateRef) = createRefs()
            Image(painterResource(2131231193), null, Modifier.constrainAs(iconRef, TextStartConstraint))
            val text: String = model.getReimbursedList().size.toString()
            val next = remember(iconRef) { ConstraintBelowAnchor(iconRef) }
            FPText(
                text = text,
                modifier = Modifier.constrainAs(confirmRef, next)
                    .size(16.dp)
                    .background(Orange1, CircleShape),
                color = White,
                fontSize = getFpSp(12),
                contentAlignment = Alignment.Center
            )
            val checked: Iterable<ReimbursementBean> = model.getReimbursedList()
            var reimbursedSum: BigDecimal = BigDecimal.valueOf(0L)
            for (reimbursementBean in checked) {
                // A zero real amount falls back to the total amount
                var total_amount: BigDecimal = reimbursementBean.total_real_amount.toSafeBigDecimal()
                if (total_amount.compareTo(BigDecimal.ZERO) == 0) {
                    total_amount = reimbursementBean.total_amount.toSafeBigDecimal()
                }
                reimbursedSum = reimbursedSum.add(total_amount)
            }

            val builder = AnnotatedString.Builder()
            builder.append("合计：")
            val styleIndex: Int = builder.pushStyle(
                SpanStyle(
                    color = Orange1,
                    fontWeight = FontWeight.Medium
                )
            )
            try {
                val sumText: String = reimbursedSum.setScale(2, RoundingMode.HALF_UP).toString()
                builder.append(sumText)
            }
            finally {
                builder.pop(styleIndex)
            }
            builder.append("元")
            val annotated: AnnotatedString = builder.toAnnotatedString()
            val next4 = remember(iconRef) { ConstraintStartToAnchor(iconRef) }
            Text(
                annotated,
                Modifier.constrainAs(deleteRef, next4),
                color = Black1,
                fontSize = getFpSp(16)
            )
            val text_2 = remember(iconRef) { ConstraintTopToParent(iconRef) }
            val padding: Modifier = Modifier.constrainAs(remindRef, text_2)
                .clickable(onClick = ResetSelectionAction(model))
                .size(76.dp, 28.dp)
                .background(Black13, AppShapes.Rounded14dp)
            FPText(
                text = "取消多选",
                modifier = padding,
                color = Black2_5,
                fontSize = getFpSp(13),
                contentAlignment = Alignment.Center
            )
            val next2 = remember(iconRef) { ConstraintEndToAnchor(iconRef) }
            val yourClass: Modifier = Modifier.constrainAs(viewRef, next2)
                .clickable(onClick = ExportUnlockDialogLambda(context, model))
                .padding(top = 2.dp, bottom = 12.dp)
            Row(modifier = yourClass, verticalAlignment = Alignment.CenterVertically) {
                Image(painterResource(2131231083), null, Modifier)
                Text(
                    "导出合并Excel",
                    Modifier.padding(start = 8.dp, end = 2.dp),
                    color = Black1,
                    fontSize = getFpSp(13)
                )
                Image(painterResource(2131231201), null)
            }

            val menuExpanded: MutableState<Boolean> = remember { mutableStateOf(false) }
            val textStyle = remember(viewRef) { ConstrainAsLambda(viewRef) }
            val preview3 = remember(menuExpanded) { ToggleBooleanAction(menuExpanded) }
            val yourClass2: Modifier = Modifier.constrainAs(otherGenerateRef, textStyle)
                .clickable(onClick = preview3)
                .padding(top = 2.dp, end = 16.dp, bottom = 12.dp)
            Row(modifier = yourClass2, verticalAlignment = Alignment.CenterVertically) {
                FPVerticalDivider(Modifier.height(16.dp))
                Image(painterResource(2131231152), null, Modifier.padding(start = 12.dp))
                Text(
                    "更多",
                    Modifier.padding(start = 8.dp),
                    color = Black1,
                    fontSize = getFpSp(13)
                )
                val multiSelect: SelectMode = SelectMode.MULTI_SELECT
                if (model.getBatchSelectMode() == multiSelect) {
                    val dismiss = remember(menuExpanded) { ResetBooleanAction(menuExpanded) }
                    DropdownMenu(
                        expanded = menuExpanded.value,
                        onDismissRequest = dismiss,
                        modifier = Modifier.background(White, AppShapes.Rounded8dp),
                        offset = DpOffset((-16).dp, 0.dp),
                        content = ReimbursementBatchMenuContent(model, menuExpanded)
                    )
                }
                else if (model.getSettleSelectMode() == multiSelect) {
                    val dismiss = remember(menuExpanded) { DismissMenuAction(menuExpanded) }
                    DropdownMenu(
                        expanded = menuExpanded.value,
                        onDismissRequest = dismiss,
                        modifier = Modifier.background(White, AppShapes.Rounded8dp),
                        offset = DpOffset((-16).dp, 0.dp),
                        content = ReimbursementSettleMenuContent(model, menuExpanded)
                    )
                }
            }

            if (helpersHashCode != previousHelpersHashCode) {
                onChanged()
            }
        }
    }
}
