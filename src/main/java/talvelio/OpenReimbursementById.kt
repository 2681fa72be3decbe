/*
 * Callback that opens the reimbursement detail for info.id through AppNavigator.
 */
package talvelio

import android.content.Context
import com.nortator.fapiaohezi.network.response.ReimbursementInfo
import navigation.AppNavigator

internal class OpenReimbursementById(private val context: Context, private val info: ReimbursementInfo) : () -> Unit {
    override fun invoke() {
        openReimbursementById()
    }

    fun openReimbursementById() {
        AppNavigator.openReimbursementDetail(context, info.id)
    }
}
