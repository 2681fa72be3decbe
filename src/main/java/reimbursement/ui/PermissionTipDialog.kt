/*
 * Requests camera permission through XXPermissions, adding READ_MEDIA_IMAGES when configure(true)
 * was called, and runs the stored action once everything requested is granted. Calls chain as
 * with(activity), configure, onGranted, then show. configure and onGranted may be skipped, which
 * leaves camera only and no action. A denial shows a toast instead of running anything.
 */
package reimbursement.ui

import android.Manifest
import androidx.fragment.app.FragmentActivity
import app.dialog.fpToast
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions

/**
 * 拍照前申请相机权限（needStorage 时连同读图片权限）；同意后执行 onGranted，拒绝时提示。
 */
class PermissionTipDialog private constructor(private val activity: FragmentActivity) {
    private var needStorage = false
    private var grantedAction: (() -> Unit)? = null

    fun configure(needStorage: Boolean): PermissionTipDialog {
        this.needStorage = needStorage
        return this
    }

    fun onGranted(action: () -> Unit): PermissionTipDialog {
        grantedAction = action
        return this
    }

    fun show() {
        val permissions = if (needStorage) {
            arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES)
        } else {
            arrayOf(Manifest.permission.CAMERA)
        }
        XXPermissions.with(activity)
            .permission(*permissions)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: List<String>, allGranted: Boolean) {
                    // A partial grant, where allGranted is false, runs nothing and shows no toast.
                    if (allGranted) grantedAction?.invoke()
                }

                override fun onDenied(permissions: List<String>, doNotAsk: Boolean) {
                    // The same toast appears whether or not doNotAsk is set.
                    fpToast("请在设置中开启相机权限")
                }
            })
    }

    companion object {
        fun with(activity: FragmentActivity) = PermissionTipDialog(activity)
    }
}
