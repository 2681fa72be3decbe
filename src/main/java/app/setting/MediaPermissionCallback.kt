package app.setting

import android.Manifest
import androidx.fragment.app.h_2
import app.dialog.MessageDialog
import com.nortator.fapiaohezi.setting.CommonSettingViewModel
import df.a0_2
import df.e_2

/**
 * 自动获取相册权限回调
 */
class MediaPermissionCallback(
    private val viewModel: CommonSettingViewModel,
    private val activity: h_2
) : e_2 {

    override fun a(permissions: MutableList<String>, allGranted: Boolean) {
        if (a0_2.f(activity, Manifest.permission.READ_MEDIA_IMAGES)) {
            MessageDialog.Builder(activity)
                .setTitle("权限提醒")
                .setMessage("获取权限失败，请手动授予相册权限")
                .setPositiveButton("前往授权")
                .setOnNegativeClick(OpenPermissionSettingAction(activity))
                .setNegativeButton("取消")
                .build()
                .show()
        }
    }

    override fun b(permissions: MutableList<String>, allGranted: Boolean) {
        val granted = allGranted
        if (!granted) {
            return
        }
        viewModel.setAutoMatchPayment(true)
        viewModel.setAutoParseReceipt(true)
        viewModel.updateUserSettings(SettingType.TYPE_AUTO_MATCH_PAYMENT)
    }
}
