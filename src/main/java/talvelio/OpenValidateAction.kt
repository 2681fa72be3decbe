/*
 * Holds a context and an invoice bean and, when invoked, passes both unchanged to
 * openValidateFromStatus.
 */
package talvelio

import android.content.Context
import com.nortator.fapiaohezi.network.response.FapiaoBean
import validate.openValidateFromStatus

internal class OpenValidateAction(
    private val context: Context,
    private val bean: FapiaoBean
) : () -> Unit {
    override fun invoke() {
        openValidateFromStatus(context, bean)
    }
}
