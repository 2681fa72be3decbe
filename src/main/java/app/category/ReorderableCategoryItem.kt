package app.category

import a1.t0_2
import androidx.compose.ui.platform.x0_2
import androidx.compose.ui.platform.y3_2
import app.dialog.FPHorizontalDivider_9cHIKzk
import c1.k2_2
import c1.p2_2
import c1.u1_2
import com.nortator.fapiaohezi.category.CategoryBean
import com.nortator.fapiaohezi.category.CategoryResponse
import com.nortator.fapiaohezi.category.CategoryViewModel
import j2.i0_2
import valbevik.NumberUtils
import s0.p_2
import s1.q_2
import ui.theme.AppShapes

class ReorderableCategoryItem(
    private val item: t0.j_2,
    private val index: Int,
    private val model: CategoryViewModel,
    private val bean: CategoryBean,
    private val reorderState: xr.i_2,
    private val onSelect: (Long) -> Unit,
    private val changedA: Int,
    private val changedB: Int
) : Function4<s0.k_2, Boolean, c1.k_2, Int, Unit> {
    override fun invoke(boxScope: s0.k_2, isDragging: Boolean, composer: c1.k_2, changed: Int) {
        var paramChanged = changed
        if ((changed and 112) == 0) {
            paramChanged = paramChanged or if (composer.a(isDragging)) 32 else 16
        }
        if ((paramChanged and 721) == 144 && composer.l()) {
            composer.L()
            return
        }
        if (c1.m_2.isTraceInProgress()) {
            c1.m_2.traceEventStart(1395440699, changed, -1,
                "com.nortator.fapiaohezi.category.CategoryListCard.<anonymous>.<anonymous>.<anonymous>.<anonymous> (CategoryComponents.kt:208)")
        }
        // the row is lifted while it is being dragged
        val elevation: k2_2<d3.g_2> = o0.c_2.animateDpAsState_AjpBEmI(
            d3.g_2.j(if (isDragging) 16f else 0f), null, "order", null, composer, 384, 10)
        val modifierCompanion = q1.k_2.Companion
        val elevated = q_2.a(modifierCompanion, elevation.value.y(), null, false, 0L, 0L, 30, null)
        val bgColor = t0_2.INSTANCE.a(composer, 8).l()
        val withItem = t0.j_2.d(item, p0.g_2.background_bw27NRU(elevated, bgColor,
            if (index == 0) AppShapes.topHalfRounded8dp
            else if (index == model.categories.lastIndex) AppShapes.bottomHalfRounded8dp
            else x0.h_2.RoundedCornerShape_0680j_4(d3.g_2.j(0f))
        ), null, 1, null)
        composer.A(-483455358)
        val measurePolicy: i0_2 = p_2.columnMeasurePolicy(s0.f_2.INSTANCE.h(), q1.b_2.Companion.k(), composer, 0)
        composer.A(-1323940314)
        val density: d3.d_2 = composer.D(x0_2.getLocalDensity())
        val layoutDirection: d3.r_2 = composer.D(x0_2.getLocalLayoutDirection())
        val viewConfig: y3_2 = composer.D(x0_2.getLocalViewConfiguration())
        val nodeCompanion = l2.f_2.Companion
        val factory: Function0<l2.f_2> = nodeCompanion.a()
        val content: Function3<u1_2<l2.f_2>, c1.k_2, Int, Unit> = j2.y_2.materializerOf(withItem)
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
        val response: CategoryResponse? = model.categoryResponse
        val lastCategoryIndex: Int? = response?.categories?.lastIndex
        CategoryItem(model, bean, index, NumberUtils.orZero(lastCategoryIndex),
            xr.a_2.detectReorder(modifierCompanion, reorderState), onSelect, composer,
            ((changedA shr 3) and 112) or 8 or ((changedA shl 3) and 896)
                or ((changedB shl 9) and 458752))
        if (index != model.categories.lastIndex) {
            FPHorizontalDivider_9cHIKzk(null, 0L, 0.0f, 0.0f, 0.0f, d3.g_2.j(20f), composer, 196608, 31)
        }
        composer.U()
        composer.U()
        composer.u()
        composer.U()
        composer.U()
        if (c1.m_2.isTraceInProgress()) c1.m_2.traceEventEnd()
    }
}
