/*
 * Advances a shared index through texts every five seconds, starting after an initial five-second
 * wait, until the calling coroutine is cancelled.
 */
package app.inbox.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// 自动轮播文案的协程
internal class ImportLogRotator(
    private val texts: List<String>,
    private val index: MutableState<Int>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // 初始延迟
        delay(5000)
        // 每5秒切换到下一条文案
        while (true) {
            // Wraps around, so with 3 texts index 2 becomes 0; an empty list makes the % 0 throw.
            index.value = (index.value + 1) % texts.size
            delay(5000)
        }
    }
}
