package pelvizo

import android.content.Context

import androidx.compose.ui.platform.x0_2

import c1.p2_2
import c1.u1_2

import com.nortator.fapiaohezi.paymentmatch.PaymentMatchViewModel

import common.AppConfig
import common.Spacers

import s0.k1_2
import s0.n1_2

import theme.ThemeColors

class DebugActionsItem(
    private val model: PaymentMatchViewModel,
    private val context: Context,
) : (t0.j_2, c1.k_2, Int) -> Unit {
    override fun invoke(
        item: t0.j_2,
        composer: c1.k_2,
        changed: Int,
    ) {
        var bitmapChanged = changed
        if ((changed and 14) == 0) {
            bitmapChanged = bitmapChanged or (if (composer.V(item)) 4 else 2)
        }
        if ((bitmapChanged and 91) == 18 && composer.l()) {
            composer.L()
            return
        }
        if (c1.m_2.isTraceInProgress()) {
            c1.m_2.traceEventStart(
                1660311140,
                changed,
                -1,
                "com.nortator.fapiaohezi.paymentmatch.PaymentMatchScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (PaymentMatchCompose.kt:210)",
            )
        }
        val modifierCompanion = q1.k_2.Companion
        val emptyLayoutModifier = k1_2.j(t0.j_2.f(item, modifierCompanion, 0.0f, 1, null), 0.0f, 1, null)
        val alignmentCompanion = q1.b_2.Companion
        val boxAlignment = alignmentCompanion.m()

        // Outer box node
        composer.A(733328855)
        val boxMeasurePolicy = s0.j_2.rememberBoxMeasurePolicy(boxAlignment, false, composer, 6)
        composer.A(-1323940314)
        val boxDensity = composer.D(x0_2.getLocalDensity())
        val boxLayoutDirection = composer.D(x0_2.getLocalLayoutDirection())
        val boxViewConfiguration = composer.D(x0_2.getLocalViewConfiguration())
        val nodeCompanion = l2.f_2.Companion
        val boxNodeFactory = nodeCompanion.a()
        val boxContent = j2.y_2.materializerOf(emptyLayoutModifier)
        if (composer.m() !is c1.e_2) {
            c1.i_2.invalidApplier()
        }
        composer.G()
        if (composer.g()) {
            composer.f(boxNodeFactory)
        } else {
            composer.s()
        }
        composer.H()
        val boxUpdater = p2_2.a(composer)
        p2_2.set_impl_2(boxUpdater, boxMeasurePolicy, nodeCompanion.d())
        p2_2.set_impl_2(boxUpdater, boxDensity, nodeCompanion.b())
        p2_2.set_impl_2(boxUpdater, boxLayoutDirection, nodeCompanion.c())
        p2_2.set_impl_2(boxUpdater, boxViewConfiguration, nodeCompanion.f())
        composer.c()
        boxContent(u1_2.box_impl(u1_2.a(composer)), composer, 0)
        composer.A(2058660585)
        composer.A(-2137368960)

        // Inner column node
        val columnAlignment = alignmentCompanion.g()
        composer.A(-483455358)
        val columnMeasurePolicy = s0.p_2.columnMeasurePolicy(s0.f_2.INSTANCE.h(), columnAlignment, composer, 48)
        composer.A(-1323940314)
        val density = composer.D(x0_2.getLocalDensity())
        val layoutDirection = composer.D(x0_2.getLocalLayoutDirection())
        val viewConfiguration = composer.D(x0_2.getLocalViewConfiguration())
        val columnNodeFactory = nodeCompanion.a()
        val columnContent = j2.y_2.materializerOf(modifierCompanion)
        if (composer.m() !is c1.e_2) {
            c1.i_2.invalidApplier()
        }
        composer.G()
        if (composer.g()) {
            composer.f(columnNodeFactory)
        } else {
            composer.s()
        }
        composer.H()
        val columnUpdater = p2_2.a(composer)
        p2_2.set_impl_2(columnUpdater, columnMeasurePolicy, nodeCompanion.d())
        p2_2.set_impl_2(columnUpdater, density, nodeCompanion.b())
        p2_2.set_impl_2(columnUpdater, layoutDirection, nodeCompanion.c())
        p2_2.set_impl_2(columnUpdater, viewConfiguration, nodeCompanion.f())
        composer.c()
        columnContent(u1_2.box_impl(u1_2.a(composer)), composer, 0)
        composer.A(2058660585)
        composer.A(-1163856341)
        Spacers.ColumnSpacer(d3.g_2.j(100), composer, 6)
        PaymentMatchEmptyLayout(composer, 0)
        // Debug builds add a button that restarts the scan.
        if (AppConfig.isDebug()) {
            n1_2.Spacer(k1_2.height_3ABfNKs(modifierCompanion, d3.g_2.j(12)), composer, 6)
            val buttonModifier = k1_2.height_3ABfNKs(modifierCompanion, d3.g_2.j(36))
            val buttonColors = a1.j_2.INSTANCE.a(ThemeColors.getBlue1(), 0L, 0L, 0L, composer, 32774, 14)
            a1.l.Button(
                RetryMatchAction(
                    model,
                    context,
                ),
                buttonModifier,
                false,
                null,
                null,
                null,
                null,
                buttonColors,
                null,
                PaymentMatchLambdas.getRetryButton(),
                composer,
                805306416,
                380,
            )
        }
        composer.U()
        composer.U()
        composer.u()
        composer.U()
        composer.U()
        composer.U()
        composer.U()
        composer.u()
        composer.U()
        composer.U()
        if (c1.m_2.isTraceInProgress()) {
            c1.m_2.traceEventEnd()
        }
    }
}
