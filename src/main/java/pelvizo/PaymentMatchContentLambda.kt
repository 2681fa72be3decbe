package pelvizo

import android.content.Context
import android.net.Uri
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.BackgroundKt
import androidx.compose.foundation.BorderKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.material.TextKt
import androidx.compose.runtime.Applier
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.ClipKt
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.compose.ui.unit.dp
import app.util2.ComposeUnitKt
import app.util2.FPTextKt
import kotlin.jvm.internal.Lambda
import valbevik.ClickModifiers
import ui.theme.AppColorsKt
import ui.theme.AppShapes

/**
 * Content of the AnimatedContent inside PaymentMatchDetailContent: shows the screenshot
 * and the matched fapiao of one payment item, with buttons to mark the match as wrong
 * or correct.
 *
 * This class captures the context and dialog instance needed to render the
 * payment match UI composable.
 */
class PaymentMatchContentLambda(
    val context: Context,
    val dialog: PaymentMatchDetailBottomSheetDialog
) : Lambda<Unit>(4), Function4<AnimatedVisibilityScope, String?, Composer, Int, Unit> {

    override fun invoke(p1: AnimatedVisibilityScope, p2: String?, p3: Composer, p4: Int) {
        val scope = p1
        val itemId = p2
        val composer = p3
        this.renderItemContent(scope, itemId, composer, p4)
    }

    /**
     * Renders the payment match content for a given item ID.
     */
    fun renderItemContent(
        scope: AnimatedVisibilityScope,
        itemId: String?,
        composer: Composer,
        flags: Int
    ) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1582696182, flags, -1, "com.nortator.fapiaohezi.paymentmatch.PaymentMatchDetailBottomSheetDialog.PaymentMatchDetailContent.<anonymous>.<anonymous> (PaymentMatchDetailBottomSheetDialog.kt:147)")
        }
        val context = this.context
        val dialog = this.dialog
        composer.startReplaceableGroup(1157296644)
        val changed = composer.changed(itemId)
        var rememberedValue = composer.rememberedValue()
        if (changed || rememberedValue == Composer.Empty) {
            rememberedValue = if (itemId != null) {
                val ref: Iterable<PaymentScreenshot> = PaymentScreenshotStore.getAll(context)
                var result: PaymentScreenshot? = null
                var iterator = ref.iterator()
                while (iterator.hasNext()) {
                    val next = iterator.next()
                    if (next.id == itemId) {
                        result = next
                        break
                    }
                }
                result
            } else {
                null
            }
            composer.updateRememberedValue(rememberedValue)
        }
        composer.endReplaceableGroup()
        val shot = rememberedValue as PaymentScreenshot?
        val matchResult = shot?.matchResult
        val match = matchResult?.fapiao
        composer.startReplaceableGroup(1157296644)
        val changed2 = composer.changed(itemId)
        var rememberedValue2 = composer.rememberedValue()
        if (changed2 || rememberedValue2 == Composer.Empty) {
            // Largest available picture of the matched fapiao first
            val rawPath = match?.file?.formatted_big_pic_url
                ?: match?.file?.formatted_middle_pic_url
                ?: match?.file?.formatted_thumb_pic_url
                ?: match?.file?.formatted_url
                ?: match?.file?.url
            rememberedValue2 = rawPath
            composer.updateRememberedValue(rememberedValue2)
        }
        composer.endReplaceableGroup()
        val rawPath2 = rememberedValue2 as String?
        composer.startReplaceableGroup(1157296644)
        val changed3 = composer.changed(itemId)
        var rememberedValue3 = composer.rememberedValue()
        if (changed3 || rememberedValue3 == Composer.Empty) {
            val total = match?.total_amount
            val extracted = shot?.paymentInfo
            rememberedValue3 = formatAmountYuan(total, extracted?.amount)
            composer.updateRememberedValue(rememberedValue3)
        }
        composer.endReplaceableGroup()
        val amountText = rememberedValue3 as String?
        composer.startReplaceableGroup(1157296644)
        val changed4 = composer.changed(itemId)
        var rememberedValue4 = composer.rememberedValue()
        if (changed4 || rememberedValue4 == Composer.Empty) {
            rememberedValue4 = match?.date
                ?: shot?.paymentInfo?.date
                ?: ""
            composer.updateRememberedValue(rememberedValue4)
        }
        composer.endReplaceableGroup()
        val dateText = rememberedValue4 as String?
        val modifier = Modifier
        val fillMaxSize = SizeKt.fillMaxSize(modifier, 0.0f, 1, null)
        val alignment = Alignment.Start
        val arrangement = Arrangement
        composer.startReplaceableGroup(-483455358)
        val policy = ColumnKt.columnMeasurePolicy(
            arrangement.Top, alignment, composer, 0
        )
        composer.startReplaceableGroup(-1323940314)
        val density = composer.consume(LocalDensity)
        val layoutDirection = composer.consume(LocalLayoutDirection)
        val viewConfiguration = composer.consume(LocalViewConfiguration)
        val materializer = LayoutKt.materializerOf(fillMaxSize)
        if (composer.applier !is Applier<*>) {
            ComposablesKt.invalidApplier()
        }
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(ComposeUiNode.Constructor)
        } else {
            composer.useNode()
        }
        composer.disableReusing()
        val updater = Updater.constructor_impl(composer)
        Updater.set_impl_2(updater, policy, ComposeUiNode.SetMeasurePolicy)
        Updater.set_impl_2(updater, density, ComposeUiNode.SetDensity)
        Updater.set_impl_2(updater, layoutDirection, ComposeUiNode.SetLayoutDirection)
        Updater.set_impl_2(updater, viewConfiguration, ComposeUiNode.SetViewConfiguration)
        composer.enableReusing()
        materializer.invoke(SkippableUpdater.box_impl(SkippableUpdater.constructor_impl(composer)), composer, 0)
        composer.startReplaceableGroup(2058660585)
        composer.startReplaceableGroup(-1163856341)
        val columnScope = ColumnScopeInstance
        val modifier2 = columnScope.weight(SizeKt.fillMaxWidth(modifier, 0.0f, 1, null), 1.0f, false, 2, null)
        val dp = 10.dp
        val modifier3 = PaddingKt.padding_qDBjuR0(modifier2, dp, dp, dp, dp)
        composer.startReplaceableGroup(-483455358)
        val policy2 = ColumnKt.columnMeasurePolicy(
            arrangement.Top, alignment, composer, 0
        )
        composer.startReplaceableGroup(-1323940314)
        val density2 = composer.consume(LocalDensity)
        val layoutDirection2 = composer.consume(LocalLayoutDirection)
        val viewConfiguration2 = composer.consume(LocalViewConfiguration)
        val materializer2 = LayoutKt.materializerOf(modifier3)
        if (composer.applier !is Applier<*>) {
            ComposablesKt.invalidApplier()
        }
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(ComposeUiNode.Constructor)
        } else {
            composer.useNode()
        }
        composer.disableReusing()
        val updater2 = Updater.constructor_impl(composer)
        Updater.set_impl_2(updater2, policy2, ComposeUiNode.SetMeasurePolicy)
        Updater.set_impl_2(updater2, density2, ComposeUiNode.SetDensity)
        Updater.set_impl_2(updater2, layoutDirection2, ComposeUiNode.SetLayoutDirection)
        Updater.set_impl_2(updater2, viewConfiguration2, ComposeUiNode.SetViewConfiguration)
        composer.enableReusing()
        materializer2.invoke(SkippableUpdater.box_impl(SkippableUpdater.constructor_impl(composer)), composer, 0)
        composer.startReplaceableGroup(2058660585)
        composer.startReplaceableGroup(-1163856341)
        val modifier4 = columnScope.weight(SizeKt.fillMaxWidth(modifier, 0.0f, 1, null), 1.0f, false, 2, null)
        val color7 = ColorKt.Color(0xFF050505)
        val shape = AppShapes.getRounded4dp()
        val modifier5 = ClipKt.clipToBounds(
            BackgroundKt.background_bw27NRU(modifier4, color7, shape)
        )
        composer.startReplaceableGroup(733328855)
        val alignment2 = Alignment.TopStart
        val boxPolicy = BoxKt.rememberBoxMeasurePolicy(alignment2, false, composer, 0)
        composer.startReplaceableGroup(-1323940314)
        val density3 = composer.consume(LocalDensity)
        val layoutDirection3 = composer.consume(LocalLayoutDirection)
        val viewConfiguration3 = composer.consume(LocalViewConfiguration)
        val materializer3 = LayoutKt.materializerOf(modifier5)
        if (composer.applier !is Applier<*>) {
            ComposablesKt.invalidApplier()
        }
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(ComposeUiNode.Constructor)
        } else {
            composer.useNode()
        }
        composer.disableReusing()
        val updater3 = Updater.constructor_impl(composer)
        Updater.set_impl_2(updater3, boxPolicy, ComposeUiNode.SetMeasurePolicy)
        Updater.set_impl_2(updater3, density3, ComposeUiNode.SetDensity)
        Updater.set_impl_2(updater3, layoutDirection3, ComposeUiNode.SetLayoutDirection)
        Updater.set_impl_2(updater3, viewConfiguration3, ComposeUiNode.SetViewConfiguration)
        composer.enableReusing()
        materializer3.invoke(SkippableUpdater.box_impl(SkippableUpdater.constructor_impl(composer)), composer, 0)
        composer.startReplaceableGroup(2058660585)
        composer.startReplaceableGroup(-2137368960)
        val boxScope: BoxScope = BoxScopeInstance
        if (shot == null) {
            composer.startReplaceableGroup(610195406)
            val color8 = AppColorsKt.getWhite()
            val sp3 = ComposeUnitKt.getFpSp(14, composer, 6)
            val alignment3 = Alignment.Center
            TextKt.Text_fLXpl1I("暂无截图",
                boxScope.align(modifier, alignment3), color8, sp3,
                null, null, null, 0L, null, null, 0L, 0,
                false, 0, null, null, composer, 0x186, 0, 0xFFF0
            )
            composer.endReplaceableGroup()
        } else {
            composer.startReplaceableGroup(610195575)
            val localUri = Uri.parse(shot.localPath)
            ZoomableImage(localUri, PaymentMatchContentLambda.DragEnabledHandler(dialog), composer, 8)
            composer.endReplaceableGroup()
        }
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()
        composer.endNode()
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()
        SpacerKt.Spacer(SizeKt.height_3ABfNKs(modifier, 10.dp), composer, 6)
        val color9 = if (rawPath2 == null || rawPath2.isBlank()) AppColorsKt.getBlack5() else ColorKt.Color(0xFF050505)
        val shape2 = AppShapes.getRounded4dp()
        val modifier6 = ClipKt.clipToBounds(
            BackgroundKt.background_bw27NRU(
                columnScope.weight(SizeKt.fillMaxWidth(modifier, 0.0f, 1, null), 1.0f, false, 2, null),
                color9, shape2
            )
        )
        composer.startReplaceableGroup(733328855)
        var rightAlignment = Alignment.TopStart
        val boxPolicy2 = BoxKt.rememberBoxMeasurePolicy(rightAlignment, false, composer, 0)
        composer.startReplaceableGroup(-1323940314)
        val density4 = composer.consume(LocalDensity)
        val layoutDirection4 = composer.consume(LocalLayoutDirection)
        val viewConfiguration4 = composer.consume(LocalViewConfiguration)
        val materializer4 = LayoutKt.materializerOf(modifier6)
        if (composer.applier !is Applier<*>) {
            ComposablesKt.invalidApplier()
        }
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(ComposeUiNode.Constructor)
        } else {
            composer.useNode()
        }
        composer.disableReusing()
        val updater4 = Updater.constructor_impl(composer)
        Updater.set_impl_2(updater4, boxPolicy2, ComposeUiNode.SetMeasurePolicy)
        Updater.set_impl_2(updater4, density4, ComposeUiNode.SetDensity)
        Updater.set_impl_2(updater4, layoutDirection4, ComposeUiNode.SetLayoutDirection)
        Updater.set_impl_2(updater4, viewConfiguration4, ComposeUiNode.SetViewConfiguration)
        composer.enableReusing()
        materializer4.invoke(SkippableUpdater.box_impl(SkippableUpdater.constructor_impl(composer)), composer, 0)
        composer.startReplaceableGroup(2058660585)
        composer.startReplaceableGroup(-2137368960)
        if (rawPath2 == null || rawPath2.isBlank()) {
            composer.startReplaceableGroup(610196252)
            EmptyFapiaoLayout(amountText, dateText, composer, 0)
            composer.endReplaceableGroup()
        } else {
            composer.startReplaceableGroup(610196399)
            ZoomableImage(
                rawPath2, PaymentMatchContentLambda.DragEnabledRelay(dialog), composer, 0
            )
            composer.endReplaceableGroup()
        }
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()
        composer.endNode()
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()
        composer.endNode()
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()
        val modifier7 = SizeKt.fillMaxWidth(modifier, 0.0f, 1, null)
        val height = SizeKt.height_3ABfNKs(modifier7, 88.dp)
        val color10 = AppColorsKt.getWhite()
        val rowStart = 10.dp
        val modifier8 = PaddingKt.padding_qDBjuR0(BackgroundKt.background_bw27NRU(height, color10, null, 2, null),
            rowStart, 0.0f, rowStart, 24.dp, 2, null
        )
        composer.startReplaceableGroup(693286680)
        val horizontalArrangement = arrangement.Center
        val verticalAlignment = Alignment.CenterVertically
        val rowPolicy = RowKt.rowMeasurePolicy(horizontalArrangement, verticalAlignment, composer, 54)
        composer.startReplaceableGroup(-1323940314)
        val density5 = composer.consume(LocalDensity)
        val layoutDirection5 = composer.consume(LocalLayoutDirection)
        val viewConfiguration5 = composer.consume(LocalViewConfiguration)
        val materializer5 = LayoutKt.materializerOf(modifier8)
        if (composer.applier !is Applier<*>) {
            ComposablesKt.invalidApplier()
        }
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(ComposeUiNode.Constructor)
        } else {
            composer.useNode()
        }
        composer.disableReusing()
        val updater5 = Updater.constructor_impl(composer)
        Updater.set_impl_2(updater5, rowPolicy, ComposeUiNode.SetMeasurePolicy)
        Updater.set_impl_2(updater5, density5, ComposeUiNode.SetDensity)
        Updater.set_impl_2(updater5, layoutDirection5, ComposeUiNode.SetLayoutDirection)
        Updater.set_impl_2(updater5, viewConfiguration5, ComposeUiNode.SetViewConfiguration)
        composer.enableReusing()
        materializer5.invoke(SkippableUpdater.box_impl(SkippableUpdater.constructor_impl(composer)), composer, 0)
        composer.startReplaceableGroup(2058660585)
        composer.startReplaceableGroup(-678309503)
        val rowScope = RowScopeInstance
        val modifier9 = rowScope.weight(modifier, 120.0f, false, 2, null)
        val height2 = SizeKt.height_3ABfNKs(modifier9, 42.dp)
        val shape3 = AppShapes.getRounded6dp()
        val lambda1 = PaymentMatchContentLambda.SecondaryItemClick(itemId, dialog)
        FPTextKt.FPText_tAt2_RQ("错误", ClickModifiers.throttleClick(
            BorderKt.border_xT4_qwU(height2, 1.dp, AppColorsKt.getBlue1(), shape3),
            0L, null, false, lambda1, 7, null
        ), AppColorsKt.getBlue1(), ComposeUnitKt.getFpSp(16, composer, 6),
            0L, null, null, null, 0L, null, Alignment.Center,
            0L, 0, false, 0, null, null, composer, 0x186, 6, 0x1FBF0
        )
        ComposeUnitKt.RowSpacer_8Feqmps(16.dp, composer, 6)
        val height3 = SizeKt.height_3ABfNKs(
            rowScope.weight(modifier, 230.0f, false, 2, null),
            42.dp
        )
        val bg = BackgroundKt.background_bw27NRU(height3, AppColorsKt.getBlue1(), AppShapes.getRounded6dp())
        val lambda2 = PaymentMatchContentLambda.PrimaryItemClick(itemId, dialog)
        FPTextKt.FPText_tAt2_RQ("匹配正确",
            ClickModifiers.throttleClick(bg, 0L, null, false, lambda2, 7, null),
            AppColorsKt.getWhite(), ComposeUnitKt.getFpSp(16, composer, 6),
            0L, null, null, null, 0L, null, Alignment.Center,
            0L, 0, false, 0, null, null, composer, 0x186, 6, 0x1FBF0
        )
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()
        composer.endNode()
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()
        composer.endNode()
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd()
        }
    }
}
