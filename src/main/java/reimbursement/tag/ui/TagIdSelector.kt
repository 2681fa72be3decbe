/*
 * Stateless selector that returns a tag's id passed through orZero as the lazy list item key; the
 * index is ignored.
 */
package reimbursement.tag.ui

import com.nortator.fapiaohezi.reimbursement.tag.ReimbursementTagBean

import valbevik.orZero

internal object TagIdSelector: (Int, ReimbursementTagBean) -> Any {
    override fun invoke(index: Int, tag: ReimbursementTagBean): Any {
        return tagIdOf(index, tag)
    }

    private fun tagIdOf(index: Int, tag: ReimbursementTagBean): Any {
        return tag.id.orZero()
    }
}
