/*
 * Maps a ProductBean to its name, giving empty text when the name is null.
 */
package reimbursement.ui

import com.nortator.fapiaohezi.network.response.ProductBean

object ProductNameSelector : (ProductBean) -> CharSequence {
    override fun invoke(bean: ProductBean): CharSequence = bean.name.orEmpty()
}
