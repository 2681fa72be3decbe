/*
 * Supplies each company's id as a lazy-list item key, ignoring the index.
 */
package title

import com.nortator.fapiaohezi.network.response.company.CompanyBean

object CompanyIdKeySelector : (Int, CompanyBean) -> Any {
    override fun invoke(index: Int, userTitle: CompanyBean): Any {
        return userTitle.id
    }
}
