package reimbursement.archive.components

import app.util2.FPText_tAt2_RQ
import app.util2.getFpSp
import c1.k_2
import c1.m_2
import c1.y0_2
import com.nortator.fapiaohezi.reimbursement.ReimbursementViewModel
import s0.k1_2
import s0.q_2
import s0.u0_2
import valbevik.ClickModifiers
import ui.theme.Black1

/**
 * 下拉菜单项内容
 * 显示取消归档按钮
 */
class DropdownMenuItemContent(
    private val model: ReimbursementViewModel,
    private val expanded: y0_2<Boolean>
) : Function3<q_2, k_2, Int, Unit> {
    override fun invoke(columnScope: q_2, composer: k_2, slotId: Int) {
        if ((slotId and 0x51) == 16 && composer.l()) {
            composer.L()
        } else {
            if (m_2.isTraceInProgress()) {
                m_2.traceEventStart(
                    130500859,
                    slotId,
                    -1,
                    "com.nortator.fapiaohezi.reimbursement.archive.ArchiveReimbursementContent.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ArchiveReimbursementComponents.kt:271)"
                )
            }
            FPText_tAt2_RQ(
                "转回已报销",
                u0_2.d(
                    ClickModifiers.clickable(
                        k1_2.size_VpY3zN4(q1.k_2.Companion, d3.g_2.j(168f), d3.g_2.j(52f)),
                        0L,
                        null,
                        false,
                        UnarchiveSelectedAction(model, expanded),
                        7,
                        null
                    ),
                    d3.g_2.j(12f),
                    0.0f,
                    0.0f,
                    0.0f,
                    14,
                    null
                ),
                Black1,
                getFpSp(17, composer, 6),
                0L,
                null,
                null,
                null,
                0L,
                null,
                q1.b_2.Companion.h(),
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
            if (m_2.isTraceInProgress()) {
                m_2.traceEventEnd()
            }
        }
    }
}
