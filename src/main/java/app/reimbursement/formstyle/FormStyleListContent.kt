/*
 * Composable body that emits one column per entry of the view model's formStyleList, then a fixed
 * column that opens more templates. Each item column holds a 70dp preview box with a 2dp border, a
 * 4dp spacer and a 12sp title. An item is drawn as selected, with a Blue1 border and text plus a
 * bottom-end checkmark, when its index equals selection.e(). Clicking an item runs a
 * FormStyleSelectAction built for that item and index, and every item shares the same scope,
 * selection and recordTime. Layout nodes are emitted directly through the Composer, so every start
 * call must be closed by its matching end in reverse order.
 */
package app.reimbursement.formstyle

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rememberBoxMeasurePolicy
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.materializerOf
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.compose.ui.platform.ViewConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import app.util2.ColumnSpacer
import app.util2.fpSp
import coil.compose.AsyncImage
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.reimbursement.CoverBean
import fa.f_2
import kotlinx.coroutines.CoroutineScope
import valbevik.simpleClick
import valbevik.throttleClick
import reimbursement.FormStyle
import ui.theme.Black2
import ui.theme.Blue1
import ui.theme.rounded6dp
import v1.e2_2
import w2.b0_2

/**
 * Each field is passed straight on to the per-item click actions, and the list itself is read from
 * dialog.viewModel on every call.
 */
internal class FormStyleListContent(
    private val dialog: ReimbursementFormStyleDialog,
    private val selection: f_2,
    private val scope: CoroutineScope,
    private val recordTime: MutableState<Long>
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // When the change flags masked with 0xB equal 2 and the composer is skipping, the earlier
        // output is kept by jumping to the group end, and no node below is touched.
        if ((changed and 0xB) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }

        // traceEventStart runs only while tracing is active, and the matching traceEventEnd at the
        // bottom is guarded by the same check.
        if (isTraceInProgress()) {
            traceEventStart(
                1833769850,
                changed,
                -1,
                "com.nortator.fapiaohezi.reimbursement.form_style.ReimbursementFormStyleDialog.ReimbursementFormStyleContent.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ReimbursementFormStyleDialog.kt:344)"
            )
        }

        // Wraps the whole loop and is closed by the endReplaceableGroup right after it, before the
        // more-templates column.
        composer.startReplaceableGroup(826067218)
        val templateList = dialog.viewModel.formStyleList
        // Items render in list order, and an empty list leaves only the more-templates column.
        // Example: with three styles and selection.e() returning 1, the second item gets the Blue1
        // border, checkmark and Blue1 text, while the others get the other border color and
        // Black2. A value such as 5 matches no index, so nothing shows as selected.
        for ((index, styleBean) in templateList.withIndex()) {
            val isSelected = index == selection.e()
            // A new FormStyleSelectAction is built for each item, so each click carries its own
            // styleBean and index.
            val itemModifier = Modifier.simpleClick(
                onClick = FormStyleSelectAction(styleBean, dialog, scope, selection, index, recordTime)
            )
            // Column: thumbnail box, spacer and title
            composer.startReplaceableGroup(-483455358)
            // Children stack from the top and are centered horizontally, so the preview sits above
            // its title.
            val measurePolicy = columnMeasurePolicy(Arrangement.Top, Alignment.CenterHorizontally)
            composer.startReplaceableGroup(-1323940314)
            // Density, layout direction and view configuration are read from the composition
            // locals and written into the node below.
            val density: Density = composer.consume(LocalDensity)
            val layoutDirection: LayoutDirection = composer.consume(LocalLayoutDirection)
            val viewConfiguration: ViewConfiguration = composer.consume(LocalViewConfiguration)
            val constructor = ComposeUiNode.Constructor
            val materializer = materializerOf(itemModifier)
            if (composer.applier !is Applier<*>) {
                invalidApplier()
            }

            // On first composition a fresh layout node is created; on recomposition the existing
            // node is reused in place.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }

            // Reusing is switched off only while the measure policy and locals are written, and it
            // is switched back on before the modifier is applied.
            composer.disableReusing()
            val updater = Updater<ComposeUiNode>(composer)
            updater.set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
            updater.set(density, ComposeUiNode.SetDensity)
            updater.set(layoutDirection, ComposeUiNode.SetLayoutDirection)
            updater.set(viewConfiguration, ComposeUiNode.SetViewConfiguration)

            composer.enableReusing()
            // Applies itemModifier, which carries the click handler, to the column node.
            materializer(SkippableUpdater(composer))
            composer.startReplaceableGroup(2058660585)
            composer.startReplaceableGroup(-1163856341)

            val sizeModifier = Modifier.size(Dp(70f))
            val borderColor =
                if (isSelected) Blue1 else e2_2.Companion.e()
            // clip follows border, so the preview and the checkmark drawn inside are cut to the
            // same rounded6dp corners as the 2dp border.
            val modifier = sizeModifier.border(Dp(2f), borderColor, rounded6dp).clip(rounded6dp)

            // Box: style preview with the selection mark
            composer.startReplaceableGroup(733328855)
            // Children are placed at the top start by default, and the incoming minimum
            // constraints are not passed on to them.
            val measurePolicy2 = rememberBoxMeasurePolicy(Alignment.TopStart, false)
            composer.startReplaceableGroup(-1323940314)
            val density2: Density = composer.consume(LocalDensity)
            val layoutDirection2: LayoutDirection = composer.consume(LocalLayoutDirection)
            val viewConfiguration2: ViewConfiguration = composer.consume(LocalViewConfiguration)
            val constructor2 = ComposeUiNode.Constructor
            val materializer2 = materializerOf(modifier)
            if (composer.applier !is Applier<*>) {
                invalidApplier()
            }

            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor2)
            } else {
                composer.useNode()
            }

            composer.disableReusing()
            val updater2 = Updater<ComposeUiNode>(composer)
            updater2.set(measurePolicy2, ComposeUiNode.SetMeasurePolicy)
            updater2.set(density2, ComposeUiNode.SetDensity)
            updater2.set(layoutDirection2, ComposeUiNode.SetLayoutDirection)
            updater2.set(viewConfiguration2, ComposeUiNode.SetViewConfiguration)

            composer.enableReusing()
            materializer2(SkippableUpdater(composer))
            composer.startReplaceableGroup(2058660585)
            composer.startReplaceableGroup(-2137368960)
            val boxScope = BoxScopeInstance
            // The CUSTOM style shows a remote thumbnail from coverBean, and other styles show a
            // bundled drawable. Each branch has its own group, so the two kinds of content keep
            // separate state.
            if (styleBean.formStyle == FormStyle.CUSTOM) {
                composer.startReplaceableGroup(-498491229)
                val coverBean: CoverBean? = styleBean.coverBean
                // A null coverBean passes a null thumb_url as the model.
                AsyncImage(
                    model = coverBean?.thumb_url,
                    contentDescription = null,
                    modifier = Modifier.size(Dp(70f))
                )
                composer.endReplaceableGroup()
            } else {
                composer.startReplaceableGroup(-498491017)
                val painter: Painter = painterResource(styleBean.formStyle.drawableRes)
                Image(
                    painter = painter,
                    contentDescription = null,
                    modifier = Modifier.size(Dp(70f))
                )
                composer.endReplaceableGroup()
            }
            // This group is opened whether or not the item is selected, so the group structure
            // stays the same between compositions.
            composer.startReplaceableGroup(51283557)
            if (isSelected) {
                val checkmarkPainter: Painter = painterResource(R.drawable.ic_score_check)
                // The checkmark sits in the bottom-end corner, 4dp in from the end and bottom
                // edges.
                val checkBoxModifier = with(boxScope) { Modifier.align(Alignment.BottomEnd) }
                val modifierPadded = checkBoxModifier.padding(end = Dp(4f), bottom = Dp(4f))
                Image(
                    painter = checkmarkPainter,
                    contentDescription = null,
                    modifier = modifierPadded
                )
            }
            // Closes, in reverse order, the checkmark group, the two box content groups, the box
            // node and the two box layout groups. Dropping or reordering any of these calls
            // unbalances the composer.
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            // Leaves a 4dp gap between the preview box and its title.
            ColumnSpacer(Dp(4f))
            // CUSTOM entries take their title from coverBean.name and fall back to an empty string
            // when either one is null; other styles use formStyle.title.
            val displayText: String =
                if (styleBean.formStyle == FormStyle.CUSTOM) {
                    val coverBean2: CoverBean? = styleBean.coverBean
                    (coverBean2?.name) ?: ""
                } else {
                    styleBean.formStyle.title
                }
            val textColor =
                if (isSelected) Blue1 else Black2
            // fontWeight switches between two values by isSelected, in the same way as the text
            // color.
            Text(
                text = displayText,
                color = textColor,
                fontSize = 12.fpSp,
                fontWeight = if (isSelected) b0_2.Companion.c() else b0_2.Companion.d()
            )
            // Closes the column's two content groups, its node and its two layout groups, in that
            // reverse order.
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
        }
        // Ends the group opened before the loop.
        composer.endReplaceableGroup()

        // Trailing "more templates" entry
        val moreModifier = Modifier.throttleClick(onClick = MoreTemplatesAction(dialog))
        // The trailing column is built the same way as an item column, but its click goes through
        // throttleClick to MoreTemplatesAction, and it has no selected state.
        composer.startReplaceableGroup(-483455358)
        val measurePolicy3 = columnMeasurePolicy(Arrangement.Top, Alignment.CenterHorizontally)
        composer.startReplaceableGroup(-1323940314)
        val density3: Density = composer.consume(LocalDensity)
        val layoutDirection3: LayoutDirection = composer.consume(LocalLayoutDirection)
        val viewConfiguration3: ViewConfiguration = composer.consume(LocalViewConfiguration)
        val constructor3 = ComposeUiNode.Constructor
        val materializer3 = materializerOf(moreModifier)
        if (composer.applier !is Applier<*>) {
            invalidApplier()
        }

        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(constructor3)
        } else {
            composer.useNode()
        }

        composer.disableReusing()
        val updater3 = Updater<ComposeUiNode>(composer)
        updater3.set(measurePolicy3, ComposeUiNode.SetMeasurePolicy)
        updater3.set(density3, ComposeUiNode.SetDensity)
        updater3.set(layoutDirection3, ComposeUiNode.SetLayoutDirection)
        updater3.set(viewConfiguration3, ComposeUiNode.SetViewConfiguration)
        composer.enableReusing()
        materializer3(SkippableUpdater(composer))
        composer.startReplaceableGroup(2058660585)
        composer.startReplaceableGroup(-1163856341)

        // The fixed icon and underlined label use the same 70dp and 12sp sizes as the items, so
        // the entry lines up with them.
        Image(
            painter = painterResource(R.drawable.ic_more_commonly_styles_icon),
            contentDescription = null,
            modifier = Modifier.size(Dp(70f))
        )
        ColumnSpacer(Dp(4f))
        Text(
            text = "更多模板>",
            color = Black2,
            fontSize = 12.fpSp,
            textDecoration = TextDecoration.Underline
        )
        // These closing calls mirror the ending of the item column.
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()
        composer.endNode()
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()
        // Closes the trace section opened at the top of invoke.
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
