/*
 * Action that opens an XML preview fragment for the given source and invoice id, shown from the
 * supplied context.
 */
package talvelio

import android.content.Context
import app.xml.XMLPreviewFragment
import com.nortator.fapiaohezi.network.response.FapiaoBean

class OpenTalveLioAction(
    private val source: String,
    private val fapiaoBean: FapiaoBean,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        XMLPreviewFragment.newInstance(source, fapiaoBean.id).showFrom(context)
    }
}
