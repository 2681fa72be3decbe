/*
 * A suspending block that collects the toastErrors flow and hands each emission to
 * ToastErrorCollector, which hides loading and shows the message.
 */
package com.nortator.fapiaohezi.reimbursement

import kotlinx.coroutines.CoroutineScope

class ErrorToastLoadSuspend(
    private val activity: ReimbursementActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.talveLioViewModel().toastErrors.collect(ToastErrorCollector(activity))
    }
}
