/*
 * Delete handler for a source email: it shows DeleteResendEmailAlertDialog, and the removal runs
 * from the dialog's confirm callback, ResendSettingAction. requireActivity throws if the fragment
 * is not attached.
 */
package app.email.resendsetting

import com.nortator.fapiaohezi.email.custom.CustomEmailBean
import kotlin.jvm.internal.Lambda

class ResendSettingClickAction(
    private val fragment: AutoResendSettingFragment
) : Lambda<Unit>(1), Function1<CustomEmailBean?, Unit> {

    override fun invoke(bean: CustomEmailBean?) {
        DeleteResendEmailAlertDialog.newInstance()
            .setOnConfirm(ResendSettingAction(fragment, bean))
            .showIn(fragment.requireActivity())
    }
}
