package reimbursement.tag.ui

import c1.Composer
import c1.ComposerKt
import d3.Dp
import l1.ComposableLambdaKt
import q1.Modifier
import s0.SpacerKt
import s0.height
import t0.LazyItemScope

/**
 * Holds the cached composable lambda for a list item that renders a 48dp high spacer.
 */
object ComposableSingletons {
    @Suppress("UNCHECKED_CAST")
    val itemLambda: Function3<LazyItemScope, Composer, Int, Unit> = ComposableLambdaKt.composableLambdaInstance(
        571223903, false, { itemScope: LazyItemScope, composer: Composer, changed: Int ->
            if ((changed and 81) != 16 || !composer.skipping) {
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(
                        571223903,
                        changed,
                        -1,
                        "com.nortator.fapiaohezi.reimbursement.tag.ComposableSingletons\$ReimbursementTagComponentsKt.lambda-1.<anonymous> (ReimbursementTagComponents.kt:222)"
                    )
                }
                SpacerKt.Spacer(Modifier.Companion.height(Dp(48f)), composer, 6)
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        }) as Function3<LazyItemScope, Composer, Int, Unit>
}
