/*
 * Thin wrappers over XXPermissions for checking granted permissions and opening this app's
 * permission settings screen.
 */
package permission

import android.content.Context
import com.hjq.permissions.XXPermissions

/**
 * 权限工具：是否已授予、打开应用的权限设置页（经由 XXPermissions）
 */
object PermissionHelper {

    fun isGranted(context: Context, vararg permissions: String): Boolean =
        XXPermissions.isGranted(context, *permissions)

    fun openPermissionSettings(context: Context) {
        XXPermissions.startPermissionActivity(context)
    }
}
