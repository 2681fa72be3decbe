/*
 * Composable that draws one ReimbursementTagItem for each tag in the view model's current tag
 * response. A chip is marked selected when the draft list holds a tag with the same id, and
 * clicking it toggles that tag.
 */
package app.topmenu

import androidx.compose.runtime.Composable
import com.nortator.fapiaohezi.reimbursement.tag.ReimbursementTagViewModel
import com.nortator.fapiaohezi.reimbursement.tag.ReimbursementTagBean
import androidx.compose.runtime.snapshots.SnapshotStateList

class TagChipList(
    val viewModel: ReimbursementTagViewModel,
    val tagList: SnapshotStateList<ReimbursementTagBean>,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        renderChips()
    }

    @Composable
    fun renderChips() {
        val tagResponse = viewModel.getTagResponse()
        // Draws nothing while the response or its tags are null.
        tagResponse?.tags?.forEach { tag ->
            val isSelected = tagList.any { it.id == tag.id }
            ReimbursementTagItem(
                info = tag,
                isSelected = isSelected,
                onClick = ToggleTagAction(tagList, tag)
            )
        }
    }
}
