/*
 * Wraps the view model's current tag id as a no-argument click callback.
 */
package reimbursement.tag.ui

import com.nortator.fapiaohezi.reimbursement.tag.ReimbursementTagViewModel
import valbevik.orZero

class TagSelectCallback(
    private val onTagClick: (Long) -> Unit,
    private val model: ReimbursementTagViewModel
) : Function0<Unit> {
    override fun invoke() {
        // A missing tag and its id both reach orZero as null.
        onTagClick(model.getTag()?.id.orZero())
    }
}
