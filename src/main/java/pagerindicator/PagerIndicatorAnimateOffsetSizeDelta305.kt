package pagerindicator

import util.CarrierUtil
import androidx.compose.runtime.MutableState
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/* Animates this state's offset to the held value minus the size, then clears the job. */
class PagerIndicatorAnimateOffsetSizeDelta305(private val state: MutableState<Float>, private val holder: AtomicReference<Int?>, private val size: Int, private val job: MutableState<Job?>) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        CarrierUtil.animateTo(state, holder.get()!!.toFloat() - size, 150)
        setJob(job, null)
    }
}
