package app.setting

import app.dialog.fpToast
import app.login.AccountStore
import com.blankj.utilcode.util.f_2
import com.nortator.fapiaohezi.R

object CopyPrimaryValueAction : () -> Unit {
    override fun invoke() {
        f_2.a(AccountStore.getStoredUserId())
        fpToast(R.string.setting_device_copy_success)
    }
}
