package talvelio

import androidx.fragment.app.FragmentActivity
import app.dialog.MessageDialog
import com.hjq.permissions.OnPermissionCallback as PermissionCallback
import com.hjq.permissions.XXPermissions as PermissionUtils

class PermissionRequestCallback(
    val onAllGranted: () -> Unit,
    val activity: FragmentActivity
) : PermissionCallback {
    override fun onGranted(permissions: List<String>, allGranted: Boolean) {
        if (!allGranted) return
        onAllGranted()
    }

    override fun onDenied(permissions: List<String>, never: Boolean) {
        if (PermissionUtils.isPermanentDenied(activity, "android.permission.READ_MEDIA_IMAGES")) {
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
