/*
 * Returns a company's id for any list position and ignores the index.
 */
package title

import com.nortator.fapiaohezi.network.response.company.CompanyBean

object CompanyIdSelector : (Int, CompanyBean) -> Any {
    override fun invoke(index: Int, userTitle: CompanyBean): Any {
        return userTitle.id
    }
}
