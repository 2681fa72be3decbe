package app.inbox.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import app.fapiao.detail.EmptyStateType
import talvelio.EmptyCard
import s0.k1_2

// ── Trash Content ───────────────────────────────────────────────────────────────

internal object TrashContentComposables {

    @JvmField
    val lambda1: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(545799476, false) { scope: LazyItemScope, composer: Composer, key: Int ->
            fun lambda(scope: LazyItemScope, composer: Composer, key: Int) {
                if (key and 81 != 16 || !composer.skipping) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            545799476, key, -1,
                            "com.nortator.fapiaohezi.email.inbox.ComposableSingletons\$TrashContentKt.lambda-1.<anonymous> (TrashContent.kt:69)"
                        )
                    }

                    EmptyCard(
                        emptyType = EmptyStateType.INBOX_TRASH,
                        modifier = k1_2.i(Modifier, 0.0f, 1, null),
                        buttonBlock = null,
                        composer = composer,
                        54,
                        4,
                    )

                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }

            lambda(scope, composer, key)
        } as Function3<LazyItemScope, Composer, Int, Unit>

    @JvmField
    val lambda2: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(1171943883, false) { scope: LazyItemScope, composer: Composer, key: Int ->
            fun lambda(scope: LazyItemScope, composer: Composer, key: Int) {
                if (key and 81 != 16 || !composer.skipping) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            1171943883, key, -1,
                            "com.nortator.fapiaohezi.email.inbox.ComposableSingletons\$TrashContentKt.lambda-2.<anonymous> (TrashContent.kt:76)"
                        )
                    }
                    TrashFooter(composer, 0)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }

            lambda(scope, composer, key)
        } as Function3<LazyItemScope, Composer, Int, Unit>

}
