/*
 * Maps a reimbursement tag to the text form of its id, which NumberUtils.toSafeString produces.
 */
package com.nortator.fapiaohezi.search

import valbevik.NumberUtils
import com.nortator.fapiaohezi.reimbursement.tag.ReimbursementTagBean

object TagIdSelector : (ReimbursementTagBean) -> CharSequence {
    override fun invoke(it: ReimbursementTagBean): CharSequence {
        return NumberUtils.toSafeString(it.id)
    }
}
