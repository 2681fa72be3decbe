package pagerindicator

import util.CarrierUtil
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/* Animates this state's offset to the negated distance, then clears the job. */
class PagerIndicatorAnimateOffsetNegated200(private val state: MutableState<Float>, private val distance: Int, private val job: MutableState<Job?>) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        CarrierUtil.animateTo(state, -distance.toFloat(), 150)
        setJob(job, null)
    }
}
