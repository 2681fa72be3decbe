/*
 * Key function for lazy items that reads tags[index], which fails for an index outside the list,
 * and then returns null as the key.
 */
package reimbursement.tag.ui

import com.nortator.fapiaohezi.reimbursement.tag.ReimbursementTagBean

internal class NullKeyProvider(
    private val tags: List<ReimbursementTagBean>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return nullKey(index)
    }

    private fun nullKey(index: Int): Any? {
        tags[index]
        return null
    }
}
