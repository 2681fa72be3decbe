package com.nortator.fapiaohezi.reimbursement

import kotlinx.coroutines.CoroutineScope
import wg.f_2

class ReimbursementActivityScrollToFapiaoEffect(
    private val state: f_2,
    private val activity: ReimbursementActivity,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        state.n(activity.viewModel.refreshBean)
    }
}
