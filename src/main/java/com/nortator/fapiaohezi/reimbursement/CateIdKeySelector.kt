/*
 * Keys fapiao sets by cate_id, ignoring the index; Compose needs those keys unique.
 */
package com.nortator.fapiaohezi.reimbursement

import com.nortator.fapiaohezi.network.response.FapiaoSetBean

object CateIdKeySelector : (Int, FapiaoSetBean) -> Any {
    override fun invoke(idx: Int, fapiaoSetBean: FapiaoSetBean): Any =
        fapiaoSetBean.cate_id
}
