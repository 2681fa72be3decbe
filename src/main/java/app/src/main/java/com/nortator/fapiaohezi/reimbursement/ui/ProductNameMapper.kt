/*
 * Maps a ProductBean to its name, or an empty string when the name is null.
 */
package reimbursement.ui

import com.nortator.fapiaohezi.network.response.ProductBean

object ProductNameMapper : (ProductBean) -> CharSequence {
    override fun invoke(it: ProductBean): CharSequence = it.name ?: ""
}
