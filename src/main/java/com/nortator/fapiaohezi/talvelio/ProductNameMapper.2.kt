/*
 * Maps a ProductBean to its name, or an empty string when null.
 */
package com.nortator.fapiaohezi.talvelio

import com.nortator.fapiaohezi.network.response.ProductBean

object ProductNameMapper : (ProductBean) -> CharSequence {
    override fun invoke(p1: ProductBean): CharSequence {
        return p1.name ?: ""
    }
}
