package pelvizo

import android.content.Context

class ListHeaderItem(
    private val context: Context,
) : (t0.j_2, c1.k_2, Int) -> Unit {
    override fun invoke(
        item: t0.j_2,
        composer: c1.k_2,
        changed: Int,
    ) {
        if ((changed and 0x51) == 16 && composer.l()) {
            composer.L()
            return
        }
        if (c1.m_2.isTraceInProgress()) {
            c1.m_2.traceEventStart(
                484887350,
                changed,
                -1,
                "com.nortator.fapiaohezi.paymentmatch.PaymentMatchScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (PaymentMatchCompose.kt:240)",
            )
        }
        PaymentMatchHeaderRow(
            OpenScreenshotAction(
                context = context,
            ),
            composer,
            0,
        )
        if (c1.m_2.isTraceInProgress()) {
            c1.m_2.traceEventEnd()
        }
    }
}
