package pelvizo

import android.content.Context

import com.nortator.fapiaohezi.paymentmatch.PaymentMatchViewModel

class ListItemContent(
    private val list: List<PendingPaymentItem>,
    private val context: Context,
    private val model: PaymentMatchViewModel,
) : (t0.j_2, Int, c1.k_2, Int) -> Unit {
    override fun invoke(
        item: t0.j_2,
        index: Int,
        composer: c1.k_2,
        changed: Int,
    ) {
        var bitmapChanged = changed
        if ((changed and 14) == 0) {
            bitmapChanged = bitmapChanged or (if (composer.V(item)) 4 else 2)
        }
        if ((changed and 112) == 0) {
            bitmapChanged = bitmapChanged or
                (if (composer.d(index)) 32 else 16)
        }
        if ((bitmapChanged and 731) == 146 && composer.l()) {
            composer.L()
            return
        }
        if (c1.m_2.isTraceInProgress()) {
            c1.m_2.traceEventStart(
                -632812321,
                bitmapChanged,
                -1,
                "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:144)",
            )
        }
        val paymentItem = list[index]
        PaymentMatchItem(
            paymentItem,
            ItemClickAction(
                item = paymentItem,
                context = context,
                model = model,
            ),
            composer,
            8,
        )
        if (c1.m_2.isTraceInProgress()) {
            c1.m_2.traceEventEnd()
        }
    }
}
