/*
 * Stateless selector mapping a ProductBean to its name, giving an empty string when the name is
 * null.
 */
package com.nortator.fapiaohezi.talvelio

import com.nortator.fapiaohezi.network.response.ProductBean

object ProductNameSelector : (ProductBean) -> CharSequence
{
    override fun invoke(it : ProductBean) : CharSequence =
        it.name ?: ""
}
