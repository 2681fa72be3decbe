/*
 * Chip click handler that adds or removes one tag in the draft selection list.
 */
package app.topmenu

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.nortator.fapiaohezi.reimbursement.tag.ReimbursementTagBean

class ToggleTagAction(
    val tagList: SnapshotStateList<ReimbursementTagBean>,
    val bean: ReimbursementTagBean
) : () -> Unit {

    override fun invoke() {
        toggleTag()
    }

    fun toggleTag() {
        // Matching is by id, so a separately loaded bean for the same tag is still found and
        // removed rather than added twice.
        val idx = tagList.indexOfFirst { it.id == bean.id }
        if (idx == -1) {
            tagList.add(bean)
        } else {
            tagList.removeAt(idx)
        }
    }
}
