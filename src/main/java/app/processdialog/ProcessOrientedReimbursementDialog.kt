package app.processdialog

import android.os.Bundle
import android.util.Log
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension

import app.staff.getStaffName
import valbevik.orZero
import app.util2.FPText
import app.util2.fpSp

import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.network.response.ReimbursementBean

import dagger.hilt.android.AndroidEntryPoint

import ui.theme.*
import ui.theme.Rounded2dp as rounded2dp
import ui.theme.Rounded4dp as rounded4dp

@AndroidEntryPoint
class ProcessOrientedReimbursementDialog : BaseComposeDialog() {
    private lateinit var onFlowResult: ((ReimbursementBean?)->Unit)
    companion object {
        private const val KEY_REIMBURSEMENT = "reimbursement"
        fun newInstance(reimbursement: ReimbursementBean, onFlowResult: ((ReimbursementBean?) -> Unit)?): ProcessOrientedReimbursementDialog {
            return ProcessOrientedReimbursementDialog().also { dialog ->
                dialog.arguments = Bundle().also {
                    it.putParcelable(KEY_REIMBURSEMENT, reimbursement)
                }
                dialog.onFlowResult = onFlowResult ?: {}
            }
        }
    }

    private var reimbursement: ReimbursementBean? = null

    override fun platformInit() {
        viewModel.setOnBdFlowResult(onFlowResult)
    }
    override fun initData() {
        reimbursement = arguments?.getParcelable(KEY_REIMBURSEMENT)
        if(reimbursement == null) {
            dismiss()
        } else {
            viewModel.enterProcessDetail(reimbursement!!)
        }
    }

    override fun getCompose(): @Composable () -> Unit = {
        Wrapper {
            ReimbursementApplyList(viewModel = viewModel)
        }
    }

    private class FlowItemConstraints(private val groupRef: ConstrainedLayoutReference) : Function1<ConstrainScope, Unit> {
        override fun invoke(constrainAs: ConstrainScope) {
            with(constrainAs) {
                top.linkTo(groupRef.bottom)
                start.linkTo(groupRef.end, 8.dp)
                width = Dimension.fillToConstraints
            }
        }
    }

    @OptIn(ExperimentalAnimationApi::class)
    @Composable
    private fun ReimbursementApplyList(viewModel: BdFlowViewModel) {
        Log.d("recomposition", "ReimbursementApplyList")
        val flowState by viewModel.flowState
        val personName = getStaffName(viewModel.getCurrentStaff()) ?: ""
        ConstraintLayout(modifier = Modifier.fillMaxSize()) {
            val (remarkRef, titleRef, listRef) = createRefs()
            createVerticalChain(remarkRef, titleRef, chainStyle = ChainStyle.Spread)
            Text(
                modifier = Modifier
                    .constrainAs(titleRef) {
                        top.linkTo(parent.top, 16.dp)
                        start.linkTo(parent.start, 16.dp)
                        end.linkTo(parent.end, 16.dp)
                        width = Dimension.wrapContent
                    },
                text = flowState.detailTitle,
                fontSize = 16.sp,
                color = Black2,
                fontWeight = FontWeight.Medium
            )
            Row(modifier = Modifier
                .constrainAs(remarkRef) {
                    top.linkTo(titleRef.bottom)
                    start.linkTo(parent.start, 29.dp)
                    end.linkTo(parent.end, 16.dp)
                    width = Dimension.wrapContent;
                }
                .padding(bottom = 16.dp, top = 5.dp)
                .fillMaxWidth()
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = {

                    },
                    enabled = true
                ),
                verticalAlignment = Alignment.CenterVertically) {
                Box(modifier = Modifier
                    .background(Blue5, rounded2dp)
                    .padding(horizontal = 6.dp, vertical = 3.dp)) {
                    LazyRow(modifier = Modifier.fillMaxWidth(), ) {
                        item {
                            val content = when(true) {
                                (flowState.currentStep?.action?.is_end == 1 && (flowState.currentStep?.work_flow != null)) -> {
                                    if (flowState.currentStep?.work_flow?.role_type == 1) {
                                        "已到审批流程最后一环，最终审批人：${flowState.run { currentStep?.work_flow?.auditUserNames } ?: flowState.run { currentApplyStep?.work_flow?.auditUserNames }}"
                                    } else if (flowState.currentStep?.work_flow?.is_cc == 1) {
                                        "${flowState.run { currentStep?.work_flow?.auditUserNames }}(抄送人)"
                                    } else {
                                        "已到审批流程最后一环，最终审批人：${flowState.run { currentStep?.work_flow?.auditUserNames } ?: flowState.run { currentApplyStep?.work_flow?.auditUserNames }}"
                                    }
                                }
                                (flowState.currentStep?.action?.is_begin == 1 && (flowState.currentStep?.work_flow != null)) -> {
                                    "${flowState.run { currentStep?.work_flow?.auditUserNames } ?: flowState.run { currentApplyStep?.work_flow?.auditUserNames }}(我)"
                                }
                                else ->  {
                                    when (flowState.currentStep?.work_flow?.role_type ?: 0) {
                                        0 -> {
                                            flowState.run { currentStep?.work_flow?.auditUserNames }
                                        }
                                        1 -> {
                                            "${flowState.run { currentStep?.work_flow?.auditUserNames }}(审批人)"
                                        }
                                        2 -> {
                                            "${flowState.run { currentStep?.work_flow?.auditUserNames } ?: flowState.run { currentApplyStep?.work_flow?.auditUserNames }}(审批人)"
                                        }
                                        3 -> {
                                            flowState.run { currentStep?.work_flow?.auditUserNames }
                                        }
                                        else -> flowState.run { currentStep?.work_flow?.auditUserNames }
                                    }
                                }
                            }.run {
                                if (this.isNullOrEmpty()) {
                                    "本人"
                                } else
                                    this
                            }
                            TagText(content = content, color = Blue6)
                            Spacer(modifier = Modifier.width(8.dp))
                        }
                        flowState.schedule?.execute_step?.forEach { step ->
                            item {
                                TagText(content = "执行-${step.action?.name}", color = Yellow1)
                                Spacer(modifier = Modifier.width(8.dp))
                            }
                        }
                    }
                }
                Spacer(modifier = Modifier.weight(1F))
                Icon(painter = painterResource(id = R.drawable.ic_question_24), contentDescription = "question")
            }
            LazyColumn(modifier = Modifier
                .constrainAs(listRef) {
                start.linkTo(parent.start, 16.dp)
                end.linkTo(parent.end, 16.dp)
                width = Dimension.wrapContent
                top.linkTo(titleRef.bottom)
                bottom.linkTo(parent.bottom)
                height = Dimension.matchParent
            }) {
                itemsIndexed(
                    items = flowState.flows
                ) { _, rule ->
                    var isExpanded by rememberSaveable {
                        mutableStateOf(false)
                    }
                    // 审批状态：1 进行中、2 已通过、10 被驳回
                    var status = rule.work_flow?.status ?: 0
                    ConstraintLayout(modifier = Modifier
                        .fillMaxWidth()) {
                        val (stepRef, startRef, topRef, tailRef, itemRef, nameRef, dateRef, parentRef, dividerRef) = createRefs()
                        val processDetailConfigBean = ProcessDetailConfigBean()
                        if (rule.action?.is_begin == 1) { // 提交报销
                            processDetailConfigBean.stepText = "A"
                            processDetailConfigBean.titleText = "提交报销"
                            processDetailConfigBean.enableRightArrow = !reimbursement?.audit_remark.isNullOrEmpty()
                            processDetailConfigBean.enableRemark = !reimbursement?.audit_remark.isNullOrEmpty()
                            processDetailConfigBean.remark = "报销集说明\n${reimbursement?.audit_remark ?: ""}"
                            if (rule.work_flow?.check_status.orZero() > 0 && reimbursement?.audit_status.orZero() > 0) {
                                status = 2
                                processDetailConfigBean.nameText = "${ getStaffName(viewModel.getCurrentStaff())?.run { if (isNullOrEmpty()) "本人" else this } ?: "本人" }(我)"
                                processDetailConfigBean.nameTextColor = Blue2
                                processDetailConfigBean.statusText = "已提交"
                                processDetailConfigBean.statusTextColor = Blue2
                                processDetailConfigBean.statusBorderColor = Blue2
                                processDetailConfigBean.statusBgColor = White
                                processDetailConfigBean.stepTextColor = Blue1
                                processDetailConfigBean.stepBorderColor = Blue2
                                processDetailConfigBean.stepBgColor = Blue5
                                processDetailConfigBean.verticalLineColor = Blue2
                                processDetailConfigBean.titleColor = Blue2
                                processDetailConfigBean.noticeText = rule.work_flow?.created_at ?: ""
                                processDetailConfigBean.noticeColor = Blue2
                            }
                            else {
                                processDetailConfigBean.nameText = "${ getStaffName(viewModel.getCurrentStaff())?.run { if (isNullOrEmpty()) "本人" else this } ?: "本人" }(我)"
                                processDetailConfigBean.nameTextColor = Black2
                                processDetailConfigBean.statusText = "未开始"
                                processDetailConfigBean.statusTextColor = Black3
                                processDetailConfigBean.statusBorderColor = Black4
                                processDetailConfigBean.statusBgColor = Black5
                                processDetailConfigBean.stepTextColor = Black3
                                processDetailConfigBean.stepBorderColor = Black4
                                processDetailConfigBean.stepBgColor = Black5
                                processDetailConfigBean.verticalLineColor = Black5
                                processDetailConfigBean.titleColor = Black2
                                processDetailConfigBean.noticeText = "提交后审批人将收到通知"
                                processDetailConfigBean.noticeColor = Black3
                            }
                        } else {
                            processDetailConfigBean.enableRightArrow = status > 0 && (!rule.work_flow?.remark.isNullOrEmpty() ?: false)
                            processDetailConfigBean.enableRemark =  status > 0 && (!rule.work_flow?.remark.isNullOrEmpty() ?: false) // 有审批意见时显示只能箭头, 审批意见
                            processDetailConfigBean.remark = "审批意见\n${rule.work_flow?.remark ?: ""}"
                            if (rule.action?.is_end == 1) { // 处理最后一个执行节点
                                processDetailConfigBean.stepText = "C"
                                processDetailConfigBean.titleText = rule.action?.name ?: ""
                                processDetailConfigBean.nameText = personName
                            } else {
                                processDetailConfigBean.stepText = rule.step ?: ""
                                processDetailConfigBean.titleText = rule.action?.name ?: ""
                                processDetailConfigBean.nameText = personName
                            }
                            when (status) {
                                1 -> {
                                    processDetailConfigBean.stepTextColor = White
                                    processDetailConfigBean.stepBorderColor = Blue1
                                    processDetailConfigBean.stepBgColor = Blue1
                                    processDetailConfigBean.titleColor = Blue1
                                    processDetailConfigBean.nameTextColor = Blue1
                                    processDetailConfigBean.statusText = "进行中"
                                    processDetailConfigBean.statusTextColor = White
                                    processDetailConfigBean.statusBorderColor = Blue1
                                    processDetailConfigBean.statusBgColor = Blue1
                                    processDetailConfigBean.noticeText = "提醒Ta>"
                                    processDetailConfigBean.noticeColor = Blue1
                                    processDetailConfigBean.verticalLineColor = Black3
                                }

                                2 -> {
                                    processDetailConfigBean.stepTextColor = Blue1
                                    processDetailConfigBean.stepBorderColor = Blue2
                                    processDetailConfigBean.stepBgColor = Blue4
                                    processDetailConfigBean.titleColor = Blue2
                                    processDetailConfigBean.nameTextColor = Blue2
                                    processDetailConfigBean.statusText = "已通过"
                                    processDetailConfigBean.statusTextColor = Blue2
                                    processDetailConfigBean.statusBorderColor = Blue2
                                    processDetailConfigBean.statusBgColor = White
                                    processDetailConfigBean.noticeText = rule.work_flow?.updated_at ?: ""
                                    processDetailConfigBean.noticeColor = Blue2
                                    processDetailConfigBean.verticalLineColor = Blue2
                                }

                                10 -> {
                                    processDetailConfigBean.stepTextColor = Blue1
                                    processDetailConfigBean.stepBorderColor = Blue2
                                    processDetailConfigBean.stepBgColor = Blue4
                                    processDetailConfigBean.titleColor = Blue2
                                    processDetailConfigBean.nameTextColor = Blue2
                                    processDetailConfigBean.statusText = "被驳回"
                                    processDetailConfigBean.statusTextColor = Red2
                                    processDetailConfigBean.statusBorderColor = Red2
                                    processDetailConfigBean.statusBgColor = Red4
                                    processDetailConfigBean.noticeText = rule.work_flow?.updated_at ?: ""
                                    processDetailConfigBean.noticeColor = Red2
                                    processDetailConfigBean.verticalLineColor = Blue2
                                }

                                else -> {
                                    processDetailConfigBean.stepTextColor = Black2_5
                                    processDetailConfigBean.stepBorderColor = Black5
                                    processDetailConfigBean.stepBgColor = White
                                    processDetailConfigBean.titleColor = Black2
                                    processDetailConfigBean.nameTextColor = Black2
                                    processDetailConfigBean.statusText = "未开始"
                                    processDetailConfigBean.statusTextColor = Black3
                                    processDetailConfigBean.statusBorderColor = Black4
                                    processDetailConfigBean.statusBgColor = Black5
                                    processDetailConfigBean.noticeText = "届时将微信提醒Ta"
                                    processDetailConfigBean.noticeColor = Black3
                                    processDetailConfigBean.verticalLineColor = Black3
                                }
                            }
                        }
                        if (rule.action?.is_begin == 1 && status == 2) {
                            Image(
                                painter = painterResource(id = R.drawable.ic_curr_finish),
                                contentDescription = null,
                                modifier = Modifier
                                    .constrainAs(stepRef) {
                                        top.linkTo(parent.top, 16.dp)
                                        start.linkTo(parent.start)
                                    }
                                    .size(16.dp),
                            )
                        } else {
                            Box(
                                modifier = Modifier
                                    .constrainAs(stepRef) {
                                        top.linkTo(parent.top, 16.dp)
                                        start.linkTo(parent.start)
                                    }
                                    .size(16.dp)
                                    .border(1.dp, processDetailConfigBean.stepBorderColor, CircleShape),
                                contentAlignment = Alignment.Center
                            ) {
                                FPText(
                                    text = processDetailConfigBean.stepText,
                                    modifier = Modifier
                                        .size(12.dp)
                                        .background(processDetailConfigBean.stepBgColor, CircleShape),
                                    color = processDetailConfigBean.stepTextColor,
                                    fontSize = 8.fpSp,
                                    fontWeight = FontWeight.ExtraBold,
                                    alignment = Alignment.Center
                                )
                            }
                        }
                        if (rule.action?.is_end != 1) {
                            Box(
                                modifier = Modifier
                                    .constrainAs(startRef) {
                                        top.linkTo(stepRef.bottom)
                                        bottom.linkTo(parent.bottom)
                                        start.linkTo(
                                            stepRef.start,
                                            (16 / 2).dp
                                        ) // iconSize / 2
                                    }
                                    .size(width = 1.dp, height = 24.dp)
                                    .background(color = processDetailConfigBean.verticalLineColor),
                            )
                        }
                        Text(
                            text = processDetailConfigBean.titleText,
                            modifier = Modifier.constrainAs(topRef) {
                                top.linkTo(stepRef.top)
                                bottom.linkTo(stepRef.bottom)
                                start.linkTo(stepRef.end, 8.dp)
                            },
                            color = processDetailConfigBean.titleColor,
                            fontSize = 16.fpSp,
                        )
                        FPText(
                            text = processDetailConfigBean.statusText,
                            modifier = Modifier
                                .constrainAs(tailRef) {
                                    if (processDetailConfigBean.enableRightArrow) {
                                        end.linkTo(itemRef.start, 4.dp)
                                    } else {
                                        end.linkTo(parent.end)
                                    }
                                    top.linkTo(stepRef.top)
                                    bottom.linkTo(stepRef.bottom)
                                }
                                .height(21.dp)
                                .border(
                                    1.dp,
                                    processDetailConfigBean.statusBorderColor,
                                    rounded4dp
                                )
                                .background(
                                    processDetailConfigBean.statusBgColor,
                                    rounded4dp
                                )
                                .padding(start = 6.dp, end = 6.dp),
                            color = processDetailConfigBean.statusTextColor,
                            fontSize = 12.fpSp,
                            alignment = Alignment.Center
                        )
                        if (processDetailConfigBean.enableRightArrow) {
                            val rotateAngle by animateFloatAsState(
                                targetValue = if (isExpanded) 90f else 0f,
                                label = "right_arrow"
                            )
                            Image(
                                painter = painterResource(id = R.drawable.ic_right_arrow),
                                contentDescription = null,
                                modifier = Modifier
                                    .constrainAs(itemRef) {
                                        top.linkTo(tailRef.top)
                                        bottom.linkTo(tailRef.bottom)
                                        end.linkTo(parent.end)
                                    }
                                    .rotate(rotateAngle),
                            )
                        }
                        Text(
                            text = processDetailConfigBean.nameText,
                            modifier = Modifier
                                .constrainAs(nameRef) {
                                    top.linkTo(topRef.bottom, 4.dp)
                                    start.linkTo(topRef.start)
                                    end.linkTo(dateRef.start)
                                    width = Dimension.fillToConstraints
                                }
                                .padding(end = 3.dp),
                            color = processDetailConfigBean.nameTextColor,
                            fontSize = 12.fpSp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                        Text(
                            text = processDetailConfigBean.noticeText,
                            modifier = Modifier.constrainAs(dateRef) {
                                top.linkTo(nameRef.top)
                                end.linkTo(parent.end)
                            },
                            color = processDetailConfigBean.noticeColor,
                            fontSize = 12.fpSp,
                        )
                        if (processDetailConfigBean.enableRemark) {
                            Column(modifier = Modifier.constrainAs(parentRef) {
                                start.linkTo(stepRef.end, 8.dp)
                                top.linkTo(nameRef.bottom)
                                end.linkTo(parent.end)
                                width = Dimension.fillToConstraints
                            }) {
                                AnimatedVisibility(
                                    visible = isExpanded,
                                    modifier = Modifier.fillMaxWidth(),
                                    enter = expandVertically(),
                                    exit = shrinkVertically(),
                                ) {
                                    Text(
                                        text = processDetailConfigBean.remark,
                                        modifier = Modifier.padding(vertical = 8.dp),
                                        fontSize = 12.sp,
                                        lineHeight = 19.sp,
                                        textAlign = TextAlign.Start
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
