package reimbursement.tag.ui

import a1.a2_2
import androidx.compose.foundation.Image
import androidx.compose.foundation.c
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.d
import androidx.compose.foundation.layout.h
import androidx.compose.foundation.layout.j
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.materializerOf
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import app.util2.`ColumnSpacer-8Feqmps`
import app.util2.`RowSpacer-8Feqmps`
import app.util2.getFpSp
import com.nortator.fapiaohezi.R
import ea.b_2
import valbevik.click
import ui.theme.Blue1

class TagSelectContent(
    private val columnScope: ColumnScope,
    private val fragment: ReimbursementTagSelectFragment
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        if ((changed and 0xB) == 2 && composer.l()) {
            composer.L()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(
                514409112,
                changed,
                -1,
                "com.nortator.fapiaohezi.reimbursement.tag.ReimbursementTagSelectFragment.ReimbursementTagSelectContent.<anonymous>.<anonymous> (ReimbursementTagSelectFragment.kt:114)"
            )
        }

        val scrollModifier = with(columnScope) { Modifier.weight(1.0f) }
            .j()
            .c(rememberScrollState(0, composer, 0, 1))

        composer.A(-483455358)
        val arrangement = Arrangement.h()
        val columnMeasurePolicy = columnMeasurePolicy(
            arrangement,
            Alignment.k(),
            composer,
            0
        )

        composer.A(-1323940314)
        val density = composer.consume(LocalDensity)
        val layoutDirection = composer.consume(LocalLayoutDirection)
        val viewConfiguration = composer.consume(LocalViewConfiguration)

        val node = ComposeUiNode.a()
        val materializedModifier = materializerOf(scrollModifier)

        if (composer.m() !is Applier<*>) {
            invalidApplier()
        }
        composer.G()

        if (composer.g()) {
            composer.f(node)
        } else {
            composer.s()
        }
        composer.H()

        val columnUpdater = Updater<ComposeUiNode>(composer)
        columnUpdater.set(columnMeasurePolicy, ComposeUiNode.d())
        columnUpdater.set(density, ComposeUiNode.b())
        columnUpdater.set(layoutDirection, ComposeUiNode.c())
        columnUpdater.set(viewConfiguration, ComposeUiNode.f())

        composer.c()
        materializedModifier(SkippableUpdater<ComposeUiNode>(composer), composer, 0)
        composer.A(2058660585)
        composer.A(-1163856341)

        val dp = 12f
        val flowRowModifier = Modifier
            .d(Dp(dp), Dp(0f), Dp(dp))
            .j()

        b_2.`FlowRow-07r0xoM`(
            flowRowModifier,
            null,
            null,
            Dp(10f),
            null,
            Dp(dp),
            null,
            composableLambda(composer, 1945756328, true, TagListContent(fragment)),
            composer,
            12782598,
            86
        )

        `ColumnSpacer-8Feqmps`(
            Dp(dp),
            composer,
            6
        )

        val manageModifier = Modifier
            .h()
            .click(onClick = AddTagAction(fragment))

        val manageRowModifier = manageModifier.padding(
            Dp(16f),
            Dp(8f),
            Dp(16f),
            Dp(8f)
        )

        val rowAlignment = Alignment.i()
        composer.A(693286680)
        val rowMeasurePolicy = rowMeasurePolicy(Arrangement.g(), rowAlignment, composer, 48)

        composer.A(-1323940314)
        val rowDensity = composer.consume(LocalDensity)
        val rowLayoutDirection = composer.consume(LocalLayoutDirection)
        val rowViewConfiguration = composer.consume(LocalViewConfiguration)

        val rowNode = ComposeUiNode.a()
        val rowMaterializer = materializerOf(manageRowModifier)

        if (composer.m() !is Applier<*>) {
            invalidApplier()
        }
        composer.G()

        if (composer.g()) {
            composer.f(rowNode)
        } else {
            composer.s()
        }
        composer.H()

        val rowUpdater = Updater<ComposeUiNode>(composer)
        rowUpdater.set(rowMeasurePolicy, ComposeUiNode.d())
        rowUpdater.set(rowDensity, ComposeUiNode.b())
        rowUpdater.set(rowLayoutDirection, ComposeUiNode.c())
        rowUpdater.set(rowViewConfiguration, ComposeUiNode.f())

        composer.c()
        rowMaterializer(SkippableUpdater<ComposeUiNode>(composer), composer, 0)
        composer.A(2058660585)
        composer.A(-678309503)

        a2_2.`Text-fLXpl1I`(
            "管理/排序",
            null,
            Blue1,
            getFpSp(14, composer, 6),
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
            390,
            0,
            65522
        )

        `RowSpacer-8Feqmps`(Dp(4f), composer, 6)

        Image(
            painterResource(R.drawable.ic_right_blue, composer, 0),
            null, null, null, null, 0f, null, composer, 56, 124
        )

        composer.U()
        composer.U()
        composer.u()
        composer.U()
        composer.U()
        `ColumnSpacer-8Feqmps`(Dp(24f), composer, 6)
        composer.U()
        composer.U()
        composer.u()
        composer.U()
        composer.U()

        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
