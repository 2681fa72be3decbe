/*
 * Click handler for adding a forward source: if the count allows it, it opens CustomEmailDialog
 * for bean and routes selection and deletion back to the fragment; otherwise it shows a toast.
 */
package app.email.resendsetting

import com.nortator.fapiaohezi.email.custom.CustomEmailBean
import app.dialog.fpToast
import kotlin.jvm.internal.Lambda

class ForwardSourceClickAction(
    private val sourceCount: Int,
    private val bean: CustomEmailBean?,
    private val fragment: AutoResendSettingFragment
) : Lambda<Unit>(0), Function0<Unit> {

    override fun invoke() {
        // With sourceCount 2 the dialog opens; with sourceCount 3 only the toast appears.
        if (sourceCount <= 2) {
            CustomEmailDialog.newInstance(bean)
                .setOnSelectListener(SourceEmailSelectedAction(fragment))
                .setOnDeleteListener(ResendSettingClickAction(fragment))
                .show(fragment.activity)
        } else {
            fpToast("\u8f6c\u53d1\u6e90\u6700\u591a\u652f\u63013\u4e2a")
        }
    }
}
