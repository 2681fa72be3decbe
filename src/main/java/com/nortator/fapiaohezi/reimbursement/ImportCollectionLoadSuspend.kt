/*
 * A suspending block that collects batchTagResult and passes each result to ImportFailureCollector
 * for loading dismissal, reload and a toast.
 */
package com.nortator.fapiaohezi.reimbursement

import kotlinx.coroutines.CoroutineScope

class ImportCollectionLoadSuspend(
    private val activity: ReimbursementActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.talveLioViewModel().batchTagResult.collect(ImportFailureCollector(activity))
    }
}
