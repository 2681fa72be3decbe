/*
 * Handles the outcome of a media permission request made through XXPermissions. On a denial where
 * READ_MEDIA_IMAGES is permanently denied, it shows a dialog whose positive button runs
 * OpenAppPermissionSettings. On a full grant it turns on auto-match payment and auto-parse
 * receipt, then calls updateUserSettings.
 */
package app.setting

import android.Manifest
import androidx.fragment.app.FragmentActivity
import app.dialog.MessageDialog
import com.nortator.fapiaohezi.setting.CommonSettingViewModel
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import app.setting.ReminderType

/**
 * 自动获取相册权限回调
 */
class MediaPermissionCallback(
    private val viewModel: CommonSettingViewModel,
    private val activity: FragmentActivity
) : OnPermissionCallback {

    override fun onDenied(permissions: MutableList<String>, allGranted: Boolean) {
        // Only the permanent-denial case gets the dialog; an ordinary denial does nothing.
        if (XXPermissions.isPermanentDenied(activity, Manifest.permission.READ_MEDIA_IMAGES)) {
            MessageDialog.Builder(activity)
                .setTitle("权限提醒")
                .setMessage("获取权限失败，请手动授予相册权限")
                .setPositiveButton("前往授权")
                .setOnPositiveClick(OpenAppPermissionSettings(activity))
                .setNegativeButton("取消")
                .build()
                .show()
        }
    }

    override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
        val granted = allGranted
        // A partial grant leaves both settings untouched.
        if (!granted) {
            return
        }
        viewModel.setAutoMatchPayment(true)
        viewModel.setAutoParseReceipt(true)
        viewModel.updateUserSettings(ReminderType.TYPE_AUTO_MATCH_PAYMENT)
    }
}
