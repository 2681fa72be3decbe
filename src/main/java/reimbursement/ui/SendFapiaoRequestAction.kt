/*
 * Click handler that builds an XMLPreviewFragment from the XML URL and the fapiao id, then shows
 * it from the context.
 */
package reimbursement.ui

import android.content.Context
import com.nortator.fapiaohezi.network.response.FapiaoBean
import app.xml.XMLPreviewFragment

class SendFapiaoRequestAction(
    private val xmlUrl: String,
    private val fapiao: FapiaoBean,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        XMLPreviewFragment
            .newInstance(xmlUrl, fapiao.id)
            .showFrom(context)
    }
}
