package pelvizo

import internal.composableLambdaInstance
import reimbursement.ui.RowScope
import material.Text_fLXpl1I
import runtime.Composer
import runtime.isTraceInProgress
import runtime.traceEventEnd
import runtime.traceEventStart
import app.util2.getFpSp

object PaymentPendingComposables {
    var lambda1: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(
        -432548172,
        false
    ) { _: RowScope, composer: Composer, changed: Int ->
        if ((changed and 0x51) == 0x10 && composer.skipping) { composer.skipToGroupEnd(); return@composableLambdaInstance }
        if (isTraceInProgress()) traceEventStart(
            -432548172,
            changed,
            -1,
            "com.nortator.fapiaohezi.paymentmatch.ComposableSingletons\$PaymentPendingScreenshotActivityKt.lambda-1.<anonymous> (PaymentPendingScreenshotActivity.kt:244)"
        )
        Text_fLXpl1I("确定", null, 0, getFpSp(16, composer, 6), null, null, null, 0, null, null, 0, 0, false, 0, null, null, composer, 6, 0, 65526)
        if (isTraceInProgress()) traceEventEnd()
    } as (RowScope, Composer, Int) -> Unit
}
