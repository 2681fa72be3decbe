/*
 * Acts as a suspend function that takes a coroutine scope and keeps the activity's view model
 * error flow collected within that scope.
 */
package com.nortator.fapiaohezi.email.inbox

import app.dialog.fpToast
import app.dialog.hideLoading
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class InboxOnCreateCoroutine(
    private val activity: InboxActivity,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // invoke returns right after launching, and collection continues until the scope is
        // cancelled.
        scope.launch {
            // Show each reported error and leave the loading state
            activity.getViewModel().errorFlow.collect { value ->
                value.second.fpToast()

                activity.hideLoading()
            }
        }
    }
}
