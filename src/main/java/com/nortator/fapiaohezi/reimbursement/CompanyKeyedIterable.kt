package com.nortator.fapiaohezi.reimbursement

import com.nortator.fapiaohezi.network.response.FapiaoBean

/** Groups fapiao by company name followed by company tax number. */
class CompanyKeyedIterable(private val source: Iterable<FapiaoBean>) : Grouping<FapiaoBean, String> {
    override fun keyOf(element: FapiaoBean): String {
        return "${element.company_name}${element.company_tax_no}"
    }

    override fun sourceIterator(): Iterator<FapiaoBean> {
        return source.iterator()
    }
}
