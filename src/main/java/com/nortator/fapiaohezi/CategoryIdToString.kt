/*
 * Maps a CategoryBean to its id as text, usable as a joinToString transform.
 */
package com.nortator.fapiaohezi

import com.nortator.fapiaohezi.category.CategoryBean
import valbevik.toSafeString

object CategoryIdToString : (CategoryBean) -> CharSequence {
    override fun invoke(it: CategoryBean): CharSequence {
        return it.id.toSafeString()
    }
}
