package pelvizo

import android.content.Context

import com.nortator.fapiaohezi.paymentmatch.PaymentMatchViewModel

import t0.e0_2

class LazyColumnContent(
    private val context: Context,
    private val model: PaymentMatchViewModel,
) : (e0_2) -> Unit {
    override fun invoke(lazyColumn: e0_2) {
        e0_2.a(
            lazyColumn,
            null,
            null,
            l1.c_2.composableLambdaInstance(
                -1029388307,
                true,
                PendingItemContent(context),
            ),
            3,
            null,
        )
        e0_2.a(
            lazyColumn,
            null,
            null,
            l1.c_2.composableLambdaInstance(
                1660311140,
                true,
                DebugActionsItem(
                    model = model,
                    context = context,
                ),
            ),
            3,
            null,
        )
    }
}
