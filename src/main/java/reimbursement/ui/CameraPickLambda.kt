/*
 * Opens a permission tip dialog and, only once permission is granted, runs
 * CameraPermissionGrantedLambda with the same fragment, fapiao and activity.
 */
package reimbursement.ui

import androidx.fragment.app.FragmentActivity
import com.nortator.fapiaohezi.network.response.FapiaoBean

class CameraPickLambda(
    val activity: FragmentActivity,
    val fragment: FapiaoSelectFragment,
    val bean: FapiaoBean
) : () -> Unit {

    override fun invoke() {
        PermissionTipDialog.with(activity)
            .configure(false)
            .onGranted(CameraPermissionGrantedLambda(fragment, bean, activity))
            .show()
    }
}
