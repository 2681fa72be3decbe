/*
 * Fills a LazyColumn with the search page's invoice results. After a fixed 30dp top spacer, it
 * shows exactly one of three things: a hint item while the query is blank, nothing is loading and
 * no filter is applied; an empty view when the response holds no groups; or the invoices
 * themselves. Under amount sort the invoices are flattened into one list; otherwise each group
 * gets a sticky header. The popup text item and the bottom spacer follow only that last, non-empty
 * branch. The secondary constructor is the search page's entry: it fixes the bottom padding at
 * 60dp and throws when no file launcher was registered.
 */
package app.fapiao.search

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.nortator.fapiaohezi.MainViewModel
import com.nortator.fapiaohezi.category.CategoryViewModel
import com.nortator.fapiaohezi.talvelio.TalveLioViewModel
import com.nortator.fapiaohezi.network.response.FapiaoFirstResponse
import com.nortator.fapiaohezi.tag.TagViewModel

/**
 * spacingA and spacingB are passed unchanged to the hint item, and spacingB also sets the height
 * of the bottom spacer.
 */
class FapiaoListContent(
    private val state: InvoiceState,
    private val isFiltered: Boolean,
    private val response: FapiaoFirstResponse?,
    private val mainViewModel: MainViewModel,
    private val tagViewModel: TagViewModel,
    private val spacingA: Int,
    private val spacingB: Int,
    private val context: Context,
    private val talveLioViewModel: TalveLioViewModel,
    private val launcher: ActivityResultLauncher<Intent>,
    private val categoryViewModel: CategoryViewModel
) : (LazyListScope) -> Unit {

    /** 搜索页的调用方式：listType 为页签序号（即报销状态），列表底部为操作栏留出 60dp */
    constructor(
        state: InvoiceState,
        isFiltered: Boolean,
        response: FapiaoFirstResponse?,
        mainViewModel: MainViewModel,
        tagViewModel: TagViewModel,
        listType: Int,
        context: Context,
        talveLioViewModel: TalveLioViewModel,
        launcher: ActivityResultLauncher<Intent>?,
        categoryViewModel: CategoryViewModel,
    ) : this(
        state, isFiltered, response, mainViewModel, tagViewModel, listType, 60, context, talveLioViewModel,
        launcher ?: error("file launcher not registered"), categoryViewModel
    )

    /** 列表底部留白（dp） */
    private val bottomPadding: Int get() = spacingB

    /**
     * The order of scope calls is the order on screen: top spacer, then the hint, empty or result
     * branch, then the popup and bottom spacer.
     */
    @OptIn(ExperimentalFoundationApi::class)
    override fun invoke(
        scope: LazyListScope
    ) {
        scope.item {
            Spacer(modifier = Modifier.padding(top = 30.dp))
        }

        // Local copies with the same values shadow the properties, and the item lambdas below read
        // these locals.
        val response = response
        val isFiltered = isFiltered
        val state = state
        val mainViewModel = mainViewModel
        val tagViewModel = tagViewModel
        val spacingA = spacingA
        val spacingB = spacingB

        // All three conditions must hold for the hint, so an empty query with an active filter
        // still goes to the result branch.
        if (state.searchText.text.isBlank() && !state.isLoading && !isFiltered) {
            scope.item(
                content = { FapiaoHintItem(
                    state,
                    mainViewModel,
                    tagViewModel,
                    spacingA,
                    spacingB
                ).invoke(this) }
            )
        } else {
            // Null response, null fapiao_lists, null data and an empty group list all land here;
            // non-empty groups whose lists are all empty pass this check and render no invoice
            // rows.
            if (response?.fapiao_lists?.data.isNullOrEmpty()) {
                scope.item {
                    Empty()
                }
            } else {
                if (mainViewModel.sortType.isAmountSort()) {
                    // 按金额排序时，不分组，直接显示所有发票
                    val flatList = response?.fapiao_lists?.data?.flatMap { it.lists ?: emptyList() } ?: emptyList()
                    // A null key makes items keyed by position; ListItemMapper with NoOpCallback
                    // is passed as the content type for each index.
                    scope.items(
                        flatList.size,
                        null,
                        ListItemMapper(NoOpCallback, flatList),
                        { FapiaoItemsContent(
                            flatList,
                            mainViewModel,
                            tagViewModel,
                            context,
                            talveLioViewModel,
                            launcher,
                            categoryViewModel
                        ).invoke(this, it) }
                    )
                } else {
                    // 否则按分组显示，每组带吸顶标题
                    response?.fapiao_lists?.data?.let {
                        for (data in it) {
                            // Groups with null or empty lists get neither a header nor rows, so a
                            // header never sits over an empty group.
                            if (!data.lists.isNullOrEmpty()) {
                                // The header stays pinned while this group's rows scroll beneath
                                // it, until the next group's header pushes it off.
                                scope.stickyHeader(
                                    content = { FapiaoStickyHeaderItem(
                                        data,
                                        mainViewModel
                                    ).invoke(this) }
                                )
                                val lists = data.lists ?: emptyList()
                                // There is one lazy item per invoice in this group, so groups of 2
                                // and 3 give a header, 2 rows, a header, then 3 rows.
                                scope.items(
                                    lists.size,
                                    null,
                                    IndexedListMapper(NoOpNullCallback, lists),
                                    { CategoryItemsContent(
                                        lists,
                                        mainViewModel,
                                        tagViewModel,
                                        context,
                                        talveLioViewModel,
                                        launcher,
                                        categoryViewModel
                                    ).invoke(this, it) }
                                )
                            }
                        }
                    }
                }
                // The popup item is appended after the last invoice row and before the bottom
                // spacer, and only on the non-empty path.
                if (mainViewModel.isPopupShowing) {
                    scope.item {
                        PopupText()
                    }
                }
                // Keeps the last rows clear of the bottom of the screen; the search page
                // constructor sets this to 60dp.
                scope.item {
                    Spacer(
                        modifier = Modifier.height(
                            bottomPadding.dp
                        )
                    )
                }
            }
        }
    }
}
