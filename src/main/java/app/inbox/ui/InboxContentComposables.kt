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

// ── Inbox Content ───────────────────────────────────────────────────────────────

internal object InboxContentComposables {

    @JvmField
    val lambda1: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(1989630032, false) { scope: LazyItemScope, composer: Composer, key: Int ->
            fun lambda(scope: LazyItemScope, composer: Composer, key: Int) {
                if (key and 81 != 16 || !composer.skipping) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            1989630032, key, -1,
                            "com.nortator.fapiaohezi.email.inbox.ComposableSingletons\$InboxContentKt.lambda-1.<anonymous> (InboxContent.kt:142)"
                        )
                    }
                    // 邮箱 tab 的空状态卡片
                    EmptyCard(
                        EmptyStateType.INBOX_EMAIL,
                        k1_2.i(Modifier, 0.0f, 1, null),
                        null,
                        composer,
                        54,
                        4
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

}
