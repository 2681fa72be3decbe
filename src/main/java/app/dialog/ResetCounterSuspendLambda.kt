/*
 * Suspend function object that zeroes the Compose counter state when shouldReset is true and
 * otherwise leaves it unchanged.
 */
package app.dialog

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

class ResetCounterSuspendLambda(
    val shouldReset: Boolean,
    val counter: MutableState<Int>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (shouldReset) {
            counter.value = 0
        }
    }
}
