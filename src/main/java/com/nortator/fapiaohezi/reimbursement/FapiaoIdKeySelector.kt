/*
 * Keys fapiao beans by NumberUtils.orZero of their id, ignoring the index; keys must be unique.
 */
package com.nortator.fapiaohezi.reimbursement

import com.nortator.fapiaohezi.network.response.FapiaoBean
import valbevik.NumberUtils

object FapiaoIdKeySelector : (Int, FapiaoBean) -> Any {
    override fun invoke(idx: Int, fapiaoBean: FapiaoBean): Any =
        NumberUtils.orZero(fapiaoBean.id)
}
