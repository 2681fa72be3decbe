/*
 * Predicate that matches a company bean when its id, turned into text, equals the given string.
 */
package com.nortator.fapiaohezi.title

import com.nortator.fapiaohezi.network.response.company.CompanyBean

class CompanyIdMatcher(private val id: String) : (CompanyBean) -> Boolean {

    override fun invoke(it: CompanyBean): Boolean {
        return it.id.toString() == id
    }

}
