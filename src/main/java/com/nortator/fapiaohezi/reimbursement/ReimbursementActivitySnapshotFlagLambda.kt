/*
 * Reports whether the bottom sheet is expanded. Because it is read inside snapshotFlow, changes to
 * that state are tracked.
 */
package com.nortator.fapiaohezi.reimbursement

import androidx.compose.material.BottomSheetScaffoldState

class ReimbursementActivitySnapshotFlagLambda(
    private val flag: BottomSheetScaffoldState,
) : () -> Boolean {
    override fun invoke(): Boolean = flag.bottomSheetState.isExpanded
}
