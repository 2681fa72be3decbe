/*
 * Draws the fapiao selection list from the main view model's list response. When there is no data
 * and no latest reimbursement, it shows an empty card. Otherwise a lazy column either flattens
 * every group into one list under amount sorting, or renders each non-empty group under its own
 * sticky header.
 */
package reimbursement.ui

import androidx.compose.runtime.Composable
import app.fapiao.detail.EmptyStateType
import talvelio.EmptyCard
import androidx.compose.foundation.background
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import ui.theme.Blue5

class FapiaoSelectBody(private val fragment: FapiaoSelectFragment) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        val data = fragment.mainViewModel.fapiaoListResponse?.fapiao_lists?.data
        // Both conditions must hold for the empty card, so a latest reimbursement alone is enough
        // to draw the column even when data is null or empty.
        if (data.isNullOrEmpty() && fragment.mainViewModel.systemHome?.latest_reimbursement == null) {
            EmptyCard(EmptyStateType.FAPIAO, Modifier.fillMaxSize())
        } else {
            LazyColumn(modifier = Modifier.fillMaxSize().background(Blue5)) {
                if (fragment.mainViewModel.sortType.isAmountSort()) {
                    // Amount sorting shows every group's items as one flat list
                    val list = fragment.mainViewModel.fapiaoListResponse?.fapiao_lists?.data
                        ?.flatMap { it.lists ?: emptyList() } ?: emptyList()
                    // The second argument is the key, and a null key makes items identified by
                    // position; the third is the content type per index.
                    items(list.size, null, ListItemMapper(NullLocalFileHandler, list)) { FapiaoItemsRenderer(list, fragment).invoke(this, it) }
                    // The trailing item is added even when the flattened list is empty.
                    item(content = FapiaoSelectSingletons.item1Lambda)
                } else {
                    // If data is null this loop never runs, so no trailing item is added in this
                    // branch.
                    fragment.mainViewModel.fapiaoListResponse?.fapiao_lists?.data?.forEachIndexed { index, group ->
                        if (!group.lists.isNullOrEmpty()) {
                            stickyHeader { FapiaoStickyHeader(group, fragment).invoke(this, it) }
                            val lists = group.lists
                            items(lists.size, null, ListItemMapper2(NullOssFileHandler, lists)) { FapiaoItemsRenderer2(lists, fragment).invoke(this, it) }
                        }
                        // This is checked outside the emptiness test, so the trailing item still
                        // follows the final group even when that group was skipped as empty; for
                        // three groups, only index 2 matches.
                        if (index == fragment.mainViewModel.fapiaoListResponse?.fapiao_lists?.data?.lastIndex) {
                            item(content = FapiaoSelectSingletons.item2Lambda)
                        }
                    }
                }
            }
        }
    }
}
