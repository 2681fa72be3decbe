package app.category

import androidx.compose.ui.platform.x0_2
import androidx.compose.ui.platform.y3_2
import app.util2.ColumnSpacer_8Feqmps
import c1.p2_2
import c1.u1_2
import com.nortator.fapiaohezi.category.CategoryViewModel
import d3.r_2
import j2.i0_2
import s0.p_2

class AddCategoryItem(
    private val model: CategoryViewModel
) : Function3<t0.j_2, c1.k_2, Int, Unit> {
    override fun invoke(itemScope: t0.j_2, composer: c1.k_2, changed: Int) {
        if ((changed and 81) == 16 && composer.l()) {
            composer.L()
            return
        }
        if (c1.m_2.isTraceInProgress()) {
            c1.m_2.traceEventStart(-1971441210, changed, -1,
                "com.nortator.fapiaohezi.category.CategoryListCard.<anonymous>.<anonymous>.<anonymous> (CategoryComponents.kt:198)")
        }
        // column holding the add button and a spacer below it
        composer.A(-483455358)
        val modifier = q1.k_2.Companion
        val measurePolicy: i0_2 = p_2.columnMeasurePolicy(s0.f_2.INSTANCE.h(), q1.b_2.Companion.k(), composer, 0)
        composer.A(-1323940314)
        val density: d3.d_2 = composer.D(x0_2.getLocalDensity())
        val layoutDirection: r_2 = composer.D(x0_2.getLocalLayoutDirection())
        val viewConfig: y3_2 = composer.D(x0_2.getLocalViewConfiguration())
        val nodeCompanion = l2.f_2.Companion
        val factory: Function0<l2.f_2> = nodeCompanion.a()
        val content: Function3<u1_2<l2.f_2>, c1.k_2, Int, Unit> = j2.y_2.materializerOf(modifier)
        if (composer.m() !is c1.e_2) {
            c1.i_2.invalidApplier()
        }
        composer.G()
        if (composer.g()) {
            composer.f(factory)
        } else {
            composer.s()
        }
        composer.H()
        val updater: c1.k_2 = p2_2.a(composer)
        p2_2.set_impl_2(updater, measurePolicy, nodeCompanion.d())
        p2_2.set_impl_2(updater, density, nodeCompanion.b())
        p2_2.set_impl_2(updater, layoutDirection, nodeCompanion.c())
        p2_2.set_impl_2(updater, viewConfig, nodeCompanion.f())
        composer.c()
        content.invoke(u1_2.box_impl(u1_2.a(composer)), composer, 0)
        composer.A(2058660585)
        composer.A(-1163856341)
        val columnScope = s0.r_2.INSTANCE
        AddNewCategoryItem(model, composer, 8)
        ColumnSpacer_8Feqmps(d3.g_2.j(10f), composer, 6)
        composer.U()
        composer.U()
        composer.u()
        composer.U()
        composer.U()
        if (c1.m_2.isTraceInProgress()) c1.m_2.traceEventEnd()
    }
}
