/*
 * Shows a bottom dialog, drawn with Compose, that lists a reimbursement's approval rules and lets
 * the user submit, resubmit or revoke it, or pick a different rule. Callers build it with
 * create(), may attach a callback with setOnResult(), then call showIn(). onViewCreated subscribes
 * to the view model's three result flows and then fills viewModel.ruleList, either from the
 * WorkRuleBean passed in or by asking the view model to fetch it. ReimbursementContent reads
 * teamId, workRule and ruleList back from the view model. When the dialog closes, onDismiss
 * reports viewModel.loading to the callback.
 */
package app.processdialog

import app.login.getCompanyList
import app.login.companyName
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
import dagger.hilt.android.AndroidEntryPoint
import app.util2.ColumnSpacer
import app.util2.FPText
import app.util2.dpInt
import app.util2.fpSp
import app.util2.swapList
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ui.theme.Black1
import ui.theme.Black2_5
import ui.theme.Red1
import ui.theme.Rounded8dp
import ui.theme.White
import valbevik.orZero
import valbevik.fpClickable
import app.dialog.CommonAlertDialog
import app.dialog.FPDialogBottom
import app.dialog.FPHorizontalDivider
import app.dialog.dismissLoading
import app.dialog.fpToast
import app.dialog.showLoading

@AndroidEntryPoint
class ProcessOrientedReimbursementDialog : BaseBottomDialog() {
    /**
     * Supplies the id for every request (0 when null, via orZero) and the audit_status that picks
     * the bottom buttons and can force rule items to show as pending.
     */
    var reimbursement: ReimbursementBean? = null
    private var workRule: WorkRuleBean? = null
    /**
     * Stays 0 unless create() sets it. onViewCreated copies it into viewModel.teamId, and the UI
     * and requests read only that copy.
     */
    private var companyId: Long = 0
    /**
     * Runs on every dismiss, whatever closed the dialog.
     */
    private var onResult: ((Boolean) -> Unit)? = null
    val viewModel: ProcessOrientedViewModel by viewModels()

    companion object {
        // Values are set as properties on the new instance, not put in arguments, so they exist
        // only on the instance that was created here.
        fun create(reimbursementBean: ReimbursementBean?, workRuleBean: WorkRuleBean?, companyId: Long) =
            ProcessOrientedReimbursementDialog().apply {
                reimbursement = reimbursementBean; workRule = workRuleBean; this.companyId = companyId
            }
    }

    /**
     * Returns the dialog itself so calls can chain, e.g. create(...).setOnResult {
     * }.showIn(activity).
     */
    fun setOnResult(f: (Boolean) -> Unit) = apply { onResult = f }

    /**
     * A null activity, or one that is not a FragmentActivity, fails the safe cast, so nothing is
     * shown and no error is raised.
     */
    fun showIn(activity: Activity?) {
        (activity as? FragmentActivity)?.let { show(it.supportFragmentManager, "reimbursement_process_oriented") }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ) = ComposeView(requireContext()).apply { setContent { ReimbursementContent() } }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        Log.d("dialog_bottom", "自动转发设置 onDismiss called")
        // The value is true only when the submit handler has set loading before dismissing. On
        // other paths it passes whatever loading already holds, which this class never sets.
        onResult?.invoke(viewModel.loading)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 系统重建的弹窗没有创建时传入的数据和回调，关闭它
        if (savedInstanceState != null) return dismissAllowingStateLoss()
        // Makes the window 48dp narrower than the screen. For example, a 1080px-wide screen at
        // density 3 gives 1080 − 144 = 936px, with height wrapping the content.
        dialog?.window?.setLayout(ScreenUtils.getScreenWidth() - 48.dpInt, ViewGroup.LayoutParams.WRAP_CONTENT)

        // Each handler clears the loading indicator first, so it never stays on after a reply.
        // Code 1 counts as success, and any other code shows msg as a toast.
        viewModel.workRuleResult.onEach { (code, msg) ->
            dismissLoading()
            if (code == 1) return@onEach
            fpToast(msg)
        }.launchIn(lifecycleScope)
        viewModel.submitResult.onEach { (code, msg) ->
            dismissLoading()
            // Loading must be set before dismiss(), because dismiss() leads to onDismiss, which
            // reads the flag to tell the caller that the submit went through.
            if (code == 1) {
                viewModel.loading = true
                dismiss()
            } else fpToast(msg)

        }.launchIn(lifecycleScope)
        viewModel.revokeResult.onEach { (code, msg) ->
            dismissLoading()
            // A successful revoke closes the dialog without touching loading, so the callback gets
            // the flag's current value.
            if (code == 1) {
                dismiss()
            } else fpToast(msg)

        }.launchIn(lifecycleScope)
        // Set before the rule list or the fetch, because the selector row, the rule switcher and
        // every request read viewModel.teamId.
        viewModel.teamId = companyId
        if (workRule != null) {
            viewModel.workRule = workRule
            // Builds the list as begin rule, then the intermediate rules, then the end rule,
            // skipping any part that is null, and hands it to ruleList through swapList.
            mutableListOf<RuleBean>().run {
                workRule?.begin_rule?.let { add(it) }
                workRule?.rules?.let { addAll(it) }
                workRule?.end_rule?.let { add(it) }
                viewModel.ruleList.swapList(this)
            }
        } else {
            // With no rule passed in, the request goes out here and its reply comes back through
            // the workRuleResult handler above.
            viewModel.getReimbursementsTeamWorkRule(reimbursement?.id.orZero(), companyId)
        }
    }

    @Composable
    fun ProcessingItems(ruleBeanList: List<RuleBean>) {
        // Starts expanded, and the state is remembered across recompositions of this item.
        var expanded by remember { mutableStateOf(true) }

        Column(modifier = Modifier.fillMaxWidth()) {
            // Header that collapses or expands the intermediate rules
            ConstraintLayout(
                Modifier
                    .fillMaxWidth()
                    .fpClickable { expanded = !expanded }
            ) {
                // The header shows the number of intermediate rules on the left and an arrow on
                // the right.
                val (countRef, arrowRef) = createRefs()
                // Animates the arrow between 0° when collapsed and 90° when expanded.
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
            // The rows, built by ProcessingItemVisibility and invoked with this AnimatedVisibility
            // scope, slide open vertically and shrink closed.
            AnimatedVisibility(
                visible = expanded,
                modifier = Modifier.fillMaxWidth(),
                enter = expandVertically(),
                exit = shrinkVertically()
            ) { ProcessingItemVisibility(ruleBeanList, this@ProcessOrientedReimbursementDialog)(this) }
        }
    }

    @Composable
    fun RuleItem(ruleBean: RuleBean) {
        // Falls back to 0 when the rule has no work_flow or check_status.
        var status = ruleBean.work_flow?.check_status.orZero()
        // A reimbursement that has not entered auditing shows every rule as pending
        if (reimbursement?.audit_status == 0) {
            status = 0
        }
        val workFlow = ruleBean.work_flow

        // Applies only when the rule has been acted on and the operator's id is absent from a
        // non-null audit_staff_ids. A null list makes the comparison null == false, so the check
        // fails and the case falls through.
        val message = when {
            status > 0 && workFlow?.operator_staff != null &&
                workFlow.audit_staff_ids?.contains(workFlow.operator_staff_id) == false -> {
                "${ruleBean.field_values?.staffs?.joinToString(separator = "/") { it.name ?: "" }}【${workFlow.operator_staff?.name}代审批】"
            }

            // Reached for any status above 1 that the first case did not claim. Status 1 with a
            // listed operator goes to the else branch.
            status > 1 -> {
                "${workFlow?.operator_staff?.name}(${ruleBean.field_values?.remark})"
            }

            else -> {
                // Missing names become empty, and a null staff list gives an empty string.
                val text = ruleBean.field_values?.staffs?.joinToString(separator = "/") {
                    it.name ?: ""
                } ?: ""
                // Cuts long name lists to 10 characters. A 14-character list shows its first 10
                // characters plus "...", while 10 or fewer show unchanged.
                val shortText = if (text.length > 10) text.take(10) + "..." else text
                "$shortText(${ruleBean.field_values?.remark})"
            }
        }

        // Passed to the ShareReimbursementTask click handler and read below for maxLines and arrow
        // rotation.
        val expanded = remember { mutableStateOf(false) }

        ConstraintLayout(
            Modifier
                .fillMaxWidth()
                .fpClickable(onClick = ShareReimbursementTask(ruleBean, this@ProcessOrientedReimbursementDialog, expanded))
        ) {
            val (messageRef, arrowRef) = createRefs()
            val arrowRotation by animateFloatAsState(if (expanded.value) 90f else 0f)
            Text(
                message,
                Modifier.constrainAs(messageRef) {
                    start.linkTo(parent.start, 16.dp)
                    end.linkTo(arrowRef.start, 8.dp)
                    top.linkTo(parent.top, 8.dp)
                    bottom.linkTo(parent.bottom, 8.dp)
                    // fillToConstraints fits the text between the left edge and the arrow, so a
                    // long message ellipsizes instead of running under the arrow.
                    width = Dimension.fillToConstraints
                },
                color = if (status > 0) Black1 else Black2_5,
                fontSize = 14.fpSp,
                overflow = TextOverflow.Ellipsis,
                maxLines = if (expanded.value) Int.MAX_VALUE else 1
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
                FPHorizontalDivider(padding = 16.dp)
                Row(
                    modifier = Modifier
                        .height(40.dp)
                        .fillMaxWidth()
                        .fpClickable {
                            // Switching rules is blocked when the user belongs to no company, or
                            // while audit_status is 1 or 2. Otherwise the selection dialog opens
                            // with the reimbursement id and current teamId, and
                            // RuleSelectionHandler handles its confirm.
                            if (getCompanyList().isEmpty()) {
                                fpToast("暂未加入任何企业")
                            } else if (reimbursement?.audit_status == 1 || reimbursement?.audit_status == 2) {
                                fpToast("当前报销集正在报销流程中，不可切换")
                            } else {
                                CropSelectionDialog.create(reimbursement?.id.orZero(), viewModel.teamId)
                                    .setConfirmListener(RuleSelectionHandler(this@ProcessOrientedReimbursementDialog))
                                    .show(requireActivity())
                            }
                        }
                        .padding(start = 16.dp, end = 16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text("报销流程：", color = Black2_5, fontSize = 14.fpSp)

                    // Shows "company/rule", with either side empty when unknown; if both are
                    // missing only "/" appears. companyName is read from the Long teamId.
                    val workRuleText = "${viewModel.teamId.companyName ?: ""}/${viewModel.workRule?.name ?: ""}"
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
                FPHorizontalDivider(padding = 16.dp)
                ColumnSpacer(10.dp)

                // The rule area keeps a fixed 260dp height and scrolls when the rules are taller.
                Column(
                    Modifier
                        .fillMaxWidth()
                        .height(260.dp)
                        .verticalScroll(rememberScrollState())
                ) {
                    // Shows only the first rule flagged is_begin == 1 and the first flagged is_end
                    // == 1. The collapsible middle section gets every rule carrying neither flag.
                    viewModel.ruleList.firstOrNull { it.action?.is_begin == 1 }?.let { RuleItem(it) }
                    ProcessingItems(viewModel.ruleList.filter { it.action?.is_begin != 1 && it.action?.is_end != 1 })
                    viewModel.ruleList.firstOrNull { it.action?.is_end == 1 }?.let { RuleItem(it) }
                }

                ColumnSpacer(18.dp)

                // audit_status 1 offers revoke or close, 2 offers only finish, and 10 offers a
                // resubmit behind a confirmation. Any other value, including null, offers submit
                // or cancel.
                when (reimbursement?.audit_status) {
                    1 -> FPDialogBottom(
                        "撤回报销",
                        Red1,
                        "关闭",
                        onPositiveClick = {
                            CommonAlertDialog.create(
                                "撤回报销审核？",
                                "您想放弃本次报销流程？",
                                2131231200,
                                "再想想",
                                positiveBtn = "撤回",
                                positiveBtnColor = Red1
                            ).withPositiveListener {
                                // The spinner stays up until the revokeResult handler clears it.
                                showLoading()
                                viewModel.reimbursementTeamRevoke(reimbursement?.id.orZero(), viewModel.teamId)
                            }.showIn(requireActivity())
                        },
                        onSecondaryClick = { dismiss() }
                    )

                    2 -> FPDialogBottom("完成", onPositiveClick = { dismiss() })

                    10 -> FPDialogBottom(
                        "重新发起",
                        secondaryBtn = "再检查一下",
                        onPositiveClick = {
                            RelaunchDialog.create().setConfirmListener {
                                showLoading()
                                // Sends the same submit request as the default branch, but only
                                // after the RelaunchDialog confirmation.
                                viewModel.reimbursementTeamSubmit(reimbursement?.id.orZero(), viewModel.teamId)
                            }.showDialog(requireActivity())
                        },
                        onSecondaryClick = { dismiss() }
                    )

                    else -> FPDialogBottom(
                        "提交",
                        secondaryBtn = "取消",
                        onPositiveClick = {
                            showLoading()
                            viewModel.reimbursementTeamSubmit(reimbursement?.id.orZero(), viewModel.teamId)
                        },
                        onSecondaryClick = { dismiss() }
                    )
                }
            }

            // Drawn after the Column inside the Box, so this close icon sits over the content's
            // top-right corner.
            Image(
                painter = painterResource(2131231128),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .fpClickable { dismiss() }
                    .padding(8.dp)
            )
        }
    }
}
