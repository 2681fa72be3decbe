/*
 * Maps a product to its name, and a null name becomes empty text.
 */
package app.setting

import com.nortator.fapiaohezi.network.response.ProductBean

object ProductNameSelector : Function1<ProductBean, CharSequence> {
    override fun invoke(it: ProductBean): CharSequence {
        return it.name ?: ""
    }
}
