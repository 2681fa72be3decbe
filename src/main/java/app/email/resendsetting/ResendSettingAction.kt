/*
 * Confirm action that asks the fragment's view model to remove the source email with bean's id; a
 * null bean passes a null id on.
 */
package app.email.resendsetting

import com.nortator.fapiaohezi.email.custom.CustomEmailBean
import kotlin.jvm.internal.Lambda

class ResendSettingAction(
    private val fragment: AutoResendSettingFragment,
    private val bean: CustomEmailBean?
) : Lambda<Unit>(0), Function0<Unit> {

    override fun invoke() {
        fragment.viewModel.removeSourceEmail(bean?.id)
    }
}
