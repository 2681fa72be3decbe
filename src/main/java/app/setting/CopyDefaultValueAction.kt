package app.setting

import app.dialog.fpToast
import app.startup.RouteTracker
import com.blankj.utilcode.util.f_2
import com.nortator.fapiaohezi.R

object CopyDefaultValueAction : () -> Unit {
    override fun invoke() {
        f_2.a(RouteTracker.getDefaultValue())
        fpToast(R.string.setting_device_copy_success)
    }
}
