/*
 * Suspends for Long.MAX_VALUE milliseconds, which in effect lasts until the coroutine is
 * cancelled.
 */
package talvelio

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class SuspendForeverCoroutine : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        delay(Long.MAX_VALUE)
    }
}
