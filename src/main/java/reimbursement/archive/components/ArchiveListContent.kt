package reimbursement.archive.components

import c1.k_2
import c1.m_2
import com.nortator.fapiaohezi.reimbursement.ReimbursementViewModel
import s0.k1_2
import s0.u0_2

class ArchiveListContent(
    private val model: ReimbursementViewModel
) : Function2<k_2, Int, Unit> {
    override fun invoke(composer: k_2, composeId: Int) {
        if ((composeId and 0xb) == 2 && composer.l()) {
            composer.L()
        } else {
            if (m_2.isTraceInProgress()) {
                m_2.traceEventStart(
                    -388483578,
                    composeId,
                    -1,
                    "com.nortator.fapiaohezi.reimbursement.archive.ArchiveReimbursementContent.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ArchiveReimbursementComponents.kt:138)"
                )
            }
            t0.g_2.LazyColumn(
                k1_2.i(q1.k_2.Companion, 0.0f, 1, null),
                null,
                u0_2.b(0.0f, 0.0f, 0.0f, d3.g_2.j(10f), 7, null),
                false,
                null,
                q1.b_2.Companion.g(),
                null,
                false,
                ReimbursementListBuilder(model),
                composer,
                196998,
                218
            )
            if (m_2.isTraceInProgress()) {
                m_2.traceEventEnd()
            }
        }
    }
}
