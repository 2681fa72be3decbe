/*
 * Shows a reimbursement's approval flow in a Compose-based bottom dialog and offers submit,
 * resubmit or revoke actions according to the reimbursement's audit status. The rule list comes
 * from the WorkRuleBean given to newInstance, flattened in onViewCreated, or from loadTeamWorkRule
 * when none was given. Three result flows from the view model are collected on the lifecycle
 * scope; each hides the loading indicator and then dismisses or toasts the message. When the
 * dialog is dismissed, the caller's onResult receives viewModel.loading, which the submit handler
 * sets to true just before it dismisses.
 */
package app.processdialog

import account.getCompanyList
import account.getCompanyName
import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ScreenUtils
import com.nortator.fapiaohezi.network.response.ReimbursementBean
import com.nortator.fapiaohezi.reimbursement.RuleBean
import com.nortator.fapiaohezi.reimbursement.WorkRuleBean
import com.nortator.fapiaohezi.reimbursement.process_oriented.ProcessOrientedViewModel
import ext.ColumnSpacer
import app.util2.FPText
import ext.dpInt
import ext.fpSp
import ext.swapList
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import theme.Black1
import theme.Black2_5
import theme.Red1
import theme.Rounded8dp
import theme.White
import util.orZero
import util.singleClick
import app.dialog.CommonAlertDialog
import app.dialog.FPDialogBottom
import widget.FPHorizontalDivider
import widget.dismissLoading
import widget.fpToast
import widget.showLoading

/**
 * Holds its inputs in plain fields set by newInstance. onViewCreated and the composables read
 * those fields, so they must be set before the dialog is shown.
 */
class ProcessOrientedReimbursementDialog : BaseBottomDialog() {
    private var reimbursement: ReimbursementBean? = null
    private var workRule: WorkRuleBean? = null
    /**
     * Becomes viewModel.teamId in onViewCreated. The rule selector, the loading calls and the
     * company-name label all use it.
     */
    private var companyId: Long = 0
    /**
     * Called once from onDismiss. A null value means nobody is told the outcome.
     */
    private var onResult: ((Boolean) -> Unit)? = null
    /**
     * Scoped to this dialog fragment by viewModels(). Its state therefore lives only as long as
     * the dialog does.
     */
    private val viewModel: ProcessOrientedViewModel by viewModels()

    companion object {
        // Either bean may be null. A null workRuleBean makes onViewCreated fetch the rule over the
        // network instead.
        fun newInstance(reimbursementBean: ReimbursementBean?, workRuleBean: WorkRuleBean?, companyId: Long) =
            ProcessOrientedReimbursementDialog().apply {
                reimbursement = reimbursementBean; workRule = workRuleBean; this.companyId = companyId
            }
    }

    /**
     * Returns the dialog itself, so a caller can chain
     * newInstance(...).setOnResult{...}.showIn(activity).
     */
    fun setOnResult(f: (Boolean) -> Unit) = apply { onResult = f }

    /**
     * Does nothing when the activity is null or is not a FragmentActivity, because the fragment
     * manager is needed to show the dialog.
     */
    fun showIn(activity: Activity?) {
        (activity as? FragmentActivity)?.let { show(it.supportFragmentManager, "reimbursement_process_oriented") }
    }

    /**
     * The whole UI is a ComposeView. ReimbursementContent re-reads the view model state each time
     * it recomposes.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ) = ComposeView(requireContext()).apply { setContent { ReimbursementContent() } }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        Log.d("dialog_bottom", "自动转发设置 onDismiss called")
        // Reports viewModel.loading rather than a result code. It is true after a successful
        // submit or resubmit. After a revoke or a plain close it holds whatever value it had
        // before.
        onResult?.invoke(viewModel.loading)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Width is the screen width minus 48dp, and height wraps the content. For example, on a
        // 1080px screen at density 3 that is 1080 − 144 = 936px.
        dialog?.window?.setLayout(ScreenUtils.getScreenWidth() - 48.dpInt, ViewGroup.LayoutParams.WRAP_CONTENT)

        // Code 1 counts as success. For the rule load, success only hides the loader, and the new
        // rule reaches the screen through view model state.
        viewModel.workRuleResult.onEach { (code, msg) ->
            dismissLoading()
            if (code == 1) return@onEach
            fpToast(msg)
        }.launchIn(lifecycleScope)
        viewModel.submitResult.onEach { (code, msg) ->
            dismissLoading()
            if (code == 1) {
                // Must be set before dismiss(), because onDismiss reads it to report success to
                // the caller.
                viewModel.loading = true
                dismiss()
            } else fpToast(msg)

        }.launchIn(lifecycleScope)
        viewModel.revokeResult.onEach { (code, msg) ->
            dismissLoading()
            if (code == 1) {
                // A successful revoke dismisses without touching loading.
                dismiss()
            } else fpToast(msg)

        }.launchIn(lifecycleScope)
        // Set before either branch below, because loadTeamWorkRule and the Compose content both
        // read teamId.
        viewModel.teamId = companyId
        if (workRule != null) {
            viewModel.workRule = workRule
            // Builds the order begin rule, middle rules, end rule, skipping any part that is null.
            // For example, a begin rule, two rules and an end rule give four entries. The
            // assembled list is handed to viewModel.ruleList.swapList.
            mutableListOf<RuleBean>().run {
                workRule?.begin_rule?.let { add(it) }
                workRule?.rules?.let { addAll(it) }
                workRule?.end_rule?.let { add(it) }
                viewModel.ruleList.swapList(this)
            }
        } else {
            // Falls back to id 0 through orZero when the reimbursement or its id is null.
            viewModel.loadTeamWorkRule(reimbursement?.id.orZero(), companyId)
        }
    }

    /**
     * Renders the middle rules under a header that shows their count. The header starts expanded,
     * and tapping it toggles the list.
     */
    @Composable
    fun ProcessingItems(ruleBeanList: List<RuleBean>) {
        var expanded by remember { mutableStateOf(true) }

        Column(modifier = Modifier.fillMaxWidth()) {
            // Header that collapses or expands the intermediate rules
            ConstraintLayout(
                Modifier
                    .fillMaxWidth()
                    .singleClick { expanded = !expanded }
            ) {
                val (countRef, arrowRef) = createRefs()
                // The arrow animates to 90° when expanded and back to 0° when collapsed. RuleItem
                // uses the same rotation.
                val arrowRotation by animateFloatAsState(if (expanded) 90f else 0f)
                Text(
                    "${ruleBeanList.size}",
                    Modifier.constrainAs(countRef) {
                        start.linkTo(parent.start, 16.dp)
                        centerVerticallyTo(parent)
                    },
                    color = Black2_5,
                    fontSize = 14.fpSp
                )
                Image(
                    painterResource(2131231201),
                    null,
                    Modifier
                        .constrainAs(arrowRef) {
                            end.linkTo(parent.end, 16.dp)
                            centerVerticallyTo(parent)
                        }
                        .rotate(arrowRotation)
                )
            }
            AnimatedVisibility(
                visible = expanded,
                modifier = Modifier.fillMaxWidth(),
                enter = expandVertically(),
                exit = shrinkVertically()
            ) {
                Column {
                    ruleBeanList.forEach { RuleItem(it) }
                }
            }
        }
    }

    @Composable
    fun RuleItem(ruleBean: RuleBean) {
        // A missing work_flow or check_status counts as 0, the pending state.
        var status = ruleBean.work_flow?.check_status.orZero()
        // A reimbursement that has not entered auditing shows every rule as pending
        if (reimbursement?.audit_status == 0) {
            status = 0
        }
        val workFlow = ruleBean.work_flow

        // Branches are tried in order. The proxy branch needs status > 0, an operator staff, and a
        // non-null audit_staff_ids that lacks operator_staff_id; a null id list falls through. For
        // example, staffs A and B with operator C not in the list gives "A/B【C代审批】".
        val message = when {
            status > 0 && workFlow?.operator_staff != null &&
                workFlow.audit_staff_ids?.contains(workFlow.operator_staff_id) == false -> {
                "${ruleBean.field_values?.staffs?.joinToString(separator = "/") { it.name ?: "" }}【${workFlow.operator_staff?.name}代审批】"
            }

            // Covers status of 2 or more without a proxy operator: it shows the operator's name
            // followed by the remark.
            status > 1 -> {
                "${workFlow?.operator_staff?.name}(${ruleBean.field_values?.remark})"
            }

            else -> {
                val text = ruleBean.field_values?.staffs?.joinToString(separator = "/") {
                    it.name ?: ""
                } ?: ""
                // Trims long staff lists to 10 characters plus "...". A 12-character list keeps
                // its first 10 characters; a list of exactly 10 is left whole.
                val shortText = if (text.length > 10) text.take(10) + "..." else text
                "$shortText(${ruleBean.field_values?.remark})"
            }
        }

        // Each item starts collapsed on one line. A tap lifts maxLines to Int.MAX_VALUE to show
        // the full message.
        var expanded by remember { mutableStateOf(false) }

        ConstraintLayout(
            Modifier
                .fillMaxWidth()
                .singleClick { expanded = !expanded }
        ) {
            val (messageRef, arrowRef) = createRefs()
            val arrowRotation by animateFloatAsState(if (expanded) 90f else 0f)
            Text(
                message,
                Modifier.constrainAs(messageRef) {
                    start.linkTo(parent.start, 16.dp)
                    end.linkTo(arrowRef.start, 8.dp)
                    top.linkTo(parent.top, 8.dp)
                    bottom.linkTo(parent.bottom, 8.dp)
                    // fillToConstraints bounds the text between the start margin and the arrow, so
                    // the ellipsis takes effect instead of the text overlapping the arrow.
                    width = Dimension.fillToConstraints
                },
                color = if (status > 0) Black1 else Black2_5,
                fontSize = 14.fpSp,
                overflow = TextOverflow.Ellipsis,
                maxLines = if (expanded) Int.MAX_VALUE else 1
            )
            Image(
                painterResource(2131231201),
                null,
                Modifier
                    .constrainAs(arrowRef) {
                        end.linkTo(parent.end, 16.dp)
                        centerVerticallyTo(parent)
                    }
                    .rotate(arrowRotation)
            )
        }
    }

    @Composable
    fun ReimbursementContent() {
        Box(
            Modifier
                .fillMaxWidth()
                .background(White, Rounded8dp)
        ) {
            Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
                ColumnSpacer(40.dp)
                Text(text = "流程化报销", color = Black1, fontSize = 17.fpSp, fontWeight = FontWeight.Bold)
                ColumnSpacer(20.dp)
                FPHorizontalDivider(horizontalPadding = 16.dp)
                // Tapping this row opens the rule selector, but not when the user has no companies
                // or when audit_status is 1 or 2, since switching is blocked during those states.
                Row(
                    modifier = Modifier
                        .height(40.dp)
                        .fillMaxWidth()
                        .singleClick {
                            if (getCompanyList().isEmpty()) {
                                fpToast("暂未加入任何企业")
                            } else if (reimbursement?.audit_status == 1 || reimbursement?.audit_status == 2) {
                                fpToast("当前报销集正在报销流程中，不可切换")
                            } else {
                                WorkRuleSelectDialog.newInstance(reimbursement?.id.orZero(), viewModel.teamId)
                                    .setOnSelected {
                                        // After a selection, the rule is reloaded for the current
                                        // teamId. The workRuleResult collector then hides the
                                        // loader or shows the error.
                                        viewModel.loadTeamWorkRule(reimbursement?.id.orZero(), viewModel.teamId)
                                    }
                                    .showIn(activity)
                            }
                        }
                        .padding(start = 16.dp, end = 16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text("报销流程：", color = Black2_5, fontSize = 14.fpSp)

                    // Shown as "company/rule", with either half left blank when it is unknown.
                    val workRuleText = "${getCompanyName(viewModel.teamId) ?: ""}/${viewModel.workRule?.name ?: ""}"
                    FPText(
                        workRuleText,
                        Modifier
                            .weight(1f)
                            .fillMaxHeight()
                            .padding(start = 2.dp, end = 2.dp),
                        Black1,
                        14.fpSp,
                        6.fpSp,
                        alignment = Alignment.CenterEnd,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )

                    Image(
                        painter = painterResource(2131231201),
                        contentDescription = null
                    )
                }
                FPHorizontalDivider(horizontalPadding = 16.dp)
                ColumnSpacer(10.dp)

                // A fixed 260dp area that scrolls vertically, so long rule lists do not stretch
                // the dialog.
                Column(
                    Modifier
                        .fillMaxWidth()
                        .height(260.dp)
                        .verticalScroll(rememberScrollState())
                ) {
                    // Splits ruleList by flags. The first is_begin rule goes on top, the first
                    // is_end rule goes at the bottom, and the middle group takes every rule
                    // flagged as neither.
                    viewModel.ruleList.firstOrNull { it.action?.is_begin == 1 }?.let { RuleItem(it) }
                    ProcessingItems(viewModel.ruleList.filter { it.action?.is_begin != 1 && it.action?.is_end != 1 })
                    viewModel.ruleList.firstOrNull { it.action?.is_end == 1 }?.let { RuleItem(it) }
                }

                ColumnSpacer(18.dp)

                // audit_status picks the buttons: 1 offers revoke and close, 2 only "done", 10 a
                // confirmed resubmit, and any other value, including null, a plain submit.
                when (reimbursement?.audit_status) {
                    1 -> FPDialogBottom(
                        "撤回报销",
                        Red1,
                        "关闭",
                        onConfirm = {
                            CommonAlertDialog.newInstance(
                                "撤回报销审核？",
                                "您想放弃本次报销流程？",
                                2131231200,
                                "再想想",
                                confirmText = "撤回",
                                confirmColor = Red1,
                                contentPadding = 10
                            ).setOnConfirm {
                                showLoading()
                                // Its outcome arrives through revokeResult, which dismisses the
                                // dialog on code 1.
                                viewModel.revokeReimbursement(reimbursement?.id.orZero(), viewModel.teamId)
                            }.showIn(activity)
                        },
                        onCancel = { dismiss() }
                    )

                    2 -> FPDialogBottom("完成", onConfirm = { dismiss() })

                    10 -> FPDialogBottom(
                        "重新发起",
                        cancelText = "再检查一下",
                        onConfirm = {
                            ReinitiateConfirmDialog.newInstance().setOnConfirm {
                                showLoading()
                                // Runs the same submit call as a first submission, so on success
                                // the submitResult handler sets loading and dismisses.
                                viewModel.submitReimbursement(reimbursement?.id.orZero(), viewModel.teamId)
                            }.showIn(activity)
                        },
                        onCancel = { dismiss() }
                    )

                    else -> FPDialogBottom(
                        "提交",
                        cancelText = "取消",
                        onConfirm = {
                            showLoading()
                            viewModel.submitReimbursement(reimbursement?.id.orZero(), viewModel.teamId)
                        },
                        onCancel = { dismiss() }
                    )
                }
            }

            // Drawn after the Column inside the Box and aligned top-end, so this close icon sits
            // over the top-right corner of the content.
            Image(
                painter = painterResource(2131231128),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .singleClick { dismiss() }
                    .padding(8.dp)
            )
        }
    }
}
