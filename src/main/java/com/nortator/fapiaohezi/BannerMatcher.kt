/*
 * Predicate that is true when a banner has the same id as the captured banner.
 */
package com.nortator.fapiaohezi

import com.nortator.fapiaohezi.network.response.BannerBean

class BannerMatcher(private val banner: BannerBean) : (BannerBean) -> Boolean {
    override fun invoke(it: BannerBean): Boolean {
        return it.id == banner.id
    }
}
