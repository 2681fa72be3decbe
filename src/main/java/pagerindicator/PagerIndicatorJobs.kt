/*
 * Writes the job into Compose state; passing null clears it, and readers of the state see the
 * change.
 */
package pagerindicator

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Job

/** 记下（或清除）指示器当前的动画任务 */
fun setJob(job: MutableState<Job?>, value: Job?) {
    job.value = value
}
