/*
 * Renders one invoice row in a lazy list as a multi-select FapiaoItem, taking fapiaoList[index]
 * for the position passed to invoke. The attachment and category callbacks are separate objects,
 * FapiaoAttachmentMenuAction and AddFapiaosToCategoryHandler. Both are built for that row's
 * invoice from the view models, context and launcher held by this instance.
 */
package app.fapiao.search

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import com.nortator.fapiaohezi.MainViewModel
import com.nortator.fapiaohezi.category.CategoryViewModel
import com.nortator.fapiaohezi.talvelio.TalveLioViewModel
import com.nortator.fapiaohezi.network.response.FapiaoBean
import com.nortator.fapiaohezi.tag.TagViewModel
import talvelio.FapiaoItem
import talvelio.SelectionMode

/**
 * 发票列表 items 的条目内容：按索引取出发票，以多选模式渲染 [FapiaoItem]。
 */
internal class FapiaoItemsContent(
    private val fapiaoList: List<FapiaoBean>,
    private val mainViewModel: MainViewModel,
    private val tagViewModel: TagViewModel,
    private val context: Context,
    private val talveLioViewModel: TalveLioViewModel,
    private val launcher: androidx.activity.result.ActivityResultLauncher<Intent>,
    private val categoryViewModel: CategoryViewModel,
) : @Composable (LazyItemScope, Int) -> Unit {
    /**
     * The index must lie within fapiaoList, since it is read with no bounds check.
     */
    @Composable
    override fun invoke(items: LazyItemScope, index: Int): Unit {
        items.itemContent(index)
    }

    @Composable
    fun LazyItemScope.itemContent(index: Int) {
        // Both callback objects are created anew on each composition of this row. Each one holds
        // this item and the shared context.
        val item = fapiaoList[index]
        FapiaoItem(
            fapiaoBean = item,
            vm = mainViewModel,
            tagViewModel = tagViewModel,
            mode = SelectionMode.MULTI,
            onAttachmentClick = FapiaoAttachmentMenuAction(
                item = item,
                context = context,
                talveLioViewModel = talveLioViewModel,
                vm = mainViewModel,
                launcher = launcher,
            ),
            onCategoryClick = AddFapiaosToCategoryHandler(
                categoryViewModel = categoryViewModel,
                item = item,
                context = context,
            ),
        )
    }
}
