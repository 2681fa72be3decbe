package app.inbox.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

// ── Inbox Activity ──────────────────────────────────────────────────────────────

/**
 * InboxActivity 中保存的 Composable lambda 单例。
 */
internal object InboxActivityComposables {

    /**
     * 无界面内容的 lambda，只记录重组追踪。
     */
    @JvmField
    val lambda1: Function2<Composer, Int, Unit> = composableLambdaInstance(
        1541564643,
        false
    ) { composer: Composer, key: Int ->
        fun lambda1(composer: Composer, key: Int) {
            if (key and 11 != 2 || !composer.skipping) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        1541564643,
                        key,
                        -1,
                        "com.nortator.fapiaohezi.email.inbox.ComposableSingletons\$InboxActivityKt.lambda-1.<anonymous> (InboxActivity.kt:138)"
                    )
                }
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        }

        lambda1(composer, key)
    } as Function2<Composer, Int, Unit>
}
