/*
 * Reads the current selected count from SelectionState and serves as the block that snapshotFlow
 * observes.
 */
package com.nortator.fapiaohezi.search

import selection.SelectionState

class SelectedCountSnapshotSource(
    private val selectionState: SelectionState
) : Function0<Int> {
    override fun invoke(): Int = selectionState.selectedCount()
}
