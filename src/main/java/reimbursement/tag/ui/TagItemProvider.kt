/*
 * Adapts a per-item selector into an index lookup: each call reads tags[index] and returns
 * whatever selector yields for that index and tag.
 */
package reimbursement.tag.ui

import com.nortator.fapiaohezi.reimbursement.tag.ReimbursementTagBean

internal class TagItemProvider(
    private val selector: (Int, ReimbursementTagBean) -> Any,
    private val tags: List<ReimbursementTagBean>
): (Int) -> Any {
    override fun invoke(index: Int): Any {
        return itemAt(index)
    }

    private fun itemAt(index: Int): Any = selector(index, tags[index])
}
