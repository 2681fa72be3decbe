/*
 * Starts an XXPermissions request builder for the given context.
 */
package permissionrequest

import android.content.Context
import com.hjq.permissions.XXPermissions

/** 权限申请入口（XXPermissions）。 */
object PermissionRequester {
    fun with(context: Context): XXPermissions = XXPermissions.with(context)
}
