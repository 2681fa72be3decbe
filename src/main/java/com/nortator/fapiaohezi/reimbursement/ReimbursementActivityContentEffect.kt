package com.nortator.fapiaohezi.reimbursement

import a1.f_2
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.CoroutineScope

class ReimbursementActivityContentEffect(
    private val flag: f_2,
    private val activity: ReimbursementActivity,
) : suspend (CoroutineScope) -> Unit {
    // Mirrors every change of the flag into the view model.
    override suspend fun invoke(scope: CoroutineScope) {
        snapshotFlow(ReimbursementActivitySnapshotFlagLambda(flag))
            .collect(ReimbursementActivityFlagCollector(activity))
    }
}
