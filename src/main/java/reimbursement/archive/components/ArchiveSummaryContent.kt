package reimbursement.archive.components

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.DropdownMenu
import androidx.compose.material.Text
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.materializerOf
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.reimbursement.ReimbursementViewModel
import app.dialog.FPVerticalDivider
import valbevik.debounceClickable
import valbevik.toSafeBigDecimal
import app.util2.FPText
import app.util2.getFpSp
import ui.theme.Black1
import ui.theme.Black13
import ui.theme.Black2_5
import ui.theme.Orange1
import theme.Rounded14dp
import ui.theme.Rounded8dp
import ui.theme.White
import java.math.BigDecimal
import java.math.RoundingMode

class ArchiveSummaryContent(
    private val constraintState: ConstraintLayoutScope,
    private val flags: Int,
    private val onRecomposed: () -> Unit,
    private val model: ReimbursementViewModel,
    private val context: Context
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        renderSummaryRow(composer, changed)
    }

    fun renderSummaryRow(composer: Composer, changed: Int) {
        if ((changed and 11) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Helpers hash before the content runs; a different value afterwards triggers onRecomposed
            val compositionToken = constraintState.helpersHashCode
            constraintState.reset()
            val layoutScope = constraintState

            // Change bits for the scope, derived from the flags passed by the creator
            val bits = ((flags shr 3) and 0x70) or 8
            val net = if ((bits and 14) == 0) bits or (if (composer.changed(layoutScope)) 4 else 2) else bits
            if (((net and 91) == 18) && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                val refs = layoutScope.createRefs()
                val iconRef = refs.component1()
                val countRef = refs.component2()
                val totalRef = refs.component3()
                val clearRef = refs.component4()
                val exportRef = refs.component5()
                val moreRef = refs.component6()

                Image(
                    painterResource(R.drawable.ic_new_record_cnt, composer, 0),
                    null,
                    with(layoutScope) { Modifier.constrainAs(iconRef, ConstrainTextEndLambda) },
                    null,
                    null,
                    0f,
                    null,
                    composer,
                    56,
                    120
                )

                val selectedCount = model.selectedReimbursements().size.toString()
                composer.startReplaceableGroup(1157296644)
                val startBarrier = composer.changed(iconRef)
                var endBarrierProvider = composer.rememberedValue()
                if (startBarrier || endBarrierProvider === Composer.Empty) {
                    endBarrierProvider = ConstrainAboveLambda(iconRef)
                    composer.updateRememberedValue(endBarrierProvider)
                }
                composer.endReplaceableGroup()

                val countModifier = with(layoutScope) {
                    Modifier.constrainAs(countRef, endBarrierProvider as (ConstrainScope) -> Unit)
                }
                FPText(
                    selectedCount,
                    countModifier.size(16.dp).background(Orange1, CircleShape),
                    White,
                    getFpSp(12, composer, 6),
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    Alignment.Center,
                    0L,
                    0,
                    false,
                    0,
                    null,
                    null,
                    composer,
                    384,
                    6,
                    130032
                )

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
                        fontWeight = FontWeight.c()
                    )
                )
                try {
                    val amountText = total.setScale(2, RoundingMode.HALF_UP).toString()
                    totalBuilder.append(amountText)
                } finally {
                    totalBuilder.pop(styleIndex)
                }
                totalBuilder.append("元")
                val totalText = totalBuilder.toAnnotatedString()

                composer.startReplaceableGroup(1157296644)
                val totalIconChanged = composer.changed(iconRef)
                var totalConstraints = composer.rememberedValue()
                if (totalIconChanged || totalConstraints === Composer.Empty) {
                    totalConstraints = ConstrainStartToGroupLambda(iconRef)
                    composer.updateRememberedValue(totalConstraints)
                }
                composer.endReplaceableGroup()

                Text(
                    totalText,
                    with(layoutScope) {
                        Modifier.constrainAs(totalRef, totalConstraints as (ConstrainScope) -> Unit)
                    },
                    Black1,
                    getFpSp(16, composer, 6),
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    null,
                    null,
                    null,
                    composer,
                    384,
                    0,
                    131056
                )

                composer.startReplaceableGroup(1157296644)
                val clearTopBarrier = composer.changed(iconRef)
                var clearTopBarrierB = composer.rememberedValue()
                if (clearTopBarrier || clearTopBarrierB === Composer.Empty) {
                    clearTopBarrierB = ConstrainTopToGroupLambda(iconRef)
                    composer.updateRememberedValue(clearTopBarrierB)
                }
                composer.endReplaceableGroup()

                val clearModifier = with(layoutScope) {
                    Modifier.constrainAs(clearRef, clearTopBarrierB as (ConstrainScope) -> Unit)
                }
                    .debounceClickable(onClick = ClearSelectionAction(model))
                    .size(76.dp, 28.dp)
                    .background(Black13, Rounded14dp)
                FPText(
                    "取消多选",
                    clearModifier,
                    Black2_5,
                    getFpSp(13, composer, 6),
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    Alignment.Center,
                    0L,
                    0,
                    false,
                    0,
                    null,
                    null,
                    composer,
                    390,
                    6,
                    130032
                )

                composer.startReplaceableGroup(1157296644)
                val exportTopBarrier = composer.changed(iconRef)
                var exportTopBarrierB = composer.rememberedValue()
                if (exportTopBarrier || exportTopBarrierB === Composer.Empty) {
                    exportTopBarrierB = ConstrainCheckboxLambda(iconRef)
                    composer.updateRememberedValue(exportTopBarrierB)
                }
                composer.endReplaceableGroup()

                val exportModifier = with(layoutScope) {
                    Modifier.constrainAs(exportRef, exportTopBarrierB as (ConstrainScope) -> Unit)
                }
                    .debounceClickable(onClick = ShowExportDialogAction(context, model))
                    .padding(top = 2.dp, bottom = 12.dp)
                val exportAlignment = Alignment.CenterVertically

                // Row expanded inline: measure policy, node creation, then the children
                composer.startReplaceableGroup(693286680)
                val exportRowPolicy = rowMeasurePolicy(Arrangement.Start, exportAlignment, composer, 48)
                composer.startReplaceableGroup(-1323940314)
                val exportDensity = composer.consume(LocalDensity)
                val exportLayoutDirection = composer.consume(LocalLayoutDirection)
                val exportViewConfiguration = composer.consume(LocalViewConfiguration)
                val exportFactory = ComposeUiNode.Constructor
                val exportMaterialized = materializerOf(exportModifier)
                if (composer.applier !is Applier<*>) {
                    invalidApplier()
                }
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(exportFactory)
                } else {
                    composer.useNode()
                }
                composer.disableReusing()
                val exportUpdater = Updater<ComposeUiNode>(composer)
                exportUpdater.set(exportRowPolicy, ComposeUiNode.SetMeasurePolicy)
                exportUpdater.set(exportDensity, ComposeUiNode.SetDensity)
                exportUpdater.set(exportLayoutDirection, ComposeUiNode.SetLayoutDirection)
                exportUpdater.set(exportViewConfiguration, ComposeUiNode.SetViewConfiguration)
                composer.enableReusing()
                exportMaterialized(SkippableUpdater(composer), composer, 0)
                composer.startReplaceableGroup(2058660585)
                composer.startReplaceableGroup(-678309503)

                Image(
                    painterResource(R.drawable.ic_export_merge_excel, composer, 0),
                    null,
                    Modifier,
                    null,
                    null,
                    0f,
                    null,
                    composer,
                    440,
                    120
                )

                Text(
                    "导出合并Excel",
                    Modifier.padding(start = 8.dp, end = 2.dp),
                    Black1,
                    getFpSp(13, composer, 6),
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    null,
                    null,
                    composer,
                    438,
                    0,
                    65520
                )

                Image(
                    painterResource(R.drawable.ic_export_arrow_right, composer, 0),
                    null,
                    null,
                    null,
                    null,
                    0f,
                    null,
                    composer,
                    56,
                    124
                )

                composer.endReplaceableGroup()
                composer.endReplaceableGroup()
                composer.endNode()
                composer.endReplaceableGroup()
                composer.endReplaceableGroup()

                composer.startReplaceableGroup(-492369756)
                var rememberedExpanded = composer.rememberedValue()
                if (rememberedExpanded === Composer.Empty) {
                    rememberedExpanded = mutableStateOf(false)
                    composer.updateRememberedValue(rememberedExpanded)
                }
                composer.endReplaceableGroup()
                val dropdownExpanded = rememberedExpanded as MutableState<Boolean>

                composer.startReplaceableGroup(1157296644)
                val exportRefChanged = composer.changed(exportRef)
                var moreConstraints = composer.rememberedValue()
                if (exportRefChanged || moreConstraints === Composer.Empty) {
                    moreConstraints = ConstrainToGroupLambda(exportRef)
                    composer.updateRememberedValue(moreConstraints)
                }
                composer.endReplaceableGroup()

                val moreConstrained = with(layoutScope) {
                    Modifier.constrainAs(moreRef, moreConstraints as (ConstrainScope) -> Unit)
                }

                composer.startReplaceableGroup(1157296644)
                val expandedChanged = composer.changed(dropdownExpanded)
                var toggleAction = composer.rememberedValue()
                if (expandedChanged || toggleAction === Composer.Empty) {
                    toggleAction = ToggleExpandedAction(dropdownExpanded)
                    composer.updateRememberedValue(toggleAction)
                }
                composer.endReplaceableGroup()

                val moreModifier = moreConstrained
                    .debounceClickable(onClick = toggleAction as () -> Unit)
                    .padding(top = 2.dp, end = 16.dp, bottom = 12.dp)
                val moreAlignment = Alignment.CenterVertically

                composer.startReplaceableGroup(693286680)
                val moreRowPolicy = rowMeasurePolicy(Arrangement.Start, moreAlignment, composer, 48)
                composer.startReplaceableGroup(-1323940314)
                val moreDensity = composer.consume(LocalDensity)
                val moreLayoutDirection = composer.consume(LocalLayoutDirection)
                val moreViewConfiguration = composer.consume(LocalViewConfiguration)
                val moreFactory = ComposeUiNode.Constructor
                val moreMaterialized = materializerOf(moreModifier)
                if (composer.applier !is Applier<*>) {
                    invalidApplier()
                }
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(moreFactory)
                } else {
                    composer.useNode()
                }
                composer.disableReusing()
                val moreUpdater = Updater<ComposeUiNode>(composer)
                moreUpdater.set(moreRowPolicy, ComposeUiNode.SetMeasurePolicy)
                moreUpdater.set(moreDensity, ComposeUiNode.SetDensity)
                moreUpdater.set(moreLayoutDirection, ComposeUiNode.SetLayoutDirection)
                moreUpdater.set(moreViewConfiguration, ComposeUiNode.SetViewConfiguration)
                composer.enableReusing()
                moreMaterialized(SkippableUpdater(composer), composer, 0)
                composer.startReplaceableGroup(2058660585)
                composer.startReplaceableGroup(-678309503)

                FPVerticalDivider(
                    Modifier.height(16.dp),
                    0L,
                    0f,
                    0f,
                    0f,
                    0f,
                    composer,
                    6,
                    62
                )

                Image(
                    painterResource(R.drawable.ic_more, composer, 0),
                    null,
                    Modifier.padding(start = 12.dp),
                    null,
                    null,
                    0f,
                    null,
                    composer,
                    440,
                    120
                )

                Text(
                    "更多",
                    Modifier.padding(start = 8.dp),
                    Black1,
                    getFpSp(13, composer, 6),
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    null,
                    null,
                    composer,
                    438,
                    0,
                    65520
                )

                val expanded = ArchiveReimbursementContent.isDropdownExpanded(dropdownExpanded)
                composer.startReplaceableGroup(1157296644)
                val changedRe = composer.changed(dropdownExpanded)
                var rememberedCallback = composer.rememberedValue()
                if (changedRe || rememberedCallback === Composer.Empty) {
                    rememberedCallback = CollapseMenuAction(dropdownExpanded)
                    composer.updateRememberedValue(rememberedCallback)
                }
                composer.endReplaceableGroup()
                val callback = rememberedCallback as () -> Unit

                DropdownMenu(
                    expanded,
                    callback,
                    Modifier.background(White, Rounded8dp),
                    DpOffset((-16).dp, 0.dp),
                    null,
                    composableLambda(
                        composer,
                        130500859,
                        true,
                        DropdownMenuItemContent(model, dropdownExpanded)
                    ),
                    composer,
                    199680,
                    16
                )

                composer.endReplaceableGroup()
                composer.endReplaceableGroup()
                composer.endNode()
                composer.endReplaceableGroup()
                composer.endReplaceableGroup()
            }

            val updatedToken = constraintState.helpersHashCode
            if (updatedToken != compositionToken) {
                onRecomposed()
            }
        }
    }
}
