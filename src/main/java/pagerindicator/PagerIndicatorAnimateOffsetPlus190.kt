package pagerindicator

import util.CarrierUtil
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/* Animates this state's offset to the summed base and delta, then clears the job. */
class PagerIndicatorAnimateOffsetPlus190(private val state: MutableState<Float>, private val base: Float, private val delta: Float, private val job: MutableState<Job?>) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        CarrierUtil.animateTo(state, base + delta, 150)
        setJob(job, null)
    }
}
