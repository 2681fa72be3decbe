/*
 * Suspending effect that turns the selection state's selected count into a snapshot flow and
 * forwards each value to the main view model.
 */
package com.nortator.fapiaohezi.search

import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.CoroutineScope
import selection.SelectionState

class SelectedCountEffect(
    private val selectionState: SelectionState,
    private val activity: SearchActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val snapshotSource = SelectedCountSnapshotSource(selectionState = selectionState)
        // collect suspends until the calling scope is cancelled, and snapshotFlow emits only when
        // the count differs from the last value it emitted.
        snapshotFlow(snapshotSource)
            .collect(SelectedCountCollector(activity = activity))
    }
}
