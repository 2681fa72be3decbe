/*
 * Passes each Boolean the flow emits straight to the view model's setFlagOn.
 */
package com.nortator.fapiaohezi.reimbursement

import kotlinx.coroutines.flow.FlowCollector

class ReimbursementActivityFlagCollector(
    private val activity: ReimbursementActivity,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        activity.viewModel.setFlagOn(value)
    }
}
