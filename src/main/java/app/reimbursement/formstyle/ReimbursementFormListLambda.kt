package app.reimbursement.formstyle

import a1.w1_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import kotlin.jvm.internal.Lambda

// Renders nothing; only reports trace events.
object ReimbursementFormListLambda : Lambda<Unit>(3), Function3<List<w1_2>, Composer, Int, Unit> {
    override fun invoke(formItems: List<w1_2>, composer: Composer, changed: Int) {
        if (isTraceInProgress()) {
            traceEventStart(1706233210, changed, -1, "com.nortator.fapiaohezi.reimbursement.form_style.ComposableSingletons\$ReimbursementFormStyleDialogKt.lambda-1.<anonymous> (ReimbursementFormStyleDialog.kt:342)")
        }
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
