package app.inbox.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class RotatingTipLoop(
    private val tips: List<String>,
    private val selectedIndex: MutableState<Int>,
) : suspend (CoroutineScope) -> Unit {
    // Moves on to the next tip every five seconds, wrapping around at the end
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        while (true) {
            delay(5_000L)
            selectedIndex.value = (selectedIndex.value + 1) % tips.size
        }
    }
}
