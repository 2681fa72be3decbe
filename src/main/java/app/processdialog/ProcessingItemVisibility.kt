/*
 * Draws one row per approval rule in a left-indented column, mapping each rule's work-flow status
 * to its text and colours. For each rule it first works out an effective status from check_status
 * and the dialog's reimbursement. It then builds the name line and fills a fresh
 * ProcessDetailConfigBean with step, title, name, remark, notice, status text and the palette for
 * that status. The row is laid out with ConstraintLayout from that bean alone. A remembered
 * per-row flag is shared with the row's click action and decides whether the bottom line shows the
 * approval remark or the notice.
 */
package app.processdialog

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.nortator.fapiaohezi.reimbursement.RuleBean
import app.util2.fpSp
import valbevik.orZero
import valbevik.fpClickable
import ui.theme.Black2
import ui.theme.Black2_5
import ui.theme.Black3
import ui.theme.Black4
import ui.theme.Black5
import ui.theme.Blue1
import ui.theme.Blue2
import ui.theme.Blue4
import ui.theme.Red2
import ui.theme.Red4
import ui.theme.White

/**
 * ruleList gives the rows in display order; dialog is read for its reimbursement's audit_status
 * and is also handed to each row's click action.
 */
class ProcessingItemVisibility(
    private val ruleList: List<RuleBean>,
    private val dialog: ProcessOrientedReimbursementDialog
) {

    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        // Rows stack from the top, each indented 24dp and left-aligned.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {

            val rules = ruleList
            val owner = dialog
            for (rule_ in rules) {
                // The effective status is check_status unless audit_status is exactly 0; a null
                // reimbursement or null audit_status compares unequal to 0, so check_status is
                // kept.
                val check_status = rule_.work_flow?.check_status.orZero()
                // audit_status 0 shows every step as not started
                val rstatus = if (owner.reimbursement?.audit_status == 0) 0 else check_status
                val itemTextContent = when {
                    // The == false test matches only when audit_staff_ids exists and lacks
                    // operator_staff_id; a null id list yields null and falls through. Example:
                    // staffs A and B, operator C not listed, status 1 gives A/B【C代审批】.
                    rstatus > 0 && rule_.work_flow?.operator_staff != null && rule_.work_flow.audit_staff_ids?.contains(rule_.work_flow.operator_staff_id) == false -> {
                        "${rule_.field_values?.staffs?.joinToString("/") { it.name.orEmpty() }}【${rule_.work_flow.operator_staff.name}代审批】"
                    }
                    // Catches 2, 10 and any other value above 1; a null operator name or remark is
                    // printed as the text null by the string template.
                    rstatus > 1 -> "${rule_.work_flow?.operator_staff?.name}(${rule_.field_values?.remark})"
                    else -> {
                        // Names are joined with slashes; a null staff list gives an empty name.
                        var name = rule_.field_values?.staffs?.joinToString("/") { it.name.orEmpty() }.orEmpty()
                        // A 12-character join becomes its first 10 characters plus ..., 13 in all;
                        // a join of exactly 10 characters stays whole.
                        if (name.length > 10) name = name.substring(0, 10) + "..."
                        "$name(${rule_.field_values?.remark})"
                    }
                }

                // One flag per row, remembered across recompositions by its call position inside
                // the loop; it starts false, so the notice line shows first.
                val remarkVisible = remember { mutableStateOf(false) }

                var processDetailConfigBean = ProcessDetailConfigBean()
                // Arrow and remark are enabled only for a started step (effective status above 0)
                // whose work-flow remark is non-empty.
                processDetailConfigBean.enableRightArrow = rstatus > 0 && !rule_.work_flow?.remark.isNullOrEmpty()
                processDetailConfigBean.enableRemark = rstatus > 0 && !rule_.work_flow?.remark.isNullOrEmpty()
                // The remark text is always built with its heading line, even for an empty
                // work-flow remark; enableRemark is what keeps it hidden then.
                processDetailConfigBean.remark = "审批意见\n${rule_.work_flow?.remark.orEmpty()}"
                processDetailConfigBean.stepText = rule_.step.orEmpty()
                processDetailConfigBean.titleText = rule_.action?.name.orEmpty()
                processDetailConfigBean.nameText = itemTextContent
                // Only 1, 2 and 10 get their own palettes; 0, including the value forced by
                // audit_status, and any other value such as 3 or a negative share the last branch.
                when (rstatus) {
                    1 -> { // 进行中
                        processDetailConfigBean.statusTextColor = White
                        processDetailConfigBean.stepBorderColor = Blue1
                        processDetailConfigBean.stepBgColor = Blue1

                        processDetailConfigBean.titleColor = Blue1
                        processDetailConfigBean.nameTextColor = Blue1
                        processDetailConfigBean.statusText = "进行中"
                        processDetailConfigBean.statusBorderColor = White
                        processDetailConfigBean.stepTextColor = Blue1
                        processDetailConfigBean.statusBgColor = Blue1
                        processDetailConfigBean.noticeColor = Blue1
                        processDetailConfigBean.noticeText = "提醒Ta>"
                        processDetailConfigBean.verticalLineColor = Black3
                    }
                    2 -> { // 已通过
                        processDetailConfigBean.statusTextColor = Blue1
                        processDetailConfigBean.stepBorderColor = Blue2
                        processDetailConfigBean.stepBgColor = Blue4

                        processDetailConfigBean.titleColor = Blue2
                        processDetailConfigBean.nameTextColor = Blue2
                        processDetailConfigBean.statusText = "已通过"
                        processDetailConfigBean.statusBorderColor = Blue2
                        processDetailConfigBean.stepTextColor = Blue2
                        processDetailConfigBean.statusBgColor = White
                        // Passed steps use the work-flow update time as the notice, which is empty
                        // when absent.
                        processDetailConfigBean.noticeText = rule_.work_flow?.updated_at.orEmpty()
                        processDetailConfigBean.noticeColor = Blue2
                        processDetailConfigBean.verticalLineColor = Blue2
                    }
                    10 -> { // 被驳回
                        processDetailConfigBean.statusTextColor = White
                        processDetailConfigBean.stepBorderColor = Red2
                        processDetailConfigBean.stepBgColor = Red2

                        processDetailConfigBean.titleColor = Black2
                        processDetailConfigBean.nameTextColor = Black2
                        processDetailConfigBean.statusText = "被驳回"
                        processDetailConfigBean.statusBorderColor = Red2
                        processDetailConfigBean.stepTextColor = Red2
                        processDetailConfigBean.statusBgColor = Red4
                        // Rejected steps also show the update time, in the red used for their
                        // badge border.
                        processDetailConfigBean.noticeText = rule_.work_flow?.updated_at.orEmpty()
                        processDetailConfigBean.noticeColor = Red2
                        processDetailConfigBean.verticalLineColor = Black2
                    }
                    else -> { // 未开始
                        processDetailConfigBean.statusTextColor = Black2_5
                        processDetailConfigBean.stepBorderColor = Black5
                        processDetailConfigBean.stepBgColor = White

                        processDetailConfigBean.titleColor = Black2
                        processDetailConfigBean.nameTextColor = Black2
                        processDetailConfigBean.statusText = "未开始"
                        processDetailConfigBean.statusBorderColor = Black3
                        processDetailConfigBean.stepTextColor = Black4
                        processDetailConfigBean.statusBgColor = Black5
                        // Not-started steps get a fixed grey prompt instead of a time.
                        processDetailConfigBean.noticeText = "届时将微信提醒Ta"
                        processDetailConfigBean.noticeColor = Black3
                        processDetailConfigBean.verticalLineColor = Black3
                    }
                }

                // The whole row is clickable; the handler receives the filled bean, the rule, the
                // dialog and this row's remark flag.
                ConstraintLayout(
                    modifier = Modifier
                        .fillMaxWidth()
                        .fpClickable(onClick = ProcessingItemShareAction(processDetailConfigBean, rule_, dialog, remarkVisible))
                ) {
                    val (stepRef, titleRef, statusRef, nameRef, noticeRef) = createRefs()
                    Text(
                        text = processDetailConfigBean.stepText,
                        modifier = Modifier
                            .constrainAs(stepRef) {
                                top.linkTo(parent.top)
                                start.linkTo(parent.start)
                            }
                            .border(1.dp, processDetailConfigBean.stepBorderColor, CircleShape)
                            .background(processDetailConfigBean.stepBgColor, CircleShape)
                            .padding(horizontal = 6.dp),
                        color = processDetailConfigBean.stepTextColor,
                        fontSize = 12.fpSp
                    )
                    Text(
                        text = processDetailConfigBean.titleText,
                        modifier = Modifier.constrainAs(titleRef) {
                            top.linkTo(stepRef.top)
                            start.linkTo(stepRef.end, margin = 8.dp)
                        },
                        color = processDetailConfigBean.titleColor,
                        fontSize = 14.fpSp
                    )
                    Text(
                        text = processDetailConfigBean.statusText,
                        modifier = Modifier
                            .constrainAs(statusRef) {
                                top.linkTo(titleRef.top)
                                // Only the end is linked, so a long title can run under the status
                                // badge.
                                end.linkTo(parent.end)
                            }
                            .border(1.dp, processDetailConfigBean.statusBorderColor, CircleShape)
                            .background(processDetailConfigBean.statusBgColor, CircleShape)
                            .padding(horizontal = 6.dp),
                        color = processDetailConfigBean.statusTextColor,
                        fontSize = 12.fpSp
                    )
                    Text(
                        text = processDetailConfigBean.nameText,
                        modifier = Modifier.constrainAs(nameRef) {
                            top.linkTo(titleRef.bottom, margin = 4.dp)
                            start.linkTo(titleRef.start)
                        },
                        color = processDetailConfigBean.nameTextColor,
                        fontSize = 12.fpSp
                    )
                    Text(
                        text = if (remarkVisible.value && processDetailConfigBean.enableRemark) {
                            processDetailConfigBean.remark
                        } else {
                            processDetailConfigBean.noticeText
                        },
                        modifier = Modifier.constrainAs(noticeRef) {
                            top.linkTo(nameRef.bottom, margin = 4.dp)
                            start.linkTo(nameRef.start)
                        },
                        color = processDetailConfigBean.noticeColor,
                        fontSize = 12.fpSp
                    )
                }
            }
        }
    }
}
