/*
 * Predicate object, usable wherever a (BannerBean) -> Boolean is expected, that is true for a
 * banner whose id equals the given banner's id.
 */
package com.nortator.fapiaohezi

import com.nortator.fapiaohezi.network.response.BannerBean

/** 与给定 banner 同一条（id 相同） */
class BannerMatchFilter(private val bannerBean: BannerBean) : (BannerBean) -> Boolean {
    override fun invoke(it: BannerBean): Boolean {
        return it.id == bannerBean.id
    }
}
