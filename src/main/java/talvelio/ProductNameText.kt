package talvelio

import com.nortator.fapiaohezi.network.response.ProductBean

object ProductNameText : (ProductBean) -> CharSequence {
    /**
     * A null product name becomes an empty string.
     */
    override fun invoke(source: ProductBean): CharSequence = source.name.orEmpty()
}
