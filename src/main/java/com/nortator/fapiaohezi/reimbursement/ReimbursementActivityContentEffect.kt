/*
 * Runs as an effect block that turns the bottom sheet's expanded state into a snapshot flow and
 * sends each emitted value to the view model through ReimbursementActivityFlagCollector.
 */
package com.nortator.fapiaohezi.reimbursement

import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.CoroutineScope

class ReimbursementActivityContentEffect(
    private val flag: BottomSheetScaffoldState,
    private val activity: ReimbursementActivity,
) : suspend (CoroutineScope) -> Unit {
    // Mirrors every change of the flag into the view model.
    override suspend fun invoke(scope: CoroutineScope) {
        // snapshotFlow emits only when the read value changes, so repeated equal states do not
        // reach setFlagOn.
        snapshotFlow(ReimbursementActivitySnapshotFlagLambda(flag))
            .collect(ReimbursementActivityFlagCollector(activity))
    }
}
