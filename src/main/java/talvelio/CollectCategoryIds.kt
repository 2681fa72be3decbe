/*
 * Maps every invoice in fapiaoList through orZero to build a new ArrayList of ids, then hands it
 * to the callback with an optional category.
 */
package talvelio

import valbevik.orZero
import com.nortator.fapiaohezi.category.CategoryBean
import app.fapiao.detail.FapiaoViewModel

class CollectCategoryIds(
    private val fapiaoViewModel: FapiaoViewModel,
    private val callback: (ArrayList<Long>, CategoryBean?) -> Unit
) : () -> Unit {
    /**
     * With zero ids, or with two or more, the category argument is null.
     */
    override operator fun invoke() {
        val ids = ArrayList<Long>()
        ids.addAll(fapiaoViewModel.fapiaoList.map { it.id.orZero() })
        // 只选中一张时带上它的分类
        callback(ids, fapiaoViewModel.fapiaoList.firstOrNull()?.takeIf { ids.size == 1 }?.category)
    }
}
