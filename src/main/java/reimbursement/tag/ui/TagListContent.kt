/*
 * Composable lambda drawing the fragment's default tag item, then one item per loaded tag.
 */
package reimbursement.tag.ui

import androidx.compose.runtime.Composable

class TagListContent(private val fragment: ReimbursementTagSelectFragment) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        fragment.DefaultTagItem()
        // A null response or tag list leaves only the default item.
        fragment.viewModel.tagResponse?.tags?.forEach {
            fragment.ReimbursementTagItem(it)
        }
    }
}
