/*
 * Draws a selection summary bar into a shared ConstraintLayout scope. It shows a circular badge
 * with the count of the reimbursed list, an orange total of those entries' amounts, a pill that
 * resets the selection, an export row that opens the VIP merge dialog, and a "more" row that
 * toggles a dropdown menu. Each placed element gets its own reference from one createRefs set. Its
 * constraint block is remembered and keyed on the reference it anchors to. One remembered boolean
 * state is shared by the more row's toggle, the menu's dismiss action and the menu content. The
 * scope's helpersHashCode is read before the scope is reset and checked again after all content is
 * placed, and onChanged fires only when it differs.
 */
package talvelio

import a1.AndroidMenu_androidKt
import a1.TextKt
import android.content.Context
import androidx.compose.ui.platform.CompositionLocalsKt
import androidx.compose.ui.platform.ViewConfiguration
import app.dialog.FPDividerKt
import app.util2.ComposeUnitKt
import app.util2.FPTextKt
import c1.Applier
import c1.ComposablesKt
import c1.Composer
import c1.MutableState
import c1.SkippableUpdater
import c1.SnapshotStateKt
import c1.Updater
import com.nortator.fapiaohezi.network.response.ReimbursementBean
import com.nortator.fapiaohezi.reimbursement.ReimbursementViewModel
import d3.Density
import d3.Dp
import d3.DpKt
import d3.LayoutDirection
import i3.ConstrainScope
import i3.ConstrainedLayoutReference
import i3.ConstraintLayoutScope
import j2.LayoutKt
import j2.MeasurePolicy
import valbevik.ClickModifiers
import valbevik.DecimalExtensionKt
import l1.ComposableLambdaKt
import l2.ComposeUiNode
import o2.PainterResources_androidKt
import p0.BackgroundKt
import p0.ImageKt
import q1.Alignment
import q1.Modifier
import r2.AnnotatedString
import r2.SpanStyle
import reimbursement.ui.SelectMode
import s0.Arrangement
import s0.PaddingKt
import s0.RowKt
import s0.SizeKt
import ui.theme.AppColorsKt
import ui.theme.AppShapes
import w2.FontWeight
import x0.RoundedCornerShapeKt
import y1.Painter
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * constraintState is reset and refilled on every non-skipped pass. changedFlags supplies the bits
 * mixed into the local helpersHashCode value. onChanged is called only when the scope's own
 * helpersHashCode differs after the content is laid out.
 */
class SelectionBarContent(
    private val constraintState: ConstraintLayoutScope,
    private val changedFlags: Int,
    private val onChanged: () -> Unit,
    private val model: ReimbursementViewModel,
    private val context: Context
) : (Composer, Int) -> Unit {

    /**
     * Each unchecked cast reads a remembered slot back as the lambda or state type that the same
     * group stored in it just before.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        // Kotlin's infix and/xor share one precedence and run left to right, so this tests
        // (changed and 0xb) == 2. For example, changed = 6 gives 6 and 0xb = 2, so the pass is
        // skipped if the composer allows it; changed = 3 gives 3, so the content recomposes.
        if ((changed and 0xb xor 2) == 0 && composer.skipping) {
            composer.skipToGroupEnd()
        }
        else {
            // The hash is captured before reset so it can be compared with the value left after
            // this pass's constraints are declared.
            val previousHelpersHashCode: Int = constraintState.helpersHashCode

            // The scope is cleared so that references and helpers from an earlier pass do not
            // carry into this one.
            constraintState.reset()
            val scope: ConstraintLayoutScope = constraintState
            // Infix operators apply left to right: ((changedFlags shr 3) and 0x70) or 8. With
            // changedFlags = 0x80 this gives 0x10 and 0x70 = 0x10, then 0x10 or 8 = 24, and bit 8
            // is set whatever the input.
            val helpersHashCode: Int = changedFlags shr 3 and 0x70 or 8

            if (((if ((helpersHashCode and 0xe) == 0) helpersHashCode or (if (composer.changed(scope)) 4 else 2) else helpersHashCode) and 0x5b) == 18 && composer.skipping) {
                composer.skipToGroupEnd()
            }
            else {
                // One createRefs call yields all six references. Each one is tied to exactly one
                // composable below through constrainAs.
                val ref: ConstraintLayoutScope.ConstrainedLayoutReferences = scope.createRefs()
                val iconRef: ConstrainedLayoutReference = ref.a()
                val confirmRef: ConstrainedLayoutReference = ref.f()
                val deleteRef: ConstrainedLayoutReference = ref.g()
                val remindRef: ConstrainedLayoutReference = ref.h()
                val viewRef: ConstrainedLayoutReference = ref.i()
                val otherGenerateRef: ConstrainedLayoutReference = ref.j()
                val checked_2: Painter = PainterResources_androidKt.painterResource(2131231193, composer, 0)
                val modifier: Modifier.Companion = Modifier.Companion

                // The leading icon is anchored through iconRef, and the badge, total, cancel pill
                // and export row all take their constraints relative to that reference.
                ImageKt.Image(checked_2, null, scope.constrainAs(modifier, iconRef, TextStartConstraint), null, null, 0.0f, null, composer, 56, 120)
                // The badge shows only the list size, so an empty list shows "0".
                val text: String = model.getReimbursedList().size.toString()
                // The remembered constraint lambda is rebuilt only when iconRef changes or the
                // slot is still empty, so it keeps its identity across recompositions that leave
                // the reference unchanged.
                composer.startReplaceableGroup(1157296644)
                val iconChanged: Boolean = composer.changed(iconRef)
                var next: Any? = composer.rememberedValue()

                if (iconChanged || next === Composer.Empty) {
                    next = ConstraintBelowAnchor(iconRef)
                    composer.updateRememberedValue(next)
                }
                composer.endReplaceableGroup()
                val modifier_1: Modifier = scope.constrainAs(modifier, confirmRef, next as (ConstrainScope) -> Unit)
                val size16 = 16f

                // The count is drawn in white at 12 sp inside a 16dp orange circle. The size is
                // applied before the background, so the circle covers the full 16dp square.
                FPTextKt.FPText_tAt2_RQ(
                    text,
                    BackgroundKt.background_bw27NRU(
                        SizeKt.size_3ABfNKs(modifier_1, Dp.constructor_impl(size16)),
                        AppColorsKt.Orange1,
                        RoundedCornerShapeKt.getCircleShape()
                    ),
                    AppColorsKt.White,
                    ComposeUnitKt.getFpSp(12, composer, 6),
                    0L, null, null, null, 0L, null,
                    Alignment.Companion.e(),
                    0L, 0, false, 0, null, null,
                    composer, 384, 6, 130032
                )
                // The loop sums every entry in the reimbursed list, starting from zero, so an
                // empty list totals 0.
                val checked: Iterable<ReimbursementBean> = model.getReimbursedList()
                var reimbursedSum: BigDecimal = BigDecimal.valueOf(0L)
                for (reimbursementBean in checked) {
                    // A zero real amount falls back to the total amount
                    var total_amount: BigDecimal = DecimalExtensionKt.toSafeBigDecimal(reimbursementBean.getTotal_real_amount())
                    // compareTo ignores scale, so a real amount of 0.00 counts as zero here, where
                    // equals would not. For example, entries with real amounts (0, 12.5) and
                    // totals (30, 99) add 30 + 12.5 = 42.5.
                    if (total_amount.compareTo(BigDecimal.ZERO) == 0) {
                        total_amount = DecimalExtensionKt.toSafeBigDecimal(reimbursementBean.getTotal_amount())
                    }
                    reimbursedSum = reimbursedSum.add(total_amount)
                }

                // Builds "合计：<sum>元" with only the sum styled.
                val builder = AnnotatedString.Builder()
                builder.append("合计：")
                // pushStyle returns the index of the style it opened, and pop closes exactly that
                // style.
                val styleIndex: Int = builder.pushStyle(
                    SpanStyle(
                        color = AppColorsKt.Orange1,
                        fontWeight = FontWeight.Companion.c()
                    )
                )
                try {
                    // HALF_UP at scale 2 turns 42.5 into "42.50", 1.005 into "1.01" and 1.004 into
                    // "1.00". An empty list gives "0.00".
                    val sumText: String = reimbursedSum.setScale(2, RoundingMode.HALF_UP).toString()
                    builder.append(sumText)
                }
                finally {
                    // Popping in finally closes the orange bold style even if formatting throws,
                    // which keeps the style from running into the text appended after it.
                    builder.pop(styleIndex)
                }
                // The currency suffix is appended after the pop, so it takes the plain Black1
                // color given to the Text.
                builder.append("元")
                val annotated: AnnotatedString = builder.toAnnotatedString()
                val modifier2: Modifier.Companion = Modifier.Companion
                // This constraint lambda is also keyed on iconRef, so the total is re-anchored
                // only when the icon's reference changes.
                composer.startReplaceableGroup(1157296644)
                val nodeHelper: Boolean = composer.changed(iconRef)
                var next4: Any? = composer.rememberedValue()

                if (nodeHelper || next4 === Composer.Empty) {
                    next4 = ConstraintStartToAnchor(iconRef)
                    composer.updateRememberedValue(next4)
                }
                composer.endReplaceableGroup()
                TextKt.Text__4IGK_g(
                    annotated,
                    scope.constrainAs(modifier2, deleteRef, next4 as (ConstrainScope) -> Unit),
                    AppColorsKt.Black1,
                    ComposeUnitKt.getFpSp(16, composer, 6),
                    null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, null,
                    composer, 384, 0, 131056
                )
                // The cancel pill's constraint lambda is built around iconRef as well and is
                // cached the same way.
                composer.startReplaceableGroup(1157296644)
                val contentDescription: Boolean = composer.changed(iconRef)
                var text_2: Any? = composer.rememberedValue()

                if (contentDescription || text_2 === Composer.Empty) {
                    text_2 = ConstraintTopToParent(iconRef)
                    composer.updateRememberedValue(text_2)
                }
                composer.endReplaceableGroup()
                // The chain is built from the inside out: the constrained modifier, then the click
                // that runs ResetSelectionAction on the model, then a fixed 76×28dp size, then a
                // Black13 background with 14dp rounding that fills that size.
                val padding: Modifier = BackgroundKt.background_bw27NRU(
                    SizeKt.size_VpY3zN4(
                        ClickModifiers.clickable(
                            modifier = scope.constrainAs(modifier2, remindRef, text_2 as (ConstrainScope) -> Unit),
                            function0 = ResetSelectionAction(model)
                        ),
                        Dp.constructor_impl(76f),
                        Dp.constructor_impl(28f)
                    ),
                    AppColorsKt.Black13,
                    AppShapes.Rounded14dp
                )
                val black2_5: Long = AppColorsKt.Black2_5
                val fpSp: Long = ComposeUnitKt.getFpSp(13, composer, 6)

                // The label is drawn at 13 sp in Black2_5 over the pill modifier built above.
                FPTextKt.FPText_tAt2_RQ(
                    "取消多选",
                    padding,
                    black2_5,
                    fpSp,
                    0L, null, null, null, 0L, null,
                    Alignment.Companion.e(),
                    0L, 0, false, 0, null, null,
                    composer, 390, 6, 130032
                )
                // The export row's constraint lambda is keyed on iconRef and stored for reuse like
                // the others.
                composer.startReplaceableGroup(1157296644)
                val confirmed: Boolean = composer.changed(iconRef)
                var next2: Any? = composer.rememberedValue()

                if (confirmed || next2 === Composer.Empty) {
                    next2 = ConstraintEndToAnchor(iconRef)
                    composer.updateRememberedValue(next2)
                }
                composer.endReplaceableGroup()
                // Clicking the export row creates an ExportUnlockDialogLambda with the context and
                // model, which shows the VIP prompt before any merged export runs.
                val clickable: Modifier = ClickModifiers.clickable(
                    modifier = scope.constrainAs(modifier2, viewRef, next2 as (ConstrainScope) -> Unit),
                    function0 = ExportUnlockDialogLambda(context, model)
                )
                // The 2dp and 12dp values are reused as padding for the more row below, so both
                // rows get the same top and bottom spacing.
                val size2 = 2f
                val topPadding: Float = Dp.constructor_impl(size2)
                val size12 = 12f
                // The padding wraps the clickable modifier, so the 2dp above and 12dp below sit
                // outside the touch area.
                val yourClass: Modifier = PaddingKt.padding_qDBjuR0(
                    clickable,
                    top = topPadding,
                    bottom = Dp.constructor_impl(size12)
                )
                val verticalAlignment: Alignment.Vertical = Alignment.Companion.i()

                // From here to the matching end calls is an inlined Row. It uses a replaceable
                // group, a layout group and a reusable node, and the end calls must close them in
                // reverse order or the composer's group stack no longer matches.
                composer.startReplaceableGroup(693286680)
                val arrangement: Arrangement = Arrangement.INSTANCE
                // The measure policy computed here is written into the node by the updater below,
                // together with the density, layout direction and view configuration read from
                // composition locals.
                val rowMeasurePolicy: MeasurePolicy = RowKt.rowMeasurePolicy(arrangement.g(), verticalAlignment, composer, 48)
                composer.startReplaceableGroup(-1323940314)
                val density: Density = composer.consume(CompositionLocalsKt.getLocalDensity())
                val layoutDirection: LayoutDirection = composer.consume(CompositionLocalsKt.getLocalLayoutDirection())
                val viewConfiguration: ViewConfiguration = composer.consume(CompositionLocalsKt.getLocalViewConfiguration())
                val nodeCompanion: ComposeUiNode.Companion = ComposeUiNode.Companion
                val constructor: () -> ComposeUiNode = nodeCompanion.getConstructor()
                val materializer: Function3<SkippableUpdater<ComposeUiNode>, Composer, Int, Unit> = LayoutKt.materializerOf(yourClass)
                // invalidApplier is called when the composer's applier is not an Applier, before
                // any node is started or created.
                if (composer.applier !is Applier<*>) {
                    ComposablesKt.invalidApplier()
                }
                composer.startReusableNode()
                // A new layout node is created only while the composer is inserting. On later
                // passes the existing node is reused instead.
                if (composer.inserting) {
                    composer.createNode(constructor)
                }
                else {
                    composer.useNode()
                }
                // Reuse is turned off while the node's properties are written and turned back on
                // before the modifier is materialized.
                composer.disableReusing()
                val updater: Composer = Updater.constructor_impl(composer)
                Updater.set_impl(updater, rowMeasurePolicy, nodeCompanion.getSetMeasurePolicy())
                Updater.set_impl(updater, density, nodeCompanion.getSetDensity())
                Updater.set_impl(updater, layoutDirection, nodeCompanion.getSetLayoutDirection())
                Updater.set_impl(updater, viewConfiguration, nodeCompanion.getSetViewConfiguration())
                composer.enableReusing()
                // The materializer applies the padded, clickable, constrained modifier to the row
                // node.
                materializer.invoke(SkippableUpdater.box_impl(SkippableUpdater.constructor_impl(composer)), composer, 0)
                composer.startReplaceableGroup(2058660585)
                composer.startReplaceableGroup(-678309503)
                // The row holds an icon, the "导出合并Excel" label with 8dp before it and 2dp after
                // it, and a trailing image with no modifier.
                ImageKt.Image(
                    PainterResources_androidKt.painterResource(2131231083, composer, 0),
                    null, modifier2, null, null, 0.0f, null, composer, 440, 120
                )
                TextKt.Text_fLXpl1I(
                    "导出合并Excel",
                    PaddingKt.padding_qDBjuR0(
                        modifier2,
                        start = Dp.constructor_impl(8f),
                        end = Dp.constructor_impl(size2)
                    ),
                    AppColorsKt.Black1,
                    ComposeUnitKt.getFpSp(13, composer, 6),
                    null, null, null, 0L, null, null, 0L, 0, false, 0, null, null,
                    composer, 438, 0, 65520
                )
                ImageKt.Image(
                    PainterResources_androidKt.painterResource(2131231201, composer, 0),
                    null, null, null, null, 0.0f, null, composer, 56, 124
                )
                // These calls close the content groups, the node and the two outer groups in the
                // reverse of the order they were opened.
                composer.endReplaceableGroup()
                composer.endReplaceableGroup()
                composer.endNode()
                composer.endReplaceableGroup()
                composer.endReplaceableGroup()

                // The menu's open state is remembered with no key, so it is created as false once
                // and survives every recomposition.
                composer.startReplaceableGroup(-492369756)
                var menuState: Any? = composer.rememberedValue()
                if (menuState === Composer.Empty) {
                    menuState = SnapshotStateKt.mutableStateOf(false)
                    composer.updateRememberedValue(menuState)
                }
                composer.endReplaceableGroup()
                val menuExpanded: MutableState<Boolean> = menuState as MutableState<Boolean>
                // The toggle action is rebuilt only when the state object changes, so the click
                // handler keeps its identity across recompositions.
                composer.startReplaceableGroup(1157296644)
                val reason: Boolean = composer.changed(viewRef)
                var textStyle: Any? = composer.rememberedValue()

                if (reason || textStyle === Composer.Empty) {
                    textStyle = ConstrainAsLambda(viewRef)
                    composer.updateRememberedValue(textStyle)
                }
                composer.endReplaceableGroup()
                // The more row is anchored through its own reference by a constraint block built
                // around viewRef, the export row's reference.
                val modifier_7: Modifier = scope.constrainAs(modifier2, otherGenerateRef, textStyle as (ConstrainScope) -> Unit)
                composer.startReplaceableGroup(1157296644)
                val function2: Boolean = composer.changed(menuExpanded)
                var preview3: Any? = composer.rememberedValue()

                if (function2 || preview3 === Composer.Empty) {
                    preview3 = ToggleBooleanAction(menuExpanded)
                    composer.updateRememberedValue(preview3)
                }
                composer.endReplaceableGroup()
                val clickable_2: Modifier = ClickModifiers.clickable(
                    modifier = modifier_7,
                    function0 = preview3 as () -> Unit
                )
                val moreTop: Float = Dp.constructor_impl(size2)
                val moreBottom: Float = Dp.constructor_impl(size12)
                // The padding sits outside the clickable area, with 2dp above, 16dp after and 12dp
                // below.
                val yourClass2: Modifier = PaddingKt.padding_qDBjuR0(
                    clickable_2,
                    top = moreTop,
                    end = Dp.constructor_impl(size16),
                    bottom = moreBottom
                )
                val verticalAlignment2: Alignment.Vertical = Alignment.Companion.i()

                // The second row follows the same group, node and updater sequence as the export
                // row, using its own measure policy and modifier.
                composer.startReplaceableGroup(693286680)
                val rowMeasurePolicy_2: MeasurePolicy = RowKt.rowMeasurePolicy(arrangement.g(), verticalAlignment2, composer, 48)
                composer.startReplaceableGroup(-1323940314)
                val density2: Density = composer.consume(CompositionLocalsKt.getLocalDensity())
                val layoutDirection2: LayoutDirection = composer.consume(CompositionLocalsKt.getLocalLayoutDirection())
                val viewConfiguration2: ViewConfiguration = composer.consume(CompositionLocalsKt.getLocalViewConfiguration())
                val constructor2: () -> ComposeUiNode = nodeCompanion.getConstructor()
                val materializer2: Function3<SkippableUpdater<ComposeUiNode>, Composer, Int, Unit> = LayoutKt.materializerOf(yourClass2)
                if (composer.applier !is Applier<*>) {
                    ComposablesKt.invalidApplier()
                }
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(constructor2)
                }
                else {
                    composer.useNode()
                }
                composer.disableReusing()
                val updater2: Composer = Updater.constructor_impl(composer)
                Updater.set_impl(updater2, rowMeasurePolicy_2, nodeCompanion.getSetMeasurePolicy())
                Updater.set_impl(updater2, density2, nodeCompanion.getSetDensity())
                Updater.set_impl(updater2, layoutDirection2, nodeCompanion.getSetLayoutDirection())
                Updater.set_impl(updater2, viewConfiguration2, nodeCompanion.getSetViewConfiguration())
                composer.enableReusing()
                materializer2.invoke(SkippableUpdater.box_impl(SkippableUpdater.constructor_impl(composer)), composer, 0)
                composer.startReplaceableGroup(2058660585)
                composer.startReplaceableGroup(-678309503)
                // A 16dp-high vertical divider leads the row, ahead of the icon that has 12dp
                // before it and the "更多" label that has 8dp before it.
                FPDividerKt.FPVerticalDivider_9cHIKzk(
                    SizeKt.height_3ABfNKs(modifier2, Dp.constructor_impl(size16)),
                    0L, 0.0f, 0.0f, 0.0f, 0.0f, composer, 6, 62
                )
                ImageKt.Image(
                    PainterResources_androidKt.painterResource(2131231152, composer, 0),
                    null,
                    PaddingKt.padding_qDBjuR0(modifier2, start = Dp.constructor_impl(size12)),
                    null, null, 0.0f, null, composer, 440, 120
                )
                TextKt.Text_fLXpl1I(
                    "更多",
                    PaddingKt.padding_qDBjuR0(modifier2, start = Dp.constructor_impl(8f)),
                    AppColorsKt.Black1,
                    ComposeUnitKt.getFpSp(13, composer, 6),
                    null, null, null, 0L, null, null, 0L, 0, false, 0, null, null,
                    composer, 438, 0, 65520
                )
                // Batch mode is checked first, so when both batch and settle modes are
                // MULTI_SELECT, the batch menu is shown.
                val batchMode: SelectMode = model.getBatchSelectMode()
                val multiSelect: SelectMode = SelectMode.MULTI_SELECT
                if (batchMode == multiSelect) {
                    // Each branch opens a group with its own key, so switching modes makes the
                    // composer treat the menus as different content. The else branch still opens
                    // and closes an empty group.
                    composer.startReplaceableGroup(1971436277)
                    val expanded: Boolean = menuExpanded.value
                    composer.startReplaceableGroup(1157296644)
                    val stateChanged: Boolean = composer.changed(menuExpanded)
                    var dismiss: Any? = composer.rememberedValue()
                    // The dismiss action is remembered and keyed on the shared state, so it is
                    // rebuilt only when that state object changes.
                    if (stateChanged || dismiss === Composer.Empty) {
                        dismiss = ResetBooleanAction(menuExpanded)
                        composer.updateRememberedValue(dismiss)
                    }
                    composer.endReplaceableGroup()
                    // The menu's visibility follows the shared boolean. It has a white background
                    // with 8dp rounding and is offset 16dp toward the start. Its content comes
                    // from a tracked composable lambda given the model and the same state, so the
                    // content can close the menu too.
                    AndroidMenu_androidKt.DropdownMenu_ILWXrKs(
                        expanded,
                        dismiss as () -> Unit,
                        BackgroundKt.background_bw27NRU(modifier2, AppColorsKt.White, AppShapes.Rounded8dp),
                        DpKt.DpOffset_YgX7TsA(Dp.constructor_impl(-16f), Dp.constructor_impl(0f)),
                        null,
                        ComposableLambdaKt.composableLambda(composer, -681525378, true, ReimbursementBatchMenuContent(model, menuExpanded)) as Function3<*, *, *, *>,
                        composer, 199680, 16
                    )
                    composer.endReplaceableGroup()
                }
                else if (model.getSettleSelectMode() == multiSelect) {
                    composer.startReplaceableGroup(1971439687)
                    val expanded: Boolean = menuExpanded.value
                    composer.startReplaceableGroup(1157296644)
                    val stateChanged: Boolean = composer.changed(menuExpanded)
                    var dismiss: Any? = composer.rememberedValue()
                    if (stateChanged || dismiss === Composer.Empty) {
                        // The settle menu uses its own dismiss action but reads and closes the
                        // same shared state as the batch menu.
                        dismiss = DismissMenuAction(menuExpanded)
                        composer.updateRememberedValue(dismiss)
                    }
                    composer.endReplaceableGroup()
                    // This is the same dropdown setup as the batch branch, except that a different
                    // composable lambda key and a content built for settle mode are used.
                    AndroidMenu_androidKt.DropdownMenu_ILWXrKs(
                        expanded,
                        dismiss as () -> Unit,
                        BackgroundKt.background_bw27NRU(modifier2, AppColorsKt.White, AppShapes.Rounded8dp),
                        DpKt.DpOffset_YgX7TsA(Dp.constructor_impl(-16f), Dp.constructor_impl(0f)),
                        null,
                        ComposableLambdaKt.composableLambda(composer, -1380124889, true, ReimbursementSettleMenuContent(model, menuExpanded)) as Function3<*, *, *, *>,
                        composer, 199680, 16
                    )
                    composer.endReplaceableGroup()
                }
                else {
                    composer.startReplaceableGroup(1971443342)
                    composer.endReplaceableGroup()
                }
                // These calls close the more row's content groups, its node and its outer groups,
                // mirroring the opening sequence.
                composer.endReplaceableGroup()
                composer.endReplaceableGroup()
                composer.endNode()
                composer.endReplaceableGroup()
                composer.endReplaceableGroup()
            }

            // The callback runs only when declaring this pass's constraints left the scope's
            // helpersHashCode different from the value read before reset.
            if (constraintState.helpersHashCode != previousHelpersHashCode) {
                onChanged()
            }
        }
    }
}
