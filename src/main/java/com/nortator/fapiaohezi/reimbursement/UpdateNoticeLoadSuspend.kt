/*
 * A suspending block that collects updateRemarkResult and routes each result to
 * UpdateNoticeCollector for the toast and the conditional reload.
 */
package com.nortator.fapiaohezi.reimbursement

import kotlinx.coroutines.CoroutineScope

class UpdateNoticeLoadSuspend(
    private val activity: ReimbursementActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.reimbursementViewModel().updateRemarkResult.collect(UpdateNoticeCollector(activity))
    }
}
