/*
 * Suspend effect body that reports the current visibility value to the optional onVisible callback
 * once per launch. A null callback makes it do nothing.
 */
package talvelio

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

class VisibilityReportCoroutine(
    private val onVisible: ((Boolean) -> Unit)?,
    private val visible: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        onVisible?.invoke(visible.value)
    }
}
