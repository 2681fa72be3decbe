/*
 * Maps a TagBean to its id as text, usable as a joinToString transform.
 */
package com.nortator.fapiaohezi

import com.nortator.fapiaohezi.tag.TagBean
import valbevik.toSafeString

object TagIdToString : (TagBean) -> CharSequence {
    override fun invoke(it: TagBean): CharSequence {
        return it.id.toSafeString()
    }
}
