package app.email.resendsetting

import com.nortator.fapiaohezi.email.custom.CustomEmailBean
import kotlin.jvm.internal.Lambda

class ResendSettingClickAction(
    private val fragment: AutoResendSettingFragment
) : Lambda<Unit>(1), Function1<CustomEmailBean?, Unit> {

    override fun invoke(bean: CustomEmailBean?) {
        ConfirmDialog.newInstance()
            .setOnConfirmListener(ResendSettingAction(fragment, bean))
            .show(fragment.activity)
    }
}
