package pelvizo

import internal.composableLambdaInstance
import reimbursement.ui.RowScope
import layout.Spacer
import layout.height_3ABfNKs
import lazy.LazyItemScope
import material.Text_fLXpl1I
import runtime.Composer
import runtime.isTraceInProgress
import runtime.traceEventEnd
import runtime.traceEventStart
import ui.theme.White
import ui.Modifier
import unit.Dp
import unit.sp

object PaymentMatchComposables {
    var lambda1: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(
        321223979,
        false
    ) { _: RowScope, composer: Composer, changed: Int ->
        if ((changed and 0x51) == 0x10 && composer.skipping) { composer.skipToGroupEnd(); return@composableLambdaInstance }
        if (isTraceInProgress()) traceEventStart(
            321223979,
            changed,
            -1,
            "com.nortator.fapiaohezi.paymentmatch.ComposableSingletons\$PaymentMatchComposeKt.lambda-1.<anonymous> (PaymentMatchCompose.kt:226)"
        )
        Text_fLXpl1I("重新扫描", null, White, 14.sp, null, null, null, 0, null, null, 0, 0, false, 0, null, null, composer, 6 or 3456, 0, 65522)
        if (isTraceInProgress()) traceEventEnd()
    } as (RowScope, Composer, Int) -> Unit

    var lambda2: (LazyItemScope, Composer, Int) -> Unit = composableLambdaInstance(
        442993517,
        false
    ) { _: LazyItemScope, composer: Composer, changed: Int ->
        if ((changed and 0x51) == 0x10 && composer.skipping) { composer.skipToGroupEnd(); return@composableLambdaInstance }
        if (isTraceInProgress()) traceEventStart(
            442993517,
            changed,
            -1,
            "com.nortator.fapiaohezi.paymentmatch.ComposableSingletons\$PaymentMatchComposeKt.lambda-2.<anonymous> (PaymentMatchCompose.kt:244)"
        )
        Spacer(height_3ABfNKs(Modifier.Companion, Dp.j(88f)), composer, 6)
        if (isTraceInProgress()) traceEventEnd()
    } as (LazyItemScope, Composer, Int) -> Unit
}
