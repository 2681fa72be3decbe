/*
 * Suspends while collecting the activity view model's toast state flow, passing each emitted value
 * to a ToastStateCollector bound to the activity.
 */
package com.nortator.fapiaohezi.email.import_log

import kotlinx.coroutines.CoroutineScope

/**
 * Observes toast state flow.
 */
class ObserveToastStateSuspend(
    private val activity: ImportLogDetailActivity
) : suspend (CoroutineScope) -> Unit {
    
    override suspend fun invoke(scope: CoroutineScope) {
        activity.viewModel.toastState().collect(ToastStateCollector(activity))
    }
}
