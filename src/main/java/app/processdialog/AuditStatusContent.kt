package app.processdialog

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rememberBoxMeasurePolicy
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.invalidApplier
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.layout.materializerOf
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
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

class AuditStatusContent(
    private val scope: ConstraintLayoutScope,
    private val `$changed`: Int,
    private val onInvalidate: () -> Unit,
    private val dialog: ProcessOrientedReimbursementDialog,
    private val rules: List<RuleBean>,
    private val expanded: MutableState<Boolean>
) : Function2<Composer, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        if ((changed and 11) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // 记录 helpers 的哈希值，内容构建后如有变化则通知外部
            val invalidateFlag = scope.helpersHashCode
            scope.reset()

            // 记录外部传值变化标志位
            val `$dirty` = `$changed` shr 3 and 112 or 8
            val `$dirty1` = if ((`$dirty` and 14) == 0) {
                `$dirty` or if (composer.changed(scope)) 4 else 2
            } else {
                `$dirty`
            }
            // 判断传值是否发生变化，可直接跳过 Compose 构建
            if ((`$dirty1` and 91) == 18 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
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
                    composer.startReplaceableGroup(-1523120020)
                    Image(
                        painterResource(2131231001, composer, 0),
                        null,
                        with(scope) { Modifier.constrainAs(iconRef, PassedIconConstraints) }.size(16.dp),
                        null,
                        null,
                        0f,
                        null,
                        composer,
                        56,
                        120
                    )
                    composer.endReplaceableGroup()
                } else if (hasReject) {
                    // 退回
                    composer.startReplaceableGroup(-1523119562)
                    Image(
                        painterResource(2131231179, composer, 0),
                        null,
                        with(scope) { Modifier.constrainAs(iconRef, RejectedIconConstraints) }.size(16.dp),
                        null,
                        null,
                        0f,
                        null,
                        composer,
                        56,
                        120
                    )
                    composer.endReplaceableGroup()
                } else if (showProgress) {
                    // 流程进行中用蓝色边框
                    composer.startReplaceableGroup(-1523119111)
                    val modifier = with(scope) { Modifier.constrainAs(iconRef, ProgressIconConstraints) }
                        .size(16.dp)
                        .border(1.dp, Blue1, CircleShape)
                    val alignment = Alignment.Center
                    composer.startReplaceableGroup(733328855)
                    val measurePolicy = rememberBoxMeasurePolicy(alignment, false, composer, 6)
                    composer.startReplaceableGroup(-1323940314)
                    val density = composer.consume(LocalDensity)
                    val layoutDirection = composer.consume(LocalLayoutDirection)
                    val viewConfiguration = composer.consume(LocalViewConfiguration)
                    val factory = ComposeUiNode.Constructor
                    val skippableUpdate = materializerOf(modifier)
                    if (composer.applier !is Applier<*>) {
                        invalidApplier()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    composer.disableReusing()
                    val updater = Updater<ComposeUiNode>(composer)
                    updater.set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    updater.set(density, ComposeUiNode.SetDensity)
                    updater.set(layoutDirection, ComposeUiNode.SetLayoutDirection)
                    updater.set(viewConfiguration, ComposeUiNode.SetViewConfiguration)
                    composer.enableReusing()
                    skippableUpdate.invoke(SkippableUpdater(composer), composer, 0)
                    composer.startReplaceableGroup(2058660585)
                    composer.startReplaceableGroup(-2137368960)
                    val badgeModifier = Modifier.size(12.dp).background(Blue1, CircleShape)
                    val white = White
                    val fpSp = getFpSp(8, composer, 6)
                    val badgeAlignment = Alignment.Center
                    FPText(
                        "B", badgeModifier, white, fpSp, 0L, null, FontWeight.W500, null, 0L, null, badgeAlignment,
                        0L, 0, false, 0, null, null, composer, 1573254, 6, 129968
                    )
                    composer.endReplaceableGroup()
                    composer.endReplaceableGroup()
                    composer.endNode()
                    composer.endReplaceableGroup()
                    composer.endReplaceableGroup()
                    composer.endReplaceableGroup()
                } else {
                    // 未开始
                    composer.startReplaceableGroup(-1523118250)
                    val modifier = with(scope) { Modifier.constrainAs(iconRef, PendingIconConstraints) }
                        .size(16.dp)
                        .border(1.dp, Black5, CircleShape)
                    val alignment = Alignment.Center
                    composer.startReplaceableGroup(733328855)
                    val measurePolicy = rememberBoxMeasurePolicy(alignment, false, composer, 6)
                    composer.startReplaceableGroup(-1323940314)
                    val density = composer.consume(LocalDensity)
                    val layoutDirection = composer.consume(LocalLayoutDirection)
                    val viewConfiguration = composer.consume(LocalViewConfiguration)
                    val factory = ComposeUiNode.Constructor
                    val skippableUpdate = materializerOf(modifier)
                    if (composer.applier !is Applier<*>) {
                        invalidApplier()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    composer.disableReusing()
                    val updater = Updater<ComposeUiNode>(composer)
                    updater.set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    updater.set(density, ComposeUiNode.SetDensity)
                    updater.set(layoutDirection, ComposeUiNode.SetLayoutDirection)
                    updater.set(viewConfiguration, ComposeUiNode.SetViewConfiguration)
                    composer.enableReusing()
                    skippableUpdate.invoke(SkippableUpdater(composer), composer, 0)
                    composer.startReplaceableGroup(2058660585)
                    composer.startReplaceableGroup(-2137368960)
                    val badgeModifier = Modifier.size(12.dp).background(White, CircleShape)
                    val black2_5 = Black2_5
                    val fpSp = getFpSp(8, composer, 6)
                    val badgeAlignment = Alignment.Center
                    FPText(
                        "B", badgeModifier, black2_5, fpSp, 0L, null, FontWeight.W500, null, 0L, null, badgeAlignment,
                        0L, 0, false, 0, null, null, composer, 1573254, 6, 129968
                    )
                    composer.endReplaceableGroup()
                    composer.endReplaceableGroup()
                    composer.endNode()
                    composer.endReplaceableGroup()
                    composer.endReplaceableGroup()
                    composer.endReplaceableGroup()
                }
                composer.startReplaceableGroup(1157296644)
                val lineInvalid = composer.changed(iconRef)
                var lineConstraints = composer.rememberedValue()
                if (lineInvalid || lineConstraints == Composer.Empty) {
                    lineConstraints = StatusLineConstraints(iconRef)
                    composer.updateRememberedValue(lineConstraints)
                }
                composer.endReplaceableGroup()
                Box(
                    with(scope) {
                        Modifier.constrainAs(statusRef, lineConstraints as ConstrainScope.() -> Unit)
                    }
                        .size(1.dp, 24.dp)
                        .background(Black3),
                    composer,
                    0
                )
                composer.startReplaceableGroup(1157296644)
                val titleInvalid = composer.changed(iconRef)
                var titleConstraints = composer.rememberedValue()
                if (titleInvalid || titleConstraints == Composer.Empty) {
                    titleConstraints = TitleConstraints(iconRef)
                    composer.updateRememberedValue(titleConstraints)
                }
                composer.endReplaceableGroup()
                Text(
                    "核对/审批",
                    with(scope) {
                        Modifier.constrainAs(titleRef, titleConstraints as ConstrainScope.() -> Unit)
                    },
                    Black2,
                    getFpSp(16, composer, 6),
                    null, null, null, 0L, null, null, 0L, 0, false, 0, null, null,
                    composer,
                    390,
                    0,
                    65520
                )
                val targetValue = if (expanded.value) 90f else 0f
                val rotation: State<Float> = animateFloatAsState(
                    targetValue,
                    null,
                    0f,
                    "right_arrow",
                    null,
                    composer,
                    3072,
                    22
                )
                val arrowPainter = painterResource(2131231207, composer, 0)
                composer.startReplaceableGroup(1157296644)
                val arrowInvalid = composer.changed(titleRef)
                var arrowConstraints = composer.rememberedValue()
                if (arrowInvalid || arrowConstraints == Composer.Empty) {
                    arrowConstraints = ArrowConstraints(titleRef)
                    composer.updateRememberedValue(arrowConstraints)
                }
                composer.endReplaceableGroup()
                Image(
                    arrowPainter,
                    null,
                    with(scope) {
                        Modifier.constrainAs(flowRef, arrowConstraints as ConstrainScope.() -> Unit)
                    }.rotate(rotation.value),
                    null,
                    null,
                    0f,
                    null,
                    composer,
                    56,
                    120
                )
                val sb = StringBuilder()
                sb.append(rules.firstOrNull()?.field_values?.staffs?.firstOrNull()?.name ?: "")
                sb.append("等")
                sb.append(rules.size)
                sb.append("人")
                val staffStr = sb.toString()
                composer.startReplaceableGroup(1157296644)
                val itemInvalid = composer.changed(titleRef)
                var itemConstraints = composer.rememberedValue()
                if (itemInvalid || itemConstraints == Composer.Empty) {
                    itemConstraints = StaffSummaryConstraints(titleRef)
                    composer.updateRememberedValue(itemConstraints)
                }
                composer.endReplaceableGroup()
                Text(
                    staffStr,
                    with(scope) {
                        Modifier.constrainAs(itemRef, itemConstraints as ConstrainScope.() -> Unit)
                    }.padding(end = 3.dp),
                    Black2,
                    getFpSp(12, composer, 6),
                    null, null, null, 0L, null, null, 0L, TextOverflow.Ellipsis, false, 1, null, null,
                    composer,
                    384,
                    3120,
                    55280
                )
            }
            if (scope.helpersHashCode != invalidateFlag) {
                onInvalidate.invoke()
            }
        }
    }
}
