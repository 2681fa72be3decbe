/*
 * While importing_log_count is positive, flips toggle between 0 and 1 every two seconds, then
 * resets it to 0.
 */
package talvelio

import androidx.compose.runtime.MutableState
import com.nortator.fapiaohezi.MainViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import valbevik.orZero

class ImportingPollCoroutine(private val mainViewModel: MainViewModel, private val toggle: MutableState<Int>) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        while (true) {
            // The count is read again on each pass. A count of zero, a negative count or missing
            // home data ends the loop.
            if ((mainViewModel.systemHomeData?.importing_log_count).orZero() <= 0) break
            delay(2000)
            // Alternates the value: 0 becomes 1 and 1 becomes 0.
            toggle.value = (toggle.value + 1) % 2
        }
        toggle.value = 0
    }
}
