package app.reimbursement.formstyle

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import kotlin.jvm.internal.Lambda

object ReimbursementFormDialogLambda : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        if ((changed and 0xb) == 0x2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(1308963739, changed, -1, "com.nortator.fapiaohezi.reimbursement.form_style.ComposableSingletons\$ReimbursementFormStyleDialogKt.lambda-2.<anonymous> (ReimbursementFormStyleDialog.kt:343)")
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
