/*
 * Action that passes the context and invoice to openValidateFromStatus when invoked, and does
 * nothing else.
 */
package talvelio

import android.content.Context
import com.nortator.fapiaohezi.network.response.FapiaoBean
import validate.openValidateFromStatus

class OpenValidateAction(
    private val context: Context,
    private val fapiaoBean: FapiaoBean
) : () -> Unit {
    override fun invoke() {
        openValidateFromStatus(context, fapiaoBean)
    }
}
