/*
 * Sends the user to permission settings for the given activity and leaves team mode untouched.
 */
package talvelio

import androidx.fragment.app.FragmentActivity
import permission.PermissionHelper

class OpenCameraPermissionAction(
    private val activity: FragmentActivity
) : (() -> Unit) {
    override fun invoke() {
        PermissionHelper.openPermissionSettings(activity)
    }
}
