/*
 * Draws a check/approval status row inside a ConstraintLayout: a status icon, a short vertical
 * connector, a title, a rotating arrow and a staff summary. The icon comes from the rules'
 * work-flow check statuses and the reimbursement's audit status. Completed takes precedence over
 * rejected, then in progress, then not started. The arrow angle follows the expanded flag, which
 * this class reads but never writes. All five references come from the given scope, so invoke
 * belongs inside that layout's content.
 */
package app.processdialog

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import app.util2.FPText
import app.util2.getFpSp
import com.nortator.fapiaohezi.reimbursement.RuleBean
import valbevik.orZero
import ui.theme.Black2
import ui.theme.Black2_5
import ui.theme.Black3
import ui.theme.Black5
import ui.theme.Blue1
import ui.theme.White
import valbevik.NumberUtils.orZero

class AuditStatusContent(
    private val scope: ConstraintLayoutScope,
    private val dialog: ProcessOrientedReimbursementDialog,
    private val rules: List<RuleBean>,
    private val expanded: MutableState<Boolean>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        with(scope) {
                // Destructuring takes exactly five references, one for each constrained child
                // below.
                val (iconRef, statusRef, titleRef, flowRef, itemRef) = scope.createRefs()
                // 已通过核对/审批的人数，审核状态为 0 时不统计
                val passedCount = if (dialog.reimbursement?.audit_status != 0) {
                    rules.count { bean -> orZero(bean.work_flow?.check_status) == 2 }
                } else {
                    0
                }
                // 流程中如果审批人中有被退回的，状态则为 退回
                val hasReject = rules.any { bean -> bean.work_flow?.check_status == 10 }
                // 是否有已通过或待核对/审批的条目
                val showProgress = dialog.reimbursement?.audit_status != 0 && rules.any { bean ->
                    orZero(bean.work_flow?.check_status) == 2 || orZero(bean.work_flow?.check_status) == 1
                }
                // 核对/审批 后面的状态 Icon 通过标识位来渲染
                if (passedCount == rules.size) {
                    // 流程已走完
                    Image(
                        painterResource(2131231001),
                        null,
                        Modifier.constrainAs(iconRef, PassedIconConstraints).size(16.dp)
                    )
                } else if (hasReject) {
                    // 退回
                    Image(
                        painterResource(2131231179),
                        null,
                        Modifier.constrainAs(iconRef, RejectedIconConstraints).size(16.dp)
                    )
                } else if (showProgress) {
                    // 流程进行中用蓝色边框
                    val modifier = Modifier.constrainAs(iconRef, ProgressIconConstraints)
                        .size(16.dp)
                        .border(1.dp, Blue1, CircleShape)
                    // Statuses 2, 10 and 1 give passedCount 1 of 3 and hasReject true, so the
                    // rejected icon wins even though showProgress is true. Here the 12dp filled
                    // circle, centered in the 16dp bordered one, leaves a 2dp ring.
                    Box(modifier, contentAlignment = Alignment.Center) {
                        FPText(
                            "B", Modifier.size(12.dp).background(Blue1, CircleShape), White, getFpSp(8),
                            fontWeight = FontWeight.W500, alignment = Alignment.Center
                        )
                    }
                } else {
                    // 未开始
                    val modifier = Modifier.constrainAs(iconRef, PendingIconConstraints)
                        .size(16.dp)
                        .border(1.dp, Black5, CircleShape)
                    // Same geometry as the in-progress badge with colors swapped; reached, for
                    // example, when audit_status is 0 and no rule has status 10.
                    Box(modifier, contentAlignment = Alignment.Center) {
                        FPText(
                            "B", Modifier.size(12.dp).background(White, CircleShape), Black2_5, getFpSp(8),
                            fontWeight = FontWeight.W500, alignment = Alignment.Center
                        )
                    }
                }
                // Keyed on iconRef, so the constraints are rebuilt only when that reference
                // changes; the 1dp by 24dp grey bar is placed from the icon.
                val lineConstraints = remember(iconRef) { StatusLineConstraints(iconRef) }
                Box(
                    Modifier.constrainAs(statusRef, lineConstraints)
                        .size(1.dp, 24.dp)
                        .background(Black3)
                )
                val titleConstraints = remember(iconRef) { TitleConstraints(iconRef) }
                Text(
                    "核对/审批",
                    Modifier.constrainAs(titleRef, titleConstraints),
                    Black2,
                    getFpSp(16)
                )
                // Reading expanded.value here recomposes the row when the flag flips, and the
                // arrow animates between 0 and 90 degrees instead of jumping.
                val targetValue = if (expanded.value) 90f else 0f
                val rotation: State<Float> = animateFloatAsState(targetValue, label = "right_arrow")
                val arrowPainter = painterResource(2131231207)
                // The arrow and the staff summary are both placed from titleRef, not from the
                // icon.
                val arrowConstraints = remember(titleRef) { ArrowConstraints(titleRef) }
                Image(
                    arrowPainter,
                    null,
                    Modifier.constrainAs(flowRef, arrowConstraints).rotate(rotation.value)
                )
                // Uses the first rule's first staff name plus rules.size: a name A with 3 rules
                // gives A等3人. Empty rules yield 等0人, and the count is of rules, not staff.
                val sb = StringBuilder()
                sb.append(rules.firstOrNull()?.field_values?.staffs?.firstOrNull()?.name ?: "")
                sb.append("等")
                sb.append(rules.size)
                sb.append("人")
                val staffStr = sb.toString()
                val itemConstraints = remember(titleRef) { StaffSummaryConstraints(titleRef) }
                // Kept to one line, ending in an ellipsis when too long, with 3dp of end padding.
                Text(
                    staffStr,
                    Modifier.constrainAs(itemRef, itemConstraints).padding(end = 3.dp),
                    Black2,
                    getFpSp(12),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
        }
    }
}
