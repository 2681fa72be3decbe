package pelvizo

import android.content.Context

import com.nortator.fapiaohezi.paymentmatch.PaymentMatchViewModel

import t0.e0_2

class PaymentListBuilder(
    private val model: PaymentMatchViewModel,
    private val context: Context,
) : (e0_2) -> Unit {
    override fun invoke(lazyColumn: e0_2) {
        e0_2.a(
            lazyColumn,
            null,
            null,
            l1.c_2.composableLambdaInstance(
                484887350,
                true,
                ListHeaderItem(context),
            ),
            3,
            null,
        )
        val list = model.getPendingItems()
        lazyColumn.c(
            list.size,
            null,
            IndexedItemMapper(NoKeyProvider, list),
            l1.c_2.composableLambdaInstance(
                -632812321,
                true,
                ListItemContent(
                    list = list,
                    context = context,
                    model = model,
                ),
            ) as (t0.j_2, Int, c1.k_2, Int) -> Unit,
        )
        e0_2.a(
            lazyColumn,
            null,
            null,
            PaymentMatchLambdas.getListFooter(),
            3,
            null,
        )
    }
}
