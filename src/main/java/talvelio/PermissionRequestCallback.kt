/*
 * Handles the result of an XXPermissions request: it calls onAllGranted only when every requested
 * permission was granted, and on denial it may show a MessageDialog whose negative button runs
 * OpenCameraPermissionAction.
 */
package talvelio

import androidx.fragment.app.FragmentActivity
import app.dialog.MessageDialog
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions

class PermissionRequestCallback(
    val onAllGranted: () -> Unit,
    val activity: FragmentActivity
) : OnPermissionCallback {
    override fun onGranted(permissions: List<String>, allGranted: Boolean) {
        // Partial grants end here, so onAllGranted never runs unless allGranted is true.
        if (!allGranted) return
        onAllGranted()
    }

    override fun onDenied(permissions: List<String>, never: Boolean) {
        // Checks READ_MEDIA_IMAGES specifically rather than the denied list, and shows nothing
        // unless that permission is permanently denied.
        if (XXPermissions.isPermanentDenied(activity, "android.permission.READ_MEDIA_IMAGES")) {
            MessageDialog.Builder(activity)
                .run {
                    setTitle("权限提醒")
                    setMessage("获取权限失败，请手动授予相册权限")
                    setNegativeButton("前往授权")
                    setOnNegativeClick(
                        OpenCameraPermissionAction(
                            activity
                        )
                    )
                    setPositiveButton("取消")
                }
                .build()
                .show()
        }
    }
}
