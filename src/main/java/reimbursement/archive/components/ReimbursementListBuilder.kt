package reimbursement.archive.components

import com.nortator.fapiaohezi.reimbursement.ReimbursementViewModel
import t0.e0_2

/**
 * 已报销列表构建器
 * 用于构建归档报销明细列表
 */
class ReimbursementListBuilder(
    private val model: ReimbursementViewModel
) : Function1<e0_2, Unit> {
    override fun invoke(scope: e0_2) {
        val list = model.reimbursedList?.data
        if (list.isNullOrEmpty()) {
            e0_2.a(scope, null, null, ComposableSingletons.emptyCardContent, 3, null)
            return
        }
        e0_2.e(
            scope,
            null,
            null,
            l1.c_2.composableLambdaInstance(
                -1053017557,
                true,
                ArchivedHeaderSlot(model)
            ),
            3,
            null
        )
        val data = model.reimbursedList?.data ?: emptyList()
        scope.c(
            data.size,
            null,
            IndexedItemMapper(NullKeyFunction, data),
            l1.c_2.composableLambdaInstance(
                -632812321,
                true,
                ArchivedItemsRenderer(data, model)
            )
        )
    }
}
