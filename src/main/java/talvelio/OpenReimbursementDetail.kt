/*
 * Callback that starts ReimbursementActivity directly for the given reimbursement. This is an
 * alternative to the AppNavigator route.
 */
package talvelio

import android.content.Context
import android.content.Intent
import com.nortator.fapiaohezi.network.response.ReimbursementInfo
import com.nortator.fapiaohezi.reimbursement.ReimbursementActivity

internal class OpenReimbursementDetail (
    private val context: Context,
    private val info: ReimbursementInfo
) : () -> Unit {
    override fun invoke() {
        openReimbursement()
    }

    fun openReimbursement() {
        context.startActivity(Intent(context, ReimbursementActivity::class.java)
            .apply {
                // The id is sent under the extra key "reimbursement_id".
                putExtra("reimbursement_id", info.id)
            })
    }
}
